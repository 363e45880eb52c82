/*
 * Checked exception that carries the per-PIN failure counts of a rejected passcode.
 */
package com.seltavel.cloud;

import com.seltavel.cloud.models.PinFailCount;

import java.util.Arrays;
import java.util.Optional;

/**
 * 비밀번호(PIN) 입력이 실패 했을 때, 발생하는 예외 입니다.
 *
 */
public class AccIncorrectPasscodeException extends Exception {

	public final PinFailCount[] pinFailCounts ;

	public AccIncorrectPasscodeException(PinFailCount[] pinFailCounts) {
		// Keeps only the entries whose getFailed() is non-zero, in their order; counts 0, 2, 1
		// keep two entries. A null array gives an empty one, and getPinFailCount then throws
		// ArrayIndexOutOfBoundsException.
		this.pinFailCounts = Optional.ofNullable(pinFailCounts)
				.map(pcs -> Arrays.stream(pcs).filter(pc -> pc.getFailed() != 0).toArray(PinFailCount[]::new))
				.orElseGet(() -> new PinFailCount[0]);
	}

	public PinFailCount getPinFailCount() {
		return pinFailCounts[0];
	}

	@Deprecated
	public PinFailCount[] getPinFailCounts() {
		return pinFailCounts;
	}
}
