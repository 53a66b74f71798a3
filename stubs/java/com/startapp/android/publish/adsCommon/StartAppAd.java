// Stand-in for StartApp's StartAppAd: an ad object that is only created here and never loads or shows anything.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }
}
