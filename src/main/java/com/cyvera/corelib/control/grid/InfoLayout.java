/*
 * Keeps per-row and per-column sizes for a CtlGrid and answers size and sum queries about them.
 * Each dimension has two parallel vectors: the raw input values in m_vecRealVert and
 * m_vecRealHorz, and scaled values derived from them through the parent form manager's calcResize.
 * Separate visible vectors sit alongside these. The setters append input values, while
 * recalcVectorData rebuilds a scaled vector from its raw one. Many getters choose the horizontal
 * or vertical vectors by the form manager's screen type, where 1 means horizontal. setParent must
 * be called before any method that reaches m_oParent, and destroy leaves the object unusable.
 */
package com.cyvera.corelib.control.grid;

import com.cyvera.corelib.control.CtlGrid;

import java.util.ArrayList;
import java.util.Arrays;

public abstract  class InfoLayout
{
	/**
	 * Mode values passed as nMode. Being final fields with constant initializers, they are
	 * constant expressions and can serve as the case labels in recalcVectorData.
	 */
	final protected int VERT = 0;
	final protected int HORZ = 1;
	final protected int VISV = 2;
	final protected int VISH = 3;
	/**
	 * Values for nResizeMode; updateVectorData tests the literals 1 and 2, which equal RESIZE_VERT
	 * and RESIZE_HORZ.
	 */
	final protected int RESIZE_NONE = 0;
	final protected int RESIZE_VERT = 1;
	final protected int RESIZE_HORZ = 2;

	CtlGrid m_oParent;	
	int m_nScrMode = 0;
	/**
	 * Scaled row sizes, kept in step with m_vecRealVert, which holds the unscaled input values at
	 * the same indices.
	 */
	ArrayList<Integer> m_vecVert = new ArrayList<Integer>(); // vertical size
	/**
	 * Scaled column sizes, kept in step with the unscaled m_vecRealHorz at the same indices.
	 */
	ArrayList<Integer> m_vecHorz = new ArrayList<Integer>(); // horizontal size
	ArrayList<Integer> m_vecRealVert = new ArrayList<Integer>(); // vertical size
	ArrayList<Integer> m_vecRealHorz = new ArrayList<Integer>(); // horizontal size
	ArrayList<Integer> m_vecVisv = new ArrayList<Integer>();
	ArrayList<Integer> m_vecVish = new ArrayList<Integer>();
	ArrayList<GridColumn> m_vecColumn = new ArrayList<GridColumn>();

	// construct/destruct
	public InfoLayout() {}
	public void destroy()
	{
		m_oParent = null;

		// Every vector is set to null, so any later call on this object throws
		// NullPointerException.
		m_vecVert.clear(); m_vecVert = null;
		m_vecHorz.clear(); m_vecHorz = null;
		m_vecRealVert.clear(); m_vecRealVert = null;
		m_vecRealHorz.clear(); m_vecRealHorz = null;
		m_vecVisv.clear(); m_vecVisv = null;
		m_vecVish.clear(); m_vecVish = null;
		m_vecColumn.clear(); m_vecColumn = null;
	}

	// get(Prop)
	/**
	 * @return 현재 Layout 방향의 px 기준 사이즈 백터 정보..
	 */
	public ArrayList<Integer> getCurLayoutRealVecSizes()
	{
		// Compares against HORZ (1); any other layout mode, VERT included, returns the vertical
		// vector.
		if(m_oParent.getLayoutMode() == HORZ){
			return m_vecRealHorz;
		}
		return m_vecRealVert;
	}
	
