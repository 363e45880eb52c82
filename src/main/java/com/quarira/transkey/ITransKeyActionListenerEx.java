package com.quarira.transkey;

/**
 * 보안 키패드에서 키가 하나 눌릴 때마다 받는 쪽.
 */
public interface ITransKeyActionListenerEx {
    /** @param type 눌린 키의 종류 */
    void input(int type);
}
