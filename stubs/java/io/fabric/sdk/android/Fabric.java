// Stand-in for Fabric: kit initialisation does nothing and keeps no reference to the context or the kits.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /** Does nothing. */
    public static void with(Context context, Kit... kits) {
    }
}
