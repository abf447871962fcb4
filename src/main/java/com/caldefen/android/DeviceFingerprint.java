/*
 * Gathers a snapshot of the device into a Gson-serialisable object: build properties, a
 * secure-settings ID, screen density and resolution, API level and a serial number. collect fills
 * the fields from Build constants and the Context, then calls readSerial. readSerial tries several
 * reflective system-property lookups before it falls back to Build.SERIAL or Build.getSerial.
 * Every name these methods look up comes from decode, which rebuilds strings from the shared
 * static byte table, so the table contents and the index arguments must stay in step.
 */
package com.caldefen.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.google.gson.annotations.SerializedName;
import com.caldefen.android.internal.vguard.util.Utility;

import java.lang.reflect.Method;

public final class DeviceFingerprint
{
    /**
     * Used as a bit mask in one decode call in readSerial; the static initialiser sets it to 239.
     */
    public static int key;
    /**
     * collect passes this flag as readSerial's second argument. When it is false, readSerial
     * returns Build.SERIAL instead of trying Build.getSerial on API 26 and above.
     */
    public static boolean emulatorFlag;
    
    @SerializedName("serial_no")
    public String serialNo;
    
    @SerializedName("android_id")
    public String androidId;
    
    @SerializedName("user")
    public String user;
    
    @SerializedName("finger_print")
    public String fingerprint;
    
    @SerializedName("manufacturer_of_device")
    public String manufacturerOfDevice;
    
    @SerializedName("brand")
    public String brand;
    
    @SerializedName("model")
    public String model;
    
    @SerializedName("api_level")
    public String apiLevel;
    
    @SerializedName("host")
    public String host;
    
    @SerializedName("board")
    public String board;
    
    @SerializedName("build_id")
    public String buildId;
    
    @SerializedName("build_time")
    public String buildTime;
    
    @SerializedName("boot_loader")
    public String bootLoader;
    
    @SerializedName("hardware")
    public String hardware;
    
    @SerializedName("screen_density")
    public String screenDensity;
    
    @SerializedName("screen_resolution")
    public String screenResolution;
    
    /**
     * Shared by every decode call. Entries serve both as decode arguments and as the step
     * sequence, so changing one entry can alter several strings.
     */
    public static final byte[] data;
    
    /**
     * The Context must reach the content resolver, resources and window service. The
     * secure-settings value may be null and is stored as is.
     */
    public static DeviceFingerprint collect(final Context context) {
        final String string = Settings.Secure.getString(context.getContentResolver(), decode(22, DeviceFingerprint.data[13], 83));
        final DeviceFingerprint deviceFingerprint = new DeviceFingerprint();
        deviceFingerprint.model = Build.MODEL;
        deviceFingerprint.board = Build.BOARD;
        deviceFingerprint.bootLoader = Build.BOOTLOADER;
        deviceFingerprint.brand = Build.BRAND;
        deviceFingerprint.androidId = string;
        deviceFingerprint.hardware = Build.HARDWARE;
        deviceFingerprint.fingerprint = Build.FINGERPRINT;
        deviceFingerprint.manufacturerOfDevice = Build.MANUFACTURER;
        deviceFingerprint.host = Build.HOST;
        deviceFingerprint.user = Build.USER;
        deviceFingerprint.buildId = Build.ID;
        deviceFingerprint.buildTime = Utility.formatTime(Build.TIME);
        deviceFingerprint.screenDensity = String.valueOf(context.getResources().getDisplayMetrics().density);
        final Display defaultDisplay = ((WindowManager)context.getSystemService(decode(DeviceFingerprint.data[109], DeviceFingerprint.data[80], DeviceFingerprint.data[80] | 0x4A))).getDefaultDisplay();
        final Point point = new Point();
        // From API 19, getRealSize reports the full panel. Older levels use getSize, which may
        // leave out system decoration, so readings may differ across that boundary.
        if (Build.VERSION.SDK_INT >= 19) {
            defaultDisplay.getRealSize(point);
        }
        else {
            defaultDisplay.getSize(point);
        }
        int n = point.y;
        int x = point.x;
        // Swaps the sides so n holds the shorter one. For example, a landscape reading of x=2400,
        // y=1080 ends as n=1080, x=2400, so the string is the same in either orientation.
        if (n > x) {
            final int x2 = n;
            n = x;
            x = x2;
        }
        // Joins the short side and the long side with three pieces rebuilt by decode.
        deviceFingerprint.screenResolution = decode(DeviceFingerprint.data[72] - 1, DeviceFingerprint.data[109], DeviceFingerprint.data[39]) + n + decode(87, DeviceFingerprint.data[112], DeviceFingerprint.data[109]) + x + decode(87, DeviceFingerprint.data[109], -DeviceFingerprint.data[73]);
        deviceFingerprint.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        deviceFingerprint.serialNo = readSerial(context, Boolean.valueOf(DeviceFingerprint.emulatorFlag));
        return deviceFingerprint;
    }
    
