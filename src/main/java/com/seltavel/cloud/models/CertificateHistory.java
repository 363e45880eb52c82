/*
 * Records one use of a held certificate: the action, the user, the time, the device, the service
 * and the subject DN. Each field is mapped from a JSON key and then is only readable through
 * getters.
 */
package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.EucKrStringConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import java.util.Date;

/**
 * <h1>보유 인증서 사용 기록</h1>
 */
public class CertificateHistory {
    /** 인증서 작업 */
    @JsonName("action") @ValueConverter(EucKrStringConverter.class) private String action;
    /** 사용자명 */
    @JsonName("customer_name") @ValueConverter(EucKrStringConverter.class) private String customerName;
    /** 이력 일시 */
    @JsonName("date") @ValueConverter(DateTimeConverter.class) private Date date;
    /** 기기명 */
    @JsonName("connect_device") @ValueConverter(EucKrStringConverter.class) private String device;
    /** 서비스명 **/
    @JsonName("service_name") @ValueConverter(EucKrStringConverter.class) private String serviceName;
    /** 인증서 DN */
    @JsonName("subject_dn") @ValueConverter(Utf8StringConverter.class) private String subjectDn;

    /**
     * The action text, like the name, device and service fields, is decoded with the EUC-KR
     * converter.
     */
    public String getAction() {
        return action;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getDate() {
        return date;
    }

    public String getDevice() {
        return device;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * The subject DN is the only field here decoded as UTF-8, matching how CertificateInfo maps
     * the same "subject_dn" key.
     */
    public String getSubjectDn() {
        return subjectDn;
    }
}
