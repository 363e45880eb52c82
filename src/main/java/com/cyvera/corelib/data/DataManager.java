/*
 * Data-process manager that builds the script-callable description of the data layer and creates
 * this package's transaction and real-time processors. createScriptMap fills one ControlDescriptor
 * with sections 50 to 53, each listing function names with return and parameter code strings.
 * addScriptControl later registers each loaded transaction processor under 51 and each real-time
 * processor under 52 with the FormManager, plus each of their blocks under 53 as
 * "tranId.blockName". Most accessors pass straight through to DataProcessManager. The request
 * entry points return -1 whenever NetSession.m_isEnableRequest is false.
 */
package com.cyvera.corelib.data;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.BaseDataProc;
import com.norsania.mi.ocr.RealDataTran;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.DataProcessManager;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.FieldDescriptor;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.NetSession;
import com.cyvera.corelib.form.FormManager;

import java.util.List;
import java.util.Map;

public class DataManager extends DataProcessManager {

    /**
     * The names listed must match methods on the registered classes. For example, the DMBLOCK
     * entries match BlockDataProc's private clear, set, get, setTable and getTable. Renaming one
     * side without the other breaks script calls.
     */
    public static void createScriptMap() {
        //1. DataManager
        ControlDescriptor ctrlDesc = new ControlDescriptor(50, "DATAMANAGER", DataManager.class);

        ctrlDesc.addFunction("clearInputData",    "V",  "IS");
        ctrlDesc.addFunction("clearOutputData",   "V",  "IS");
        ctrlDesc.addFunction("setDataValue",      "V",  "ISSSIS");
        ctrlDesc.addFunction("getDataValue",      "S",  "ISSSI");
        ctrlDesc.addFunction("setDataAttr",       "V",  "ISSSII");
        ctrlDesc.addFunction("getDataAttr",       "I",  "ISSSI");
        ctrlDesc.addFunction("setDataHeaderInfo", "V",  "SSS");
        ctrlDesc.addFunction("getDataMsgText",    "S",  "S");
        ctrlDesc.addFunction("getDataMsgCode",    "S",  "S");
        ctrlDesc.addFunction("getDataCount",      "I",  "ISS");
        ctrlDesc.addFunction("isMoreNextData",    "I",  "S");
        ctrlDesc.addFunction("setDataReject",     "V",  "S");
        ctrlDesc.addFunction("requestTranData",   "I",  "S");
        ctrlDesc.addFunction("requestNextData",   "I",  "S");
        ctrlDesc.addFunction("requestRealData",   "V",  "S");
        ctrlDesc.addFunction("cancelRealData",    "V",  "S");

        //2. DMTran
        ctrlDesc.begin(51, "DMTRAN", TranDataProc.class);
        ctrlDesc.addFunction("clearInput",       "V",  "V");
        ctrlDesc.addFunction("clearOutput",      "V",  "V");
        ctrlDesc.addFunction("setDataHeaderInfo","V",  "SSS");
        ctrlDesc.addFunction("getMsgText",       "S",  "V");
        ctrlDesc.addFunction("getMsgCode",       "S",  "V");
        ctrlDesc.addFunction("isMoreNext",       "B",  "V");
        ctrlDesc.addFunction("setReject",        "V",  "V");
        ctrlDesc.addFunction("request",          "I",  "PP");
        ctrlDesc.addFunction("requestNext",      "I",  "PP");
        ctrlDesc.addFunction("hideWaitCursor",   "V",  "B");

        //3. DMReal
        ctrlDesc.begin( 52,  "DMREAL", RealDataProc.class);
        ctrlDesc.addFunction("clearInput",    "V",  "V");
        ctrlDesc.addFunction("clearOutput",   "V",  "V");
        ctrlDesc.addFunction("setReject",     "V",  "V");
        ctrlDesc.addFunction("request",       "I",  "PP");
        ctrlDesc.addFunction("cancel",        "V",  "V");


        //4. <DBLOCK>
        ctrlDesc.begin( 53,  "DMBLOCK", BlockDataProc.class);
        ctrlDesc.addFunction("clear","V","V");
        ctrlDesc.addFunction("set","V","SSI");
        ctrlDesc.addFunction("get","S","SI");
        ctrlDesc.addFunction("setAttr","V","SII");
        ctrlDesc.addFunction("getAttr","I","SI");
        ctrlDesc.addFunction("getCount","I","V");
        ctrlDesc.addFunction("setCount","V","I");
        ctrlDesc.addFunction("setTable","V","TI");
        ctrlDesc.addFunction("getTable","T","I");
        ctrlDesc.addFunction("request", "I", "PP");
        ctrlDesc.addFunction("requestNext", "I", "PP");
    }

