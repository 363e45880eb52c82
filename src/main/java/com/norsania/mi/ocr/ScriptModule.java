package com.norsania.mi.ocr;

/**
 * A script-called manager, under the name some managers use; see {@link ScriptManagerBase}.
 */
public class ScriptModule extends ScriptManagerBase {
}
