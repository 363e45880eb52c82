/*
 * Shows a dimmed overlay and a popup for entering a new title for a shared strategy. The field is
 * prefilled with the shared controller's editedTitle plus a copy suffix. Accept trims the text and
 * checks it with checkExistStrategy against the selected group key. It then either warns of a
 * duplicate and proposes a suffixed name, or saves through saveSharedStrategy(1). Cancel clears
 * the edited title and group selection. Every closing path goes through a click on btnBack.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.MessageDialog2;
import com.norsania.mi.ocr.ViewUtils;

public class StrategyExistViewPopupController extends PopupBaseView {
    private final String allViewLabel = "전체보기";

    Context context;
    View overlayView;
    View popupLayout = null;

    Button cancelButton;
    Button acceptButton;
    EditText editText;
    StrategySharedViewController sharedController;

    /**
     * The overlay is added before the popup so the popup draws above it. sharedController is set
     * before initStrategyLoadView because that method reads editedTitle.
     */
    public StrategyExistViewPopupController(Context context, ViewGroup _layout, StrategySharedViewController _sharedController) {
        super(context);
        this.context = context;
        layout = _layout;
        int comboResId = context.getResources().getIdentifier("strategy_shared_exist_view", "layout", getContext().getPackageName());

        // Background
        Display display = ViewUtils.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        overlayView = new View(context);
        overlayView.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));
        // Opaque black drawn at 0.3 alpha dims whatever lies behind the popup.
        overlayView.setBackgroundColor(0xff000000);
        overlayView.setAlpha(0.3f);
        layout.addView(overlayView);

        popupLayout = (LinearLayout)(LayoutInflater.from(context)).inflate(comboResId, null);

        // The popup is 210 units tall, but the top margin centres a 200-unit box, so it sits 5
        // units below the exact centre.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(size.x - (int)ViewUtils.getPixel(30), (int)ViewUtils.getPixel(210));
        layoutParam.leftMargin = (int)ViewUtils.getPixel(15);
        layoutParam.topMargin = (size.y - (int)ViewUtils.getPixel(200)) / 2;
        // The empty listener consumes taps on the popup so they do not reach the overlay.
        popupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layout.addView(popupLayout, layoutParam);

        sharedController = _sharedController;


        initStrategyLoadView();
        ViewUtils.setGlobalFont((ViewGroup)popupLayout);

    }

    /**
     * Binds views by resource name. btnBack must be set here, because the close layer, cancel and
     * a successful accept all click it.
     */
    private void initStrategyLoadView() {
        int closeResId = context.getResources().getIdentifier("btn_close", "id", context.getPackageName());
        btnBack = (Button) popupLayout.findViewById(closeResId);

        int layerCloseResId = context.getResources().getIdentifier("back_close", "id", context.getPackageName());
        View cancelLayer = popupLayout.findViewById(layerCloseResId);
        cancelLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBack.performClick();
            }
        });

        int editResId = context.getResources().getIdentifier("et_exist", "id", context.getPackageName());
        editText = (EditText)popupLayout.findViewById(editResId);
        // Prefilled as "<title>_복사본" and fully selected on focus, so typing replaces the whole
        // proposal.
        editText.setText(sharedController.editedTitle + "_복사본");
        editText.setSelectAllOnFocus(true);
        editText.setMaxLines(1);
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down only clears focus and is consumed, so no newline is typed and
                // nothing is submitted until accept is pressed.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    clearFocus();
                    return true;
                }
                return false;
            }
        });

        int cancelButtonId = context.getResources().getIdentifier("btn_cancel", "id", context.getPackageName());
        cancelButton = (Button)popupLayout.findViewById(cancelButtonId);
        cancelButton.setOnClickListener((new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties editedTitle and the group selection before closing, so the shared
                // controller keeps no partial choice.
                sharedController.editedTitle = "";
                sharedController.groupComboBox.setSelectedKey("");
                btnBack.performClick();
            }
        }));

        int acceptID = context.getResources().getIdentifier("btn_accept", "id", context.getPackageName());
        acceptButton = (Button)popupLayout.findViewById(acceptID);
        acceptButton.setOnClickListener((new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExistView();
            }
        }));

        // When ViewUtils.isTX is set, the two buttons get alternate left and right rounded
        // backgrounds.
        if(ViewUtils.isTX) {
            int outlinedID = context.getResources().getIdentifier("btn_gray2_rounded_left", "drawable", context.getPackageName());
            cancelButton.setBackgroundResource(outlinedID);

            int greenID = context.getResources().getIdentifier("btn_green_rounded_right", "drawable", context.getPackageName());
            acceptButton.setBackgroundResource(greenID);
        }
    }


    /**
     * Writes the trimmed text back into the field, then validates and saves it. Only a save closes
     * the popup.
     */
    public void confirmExistView() {

        //앞, 뒤 공백문자 삭제
        editText.setText(editText.getText().toString().trim());
        // Text that is blank after trimming returns with the popup still open.
        if(editText.getText().toString().length() == 0) {
            return;
        }
        //기존 전략명이 있는지 조사
        sharedController.editedTitle = (editText.getText().toString());
        // A false result from checkExistStrategy is treated as a duplicate. An alert is shown, and
        // "A" becomes "A_복사본" in both the field and editedTitle. A second duplicate adds the
        // suffix again, and the popup stays open.
        if(!sharedController.checkExistStrategy(sharedController.editedTitle, sharedController.groupComboBox.getSelectedKey()))
        {
            MessageDialog2 md = new MessageDialog2(ViewUtils.getActivity());
            md.setTitle("알림");
            md.setMessage("동일한 전략명이 존재합니다.");
            md.setOkButton("확인", null);
            md.show();
            editText.setText(sharedController.editedTitle + "_복사본");
            sharedController.editedTitle = editText.getText().toString();
            return;
        }
        else {
            // 공유, 변경할 전략 저장
            sharedController.saveSharedStrategy(1);
        }

        // Closes only after saveSharedStrategy(1) has been called.
        btnBack.performClick();
    }

}
