/*
 * Stores the user's name, email, phone and image string in the private SharedPreferences file
 * "UserPref" and reads each one back. saveUserData writes name, email and phone in one edit, and
 * saveProfileData writes the image on its own. Every getter returns an empty string for a value
 * never saved.
 */
package zenberio.dating.online.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPref {
    public static void saveUserData(Context mContext, String mName, String mEmail, String mPhone) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("u_name", mName);
        editor.putString("u_email", mEmail);
        editor.putString("u_phone", mPhone);
        // A single apply() commits the three keys together, so a reader never sees only some of
        // them updated.
        editor.apply();
    }

    public static void saveProfileData(Context mContext, String mImage) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Only the image key changes here; the name, email and phone are left as they are.
        editor.putString("u_image", mImage);
        editor.apply();
    }

    public static String getName(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return pref.getString("u_name", "");
    }

    public static String getEmail(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return pref.getString("u_email", "");
    }


    public static String getPhone(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return pref.getString("u_phone", "");
    }

    public static String getImage(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return pref.getString("u_image", "");
    }
}