	/**
	 * 
	 * @param n 인덱스
	 * @return 지정된 px 기준 인덱스의 사이즈를 반환한다.
	 */
	public int getHSize(int n)
	{
		int nRet = 0;
		// Indices at or past the end yield 0, but a negative index still reaches ArrayList.get and
		// throws IndexOutOfBoundsException.
		if(n < getHSizeLen())
		{
			nRet = m_vecHorz.get(n);
		}
		return nRet;
	}
	/**
	 * 
	 * @return 가로방향 사이즈 갯수
	 */
	public int getHSizeLen() { return m_vecHorz.size(); }
	public ArrayList<Integer> getLayoutDepth()
	{
		// Returns a new list ordered as [row count, column count].
		return new ArrayList<Integer>(Arrays.asList(getVSizeLen(), getHSizeLen()));
	}
	/**
	 * 
	 * @return Parent CtrlGrid 객체
	 */
	public CtlGrid getParent() { return m_oParent; }
	/**
	 * 
	 * @param n 인덱스
	 * @return n인덱스의 px 기준의 가로 사이즈 정보..(해상도에 따른 사이징 적용여부가 필요)
	 */
	public int getRealHSize(int n)
	{
		int nRet = 0;
		if(n < m_vecRealHorz.size())
		{
			nRet = m_vecRealHorz.get(n);
		}
		return nRet;
	}
	public int getRealSize(int n)
	{
		int nRet = 0;
		
		// Screen type 1 selects the horizontal vector; every other value selects the vertical one.
		if(m_oParent.m_oFormMgr.getScreenType() == 1) {
			nRet = getRealHSize(n);
		}
		else {
			nRet = getRealVSize(n);
		}
		return nRet;
	}
	public int getRealSumSize(int a, int b)
	{
		return getSumSize(m_vecRealHorz, m_vecRealVert, a, b);
	}
	public int getRealSumSize(int a)
	{
		// Sums from index 0 up to, but not including, a.
		return getRealSumSize(0, a);
	}
	/**
	 * @return inner variable으로 구성된 vector sum
	 */
	public int getRealSumSize()
	{
		return getRealSumSize( ( m_oParent.m_oFormMgr.getScreenType() == 1 ) ? m_vecHorz.size() : m_vecVert.size() );
	}
	/**
	 * 
	 * @param n index
	 * @return n인덱스의 px 기준의 세로 사이즈 정보..(해상도에 따른 사이징 적용여부가 필요)
	 */
	public int getRealVSize(int n)
	{
		int nRet = 0;
		if(n < m_vecRealVert.size())
		{
			nRet = m_vecRealVert.get(n);
		}
		return nRet;
	}
	public int getSize(int n)
	{
		int nRet = 0;
		if(m_oParent.m_oFormMgr.getScreenType() == 1) {
			nRet = getHSize(n);
		}
		else {
			nRet = getVSize(n);
		}
		return nRet;
	}
	public int getSumSize(int a, int b) { return getSumSize(m_vecHorz, m_vecVert, a, b); }
	public int getSumSize(int a)
	{
		return getSumSize(0, a);
	}
	public int getSumSize()
	{
		// Passes the active vector's length as the end bound, so the whole vector is summed.
		return getSumSize( ( m_oParent.m_oFormMgr.getScreenType() == 1 ) ? m_vecHorz.size() : m_vecVert.size() );
	}
	
	
	private int getSumSize(ArrayList<Integer> firstVec,ArrayList<Integer> secondVec, int a, int b) {
		int nScrType = m_oParent.m_oFormMgr.getScreenType();
		int nRet = 0, n1 = 0;

		int nFirstVecMode = 1;
		// Only screen type 1 keeps firstVec; otherwise secondVec is summed, so the horizontal
		// argument matters only for screen type 1.
		if(nScrType != 1){
			nFirstVecMode = 0;
		}
		
		if(nFirstVecMode == 0){
			firstVec  = secondVec;
		}
		
		ArrayList<Integer> vis = (nFirstVecMode == 1)?m_vecVish:m_vecVisv;
		
		int nTmp = firstVec.size();
		int nVisLen = vis.size();
		// sums the entries from index a up to (not including) index b
		int nLen = Math.min(b, firstVec.size());
		for(n1 = a; n1 < nLen; ++n1) {
			nRet += firstVec.get(n1);
		}
		return nRet;
	}
	/**
	 * 
	 * @param n 인덱스
	 * @return 지정된 px 기준 인덱스의 사이즈를 반환한다.
	 */
	public int getVSize(int n)
	{
		int nRet = 0;
		if(n < getVSizeLen())
		{
			nRet = m_vecVert.get(n);
		}
		return nRet;
	}
	/**
	 * 
	 * @return 세로방향 사이즈 갯수
	 */
	public int getVSizeLen() { return m_vecVert.size(); }
	public int getVisible(int n) {
		int nRet = 0;
		if(m_oParent.m_oFormMgr.getScreenType() == 1) {
			// getVisibleLen follows the same screen type, so the bound check matches the vector
			// that is read.
			if(n < getVisibleLen()) nRet = m_vecVish.get(n);
		}
		else {
			if(n < getVisibleLen()) nRet = m_vecVisv.get(n);
		}
		return nRet;
	}
	public int getVisibleLen() {
		return (m_oParent.m_oFormMgr.getScreenType() == 1) ? m_vecVish.size() : m_vecVisv.size();
	}
	
	public void recalcHSize(int resize_Mode) {
		recalcVectorData(HORZ, resize_Mode);
	}
	/**
	 * Rebuilds both scaled vectors from their raw ones with the same resize mode.
	 */
	public void recalcVHSize(int resize_Mode) {
		recalcVSize(resize_Mode);
		recalcHSize(resize_Mode);
	}
	public void recalcVSize(int resize_Mode) {
		recalcVectorData(VERT, resize_Mode);
	}
	
