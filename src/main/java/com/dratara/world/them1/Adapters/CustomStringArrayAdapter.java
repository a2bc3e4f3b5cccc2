/*
 * Drives a searchable picker list inside an Activity: each row shows a SpinnerModel's name, and
 * tapping one returns that model as the activity result and closes the activity. Filtering narrows
 * the shown list to names containing the search text, ignoring case. The full list is kept apart,
 * so each search, and clearing the search, starts from every item.
 */
package com.dratara.world.them1.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.R;

import java.util.ArrayList;

public class CustomStringArrayAdapter extends RecyclerView.Adapter<CustomStringArrayAdapter.Holder> implements Filterable {
    ArrayList<SpinnerModel> data;
    Context mContext;
    ValueFilter valueFilter;
    /**
     * Holds the complete list; it starts as the same list object as data, and only data is
     * replaced by filter results.
     */
    ArrayList<SpinnerModel> mFilterlist;

    public CustomStringArrayAdapter(Context mContaxt, ArrayList<SpinnerModel> data) {
        this.mContext = mContaxt;
        this.data = data;
        this.mFilterlist = data;
    }

    @Override
    public CustomStringArrayAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_layout, parent, false);
        return new CustomStringArrayAdapter.Holder(root);
    }

    @Override
    public void onBindViewHolder(final CustomStringArrayAdapter.Holder holder, final int position) {
        holder.orgnizationName.setText(data.get(position).getName());
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts to Activity below require this adapter's context to be an Activity;
                // the result goes to whoever started it.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("ResutData", data.get(position));
                // This is the row's index in the list as currently shown, so after filtering it
                // can differ from the item's index in the full list.
                resultIntent.putExtra("Position", position);
                ((Activity) mContext).setResult(Activity.RESULT_OK, resultIntent);
                ((Activity) mContext).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView orgnizationName;
        TextView userTypee;
        RelativeLayout mainLayout;

        public Holder(final View view) {
            super(view);
            orgnizationName = view.findViewById(R.id.organization_name);
            userTypee = view.findViewById(R.id.user_type);
            mainLayout = view.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public Filter getFilter() {
        // One filter object is created lazily and reused for every search.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A null or empty constraint returns the full list, which restores every row when the
            // search box is cleared.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<SpinnerModel> Tempmodel = new ArrayList<>();

                for (int i = 0; i < mFilterlist.size(); i++) {
                    // Both sides are lowercased, so "PH" and "ph" both keep an item named "Alpha".
                    if ((mFilterlist.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase()))
                        Tempmodel.add(mFilterlist.get(i));
                }
                results.count = Tempmodel.size();
                results.values = Tempmodel;
            } else {
                results.count = mFilterlist.size();
                results.values = mFilterlist;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The shown list is swapped for the result, so getItemCount and onBindViewHolder read
            // the filtered items from here on.
            data = (ArrayList<SpinnerModel>) results.values;
            notifyDataSetChanged();

        }
    }

    /**
     * Rebinds every row from the current data without running the filter again.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }
}
