package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import com.caldefen.android.support.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo
{

	/**
	 * Created lazily by getInstance. Its values describe the device as it was when first built and
	 * are never refreshed.
	 */
	public static DeviceInfo instance;

	/**
	 * Source bytes for decode. Every string built from an overlapping index range changes if any
	 * entry here changes.
	 */
	public static final byte[] table = { 89, 120, -45, 77, -50, 20, 4, -13, 36, -17, 6, -9, 27, -20, -15, 23,
			-78, -6, -7, -1, -51, -43, 13, -11, 12, -12, 5, 8, 7, 56, -57, -3, -4, 17, -7, -4, 72, -51, 4, -17,
			17, 0, -6, -1, -5, 77, -28, 13, -18, 9, 13, -3, 5, -11, 33, -16, 0, -15, 13, -11, 15, -9, -3, -11,
			12, -12, 5, 8, 7, -32, -53, 7, 17, -12, 4, 0, 2, -11, 12, -12, 5, 8, 7, 56, -57, -3, -4, 17, -7, -4,
			72, -49, 0, -15, 13, -4, 3, 66, -29, 14, -6, -3, -41, 11, -37, 7, 16, -3, 12, -9, -6 };

	@SerializedName("deviceModel")
	public String deviceModel;

	@SerializedName("deviceType")
	public String deviceType;

	@SerializedName("deviceArchitecture")
	public String deviceArchitecture;

	@SerializedName("deviceProcessor")
	public String deviceProcessor;

	@SerializedName("deviceRAM")
	public String deviceRAM;

	@SerializedName("deviceInternalStorageTotalSpace")
	public String deviceInternalStorageTotalSpace;

	@SerializedName("deviceInternalStorageUsedSpace")
	public String deviceInternalStorageUsedSpace;

	@SerializedName("deviceInternalStorageAvailableSpace")
	public String deviceInternalStorageAvailableSpace;

	@SerializedName("deviceExternalStorageTotalSpace")
	public String deviceExternalStorageTotalSpace;

	@SerializedName("deviceExternalStorageAvailableSpace")
	public String deviceExternalStorageAvailableSpace;

	@SerializedName("deviceExternalStorageUsedSpace")
	public String deviceExternalStorageUsedSpace;

	@SerializedName("deviceScreenSize")
	public String deviceScreenSize;

	@SerializedName("deviceScreenResolution")
	public String[] deviceScreenResolution;

	@SerializedName("numberOfInstalledApps")
	public int numberOfInstalledApps;

	@SerializedName("frequencyOfAppUsage")
	public String frequencyOfAppUsage;

	public DeviceInfo(Context context)
	{

		this.deviceModel = android.os.Build.MODEL;
		this.deviceType = decode(table[6], table[97] - 1, -table[21]);
		this.deviceArchitecture = android.os.Build.CPU_ABI;
		this.deviceProcessor = decode(table[41], table[41] | 0x2e, 52);

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(decode(table[26], table[97] - 1, -table[4]));
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		if (activityManager != null)
			activityManager.getMemoryInfo(memoryInfo);
		// If the ActivityManager is null, getMemoryInfo is skipped and totalMem keeps its default
		// of 0. formatBytes then returns its placeholder.
		long totalMemory = memoryInfo.totalMem;
		this.deviceRAM = formatBytes(totalMemory);

		File internalStorage = Environment.getDataDirectory();
		StatFs statsInternalStorage = new StatFs(internalStorage.getPath());
		long internalBytesPerBlock = statsInternalStorage.getBlockSizeLong();
		long internalTotalBlockCount = statsInternalStorage.getBlockCountLong();
		// Block size and count are longs because the product exceeds int range. For example, 4096
		// bytes × 1,000,000 blocks = 4,096,000,000 bytes.
		long internalTotalStorage = internalBytesPerBlock * internalTotalBlockCount;
		this.deviceInternalStorageTotalSpace = formatBytes(internalTotalStorage);

		internalStorage = Environment.getDataDirectory();
		statsInternalStorage = new StatFs(internalStorage.getPath());
		internalBytesPerBlock = statsInternalStorage.getBlockSizeLong();
		long internalUsedBlockCount = statsInternalStorage.getAvailableBlocksLong();
		// Used space is total blocks minus available blocks. For example, (1,000,000 − 250,000) ×
		// 4096 = 3,072,000,000 bytes.
		long internalUsedStorage = (statsInternalStorage.getBlockCountLong() - internalUsedBlockCount)
				* internalBytesPerBlock;
		this.deviceInternalStorageUsedSpace = formatBytes(internalUsedStorage);

		internalStorage = Environment.getDataDirectory();
		statsInternalStorage = new StatFs(internalStorage.getPath());
		internalBytesPerBlock = statsInternalStorage.getBlockSizeLong();
		internalUsedBlockCount = statsInternalStorage.getAvailableBlocksLong();
		// Despite its name, internalUsedBlockCount holds available blocks here, so this product is
		// free space.
		internalUsedStorage = internalBytesPerBlock * internalUsedBlockCount;
		this.deviceInternalStorageAvailableSpace = formatBytes(internalUsedStorage);

		String[] externalStorage = getExternalStorageSpace(context);
		// getExternalStorageSpace always returns three entries, so only the first branch runs.
		// Index 1 is the available size and index 2 the used size.
		if (externalStorage.length == 3)
		{
			this.deviceExternalStorageTotalSpace = externalStorage[0];
			this.deviceExternalStorageAvailableSpace = externalStorage[1];
			this.deviceExternalStorageUsedSpace = externalStorage[2];
		}
		else
		{
			this.deviceExternalStorageTotalSpace = decode(table[41], table[41] | 0x2e, 52);
			this.deviceExternalStorageUsedSpace = decode(table[41], table[41] | 0x2e, 52);
			this.deviceExternalStorageAvailableSpace = decode(table[41], table[41] | 0x2e, 52);
		}

		this.deviceScreenSize = getScreenSizeInches(context);

		String[] screenResolution = new String[2];
		WindowManager windowManager = (WindowManager) context
				.getSystemService(decode(table[96], table[96] | 0x54, table[41]));
		if (windowManager != null)
		{
			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();
			// From SDK 19 the real display size is read. Earlier versions report the area given to
			// apps.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
			{
				display.getRealSize(size);
			}
			else
			{
				display.getSize(size);
			}
			int screenResolutionY = size.y;
			int screenResolutionX = size.x;
			// shorter side first
			if (screenResolutionX < screenResolutionY)
			{
				int temp = screenResolutionY;
				screenResolutionY = screenResolutionX;
				screenResolutionX = temp;
			}
			// Index 0 holds the shorter side and index 1 the longer. For example, 2400×1080 in
			// either orientation gives 1080 then 2400, each followed by the same suffix.
			screenResolution[0] = screenResolutionY + decode(table[41], table[41], table[41] | 0x5a);
			screenResolution[1] = screenResolutionX + decode(table[41], table[41], table[41] | 0x5a);
		}
		// With no WindowManager, both entries stay null.
		this.deviceScreenResolution = screenResolution;

		// The list is deduplicated, so a package with several matching activities is counted
		// once.
		int localNumberOfInstalledApps = getInstalledAppPackages(context).size();
		this.numberOfInstalledApps = localNumberOfInstalledApps;

		this.frequencyOfAppUsage = decode(table[41], table[41] | 0x2e, 52);
	}

	/**
	 * Not synchronized, so concurrent first calls may each construct an instance. Once an instance
	 * exists, the context passed later is ignored.
	 */
	public static DeviceInfo getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	public static String getScreenSizeInches(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(decode(table[96], table[96] | 0x54, table[41]));
		if (wm != null)
		{
			Display display = wm.getDefaultDisplay();

			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;

			try
			{
				Point realSize = new Point();
				// Reflectively calls a one-Point-argument Display method to replace the metrics
				// size. On any exception the trace is printed and the getMetrics size is kept.
				Display.class.getMethod(decode(table[27], table[36] - 1, 100), Point.class).invoke(display,
						realSize);
				widthPixels = realSize.x;
				heightPixels = realSize.y;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			// Diagonal from physical width and height. For example, 1080 px / 400 dpi = 2.7 in and
			// 2400 px / 400 dpi = 6.0 in, giving √(7.29 + 36) ≈ 6.58 in.
			double x = Math.pow(widthPixels / dm.xdpi, 2);
			double y = Math.pow(heightPixels / dm.ydpi, 2);
			double screenInches = Math.sqrt(x + y);

			return String.format(decode(-table[19], table[26], table[0] - 1), screenInches);
		}

		// Same placeholder the class uses for every unknown value.
		return decode(table[41], table[41] | 0x2e, 52);
	}

	private ArrayList getInstalledAppPackages(Context context)
	{
		ArrayList<String> listOfInstalledApps = new ArrayList<String>();
		Intent mainIntent = new Intent(decode(table[15], table[97] - 1, -table[98]), null);
		mainIntent.addCategory(decode(-table[98], table[97] - 1, (table[97] - 1) | 0x12));
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(mainIntent, 0);

		for (ResolveInfo resolveInfo : resolveInfos)
		{
			ActivityInfo activity = resolveInfo.activityInfo;
			// Apps flagged FLAG_SYSTEM are skipped, including updated system apps, which keep that
			// flag.
			boolean isSystemApp = (activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (!isSystemApp && !listOfInstalledApps.contains(activity.applicationInfo.packageName))
			{
				listOfInstalledApps.add(activity.applicationInfo.packageName);
			}
		}

		return listOfInstalledApps;
	}

	/**
	 * Returns {total, available, used}, although the local names say used and free. Any exception
	 * leaves all three as placeholders.
	 */
	private String[] getExternalStorageSpace(Context context)
	{
		String[] storage = new String[]
		{ decode(table[41], table[41] | 0x2e, 52), decode(table[41], table[41] | 0x2e, 52),
				decode(table[41], table[41] | 0x2e, 52) };

		try
		{
			File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
			// Only a second directory is measured, and only when exactly two are reported. A null
			// entry throws and is caught below.
			if (externalFilesDirs.length == 2 && externalFilesDirs[1].exists())
			{
				File externalStorage = externalFilesDirs[1];
				StatFs statsExternalStorage = new StatFs(externalStorage.getPath());
				long externalBytesPerBlock = statsExternalStorage.getBlockSizeLong();
				long externalTotalBlockCount = statsExternalStorage.getBlockCountLong();
				long externalUsedBlockCount = statsExternalStorage.getAvailableBlocksLong();

				String externalTotalStorage = formatBytes(externalTotalBlockCount
						* externalBytesPerBlock);
				String externalUsedStorage = formatBytes(externalUsedBlockCount
						* externalBytesPerBlock);
				String externalFreeStorage = formatBytes((externalTotalBlockCount - externalUsedBlockCount)
						* externalBytesPerBlock);

				storage = new String[]
				{ externalTotalStorage, externalUsedStorage, externalFreeStorage };
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return storage;
	}

	/**
	 * Zero gives the placeholder. Units step by 1024 and need a value strictly above 1, so 1024
	 * bytes is shown in the bytes branch and 1536 bytes as 1.5 in the kilobyte branch. Negative
	 * input also falls through to the bytes branch.
	 */
	public static String formatBytes(long l) // memory in bytes
	{
		String sBytes = decode(table[41], table[41] | 0x2e, 52);
		if (l != 0)
		{
			double bytes = l;
			double kiloBytes = (bytes / 1024.0);
			double megaBytes = (kiloBytes / 1024.0);
			double gigaBytes = (megaBytes / 1024.0);
			double teraBytes = (gigaBytes / 1024.0);

			DecimalFormat decimalFormat = new DecimalFormat(decode(-table[19], table[106], -table[69]));
			if (teraBytes > 1)
			{
				sBytes = decimalFormat.format(teraBytes);
				sBytes = sBytes.concat(decode(table[41], table[41], table[41] | 0x66));
			}
			else if (gigaBytes > 1)
			{
				sBytes = decimalFormat.format(gigaBytes);
				sBytes = sBytes.concat(decode(table[41], table[41], table[76]));
			}
			else if (megaBytes > 1)
			{
				sBytes = decimalFormat.format(megaBytes);
				sBytes = sBytes.concat(decode(table[41], table[41], table[41] | 0x55));
			}
			else if (kiloBytes > 1)
			{
				sBytes = decimalFormat.format(kiloBytes);
				sBytes = sBytes.concat(decode(table[41], table[41], table[6]));
			}
			else
			{
				sBytes = decimalFormat.format(bytes);
				sBytes = sBytes.concat(decode(table[96], table[41], -table[104]));
			}
		}
		return sBytes;
	}

	// Builds a string from the lookup table
	public static String decode(int length, int start, int offset)
	{
		// Emits length+3 bytes. The first is start+32, and each next one subtracts table[index]
		// and adds 2, reading from index 106−offset. The result is interned.
		int current = start + 32;
		int index = 106 - offset;
		int size = length + 3;
		byte[] bytes = new byte[size];
		int pos = 0;
		while (true)
		{
			int next = pos + 1;
			bytes[pos] = (byte) current;
			if (next == size)
			{
				return new String(bytes, 0).intern();
			}
			current = current - table[index] + 2;
			index++;
			pos = next;
		}
	}
}
