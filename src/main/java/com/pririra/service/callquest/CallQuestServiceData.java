/*
 * Holds one call quest service result and passes it between Android components as a Parcelable. It
 * covers timing and call-state rules as well as web, app, popup and notification settings. Most
 * values are kept as raw strings in public fields; the int getters for check, wait and run times
 * parse them on read and fall back to 0. setCheckCallState turns a delimited text list into a byte
 * of LauncherConstants flags, and getWebUrl adds a default prefix when the stored URL lacks a
 * known one. writeToParcel and the Parcel constructor must process the same fields in the same
 * order.
 */
package com.pririra.service.callquest;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririra.launcher.LauncherConstants;
import com.norsania.mi.ocr.StringUtils;

import java.util.Arrays;
import java.util.List;

import app.bridge.StringDecoder;
import app.bridge.CallQuestServiceDataCreator;

/**
 * CallQuest 서비스 결과 담을 클래스
 * */
public class CallQuestServiceData implements Parcelable {

  /**
   * Call state codes 0 to 3 as plain ints, separate from the LauncherConstants flags held in
   * checkCallState.
   */
  public static final int CALL_QUEST_STATE_RINGING = 0;
  public static final int CALL_QUEST_STATE_IDLE = 1;
  public static final int CALL_QUEST_STATE_OFF_HOOK = 2;
  public static final int CALL_QUEST_STATE_ONLY_RING = 3;

  /**
   * Decoded once when the class loads.
   */
  private final static String DEFAULT_TEXT_1 =
          StringDecoder.decode("");
  private final static String DEFAULT_TEXT_2 =
          StringDecoder.decode("");
  private final static String DEFAULT_TEXT_3 =
          StringDecoder.decode("");
  private final static String DEFAULT_TEXT_4 =
          StringDecoder.decode("");
  private final static String DEFAULT_TEXT_5 =
          StringDecoder.decode("");
  private final static String DEFAULT_TEXT_6 =
          StringDecoder.decode("");
  
  
  /**
   * Supplied by CallQuestServiceDataCreator, since Parcelable requires a static CREATOR field.
   */
  public final static Parcelable.Creator<CallQuestServiceData> CREATOR =
	    new CallQuestServiceDataCreator();
  /**
   * Fields are public, so code can assign them directly and bypass the setters' handling, such as
   * the null mapping in setServiceClass and the flag parsing in setCheckCallState.
   */
  public String priority = null;
  public String serviceType = null;
  /**
   * Bit set of LauncherConstants call-state flags combined with |=; it starts at the NONE value
   * and is rebuilt by setCheckCallState.
   */
  public byte checkCallState =
	      LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE;
  public String checkCaller = null;
  /**
   * Times are stored as the raw strings received; getCheckTime, getWaitTime and getRunTime convert
   * them to int only when read.
   */
  public String checkTime = null;
	  public String waitTime = null;
  public String runTime = null;
  public String webUrl = null;
  public String appId = null;
  public String appMainActivity = null;
  public String appParam = null;
  public String appDownload = null;
  public String callerId = null;
  public String webViewType = null;
  public String text = null;
  /**
   * The serviceClass and popup fields start as empty strings rather than null. Only
   * setServiceClass keeps that up by mapping null to "", while the popup setters store null as
   * given.
   */
  public String serviceClass = "";
  public String popupDispType = "";
  public String popupTitle = "";
  public String popupMessage = "";
  public String popupTitleFontType = "";
  public String popupTitleFontSize = "";
  public String popupTitleFontColor = "";
  public String popupMessageFontType = "";
  public String popupMessageFontSize = "";
  public String popupMessageFontColor = "";
  public String traceId = null;
  public String agreeVersion = null;
	  public String agree40Type = null;
	  public String agree40Time = null;	
  public String refusalInfo = null;
  public String serviceResponseTime = null;
  public String serviceExpirationTime = null;
  public String serviceUseNotification = null;
  public String serviceNotificationMessage = null;
  public String boundType = null;
  /**
   * -1 is the value before setEtcOrder is called; it is parceled as an int.
   */
  public int etcOrder = -1;
  public String usedEtcService = null;
  public String userNotiTitle = null;
  public String userNotiMessage = null;
  public String userNotiStatus = null;
  public String userNotiExpire = null;
  public String userNotiOnClick = null;
  