    public DataManager(FormManager formMngr){
        super(formMngr);
    }

    //Create <DMTRAN> and <DMREAL>
    @Override
    public com.norsania.mi.ocr.TranDataProc createTranDataProc(){
        return new TranDataProc(this);
    }

    @Override
    public RealDataTran createRealDataProc(){
        // Returns this package's RealDataProc, the class declared for DMREAL.
        return new RealDataProc(this);
    }

    public BaseDataProc getTranProc(String szTranID){
        return super.getTranProc(false, szTranID);
    }

    /**
     * nListMode 0 looks in the transaction map and any other value in the real-time map. It
     * returns -1 when that map is null or has no entry for the ID.
     */
    public int getTranIndex(int nListMode, String szTranID){
        BaseDataProc pProc = null;
        if(nListMode==0){
            Map<String, com.norsania.mi.ocr.TranDataProc> pTranProcMap = m_oTranDPMap;
            if(pTranProcMap==null)
                return -1;

            pProc = pTranProcMap.get(szTranID);
        }
        else{
            Map<String, RealDataTran> pTranProcMap = m_oRealDPMap;
            if(pTranProcMap==null)
                return -1;

            pProc = pTranProcMap.get(szTranID);
        }
        if(pProc != null) return pProc.getIndex();
        return -1;
    }

    @Override
    public void close(){
        super.close();
    }

    /**
     * Registers only the processors in the lists at the time of the call; processors added
     * afterwards are not registered.
     */
    public void addScriptControl(){
        int i = 0;
        for(i = 0; i < m_oTranDPList.size(); i++){
            addScriptControl(51, m_oTranDPList.get(i));
        }
        for(i = 0; i < m_oRealDPList.size(); i++){
            addScriptControl(52, m_oRealDPList.get(i));
        }
    }

    private void addScriptControl(int tp, BaseDataProc dataproc){
        // The transaction ID becomes the script name, and each block is named by appending "." and
        // its block name.
        String controlName = dataproc.m_szTranID;
        m_oFormMngr.addScriptControl(tp, controlName, dataproc);
        List<com.norsania.mi.ocr.BlockDataProc> blist = dataproc.getMVBlockDataProcList();
        for(int i = 0; i < blist.size(); i++){
            com.norsania.mi.ocr.BlockDataProc blockProc = blist.get(i);
            String dataname = controlName + "." + blockProc.getBlockName();
            m_oFormMngr.addScriptControl(53, dataname, blockProc);
        }
    }

    @Override
    public String getDataValue(int nListMode, String szTranID, String szBlockName, String szFieldName, int nRecIdx) {
        return super.getDataValue(nListMode, szTranID, szBlockName, szFieldName, nRecIdx);
    }

    @Override
    public void setDataValue(int nListMode, String szTranID, String szBlockName, String szFieldName, int nRecIdx, String strData) {
        super.setDataValue(nListMode, szTranID, szBlockName, szFieldName, nRecIdx, strData);
    }

    @Override
    public int getDataAttr(int nListMode, String szTranID, String szBlockName, String szFieldName, int nRecIdx) {
        return super.getDataAttr(nListMode, szTranID, szBlockName, szFieldName, nRecIdx);
    }

    @Override
    public void setDataAttr(int nListMode, String szTranID, String szBlockName, String szFieldName, int nRecIdx, int nAttr) {
        super.setDataAttr(nListMode, szTranID, szBlockName, szFieldName, nRecIdx, nAttr);
    }

    @Override
    public int getDataCount(int nListMode, String szTranID, String szBlockName) {
        return super.getDataCount(nListMode, szTranID, szBlockName);
    }

    /**
     * Looks up by position rather than ID. It returns 0 when pIndex is past the end of the chosen
     * list, or when the processor or block at bIndex is missing.
     */
    public int getDataCount(int nListMode, int pIndex, int bIndex){
        BaseDataProc pTran = null;

        if(nListMode == 0){
            if(m_oTranDPList.size() <= pIndex) return 0;
            pTran = m_oTranDPList.get(pIndex);
        }else{
            if(m_oRealDPList.size() <= pIndex)return 0;
            pTran = m_oRealDPList.get(pIndex);
        }

        if(pTran != null){
            com.norsania.mi.ocr.BlockDataProc pBlock = pTran.getMVBlockDataProc(bIndex);
            if(pBlock != null){
                return pBlock.getValidCount();
            }
        }

        return 0;
    }

