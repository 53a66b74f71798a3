/*
 * Names the keys for JSON bodies and request values exchanged with the server, grouped by area:
 * session and device, response wrapper, user profile and location, feedback, prayer times and
 * mosques. Interface fields are implicitly public static final, so callers write JsonKeys.jsName,
 * or just the name in implementing classes.
 */
package zenberio.dating.online.constants;

public interface JsonKeys {

    /**
     * Each value is the exact key text on the wire. Changing a value changes what is sent and
     * parsed, whatever the Java name says.
     */
    String jsToken = "mobile_token";
    String jsDeviceIdGcmCall = "devise_id";
    String jsLoginId = "login_id";

    /**
     * "Data" is capitalized while most keys are lower snake case, and JSON keys are case
     * sensitive, so lookups must use the value exactly as written.
     */
    String jsData = "Data";
    String jsMessage = "message";
    String jsResponse = "response";

    String jsId = "id";
    String jsOs = "os";
    String jsStatus = "status";

    String jsUpdatedAt = "updated_at";
    String jsFcmKey = "fcm_key";
    /**
     * These two values are hyphenated and capitalized, unlike the snake_case keys around them.
     * jsToken and jsMobileToken are separate keys with different text.
     */
    String jsMobileToken = "Mobile-Token";
    String jsHeaderDeviceId = "Devise-Id";
    String jsDate = "date";


    String jsLat = "latitude";
    String jsLng = "longitude";

    String jsName = "name";
    String jsEmail = "email";
    String jsPhone = "phone";

    String jsPassword = "password";
    String jsPasswordConfirmation = "password_confirmation";
    String jsUpdatedBy = "updated_by";


    String jsIssue = "issue";
    String jsTitle = "title";
    String jsOtp = "otp";


    String jsEid1 = "eid_1";
    String jsEid2 = "eid_2";

    String jsBanners = "banners";
    String jsAudios = "audios";
    String jsAudioUrl = "audio_url";
    String jsImageUrl = "image_url";
    String jsWebUrl = "web_url";
    String keyFollowing = "following";
    String keyAlertMessage = "alert_message";


    String jsState = "state";
    String jsCityId = "city_id";
    String jsAddress = "address";
    String jsCountryCode = "country_code";

    String jsFullName = "full_name";

    String keyFeedbackType = "feedback_type";

    String jsComment = "comment";
    String jsFeedback = "feedback";
    String jsIssueType = "issue_type";

    String jsUserRec = "user_rec";

    String jsSunrise = "sunrise";
    String jsSunset = "sunset";

    String jsFajr = "fajr";
    String jsDhuhr = "dhuhr";
    String jsAsr = "asr";
    String jsAsrShafi = "asr_shafi";
    String jsMaghrib = "maghrib";
    String jsIsha = "isha";
    String jsJuma = "juma";
    String jsJuma2 = "juma_2";

    String jsMosque = "mosque";
    String jsShurooq = "shurooq";
    String jsMosqueName = "mosque_name";
    String jsMosqueId = "mosque_id";
    String jsMosqueTime = "mosque_time";
    String jsMosqueNote = "mosque_note";
    String jsNoteType = "note_type";
    String jsNotificationEnabled = "notification_enabled";
    String jsTimeToChange = "times_to_change";
    String jsUpcomingTime = "upcoming_time";
    String jsUpcomingMosque = "upcoming_mosque";

    String jsDistance = "distance";
    /**
     * The key text is "product", whatever the field name suggests.
     */
    String jsProductId = "product";

}
