/*
 * Fills a ListView with one row per package name, showing the app's label, its icon and its APK
 * size in megabytes, plus a menu button on each row. The adapter keeps the caller's lists as
 * given, so the row count and contents follow whatever those lists hold, and packages and apk_size
 * are read by the same index. Tapping a row's menu button hands that row's position back to the
 * owning fragment's showPopupMenu when the fragment is a FirstFragmentBackShare. Icons are drawn
 * by an ImageLoader keyed on the package name.
 */
package backup.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.pnd.superboost1.R;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

public class AppListAdaptor extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> packages;
    private ArrayList<String> path;

    /**
     * Shared by every getView call; it holds the ApplicationInfo of whichever row was bound last.
     */
    ApplicationInfo app;

    /**
     * Sizes in bytes, read at the same index as packages.
     */
    private ArrayList<Long> apk_size;
    private LayoutInflater inflater = null;

    Fragment frag;

    public ImageLoader imageLoader;

    /**
     * The lists are stored as references, not copied, so the caller must have filled them before
     * the list asks for rows.
     */
    public AppListAdaptor(Fragment frg1, Activity a, ArrayList<String> pk,
                          ArrayList<String> pt, ArrayList<Long> size) {
        frag = frg1;
        activity = a;
        packages = pk;
        apk_size = size;
        path = pt;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // The row count comes from packages alone, so apk_size needs at least as many entries or
        // getView fails with an index error.
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than any row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored as the tag; a recycled row reuses its holder.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_share, null);
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.text2 = (TextView) vi.findViewById(R.id.text2);
            holder.image = (ImageView) vi.findViewById(R.id.image);
            holder.menuitem = (ImageView) vi.findViewById(R.id.menuitem);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If the lookup fails, the row shows the package name and the default icon.
        try {
            app = activity.getPackageManager().getApplicationInfo(
                    packages.get(position), 0);
        } catch (Exception e) {
            app = new ApplicationInfo();
            app.packageName = packages.get(position);
        }

        // The position is stored on the button because rows are recycled, so the one click
        // listener must read the current row from the view, not from when it was made.
        holder.menuitem.setTag(position);

        holder.menuitem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only this fragment type receives the callback; under any other host the tap does
                // nothing.
                if (frag instanceof FirstFragmentBackShare) {
                    ((FirstFragmentBackShare) frag).showPopupMenu(v, Integer.parseInt(v.getTag() + ""));
                }
            }
        });

        PackageManager packageManager = activity.getPackageManager();
        packageManager.getApplicationIcon(app);

        // Converts bytes to megabytes, so 5242880 bytes gives 5.0.
        float apk_size_mb = (apk_size.get(position) / 1048576f);
        String app_size = "" + apk_size_mb;

        // Cuts long decimal text to four characters, so 12.345678 becomes "12.3"; text of five
        // characters or fewer, such as "5.0", is kept as is.
        if (app_size.length() > 5)
            app_size = app_size.substring(0, 4);

        app_size += "MB";
        holder.text2.setText("Size: " + app_size);

        // The label comes from the looked-up ApplicationInfo, or from the stand-alone one built
        // when the lookup failed.
        holder.text.setText(" " + packageManager.getApplicationLabel(app));
        imageLoader.DisplayImage(packages.get(position), holder.image);
        return vi;
    }

    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    public class ViewHolder {
        TextView text;
        TextView text2;

        ImageView image;
        ImageView menuitem;
    }
}
