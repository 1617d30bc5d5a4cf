/*
 * Holds app-wide settings as static fields. The config key and the splash ad code id are fixed
 * here. The app name and several other strings are filled in through setters. The public flags
 * adClosed and vacationMode are read directly by other classes.
 */
package com.lannotro.translate.knine.base;

/**
 * App-wide settings: the config key, the splash ad code id, and what the config reply sets.
 */
public class AppConfig {
    /**
     * Read only through getKey; there is no setter, so it stays at this value.
     */
    private static String key = "com.lannotro.translate.knine.ad";
    /**
     * Code id used for every ad slot built in BaseActivity and BaseFragment.
     */
    private static String codeId = "887000001";
    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    public static String umengAppKey = "5f0000000000000000000001";
    /**
     * When true, showBanner and runAfterInterstitial load no ads, and the interstitial path runs
     * its action at once.
     */
    public static boolean adClosed;
    /**
     * A plain int with default 0, stored here for other code to read.
     */
    public static int vacationMode;

    public static String getKey() {
        return key;
    }

    public static String getCodeId() {
        return codeId;
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * Null until set; AdManager2.init then falls back to the app_name string resource.
     */
    public static void setAppName(String value) {
        appName = value;
    }

    public static void setHuawei(String value) {
        huawei = value;
    }

    public static void setVivo(String value) {
        vivo = value;
    }

    public static void setXiaomi(String value) {
        xiaomi = value;
    }

    public static void setOppo(String value) {
        oppo = value;
    }

    public static void setThree(String value) {
        three = value;
    }
}
