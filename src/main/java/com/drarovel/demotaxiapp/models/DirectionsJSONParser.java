/*
 * Turns a directions JSON reply into drawable paths: parse walks routes, legs and steps, and
 * decodePoly expands each step's encoded polyline into latitude and longitude pairs. All steps of
 * all legs of one route are joined, in order, into a single point list, and each route gives one
 * list.
 */
package com.drarovel.demotaxiapp.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reads a directions reply: for each route, the points of all its steps' encoded polylines. */
public class DirectionsJSONParser {

    /** Each route as a list of points, each a map of "lat" and "lng" strings. */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // A missing routes, legs, steps or polyline key makes the JSON getters throw, while an
        // empty routes array returns an empty list.
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePoly(polyline)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** The encoded polyline format: zig-zag varints of 5-bit chunks, deltas of 1e-5 degrees. */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        // lat and lng are running totals across the whole string, since each encoded pair is a
        // delta from the point before.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                // Each chunk is a character minus 63; its low five bits join the value and the
                // 0x20 bit says another chunk follows. For example "`" then "@" give b 33 then 1,
                // so result is 1 | (1 << 5) = 33.
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Undoes the zig-zag sign: odd results are negative, so 33 becomes ~16 = -17,
                // while 2 becomes 1.
                value[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            // Dividing by 1e5 turns the integer totals into degrees; the string "AA" decodes to
            // one point at 0.00001, 0.00001.
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