  /**
   * URL이 알려진 prefix 중 하나로 시작하지 않으면 기본 prefix를 붙여서 리턴함.
   * */
  private String normalizeUrl(String url) {
	    // Null and empty URLs are returned unchanged, so no prefix is ever added to them.
	    if(url == null || url.length() == 0) return url;

	    // The five accepted prefixes are decoded again on every call, and matching uses
	    // case-sensitive startsWith.
	    String[] prefixList = {StringDecoder.decode(""),//
	        StringDecoder.decode(""),//
	        StringDecoder.decode(""),//
	        StringDecoder.decode(""),//
	        StringDecoder.decode("") };

	    // The first prefix that matches returns the URL unchanged. Only when none matches does the
	    // code fall through and place the decoded default prefix in front of the full original
	    // text.
	    for(int i = 0 ; i < prefixList.length ; i ++) {
	      if(url.startsWith(prefixList[i]) == true)
	        return url;
	    }

	    return new StringBuilder().append(StringDecoder.decode("")).append(url).toString();
	  }

	  /* (non-Javadoc)
	   * @see android.os.Parcelable#describeContents()
	   */
  @Override
  public int describeContents() {
	    // Returns 0 because no file descriptors are written into the Parcel.
	    return 0;
	  }

	  /**
	   * @return the agree40Time
	   */
  public String getAgree40Time() {
	    return agree40Time;
	  }

	  /**
	   * @return the agree40Type
	   */
  public String getAgree40Type() {
	    return agree40Type;
	  }

	  /**
	   * @return the agreeVersion
	   */
  public String getAgreeVersion() {
	    return agreeVersion;
	  }

	  /**
	   * @return the appDownload
	   */
  public String getAppDownload() {
	    return appDownload;
	  }

	  /**
	   * @return the appID
	   */
  public String getAppID() {
	    return appId;
	  }

	  /**
	   * @return the appMainActivity
	   */
  public String getAppMainActivity() {
	    return appMainActivity;
	  }

	  /**
	   * @return the appParam
	   */
  public String getAppParam() {
	    return appParam;
	  }

  public String getBoundType() {
    return boundType;
  }

	  /**
	   * @return the callerID
	   */
  public String getCallerID() {
	    return callerId;
	  }

		/**
		 * Returns the combined flag byte; a single flag is tested with a bitwise AND against its
		 * LauncherConstants value.
		 */
		public byte getCheckCallState() {
			return checkCallState;
		}

		
	  /**
	   * @return the checkTime
	   */
  public int getCheckTime() {
    // Blank text gives 0 without parsing. Otherwise StringUtils.getParseIntValue converts it, and
    // any negative result becomes 0 while 0 and up pass through; for example, 30 stays 30 and -5
    // becomes 0.
    if (StringUtils.isBlank(checkTime)) {
      return 0;
    }

    int returnValue = StringUtils.getParseIntValue(checkTime);
    if (returnValue > -1) {
      return returnValue;
  }

    return 0;
  }
	
  /**
   * -1 if never set.
   */
  public int getEtcOrder() {
    return etcOrder;
  }

	  /**
	   * @return the popupDispType
	   */
  public String getPopupDispType() {
	    return popupDispType;
	  }

	  /**
	   * @return the popupMessage
	   */
  public String getPopupMessage() {
	    return popupMessage;
	  }

	  /**
	   * @return the popupMessageFontColor
	   */
  public String getPopupMessageFontColor() {
	    return popupMessageFontColor;
	  }

	  /**
	   * @return the popupMessageFontSize
	   */
  public String getPopupMessageFontSize() {
	    return popupMessageFontSize;
	  }

	  /**
	   * @return the popupMessageFontType
	   */
  public String getPopupMessageFontType() {
	    return popupMessageFontType;
  }

	  /**
	   * @return the popupTitle
	   */
  public String getPopupTitle() {
	    return popupTitle;
	  }

	  /**
	   * @return the popupTitleFontColor
	   */
  public String getPopupTitleFontColor() {
	    return popupTitleFontColor;
	  }

	  /**
	   * @return the popupTitleFontSize
	   */
  public String getPopupTitleFontSize() {
	    return popupTitleFontSize;
	  }

	  /**
	   * @return the popupTitleFontType
	   */
  public String getPopupTitleFontType() {
	    return popupTitleFontType;
	  }

	  /**
	   * @return the priority
	   */
  public String getPriority() {
	    return priority;
	  }

  public String getRefusalInfo() {
    return refusalInfo;
    }

	  /**
	   * @return the runTime
	   */
  public int getRunTime() {
    // Same conversion as getCheckTime: blank text or a negative result maps to 0.
    if (StringUtils.isBlank(runTime)) {
      return 0;
  }

    int returnValue = StringUtils.getParseIntValue(runTime);
    if (returnValue > -1) {
      return returnValue;
  }

    return 0;
  }

