/*
 * Reads one shape from a JSON reader into ShapeData. Names are matched by index through
 * SHAPE_NAMES: 0 is the closed flag, 1 the vertices, 2 the in tangents and 3 the out tangents, and
 * any other name is skipped. The three point lists are read with the given scale argument passed
 * to JsonParsers.readPoints. The lists are then turned into a start point and a list of cubic
 * curves, with one extra curve back to the start when the shape is closed.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements JsonTypeAdapter<ShapeData> {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();
    private static final JsonReader.ReaderOptions SHAPE_NAMES = ((JsonReader.ReaderOptions) null).of("", "", "", "");

    private ShapeDataParser() {
    }

    @Override
    public ShapeData parse(JsonReader jsonReader, float f) throws JsonParseException, EOFException {
        // A shape may arrive wrapped in an array; the brackets are consumed only if they are
        // there.
        if (jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            jsonReader.beginArray();
        }
        jsonReader.beginObject();
        List<PointF> listF = null;
        List<PointF> listF2 = null;
        List<PointF> listF3 = null;
        boolean z = false;
        while (jsonReader.hasNext()) {
            int iSelectName = jsonReader.selectName(SHAPE_NAMES);
            if (iSelectName == 0) {
                z = jsonReader.nextBoolean();
            } else if (iSelectName == 1) {
                listF = JsonParsers.readPoints(jsonReader, f);
            } else if (iSelectName == 2) {
                listF2 = JsonParsers.readPoints(jsonReader, f);
            } else if (iSelectName != 3) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else {
                listF3 = JsonParsers.readPoints(jsonReader, f);
            }
        }
        jsonReader.endObject();
        if (jsonReader.peek() == JsonReader.Token.END_ARRAY) {
            jsonReader.endArray();
        }
        // All three lists must be present, even if empty, and the check runs only after the whole
        // object has been read.
        if (listF == null || listF2 == null || listF3 == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }
        // An empty vertex list gives an open shape at the origin with no curves, whatever the
        // closed flag says.
        if (listF.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.EMPTY_LIST);
        }
        // The lists are indexed in parallel, so both tangent lists need at least as many entries
        // as there are vertices.
        int size = listF.size();
        PointF pointF = listF.get(0);
        ArrayList arrayList = new ArrayList(size);
        // Each curve runs from the previous vertex (plus its out tangent) to the current vertex (plus its in tangent).
        for (int i = 1; i < size; i++) {
            PointF pointF2 = listF.get(i);
            int i2 = i - 1;
            PointF pointF3 = listF.get(i2);
            PointF pointF4 = listF3.get(i2);
            PointF pointF5 = listF2.get(i);
            // For example, vertices (0,0) and (10,0), with out tangent (2,0) on the first and in
            // tangent (-2,0) on the second, give control points (2,0) and (8,0) ending at (10,0).
            PointF pointFAddPoints = PointMath.addPoints(pointF3, pointF4);
            PointF pointFAddPoints2 = PointMath.addPoints(pointF2, pointF5);
            arrayList.add(new CubicCurveData(pointFAddPoints, pointFAddPoints2, pointF2));
        }
        // The closing curve runs from the last vertex plus its out tangent to the first vertex
        // plus its in tangent. n vertices therefore give n-1 curves when open and n when closed.
        if (z) {
            PointF pointF7 = listF.get(0);
            int i3 = size - 1;
            PointF pointF8 = listF.get(i3);
            PointF pointF9 = listF3.get(i3);
            PointF pointF10 = listF2.get(0);
            PointF pointFAddPoints3 = PointMath.addPoints(pointF8, pointF9);
            PointF pointFAddPoints4 = PointMath.addPoints(pointF7, pointF10);
            arrayList.add(new CubicCurveData(pointFAddPoints3, pointFAddPoints4, pointF7));
        }
        // The shape's start point is the first vertex.
        return new ShapeData(pointF, z, arrayList);
    }
}
