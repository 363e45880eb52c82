/*
 * Shows one menu search result as a list row: setting a MenuSearchResultInfo as the tag restyles
 * the row by whether its menu item is a group menu, fills the title, and adds, refreshes or
 * removes a strip of matching tags below the title. The title TextView is built once in the
 * constructor and reused each time the row is recycled with a new result. The tag strip is created
 * lazily and dropped again when a result has no matching tags. Keyed tags that hold a search
 * result are forwarded to setTag(Object), so both tag paths render the row.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.ResizeUtil;

import java.util.ArrayList;

/**
 * <PRE>
 * 프로그램명    : MenuSearchResultListViewRowLayout.java
 * 설명        : 검색메뉴 리스트 행
 *  </PRE>
 */

public class MenuSearchResultListViewRowLayout extends LinearLayout {

    /**
     * Null whenever the current result has no matching tags; otherwise it sits below the title
     * because the row is vertical.
     */
    private MenuTagListLayout menuTagListLayout = null;
    private TextView textView = null;

    /**
     * 단독 스타일 적용(그룹메뉴, 일반메뉴에 따라 다르게 적용)
     */
    private void applyIndividualStyle(MenuSearchResultInfo menuSearchResultInfo) {
        // Group and normal styles both set the row background, typeface and text colour, so
        // switching between them on a recycled row leaves nothing from the previous result.
        if (menuSearchResultInfo.menuItem.isGroupMenu()) {                  //그룹 메뉴
            applyGroupMenuStyle();
        } else {
            applyNormalStyle();
        }
    }

    /**
     * 일반 메뉴 스타일 적용
     */
    private void applyNormalStyle() {
        setBackgroundColor(FontUtil.getColor(51));
        textView.setTypeface(FontUtil.getFont());
        textView.setTextColor(FontUtil.getColor(4));
    }

    /**
     * 그룹 메뉴 스타일 적용
     */
    private void applyGroupMenuStyle() {
        setBackgroundColor(FontUtil.getColor(71));
        textView.setTypeface(FontUtil.getFontBold());
        textView.setTextColor(FontUtil.getColor(4));
    }

    /**
     * 기본 스타일 설정
     */
    private void prepareBasicStyle() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        // Padding is scaled by ResizeUtil, horizontally for left and right and vertically for top
        // and bottom.
        setPadding(
                ResizeUtil.calcHResize(24),
                ResizeUtil.calcVResize(23),
                ResizeUtil.calcHResize(24),
                ResizeUtil.calcVResize(7));

        // The null check keeps a second call from adding a second title view.
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
            // Multi-line, so a long depth path wraps instead of being cut.
            textView.setSingleLine(false);

            LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            paramsTextView.setMargins(0, 0, 0, ResizeUtil.calcVResize(6));
            addView(textView, paramsTextView);
        }
    }

    /**
     * 검색결과에 대한 상위 탭태그 부분 추가
     */
    private void applyMatchTagLIst(MenuSearchResultInfo menuSearchResultInfo) {

        // The tag strip appears only for a non-null, non-empty tag list; it is created once and
        // refreshed on later results.
        if (menuSearchResultInfo.arrMatchTag != null && menuSearchResultInfo.arrMatchTag.size() > 0) {
            if (menuSearchResultInfo.arrMatchTag.size() > 0) {
                if (menuTagListLayout == null) {
                    menuTagListLayout = new MenuTagListLayout(getContext());

                    LayoutParams paramsMenuTagListLayout = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    addView(menuTagListLayout, paramsMenuTagListLayout);
                }
                menuTagListLayout.applyMenuTagList(menuSearchResultInfo);
            }
        } else {
            // 태그 목록 레이아웃 제거
            if (menuTagListLayout != null) {
                // Removing the view and nulling the field lets the next result with tags create a
                // fresh strip.
                menuTagListLayout.setVisibility(GONE);
                removeView(menuTagListLayout);
                menuTagListLayout = null;
            }
        }
    }

    public MenuSearchResultListViewRowLayout(Context context) {
        super(context);
        prepareBasicStyle();
    }

    @Override
    public void setTag(Object object) {
        Object prevObj = getTag();
        super.setTag (object);

        // Binding the same result object again skips all restyling; a null tag returns here too
        // and leaves the previous title and style showing.
        if (prevObj == object) 			return;
        if (object == null)				return;
        if (object instanceof MenuSearchResultInfo) {
            MenuSearchResultInfo menuSearchResultInfo = (MenuSearchResultInfo)object;

            applyIndividualStyle(menuSearchResultInfo);

            MainMenuItem infoMenu = menuSearchResultInfo.menuItem;
			// Items at depth 4 take their title from MenuSearchLogic built over the depth stack,
			// and fall back to the screen name when no stack is set.
			if (infoMenu.m_nDepth != 4) {
				textView.setText(infoMenu.m_strScreenName);
			}else{
				ArrayList<MainMenuItem> arrMenus = menuSearchResultInfo.depthStack;
				if (arrMenus != null) {
					String title = MenuSearchLogic.makeDepthAddressText(arrMenus, 1, false, true);
					textView.setText(title);
				}else{
					textView.setText(infoMenu.m_strScreenName);
				}
			}
            applyMatchTagLIst(menuSearchResultInfo);
        }
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag (key, tag);

        if (tag instanceof MenuSearchResultInfo) {
            // Forwarding makes the plain tag point at the same result, so the row renders whether
            // a keyed or an unkeyed tag is set.
            setTag (tag);
        }
    }
}
