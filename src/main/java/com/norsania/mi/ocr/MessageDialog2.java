/*
 * Message dialog built from a layout resource looked up by name at runtime, with a title, a
 * message and up to three buttons. The constructor inflates the layout, sizes the window and its
 * title, content and button areas, then styles the buttons, switching to alternate backgrounds
 * when ViewUtils.isTX is set. Callers then set the title and message and choose buttons:
 * setYesButton and setNoButton hide the single OK button, while setOkButton hides both yes and no.
 * Every button click goes through onClick, which calls the stored listener or, if none was given,
 * dismisses the dialog.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Suppresses lint's API-level check for calls such as View.setBackground, which needs API 16.
 */
@SuppressLint("NewApi")
public class MessageDialog2 extends Dialog implements View.OnClickListener {

    private final int defaultWidth = (int) ViewUtils.getPixel(280);
    private final int defaultHeight = (int) ViewUtils.getPixel(230);
    private LinearLayout layout;
    private TextView titleView;
    private TextView messageView;
    private Button yesButton;
    /**
     * Resource ids resolved by name in initViews and compared with the clicked view's id in
     * onClick.
     */
    private int yesButtonId;
    private Button noButton;
    private int noButtonId;
    private Button okButton;
    private int okButtonId;

    //layout use
    private final float cornerRadius = 3f;
    private final float shadowRadius = 3f;
    private final float strokeRadius = 3f;
    private final int lightBgColor = Color.parseColor("#f3f3f3");
    private final int titleColor = Color.parseColor("#444444");
    private final int titleBgColor = Color.parseColor("#000000");
    private final int messageBgColor = Color.parseColor("#000000");
    private final int titleSize = 16;
    private final int messageColor = Color.parseColor("#ffffff");
    private final int messageBorderColor = Color.parseColor("#000000");
    private final int messageSize = 12;
    private final int buttonTextColor = Color.parseColor("#444444");
    private final int yesTextColor = Color.parseColor("#ffffff");
    private final int noTextColor = Color.parseColor("#ffffff");
    private final int okTextColor = Color.parseColor("#ffffff");
    private final int okBgColor = Color.parseColor("#000000");
    private final int buttonTextSize = 13;
    private final int buttonStrokeWidth = 3;
    private final int yesBgStrokeColor = Color.parseColor("#404040");
    private final int noBgStrokeColor = Color.parseColor("#404040");
    private final int dividerColor = Color.parseColor("#ffffff");
    private final int buttonSize = 13;
    private final int buttonRadius = 3;
    private final int okActiveColor = Color.parseColor("#ffaa1a");
    private final int txOkColor = Color.parseColor("#84C13D");
    private final int txTextColor = Color.parseColor("#ffffff");
    private final int tpadding = 13;
    private final int bottomPadding = 5;

    private Context context;

    public MessageDialog2(Context context)
    {
        // The theme and every view are looked up with getIdentifier by name in the app package, so
        // those resources must exist there; getIdentifier returns 0 for an unknown name.
        super(context, context.getResources().getIdentifier("alert_layout", "style", context.getPackageName()));
        this.context = context;
        // Must run in the constructor, because every public setter dereferences the views that
        // initViews finds.
        initViews(context);
    }

    private void initViews(Context context){
        // Inflated with no parent, so the root's XML layout params are not applied; the window and
        // child sizes are set in code below.
        layout = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(this.context.getResources()
                        .getIdentifier("dr_alert_dialog", "layout", this.context.getPackageName()), null);
        setContentView(layout);

        // Sizes the window from the display of ViewUtils.getActivity() rather than the passed
        // context: screen width minus ViewUtils.getPixel(30), with a fixed height of
        // getPixel(220).
        Display display = ViewUtils.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = size.x - (int)ViewUtils.getPixel(30);
        params.height = (int)ViewUtils.getPixel(220);

        getWindow().setAttributes(params);

        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };

