/*
 * Holds the state of one cell in a grid row: display strings such as data, sign, name and price
 * fields, a foreground color code, a background color kept as an int, and flags for comparison
 * coloring and visibility. Colors given as strings are turned into ints through the owning row's
 * getParent().m_oFormMgr.makeColor, so the cell needs a non-null parent for any color conversion.
 * setDiffColor(GridInfoStateComp) and getDiffBackColor read the EQ/LT/GT background flags in the
 * same priority order. init() returns the cell to its defaults for reuse, and destroy() nulls its
 * strings.
 */
package com.cyvera.corelib.control.grid;

/**
 * 그리드 행 셀 클래스
 */
public class GridDataCell
{
    /**
     * Values held in m_isShow: SHOW_NOTINIT until setShow is called (init puts it back), then
     * SHOW_HIDDEN or SHOW_VISIBLE.
     */
    static public final int SHOW_NOTINIT = -1; // 미설정
    static public final int SHOW_HIDDEN = 0; // 감춤
    static public final int SHOW_VISIBLE = 1; // 보임

    // transaction item data
    String m_sGongsi;
    String m_sExtraData;
    String m_sMarket;
    String m_sForeignEnterType;

    // screen item data
    String m_sName;
    String m_sBase;
    String m_sOpen;
    String m_sHigh;
    String m_sLow;
    String m_sClose;
    String m_sNews;
    /**
     * Attribute byte that GridDataComparator.getAttrColor reads to decide whether a positive sort
     * value is made negative; init sets it to 0x30.
     */
    byte m_bAttr;
    String m_sDelay;

    /**
     * Owning row; its getParent().m_oFormMgr converts color strings in setBgColor, getDiffColorVal
     * and getDiffBackColor, so those calls need this to be non-null.
     */
    GridDataRow m_oParent;

    boolean m_isChangedData = false;

    /**
     * Color string chosen by setDiffColor(GridInfoStateComp) from the flags below; it stays empty
     * until one of the background flags is set and that method runs.
     */
    String m_sDiffColor = "";
    boolean m_isDiffColor = false;
    boolean m_isDrawLTBc = false;
    boolean m_isDrawLTFc = false;
    boolean m_isDrawEQBc = false;
    boolean m_isDrawEQFc = false;
    boolean m_isDrawGTBc = false;
    boolean m_isDrawGTFc = false;

    private boolean m_isEnable = true;
    /**
     * Default foreground code, restored by init; unlike the background, the foreground is kept as
     * a string and is not converted here.
     */
    private String m_sFgColor = "004";
    private int m_nBgColor = 0;
    private String m_sData = "";
    private String m_sSign = "";

    /**
     * Each flag turns true only through its matching setter, so a caller can tell an explicitly
     * set value from the default.
     */
    private boolean m_isUseExtra = false;
    private boolean m_isUseBgColor = false;
    private boolean m_isUseFgColor = false;
    
    private boolean m_isRealColor = false; // 실시간 색상 적용
    private int m_isShow = SHOW_NOTINIT; // 컬럼 표시여부

    /**
     * Blanks most strings, but m_sDelay stays null and m_bAttr stays 0 until init runs.
     */
    public GridDataCell(GridDataRow parent)
    {
        m_sName = "";
        m_sBase = "";
        m_sOpen = "";
        m_sHigh = "";
        m_sLow = "";
        m_sClose = "";
        m_sNews = "";
        m_sGongsi = "";
        m_sForeignEnterType = "";
        m_sExtraData = "";
        m_sMarket = "";
        m_isUseExtra = false;

        m_oParent = parent;
    }

    /**
     * After this the string getters return null; init gives them values again.
     */
    public void destroy() {
        m_sFgColor=null;
        m_sData=null;
        m_sSign=null;
        m_sDiffColor=null;
        m_sName=null;
        m_sBase=null;
        m_sOpen=null;
        m_sHigh=null;
        m_sLow = null;
        m_sClose=null;
        m_sNews=null;
        m_sGongsi=null;
        m_sDelay=null;
        m_sForeignEnterType=null;
        m_sExtraData=null;
        m_isUseExtra = false;
        m_sMarket=null;
    }

    public byte getAttrData()
    {
        return m_bAttr;
    }

    public String getBase()
    {
        return m_sBase;
    }

    public int getBgColor()
    {
        return m_nBgColor;
    }

    public String getClose()
    {
        return m_sClose;
    }

    public String getData()
    {
        return m_sData;
    }

