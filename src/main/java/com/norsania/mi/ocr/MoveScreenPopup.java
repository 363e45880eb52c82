/*
 * Builds and positions a floating row-and-column button menu next to a reference rectangle whose
 * position and size arrive as a colon-separated string. The constructor parses that rectangle,
 * optionally adds a label showing a masked value over it, and picks the button set for the type
 * through initMainView and makeTypeView. It then measures the result and flips the menu above the
 * rectangle if it would run past the screen or bottom menu. It also centres the menu horizontally.
 * A tap on a button reports the button's index and the popup type to the parent form, then closes
 * the popup, and onDismiss later reports DISMISS. A static field holds the popup currently open so
 * other code can reach or clear it.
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
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.corelib.control.MaskInfo;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.BottomMenuView;
import com.cyvera.mainlib.view.MainView;

/**********************************************
 클래스설명 : 화면 이동 버튼 팝업 클래스
 **********************************************/
public class MoveScreenPopup extends BasePopup implements PopupWindow.OnDismissListener {
    /**
     * Values match the case labels in initMainView. popupType is sent back to the parent as its
     * decimal string, and TYPE_ZERO and TYPE_TEN are the only types that can show the masked value
     * label.
     */
    public final int TYPE_ZERO = 0;
    public final int TYPE_ONE = 1;
    public final int TYPE_TWO = 2;
    public final int TYPE_THREE = 3;
    public final int TYPE_FOUR = 4;
    public final int TYPE_FIVE = 5;
    public final int TYPE_SIX = 6;
    public final int TYPE_SEVEN = 7;
    public final int TYPE_EIGHT = 8;
    public final int TYPE_NINE = 9;
    public final int TYPE_TEN = 10;
    public final int TYPE_ELEVEN = 11;
    public final int TYPE_TWELVE = 12;
    public final int TYPE_THIRTEEN = 13;
    public final int TYPE_FOURTEEN = 14;
    public final int TYPE_FIFTEEN = 15;
    public final int TYPE_SIXTEEN = 16;
    public final int TYPE_SEVENTEEN = 17;
    public final int TYPE_EIGHTTEEN = 18;
    public final int TYPE_NINETEEN = 19;
    public final int TYPE_TWENTY = 20;
    public final int TYPE_TWENTYONE = 21;
    /**
     * Sent as the selection argument of onCommonDialogReturn when the popup closes, so the parent
     * can tell a close apart from a button index such as "0" or "3".
     */
    public static final String DISMISS = "DISMISS";

    /**
     * Set as the last step of the constructor and cleared by dismiss, onDismiss, a button click
     * and initInstance, so it points at the most recently built popup until one of those runs.
     */
    public static MoveScreenPopup m_oMoveScreenPopup;    // 현재 표시 중인 팝업 객체
    /**
     * Computed once when the class loads. It is used as the height of each row and each button,
     * and it is multiplied by rowCount when the popup height is measured.
     */
    private static final int rowHeight = ResizeUtil.calcResize(76, 0, 0);

    /**
     * Each type has three parallel arrays of equal length. Index i of the labels, background keys
     * and widths describes button i, and i also becomes that button's view id and the value
     * reported on a tap. Widths are in design units.
     */
    private final String[] typeZeroLabels = {"매도", "정정/취소", "매수"};
    private final String[] typeZeroBgKeys = {"popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_buy"};
    private final int[] typeZeroWidths = {138, 138, 138};

    private final String[] typeOneLabels = {"정정/취소", "현재가", "차트"};
    private final String[] typeOneBgKeys = {"popup_quarter_bg_grey", "popup_quarter_bg_normal", "popup_quarter_bg_grey"};
    private final int[] typeOneWidths = {138, 138, 138};