        RelativeLayout rl = (RelativeLayout) layout
                .findViewById(context.getResources().getIdentifier("rl_title_bar", "id", context.getPackageName()));
        // The title bar gets a height of 58 units converted through calcFloatResize.
        LinearLayout.LayoutParams arl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)ViewUtils.calcFloatResize(58, 0, 0));
        rl.setLayoutParams(arl);

        titleView = (TextView) layout
                .findViewById(this.context.getResources()
                        .getIdentifier("alert_title", "id", this.context.getPackageName()));
        ViewUtils.setTextSize(titleView, 19);

        LinearLayout ll = (LinearLayout) layout
                .findViewById(this.context.getResources()
                        .getIdentifier("ll_content", "id", this.context.getPackageName()));
        // Content height is what is left of the window after the two bars: getPixel(220) minus
        // getPixel_H(74) and getPixel_H(58), the same 220, 74 and 58 figures used for the window,
        // the button bar and the title bar.
        LinearLayout.LayoutParams all = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(ViewUtils.getPixel(220) - (ViewUtils.getPixel_H(74) + ViewUtils.getPixel_H(58))));
        ll.setLayoutParams(all);
        messageView = (TextView) layout
                .findViewById(this.context.getResources()
                        .getIdentifier("alert_message", "id", this.context.getPackageName()));
        ViewUtils.setTextSize(messageView, 19);

        LinearLayout lyt = (LinearLayout) layout
                .findViewById(this.context.getResources()
                        .getIdentifier("bottom_bg", "id", this.context.getPackageName()));
        // Button bar height of 74, matching the 74 subtracted from the content height above.
        ViewUtils.setLayout_UI(lyt,LinearLayout.LayoutParams.MATCH_PARENT,74);

        // All three buttons receive identical sizing; which ones are visible is decided later by
        // the setters.
        noButtonId = this.context.getResources()
                .getIdentifier("alert_btn_no", "id", this.context.getPackageName());
        noButton = (Button) layout
                .findViewById(noButtonId);
        ViewUtils.setButton_UI(noButton,LinearLayout.LayoutParams.MATCH_PARENT,74,4);

        yesButtonId = this.context.getResources()
                .getIdentifier("alert_btn_yes", "id", this.context.getPackageName());
        yesButton = (Button) layout
                .findViewById(yesButtonId);
        ViewUtils.setButton_UI(yesButton,LinearLayout.LayoutParams.MATCH_PARENT,74,4);

        okButtonId = this.context.getResources()
                .getIdentifier("alert_btn_ok", "id", this.context.getPackageName());
        okButton = (Button) layout
                .findViewById(okButtonId);
        ViewUtils.setButton_UI(okButton,LinearLayout.LayoutParams.MATCH_PARENT,74,4);

        // Rounded only at the bottom: setCornerRadii takes x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so the zeros square the top corners and the last four
        // entries round the bottom two by getPixel(5).
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        float[] radii = {0f, 0f, 0f, 0f, ViewUtils.getPixel(5), ViewUtils.getPixel(5), ViewUtils.getPixel(5), ViewUtils.getPixel(5)};
        shape.setCornerRadii(radii);
        // okActiveColor by default, replaced by txOkColor when ViewUtils.isTX is set.
        shape.setColor(okActiveColor);

        if (ViewUtils.isTX) {
            shape.setColor(txOkColor);
        }

        // The shape replaces only the OK button's background; yes and no keep their layout
        // backgrounds unless isTX swaps in the named drawables.
        okButton.setBackground(shape);

        if (ViewUtils.isTX) {

            noButton.setBackgroundResource(context.getResources().getIdentifier("btn_gray2_rounded_left", "drawable", context.getPackageName()));
            yesButton.setBackgroundResource(context.getResources().getIdentifier("btn_green_rounded_right", "drawable", context.getPackageName()));
        }

        // Runs after every view above is configured and applies the font across the whole inflated
        // layout.
        ViewUtils.setGlobalFont(layout);
    }

    /**
     * Dispatches by comparing the clicked id with the three stored ids: yes reports
     * BUTTON_POSITIVE, no reports BUTTON_NEGATIVE and OK reports BUTTON_NEUTRAL. A listener that
     * is set replaces the default dismiss, so it must dismiss the dialog itself if it wants the
     * dialog closed.
     */
    @Override
    public void onClick(View v) {
        // The outer if has no braces, but the else-if chain still binds to it, so the three id
        // checks are mutually exclusive.
        if (v.getId() == yesButtonId)
            if (yesListener != null) {
                yesListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        else if (v.getId() == noButtonId) {
            if (noListener != null) {
                noListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        } else if (v.getId() == okButtonId) {
            if (okListener != null) {
                okListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            } else {
                dismiss();
            }
        }
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * Null means the matching button simply dismisses the dialog when clicked.
     */
    private DialogInterface.OnClickListener yesListener = null;

    /**
     * Shows the no button and hides OK. A button's clicks reach onClick only after its setter has
     * run, because the setter is where this dialog becomes its click listener.
     */
    public void setNoButton(String text, DialogInterface.OnClickListener listener) {
        noButton.setText(text);
        noButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        this.noListener = listener;
        noButton.setOnClickListener(this);
    }

    private DialogInterface.OnClickListener noListener = null;

    /**
     * Hides yes and no; order matters, because a later setYesButton or setNoButton hides OK again.
     */
    public void setOkButton(String text, DialogInterface.OnClickListener listener) {
        okButton.setText(text);
        okButton.setVisibility(View.VISIBLE);
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
        this.okListener = listener;
        okButton.setOnClickListener(this);
    }

    private DialogInterface.OnClickListener okListener = null;

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String parameter, so a String argument
     * resolves here and sets the layout's own title view.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null listener is accepted; clicking yes then just dismisses the dialog.
     */
    public void setYesButton(String text,
                             DialogInterface.OnClickListener listener) {
        yesButton.setText(text);
        yesButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        this.yesListener = listener;
        yesButton.setOnClickListener(this);
    }
}
