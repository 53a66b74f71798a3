/*
 * Sets up process-wide services at startup: emoji rendering, Realm storage with a fixed default
 * configuration, crash reporting and a VM policy, with MultiDex installed before any of these. A
 * static reference to the instance backs getAppContext for code without its own Context.
 */
package zenberio.dating.online.application;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    private static MyApplication sInstance;
    private static String tag = "MyApplication";


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set first so getsInstance works for anything the later steps trigger. Before
            // onCreate it returns null, and getAppContext then throws a NullPointerException.
            sInstance = this;
            EmojiManager.install(new GoogleEmojiProvider());

            // Realm.init must come before the RealmConfiguration.Builder is used.
            Realm.init(this);
            Fabric.with(this, new Crashlytics());
            // When the stored schema does not match version 8, the whole default.realm file is
            // deleted and recreated, so local data is lost rather than migrated.
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                    .name("default.realm")
                    .schemaVersion(8)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            Realm.setDefaultConfiguration(realmConfiguration);
            // An empty builder yields a VM policy with no checks enabled, which replaces any
            // earlier policy.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            // A failure skips the remaining steps. For example, if Realm setup throws, no default
            // configuration is set.
            Log.e(tag + "MyApplication", "" + e);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before any class of a secondary dex is loaded.
        MultiDex.install(this);
    }

    public static MyApplication getsInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return MyApplication.getsInstance().getApplicationContext();
    }
}
