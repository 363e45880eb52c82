/*
 * Static helpers around the commons-lang ByteConsumer: composing two consumers, passing one byte
 * to two consumers in turn, and returning the shared no-op consumer.
 */
package com.norsania.mi.ocr;

import java.util.Objects;

import org.apache.commons.lang3.function.ByteConsumer;

public final class ByteConsumers {
	static {
		ByteConsumer consumer = ByteConsumer.NOP;
	}

	/**
	 * Only second is null-checked here; first goes to ChainedByteConsumer as given.
	 */
	public static ByteConsumer compose(ByteConsumer first, ByteConsumer second) {
		Objects.requireNonNull(second);
		return new ChainedByteConsumer(first, second);
	}

	public static void acceptBoth(ByteConsumer first, ByteConsumer second, byte value) {
		first.accept(value);
		second.accept(value);
	}

	public static void noOp(byte value) {
	}

	public static ByteConsumer nop() {
		return ByteConsumer.NOP;
	}
}
