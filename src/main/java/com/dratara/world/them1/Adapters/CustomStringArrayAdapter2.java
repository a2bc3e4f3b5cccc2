/*
 * Same searchable picker as CustomStringArrayAdapter: rows show SpinnerModel names, a
 * case-insensitive substring filter narrows them, and a tap sets the Activity's result and
 * finishes it. It differs in the returned position, which is looked up in the unfiltered list. The
 * caller therefore gets the item's place in the full data whatever the current search.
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

public class  CustomStringArrayAdapter2 extends RecyclerView.Adapter<CustomStringArrayAdapter2.Holder> implements Filterable{
    ArrayList<SpinnerModel> data;
    Context mContext;
    ValueFilter valueFilter;
    /**
     * The complete list; filtering reads from it and never changes it, while data is replaced by
     * each result.
     */
    ArrayList<SpinnerModel> mFilterlist;

    public CustomStringArrayAdapter2(Context mContext, ArrayList<SpinnerModel> data) {
        this.mContext = mContext;
        this.data = data;
        this.mFilterlist = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_layout, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.orgnizationName.setText(data.get(position).getName());
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The result keys "ResutData" and "Position" must match what the caller reads.
                // Position is the index within the full list, which callers index by.
                resultIntent.putExtra("ResutData", data.get(position));
                // Example: the full list [A, B, C] is filtered to [C], and tapping row 0 looks up
                // C and returns 2. indexOf compares with equals and gives the first match, so
                // equal duplicates all map to the earliest index.
                resultIntent.putExtra("Position", mFilterlist.indexOf(data.get(position)));
                ((Activity) mContext).setResult(Activity.RESULT_OK, resultIntent);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView orgnizationName, userTypee;
        RelativeLayout mainLayout;

        public Holder(View view) {
            super(view);
            orgnizationName = view.findViewById(R.id.organization_name);
            userTypee = view.findViewById(R.id.user_type);
            mainLayout=(RelativeLayout) view.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public Filter getFilter() {
        // Built once on first request and reused for later searches.
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    public class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results=new FilterResults();
            // A null or empty search returns mFilterlist itself, so data becomes the full list
            // object again.
            if(constraint!=null && constraint.length()>0){
                ArrayList<SpinnerModel> Tempmodel=new ArrayList<>();

                for(int i=0;i<mFilterlist.size();i++){
                    // Both the name and the constraint are lowercased before the substring test,
                    // so letter case never affects a match.
                    if((mFilterlist.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase()))
                        Tempmodel.add(mFilterlist.get(i));
                }
                results.count=Tempmodel.size();
                results.values=Tempmodel;
            }else{
                results.count=mFilterlist.size();
                results.values=mFilterlist;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Replaces the shown list; the full refresh that follows makes every row rebind from
            // the new items.
            data= (ArrayList<SpinnerModel>) results.values;
            notifyDataSetChanged();

        }
    }

    /**
     * Redraws every row from the current data without running the filter.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }
}
