/*
 * A support Toolbar with only the XML-inflation constructor, adding no behavior of its own.
 */
package com.ixdazo.activity.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class KToolbar extends Toolbar {

    public KToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
