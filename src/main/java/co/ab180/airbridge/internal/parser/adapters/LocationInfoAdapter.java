/*
 * Maps a LocationInfo to and from JSON with four fields: latitude, longitude, altitude and speed.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.model.LocationInfo;
import co.ab180.airbridge.internal.util.JsonUtils;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class LocationInfoAdapter extends JsonAdapter<LocationInfo> {
    @Override
    public LocationInfo fromJson(JSONObject json) {
        // Missing or non-numeric coordinates default to 0.0. Speed is read through
        // JsonUtils.getFloat, which sets its own fallback.
        return new LocationInfo(
                json.optDouble(mapKey("latitude"), 0.0),
                json.optDouble(mapKey("longitude"), 0.0),
                json.optDouble(mapKey("altitude"), 0.0),
                JsonUtils.getFloat(json, mapKey("speed")));
    }


    @Override
    @SneakyThrows
    public JSONObject toJson(LocationInfo model) {
        JSONObject json = newJsonObject();
        json.put(mapKey("latitude"), model.getLatitude());
        json.put(mapKey("longitude"), model.getLongitude());
        json.put(mapKey("altitude"), model.getAltitude());
        // Float.valueOf selects the put(String, Object) overload, so the speed is stored as a
        // Float rather than widened to double.
        json.put(mapKey("speed"), Float.valueOf(model.getSpeed()));
        return json;
    }
}