	  /**
	   * @return the serviceClass
	   */
  public String getServiceClass() {
	    return serviceClass;
	  }

  public String getServiceExpirationTime() {
    return serviceExpirationTime;
  }

  public String getServiceNotificationMessage() {
    return serviceNotificationMessage;
  }

  public String getServiceResponseTime() {
    return serviceResponseTime;
  }




	  /**
	   * @return the serviceType
	   */
  public String getServiceType() {
	    return serviceType;
	  }

  public String getServiceUseNotification() {
    return serviceUseNotification;
  }

	  /**
	   * @return the text
	   */
  public String getText() {
	    return text;
	  }

  /**
   * TraceID를 리턴한다.
   * TraceID가 비어 있으면 null을 리턴함.
   *
   * @return the traceID
   */
  public String getTraceID() {
	    // Only this getter maps blank to null. toString and writeToParcel use the raw traceId, so
	    // a blank value is still parceled and printed as is.
	    if(StringUtils.isBlank(traceId) == true) return null;
	    return traceId;
	  }

  public String getUsedEtcService() {
    return usedEtcService;
  }

  public String getUserNotiExpire() {
    return userNotiExpire;
  }

  public String getUserNotiMessage() {
    return userNotiMessage;
  }

  public String getUserNotiOnClick() {
    return userNotiOnClick;
  }

  public String getUserNotiStatus() {
    return userNotiStatus;
  }

  public String getUserNotiTitle() {
    return userNotiTitle;
  }

	  /**
	   * @return the waitTime
	   */
  public int getWaitTime() {
    // Same conversion as getCheckTime, applied to waitTime.
    if (StringUtils.isBlank(waitTime)) {
      return 0;
  }

    int returnValue = StringUtils.getParseIntValue(waitTime);
    if (returnValue > -1) {
      return returnValue;
  }

    return 0;
  }

	  /**
	   * prefix가 보정된 webUrl을 리턴함.
	   *
	   * @return webUrl
	   */
  public String getWebUrl() {
	    // The prefix is added on every read and never stored, so webUrl itself, as printed by
	    // toString and parceled, keeps the original text.
	    return this.normalizeUrl(this.webUrl);
	  }

  public String getWebViewType() {
    // A blank or null webViewType is reported as a decoded default, but the field itself stays
    // blank.
    if (StringUtils.isBlank(webViewType) == true) {
      return StringDecoder.decode("");
    }
    return webViewType;
  }

	  public boolean isCheckCaller() {
	    // A blank checkCaller means false; otherwise the value must equal a decoded keyword,
	    // ignoring case.
	    if(StringUtils.isBlank(this.checkCaller) == true) return false;

	    return this.checkCaller.equalsIgnoreCase(
	        StringDecoder.decode(""));
	  }

	  /**
	   * @param agree40Time
	   *            the agree40Time to set
	   */
  public void setAgree40Time(String agree40Time) {
	    this.agree40Time = agree40Time;
	  }

	  /**
	   * @param agree40Type
	   *            the agree40Type to set
	   */
  public void setAgree40Type(String agree40Type) {
	    this.agree40Type = agree40Type;
	  }

	  /**
	   * @param agreeVersion
	   *            the agreeVersion to set
	   */
  public void setAgreeVersion(String agreeVersion) {
	    this.agreeVersion = agreeVersion;
	  }

  public void setAppDownload(String appDownload) {
    this.appDownload = appDownload;
  }

  public void setAppID(String appId) {
    this.appId = appId;
  }

  public void setAppMainActivity(String appMainActivity) {
    this.appMainActivity = appMainActivity;
  }

  public void setAppParam(String appParam) {
    this.appParam = appParam;
  }

  public void setBoundType(String boundType) {
    this.boundType = boundType;
  }

  public void setCallerID(String callerId) {
    this.callerId = callerId;
  }

