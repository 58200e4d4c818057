package com.selledex.common.bean;

/**
 * Facts about the device that pages read without a context: the screen size (set by the main
 * page once it has a window) and the Android device id.
 */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static String ANDROID_DEVICE_ID = "";
}
