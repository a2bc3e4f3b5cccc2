// Stand-in tracking server (not the real product's server): the app's REST paths under /api/,
// answered from and written to the in-memory Store.
package trackingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import trackingserver.Reports.Period;
import trackingserver.Store.Device;
import trackingserver.Store.Point;
import trackingserver.Store.Session;
import trackingserver.Store.Token;
import trackingserver.Store.User;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes each /api/ request by method and path to a handler that reads and changes the shared
 * Store, and returns a map for the caller to serialise as JSON. handle() serves the routes that
 * need no login first, then calls authenticate(), which sets the per-request fields u (caller) and
 * ss (caller's session) that later handlers rely on. Successful answers are wrapped by env() in a
 * Version/StatusCode/Message/Result envelope. Failures are thrown as ApiError and shaped by
 * error(). Because u and ss are instance fields, one Api instance can serve only one request at a
 * time.
 */
public class Api {
    /** A non-2xx answer; written in the client's ErrorResponse shape. */
    public static class ApiError extends RuntimeException {
        /**
         * Goes into StatusCode of the error envelope; 417 is the validation status, for which
         * error() shows the whole list as the message.
         */
        final int status;
        /**
         * The messages sent as messageList; never null when built through the one-message
         * constructor.
         */
        final List<String> list;

        /**
         * One message: the list holds just that message, so messageList and Message agree.
         */
        public ApiError(int status, String message) { this(status, message, Collections.singletonList(message)); }

        public ApiError(int status, String message, List<String> list) {
            super(message);
            this.status = status;
            this.list = list;
        }
    }

    /**
     * Claim key under which issue() returns the user's role number next to the tokens.
     */
    static final String ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";
    /**
     * Two-digit day, two-digit month and four-digit year, dash-separated; used in the billing and
     * payment messages.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** The six vehicle documents: empty record of each (all keys present), as the client reads them. */
    static final Map<String, String> DOCS = new LinkedHashMap<>();

    static {
        // Templates use unquoted keys and single quotes, which JsonParser.parseString accepts. A
        // value of '#' marks a date field: record() shows it as Store.UNSET and saveDocument()
        // parses it as a date. 0 versus 0.0 marks a number, and '' marks text. LinkedHashMap order
        // fixes the order documents() lists the six kinds.
        DOCS.put("vehicleMaster", "{id:0,vehMafId:0,vehMafName:'',vehModelId:0,vehModelName:'',vehicleColor:'',vehicleChassisNo:'',"
                + "vehicleEngineNo:'',vehicleMakeYear:'',fuelTypeId:0,fuelTypeName:'',imageVehicle:''}");
        // registrationNo is in NUMBERS, so every save of this kind must send it.
        DOCS.put("vehicleRegistration", "{id:0,stateId:0,rtoId:0,rtoName:'',registrationNo:'',registrationDate:'#',"
                + "registrationValidUpTo:'#',imageVehicleCertificate:''}");
        DOCS.put("vehicleInsurance", "{id:0,insuranceId:0,insuranceCompanyName:'',insuredIdV:0.0,insuranceOn:'#',"
                + "insuranceValidTill:'#',imageInsurancePolicy:''}");
        DOCS.put("vehiclePollution", "{id:0,stateId:0,stateName:'',issueDate:'#',validDate:'#',imagePollution:''}");
        DOCS.put("vehiclePermit", "{id:0,permitNo:'',issueDate:'#',validDate:'#',imagePermit:''}");
        DOCS.put("vehicleFitness", "{id:0,certificateNo:'',issueDate:'#',validDate:'#',imageFitness:''}");
    }

    /** The number each of these documents is known by: a save without it is refused. */
    static final List<String> NUMBERS = Arrays.asList("registrationNo", "permitNo", "certificateNo");

    /** Names shown for an id: {id key, lookup, name key in the lookup, key filled in the record}. */
    static final String[][] NAMES = {
            {"fuelTypeId", "fuelTypes", "fuelTypeName", "fuelTypeName"}, {"rtoId", "rtos", "rtoName", "rtoName"},
            {"rtoId", "rtos", "stateId", "stateId"}, {"insuranceId", "insuranceCompanies", "companyName", "insuranceCompanyName"},
            {"stateId", "states", "stateName", "stateName"}, {"vehMafId", "manufacturers", "mafName", "vehMafName"},
            {"vehModelId", "models", "vehModelName", "vehModelName"}};

    /**
     * The shared in-memory data; handlers change its objects in place, so a change is seen by
     * every later request.
     */
    private final Store s;
    /**
     * Source of the access and refresh token bytes in randomToken().
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Caller set by authenticate(); null while a route above authenticate() in handle() runs.
     */
    private User u;
    /**
     * Caller's phone session, set alongside u; supplies the dealer for dashboard and support.
     */
    private Session ss;

    Api(Store store) { this.s = store; }

    /**
     * Pairs alternate key, value: m("a", 1, "b", 2) gives {a=1, b=2} in that order. A non-String
     * key throws ClassCastException. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    /**
     * Success envelope; StatusCode is always 200 here, and failures go through error() instead.
     */
    static Map<String, Object> env(String message, Object result) {
        return m("Version", "1.0", "StatusCode", 200, "Message", message, "Result", result);
    }

    /**
     * For actions that return no data: the message appears both as Message and as Result.message.
     */
    static Map<String, Object> done(String message) { return env(message, m("message", message)); }

    /**
     * The same detail map is sent under both Error and ErrorMessage. For 417, Message joins the
     * list with newlines, so ["Username is required", "Password is required"] gives the two lines.
     * Any other status uses the exception's own message.
     */
    static Map<String, Object> error(ApiError e) {
        Map<String, Object> em = m("error", e.getMessage(), "errorMessage", e.getMessage(), "messageList", e.list);
        String msg = e.status == 417 ? String.join("\n", e.list) : e.getMessage();
        return m("Version", "1.0", "StatusCode", e.status, "Message", msg, "Error", em, "ErrorMessage", em);
    }

    /**
     * Validation failure: status 417, message "Invalid data", and the given messages as the list.
     */
    static ApiError invalid(String... messages) { return new ApiError(417, "Invalid data", Arrays.asList(messages)); }

    /** Answers one /api/ request; the result is serialised as JSON with status 200. */
    Object handle(Req r) {
        // Cleared first, so a route that needs no login, or a request that fails before
        // authenticate(), never sees the previous request's caller.
        u = null;
        ss = null;
        // Routes above authenticate() answer without a bearer token.
        if (r.is("POST", "checkuserloginurl")) return checkUrl(r);
        if (r.is("POST", "phonelogin/auth")) return login(r);
        if (r.is("POST", "phonelogin/refreshauth")) return refresh(r);
        // The second path part is optional; checkLogin reads only the first.
        if (r.is("GET", "phonelogin/checkuserlogin/*/*") || r.is("GET", "phonelogin/checkuserlogin/*")) return checkLogin(r);
        // The two wildcard parts are passed on as raw strings from args, not through arg().
        if (r.is("GET", "geocode/geocode/na/na/*/*")) return Geo.geocode(s, r.args.get(0), r.args.get(1));
        // Every route below needs a valid bearer token; authenticate() throws 401 otherwise.
        authenticate(r);
        if (r.is("GET", "phonelogin/logout/*")) return logout(r.arg(0));
        if (r.is("POST", "changepassword")) return changePassword(r);
        if (r.is("GET", "profile/getphoneprofile/*")) return env("Success", profile(r.arg(0)));
        if (r.is("POST", "profile/phoneprofile")) return updateProfile(r);
        if (r.is("GET", "userdashboard")) return dashboard();
        if (r.is("POST", "livetrack/new")) return liveTrack(r);
        // Engine stop and restore need the owner role (ownDevice). Parking below needs only that
        // the device is visible to the caller.
        if (r.is("GET", "relay/*/*")) return relay(r.arg(0), ownDevice(r.arg(1)));
        if (r.is("GET", "parking/*/*") || r.is("GET", "device/parking/*/*")) return parking(r.arg(0), device(r.arg(1)));
        if (r.is("POST", "device/maxlimit")) return maxLimit(r);
        if (r.is("POST", "device/odometer")) return odometer(r);
        if (r.is("GET", "device/vehicletype")) return env("Success", s.lookup("vehicleTypes"));
        if (r.is("POST", "device/updatevehicle")) return updateVehicle(r);
        // && binds tighter than ||, so this takes any one-part POST path ending in "report", or
        // historyreplay. report() then picks by name, and an unhandled name such as "fooreport"
        // gets its 404 there.
        if (r.method.equals("POST") && r.segs.length == 1 && r.segs[0].endsWith("report") || r.is("POST", "historyreplay")) return report(r);
        if (r.is("GET", "subuser/list")) return subUsers();
        if (r.is("POST", "subuser")) return saveSubUser(r);
        if (r.is("POST", "subuser/checkexist")) return checkExist(r);
        if (r.is("GET", "subuser/delete/*")) return deleteSubUser(r.arg(0));
        if (r.is("GET", "device/userdeviceformobile/*")) return allocationList(r.arg(0));
        if (r.is("POST", "device/deviceallocation")) return allocate(r);
        if (r.is("GET", "driver")) return env("Success", ownerList(s.drivers));
        if (r.is("POST", "driver/allocation")) return allocateDriver(r);
        if (r.is("GET", "vehiclemanagement/vehiclemanufacturelist/*")) return env("Success", filter("manufacturers", "typeId", r.arg(0)));
        if (r.is("GET", "vehiclemanagement/vehiclemodellist/*")) return env("Success", filter("models", "mafId", r.arg(0)));
        if (r.is("GET", "vehiclemanagement/fueltypelist")) return env("Success", s.lookup("fuelTypes"));
        if (r.is("GET", "vehiclemanagement/statelist")) return env("Success", s.lookup("states"));
        if (r.is("GET", "vehiclemanagement/rtolist/*")) return env("Success", filter("rtos", "stateId", r.arg(0)));
        if (r.is("GET", "vehiclemanagement/insurancecompanies")) return env("Success", s.lookup("insuranceCompanies"));
        // The named vehiclemanagement GET routes above must stay first. This pattern would also
        // match them, and here the part is read as a device id.
        if (r.is("GET", "vehiclemanagement/*")) return documents(device(r.arg(0)));
        // The part is the document kind, matched without regard to case against the DOCS keys in
        // saveDocument().
        if (r.is("POST", "vehiclemanagement/*")) return saveDocument(r, r.args.get(0));
        if (r.is("GET", "device/subscriptionlist")) return subscriptions();
        if (r.is("GET", "onlinepayment")) return paymentOptions();
        if (r.is("POST", "onlinepayment")) return pay(r);
        if (r.is("GET", "geofence/list")) return env("Success", ownerList(s.geofences));
        // Support details come from the dealer of the caller's session, not of the user record.
        if (r.is("GET", "support")) return env("Success", s.dealer(ss.dealerId).get("support"));
        // Reached only when no pattern matched.
        throw new ApiError(404, "No such endpoint: " + r.method + " " + r.path);
    }

    // ---- session ----

    private Object checkUrl(Req r) {
        String url = r.str("LoginUrl");
        if (url == null || url.isEmpty()) throw invalid("LoginUrl is required");
        String domain = url.toLowerCase(Locale.ROOT).replaceAll("^[a-z]+://", "").replaceAll("^www\\.", "").replaceAll("[/:].*$", "");
        // The first dealer whose domain matches, ignoring case, wins.
        for (JsonElement e : s.dealers) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("domain").getAsString().equalsIgnoreCase(domain)) {
                // The logo URL is built from the request's own host and the dealer id.
                return env("Success", m("dealerId", d.get("id").getAsInt(), "resellerId", d.get("resellerId").getAsInt(),
                        "loginUrl", domain, "logoUrl", "http://" + r.host + "/images/logo-" + d.get("id").getAsInt() + ".png",
                        "actionName", "Login", "appTheme", d.get("appTheme").getAsInt()));
            }
        }
        throw new ApiError(404, "This domain is not registered with us");
    }

    private Object login(Req r) {
        String name = r.str("username"), pass = r.str("password");
        // Both missing fields are collected first so that one 417 lists them together.
        List<String> missing = new ArrayList<>();
        if (name == null || name.isEmpty()) missing.add("Username is required");
        if (pass == null || pass.isEmpty()) missing.add("Password is required");
        if (!missing.isEmpty()) throw new ApiError(417, "Invalid data", missing);
        User user = s.userByLogin(name);
        // An unknown user and a wrong password get the same 401. The password comparison is exact
        // and case-sensitive.
        if (user == null || !user.password.equals(pass)) throw new ApiError(401, "The user name or password is incorrect.");
        LocalDateTime till = Store.parse(user.tillValidity);
        // Role 3 accounts skip the validity check. For others, a validity that does not parse
        // (null) means no expiry.
        if (user.role != 3 && till != null && till.isBefore(s.now())) throw new ApiError(401, "Your account validity has expired.");
        // A dealer_id naming an unknown dealer, or missing (0), falls back to the user's own
        // dealer.
        int dealerId = r.integer(0, "dealer_id");
        if (s.dealer(dealerId) == null) dealerId = user.dealerId;
        int phoneId = r.integer(0, "phone_id");
        String unique = r.str("unique_phone_id");
        // A session is reused in three steps. First, the one keyed by phone_id if it belongs to
        // this user. Otherwise, one of this user's sessions with the same unique_phone_id; the
        // loop does not break, so the last match wins, and a null unique matches none. Otherwise,
        // a new session under a fresh id.
        Session session = s.sessions.get(phoneId);
        if (session == null || session.userId != user.id) {
            session = null;
            for (Session x : s.sessions.values()) {
                if (x.userId == user.id && unique != null && unique.equals(x.uniquePhoneId)) session = x;
            }
        }
        if (session == null) {
            session = new Session();
            session.phoneId = s.newId();
            session.userId = user.id;
            s.sessions.put(session.phoneId, session);
        }
        // Each login reactivates the session and overwrites its device details with what this
        // request sent, including nulls.
        session.active = true;
        session.dealerId = dealerId;
        session.uniquePhoneId = unique;
        session.regId = r.str("reg_id");
        session.phoneModel = r.str("phone_model");
        session.appVersion = r.str("app_version");
        return env("Success", issue(session, user));
    }

    /**
     * A new access token is stored under its own value and expires tokenSeconds after now. The
     * session's refresh token is replaced too, so only the newest refresh token of a session
     * works. Older access tokens stay in s.tokens until they expire.
     */
    private Map<String, Object> issue(Session session, User user) {
        LocalDateTime now = s.now();
        Token t = new Token();
        t.value = randomToken();
        t.phoneId = session.phoneId;
        int secs = (int) s.setting("tokenSeconds");
        t.expires = now.plusSeconds(secs);
        s.tokens.put(t.value, t);
        session.refreshToken = randomToken();
        session.refreshExpires = now.plusDays((long) s.setting("refreshDays"));
        // expires_in is in seconds, matching the tokenSeconds setting.
        return m("access_token", t.value, "token_type", "bearer", "expires_in", secs, "refresh_token", session.refreshToken,
                "as:userName", user.loginId, "ai:refreshTimeout", Store.ts(session.refreshExpires), ROLE, user.role,
                "ai:phoneId", session.phoneId);
    }

    /**
     * 24 random bytes make 192 bits, which is exactly 32 URL-safe Base64 characters, so dropping
     * padding loses nothing.
     */
    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private Object refresh(Req r) {
        String rt = r.str("refresh_token");
        if (rt == null || rt.isEmpty()) throw invalid("refresh_token is required");
        // Only an active session whose current refresh token matches, has not run out and still
        // has its user yields a fresh pair.
        for (Session x : s.sessions.values()) {
            if (x.active && rt.equals(x.refreshToken) && x.refreshExpires.isAfter(s.now()) && s.users.containsKey(x.userId)) {
                return env("Success", issue(x, s.users.get(x.userId)));
            }
        }
        throw new ApiError(401, "invalid_grant: the refresh token is not valid");
    }

    private Object checkLogin(Req r) {
        // An unknown id gives x == null, and the answer then asks the app to log in.
        Session x = s.sessions.get(r.arg(0));
        // Alive means the session exists, is active and its user still exists.
        boolean alive = x != null && x.active && s.users.containsKey(x.userId);
        // An alive session whose refresh period has passed gets a 401 instead of an answer.
        if (alive && !x.refreshExpires.isAfter(s.now())) throw new ApiError(401, "Your session has expired, please log in again.");
        JsonObject dealer = x == null ? null : s.dealer(x.dealerId);
        // "5.1.4" gives 514, which is below 515 for "5.1.5", so the upgrade is forced. A null or
        // unparseable app version counts as 0.
        boolean force = alive && versionNumber(x.appVersion) < versionNumber(s.settings.get("minAppVersion").getAsString());
        // isLogin is the negation of alive: true when the app has to log in again. Without a
        // dealer, the theme defaults to 1.
        return env("Success", m("isLogin", !alive, "appTheme", dealer == null ? 1 : dealer.get("appTheme").getAsInt(),
                "isForceUpgrade", force, "upgradeMessage", force ? "Please update the app to continue." : ""));
    }

    /** "5.1.5" as 515, the way the app compares its versions. */
    static int versionNumber(String version) {
        // Only the dots are removed, so the number depends on the digit count: "5.10.0" gives 5100
        // and "6.0.0" gives 600. Null input throws inside the try and gives 0.
        try {
            return Integer.parseInt(version.replace(".", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void authenticate(Req r) {
        String a = r.auth;
        // The header must start with "Bearer " in any letter case; the rest, trimmed, is the token
        // key. A missing header or another scheme leaves t null.
        Token t = a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? s.tokens.get(a.substring(7).trim()) : null;
        Session x = t == null ? null : s.sessions.get(t.phoneId);
        // Every failure gets the same 401: unknown or expired token, missing or inactive session,
        // or deleted user. A token still passes at the instant it expires, because isBefore is
        // strict.
        if (t == null || t.expires.isBefore(s.now()) || x == null || !x.active || !s.users.containsKey(x.userId)) {
            throw new ApiError(401, "Authorization has been denied for this request.");
        }
        ss = x;
        u = s.users.get(x.userId);
    }

    private Object logout(int phoneId) {
        Session x = s.sessions.get(phoneId);
        // Only the caller's own sessions can be ended; any other id answers 404.
        if (x == null || x.userId != u.id) throw new ApiError(404, "Phone session not found");
        // Clearing the refresh token stops refresh(). Removing every access token of this phone
        // makes authenticate() refuse them at once, not only at expiry.
        x.active = false;
        x.refreshToken = null;
        s.tokens.values().removeIf(t -> t.phoneId == phoneId);
        return done("Logged out successfully");
    }

    private Object changePassword(Req r) {
        String old = r.str("OldPassword"), pass = r.str("Password");
        // A missing old password never equals the stored one, so it gets 400.
        if (pass == null || pass.isEmpty()) throw invalid("Password is required");
        if (!u.password.equals(old)) throw new ApiError(400, "Old password is incorrect");
        u.password = pass;
        u.updationTime = Store.ts(s.now());
        return done("Password changed successfully");
    }

    private Map<String, Object> profile(int phoneId) {
        Session x = s.sessions.get(phoneId);
        // Also serves as the ownership check for updateProfile(): a phone id of another user
        // answers 404.
        if (x == null || x.userId != u.id) throw new ApiError(404, "Profile not found");
        return m("firstName", u.firstName, "lastName", u.lastName, "mobileNo", u.mobileNo, "emailId", u.emailId,
                "loginId", u.loginId, "imageProfile", u.imageProfile == null ? "" : u.imageProfile);
    }

    private Object updateProfile(Req r) {
        // Without phoneId, the caller's own session is used.
        int phoneId = r.integer(ss.phoneId, "phoneId");
        // Called only for its check; the result is thrown away.
        profile(phoneId);
        String first = r.str("FirstName"), mobile = r.str("MobileNo"), email = r.str("EmailId");
        List<String> errs = new ArrayList<>();
        // A field missing from the request (null) is neither checked nor changed. A blank
        // FirstName is refused. MobileNo must be exactly ten digits. EmailId needs one '@' and a
        // dot after it.
        if (first != null && first.trim().isEmpty()) errs.add("FirstName is required");
        if (mobile != null && !mobile.matches("[0-9]{10}")) errs.add("MobileNo must be 10 digits");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errs.add("EmailId is not a valid e-mail address");
        if (!errs.isEmpty()) throw new ApiError(417, "Invalid data", errs);
        String login = r.str("LoginId");
        // A login change counts only when it differs beyond letter case. All checks run before any
        // field is written, so a refused request changes nothing.
        if (login != null && !login.isEmpty() && !login.equalsIgnoreCase(u.loginId)) {
            if (s.userByLogin(login) != null) throw invalid("Login id already exists");
            u.loginId = login;
        }
        if (r.str("FirstName") != null) u.firstName = r.str("FirstName");
        if (r.str("LastName") != null) u.lastName = r.str("LastName");
        if (r.str("MobileNo") != null) u.mobileNo = r.str("MobileNo");
        if (r.str("EmailId") != null) u.emailId = r.str("EmailId");
        // Any upload replaces the profile image; saveImage() uses only the first file.
        if (!r.files.isEmpty()) u.imageProfile = saveImage(r, "profile");
        u.updationTime = Store.ts(s.now());
        return env("Profile updated successfully", profile(phoneId));
    }

    private String saveImage(Req r, String kind) {
        Req.FilePart f = r.files.get(0);
        // The extension is png when the content type mentions png, else jpeg; e.g.
        // "profile-42.png". The returned URL uses the request's host.
        String ext = f.type.contains("png") ? "png" : "jpeg";
        String name = kind + "-" + s.newId() + "." + ext;
        s.images.put(name, new Store.Image(f.type, f.data));
        return "http://" + r.host + "/images/" + name;
    }

    // ---- devices and dashboard ----

    private Device device(int id) {
        Device d = s.devices.get(id);
        // A device that exists but is not visible to the caller gets the same 404 as an unknown
        // one.
        if (d == null || !s.visibleDevices(u).contains(d)) throw new ApiError(404, "Vehicle not found");
        return d;
    }

    private Device ownDevice(int id) {
        Device d = device(id);
        // Visibility is checked first, so a sub-user asking for a hidden device gets 404 rather
        // than 403.
        if (u.role != 3) throw new ApiError(403, "This user may not change vehicles");
        return d;
    }

    private Object dashboard() {
        List<Object> list = new ArrayList<>();
        for (Device d : s.visibleDevices(u)) list.add(dash(d));
        JsonObject dealer = s.dealer(ss.dealerId);
        // locationOnList comes from the dealer of the caller's session.
        return env("Success", m("systemDateTime", Store.ts(s.now()), "locationOnList", dealer.get("locationOnList").getAsInt(), "dashboard", list));
    }

    Map<String, Object> dash(Device d) {
        int status = Reports.status(s, d);
        Point p = s.latest(d);
        JsonObject type = Store.find(s.lookup("vehicleTypes"), "id", d.vehicleTypeId);
        Map<String, Object> device = m("id", d.id, "imei", d.imei, "vehicleNo", d.vehicleNo, "remarks", d.remarks,
                "doorEnable", d.doorEnable, "acEnable", d.acEnable, "vehicleTypeId", d.vehicleTypeId,
                "vehicleTypeName", type == null ? "" : type.get("vehicleType").getAsString(), "overSpeedLimit", d.overSpeedLimit);
        // Locale.US keeps '.' as the decimal separator; 1234.56 becomes "1234.6".
        String odo = String.format(Locale.US, "%.1f", Reports.odometer(s, d));
        // With no stored point, gps carries zero coordinates, Store.UNSET as time and fewer keys:
        // no speed, heading, inputs or voltages.
        Map<String, Object> gps = p == null
                ? m("timeStamp", Store.UNSET, "latitude", 0.0, "longitude", 0.0, "vehicleStatus", status, "opName", d.opName,
                "odoMeter", odo, "currentDayDistance", 0.0)
                : m("timeStamp", Store.ts(p.time), "latitude", p.lat, "longitude", p.lng, "heading", p.heading, "speed",
                Reports.round(p.speed, 1), "satCount", p.satCount, "gpsStatus", p.gpsStatus, "vehicleStatus", status,
                "opName", d.opName, "digitalInput1", p.ignition, "digitalInput2", p.ac, "digitalInput3", p.door,
                "digitalOutput1", d.immobilized ? 1 : 0, "externalPower", p.power, "mainVoltage", p.mainVoltage,
                "batteryVoltage", p.batteryVoltage, "panicStatus", 0, "tamperStatus", 0, "odoMeter", odo,
                "currentDayDistance", Reports.round(Reports.todayKm(s, d), 2));
        // When statusSince gives null, duration is an empty string.
        LocalDateTime since = Reports.statusSince(s, d, status);
        JsonObject dr = Store.find(s.drivers, "id", d.driverId);
        // A device without a driver, or with an id not found in s.drivers, gets zero and empty
        // placeholders.
        Map<String, Object> driver = dr == null
                ? m("driverId", 0, "driverName", "", "phoneNo", "", "emailId", "", "profileImage", "")
                : m("driverId", d.driverId, "driverName", dr.get("firstName").getAsString() + " " + dr.get("lastName").getAsString(),
                "phoneNo", dr.get("mobileNo").getAsString(), "emailId", dr.get("emailId").getAsString(),
                "profileImage", dr.get("imageProfile").getAsString());
        // The starter flag is sent under two key names with the same value.
        return m("device", device, "billing", billing(d), "gps", gps, "socketClient", m("ipPort", ""),
                "lastStatus", m("lastStatusTime", Store.ts(since), "duration", since == null ? "" : Reports.span(Reports.secs(since, s.now()))),
                "driver", driver, "starter", m("visible", d.starter, "isVisible", d.starter));
    }

    private Map<String, Object> billing(Device d) {
        LocalDateTime next = Store.parse(d.nextRechargeDate);
        boolean expired = Reports.expired(s, d);
        // Days are counted between calendar dates. No recharge date gives Long.MAX_VALUE, so the
        // notice shows only when Reports.expired says so. With billingNoticeDays 7 and the date 5
        // days away, display is true with the "due on" message; the expired message takes
        // precedence.
        long days = next == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(s.now().toLocalDate(), next.toLocalDate());
        boolean display = expired || days <= s.setting("billingNoticeDays");
        String when = next == null ? "" : DMY.format(next);
        String msg = expired ? "Subscription expired on " + when + ". Please recharge to continue tracking."
                : display ? "Subscription is due on " + when + "." : "";
        return m("nextRechargeDate", Store.ts(next), "display", display, "expired", expired, "billingMessage", msg);
    }

    private Object liveTrack(Req r) {
        Device d = device(r.integer(0, "DeviceId"));
        List<Point> all = s.points(d, null, null);
        // Only points strictly after Lasttime are sent. A missing or unparseable Lasttime skips
        // the loop.
        LocalDateTime last = Store.parse(r.str("Lasttime"));
        List<Object> pts = new ArrayList<>();
        if (last != null) for (Point p : all) if (p.time.isAfter(last)) pts.add(point(p));
        // When nothing is newer, the latest point is sent, so the map still has a position.
        if (pts.isEmpty() && !all.isEmpty()) pts.add(point(all.get(all.size() - 1)));
        // With no stored points at all, a single zero placeholder is sent.
        if (all.isEmpty()) pts.add(m("latitude", 0.0, "longitude", 0.0, "timeStamp", Store.UNSET, "speed", 0.0));
        return env("Success", m("currentDevice", dash(d), "points", pts));
    }

    private static Map<String, Object> point(Point p) {
        // Speed is rounded to one decimal; coordinates are sent as stored.
        return m("latitude", p.lat, "longitude", p.lng, "timeStamp", Store.ts(p.time), "speed", Reports.round(p.speed, 1), "heading", p.heading);
    }

    private Object relay(int status, Device d) {
        // 0 stops the engine (immobilized, shown as digitalOutput1 = 1 in dash()); 1 restores it.
        if (status != 0 && status != 1) throw invalid("Status must be 0 (stop engine) or 1 (restore engine)");
        d.immobilized = status == 0;
        return done((status == 0 ? "Engine stop" : "Engine restore") + " command sent to " + d.vehicleNo);
    }

    private Object parking(int status, Device d) {
        // Here 0 turns parking on and 1 turns it off.
        if (status != 0 && status != 1) throw invalid("Status must be 0 (enable) or 1 (disable)");
        d.parking = status == 0;
        return done("Parking mode " + (status == 0 ? "enabled" : "disabled") + " for " + d.vehicleNo);
    }

    private Object maxLimit(Req r) {
        Device d = ownDevice(r.integer(0, "Id"));
        int limit = r.integer(0, "MaxLimit");
        // A missing MaxLimit defaults to 0 and is refused.
        if (limit <= 0) throw invalid("MaxLimit must be greater than 0");
        d.overSpeedLimit = limit;
        return done("Speed limit of " + d.vehicleNo + " set to " + limit + " km/h");
    }

    private Object odometer(Req r) {
        Device d = ownDevice(r.integer(0, "DeviceId"));
        // A missing value defaults to -1 so that it is refused below.
        double km = r.num(-1, "OdoMeter");
        if (km < 0) throw invalid("OdoMeter must be 0 or more");
        // Stores the gap between the entered reading and the distance of all stored points.
        // Entering 15000 with 320 km tracked gives odoBase 14680.
        d.odoBase = km - Reports.distance(s.points(d, null, null));
        return done("Odometer of " + d.vehicleNo + " set to " + String.format(Locale.US, "%.1f", km) + " km");
    }

    private Object updateVehicle(Req r) {
        Device d = ownDevice(r.integer(0, "id"));
        String no = r.str("VehicleNo");
        // Type 0, or a missing type, keeps the current type; any other value must exist in
        // vehicleTypes.
        int type = r.integer(0, "VehicleTypeId");
        List<String> errs = new ArrayList<>();
        if (no == null || no.isEmpty()) errs.add("VehicleNo is required");
        if (type != 0 && Store.find(s.lookup("vehicleTypes"), "id", type) == null) errs.add("Unknown vehicle type " + type);
        if (!errs.isEmpty()) throw new ApiError(417, "Invalid data", errs);
        d.vehicleNo = no;
        if (type != 0) d.vehicleTypeId = type;
        return done("Vehicle " + no + " updated");
    }

    // ---- reports ----

    private Object report(Req r) {
        Device d = device(r.integer(0, "DeviceId"));
        LocalDateTime from = Store.parse(r.str("StartTime")), to = Store.parse(r.str("EndTime"));
        // Both times must parse; equal times pass the order check.
        if (from == null || to == null) throw invalid("StartTime and EndTime must be yyyy-MM-dd HH:mm:ss");
        if (from.isAfter(to)) throw invalid("StartTime must be before EndTime");
        List<Point> pts = s.points(d, from, to);
        // Periods are closed at the earlier of EndTime and now, never at a future EndTime.
        LocalDateTime end = to.isAfter(s.now()) ? s.now() : to;
        List<Object> out = new ArrayList<>();
        switch (r.segs[0]) {
            case "historyreplay":
                for (Point p : pts) out.add(point(p));
                return env("Success", out);
            case "tripreport":
                for (Period t : Reports.trips(s, pts, end)) {
                    // The average is km per second times 3600: 12 km in 1800 s gives 24.0 km/h. A
                    // zero-length trip gives 0 instead of dividing by zero.
                    double km = Reports.distance(t.pts), max = 0;
                    long secs = Reports.secs(t.start, t.end);
                    for (Point p : t.pts) max = Math.max(max, p.speed);
                    // Coordinates go out as strings of six-decimal values and speeds and distance
                    // as fixed-decimal strings; the duration is the second count as a string.
                    out.add(m("vehicleNo", d.vehicleNo, "tripStartTime", Store.ts(t.start), "tripStartLat", coord(t.at.lat),
                            "tripStartLng", coord(t.at.lng), "tripEndTime", Store.ts(t.end), "tripEndLat", coord(t.last.lat),
                            "tripEndLng", coord(t.last.lng), "tripMaxSpeed", fmt(max, 1), "tripAvgSpeed",
                            fmt(secs == 0 ? 0 : km / secs * 3600, 1), "tripDuration", String.valueOf(secs), "tripDistance", fmt(km, 2)));
                }
                return env("Success", out);
            case "stoppagereport":
                for (Period t : Reports.stoppages(s, pts, end)) {
                    // The stoppage duration is a number, while the dormant report below sends it
                    // as a string.
                    out.add(m("vehicleNo", d.vehicleNo, "stoppageStartTime", Store.ts(t.start), "stoppageEndTime", Store.ts(t.end),
                            "stoppageLat", t.at.lat, "stoppageLng", t.at.lng, "duration", Reports.secs(t.start, t.end),
                            "stoppageAddress", Geo.address(s, t.at.lat, t.at.lng)));
                }
                return env("Success", out);
            case "dormantreport":
                for (Period t : Reports.dormant(s, pts, end)) {
                    out.add(m("vehicleNo", d.vehicleNo, "dormantStartTime", Store.ts(t.start), "dormantEndTime", Store.ts(t.end),
                            "dormantLat", t.at.lat, "dormantLng", t.at.lng, "duration", String.valueOf(Reports.secs(t.start, t.end)),
                            "dormantAddress", Geo.address(s, t.at.lat, t.at.lng)));
                }
                return env("Success", out);
            case "distancereport":
                double total = 0;
                // The total adds the unrounded daily values and rounds once. Days of 1.004 and
                // 1.004 give a total of 2.01, while the listed days show 1.0 each.
                for (Map.Entry<LocalDate, Double> e : Reports.perDay(pts, from, to).entrySet()) {
                    total += e.getValue();
                    out.add(m("date", Store.ts(e.getKey().atStartOfDay()), "distance", Reports.round(e.getValue(), 2)));
                }
                return env("Success", m("totalDistance", Reports.round(total, 2), "distanceList", out));
            case "overspeedreport":
                // A missing or non-positive SpeedLimit uses the device's own limit. MinCount
                // defaults to 1.
                int limit = r.integer(0, "SpeedLimit");
                List<Period> runs = Reports.overspeeds(pts, limit > 0 ? limit : d.overSpeedLimit, r.integer(1, "MinCount"));
                for (Period t : runs) {
                    // The reported position and speed are those of the fastest point; the start
                    // point is kept on ties, because the comparison is strict.
                    Point top = t.at;
                    double sum = 0;
                    for (Point p : t.pts) {
                        sum += p.speed;
                        if (p.speed > top.speed) top = p;
                    }
                    // sno counts rows from 1 in output order.
                    out.add(m("sno", out.size() + 1, "deviceId", d.id, "vehicleNo", d.vehicleNo, "latitude", top.lat,
                            "longitude", top.lng, "speed", Math.round(top.speed), "overspeedStartTime", Store.ts(t.start),
                            "overspeedEndTime", Store.ts(t.end), "averageSpeed", Reports.round(sum / t.pts.size(), 1),
                            "duration", Reports.hms(Reports.secs(t.start, t.end)), "totalDistance", Reports.round(Reports.distance(t.pts), 2),
                            "overspeedStartLat", t.at.lat, "overspeedStartLng", t.at.lng, "overspeedEndLat", t.last.lat,
                            "overspeedEndLng", t.last.lng));
                }
                return env("Success", out);
            // Reached by a POST path that ends in "report" but is not handled above.
            default:
                throw new ApiError(404, "No such report: " + r.path);
        }
    }

    /**
     * Rounds to six decimals before turning the value into text.
     */
    private static String coord(double v) { return String.valueOf(Reports.round(v, 6)); }

    /**
     * Locale.US keeps '.' as the separator: fmt(24, 1) gives "24.0".
     */
    private static String fmt(double v, int places) { return String.format(Locale.US, "%." + places + "f", v); }

    // ---- sub-users and drivers ----

    private User owner() {
        // Only role 3 may manage sub-users, allocations and drivers.
        if (u.role != 3) throw new ApiError(403, "Only the account owner may manage users");
        return u;
    }

    private User subUser(int id) {
        User x = s.users.get(id);
        // owner() runs first, so a non-owner gets 403. A user outside the caller's children, or
        // another owner, gets 404.
        if (x == null || x.parentId != owner().id || x.role == 3) throw new ApiError(404, "User not found");
        return x;
    }

    private Object subUsers() {
        List<Object> out = new ArrayList<>();
        // The owner check comes first; resellerId comes from the owner's dealer.
        JsonObject dealer = s.dealer(owner().dealerId);
        for (User x : s.users.values()) {
            if (x.parentId != u.id || x.role == 3) continue;
            boolean online = false;
            // A sub-user counts as online if any of their sessions is active.
            for (Session y : s.sessions.values()) online |= y.userId == x.id && y.active;
            out.add(m("id", x.id, "dealerId", x.dealerId, "resellerId", dealer.get("resellerId").getAsInt(), "companyId", u.id,
                    "userType", x.role, "loginId", x.loginId, "password", x.password, "emailId", x.emailId, "mobileNo", x.mobileNo,
                    "firstName", x.firstName, "lastName", x.lastName, "address", x.address == null ? "" : x.address, "isLogin", online,
                    "tillValidity", x.tillValidity, "creationTime", x.creationTime, "updationTime", x.updationTime));
        }
        return env("Success", out);
    }

    private Object saveSubUser(Req r) {
        int id = r.integer(0, "Id");
        // Id 0 creates a user. Any other id must name one of the caller's sub-users, checked
        // before validation.
        User x = id == 0 ? new User() : subUser(id);
        String login = r.str("LoginId"), pass = r.str("Password"), till = r.str("TillValidity", "Validity");
        List<String> errs = new ArrayList<>();
        if (login == null || login.isEmpty()) errs.add("LoginId is required");
        if (pass == null || pass.isEmpty()) errs.add("Password is required");
        // A login already used by anyone other than the user being edited is refused.
        User same = login == null ? null : s.userByLogin(login);
        if (same != null && same != x) errs.add("Login id already exists");
        LocalDateTime validity = Store.parse(till);
        // A validity that was sent but does not parse is refused; a missing one is allowed.
        if (till != null && !till.isEmpty() && validity == null) errs.add("Validity must be a date (yyyy-MM-dd)");
        if (!errs.isEmpty()) throw new ApiError(417, "Invalid data", errs);
        String now = Store.ts(s.now());
        if (id == 0) {
            // A new user takes a fresh id and role 5 and belongs to the caller's dealer.
            x.id = s.newId();
            x.role = 5;
            // For a new user, the owner check happens only here, after validation, so a non-owner
            // with invalid data gets the 417 first.
            x.parentId = owner().id;
            x.dealerId = u.dealerId;
            x.creationTime = now;
            s.users.put(x.id, x);
        }
        x.loginId = login;
        x.password = pass;
        // Missing names and contacts become empty strings, also when editing, so a save must
        // resend them.
        x.firstName = orEmpty(r.str("FirstName"));
        x.lastName = orEmpty(r.str("LastName"));
        x.mobileNo = orEmpty(r.str("MobileNo", "Mobile"));
        x.emailId = orEmpty(r.str("EmailId", "Email"));
        // A sent validity wins. Otherwise the existing one is kept, and a new user gets midnight
        // one year from today.
        if (validity != null) x.tillValidity = Store.ts(validity);
        if (x.tillValidity == null) x.tillValidity = Store.ts(s.now().toLocalDate().plusYears(1).atStartOfDay());
        x.updationTime = now;
        return done(id == 0 ? "User " + login + " created" : "User " + login + " updated");
    }

    private static String orEmpty(String v) { return v == null ? "" : v; }

    private Object checkExist(Req r) {
        String login = r.str("LoginId");
        // A taken login answers success; a free one answers 404.
        if (login != null && s.userByLogin(login) != null) return done("Login id already exists");
        throw new ApiError(404, "Login id is available");
    }

    private Object deleteSubUser(int id) {
        User x = subUser(id);
        s.users.remove(id);
        // Deactivated sessions, together with the user's removal, make authenticate() refuse any
        // access token still stored for them.
        for (Session y : s.sessions.values()) if (y.userId == id) y.active = false;
        return done("User " + x.loginId + " deleted");
    }

    private Object allocationList(int userId) {
        User x = subUser(userId);
        List<Object> vehicles = new ArrayList<>(), branches = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        // u is the owner here, since subUser() required it. Every vehicle the owner sees is
        // listed, flagged when the sub-user has it.
        for (Device d : s.visibleDevices(u)) {
            JsonObject b = Store.find(s.branches, "branchId", d.branchId);
            String name = b == null ? "" : b.get("branchName").getAsString();
            // Branches are listed once each, in first-seen order. A device whose branch is not
            // found gets an empty name and adds no branch.
            if (b != null && !seen.contains(d.branchId)) {
                seen.add(d.branchId);
                branches.add(b);
            }
            vehicles.add(m("deviceId", d.id, "vehicleNo", d.vehicleNo, "branchId", d.branchId, "branchName", name,
                    "isAllocated", x.devices.contains(d.id)));
        }
        return env("Success", m("branchList", branches, "vehicleList", vehicles));
    }

    private Object allocate(Req r) {
        User x = subUser(r.integer(0, "UserId"));
        List<Integer> ids = new ArrayList<>();
        String list = r.str("DeviceId");
        // Blank parts are skipped: "3, 7,,9" gives 3, 7 and 9.
        for (String part : (list == null ? "" : list).split(",")) {
            if (part.trim().isEmpty()) continue;
            try {
                ids.add(ownDevice(Integer.parseInt(part.trim())).id);
            } catch (RuntimeException e) {
                // Any failure turns into one 417 naming the part, including a number that is not
                // the caller's vehicle. Nothing is assigned until every part passes.
                throw invalid("Unknown vehicle " + part.trim());
            }
        }
        // Replaces the whole allocation; an empty or missing DeviceId clears it.
        x.devices = ids;
        return done(ids.size() + " vehicle(s) allocated to " + x.loginId);
    }

    /** Items of a list that belong to the caller's owner (by "ownerId"). */
    private JsonArray ownerList(JsonArray all) {
        JsonArray out = new JsonArray();
        // Keeps items whose ownerId equals the id of s.owner(u), so a sub-user sees the lists of
        // the account it belongs to.
        int owner = s.owner(u).id;
        for (JsonElement e : all) if (e.getAsJsonObject().get("ownerId").getAsInt() == owner) out.add(e);
        return out;
    }

    private Object allocateDriver(Req r) {
        Device d = ownDevice(r.integer(0, "DeviceId"));
        int id = r.integer(0, "Id");
        // The driver must be among the caller's own drivers. Id 0 removes the driver and skips the
        // lookup check.
        JsonObject dr = Store.find(ownerList(s.drivers), "id", id);
        if (id != 0 && dr == null) throw new ApiError(404, "Driver not found");
        d.driverId = id;
        String msg = id == 0 ? "Driver removed from " + d.vehicleNo
                : dr.get("firstName").getAsString() + " allocated to " + d.vehicleNo;
        Map<String, Object> out = done(msg);
        // The message is also added at the top level of the envelope, besides Result.message.
        out.put("message", msg);
        return out;
    }

    // ---- vehicle documents ----

    private JsonArray filter(String lookup, String key, int value) {
        // Keeps lookup items whose key equals value as an int.
        JsonArray out = new JsonArray();
        for (JsonElement e : s.lookup(lookup)) if (e.getAsJsonObject().get(key).getAsInt() == value) out.add(e);
        return out;
    }

    private JsonObject record(Device d, String kind) {
        // A fresh copy of the template is parsed on each call, so changes to o never reach DOCS.
        JsonObject o = JsonParser.parseString(DOCS.get(kind)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals("#")) e.setValue(new JsonPrimitive(Store.UNSET));
        }
        o.addProperty("deviceId", d.id);
        o.addProperty("creationTime", Store.UNSET);
        o.addProperty("updationTime", Store.UNSET);
        JsonObject stored = s.documents.containsKey(d.id) ? s.documents.get(d.id).getAsJsonObject(kind) : null;
        // Stored fields overwrite the template, which supplies only the keys a stored record
        // lacks.
        if (stored != null) for (Map.Entry<String, JsonElement> e : stored.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private Object documents(Device d) {
        Map<String, Object> out = m("deviceId", d.id);
        for (String kind : DOCS.keySet()) out.put(kind, record(d, kind));
        return env("Success", out);
    }

    private Object saveDocument(Req r, String path) {
        String kind = null;
        // Matching ignores letter case: "vehicleinsurance" gives "vehicleInsurance".
        for (String k : DOCS.keySet()) if (k.equalsIgnoreCase(path)) kind = k;
        if (kind == null) throw new ApiError(404, "No such document: " + path);
        // The kind is checked before the device, so an unknown kind answers 404 whatever the
        // device.
        Device d = ownDevice(r.integer(0, "DeviceId"));
        // Starts from the current record, so fields missing from the request keep their values.
        JsonObject o = record(d, kind);
        JsonObject blank = JsonParser.parseString(DOCS.get(kind)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : blank.entrySet()) {
            String key = e.getKey(), v = r.str(key);
            // The number is required on every save, even when stored; "registrationNo" gives
            // "RegistrationNo is required".
            if (NUMBERS.contains(key) && (v == null || v.isEmpty())) throw invalid(Character.toUpperCase(key.charAt(0)) + key.substring(1) + " is required");
            // The id and image fields never come from form values; missing fields are skipped.
            if (v == null || key.equals("id") || key.startsWith("image")) continue;
            JsonPrimitive t = e.getValue().getAsJsonPrimitive();
            if (t.isNumber()) {
                double n = r.num(0, key);
                // Keys ending in "Id" are truncated to int, so "12.7" stores 12; insuredIdV ends
                // otherwise and stays a double.
                o.add(key, key.endsWith("Id") ? new JsonPrimitive((int) n) : new JsonPrimitive(n));
            } else if (t.getAsString().equals("#")) {
                LocalDateTime date = Store.parse(v);
                if (!v.isEmpty() && date == null) throw invalid(key + " must be a date (yyyy-MM-dd)");
                o.addProperty(key, Store.ts(date));
            } else {
                o.addProperty(key, v);
            }
        }
        // Fills each name from its lookup by id; rtoId also yields stateId from the RTO item. It
        // runs only when the record has both keys, and keeps the veh* names the client sent.
        for (String[] n : NAMES) {
            String given = n[3].startsWith("veh") ? r.str(n[3]) : null; // the client sends these names itself
            if (!o.has(n[0]) || !o.has(n[3]) || given != null && !given.isEmpty()) continue;
            // Id 0 or an unknown id finds no item and leaves the name as it was.
            JsonObject item = Store.find(s.lookup(n[1]), "id", o.get(n[0]).getAsInt());
            if (item != null) o.add(n[3], item.get(n[2]));
        }
        // Each template has exactly one image key, so an upload stores one image for it.
        for (String key : blank.keySet()) if (key.startsWith("image") && !r.files.isEmpty()) o.addProperty(key, saveImage(r, kind));
        String now = Store.ts(s.now());
        // Only a record without an id gets a new id and creationTime; an existing one keeps both.
        if (o.get("id").getAsInt() == 0) {
            o.addProperty("id", s.newId());
            o.addProperty("creationTime", now);
        }
        o.addProperty("updationTime", now);
        s.documents.computeIfAbsent(d.id, k -> new JsonObject()).add(kind, o);
        // Drops the seven-letter "vehicle" prefix: "vehiclePermit" gives "permit" in the message.
        String label = kind.substring(7);
        return done("Vehicle " + label.toLowerCase(Locale.ROOT) + " details saved for " + d.vehicleNo);
    }

    // ---- payments ----

    private Object subscriptions() {
        List<Object> out = new ArrayList<>();
        for (Device d : s.visibleDevices(u)) {
            Map<String, Object> b = billing(d);
            // An expired device shows red, one due within the notice days orange, and any other
            // green.
            boolean expired = (Boolean) b.get("expired"), due = (Boolean) b.get("display");
            out.add(m("vehicleNo", d.vehicleNo, "installationDate", d.installationDate, "nextRechargeDate", b.get("nextRechargeDate"),
                    "lastRechargeDate", d.lastRechargeDate, "lastRechargeAmount", d.lastRechargeAmount, "deviceId", d.id,
                    "color", expired ? "Red" : due ? "Orange" : "Green", "hexColorCode", expired ? "#E53935" : due ? "#FB8C00" : "#43A047"));
        }
        return env("Success", out);
    }

    private Object paymentOptions() {
        return env("Success", m("onlinepaymentmethod", s.paymentMethods, "rechargeplan", s.plans,
                "userdetail", m("mobileNo", u.mobileNo, "emailId", u.emailId), "plandetail", s.planDetail));
    }

    private Object pay(Req r) {
        Device d = ownDevice(r.integer(0, "DeviceId"));
        // A missing method or plan id defaults to 0 and is refused unless an item has id 0.
        JsonObject method = Store.find(s.paymentMethods, "id", r.integer(0, "OnlinePaymentMethodId"));
        JsonObject plan = Store.find(s.plans, "id", r.integer(0, "RechargePlanId"));
        double amount = r.num(0, "Amount");
        List<String> errs = new ArrayList<>();
        if (method == null) errs.add("Unknown payment method");
        if (plan == null) errs.add("Unknown recharge plan");
        if (amount <= 0) errs.add("Amount must be greater than 0");
        if (!errs.isEmpty()) throw new ApiError(417, "Invalid data", errs);
        LocalDateTime now = s.now(), next = Store.parse(d.nextRechargeDate);
        // Renewal starts at the current due date while it is not past, else at today's midnight. A
        // 3-month plan on a date 10 days ahead ends 3 months after that date; a lapsed one, 3
        // months from today.
        LocalDateTime from = next == null || next.isBefore(now) ? now.toLocalDate().atStartOfDay() : next;
        String before = d.nextRechargeDate;
        d.nextRechargeDate = Store.ts(from.plusMonths(plan.get("durationInMonth").getAsInt()));
        d.lastRechargeDate = Store.ts(now);
        d.lastRechargeAmount = amount;
        JsonObject rec = new JsonObject();
        rec.addProperty("id", s.newId());
        rec.addProperty("deviceId", d.id);
        rec.addProperty("methodId", method.get("id").getAsInt());
        rec.addProperty("planId", plan.get("id").getAsInt());
        rec.addProperty("amount", amount);
        rec.addProperty("time", Store.ts(now));
        rec.addProperty("previousRechargeDate", before);
        rec.addProperty("nextRechargeDate", d.nextRechargeDate);
        // Each payment is appended with both the previous and the new due date.
        s.payments.add(rec);
        return done("Payment saved. Next recharge of " + d.vehicleNo + " is due on " + DMY.format(Store.parse(d.nextRechargeDate)));
    }
}
