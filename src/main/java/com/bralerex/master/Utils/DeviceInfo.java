/*
 * Collects device and app details: build values, the Wi-Fi MAC address, telephony identifiers, the
 * Android ID, root indicators, the app version code and a per-install UUID. Most methods read
 * platform values directly. getUuid keeps one UUID in a static cache backed by a private file, and
 * loadUuidFromFile and createUuidFile create and write it when it is missing.
 */
package com.bralerex.master.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE ;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT ;
    }

    /**
     * 获取本机MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        InputStreamReader inputStreamReader = null;
        LineNumberReader lineNumberReader = null;
        String macFromFile = null;
        try {
            // Runs a shell read of the wlan0 sysfs address file and keeps only its first line,
            // trimmed; no output or an IOException leaves the result null.
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            inputStreamReader = new InputStreamReader(process.getInputStream(), "UTF-8");
            lineNumberReader = new LineNumberReader(inputStreamReader);
            String line = "";
            while (line != null) {
                line = lineNumberReader.readLine();
                if (line != null) {
                    macFromFile = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(lineNumberReader);
            IoUtils.closeQuietly(inputStreamReader);
        }
        return macFromFile;

    }

    /**
     * 获取设备唯一标示
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 首先尝试获取IMEI
        String deviceId = null;
        // Any exception from the telephony call leaves deviceId null, so the fallback below is
        // used.
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // Ignore this Exception
        }
        // 若IMEI不存在使用生成唯一ID
        if (deviceId == null
                || deviceId.equals("Unknown")
                || deviceId.equals("000000000000000")
                || deviceId.equals("0")
                || deviceId.equals("1")
                || deviceId.equals("unknown")) {
            // The fallback key is "35" followed by seven digits, each the length of a build string
            // modulo 10; for example, a 12-character board name gives the digit 2. The hash of
            // this key and the hash of the serial form a UUID, so the same build values give the
            // same result on every call.
            String devIDShort = "35"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10);
            try {
                String serial = Build.class.getField("SERIAL").get(null).toString();
                return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
           } catch (Exception e) {
                // When reading SERIAL by reflection fails, the hash of a fixed string takes the
                // place of the serial's hash.
                return new UUID(devIDShort.hashCode(), "pokemon".hashCode()).toString();
            }
        }
        return deviceId;
    }

    /**
     * 获取本机的IMSI
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tele.getSubscriberId();
    }
    /**
     *	调用系统API来获取ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isRooted() {
        // Reports root only when an su binary exists in one of the two system paths and its
        // listing shows an owner execute or setuid flag.
        return (new File("/system/bin/su").exists() && isExecutable("/system/bin/su"))
                || (new File("/system/xbin/su").exists() && isExecutable("/system/xbin/su"));
    }

    private static boolean isExecutable(String path) {
        Process p = null;
        try {
            String command = "ls -l " + path;
            p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // In ls -l output the fourth character is the owner execute position, where 'x' means
            // executable and 's' setuid with execute; output that is missing or shorter counts as
            // not executable.
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }

    /**
     * 获取 Android CPU ABI
     * @see android.os.Build#CPU_ABI
     */
    public static String getCpuAbi(Context c) {
        return Build.CPU_ABI ;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Returns 0 when the package lookup throws NameNotFoundException.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Process-wide copy of the per-install UUID, read and set only inside the synchronized
     * getUuid.
     */
    private static String cachedId;

    /**
     * 获取uuid
     */
	public static synchronized String getUuid(Context context) {
		// The first call loads or creates the UUID, and later calls return the cached value. A
		// stored value of 20 characters or fewer is replaced by a new random UUID of 36
		// characters, which is also written to the file.
		if (cachedId == null) {
			cachedId = loadUuidFromFile(context);
			if (cachedId.length() <= 20)
				cachedId = createUuidFile(context);
		}
		return cachedId;
	}

	private static String loadUuidFromFile(Context context) {
		String uuid = null;
		try {
			uuid = IoUtils.readString(context.openFileInput("UUIDFILE"));
		} catch (FileNotFoundException ignored) {
		}
		// A missing file or empty content causes a new UUID to be created and saved.
		if (TextUtils.isEmpty(uuid)) {
			uuid = createUuidFile(context);
		}
		return uuid;
	}


	private static String createUuidFile(Context context) {
		String uuid = UUID.randomUUID().toString();
		try {
			// Overwrites UUIDFILE in private mode. If the file can't be opened the new UUID is
			// still returned but not saved, so the next process creates another one.
			IoUtils.writeString(uuid, context.openFileOutput("UUIDFILE", Context.MODE_PRIVATE));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return uuid;
	}
}
