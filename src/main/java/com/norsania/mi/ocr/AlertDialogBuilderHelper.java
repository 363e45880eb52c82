/*
 * Builds a fixed-width custom dialog entirely in code. Builder collects a title, a button type and
 * button labels through chained setters. create(View) then stacks a title bar with a close button,
 * the caller's content view and a row of zero, one or two buttons into a vertical layout, and dims
 * the window behind it. Views are created against ResizeUtil.getMainActivity(), and sizes come
 * from ResizeUtil.calcResize. The buttons get no click listeners here: callers fetch them with
 * getBtnOk and getBtnCancel after create and attach their own.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog subclass whose only constructor is private, so instances come only from Builder.create,
 * which also supplies the theme.
 */
public class AlertDialogBuilderHelper extends BaseDialog {

    /**
     * Button-row choices read by createButtonLayout; any value the switch does not handle produces
     * an empty row, and create gives TYPE_BTN_NONE a shorter row height than every other value.
     */
    public static final int TYPE_BTN_NONE = -1;
    public static final int TYPE_BTN_OK = 0;
    public static final int TYPE_BTN_OKCANCEL = 1;
    public static final int TYPE_BTN_NEW = 2;
    public static final int TYPE_BTN_YESNO = 3;
    /**
     * Static and shared by every dialog; Builder keeps its own title setting and neither reads
     * nor writes this field.
     */
    public static boolean m_isShowTitle = true;

    @Override
    public void show() {
        super.show();
    }

