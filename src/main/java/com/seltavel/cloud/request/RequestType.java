package com.seltavel.cloud.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API 호출 시 request 에 포함되는 type 을 나타냅니다.
 * {@link ApiRequest} 에 적용되어 있습니다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RequestType {
    /**
     * @return request 의 type 값
     */
    String value();
}
