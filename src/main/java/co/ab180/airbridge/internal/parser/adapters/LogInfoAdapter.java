/*
 * Converts a LogInfo, made of a level, a message and throwable text, between JSON and its model.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.body.LogInfo;
import co.ab180.airbridge.internal.util.JsonUtils;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class LogInfoAdapter extends JsonAdapter<LogInfo> {
    @Override
    public LogInfo fromJson(JSONObject json) {
        // level and message use optString, which falls back to its default when the key is absent.
        // throwable is read through JsonUtils.getString instead, so that helper decides its
        // missing-key result.
        return new LogInfo(
                json.optString(mapKey("level")),
                json.optString(mapKey("message")),
                JsonUtils.getString(json, mapKey("throwable")));
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(LogInfo model) {
        JSONObject json = newJsonObject();
        json.put(mapKey("level"), model.getLevel());
        json.put(mapKey("message"), model.getMessage());
        json.put(mapKey("throwable"), model.getThrowable());
        return json;
    }
}
