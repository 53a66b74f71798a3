/*
 * Holds the privacy policy web address as an app-wide constant.
 */
package zenberio.dating.online.constants;

public interface Constants {

    String PrivacyPolicyUrl = "https://policy.example/privacy-policy.html";

}
