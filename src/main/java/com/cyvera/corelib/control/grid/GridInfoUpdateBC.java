package com.cyvera.corelib.control.grid;

import com.cyvera.corelib.control.CtlGrid;

/**
 * Body갱신 설정 값 클래스
 */
public class GridInfoUpdateBC {
	/* 실시간 처리타입 */
	public static final int DATA_TOP_INSERT = 0;    // 맨 위에 삽입
	public static final int DATA_APPEND = 1;        // 마지막 행에 삽입
	public static final int DATA_UPDATE = 2;    	// 현재 행 바로 아래에 삽입

	/* 실시간 범위 타입 */
    public static final int RANGE_ROW = 0;          // 현재 로우
    public static final int RANGE_CELL = 1;         // 셀 범위

	/* 특수문자 타입 */
	public static final int SPECIAL_KEY = 0;		//키
	public static final int SPECIAL_ROW = 1;		//로우
	
	/** 실시간 처리 타입 */ 
	private int m_nRealTrType = 0;
	private int m_nUpdateType = 0;
	private int m_nUpdateRow	= 0;
	
	/* 중복키 */
	private boolean m_isAllowDuplKey = false;
	private String  m_sKeyCellId = "";
	private boolean m_isUseKeyCellId = false;
	private GridCell m_keyCell = null;
	
	/** 실시간 갱신 범위 */
	private int 	m_nRealCount = 1;
	private int 	m_nRangeType = 0;
	private String  m_sRangeCellId = "";
	
	/** 하이라이트 처리 */
	private String  m_sHLColorCellId = "";//Highlight Color CellId...
	private GridCell m_HLColorCell = null;
	private int		m_nColorType = 0;//컬로타입 현재 Cell(0), 전체(1)
	boolean m_isHighlightUse = false; //색이 바뀌는 데이터인지 여부
	private int		m_arrUseHighlightBC[];//Highlight 색을 변경할 Cell
	private int		m_nHighLightIdx = -1; //해당 Index의 색을 변경한다.
	private int		m_nRealColor;         //실시간 정보 표현 색상(MI_Color)
	
	private CtlGrid m_oCtlGrid;

	/**
	 * Grid 실시간 설정값을 가진 클래스
	 * @param pScope
	 */
	public GridInfoUpdateBC(CtlGrid pScope){
		m_oCtlGrid = pScope;
		// Starts from form color index 29; a later "realcolor" attribute replaces it.
		m_nRealColor = pScope.m_oFormMgr.getColor(29);//실시간 비고란

	}

	/**
	 * Nulls the string IDs, so getters such as getKeyCellId return null afterwards.
	 */
	public void destroy() {
		m_sKeyCellId = null;
		m_keyCell = null;
		m_arrUseHighlightBC = null;
		m_sHLColorCellId = null;
		m_HLColorCell = null;
		m_sRangeCellId = null;
	}

	public int getColorType() {
		return m_nColorType;
	}

	public GridCell getHLColorCell() {
		return m_HLColorCell;
	}

	public String getHLColorCellId() {
		return m_sHLColorCellId;
	}

	public int getHighlightIndex() {
		return m_nHighLightIdx;
	}

   public GridCell getKeyCell() {
      return m_keyCell;
   }

	/** 실시간 처리 기준 키 컬럼의 ID를 반환한다. */
	public String getKeyCellId() {
		return m_sKeyCellId;
	}

	/** 실시간 갱신 범위 처리 셀 아이디 */
	public String getRangeCellId() {
		return m_sRangeCellId;
	}

	public int getRangeType() {
		return m_nRangeType;
	}

	public int getRealColor() {
		return m_nRealColor;
	}

	public int getRealCount() {
		return m_nRealCount;
	}

	public int getRealType() {
		return m_nRealTrType;
	}

	public int getRealUpdateType() {
		return m_nUpdateType;
	}

    /** 수정될 행 번호*/
    public int getUpdateRow() {
        return m_nUpdateRow;
    }
	public void initCellInfo(CtlGrid sc){
		// Cells are looked up from the IDs held at call time, so call this after the XML
		// attributes are applied.
		m_keyCell = sc.getBodyCellFromID(m_sKeyCellId);
		m_HLColorCell = sc.getBodyCellFromID(m_sHLColorCellId);
	}

	public boolean isAllowDuplKey() {
		return m_isAllowDuplKey;
	}

	public boolean isHighlightUse() {
		return m_isHighlightUse;
	}

	public boolean isKeyCellId() {
		return m_isUseKeyCellId;
	}

	public boolean  isUseHighlightBC(int col) {
		boolean b = false;

		// With no list set, no column uses the highlight background.
		if(m_arrUseHighlightBC == null)return b; //Null오면 바로 false처리...

		int size = m_arrUseHighlightBC.length;
		for(int i = 0; i < size; i++) {
			if( col == (m_arrUseHighlightBC[i]) ) {
				b = true;
				break;
			}
		}

		return b;
	}

	public void setAllowDuplKey(String strAllow) {
		// Only the exact string "1" allows duplicate keys; a null argument throws.
		m_isAllowDuplKey = strAllow.equals("1");
	}

