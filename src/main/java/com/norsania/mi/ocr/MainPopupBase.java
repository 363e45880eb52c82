/*
 * A popup window base that inflates a shared layout with a caption, close button, title, title
 * line and content slot. Subclasses fill the slot through setExtraContent and hook into
 * initExtras, onPopupShown and onPopupClosed; the constructor runs initViews before initExtras, so
 * the layout exists when extras are added. showPopup either forces portrait and fills a rectangle
 * below the status bar, or centres a fixed-size window. Each dismissal sets the dismissed flag,
 * clears contentLayout, hides any progress dialog and clears a static PopupRegistry slot chosen by
 * popupOption. Once dismissed, the popup cannot be shown again.
 */
package com.norsania.mi.ocr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;

public class MainPopupBase extends PopupWindow
        implements PopupWindow.OnDismissListener,
        View.OnClickListener {
    /**
     * Filled by initViews and set to null by onPopupClosed; setTitle and setExtraContent check it,
     * so calls made after closing do nothing.
     */
    protected FrameLayout contentLayout = null;
    /**
     * Assigned in the constructor before initViews runs, because initViews reads it through
     * getContext.
     */
    protected Context context;
    protected WebView webView = null;
    private ProgressDialog progressDialog = null;
    /**
     * Opaque white in ARGB.
     */
    private int titleColor = 0xFFFFFFFF;
    /**
     * The value -1 marks the main popup: showing it sends message 61, and closing it clears
     * ms_popupCurrent and sends message 62. Any other value clears ms_popupEvent instead.
     */
    protected int popupOption = -1;
    /**
     * Set by both dismiss and onDismiss; it blocks a second dismiss and any later showPopup.
     */
    protected boolean dismissed = false;
    protected boolean fullPopup = false;

    public MainPopupBase(Context context) {
        super(context);
        this.context = context;
        initViews();
        initExtras();
    }

    /**
     * Top is the status bar height, right is the width from GetHandsetWidth with the given flag,
     * and bottom is GetPopupFullHeight(false). Because Rect height is bottom minus top, a status
     * bar of 24 and a full height of 1000 give a window of height 976 placed at y 24.
     */
    private Rect createPopupRect(boolean portlate) {
        Rect pRect = new Rect(0, AppUtil2.getStatusBarHeight(), 0, 0);
        pRect.right = (pRect.left + AppUtil2.GetHandsetWidth(portlate));
        pRect.bottom = AppUtil2.GetPopupFullHeight(false);
        return pRect;
    }

    protected void onPopupShown() {
    }

    protected void initViews() {
        Context context = getContext();

        contentLayout = (FrameLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.popup_main_extras, null);
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(contentLayout);
        setFocusable(true);
        // With this registered, onDismiss runs for every dismissal, including the super.dismiss
        // call made inside dismiss.
        setOnDismissListener(this);
        setTouchable(true);
        setAnimationStyle(ResourceIds2.Animation_FormPopup);

        // The caption may be absent from the layout; when present it gets colour 89 and a height
        // of calcResize(67, 0).
        View caption = (FrameLayout) contentLayout.findViewById(ViewIds2.popup_main_extra_caption);
        if (caption != null) {
            caption.setBackgroundColor(ResourceManager.getColor(89));
            LinearLayout.LayoutParams captionLayoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            AppUtil2.calcResize(67, 0));

            caption.setLayoutParams(captionLayoutParams);
        }

        // The close button is also optional: it is a 42 by 42 square scaled by calcResize(.., 1),
        // placed right and vertically centred with a right margin of 15.
        ImageButton closeButton = (ImageButton) contentLayout.findViewById(
                ViewIds2.popup_main_extra_close);
        if (closeButton != null) {
            closeButton.setBackgroundDrawable(ResourceManager.getImage("img_close"));
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeButton.setOnClickListener(this);

            FrameLayout.LayoutParams closeButtonLayoutParams =
                    new FrameLayout.LayoutParams(
                            AppUtil2.calcResize(42, 1),
                            AppUtil2.calcResize(42, 1),
                            Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            closeButtonLayoutParams.setMargins(
                    0, 0,
                    AppUtil2.calcResize(15, 1), 0
            );
            closeButton.setLayoutParams(closeButtonLayoutParams);
        }

        // Unlike the caption and close button, the title line is not null-checked, so the inflated
        // layout must contain it.
        View titleLine = contentLayout.findViewById(ViewIds2.popup_main_extra_title_line);
        titleLine.setBackgroundColor(ResourceManager.getColor(70));
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }

        // The flag is set before super.dismiss, so onDismiss, which super.dismiss triggers,
        // already sees it set.
        dismissed = true;
        super.dismiss();
    }

    /**
     * Runs from onDismiss; an override that skips super leaves the registry slot set and sends no
     * messages.
     */
    protected void onPopupClosed() {
        contentLayout = null;
        hideProgressDialog();

        if (popupOption == -1) {
            PopupRegistry.ms_popupCurrent = null;
        } else {
            PopupRegistry.ms_popupEvent = null;
        }
        MainView.getInstance().sendMessage(40, null);
        if (popupOption == -1) {
            MainView.getInstance().sendMessage(62, 0, 0);
        }
    }

    /**
     * Replaces whatever the slot holds. Width and height go straight to addView, so layout
     * constants such as MATCH_PARENT work as well as pixel sizes.
     */
    protected void setExtraContent(View contentView, int viewWidth, int viewHeight) {
        if (contentLayout == null) {
            return;
        }
        ViewGroup contentHolder = (FrameLayout) contentLayout.findViewById(
                ViewIds2.popup_main_extra_content);
        contentHolder.removeAllViews();
        contentHolder.addView(contentView, viewWidth, viewHeight);
    }

    protected void initExtras() {
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each call reapplies the bold font, titleColor and the pixel size from font size index 5.
     */
    protected void setTitle(String title) {
        if (contentLayout == null) {
            return;
        }

        TextView titleTextView = (TextView) contentLayout.findViewById(
                ViewIds2.popup_main_extra_title);
        titleTextView.setText(title);
        titleTextView.setTypeface(ResourceManager.getFontBold());
        titleTextView.setTextColor(titleColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(5));
    }

    /**
     * Dismisses only when the popup is showing and not already dismissed, so calling it before
     * showPopup or after closing is harmless.
     */
    public void hidePopup() {
        if (dismissed) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns true only when a visible popup was dismissed here, so the caller can fall back to
     * its own back handling otherwise.
     */
    public boolean onBackPressed() {
        boolean handled = false;

        if (dismissed) {
        } else if (!isShowing()) {
        } else {
            dismiss();
            handled = true;
        }

        return handled;
    }

    /**
     * Other views that use this listener are ignored; only the close button dismisses.
     */
    public void onClick(View v) {
        if (v.getId() != ViewIds2.popup_main_extra_close) {
            return;
        }

        dismiss();
    }

    public void onDismiss() {
        // The flag is set again so it holds even for a dismissal that did not go through this
        // class's dismiss.
        dismissed = true;
        onPopupClosed();
    }

    /**
     * Recomputes the full-popup rectangle for the new orientation and applies it to the window's
     * position and size.
     */
    public void resetPopupSize(int orientation) {
        Rect pRect = createPopupRect(orientation == Configuration.ORIENTATION_LANDSCAPE);
        update(pRect.left, pRect.top, pRect.width(), pRect.height());
    }

    public void setIsFullPopup(boolean fullYn) {
        fullPopup = fullYn;
    }

    public void setOption(int option) {
        popupOption = option;
    }

    public void showPopup(View parent) {
        if (dismissed) {
            return;
        }

        if (parent == null) {
            return;
        }

        try {
            // 0x33 is Gravity.TOP | Gravity.LEFT, so the rectangle's left and top act as absolute
            // offsets from the parent window's corner.
            if (fullPopup) {
                WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);

                Rect pRect = createPopupRect(false);
                update(pRect.left, pRect.top, pRect.width(), pRect.height());
                showAtLocation(parent, 0x33, pRect.left, pRect.top);
            } else {
                WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_UNSPECIFIED);

                // Non-full popups allow any orientation and get a fixed scaled size, centred on
                // the parent.
                update(0, 0, AppUtil2.calcResize(473, 1), AppUtil2.calcResize(472, 0));

                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }

            // Skipped when showAtLocation throws, because the exception jumps straight to the
            // catch blocks.
            onPopupShown();

            if (popupOption == -1) {
                MainView.getInstance().sendMessage(61, 0, 0);
            }
        } catch (WindowManager.BadTokenException bte) {
            AppLogger.w("MainPopupBase", "=== showPopup WindowManager.BadTokenException [" + bte + "]");
        } catch (Exception e) {
            AppLogger.w("MainPopupBase", "=== showPopup Exception [" + e + "]");
        }
    }

    /**
     * Only one dialog at a time; the field is cleared on any dismissal of the dialog it holds,
     * including cancel and an outside touch.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            return;
        }

        progressDialog = new ProgressDialog(context, ResourceIds2.TranProgNoMsgDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        // The dialog's content view is replaced only after show, with a spinner-only layout.
        progressDialog.setContentView(LayoutIds.dialog_progress_only);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops the listener of an earlier dialog, dismissed late, from
                // clearing a newer dialog held in the field.
                if (progressDialog == dialog) {
                    progressDialog = null;
                }
            }

        });
    }
}
