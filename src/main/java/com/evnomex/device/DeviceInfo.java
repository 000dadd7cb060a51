/*
 * Static device details, each starting as an empty string; DeviceInit fills them.
 */
package com.evnomex.device;

public class DeviceInfo {

    public static String model = "";
    public static String os = "";
    public static String manufacturer = "";
    public static String imei = "";
    public static String mac = "";
}
