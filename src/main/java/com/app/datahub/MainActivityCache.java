/*
 * Builds its screen in code: a total label, Clean and Menu buttons, and a list. loadSizes asks the
 * package manager for each non-system app's sizes. Each answer arrives through an observer and is
 * handed to the UI thread, which adds a row and adds to totalCache, the sum shared by all answers.
 * clean asks the package manager to free storage; when its observer fires, it shows a toast and
 * calls loadSizes again. Rows appear in the order the answers arrive, not in install order.
 */
package com.app.datahub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.Utils;
import app.pnd.superboost1.MenuActivity;
import app.pnd.superboost1.R;

/**
 * System cleaner: each installed non-system app with the cache size the package manager reports,
 * and their total. Clean asks the system to free app caches, then reads the sizes again.
 */
public class MainActivityCache extends Activity {
    PackageManager pm;
    TextView total;
    ArrayAdapter<String> adapter;
    long totalCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pm = getPackageManager();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        total = new TextView(this);
        layout.addView(total);

        Button clean = new Button(this);
        clean.setText("Clean");
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        layout.addView(clean);

        Button menu = new Button(this);
        menu.setText("Menu");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityCache.this, MenuActivity.class));
                // These are the same in and out animations that MenuActivity passes to its
                // slide-out helper.
                overridePendingTransition(R.anim.in, R.anim.out);
            }
        });
        layout.addView(menu);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        layout.addView(list);
        setContentView(layout);
        loadSizes();
    }

    // The package manager answers each app on its own, so rows and the total grow as answers come.
    void loadSizes() {
        // Clearing the rows and zeroing the total first makes a reload after cleaning start from
        // scratch instead of adding to the old sums.
        adapter.clear();
        totalCache = 0;
        showTotal();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            // The label is read now, on the UI thread, and captured as a final string for the
            // later callback.
            final String label = info.loadLabel(pm) + "";
            pm.getPackageSizeInfo(info.packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(final PackageStats stats, boolean succeeded) {
                    // The observer is called off the UI thread; doing the add and the sum here
                    // keeps every change to adapter and totalCache on one thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long cache = stats == null ? 0 : stats.cacheSize;
                            totalCache += cache;
                            // Each row truncates its own KB, while the total sums bytes first: two
                            // apps of 1500 bytes each show 1 KB per row but a total of 2 KB.
                            adapter.add(label + "\nCache: " + cache / 1024 + " KB");
                            showTotal();
                        }
                    });
                }
            });
        }
    }

    void showTotal() {
        total.setText("Total cache: " + totalCache / 1024 + " KB");
    }

    void clean() {
        // Long.MAX_VALUE as the amount asks for as much space as possible. The observer fires with
        // the outcome, and the toast and reload below run whatever succeeded says.
        pm.freeStorageAndNotify(Long.MAX_VALUE, new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Utils().showToast(MainActivityCache.this, "Cache cleaned");
                        loadSizes();
                    }
                });
            }
        });
    }
}
