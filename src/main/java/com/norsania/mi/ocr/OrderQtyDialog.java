/*
 * Pops up a grid of sixteen fixed order quantities and reports the one the user taps back to a
 * parent form. The constructor stores the context, parent form and request key, then builds the
 * whole view in buildLayout. Each quantity button's view ID is overwritten with its quantity, and
 * one shared click handler turns that ID into text. The handler passes the text, the dialog kind
 * "QtyFuOpPopup" and the caller's request key to the form's onCommonDialogReturn, then closes the
 * dialog.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvera.corelib.form.FormManager;

public class OrderQtyDialog  extends Dialog {
    /**
     * Receives the chosen quantity; when null, a tap only closes the dialog and nothing is
     * reported.
     */
    public FormManager m_oParentForm = null;

    public Context m_oContext;
    ResourceManager uiTheme;
    LinearLayout contentLayout;
    private String requestKey;   // 호출하는 쪽에서 요청 식별자
    /**
     * Overwritten on every tap with the decimal text of the tapped button's ID, or empty text if
     * the clicked view is not a Button.
     */
    private String selectedQty;

    /**
     * Fields are assigned before buildLayout runs, because the layout code reads m_oContext and
     * the click handlers later read requestKey and m_oParentForm.
     */
    public OrderQtyDialog(Context context, FormManager formManager, String requestKey, String baseOsNm) {
        super(context, ResourceIds2.Theme_CustomMessageDialog);
        m_oContext = context;
        m_oParentForm = formManager;
        this.requestKey = requestKey;

        uiTheme = ResourceManager.getInstance(context);
        // Tapping outside closes the dialog without calling onCommonDialogReturn, so the parent
        // gets no reply for that request.
        setCanceledOnTouchOutside(true);
        buildLayout();
    }

    /**
     * Called once, from the constructor; it inflates the layout, styles and sizes each part, and
     * wires the click handlers.
     */
    private void buildLayout()
    {
        int i;
        // Inflated with a null root, so the root's XML layout params are not applied; explicit
        // WRAP_CONTENT params are set at the end instead.
        contentLayout = (LinearLayout) ((LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(LayoutIds.popup_order_qtyfuop, null);
        contentLayout.setBackgroundColor(ResourceManager.getColor(28));

        FrameLayout titleLayout = (FrameLayout) contentLayout.findViewById(ViewIds2.titlelayout);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(67, 0)) );
        titleLayout.setBackgroundColor(ResourceManager.getColor(89));

        TextView titleView = (TextView) contentLayout.findViewById(ViewIds2.titleView);
        titleView.setTypeface(ResourceManager.getFontBold());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(5));
        titleView.setTextColor(Color.rgb(255, 255, 255));
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(67, 0), Gravity.CENTER) );

        Button closeBtn = (Button) contentLayout.findViewById(ViewIds2.titleclose);
        closeBtn.setBackgroundDrawable(ResourceManager.getSingleNineImage("popclose"));
        // The close button only dismisses, so like an outside tap it sends no quantity to the
        // parent.
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // Pins the close button to the right edge of the title bar, vertically centred, with a
        // scaled right margin.
        FrameLayout.LayoutParams closeparams = new FrameLayout.LayoutParams(AppUtil2.calcResize(30, 1), AppUtil2.calcResize(30, 1), Gravity.CENTER_VERTICAL| Gravity.RIGHT);
        closeparams.setMargins(0, 0, AppUtil2.calcResize(15, 1), 0);
        closeBtn.setLayoutParams(closeparams);

        LinearLayout linearLayout = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout1);
        // The cast assumes each row sits inside a LinearLayout parent; any other parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.topMargin = AppUtil2.calcResize(34, 0);
        linearParams.leftMargin = AppUtil2.calcResize(34, 1);
        linearParams.rightMargin = AppUtil2.calcResize(34,1);
        linearLayout.setLayoutParams(linearParams);

        // The four rows share the same side margins; only the first gets the large top gap and
        // only the last the bottom gap, framing the grid.
        linearLayout = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout2);
        linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.topMargin = AppUtil2.calcResize(5, 0);
        linearParams.leftMargin = AppUtil2.calcResize(34, 1);
        linearParams.rightMargin = AppUtil2.calcResize(34,1);
        linearLayout.setLayoutParams(linearParams);

        linearLayout = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout3);
        linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.topMargin = AppUtil2.calcResize(5, 0);
        linearParams.leftMargin = AppUtil2.calcResize(34, 1);
        linearParams.rightMargin = AppUtil2.calcResize(34,1);
        linearLayout.setLayoutParams(linearParams);

        linearLayout = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout4);
        linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.topMargin = AppUtil2.calcResize(5, 0);
        linearParams.bottomMargin = AppUtil2.calcResize(34, 0);
        linearParams.leftMargin = AppUtil2.calcResize(34, 1);
        linearParams.rightMargin = AppUtil2.calcResize(34,1);
        linearLayout.setLayoutParams(linearParams);

        // All lookups by resource ID must finish before the setId calls below, since once the IDs
        // are replaced these resource IDs no longer find the buttons.
        Button[] qtyBtns = {
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty1),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty2),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty3),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty4),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty5),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty6),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty7),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty8),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty9),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty10),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty11),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty12),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty13),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty14),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty15),
                (Button) contentLayout.findViewById(ViewIds2.btn_fuop_qty16)};

        // 버튼 ID를 수량 값으로 사용
        qtyBtns[0].setId(1);
        qtyBtns[1].setId(2);
        qtyBtns[2].setId(3);
        qtyBtns[3].setId(4);
        qtyBtns[4].setId(5);
        qtyBtns[5].setId(6);
        qtyBtns[6].setId(7);
        qtyBtns[7].setId(8);
        // From the ninth button on, values step by five: index 8 gets 10, index 9 gets 15, up to
        // 45 at index 15.
        qtyBtns[8].setId(10);
        qtyBtns[9].setId(15);
        qtyBtns[10].setId(20);
        qtyBtns[11].setId(25);
        qtyBtns[12].setId(30);
        qtyBtns[13].setId(35);
        qtyBtns[14].setId(40);
        qtyBtns[15].setId(45);

        // The bound of 16 must match the array length, or the loop skips buttons or throws
        // ArrayIndexOutOfBoundsException.
        for(i=0;i<16;i++)
        {
            qtyBtns[i].setTypeface(ResourceManager.getFontBold());
            qtyBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(11));
            qtyBtns[i].setTextColor(ResourceManager.getColor(63));
            qtyBtns[i].setWidth(AppUtil2.calcResize(93, 1));
            qtyBtns[i].setHeight(AppUtil2.calcResize(68, 1));
            qtyBtns[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v instanceof Button) {
                        Button btn = (Button) v;
                        // The quantity comes straight from the view ID, so tapping the tenth
                        // button (ID 15) sends "15".
                        selectedQty = String.valueOf(btn.getId());
                    } else {
                        selectedQty = ""; // 버튼이 아니면 빈 값
                    }

                    // With no parent form the selection is dropped, but the dialog still closes
                    // below.
                    if (m_oParentForm != null) {
                        Log.e("onCommonDialogReturn",requestKey+" "+selectedQty);
                        // The dialog kind and request key let the parent tell which popup, and
                        // which of its requests, the value answers.
                        m_oParentForm.onCommonDialogReturn("QtyFuOpPopup", requestKey, selectedQty);
                    }
                    // Closing after reporting allows one selection per opening.
                    dismiss();
                }
            });

            qtyBtns[i].setBackgroundDrawable(ResourceManager.getImage("ctl_btn_qty.9"));
        }

        // Supplies the layout params lost by inflating with a null root, so the dialog wraps its
        // content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        this.setContentView(contentLayout);
    }


}
