package com.seltavel.cloud.request;

/**
 * {@link BaseResponse} 의 내용만 있고, 그 외 별도의 특별한 데이터가 없는 응답 메시지를 나타냅니다.
 */
public class EmptyResponse extends BaseResponse {
}
