/*
 * Displays the matching search tag for a result row as a horizontal strip. applyMenuTagList clears
 * earlier children, then adds one styled label for the first tag that differs from the menu's
 * screen name; if every tag equals the screen name the strip stays empty. All three constructors
 * share initView's layout setup.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;

/**
 * <PRE>
 * 프로그램명    : MenuTagListLayout.java
 * 설명        : 검색결과에 대한 상위 탭태그 부분 추가
 *  </PRE>
 */

public class MenuTagListLayout extends LinearLayout {

    /**
     * 검색결과에 대한 상위 탭태그 부분 추가
     *
     * @note: <pre>text가 메뉴명과 같은 경우 탭태그 제외 시킴.</>
     */
    public void applyMenuTagList(MenuSearchResultInfo menuSearchResultInfo) {
        // Clearing first matters because the strip is reused across recycled rows and refilled on
        // each bind.
        removeAllViews();

        String text;

        // arrMatchTag must be non-null here; the row calls this only when the list is non-empty.
        int size = menuSearchResultInfo.arrMatchTag.size();
        for (int i = 0; i < size; i++) {
            text = menuSearchResultInfo.arrMatchTag.get(i);
            // For example, with tags "Orders" and "Order list" and screen name "Orders", the first
            // is skipped and "Order list" is shown.
            if (menuSearchResultInfo.menuItem.m_strScreenName.equals(text)) {
                continue;   //text가 메뉴명과 같은 경우 탭태그 제외 시킴.
            }

            TextView textView = new TextView(getContext());
            textView.setBackground(FontUtil.getSingleNineImage("ms_img_keyword_sn"));
            textView.setSingleLine();
            textView.setTypeface(FontUtil.getFont());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(-1));
            textView.setTextColor(FontUtil.getColor(63));
            textView.setText(menuSearchResultInfo.arrMatchTag.get(i));

            LayoutParams paramsTextView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Scaled margins give a small gap above and below and space to the right of the label.
            paramsTextView.setMargins(0, ResizeUtil.calcVResize(6), ResizeUtil.calcHResize(15), ResizeUtil.calcVResize(7));
            // The loop breaks right after this add, so at most one tag is ever shown.
            addView(textView, paramsTextView);

            // 첫 번째 태그만 표시
            break;
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }

    public MenuTagListLayout(Context context) {
        super(context);
        initView();
    }

    public MenuTagListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuTagListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
