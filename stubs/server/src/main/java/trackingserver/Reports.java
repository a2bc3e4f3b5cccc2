// Stand-in tracking server (not the real product's server): vehicle status and the reports, all
// computed from the stored GPS points of the asked window.
package trackingserver;

import trackingserver.Store.Device;
import trackingserver.Store.Point;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class Reports {
    public static final int STOPPED = 21, IDLE = 22, RUNNING = 23, NOT_WORKING = 24, EXPIRED = 25;

    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double km(Point a, Point b) { return km(a.lat, a.lng, b.lat, b.lng); }

    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public static long secs(LocalDateTime a, LocalDateTime b) { return Duration.between(a, b).getSeconds(); }

    /** Path length in km over the points, skipping reports without a valid fix. */
    public static double distance(List<Point> pts) {
        double sum = 0;
        Point prev = null;
        for (Point p : pts) {
            if (p.gpsStatus == 0) continue;
            if (prev != null) sum += km(prev, p);
            prev = p;
        }
        return sum;
    }

    public static boolean expired(Store s, Device d) {
        LocalDateTime next = Store.parse(d.nextRechargeDate);
        return next != null && next.isBefore(s.now());
    }

    public static int pointStatus(Store s, Point p) {
        return p.ignition == 0 ? STOPPED : p.speed > s.setting("movingKmh") ? RUNNING : IDLE;
    }

    public static int status(Store s, Device d) {
        if (expired(s, d)) return EXPIRED;
        Point p = s.latest(d);
        if (p == null || p.time.isBefore(s.now().minusMinutes((long) (s.setting("notWorkingHours") * 60)))) return NOT_WORKING;
        return pointStatus(s, p);
    }

    /** When the current status began: the report before the latest run of that status (the change). */
    public static LocalDateTime statusSince(Store s, Device d, int status) {
        List<Point> pts = s.points(d, null, null);
        if (pts.isEmpty()) return null;
        if (status == EXPIRED) return Store.parse(d.nextRechargeDate);
        int i = pts.size() - 1;
        if (status == NOT_WORKING) return pts.get(i).time;
        while (i > 0 && pointStatus(s, pts.get(i - 1)) == status) i--;
        return pts.get(i > 0 ? i - 1 : i).time;
    }

    public static String span(long secs) {
        long d = secs / 86400, h = secs % 86400 / 3600, m = secs % 3600 / 60;
        if (d > 0) return d + (d == 1 ? " day " : " days ") + h + " hrs";
        if (h > 0) return h + " hrs " + m + " mins";
        return m + " mins";
    }

    public static String hms(long secs) {
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60);
    }

    public static double odometer(Store s, Device d) { return d.odoBase + distance(s.points(d, null, null)); }

    public static double todayKm(Store s, Device d) {
        return distance(s.points(d, s.now().toLocalDate().atStartOfDay(), null));
    }

    /** A period of the report: from start to end, at the given place. */
    public static class Period {
        public LocalDateTime start, end;
        public Point at, last;
        public List<Point> pts = new ArrayList<>();
    }

    /**
     * Runs of consecutive points that match (parked or idling), lasting at least the stop threshold.
     * A run starts at the report before it (the arrival) and ends at its last report, or at the
     * window's end (or now) when it is still going on there.
     */
    public static List<Period> halts(Store s, List<Point> pts, Predicate<Point> match, LocalDateTime end) {
        double min = s.setting("stopMinutes") * 60;
        List<Period> out = new ArrayList<>();
        for (int i = 0; i < pts.size(); ) {
            if (!match.test(pts.get(i))) { i++; continue; }
            int j = i;
            while (j + 1 < pts.size() && match.test(pts.get(j + 1))) j++;
            Period p = new Period();
            p.start = pts.get(i > 0 ? i - 1 : i).time;
            p.end = j + 1 < pts.size() ? pts.get(j).time : end;
            p.at = pts.get(i);
            if (secs(p.start, p.end) >= min) out.add(p);
            i = j + 1;
        }
        return out;
    }

    public static List<Period> stoppages(Store s, List<Point> pts, LocalDateTime end) {
        double kmh = s.setting("movingKmh");
        return halts(s, pts, p -> p.ignition == 0 && p.speed <= kmh, end);
    }

    public static List<Period> dormant(Store s, List<Point> pts, LocalDateTime end) {
        double kmh = s.setting("movingKmh");
        return halts(s, pts, p -> p.ignition == 1 && p.speed <= kmh, end);
    }

    /**
     * Trips: movement between stops. A trip starts at the last report before the first moving one
     * and ends at the last moving report before a halt of at least the stop threshold.
     */
    public static List<Period> trips(Store s, List<Point> pts, LocalDateTime end) {
        double kmh = s.setting("movingKmh"), min = s.setting("stopMinutes") * 60;
        List<Period> out = new ArrayList<>();
        int i = 0, n = pts.size();
        while (i < n) {
            if (!pts.get(i).moving(kmh)) { i++; continue; }
            int first = i > 0 ? i - 1 : i, last = i, j = i + 1;
            while (j < n) {
                if (pts.get(j).moving(kmh)) { last = j++; continue; }
                int k = j;
                while (k < n && !pts.get(k).moving(kmh)) k++;
                LocalDateTime resume = k < n ? pts.get(k - 1).time : end;
                if (secs(pts.get(last).time, resume) >= min) break;
                j = k;
            }
            Period t = new Period();
            t.pts = pts.subList(first, last + 1);
            t.at = pts.get(first);
            t.last = pts.get(last);
            t.start = t.at.time;
            t.end = t.last.time;
            out.add(t);
            i = last + 1;
        }
        return out;
    }

    /** Runs of at least minCount consecutive points above the limit. */
    public static List<Period> overspeeds(List<Point> pts, double limit, int minCount) {
        List<Period> out = new ArrayList<>();
        for (int i = 0; i < pts.size(); ) {
            if (pts.get(i).speed <= limit) { i++; continue; }
            int j = i;
            while (j + 1 < pts.size() && pts.get(j + 1).speed > limit) j++;
            if (j - i + 1 >= Math.max(1, minCount)) {
                Period p = new Period();
                p.pts = pts.subList(i, j + 1);
                p.start = pts.get(i).time;
                p.end = pts.get(j).time;
                p.at = pts.get(i);
                p.last = pts.get(j);
                out.add(p);
            }
            i = j + 1;
        }
        return out;
    }

    /** Distance in km per calendar day from the first to the last day of the window. */
    public static Map<LocalDate, Double> perDay(List<Point> pts, LocalDateTime from, LocalDateTime to) {
        Map<LocalDate, Double> out = new LinkedHashMap<>();
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) out.put(d, 0.0);
        Point prev = null;
        for (Point p : pts) {
            if (p.gpsStatus == 0) continue;
            if (prev != null) out.merge(p.time.toLocalDate(), km(prev, p), Double::sum);
            prev = p;
        }
        return out;
    }

    public static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
