/*
 * Checks user-entered strings and text views for sign-up and login forms, each as a stateless
 * static method that returns true for acceptable input. One helper instead normalises a phone
 * number. Most checks test only emptiness, length or a regular expression, and most throw on null
 * input; isNotNull and the CharSequence email check do not.
 */
package zenberio.dating.online.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

public class Validations
{
    // Strip separators from the mobile number and keep its last 10 digits
    public static String getValidMobileNo(String mobile)
    {
        // Removes whitespace, hyphens and parentheses, so "(98) 765-43210" becomes "9876543210"; a
        // leading country code, as in "+91 98765 43210", is dropped by the next step, which keeps
        // "9876543210".
        mobile = mobile.replaceAll("[\\s\\-()]", "");
        // If fewer than 10 characters remain after stripping, the start index is negative and
        // substring throws StringIndexOutOfBoundsException.
        return mobile.substring(mobile.length() - 10);
    }

    // Validate user Name
    public static boolean isValidName(String txtname) throws NumberFormatException
    {
        String fullname = txtname.trim();

        // The trimmed check rejects input of only spaces such as "   "; the regex below still runs
        // on the untrimmed text, so leading and trailing spaces are accepted.
        if (txtname.length() == 0 || fullname.length() == 0)
        {

            return false;
        }
        

        if (!txtname.matches("[a-zA-Z `]+"))  //allow only letters, spaces and backticks
        {
            return false;
        }


        return true;
    }


    //to validation password
    public static boolean isValidPassword(String txtpassword) throws NumberFormatException
    {
        if (txtpassword.length() == 0)
        {
            return false;
        }

        // Accepts lengths 5 to 16 inclusive with no rule on which characters; this bound also
        // covers the empty case above.
        if(txtpassword.length() < 5 || txtpassword.length() > 16)
        {
            return false;
        }

        return true;
    }

    public static boolean isPasswordMatch(String password, String confirm_password) throws NumberFormatException
    {
        // Case-sensitive comparison; a null password throws, while a null confirmation just
        // returns false.
        if (password.equals(confirm_password))
        {
            return true;
        }
        return false;
    }
    
    
    
    
    

    // Validate day and date
    public static boolean isValidDateOrTime(TextView text) throws NumberFormatException
    {
        if (text.getText().length() == 0)
        {
            return false;
        }

        return true;
    }

    // Validate for empty text
    public static boolean isNull(TextView text, String message) throws NumberFormatException
    {
        // Returns true when the view holds text and false when it is empty.
        if (text.getText().length() == 0)
        {
            return false;
        }

        return true;
    }

    // Validate mobile
    public static boolean isValidMobile(String mobile)
    {
        // Only a lower bound: any string of 10 or more characters passes, whether or not it holds
        // digits.
        if (mobile.length() < 10)
        {
            return false;
        }

        return true;
    }

    public static boolean isNotNull(String str)
    {
        // Treats the literal text "null" the same as a null or empty string.
        return ((str != null) && !str.equals("null") && !str.equals("")
                && !str.isEmpty());
    }

    public static boolean isNull(String username ) {
        // Returns true for any non-empty string, including one of only spaces.
        if (username.length() == 0) {
            return false;
        }

        return true;
    }

    public static boolean isValidLoginId(EditText edt_username) throws NumberFormatException {
        if (edt_username.getText().length() == 0) {
            return false;
        }

        String Username = edt_username.getText().toString().trim();


        if ((Username.matches("[0-9]{4,14}")
                || Username.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))) {
            return true;
        }

        return false;
    }

    public static boolean isValidEmail(Context context, String email)
    {
        if (email.length() == 0)
        {
            return false;
        }

        // Only requires allowed characters before an @ and at least one character after it, so
        // "a@b" passes.
        String validEmailRegex = "^[A-Za-z0-9+_.-]+@(.+)$";
        String mail = email.trim();

        if(mail.matches(validEmailRegex))
        {
            return true;
        }

        return false;
    }

    public final static boolean isValidEmail(CharSequence target)
    {
        // Uses the platform email pattern, stricter than the regex above; null or empty input
        // returns false.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }




    public static boolean isAddressValid(String address, String from ) throws NumberFormatException
    {
        // Any non-empty address passes.
        if (address.length() == 0)
        {
            return false;
        }

        return true;
    }


}
