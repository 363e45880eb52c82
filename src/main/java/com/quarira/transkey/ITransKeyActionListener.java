package com.quarira.transkey;

import android.content.Intent;

/**
 * 보안 키패드 입력이 끝났을 때 받는 쪽: 완료(done) 또는 취소(cancel), 결과는 Intent의 mTK_ 값들.
 */
public interface ITransKeyActionListener {
    void cancel(Intent intent);

    void done(Intent intent);
}
