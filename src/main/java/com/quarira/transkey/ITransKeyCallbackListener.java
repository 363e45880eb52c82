package com.quarira.transkey;

/**
 * 입력 길이가 최소 길이에 모자라거나 최대 길이에 닿았을 때 받는 쪽.
 */
public interface ITransKeyCallbackListener {
    void minTextSizeCallback();

    void maxTextSizeCallback();
}
