/*
 * Builds a horizontal bar of fixed height that inflates a layout resource into itself and shows
 * one entry at a time from a string-array resource in a TextView, coloured from a colour string
 * read from another resource. The constructor sets the first entry; after that, nextMessage steps
 * through the array and wraps around, resetMessage goes back to the first entry, and setText shows
 * any other string. These text changes happen only while the TextView is actually on screen. After
 * release clears the view fields, every other method returns without doing anything.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.util.ResourceUtil;

import ocs.NameDecoder;
import ocs.TextDecoder;

public class VARSBottomLayout extends LinearLayout {
    private FrameLayout container;
    private TextView messageView;
    private int messageIndex = 0;
    /**
     * Must hold at least one entry, because the constructor reads index 0 without checking the
     * length.
     */
    private String[] messages;;
    private LinearLayout contentLayout;
    private String textColor;
    /**
     * Passed straight to LayoutParams, so the height is in raw pixels with no density scaling.
     */
    private static final int barHeight = 30;

    public VARSBottomLayout(Context context) {
        super(context);

        int messagesId = ResourceUtil.getIdentifier(context,
            TextDecoder.decode(""), NameDecoder.decode(""));
        this.messages = context.getResources().getStringArray(messagesId);

        int colorId = ResourceUtil.getIdentifier(context,
            TextDecoder.decode(""), NameDecoder.decode(""));
        this.textColor = context.getResources().getString(colorId);
        
        WindowManager windowManager =
            (WindowManager)context.getSystemService(TextDecoder.decode(""));
        // Gives the full display width in pixels, so the bar spans the whole screen whatever its
        // parent is.
        int width = windowManager.getDefaultDisplay().getWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, barHeight);
        this.setLayoutParams(params);
        // With attachToRoot false, this view only supplies layout params for the inflated root,
        // and addView then attaches it exactly once.
        this.container = (FrameLayout) LayoutInflater.from(context).inflate(
                ResourceUtil.getIdentifier(context,
                        NameDecoder.decode(""),
                        TextDecoder.decode("")),
                this,
                false);
        addView(this.container);

        // The lookup searches this view's children, so it only finds the inflated views after
        // addView has run.
        this.contentLayout = findViewById(
                ResourceUtil.getIdentifier(context,
                        NameDecoder.decode(""),
                        TextDecoder.decode("")));
        this.messageView = findViewById(
                ResourceUtil.getIdentifier(context, 
                        NameDecoder.decode(""),
                        TextDecoder.decode("")));
        this.messageView.setVisibility(View.VISIBLE);
        // Color.parseColor throws IllegalArgumentException if the resource string is not a colour
        // format it accepts.
        this.messageView.setTextColor(Color.parseColor(this.textColor));
        this.messageView.setText(this.messages[this.messageIndex]);
        // A TextView with marquee ellipsizing scrolls only while selected; whether that applies
        // depends on the attributes in the inflated layout.
        this.messageView.setSelected(true);
    }

    public void setVisible(boolean visible) {
        if(this.messageView == null) {
            return;
        }

        this.messageView.setVisibility(
                visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void resetMessage() {
        if(this.messageView == null) {
            return;
        }

        // isShown needs this view and all its ancestors to be visible and attached, so after
        // setVisible(false) the index is left as it was.
        if(!this.messageView.isShown()) {
            return;
        }

        this.messageIndex = 0;
        this.messageView.setText(this.messages[this.messageIndex]);
    }

    public void nextMessage() {
        if(this.messageView == null) {
            return;
        }

        if(!this.messageView.isShown()) {
            return;
        }

        // With three messages, index 2 becomes 3, equals the length and wraps back to 0.
        this.messageIndex++;
        if(this.messageIndex == this.messages.length) {
            this.messageIndex = 0;
        }

        this.messageView.setText(this.messages[this.messageIndex]);
    }

    public void setText(String value) {
        if(this.messageView == null) {
            return;
        }
        if( !this.messageView.isShown()) {
            return;
        }
        // The value is not stored, so the next nextMessage or resetMessage replaces it with an
        // array entry.
        this.messageView.setText(value);
    }

    public void release() {
        // The views stay in the hierarchy; only the fields are dropped, so later calls stop at the
        // null checks.
        this.messageView = null;
        this.container = null;
    }
}
