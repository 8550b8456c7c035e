/*
 * Lists every installed app without the system flag, each labelled with whether the platform
 * reports it on external storage, and opens the platform's app details screen for the tapped row.
 * onResume rebuilds the row texts and the packages list in one loop, so a row's position is also
 * its package's index. Because the lists are rebuilt on every resume, a move made on the details
 * screen shows up once the user comes back.
 */
package adpt.apps.sd;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Installed non-system apps, each shown as on internal storage or on the SD card. A tap opens the
 * app's details screen, where Android offers to move it.
 */
public class MainActivityAppsToSDAppsToSD extends ListActivity {
	ArrayList<String> packages = new ArrayList<String>();

	@Override
	protected void onResume() {
		super.onResume();
		PackageManager pm = getPackageManager();
		ArrayList<String> rows = new ArrayList<String>();
		packages.clear();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// A skipped app gets neither a row nor a package entry, which keeps the two lists
			// aligned.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
			packages.add(info.packageName);
			boolean onSd = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
			rows.add(info.loadLabel(pm) + (onSd ? "\nOn SD card" : "\nOn internal storage"));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + packages.get(position)));
		startActivity(intent);
	}
}