	  public void setCheckCallState(String checkCallState) {
	  	// Resetting to NONE first makes each call replace the previous flags instead of adding to
	  	// them, so blank input leaves only NONE.
	  	this.checkCallState = LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE;
	  	
	    if(StringUtils.isBlank(checkCallState) == true) return;

	    // String.split treats the decoded separator as a regular expression, and the resulting
	    // fixed-size list is only searched, never changed.
	    List<String> splitList = Arrays.asList(
	        checkCallState.split(StringDecoder.decode("")));

	    // Each of the six tokens sets its own flag independently. Input order does not matter,
	    // duplicates are harmless because OR is idempotent, and unknown tokens are ignored.
	    // contains compares with equals, so a token with extra spaces or different case does not
	    // match.
	    if(splitList.contains(StringDecoder.decode(""))) {
	      this.checkCallState |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_IDLE;
	    }

	    if(splitList.contains(StringDecoder.decode(""))) {
	      this.checkCallState |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_CALLING;
	    }

	    if(splitList.contains(StringDecoder.decode(""))) {
	      this.checkCallState |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_RINGING;
	    }

	    if(splitList.contains(StringDecoder.decode(""))) {
	      this.checkCallState |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING;
	    }

	    if(splitList.contains(StringDecoder.decode(""))) {
	      this.checkCallState |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING;
	    }

	    if(splitList.contains(StringDecoder.decode(""))) {
	      this.checkCallState |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL;
	    }
	  }

  /**
   * Stored raw; isCheckCaller interprets it.
   */
  public void setCheckCaller(String checkCaller) {
    this.checkCaller = checkCaller;
  }

	  /**
	   * @param checkTime
	   *            the checkTime to set
	   */
  public void setCheckTime(String checkTime) {
	    // No validation here; the text is parsed only when getCheckTime is called.
	    this.checkTime = checkTime;
	  }

  /**
   * Any int is accepted, including a negative value equal to the unset -1.
   */
  public void setEtcOrder(int order) {
    this.etcOrder = order;
  }

	  /**
	   * @param popupDispType
	   *            the popupDispType to set
	   */
  public void setPopupDispType(String popupDispType) {
	    this.popupDispType = popupDispType;
	  }

	  /**
	   * @param popupMessage
	   *            the popupMessage to set
	   */
  public void setPopupMessage(String popupMessage) {
	    this.popupMessage = popupMessage;
	  }

	  /**
	   * @param popupMessageFontColor
	   *            the popupMessageFontColor to set
	   */
  public void setPopupMessageFontColor(String popupMessageFontColor) {
	    this.popupMessageFontColor = popupMessageFontColor;
	  }

	  /**
	   * @param popupMessageFontSize
	   *            the popupMessageFontSize to set
	   */
  public void setPopupMessageFontSize(String popupMessageFontSize) {
	    this.popupMessageFontSize = popupMessageFontSize;
	  }

	  /**
	   * @param popupMessageFontType
	   *            the popupMessageFontType to set
	   */
  public void setPopupMessageFontType(String popupMessageFontType) {
	    this.popupMessageFontType = popupMessageFontType;
	  }

	  /**
	   * @param popupTitle
	   *            the popupTitle to set
	   */
  public void setPopupTitle(String popupTitle) {
	    this.popupTitle = popupTitle;
	  }

	  /**
	   * @param popupTitleFontColor
	   *            the popupTitleFontColor to set
	   */
  public void setPopupTitleFontColor(String popupTitleFontColor) {
	    this.popupTitleFontColor = popupTitleFontColor;
	  }

	  /**
	   * @param popupTitleFontSize
	   *            the popupTitleFontSize to set
	   */
  public void setPopupTitleFontSize(String popupTitleFontSize) {
	    this.popupTitleFontSize = popupTitleFontSize;
	  }

	  /**
	   * @param popupTitleFontType
	   *            the popupTitleFontType to set
	   */
  public void setPopupTitleFontType(String popupTitleFontType) {
	    this.popupTitleFontType = popupTitleFontType;
	  }

	  /**
	   * @param priority
	   *            the priority to set
	   */
  public void setPriority(String priority) {
	    this.priority = priority;
	  }

  public void setRefusalInfo(String refusalInfo) {
    this.refusalInfo = refusalInfo;
  }

	  /**
	   * @param runTime
	   *            the runTime to set
	   */
  public void setRunTime(String runTime) {
	    this.runTime = runTime;
	  }

	  /**
	   * @param serviceClass
	   *            the serviceClass to set
	   */
  public void setServiceClass(String serviceClass) {
	    // Null becomes "", keeping serviceClass non-null when set through this method.
	    if(serviceClass == null) this.serviceClass = "";
	    else this.serviceClass = serviceClass;
	  }

  public void setServiceExpirationTime(String serviceExpirationTime) {
    this.serviceExpirationTime = serviceExpirationTime;
  }

  public void setServiceNotificationMessage(String serviceNotificationMessage) {
    this.serviceNotificationMessage = serviceNotificationMessage;
  }

