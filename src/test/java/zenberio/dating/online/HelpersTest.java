/*
 * Robolectric tests for the helper classes, each asserting rules on example inputs. They cover the
 * Validations rules, L's null and date helpers, round trips through TipPref and UserPref, and
 * GetService.getRequestData fetching from a local ConfigServer that is used as the HTTP proxy. The
 * last test binds the list and card adapters inside a real, laid-out RecyclerView to check row
 * texts and the positions reported to their click listeners.
 */
package zenberio.dating.online;

import android.app.*;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import configserver.ConfigServer;
import zenberio.dating.online.adapters.*;
import zenberio.dating.online.models.ChatModel;
import zenberio.dating.online.sharedpreference.*;
import zenberio.dating.online.utils.*;
import zenberio.dating.online.webService.GetService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * isValidLoginId reads from a view, so the text is wrapped in an EditText.
     */
    private boolean loginId(String text) {
        EditText e = new EditText(app);
        e.setText(text);
        return Validations.isValidLoginId(e);
    }

    @Test
    public void validationsRules() {
        // The mobile helper keeps ten digits, dropping the +91 prefix and the punctuation. Names
        // allow letters, spaces and a backtick but not digits or blanks. Passwords must be 5..16
        // characters, so 4 and 17 fail. Login ids accept 4 digits but not 3 or 15, and accept a
        // lowercase email but not one with capitals. The context overload of isValidEmail accepts
        // surrounding spaces. isNotNull rejects null and the literal "null" but accepts a blank.
        assertEquals("9876543210", Validations.getValidMobileNo("+91 (98765) 43-210"));
        assertTrue(Validations.isValidName("Ann `Lee"));
        assertFalse(Validations.isValidName("   "));
        assertFalse(Validations.isValidName("Ann1"));
        assertFalse(Validations.isValidPassword("abcd"));
        assertTrue(Validations.isValidPassword("abcde"));
        assertTrue(Validations.isValidPassword("abcdefghijklmnop"));
        assertFalse(Validations.isValidPassword("abcdefghijklmnopq"));
        assertTrue(loginId("1234"));
        assertFalse(loginId("123"));
        assertFalse(loginId("123456789012345"));
        assertTrue(loginId("a.b_c@mail.com"));
        assertFalse(loginId("ab@Mail.com"));
        assertTrue(Validations.isValidEmail(app, " a+b@x "));
        assertFalse(Validations.isValidEmail(app, "ab.x"));
        assertTrue(Validations.isValidEmail("ann@mail.example"));
        assertFalse(Validations.isValidEmail("ann@"));
        assertFalse(Validations.isValidEmail((CharSequence) null));
        assertFalse(Validations.isValidMobile("123456789"));
        assertTrue(Validations.isValidMobile("1234567890"));
        assertFalse(Validations.isNotNull(null));
        assertFalse(Validations.isNotNull("null"));
        assertTrue(Validations.isNotNull(" "));
    }

    @Test
    public void lValuesAndDates() {
        assertFalse(L.isNotNull(null));
        assertFalse(L.isNotNull("null"));
        assertTrue(L.isNotNull("x"));
        // Input is read as dd-MM-yyyy; text that does not fit gives the current time, which the
        // bracketing timestamps confirm.
        DateTime d = L.getFromDateString("05-03-2021");
        assertEquals(2021, d.getYear());
        assertEquals(3, d.getMonthOfYear());
        assertEquals(5, d.getDayOfMonth());
        long before = System.currentTimeMillis();
        long bad = L.getFromDateString("2021/03/05").getMillis();
        assertTrue(bad >= before && bad <= System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        // The millis are formatted back as dd-MM-yyyy in the default zone.
        c.set(2020, Calendar.DECEMBER, 31, 23, 0);
        assertEquals("31-12-2020", L.getFormattedDate(c.getTimeInMillis()));
    }

    @Test
    public void preferencesReadWhereWritten() {
        // These are the values read before any save.
        assertEquals("5550100199", TipPref.getNumber(app));
        assertTrue(TipPref.getIsFirstTime(app));
        assertFalse(TipPref.getIsFirst(app));
        assertEquals("", TipPref.getFirstDate(app));
        TipPref.saveNumber(app, "5550100123");
        TipPref.saveIsFirstTime(app, false);
        TipPref.saveIsFirst(app, true);
        TipPref.saveFirstDate(app, "01-02-2021");
        TipPref.saveFavTip(app, true);
        assertEquals("5550100123", TipPref.getNumber(app));
        assertFalse(TipPref.getIsFirstTime(app));
        assertTrue(TipPref.getIsFirst(app));
        assertEquals("01-02-2021", TipPref.getFirstDate(app));
        assertTrue(TipPref.getFavTip(app));

        // Name, email and phone are saved in one call and the image path in another.
        UserPref.saveUserData(app, "Ann", "ann@mail.example", "5550100100");
        UserPref.saveProfileData(app, "/pics/me.png");
        assertEquals("Ann|ann@mail.example|5550100100|/pics/me.png", UserPref.getName(app) + "|"
                + UserPref.getEmail(app) + "|" + UserPref.getPhone(app) + "|" + UserPref.getImage(app));
    }

    /** Asks GetService.getRequestData for the URL and waits for what its listener gets. */
    private String requestData(String url, int code) throws Exception {
        // The listener gets (result, id), and the request code comes back as id, so "7:" plus the
        // body shows both. The loop polls for up to 15 seconds with real sleeps while draining the
        // main looper so that a reply posted from another thread can arrive; on timeout null is
        // returned.
        AtomicReference<String> got = new AtomicReference<>();
        GetService.getRequestData(app, url, (result, id) -> got.set(id + ":" + result), code, "");
        long end = System.currentTimeMillis() + 15000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void getRequestDataReachesListenerWithServedBody() throws Exception {
        // ConfigServer serves files from the stubs directory; the http.proxy properties route
        // plain http requests to it, so the example hosts reach it. A missing file reaches the
        // listener with an empty result. The finally block clears the properties and stops the
        // server.
        HttpServer server = ConfigServer.start(0, new File("stubs/configserver/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            assertEquals("7:{\"status\":false,\"url\":\"https://market.example/app\",\"number\":\"5550100123\","
                    + "\"review\":true}", requestData("http://app-config.example/diary/date1.json", 7).trim());
            assertEquals("8:", requestData("http://app-config.example/diary/missing.json", 8));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /**
     * Three profiles with ids 1..3, names Name1..Name3 and ages 21..23.
     */
    private static ArrayList<ChatModel> profiles() {
        ArrayList<ChatModel> list = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            list.add(new ChatModel(id, "Name" + id, String.valueOf(20 + id), "City" + id, "", "[]", false,
                    "", "Single", "5'5", "Hindi", "5550100" + id, R.drawable.ind1));
        }
        return list;
    }

    /**
     * Hosts the adapter in a RecyclerView inside a fresh activity, scrolls to the position and
     * lays it out at 480 x 800 so that the row is bound; it returns null if the row is not laid
     * out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView.Adapter<?> adapter, int position) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void adaptersBindRowsAndReportClickedPosition() {
        // -9 marks that no click has arrived yet.
        int[] clicked = {-9};
        GfListAdapter gf = new GfListAdapter(profiles(), app, null);
        gf.setClickListener((v, p) -> clicked[0] = p);
        RecyclerView.ViewHolder h = row(gf, 2);
        assertEquals("Name3", text(h, R.id.tv_user_name));
        assertEquals("City3", text(h, R.id.tv_city));
        h.itemView.findViewById(R.id.right_overlay).performClick();
        assertEquals(2, clicked[0]);

        CardStackAdapter cards = new CardStackAdapter(profiles(), app);
        cards.setClickListener((v, p) -> clicked[0] = p);
        h = row(cards, 1);
        assertEquals("Name2", text(h, R.id.tv_name));
        // The age "22" is shown with the suffix " Years".
        assertEquals("22 Years", text(h, R.id.tv_age));
        h.itemView.findViewById(R.id.iv_back).performClick();
        assertEquals(1, clicked[0]);

        ArrayList<ChatModel> withLoading = profiles();
        // A null item at position 1 must still bind a holder.
        withLoading.set(1, null);
        assertNotNull(row(new CardStackAdapter(withLoading, app), 1));
    }
}