	public void setAllowDuplKey(boolean isAllowDuplKey) {
		this.m_isAllowDuplKey = isAllowDuplKey;
	}

	public void setColorType(int nColorType) {
		this.m_nColorType = nColorType;
	}
	public void setColorType(String strColorType) {
		this.m_nColorType = Integer.parseInt(strColorType);
	}
	public void setHLColorCellId(String hLColorCellId) {
		m_sHLColorCellId = hLColorCellId;
		// Setting any highlight cell ID, even an empty one, turns highlighting on.
		m_isHighlightUse = true;//highlight 처리 요구
	}
	public void setHighlightIndex(int nhighlightIndex) {
		m_nHighLightIdx = nhighlightIndex;
	}
	public void setHighlightUse(boolean isHighlightUse) {
		m_isHighlightUse = isHighlightUse;
		// Turning highlighting off also resets the highlight index to -1, so no stale index
		// survives.
		if(isHighlightUse==false)setHighlightIndex(-1);
	}
	/**
	 * 해당 컬럼의 KeyColumn ID를 설정한다.
	 */
	public void setKeyCellId(String strKeyColumnId) {
		m_sKeyCellId = strKeyColumnId;
		// The key-cell flag is only ever set here, never cleared; a later empty or null ID leaves
		// it true.
		if(strKeyColumnId != null && strKeyColumnId.equals("") == false) {
			m_isUseKeyCellId = true;
		}
	}

	/**
	 * 실시간 갱신 범위 처리 셀 아이디
	 */
	public void setRangeCellId(String rangeCellId) {
		m_sRangeCellId = rangeCellId;
	}

	/**
	 * 처리 범위 타입
	 */
	public void setRangeType(int nRange) {
		this.m_nRangeType = nRange;
	}
	/**
	 * 처리 범위 타입
	 */
	public void setRangeType(String strRange) {
		this.m_nRangeType = Integer.parseInt(strRange);
	}
	public void setRealColor(String strRealColor) {
		// The string is converted through the form manager's makeColor, so it takes that color
		// format rather than a plain integer.
		this.m_nRealColor = m_oCtlGrid.m_oFormMgr.makeColor(strRealColor);
	}

	public void setRealCount(int nRealCount) {
		this.m_nRealCount = nRealCount;
	}
	public void setRealCount(String strRealCount) {
		this.m_nRealCount = Integer.parseInt(strRealCount);
	}

	/**
	 * 처리 범위 정보
	 */
	public void setRealType(int nRealTrType) {
		this.m_nRealTrType = nRealTrType;
	}
	/**
	 * 처리 범위 정보
	 */
	public void setRealType(String strRealTrType) {
		this.m_nRealTrType = Integer.parseInt(strRealTrType);
	}

	/**
	 * 실시간 타입
	 */
	public void setRealUpdateType(int nUpdateType) {
		this.m_nUpdateType = nUpdateType;
	}

	public void setRealUpdateType(String strUpdateType) {
		this.m_nUpdateType = Integer.parseInt(strUpdateType);
	}

	/**
	 * 실시간에 따라 수정될 행 번호
	 * @param updateRow
	 */
	public void setUpdateRow(int updateRow) {
		m_nUpdateRow = updateRow;
	}

	public void setUpdateRow(String updateRow) {
		m_nUpdateRow = Integer.parseInt(updateRow);
	}
	
	public void setUseHighLightBC(String strUseHighLightBC) {
		// "1,3,5" gives {1, 3, 5}; a blank item or a space next to a comma throws
		// NumberFormatException, because the items are not trimmed.
		String str[] = strUseHighLightBC.split(",");
		
		int size = str.length;
		m_arrUseHighlightBC  = new int[size];
		for(int i = 0; i < size; i++) {
			m_arrUseHighlightBC[i] = Integer.valueOf(str[i]).intValue();
		}
	}

	/**
	 * XML 데이터를 읽어서 설정한다.
	 * @param strKey XML Attribute 키
	 * @param strValue XML Attribute 값
	 */
	public void setXMLAttribute(String strKey, String strValue) {
		if(strKey == null) {
			return;
		}

		// Unknown keys are ignored; numeric keys throw NumberFormatException on a non-numeric
		// value.
		if(strKey.equals("realtrtype")) {
			setRealType(strValue);
		} else if(strKey.equals("updatetype")) {
			setRealUpdateType(strValue);
		}else if(strKey.equals("updaterow")) {
	        setUpdateRow(strValue);
		} else if(strKey.equals("keycellid")) {
			setKeyCellId(strValue);
		} else if(strKey.equals("allowduplkey")) {
			setAllowDuplKey(strValue);
		} else if(strKey.equals("realcount")) {
			setRealCount(strValue);
		} else if(strKey.equals("rangetype")) {
			setRangeType(strValue);
		} else if(strKey.equals("rangecellid")) {
			setRangeCellId(strValue);
		} else if(strKey.equals("hlcolorcellid")) {
			setHLColorCellId(strValue);
		} else if(strKey.equals("usehighlightbc")) {
            setUseHighLightBC(strValue);
        } else if(strKey.equals("colortype")) {
            setColorType(strValue);
        } else if(strKey.equals("realcolor")) {
            setRealColor(strValue);
        }
	}

}
