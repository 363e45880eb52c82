/*
 * Converts ScreenInfo width, height and density between JSON and its model.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.model.ScreenInfo;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class ScreenInfoAdapter extends JsonAdapter<ScreenInfo> {
    @Override
    public ScreenInfo fromJson(JSONObject json) {
        // optInt yields 0 for any absent or non-numeric field, so an empty object gives a 0 by 0
        // screen with density 0.
        return new ScreenInfo(
                json.optInt(mapKey("width")),
                json.optInt(mapKey("height")),
                json.optInt(mapKey("density")));
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(ScreenInfo model) {
        JSONObject json = newJsonObject();
        json.put(mapKey("width"), model.getWidth());
        json.put(mapKey("height"), model.getHeight());
        json.put(mapKey("density"), model.getDensity());
        return json;
    }
}
