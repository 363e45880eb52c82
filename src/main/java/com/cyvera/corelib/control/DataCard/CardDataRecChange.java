/*
 * Keeps value and sign record descriptors for a change-style cell, each in a non-real and a real
 * variant. The records are filled from XML attributes and selected by record type and the real
 * flag. Type 1 is also the primary record.
 */
package com.cyvera.corelib.control.DataCard;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.TRInfo;

class CardDataRecChange extends CardDataRec {

    TRInfo mImpRecInfo;
    TRInfo mImpSignRecInfo;
    TRInfo mRealRecInfo;
    TRInfo mRealSignRecInfo;

    CardDataRecChange()
    {
    }

    @Override
    public TRInfo getPrimaryTRInfoisReal(boolean bReal)
    {
        // Type 1 has a field for both flag values, so this is non-null whenever the matching
        // attribute was loaded.
        return this.getTRInfoType(1, bReal);
    }

    @Override
    public TRInfo[] getTRInfoArray()
    {
        // The slot order differs from the field declarations: non-real value, real value, non-real
        // sign, real sign, and then a trailing null, for five slots in all.
        TRInfo[] result = new TRInfo[]
        {
            mImpRecInfo,
            mRealRecInfo,
            mImpSignRecInfo,
            mRealSignRecInfo,
            null
        };

        return result;
    }

    @Override
    public TRInfo getTRInfoType(int recType, boolean bReal)
    {
        // Any type other than 1 or 8 reaches the default branch and returns null.
        TRInfo result = null;
        // 1: value record, 8: sign record
        switch (recType)
        {
            case 8:
                if (bReal)
                {
                    result = mRealSignRecInfo;
                }
                else
                {
                    result = mImpSignRecInfo;
                }
                break;

            case 1:
                if (bReal)
                {
                    result = mRealRecInfo;
                }
                else
                {
                    result = mImpRecInfo;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Attribute names map to records as follows: import, impchng, realrec, realchg. Unknown names
     * are ignored, and a later duplicate replaces an earlier one. The realrec and realchg records
     * are built with the live flag true, the others with it false.
     */
    @Override
    public void loadFormCtrlDataRecInfo(TBXML pXML, TBXML.TBXMLElement pNode)
    {
        if (pNode != null)
        {
            TBXML.TBXMLAttribute pAttribute = pNode.firstAttribute;
            while (pAttribute != null)
            {
                String strAttrName = pXML.attributeName(pAttribute);
                if (strAttrName.equals("import"))
                {
                    // The import attribute fills the non-real value record, which getTRInfoType
                    // returns for type 1 when bReal is false.
                    mImpRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("impchng"))
                {
                    mImpSignRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("realrec"))
                {
                    mRealRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }
                else if (strAttrName.equals("realchg"))
                {
                    mRealSignRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }

                pAttribute = pAttribute.next;
            }
        }
    }
}
