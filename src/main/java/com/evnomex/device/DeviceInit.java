package com.evnomex.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInit {

    /**
     * Fills DeviceInfo from the running device. A value Android does not give stays "", so no
     * field is ever null. The device id is the system's ANDROID_ID, since apps may no longer
     * read the IMEI.
     */
    public static void init(Context context) {
        DeviceInfo.model = orEmpty(Build.MODEL);
        DeviceInfo.os = "Android " + orEmpty(Build.VERSION.RELEASE);
        DeviceInfo.manufacturer = orEmpty(Build.MANUFACTURER);
        DeviceInfo.imei = orEmpty(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi != null) ? wifi.getConnectionInfo() : null;
        DeviceInfo.mac = orEmpty((info != null) ? info.getMacAddress() : null);
    }

    private static String orEmpty(String value) {
        return (value != null) ? value : "";
    }
}