	/**
	 * Clears the scaled vector for nMode and rebuilds it from the raw vector. Any nMode other than
	 * VERT or HORZ leaves both locals null and does nothing.
	 */
	public void recalcVectorData(int nMode, int nResizeMode){
		ArrayList<Integer> tmpSizeVec = null,tmpRealSizeVec = null;
		int nScrType = 0;
		switch(nMode) {
		case VERT:
			resetVSize();
			tmpSizeVec = m_vecVert;
			tmpRealSizeVec = m_vecRealVert;
			break;
		case HORZ:
			resetHSize();
			tmpSizeVec  = m_vecHorz;
			tmpRealSizeVec = m_vecRealHorz;
			nScrType = 1;
			break;
		}
		
		if(tmpRealSizeVec != null){
			int nLastValue = 0,nCalResize = 0;
			// Each entry is the difference of calcResize at the running total and at the previous
			// total, so the scaled entries telescope. Raw [10, 20] gives calcResize(10) -
			// calcResize(0) and calcResize(30) - calcResize(10), which sum to calcResize(30) -
			// calcResize(0). Rounding inside calcResize therefore cannot accumulate across
			// entries.
			for (int i = 0, nLen = tmpRealSizeVec.size(); i < nLen; ++i){
				nLastValue += tmpRealSizeVec.get(i);
				nCalResize = m_oParent.m_oFormMgr.calcResize(nLastValue, nResizeMode, nScrType);
				int lastResizeValue = m_oParent.m_oFormMgr.calcResize(nLastValue - tmpRealSizeVec.get(i), nResizeMode, nScrType);
				tmpSizeVec.add(nCalResize - lastResizeValue);
			}
		}
	}
	
	/**
	 * 수평 방향 데이터 리셋
	 */
	public void resetHSize() { m_vecHorz.clear(); }
	/**
	 * 수직 방향 데이터 리셋
	 */
	public void resetVSize() { m_vecVert.clear(); }
	public void resetVisible() {
		// Clears only the visible vector for the current screen type.
		if(m_oParent.m_oFormMgr.getScreenType() == 1) {
			m_vecVish.clear();
		}
		else {
			m_vecVisv.clear();
		}
	}
	public abstract void setXMLAttribute(String name, String value);

	public void setHSize(int nResizeMode, ArrayList<Integer> vec) {	setVectorData(HORZ, vec, nResizeMode); }
	public void setHSize(int nResizeMode, String[] t_lstSize)		{	setVectorData(HORZ, t_lstSize, nResizeMode); }
	public void setHVis(ArrayList<Integer> vec) 					{	setVisible(VISH, vec); }
	public void setHVis(String[] t_lstVis) 							{	setVisible(VISH, t_lstVis); }

	public void setParent(CtlGrid grid) { m_oParent = grid; }

	public void setScreenMode(int n) { m_nScrMode = n; }

	public void setVSize(int nResizeMode, ArrayList<Integer> vec)	{	setVectorData(VERT, vec, nResizeMode); }
	public void setVSize(int nResizeMode, String[] t_lstSize)		{	setVectorData(VERT, t_lstSize, nResizeMode); }
	public void setVVis(ArrayList<Integer> vec) {	setVisible(VISV, vec); }
	public void setVVis(String[] t_lstVis) {	setVisible(VISV, t_lstVis); }
	
