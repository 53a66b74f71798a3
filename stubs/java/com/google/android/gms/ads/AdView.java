// Stand-in for Google Mobile Ads' AdView: an empty banner view that can be inflated from a layout; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no banner is ever loaded. */
    public void loadAd(AdRequest adRequest) {
    }
}
