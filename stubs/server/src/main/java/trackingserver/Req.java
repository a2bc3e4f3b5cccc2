// Stand-in tracking server (not the real product's server): one request, its path segments and its
// fields (JSON body, multipart form or query), read with case-insensitive names.
package trackingserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Req {
    /** An uploaded file part. */
    public static class FilePart {
        public String name, fileName, type;
        public byte[] data;
    }

    public final String method, path, host, auth;
    /** Lower-case path segments (for /api/... paths, those after "api"). */
    public final String[] segs;
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> fields = new HashMap<>();
    public final List<FilePart> files = new ArrayList<>();
    public final List<String> args = new ArrayList<>();
    public boolean jsonBody;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null || h.isEmpty() ? "localhost:" + ex.getLocalAddress().getPort() : h;
        auth = ex.getRequestHeaders().getFirst("Authorization");
        String p = path.replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
        if (p.startsWith("api/")) p = p.substring(4);
        segs = p.isEmpty() ? new String[0] : p.split("/+");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)).toLowerCase(Locale.ROOT), dec(kv.substring(i + 1)));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(body, type);
        } else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    jsonBody = true;
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        JsonElement v = en.getValue();
                        fields.put(en.getKey().toLowerCase(Locale.ROOT), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: handlers see no fields and answer with a validation error
            }
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    private void multipart(byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String b = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                FilePart f = new FilePart();
                f.name = name;
                f.fileName = fileName;
                f.data = data;
                String ct = null;
                for (String line : head.split("\r\n")) if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) ct = line.substring(13).trim();
                f.type = ct == null ? "application/octet-stream" : ct;
                files.add(f);
            } else if (name != null) {
                fields.put(name.toLowerCase(Locale.ROOT), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** True when method and path match; "*" segments are collected into args. */
    public boolean is(String m, String pattern) {
        if (!method.equals(m)) return false;
        String[] p = pattern.split("/");
        if (p.length != segs.length) return false;
        List<String> a = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) a.add(segs[i]);
            else if (!p[i].equals(segs[i])) return false;
        }
        args.clear();
        args.addAll(a);
        return true;
    }

    public int arg(int i) {
        try {
            return Integer.parseInt(args.get(i));
        } catch (NumberFormatException e) {
            throw new Api.ApiError(404, "Invalid id " + args.get(i));
        }
    }

    /** The first field present under any of the names; "null" (a multipart null) counts as absent. */
    public String str(String... names) {
        for (String n : names) {
            String v = fields.get(n.toLowerCase(Locale.ROOT));
            if (v != null && !v.equals("null")) return v.trim();
        }
        return null;
    }

    public double num(double dflt, String... names) {
        String v = str(names);
        if (v == null || v.isEmpty()) return dflt;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Api.ApiError(417, "Invalid data", java.util.Collections.singletonList(names[0] + " must be a number"));
        }
    }

    public int integer(int dflt, String... names) { return (int) num(dflt, names); }
}
