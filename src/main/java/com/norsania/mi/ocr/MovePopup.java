/*
 * Shows a full-screen popup that dims everything except a target rectangle and places a form
 * beside it. The constructor parses the target rectangle and builds a transparent root that
 * dismisses on tap. It then calls addFormView, which loads the form, decides showAbove and returns
 * the content height, adds four dim strips around the target, and positions the content. showPopup
 * displays the window offset by MainView's screen position, and onDismiss reports back to the
 * parent form once. addFormView must run before the margins are computed because it sets
 * formManager, contentLayout and showAbove.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;

public class MovePopup extends BasePopup implements PopupWindow.OnDismissListener
{

    /**
     * NORMAL puts the form above or below the target with an arrow; HOGA centres the form
     * vertically on the target with no arrow.
     */
    public static int NORMAL = 0;
    public static int HOGA = 1;
    private int extraTop = 0;
    private int extraBottom = 0;
    private int extraLeft = 0;
    private int extraRight = 0;

    private int popupType;
    private FrameLayout rootLayout;
    private LinearLayout contentLayout;

    /**
     * Written by addFormView when the space below the target is too small, and read afterwards by
     * the constructor to choose the top margin.
     */
    private boolean showAbove = false;

    private FormManager formManager;

    /**
     * Target rectangle as left, top, width, height in pixels.
     */
    private int[] rects = new int[4];

    public MovePopup(Context context, FormManager oParentForm, int popupType, String strTargetRect, String formIdWithParam) {
        super(context);
        m_oContext = context;
        m_oParentForm = oParentForm;
        this.popupType = popupType;

        int[] vMainViewPositions = new int[2];
        MainView.getInstance().getLocationOnScreen(vMainViewPositions);

        // strTargetRect holds four colon-separated numbers, e.g. "10.5:200:300:40" gives {10, 200,
        // 300, 40}; an empty field becomes 0, fractions are truncated, and fewer than four fields
        // throws.
        String[] split = strTargetRect.split(":");
        rects[0] = split[0].equals("") ? 0 : (int) Float.parseFloat(split[0]);
        rects[1] = split[1].equals("") ? 0 : (int) Float.parseFloat(split[1]);
        rects[2] = split[2].equals("") ? 0 : (int) Float.parseFloat(split[2]);
        rects[3] = split[3].equals("") ? 0 : (int) Float.parseFloat(split[3]);

        int allWidth;
        int allHeight;
        allWidth = ResizeUtil.GetHandsetWidth();
        allHeight = ResizeUtil.GetHandsetHeight();

        rootLayout = new FrameLayout(m_oContext);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        // Taps that no child consumes, including taps on the dim strips, reach this listener and
        // dismiss the popup.
        rootLayout.setClickable(true);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });



        // The returned height includes the arrow for NORMAL, which the above-target margin needs.
        int height = addFormView(oParentForm, formIdWithParam);

        // 딤드 레이아웃들 추가
        addDimView(context, 0, 0, allWidth, rects[1]); // 상
        // The left and right strips span only the target's height, so together with the full-width
        // top and bottom strips they leave exactly the target uncovered.
        addDimView(context, 0, rects[1], rects[0], rects[3]); // 좌
        // The right strip starts at the target's right edge, e.g. screen width 1080 and target
        // {100, 500, 200, 80} give x=300 and width 780.
        addDimView(context, rects[0] + rects[2], rects[1], allWidth - (rects[0] + rects[2]), rects[3]); // 우
        addDimView(context, 0, rects[1] + rects[3], allWidth, allHeight - (rects[1] + rects[3])); // 하


        RectF formRect = formManager.getFormRect();

        // 컨텐츠 레이아웃 추가
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centres the content on the target, e.g. left 100, width 200 and form width 300 give 100
        // + 100 - 150 = 50; rects[2] / 2 is integer division.
        params.leftMargin = (int) (rects[0] + rects[2] / 2 - formRect.width() / 2.0f);
        if (popupType == NORMAL) {
            if (showAbove) {
                // The content's bottom edge sits one pixel above the target's top edge.
                params.topMargin = rects[1] - height-1;
            }
            else {
                params.topMargin = rects[1] + rects[3]+1;
            }
        } else if (popupType == HOGA) {
            // e.g. target top 500, target height 80 and form height 280 give 500 - 100 = 400, so
            // the form's middle lines up with the target's middle.
            params.topMargin = rects[1] - (height - rects[3]) / 2;
        }
        rootLayout.addView(contentLayout, params);

        setContentView(rootLayout);
        setOutsideTouchable(true);
        // Being focusable lets the window take key input such as back, which dismisses a
        // PopupWindow.
        setFocusable(true);

    }

    private View addDimView(Context context, int leftMargin, int topMargin, int width, int height) {
        View dimView = new View(context);
        // Alpha 120 out of 255 gives a semi-transparent black shade.
        dimView.setBackgroundColor(Color.argb(120, 0, 0, 0));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        rootLayout.addView(dimView, params);
        return dimView;
    }

    private int addFormView(FormManager oParentForm, String token) {

        int height = 0;

        contentLayout = new LinearLayout(m_oContext);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        // token is formId or formId:param; only the part after the first colon is passed as the
        // parameter, and anything after a second colon is dropped.
        String[] tokenParts = token.split(":");
        String param = "";

        if(tokenParts.length>=2)
            param = tokenParts[1];

        formManager = FormLoader.getFormManagerWithLoad(ResizeUtil.getMainActivity(), null, oParentForm, tokenParts[0], param);
        // Closing the form from inside also dismisses the popup.
        formManager.setOnCloseFormListener(new FormManager.OnCloseFormListener() {
            @Override
            public void onCloseForm(FormManager oManager) {
                dismiss();
            }
        });
        RectF rect = formManager.getFormRect();
        if (popupType == NORMAL) {
            ImageView arrowImage = new ImageView(m_oContext);
            Drawable image = FontUtil.getSingleImage("m_mts_img_pressbox_arrow", true);
            arrowImage.setImageDrawable(image);

            // The height counts the form plus the arrow image, or just the form when the image is
            // missing.
            height = (int) (rect.height() + (image != null ? image.getIntrinsicHeight() : 0));

            // 아래쪽 공간이 부족하면 위쪽에 표시
            int handsetHeight = ResizeUtil.GetHandsetHeight();
            int targetTop = rects[1];
            int targetHeight = rects[3];
            // Flips above when the space below is less than the content height plus a resized
            // 30-unit margin, e.g. screen 1920, target top 1500 and height 80 leave 340, so
            // content 320 with a margin of 30 goes above.
            if (handsetHeight - targetTop - targetHeight < ResizeUtil.calcResize(30,0) + height) {
                this.showAbove = true;
            }

            // Above the target, the arrow is rotated 180 degrees and placed under the form so it
            // points down at the target.
            if (showAbove) {
                contentLayout.addView(formManager.getLayout());
                arrowImage.setRotation(180);
                contentLayout.addView(arrowImage);
            } else {
                contentLayout.addView(arrowImage);
                contentLayout.addView(formManager.getLayout());
            }
        } else if (popupType == MovePopup.HOGA) {
            contentLayout.addView(formManager.getLayout());
            height = (int) rect.height();
        }
        return height;
    }



    @Override
    public void onDismiss() {
        // Clearing m_oParentForm makes later calls no-ops, so DISMISS is reported at most once.
        if(this.m_oParentForm != null) {
            this.m_oParentForm.onCommonDialogReturn("MovePopup", "DISMISS", "");
            this.m_oParentForm = null;
        }

    }

    public void showPopup() {
        try{
            int[] vMainViewPositions = new int[2];
            MainView.getInstance().getLocationOnScreen(vMainViewPositions);

            // In landscape, MainView's vertical screen offset is applied as the x offset instead
            // of y.
            if (ResizeUtil.isLandscape()) {
                update(-vMainViewPositions[1], 0, ResizeUtil.GetHandsetWidth(), ResizeUtil.GetHandsetHeight());
                showAtLocation(MainView.getInstance(), Gravity.CENTER | Gravity.TOP, -vMainViewPositions[1], 0);
            } else {
                update(0, vMainViewPositions[1], ResizeUtil.GetHandsetWidth(), ResizeUtil.GetHandsetHeight());
                showAtLocation(MainView.getInstance(), Gravity.CENTER | Gravity.TOP, 0, vMainViewPositions[1]);
            }

            // The dismiss listener is set only after showing succeeds; if showAtLocation throws,
            // it is never registered.
            setOnDismissListener(this);
        }catch(WindowManager.BadTokenException exception){
            // The exception is logged and swallowed, so the caller gets no sign that the popup did
            // not appear.
            AppLogger.warn("GridMovePopup", "=== showPopup WindowManager.BadTokenException ["+ exception +"]");
        }catch(Exception exception){
            AppLogger.warn("GridMovePopup", "=== showPopup Exception ["+ exception +"]");
        }
    }
}
