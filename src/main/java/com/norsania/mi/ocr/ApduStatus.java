package com.norsania.mi.ocr;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * APDU 응답값 처리용 유틸
 */
public final class ApduStatus {

    /**
     * 응답값이 일치여부 확인
     *
     * @param response 전문응답값
     * @param statuses 비교할 상태코드 목록
     * @return 일치 여부
     */
    public static boolean contains(byte[] response, StatusWord... statuses) {
        boolean result;
        /** 전문 상태값 추출 */
        StatusWord nswStatus = StatusWord.getSW(response);
        if (response != null) {
            String detail = app.bridge.StringDecoder.decode("");
            detail += ByteUtils.bytesToStringNoSpace(Arrays.copyOfRange(response, Math.max(response.length - 2, 0), response.length));
            detail += app.bridge.StringDecoder.decode("");
            detail += (nswStatus != null) ? nswStatus.getDetail() : app.bridge.StringDecoder.decode("");
            Logger.d(app.bridge.StringDecoder.decode(""), detail);
        }
        /**
         * 일치여부 처리
         * 상태값이 없으면 불일치, 아니면 상태코드 목록에 포함되는지 확인
         */
        result = nswStatus != null && ArrayUtils.contains(statuses, nswStatus);
        return result;
    }

    /**
     * 상태값 확인
     *
     * @param response 전문응답
     * @param status   상태코드
     * @return 일치 여부
     */

    public static boolean isEquals(byte[] response, StatusWord status) {
        return contains(response, status);
    }

    /**
     * 상태값 확인 - 정상응답 확인
     *
     * @param response 전문응답값
     * @return 성공 확인
     */

    public static boolean isSucceed(byte[] response) {
        return contains(response, StatusWord.SW_9000);
    }
}
