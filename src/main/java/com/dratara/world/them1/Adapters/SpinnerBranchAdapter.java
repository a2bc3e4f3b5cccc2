/*
 * Lists branches by name and id so the user can pick one, with a name filter that narrows the rows
 * shown. mFilterlist keeps the list given to the constructor as the source for filtering, while
 * data holds the rows on screen, which publishResults replaces after each filter pass. Tapping a
 * row returns that branch to the hosting Activity as its result and closes it, so the Context must
 * be an Activity.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.branchList.BranchList;
import com.dratara.world.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerBranchAdapter extends RecyclerView.Adapter<SpinnerBranchAdapter.Holder> implements Filterable {
    /**
     * The same list object the constructor received; filtering only reads it, so it always holds
     * the full set.
     */
    List<BranchList> mFilterlist;
    ValueFilter valueFilter;
    Context mContext;
    /**
     * The rows currently shown; it starts as the full list and is replaced by each filter result.
     */
    List<BranchList> data;

    public SpinnerBranchAdapter(Context mContext, List<BranchList> data) {
        this.mContext = mContext;
        this.data = data;
        mFilterlist = data;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_layout, parent, false);
        Holder holder = new Holder(listItem);

        return holder;
    }



    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.orgnizationName.setText(data.get(position).getBranchName());
        // The branch id is shown as text in the second field.
        holder.userTypee.setText(String.valueOf(data.get(position).getBranchId()));
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a new BranchList built from the tapped row's id and name under the key
                // "ResutData" with result code -1 (RESULT_OK), then finishes; the cast throws
                // unless mContext is an Activity.
                Intent intent = new Intent();
                intent.putExtra("ResutData", new BranchList(data.get(position).getBranchId(),data.get(position).getBranchName()));
                ((Activity) mContext).setResult(-1, intent);
                ((Activity) mContext).finish();
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public Filter getFilter() {
        // Created on first use and reused for later filter calls.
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

            // Matching is a case-insensitive substring test on the branch name, so "ab" matches
            // both "Cabin" and "ABC".
            if (constraint != null && constraint.length() > 0) {

                List<BranchList> filterList = new ArrayList<BranchList>();
                for (int i = 0; i < mFilterlist.size(); i++) {
                    if ((mFilterlist.get(i).getBranchName().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                        filterList.add(mFilterlist.get(i));
                    }

            }
                results.count = filterList.size();

                results.values = filterList;
            } else {
                // A null or empty constraint returns the full source list itself, which restores
                // every row.
                results.count = mFilterlist.size();

            results.values = mFilterlist;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps the shown list for the filter result and redraws every row.
            data = (List<BranchList>) results.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Rebinds every row from the current data without filtering or changing the list.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView orgnizationName, userTypee;
        RelativeLayout mainLayout;

        public Holder(View itemView) {
            super(itemView);
            orgnizationName = itemView.findViewById(R.id.organization_name);
            userTypee = itemView.findViewById(R.id.user_type);
            mainLayout=itemView.findViewById(R.id.mainLayout);
        }
    }
}
