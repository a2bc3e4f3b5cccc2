// Stand-in for the Places SDK's FindAutocompletePredictionsResponse (the real SDK is a client of
// Google's Places server, which can't be had here).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;

public final class FindAutocompletePredictionsResponse {
    private final List<AutocompletePrediction> predictions;

    private FindAutocompletePredictionsResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public static FindAutocompletePredictionsResponse newInstance(List<AutocompletePrediction> predictions) {
        return new FindAutocompletePredictionsResponse(new ArrayList<>(predictions));
    }

    public List<AutocompletePrediction> getAutocompletePredictions() {
        return predictions;
    }
}
