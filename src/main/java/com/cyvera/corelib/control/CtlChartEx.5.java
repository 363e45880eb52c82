package com.cyvera.corelib.control;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.norsania.mi.ocr.ChartHost;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranResponse;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;

import java.io.UnsupportedEncodingException;



/**
 * Chart control that sends chart requests and turns each response block into arrays for the chart
 * view. It also saves and loads chart configuration and relays environment data as a form event.
 */
public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranDataLink, ChartHost
{
    String m_sCtlName;

    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
        
    LAYOUT m_oLayout;
    
    private RelativeLayout chartLayout;
    private boolean m_bDisableInterceptScroll;
    
    private MainFrame chartView;
    
    private int m_nSAH00012U;
    private int m_nSAH00013S;
    private int m_nIVOSCRDAY01;
    private int m_nIVOUTKCHA01;
    private int m_nIVMUTCREQ01;
    private int m_nIVOUTKDAY12;
    private int m_nIVOUTKDAY13;
    private int m_nIVOTUPMAL01;
    private int m_nIVMUTCDAY01;
    private int m_nE4611;
    private int m_nE4613;
    private int m_nE9348;
    private int m_nTotCount;
    
    private String m_sLoadFileName;
    private String m_sEnvData;

    public void openConfigDialog()
    {
        OpenDlg("indicator");
    }

    /**
     * Picks the parser by the request id that was stored when the request was sent, and then by
     * the block name. A response with no data, or with zero length, is only logged.
     */
    @Override
    public void onRequestData(TranResponse trRes){
        
        if (trRes.getData() != null && trRes.getDataLength() > 0) {
            PacketBuffer4 pb = new PacketBuffer4(trRes.getData(), trRes.getDataLength());
            // Every block below is read in order from this one buffer, so each field must be read
            // or skipped in wire order. Reading one field too few or too many moves all later
            // values.
            pb.setAttrUse(true);
            
            if (trRes.getRqID() == m_nSAH00012U){
                
                Toast.makeText(getContext(), "Chart Configuration is saved.", Toast.LENGTH_SHORT).show();
                
            } else if (trRes.getRqID() == m_nSAH00013S){
                
                // The first 176 bytes are skipped. The string after them starts with a 7-digit
                // decimal length and the compressed payload follows it. For example, "0000012"
                // followed by 12 characters gives substring(7, 19).
                pb.skipData(176);
                String data = null;
                try {
                    data = pb.getString();
                } catch (UnsupportedEncodingException e) { }
                
                int nCompLen = 7;
                // If getString failed, data is still null and this line throws. parseInt also
                // throws if the first 7 characters are not digits.
                int nOrgLen = Integer.parseInt(data.substring(0, 7));
                
                setCloudData(ChartUtils.getDecodeData(data.substring(nCompLen, nCompLen + nOrgLen)));
                
                // The decoded data must be set before the last saved state is loaded, because the
                // load reads from it.
                chartView.loadLastSaveState(m_sLoadFileName);
                
                Toast.makeText(getContext(), "Chart Configuration is loaded.", Toast.LENGTH_SHORT).show();
                
            } else if (trRes.getRqID() == m_nE4611 || trRes.getRqID() == m_nE4613) {
                
                if (trRes.getBlockName().equals("E4611OutBlock2") || trRes.getBlockName().equals("E4613OutBlock2")) {
                    
                    // Each record is 27 bytes: an 8-byte value with 2 decimals, then 10 bytes and
                    // 9 bytes that are skipped. The record count is the data length divided by 27,
                    // capped at m_nTotCount.
                    int skip = 8 + 10 + 9;
                    if (m_nTotCount > 0) {
                        // The array holds 64 slots per expected record. Only indices 0 to
                        // m_nTotCount-1 are written, and every other slot stays 0.
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        // Records are stored newest-last by filling from the end. Record i goes to
                        // index m_nTotCount-i, so the loop starts at 1 and runs while i < count,
                        // which means count-1 records are read. With m_nTotCount=5 and count=3,
                        // indices 4 and 3 get data.
                        for (int i = 1; i < count; i++) {

                            double d = pb.getDouble(8, 2);
                            m_data[m_nTotCount - i] = d;
                            
                            pb.skipData(10);
                            pb.skipData(9);
                        }
                        
                        // Zeroes the leading slots that got no record. With m_nTotCount=5 and
                        // count=3, i runs from 3 to 5 and clears indices 2, 1 and 0. Index 0 is
                        // reached when i equals m_nTotCount.
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("BaseMarket", m_data);
                    }
                }
            } else if (trRes.getRqID() == m_nIVOTUPMAL01) {
                
                if (trRes.getBlockName().equals("IVOTUPMAL01Out3")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        // Each record is 34 bytes: a 10-byte value with 2 decimals, then two
                        // 12-byte fields that are skipped.
                        int skip = 10 + 12 + 12;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            double d = pb.getDouble(10, 2);
                            m_data[m_nTotCount - i] = d;
                            pb.skipData(12);
                            pb.skipData(12);
                        }
                        
                        for (int i = count ; i <= m_nTotCount; i++){
                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("BaseMarket", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOUTKDAY13) {
                
                if (trRes.getBlockName().equals("IVOUTKDAY13Out2") || trRes.getBlockName().equals("IVOSTKDAY13Out2")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each record is 90 bytes. Only a 9-byte integer is read, and the next 12,
                        // 15 and 50 bytes are skipped. Those four fields add up to 86 bytes, not
                        // the 90 used for the count.
                        int skip = 90;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            double d = pb.getLong(9);
                            m_data[m_nTotCount - i] = d;
                            
                            pb.skipData(12);
                            pb.skipData(15);
                            pb.skipData(50);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("BaseMarket", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVMUTCDAY01) {
                
                if (trRes.getBlockName().equals("IVMUTCDAY01Out1") || trRes.getBlockName().equals("IVMETCDAY01Out1")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each record is 28 bytes. The first 8 bytes are skipped, a 5-byte value
                        // with 2 decimals is read, and the last 12 bytes are skipped. Together
                        // that is 25 bytes.
                        int skip = 28;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            pb.skipData(8);
                            double d = pb.getDouble(5, 2);
                            m_data[m_nTotCount - i] = d;
                            pb.skipData(12);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\uc678\uad6d\uc778\uc9c0\ubd84\uc728:End", m_data);
                    }
                } else if (trRes.getBlockName().equals("IVMUTCDAY01Out2") || trRes.getBlockName().equals("IVMETCDAY01Out2")) {
                    
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        double[] m_data2 = new double[64 * m_nTotCount];
                        double[] m_data3 = new double[64 * m_nTotCount];
                        double[] m_data4 = new double[64 * m_nTotCount];
                        double[] m_data5 = new double[64 * m_nTotCount];
                        double[] m_data6 = new double[64 * m_nTotCount];
                        double[] m_data7 = new double[64 * m_nTotCount];
                        double[] m_data8 = new double[64 * m_nTotCount];
                        
                        // Each record is 113 bytes: 8 bytes skipped, then eight 12-byte integers,
                        // one for each of the eight arrays. The count is not capped here. The loop
                        // runs to count inclusive, and any exception from the buffer or an index
                        // stops reading early.
                        int skip = 113;
                        int count = trRes.getDataLength() / skip;
                        
                        int i = 1;
                        for (; i < count + 1; i++) {
                            try {
                                pb.skipData(8);
                                double d1 = pb.getLong(12);
                                m_data[m_nTotCount - i] = d1;
                                double d2 = pb.getLong(12);
                                m_data2[m_nTotCount - i] = d2;
                                double d3 = pb.getLong(12);
                                m_data3[m_nTotCount - i] = d3;
                                double d4 = pb.getLong(12);
                                m_data4[m_nTotCount - i] = d4;
                                double d5 = pb.getLong(12);
                                m_data5[m_nTotCount - i] = d5;
                                double d6 = pb.getLong(12);
                                m_data6[m_nTotCount - i] = d6;
                                double d7 = pb.getLong(12);
                                m_data7[m_nTotCount - i] = d7;
                                double d8 = pb.getLong(12);
                                m_data8[m_nTotCount - i] = d8;
                            } catch(Exception e) {
                                break;
                            }
                        }
                        // Continues from where reading stopped, so only the slots without data are
                        // zeroed. The zero fill covers the first six arrays only.
                        for (; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                            m_data2[m_nTotCount - i] = 0;
                            m_data3[m_nTotCount - i] = 0;
                            m_data4[m_nTotCount - i] = 0;
                            m_data5[m_nTotCount - i] = 0;
                            m_data6[m_nTotCount - i] = 0;
                        }
                        // Each array is passed to the chart under its own series name. The last
                        // call uses a name ending in ":End".
                        chartView.setMarketData("\uc678\uad6d\uc778\uc21c\ub9e4\uc218_\uae30\ud0c0\uc678\uad6d\uc778 \ud3ec\ud568", m_data);
                        chartView.setMarketData("\uc678\uad6d\uc778\ub204\uc801_\uae30\ud0c0\uc678\uad6d\uc778 \ud3ec\ud568", m_data2);
                        chartView.setMarketData("\uae30\uad00\uc21c\ub9e4\uc218", m_data3);
                        chartView.setMarketData("\uae30\uad00\ub204\uc801", m_data4);
                        chartView.setMarketData("\uac1c\uc778\uc21c\ub9e4\uc218", m_data5);
                        chartView.setMarketData("\uac1c\uc778\ub204\uc801", m_data6);
                        chartView.setMarketData("\uc678\uad6d\uc778\uc21c\ub9e4\uc218", m_data7);
                        chartView.setMarketData("\uc678\uad6d\uc778\ub204\uc801:End", m_data8);
                    }
                } else if (trRes.getBlockName().equals("IVMUTCDAY01Out3") || trRes.getBlockName().equals("IVMETCDAY01Out3")) {
                    
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each record is 22 bytes: 8 bytes skipped and a 12-byte integer read. An
                        // exception ends the loop, and the zero fill continues from that record.
                        int skip = 22;
                        int count = trRes.getDataLength() / skip;
                        int i = 1;
                        for (; i < count; i++) {
                            try {
                                pb.skipData(8);
                                double d = pb.getLong(12);
                                m_data[m_nTotCount - i] = d;
                            } catch(Exception e) {
                                break;
                            }
                            
                        }
                        
                        for (; i <= m_nTotCount; i++) {
                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        // 999999999 is widened to 999999999999 for the chart
                        for (int j = 0; j < m_nTotCount; j++){
                            if (m_data[j] == 999999999) {
                                m_data[j] = 999999999999l;
                            }
                        }
                        
                        chartView.setMarketData("\uc2e0\uc6a9:End", m_data);
                    }
                } else if (trRes.getBlockName().equals("IVMUTCDAY01Out4") || trRes.getBlockName().equals("IVMETCDAY01Out4")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Same 22-byte layout as the block above. The loop stops at the first read
                        // failure.
                        int skip = 22;
                        int count = trRes.getDataLength() / skip;
                        int i = 1;
                        for (; i < count; i++) {
                            try {
                                pb.skipData(8);
                                double d = pb.getLong(12);
                                m_data[m_nTotCount - i] = d;
                            } catch(Exception e) {
                                break;
                            }                                                        
                        }
                        
                        for (; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\uacf5\ub9e4\ub3c4\uc218\ub7c9:End", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOUTKDAY12) {
                
                if (trRes.getBlockName().equals("IVOUTKDAY12Out1") || trRes.getBlockName().equals("IVOSTKDAY12Out1")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        double[] m_data2 = new double[64 * m_nTotCount];
                        double[] m_data3 = new double[64 * m_nTotCount];
                        
                        // Each record is 82 bytes. The layout is 8+9+9+9 skipped bytes, then
                        // fields of 1, 5 and 3 digits read as whole numbers, then 30 bytes
                        // skipped. That is 74 bytes read per record.
                        int skip = 82;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        int i = 1;
                        // i is declared outside the loop so that the zero fill below starts where
                        // reading ended.
                        for (; i < count; i++) {
                            pb.skipData(8);
                            pb.skipData(9);
                            pb.skipData(9);
                            pb.skipData(9);
                            double d1 = pb.getDouble(1, 0);
                            m_data[m_nTotCount - i] = d1;
                            double d2 = pb.getDouble(5, 0);
                            m_data2[m_nTotCount - i] = d2;
                            double d3 = pb.getDouble(3, 0);
                            m_data3[m_nTotCount - i] = d3;
                            pb.skipData(30);
                        }
                        
                        for (; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                            m_data2[m_nTotCount - i] = 0;
                            m_data3[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\ub77d\uad6c\ubd84", m_data);
                        chartView.setMarketData("\ub77d\ube44\uc728", m_data2);
                        chartView.setMarketData("\ub274\uc2a4\uac74\uc218:End", m_data3);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOSCRDAY01) {
                
                if (trRes.getBlockName().equals("IVOSCRDAY01Out2")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each record is 110 bytes. Eight fields totalling 80 bytes are passed
                        // over, the 12-byte integer is read, and a final 8 bytes are skipped.
                        int skip = 110;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            // This read only advances past the 8-byte field; its value is
                            // discarded.
                            pb.getString(8);
                            pb.skipData(10);
                            pb.skipData(10);
                            pb.skipData(10);
                            pb.skipData(10);
                            pb.skipData(12);
                            pb.skipData(8);
                            pb.skipData(12);
                            double d4 = pb.getLong(12);
                            m_data[m_nTotCount - i] = d4;
                            pb.skipData(8);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\ub300\uc8fc:End", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOUTKCHA01) {
                
                if (trRes.getBlockName().equals("IVOUTKCHA01Out3") || trRes.getBlockName().equals("IVOSTKCHA01Out3")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each record is 67 bytes. Fields of 8, 12, 5, 12 and 5 bytes are skipped,
                        // the 12-byte integer is read, and the last 6 bytes are skipped.
                        int skip = 67;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            pb.skipData(8);
                            pb.skipData(12);
                            pb.skipData(5);
                            pb.skipData(12);
                            pb.skipData(5);
                            
                            double d4 = pb.getLong(12);
                            m_data[m_nTotCount - i] = d4;
                            
                            pb.skipData(6);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\ub300\ucc28\uc794\uace0:End", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVMUTCREQ01) {
                
                if (trRes.getBlockName().equals("IVMUTCREQ01Out") || trRes.getBlockName().equals("IVMETCREQ01Out")) {
                    
                    if (m_nTotCount > 0) {
                        
                        // The leading 8-byte field is consumed so the four 15-character values
                        // line up. They are read in argument order as open, high, low and close.
                        pb.getStringNE(8);
                        
                        String sBaseData = "";
                        sBaseData = String.format("giPreOpen:%s,giPreHigh:%s,giPreLow:%s,giPreClose:%s", 
                                pb.getStringNE(15),
                                pb.getStringNE(15),
                                pb.getStringNE(15),
                                pb.getStringNE(15));
                        
                        if (chartView != null) {
                            chartView.setMethod("setBaselineData", sBaseData);
                        }
                    }
                }
            } else if (trRes.getRqID() == m_nE9348) {
                
                if (trRes.getBlockName().equals("E9348OutBlock")){
                    
                    // The fixed fields of 5, 1 and 40 characters are consumed only to reach the
                    // length field.
                    pb.getStringNE(5);
                    
                    pb.getStringNE(1);
                    
                    pb.getStringNE(40);
                    
                    // A 10-digit length gives how many characters of environment data follow.
                    m_sEnvData = pb.getStringNE(pb.getInt(10));
                    
                    String sDay = getEnvDataForPeriodDay();
                    // Raises OnEnvData on the form with the "ISS" argument format. The day value
                    // comes from the freshly stored environment data, so it must be read after
                    // m_sEnvData is set.
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEnvData", "ISS", "<<1>><<" + sDay + ">><<day>>");
                }
            }
            
        } else {              
            Log.e("ChartExView", "===  Response Error  ===");
        }
    }

    @Override
    public void onReleaseData(int rqID) {
    }
    
    @Override
    public void onMessageData(TranMessage tm) {

    }

    @Override
    public void onSystemError(TranMessage tm) {

    }

    @Override
    public void onRecvPacket(int rqID, int grID) {

    }

    @Override
    public void onRequestTimeout(int rqID) {

    }
    
    @Override
    public String procMessage(String ev, String cmd, Object opt) {
        return null;
    }

    @Override
    public void reloaded() {
        
    }
    
    @Override
    public void recalcLayout()
    {
        // The control's own layout is computed first, so that getParams reflects the new size
        // before the chart layout copies it.
        m_oLayout.recalcLayout(this);
        
        MarginLayoutParams lp = getParams();
        if (lp != null) {
            LayoutParams l = new LayoutParams(lp.width, lp.height);
            chartLayout.setLayoutParams(l);
        }
        
        // Runs even when there are no params, so the chart is resized to whatever size chartLayout
        // currently has.
        chartView.resizeChart(chartLayout, false);
    }    
    
    public void refreshChartData(String sData) {
        if (chartView != null) {
            chartView.setMethod("refreshChartData", sData);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
        // When enabled, parent views are asked on touch-down to stop intercepting the gesture, so
        // chart drags are not taken as parent scrolling.
        if (m_bDisableInterceptScroll && ev.getAction() == MotionEvent.ACTION_DOWN) { 
            requestDisallowInterceptTouchEvent(true); 
        } 
        return super.onInterceptTouchEvent(ev); 
    } 
    
    public void openChart(String sIsOpen){
        
        // "1" hides the chart and takes it out of the view tree. Any other value, including an
        // empty string, shows it. A null argument throws.
        if (sIsOpen.equals("1")) {
            chartLayout.setVisibility(View.GONE);
            removeView(chartLayout);
            
        } else {
            
            // The shared ChartUtils references are pointed at this chart before it is added again,
            // so helpers work on the chart that is shown. addView throws if chartLayout already
            // has a parent.
            ChartUtils._mainFrame = chartView;
            ChartUtils._neoChart = chartView.mainBase.baseP._chart;
            
            addView(chartLayout);
            chartLayout.setVisibility(View.VISIBLE);
        }
    }
}
