package sound.com.carhorns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static boolean flags stored in the default SharedPreferences, one key per flag.
 */
public class Utilities {


    public static void setRewardedAdWatchFinished1(Context context, boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sp_editor = sharedPreferences.edit();
        sp_editor.putBoolean("REWARDED_AD_WATCH", value);
        // apply() writes to disk in the background. Reads through these methods see the new value
        // at once.
        sp_editor.apply();
    }

    public static boolean isRewardedAdWatchFinished1(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false until the flag has been set.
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
    /**
     * Returns true when the flag was never set, unlike the rewarded-ad flags.
     */
    public static Boolean isAdShowing(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("ad_showing_sp", true);
    }


}
