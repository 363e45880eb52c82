/*
 * Converts a ReportChunk, a list of ReportPiece logs, between JSON and its model. fromJson walks
 * the array under the mapped logs key and parses each element with the ReportPiece adapter held by
 * ParserRegistry. Elements that fail are logged and skipped, so one bad entry does not lose the
 * rest of the chunk. toJson turns the list back into an array through JsonUtils.toJsonArray.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.logging.Logger;
import co.ab180.airbridge.internal.network.body.ReportChunk;
import co.ab180.airbridge.internal.network.body.ReportPiece;
import co.ab180.airbridge.internal.parser.AdapterWrapper;
import co.ab180.airbridge.internal.parser.ParserRegistry;
import co.ab180.airbridge.internal.util.JsonUtils;

import com.norsania.mi.ocr.fz0;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportChunkAdapter extends JsonAdapter<ReportChunk> {
    @Override
    public ReportChunk fromJson(JSONObject json) {
        String name = mapKey("logs");
        JSONArray jsonArray = json.optJSONArray(name);
        List<ReportPiece> list = null;
        // A missing or zero-length array leaves list null, which falls back to fz0.emptyList()
        // below.
        if (jsonArray == null || jsonArray.length() == 0) {
        } else {
            list = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    // getJSONObject throws for an element that is not an object. The catch below
                    // turns that into a logged skip of this index only.
                    JSONObject optJSONObject = jsonArray.getJSONObject(i);
                    if (Objects.nonNull(optJSONObject)) {
                        AdapterWrapper adapterWrapper = ParserRegistry.getAdapterWrapper(ParserRegistry.INSTANCE, ReportPiece.class);
                        Object obj = null;

                        if (adapterWrapper != null) {
                            JsonAdapter adapter = adapterWrapper.getAdapter();
                            if (adapter != null)
                                obj = adapter.fromJson(optJSONObject);
                        }

                        // A result of the wrong type is set to null, so it ends in the same
                        // IllegalAccessException as a missing adapter.
                        if (!(obj instanceof ReportPiece)) {
                            obj = null;
                        }

                        ReportPiece reportPiece = (ReportPiece) obj;
                        if (obj == null)
                            throw new IllegalAccessException();
                        list.add(reportPiece);

                    }
                } catch (Throwable th) {
                    // The message names the index and the mapped key; a bad third element, for
                    // example, is reported as index 2. The loop then continues with the next
                    // element.
                    Logger.error("Failed to parse JSONObject at index " + i + " in array '" + name + "'", new Object[0]);
                }
            }
        }

        if (list == null) {
            list = fz0.emptyList();
        }

        return new ReportChunk(list);
    }

    @Override
    @SneakyThrows
    public JSONObject toJson(ReportChunk model) {
        JSONObject json = newJsonObject();
        // Serialising each ReportPiece is left to JsonUtils.toJsonArray.
        json.put(mapKey("logs"), JsonUtils.toJsonArray(model.getLogs()));
        return json;
    }
}
