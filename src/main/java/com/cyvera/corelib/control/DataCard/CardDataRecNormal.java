/*
 * Holds an export record, a non-real value record and a real value record for a plain card cell.
 * These are loaded from the attributes of one XML element and looked up by record type (0 or 1)
 * and the real flag. Type 1 serves as the primary record.
 */
package com.cyvera.corelib.control.DataCard;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.TRInfo;

class CardDataRecNormal extends CardDataRec {

    TRInfo mExpRecInfo;
    TRInfo mImpRecInfo;
    TRInfo mRealRecInfo;

    CardDataRecNormal()
    {
    }

    @Override
    public TRInfo getPrimaryTRInfoisReal(boolean bReal)
    {
        return this.getTRInfoType(1, bReal);
    }

    @Override
    public TRInfo[] getTRInfoArray()
    {
        // The array has four slots: export, import, real, and a trailing null that is always
        // present.
        TRInfo[] result = new TRInfo[]
        {
            mExpRecInfo,
            mImpRecInfo,
            mRealRecInfo,
            null
        };

        return result;
    }

    @Override
    public TRInfo getTRInfoType(int recType, boolean bReal)
    {
        TRInfo result = null;
        // 0: export record, 1: value record
        switch (recType)
        {
            case 0:
                // Export exists only in the non-real form, so type 0 with bReal true returns null.
                // Types other than 0 and 1 also return null.
                if (!bReal)
                {
                    result = mExpRecInfo;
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
        }

        return result;
    }

    @Override
    public void loadFormCtrlDataRecInfo(TBXML pXML, TBXML.TBXMLElement pNode)
    {
        // When the node is null, nothing is loaded and earlier records are kept.
        if (pNode != null)
        {
            TBXML.TBXMLAttribute pAttribute = pNode.firstAttribute;
            while (pAttribute != null)
            {
                String strAttrName = pXML.attributeName(pAttribute);
                // Names are matched exactly. Unknown names are ignored, and a repeated name
                // overwrites the earlier record.
                if (strAttrName.equals("export"))
                {
                    mExpRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("import"))
                {
                    mImpRecInfo = new TRInfo(pXML.attributeValue(pAttribute), false);
                }
                else if (strAttrName.equals("realrec"))
                {
                    mRealRecInfo = new TRInfo(pXML.attributeValue(pAttribute), true);
                }

                pAttribute = pAttribute.next;
            }
        }
    }
}
