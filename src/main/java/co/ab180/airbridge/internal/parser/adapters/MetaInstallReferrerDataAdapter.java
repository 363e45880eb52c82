/*
 * Converts MetaInstallReferrerData, made of a referrer, a timestamp in seconds, an isCT flag and
 * an error text, between JSON and its model.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.model.MetaInstallReferrerData;
import co.ab180.airbridge.internal.util.JsonUtils;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class MetaInstallReferrerDataAdapter extends JsonAdapter<MetaInstallReferrerData> {
    @Override
    public MetaInstallReferrerData fromJson(JSONObject json) {
        // All four fields are read through JsonUtils getters rather than opt* calls. How absent or
        // mistyped keys are handled is therefore decided by those helpers.
        return new MetaInstallReferrerData(
                JsonUtils.getString(json, mapKey("referrer")),
                JsonUtils.getLong(json, mapKey("actualTimestampSeconds")),
                JsonUtils.getBoolean(json, mapKey("isCT")),
                JsonUtils.getString(json, mapKey("error")));
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(MetaInstallReferrerData model) {
        JSONObject json = newJsonObject();
        json.put(mapKey("referrer"), model.getReferrer());
        // The timestamp is written back unchanged, in the same seconds unit that fromJson reads.
        json.put(mapKey("actualTimestampSeconds"), model.getActualTimestampSeconds());
        json.put(mapKey("isCT"), model.isCT());
        json.put(mapKey("error"), model.getError());
        return json;
    }
}
