/*
 * Base result bean filled from a parsed JSON map. startParsingData walks each map entry, and
 * parsingData copies its value by reflection into the public field of the same name. After all
 * entries are applied, endparsingData runs as a hook that subclasses may override.
 */
package com.selberia.network.bean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ResultBean extends NTOption{

	public int responseCode;
	public String message;
	public byte[] bodyData;
	public Object resultJson;
	

	protected void parsingData(String key, Object value) {

        Class<? extends ResultBean> c = this.getClass();
        // getFields lists public fields, inherited ones included. A key with no matching field is
        // silently skipped. A value whose type does not fit is rejected with
        // IllegalArgumentException, such as a Long for an int field. That exception is printed,
        // and the field keeps its old value.
        for (Field f : c.getFields()) {
            if (key.compareTo(f.getName()) == 0) {
                try {
                    f.set(this, value);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startParsingData(Object object) {
        // The argument must be a HashMap with String keys, such as JsonParser returns for a JSON
        // object; anything else throws ClassCastException here.
        HashMap<String, Object> map = (HashMap<String, Object>)object;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            this.parsingData(key, value);
        }
        this.endparsingData();
    }

    protected void endparsingData() {
    }
}
