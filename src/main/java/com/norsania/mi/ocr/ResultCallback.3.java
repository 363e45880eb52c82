package com.norsania.mi.ocr;

/**
 * 비동기 작업 결과 콜백
 *
 * @param <V> 결과 타입
 */
public interface ResultCallback<V> {

    /**
     * 비동기 작업 성공
     *
     * @param result 결과
     */
    void onSuccess(V result);

    /**
     * 비동기 작업 실패
     *
     * @param t 예외
     */
    void onFailure(Throwable t);
}
