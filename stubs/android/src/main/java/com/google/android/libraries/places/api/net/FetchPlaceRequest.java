// Stand-in for the Places SDK's FetchPlaceRequest (the real SDK is a client of Google's Places
// server, which can't be had here).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public final class FetchPlaceRequest {
    private final String placeId;
    private final List<Place.Field> placeFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        this.placeId = placeId;
        this.placeFields = new ArrayList<>(placeFields);
    }

    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        return builder(placeId, placeFields).build();
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId, placeFields);
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<Place.Field> getPlaceFields() {
        return new ArrayList<>(placeFields);
    }

    /**
     * This builder takes only the ID and fields; the SDK's builder also has setSessionToken and
     * setCancellationToken.
     */
    public static final class Builder {
        private final String placeId;
        private final List<Place.Field> placeFields;

        private Builder(String placeId, List<Place.Field> placeFields) {
            this.placeId = placeId;
            this.placeFields = placeFields;
        }

        public FetchPlaceRequest build() {
            if (placeId == null || placeId.isEmpty()) {
                throw new IllegalArgumentException("Place ID must not be null or empty.");
            }
            if (placeFields == null) {
                throw new NullPointerException("placeFields must not be null.");
            }
            return new FetchPlaceRequest(placeId, placeFields);
        }
    }
}
