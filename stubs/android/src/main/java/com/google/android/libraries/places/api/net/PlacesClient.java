// Stand-in for the Places SDK's PlacesClient: the real SDK is a client of Google's Places server,
// which can't be had here. Places.createClient gives one that asks the stand-in server instead.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