  public void setServiceResponseTime(String serviceResponseTime) {
    this.serviceResponseTime = serviceResponseTime;
  }

  public void setServiceType(String serviceType) {
    this.serviceType = serviceType;
  }


  public void setServiceUseNotification(String serviceUseNotification) {
    this.serviceUseNotification = serviceUseNotification;
  }

	  /**
	   * @param text
	   *            the text to set
	   */
  public void setText(String text) {
	    this.text = text;
	  }


  /**
   * Blank values are stored too; getTraceID turns them into null.
   */
  public void setTraceID(String traceID) {
    this.traceId = traceID;
  }

  public void setUsedEtcService(String usedEtcService) {
    this.usedEtcService = usedEtcService;
  }

  public void setUserNotiExpire(String userNotiExpire) {
    this.userNotiExpire = userNotiExpire;
  }

  public void setUserNotiMessage(String userNotiMessage) {
    this.userNotiMessage = userNotiMessage;
  }

  public void setUserNotiOnClick(String userNotiOnClick) {
    this.userNotiOnClick = userNotiOnClick;
  }

  public void setUserNotiStatus(String userNotiStatus) {
    this.userNotiStatus = userNotiStatus;
  }

  public void setUserNotiTitle(String userNotiTitle) {
    this.userNotiTitle = userNotiTitle;
  }

	  /**
	   * @param waitTime
	   *            the waitTime to set
	   */
  public void setWaitTime(String waitTime) {
	    // Stored unparsed; getWaitTime handles blank or negative values.
	    this.waitTime = waitTime;
	  }

