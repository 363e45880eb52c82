package com.cyvera.corelib.control.grid;

/**
 * 상태 컴페어 연동 Info
 */
public class GridInfoStateComp {
    /* 변화 범주 */
    public static final int RANGE_CELL =0;
    /**
     * These are the only two values named for m_nChangeRange; the setters do not enforce them.
     */
    public static final int RANGE_ROW =1;

    /* 연동 대상 타입 */
    public static final int DESTTYPE_PREROW =0;
    /**
     * DESTTYPE_CELL is the default for m_nDestType.
     */
    public static final int DESTTYPE_CELL =1;
    public static final int DESTTYPE_VALUE =2;

    /** 상태 초이스 사용 */
    private boolean m_isUseStateComp = false;
    /** 속성변화 */
    private boolean m_isUseAttribute = false;
    /**
     * Holds RANGE_CELL or RANGE_ROW; defaults to the cell range.
     */
    private int m_nChangeRange = RANGE_CELL;

    /** 상태연동대상 */
    private int m_nDestType = DESTTYPE_CELL;


    /*************************
    * DESTTYPE_PREROW
    **************************/
    /** 몇번째 이전 행 ID */
    private int m_nSrcDiffrow = 0;
    /** 원본 셀 ID */
    private String m_sSrcCellId = "";
    /* 원본 셀 */
    private GridCell m_srcCell;

    /*************************
    * DESTTYPE_VALUE
    **************************/
    private double m_nDesValue = 0;

    /*************************
    * DESTTYPE_CELL, DESTTYPE_VALUE
    **************************/
    /** 몇번째 이후 행 ID */
    private int m_nDesDiffRow = 0;
    /** 대상 셀 ID */
    private String m_sDesCellId = "";
    /* 대상 셀 */
    private GridCell m_desCell;

    /** 기준값이 이하	인경우 사용여부   boolean */
    private boolean m_isUseLTCompOP = false;
    /** 기준값과 같은	경우 사용여부   boolean */
    private boolean m_isUseEQCompOP = false;
    /** 기준값이 이상	경우 사용여부   boolean */
    private boolean m_isUseGTCompOP = false;
    /** 기준값이 이하	경우 사용여부   boolean */
    private boolean m_isUseLTCompFC = false;
    /** 기준값과 같은	경우 사용여부   boolean */
    private boolean m_isUseEQCompFC = false;
    /** 기준값이 이상	경우 사용여부   boolean */
    private boolean m_isUseGTCompFC = false;
    /** 기준값이 이하	경우 사용여부   boolean */
    private boolean m_isUseLTCompBC = false;
    /** 기준값과 같은	경우 사용여부   boolean */
    private boolean m_isUseEQCompBC = false;
    /** 기준값이 이상	경우 사용여부   boolean */
    private boolean m_isUseGTCompBC = false;

    /** 기준값이 이하인	경우 MI_Color   MI_Color    002:000000255 */
    private String m_sClrLTCompFC = "002:000000255";
    /** 기준값과 같은	경우 MI_Color   MI_Color    003:025025025 */
    private String m_sClrEQCompFC = "003:025025025";
    /** 기준값이 이상인	경우 MI_Color   MI_Color    001:255000000 */
    private String m_sClrGTCompFC = "001:255000000";

    /** 기준값이 이하	경우 MI_Color   MI_Color    028:255255255 */
    private String m_sClrLTCompBC = "028:255255255";
    /** 기준값과 같은	경우 MI_Color   MI_Color    028:255255255 */
    private String m_sClrEQCompBC = "028:255255255";
    /** 기준값이 이상	경우 MI_Color   MI_Color    028:255255255 */
    private String m_sClrGTCompBC = "028:255255255";

    /** 변화 범주 */
    public int getChangeRange() {
        // Returns whatever was set, which may lie outside RANGE_CELL and RANGE_ROW because the
        // setters do not check it.
        return m_nChangeRange;
    }

    /** 기준값과 같은	경우 MI_Color    */
    public String getClrEQCompBC() {
        return m_sClrEQCompBC;
    }

    /** 기준값과 같은	경우 MI_Color    */
    public String getClrEQCompFC() {
        return m_sClrEQCompFC;
    }