	/**
	 * 지정된 모드에 pt(inch) 기준의 Vector List를 대입한다.
	 * @param nMode VERT, HORZ, VISV 또는 VISH
	 * @param vecList 대입될 Vector List
	 * @param nResizeMode 인치 계산 계수가 이미 내부계산 되었다면 RESIZE_NONE 아니라면 RESIZE_VERT 또는 RESIZE_HORZ  
	 */
	public void setVectorData(int nMode, ArrayList<Integer> vecList, int nResizeMode){
		// Appends without clearing, so a second call extends the vectors rather than replacing
		// them; a null list is ignored.
		if(vecList == null) return;
		int nPreValue = 0;
		for (int i = 0, nLen = vecList.size(); i < nLen; ++i){
			int nValue = vecList.get(i);
			if(nMode == VERT){
				m_vecRealVert.add(nValue);
				// Like recalcVectorData, this scales the running total and takes the difference,
				// so the scaled entries sum to calcResize of the raw total minus calcResize(0).
				// Vertical passes screen type 0 and horizontal passes 1.
				int nlastValue = m_oParent.m_oFormMgr.calcResize(nPreValue + nValue, nResizeMode, 0) 
						- m_oParent.m_oFormMgr.calcResize(nPreValue, nResizeMode, 0);
				m_vecVert.add(nlastValue);
			}else if(nMode == HORZ){
				m_vecRealHorz.add(nValue);

				int nlastValue = m_oParent.m_oFormMgr.calcResize(nPreValue + nValue, nResizeMode, 1) 
						- m_oParent.m_oFormMgr.calcResize(nPreValue, nResizeMode, 1);
				m_vecHorz.add(nlastValue);
			}else if(nMode == VISV){
				// Visible values are stored raw; nResizeMode and nPreValue have no effect on them.
				m_vecVisv.add(nValue);
			}else if (nMode == VISH) {
				m_vecVish.add(nValue);
			}
			nPreValue += nValue;
		}
	}
	// 구성요소는 위에서와 동일하다. 
	public void setVectorData(int nMode, String[] t_pLstData, int nResizeMode) {
		if(t_pLstData == null) return;
		int nValue = 0;
		ArrayList<Integer> vecData = new ArrayList<Integer>();
		for (int i = 0, nLen = t_pLstData.length; i < nLen; ++i) {
			// Trimming writes back into the caller's array. Every string is parsed before anything
			// is appended, so a non-numeric entry throws NumberFormatException and leaves the
			// vectors unchanged. A null entry throws NullPointerException.
			nValue = Integer.parseInt((t_pLstData[i] = t_pLstData[i].trim()));
			vecData.add(nValue);
		}
		setVectorData(nMode, vecData, nResizeMode);
	}
	
	
	public void setVisible(int nMode, ArrayList<Integer> vecList) {		setVectorData(nMode, vecList, m_oParent.m_oFormMgr.getScreenType()); }
	public void setVisible(int nMode, int n) {	updateVisible(nMode, n); }
	public void setVisible(int nMode, String str) {	setVisible(nMode, Integer.valueOf(str)); }
	/**
	 * XML 에서 Visible 데이터를 입력하기 위해 사용되는 함수, 입력받은 데이터를 pt 를 포함된 Vector list 로 변환시켜준다.
	 * @param t_pLstData PT 기준의 Visible Data의 String[] 이 대입된다.
	 */
	public void setVisible(String[] t_pLstData)
	{
		// Routes to VISH for screen type 1 and to VISV otherwise.
		if(m_oParent.m_oFormMgr.getScreenType() == 1) setVisible(VISH, t_pLstData);
		else setVisible(VISV, t_pLstData);
	}
	public void setVisible(int nMode, String[] t_pLstData) { setVectorData(nMode, t_pLstData, m_oParent.m_oFormMgr.getScreenType()); }
	/**
	 * XML에서 Vector data를 입력하기 위해 사용되는 함수, 입력받은 데이터를 pt 기반 vector list로 변환시켜줌
	 * @param t_pLstData 인치 기준의 데이터
	 */
	public void updateVectorData(int nMode, String[] t_pLstData, int nResizeMode)
	{
		if(t_pLstData == null) return;
		int nSellongValue = 0;
		int nValue = 0;
		
		for (int i = 0, nLen = t_pLstData.length; i < nLen; ++i)
		{
			// Unlike setVectorData, each entry is scaled on its own rather than by a running-total
			// difference. nResizeMode 1 or 2 picks calcResize direction 0 or 1, and any other
			// value stores the raw number. Entries parsed before a failing one stay appended.
			nSellongValue = Integer.parseInt((t_pLstData[i] = t_pLstData[i].trim()));
			if(nResizeMode == 1){	nValue = m_oParent.m_oFormMgr.calcResize(Integer.parseInt(t_pLstData[i]), 0);	}
			else if(nResizeMode == 2){ nValue = m_oParent.m_oFormMgr.calcResize(Integer.parseInt(t_pLstData[i]), 1); }
			else{	nValue = Integer.parseInt(t_pLstData[i]); }
			// Cases 0 to 3 equal VERT, HORZ, VISV and VISH. The raw value goes to a Real vector
			// only for sizes, and an unknown mode parses the entry but stores nothing.
			switch (nMode) {
			case 0:
				m_vecVert.add(nValue);
				m_vecRealVert.add(nSellongValue);
				break;
			case 1:
				m_vecHorz.add(nValue);
				m_vecRealHorz.add(nSellongValue);
				break;
			case 2:
				m_vecVisv.add(nValue);
				break;
			case 3:
				m_vecVish.add(nValue);
				break;
			default:
				break;
			}
		}
	}

	public void updateVisible(int nItemIndex, int nSellongvalue) {
		if(m_oParent.m_oFormMgr.getScreenType() == 1) {
			// Replaces an existing entry only; an index at or past the end is ignored, while a
			// negative one throws.
			if(nItemIndex < m_vecVish.size()) m_vecVish.set(nItemIndex, nSellongvalue);
		}
		else {
			if(nItemIndex < m_vecVisv.size()) m_vecVisv.set(nItemIndex, nSellongvalue);
		}
	}
	
	public void updateVisible(int nItemIndex, String szValue){
		updateVisible(nItemIndex, Integer.parseInt(szValue));
	}
}
