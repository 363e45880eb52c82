/*
 * Orders GridDataRow objects for grid sorting, using settings made before sorting starts: the sort
 * type, numeric or string mode (setType), the column cell (setCell), and the sign attribute
 * (setAttr(1)). In SORT_ORG mode rows are ordered by their index. Otherwise memo rows come first
 * and are ordered by memo text, and rows missing the cell come last. The remaining rows are
 * compared by getSortData, either as strings or as floats with commas removed. Empty or unparsable
 * numbers are ordered with fixed ±1 results that are not reversed for descending order, so they
 * stay after valid numbers in both directions.
 */
package com.cyvera.corelib.control.grid;

import java.util.Comparator;

/**
 * 그리드 정렬 메소드
 */
public class GridDataComparator implements Comparator<GridDataRow> {
    public static final int SORT_ORG = 0;
    public static final int SORT_AST = 1;
    public static final int SORT_DST = 2;

    boolean m_isNum = false;
    int m_nCol;
    int m_nRow;
    int m_nSortType;
    /**
     * Only the value 1 switches on the sign adjustment in compare; any other value leaves numbers
     * as parsed.
     */
    int m_nAttr = -1; // -1 : default , 1:부호값
    String m_sCellId = "";
    GridCell m_oCell;

    /**
     * Returns -1, 0 or 1, negated for SORT_DST; for example, 3.5 against 2 gives 1 ascending and
     * -1 descending.
     */
    public int compareNum(float num1, float num2)
    {
        int iComRet = 0;
        if (num1 > num2)
        {
            iComRet = 1;
        }
        else if (num1 < num2)
        {
            iComRet = -1;
        }

        // 내림차순이면 -1 * return
        if (m_nSortType == SORT_DST)
        {
            iComRet *= -1;
        }

        return iComRet;
    }

    public int compareStr(String str1, String str2) {
        int iResult = str1.compareTo(str2);

        // 내림차순이면 -1 * return
        if (m_nSortType == SORT_DST) {
            iResult *= -1;
        }

        return iResult;
    }

    public void destroy() {
        m_sCellId = null;
        m_oCell = null;
    }

    public int getAttrColor (byte bAttr)
    {
        // With the high bit set, the result is -1 only when bits 0x70 equal 0x20; for example,
        // 0xA0 & 0x70 = 0x20 gives -1. Without the high bit, only exactly 0x32 gives -1.
        if ((bAttr & 0x80) != 0) {
            if ((bAttr & 0x70) == 0x20)
            {
                return -1;
            }
            return 1;
        } else {
            if (bAttr == 0x32)
            {
                return -1;
            }
            return 1;
        }
    }

    /**
     * Fixed results used for missing or invalid values; they bypass the SORT_DST negation, so
     * those rows keep the same place in both directions.
     */
    public int getInvalidReturn (boolean to)
    {
        if (to)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    public void setAttr (int iAttr) {
        m_nAttr = iAttr;
    }

    /** Empty, or not a number once the commas are taken out. */
    public static boolean isInvalidNum(String data) {
        // For example, "1,234" becomes "1234" and is valid; a null argument throws inside the try
        // and is reported as invalid.
        try {
            String str = data.replaceAll(",", "");
            if (str.equals("")) {
                return true;
            }
            Float.parseFloat(str);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public void setCell (GridCell cell)
    {
        m_oCell = cell;
    }

    public void setCellId (String sCellId)
    {
        m_sCellId = sCellId;
    }

    @Deprecated
    public void setIndex (int nCol, int nRow)
    {
        m_nCol = nCol;
        m_nRow = nRow;
    }

    public void setSortType (int nSortType)
    {
        m_nSortType = nSortType;
    }

    public void setType(int iType)
    {
        if (iType == 0)
        {
            m_isNum = false;

        } else
        {
            m_isNum = true;

        }
    }

    @Override
    public int compare(GridDataRow gdr1, GridDataRow gdr2) {
        if (m_nSortType == SORT_ORG)
        {
            // Original order is always ascending by index, because compareNum negates only for
            // SORT_DST.
            return compareNum(gdr1.getIndex(), gdr2.getIndex());
        }
        else
        {
            if (gdr1.isMemo() && gdr2.isMemo()) {
                return compareStr(gdr1.getMemoData(), gdr2.getMemoData());
            }

            // A memo row goes before any non-memo row in both ascending and descending order.
            if (gdr1.isMemo()) {
                return -1;
            } else if (gdr2.isMemo()) {
                return 1;
            }

            GridDataCell gdc1 = gdr1.getDataCell(m_oCell);
            GridDataCell gdc2 = gdr2.getDataCell(m_oCell);

            // If both cells are missing, the rows are treated as equal.
            if (gdc1 == null) {
                // A row missing the cell goes after a row that has it.
                return gdc2 == null ? 0 : getInvalidReturn(true);
            }
            else if (gdc2 == null) {
                return getInvalidReturn(false);
            }

            String data1 = gdr1.getSortData(m_oCell);
            String data2 = gdr2.getSortData(m_oCell);

            if (m_isNum)
            {
                float num1 = 0; // 앞
                float num2 = 0; // 뒤

                try
                {
                    String strCellCenter = data1.replaceAll(",", "");
                    if (strCellCenter.equals(""))
                    {
                        // An empty first value ties with an invalid second value and otherwise
                        // sorts after it.
                        return isInvalidNum(data2) ? 0 : getInvalidReturn(true);
                    }

                    num1 = Float.parseFloat(strCellCenter);

                    // Only positive values are adjusted; for example, 5 with attribute 0x32
                    // becomes -5, while a negative value keeps its sign.
                    if (m_nAttr == 1 && num1 > 0)
                    {
                        num1 *= getAttrColor(gdc1.getAttrData());
                    }
                } catch (Exception e)
                {
                    return isInvalidNum(data2) ? 0 : getInvalidReturn(true);
                }

                try
                {
                    String strCellDown = data2.replaceAll(",", "");
                    if (strCellDown.equals(""))
                    {
                        // Reaching this point means the first value parsed, so an invalid second
                        // value puts the first row ahead.
                        return getInvalidReturn(false);
                    }

                    num2 = Float.parseFloat(strCellDown);

                    if (m_nAttr == 1 && num2 > 0)
                    {
                        num2 *= getAttrColor(gdc2.getAttrData());
                    }
                } catch (Exception e)
                {
                    return getInvalidReturn(false);
                }

                return compareNum(num1, num2);

            } else {
                return compareStr(data1, data2);
            }
        }
    }
}