    /** 기준값이 이상	경우 MI_Color    */
    public String getClrGTCompBC() {
        return m_sClrGTCompBC;
    }

    /** 기준값이 이상	경우 MI_Color    */
    public String getClrGTCompFC() {
        return m_sClrGTCompFC;
    }

    /** 기준값이 이하	경우 MI_Color    */
    public String getClrLTCompBC() {
        return m_sClrLTCompBC;
    }

    /** 기준값이 이하인	경우 MI_Color    */
    public String getClrLTCompFC() {
        return m_sClrLTCompFC;
    }

    /* 연동대상 셀 */
    public GridCell getDesCell() {
        return m_desCell;
    }

    /** 대상 셀 ID */
    public String getDesCellId() {
        return m_sDesCellId;
    }

    /** 대상 행 위치 */
    public int getDesDiffRow() {
        return m_nDesDiffRow;
    }

    /** 대상 Value */
    public double getDesValue() {
        // Stays 0 until "desvalue" or a setter assigns it.
        return m_nDesValue;
    }

    /** 대상 타입 */
    public int getDestType() {
        // Returns whatever was set, which may lie outside the DESTTYPE_ constants because the
        // setters do not check it.
        return m_nDestType;
    }

    /* 원본 셀 */
    public GridCell getSrcCell() {
        return m_srcCell;
    }

    /** 원본 셀 ID */
    public String getSrcCellId() {
        return m_sSrcCellId;
    }

    /** 원본 행 위치 */
    public int getSrcDiffrow() {
        return m_nSrcDiffrow;
    }

    public boolean isStrTrue(String sBool){
        // Only the exact string "1" counts as true; "true", "Y" or " 1" give false, and a null
        // argument throws NullPointerException.
        return sBool.equals("1");
    }

    /** 속성변화 */
    public boolean isUseAttribute() {
        return m_isUseAttribute;
    }

    /** 기준값과 같은	경우 사용여부 */
    public boolean isUseEQCompBC() {
        return m_isUseEQCompBC;
    }

    public boolean isUseEQCompFC() {
        return m_isUseEQCompFC;
    }

    public boolean isUseEQCompOP() {
        return m_isUseEQCompOP;
    }

    /** 기준값이 이상	경우 사용여부 */
    public boolean isUseGTCompBC() {
        return m_isUseGTCompBC;
    }

    public boolean isUseGTCompFC() {
        return m_isUseGTCompFC;
    }

    public boolean isUseGTCompOP() {
        return m_isUseGTCompOP;
    }

    /** 기준값이 이하	경우 사용여부 */
    public boolean isUseLTCompBC() {
        return m_isUseLTCompBC;
    }

    public boolean isUseLTCompFC() {
        return m_isUseLTCompFC;
    }

    public boolean isUseLTCompOP() {
        return m_isUseLTCompOP;
    }

    /** 상태 초이스 사용 */
    public boolean isUseStateComp() {
        return m_isUseStateComp;
    }

    /** 변화 범주 */
    public void setChangeRange(int nRange) {
        this.m_nChangeRange = nRange;
    }

    public void setChangeRange(String sRange) {
        // A non-integer string throws NumberFormatException; the value is not checked against
        // RANGE_CELL or RANGE_ROW.
        this.m_nChangeRange = Integer.parseInt(sRange);
    }

    /** 기준값과 같은	경우 color    */
    public void setClrEQCompBC(String clrEQCompBC) {
        this.m_sClrEQCompBC = clrEQCompBC;
    }

    /** 기준값과 같은	경우 color    */
    public void setClrEQCompFC(String clrEQCompFC) {
        this.m_sClrEQCompFC = clrEQCompFC;
    }

    /** 기준값이 이상	경우 color    */
    public void setClrGTCompBC(String clrGTCompBC) {
        this.m_sClrGTCompBC = clrGTCompBC;
    }

    /** 기준값이 이상	경우 color    */
    public void setClrGTCompFC(String clrGTCompFC) {
        this.m_sClrGTCompFC = clrGTCompFC;
    }

    /** 기준값이 이하	경우 color    */
    public void setClrLTCompBC(String clrLTCompBC) {
        this.m_sClrLTCompBC = clrLTCompBC;
    }

    /** 기준값이 이하인	경우 color    */
    public void setClrLTCompFC(String clrLTCompFC) {
        this.m_sClrLTCompFC = clrLTCompFC;
    }

