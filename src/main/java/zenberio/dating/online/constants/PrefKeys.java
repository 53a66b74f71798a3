/*
 * Lists names for SharedPreferences data: session, language and city, audio, per-prayer alert
 * switches with from and to values, tips, location, profile and notification settings.
 */
package zenberio.dating.online.constants;

/**
 * Each value is the stored key. Changing a value leaves entries already saved on installed copies
 * unreachable, and two constants with equal values would read and write the same entry.
 */
public interface PrefKeys {
    String AppPref = "loginPref";
    String prefToken = "token";
    String prefUserShowIntro = "appIntro";

    String prefLang = "lang";
    String prefCity = "city";


    String prefAudios = "audios";
    String prefBoard = "board";

    String prefSeekNum = "Seeknu";

    /**
     * Each prayer has a Switch, From and To key. The casing varies, as "Switchmaghrib" beside
     * "SwitchIsha", and must be matched exactly.
     */
    String prefSwitchFazar = "SwitchFazar";
    String prefFromFazar = "FromFazar";
    String prefToFazar = "ToFazar";

    String prefSwitchDuhar = "SwitchDuhar";
    String prefFromDuhar = "FromDuhar";
    String prefToDuhar = "ToDuhar";

    String prefSwitchAsr = "SwitchAsr";
    String prefFromAsr = "FromAsr";
    String prefToAsr = "ToAsr";

    String prefSwitchMaghrib = "Switchmaghrib";
    String prefFromMaghrib = "FromMaghrib";
    String prefToMaghrib = "ToMaghrib";

    String prefSwitchIsha = "SwitchIsha";
    String prefFromIsha = "FromIsha";
    String prefToIsha = "ToIsha";

    String prefAdjustTime = "adjustTime";

    String prefNotificationTime = "notificationTime";
    String prefMosqueDataLoadDate = "mosqueDataLoadDate";
    String prefDateAddition = "dateAddition";

    String prefTipFav = "TipFav";
    String prefTipShare = "TipShare";
    String prefTipIssue = "TipIssue";

    String preflat = "lat";
    String prefLng = "lng";


    String prefNote = "note";


    String prefName = "name";
    String prefPhone = "phone";

    String keyEmail = "email";


    String prefSunrise = "sunrise";
    String prefSunset = "sunset";
    String prefCityId = "city_id";
    String keySalahTimeDuration = "salahTimeDuration";

    String keyGcmPref = "gcmPref";
    String keyGcmId = "gcmId";
    String keyInappNotificaion = "inAppNotification";
    String prefNotificationPref = "notificationPref";
}
