/*
 * Shows one recent-menu row as a RelativeLayout holding a single-line TextView of fixed scaled
 * height, restyled whenever a MenuNode is set as its tag. The screen type picks the style: 9 gets
 * the group style, 7 the sub-group style, and any other value the normal style. A null tag clears
 * the background, typeface and text, which is how the adapter's blank padding rows render. Keyed
 * tags holding a MenuNode are forwarded to setTag(Object).
 */
package com.cyvera.mainlib.form.SubClasses.FormQuickMenuSetup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ResizeUtil;

/**
 * <PRE>
 * 프로그램명    : LastMenuListRowLayout.java
 * 설명        : 최근메뉴 리스트 행
 *  </PRE>
 */

public class LastMenuListRowLayout extends RelativeLayout {

    public TextView lastMenuTextView = null;


    /**
     * 단독 스타일 적용(그룹메뉴, 일반메뉴에 따라 다르게 적용)
     */
    protected void applyIndividualStyle(MenuNode menuNode){
        // Every style method sets the row background, padding, text background, typeface and text
        // colour, so a recycled row keeps none of the previous item's style.
        int screenType = menuNode.m_infoMenu.m_nScreenType;
        if (screenType == 9) {  			//그룹 메뉴
            applyGroupMenuStyle();
        } else if (screenType == 7) {
            applySubGroupMenuStyle();
        } else {
            applyNormalStyle();
        }
    }

    /**
     * 일반 메뉴 스타일 적용
     */
    protected void applyNormalStyle() {
        setBackground(null);
        setPadding(
                ResizeUtil.calcHResize(20),
                0,
                ResizeUtil.calcHResize(20),
                0);

        lastMenuTextView.setBackground(FontUtil.getSingleNineImage("ss_all_menu_normal_lline"));
        lastMenuTextView.setTypeface(FontUtil.getFont());
        lastMenuTextView.setTextColor(FontUtil.getColor(40));
    }

    /**
     * 그룹 메뉴 스타일 적용
     */
    private void applyGroupMenuStyle() {
        setBackground(FontUtil.getSingleNineImage("ss_all_menu_group_lline"));
        // Only the group style gives a scaled top padding; the other two styles set it to zero.
        setPadding(
            ResizeUtil.calcHResize(20),
            ResizeUtil.calcVResize(10),
            ResizeUtil.calcHResize(20),
            0);

        lastMenuTextView.setBackground(null);
        lastMenuTextView.setTypeface(FontUtil.getFontBold());
        lastMenuTextView.setTextColor(FontUtil.getColor(193));
    }

    private void applySubGroupMenuStyle() {
        setBackground(null);
        setPadding(
                ResizeUtil.calcHResize(20),
                0,
                ResizeUtil.calcHResize(20),
                0);

        lastMenuTextView.setBackground(null);
        lastMenuTextView.setTypeface(FontUtil.getFontBold());
        lastMenuTextView.setTextColor(FontUtil.getColor(4));
    }
    /**
     * 리사이클러를 위한 처리,  행 설정 해제
     */
    private void clearStyle() {
        // Resets backgrounds and typeface only; padding and text colour stay until the next style
        // is applied.
        setBackground(null);
        lastMenuTextView.setBackground(null);
        lastMenuTextView.setTypeface(FontUtil.getFont());
    }

    /**
     * 기본 스타일 설정
     */
    private void prepareBasicStyle(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.LEFT | Gravity.BOTTOM);

        if (lastMenuTextView == null) {
            lastMenuTextView = new TextView(getContext());
            lastMenuTextView.setBackgroundColor (Color.TRANSPARENT);
            lastMenuTextView.setTextSize (TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
            lastMenuTextView.setGravity (Gravity.CENTER_VERTICAL);
            lastMenuTextView.setEllipsize(TextUtils.TruncateAt.END);
            lastMenuTextView.setSingleLine(true);
            lastMenuTextView.setId(ViewCompat.generateViewId());

            // Height is fixed at a scaled 59, and with single-line end ellipsizing a long name is
            // cut with an ellipsis rather than growing the row.
            LayoutParams paramsTextView = new LayoutParams(LayoutParams.MATCH_PARENT, ResizeUtil.calcVResize(59));
            lastMenuTextView.setLayoutParams(paramsTextView);

            addView(lastMenuTextView);
        }
    }

    public LastMenuListRowLayout(Context context) {
        super(context);
        prepareBasicStyle(context);
    }

    @Override
    public void setTag(Object object) {
        Object prevObj = getTag();
        super.setTag (object);

        // Null comes from the adapter's blank rows; this check runs before the same-object test,
        // so a null tag always clears the row.
        if (object == null) {
            clearStyle();
            lastMenuTextView.setText("");
            return;
        }

        if (object instanceof MenuNode) {
            // Setting the same MenuNode again skips restyling and text updates.
            if (prevObj == object) 			return;

            MenuNode infoTag = (MenuNode)object;

            applyIndividualStyle(infoTag);
            lastMenuTextView.setText(infoTag.m_infoMenu.m_strScreenName);
        }
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag (key, tag);

        if (tag instanceof MenuNode) {
            // Forwarding makes the plain tag follow the keyed one, so the row renders either way.
            setTag (tag);
        }
    }
}