    /* 연동대상 셀 */
    public void setDesCell(GridCell desCell) {
        this.m_desCell = desCell;
    }

    /** 대상 셀 ID */
    public void setDesCellId(String desCellId) {
        this.m_sDesCellId = desCellId;
    }

    /** 대상 행 위치 */
    public void setDesDiffRow(int nDesDiffRow) {
        this.m_nDesDiffRow = nDesDiffRow;
    }

    public void setDesDiffRow(String sDesDiffRow) {
        this.m_nDesDiffRow = Integer.parseInt(sDesDiffRow);
    }

    /** 대상 Value */
    public void setDesValue(double dblDesValue) {
        this.m_nDesValue = dblDesValue;
    }

    public void setDesValue(String sDesValue) {
        // Accepts any form Double.parseDouble takes, such as "1.5" or "1e3"; an empty or
        // non-numeric string throws NumberFormatException.
        this.m_nDesValue = Double.parseDouble(sDesValue);
    }

    /** 대상 타입 */
    public void setDestType(int nDestType) {
        this.m_nDestType = nDestType;
    }

    public void setDestType(String sDestType) {
        // The parsed value is stored without a check against the DESTTYPE_ constants, so any
        // integer is accepted.
        this.m_nDestType = Integer.parseInt(sDestType);;
    }

    /* 원본 셀 */
    public void setSrcCell(GridCell srcCell) {
        this.m_srcCell = srcCell;
    }

    /** 원본 셀 ID */
    public void setSrcCellId(String srcCellId) {
        this.m_sSrcCellId = srcCellId;
    }

    /** 원본 행 위치 */
    public void setSrcDiffrow(int nSrcDiffrow) {
        this.m_nSrcDiffrow = nSrcDiffrow;
    }

    public void setSrcDiffrow(String sSrcDiffrow) {
        this.m_nSrcDiffrow = Integer.parseInt(sSrcDiffrow);
    }

    /** 속성변화 */
    public void setUseAttribute(boolean isUseAttribute) {
        this.m_isUseAttribute = isUseAttribute;
    }

    public void setUseAttribute(String sUseAttr) {
        // Boolean flags from XML are true only for the exact string "1", as isStrTrue decides.
        this.m_isUseAttribute = isStrTrue(sUseAttr);
    }

    /** 기준값과 같은	경우 사용여부 */
    public void setUseEQCompBC(boolean isUseEQCompBC) {
        this.m_isUseEQCompBC = isUseEQCompBC;
    }

    public void setUseEQCompBC(String sUseEQCompBC) {
        this.m_isUseEQCompBC = isStrTrue(sUseEQCompBC);
    }

    public void setUseEQCompFC(boolean isUseEQCompFC) {
        this.m_isUseEQCompFC = isUseEQCompFC;
    }

    public void setUseEQCompFC(String sUseEQCompFC) {
        this.m_isUseEQCompFC = isStrTrue(sUseEQCompFC);
    }

    public void setUseEQCompOP(boolean isUseEQCompOP) {
        this.m_isUseEQCompOP = isUseEQCompOP;
    }

    public void setUseEQCompOP(String sUseEQCompOP) {
        this.m_isUseEQCompOP = isStrTrue(sUseEQCompOP);
    }

    /** 기준값이 이상	경우 사용여부 */
    public void setUseGTCompBC(boolean isUseGTCompBC) {
        this.m_isUseGTCompBC = isUseGTCompBC;
    }

    public void setUseGTCompBC(String sUseGTCompBC) {
        this.m_isUseGTCompBC = isStrTrue(sUseGTCompBC);
    }

    public void setUseGTCompFC(boolean isUseGTCompFC) {
        this.m_isUseGTCompFC = isUseGTCompFC;
    }

    public void setUseGTCompFC(String sUseGTCompFC) {
        this.m_isUseGTCompFC = isStrTrue(sUseGTCompFC);
    }

    public void setUseGTCompOP(boolean useGTCompOP) {
        this.m_isUseGTCompOP = useGTCompOP;
    }

    public void setUseGTCompOP(String sUseGTCompOP) {
        this.m_isUseGTCompOP = isStrTrue(sUseGTCompOP);
    }

