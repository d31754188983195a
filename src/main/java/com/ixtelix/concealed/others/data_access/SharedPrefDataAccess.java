/*
 * Static helpers that read and write the app's default SharedPreferences. Small typed getters and
 * setters wrap a fresh preferences lookup on each call and are combined into named accessors for a
 * cached location, an ad timestamp, a rating flag, a first-launch timestamp and a launch counter.
 * Writes go through apply(), so they reach memory at once and are saved to disk in the background.
 */
package com.ixtelix.concealed.others.data_access;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

public class SharedPrefDataAccess {
    public static boolean getBool(Context ctx, String key, boolean defVal) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean(key, defVal);
    }
    public static void setBool(Context ctx,String key, boolean value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, value);
        // apply() does not report whether the disk write succeeded; a following get in the same
        // process already sees the new value.
        ed.apply();
    }
    private static int getInt(Context ctx, String key, int defVal) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getInt(key, defVal);
    }
    private static int getInt(Context ctx, String key) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getInt(key, 0);
    }
    private static void setInt(Context ctx,String key, int value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, value);
        ed.apply();
    }
    private static String getString(Context ctx, String key, String defVal) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getString(key, defVal);
    }
    private static void setString(Context ctx,String key, String value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        ed.apply();
    }
    private static float getFloat(Context ctx, String key) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getFloat(key, 0f);
    }
    private static void setFloat(Context ctx,String key, float value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sp.edit();
        ed.putFloat(key, value);
        ed.apply();
    }
    /**
     * The int default is widened to long, so callers passing 0 get 0L when the key is absent.
     */
    private static long getLong(Context ctx, String key, int defVal) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getLong(key, defVal);
    }
    private static void setLong(Context ctx,String key, long value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        ed.apply();
    }
    private static boolean isKeyPresentInSharedPref(Context ctx, String key){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.contains(key);
    }
    void remove(Context ctx, String key){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(key);
        ed.apply();
    }
    public static Location getCachedLocationIfAvailable(Context ctx){
        // Both keys must exist, or null is returned; a half-written pair counts as no cached
        // location.
        if (!isKeyPresentInSharedPref(ctx,"cachedLocationLat") || !isKeyPresentInSharedPref(ctx,"cachedLocationLng")){
            return null;
        }
        Location location = new Location("");
        location.setLatitude(getFloat(ctx, "cachedLocationLat"));
        location.setLongitude(getFloat(ctx, "cachedLocationLng"));
        return location;
    }
    public static void setCachedLocation(Context ctx,Location location){
        // Coordinates are stored as floats, which keeps about seven significant digits. For a
        // latitude near 48 the step between floats is about 0.000004 degrees, under half a metre,
        // so a location read back can differ slightly from the one saved.
        setFloat(ctx, "cachedLocationLat", (float) location.getLatitude());
        setFloat(ctx, "cachedLocationLng", (float) location.getLongitude());
    }
    public static void setLastAppOpenAdShownDate(Context ctx){
        // Stores epoch milliseconds of the call; the getter returns 0 when nothing has been stored
        // yet.
        setLong(ctx,"lastAppOpenAdShownDate",System.currentTimeMillis());
    }
    public static long getLastAppOpenAdShownDate(Context ctx){
        return getLong(ctx,"lastAppOpenAdShownDate",0);
    }
    public static boolean getRateAlertDone(Context ctx){
        // The flag lives under the key "shouldShowRateAlert", and both the getter and setter use
        // that same key.
        return getBool(ctx,"shouldShowRateAlert",false);
    }
    public static void setRateAlertDone(Context ctx,boolean value){
        setBool(ctx,"shouldShowRateAlert",value);
    }
    public static long getTimestampFirstLaunch(Context ctx){
        return getLong(ctx,"timestampFirstLaunch",0);
    }
    public static void setTimestampFirstLaunch(Context ctx,long value){
        setLong(ctx,"timestampFirstLaunch",value);
    }
    public static int getLaunchCount(Context ctx){
        return getInt(ctx, "launchCounter",0);
    }
    public static void incrementLaunchCount(Context ctx){
        // Reads the current count, with 0 when absent, and writes count + 1, so the first call
        // stores 1.
        setInt(ctx,"launchCounter",getLaunchCount(ctx)+1);
    }
}
