/*
 * Holds a set of static save/get pairs for small app flags, a counter, a date string and a number
 * string, kept in two private SharedPreferences files, "prefTipFav" and "prefFirstDate". Each
 * getter opens the same file and key that its save method writes and supplies its own default when
 * nothing has been stored yet. Because every save uses apply(), a getter called right after a save
 * already sees the new value.
 */
package zenberio.dating.online.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class TipPref {
    public static void saveFavTip(Context mContext, boolean isAdded) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("tip", isAdded);
        editor.apply();
    }

    /**
     * Returns false until saveFavTip has been called.
     */
    public static boolean getFavTip(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        return pref.getBoolean("tip", false);
    }

    public static void saveFirstDate(Context mContext, String date) {
        SharedPreferences pref = mContext.getSharedPreferences("prefFirstDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("first_date", date);
        editor.apply();
    }

    public static String getFirstDate(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefFirstDate", Context.MODE_PRIVATE);
        // Returns an empty string until saveFirstDate has stored a value.
        return pref.getString("first_date", "");
    }

    /**
     * Stored in "prefFirstDate", the same file as the first date, not in "prefTipFav".
     */
    public static void saveIsFirstTime(Context mContext, Boolean data) {
        SharedPreferences pref = mContext.getSharedPreferences("prefFirstDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("first", data);
        editor.apply();
    }

    public static Boolean getIsFirstTime(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefFirstDate", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads "first time" until saveIsFirstTime(false) is
        // called.
        return pref.getBoolean("first", true);
    }

    public static void saveDataInserted(Context mContext, Boolean data) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isDataInserted", data);
        editor.apply();
    }

    public static Boolean getDataInserted(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        // Returns false until saveDataInserted stores true.
        return pref.getBoolean("isDataInserted", false);
    }

    public static void saveNumber(Context mContext, String data) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("number", data);
        editor.apply();
    }

    public static String getNumber(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        // The default string is returned whenever saveNumber has never been called.
        return pref.getString("number", "5550100199");
    }

    public static void saveIsFirst(Context mContext, Boolean data) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirst", data);
        editor.apply();
    }

    public static Boolean getIsFirst(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        // Unlike getIsFirstTime, this flag lives in "prefTipFav" and defaults to false.
        return pref.getBoolean("isFirst", false);
    }

    public static void saveReview(Context mContext, Boolean data) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("review", data);
        editor.apply();
    }

    public static Boolean getReview(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        return pref.getBoolean("review", false);
    }

    public static void saveCount(Context mContext, int data) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The key is "saveCount", which getCount reads back.
        editor.putInt("saveCount", data);
        editor.apply();
    }

    public static int getCount(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("prefTipFav", Context.MODE_PRIVATE);
        // Returns 0 until saveCount has been called.
        return pref.getInt("saveCount", 0);
    }
}
