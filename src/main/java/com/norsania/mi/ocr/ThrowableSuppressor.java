/*
 * Declares a hook that attaches one throwable to another as suppressed.
 */
package com.norsania.mi.ocr;

abstract class ThrowableSuppressor
{
	private static final Throwable[] emptyThrowables = new Throwable[0];

	public abstract void addSuppressed(Throwable suppressor, Throwable throwable);
}
