/*
 * Lists installed apps whose APK path does not contain "system", and lets the user back up an APK
 * to a "Share My App" folder on external storage or share it through a send intent. onCreateView
 * starts Load, which fills four parallel lists off the UI thread and then hands them to
 * AppListAdaptor. Each row's menu calls showPopupMenu, which sets current_position and then starts
 * CopyApk, calls sendAttachment or opens the app's settings page. CopyApk, InitFilePath,
 * sendAttachment and the completion prompt all read current_position, so it must point at the
 * chosen app before they run. onAttach must have set context before onCreateView uses it.
 */
package backup.share;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.ads.Ads;
import app.pnd.superboost1.R;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FirstFragmentBackShare extends Fragment {

    private static final String TAG = "FirstFragment";
    private ActionBar actionBar;
    boolean is_first = false;
    ProgressBarCircularIndeterminate progressBarCircularIndetermininate;

    /**
     * These four lists are parallel: index i in packages, path, appname and size all describe the
     * same app.
     */
    ArrayList<String> packages = new ArrayList<String>();
    ArrayList<String> path = new ArrayList<String>();
    ArrayList<String> appname = new ArrayList<String>();
    ArrayList<Long> size = new ArrayList<Long>();
    /**
     * Limits getpaths to a single retry after an exception.
     */
    boolean rescanned = false;

    /**
     * Set in onAttach, which runs before onCreateView.
     */
    Activity context;
    ListView listView;
    LinearLayout adslayout1, adslayout2;
    AppListAdaptor appListAdaptor;
    Ads ads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recovery, container, false);
        progressBarCircularIndetermininate = (ProgressBarCircularIndeterminate) view
                .findViewById(R.id.progressBarCircularIndetermininate);

        System.out.println("Root adding frg st 222");

        ads = new Ads(context);
        listView = (ListView) view.findViewById(R.id.listView1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only records the position; nothing else happens until a menu or dialog
                // action reads it.
                current_position = position;

            }

        });

        // The package scan runs in the background while the progress spinner stays visible.
        new Load().execute("");

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    class Load extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            System.out.println("Delay 3 ");
            getpaths();

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The adapter is built only after getpaths has returned, and it shares these same
            // lists.
            listView.setAdapter(new AppListAdaptor(FirstFragmentBackShare.this,
                    context, packages, path, size));
            progressBarCircularIndetermininate.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("Delay 1 ");

            System.out.println("Delay 2");

        }

    }

    /**
     * Called from Load's background thread. It appends to the lists, so a second call without
     * clearing them would duplicate every entry.
     */
    public void getpaths() {
        try {
            PackageManager pm = context.getPackageManager();

            System.out.println("Delay 4 ");

            // Each package's own applicationInfo gives its path, so no second list is paired by
            // index.
            List<PackageInfo> pkginfolist = pm.getInstalledPackages(0);

            System.out.println("Delay 5 ");

            System.out.println("Delay 6 ");

            // skipping system apps
            for (int x = 0; x < pkginfolist.size(); x++) {
                PackageInfo pkginfo = pkginfolist.get(x);
                // Filters on the path text, so an APK under /system/app is skipped, while one
                // under /data/app is kept.
                if (!pkginfo.applicationInfo.publicSourceDir.contains("system")) {

                    path.add(pkginfo.applicationInfo.publicSourceDir);
                    packages.add(pkginfo.packageName);
                    appname.add(pkginfo.applicationInfo.loadLabel(pm) + "");

                    File file = new File(pkginfo.applicationInfo.publicSourceDir);

                    // File.length gives the size in bytes, or 0 if the file cannot be found.
                    size.add(file.length());
                    System.out.println("Getting nowww " + pkginfo.packageName);

                }
            }
        } catch (Exception e) {
            // On an exception the lists are cleared and the scan starts again from the beginning,
            // once, so that a fault that comes back on every scan leaves the lists empty.
            path.clear();
            packages.clear();
            appname.clear();
            size.clear();
            if (!rescanned) {
                rescanned = true;
                getpaths();
            }

        }
    }

    private void copyFile(String inputPath, int pos) {
        File backupFolder = new File(Environment.getExternalStorageDirectory()
                + "/Share My App/");
        if (!backupFolder.exists()) {
            backupFolder.mkdir();
        }
        String destination = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Share My App/" + appname.get(pos) + ".apk";

        InputStream in;
        try {
            in = new FileInputStream(inputPath);
            OutputStream out = new FileOutputStream(destination);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The name comes from the app at current_position. inputPath does not affect the result.
     * Creates the folder if it is missing.
     */
    public String InitFilePath(String inputPath) {
        // mkdir creates only the last folder level and its result is ignored. For an app named
        // Notes the result is the external storage root followed by /Share My App/Notes.apk.
        File backupFolder = new File(Environment.getExternalStorageDirectory()
                + "/Share My App");
        if (!backupFolder.exists()) {
            backupFolder.mkdir();
        }
        String destination = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Share My App/" + appname.get(current_position) + ".apk";
        return destination;
    }

    /**
     * Returns false when the copy failed. Both streams are closed either way.
     */
    public boolean copyFile(String inputPath, String destination) {

        System.out.println("Sounce path " + inputPath);
        System.out.println("Sounce path 2  " + destination);

        // try-with-resources closes both streams whether the copy succeeds or throws.
        try (InputStream in = new FileInputStream(inputPath);
             OutputStream out = new FileOutputStream(destination)) {

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            System.out.println("Sounce path 3" + e);
            e.printStackTrace();
            return false;
        }

    }

    static final int Dialog_logging_in = 1;
    int current_counter = 0;

    /**
     * The subject uses current_position, so that must point at the same app as path before
     * calling.
     */
    public void sendAttachment(String path, String msg) {

        // The message/rfc822 type makes the chooser offer mail-style apps; the APK goes as the
        // EXTRA_STREAM attachment.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_SUBJECT, appname.get(current_position) + " apk file.");
        i.putExtra(Intent.EXTRA_TEXT, msg);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromFile(new File(path));
        i.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(i, "Share Via.."));
    }

    /**
     * Starts at 1, so actions that run before any row tap or menu choice use the second app.
     */
    int current_position = 1;

    /**
     * Share and Backup read the position passed in, not current_position.
     */
    public void showPrompt(final String msg, final int position, String an) {
        AlertDialog prompt = new AlertDialog.Builder(context).create();
        prompt.setTitle(an);
        prompt.setMessage(msg);
        prompt.setButton("Share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String appstore = "https://play.google.com/store/apps/details?id=";
                appstore += "com.pnd.share1";
                appstore += "&feature=search_result";
                String ap = "Hi, \n Here is the apk of "
                        + appname.get(position)
                        + " Send from application Share My App. \n You can download this cool app from "
                        + appstore;
                // The body names the app at position, but the subject inside sendAttachment uses
                // current_position, so the two can differ unless they match.
                sendAttachment(path.get(position), ap);

                dialog.dismiss();
            }
        });
        prompt.setButton2("Backup", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // CopyApk names the file and builds its message from current_position, not from
                // position.
                copyApk = new CopyApk();
                copyApk.execute(path.get(position));
                dialog.dismiss();
            }
        });

        prompt.show();
    }

    /**
     * The path argument is passed on to openPath when the user picks View.
     */
    public void showPromptSDcard(final String msg, final String path) {
        AlertDialog prompt = new AlertDialog.Builder(context).create();
        prompt.setTitle("Backup Completed.");
        prompt.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        prompt.setMessage(msg);

        prompt.setButton2("View", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openPath(path);
            }
        });
        prompt.setButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        prompt.show();
    }

    /**
     * Opens a chooser for GET_CONTENT aimed at the APKs in the backup folder.
     */
    private void openPath(String path) {

        // Points a chooser at the backup folder, filtered to the APK MIME type.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        Uri uri = Uri
                .fromFile(new File(Environment.getExternalStorageDirectory().getPath()
                        + "/Share My App/"));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(Intent.createChooser(intent, "Open folder"));
    }

    public void showPrompt(final String msg, final Drawable d) {
        AlertDialog prompt = new AlertDialog.Builder(context).create();
        prompt.setTitle("Backup Completed");
        prompt.setMessage(msg);
        // A null icon, for example from a failed getIcon, leaves the dialog with no icon.
        if (d != null)
            prompt.setIcon(d);
        prompt.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        prompt.show();
    }

    /**
     * If the package is not found, the error is logged and there is no icon.
     */
    private Drawable getIcon(String package_name) {
        ApplicationInfo app = null;
        try {
            app = context.getPackageManager().getApplicationInfo(package_name,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return context.getPackageManager().getApplicationIcon(app);
    }

    private MenuItem refreshMenuItem;

    /**
     * Builds the row menu from R.menu.popup and picks the action by the item's title text.
     */
    public void showPopupMenu(View v, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Set first because CopyApk and sendAttachment read current_position to
                        // pick the app.
                        current_position = position;

                        Toast.makeText(context, item.toString(),
                                Toast.LENGTH_LONG).show();
                        // Titles are matched exactly, so a menu item titled anything other than
                        // "Backup Apk" or "Share Apk" falls through to the settings branch.
                        if (item.toString().equals("Backup Apk")) {
                            copyApk = new CopyApk();
                            copyApk.execute(path.get(position));
                            ads.showFullAds(context);
                        } else if (item.toString().equals("Share Apk")) {
                            String appstore = "https://play.google.com/store/apps/details?id=";
                            appstore += "com.pnd.share1";
                            appstore += "&feature=search_result";
                            String ap = "Hi, \n Here is the apk of "
                                    + appname.get(position)
                                    + " Send from application Share My App. \n You can download this cool app from "
                                    + appstore;
                            sendAttachment(path.get(position), ap);
                            ads.showFullAds(context);
                        } else {
                            try {
                                // Tries the app's own details page first; if no activity handles
                                // it, the catch opens the general list of applications instead.
                                Intent myAppSettings = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                myAppSettings.setData(Uri.parse("package:"
                                        + packages.get(position)));
                                context.startActivity(myAppSettings);
                            } catch (ActivityNotFoundException e) {
                                Intent myAppSettings = new Intent(
                                        Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                context.startActivity(myAppSettings);
                                ads.showFullAds(context);
                            }

                        }

                        return true;
                    }
                });
        popupMenu.show();
    }

    /**
     * Holds only the most recently started backup task, which is the one onDestroy cancels.
     */
    CopyApk copyApk;

    /**
     * A backup still running when the screen goes would report to a window that is gone, so its
     * result is dropped and its dialog closed.
     */
    @Override
    public void onDestroy() {
        if (copyApk != null) {
            copyApk.cancel(false);
            // pDialog is set in onPreExecute, which runs during execute, so it is already set
            // whenever copyApk is non-null.
            copyApk.pDialog.dismiss();
        }
        super.onDestroy();
    }

    class CopyApk extends AsyncTask<String, Integer, Integer> {
        /**
         * Created and shown in onPreExecute and dismissed when the copy ends.
         */
        ProgressDialog pDialog;
        String destination = "";

        @Override
        protected Integer doInBackground(String... params) {

            // params[0] supplies only the source. The destination name comes from
            // current_position when the task runs. The result is null when the copy failed.
            destination = InitFilePath(params[0]);
            boolean copied = copyFile(params[0], destination);
            // 1 signals success; null reaches onPostExecute as the failure case.
            return copied ? 1 : null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // A failed copy only shows a toast, and the completion prompt is skipped.
            if (result == null) {
                Toast.makeText(context, "Backup failed", Toast.LENGTH_LONG).show();
                return;
            }
            String msg = appname.get(current_position)
                    + " Application Backup is placed on your sdcard on \n "
                    + "SD card/Share My App Folder.";

            // The message and icon use current_position as it is when the copy finishes.
            showPrompt(msg, getIcon(packages.get(current_position)));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before doInBackground starts, so the user sees it for the
            // whole copy.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait..");
            pDialog.show();
        }

    }

}
