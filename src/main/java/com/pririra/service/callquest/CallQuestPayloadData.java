/*
 * Holds the strings of one call quest payload and moves them across Android Parcels. Setters store
 * values as given, except the two MDN setters, which keep a new value only when it parses as a
 * long. writeToParcel and the Parcel constructor must handle the thirteen fields in the same
 * order, because a Parcel is read back by position. The static CREATOR is supplied by
 * CallQuestPayloadCreator. toString joins decoded label strings with most fields.
 */
package com.pririra.service.callquest;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsania.mi.ocr.StringUtils;

import app.bridge.StringDecoder;
import app.bridge.CallQuestPayloadCreator;

public class CallQuestPayloadData implements Parcelable {

  public static final Creator<CallQuestPayloadData> CREATOR = new CallQuestPayloadCreator();
  
  /**
   * Every field starts null and stays null until a setter or the Parcel constructor fills it.
   */
  private String userMdn = null;
  private String ver = null;
  private String protocol = null;
  private String rxMdn = null;
  private String mentCode = null;
  private String urlSeqNo = null;
  private String connUrl = null;
  private String dest = null;
  private String pushTime = null;
  private String agreeState = null;
  private String traceID = null;
  private String hwAccelerate = null; // 하드웨어가속옵션
  private String browserSequence = null;



  public CallQuestPayloadData() {
  }

  /**
   * Accepts a value only if it is not blank and Long.parseLong succeeds. For example,
   * "01012345678" passes, "-5" and "+5" pass because a leading sign is allowed, "010-1234" fails,
   * and a twenty-digit number fails on overflow.
   */
  private boolean isNumeric(String value) {
    if (StringUtils.isBlank(value)) return false;

    try {
      Long.parseLong(value);
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  /**
   * Returns 0 because no file descriptors are written into the Parcel.
   */
  public int describeContents() {
    return 0;
  }

  public String getAgreeState() {
    return agreeState;
  }


  public String getBrowserSequence() {
    return browserSequence;
  }


  public String getConnUrl() {
    return connUrl;
  }

  public String getDest() {
    return dest;
  }

  /**
   * 하드웨어가속켜기/끄기
   * @return
   */
  public String getHwAccelerate() {
    return hwAccelerate;
  }

  public String getMentCode() {
    return mentCode;
  }

  public String getProtocol() {
    return protocol;
  }

  public String getPushTime() {
    return pushTime;
  }

  public String getRxMDN() {
    return rxMdn;
  }

  public String getTraceID() {
    return traceID;
  }

  public String getUrlSeqNo() {
    return urlSeqNo;
  }

  public String getUserMdn() {
    return userMdn;
  }

  public String getVer() {
    return ver;
  }

  public void setAgreeState(String agreeState) {
    this.agreeState = agreeState;
  }

  public void setBrowserSequence(String browserSequence) {
    this.browserSequence = browserSequence;
  }

  public void setConnUrl(String connUrl) {
    this.connUrl = connUrl;
  }

  public void setDest(String dest) {
    this.dest = dest;
  }

  /**
   * 하드웨어가속켜기/끄기
   */
  public void setHwAccelerate(String hwAccelerate) {
    this.hwAccelerate = hwAccelerate;
  }

  public void setMentCode(String mentCode) {
    this.mentCode = mentCode;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public void setPushTime(String pushTime) {
    this.pushTime = pushTime;
  }

  public void setRxMdn(String rxMdn) {
    // An invalid value is ignored rather than stored, so the previous rxMdn stays. Null is
    // rejected too, since Long.parseLong(null) throws NumberFormatException.
    if(!this.isNumeric(rxMdn)) return;

    this.rxMdn = rxMdn;
  }

  public void setTraceID(String traceID) {
    this.traceID = traceID;
  }

  public void setUrlSeqNo(String urlSeqNo) {
    this.urlSeqNo = urlSeqNo;
  }

  public void setUserMdn(String userMdn) {
    // Same rule as setRxMdn: non-numeric input leaves the current userMdn unchanged.
    if(!this.isNumeric(userMdn)) return;

    this.userMdn = userMdn;
  }

  public void setVer(String ver) {
    this.ver = ver;
  }


  public String toString() {
  	// Each field follows decoded label strings, and a null field is appended as the text null.
  	// userMdn is not included.
  	return new StringBuilder().append(StringDecoder.decode("")).append(//
  		this.getDest())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getVer())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getProtocol())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getRxMDN())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getMentCode())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getUrlSeqNo())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getConnUrl())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getPushTime())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getAgreeState())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getTraceID())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getHwAccelerate())//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(StringDecoder.decode(""))//
  		.append(this.getBrowserSequence())//
  		.toString();
  }


  /* Parcelable implement */
  public void writeToParcel(Parcel parcel, int flag) {
    // The write order defines the Parcel layout and must stay identical to the read order in the
    // Parcel constructor, or every later field shifts into the wrong slot.
    parcel.writeString(userMdn);
    parcel.writeString(ver);
    parcel.writeString(protocol);
    parcel.writeString(rxMdn);
    parcel.writeString(mentCode);
    parcel.writeString(urlSeqNo);
    parcel.writeString(connUrl);
    parcel.writeString(dest);
    parcel.writeString(pushTime);
    parcel.writeString(agreeState);
    parcel.writeString(traceID);
    parcel.writeString(hwAccelerate);
    parcel.writeString(browserSequence);
  }
  /**
   * Reads fields by position in the order writeToParcel wrote them and assigns them directly, so
   * these values skip the numeric check in setUserMdn and setRxMdn.
   */
  public CallQuestPayloadData(Parcel source) {
    userMdn = source.readString();
    ver = source.readString();
    protocol = source.readString();
    rxMdn = source.readString();
    mentCode = source.readString();
    urlSeqNo = source.readString();
    connUrl = source.readString();
    dest = source.readString();
    pushTime = source.readString();
    agreeState = source.readString();
    traceID = source.readString();
    hwAccelerate = source.readString();
    browserSequence = source.readString();
  }

}
