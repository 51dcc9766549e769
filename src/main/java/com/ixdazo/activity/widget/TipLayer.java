/*
 * A message layer built in code, with a text and a button stacked and centered, hidden until one
 * of the show calls. Each show call replaces the message, the button text and the listener, so the
 * last call wins.
 */
package com.ixdazo.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A layer over the content with a message and, for failures and empty results, a button.
 */
public class TipLayer extends LinearLayout {
    /**
     * Protected so subclasses can restyle it, as FakeDialogLayer does.
     */
    protected final TextView messageText;
    private final Button button;

    public TipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Clickable so taps on the layer are consumed and don't reach the views under it.
        setClickable(true);
        messageText = new TextView(context);
        button = new Button(context);
        addView(messageText);
        addView(button);
        setVisibility(GONE);
    }

    /**
     * Loading tip: the message alone.
     */
    public void showLoading(String message) {
        show(message, null, null);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Failure tip.
     */
    public void showFailure(String message, String buttonText, View.OnClickListener listener) {
        show(message, buttonText, listener);
    }

    /**
     * Empty tip.
     */
    public void showEmpty(String message, String buttonText, View.OnClickListener listener) {
        show(message, buttonText, listener);
    }

    public void show(String message, String buttonText, View.OnClickListener listener) {
        messageText.setText(message);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        // A null button text hides the button; showLoading relies on this and also clears the
        // listener.
        button.setVisibility(buttonText == null ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }
}
