package com.norsania.mi.ocr;

/**
 * The certificate manager that the screen scripts reach as "CERT", under the name the form
 * manager uses; the slot is ScriptManagerBase.CERT, filled by CERTScriptManager.
 */
public class CertObject extends ScriptManagerBase {
}
