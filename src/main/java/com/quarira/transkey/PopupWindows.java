/*
 * Wraps an Android PopupWindow together with its context, window manager, content view and
 * optional background. showPopup applies these settings to the window but does not display it. A
 * subclass sets content through setContentView, may override prepare as a hook that showPopup
 * calls, and then positions and displays the window itself, which is the order QuickAction.show
 * follows. The static helpers turn encoded strings back into readable text.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quarira.transkey.pattern.zhanghai.ConfigStrings;

public class PopupWindows {

    protected Context context;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;
    protected View contentView;
    protected Drawable backgroundDrawable = null;

    public PopupWindows(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(context);

        windowManager = (WindowManager) context.getSystemService(MessageStrings.decode(""));
    }

    /**
     * Decodes a string by XOR-ing its characters alternately with 0xe and 0xf, counted from the end.
     */
    public static String unscramble(String s) {
        char[] b = new char[s.length()];
        for (int x = s.length() - 1; x >= 0; x--) {
            // Position counts from the end: the last character is XORed with 0xe, the one before
            // it with 0xf, and so on, so "ab" becomes "nl" ('a' ^ 0xf, 'b' ^ 0xe). Applying it
            // twice returns the input.
            b[x] = (char) (s.charAt(x) ^ (((s.length() - 1 - x) % 2 == 0) ? 0xe : 0xf));
        }
        return new String(b);
    }

    /**
     * E, decode and getString each return unscramble(s) unchanged.
     */
    public static String E(String s) {
        return unscramble(s);
    }

    public static String decode(String s) {
        return unscramble(s);
    }

    public static String getString(String s) {
        return unscramble(s);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected void onDismiss() {
    }

    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
    }

    public void setContentView(View root) {
        this.contentView = root;
        popupWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    protected void prepare() {
    }

    protected void showPopup(final int width) {
        // Content must be set first through either setContentView overload, or this throws
        // IllegalStateException.
        if (contentView == null) {
            throw new IllegalStateException(ConfigStrings.decode(""));
        }

        prepare();

        if (backgroundDrawable == null) {
            // A new BitmapDrawable is used when no background was set.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(backgroundDrawable);
        }
        // A width of 0 or less means the width wraps the content.
        if (width > 0) {
            popupWindow.setWidth(width);
        } else {
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup receives touches on itself but takes no focus, and touches outside it are not
        // delivered to it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);
    }

    public void setContentView(int layoutResID) {
        LayoutInflater inflator =
                (LayoutInflater) context
                        .getSystemService(ConfigStrings.decode(""));
        // The layout is inflated with no parent view, and the result replaces the current content
        // view.
        setContentView(inflator.inflate(layoutResID, null));
    }

}
