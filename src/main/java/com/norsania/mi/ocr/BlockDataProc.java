/*
 * Manages one block of fixed-width records held in a single byte buffer. Each field occupies
 * nLength bytes at nDataPos inside a record of getRecordMemSize() bytes, optionally followed by
 * one attribute byte. Setup runs setBlockInfo, then setXmlInfo, which reads field links and macro
 * definitions and appends macro fields to the record layout. DefaultMemory or setFieldData then
 * allocate space-filled storage. Reads trim blanks and insert implied decimal points, and writes
 * encode text or zero-padded numbers. Both locate records through getFieldStartPos, bounded by
 * m_nValidCount.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.List;

public class BlockDataProc {

    /**
     * Link settings for one field parsed from a FIELD element. LinkIndex stays null unless a
     * deflink with at least three parts was read. szDefaultValue holds the defconst text, or an
     * empty string.
     */
    public class FieldLinkInfo {
        public int[]	LinkIndex = null;
        public int		nFieldIndex;		// 자신의 Index로 인식
        public String	szDefaultValue = "";

        public FieldLinkInfo(int index) {
            nFieldIndex = index;
        }
    }

    protected String 		m_szBlockName = "";
    protected boolean 		m_bReceived = false;

    protected BlockInfo		m_oBlockInfo;
    /**
     * Created on the first addFieldLinkInfo; null means no links, which getLinkCount reports as
     * zero.
     */
    protected List<FieldLinkInfo> m_FieldLinkInfoList = null;
    /**
     * Created by setXmlInfo when a MACRO element is met. Null means the block has no macro fields,
     * and each user checks for that.
     */
    protected ArrayList<BlockProcessor> m_MacroList;

    protected byte[]		m_pBlockData = null;

    protected int			m_nBufCount = 0;		// 버퍼할당된 RecordCount
    // <StartIndex, ValidCount> 이면 StartIndex를 시작으로 ValidCount만큼 사용자가 넣어준 데이타가 있음.
    protected int			m_nValidCount = 0;
    protected int			m_nStartIndex = 0;		// 실시간 버퍼를 위한 시작 Index
    /**
     * Starts at the block's record IO size in setBlockInfo. configMacroField grows it by each
     * macro field's length, plus one attribute byte when the block has attributes. Every record
     * offset is a multiple of it.
     */
    protected int 			m_nRecordSize;			// Record IO Memory Size

    /**
     * Scratch space reused by getFieldData and getFieldDoubleData to rebuild a value with an
     * inserted decimal point. A value longer than these 128 bytes makes arraycopy throw, which
     * both methods catch.
     */
    protected byte[]		m_pTempData = new byte[128];	// 임시데이타버퍼

    protected BaseDataProc	m_oParent = null;

    /**
     * Entries are compared by reference, so addConnCtl keeps each instance once and removeConnCtl
     * removes that same instance.
     */
    protected ArrayList<ConnectionControl> m_ConnCtlList = new ArrayList<ConnectionControl>();	// 역 연결 리스트

    public void	ConvertBCAttribute(byte[] szAttr, int nLen) { }

    /**
     * Sizes the buffer for one record, or for m_nRepeatCount records when bit 4 of the block type
     * marks a repeating block; for example, 3 repeats of a 40-byte record need 120 bytes. A new
     * buffer is allocated only when none exists or the current record count is too small, so a
     * larger existing buffer is reused. Afterwards every requested record counts as both allocated
     * and valid.
     */
    public void	DefaultMemory() {
        int nRepeatCount = 1, nBufSize = getRecordMemSize();
        if ((m_oBlockInfo.m_nBlockType & 4) != 0) {		// 반복 블럭
            nRepeatCount = m_oBlockInfo.m_nRepeatCount;
        }
        nBufSize = nBufSize * nRepeatCount;

        if (nRepeatCount > 0 && m_pBlockData == null) {
            m_pBlockData = new byte[nBufSize];
            ByteUtils.memset(m_pBlockData, (byte)0x20, nBufSize);	// 공백으로 초기화
        }
        else if (m_nBufCount < nRepeatCount) {
            m_pBlockData = null;
            m_pBlockData = new byte[nBufSize];
            ByteUtils.memset(m_pBlockData, (byte)0x20, nBufSize);	// 공백으로 초기화
        }

        m_nBufCount = nRepeatCount;
        m_nValidCount = nRepeatCount;

        FieldDescriptor oField = null;
        // On a reused buffer this loop clears old field values, macro fields included, while
        // attribute bytes keep what they held.
        for (int j=0; j<nRepeatCount; j++) {
            for (int i = 0; i < getFieldCount(); i++) { // 전체를 Recount만큼 반복 초기화
                oField = getFieldInfo(i);
                int dataIndex = j * getRecordMemSize() + oField.nDataPos;
                ByteUtils.memset(m_pBlockData, (byte)0x20, dataIndex, oField.nLength);
            }
        }
    }

    /**
     * The scan stops at the first identical instance, so i reaches the list size only when pCtl is
     * not yet listed.
     */
    public void addConnCtl(ConnectionControl pCtl) {
        int i = 0;
        while (i<m_ConnCtlList.size()) {
            if (m_ConnCtlList.get(i) == pCtl) break;
            i++;
        }

        if (i>=m_ConnCtlList.size()) {
            m_ConnCtlList.add(pCtl);
        }
    }

    public void addFieldLinkInfo(FieldLinkInfo oInfo) {
        if (m_FieldLinkInfoList == null) {
            m_FieldLinkInfoList = new ArrayList<>();
        }
        m_FieldLinkInfoList.add(oInfo);
    }

    /**
     * Uses the block info's record IO size, so appended macro fields are not counted. A repeating
     * block multiplies it by the repeat count: 20 bytes times 5 gives 100, while a repeat count of
     * 0 leaves the single-record size.
     */
    public int calcPacketSize() {
        // Repeat반영된 Packet Size.
        int nPacketSize = m_oBlockInfo.getRecordIOMemSize();

        // Repeat일 경우 Record갯수만큼 패킷사이즈를 얻는다.
        if ((m_oBlockInfo.m_nBlockType & 4) != 0) {
            if (m_oBlockInfo.m_nRepeatCount != 0)
                nPacketSize = nPacketSize * m_oBlockInfo.m_nRepeatCount;
        }

        return nPacketSize;
    }

    /**
     * Runs every macro for record 0 first, then record 1 and so on below m_nValidCount, keeping
     * list order within each record.
     */
    public void	calculateMacro(DataProcessManager pMgr) {
        if (m_MacroList == null) return;

        for (int i=0; i<m_nValidCount; i++) {
            for (BlockProcessor oProc : m_MacroList) {
                oProc.calculate(pMgr, i);
            }
        }
    }

    /**
     * Blanks all allocated records, attribute bytes included, but keeps the buffer. With the valid
     * count at zero, reads return their empty defaults until records are written again or
     * setValidCount is called.
     */
    public void clearData() {
        if (m_pBlockData != null) {
            int nClearSize = getRecordMemSize() * m_nBufCount;
            ByteUtils.memset(m_pBlockData, 0x20, nClearSize);		// 공백으로 초기화
        }
        m_nValidCount = 0;
    }

    /**
     * Drops the block info, lists and buffers. Most methods dereference these, so close must be
     * the last call made on the object.
     */
    public void	close() {
        m_szBlockName = null;
        m_oBlockInfo = null;
        if (m_FieldLinkInfoList != null) {
            m_FieldLinkInfoList.clear();
            m_FieldLinkInfoList = null;
        }
        if (m_ConnCtlList != null) {
            m_ConnCtlList.clear();
            m_ConnCtlList = null;
        }
        m_pTempData = null;
        m_pBlockData = null;
    }

    /**
     * Places each macro field at the current end of the record and grows the record size to match,
     * relying on setBlockInfo having reset m_nRecordSize. Example with attributes: a 50-byte
     * record and macros of 8 and 4 bytes give positions 50 and 59 and a 64-byte record.
     */
    public void	configMacroField() {
        if (m_MacroList == null) return;
        for (BlockProcessor oProc : m_MacroList) {
            oProc.mFieldInfo.nDataPos = m_nRecordSize;
            m_nRecordSize += oProc.mFieldInfo.nLength;

            if (m_oBlockInfo.m_bAttribute) m_nRecordSize++;
        }
    }

    public void     convertSign() { }

    public BlockInfo getBlockInfo() { return m_oBlockInfo; }
    public String  getBlockName() { return m_szBlockName; }
    public int		getBlockRepCount() { return m_oBlockInfo.m_nRepeatCount; }
    public int 		getBufCount() { return m_nBufCount; }

    public ArrayList<ConnectionControl> getConnCtlList() { return m_ConnCtlList; }

    public byte[]	getData() { return m_pBlockData; }

    /**
     * The attribute byte sits right after the field's data and is returned as 0 to 255. Zero also
     * comes back for a null field or buffer, an index at or past the valid count, or a block
     * without attributes.
     */
    public int getFieldAttr(FieldDescriptor pField, int nIdx) {
        int nAttrValue = 0;
        if (pField != null && m_pBlockData != null && m_nValidCount > nIdx) {
            int fieldStartPos = getFieldStartPos(pField, nIdx) + pField.nLength;
            if (m_oBlockInfo.m_bAttribute) {
                nAttrValue = (int)m_pBlockData[fieldStartPos] & 0x000000FF;
            }
        }
        return nAttrValue;
    }

    /**
     * Indices below the block info's count are block fields, and the rest are macro fields in list
     * order, matching getFieldInfo(int).
     */
    public int 		getFieldCount() {
        return m_oBlockInfo.getFieldCount() + (m_MacroList == null ? 0 : m_MacroList.size());
    }

    public String	getFieldData(String szFieldName, int nIdx) {
        FieldDescriptor oField = getFieldInfo(szFieldName);
        return getFieldData(oField, nIdx);
    }

    /**
     * Fills strReturn with the decoded text and the raw attribute byte, which is not masked as in
     * getFieldAttr, or 0 without attributes. Returns false when inputs or index are out of range
     * or reading throws.
     */
    public boolean	getFieldDataAndAttr(FieldDescriptor pField, int nIdx, FieldDataHolder strReturn) {
        if (pField == null || m_pBlockData == null || m_nValidCount <= nIdx) return false;
        boolean bResultValue = true;
        try {
            int nStart = getFieldStartPos(pField, nIdx);
            strReturn.strData = getFieldData(pField, nIdx);
            if (m_oBlockInfo.m_bAttribute) {
                strReturn.bAttrValue = m_pBlockData[nStart + pField.nLength];
            } else {
                strReturn.bAttrValue = 0;
            }
        } catch(Exception e) {
            e.printStackTrace();
            bResultValue = false;
        }
        return bResultValue;
    }

    /**
     * Returns 0 for missing data, an index past the valid count, or any exception while parsing.
     */
    public double getFieldDoubleData(FieldDescriptor pField, int nIdx) {
        double dResultValue = 0;
        if (pField == null || m_pBlockData == null || m_nValidCount <= nIdx) return dResultValue;

        try {
            int realLen, nStart = getFieldStartPos(pField, nIdx), lastByte = nStart + pField.nLength - 1;
            // Trailing spaces and NUL bytes are not part of the value; realLen ends as the length
            // up to the last other byte.
            for (realLen = pField.nLength; lastByte >= nStart; lastByte--) {
                byte singleByte = m_pBlockData[lastByte];
                if (singleByte == 0x20 || singleByte == 0x00)
                    realLen--;
                else
                    break;
            }

            int dLength;
            // An implied point is inserted when decimals are declared, the trimmed value is longer
            // than their count, and no point already sits just before or at the first decimal
            // digit. For nDecimalLen 2 and 12345 plus blanks, realLen is 5: three digits are
            // copied, a point is added, then 45, and 123.45 is parsed from six bytes.
            if (pField.nDecimalLen > 0 && realLen > pField.nDecimalLen &&
                    m_pBlockData[nStart + realLen - pField.nDecimalLen - 1] != 0x2E &&  //.
                    m_pBlockData[nStart + realLen - pField.nDecimalLen] != 0x2E) {
                // -1 밑에서 사용한다.
                dLength = realLen - pField.nDecimalLen;

                // copy intger
                System.arraycopy(m_pBlockData, nStart, m_pTempData, 0, dLength);
                // dot
                m_pTempData[dLength] = 0x2E;
                // copy decimal
                dLength++;
                System.arraycopy(m_pBlockData, nStart + dLength - 1, m_pTempData, dLength, pField.nDecimalLen);

                return ByteUtils.getDouble(m_pTempData, 0, realLen + 1);
            }
            else {
                // Values with an explicit point, or with no declared decimals, are parsed in place
                // over the trimmed length.
                return ByteUtils.getDouble(m_pBlockData, nStart, realLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dResultValue;
    }

    /**
     * A block field wins over a macro field of the same name; null means neither has it.
     */
    public FieldDescriptor getFieldInfo(String szFieldName) {
        FieldDescriptor oField = m_oBlockInfo.getFieldInfo(szFieldName);
        if (oField == null) {
            if (m_MacroList == null) return null;
            else {
                for (BlockProcessor oProc : m_MacroList) {
                    if (oProc.mFieldInfo.szFieldName.equals(szFieldName)) {
                        return oProc.mFieldInfo;
                    }
                }
            }
        }
        return oField;
    }

    /**
     * The record index is offset by m_nStartIndex, so after initRealBufferIndex index 0 is the
     * first record past the old buffer. Record size 30, start 0, index 2 and data position 5 give
     * byte 65.
     */
    public int getFieldStartPos(FieldDescriptor pField, int nIdx) {
        return (getRecordMemSize()*(nIdx+m_nStartIndex)) + pField.nDataPos;
    }

    public int getLinkCount() {
        return m_FieldLinkInfoList == null ? 0 : m_FieldLinkInfoList.size();
    }

    public FieldLinkInfo getLinkInfo(int idx) {
        return m_FieldLinkInfoList == null ? null : m_FieldLinkInfoList.get(idx);
    }

    public BaseDataProc getParent() { return m_oParent; }
    public boolean 		getReceived() { return m_bReceived; }
    public int			getRecordMemSize() 			{ return m_nRecordSize; }
    public int			getValidCount()				{ return m_nValidCount; }

    /**
     * Reads return defaults until the valid count is raised again.
     */
    public void		initRealBufferIndex() {
        m_nStartIndex = Math.max(0, m_nBufCount); // for Realbuffer 포지션 조절용
        m_nValidCount = 0;
    }

    // 실시간 데이타 처리시 사용됨, 블럭별로 구현.
    public boolean	insertRealData(byte[] pData, int nStart, int dataSize) {
        return false;
    }

    /**
     * Removes only the first entry that is the same instance; an unlisted pCtl leaves the list
     * unchanged.
     */
    public void	removeConnCtl(ConnectionControl pCtl) {
        int i = 0;
        while (i<m_ConnCtlList.size()) {
            if (m_ConnCtlList.get(i) == pCtl) break;
            i++;
        }
        if (i<m_ConnCtlList.size())
            m_ConnCtlList.remove(i);
    }

    /**
     * Must precede the other calls, since most methods dereference m_oBlockInfo. It also resets
     * the record size, dropping macro space added by an earlier configMacroField.
     */
    public void setBlockInfo(BlockInfo pInfo) {
        m_oBlockInfo = pInfo;
        m_szBlockName = m_oBlockInfo.m_szBlockName;
        m_nRecordSize = m_oBlockInfo.getRecordIOMemSize();
    }
    public void setBlockName(String szName) { m_szBlockName = szName; }

    /**
     * The base version stores nothing and reports false.
     */
    public boolean	setData(byte[] pData, int nStart, int nLen) { return false; }

    /**
     * Writes only into already allocated records and only when the block has attribute bytes.
     * Unlike setFieldData, it never grows the buffer.
     */
    public void setFieldAttr(FieldDescriptor pField, int nIdx, int nAttrValue) {
        int nStart = getFieldStartPos(pField, nIdx);
        if(m_nBufCount > nIdx) { // write 영역이면
            if (m_oBlockInfo.m_bAttribute) {
                m_pBlockData[nStart + pField.nLength] = (byte) nAttrValue;
            }
        }
    }

    /**
     * An unknown name is logged and nothing is written.
     */
    public void	setFieldData(String szFieldName, int nIdx, String szValue) {
        FieldDescriptor lpField = getFieldInfo(szFieldName);
        if(lpField!=null)
            setFieldData(lpField, nIdx, szValue);
        else
            Log.e("Error", "Not found field name : " + szFieldName);
    }

    public void setParent(BaseDataProc pParent) { m_oParent = pParent; }
    public void	setReceived(boolean bRecv) { m_bReceived = bRecv; }
    public void	setValidCount(int nCount) { m_nValidCount = nCount; }
    /**
     * Reads the name attribute, then walks the children: FIELD elements become FieldLinkInfo
     * entries and MACRO elements become macro processors. configMacroField runs last so macro
     * fields follow the block fields. A non-numeric idx or deflink part makes parseInt throw
     * NumberFormatException out of this method.
     */
    public void	setXmlInfo(TBXML pXML, TBXML.TBXMLElement pElement) {
        TBXML.TBXMLAttribute pAttribute = pElement.firstAttribute;
        while (pAttribute != null) {
            if (pXML.isAttributeName(pAttribute, "name")) {
                m_szBlockName = pXML.attributeValue(pAttribute);
            }
            pAttribute = pAttribute.next;
        }

        if (pElement.firstChild != null) {
            TBXML.TBXMLElement pChild = pElement.firstChild;
            // Running index for FIELD elements without idx. An idx value resets it so later fields
            // continue from there: three fields with idx 5 only on the second get 0, 5 and 6.
            int fieldIdx = 0;

            while (pChild != null) {
                String szName = pXML.elementName(pChild);
                if (szName.equalsIgnoreCase("FIELD")) {      // Field
                    pAttribute = pChild.firstAttribute;
                    FieldLinkInfo oFieldLink = new FieldLinkInfo(fieldIdx);   // Field에 대한 index

                    while (pAttribute != null) {
                        if (pXML.isAttributeName(pAttribute, "idx")) {
                            // 설정하려는 Field의 Index
                            fieldIdx = Integer.parseInt(pXML.attributeValue(pAttribute));
                            oFieldLink.nFieldIndex = fieldIdx;      // Field별로 구성한다
                        } else if (pXML.isAttributeName(pAttribute, "deflink")) {   // 연결된 Block, Object, value를 위한array
                            String[] strings = pXML.attributeValue(pAttribute).split(",");
                            // Fewer than three comma-separated parts leave LinkIndex unset; parts
                            // beyond the third are ignored.
                            if (strings.length >= 3) {
                                // 0: Group Index
                                // 1: Block Index
                                // 2: Field Index
                                if (oFieldLink.LinkIndex == null)
                                    oFieldLink.LinkIndex = new int[3];
                                oFieldLink.LinkIndex[0] = Integer.parseInt(strings[0]);
                                oFieldLink.LinkIndex[1] = Integer.parseInt(strings[1]);
                                oFieldLink.LinkIndex[2] = Integer.parseInt(strings[2]);
                            }
                        } else if (pXML.isAttributeName(pAttribute, "defconst")) {
                            oFieldLink.szDefaultValue = pXML.attributeValue(pAttribute);
                        }
                        pAttribute = pAttribute.next;
                    }
                    addFieldLinkInfo(oFieldLink);
                    fieldIdx++;
                }
                else if (szName.equalsIgnoreCase("MACRO")) {
                    if (m_MacroList == null) {
                        m_MacroList = new ArrayList<BlockProcessor>();
                    }

                    // Macros keep document order, which fixes both their field index after the
                    // block fields and their calculation order.
                    BlockProcessor oProc = BlockProcessor.newMacroItemFromXML(this, pXML, pChild);
                    m_MacroList.add(oProc);
                }
                pChild = pChild.nextSibling;
            }
        }
        configMacroField();
    }

    /**
     * Decodes one field of record nIdx. The value is trimmed of trailing blanks and NULs and given
     * an implied decimal point as in getFieldDoubleData. Returns an empty string for null inputs,
     * an index past the valid count, an all-blank value or any exception.
     */
    public String getFieldData(FieldDescriptor pField, int nIdx) {
        String strResult = "";
        if (pField != null && m_pBlockData != null && m_nValidCount > nIdx) {
            try {
                int nStart = getFieldStartPos(pField, nIdx), realLen = pField.nLength, lastByte = nStart + realLen - 1;
                for (; lastByte >= nStart; lastByte--) {
                    byte singleByte = m_pBlockData[lastByte];
                    if (singleByte == 0x20 || singleByte == 0x00)
                        realLen--;
                    else
                        break;
                }

                if (pField.nDecimalLen > 0 && realLen > pField.nDecimalLen &&
                        m_pBlockData[nStart + realLen - pField.nDecimalLen - 1] != 0x2E &&  //.
                        m_pBlockData[nStart + realLen - pField.nDecimalLen] != 0x2E) {
                    int i;
                    // -1 밑에서 사용한다.
                    int dLength = realLen - pField.nDecimalLen;

                    // copy intger
                    System.arraycopy(m_pBlockData, nStart, m_pTempData, 0, dLength);
                    // dot
                    m_pTempData[dLength] = 0x2E;
                    // copy decimal
                    dLength = dLength + 1;
                    System.arraycopy(m_pBlockData, nStart + dLength - 1, m_pTempData, dLength, pField.nDecimalLen);

                    // Leading spaces are skipped before decoding the rebuilt value, which is
                    // realLen plus one bytes long with the point.
                    for (i = 0; i < realLen; i++) {
                        if (m_pTempData[i] != 0x20)
                            break;
                    }
                    return TextCodec.toString(m_pTempData, i, realLen + 1 - i, "utf-8");
                } else {
                    // Data type 0 is decoded as EUC-KR over the whole trimmed length, leading
                    // spaces kept, and only when some byte is not a space. Other types drop
                    // leading spaces and decode as UTF-8.
                    if (pField.nDataType == 0) {
                        for (int i = 0; i < realLen; i++) {
                            if (m_pBlockData[i + nStart] != 0x20) {
                                return TextCodec.toString(m_pBlockData, nStart, realLen, "EUC-KR");
                            }
                        }
                        return strResult;
                    } else {
                        int i;
                        for (i = 0; i < realLen; i++) {
                            if (m_pBlockData[i + nStart] != 0x20)
                                break;
                        }
                        realLen = realLen - i;
                        if (realLen > 0) {
                            return TextCodec.toString(m_pBlockData, nStart + i, realLen, "utf-8");
                        } else {
                            return strResult;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }

    /**
     * Writes szValue into field pField of record nIdx, growing the buffer when nIdx is past the
     * allocated records. It raises the valid count to at least nIdx plus one. Exceptions are
     * printed and not rethrown.
     */
    public void	setFieldData(FieldDescriptor pField, int nIdx, String szValue) {
        int realSize, nBlockSize = getRecordMemSize(); // 한 레코드당 Size
        int nStart = getFieldStartPos(pField, nIdx); // 현재 블럭 시작 포지션
        try {
            if(m_nBufCount > nIdx) { // write 영역이면
                ByteUtils.memset(m_pBlockData, (byte)0x20, nStart, pField.nLength); // 필드 길이만큼 초기화
            }
            else { // 확장
                // Growth example: with 2 records of 10 bytes and nIdx 4, the buffer is resized to
                // 50 bytes and bytes 20 to 49 are blanked.
                int nOldCount = m_nBufCount;
                m_nBufCount = nIdx + 1;

                m_pBlockData = ByteUtils.reSizeBytes(m_pBlockData, m_nBufCount * nBlockSize); // 재할당,
                ByteUtils.memset(m_pBlockData, (byte)0x20, nOldCount * nBlockSize, (m_nBufCount - nOldCount) * nBlockSize);
            }
            m_nValidCount = Math.max(m_nValidCount, nIdx + 1);

            if (pField.nDataType == 0) { // 숫자 타입이 아니면 EUC-KR
                // Text is stored left-aligned and cut to the field length; bytes after a shorter
                // value stay blank from the clearing above.
                byte[] bDataArray = szValue.getBytes("EUC-KR");
                if(bDataArray.length <= pField.nLength) {
                    realSize = bDataArray.length;
                }
                else {
                    realSize = pField.nLength;
                }
                System.arraycopy(bDataArray, 0, m_pBlockData, nStart, realSize);
            } else { // 숫자 타입일때
                // Numbers fill the whole field with the zero-padded form built by
                // convertNumericData.
                byte[] bTempData = szValue.getBytes("UTF8"); // 받은 데이타 byte[]로 변환
                byte[] bDataArray = new byte[pField.nLength]; // 컨버팅후 필드길이만큼 버퍼 생성
                convertNumericData(pField, bTempData, bDataArray);
                System.arraycopy(bDataArray, 0, m_pBlockData, nStart, pField.nLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed-width number in pDstData. An optional sign goes in byte 0, then integer
     * digits right-aligned and zero-padded within nLength minus nDecimalLen minus the sign.
     * Decimal digits follow, zero-padded on the right to nDecimalLen. Length 8 with two decimals
     * turns -12.5 into -0001250.
     */
    private void convertNumericData(FieldDescriptor pField, byte[] pSrcData, byte[] pDstData) {
        int nIntegerLen = 0, nDecimalLen = 0, nStart = 0, nSrcSize = pSrcData.length;
        if(nSrcSize == 0 || (nSrcSize == 0 && pSrcData[0] == 0x2E)) { // 데이터 없으면 모두 0로 채움
            ByteUtils.memset(pDstData, (byte)0x30, pDstData.length);
            return;
        }

        // 앞쪽 부호확인
        if ((pSrcData[0] == 0x2B) || (pSrcData[0] == 0x2D)) {
            pDstData[0] = pSrcData[0];
            nStart++;
        }

        nIntegerLen = 0;
        // Counts integer digits up to the first point. A trailing point is dropped from the source
        // size; otherwise every byte after the point counts as a decimal digit.
        for (int i = nStart; i < nSrcSize; i++) {
            if (pSrcData[i] == 0x2E) {           // '.'이면
                if (i == nSrcSize - 1) {		// 뒤에 '.'이면 소수부밑 정수데이타 무시됨.
                    nSrcSize--;
                } else {
                    nDecimalLen = nSrcSize - nStart - nIntegerLen - 1;
                }
                break;
            }
            nIntegerLen++;
        }

        // Memcopy할 영역 크기 설정 : nIntegerLen
        int nEndPoint = pField.nLength - pField.nDecimalLen - nStart;
        // X0000078.0000 구조에 만들기 위한 시작포지션 설정
        int nSrcPadding = nEndPoint - nIntegerLen;

        if (nSrcPadding >= 0) {
            // 시작 포지션용 Padding 체크
            ByteUtils.memset(pDstData, (byte)0x30, nStart, nSrcPadding);

            // 정수부 복사
            System.arraycopy(pSrcData, nStart, pDstData, nStart + nSrcPadding, nIntegerLen);
        } else {
            // When the integer part is wider than its slot, only the rightmost digits that fit are
            // copied: 123456 into a four-digit slot keeps 3456.
            System.arraycopy(pSrcData, nStart - nSrcPadding, pDstData, nStart, nEndPoint);
        }
        // 소수부 복사 .0000
        if (nDecimalLen > 0)
            System.arraycopy(pSrcData, nSrcSize - nDecimalLen, pDstData, pField.nLength - pField.nDecimalLen, nDecimalLen);

        //소수부 밑에 거 0으로 채우기
        int nZeroPadding = pField.nDecimalLen - nDecimalLen;
        // No padding is needed once the source supplied at least the declared number of decimal
        // digits.
        if (nZeroPadding <= 0) return;

        ByteUtils.memset(pDstData, (byte)0x30, pField.nLength - nZeroPadding, nZeroPadding);
    }

    /**
     * Maps indices past the block fields onto macro fields in list order; an index beyond both
     * returns null.
     */
    public FieldDescriptor getFieldInfo(int nIdx) {
        int nFieldCount = m_oBlockInfo.getFieldCount();
        if (nIdx < nFieldCount) {
            return m_oBlockInfo.getFieldInfo(nIdx);
        }
        // 블럭 필드 이후는 매크로 필드
        int nMacroIdx = nIdx - nFieldCount;
        if (m_MacroList != null && m_MacroList.size() > nMacroIdx) {
            return m_MacroList.get(nMacroIdx).mFieldInfo;
        }
        return null;
    }
}
