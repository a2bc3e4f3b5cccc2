package com.dratara.world;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the Directions API for a route from source to destination and hands the first route's
 * overview line to the listener. Nothing is handed on when no route comes back.
 */
public class GetPathFromLocation extends AsyncTask<String, Void, PolylineOptions> {

    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
    // Same placeholder key as the Places set-up in DirectionRouteActivity.
    private static final String API_KEY = "YOUR_PLACES_API_KEY";

    private final LatLng source, destination;
    private final DirectionPointListener resultCallback;

    public GetPathFromLocation(LatLng source, LatLng destination, DirectionPointListener resultCallback) {
        this.source = source;
        this.destination = destination;
        this.resultCallback = resultCallback;
    }

    String getUrl() {
        return DIRECTIONS_URL + "?origin=" + source.latitude + "," + source.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&key=" + API_KEY;
    }

    @Override
    protected PolylineOptions doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            } finally {
                reader.close();
            }
            JSONArray routes = new JSONObject(body.toString()).optJSONArray("routes");
            if (routes == null || routes.length() == 0) {
                return null;
            }
            String points = routes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
            return new PolylineOptions().addAll(decodePolyline(points)).width(10).color(Color.BLUE);
        } catch (Exception e) {
            Log.e("GetPathFromLocation", "route", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(PolylineOptions polylineOptions) {
        super.onPostExecute(polylineOptions);
        if (resultCallback != null && polylineOptions != null) {
            resultCallback.onPath(polylineOptions);
        }
    }

    /**
     * Google's encoded polyline: each coordinate is a zig-zag signed delta in 1e-5 degrees,
     * written in 5-bit chunks (low first) offset by 63, 0x20 marking that a chunk follows.
     */
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int[] result = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, value = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    value |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                result[k] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            lat += result[0];
            lng += result[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
