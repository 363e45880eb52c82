/*
 * Describes one device registered for automatic connection, as listed by the server. Each field is
 * mapped from a JSON key, with user-facing text decoded by the EUC-KR converter and timestamps by
 * the date-time converter. No setters or constructors are declared, so once populated the object
 * is read-only through its getters.
 */
package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.EucKrStringConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import java.util.Date;

/**
 * <h1>자동접속 기기</h1>
 */
public class AutoConnectDevice {
    /** 등록디바이스 아이디 */
    @JsonName("device_id") private String deviceId;
    /** 디바이스 정보 */
    @JsonName("device_info") private String deviceInfo;
    /** 단말 모델명 */
    @JsonName("hw_model") @ValueConverter(EucKrStringConverter.class) private String hwModel;
    /** IP */
    private String ip;
    /** 마지막 로그인 */
    @JsonName("last_login_date") @ValueConverter(DateTimeConverter.class) private Date lastLoggedInAt;
    /** 자동접속명 */
    @JsonName("nick_name") @ValueConverter(EucKrStringConverter.class) private String nickName;
    /** 운영 체제 */
    private String os;
    /** 플랫폼 버전 */
    @JsonName("platform_version") @ValueConverter(EucKrStringConverter.class) private String platformVersion;
    /** 자동접속 등록일자 */
    @JsonName("date") @ValueConverter(DateTimeConverter.class) private Date registeredAt;
    /** 서비스명 */
    @JsonName("service_name") @ValueConverter(EucKrStringConverter.class) private String serviceName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The model name, nickname, platform version and service name are the fields passed through
     * the EUC-KR converter; the ID and device info are taken as they arrive.
     */
    public String getHwModel() {
        return hwModel;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Holds the time of the last login, parsed with DateTimeConverter; it stays null when the
     * response lacks the key.
     */
    public Date getLastLoggedInAt() {
        return lastLoggedInAt;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOs() {
        return os;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    /**
     * Comes from the plain "date" key, so the registration time and the history models' event
     * times share one key name.
     */
    public Date getRegisteredAt() {
        return registeredAt;
    }

    public String getServiceName() {
        return serviceName;
    }
}
