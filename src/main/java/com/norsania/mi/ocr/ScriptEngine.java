/*
 * Base script engine whose public calls wrap overridable Impl hooks, which here return defaults;
 * LoadScript sets a loaded flag that gates callbacks and events, and NewState keeps the form
 * manager and handle until close clears them.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.form.FormManager2;

public class ScriptEngine {

    protected long nativeHandle;
    protected FormManager2 context;
    protected boolean loaded = false;

    public int CallCallback(int callback, String type,  String data) {
        // Returns 0 without calling the hook until a script has loaded successfully.
        if (!loaded) return 0;
        return CallCallbackImpl(callback, type, data);
    }
    public int CallCallbackImpl(int callback, String type,  String data) {
        return 0;
    }

    public int CallEvent(String name, String event, String type, String data) {
        if (!loaded) return 0;
        // Joins name and event with an underscore, so name form1 and event click call function
        // form1_click.
        return CallEventImpl(name + "_" + event, type, data);
    }
    public int CallEventImpl(String function, String type, String data) {
        return 0;
    }

    public int LoadScript(String script) {
        int ret = LoadScriptImpl(script);
        // A nonzero result is returned unchanged and leaves loaded false.
        if (ret != 0) {
            return ret;
        }
        loaded = true;
        return ret;
    }
    public int LoadScriptImpl(String script) {
        return 0;
    }

    public long NewState(FormManager2 formManager2) {
        context = formManager2;
        nativeHandle = NewStateImpl();
        return nativeHandle;
    }
    public long NewStateImpl() {
        return 0;
    }

    public void addExtObject(int index, String accessor, Object control) {

    }

    public void callbackUnref(int callback) {
    }

    public void close() {
        closeImpl();
        nativeHandle = 0;
        context = null;
    }
    public void closeImpl() {
    }

    public void deleteExtObject(String accessor) {

    }
}
