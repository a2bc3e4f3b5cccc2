/*
 * Supplies place suggestions to an AutoCompleteTextView. The widget calls getFilter;
 * performFiltering turns the typed text into a Places predictions request through getAutocomplete,
 * and publishResults swaps the shared mResultList on the main thread, which getCount, getItem and
 * getView then read. When the filter runs on the main thread, the list is instead replaced from
 * the task's success listener.
 */
package com.dratara.world.theme2.Adapters;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView. The filter asks the PlacesClient for predictions
 * of the typed text on the filter's background thread; each row shows a prediction's full text.
 */
public class AutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    /**
     * Replaced, never changed in place, by publishResults or the success listener. Both run on the
     * main thread, as do the adapter's reads.
     */
    private List<AutocompletePrediction> mResultList = new ArrayList<>();
    private final PlacesClient placesClient;

    public AutoCompleteAdapter(Context context, PlacesClient placesClient) {
        // The ArrayAdapter's own list stays empty; getCount and getItem are overridden, so every
        // row comes from mResultList.
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        this.placesClient = placesClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // super.getView inflates or reuses the one-line row and fills it with the item's toString,
        // which the next lines overwrite with the prediction text.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = row.findViewById(android.R.id.text1);
        // A null style gives plain text with no highlighting of the matched part.
        textView1.setText(item.getFullText(null));
        return row;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AutocompletePrediction> predictions = new ArrayList<>();
                // A null constraint, as when the field is cleared, yields an empty list with count
                // 0, so publishResults empties the dropdown.
                if (constraint != null) {
                    predictions = getAutocomplete(constraint);
                }
                // null: the predictions are still on their way and fill the list when they come
                if (predictions != null) {
                    results.values = predictions;
                    results.count = predictions.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results == null || results.values == null) {
                    return;
                }
                // Zero results replace the list with an empty one, so no earlier predictions stay
                // on screen.
                if (results.count > 0) {
                    mResultList = (List<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Puts the prediction's full text into the field when a row is picked, instead of
                // the object's toString.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                }
                return super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * On the filter's background thread this waits for the predictions; a failed or slow lookup
     * gives an empty list. A filter run on the main thread can't wait there: it returns null and
     * the list is filled when the predictions arrive.
     */
    private List<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(AutocompleteSessionToken.newInstance())
                .setQuery(constraint.toString())
                .build();
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
        // Tasks.await throws when called on the main thread, so on that thread the result comes
        // through a listener instead, which the task calls back on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                @Override
                public void onSuccess(FindAutocompletePredictionsResponse response) {
                    mResultList = response.getAutocompletePredictions() != null
                            ? new ArrayList<>(response.getAutocompletePredictions())
                            : new ArrayList<AutocompletePrediction>();
                    notifyDataSetChanged();
                }
            });
            return null;
        }
        try {
            // Blocks the filter thread for up to 60 seconds; a timeout, a failed task or an
            // interrupt lands in the catch and gives an empty list.
            FindAutocompletePredictionsResponse response = Tasks.await(task, 60, TimeUnit.SECONDS);
            if (response != null && response.getAutocompletePredictions() != null) {
                // Copied so the adapter holds its own list, apart from the response.
                return new ArrayList<>(response.getAutocompletePredictions());
            }
        } catch (Exception e) {
            Log.e("AutoCompleteAdapter", "predictions", e);
        }
        return new ArrayList<>();
    }
}