    private AlertDialogBuilderHelper(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Mutable settings holder whose setters return this for chaining; nothing is validated until
     * create reads the fields.
     */
    public static class Builder {

        /**
         * Kept from the constructor, but the shown build methods create their views from
         * ResizeUtil.getMainActivity() instead.
         */
        Context context;
        // 스타일 관리객체
        FontUtil styleManager;
        // 버튼 타입
        int buttonType = TYPE_BTN_NONE;
        boolean isShowTitle = true;

        /**
         * Passed to the title label unchanged by create; an empty title still leaves the bar and
         * close button visible unless setShowTitle(false) is called.
         */
        String title = "";
        /**
         * Default labels, each replaced by its setter; okText serves both TYPE_BTN_OK and
         * TYPE_BTN_OKCANCEL, while yesText and noText have no setter here and keep these values.
         */
        String okText = "확인";
        String cancelText = "취소";
        String newText = "새그룹";
        String yesText = "예";
        String noText = "아니요";

        /**
         * Assigned by createButtonLayout and returned by the getters; null until create runs, and
         * btnCancel stays null for the single-button types.
         */
        Button btnOk;
        Button btnCancel;

        public Builder(Context context) {
            this.context = context;
            this.styleManager = FontUtil.getInstance(context);
        }

        /**
         * Builds the row for buttonType and, as a side effect, stores the buttons in btnOk and
         * btnCancel, so create must run before the getters return anything.
         */
        private LinearLayout createButtonLayout() {
            LinearLayout layout = new LinearLayout(ResizeUtil.getMainActivity());
            layout.setGravity(Gravity.CENTER);
            int btnw = ResizeUtil.calcResize(118, 1);
            int btnh = ResizeUtil.calcResize(51, 0);

            // One LayoutParams object is shared by every button in the row, so the margins set in
            // the two-button cases apply to both buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnw, btnh);

            switch (buttonType) {
                // Single OK button with its own background image and text colour, unlike the other
                // cases, which share the ctl_btn styling.
                case TYPE_BTN_OK:
                    btnOk = new Button(ResizeUtil.getMainActivity());
                    btnOk.setBackgroundDrawable(FontUtil.getImage("ctl_btn_2"));
                    btnOk.setTypeface(FontUtil.getFont());
                    btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
                    btnOk.setTextColor(FontUtil.getColor(63));
                    btnOk.setText(okText);
                    layout.addView(btnOk, params);
                    break;
                // Single button labelled with newText but stored in btnOk, so callers reach it
                // through getBtnOk.
                case TYPE_BTN_NEW:
                    btnOk = new Button(ResizeUtil.getMainActivity());
                    btnOk.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
                    btnOk.setTypeface(FontUtil.getFont());
                    btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
                    btnOk.setTextColor(FontUtil.getColor(4));
                    btnOk.setText(newText);
                    layout.addView(btnOk, params);
                    break;

                // OK goes on the left and cancel on the right, each with the same margin on all
                // four sides.
                case TYPE_BTN_OKCANCEL:
                    btnOk = new Button(ResizeUtil.getMainActivity());
                    btnOk.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
                    btnOk.setTypeface(FontUtil.getFont());
                    btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
                    btnOk.setTextColor(FontUtil.getColor(4));
                    btnOk.setText(okText);

                    btnCancel = new Button(ResizeUtil.getMainActivity());
                    btnCancel.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
                    btnCancel.setTypeface(FontUtil.getFont());
                    btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
                    btnCancel.setTextColor(FontUtil.getColor(4));
                    btnCancel.setText(cancelText);

                    int btm = ResizeUtil.calcResize(14, 1);
                    params.setMargins(btm, btm, btm, btm);
                    layout.addView(btnOk, params);
                    layout.addView(btnCancel, params);
                    break;

                // Same layout as TYPE_BTN_OKCANCEL with yesText and noText as labels; the yes
                // button is still btnOk and the no button is btnCancel.
                case TYPE_BTN_YESNO:
                    btnOk = new Button(ResizeUtil.getMainActivity());
                    btnOk.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
                    btnOk.setTypeface(FontUtil.getFont());
                    btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
                    btnOk.setTextColor(FontUtil.getColor(4));
                    btnOk.setText(yesText);

                    btnCancel = new Button(ResizeUtil.getMainActivity());
                    btnCancel.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
                    btnCancel.setTypeface(FontUtil.getFont());
                    btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
                    btnCancel.setTextColor(FontUtil.getColor(4));
                    btnCancel.setText(noText);

                    int btn = ResizeUtil.calcResize(14, 1);
                    params.setMargins(btn, btn, btn, btn);
                    layout.addView(btnOk, params);
                    layout.addView(btnCancel, params);
                    break;

                // TYPE_BTN_NONE and unknown values add no buttons, leaving the row empty.
                default:
                    break;
            }

            // The null checks cover the types that create fewer than two buttons; only horizontal
            // padding is set and vertical padding is zeroed.
            if (btnOk != null) {
                int horzPadding = ResizeUtil.calcResize(7, 1);
                btnOk.setPadding(horzPadding, 0, horzPadding, 0);
            }
            if (btnCancel != null) {
                int horzPadding = ResizeUtil.calcResize(7, 1);
                btnCancel.setPadding(horzPadding, 0, horzPadding, 0);
            }

            return layout;
        }

        /**
         * Assembles the dialog top to bottom as title bar, v, then the button row. Each call
         * builds new views and a new dialog. v must not already have a parent, because Android's
         * addView rejects a child that already has one.
         */
        public AlertDialogBuilderHelper create(View v) {
            final AlertDialogBuilderHelper dialog = new AlertDialogBuilderHelper(
                    ResizeUtil.getMainActivity(),
                    ResourceIds.Theme_CustomSmallDialog);

            LinearLayout dialogLayout = new LinearLayout(ResizeUtil.getMainActivity());
            dialogLayout.setBackgroundColor(FontUtil.getColor(28));
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            final FrameLayout titleBar = new FrameLayout(ResizeUtil.getMainActivity());
            titleBar.setBackgroundColor(FontUtil.getColor(89));

            // 닫기 버튼
            Button btnClose = new Button(ResizeUtil.getMainActivity());
            btnClose.setBackgroundDrawable(FontUtil.getImage("img_close"));
            // Hides the soft keyboard using the clicked button's window token before dismissing,
            // so a keyboard opened for an input inside v closes together with the dialog.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context ctx = ResizeUtil.getMainActivity();
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // Keyboard Hide

                    dialog.dismiss();
                }
            });

