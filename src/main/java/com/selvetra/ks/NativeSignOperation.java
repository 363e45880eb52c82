package com.selvetra.ks;

/**
 * 서명 결과를 buffer에 쓰는 한 번의 네이티브 서명 연산.
 */
public interface NativeSignOperation {
    /**
     * @return 쓴 바이트 수, 실패하면 음수 오류 코드
     */
    int execute(byte[] buffer) throws KSException;
}