    @Override
    public void setFieldData(boolean isReq, int nListMode, int nTran, int nBlock, int nFieldIdx, String szFieldData) {
        super.setFieldData(isReq, nListMode, nTran, nBlock, nFieldIdx, szFieldData);
    }

    @Override
    public String getFieldData(boolean isReq, int nListMode, int nTreID, int nBlkIdx, int nFieldIdx) {
        return super.getFieldData(isReq, nListMode, nTreID, nBlkIdx, nFieldIdx);
    }

    @Override
    public double getFieldDoubleData(boolean isReq, int nListMode, int nTreID, int nBlkIdx, int nFieldIdx) {
        return super.getFieldDoubleData(isReq, nListMode, nTreID, nBlkIdx, nFieldIdx);
    }

    @Override
    public boolean getFieldData(boolean isReq, int nListMode, int nTreID, int nBlkIdx, int nFieldIdx, FieldDataHolder holder) {
        return super.getFieldData(isReq, nListMode, nTreID, nBlkIdx, nFieldIdx, holder);
    }

    @Override
    public void setDataHeaderInfo(String szTranID, String szKey, String szValue) {
        super.setDataHeaderInfo(szTranID, szKey, szValue);
    }

    @Override
    public String getDataMsgCode(String szRecvTranID) {
        return super.getDataMsgCode(szRecvTranID);
    }

    @Override
    public String getDataMsgText(String szRecvTranID) {
        return super.getDataMsgText(szRecvTranID);
    }

    @Override
    public int isMoreNextData(String szRecvTranID) {
        return super.isMoreNextData(szRecvTranID);
    }

    /**
     * Calls the base RequestData directly, so the flag is checked here once and not again by this
     * class's override.
     */
    public int requestTranData(String sDataName){
        if(NetSession.m_isEnableRequest == false)
            return -1;
        return super.RequestData(sDataName);
    }

    /**
     * Behaves the same as requestTranData: the same flag check, then the base RequestData.
     */
    public int requestData(String sDataName){
        if(NetSession.m_isEnableRequest == false)
            return -1;
        return super.RequestData(sDataName);
    }

    @Override
    public int requestNextData(String sDataName) {
        if(NetSession.m_isEnableRequest ==false)
            return -1;

        return super.requestNextData(sDataName);
    }

    @Override
    public int RequestData(String sDataName){
        if(NetSession.m_isEnableRequest ==false)
            return -1;

        return super.RequestData(sDataName);
    }

    @Override
    public void requestRealData(String szTranID) {
        super.requestRealData(szTranID);
    }

    @Override
    public void cancelRealData(String szTranID) {
        super.cancelRealData(szTranID);
    }

    /**
     * Returns "0" and writes nothing when either string is empty, the flag has fewer than 3
     * characters, or the processor, its first block or that block's first field is missing.
     * Otherwise the flag is converted by LinkData.getRealGBL and written into field 0 of record 0.
     */
    public String setGTSDelayFlag(String szTranID, String szWTSBicFlag){
        if(szTranID.equals("") || szWTSBicFlag.equals("")) return "0";
        if(szWTSBicFlag.length() < 3) return "0";

        BaseDataProc pTranProc = getTranProc(szTranID);
        if(pTranProc == null) return String.valueOf(0);

        com.norsania.mi.ocr.BlockDataProc pBlockProc = pTranProc.getMVBlockDataProc(0);

        if(pBlockProc == null) return String.valueOf(0);

        FieldDescriptor pInfo = pBlockProc.getBlockInfo().getFieldInfo(0);

        if(pInfo == null) return String.valueOf(0);

        int nWTS = LinkData.getRealGBL(szWTSBicFlag);

        // 4 는 2 로 바꾸고 나머지 값은 그대로 사용
        if (nWTS == 4) {
            nWTS = 2;
        }

        szWTSBicFlag = String.valueOf(nWTS);

        pBlockProc.setFieldData(pInfo, 0, szWTSBicFlag);

        return szWTSBicFlag;
    }

    @Override
    public void setXmlInfo(TBXML myTBXML, TBXML.TBXMLElement pxmlE) {
        super.setXmlInfo(myTBXML, pxmlE);
    }
}
