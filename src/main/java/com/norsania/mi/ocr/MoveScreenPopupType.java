/*
 * Builds and shows a popup of one or two rows of colored buttons placed against a position, and
 * reports the tapped button to the owning FormManager. The constructor parses a colon-separated
 * type spec and position spec, has initMainView and makeTypeView build the rows while summing
 * button widths, then sizes the popup, puts it below the position or flips it above when it would
 * run past the screen or bottom menu, and centers it horizontally. showPopup displays it; a click
 * posts the button index to the form and dismisses, after which onDismiss sends DISMISS. A static
 * field holds the live popup.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.BottomMenuView;
import com.cyvera.mainlib.view.MainView;

public class MoveScreenPopupType extends BasePopup implements PopupWindow.OnDismissListener {
    private int mainType;
    private Rect padding;
    /**
     * Number of button rows, 1 for types 1 to 4 and 2 for types 5 and 6; set by initMainView and
     * later used as a divisor for the width.
     */
    private int rowCount;
    /**
     * Sum of all button widths while makeTypeView runs; the constructor then turns it into one
     * row's width plus horizontal padding.
     */
    private int contentWidth;
    /**
     * Stays 0 while the views are built, then becomes the item rows plus 2 px per row gap plus
     * vertical padding.
     */
    private int contentHeight;
    private static final int ITEM_HEIGHT;

    private String upBackgroundName;
    private String downBackgroundName;

    /**
     * Coordinates passed to showAtLocation; both are recomputed in the constructor, and popupX
     * ends up independent of the x in the position spec.
     */
    private int popupX;
    private int popupY;

    private int buttonsPerRow;

    /**
     * Button id of the last click as a string, read later by the posted runnable.
     */
    private String selectedId;

    /**
     * labels decides how many buttons are built; colors[i] and currentWidths[i] are read for the
     * same index i, so both need at least as many entries as labels.
     */
    private String[] labels;
    private String[] colors;
    private String[] backgroundNames;

    private Drawable backgroundDrawable;

    FrameLayout rootLayout;

    private boolean useBottomLayout;
    /**
     * True once the popup is placed above the position with the down background.
     */
    private boolean flippedDown;

    /**
     * Makes dismiss run its teardown once even when reached twice, e.g. from an outside-touch
     * dismissal and then the click runnable.
     */
    private boolean dismissed;

    public static final String DISMISS = "DISMISS";

    static {
        ITEM_HEIGHT = ResizeUtil.calcResize( 76, 0, 0);
    }

    /**
     * Values of the first sType field; each selects a row shape and width table in initMainView.
     */
    public final int TYPE_ONE = 1;
    public final int TYPE_TWO = 2;
    public final int TYPE_THREE = 3;
    public final int TYPE_FOUR = 4;
    public final int TYPE_FIVE = 5;
    public final int TYPE_SIX = 6;

    /**
     * MIN_GAP spaces the popup below the position's bottom edge; EDGE_MARGIN spaces it above the
     * top edge when flipped.
     */
    private final int MIN_GAP = 15;
    private final int EDGE_MARGIN = 5;


    /**
     * Per-button widths indexed by item position and passed through ResizeUtil.calcResize; in type
     * five the 277 entry shares the second row with one 138 button.
     */
    private final int[] typeOneWidths = {138};
    private final int[] typeTwoWidths = {138, 138};
    private final int[] typeThreeWidths = {138, 138, 138};
    private final int[] typeFourWidths = {105, 105, 105, 105};
    private final int[] typeFiveWidths = {138, 138, 138, 138, 277};
    private final int[] typeSixWidths = {138, 138, 138, 138, 138, 138};

    private int[] currentWidths;

    public final int ARROW_HEIGHT = ResizeUtil.calcResize( 8, 0, 0);
    /**
     * Separator thickness in px; the 2 per row gap in contentHeight matches it.
     */
    public final int LINE_SIZE = 2;
    public final int LINE_VSIZE = ResizeUtil.calcResize( 3, 0, 0);

    /**
     * The live popup returned by getInstance; set at the end of the constructor and nulled on
     * click, dismiss, onDismiss and initInstance.
     */
    public static MoveScreenPopupType m_oMoveScreenPopupType = null;

    public MoveScreenPopupType(Context context, FormManager form, String sType, String sPositions) {
        super(context);

        useBottomLayout = false;
        this.flippedDown = false;
        this.padding = new Rect();
        this.rowCount = 1;
        this.contentWidth = 0;
        this.contentHeight = 0;
        this.popupX = 0;
        this.popupY = 0;
        this.buttonsPerRow = 0;
        this.dismissed = false;

        this.m_oContext = context;
        this.m_oParentForm = form;

        this.contentHeight = 0;
        this.contentWidth = 0;
        // sType is type:labels:colors with an optional fourth field up,down naming backgrounds;
        // the labels field must be non-empty because makeTypeView reads labels.length.
        String[] sline = sType.split(":");
        this.mainType = Integer.parseInt(sline[0]);

        if(sline[1] != null && !sline[1].isEmpty()){
            this.labels = sline[1].split(",");
        }
        if(sline[2] != null && !sline[2].isEmpty()){
            this.colors = sline[2].split(",");
        }
        // A missing fourth field or a single name throws out of bounds and is ignored; e.g.
        // "1:A:blue:myup" sets only the up name, so the down name falls back to its default below.
        try{    // 선택적 배경 이미지 이름 (위, 아래)
            if(sline[3] != null && !sline[3].isEmpty()){
                this.backgroundNames = sline[3].split(",");
                this.upBackgroundName = backgroundNames[0];
                this.downBackgroundName = backgroundNames[1];
            }
        }catch (ArrayIndexOutOfBoundsException e){}

        if(upBackgroundName ==null || upBackgroundName.isEmpty()){
            this.upBackgroundName = "movepopup_bg_up";
        }
        if(downBackgroundName ==null || downBackgroundName.isEmpty()){
            this.downBackgroundName = "movepopup_bg_dn";
        }

        // The top is the values at indexes 1 and 3 plus MIN_GAP: "0:100:50:40" gives 100 + 40 + 15
        // = 155.
        String[] positions = sPositions.split(":");
        this.popupX = (int)Float.parseFloat(positions[0]);
        this.popupY = (int)(Float.parseFloat(positions[1]) + Float.parseFloat(positions[3]) + MIN_GAP);

        rootLayout = new FrameLayout(m_oContext);

        // Padding comes from the up background before any measuring, and contentHeight uses it.
        backgroundDrawable = FontUtil.getSingleNineImage(upBackgroundName);
        backgroundDrawable.getPadding(padding);

        // Sets rowCount and buttonsPerRow and fills contentWidth, all of which the sizing below
        // depends on.
        initMainView(mainType);

        setContentView(rootLayout);
        setOutsideTouchable(true);
        setFocusable(true);
        // An empty BitmapDrawable background, which PopupWindow needs together with the two
        // settings above to react to outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());

        // E.g. type six: two rows give 2 * ITEM_HEIGHT + 2 for the single separator plus top and
        // bottom padding.
        this.contentHeight += ITEM_HEIGHT * rowCount + 2 * (rowCount - 1) + padding.top + padding.bottom;

        // Flips when the bottom edge would pass the smaller of the screen height and the bottom
        // menu's offset.
        if (this.popupY + this.contentHeight > Math.min(ResizeUtil.GetHandsetHeight(m_oParentForm.getScreenType()!= 0),
                BottomMenuView.getBottomViewOffsetY())) {
            flippedDown = true;
            // The down background's padding replaces the up padding and is the one used for the
            // width below; contentHeight keeps the up padding.
            backgroundDrawable = FontUtil.getSingleNineImage(downBackgroundName);
            backgroundDrawable.getPadding(padding);

            if (useBottomLayout) {
                this.popupY = (int) Float.parseFloat(positions[1]) + (int) Float.parseFloat(positions[3]) - this.contentHeight - EDGE_MARGIN;
            } else {
                // Places the popup above: a top of 600 and contentHeight 170 give 600 - 170 - 5 =
                // 425.
                this.popupY = (int) Float.parseFloat(positions[1]) - this.contentHeight - EDGE_MARGIN;
            }

            applyBackgroundLayout();
        }

        // contentWidth holds every row's buttons, so dividing by rowCount gives one row: type six
        // gives 6 widths / 2 = 3 widths, type five (4 * 138 + 277) / 2, between its rows' 414 and
        // 415 before resizing. Separator lines are not counted.
        this.contentWidth /= rowCount;
        this.contentWidth += padding.left + padding.right;

        // Centers horizontally: screen width 1080 and content width 500 give 290.
        this.popupX = (ResizeUtil.GetHandsetWidth(ResizeUtil.isLandscape()) - contentWidth) / 2;

        if(useBottomLayout){
            View upImage = rootLayout.getChildAt(0);
            FrameLayout.LayoutParams upLayoutParams = (FrameLayout.LayoutParams)upImage.getLayoutParams();
            upLayoutParams.leftMargin = upLayoutParams.leftMargin - this.popupX;
            if(flippedDown){
                this.popupY += LINE_VSIZE * 3;
                upLayoutParams.bottomMargin += LINE_VSIZE * 3;
            }else {
                this.popupY -= LINE_VSIZE * 3;
                upLayoutParams.topMargin += LINE_VSIZE * 3;
            }

        }else{
            // Both branches move the popup 3 * LINE_VSIZE toward the position: down when it sits
            // above, up when it sits below.
            if(flippedDown){
                this.popupY += LINE_VSIZE * 3;
            }else {
                this.popupY -= LINE_VSIZE * 3;
            }
        }

        m_oMoveScreenPopupType = this;
    }

    /**
     * Gives the button container the down background after a flip.
     */
    private void applyBackgroundLayout(){
        if(useBottomLayout){
            View image = rootLayout.getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)image.getLayoutParams();
            params.gravity = Gravity.BOTTOM;

            LinearLayout layout = (LinearLayout)rootLayout.getChildAt(1);
            layout.setBackgroundDrawable(FontUtil.getSingleNineImage(downBackgroundName));
            FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams)layout.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.topMargin = ResizeUtil.calcResize( 17, 0);
            layoutParams.bottomMargin = params.height;
        }else{
            // makeTypeView adds the button container as rootLayout's first child.
            LinearLayout layout = (LinearLayout)rootLayout.getChildAt(0);
            layout.setBackgroundDrawable(FontUtil.getSingleNineImage(downBackgroundName));
        }
    }

    public static MoveScreenPopupType getInstance(){
        return m_oMoveScreenPopupType;
    }

    /**
     * Clears the static reference without dismissing the popup.
     */
    public static void initInstance(){
        m_oMoveScreenPopupType = null;
    }

    @Override
    public void dismiss(){
        // Later calls return here, so the static field and super.dismiss are handled once.
        if(dismissed) return;

        dismissed = true;

        m_oMoveScreenPopupType = null;
        // super.dismiss leads to onDismiss through the listener registered in showPopup.
        super.dismiss();
    }

    /**
     * Resets the counts, picks the row shape and width table for the type, then builds the views.
     */
    public void initMainView(int nType) {
        this.buttonsPerRow = 0;
        this.rowCount = 0;

        switch (nType) {
            case TYPE_ONE:
                buttonsPerRow = 1;
                rowCount = 1;
                currentWidths = typeOneWidths;
                break;
            case TYPE_TWO:
                buttonsPerRow = 2;
                rowCount = 1;
                currentWidths = typeTwoWidths;
                break;
            case TYPE_THREE:
                buttonsPerRow = 3;
                rowCount = 1;
                currentWidths = typeThreeWidths;
                break;
            case TYPE_FOUR:
                buttonsPerRow = 4;
                rowCount = 1;
                currentWidths = typeFourWidths;
                break;
            case TYPE_FIVE:
                // Three columns over two rows; type five's fifth item lands in row two after one
                // other button.
                buttonsPerRow = 3;
                rowCount = 2;
                currentWidths = typeFiveWidths;
                break;
            case TYPE_SIX:
                buttonsPerRow = 3;
                rowCount = 2;
                currentWidths = typeSixWidths;
                break;
        }
        makeTypeView();
    }

    public void makeTypeView() {
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,	FrameLayout.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.TOP;
        // contentHeight is still 0 when the constructor gets here, so the container starts at the
        // top.
        rootParams.topMargin = contentHeight;

        LinearLayout contentLayout = new LinearLayout(m_oContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(FontUtil.getSingleNineImage(upBackgroundName + ".9"));
        int totalItemCount = labels.length;
        int index = 0;

        // Buttons are placed row by row with one shared index; a row stops early once the index
        // reaches the label count, so the last row may be short.
        for(int row = 0; row< rowCount; row++){
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
            LinearLayout rowLayout = new LinearLayout(m_oContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for(int col = 0; col< buttonsPerRow; col++){
                if(index< totalItemCount){
                    // Width is taken from the table by overall item index, not by column.
                    int buttonWidth = ResizeUtil.calcResize(currentWidths[index], 1) ;
                    contentWidth += buttonWidth;

                    LinearLayout.LayoutParams buttonParams =
                            new LinearLayout.LayoutParams(buttonWidth, ITEM_HEIGHT);
                    Button button = new Button(m_oContext);
                    // The id is the item index; the click handler sends it to the form as the
                    // selected value.
                    button.setId(index);

                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));
                    button.setTypeface(FontUtil.getFontBold());

                    // 색상 이름에 따른 버튼 글자/배경 색상
                    if(colors[index].equals("blue")){
                        button.setTextColor(Color.rgb(255, 255, 255));
                        button.setBackgroundColor(FontUtil.getColor(2));
                    }else if(colors[index].equals("red")){
                        button.setTextColor(Color.rgb(255, 255, 255));
                        button.setBackgroundColor(FontUtil.getColor(6));
                    }else if(colors[index].equals("grey")){
                        button.setTextColor(FontUtil.getColor(4));
                        button.setBackgroundColor(FontUtil.getColor(66));
                    }else{
                        // Any color name other than blue, red or grey gets the same styling as
                        // grey.
                        button.setTextColor(FontUtil.getColor(4));
                        button.setBackgroundColor(FontUtil.getColor(66));
                    }
                    button.setText(labels[index]);
                    button.setOnClickListener(buttonClickListener);

                    rowLayout.addView(button, buttonParams);

                    // A vertical separator follows each button except one in the last column or
                    // the last item overall; type five's second row gets a line only between its
                    // two buttons.
                    if (index < totalItemCount - 1 && col < buttonsPerRow - 1) {
                        LinearLayout.LayoutParams columnLineParams = new LinearLayout.LayoutParams(LINE_SIZE, LinearLayout.LayoutParams.MATCH_PARENT);
                        ImageView columnLine = new ImageView(m_oContext);
                        columnLine.setBackgroundColor(FontUtil.getColor(16));
                        rowLayout.addView(columnLine, columnLineParams);
                    }
                    index ++;
                }
            }

            contentLayout.addView(rowLayout, rowParams);
            // A horizontal separator goes between rows, not after the last one; its LINE_SIZE
            // height is the 2 per gap counted in contentHeight.
            if(row < (rowCount - 1)){
                LinearLayout.LayoutParams rowLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LINE_SIZE);
                ImageView rowLine = new ImageView(m_oContext);
                rowLine.setBackgroundColor(FontUtil.getColor(16));
                contentLayout.addView(rowLine, rowLineParams);
            }

        }
        rootLayout.addView(contentLayout, rootParams);
    }

    /**
     * Clears the static instance at once, then defers reporting and dismissal to the form layout's
     * message queue.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            m_oMoveScreenPopupType = null;

            if(m_oParentForm != null&&view != null){
                selectedId = String.valueOf(view.getId());

                if(selectedId != null){
                    view.invalidate();

                    if(m_oParentForm != null&&
                            m_oParentForm.getLayout()!= null){
                        // Posting runs after the current click dispatch; the form gets the
                        // selection first, then dismiss leads to onDismiss sending DISMISS as a
                        // second call.
                        m_oParentForm.getLayout().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because onDismiss may have nulled the form before
                                // the posted runnable runs.
                                if(m_oParentForm != null){
                                    m_oParentForm.onCommonDialogReturn("MovePopupType", selectedId, String.valueOf(mainType));
                                }
                                dismiss();
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Runs on any dismissal, including after a selection; nulling the form limits DISMISS to one
     * report and stops the posted runnable from reporting afterwards.
     */
    @Override
    public void onDismiss() {
        m_oMoveScreenPopupType = null;
        if(m_oParentForm != null){
            m_oParentForm.onCommonDialogReturn("MovePopupType", DISMISS, "");
            m_oParentForm = null;
        }
    }

    public void showPopup(){
        // A popup that was already dismissed is not shown again.
        if(!dismissed){
            try {
                // Applies the computed size before showing.
                update(0, 0, contentWidth, contentHeight);
                // With NO_GRAVITY, popupX and popupY are used as plain offsets in MainView's
                // window.
                showAtLocation(MainView.getInstance(),	Gravity.NO_GRAVITY, popupX, popupY);
                // The listener is set only after a successful show, so a failed show leaves
                // onDismiss unregistered.
                this.setOnDismissListener(this);
            } catch (WindowManager.BadTokenException e) {
                // A bad window token, e.g. when the host window is no longer valid, is logged
                // instead of propagating.
                AppLogger.warn("MoveScreenPopupType", "=== showPopup WindowManager.BadTokenException [" + e + "]");
            } catch (Exception e) {
                AppLogger.warn("MoveScreenPopupType", "=== showPopup Exception [" + e + "]");
            }
        }
    }
}
