/*
 * Creates the Volley request queue lazily on the first getInstance call and returns that same
 * queue afterwards.
 */
package zenberio.dating.online.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import zenberio.dating.online.application.MyApplication;

/**
 * One request queue for the whole app, made with the application context.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        // MyApplication must have its context ready before the first getInstance call, since the
        // queue is built from it.
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    public static VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
