/*
 * Turns one layout attribute of a grid sub-column into stored layout values: the value is split on
 * commas into a list of integers, and the key decides which vertical or horizontal width or
 * visibility setter of the inherited layout receives that list. A null key is ignored; any other
 * unknown key is parsed but nothing is stored.
 */
package com.cyvera.corelib.control.grid;

import com.norsania.mi.ocr.ByteCharUtils;
import com.norsania.mi.ocr.TextCodec;
import com.cyvera.corelib.control.CtlGrid;

import java.util.ArrayList;

/**
 * 하위 컬럼 정보 클래스
 */
public class GridInfoSubCol extends com.cyvera.corelib.control.grid.InfoLayout {

    public GridInfoSubCol(CtlGrid sc) {
        super();
        setParent(sc);
    }

    /**
     * 속성 및 값을 셋팅한다.
     * 
     * @param strKey
     * @param strValue
     */
    @Override
    public void setXMLAttribute(String strKey, String strValue) {

        if (strKey == null) {
            return;
        }

        final ArrayList<Integer> arrValue = new ArrayList<Integer>();
        arrValue.ensureCapacity(10);

        // 콤마로 구분된 값을 정수 목록으로 변환 (빈 항목은 0)
        char[] chTmp = strValue.toCharArray();
        ByteCharUtils.split(chTmp, ',', new ByteCharUtils.SplitHandler() {
            @Override
            public boolean pickup(int idx, char[] src, int off, int end, int len) {
                // For a value such as "5,,7" the list becomes 5, 0, 7, so positions stay aligned
                // with the columns.
                arrValue
                        .add(len <= 0 ? Integer.valueOf(0) : Integer.valueOf(TextCodec.toint(src, off, len)));
                return true;
            }
        });
        arrValue.trimToSize();

        // The list is built before the key is checked, so a badly formed number fails even for a
        // key no branch handles.
        if (strKey.equals("ly_vert_width")) {
            setVSize(1, arrValue);
        } else if (strKey.equals("ly_horz_width")) {
            setHSize(1, arrValue);
        } else if (strKey.equals("ly_vert_visible")) {
            setVVis(arrValue);
        } else if (strKey.equals("ly_horz_visible")) {
            setHVis(arrValue);
        }
    }
}
