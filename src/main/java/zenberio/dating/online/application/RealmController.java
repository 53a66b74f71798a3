package zenberio.dating.online.application;

import android.app.Activity;
import android.app.Application;

import io.realm.Realm;
import io.realm.RealmResults;

import zenberio.dating.online.models.ChatModel;

/**
 * The app's access to its Realm. with() makes the one controller that getInstance() hands back.
 */
public class RealmController {

    private static RealmController instance;

    public static RealmController with(Application application) {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public static RealmController with(Activity activity) {
        return with(activity.getApplication());
    }

    public static RealmController getInstance() {
        return instance;
    }

    /**
     * The Realm of the default configuration that MyApplication sets.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    public boolean hasChatModels() {
        return !getChatModels().isEmpty();
    }

    /**
     * Every stored profile, in the order it was stored.
     */
    public RealmResults<ChatModel> getChatModels() {
        return getRealm().where(ChatModel.class).findAll();
    }

    public ChatModel getChatById(int id) {
        return getRealm().where(ChatModel.class).equalTo("id", id).findFirst();
    }

    /**
     * Stores the model, replacing a stored one with the same id.
     */
    public void insertChatModel(ChatModel model) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(model);
        realm.commitTransaction();
    }

    /**
     * The stored profiles, which FindGfActivity deals as its card deck.
     */
    public RealmResults<ChatModel> getIndianProfiles() {
        return getChatModels();
    }
}
