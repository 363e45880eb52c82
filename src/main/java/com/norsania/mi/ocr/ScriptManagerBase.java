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

    /** The interest (watch list) manager (IntrScriptManager). */
    public static ScriptManagerBase INTR;

    /** The web API manager. */
    public static ScriptManagerBase WEBAPI;

    /** The NH authentication manager (NHAuthScriptManager). */
    public static ScriptManagerBase NHAUTH;
}