  /**
   * Stored as given; the prefix is added only in getWebUrl.
   */
  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
    }

  /**
   * Null or blank is stored as given; getWebViewType substitutes the default when read.
   */
  public void setWebViewType(String webViewType) {
    this.webViewType = webViewType;
  }

  @Override
  public String toString() {
  	// Prints raw field values rather than the getters' results, so webUrl appears without the
  	// added prefix and checkCallState as its decimal byte value. Null fields print as null.
  	// serviceUseNotification, serviceNotificationMessage, boundType and usedEtcService are not
  	// included.
  	return new StringBuilder().append(StringDecoder.decode("")).append(//
  		this.etcOrder)//
  		.append(StringDecoder.decode(""))//
  		.append(this.priority)//
  		.append(StringDecoder.decode(""))//
  		.append(this.serviceType)//
  		.append(StringDecoder.decode(""))//
  		.append(this.checkCallState)//
  		.append(StringDecoder.decode(""))//
  		.append(this.checkCaller)//
  		.append(StringDecoder.decode(""))//
  		.append(this.checkTime)//
  		.append(StringDecoder.decode(""))//
  		.append(this.waitTime)//
  		.append(StringDecoder.decode(""))//
  		.append(this.runTime)//
  		.append(StringDecoder.decode(""))//
  		.append(this.webUrl)//
  		.append(StringDecoder.decode(""))//
  		.append(this.appId)//
  		.append(StringDecoder.decode(""))//
  		.append(this.appMainActivity)//
  		.append(StringDecoder.decode(""))//
  		.append(this.appParam)//
  		.append(StringDecoder.decode(""))//
  		.append(this.appDownload)//
  		.append(StringDecoder.decode(""))//
  		.append(this.callerId)//
  		.append(StringDecoder.decode(""))//
  		.append(this.webViewType)//
  		.append(StringDecoder.decode(""))//
  		.append(this.text)//
  		.append(StringDecoder.decode(""))//
  		.append(this.serviceClass)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupDispType)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupTitle)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupMessage)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupTitleFontType)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupTitleFontSize)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupTitleFontColor)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupMessageFontType)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupMessageFontSize)//
  		.append(StringDecoder.decode(""))//
  		.append(this.popupMessageFontColor)//
  		.append(StringDecoder.decode(""))//
  		.append(this.traceId)//
  		.append(StringDecoder.decode(""))//
  		.append(this.agreeVersion)//
  		.append(StringDecoder.decode(""))//
  		.append(this.agree40Type)//
  		.append(StringDecoder.decode(""))//
  		.append(this.agree40Time)//
  		.append(StringDecoder.decode(""))//
  		.append(this.refusalInfo)//
  		.append(StringDecoder.decode(""))//
  		.append(this.serviceResponseTime)//
  		.append(StringDecoder.decode(""))//
  		.append(this.serviceExpirationTime)//
  		.append(StringDecoder.decode(""))//
  		.append(this.userNotiTitle)//
  		.append(StringDecoder.decode(""))//
  		.append(this.userNotiMessage)//
  		.append(StringDecoder.decode(""))//
  		.append(this.userNotiStatus)//
  		.append(StringDecoder.decode(""))//
  		.append(this.userNotiExpire)//
  		.append(StringDecoder.decode(""))//
  		.append(this.userNotiOnClick)//
  		.toString();
  }

	  /* Parcelable implement */
  @Override
  public void writeToParcel(Parcel dest, int flag) {
	    // This order is the Parcel layout and must match the constructor read for read.
	    // refusalInfo comes right after traceId and before agreeVersion, unlike its place in the
	    // field declarations.
	    dest.writeString(priority);
	    dest.writeString(serviceType);
	    // checkCallState is written as a single byte and etcOrder later as an int. Changing either
	    // type without changing the matching read shifts every field after it.
	    dest.writeByte(checkCallState);
	    dest.writeString(checkCaller);
	    dest.writeString(checkTime);
	    dest.writeString(waitTime);
	    dest.writeString(runTime);
	    dest.writeString(webUrl);
	    dest.writeString(appId);
	    dest.writeString(appMainActivity);
	    dest.writeString(appParam);
	    dest.writeString(appDownload);
	    dest.writeString(callerId);
	    dest.writeString(webViewType);
	    dest.writeString(text);
	    dest.writeString(serviceClass);
	    dest.writeString(popupDispType);
	    dest.writeString(popupTitle);
	    dest.writeString(popupMessage);
	    dest.writeString(popupTitleFontType);
	    dest.writeString(popupTitleFontSize);
	    dest.writeString(popupTitleFontColor);
	    dest.writeString(popupMessageFontType);
	    dest.writeString(popupMessageFontSize);
	    dest.writeString(popupMessageFontColor);
	    dest.writeString(traceId);
	    dest.writeString(refusalInfo);
	    dest.writeString(agreeVersion);
	    dest.writeString(agree40Type);
	    dest.writeString(agree40Time);
	    dest.writeString(serviceResponseTime);
	    dest.writeString(serviceExpirationTime);
    dest.writeString(serviceUseNotification);
    dest.writeString(serviceNotificationMessage);
	    dest.writeString(boundType);
    dest.writeInt(etcOrder);
    dest.writeString(usedEtcService);
    dest.writeString(userNotiTitle);
    dest.writeString(userNotiMessage);
    dest.writeString(userNotiStatus);
    dest.writeString(userNotiExpire);
    dest.writeString(userNotiOnClick);
	  }

  /**
   * Fields are assigned straight from the Parcel without the setters, so no null mapping or flag
   * parsing is repeated, and the stored checkCallState byte is taken as already computed.
   */
  public CallQuestServiceData(Parcel source) {
	    priority = source.readString();
	    serviceType = source.readString();
	    checkCallState = source.readByte();
	    checkCaller = source.readString();
	    checkTime = source.readString();
	    waitTime = source.readString();
	    runTime = source.readString();
	    webUrl = source.readString();
	    appId = source.readString();
	    appMainActivity = source.readString();
	    appParam = source.readString();
	    appDownload = source.readString();
	    callerId = source.readString();
	    webViewType = source.readString();
	    text = source.readString();
	    // A null serviceClass written to the Parcel is read back as null, since the setter's ""
	    // mapping is not applied here.
	    serviceClass = source.readString();
	    popupDispType = source.readString();
	    popupTitle = source.readString();
	    popupMessage = source.readString();
	    popupTitleFontType = source.readString();
	    popupTitleFontSize = source.readString();
	    popupTitleFontColor = source.readString();
	    popupMessageFontType = source.readString();
	    popupMessageFontSize = source.readString();
	    popupMessageFontColor = source.readString();
	    traceId = source.readString();
	    refusalInfo = source.readString();
	    agreeVersion = source.readString();
	    agree40Type = source.readString();
	    agree40Time = source.readString();
	    serviceResponseTime = source.readString();
	    serviceExpirationTime = source.readString();
    serviceUseNotification = source.readString();
    serviceNotificationMessage = source.readString();
	    boundType = source.readString();
    // Read with readInt to match the writeInt in writeToParcel.
    etcOrder = source.readInt();
    usedEtcService = source.readString();
    userNotiTitle = source.readString();
    userNotiMessage = source.readString();
    userNotiStatus = source.readString();
    userNotiExpire = source.readString();
    userNotiOnClick = source.readString();
	  }
}
