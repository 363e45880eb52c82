/*
 * Holds one field value for a card cell in a single FieldDataHolder, filled from a data response
 * or a real-time update and sent to a control as a "data" message.
 */
package com.cyvera.corelib.control.DataCard;

import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.data.DataManager;

class CardDataNormal extends CardData {
	/**
	 * Null until data arrives or setValue runs; the getters then report attribute 0 and an empty
	 * value, and getFieldDatas returns an array holding one null.
	 */
	FieldDataHolder m_fldData;

	@Override
	public int getAttribute() {
		return m_fldData == null ? 0 : m_fldData.bAttrValue;
	}
	@Override
	public FieldDataHolder[] getFieldDatas() {
		return new FieldDataHolder[] {m_fldData};
	}
	@Override
	public String getValue() {
		return m_fldData == null ? "" : m_fldData.strData;
	}
	@Override
	public void applyDataToCtl(ConnectionControl pCtrl) {
		if (m_fldData != null) {
			pCtrl.procMessage("data", m_fldData.strData, m_fldData);
		}
		else {
			pCtrl.procMessage("data", "", null);
		}
	}
	@Override
	public void setValue(String value) {
		if (m_fldData == null) {
			m_fldData = new FieldDataHolder();
		}
		m_fldData.strData = value;
	}

	@Override
	public boolean updateDataAt(int index, CardDataRec pRecord, ControlData data, DataManager dm) {
		if (!super.updateDataAt(index, pRecord, data, dm)) {
			return false;
		}
		m_fldData = getFieldDataType(1, false, index);
		
		return m_fldData != null;
	}

	@Override
	public void updateRealDataRecInfo(CardDataRec pRecord, ControlData data, DataManager dm) {
		super.updateRealDataRecInfo(pRecord, data, dm);
		FieldDataHolder fldData = getFieldDataType(1, true, 0);
		if (fldData != null) {
			m_fldData = fldData;
		}
	}

}
