/*
 * Base for a card cell's data record, carrying its kind and a factory that builds the subclass for
 * kinds 1, 2 and 3. Here the TR lookups return null and XML loading does nothing; subclasses
 * provide them.
 */
package com.cyvera.corelib.control.DataCard;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.control.TRInfo;
import com.cyvera.corelib.data.DataManager;

public class CardDataRec {
	int mDataKind;
	
	/**
	 * Returns null for any kind other than 1, 2 or 3; otherwise the new record is tagged with its
	 * kind.
	 */
	public static CardDataRec createNewDataRec(int nKind) {
		if (!isValidDataRec(nKind)) {
			return null;
		}
		CardDataRec pDR = null;
		if (nKind == 1) {
			pDR = new CardDataRecNormal();
		}
		else if (nKind == 2) {
			pDR = new CardDataRecCandle();
		}
		else if (nKind == 3) {
			pDR = new CardDataRecChange();
		}
		if (pDR != null) {
			pDR.setDataKind(nKind);
		}
		return pDR;
	}
	public static boolean isValidDataRec(int nKind) {
		if (nKind == 1) {
			return true;
		}
		else if (nKind == 2) {
			return true;
		}
		else if (nKind == 3) {
			return true;
		}
		return false;
	}

	/**
	 * Connects each non-null entry of the TR info array that a subclass supplies to the data
	 * manager and source control.
	 */
	public void connectDataInfo(DataManager dm, ConnectionControl srcCtrl) {
		TRInfo[] arInfos = getTRInfoArray();
		for (TRInfo info: arInfos) {
			if (info != null) {
				info.connectDataInfo(dm, srcCtrl);
			}
		}
	}
	
	public int getDataKind() {
		return mDataKind;
	}
	
	public TRInfo getPrimaryTRInfoisReal(boolean bReal) {
		return null;
	}

	public TRInfo[] getTRInfoArray() {
		return null;
	}
	
	public TRInfo getTRInfoType(int nType, boolean bReal) {
		return null;
	}
	
	public void loadFormCtrlDataRecInfo(TBXML xml, TBXML.TBXMLElement elem) {
		// do nothing
	}

	public void setDataKind(int nKind) {
		mDataKind = nKind;
	}

}
