// Stand-in tracking server (not the real product's server): the in-memory store, loaded from the
// JSON data file and changed by the API's writes. Tests reach it through TrackingServer.store().
package trackingserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final String UNSET = "0001-01-01T00:00:00";

    /** One GPS report of a device. ignition = digital input 1, ac = digital input 2, door = input 3. */
    public static class Point {
        public LocalDateTime time;
        public double lat, lng;
        public float speed, heading;
        public int ignition, ac, door, power = 1, satCount = 10, gpsStatus = 1;
        public float mainVoltage = 12.4f, batteryVoltage = 4.1f;

        public Point() { }

        public Point(LocalDateTime time, double lat, double lng, float speed, int ignition) {
            this.time = time; this.lat = lat; this.lng = lng; this.speed = speed; this.ignition = ignition;
            this.mainVoltage = ignition == 1 ? 13.8f : 12.4f;
        }

        public boolean moving(double minKmh) { return ignition == 1 && speed > minKmh; }
    }

    public static class Device {
        public int id, ownerId, branchId, vehicleTypeId, overSpeedLimit, driverId;
        public String imei, vehicleNo, remarks, opName;
        public Boolean doorEnable, acEnable;
        public boolean starter, immobilized, parking;
        public double odoBase, lastRechargeAmount;
        public String installationDate, nextRechargeDate, lastRechargeDate;
        public JsonArray track;
        /** All points, ascending by time; those later than now are not yet "reported". */
        public final transient List<Point> points = new ArrayList<>();
    }

    public static class User {
        public int id, dealerId, role, parentId;
        public String loginId, password, firstName, lastName, mobileNo, emailId, address, imageProfile;
        public String tillValidity, creationTime, updationTime;
        public List<Integer> devices = new ArrayList<>();
    }

    /** A phone session (ai:phoneId) with its refresh token. */
    public static class Session {
        public int phoneId, userId, dealerId;
        public String uniquePhoneId, regId, phoneModel, appVersion, refreshToken;
        public boolean active = true;
        public LocalDateTime refreshExpires;
    }

    public static class Token {
        public String value;
        public int phoneId;
        public LocalDateTime expires;
    }

    public static class Image {
        public final String type;
        public final byte[] data;
        Image(String type, byte[] data) { this.type = type; this.data = data; }
    }

    public Clock clock = Clock.systemDefaultZone();
    public JsonObject settings, lookups;
    public JsonArray dealers, drivers, branches, plans, paymentMethods, geofences, places, fuelPrices;
    public JsonObject planDetail;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Device> devices = new LinkedHashMap<>();
    /** deviceId -> {"vehicleMaster":{..}, "vehicleRegistration":{..}, ...} */
    public final Map<Integer, JsonObject> documents = new HashMap<>();
    public final Map<Integer, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final Map<String, Image> images = new HashMap<>();
    public final List<JsonObject> payments = new ArrayList<>();
    private int nextId = 1000;

    public LocalDateTime now() { return LocalDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS); }

    public synchronized int newId() { return nextId++; }

    public static String ts(LocalDateTime t) { return t == null ? UNSET : TS.format(t); }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss" or "yyyy-MM-dd"; null when it is none of them. */
    public static LocalDateTime parse(String s) {
        if (s == null) return null;
        s = s.trim().replace(' ', 'T');
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            if (s.length() == 16) s = s + ":00";
            return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s, TS);
        } catch (Exception e) {
            return null;
        }
    }

    public double setting(String name) { return settings.get(name).getAsDouble(); }

    public static Store load(InputStream in) throws Exception {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Store s = new Store();
        s.init(root);
        return s;
    }

    public static Store load(Path file) throws Exception {
        try (InputStream in = Files.newInputStream(file)) { return load(in); }
    }

    private void init(JsonObject root) {
        LocalDateTime now = now();
        resolveDates(root, now.toLocalDate());
        Gson gson = new Gson();
        settings = root.getAsJsonObject("settings");
        lookups = root.getAsJsonObject("lookups");
        dealers = root.getAsJsonArray("dealers");
        drivers = root.getAsJsonArray("drivers");
        branches = root.getAsJsonArray("branches");
        plans = root.getAsJsonArray("rechargePlans");
        paymentMethods = root.getAsJsonArray("paymentMethods");
        planDetail = root.getAsJsonObject("planDetail");
        geofences = root.getAsJsonArray("geofences");
        places = root.getAsJsonArray("places");
        fuelPrices = root.getAsJsonArray("fuelPrices");
        List<User> us = gson.fromJson(root.get("users"), new TypeToken<List<User>>() { }.getType());
        for (User u : us) users.put(u.id, u);
        List<Device> ds = gson.fromJson(root.get("devices"), new TypeToken<List<Device>>() { }.getType());
        for (Device d : ds) {
            devices.put(d.id, d);
            expandTrack(d, now);
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("documents").entrySet()) {
            documents.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        }
    }

    /** Replaces every string "today+N" / "today-N" in the data with that day's date-time. */
    private static void resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("today")) {
                    String n = v.getAsString().substring(5);
                    en.setValue(new JsonPrimitive(ts(today.plusDays(n.isEmpty() ? 0 : Integer.parseInt(n.replace("+", ""))).atStartOfDay())));
                } else {
                    resolveDates(v, today);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) resolveDates(v, today);
        }
    }

    public JsonObject place(String name) {
        for (JsonElement p : places) if (p.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) return p.getAsJsonObject();
        throw new IllegalArgumentException("unknown place " + name);
    }

    /**
     * Expands a device's compact track into points. Legs: ["P", min] parked (ignition off, a report
     * every 10 min), ["I", min] idling (ignition on, every 2 min), ["D", place, kmh] drive straight to
     * a named place (a report a minute), ["NOW", min]: the time line is shifted so that this spot lies
     * min minutes from the load time. The first element is the start place.
     */
    private void expandTrack(Device d, LocalDateTime now) {
        if (d.track == null || d.track.size() == 0) return;
        JsonObject start = place(d.track.get(0).getAsString());
        double lat = start.get("lat").getAsDouble(), lng = start.get("lng").getAsDouble();
        List<Point> pts = new ArrayList<>();
        List<Double> at = new ArrayList<>();
        double t = 0, nowAt = 0, nowOffset = 0;
        int n = 0;
        for (int i = 1; i < d.track.size(); i++) {
            JsonArray leg = d.track.get(i).getAsJsonArray();
            String kind = leg.get(0).getAsString();
            if (kind.equals("NOW")) {
                nowAt = t;
                nowOffset = leg.size() > 1 ? leg.get(1).getAsDouble() * 60 : 0;
                continue;
            }
            if (kind.equals("D")) {
                JsonObject to = place(leg.get(1).getAsString());
                double kmh = leg.get(2).getAsDouble();
                double toLat = to.get("lat").getAsDouble(), toLng = to.get("lng").getAsDouble();
                double km = Reports.km(lat, lng, toLat, toLng);
                double secs = km / kmh * 3600;
                int steps = Math.max(1, (int) Math.ceil(secs / 60));
                float heading = (float) Reports.bearing(lat, lng, toLat, toLng);
                for (int k = 1; k <= steps; k++) {
                    double f = (double) k / steps;
                    double r = Math.abs(Math.sin((++n) * 12.9898 + d.id * 78.233) * 43758.5453) % 1;
                    at.add(t + secs * f);
                    Point p = point(Reports.round(lat + (toLat - lat) * f, 6), Reports.round(lng + (toLng - lng) * f, 6), (float) (kmh * (0.9 + 0.2 * r)), 1, d);
                    p.heading = heading;
                    pts.add(p);
                }
                t += secs;
                lat = toLat;
                lng = toLng;
            } else {
                boolean idle = kind.equals("I");
                double secs = leg.get(1).getAsDouble() * 60, step = idle ? 120 : 600;
                int steps = Math.max(1, (int) Math.ceil(secs / step));
                for (int k = 1; k <= steps; k++) {
                    at.add(t + secs * k / steps);
                    pts.add(point(lat, lng, 0, idle ? 1 : 0, d));
                }
                t += secs;
            }
        }
        LocalDateTime base = now.plusSeconds((long) (nowOffset - nowAt));
        for (int i = 0; i < pts.size(); i++) {
            pts.get(i).time = base.plusSeconds(Math.round(at.get(i)));
            d.points.add(pts.get(i));
        }
    }

    private static Point point(double lat, double lng, float speed, int ign, Device d) {
        Point p = new Point(null, lat, lng, speed, ign);
        p.ac = ign == 1 && Boolean.TRUE.equals(d.acEnable) ? 1 : 0;
        return p;
    }

    /** Adds a point in time order (for tests and for a device feed). */
    public synchronized void addPoint(int deviceId, Point p) {
        List<Point> list = devices.get(deviceId).points;
        int i = list.size();
        while (i > 0 && list.get(i - 1).time.isAfter(p.time)) i--;
        list.add(i, p);
    }

    /** The points reported by now within [from, to] (either may be null), ascending. */
    public List<Point> points(Device d, LocalDateTime from, LocalDateTime to) {
        LocalDateTime now = now();
        List<Point> out = new ArrayList<>();
        for (Point p : d.points) {
            if (p.time.isAfter(now) || (to != null && p.time.isAfter(to))) break;
            if (from == null || !p.time.isBefore(from)) out.add(p);
        }
        return out;
    }

    public Point latest(Device d) {
        List<Point> all = points(d, null, null);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public JsonObject dealer(int id) {
        for (JsonElement e : dealers) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    public User userByLogin(String loginId) {
        for (User u : users.values()) if (u.loginId.equalsIgnoreCase(loginId)) return u;
        return null;
    }

    /** The owner whose devices, drivers and sub-users a user works with. */
    public User owner(User u) { return u.role == 3 ? u : users.get(u.parentId); }

    /** Devices a user sees: an owner its own devices, a sub-user those allocated to it. */
    public List<Device> visibleDevices(User u) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.values()) {
            if (u.role == 3 ? d.ownerId == u.id : d.ownerId == u.parentId && u.devices.contains(d.id)) out.add(d);
        }
        return out;
    }

    public static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    public JsonArray lookup(String name) { return lookups.getAsJsonArray(name); }
}