    private final String[] typeTwoLabels = {"매도", "현재가", "매수", "차트", "뉴스/공시", "알람"};
    private final String[] typeTwoBgKeys = {"popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_buy", "popup_quarter_bg_normal", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    private final int[] typeTwoWidths = {138, 138, 138, 138, 138, 138};

    private final String[] typeThreeLabels = {"설정", "실행", "중지", "삭제"};
    private final String[] typeThreeBgKeys = {"popup_quarter_bg_grey", "popup_quarter_bg_normal", "popup_quarter_bg_normal", "popup_quarter_bg_grey"};
    private final int[] typeThreeWidths = {105, 105, 105, 105};

    private final String[] typeFourLabels = {"매도", "현재가", "차트", "매수"};
    private final String[] typeFourBgKeys = {"popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_normal", "popup_quarter_bg_buy"};
    private final int[] typeFourWidths = {105, 105, 105, 105};

    private final String[] typeFiveLabels = {"상세잔고", "추가매수", "매도", "상품정보", "정기자동이체약정"};
    private final String[] typeFiveBgKeys = {"popup_quarter_bg_normal", "popup_quarter_bg_buy", "popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    /**
     * Type five lays out three columns, so the first row holds three 138 buttons and the second
     * holds 138 and 277. The 277 covers about two columns, which keeps both rows near the same
     * width.
     */
    private final int[] typeFiveWidths = {138, 138, 138, 138, 277};

    private final String[] typeSixLabels = {"수정", "해지"};
    private final String[] typeSixBgKeys = {"popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    private final int[] typeSixWidths = {138, 138};

    private final String[] typeSevenLabels = {"매도", "현재가", "매수", "차트", "관심등록"};
    private final String[] typeSevenBgKeys = {"popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_buy", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    private final int[] typeSevenWidths = {138, 138, 138, 138, 277};

    private final String[] typeEightLabels = {"지수상세", "차트", "지수종합"};
    private final String[] typeEightBgKeys = {"popup_quarter_bg_grey", "popup_quarter_bg_normal", "popup_quarter_bg_grey"};
    private final int[] typeEightWidths = {138, 138, 138};

    private final String[] typeNineLabels = {"주문", "현재가", "차트", "청산"};
    private final String[] typeNineBgKeys = {"popup_quarter_bg_grey", "popup_quarter_bg_normal", "popup_quarter_bg_normal", "popup_quarter_bg_grey"};
    private final int[] typeNineWidths = {105, 105, 105, 105};

    private final String[] typeTenLabels = {"주문", "정정/취소", "청산"};
    private final String[] typeTenBgKeys = {"popup_quarter_bg_grey", "popup_quarter_bg_normal", "popup_quarter_bg_grey"};
    private final int[] typeTenWidths = {138, 138, 138};

    private final String[] typeElevenLabels = {"주문", "현재가", "차트"};
    private final String[] typeElevenBgKeys = {"popup_quarter_bg_grey", "popup_quarter_bg_normal", "popup_quarter_bg_grey"};
    private final int[] typeElevenWidths = {138, 138, 138};

    private final String[] typeTwelveLabels = {"매도", "현재가", "매수"};
    private final String[] typeTwelveBgKeys = {"popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_buy"};
    private final int[] typeTwelveWidths = {138, 138, 138};

    private final String[] typeThirteenLabels = {"취소"};
    private final String[] typeThirteenBgKeys = {"popup_quarter_bg_normal"};
    private final int[] typeThirteenWidths = {138};

    private final String[] typeFourteenLabels = {"취소"};
    private final String[] typeFourteenBgKeys = {"popup_quarter_bg_normal"};
    private final int[] typeFourteenWidths = {138};

    private final String[] typeFifteenLabels = {"추가매수", "매도", "스위칭", "잔고상세조회", "만기상품 예약매수"};
    private final String[] typeFifteenBgKeys = {"popup_quarter_bg_buy", "popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    /**
     * With three columns the first row is 277 + 138 + 138 and the second is 224 + 224. The wider
     * first row sets contentWidth, and the last button of the shorter row takes up the rest of the
     * width through its weight.
     */
    private final int[] typeFifteenWidths = {277, 138, 138, 224, 224};

    private final String[] typeSixteenLabels = {"추가매수", "매도", "스위칭", "만기상품 예약매수"};
    private final String[] typeSixteenBgKeys = {"popup_quarter_bg_buy", "popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    /**
     * The fourth button is alone on the second row, and 415 is about three 138 columns, so that
     * row roughly matches the first.
     */
    private final int[] typeSixteenWidths = {138, 138, 138, 415};

    private final String[] typeSeventeenLabels = {"매도", "스위칭", "만기상품 예약매수"};
    private final String[] typeSeventeenBgKeys = {"popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    private final int[] typeSeventeenWidths = {105, 105, 314};

    private final String[] typeNineteenLabels = {"상품매수", "스위칭"};
    private final String[] typeNineteenBgKeys = {"popup_quarter_bg_buy", "popup_quarter_bg_normal"};
    private final int[] typeNineteenWidths = {138, 138};

    private final String[] typeTwentyLabels = {"추가매수", "매도", "스위칭", "펀드상세"};
    private final String[] typeTwentyBgKeys = {"popup_quarter_bg_buy", "popup_quarter_bg_sell", "popup_quarter_bg_normal", "popup_quarter_bg_normal"};
    private final int[] typeTwentyWidths = {138, 138, 138, 138};

    private final String[] typeTwentyOneLabels = {"만기상품 예약매수"};
    private final String[] typeTwentyOneBgKeys = {"popup_quarter_bg_normal"};
    private final int[] typeTwentyOneWidths = {314};

    /**
     * initMainView points these at one type's arrays by reference, and makeTypeView reads them by
     * the same running index.
     */
    private String[] labels;            // 문자열
    private String[] bgKeys;            // 백그라운드 키 배열
    private int[] widths;               // 버튼 너비 배열

    public final int ARROW_HEIGHT = ResizeUtil.calcResize(8, 0, 0);    // 보여주는 화살표의 높이
    /**
     * Separator thickness in pixels, used without scaling. The 2 in the popup height sum in the
     * constructor matches this value, giving one separator between each pair of rows.
     */
    public final int LINE_SIZE = 2;    // 구분자 사이요 라인의 크기
    /**
     * Three times this value is added or taken away at the end of the constructor to move the
     * popup toward the reference rectangle.
     */
    public final int LINE_VSIZE = ResizeUtil.calcResize(3, 0, 0);    // 팝업 위치 보정 간격

    /**
     * When true, contentLayout's child 0 is the label and child 1 is the button block, otherwise
     * the block is child 0. The constructor and applyDownLayout rely on these indexes.
     */
    private boolean hasMask = false;        // true : 마스크 라벨 표시
    /**
     * Set when the popup would cross the bottom limit. The popup is then moved above the reference
     * rectangle and uses the "dn" background.
     */
    private boolean placedBelow = false;    // true : 하단 화살표 배경 사용

    private Drawable background;        // 백그라운드 이미지
    /**
     * Refilled from whichever background is current. The height sum reads the "up" padding, and
     * the width sum reads the padding of the final background.
     */
    private Rect bgPadding = new Rect();    // 백그라운드 패딩 사이즈

    private int popupType;        // 팝업의 종류
    private int rowCount = 1;    // 라인 개수
    /**
     * contentWidth first holds the widest row of buttons and then gets the horizontal padding
     * added. contentHeight first holds the label part and then the whole popup height. Both are
     * passed to update in showPopup.
     */
    private int contentWidth = 0;        // 팝업 너비
    private int contentHeight = 0;        // 팝업 높이
    /**
     * Screen position passed to showAtLocation. The constructor rewrites both several times before
     * the final value is set.
     */
    private int offsetX = 0;        // 팝업 X 위치
    private int offsetY = 0;        // 팝업 Y 위치
    private int columnCount = 0;    // 한 라인의 버튼 개수

    /**
     * The tapped button's id as a string, read later by the Runnable posted in the click listener.
     */
    private String selectedId;        // 선택된 메뉴 아이디

    /**
     * Lets dismiss run its body once, and stops showPopup from showing a popup that is already
     * closed.
     */
    private boolean dismissed = false;    // 팝업 dismiss 여부 true:닫힘 false:열림
    /**
     * Pushes the popup 15 pixels below the reference rectangle. In the mask case it is also added
     * to the label height, which leaves the same gap between the label and the buttons.
     */
    private final int extraTopGap = 15;    // 기준 영역과 팝업 사이의 간격 값
    /**
     * Space kept between the bottom of the popup and the reference rectangle when the popup is
     * flipped above it.
     */
    private final int extraBottomGap = 5;    // 위쪽으로 팝업을 보여줄 때 기준 영역과의 간격 값
    /**
     * Holds the optional label and the button block. Their vertical positions come from margins
     * and gravity, not from a stacking layout.
     */
    FrameLayout contentLayout;        // 전체 내용 레이아웃

    /**********************************************
     함수설명 :    팝업 영역 생성
     입력인자 : type    팝업의 종류
     **********************************************/
    public MoveScreenPopup(Context Context, FormManager ParentForm, int type, String strSrc) {
        // strSrc must hold at least four numeric fields: x, top y, width and height of the
        // reference rectangle, with an optional value as the fifth. Each field is parsed as a
        // float and truncated. For "100.5:400:200:50" this gives offsetX 100 and offsetY 400 + 50
        // + 15 = 465, just below the rectangle.
        super(Context);

        m_oContext = Context;
        m_oParentForm = ParentForm;

        contentHeight = 0;
        contentWidth = 0;
        popupType = type;

        String[] strValue = strSrc.split(":");
        offsetX = (int) Float.parseFloat(strValue[0]);
        offsetY = (int) (Float.parseFloat(strValue[1]) + Float.parseFloat(strValue[3]) + extraTopGap);

        contentLayout = new FrameLayout(m_oContext);

        // The label is drawn over the reference rectangle itself, so the popup starts at the
        // rectangle's top rather than below it.
        if ((type == TYPE_ZERO || type == TYPE_TEN) && strValue.length > 4) {
            // 마스크가 적용된 값을 라벨로 보여줌
            hasMask = true;
            offsetY = (int) Float.parseFloat(strValue[1]);
            int width = (int) Float.parseFloat(strValue[2]);
            int height = (int) Float.parseFloat(strValue[3]);

            MaskInfo maskInfo = new MaskInfo();

            // The mask format is picked by whether the value contains a decimal point, and
            // getMaskData formats strValue[4] with it for display.
            if (strValue[4].contains(".")) {
                maskInfo.setMaskInfo("0,0,,,0,,2,1,0");
            } else {
                maskInfo.setMaskInfo("0,1,,,0,,0,1,0");
            }

            // The label matches the rectangle's size and starts at its screen x. leftMargin is
            // made relative to the popup once offsetX is known, near the end of the constructor.
            LayoutParams popParam = new LayoutParams(width, height);
            popParam.gravity = Gravity.TOP;
            popParam.leftMargin = offsetX;

            TextView cellView = new TextView(Context);
            cellView.setBackgroundDrawable(FontUtil.getSingleNineImage("movepopup_label.9"));
            cellView.setTextColor(FontUtil.getColor(234));
            cellView.setGravity(Gravity.CENTER);
            cellView.setText(maskInfo.getMaskData(strValue[4]));
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(4));
            cellView.setTypeface(FontUtil.getFontBold());

            contentLayout.addView(cellView, popParam);    // 마스크 정보

            // contentHeight becomes the label height plus the 15 pixel gap. makeTypeView uses it
            // as the top margin of the button block, so the buttons start below the label.
            height = height + extraTopGap;
            contentHeight = height;
        }

        // The "up" background is read first, and its padding feeds the height estimate that
        // decides whether to flip.
        background = FontUtil.getSingleNineImage("movepopup_bg_up");
        background.getPadding(bgPadding);

        // This must run after the label is added and contentHeight is set, and before the height
        // calculation. makeTypeView sets rowCount and contentWidth, and both are read
        // below. type must be one of the cases handled in initMainView.
        initMainView(popupType);

        setContentView(contentLayout);

        setOutsideTouchable(true);    // 팝업 영역 밖의 터치 이벤트가 발생시 처리방법 결정할 수 있는 플래그 지정
        setFocusable(true);    // 텍스트를 입력하는 등 포커스가 필요한 경우 설정
        setBackgroundDrawable(new BitmapDrawable());    // 팝업의 외각 부분을 backgroundDrawable 지정

        // Label part, plus each row, plus a 2 pixel separator between rows, plus the vertical
        // padding. For type two without a label this is 2 * rowHeight + 2 + top + bottom padding.
        int pHeight = contentHeight + (rowHeight * rowCount) + (2 * (rowCount - 1)) + bgPadding.top + bgPadding.bottom;
        contentHeight = pHeight;
        // The popup may not extend below the smaller of the screen height, whose argument depends
        // on the parent form's screen type, and the bottom menu's top.
        int limitBottomY = Math.min(ResizeUtil.GetHandsetHeight(m_oParentForm.getScreenType() != 0),
                                    BottomMenuView.getBottomViewOffsetY());

        // For example, with offsetY 1500, pHeight 400 and a limit of 1800, 1900 > 1800, so the
        // popup is moved above the rectangle.
        if (offsetY + pHeight > limitBottomY) {
            placedBelow = true;
            background = FontUtil.getSingleNineImage("movepopup_bg_dn");
            background.getPadding(bgPadding);

            if (hasMask) {
                // With a label the popup's bottom ends 5 pixels above the rectangle's bottom, so
                // the bottom-aligned label covers the rectangle. Without one it ends 5 pixels
                // above the rectangle's top.
                offsetY = ((int) Float.parseFloat(strValue[1]) + (int) Float.parseFloat(strValue[3])) - contentHeight - extraBottomGap;
            } else {
                offsetY = (int) Float.parseFloat(strValue[1]) - contentHeight - extraBottomGap;
            }

            // Needs the views built by initMainView, so it cannot move ahead of that call.
            applyDownLayout();
        }

        // contentWidth holds the summed button widths of the widest row. For type 2, six buttons
        // of 138 over two rows give the scaled width of 3 x 138.
        contentWidth += (bgPadding.left + bgPadding.right);
        // Centres the popup across the current screen width. A width of 1080 and a contentWidth of
        // 500 give offsetX 290.
        offsetX = (ResizeUtil.GetHandsetWidth(ResizeUtil.isLandscape()) - contentWidth) / 2;

        if (hasMask) {
            // The label was placed at the rectangle's screen x, and taking away offsetX makes that
            // position relative to the popup. With x 300 and offsetX 290 the margin becomes 10.
            LayoutParams param = (LayoutParams) contentLayout.getChildAt(0).getLayoutParams();
            param.leftMargin -= offsetX;
            // The window moves toward the rectangle by 3 * LINE_VSIZE, and the label's margin
            // grows by the same amount in the other direction. The label stays over the rectangle
            // while the buttons move closer to it.
            if (placedBelow) {
                offsetY += (LINE_VSIZE * 3);
                param.bottomMargin += (LINE_VSIZE * 3);
            } else {
                offsetY -= (LINE_VSIZE * 3);
                param.topMargin += (LINE_VSIZE * 3);
            }
        } else {
            // Without a label the whole popup moves 3 * LINE_VSIZE toward the rectangle: down when
            // it sits above it, up when it sits below.
            if (placedBelow) {
                offsetY += (LINE_VSIZE * 3);
            } else {
                offsetY -= (LINE_VSIZE * 3);
            }
        }

        // Published only after all layout is done, so getInstance does not return a half-built
        // popup.
        m_oMoveScreenPopup = this;
    }

    /**
     * Switches an already built layout to the flipped arrangement. The label is pinned to the
     * bottom, and the button block takes the "dn" background and sits above the label through a
     * bottom margin equal to the label's height, which is the rectangle height without the gap.
     */
    private void applyDownLayout() {
        if (hasMask) {
            LayoutParams param = (LayoutParams) contentLayout.getChildAt(0).getLayoutParams();
            param.gravity = Gravity.BOTTOM;

            LinearLayout cellLayout = (LinearLayout) contentLayout.getChildAt(1);
            cellLayout.setBackgroundDrawable(FontUtil.getSingleNineImage("movepopup_bg_dn"));

            LayoutParams cellParam = (LayoutParams) cellLayout.getLayoutParams();
            cellParam.gravity = Gravity.BOTTOM;
            cellParam.topMargin = ResizeUtil.calcResize(17, 0);
            cellParam.bottomMargin = param.height;

        } else {
            LinearLayout cellLayout = (LinearLayout) contentLayout.getChildAt(0);
            cellLayout.setBackgroundDrawable(FontUtil.getSingleNineImage("movepopup_bg_dn"));
        }
    }

    /**********************************************
     함수설명 :    현재 팝업 객체 리턴
     리턴    :    현재 팝업 객체.
     **********************************************/
    public static MoveScreenPopup getInstance() {
        // Returns null when no popup was built, or after it was dismissed or a button was tapped.
        return m_oMoveScreenPopup;
    }

    public static void initInstance() {
        // Clears the static reference without closing the popup it pointed to.
        MoveScreenPopup.m_oMoveScreenPopup = null;
    }

    /**********************************************
     함수설명 :    팝업 종료
     **********************************************/
    @Override
    public void dismiss() {
        // dismiss can be reached both from the click Runnable and from outside callers. The flag
        // lets the body run once.
        if (dismissed)
            return;
        dismissed = true;
        m_oMoveScreenPopup = null;
        super.dismiss();
    }

    /**********************************************
     함수설명 :    type에 따른 문자열 배열 로드
     **********************************************/
    public void initMainView(int type) {
        // Both counts are reset, so a type with no case leaves them at zero and the arrays
        // unchanged.
        columnCount = 0;
        rowCount = 0;

        // 메세지 이름, 이미지 셋팅
        switch (type) {
            // Each case sets how many buttons go on a row and how many rows there are, then picks
            // the type's three arrays. rowCount * columnCount can exceed the label count, as in
            // type five with six slots and five labels.
            case 0:
                columnCount = 3;
                rowCount = 1;
                labels = typeZeroLabels;
                bgKeys = typeZeroBgKeys;
                widths = typeZeroWidths;
                break;

            case 1:
                columnCount = 3;
                rowCount = 1;
                labels = typeOneLabels;
                bgKeys = typeOneBgKeys;
                widths = typeOneWidths;
                break;

            case 2:
                columnCount = 3;
                rowCount = 2;
                labels = typeTwoLabels;
                bgKeys = typeTwoBgKeys;
                widths = typeTwoWidths;
                break;

            case 3:
                columnCount = 4;
                rowCount = 1;
                labels = typeThreeLabels;
                bgKeys = typeThreeBgKeys;
                widths = typeThreeWidths;
                break;

            case 4:
                columnCount = 4;
                rowCount = 1;
                labels = typeFourLabels;
                bgKeys = typeFourBgKeys;
                widths = typeFourWidths;
                break;

            case 5:
                columnCount = 3;
                rowCount = 2;
                labels = typeFiveLabels;
                bgKeys = typeFiveBgKeys;
                widths = typeFiveWidths;
                break;

            case 6:
                columnCount = 2;
                rowCount = 1;
                labels = typeSixLabels;
                bgKeys = typeSixBgKeys;
                widths = typeSixWidths;
                break;

            case 7:
                columnCount = 3;
                rowCount = 2;
                labels = typeSevenLabels;
                bgKeys = typeSevenBgKeys;
                widths = typeSevenWidths;
                break;

            case 8:
                columnCount = 3;
                rowCount = 1;
                labels = typeEightLabels;
                bgKeys = typeEightBgKeys;
                widths = typeEightWidths;
                break;

            case 9:
                columnCount = 4;
                rowCount = 1;
                labels = typeNineLabels;
                bgKeys = typeNineBgKeys;
                widths = typeNineWidths;
                break;

            case 10:
                columnCount = 3;
                rowCount = 1;
                labels = typeTenLabels;
                bgKeys = typeTenBgKeys;
                widths = typeTenWidths;
                break;

            case 11:
                columnCount = 3;
                rowCount = 1;
                labels = typeElevenLabels;
                bgKeys = typeElevenBgKeys;
                widths = typeElevenWidths;
                break;

            case 12:
                columnCount = 3;
                rowCount = 1;
                labels = typeTwelveLabels;
                bgKeys = typeTwelveBgKeys;
                widths = typeTwelveWidths;
                break;

            case 13:
                columnCount = 1;
                rowCount = 1;
                labels = typeThirteenLabels;
                bgKeys = typeThirteenBgKeys;
                widths = typeThirteenWidths;
                break;

            case 14:
                columnCount = 1;
                rowCount = 1;
                labels = typeFourteenLabels;
                bgKeys = typeFourteenBgKeys;
                widths = typeFourteenWidths;
                break;

            case 15:
                columnCount = 3;
                rowCount = 2;
                labels = typeFifteenLabels;
                bgKeys = typeFifteenBgKeys;
                widths = typeFifteenWidths;
                break;

            case 16:
                columnCount = 3;
                rowCount = 2;
                labels = typeSixteenLabels;
                bgKeys = typeSixteenBgKeys;
                widths = typeSixteenWidths;
                break;

            case 17:
                columnCount = 3;
                rowCount = 1;
                labels = typeSeventeenLabels;
                bgKeys = typeSeventeenBgKeys;
                widths = typeSeventeenWidths;
                break;

            case 19:
                columnCount = 2;
                rowCount = 1;
                labels = typeNineteenLabels;
                bgKeys = typeNineteenBgKeys;
                widths = typeNineteenWidths;
                break;

            case 20:
                columnCount = 4;
                rowCount = 1;
                labels = typeTwentyLabels;
                bgKeys = typeTwentyBgKeys;
                widths = typeTwentyWidths;
                break;

            case 21:
                columnCount = 1;
                rowCount = 1;
                labels = typeTwentyOneLabels;
                bgKeys = typeTwentyOneBgKeys;
                widths = typeTwentyOneWidths;
                break;

            default:
                break;
        }

        // Builds the button views from the fields just set, which is why the switch must come
        // first.
        makeTypeView();
    }

    /**********************************************
     함수설명 :    버튼 및 구분자 라인 생성
     **********************************************/
    public void makeTypeView() {
        LinearLayout.LayoutParams rowLayoutParam;
        LinearLayout.LayoutParams cellParamHorizontal;
        LinearLayout.LayoutParams cellParamVertical;
        LinearLayout.LayoutParams cellParamHorizontalLine;
        // The block fills the popup below the label. topMargin is the label part of contentHeight,
        // or 0 without a label.
        LayoutParams popParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popParam.gravity = Gravity.TOP;
        popParam.topMargin = contentHeight;

        LinearLayout baseLayout = new LinearLayout(m_oContext);

        baseLayout.setOrientation(LinearLayout.VERTICAL);
        // Built with the "up" background. applyDownLayout replaces it when the popup is flipped.
        baseLayout.setBackgroundDrawable(FontUtil.getSingleNineImage("movepopup_bg_up.9"));

        Button cellView;
        LinearLayout rowLayout;
        ImageView lineView;

        int w;
        int nCount = 0;
        // nCount runs over all buttons across rows, so button k in reading order gets labels[k],
        // bgKeys[k], widths[k] and id k.
        int nTotalCount = labels.length;

        for (int i = 0; i < rowCount; i++) {
            rowLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);

            rowLayout = new LinearLayout(m_oContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            int rowWidth = 0;

            for (int j = 0; j < columnCount; j++) {
                // Stops a row early once the labels run out, so a short last row simply holds
                // fewer buttons.
                if (nCount >= nTotalCount) {
                    break;
                }
                // Widths are in design units and are scaled here. The widest row's sum feeds the
                // popup width calculation.
                w = ResizeUtil.calcResize(widths[nCount], 1);
                rowWidth += w;    // 라인 버튼 너비 누적

                cellParamHorizontal = new LinearLayout.LayoutParams(w, rowHeight);
                // The last button of a row, or the last button overall, gets weight 1 so it fills
                // any width left over when the row is narrower than the popup.
                if (j == columnCount - 1 || nCount == nTotalCount - 1) {
                    cellParamHorizontal.weight = 1;
                }

                cellView = new Button(m_oContext);
                cellView.setId(nCount);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));
                cellView.setTypeface(FontUtil.getFontBold());

                // The background key only chooses colours: sell and buy use white text on their
                // own colours, while grey and every other key share the same text and background
                // colours.
                if (bgKeys[nCount].equals("popup_quarter_bg_sell")) {
                    cellView.setTextColor(Color.rgb(255, 255, 255));
                    cellView.setBackgroundColor(FontUtil.getColor(6));
                } else if (bgKeys[nCount].equals("popup_quarter_bg_buy")) {
                    cellView.setTextColor(Color.rgb(255, 255, 255));
                    cellView.setBackgroundColor(FontUtil.getColor(2));
                } else if (bgKeys[nCount].equals("popup_quarter_bg_grey")) {
                    cellView.setTextColor(FontUtil.getColor(4));
                    cellView.setBackgroundColor(FontUtil.getColor(66));
                } else {
                    cellView.setTextColor(FontUtil.getColor(4));
                    cellView.setBackgroundColor(FontUtil.getColor(66));
                }

                cellView.setText(labels[nCount]);
                cellView.setOnClickListener(itemClickListener);

                rowLayout.addView(cellView, cellParamHorizontal);

                // A vertical separator follows each button except the last in a row and the last
                // overall.
                if (nCount < nTotalCount - 1 && j < columnCount - 1) {
                    cellParamVertical = new LinearLayout.LayoutParams(LINE_SIZE, LayoutParams.FILL_PARENT);
                    lineView = new ImageView(m_oContext);
                    lineView.setBackgroundColor(FontUtil.getColor(16));
                    rowLayout.addView(lineView, cellParamVertical);
                }

                nCount++;
            }

            // rowWidth sums only the scaled button widths, not the separators. The widest row sets
            // contentWidth.
            contentWidth = Math.max(contentWidth, rowWidth);
            baseLayout.addView(rowLayout, rowLayoutParam);

            // A horizontal separator goes between rows but not after the last one, which matches
            // the 2 * (rowCount - 1) term in the height sum.
            if (i < rowCount - 1) {
                cellParamHorizontalLine = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LINE_SIZE);
                lineView = new ImageView(m_oContext);
                lineView.setBackgroundColor(FontUtil.getColor(16));
                baseLayout.addView(lineView, cellParamHorizontalLine);
            }
        }

        // Added after any label, so it is child 1 when there is a label and child 0 otherwise.
        contentLayout.addView(baseLayout, popParam);
    }

    // 팝업 리스너
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View _View) {

            // Cleared at once, so getInstance returns null while the posted work is still pending.
            m_oMoveScreenPopup = null;
            if (m_oParentForm != null && _View != null) {
                // The id set in makeTypeView is the button's index. For type two, the fourth
                // button reports "3".
                selectedId = String.valueOf(_View.getId());
                if (selectedId != null) {
                    _View.invalidate();

                    if (m_oParentForm != null && m_oParentForm.getLayout() != null) {
                        // The callback and dismiss are posted to the parent's layout, so they run
                        // after this click has been handled. Nothing is reported if the parent has
                        // no layout.
                        m_oParentForm.getLayout().post(new Runnable() {
                            @Override
                            public void run() {
                                // The parent first gets the selected index with the popup type,
                                // and dismiss then triggers onDismiss, which sends DISMISS as
                                // well.
                                if (m_oParentForm != null)
                                    m_oParentForm.onCommonDialogReturn("MovePopup", selectedId, String.valueOf(popupType));
                                dismiss();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onDismiss() {
        // Runs whenever the PopupWindow closes, whether by a tap outside, a button or a direct
        // dismiss.
        m_oMoveScreenPopup = null;
        if (m_oParentForm != null) {
            m_oParentForm.onCommonDialogReturn("MovePopup", DISMISS, "");
            // Dropping the parent means a later callback finds it null and reports nothing more.
            m_oParentForm = null;
        }
    }

    /**********************************************
     함수설명 :    팝업을 보여준다.
     **********************************************/
    public void showPopup() {
        // Must be called after the constructor, which computes the size and position used here.
        try {
            if (dismissed == false) {
                // The window size is set from the measured content before it is shown.
                update(0, 0, contentWidth, contentHeight);
                showAtLocation(MainView.getInstance(), Gravity.NO_GRAVITY, offsetX, offsetY);
                // The listener is attached only after a successful show, so a failed show never
                // reports DISMISS.
                setOnDismissListener(this);
            }

        } catch (WindowManager.BadTokenException e) {
            // A BadTokenException means the window could not be attached to MainView's window. The
            // error is logged and the popup is not shown.
            AppLogger.w("MoveScreenPopup", "=== showPopup WindowManager.BadTokenException [" + e + "]");
        } catch (Exception e) {
            AppLogger.w("MoveScreenPopup", "=== showPopup Exception [" + e + "]");
        }
    }
}
