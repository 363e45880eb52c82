/*
 * Converts OneStoreReferrerDetails between JSON and its model. Its fields are a pid, a referrer
 * string, and click and install-begin timestamps in seconds.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.model.OneStoreReferrerDetails;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class OneStoreReferrerDetailsAdapter extends JsonAdapter<OneStoreReferrerDetails> {
    @Override
    public OneStoreReferrerDetails fromJson(JSONObject json) {
        // optString and optLong fill missing fields with defaults instead of throwing, so an empty
        // object still parses. In that case both timestamps become 0.
        return new OneStoreReferrerDetails(
                json.optString(mapKey("pid")),
                json.optString(mapKey("referrer")),
                json.optLong(mapKey("referrerClickTimestampSeconds")),
                json.optLong(mapKey("installBeginTimestampSeconds")));
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(OneStoreReferrerDetails model) {
        JSONObject json = newJsonObject();
        json.put(mapKey("pid"), model.getPid());
        json.put(mapKey("referrer"), model.getReferrer());
        // Timestamps are written back as longs, matching the optLong reads in fromJson.
        json.put(mapKey("referrerClickTimestampSeconds"), model.getReferrerClickTimestampSeconds());
        json.put(mapKey("installBeginTimestampSeconds"), model.getInstallBeginTimestampSeconds());
        return json;
    }
}
