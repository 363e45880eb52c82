package com.norsania.mi.ocr;

/**
 * Base of the managers whose public methods the screen scripts call (GM, CERT, NHAuth): each
 * manager's initInstance puts the live instance in its slot here.
 */
public class ScriptManagerBase {

    /** The general manager (GMManager). */
    public static ScriptManagerBase GM;

    /** The certificate manager (CERTScriptManager). */
    public static ScriptManagerBase CERT;

    /** The NH authentication manager (NHAuthScriptManager). */
    public static ScriptManagerBase NHAUTH;
}
