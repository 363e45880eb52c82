/*
 * Shows a one-line message strip along the bottom of the screen as a single shared popup that
 * hides itself once no new text has arrived for over a second. Callers get the object through
 * getInstance and then call showMessage or showLoginMessage. The first show builds the layout and
 * starts a Timer; later calls made while the popup is visible only replace the text and refresh
 * lastShownTime. The timer task checks that time off the UI thread and posts hideMessage to the
 * main activity. Every dismissal runs onDismiss, which cancels the timer and clears the singleton,
 * so the next getInstance call builds a new popup.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.mainlib.view.BottomMenuView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 单例消息提示弹窗（PopupWindow），显示超过 1 秒后由定时器自动隐藏。
 */
public class MessagePopup extends PopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener {

    public static final String LOG_TAG = "";

    /**
     * initMessagePopup schedules the timer with literals equal to these two values, not with the
     * constants themselves.
     */
    public static final long CHECK_TIME_DELAY = 1000;
    public static final long CHECK_TIME_INTERVAL = 500;
    private static MessagePopup instance = null;
    private FrameLayout messageLayout = null;
    /**
     * Used only until initMessagePopup replaces it with BottomMenuView.LAYOUT_HEIGHT.
     */
    private int messageHeight = 35;
    private long lastShownTime = 0;
    /**
     * Orientation the popup was last laid out for, so resetPopupSize relays it out only when the
     * orientation actually changes.
     */
    private boolean landscape = false;
    /**
     * Set from isShowing() after each show call and cleared in onDismiss; while it is true, show
     * calls skip the rebuild and only update the text.
     */
    private boolean showing = false;
    private Timer timer = null;
    private ResourceManager resourceManager = null;
    private int textColor = -1;
    private TimerTask hideTask = new TimerTask() {
        @Override
        public void run() {
            // Example: if lastShownTime is 5000 and the task runs at 6000, the difference of 1000
            // is not greater than the delay, so nothing happens; the run at 6500 hides the popup.
            if (SystemClock.uptimeMillis() - lastShownTime > CHECK_TIME_DELAY
                    && ResizeUtil.getMainActivity() != null) {
                // The dismissal is posted through the main activity so it runs on the UI thread; a
                // tick is skipped when no main activity is set.
                ResizeUtil.getMainActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        hideMessage();
                    }
                });
            }
        }
    };

    private MessagePopup(Context context) {
        super(context);
    }

    /**
     * Fills the full width and sits flush with the bottom. Example: with a full height of 800 and
     * messageHeight 35, top is 765 and bottom is 800, while left stays 0.
     */
    private Rect getMessageRect(boolean isLandscape) {
        Rect rect = new Rect(0, 0, 0, 0);
        rect.top = (ResizeUtil.GetPopupFullHeight(isLandscape) - messageHeight);
        rect.right = ResizeUtil.GetHandsetWidth(isLandscape);
        rect.bottom = (rect.top + messageHeight);
        return rect;
    }

    /**
     * With alreadyCreated true, returns the current instance as is, which may be null, and never
     * creates one.
     */
    public static MessagePopup getInstance(Context context, boolean alreadyCreated) {
        if (alreadyCreated) return instance;
        if (instance == null) {
            instance = new MessagePopup(context);
        }
        return instance;
    }

    /**
     * dismiss triggers onDismiss, which tears down the timer and the singleton.
     */
    public void hideMessage() {
        if (showing) {
            dismiss();
        }
    }

    /**
     * Builds the view tree, styles it and starts the auto-hide timer; the show methods call it
     * only when the popup is not already showing.
     */
    public void initMessagePopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        messageLayout = ((FrameLayout) inflater.inflate(
                LayoutIds.popup_main_message, null));

        resourceManager = ResourceManager.getInstance(context);
        context.getResources();

        messageHeight = BottomMenuView.LAYOUT_HEIGHT;

        setFocusable(false);
        textColor = Color.rgb(255, 255, 255);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(messageLayout);
        setAnimationStyle(ResourceIds2.Animation_AlarmPopup);
        setOnDismissListener(this);

        messageLayout.setVisibility(View.VISIBLE);
        // Alpha 204 out of 255 gives a mostly opaque black strip.
        messageLayout.setBackgroundColor(Color.argb(204, 0, 0, 0));

        // Records the orientation at build time so resetPopupSize can detect a later change.
        landscape = ResizeUtil.g_isDisplayLandscape;

        ImageView imageView = (ImageView) messageLayout.findViewById(ViewIds2.popup_main_message_image);
        if (imageView != null) {
            Drawable imageDrawable = ResourceManager.getSingleImage("ss_img_human", true);

            imageView.setBackgroundDrawable(imageDrawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The cast requires the image's parent in the inflated layout to be a LinearLayout;
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageParams.width = ResizeUtil.calcResize(31, 1);
            imageParams.height = ResizeUtil.calcResize(35, 1);
            imageParams.leftMargin = ResizeUtil.calcResize(24, 1);

            imageView.setLayoutParams(imageParams);
        }

        TextView textView = (TextView) messageLayout.findViewById(ViewIds2.popup_main_message_content);
        if (textView != null) {
            textView.setTypeface(ResourceManager.getFontBold());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
            textView.setTextColor(textColor);

            textView.setPadding(ResizeUtil.calcResize(15, 1), 0, 0, 0);
        }

        ImageButton closeButton = (ImageButton) messageLayout.findViewById(ViewIds2.popup_main_message_close);
        if (closeButton != null) {
            Drawable closeDrawable = ResourceManager.getAutoImage("ss_btn_whiteclose", true);

            closeButton.setImageDrawable(closeDrawable);
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeButton.setOnClickListener(this);
            closeButton.setPadding(
                    ResizeUtil.calcHResize(5), ResizeUtil.calcVResize(5),
                    ResizeUtil.calcHResize(5), ResizeUtil.calcVResize(5)
            );

            LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
            closeParams.width = ResizeUtil.calcResize(31, 1);
            closeParams.height = ResizeUtil.calcResize(31, 1);
            closeParams.rightMargin = ResizeUtil.calcResize(23, 1);

            closeButton.setLayoutParams(closeParams);
        }

        // The first check runs one second after the build and then every half second until
        // releaseMessagePopup cancels the timer.
        timer = new Timer();
        timer.schedule(hideTask, 1000L, 500L);
    }

    public void onClick(View view) {
        // Only the close button hides the popup; clicks from other views are ignored.
        if (view.getId() == ViewIds2.popup_main_message_close) {
            hideMessage();
        }
    }

    @Override
    public void onDismiss() {
        showing = false;
        releaseMessagePopup();
    }

    /**
     * After this call the static instance is null, so getInstance with alreadyCreated false
     * creates a new popup with its own task and timer.
     */
    public void releaseMessagePopup() {
        if (messageLayout != null) {
            messageLayout = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        hideTask = null;
        instance = null;
    }

    /**
     * Any orientation other than landscape is treated as portrait, and nothing is done when it
     * matches the landscape flag.
     */
    public void resetPopupSize(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!landscape) {
                Rect rect = getMessageRect(true);
                setWindowLayoutMode(rect.width(), rect.height());
                update(rect.left, rect.top, rect.width(), rect.height());
                landscape = true;
            }
        } else if (landscape) {
            Rect rect = getMessageRect(false);
            setWindowLayoutMode(rect.width(), rect.height());
            update(rect.left, rect.top, rect.width(), rect.height());
            landscape = false;
        }
    }

    /**
     * Uses the same flow as showMessage, but builds the text from the session's user name and last
     * login date and time, and catches only BadTokenException.
     */
    public void showLoginMessage(View anchor) {
        if (!showing) {
            try {
                // A non-Activity context skips the build, which leaves the popup hidden, so the
                // final isShowing check releases it.
                if (anchor.getContext() instanceof Activity) {
                    initMessagePopup(anchor.getContext());

                    Rect rect = getMessageRect(ResizeUtil.g_isDisplayLandscape);
                    setWindowLayoutMode(rect.width(), rect.height());
                    update(rect.left, rect.top, rect.width(), rect.height());
                    // 51 equals Gravity.TOP | Gravity.LEFT, so rect.left and rect.top are offsets
                    // from the top-left of the window.
                    showAtLocation(anchor, 51, rect.left, rect.top);
                }
            } catch (WindowManager.BadTokenException e) {
                AppLogger.warn(LOG_TAG, "=== showMessage WindowManager.BadTokenException ["
                        + e + "]");
            }
        }

        if (messageLayout != null) {
            TextView textView = (TextView) messageLayout.findViewById(ViewIds2.popup_main_message_content);
            if (textView != null) {
                // This local variable hides the static singleton field inside this block.
                NetConstants instance = SessionInfo2.getInstance();

                String messageText = String.format(
                        "",
                        instance.m_strUserName,
                        DateFormatUtils.getDateText(instance.m_strRecentLoginDate),
                        DateFormatUtils.getTimeText(instance.m_strRecentLoginTime)
                );

                int color = ResourceManager.getColor(22);
                SpannableString spannable = new SpannableString(messageText);
                // Colors the first m_strUserName.length() + 1 characters of the formatted text
                // with palette color 22.
                spannable.setSpan(new ForegroundColorSpan(color), 0, instance.m_strUserName.length() + 1, 0);

                textView.setText(spannable);
            }
        }

        // Updated even when the popup was already showing, which restarts the one-second wait
        // before the auto-hide.
        lastShownTime = SystemClock.uptimeMillis();

        // If the popup never actually appeared, it is released at once so the next call starts
        // from a clean state.
        showing = isShowing();
        if (!showing) releaseMessagePopup();
    }

    /**
     * Shows the given text. If the popup is not yet showing, it is first built and placed. Any
     * exception during setup is logged rather than thrown.
     */
    public void showMessage(View anchor, String message) {
        if (!showing) {
            try {
                if (anchor.getContext() instanceof Activity) {
                    initMessagePopup(anchor.getContext());

                    Rect rect = getMessageRect(ResizeUtil.g_isDisplayLandscape);
                    setWindowLayoutMode(rect.width(), rect.height());
                    update(rect.left, rect.top, rect.width(), rect.height());
                    showAtLocation(anchor, 51, rect.left, rect.top);
                }
            } catch (WindowManager.BadTokenException e) {
                AppLogger.warn(LOG_TAG, "=== showMessage WindowManager.BadTokenException [" + e + "]");

            } catch (Exception e) {
                AppLogger.warn(LOG_TAG, "=== showMessage Exception [" + e + "]");
            }
        }
        if (messageLayout != null) {
            TextView textView = (TextView) messageLayout.findViewById(ViewIds2.popup_main_message_content);
            if (textView != null) {
                textView.setText(message);
            }

            // Unlike showLoginMessage, the timestamp is refreshed only when a layout exists.
            lastShownTime = SystemClock.uptimeMillis();
        }

        showing = isShowing();
        if (!showing) releaseMessagePopup();
    }
}
