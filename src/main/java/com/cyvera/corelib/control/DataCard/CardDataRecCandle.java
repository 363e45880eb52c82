/*
 * Holds the record descriptors for one candle-style card cell: six non-real records (base, open,
 * high, low, close, code) and four real ones (open, high, low, close). loadFormCtrlDataRecInfo
 * fills the fields from the attributes of a single XML element. getTRInfoType then picks one field
 * by a numeric record type and the real flag. getPrimaryTRInfoisReal and getTRInfoArray both read
 * the fields loaded here, so they return nulls for anything not yet loaded.
 */
package com.cyvera.corelib.control.DataCard;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.TRInfo;

class CardDataRecCandle extends CardDataRec {

    TRInfo mImpBaseRecInfo;

    TRInfo mImpOpenRecInfo;

    TRInfo mImpHighRecInfo;

    TRInfo mImpLowRecInfo;

    TRInfo mImpCloseRecInfo;

    TRInfo mImpCodeRecInfo;

    TRInfo mImpRealOpenRecInfo;

    TRInfo mImpRealHighRecInfo;

    TRInfo mImpRealLowRecInfo;

    TRInfo mImpRealCloseRecInfo;

    CardDataRecCandle()
    {
    }

    @Override
    public TRInfo getPrimaryTRInfoisReal(boolean bReal)
    {
        // the code record is the primary one
        return this.getTRInfoType(7, bReal);
    }

    @Override
    public TRInfo[] getTRInfoArray()
    {
        // The array always has 11 slots: the six non-real records, then the four real ones, then a
        // final null. A field whose attribute was never loaded also shows up as null in its slot.
        TRInfo[] result = new TRInfo[]
        {
            mImpBaseRecInfo,
            mImpOpenRecInfo,
            mImpHighRecInfo,
            mImpLowRecInfo,
            mImpCloseRecInfo,
            mImpCodeRecInfo,

            mImpRealOpenRecInfo,
            mImpRealHighRecInfo,
            mImpRealLowRecInfo,
            mImpRealCloseRecInfo,

            null
        };

        return result;
    }

    @Override
    public TRInfo getTRInfoType(int recType, boolean bReal)
    {
        // There is no default branch, so any other type (for example 0, 1 or 8) falls through and
        // returns null.
        TRInfo result = null;
        // 2: base, 3: open, 4: high, 5: low, 6: close, 7: code
        switch (recType)
        {
            case 2:
                // Base has no real counterpart, so type 2 with bReal true returns null.
                if (!bReal)
                {
                    result = mImpBaseRecInfo;
                }
                break;

            case 3:
                if (bReal)
                {
                    result = mImpRealOpenRecInfo;
                }
                else
                {
                    result = mImpOpenRecInfo;
                }
                break;

            case 4:
                if (bReal)
                {
                    result = mImpRealHighRecInfo;
                }
                else
                {
                    result = mImpHighRecInfo;
                }
                break;

            case 5:
                if (bReal)
                {
                    result = mImpRealLowRecInfo;
                }
                else
                {
                    result = mImpLowRecInfo;
                }
                break;

            case 6:
                if (bReal)
                {
                    result = mImpRealCloseRecInfo;
                }
                else
                {
                    result = mImpCloseRecInfo;
                }
                break;

            // Like base, the code record exists only in the non-real form.
            case 7:
                if (!bReal)
                {
                    result = mImpCodeRecInfo;
                }
                break;
        }

        return result;
    }

    @Override
    public void loadFormCtrlDataRecInfo(TBXML pXML, TBXML.TBXMLElement pNode)
    {
        // A null node leaves every field as it was.
        if (pNode != null)
        {
            TBXML.TBXMLAttribute pAttribute = pNode.firstAttribute;
            while (pAttribute != null)
            {
                String strAttrName = pXML.attributeName(pAttribute);
                // The comparison is exact and case-sensitive. Attribute names that match no branch
                // are skipped. If a name repeats, its later value replaces the earlier record.
                if (strAttrName.equals("base"))
                {
                    mImpBaseRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("open"))
                {
                    mImpOpenRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("high"))
                {
                    mImpHighRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("low"))
                {
                    mImpLowRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("close"))
                {
                    mImpCloseRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("code"))
                {
                    mImpCodeRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }

                else if (strAttrName.equals("realopen"))
                {
                    // The four real attributes build their records with the second constructor
                    // argument true, and all other records with false.
                    mImpRealOpenRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }
                else if (strAttrName.equals("realhigh"))
                {
                    mImpRealHighRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }
                else if (strAttrName.equals("reallow"))
                {
                    mImpRealLowRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }
                else if (strAttrName.equals("realclose"))
                {
                    mImpRealCloseRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }

                pAttribute = pAttribute.next;
            }
        }
    }
}
