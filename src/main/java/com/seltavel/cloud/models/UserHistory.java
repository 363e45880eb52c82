package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.EucKrStringConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import java.util.Date;

/**
 * <h1>회원 사용 기록</h1>
 */
public class UserHistory {
    /** 작업 */
    @JsonName("action") @ValueConverter(EucKrStringConverter.class) private String action;
    /** 사용자명 */
    @JsonName("customer_name") @ValueConverter(EucKrStringConverter.class) private String customerName;
    /** 이력 일시 */
    @JsonName("date") @ValueConverter(DateTimeConverter.class) private Date date;
    /** 기기명 */
    @JsonName("connect_device") @ValueConverter(EucKrStringConverter.class) private String device;
    /** 결과 */
    @JsonName("result") @ValueConverter(EucKrStringConverter.class) private String result;
    /** 서비스명 **/
    @JsonName("service_name") @ValueConverter(EucKrStringConverter.class) private String serviceName;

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

    public String getResult() {
        return result;
    }

    public String getServiceName() {
        return serviceName;
    }
}
