/*
 * Keeps small pieces of app state in the default SharedPreferences. An instance reads and writes
 * coins and per-title unlock flags, while the static methods each open the preferences from the
 * Context passed in. Every write uses apply, so readers in the same process see the new value at
 * once while the disk write finishes in the background. isPurchased ignores its Context and reads
 * only MainActivity.bp.
 */
package sound.com.carhorns.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sound.com.carhorns.MainActivity;

/**
 * Static boolean flags stored in the default SharedPreferences, one key per flag. An instance
 * keeps the coin balance and the unlocked titles in the same preferences.
 */
public class Utilities {

    private SharedPreferences preferences;

    public Utilities(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getCoins() {
        // Returns 0 when no balance has been saved yet.
        return preferences.getInt("coins", 0);
    }

    public void saveCoins(int coins) {
        preferences.edit().putInt("coins", coins).apply();
    }

    /**
     * Each unlocked title is its own key, so titles must stay unique.
     */
    public void unlock(String title) {
        // The title itself is the key, so a title must also differ from the other keys here, such
        // as "coins", or it would overwrite that value.
        preferences.edit().putBoolean(title, true).apply();
    }

    public boolean isUnlocked(String title) {
        // Defaults to false, so a title counts as unlocked only after unlock has stored it.
        return preferences.getBoolean(title, false);
    }

    /**
     * Reads the app's purchase through MainActivity.bp, and is false while bp is not created yet.
     */
    public static boolean isPurchased(Context context) {
        return MainActivity.bp != null && MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID);
    }

    /**
     * The two rewarded-ad flags use the separate keys REWARDED_AD_WATCH and REWARDED_AD_WATCH_2,
     * so setting one never changes the other.
     */
    public static void setRewardedAdWatchFinished1(Context context, boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sp_editor = sharedPreferences.edit();
        sp_editor.putBoolean("REWARDED_AD_WATCH", value);
        sp_editor.apply();
    }

    public static boolean isRewardedAdWatchFinished1(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("REWARDED_AD_WATCH", false);
    }

    public static void setRewardedAdWatchFinished2(Context context, boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sp_editor = sharedPreferences.edit();
        sp_editor.putBoolean("REWARDED_AD_WATCH_2", value);
        sp_editor.apply();
    }

    public static boolean isRewardedAdWatchFinished2(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("REWARDED_AD_WATCH_2", false);
    }

    public static void setAdShowing(Context context, boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sp_editor = sharedPreferences.edit();
        sp_editor.putBoolean("ad_showing_sp", value);
        sp_editor.apply();
    }
    public static Boolean isAdShowing(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so this reports an ad as showing until setAdShowing has stored a
        // value. The primitive result is boxed and is never null.
        return preferences.getBoolean("ad_showing_sp", true);
    }


}
