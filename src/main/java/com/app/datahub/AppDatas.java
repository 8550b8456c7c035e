/*
 * Reads memory figures from the platform: RAM from the activity manager and storage from StatFs on
 * the data directory. Byte sizes are block counts times the block size. Percentages compute the
 * used share as a float and truncate it to an int.
 */
package com.app.datahub;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * RAM and internal storage figures. Percentages are of the used part, 0 to 100.
 */
public class AppDatas {

    public static int getRamPercent(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Float division: an unknown total (0) gives NaN, which casts to 0.
        return (int) (100f * (memoryInfo.totalMem - memoryInfo.availMem) / memoryInfo.totalMem);
    }

    private static StatFs internal() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    /** Size of the internal storage in bytes. */
    public static long getTotalMemory() {
        StatFs stat = internal();
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Internal storage free for apps, in bytes. */
    public static long getFreeMemory() {
        StatFs stat = internal();
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public int getMemoryPercent() {
        // One reading gives both figures, so they describe the same moment.
        StatFs stat = internal();
        long total = stat.getBlockCountLong();
        // 1000 blocks with 250 available give 100*750/1000 = 75.
        return (int) (100f * (total - stat.getAvailableBlocksLong()) / total);
    }
}
