package com.pririra.service.visualars.webview;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.WVPayloadDataCreator;

/**
 * Payload data handed to the web view service: where its socket server is, the two parties' numbers,
 * the push's trace and time, and how the page is shown.
 */
public class WVPayloadData implements Parcelable {

    public static final Creator<WVPayloadData> CREATOR = new WVPayloadDataCreator();

    private String protocol = null;
    private String host = null;
    private String port = null;
    private String userMdn = null;
    private String rxMdn = null;
    private String dest = null;
    private String version = null;
    private String traceID = null;
    private String pushTime = null;
    private String hwAccelerate = null;
    private String captureYN = null;
    private String productType = null;
    private String useNotification = null;
    private String notificationMessage = null;
    private String notificationDetailMessage = null;
    private String useNFC = null;
    private String paymentUrl = null;
    private String browserSequence = null;

    public WVPayloadData() {
    }

    public WVPayloadData(Parcel in) {
        protocol = in.readString();
        host = in.readString();
        port = in.readString();
        userMdn = in.readString();
        rxMdn = in.readString();
        dest = in.readString();
        version = in.readString();
        traceID = in.readString();
        pushTime = in.readString();
        hwAccelerate = in.readString();
        captureYN = in.readString();
        productType = in.readString();
        useNotification = in.readString();
        notificationMessage = in.readString();
        notificationDetailMessage = in.readString();
        useNFC = in.readString();
        paymentUrl = in.readString();
        browserSequence = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(protocol);
        dest.writeString(host);
        dest.writeString(port);
        dest.writeString(userMdn);
        dest.writeString(rxMdn);
        dest.writeString(this.dest);
        dest.writeString(version);
        dest.writeString(traceID);
        dest.writeString(pushTime);
        dest.writeString(hwAccelerate);
        dest.writeString(captureYN);
        dest.writeString(productType);
        dest.writeString(useNotification);
        dest.writeString(notificationMessage);
        dest.writeString(notificationDetailMessage);
        dest.writeString(useNFC);
        dest.writeString(paymentUrl);
        dest.writeString(browserSequence);
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUserMdn() {
        return userMdn;
    }

    public String getRxMdn() {
        return rxMdn;
    }

    public String getVersion() {
        return version;
    }

    public String getTraceID() {
        return traceID;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getHwAccelerate() {
        return hwAccelerate;
    }

    public String getBrowserSequence() {
        return browserSequence;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUserMdn(String userMdn) {
        this.userMdn = userMdn;
    }

    public void setRxMdn(String rxMdn) {
        this.rxMdn = rxMdn;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setHwAccelerate(String hwAccelerate) {
        this.hwAccelerate = hwAccelerate;
    }

    public void setCaptureYN(String captureYN) {
        this.captureYN = captureYN;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setUseNotification(String useNotification) {
        this.useNotification = useNotification;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setNotificationDetailMessage(String notificationDetailMessage) {
        this.notificationDetailMessage = notificationDetailMessage;
    }

    public void setUseNFC(String useNFC) {
        this.useNFC = useNFC;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setBrowserSequence(String browserSequence) {
        this.browserSequence = browserSequence;
    }
}