    public String getDelay()
    {
        return m_sDelay;
    }

    /**
     * Checks the flags in the fixed order EQ, LT, GT, so with both LT and GT set the LT color
     * wins. The chosen color is converted on each call rather than read from m_sDiffColor. With no
     * flag set it returns m_nBgColor, which is 0 unless setBgColor was called.
     */
    public int getDiffBackColor(GridInfoStateComp colorStateGroup)
    {
        if (isDrawEQBc()) {
            return m_oParent.getParent().m_oFormMgr.makeColor(colorStateGroup.getClrEQCompBC());
        } else if (isDrawLTBc()) {
            return m_oParent.getParent().m_oFormMgr.makeColor(colorStateGroup.getClrLTCompBC());
        }  else if (isDrawGTBc()) {
            return m_oParent.getParent().m_oFormMgr.makeColor(colorStateGroup.getClrGTCompBC());

        } else {
            return m_nBgColor;
        }
    }

    public int getDiffColorVal()
    {
        // Converts whatever setDiffColorVal stored last, which is an empty string right after
        // init.
        return m_oParent.getParent().m_oFormMgr.makeColor(m_sDiffColor);
    }

    public String getExtraData()
    {
        return m_sExtraData;
    }

    public String getFgColor()
    {
        return m_sFgColor;
    }

    public String getForeignEnterType()
    {
        return m_sForeignEnterType;
    }

    public String getGongsi()
    {
        return m_sGongsi;
    }

    public String getHigh()
    {
        return m_sHigh;
    }

    public String getLow()
    {
        return m_sLow;
    }

    public String getMarketData()
    {
        return m_sMarket;
    }

    public String getName()
    {
        return m_sName;
    }

    public String getNews()
    {
        return m_sNews;
    }

    public String getOpen()
    {
        return m_sOpen;
    }

    public String getSign()
    {
        return m_sSign;
    }

    // grid 초기화 시, data init
    public void init()
    {
    	// Resets every flag and string for grid reuse, but leaves m_nBgColor and m_isRealColor as
    	// they were, so getBgColor keeps returning the last converted color while isUseBgColor
    	// reports false.
    	m_isChangedData = false;
        m_sDiffColor = "";
        m_isDiffColor = false;
        m_isDrawLTBc = false;
        m_isDrawLTFc = false;
        m_isDrawEQBc = false;
        m_isDrawEQFc = false;
        m_isDrawGTBc = false;
        m_isDrawGTFc = false;
        m_sData = "";
        m_isEnable = true;
        // With 0x30, GridDataComparator.getAttrColor takes its no-high-bit branch and, since 0x30
        // is not 0x32, returns 1, so sorting does not change the sign of the value.
        m_bAttr = 0x30;
        m_sSign = "";
        m_sFgColor = "004";
        m_sName = "";
        m_sBase = "";
        m_sOpen = "";
        m_sHigh = "";
        m_sLow = "";
        m_sClose = "";
        m_sNews = "";
        m_sGongsi = "";
        m_sDelay = "";
        m_isUseBgColor = false;
        m_isUseFgColor = false;
        m_isShow = SHOW_NOTINIT;
        m_sExtraData = "";
        m_isUseExtra = false;
        m_sMarket = "";
    }

    public boolean isChangedData()
    {
        return m_isChangedData;
    }

    public boolean isDiffColor()
    {
        return m_isDiffColor;
    }

    public boolean isDrawEQBc()
    {
        return m_isDrawEQBc;
    }

    public boolean isDrawEQFc()
    {
        return m_isDrawEQFc;
    }

    public boolean isDrawGTBc()
    {
        return m_isDrawGTBc;
    }

    public boolean isDrawGTFc()
    {
        return m_isDrawGTFc;
    }

    public boolean isDrawLTBc()
    {
        return m_isDrawLTBc;
    }

    public boolean isDrawLTFc()
    {
        return m_isDrawLTFc;
    }

    public boolean isEnable()
    {
        return m_isEnable;
    }

    public boolean isRealColor() {
        return m_isRealColor;
    }

    /**
     * Returns one of the SHOW_ constants rather than a boolean, so callers must compare against
     * SHOW_VISIBLE and SHOW_HIDDEN.
     */
    public int isShow()
    {
        return m_isShow;
    }

    public boolean isUseBgColor()
    {
        return m_isUseBgColor;
    }

    public boolean isUseExtra()
    {
        return m_isUseExtra;
    }

    public boolean isUseFgColor()
    {
        return m_isUseFgColor;
    }