    /**
     * Returns the first non-empty result of up to four reflective lookups. If all four are empty,
     * it returns Build.SERIAL, unless b is true on API 26 or later; then it checks a permission
     * and tries Build.getSerial. A failure in the reflection setup returns the empty string, and a
     * later failure returns the latest lookup result.
     */
    public static String readSerial(final Context context, final Boolean b) {
        final String s = "";
        Class<?> clazz;
        Method method;
        String intern;
        try {
            clazz = Class.forName(decode(22, 25, 52));
            method = clazz.getMethod(decode(DeviceFingerprint.data[70] + 1, DeviceFingerprint.data[112], DeviceFingerprint.data[112] | 0x22), String.class);
            intern = (String)method.invoke(clazz, decode(DeviceFingerprint.data[70] + 1, DeviceFingerprint.data[21], DeviceFingerprint.data[115]));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return s;
        }
        int permission;
        try {
            // Each further lookup runs only when the previous result is empty. A null result makes
            // equals throw, and the catch then returns that null.
            if (intern.equals(s)) {
                intern = (String)method.invoke(clazz, decode(DeviceFingerprint.data[21], DeviceFingerprint.data[10], -DeviceFingerprint.data[66]));
            }
            if (intern.equals(s)) {
                intern = (String)method.invoke(clazz, decode(DeviceFingerprint.data[21], DeviceFingerprint.data[12], DeviceFingerprint.data[7]));
            }
            if (intern.equals(s)) {
                intern = (String)method.invoke(clazz, decode(DeviceFingerprint.data[80], DeviceFingerprint.data[10], DeviceFingerprint.data[127]));
            }
            if (!intern.equals(s))
                return intern;
            if (Build.VERSION.SDK_INT < 26 || !b)
                return Build.SERIAL;
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            permission = ActivityCompat.checkSelfPermission(context, decode(22, 49 & DeviceFingerprint.key, 92));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return intern;
        }
        String fallback = s;
        // At this point intern is still the empty string, so the fallback is empty whether or not
        // the permission is held.
        if (permission == 0)
            fallback = intern;
        // getSerial() is attempted either way; without the permission it throws and the fallback is returned
        try {
            return Build.getSerial();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return fallback;
        }
    }
    
    // Rebuilds a string from the encoded byte table.
    public static String decode(final int n, final int n2, final int n3) {
        // Output length is n2 + 2, and reading starts at table index n3 + 4. The first byte is 119
        // - n, and each later byte subtracts the next entry. For example, n=19 and n2=1 give three
        // bytes: 100, then 100 - data[n3+4], then that minus data[n3+5].
        int n7 = n3 + 4;
        int n6 = 119 - n;
        final byte[] data = DeviceFingerprint.data;
        final int length = n2 + 2;
        final byte[] array = new byte[length];
        int i = 0;
        while (true) {
            array[i] = (byte)n6;
            // Only length - 1 entries are read, so index n3 + length + 2 must lie inside the table
            // or the loop throws ArrayIndexOutOfBoundsException.
            if (++i == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a
                // char from 0 to 255, with negative bytes becoming 128 to 255. intern returns the
                // canonical instance.
                return new String(array, 0).intern();
            }
            n6 -= data[n7];
            n7++;
        }
    }
    
    static {
        DeviceFingerprint.key = 239;
        data = new byte[] { 80, 126, 61, -49, -12, 12, 59, 3, 65, -69, 14, -13, 9, 8, -11, -2, -1, -12, 6, 63, -69, 5, 61, -6, 6, 69, -69, 14, -13, 9, 8, -11, -2, -7, 8, 11, -3, -13, -61, 2, -15, 9, -3, 62, -69, 14, -13, 9, 8, -11, -2, -7, 8, 11, -3, -13, -13, 10, -14, 3, 6, 5, 54, -65, -4, 69, -37, -38, 6, -1, 15, -8, 29, -34, 3, -1, 11, -13, -2, 11, 4, -14, 14, -5, 10, -11, -8, -13, 10, -14, 3, 6, 5, 5, -10, 5, -13, 10, -14, 3, 6, 5, 54, -66, 11, -13, 5, 4, -10, 0, 10, -6, 1, 64, -36, 13, 4, -3, -27, 15, 8, -7, 1, 9, -26, 12, -1, 19, -19, 15 };
    }
}
