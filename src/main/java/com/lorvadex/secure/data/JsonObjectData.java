package com.lorvadex.secure.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Carries a JSONObject through a Bundle as a Serializable (kept as its JSON text when serialized).
 */
public class JsonObjectData implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient JSONObject jsonObject;

    public JsonObjectData(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeUTF(jsonObject == null ? "" : jsonObject.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = in.readUTF();
        try {
            jsonObject = text.isEmpty() ? null : new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
