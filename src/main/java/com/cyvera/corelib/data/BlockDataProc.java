/*
 * Block data holder that extends BaseBlockDataProc with private accessors whose names match the
 * DMBLOCK script functions registered in DataManager, and overrides how raw packet bytes fill the
 * block buffer. Records live in m_pBlockData at one getRecordMemSize() slot each. setData fills
 * slots from index zero for a whole response, while insertRealData fills a 50-slot buffer from the
 * end backwards, moving m_nStartIndex down by one for each record. ConvertBCAttribute and
 * convertSign then rewrite single bytes in place, with convertSign walking m_nValidCount records
 * from m_nStartIndex.
 */
package com.cyvera.corelib.data;

import android.text.TextUtils;
import android.util.Log;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.BaseBlockDataProc;
import com.norsania.mi.ocr.FieldDescriptor;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class BlockDataProc extends BaseBlockDataProc {


    private void clear() {
        this.clearData();
    }

    private void set(String szFieldName, String strData, int nRecIdx) {
        this.setFieldData(szFieldName, nRecIdx, strData);
    }

    private String get(String szFieldName, int nRecIdx) {
        return this.getFieldData(szFieldName, nRecIdx);
    }

    private void setAttr(String szFieldName, int nAttr, int nRecIdx) {
        FieldDescriptor pFieldInfo = getFieldInfo(szFieldName);
        setFieldAttr(pFieldInfo, nRecIdx, nAttr);
    }

    private int getAttr(String szFieldName, int nRecIdx) {
        FieldDescriptor pFieldInfo = getFieldInfo(szFieldName);
        return getFieldAttr(pFieldInfo, nRecIdx);
    }

    private int getCount() {
        return getValidCount();
    }

    private void setCount(int nCount) {
        setValidCount(nCount);
    }

    /**
     * Acts only when the runtime class's simple name is HashMap, so other Map types are silently
     * ignored. Keys with no matching field are skipped, and a key or value that is not a String
     * throws ClassCastException.
     */
    private void setTable(Object table, int nRecIdx) {
        if (!table.getClass().getSimpleName().equalsIgnoreCase("HashMap"))
            return;
        HashMap<String, Object> map = (HashMap<String, Object>) table;
        String key;
        String sValue;
        for (Object szColName : map.keySet()) {
            key = (String) szColName;
            sValue = (String) map.get(key);
            FieldDescriptor pFieldInfo = getFieldInfo(key);
            if(pFieldInfo == null) continue;
            setFieldData(pFieldInfo, nRecIdx, sValue);
        }
    }

    /**
     * Fields of data type 0 are returned as strings; every other field is parsed with the Korean
     * number format, so "1,234.5" becomes 1234.5 and an empty value becomes 0.0. A parse error is
     * logged and that field is left out of the map.
     */
    private Object getTable(int nRecIdx) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // get data per field
        for (int i = 0; i < getFieldCount(); i++) {
            try {
                FieldDescriptor pFieldInfo = getFieldInfo(i);
                String sValue = getFieldData(pFieldInfo, nRecIdx);
                if (pFieldInfo.nDataType == 0) {
                    map.put(pFieldInfo.szFieldName, sValue);
                } else {
                    double dblValue = 0;
                    if (TextUtils.isEmpty(sValue) == false) {
                        Number number = NumberFormat.getNumberInstance(Locale.KOREA).parse(sValue);
                        if (number != null) {
                            dblValue = number.doubleValue();
                        }

                    }
                    map.put(pFieldInfo.szFieldName, dblValue);
                }
            } catch (Exception e) {
                Log.e("Error", "BlockDataProc:getTable [" + e.getMessage() + "]");
            }
        }
        return map;
    }

    private int request(int tp, int pPacketData) {
        // Requests go through the owning manager, m_oParent, rather than being sent from the block
        // itself.
        return m_oParent.request(tp, pPacketData);
    }

    private int requestNext(int tp, int pPacketData) {
        return m_oParent.requestNext(tp, pPacketData);
    }

    @Override
    public void ConvertBCAttribute(byte[] pData, int nStartIdx) {
        for (int i = 0; i < m_oBlockInfo.getFieldCount(); i++) {
            FieldDescriptor pField = m_oBlockInfo.getFieldInfo(i);
            int startPos = pField.nDataPos;
            int nRightPos = startPos + pField.nLength;
            switch (pData[nStartIdx + nRightPos])    // 필드 데이터 바로 뒤의 attribute 바이트
            {
                case (byte) 0x20: // skip
                    break;
                case '1':
                    pData[startPos + nStartIdx + pField.nLength] = (byte) 0xB2;
                    break;
                case '2':
                    pData[startPos + nStartIdx + pField.nLength] = (byte) 0xB0;
                    break;
                case '3':
                    pData[startPos + nStartIdx + pField.nLength] = (byte) 0xC0;
                    break;
                case '4':
                    pData[startPos + nStartIdx + pField.nLength] = (byte) 0xA2;
                    break;
                case '5':
                    pData[startPos + nStartIdx + pField.nLength] = (byte) 0xA0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean setData(byte[] pData, int nRecIdx, int nLength) {

        // Empty input only resets the count; the existing buffer is kept for reuse.
        if(nLength == 0) {
            m_nValidCount = 0;
            return true;
        }
        int nInMemSize = m_oBlockInfo.getRecordIOMemSize();
        // Incoming records are nInMemSize bytes each. For example, 250 bytes with a size of 100
        // gives 2 records and the 50 trailing bytes are not copied. Input shorter than one record,
        // such as 60 bytes, still counts as one record.
        int nRealCount = nLength / nInMemSize;
        if (0 == nRealCount) {
            nRealCount = 1;
        }

        int nMemSize = getRecordMemSize() * nRealCount;
        // The buffer only grows; it is reallocated when it is missing or holds fewer records than
        // this response.
        if (m_pBlockData == null || m_nBufCount < nRealCount) {
            // 메모리를 새로 할당
            m_pBlockData = null;
            m_pBlockData = new byte[nMemSize];
            m_nBufCount = nRealCount;
        }

        // 1건인 경우, 매크로 고려않고 데이터 복사
        if (m_MacroList == null || nRealCount == 1) { // 1건이거나 전송매크로가 없으면 복사
            // A single block copy, capped at both the buffer size and the input length.
            System.arraycopy(pData, nRecIdx, m_pBlockData, 0, Math.min(nMemSize, nLength));
        } else {
            // Copies record by record because the stored slot size, getRecordMemSize(), can differ
            // from the incoming size. The destination advances by the slot size and the source
            // offset nRecIdx by nInMemSize.
            int nDstIdx = 0;
            for (int i = 0; i < nRealCount; i++) {
                System.arraycopy(pData, nRecIdx, m_pBlockData, nDstIdx, nInMemSize);
                nDstIdx += getRecordMemSize();
                nRecIdx += nInMemSize;
            }
        }

        m_nValidCount = nRealCount;
        return true;
    }

    @Override
    public boolean insertRealData(byte[] szNewRec, int nRecIdx, int nLength) {
        // The first real record allocates 50 slots and is written into the last slot, 49. Each
        // later record goes one slot lower, so m_nStartIndex always points at the newest record.
        if (m_pBlockData == null) {
            m_pBlockData = null;
            m_nBufCount = 50;// 최대 50건 만큼 버퍼갖는다.
            m_pBlockData = new byte[getRecordMemSize() * m_nBufCount];
            m_nStartIndex = m_nBufCount - 1;
        } else {
            // Once all 50 slots are filled, new records are refused and false is returned.
            if (m_nValidCount == m_nBufCount) return false;
            m_nStartIndex--;
        }

        System.arraycopy(szNewRec, nRecIdx, m_pBlockData, m_nStartIndex * getRecordMemSize(), Math.min(getRecordMemSize(), nLength));

        // Attribute conversion runs only on the slot just written, whose start is passed as the
        // offset.
        if (m_oBlockInfo.m_bAttribute) ConvertBCAttribute(m_pBlockData, m_nStartIndex * getRecordMemSize());

        // Only one record slot is written above, so the count increases by one.
        m_nValidCount += 1;
        return true;

    }

    @Override
    public void convertSign() {
        FieldDescriptor pField;

        int nRecMemSz = getRecordMemSize();

        for (int i = 0; i < m_oBlockInfo.getFieldCount(); i++) {
            pField = m_oBlockInfo.getFieldInfo(i);
            int nFindIdx = 0;
            if (pField.nLength != 1)
                continue;

            // 필드명의 마지막 "sign" 뒤가 끝이거나 'z' 또는 숫자인 경우에만 변환
            nFindIdx = pField.szFieldName.lastIndexOf("sign");
            if (nFindIdx < 0)
                continue;

            if ((nFindIdx + 4) != pField.szFieldName.length() && pField.szFieldName.charAt(nFindIdx + 4) != 'z' && !AppUtil2.isDigit(pField.szFieldName.substring(nFindIdx + 4)))
                continue;

            // Each call remaps again: a byte 0x31 becomes 0x32, and a second call turns it into
            // 0x35. Run this only once per loaded data.
            for (int iIdx = 0; iIdx < m_nValidCount; iIdx++) {
                int nPos = ((m_nStartIndex + iIdx) * nRecMemSz + pField.nDataPos);
                // Bytes outside the listed cases are left unchanged.
                switch (this.m_pBlockData[nPos]) {
                    case (byte) 0x31:    this.m_pBlockData[nPos] = 0x32; break;
                    case (byte) 0x32:    this.m_pBlockData[nPos] = 0x35; break;
                    case (byte) 0x33:    this.m_pBlockData[nPos] = 0x31; break;
                    case (byte) 0x34:    this.m_pBlockData[nPos] = 0x34; break;
                    case (byte) 0x35:
                    case (byte) 0x38:    this.m_pBlockData[nPos] = 0x33; break;
                }
            }
        }
    }

}
