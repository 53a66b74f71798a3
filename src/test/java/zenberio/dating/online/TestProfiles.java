package zenberio.dating.online;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;

/**
 * Stores profiles through the app's own RealmController, as the splash screen seeds them.
 */
public final class TestProfiles {

    private TestProfiles() {
    }

    /**
     * Stores profiles with ids 1..count, each with its picture ind<id>, no chats and not visited.
     */
    public static void seed(int count) {
        Context context = RuntimeEnvironment.getApplication();
        for (int id = 1; id <= count; id++) {
            int picture = context.getResources().getIdentifier("ind" + id, "drawable", context.getPackageName());
            RealmController.with(RuntimeEnvironment.getApplication()).insertChatModel(new ChatModel(id, "Name" + id,
                    String.valueOf(18 + id % 7), "City" + id, "", "[]", false, "About " + id, "Single", "5'5",
                    "Hindi", "55501000" + id, picture));
        }
    }
}
