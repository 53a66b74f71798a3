/*
 * Drives the profile-creation screen, the profile-editing screen and the profile tab under
 * Robolectric, clicking their views and checking toasts, stored user preferences and the
 * activities they start. Each test builds a fresh activity. pickPicture grants storage and camera
 * permissions, clicks a picture view and feeds a result back. The two save helpers press the save
 * button and read back the toast it produces. Timed screen changes are checked by moving the main
 * looper's clock forward with idleFor, so the order of assertions around each idle call matters.
 */
package zenberio.dating.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import zenberio.dating.online.activities.DashboardActivity;
import zenberio.dating.online.activities.EditProfileActivity;
import zenberio.dating.online.activities.MainActivity;
import zenberio.dating.online.activities.UserProfileActivity;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {

    /**
     * Robolectric's application for the current test; it seeds preferences before activities are
     * built and receives the permission grants made in pickPicture.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        L.hideProgressDialog();
    }

    @Test
    public void createProfileChecksPictureNameEmailPhoneThenSavesAndOpensDashboard() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable before the first click.
        UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        // The first click comes before any permission is granted: the screen must still start
        // something for result with request code 152 and ask for CAMERA among the requested
        // permissions.
        a.findViewById(R.id.light).performClick();
        assertEquals(152, sa.getNextStartedActivityForResult().requestCode);
        assertTrue(Arrays.asList(sa.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));

        // Saving with no picture chosen must stop at the picture check before any text field is
        // looked at.
        assertEquals("Please Select dp.", saveAndReadCustomToast(a));
        File picture = new File(app.getCacheDir(), "me.jpg");
        // A cancelled pick must leave the picture unset, so the same message comes back; the
        // returned picker intent is reused below to deliver a successful result.
        Intent pick = pickPicture(a, R.id.light, Activity.RESULT_CANCELED, null);
        assertEquals("Please Select dp.", saveAndReadCustomToast(a));
        // Delivering RESULT_OK with a file URI stores that file's path as the image; the file is
        // never created, so only the path matters here.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture.getPath(), UserPref.getImage(a));

        // From here the checks run in the order name, email, phone: each field is filled only
        // after its message appears, which proves a later check is not reached while an earlier
        // one fails.
        assertEquals("Please enter name.", saveAndReadCustomToast(a));
        this.<EditText>find(a, R.id.enterAlways).setText("Ann");
        assertEquals("Please enter email.", saveAndReadCustomToast(a));
        this.<EditText>find(a, R.id.emojiViewTab).setText("ann@mail.example");
        assertEquals("Please enter phone number.", saveAndReadCustomToast(a));
        // Nothing is saved while any check fails, so the stored name is still the empty default.
        assertEquals("", UserPref.getName(a));
        this.<EditText>find(a, R.id.enterAlwaysCollapsed).setText("5550100");
        a.findViewById(R.id.buttonPanel).performClick();
        assertEquals("Ann", UserPref.getName(a));
        assertEquals("ann@mail.example", UserPref.getEmail(a));
        assertEquals("5550100", UserPref.getPhone(a));
        // At 1900 ms after the save nothing has started yet; another 200 ms, 2100 ms in total,
        // brings the success toast and the dashboard, so the delay lies between 1.9 and 2.1
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(sa.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Login successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editProfileFillsFieldsChecksThemAndSavesThenOpensMain() {
        // User data and picture are stored before the activity is built, so its fields are filled
        // from preferences during creation.
        UserPref.saveUserData(app, "Ann", "ann@mail.example", "5550100");
        UserPref.saveProfileData(app, "/old.jpg");
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        EditText name = find(a, R.id.edt_name), email = find(a, R.id.edt_email), phone = find(a, R.id.edt_numer);
        assertEquals("Ann", name.getText().toString());
        assertEquals("ann@mail.example", email.getText().toString());
        assertEquals("5550100", phone.getText().toString());

        // Permissions are not granted yet, so this click still starts something for result with
        // request code 152.
        a.findViewById(R.id.iv_profile).performClick();
        assertEquals(152, sa.getNextStartedActivityForResult().requestCode);

        // Each field is blanked in turn after the previous one is restored, testing the name,
        // email and phone rules one at a time; the stored name stays Ann throughout because no
        // failed save writes anything.
        name.setText("");
        assertEquals("Please enter name.", saveAndReadToast(a));
        name.setText("Bea");
        email.setText("");
        assertEquals("Please enter email.", saveAndReadToast(a));
        email.setText("bea@mail.example");
        phone.setText("");
        assertEquals("Please enter phone number.", saveAndReadToast(a));
        assertEquals("Ann", UserPref.getName(a));

        // Here the picked picture is stored as soon as the result arrives, before any save click.
        File picture = new File(app.getCacheDir(), "new.jpg");
        pickPicture(a, R.id.iv_profile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture.getPath(), UserPref.getImage(a));
        phone.setText("5550199");
        // The data is saved during the click, but MainActivity only starts after two seconds,
        // which is why nothing has started before idleFor.
        a.findViewById(R.id.btn_update).performClick();
        assertEquals("Bea", UserPref.getName(a));
        assertEquals("bea@mail.example", UserPref.getEmail(a));
        assertEquals("5550199", UserPref.getPhone(a));
        assertNull(sa.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Profile update successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileTabShowsNameOrGuestAndOpensPolicyEditAndShare() {
        // With 34 profiles seeded and no saved user name, the main screen's profile tab shows the
        // guest label.
        TestProfiles.seed(34);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Guest User", this.<TextView>find(main, R.id.tv_name_user).getText().toString());

        UserPref.saveUserData(app, "Ann", "ann@mail.example", "5550100");
        // Once a name is stored, a newly built dashboard shows that name instead.
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowActivity sd = shadowOf(d);
        assertEquals("Ann", this.<TextView>find(d, R.id.tv_name_user).getText().toString());

        d.findViewById(R.id.ll_privacy_policy).performClick();
        Intent browser = sd.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy-pages.example/privacy-policy.html", browser.getDataString());
        d.findViewById(R.id.ll_edit_profile).performClick();
        assertEquals(EditProfileActivity.class.getName(), sd.getNextStartedActivity().getComponent().getClassName());
        // Share goes through a chooser wrapping an ACTION_SEND intent whose text holds a store
        // link for this package.
        d.findViewById(R.id.ll_share).performClick();
        Intent chooser = sd.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=zenberio.dating.online"));
        // None of the three actions closes the dashboard.
        assertFalse(d.isFinishing());
    }

    /**
     * Grants the permissions first so the click starts the picker; asserts it is
     * ACTION_GET_CONTENT with request code 203, clears the started queue so later
     * getNextStartedActivity checks do not see it, then delivers the given result. The picker
     * intent is returned so a caller can deliver another result later.
     */
    private Intent pickPicture(AppCompatActivity a, int viewId, int resultCode, Intent result) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(203, started.requestCode);
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).receiveResult(started.intent, resultCode, result);
        return started.intent;
    }

    /**
     * The creation screen shows its messages in a custom toast view, so the text is read from the
     * TextView with id design_bottom_sheet inside that view rather than from the toast text.
     */
    private String saveAndReadCustomToast(UserProfileActivity a) {
        a.findViewById(R.id.buttonPanel).performClick();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.design_bottom_sheet)).getText().toString();
    }

    /**
     * The edit screen uses plain toasts, so the toast text can be read directly.
     */
    private String saveAndReadToast(EditProfileActivity a) {
        a.findViewById(R.id.btn_update).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Unchecked cast to the type the caller asks for; a wrong type parameter fails with
     * ClassCastException at the call site.
     */
    private <T> T find(Activity a, int id) {
        return (T) a.findViewById(id);
    }
}
