/*
 * Converts NetworkInfo between JSON and its model. Its fields are carrier, mobile country and
 * network codes, and cellular, wifi and bluetooth flags.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.model.NetworkInfo;
import co.ab180.airbridge.internal.util.JsonUtils;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class NetworkInfoAdapter extends JsonAdapter<NetworkInfo> {
    @Override
    public NetworkInfo fromJson(JSONObject json) {
        // cellular and wifi use optBoolean, which gives false when absent. bluetooth is read
        // through JsonUtils.getBooleanOrNull instead, so its absent case follows that helper
        // rather than defaulting to false.
        return new NetworkInfo(
                json.optString(mapKey("carrier")),
                json.optString(mapKey("mobileCountryCode")),
                json.optString(mapKey("mobileNetworkCode")),
                json.optBoolean(mapKey("cellular")),
                json.optBoolean(mapKey("wifi")),
                JsonUtils.getBooleanOrNull(json, mapKey("bluetooth")));
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(NetworkInfo model) {
        JSONObject json = newJsonObject();
        json.put(mapKey("carrier"), model.getCarrier());
        json.put(mapKey("mobileCountryCode"), model.getMobileCountryCode());
        json.put(mapKey("mobileNetworkCode"), model.getMobileNetworkCode());
        json.put(mapKey("cellular"), model.getCellular());
        json.put(mapKey("wifi"), model.getWifi());
        // Whatever getBluetooth returns, null included, is handed straight to put.
        json.put(mapKey("bluetooth"), model.getBluetooth());
        return json;
    }
}
