// Stand-in tracking server (not the real product's server): the outside geo services the app calls,
// answered from the data file's named places and fuel prices: reverse geocode, the fuel-price API
// (GET /state?state=..) and Google-style place autocomplete, place details and directions.
package trackingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static trackingserver.Api.m;

public class Geo {
    static double lat(JsonObject p) { return p.get("lat").getAsDouble(); }

    static double lng(JsonObject p) { return p.get("lng").getAsDouble(); }

    static JsonObject nearest(Store s, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : s.places) {
            JsonObject p = e.getAsJsonObject();
            double km = Reports.km(lat, lng, lat(p), lng(p));
            if (km < bestKm) {
                bestKm = km;
                best = p;
            }
        }
        return best;
    }

    /** An address for a position: the nearest named place, with the distance when not at it. */
    static String address(Store s, double lat, double lng) {
        JsonObject p = nearest(s, lat, lng);
        double km = p == null ? Double.MAX_VALUE : Reports.km(lat, lng, lat(p), lng(p));
        if (km > s.setting("geocodeMaxKm")) return String.format(Locale.US, "%.5f, %.5f", lat, lng);
        String addr = p.get("address").getAsString();
        return km < 0.2 ? addr : String.format(Locale.US, "%.1f km from %s", km, addr);
    }

    static Object geocode(Store s, String lat, String lng) {
        try {
            return m("add", address(s, Double.parseDouble(lat), Double.parseDouble(lng)));
        } catch (NumberFormatException e) {
            throw new Api.ApiError(400, "Invalid coordinates");
        }
    }

    /** GET /state?state=name: petrol and diesel prices of the state's districts. */
    static Object fuel(Store s, Req r) {
        String state = r.query.get("state");
        for (JsonElement e : s.fuelPrices) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("state").getAsString().equalsIgnoreCase(state == null ? "" : state.trim())) {
                return m("location", o.get("state").getAsString(), "districts", o.get("districts"));
            }
        }
        throw new Api.ApiError(404, "No fuel prices for state " + state);
    }

    /** /maps/api/place/autocomplete|details/json and /maps/api/directions/json. */
    static Object maps(Store s, Req r) {
        String p = String.join("/", r.segs);
        if (p.equals("maps/api/place/autocomplete/json")) return autocomplete(s, r.query.getOrDefault("input", ""));
        if (p.equals("maps/api/place/details/json")) {
            JsonObject place = byId(s, r.query.get("place_id"));
            if (place == null) return m("status", "NOT_FOUND");
            return m("result", details(place), "status", "OK");
        }
        if (p.equals("maps/api/directions/json")) return directions(s, r.query.get("origin"), r.query.get("destination"));
        throw new Api.ApiError(404, "No such endpoint: " + r.path);
    }

    static String placeId(JsonObject p) { return "place-" + p.get("id").getAsInt(); }

    static JsonObject byId(Store s, String id) {
        for (JsonElement e : s.places) if (placeId(e.getAsJsonObject()).equals(id)) return e.getAsJsonObject();
        return null;
    }

    static Object autocomplete(Store s, String input) {
        List<Object> out = new ArrayList<>();
        String[] words = input.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonElement e : s.places) {
            JsonObject p = e.getAsJsonObject();
            String name = p.get("name").getAsString(), addr = p.get("address").getAsString();
            String text = (name + " " + addr).toLowerCase(Locale.ROOT);
            boolean all = !input.trim().isEmpty();
            for (String w : words) all &= text.contains(w);
            if (!all) continue;
            String secondary = addr.startsWith(name + ", ") ? addr.substring(name.length() + 2) : addr;
            out.add(m("description", name + ", " + secondary, "place_id", placeId(p),
                    "structured_formatting", m("main_text", name, "secondary_text", secondary), "types", Collections.singletonList("point_of_interest")));
        }
        // A missing or blank input gives ZERO_RESULTS here, whereas Google answers a missing input
        // with INVALID_REQUEST. Predictions also lack Google's matched_substrings and terms
        // fields.
        return m("predictions", out, "status", out.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    static Map<String, Object> details(JsonObject p) {
        return m("place_id", placeId(p), "name", p.get("name").getAsString(), "formatted_address", p.get("address").getAsString(),
                "geometry", m("location", m("lat", lat(p), "lng", lng(p))));
    }

    /** "lat,lng" or "place_id:ID" to {lat, lng}; null when neither. */
    static double[] position(Store s, String v) {
        if (v == null) return null;
        if (v.startsWith("place_id:")) {
            JsonObject p = byId(s, v.substring(9));
            return p == null ? null : new double[]{lat(p), lng(p)};
        }
        String[] ll = v.split(",");
        try {
            return ll.length == 2 ? new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A route from origin to destination: straight, or through the named place that adds the
     * least distance when that detour is small (a road network is not held here).
     */
    static Object directions(Store s, String origin, String destination) {
        double[] a = position(s, origin), b = position(s, destination);
        // Only "lat,lng" or "place_id:ID" origins and destinations are resolved here. Google's
        // Directions API also geocodes free-text addresses, but here any other text becomes null
        // and so gives INVALID_REQUEST.
        if (a == null || b == null) return m("routes", Collections.emptyList(), "status", "INVALID_REQUEST");
        // Distances are great-circle, with at most one named place as a waypoint, and the duration
        // is that distance at the fixed routeKmh speed. Google instead routes over roads.
        double direct = Reports.km(a[0], a[1], b[0], b[1]);
        JsonObject via = null;
        double best = direct * s.setting("routeDetour");
        for (JsonElement e : s.places) {
            JsonObject p = e.getAsJsonObject();
            double d1 = Reports.km(a[0], a[1], lat(p), lng(p)), d2 = Reports.km(lat(p), lng(p), b[0], b[1]);
            if (d1 > 0.3 && d2 > 0.3 && d1 + d2 < best) {
                best = d1 + d2;
                via = p;
            }
        }
        List<double[]> path = new ArrayList<>();
        path.add(a);
        if (via != null) path.add(new double[]{lat(via), lng(via)});
        path.add(b);
        double km = via == null ? direct : best;
        long secs = Math.round(km / s.setting("routeKmh") * 3600);
        // The leg's steps list is always empty, unlike Google, which gives turn-by-turn steps for
        // each leg.
        Map<String, Object> leg = m("distance", m("text", String.format(Locale.US, "%.1f km", km), "value", Math.round(km * 1000)),
                "duration", m("text", Reports.span(secs), "value", secs),
                "start_address", address(s, a[0], a[1]), "end_address", address(s, b[0], b[1]),
                "start_location", m("lat", a[0], "lng", a[1]), "end_location", m("lat", b[0], "lng", b[1]), "steps", new JsonArray());
        // These bounds span only origin and destination, so a via place beyond them lies outside.
        // Google's bounds enclose the whole overview polyline.
        Map<String, Object> route = m("summary", via == null ? "Direct" : "via " + via.get("name").getAsString(),
                "legs", Collections.singletonList(leg), "overview_polyline", m("points", encode(path)),
                "bounds", m("northeast", m("lat", Math.max(a[0], b[0]), "lng", Math.max(a[1], b[1])),
                        "southwest", m("lat", Math.min(a[0], b[0]), "lng", Math.min(a[1], b[1]))));
        return m("routes", Collections.singletonList(route), "status", "OK");
    }

    /** Google's encoded polyline format. */
    static String encode(List<double[]> path) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] ll : path) {
            long lat = Math.round(ll[0] * 1e5), lng = Math.round(ll[1] * 1e5);
            value(sb, lat - pLat);
            value(sb, lng - pLng);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void value(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
