/*
 * Turns three parallel arrays into list rows, using the platform's icon-and-text row layout.
 * getCount follows names, so icons and packs must be at least as long, or getView throws on the
 * extra rows. getItem hands back the package name and getItemId the position.
 */
package app.pnd.superboost1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per promoted app: its icon and name. A tap opens the app's store page. The three arrays
 * are read by the same index.
 */
public class MoreAdaptor extends BaseAdapter {
	String[] names;
	int[] icons;
	String[] packs;
	Context context;

	public MoreAdaptor(String[] names, int[] icons, String[] packs, Context context) {
		this.names = names;
		this.icons = icons;
		this.packs = packs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return packs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one. Its icon, text and click listener are
		// all replaced below, so nothing from its old position survives.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(android.R.layout.activity_list_item, parent, false);
		}
		((ImageView) row.findViewById(android.R.id.icon)).setImageResource(icons[position]);
		((TextView) row.findViewById(android.R.id.text1)).setText(names[position]);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + packs[position]));
				// The new-task flag lets the store page open even when context is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return row;
	}
}
