package com.norsania.mi.ocr;

/**
 * The launcher's debug listener, set through LauncherLinker; it takes the debug log as a
 * DebugMessageListener does.
 */
public interface DebugListener extends DebugMessageListener {
}
