/*
 * Keeps a list of (transaction, block, field) index triples, parsed from a "tr,block,field;..."
 * string or char buffer, with a flag saying whether they refer to real-time data. findIndex maps a
 * transaction and block to the field to read. connectDataInfo registers each listed transaction
 * and block with the data manager for a control. The string form goes through ByteCharUtils.split
 * with two split handlers, while the char form scans the buffer directly.
 */
package com.cyvera.corelib.control;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ByteCharUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.TextCodec;
import com.cyvera.corelib.data.DataManager;

import java.util.ArrayList;

public class TRInfo
{
    public TRInfo(String strData, boolean isReal)
    {
        initData(strData);
        m_isReal = isReal;
    }

    public TRInfo(char [] chb, int start, boolean isReal)
    {
        initData(chb, start);
        m_isReal = isReal;
    }

    public void connectDataInfo(DataManager dataMngr, ConnectionControl ctl)
    {
        // One connectToControl call is made per entry, so a block listed with several fields is
        // connected once for each.
        if(m_arrDataList == null) return;
        for(int i = 0; i < m_arrDataList.size(); i++)
        {
            TRBlockField fld = m_arrDataList.get(i);
            dataMngr.connectToControl(m_isReal, fld.m_nTRIndex, fld.m_nBlockIndex, ctl);
        }
    }

    public TRBlockField findIndex(int nTRIndex, int nBlockIndex)
    {
        if(m_arrDataList == null) return null;
        for(int i = 0; i < m_arrDataList.size(); i++)
        {
            TRBlockField fld = m_arrDataList.get(i);
            // A negative field index never matches, and when several fields share a block the
            // earliest entry wins.
            if(fld.m_nFieldIndex>=0 && fld.m_nTRIndex == nTRIndex && fld.getBlockIndex() == nBlockIndex)
            {
                return fld;
            }
        }
        return null;
    }

    public void initData(String strData)
    {
        if(strData == null) return;
        if(m_arrDataList == null) m_arrDataList = new ArrayList<TRBlockField>();

        // Every ';'-separated entry becomes a TRBlockField, including one with a negative field
        // index, whereas the char-array parser drops those.
        ByteCharUtils.split(TextCodec.tochars(strData), ';', initData_SplitDelegate);
    }

    /**
     * Parses "tr,block,field;tr,block,field..." in place, stopping at a 0 char or the array end.
     * The ',' scans do not check the array bounds, so each entry must hold two commas.
     */
    public void initData(char [] chb, int start)
    {
        while(chb[start] == ' ') start++;
        // The length is tested before chb[start] is read, so a buffer without a 0 terminator ends
        // the loop at its end.
        while(start < chb.length && chb[start] != 0)
        {
            // Spaces are skipped only before the first entry, so a space after a ';' becomes part
            // of the next number's text.
            int e;

            for(e = start; chb[e] != ','; e++);
            int nTRIndex = AppUtil2.getInteger(chb, start, e-start);

            for(start = e+1, e = start; chb[e] != ','; e++);
            int nBlockIndex = AppUtil2.getInteger(chb, start, e-start);

            // Only the field part may end at ';', a 0 char or the buffer end; for "1,2,3;;4,5,6"
            // the first two scans stop at the commas, this scan stops at the first ';', and the
            // skip below moves past both ';' to the '4'.
            for(start = e+1, e = start; e < chb.length && chb[e] != ';' && chb[e] != 0; e++);
            int nFieldIndex = AppUtil2.getInteger(chb, start, e-start);

            // Entries with a negative field index are dropped.
            if(nFieldIndex >= 0)
            {
                if(m_arrDataList == null) m_arrDataList = new ArrayList<TRBlockField>();
                TRBlockField fld = new TRBlockField();
                fld.setData(nTRIndex,nBlockIndex,nFieldIndex);
                m_arrDataList.add(fld);
            }

            // If the field scan stopped at a 0 char this loop does not move, and the outer test
            // then ends parsing.
            for(start = e; start < chb.length && chb[start] == ';'; start++);
        }
    }

    public boolean isReal()
    {
        return m_isReal;
    }

    boolean m_isReal = false;
    public class TRBlockField
    {
        int m_nTRIndex, m_nBlockIndex, m_nFieldIndex;

        public int getBlockIndex() {return m_nBlockIndex;}
        public int getFieldIndex() {return m_nFieldIndex;}
        public int getTRIndex()    {return m_nTRIndex;}

        public void setData(char[] strData, int nOffset, int nLen)
        {
            ByteCharUtils.split(strData, nOffset, nLen, ',', setData_SplitDelegate);
        }

        ByteCharUtils.SplitHandler setData_SplitDelegate = new ByteCharUtils.SplitHandler()
        {
            @Override
            public boolean pickup(int nIndex, char[] strData, int nOffset, int nLen, int nEscapeCount)
            {
                switch(nIndex)
                {
                    // An empty part parses as 0, and an entry with fewer than three parts leaves
                    // the rest at their default of 0.
                    case 0: m_nTRIndex = nLen > 0 ? TextCodec.toint(strData, nOffset, nLen) : 0; break;
                    case 1: m_nBlockIndex = nLen > 0 ? TextCodec.toint(strData, nOffset, nLen) : 0; break;
                    case 2: m_nFieldIndex = nLen > 0 ? TextCodec.toint(strData, nOffset, nLen) : 0; break;
                    default: return false;
                }
                return true;
            }
        };

        public void setData(int nTRIndex, int nBlockIndex, int nFieldIndex)
        {
            m_nTRIndex = nTRIndex;
            m_nBlockIndex = nBlockIndex;
            m_nFieldIndex = nFieldIndex;
        }
    }

    /**
     * Field initializers run before any constructor body, so this null and both split handlers are
     * set before initData runs, and the null never wipes parsed entries.
     */
    ArrayList<TRBlockField> m_arrDataList = null;

    ByteCharUtils.SplitHandler initData_SplitDelegate = new ByteCharUtils.SplitHandler()
    {
        @Override
        public boolean pickup(int nIndex, char[] strData, int nOffset, int nLen, int nEscapeCount)
        {
            // Relies on the string initData creating the list before it splits.
            TRBlockField fld = new TRBlockField();
            fld.setData(strData, nOffset, nLen);
            m_arrDataList.add(fld);
            return true;
        }
    };
}
