package com.norsania.mi.ocr;

/**
 * An action that can be executed and reported to an OnExecutedListener.
 */
public interface ExecutableAction {
}
