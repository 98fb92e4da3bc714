/*
 * Each static method reads one part of the device's state at the moment it is called and returns
 * it as one text line ending in a newline, with sizes in whole megabytes.
 */
package com.welritro.bugstrack;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * The device's processor, memory and storage, as lines of a crash report.
 */
public class VErrorDetails {

	/**
	 * Divisor from bytes to megabytes; integer division drops the remainder, so 1.9 MB shows as 1.
	 */
	private static final long MB = 1024 * 1024;

	@SuppressWarnings("deprecation")
	public static String getCpu() {
		return "CPU " + Build.CPU_ABI + ", " + Runtime.getRuntime().availableProcessors() + " cores\n";
	}

	public static String getRamStats(Context context) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		return "RAM " + memory.availMem / MB + " MB free" + (memory.lowMemory ? ", low" : "") + "\n";
	}

	@SuppressWarnings("deprecation")
	public static String getDiskStats() {
		StatFs disk = new StatFs(Environment.getDataDirectory().getPath());
		long block = disk.getBlockSize();
		// Free and total space both multiply a block count by the block size before dividing. For
		// example, 1000 blocks of 4096 bytes give 4096000 / 1048576 = 3 MB.
		return "Disk " + disk.getAvailableBlocks() * block / MB + " MB free of " + disk.getBlockCount() * block / MB + " MB\n";
	}
}
