/*
 * Java side of a native scripting state: each public wrapper forwards to a native method, most
 * passing the inherited nativeHandle, while the meta-registration calls pass only mt. A static
 * singleton serves callers through getObject, and initInstance swaps in a fresh, initialized one.
 * A shared common script, set by setCommonScript, is loaded before each script given to
 * LoadScript. The engine hooks CallCallbackImpl, LoadScriptImpl, NewStateImpl and closeImpl route
 * the base class's calls into the same native layer.
 */
package com.lanvatix.engine.form;

import android.util.Log;

import com.norsania.mi.ocr.ScriptEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptObject extends ScriptEngine {

    /**
     * Static, so one common script and its line count are shared by every instance.
     */
    protected static String commonScript;
    protected static int commonLineCount;

    /**
     * Created at class load without initializeExt; only initInstance runs that step.
     */
    private static ScriptObject instance = new ScriptObject();


    public static ScriptObject getObject()
    {
        return instance;
    }

    /**
     * Callers still holding the object from an earlier getObject keep that object; only later
     * callers get the new one.
     */
    public static void initInstance()
    {
        instance = new ScriptObject();
        instance.initializeExt();
    }

    /**
     * Stores the script and counts lines as newlines plus one, so "a\nb\n" gives 3; null or empty
     * gives 0.
     */
    public static void setCommonScript(String script){
        commonScript = script;
        if(commonScript!=null && commonScript.length()>0) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(commonScript);
            int cntLine = 1;
            while (m.find())
                cntLine++;

            commonLineCount = cntLine;
        }else{
            commonLineCount = 0;
        }
    }

    /**
     * Counts lines the same way as setCommonScript, but an empty string gives 1, and a null script
     * fails in the matcher.
     */
    public int getLineCount(String script) {
        Pattern p = Pattern.compile("\n");
        Matcher m = p.matcher(script);
        int cntLine = 1;
        while (m.find())
        {
            cntLine++;
        }
        return cntLine;
    }

    public void setGlobal(String key) {
        LsetGlobal(nativeHandle, key);
    }

    private native void LsetGlobal(long L, String key);

    public void getGlobal(String key) {
        LgetGlobal(nativeHandle, key);
    }

    private native void LgetGlobal(long L, String key);

    public void addExtObject(int index, String accessor, Object obj) {
        LaddExtObject(nativeHandle, index, accessor, obj);
    }

    private native void LaddExtObject(long L, int k, String prop, Object obj);

    public void beginRegMetaExtObject(int mt, String name, int numOfUpvalue) {
        // The name gets a "_meta_" prefix, so "Form" is registered as "_meta_Form".
        LbeginRegMetaExtObject(mt, "_meta_" + name, numOfUpvalue);
    }

    private native void LbeginRegMetaExtObject(int mt, String luaName, int numOfUpvalue);

    public void addRegMetaExtObject(int mt, String key, Class<?> cls, String methodName, String luaName, String classAndName, String paramType, boolean isThisPop) {
        LaddRegMetaExtObject(mt, key, cls, methodName, luaName, paramType, classAndName, isThisPop);
    }

    private native void LaddRegMetaExtObject(int mt, String key, Class<?> cls, String methodName, String luaName, String classAndName, String paramType, boolean isThisPop);

    public void endRegMetaExtObject(int mt) {
        LendRegMetaExtObject(mt);
    }

    private native void LendRegMetaExtObject(int mt);

    public void pop(int size) {
        Lpop(nativeHandle, size);
    }

    private native void Lpop(long L, int size);

    public String checkString(int idx) {
        return LcheckString(nativeHandle, idx);
    }

    public String toString(int idx) {
        return LtoString(nativeHandle, idx);
    }
    public int toInteger(int idx) {
        return LtoInteger(nativeHandle, idx);
    }
    public void pushString(String value) {
        LpushString(nativeHandle, value);
    }
    public void pushInteger(int value) { LpushInteger(nativeHandle, value); }
    public void initializeExt() {
        // Terminates first and then initializes, so repeated calls start again from a fresh
        // extension state.
        LterminateExt();
        LinitializeExt();
    }
    public void terminateExt() { LterminateExt(); }

    private native String LcheckString(long L, int idx);
    private native String LtoString(long L, int idx);
    private native int LtoInteger(long L, int idx);
    private native void LpushString(long L, String value);
    private native void LpushInteger(long L, int value);
    private native void LinitializeExt();
    private native void LterminateExt();
    private native int LcallCallback(long L, int callback, String callbackType, String params);
    private native int LcallFunction(long L, String functionName, String params, String sourceName);
    private native int LloadScript(long L, String script);
    private native long LnewState(Object dataTable, Object formTable);
    private native void Lclose(long L);
    private native void Lcall(long L, int functionIndex, int dataIndex);
    private native int LcallbackUnref(long L, int callbackIndex);
    private native void LdeleteExtObject(long L, String accessor);

    @Override
    public int CallCallbackImpl(int idx, String callbackType, String params) {
        return LcallCallback(nativeHandle, idx, callbackType, params);
    }

    @Override
    public int CallEventImpl(String script, String function, String params) {
        return LcallFunction(nativeHandle, script, function, params);
    }

    @SuppressWarnings("UnusedReturnValue")
    public int LoadScript(String script) {
        // The common script's own load result is ignored; only the result for script is checked
        // and returned.
        if(commonScript!=null) super.LoadScript(commonScript);
        int result = super.LoadScript(script);

        if(result != 0) {
            // On failure the message is read from index 1, logged under the "SCRIPT" tag and shown
            // as an alert through the context.
            final String msg = LtoString(nativeHandle, 1);
            Log.e("SCRIPT", "LoadScript Error : " + msg);
            context.showAlert("ScriptLoadError", msg);
        }
        return result;
    }

    @Override
    public int LoadScriptImpl(String script) {
        return LloadScript(nativeHandle, script);
    }

    @Override
    public long NewStateImpl() {
        // The native state is created with the context and the context's data manager.
        return LnewState(context, context.getMVDataManager());
    }

    @Override
    public void closeImpl() {
        // A handle of 0 means there is no native state, so nothing is closed.
        if (nativeHandle != 0)
            Lclose(nativeHandle);
    }

    /**
     * 함수를 실행
     * @param idx 함수의 위치
     * @param dataIdx 데이터의 위치
     */
    public void call(int idx, int dataIdx) {  Lcall(nativeHandle, idx, dataIdx); }
    @Override
    public void deleteExtObject(String objectName) {

        LdeleteExtObject(nativeHandle, objectName);

    }@Override
    public void callbackUnref(int refIndex) {
        // The native call's int result is discarded.
        LcallbackUnref(nativeHandle, refIndex);
    }
}
