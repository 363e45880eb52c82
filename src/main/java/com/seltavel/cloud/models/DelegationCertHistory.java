/*
 * Records one use of a delegated certificate: the user, the time, the device, the service and the
 * delegated service name. Each field is mapped from a JSON key and then exposed only through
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
 * <h1>위임 인증서 사용 기록</h1>
 */
public class DelegationCertHistory {
    /** 사용자명 */
    @JsonName("customer_name") @ValueConverter(EucKrStringConverter.class) private String customerName;
    /** 사용일시 */
    @JsonName("date") @ValueConverter(DateTimeConverter.class) private Date date;
    /** 기기명 */
    @JsonName("connect_device") @ValueConverter(EucKrStringConverter.class) private String device;
    /** 서비스명 */
    @JsonName("service_name") @ValueConverter(EucKrStringConverter.class) private String serviceName;
    /** 위임 서비스명 */
    @JsonName("name") @ValueConverter(Utf8StringConverter.class) private String name;

    public String getCustomerName() {
        return customerName;
    }

    /**
     * The value is parsed from the "date" key with the date-time converter.
     */
    public Date getDate() {
        return date;
    }

    public String getDevice() {
        return device;
    }

    /**
     * The delegated service name comes from the "name" key as UTF-8, while the user, device and
     * service strings use EUC-KR.
     */
    public String getName() {
        return name;
    }

    public String getServiceName() {
        return serviceName;
    }
}
