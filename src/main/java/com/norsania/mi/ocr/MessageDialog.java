/*
 * Shows a message dialog built from one inflated layout with an optional caption, a text or custom
 * content area, and up to three buttons: yes, no and ok. The constructor sets defaults and
 * initLayout sizes and styles the views once; the setters then fill title, message and buttons,
 * and show spreads the visible buttons evenly before displaying. Clicks go through onClick to the
 * matching stored listener or close the dialog, and cancel and dismiss events are forwarded to
 * listeners the caller set. On dismiss the listeners and the root view are released, so the
 * instance cannot be configured or shown again after it closes.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageDialog extends BaseDialog
        implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private final int bodyTextColor;
    private final int buttonTextColor;
    private int captionColor;
    private final int contentTextColor;
    private final int buttonColor;
    private final int captionTextColor;
    /**
     * Button height in px; initLayout replaces the constructor value with a scaled one, and show
     * reuses it for every button's layout params.
     */
    public int m_nButtonHeight;
    private int buttonGap;
    /**
     * Caller-supplied click handlers; when one is null, clicking its button simply dismisses the
     * dialog.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    /**
     * Caller-supplied cancel and dismiss handlers; the base dialog itself always reports to this
     * instance, which forwards to these.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean hasTitle;
    private boolean hasButtons;
    private boolean frameXButtonVisible;
    /**
     * Root of the inflated layout; every setter and show look their views up here, and it is set
     * to null on dismiss.
     */
    private FrameLayout contentView;
    /**
     * Flag only the caller sets and reads through the accessors; the dialog never changes it after
     * construction.
     */
    private boolean clickedButton;
    private final int captionFontSize;
    private final int contentFontSize;
    private final int buttonFontSize;
    /**
     * Caller-supplied tag returned by getKey; the dialog does not use it itself.
     */
    private String key;

    public MessageDialog(Context context) {
        super(context, ResourceIds.Theme_CustomMessageDialog);
        this.positiveListener = null;
        this.negativeListener = null;
        this.neutralListener = null;
        this.cancelListener = null;
        this.dismissListener = null;
        this.hasTitle = false;
        this.hasButtons = false;
        this.frameXButtonVisible = true;
        this.contentView = null;
        this.clickedButton = false;
        this.captionFontSize = 4;
        this.contentFontSize = 0;
        this.buttonFontSize = 4;
        this.bodyTextColor = Color.BLACK;
        this.buttonTextColor = Color.BLACK;
        this.captionColor = Color.WHITE;
        this.contentTextColor = Color.BLACK;
        this.buttonColor = Color.WHITE;
        this.captionTextColor = Color.BLACK;
        this.m_nButtonHeight = 45;
        this.buttonGap = 10;
        // initLayout runs last and replaces captionColor, m_nButtonHeight and buttonGap with its
        // own values.
        this.initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are not applied; the
        // setContentView call below attaches it.
        this.contentView = (FrameLayout) inflater.inflate(LayoutIds.dialog_message_normal, null);
        // super is needed because this class redefines setContentView(View) to insert into the
        // content frame instead of replacing the root.
        super.setContentView(this.contentView);
        Typeface font = ResourceManager.getFont();
        this.captionColor = Color.WHITE;
        // Scaled once here and reused for the yes, no and ok buttons and again in show.
        this.m_nButtonHeight = AppUtil2.calcResize(75, 1);
        this.buttonGap = 0;
        // The casts assume the layout defines these ids with these view types; a missing body,
        // caption, title, line or content view would throw on the next call.
        LinearLayout content = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_body);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout caption = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_caption);
        caption.setBackgroundColor(this.captionColor);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(72, 0));
        caption.setLayoutParams(captionParams);
        TextView title = (TextView) this.contentView.findViewById(ViewIds.dialog_message_caption_title);
        title.setTypeface(font);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
        View line = this.contentView.findViewById(ViewIds.dialog_message_caption_line);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayInfo.LINE_WIDTH);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.rgb(224, 224, 224));
        LinearLayout client = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_client);
        // The client container is treated as optional and null-checked, unlike the views above.
        if (client != null) {
            client.setMinimumWidth(AppUtil2.calcResize(405, 1));
        }
        FrameLayout contentFrame = (FrameLayout) this.contentView.findViewById(ViewIds.dialog_message_content);
        int padding = AppUtil2.calcHResize(35);
        contentFrame.setPadding(padding, padding, padding, padding);
        TextView message = (TextView) this.contentView.findViewById(ViewIds.dialog_message_content_text);
        message.setTypeface(font);
        message.setTextColor(Color.BLACK);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
        message.setGravity(Gravity.LEFT);
        // No extra spacing, line height multiplied by 1.2.
        message.setLineSpacing(0, 1.2f);
        Button yes = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_yes);
        // Each button is optional; yes and ok share colour slot 59 with white text, while no uses
        // slot 60 with black text.
        if (yes != null) {
            yes.setBackgroundColor(ResourceManager.getColor(59));
            yes.setTypeface(font);
            yes.setTextColor(Color.WHITE);
            yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
            LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.m_nButtonHeight);
            yes.setLayoutParams(yesParams);
            // Padding is removed so the scaled height alone sets the button size.
            yes.setPadding(0, 0, 0, 0);
        }
        Button no = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_no);
        if (no != null) {
            no.setBackgroundColor(ResourceManager.getColor(60));
            no.setTypeface(font);
            no.setTextColor(Color.BLACK);
            no.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
            LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.m_nButtonHeight);
            no.setLayoutParams(noParams);
            no.setPadding(0, 0, 0, 0);
        }
        Button ok = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_ok);
        if (ok != null) {
            ok.setBackgroundColor(ResourceManager.getColor(59));
            ok.setTypeface(font);
            ok.setTextColor(Color.WHITE);
            ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.m_nButtonHeight);
            ok.setLayoutParams(okParams);
            ok.setPadding(0, 0, 0, 0);
        }
        // Registers this instance with the base class directly, because the overridden
        // setOnDismissListener and setOnCancelListener below only store the caller's listener;
        // this is the only hook to the real events.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
    }

    /**
     * Called from onDismiss; after it runs, any setter or show would hit the null contentView.
     */
    private void releaseDialog() {
        this.positiveListener = null;
        this.negativeListener = null;
        this.neutralListener = null;
        this.cancelListener = null;
        this.dismissListener = null;
        this.contentView = null;
    }

    /**
     * Convenience alert with a title, a message and a single positive button that just closes the
     * dialog.
     */
    public static void showConfirmAlert(Context context, String title, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean getClickedButton() {
        return this.clickedButton;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Android follows a cancel with a dismiss, so onDismiss still runs and releases the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    /**
     * Maps the clicked view id to its role: yes to BUTTON_POSITIVE, no to BUTTON_NEGATIVE, ok to
     * BUTTON_NEUTRAL. With a listener set, the listener decides whether to close the dialog;
     * otherwise the dialog closes itself. Other ids are ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.dialog_message_button_yes) {
            if (this.positiveListener != null) {
                this.positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                this.dismiss();
            }
        } else if (id == ViewIds.dialog_message_button_no) {
            if (this.negativeListener != null) {
                this.negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                this.dismiss();
            }
        } else if (id == ViewIds.dialog_message_button_ok) {
            if (this.neutralListener != null) {
                this.neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            } else {
                this.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs before release, so it can still reach the dialog's views.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        this.releaseDialog();
    }

    /**
     * Reattaches the same root view with fixed width and height in px; valid only before dismiss.
     */
    public void resetContentView(int width, int height) {
        super.setContentView(this.contentView, new FrameLayout.LayoutParams(width, height));
    }

    public void setClickedButton(boolean clickedButton) {
        this.clickedButton = clickedButton;
    }

    /**
     * minWidth goes through the same calcResize scaling as the default 405 applied in initLayout.
     */
    public void setContentMinimumWidth(int minWidth) {
        LinearLayout client = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_client);
        if (client != null) {
            client.setMinimumWidth(AppUtil2.calcResize(minWidth, 1));
        }
    }

    /**
     * Padding is applied as given, without scaling, and only when the layout has the alternate
     * frame.
     */
    public void setContentPaddingNoScroll(int left, int top, int right, int bottom) {
        FrameLayout noScroll = (FrameLayout) this.contentView.findViewById(ViewIds.dialog_message_content_noscroll);
        if (noScroll != null) {
            noScroll.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Hides the text message and inserts the given view at index 0 of the content frame; each call
     * adds another view rather than replacing the last one.
     */
    public void setContentView(View contentView) {
        TextView message = (TextView) this.contentView.findViewById(ViewIds.dialog_message_content_text);
        message.setText("");
        message.setVisibility(View.GONE);
        FrameLayout contentFrame = (FrameLayout) this.contentView.findViewById(ViewIds.dialog_message_content);
        contentFrame.addView(contentView, 0);
    }

    /**
     * Hides the whole normal content frame, text message included, and shows the alternate frame
     * holding the view at index 0.
     */
    public void setContentViewNoScroll(View contentView) {
        FrameLayout contentFrame = (FrameLayout) this.contentView.findViewById(ViewIds.dialog_message_content);
        contentFrame.setVisibility(View.GONE);
        FrameLayout noScroll = (FrameLayout) this.contentView.findViewById(ViewIds.dialog_message_content_noscroll);
        noScroll.addView(contentView, 0);
        noScroll.setVisibility(View.VISIBLE);
    }

    public void setFrameXButtonVisible(boolean show) {
        this.frameXButtonVisible = show;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(CharSequence message) {
        TextView textView = (TextView) this.contentView.findViewById(ViewIds.dialog_message_content_text);
        textView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        TextView textView = (TextView) this.contentView.findViewById(ViewIds.dialog_message_content_text);
        textView.setGravity(gravity);
    }

    /**
     * fontSizeType is a ResourceManager size slot, as with 0 for the default message and 4 for
     * title and buttons.
     */
    public void setMessageTextSize(int fontSizeType) {
        TextView textView = (TextView) this.contentView.findViewById(ViewIds.dialog_message_content_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(fontSizeType));
    }

    /**
     * Null or empty text hides the button and clears its listener but leaves the button bar as it
     * was. Otherwise the bar and button are shown, the text gets one space on each side, and
     * clicks are routed through onClick; a null listener here means a click just dismisses.
     */
    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        LinearLayout buttons = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_buttons);
        Button no = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_no);
        if (no == null) {
            return;
        }
        if (text == null || text.equals("")) {
            no.setVisibility(View.GONE);
            this.negativeListener = null;
            return;
        }
        if (buttons != null) {
            buttons.setVisibility(View.VISIBLE);
        }
        no.setVisibility(View.VISIBLE);
        no.setText(' ' + text + ' ');
        no.setOnClickListener(this);
        this.negativeListener = listener;
        this.hasButtons = true;
    }

    /**
     * Same rules as setNegativeButton, for the ok button and BUTTON_NEUTRAL.
     */
    public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        LinearLayout buttons = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_buttons);
        Button ok = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_ok);
        if (ok == null) {
            return;
        }
        if (text == null || text.equals("")) {
            ok.setVisibility(View.GONE);
            this.neutralListener = null;
            return;
        }
        if (buttons != null) {
            buttons.setVisibility(View.VISIBLE);
        }
        ok.setVisibility(View.VISIBLE);
        ok.setText(' ' + text + ' ');
        ok.setOnClickListener(this);
        this.neutralListener = listener;
        this.hasButtons = true;
    }

    /**
     * Only stores the listener; the base dialog keeps reporting to this instance, which forwards
     * through onCancel.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Only stores the listener; onDismiss forwards to it before releasing the dialog.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Same rules as setNegativeButton, for the yes button and BUTTON_POSITIVE.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        LinearLayout buttons = (LinearLayout) this.contentView.findViewById(ViewIds.dialog_message_buttons);
        Button yes = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_yes);
        if (yes == null) {
            return;
        }
        if (text == null || text.equals("")) {
            yes.setVisibility(View.GONE);
            this.positiveListener = null;
            return;
        }
        if (buttons != null) {
            buttons.setVisibility(View.VISIBLE);
        }
        yes.setVisibility(View.VISIBLE);
        yes.setText(' ' + text + ' ');
        yes.setOnClickListener(this);
        this.positiveListener = listener;
        this.hasButtons = true;
    }

    /**
     * Disabling both blocks clicks and fades the background to alpha 100 of 255; enabling restores
     * full opacity.
     */
    public void setPositiveButtonEnable(boolean flag) {
        Button yes = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_yes);
        if (yes == null) {
            return;
        }
        yes.setClickable(flag);
        yes.setEnabled(flag);
        yes.getBackground().setAlpha(flag ? 255 : 100);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the whole caption bar instead of showing an empty one.
        if (title != null && !title.equals("")) {
            this.hasTitle = true;
            this.contentView.findViewById(ViewIds.dialog_message_caption).setVisibility(View.VISIBLE);
            TextView titleText = (TextView) this.contentView.findViewById(ViewIds.dialog_message_caption_title);
            titleText.setText(title);
        } else {
            this.hasTitle = false;
            this.contentView.findViewById(ViewIds.dialog_message_caption).setVisibility(View.GONE);
        }
    }

    public void show() {
        // No null checks here: all three buttons must exist in the layout, unlike in the setters.
        Button no = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_no);
        Button yes = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_yes);
        Button ok = (Button) this.contentView.findViewById(ViewIds.dialog_message_button_ok);
        // Visible buttons are collected in no, yes, ok order, which is their order in this list.
        ArrayList buttons = new ArrayList();
        if (no.getVisibility() == View.VISIBLE) {
            buttons.add(no);
        }
        if (yes.getVisibility() == View.VISIBLE) {
            buttons.add(yes);
        }
        if (ok.getVisibility() == View.VISIBLE) {
            buttons.add(ok);
        }
        if (buttons.size() > 0) {
            // Every visible button gets the same weight, so the row is split evenly; integer
            // division (100 / 3 = 33) does not matter because only the ratio between weights
            // counts.
            Float weight = (float) (100 / buttons.size());
            for (int i = 0; i < buttons.size(); ++i) {
                Button btn = (Button) buttons.get(i);
                LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, m_nButtonHeight, weight);
                params.setMargins(0, 0, 0, 0);
                btn.setLayoutParams(params);
            }
        }
        // Show failures are logged instead of thrown; BadTokenException is what Android raises
        // when the window token is no longer valid, such as for a finished activity, and the
        // dialog then simply does not appear.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            AppLogger.warn("MessageDialog", "=== BadTokenException [" + e + "]");
        } catch (Exception e) {
            AppLogger.warn("MessageDialog", "=== Exception [" + e + "]");
        }
    }
}
