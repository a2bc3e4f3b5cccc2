// Stand-in for the Places SDK's entry point: the real SDK is a client of Google's Places server,
// which can't be had here (nor is a usable build served). The client made here asks the same web
// paths (place/autocomplete, place/details) over HTTP; the JVM's proxy settings lead them to the
// project's stand-in server. Task listeners added without an executor run on the main thread.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class Places {
    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/place/";
    private static volatile String apiKey;

    private Places() {
    }

    /**
     * The context is ignored here and only the key is kept, unlike the SDK, which uses the context
     * to set up its client.
     */
    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** @throws IllegalStateException when initialize has not been called */
    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new ServerPlacesClient(apiKey);
    }

    /**
     * Each request starts its own daemon thread, and a failure reaches the task as an IOException
     * or a plain Exception holding the server status, not as the ApiException the SDK gives.
     */
    private static final class ServerPlacesClient implements PlacesClient {
        private final String key;

        ServerPlacesClient(String key) {
            this.key = key;
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(final FetchPlaceRequest request) {
            return call(new Callable<FetchPlaceResponse>() {
                @Override
                public FetchPlaceResponse call() throws Exception {
                    JSONObject body = get("details/json?place_id=" + encode(request.getPlaceId()));
                    JSONObject result = body.getJSONObject("result");
                    // Only ID, NAME, ADDRESS and LAT_LNG can be filled here, and a field not asked
                    // for stays null; the SDK's Place offers many more fields.
                    List<Place.Field> fields = request.getPlaceFields();
                    LatLng latLng = null;
                    JSONObject location = result.optJSONObject("geometry") == null ? null
                            : result.getJSONObject("geometry").optJSONObject("location");
                    if (location != null && fields.contains(Place.Field.LAT_LNG)) {
                        latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                    }
                    Place place = new Place(
                            fields.contains(Place.Field.ID) ? result.optString("place_id", request.getPlaceId()) : null,
                            fields.contains(Place.Field.NAME) ? stringOrNull(result, "name") : null,
                            fields.contains(Place.Field.ADDRESS) ? stringOrNull(result, "formatted_address") : null,
                            latLng);
                    return FetchPlaceResponse.newInstance(place);
                }
            });
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(final FindAutocompletePredictionsRequest request) {
            return call(new Callable<FindAutocompletePredictionsResponse>() {
                @Override
                public FindAutocompletePredictionsResponse call() throws Exception {
                    String query = request.getQuery() == null ? "" : request.getQuery();
                    String path = "autocomplete/json?input=" + encode(query);
                    if (request.getSessionToken() != null) {
                        path += "&sessiontoken=" + encode(request.getSessionToken().toString());
                    }
                    JSONObject body = get(path);
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    JSONArray array = body.optJSONArray("predictions");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        JSONObject formatting = item.optJSONObject("structured_formatting");
                        String description = item.optString("description", "");
                        String main = formatting != null ? formatting.optString("main_text", description) : description;
                        String secondary = formatting != null ? formatting.optString("secondary_text", "") : "";
                        predictions.add(new AutocompletePrediction(item.getString("place_id"), main, secondary, description, query));
                    }
                    return FindAutocompletePredictionsResponse.newInstance(predictions);
                }
            });
        }

        /**
         * Runs the work on a background thread and completes the task there; a listener added
         * without an executor still runs on the main thread, and Tasks.await on another
         * background thread (as a Filter does) does not wait for the main looper.
         */
        private <T> Task<T> call(final Callable<T> work) {
            final TaskCompletionSource<T> source = new TaskCompletionSource<>();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        source.setResult(work.call());
                    } catch (Exception e) {
                        source.setException(e);
                    }
                }
            }, "places-client");
            thread.setDaemon(true);
            thread.start();
            return source.getTask();
        }

        /** GETs BASE_URL + path with the key and returns the body when its status is OK or ZERO_RESULTS. */
        private JSONObject get(String path) throws Exception {
            URL url = new URL(BASE_URL + path + "&key=" + encode(key));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? "" : read(in);
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " from " + url.getPath());
                }
                JSONObject body = new JSONObject(text);
                String status = body.optString("status", "");
                if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                    String message = body.optString("error_message", "");
                    throw new Exception(message.isEmpty() ? status : status + ": " + message);
                }
                return body;
            } finally {
                connection.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }

        private static String encode(String value) throws IOException {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }

        private static String stringOrNull(JSONObject object, String name) {
            return object.isNull(name) ? null : object.optString(name, null);
        }
    }
}
