/*
 * Plain record of eight public string fields, each starting as an empty string rather than null.
 */
package com.norsania.mi.ocr;

public class InsuranceRecord {
    public String UserID = "";
    public String InsDate ="";
    public String InsTime = "";
    public String Seq = "";
    public String SysFlag = "";
    public String JongCnt = "";
    public String Rate = "";
    public String CondCnt = "";
}
