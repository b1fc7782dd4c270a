/*
 * Turns one JSON shape-path object into a ShapeData made of a start point, a closed flag and a
 * list of cubic curves. parse reads a flag and three point lists, each scaled by
 * KeyframeParser.parsePoints, and then joins neighbouring vertices into curves. Tangents are
 * offsets from their vertex, so each control point is the vertex plus its tangent.
 */
package anim.shape;

import android.graphics.PointF;

import anim.json.JsonReader;
import anim.model.ShapeData;
import anim.util.MathUtils;
import app.browser.ComponentHolder;
import app.render.CubicCurveData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements ShapeContentParser {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();
    public static final ComponentHolder KEYS = ComponentHolder.ofStrings("c", "v", "i", "o");

    @Override
    public Object parse(JsonReader reader, float scale) {
        // Token 1 opens an array, token 2 closes it.
        int token = reader.peek();
        if (token == 1) {
            reader.beginArray();
        }
        boolean closed = false;
        reader.beginObject();
        List vertices = null;
        List inTangents = null;
        List outTangents = null;
        while (reader.hasNext()) {
            // The index is the key's position in KEYS: 0 is c, 1 is v, 2 is i and 3 is o. Any
            // other key is skipped together with its value.
            int index = reader.selectName(KEYS);
            if (index == 0) {
                closed = reader.nextBoolean();
            } else if (index == 1) {
                vertices = KeyframeParser.parsePoints(reader, scale);
            } else if (index == 2) {
                inTangents = KeyframeParser.parsePoints(reader, scale);
            } else if (index != 3) {
                reader.skipName();
                reader.skipValue();
            } else {
                outTangents = KeyframeParser.parsePoints(reader, scale);
            }
        }
        reader.endObject();
        if (reader.peek() == 2) {
            reader.endArray();
        }
        // All three point lists must be present, even if they are empty. If c is absent, the shape
        // stays open.
        if (vertices == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }
        // With no vertices, the result is an open shape at the origin with no curves, whatever c
        // said.
        if (vertices.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.emptyList());
        }
        int size = vertices.size();
        PointF initialPoint = (PointF) vertices.get(0);
        ArrayList curves = new ArrayList(size);
        // Curve i runs from vertex i-1 to vertex i. For example, vertices (0,0) and (10,0), out
        // tangent (2,0) and in tangent (-3,0) give control points (2,0) and (7,0) and end at
        // (10,0). Each tangent list needs at least as many entries as there are vertices.
        for (int i = 1; i < size; i++) {
            int previous = i - 1;
            curves.add(new CubicCurveData(MathUtils.addPoints((PointF) vertices.get(previous), (PointF) outTangents.get(previous)), MathUtils.addPoints((PointF) vertices.get(i), (PointF) inTangents.get(i)), (PointF) vertices.get(i)));
        }
        // A closed shape gets one more curve from the last vertex back to the first, using the
        // first vertex's in tangent.
        if (closed) {
            int last = size - 1;
            curves.add(new CubicCurveData(MathUtils.addPoints((PointF) vertices.get(last), (PointF) outTangents.get(last)), MathUtils.addPoints((PointF) vertices.get(0), (PointF) inTangents.get(0)), (PointF) vertices.get(0)));
        }
        return new ShapeData(initialPoint, closed, curves);
    }
}
