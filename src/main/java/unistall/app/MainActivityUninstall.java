/*
 * Lists every app without the system flag, with the size of its APK file, filling rows and
 * packages in one loop so a row's position indexes its package. A tap sends the platform's delete
 * intent for that package. Because onResume rebuilds both lists, an app removed there is gone from
 * the list when the user comes back.
 */
package unistall.app;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Installed non-system apps with the size of their APK. A tap asks Android to uninstall the app,
 * and the list is read again when this screen returns.
 */
public class MainActivityUninstall extends ListActivity {
	ArrayList<String> packages = new ArrayList<String>();

	@Override
	protected void onResume() {
		super.onResume();
		PackageManager pm = getPackageManager();
		ArrayList<String> rows = new ArrayList<String>();
		packages.clear();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
			packages.add(info.packageName);
			// A missing source path counts as 0. Sizes are truncated to whole KB, so 2*1048576
			// bytes shows 2048 KB and 1000 bytes shows 0 KB.
			long size = info.publicSourceDir == null ? 0 : new File(info.publicSourceDir).length();
			rows.add(info.loadLabel(pm) + "\nSize: " + size / 1024 + " KB");
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packages.get(position))));
	}
}
