package com.ixdazo.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A dialog drawn over the content (dimmed) that keeps the rest of the screen reachable.
 */
public class FakeDialogLayer extends TipLayer {

    public FakeDialogLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xB3000000);
        messageText.setTextColor(Color.WHITE);
    }
}