    public void setAttrData(byte bAttr)
    {
    	m_bAttr = bAttr;
    }

    public void setBase(String sBase) {
    	m_sBase = sBase;
    }

    /**
     * The string is converted once, when it is set; only the int is kept.
     */
    public void setBgColor (String sBgColor)
    {
        m_isUseBgColor = true;
        m_nBgColor = m_oParent.getParent().m_oFormMgr.makeColor(sBgColor);
    }

    public void setChangedData(boolean isChangedData)
    {
    	m_isChangedData = isChangedData;
    }

    public void setClose(String sClose) {
    	m_sClose = sClose;
    }

    public void setData (String sData)
    {
        // A null argument leaves the previous data in place.
        if (sData == null)
        {
            return;
        }
        m_sData = sData;
    }

    public void setDelay(String sDelay) {
        m_sDelay = sDelay;
    }

    public void setDiffColor (boolean isDiffColor)
    {
        m_isDiffColor = isDiffColor;
    }

    public void setDiffColorVal (String sDiffColor)
    {
        m_sDiffColor = sDiffColor;
    }

    public void setDrawEQBc (boolean isDrawEQBc)
    {
        m_isDrawEQBc = isDrawEQBc;
    }

    public void setDrawEQFc (boolean isDrawEQFc)
    {
        m_isDrawEQFc = isDrawEQFc;
    }

    public void setDrawGTBc (boolean isDrawGTBc)
    {
        m_isDrawGTBc = isDrawGTBc;
    }

    public void setDrawGTFc (boolean isDrawGTFc)
    {
        m_isDrawGTFc = isDrawGTFc;
    }

    public void setDrawLTBc (boolean isDrawLTBc)
    {
        m_isDrawLTBc = isDrawLTBc;
    }

    public void setDrawLTFc (boolean isDrawLTFc)
    {
        m_isDrawLTFc = isDrawLTFc;
    }

    public void setEnable (boolean isEnable)
    {
        m_isEnable = isEnable;
    }

    public void setExtraData (String sXtraData)
    {
        // Any call marks extra data as used, even one with an empty string.
        m_isUseExtra = true;
        m_sExtraData = sXtraData;
    }

    public void setFgColor (String sFgColor)
    {
        m_isUseFgColor = true;
        m_sFgColor = sFgColor;
    }

    public void setForeignEnterType (String sForEnType)
    {
        m_sForeignEnterType = sForEnType;
    }

    public void setGongsi (String sGongsi)
    {
        m_sGongsi = sGongsi;
    }

    public void setHigh (String sHigh)
    {
        m_sHigh = sHigh;
    }

    public void setLow (String sLow)
    {
        m_sLow = sLow;
    }

    public void setMarketData(String sMarket)
    {
        m_sMarket = sMarket;
    }

    public void setName (String sName)
    {
        m_sName = sName;
    }

    public void setNews(String sNews)
    {
        m_sNews = sNews;
    }

    public void setOpen (String sOpen)
    {
        m_sOpen = sOpen;
    }

    public void setRealColor (boolean isRealColor)
    {
        m_isRealColor = isRealColor;
    }

    public void setShow (boolean isShow)
    {
        if (isShow)
        {
            m_isShow = SHOW_VISIBLE;
        }
        else
        {
            m_isShow = SHOW_HIDDEN;
        }
    }

    public void setSign (String sSign)
    {
        m_sSign = sSign;
    }

    public void setUseFgColor(String useFgColor) {
        // Only the exact string "1" enables the foreground color, and any other string disables
        // it; a null argument throws NullPointerException.
        m_isUseFgColor = useFgColor.equals("1");
    }

    public boolean setDiffColor(GridInfoStateComp colorStateGroup)
    {
        // Clearing the flag first means a cell with no background flag ends with isDiffColor
        // false, while m_sDiffColor keeps its previous string.
        setDiffColor(false);

        // Same EQ, LT, GT priority as getDiffBackColor, so both methods pick the same color group.
        if (isDrawEQBc())
        {
            setDiffColor(true);
            setDiffColorVal(colorStateGroup.getClrEQCompBC());
        } else if (isDrawLTBc()) {
            setDiffColor(true);
            setDiffColorVal(colorStateGroup.getClrLTCompBC());
        } else if (isDrawGTBc()) {
            setDiffColor(true);
            setDiffColorVal(colorStateGroup.getClrGTCompBC());
        }

        return m_isDiffColor;
    }
}
