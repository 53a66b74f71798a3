// Stand-in for drawerbehavior's AdvanceDrawerLayout: a plain DrawerLayout, without the extra drawer effects.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class AdvanceDrawerLayout extends DrawerLayout {

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
