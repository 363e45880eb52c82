package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

/**
 * <h1>인증서 PIN 실패 횟수</h1>
 */
public class PinFailCount {
    /** 실패 횟수 */
    @JsonName("failed") private int failed;
    /** 허용 실패 횟수 */
    @JsonName("max_error_count") private int maxErrorCount;
    /** 잠김 여부 */
    @JsonName("lock") @ValueConverter(BooleanYnConverter.class) private boolean lock;

    public int getFailed() {
        return failed;
    }

    public int getMaxErrorCount() {
        return maxErrorCount;
    }

    public boolean isLock() {
        return lock;
    }
}
