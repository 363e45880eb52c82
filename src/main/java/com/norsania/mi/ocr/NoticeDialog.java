/*
 * Builds a full-screen, non-cancelable notice from one of four preset modes, each supplying a
 * title, a message, two button labels and two image names. The constructors lay out the views
 * through initView and buildViews and fill the texts with changeText and changeButtonText. They
 * then call setOnClickListener with no listener, so the buttons fall back to actions chosen by the
 * mode: restarting, terminating, or sending the user to login. Callers may replace those handlers
 * later, and an empty label collapses its button to zero height.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.mainlib.WMSmartBaseActivity;

public class NoticeDialog extends Dialog {
    /**
     * These view references are created in buildViews and stay null until then, which is why each
     * public setter checks them.
     */
    LinearLayout contentLayout;
    AppCompatTextView titleText;
    AppCompatTextView messageText;
    LinearLayout buttonLayout;
    Button confirmButton;
    Button cancelButton;

    /**
     * Each constant holds display strings and two image names, and SystemUtil.isTx() picks which
     * image is used. An empty confirmText or cancelText hides that button, so every preset hides
     * cancel and LOGOUT hides both buttons.
     */
    public enum DialogMode {
        RECONNECT(  "다시 접속 후 만나요",
                "안전한 앱 사용을 위해",
                "다시 접속하기",
                "",
                "nds_illust07",
                "nds_illust07"),
        RECONNECT_TERMINATE("다시 접속 후 만나요",
                "최신 종목 정보를 가져오고 있어요",
                "다시 접속하기",
                "",
                "nds_illust07",
                "nds_illust07"),

        LOGOUT("로그인 후 다시 만나요",
                "안전한 앱 사용을 위해 로그아웃 할게요",
                "",
                "",
                "ss_img_com_nm_logout",
                "ss_img_com_qv_logout"),

        FORCE_TERMINATE("다시 접속 후 만나요",
                "변경사항을 적용하기 위해 앱을 종료할게요",
                "다시 접속하기",
                "",
                "ss_img_com_nm_illust44",
                "ss_img_com_qv_illust19");


        String title = "";
        String message = "";
        String confirmText = "";
        String cancelText = "";
        String textImageName = "";
        String qvImageName = "";

        DialogMode(String title, String message, String confirmText, String cancelText, String textImageName, String qvImageName) {
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.textImageName = textImageName;
            this.qvImageName = qvImageName;
        }
    }

    /**
     * Overwritten in initView and read at click time by the default button handlers in
     * setOnClickListener.
     */
    private DialogMode mode = DialogMode.RECONNECT;

    public NoticeDialog(Context context)
    {
        super(context, ResourceIds2.Activity_Transparent);
        // This uses RECONNECT_TERMINATE, not the field's initial RECONNECT, and the null listener
        // below installs the mode-driven default actions.
        initView(DialogMode.RECONNECT_TERMINATE);
        setOnClickListener(-1, -1, null);
    }

    public NoticeDialog(Context context, DialogMode mode)
    {
        super(context, ResourceIds2.Activity_Transparent);
        initView(mode);
        setOnClickListener(-1, -1, null);
    }

    /**
     * One adapter is reused for both buttons, so setShape reconfigures it before each applyShape.
     * As an instance initializer it runs before the constructor body, so it already exists when
     * initView reaches applyButtonShape.
     */
    ShapeAdapter shapeAdapter = new ShapeAdapter();
    private void applyButtonShape(View addView, int bgColor, int ltRadius, int rtRadius, int radius) {
        if (shapeAdapter != null) {
            // ltRadius is passed unscaled while the other two radii go through calcVResize; with
            // the call sites' 0, 0, 10 only the last radius is nonzero.
            shapeAdapter.setShape(0, bgColor, ltRadius, AppUtil2.calcVResize(rtRadius), AppUtil2.calcVResize(radius), 15);
            shapeAdapter.calcPressShape();

            if (addView != null) {
                shapeAdapter.applyShape(addView);
            }
        }
    }

    private void initView(DialogMode mode)
    {
        this.mode = mode;

        // Back key and outside touches do not cancel the dialog, so the OnCancelListener set in
        // setOnClickListener runs only when cancel() is called.
        setCancelable(false);

        FrameLayout dialogLayout = new FrameLayout(getContext());
        dialogLayout.setBackgroundColor(ResourceManager.getColor(28));
        setContentView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only above API 34 is the decor view padded by the system bar insets, keeping content out
        // from under them; the insets are returned unconsumed.
        if (Build.VERSION.SDK_INT > 34 && getWindow() != null && getWindow().getDecorView() != null) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return windowInsets;
            });
        }

        // buildViews already binds the mode's image and texts, and applyModeTexts then applies the
        // same texts once more.
        buildViews(dialogLayout, mode);

        applyModeTexts(mode);
    }

    private void applyModeTexts(DialogMode mode) {
        if (mode != null) {
            changeText(mode.title, mode.message);
            changeButtonText(mode.confirmText, mode.cancelText);
        }
    }

    private void buildViews(FrameLayout dialogLayout, DialogMode mode) {
        if (dialogLayout != null) {

            contentLayout = new LinearLayout(getContext());
            buttonLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);

            titleText = CommonLayout.makeTextView(getContext(), false, false, 17 + 2, 4, 17);
            messageText = CommonLayout.makeTextView(getContext(), false, false, 3, 13, 17);

            // This name always comes from RECONNECT_TERMINATE; the image stays on screen only when
            // mode is null, because the bind step below replaces it otherwise.
            final String picRes = SystemUtil.isTx() ? DialogMode.RECONNECT_TERMINATE.textImageName : DialogMode.RECONNECT_TERMINATE.qvImageName;
            ImageView picImageView = CommonLayout.makeImageView(getContext(), picRes);

            confirmButton = new Button(getContext());
            confirmButton.setIncludeFontPadding(false);
            confirmButton.setPadding(0, 0, 0, 0);
            applyButtonShape(confirmButton, ResourceManager.getColor(22), 0, 0, 10);
            CommonLayout.setTextStyle(confirmButton, false, false, 5, ResourceManager.getColor(63), 17);

            cancelButton = new Button(getContext());
            cancelButton.setIncludeFontPadding(false);
            cancelButton.setPadding(0, 0, 0, 0);
            applyButtonShape(cancelButton, ResourceManager.getColor(60), 0, 0, 10);
            CommonLayout.setTextStyle(cancelButton, false, false, 5, ResourceManager.getColor(4), 17);

            // Message is added before title, so in the vertical layout the message sits above the
            // title, and confirm sits above cancel.
            contentLayout.addView(messageText);
            contentLayout.addView(titleText);
            buttonLayout.addView(confirmButton);
            buttonLayout.addView(cancelButton);
            // Later FrameLayout children draw on top, so the image and the buttons overlay the
            // content layout wherever they meet.
            dialogLayout.addView(contentLayout);
            dialogLayout.addView(picImageView);
            dialogLayout.addView(buttonLayout);

            // -1 and -2 match MATCH_PARENT and WRAP_CONTENT, and offsets are design units scaled
            // by calcHResize or calcVResize. For example, the image is 313 by 313 units with a
            // 300-unit vertical offset, and the buttons are pinned bottom-center with 54-unit side
            // margins.
            CommonLayout.setLayoutParams(contentLayout, -1, -2, AppUtil2.calcHResize(80 - 35), AppUtil2.calcVResize(120), AppUtil2.calcHResize(80 - 35), 0, 1);
            CommonLayout.setLayoutParams(picImageView, AppUtil2.calcHResize(180 + 53 + 80), AppUtil2.calcVResize(180 + 53 + 80), 0, AppUtil2.calcVResize(300), 0, 0, 1);
            CommonLayout.setLayoutParams(buttonLayout, -1, -2, AppUtil2.calcHResize(40 + 14), 0, AppUtil2.calcHResize(40 + 14), 0, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            //resource bind
            if (mode != null) {
                picImageView.setImageDrawable(ResourceManager.getSingleImage(SystemUtil.isTx() ? mode.textImageName : mode.qvImageName));
                changeText(mode.title, mode.message);
                changeButtonText(mode.confirmText, mode.cancelText);
            }
        }
    }

    /**
     * An empty label gives its button zero height. Confirm's bottom offset is 14, plus 88 when
     * cancel is empty, so it is 102 for every preset mode. With both labels set, confirm's offset
     * is 14 and cancel is 75 tall with an offset of 62.
     */
    public void changeButtonText(String confirmText, String cancelText) {
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
            CommonLayout.setLayoutParams(confirmButton, -1, AppUtil2.calcVResize(TextUtils.isEmpty(confirmText) ? 0 : 75)
                    , 0, 0, 0, AppUtil2.calcVResize(14 + 88 * (TextUtils.isEmpty(cancelText) ? 1 : 0)), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        if (cancelButton != null) {
            cancelButton.setText(cancelText);
            CommonLayout.setLayoutParams(cancelButton, -1, AppUtil2.calcVResize(TextUtils.isEmpty(cancelText) ? 0 : 75)
                    , 0, 0, 0, AppUtil2.calcVResize(TextUtils.isEmpty(cancelText) ? 0 : 62), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
    }

    /**
     * Sets both strings and resets their layout; the title gets a 21-unit vertical offset and the
     * message none.
     */
    public void changeText(String title, String message) {
        if (titleText != null) {
            titleText.setText(title);
            CommonLayout.setLayoutParams(titleText, -2, -2, 0, AppUtil2.calcVResize(21), 0, 0, 1);
        }

        if (messageText != null) {
            messageText.setText(message);
            CommonLayout.setLayoutParams(messageText, -2, -2, 0, 0, 0, 0, 1);
        }
    }

    /**
     * Replaces confirm's current handler, including the default from setOnClickListener. A null
     * listener is ignored and the previous handler stays, and which is forwarded unchanged as the
     * listener's second argument.
     */
    public void setConfirmClickListener(final int which, final OnClickListener clickListener) {
        if (clickListener != null && confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(NoticeDialog.this, which);
                    }
                }
            });
        }
    }

    /**
     * Works like setConfirmClickListener, but for the cancel button.
     */
    public void setTermiateClickListener(final int which, final OnClickListener clickListener) {
        if (clickListener != null && cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(NoticeDialog.this, which);
                    }
                }
            });
        }
    }

    /**
     * Installs all three handlers at once. With a listener, confirm reports confirmWhich, and both
     * the cancel button and cancel() report cancelWhich. With null, cancel() does nothing and the
     * buttons act on the mode as it is at click time. The default actions here never call dismiss.
     */
    public void setOnClickListener(final int confirmWhich, final int cancelWhich, final OnClickListener clickListener) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onClick(NoticeDialog.this, cancelWhich);
                }
            }
        });

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up at click time; if none is available, the default
                    // action does nothing.
                    WMSmartBaseActivity mainActivity = WMSmartBaseActivity.getInstance();
                    if (clickListener != null) {
                        clickListener.onClick(NoticeDialog.this, confirmWhich);
                    } else {
                        // RECONNECT, RECONNECT_TERMINATE and FORCE_TERMINATE restart the app,
                        // while LOGOUT closes all sub views before starting login.
                        switch (mode) {
                            case RECONNECT:
                            case RECONNECT_TERMINATE:
                            case FORCE_TERMINATE: {
                                if (mainActivity != null) {
                                    mainActivity.restartApp();
                                }
                            }
                            break;
                            case LOGOUT:{
                                if (mainActivity != null) {
                                    if (mainActivity.getMainView() != null) {
                                        mainActivity.getMainView().closeAllSubView();
                                    }
                                }
                                if (mainActivity != null) {
                                    mainActivity.startLogin(true);
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMSmartBaseActivity mainActivity = WMSmartBaseActivity.getInstance();
                    if (clickListener != null) {
                        clickListener.onClick(NoticeDialog.this, cancelWhich);
                    } else {
                        // Only RECONNECT_TERMINATE and FORCE_TERMINATE terminate the app; under
                        // RECONNECT or LOGOUT the cancel button has no effect.
                        switch (mode) {
                            case RECONNECT_TERMINATE:
                            case FORCE_TERMINATE:
                                if (mainActivity != null) {
                                    mainActivity.terminateApp();
                                }
                                break;
                        }
                    }
                }
            });
        }
    }
}
