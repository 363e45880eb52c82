/*
 * Converts an InstallReferrerData between JSON and its model by handling three optional nested
 * objects for the Google, Huawei and Galaxy store referrer details. fromJson reads each nested
 * object under its mapped key and hands it to the adapter that ParserRegistry holds for that
 * detail type. toJson goes the other way through ParserRegistry.toJson. A detail absent from the
 * JSON stays null in the model, and a null detail in the model is passed to put as null under its
 * key.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.network.model.GalaxyStoreReferrerDetails;
import co.ab180.airbridge.internal.network.model.GoogleReferrerDetails;
import co.ab180.airbridge.internal.network.model.HuaweiStoreReferrerDetails;
import co.ab180.airbridge.internal.network.model.InstallReferrerData;
import co.ab180.airbridge.internal.parser.AdapterWrapper;
import co.ab180.airbridge.internal.parser.ParserRegistry;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallReferrerDataAdapter extends JsonAdapter<InstallReferrerData> {
    @Override
    public InstallReferrerData fromJson(JSONObject json) throws IllegalAccessException, JSONException {
        String mappedName = mapKey("googleReferrerDetails");
        GoogleReferrerDetails googleReferrerDetails = null;
        // optJSONObject returns null when the key is missing or its value is not an object, so the
        // Google details are left null instead of failing.
        JSONObject jsonName = json.optJSONObject(mappedName);
        JSONObject jsonObject = jsonName;
        if (jsonObject != null) {
            // If the registry has no wrapper for this type, or the wrapper has no adapter, parsed
            // stays null and the check below throws.
            AdapterWrapper adapterWrapper = ParserRegistry.getAdapterWrapper(ParserRegistry.INSTANCE, GoogleReferrerDetails.class);
            JsonAdapter<?> adapter = null;
            if (adapterWrapper != null) {
                adapter = adapterWrapper.getAdapter();
            }
            Object parsed = null;
            if (adapter != null) {
                parsed = adapter.fromJson(jsonObject);
            }
            // Any result that is not a GoogleReferrerDetails is replaced by the still-null local.
            // A missing adapter and a wrong result type therefore both end in
            // IllegalAccessException, which aborts the whole parse.
            parsed = parsed instanceof GoogleReferrerDetails ? parsed : googleReferrerDetails;
            if (parsed == null) {
                throw new IllegalAccessException();
            }
            googleReferrerDetails = (GoogleReferrerDetails) parsed;
        }
        // The Huawei details follow the same steps as the Google block, under their own mapped
        // key.
        String mappedName2 = mapKey("huaweiStoreReferrerDetails");
        HuaweiStoreReferrerDetails huaweiStoreReferrerDetails = null;
        jsonName = json.optJSONObject(mappedName2);
        JSONObject jsonObject2 = jsonName;
        if (jsonObject2 != null) {
            AdapterWrapper adapterWrapper = ParserRegistry.getAdapterWrapper(ParserRegistry.INSTANCE, HuaweiStoreReferrerDetails.class);
            JsonAdapter<?> adapter = null;
            if (adapterWrapper != null) {
                adapter = adapterWrapper.getAdapter();
            }
            Object parsed = null;
            if (adapter != null) {
                parsed = adapter.fromJson(jsonObject2);
            }
            parsed = parsed instanceof HuaweiStoreReferrerDetails ? parsed : huaweiStoreReferrerDetails;
            if (parsed == null) {
                throw new IllegalAccessException();
            }
            huaweiStoreReferrerDetails = (HuaweiStoreReferrerDetails) parsed;
        }
        // The Galaxy store details follow the same steps again.
        String mappedName3 = mapKey("galaxyStoreReferrerDetails");
        GalaxyStoreReferrerDetails galaxyStoreReferrerDetails = null;
        jsonName = json.optJSONObject(mappedName3);
        JSONObject jsonObject3 = jsonName;
        if (jsonObject3 != null) {
            AdapterWrapper adapterWrapper = ParserRegistry.getAdapterWrapper(ParserRegistry.INSTANCE, GalaxyStoreReferrerDetails.class);
            JsonAdapter<?> adapter = null;
            if (adapterWrapper != null) {
                adapter = adapterWrapper.getAdapter();
            }
            Object parsed = null;
            if (adapter != null) {
                parsed = adapter.fromJson(jsonObject3);
            }
            parsed = parsed instanceof GalaxyStoreReferrerDetails ? parsed : galaxyStoreReferrerDetails;
            if (parsed == null) {
                throw new IllegalAccessException();
            }
            galaxyStoreReferrerDetails = (GalaxyStoreReferrerDetails) parsed;
        }
        // Any combination of the three may be null. For example, JSON that holds only the Google
        // key yields InstallReferrerData(google, null, null).
        return new InstallReferrerData(googleReferrerDetails, huaweiStoreReferrerDetails, galaxyStoreReferrerDetails);
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(InstallReferrerData model) {
        JSONObject json = newJsonObject();
        String name = mapKey("googleReferrerDetails");
        GoogleReferrerDetails googleReferrerDetails = model.getGoogleReferrerDetails();
        ParserRegistry parserRegistry = ParserRegistry.INSTANCE;
        JSONObject jSONObject = null;
        // A null detail skips ParserRegistry.toJson and is put as null, so the key is always
        // written.
        JSONObject jsonObject = googleReferrerDetails != null ? parserRegistry.toJson(googleReferrerDetails) : null;
        json.put(name, jsonObject);
        String name2 = mapKey("huaweiStoreReferrerDetails");
        HuaweiStoreReferrerDetails huaweiStoreReferrerDetails = model.getHuaweiStoreReferrerDetails();
        JSONObject jsonObject2 = huaweiStoreReferrerDetails != null ? parserRegistry.toJson(huaweiStoreReferrerDetails) : null;
        json.put(name2, jsonObject2);
        String name3 = mapKey("galaxyStoreReferrerDetails");
        GalaxyStoreReferrerDetails galaxyStoreReferrerDetails = model.getGalaxyStoreReferrerDetails();
        if (galaxyStoreReferrerDetails != null) {
            jSONObject = parserRegistry.toJson(galaxyStoreReferrerDetails);
        }
        json.put(name3, jSONObject);
        return json;
    }
}