            // 타이틀 텍스트
            TextView titleLabel = new TextView(ResizeUtil.getMainActivity());
            titleLabel.setText(title);
            titleLabel.setTypeface(FontUtil.getFontBold());
            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(6));
            titleLabel.setGravity(Gravity.CENTER);
            titleLabel.setTextColor(FontUtil.getColor(63));


            // FrameLayout Margin 지정
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                    ResizeUtil.calcResize(42, 1),
                    ResizeUtil.calcResize(42, 1),
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Inset from the bar's right edge; the button itself is anchored right and vertically
            // centred by its gravity.
            int btnm = ResizeUtil.calcResize(14, 1);
            btnParams.setMargins(0, 0, btnm, 0);

            // The title spans the bar's full width and centres its text; the close button is added
            // after it, so it draws on top at the right.
            titleBar.addView(titleLabel,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ResizeUtil.calcResize(59, 0),
                            Gravity.CENTER));
            titleBar.addView(btnClose, btnParams);
            // The bar is given the same height as the title label inside it.
            dialogLayout.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT,
                    ResizeUtil.calcResize(59, 0));

            // Hidden with GONE rather than left out, so the bar takes no space while the close
            // button and its listener still exist.
            if(false == isShowTitle) {
                titleBar.setVisibility(View.GONE);
            }


            // Content
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // Content gets side margins and a top gap but no bottom margin; weight 1 lets it take
            // spare vertical space in the column.
            int h = ResizeUtil.calcResize(17, 0);
            int w = ResizeUtil.calcResize(14, 1);
            contentParams.setMargins(w, h, w, 0);
            dialogLayout.addView(v, contentParams);

            // Without buttons the row still reserves a small fixed height instead of collapsing to
            // nothing.
            int buttonHeight;
            if (buttonType == TYPE_BTN_NONE) {
                buttonHeight = ResizeUtil.calcResize(17, 0);
            } else {
                buttonHeight = ResizeUtil.calcResize(67, 0);
            }

            // Button Layout
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight, 1.0f);
            // Applied only above and below the button row.
            int vMargin = ResizeUtil.calcResize(14, 1);
            buttonParams.setMargins(0, vMargin, 0, vMargin);
            // createButtonLayout runs here, which is the point where btnOk and btnCancel are
            // assigned.
            dialogLayout.addView(createButtonLayout(), buttonParams);

            // Width is fixed from calcResize(405, 1) regardless of v; height wraps the stacked
            // children.
            dialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(ResizeUtil.calcResize(405, 1), ViewGroup.LayoutParams.WRAP_CONTENT));

            // Set after setContentView; a dimAmount of 0.7 darkens what lies behind the dialog on
            // a scale where 0 is no dimming and 1 is fully black.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.7f;
            dialog.getWindow().setAttributes(layoutParams);

            return dialog;
        }

        /**
         * Both getters return the buttons from the latest create call; attach click listeners to
         * them after create, because the builder sets none.
         */
        public Button getBtnCancel() {
            return btnCancel;
        }

        public Button getBtnOk() {
            return btnOk;
        }

        //=============================================================
        //
        //  Setter 함수들
        //
        //=============================================================
        public Builder setButtonCancel(String cancel) {
            // Takes effect only if called before create, because create copies the text into newly
            // built buttons; used only by TYPE_BTN_OKCANCEL.
            this.cancelText = cancel;
            return this;
        }

        public Builder setButtonNew(String s) {
            // Used only for TYPE_BTN_NEW.
            this.newText = s;
            return this;
        }

        public Builder setButtonOk(String ok) {
            // Used for both TYPE_BTN_OK and TYPE_BTN_OKCANCEL.
            this.okText = ok;
            return this;
        }

        public Builder setButtonType(int s) {
            // Not checked against the TYPE_BTN constants; an unknown value builds an empty row but
            // gets the taller button-row height.
            this.buttonType = s;
            return this;
        }

        /**
         * Applies only to dialogs created by this builder.
         */
        public Builder setShowTitle(boolean isShowTitle) {
            // Read in create, where false hides the title bar together with its close button.
            this.isShowTitle = isShowTitle;
            return this;
        }

        public Builder setTitle(String t) {
            // Stored as given; create passes it straight to the title label's setText.
            this.title = t;
            return this;
        }
    }
}
