/*
 * Supplies one value of type C through getConfig.
 */
package com.norsania.mi.ocr;

public interface ConfigProvider<C extends androidx.camera.core.impl.l> {

	C getConfig();
}