    /** 기준값이 이하	경우 사용여부 */
    public void setUseLTCompBC(boolean isUseLTCompBC) {
        this.m_isUseLTCompBC = isUseLTCompBC;
    }

    public void setUseLTCompBC(String sUseLTCompBC) {
        this.m_isUseLTCompBC = isStrTrue(sUseLTCompBC);
    }

    public void setUseLTCompFC(boolean isUseLTCompFC) {
        this.m_isUseLTCompFC = isUseLTCompFC;
    }

    public void setUseLTCompFC(String sUseLTCompFC) {
        this.m_isUseLTCompFC = isStrTrue(sUseLTCompFC);
    }

    public void setUseLTCompOP(boolean isUseLTCompOP) {
        this.m_isUseLTCompOP = isUseLTCompOP;
    }

    public void setUseLTCompOP(String sUseLTCompOP) {
        this.m_isUseLTCompOP = isStrTrue(sUseLTCompOP);
    }

    /** 상태 초이스 사용 */
    public void setUseStateComp(boolean isUseStateComp) {
        this.m_isUseStateComp = isUseStateComp;
    }

    public void setUseStateComp(String sUseStateComp) {
        // Any value other than "1", including "0" or an empty string, switches the state
        // comparison off.
        this.m_isUseStateComp = isStrTrue(sUseStateComp);
    }

    /**
     * 속성 및 값을 셋팅한다.
     *
     * @param strKey
     * @param strValue
     */
    public void setXMLAttribute(String strKey, String strValue) {
        if (strKey == null)
            return;

        // A null value with a non-null key throws NullPointerException here, before any key is
        // matched.
        strValue = strValue.trim();
        // 셋팅할 XML 의 key값에 대하여...
        if (strKey.equals("usestatecomp")) {
            setUseStateComp(strValue);
        } else if (strKey.equals("useattribute")) {
            setUseAttribute(strValue);
        } else if (strKey.equals("changerange")) {
            // Numeric keys go through Integer.parseInt or Double.parseDouble, so a non-numeric
            // value throws NumberFormatException and the field keeps its previous value.
            setChangeRange(strValue);
        } else if (strKey.equals("desttype")) {
            setDestType(strValue);
        } else if (strKey.equals("srcdiffrow")) {
            setSrcDiffrow(strValue);
        } else if (strKey.equals("srccellid")) {
            // The cell ID keys only store the ID string; m_srcCell and m_desCell are set only
            // through their own setters, never from the ID here.
            setSrcCellId(strValue);
        } else if (strKey.equals("desvalue")) {
            setDesValue(strValue);
        } else if (strKey.equals("desdiffrow")) {
            setDesDiffRow(strValue);
        } else if (strKey.equals("descellid")) {
            setDesCellId(strValue);

        } else if (strKey.equals("useltcompop")) {
            setUseLTCompOP(strValue);
        } else if (strKey.equals("useeqcompop")) {
            setUseEQCompOP(strValue);
        } else if (strKey.equals("usegtcompop")) {
            setUseGTCompOP(strValue);

        } else if (strKey.equals("useltcompfc")) {
            setUseLTCompFC(strValue);
        } else if (strKey.equals("useeqcompfc")) {
            setUseEQCompFC(strValue);
        } else if (strKey.equals("usegtcompfc")) {
            setUseGTCompFC(strValue);

        } else if (strKey.equals("useltcompbc")) {
            setUseLTCompBC(strValue);
        } else if (strKey.equals("useeqcompbc")) {
            setUseEQCompBC(strValue);
        } else if (strKey.equals("usegtcompbc")) {
            setUseGTCompBC(strValue);

        } else if (strKey.equals("clrltcompfc")) {
            setClrLTCompFC(strValue);
        } else if (strKey.equals("clreqcompfc")) {
            setClrEQCompFC(strValue);
        } else if (strKey.equals("clrgtcompfc")) {
            setClrGTCompFC(strValue);

        } else if (strKey.equals("clrltcompbc")) {
            setClrLTCompBC(strValue);
        } else if (strKey.equals("clreqcompbc")) {
            setClrEQCompBC(strValue);
        } else if (strKey.equals("clrgtcompbc")) {
            setClrGTCompBC(strValue);
        }
    }



}
