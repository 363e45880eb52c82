/*
 * Holds one pension plan account record as public string fields and derives display text, validity
 * checks and key-value views from them. A record starts all null through the no-argument
 * constructor, as an account number with every other field blank, or as a copy of another record
 * that clears the three flag fields. addPlanEtcInfo then fills those flags, which isContractHTS,
 * isContractSmart and isPlanCreate read. getRgmDitName and getCaption turn rgm_dit_cdz1 into an
 * int through ResizeUtil.getSafeInt and match it against the PLAN_RGM constants. getPlanInfo reads
 * one field by its name, and getPlanInfos gathers the non-empty fields, trimmed, into a fresh map.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PlanInfo implements Serializable{
    private final String tag     = "PlanInfo";
    /**
     * Values of rgm_dit_cdz1, after ResizeUtil.getSafeInt, that getRgmDitName and getCaption
     * switch on; any other value falls to their default branch.
     */
    public static final int PLAN_RGM_DB     = 1;
    public static final int PLAN_RGM_DC     = 2;
    public static final int PLAN_RGM_CP_IRP = 3;
    public static final int PLAN_RGM_PS_IRP = 4;

    public String act_noz11; //계좌 번호 11
    public String cus_fnmz40; //가입자명  40
    public String cus_noz9;   //고객번호 9
    public String rtp_usr_dit_cdz1; //고객 구분 코드 1
    public String pln_noz14;  //퇴직 연금회원번호 14
    public String pln_nmz50; //퇴직 계정명 50
    public String rgm_dit_cdz1; //제도 구분 코드 1
    public String rgm_dit_cd_nmz20; //제도명 20
    public String pln_sts_dit_cdz2;//계좌상태구분코드 2
    public String pln_sts_dit_cd_nmz20;//계좌상태 20
    public String rtp_sbr_sts_dit_cdz2; //퇴직연금계좌상품코드 2
    public String rtp_sbr_sts_dit_cd_nmz20; //퇴직연금계좌상품 20
    public String biz_reg_noz10; //사업자등록번호 10
    public String epr_nmz60; // 기업명 60
    public String usr_act_noz11; //사용자계좌번호 11
    public String jin_dtz8; //가입일자 8
    public String agm_dtz8; //동의일자 8
    public String lmt_amtz18; //세제 한도 18
    public String pns_oum_ynz1; //연금보유여부 1
    public String mir_ynz1; //미러링계좌 여부 1
    public String act_pdt_plt_ifoz2; //계좌상품식별정보 2
    public String syn_act_noz11; //연계계좌번호 11
    public String act_atv_tp_cdz1; //계좌유형코드 1
    public String cus_agez3; //고객나이 3
    public String FILLERz637;
    public String pln_ctn_ynz1;
    public String hts_ctc_ynz1;
    public String smrt_ctc_ynz1;

    /**
     * Sets the three flags that the account-number constructor blanks and the copy constructor
     * clears; call it after copying a record, or the three flag checks below return false.
     */
    public void addPlanEtcInfo(String planCreateYn, String htsContractYn, String smartContractYn) {
        this.pln_ctn_ynz1 = planCreateYn;
        this.hts_ctc_ynz1 = htsContractYn;
        this.smrt_ctc_ynz1 = smartContractYn;
    }

    public boolean isContractHTS() {
        // The literal is the receiver of equalsIgnoreCase, so a null flag returns false instead of
        // throwing, and "y" counts the same as "Y".
        return "Y".equalsIgnoreCase(hts_ctc_ynz1);
    }

    public boolean isContractSmart() {
        return "Y".equalsIgnoreCase(smrt_ctc_ynz1);
    }

    public boolean isPlanCreate() {
        // Only "Y" or "y" gives true; null and "" both give false.
        return !TextUtils.isEmpty(pln_ctn_ynz1) && "Y".equalsIgnoreCase(pln_ctn_ynz1);
    }

    public static final int RTP_USR_DIT_CD_USER     = 1;
    public static final int RTP_USR_DIT_CD_MEMBER   = 2;

    /**
     * Leaves every field null, so getPlanInfos returns an empty map and getPlanInfo returns null
     * for any known key.
     */
    public PlanInfo() {}
    public PlanInfo(String accNo) {

        // A null or empty account number returns early, leaving the record in the same all-null
        // state as the no-argument constructor.
        if(TextUtils.isEmpty(accNo))
            return;

        this.act_noz11 = accNo;
        // The other fields get "" instead of null, so toString prints empty brackets rather than
        // "null"; getPlanInfos still skips them, so its map holds only act_noz11.
        this.cus_fnmz40  = "";
        this.cus_noz9    = "";
        this.rtp_usr_dit_cdz1  = "";
        this.pln_noz14   = "";
        this.pln_nmz50 = "";
        this.rgm_dit_cdz1  = "";
        this.rgm_dit_cd_nmz20  = "";
        this.pln_sts_dit_cdz2 = "";
        this.pln_sts_dit_cd_nmz20 = "";
        this.rtp_sbr_sts_dit_cdz2     = "";
        this.rtp_sbr_sts_dit_cd_nmz20     = "";
        this.biz_reg_noz10       = "";
        this.epr_nmz60    = "";

        this.usr_act_noz11       = "";
        this.jin_dtz8       = "";
        this.agm_dtz8        = "";
        this.lmt_amtz18    = "";

        this.pns_oum_ynz1 = "";
        this.mir_ynz1       = "";
        this.act_pdt_plt_ifoz2  = "";
        this.syn_act_noz11       = "";
        this.act_atv_tp_cdz1   = "";

        this.cus_agez3         = "";
        this.FILLERz637         = "";

        this.pln_ctn_ynz1  = "";
        this.hts_ctc_ynz1 = "";
        this.smrt_ctc_ynz1  = "";
    }

    public PlanInfo(PlanInfo planInfo) {
        // A null source returns early and leaves every field null.
        if(null == planInfo)
            return;

        this.act_noz11 = planInfo.act_noz11;
        this.cus_fnmz40  = planInfo.cus_fnmz40;
        this.cus_noz9    = planInfo.cus_noz9;
        this.rtp_usr_dit_cdz1  = planInfo.rtp_usr_dit_cdz1;
        this.pln_noz14   = planInfo.pln_noz14;
        this.pln_nmz50 = planInfo.pln_nmz50;
        this.rgm_dit_cdz1  = planInfo.rgm_dit_cdz1;
        this.rgm_dit_cd_nmz20  = planInfo.rgm_dit_cd_nmz20;
        this.pln_sts_dit_cdz2 = planInfo.pln_sts_dit_cdz2;
        this.pln_sts_dit_cd_nmz20 = planInfo.pln_sts_dit_cd_nmz20;
        this.rtp_sbr_sts_dit_cdz2     = planInfo.rtp_sbr_sts_dit_cdz2;
        this.rtp_sbr_sts_dit_cd_nmz20     = planInfo.rtp_sbr_sts_dit_cd_nmz20;
        this.biz_reg_noz10       = planInfo.biz_reg_noz10;
        this.epr_nmz60    = planInfo.epr_nmz60;

        this.usr_act_noz11       = planInfo.usr_act_noz11;
        this.jin_dtz8       = planInfo.jin_dtz8;
        this.agm_dtz8        = planInfo.agm_dtz8;
        this.lmt_amtz18    = planInfo.lmt_amtz18;

        this.pns_oum_ynz1 = planInfo.pns_oum_ynz1;
        this.mir_ynz1       = planInfo.mir_ynz1;
        this.act_pdt_plt_ifoz2  = planInfo.act_pdt_plt_ifoz2;
        this.syn_act_noz11       = planInfo.syn_act_noz11;
        this.act_atv_tp_cdz1   = planInfo.act_atv_tp_cdz1;

        this.cus_agez3         = planInfo.cus_agez3;
        this.FILLERz637         = planInfo.FILLERz637;
        // The three flags are reset to "" instead of copied, so a copy reports false from
        // isContractHTS, isContractSmart and isPlanCreate until addPlanEtcInfo is called again.
        this.pln_ctn_ynz1  = "";
        this.hts_ctc_ynz1 = "";
        this.smrt_ctc_ynz1  = "";
    }

    public boolean containsrgm(String pattern){
        // A null or empty code matches nothing, and pattern is not read in that case; otherwise
        // pattern must be non-null.
        if(TextUtils.isEmpty(rgm_dit_cdz1))
            return false;

        // Tests whether the first character of rgm_dit_cdz1 appears anywhere in pattern, ignoring
        // any later characters of the code; for example, code "3" with pattern "34" returns true,
        // and with pattern "12" it returns false.
        for(int i = 0 ; i < pattern.length(); i++){
            if(pattern.charAt(i) == rgm_dit_cdz1.charAt(0))
                return true;
        }
        return false;
    }

    //펜션  유효성 검증
    public boolean isValidatePensionAccount(){

        //계좌상품식별정보 42, 44 제외
        if( "42".equals( act_pdt_plt_ifoz2 )    ||
            "44".equals( act_pdt_plt_ifoz2 ) ) {
            return false;
        }

        // A null or empty type code passes this check; only a non-empty code other than "1" or
        // "2", such as "3", rejects the account.
        if( !TextUtils.isEmpty(act_atv_tp_cdz1) &&
            !"1".equals( act_atv_tp_cdz1 ) &&
            !"2".equals( act_atv_tp_cdz1 ) ) {
            return false;
        }

        //계좌상태구분코드 03 제외
        if( "03".equals( pln_sts_dit_cdz2 ) )
        {
            return false;
        }

        // Each check can only reject, so their order does not change the result; a record that
        // passes all three, including an all-null one, is accepted.
        return true;
    }

    @Override
    public String toString() {
        // Fields print in this fixed order, and String.format shows a null field as "null".
        return String.format("[%s][%s][%s][%s][%s][%s][%s]", pln_noz14, pln_nmz50, rtp_sbr_sts_dit_cdz2, rtp_sbr_sts_dit_cd_nmz20, cus_noz9,cus_fnmz40,act_noz11);
    }

    public String getAccountNo() {
        return act_noz11;
    }

    public String getAccountNoText() {
        try
        {
            // Splits the number into its first 3 characters, the next 2 and the rest; for example,
            // "12345678901" becomes "123-45-678901", and a 5-character value ends with a trailing
            // "-".
            return  act_noz11.substring(0, 3) + "-" + act_noz11.substring(3, 5) + "-" + act_noz11.substring(5);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // A value shorter than five characters or a null one makes this throw; the exception is
        // printed and the raw value, possibly null, comes back unchanged.
        return act_noz11;
    }

    /**
     * Several accessors use names that differ from the fields they back: getSbrName reads
     * cus_fnmz40, getCusCode reads rtp_usr_dit_cdz1, getRgmCode reads rgm_dit_cdz1, and
     * getRtpBfcCode and getRtpBfcName read rtp_sbr_sts_dit_cdz2 and rtp_sbr_sts_dit_cd_nmz20; the
     * setters below mirror them.
     */
    public String getSbrName() {
        return cus_fnmz40;
    }

    public String getCusNo() {
        return cus_noz9;
    }

    public String getCusCode() {
        return rtp_usr_dit_cdz1;
    }

    public String getPlanNo() {
        return pln_noz14;
    }

    public String getPlanName() {
        return pln_nmz50;
    }

    public String getRgmCode() {
        return rgm_dit_cdz1;
    }

    public String getRgmName() {
        return rgm_dit_cd_nmz20;
    }

    public String getRtpBfcCode() {
        return rtp_sbr_sts_dit_cdz2;
    }

    public String getRtpBfcName() {
        return rtp_sbr_sts_dit_cd_nmz20;
    }

    /**
     * Setters assign without any check, so they can store null or untrimmed text, which
     * getPlanInfos later skips or trims.
     */
    public void setAccountNo(String accountNo) {
        this.act_noz11 = accountNo;
    }

    public void setSbrName(String sbrName) {
        this.cus_fnmz40 = sbrName;
    }

    public void setCusNo(String cusNo) {
        this.cus_noz9 = cusNo;
    }

    public void setCusCode(String cusCode) {
        this.rtp_usr_dit_cdz1 = cusCode;
    }

    public void setPlanNo(String planNo) {
        this.pln_noz14 = planNo;
    }

    public void setPlanName(String planName) {
        this.pln_nmz50 = planName;
    }

    public void setRgmCode(String rgmCode) {
        this.rgm_dit_cdz1 = rgmCode;
    }

    public void setRgmName(String rgmName) {
        this.rgm_dit_cd_nmz20 = rgmName;
    }

    public void setRtpBfcCode(String rtpBfcCode) {
        this.rtp_sbr_sts_dit_cdz2 = rtpBfcCode;
    }

    public void setRtpBfcName(String rtpBfcName) {
        this.rtp_sbr_sts_dit_cd_nmz20 = rtpBfcName;
    }


    public String getRgmDitName()
    {
        // Any int other than the four PLAN_RGM constants falls to the empty-string default.
        switch (ResizeUtil.getSafeInt(rgm_dit_cdz1)) {
            case PLAN_RGM_DB :
                return "DB";
            case PLAN_RGM_DC :
                return "DC";
            case PLAN_RGM_CP_IRP :
                return "기업형IRP";
            case PLAN_RGM_PS_IRP :
                return "개인형IRP";
            default : return  "";
        }
    }

    public String getCaption() {
        // PLAN_RGM_DC and PLAN_RGM_CP_IRP join getPlanName and getSbrName with a space;
        // PLAN_RGM_PS_IRP puts the formatted account number first, so account "12345678901" with
        // plan name "X" gives "123-45-678901 X"; PLAN_RGM_DB and every other code show the plan
        // name alone.
        switch (ResizeUtil.getSafeInt(getRgmCode())) {
            case PLAN_RGM_DC : return getPlanName() + " " + getSbrName();
            case PLAN_RGM_CP_IRP : return getPlanName() + " " + getSbrName();
            case PLAN_RGM_PS_IRP : return getAccountNoText()  + " " + getPlanName();
            default : return getPlanName();
        }
    }

    public String getPlanInfo(String key){
        // Matches key case-sensitively against the field names. An unknown key, FILLERz637
        // included, returns "", while a known key returns the raw field, which may be null or
        // untrimmed. A null key throws because key is the receiver of equals.
        if(key.equals("act_noz11"))
            return  act_noz11;
        else if(key.equals("cus_fnmz40"))
            return  cus_fnmz40;
        else if(key.equals("cus_noz9"))
            return  cus_noz9;
        else if(key.equals("rtp_usr_dit_cdz1"))
            return  rtp_usr_dit_cdz1;
        else if(key.equals("pln_noz14"))
            return  pln_noz14;
        else if(key.equals("pln_nmz50"))
            return  pln_nmz50;
        else if(key.equals("rgm_dit_cdz1"))
            return  rgm_dit_cdz1;
        else if(key.equals("rgm_dit_cd_nmz20"))
            return  rgm_dit_cd_nmz20;
        else if(key.equals("pln_sts_dit_cdz2"))
            return  pln_sts_dit_cdz2;
        else if(key.equals("pln_sts_dit_cd_nmz20"))
            return  pln_sts_dit_cd_nmz20;
        else if(key.equals("rtp_sbr_sts_dit_cdz2"))
            return  rtp_sbr_sts_dit_cdz2;
        else if(key.equals("rtp_sbr_sts_dit_cd_nmz20"))
            return  rtp_sbr_sts_dit_cd_nmz20;
        else if(key.equals("biz_reg_noz10"))
            return  biz_reg_noz10;
        else if(key.equals("epr_nmz60"))
            return  epr_nmz60;
        else if(key.equals("usr_act_noz11"))
            return  usr_act_noz11;
        else if(key.equals("jin_dtz8"))
            return  jin_dtz8;
        else if(key.equals("agm_dtz8"))
            return  agm_dtz8;
        else if(key.equals("lmt_amtz18"))
            return  lmt_amtz18;
        else if(key.equals("pns_oum_ynz1"))
            return  pns_oum_ynz1;
        else if(key.equals("mir_ynz1"))
            return  mir_ynz1;
        else if(key.equals("act_pdt_plt_ifoz2"))
            return  act_pdt_plt_ifoz2;
        else if(key.equals("syn_act_noz11"))
            return  syn_act_noz11;
        else if(key.equals("act_atv_tp_cdz1"))
            return  act_atv_tp_cdz1;
        else if(key.equals("cus_agez3"))
            return  cus_agez3;
        else if(key.equals("pln_ctn_ynz1"))
            return  pln_ctn_ynz1;
        else if(key.equals("hts_ctc_ynz1"))
            return  hts_ctc_ynz1;
        else if(key.equals("smrt_ctc_ynz1"))
            return  smrt_ctc_ynz1;
        return "";
    }
    public HashMap<String, String> getPlanInfos() {

        // A new map is built on each call, so callers can change it without touching this record.
        HashMap<String, String> planInfo = new HashMap<>();

        try {
            // TextUtils.isEmpty only rejects null and zero-length text, so a blank value such as "
            // " passes and is stored as "" after trim; FILLERz637 is never added.
            if(!TextUtils.isEmpty(act_noz11))
                planInfo.put("act_noz11", act_noz11.trim());
            if(!TextUtils.isEmpty(cus_fnmz40))
                planInfo.put("cus_fnmz40", cus_fnmz40.trim());
            if(!TextUtils.isEmpty(cus_noz9))
                planInfo.put("cus_noz9", cus_noz9.trim());

            if(!TextUtils.isEmpty(rtp_usr_dit_cdz1))
                planInfo.put("rtp_usr_dit_cdz1", rtp_usr_dit_cdz1.trim());

            if(!TextUtils.isEmpty(pln_noz14))
                planInfo.put("pln_noz14", pln_noz14.trim());

            if(!TextUtils.isEmpty(pln_nmz50))
                planInfo.put("pln_nmz50", pln_nmz50.trim());

            if(!TextUtils.isEmpty(rgm_dit_cdz1))
                planInfo.put("rgm_dit_cdz1", rgm_dit_cdz1.trim());

            if(!TextUtils.isEmpty(rgm_dit_cd_nmz20))
                planInfo.put("rgm_dit_cd_nmz20", rgm_dit_cd_nmz20.trim());

            if(!TextUtils.isEmpty(pln_sts_dit_cdz2))
                planInfo.put("pln_sts_dit_cdz2", pln_sts_dit_cdz2.trim());

            if(!TextUtils.isEmpty(pln_sts_dit_cd_nmz20))
                planInfo.put("pln_sts_dit_cd_nmz20", pln_sts_dit_cd_nmz20.trim());

            if(!TextUtils.isEmpty(rtp_sbr_sts_dit_cdz2))
                planInfo.put("rtp_sbr_sts_dit_cdz2", rtp_sbr_sts_dit_cdz2.trim());

            if(!TextUtils.isEmpty(rtp_sbr_sts_dit_cd_nmz20))
                planInfo.put("rtp_sbr_sts_dit_cd_nmz20", rtp_sbr_sts_dit_cd_nmz20.trim());

            if(!TextUtils.isEmpty(biz_reg_noz10))
                planInfo.put("biz_reg_noz10", biz_reg_noz10.trim());

            if(!TextUtils.isEmpty(epr_nmz60))
                planInfo.put("epr_nmz60", epr_nmz60.trim());

            if(!TextUtils.isEmpty(usr_act_noz11))
                planInfo.put("usr_act_noz11", usr_act_noz11.trim());

            if(!TextUtils.isEmpty(jin_dtz8))
                planInfo.put("jin_dtz8", jin_dtz8.trim());

            if(!TextUtils.isEmpty(agm_dtz8))
                planInfo.put("agm_dtz8", agm_dtz8.trim());

            if(!TextUtils.isEmpty(lmt_amtz18))
                planInfo.put("lmt_amtz18", lmt_amtz18.trim());

            if(!TextUtils.isEmpty(pns_oum_ynz1))
                planInfo.put("pns_oum_ynz1", pns_oum_ynz1.trim());

            if(!TextUtils.isEmpty(mir_ynz1))
                planInfo.put("mir_ynz1", mir_ynz1.trim());

            if(!TextUtils.isEmpty(act_pdt_plt_ifoz2))
                planInfo.put("act_pdt_plt_ifoz2", act_pdt_plt_ifoz2.trim());

            if(!TextUtils.isEmpty(syn_act_noz11))
                planInfo.put("syn_act_noz11", syn_act_noz11.trim());

            if(!TextUtils.isEmpty(act_atv_tp_cdz1))
                planInfo.put("act_atv_tp_cdz1", act_atv_tp_cdz1.trim());

            if(!TextUtils.isEmpty(cus_agez3))
                planInfo.put("cus_agez3", cus_agez3.trim());

            if(!TextUtils.isEmpty(pln_ctn_ynz1))
                planInfo.put("pln_ctn_ynz1", pln_ctn_ynz1.trim());

            if(!TextUtils.isEmpty(hts_ctc_ynz1))
                planInfo.put("hts_ctc_ynz1", hts_ctc_ynz1.trim());

            if(!TextUtils.isEmpty(smrt_ctc_ynz1))
                planInfo.put("smrt_ctc_ynz1", smrt_ctc_ynz1.trim());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return planInfo;
    }

    /**
     * getCompanyName, getJoinDate and getAgmDate return epr_nmz60, jin_dtz8 and agm_dtz8 exactly
     * as stored, with no trimming or date parsing.
     */
    public String getCompanyName() {
        return epr_nmz60;
    }

    public String getJoinDate() {
        return jin_dtz8;
    }

    public String getAgmDate() {
        return agm_dtz8;
    }

    public void setCompanyName(String companyName) {
        this.epr_nmz60 = companyName;
    }

    public void setJoinDate(String joinDate) {
        this.jin_dtz8 = joinDate;
    }

    public void setAgmDate(String agmDate) {
        this.agm_dtz8 = agmDate;
    }

}
