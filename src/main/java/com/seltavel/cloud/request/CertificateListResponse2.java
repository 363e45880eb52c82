package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Getter;

/**
 * {@link com.seltavel.cloud.request.ChangePinPhase1Request} 에 대한 응답 메시지입니다.
 * PIN 을 변경하기 위한 인증서 정보들이 포함되어 있습니다.
 */
@Getter
@SuppressWarnings("unused")
public class CertificateListResponse2 extends BaseResponse {
    /**
     * Each element is a ChangePinCertificate, so its own NonNull fields apply when entries are
     * built.
     */
    @JsonName(value = "certs")
    private ChangePinCertificate[] certificates;
    @JsonName(value = "plain")
    @ValueConverter(Base64BytesConverter.class)
    private byte[] plain;
}
