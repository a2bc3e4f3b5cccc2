/*
 * Shows a searchable list picked from a serializable list passed in the launching intent, choosing
 * the adapter by an integer dropdown type. Type 1 shows BranchList items through
 * SpinnerBranchAdapter, seven other codes show SpinnerModel items through
 * CustomStringArrayAdapter, and 2050 and 2060 use CustomStringArrayAdapter2 held only by the
 * RecyclerView. Each match attaches one TextWatcher to the search box, which hands the full
 * current text to the chosen adapter's filter on every edit. A type that matches no branch leaves
 * the list without an adapter and the search box without a listener.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.branchList.BranchList;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.R;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.them1.Adapters.CustomStringArrayAdapter;
import com.dratara.world.them1.Adapters.CustomStringArrayAdapter2;
import com.dratara.world.them1.Adapters.SpinnerBranchAdapter;
import com.dratara.world.them1.Adapters.SpinnerDriverAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDataActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    EditText searchableEditText;
    /**
     * Starts as an empty list in onCreate and is replaced by the intent's list when one of the
     * seven CustomStringArrayAdapter codes matches.
     */
    private ArrayList<SpinnerModel> stringArrayList;
    /**
     * Stays null unless one of those seven codes matched; the custom text listener uses that null
     * to pick which filter to call.
     */
    private CustomStringArrayAdapter customStringArrayAdapter;
    SpinnerDriverAdapter spinnerModelAdapter;
    private ArrayList<SpinnerModel> spinnerModelArrayList;
    /**
     * Filled only for dropdown type 1 and handed straight to SpinnerBranchAdapter.
     */
    private List<BranchList> branchLists;
    SpinnerBranchAdapter spinnerBranchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner_data);
        recyclerView = findViewById(R.id.recyclerView);
        searchableEditText = findViewById(R.id.input_search);
        stringArrayList = new ArrayList<>();

        // The layout manager is set before any adapter, so it applies whichever branch below
        // matches.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, which matches none of the branches.
            int dropdown_type = intent.getIntExtra(Constants.IntentDropdownType, 0);
            // The tests are separate ifs, not else-ifs, but all the codes differ, so at most one
            // block runs and only one watcher is attached.
            if (dropdown_type == 1) {
                // The cast checks only that the extra is a List, since generic types are erased at
                // runtime; each element is cast to BranchList only when read.
                branchLists = (List<BranchList>) intent.getSerializableExtra(Constants.IntentSerializabele);
                // The adapter is created before addTextListenerForBranch, so the branch watcher
                // never finds spinnerBranchAdapter null.
                spinnerBranchAdapter = new SpinnerBranchAdapter(this, branchLists);
                recyclerView.setAdapter(spinnerBranchAdapter);
                addTextListenerForBranch();
            }
            // This block and the six after it, for 2022, 2025, 2028, 2027, 2051 and 2029, are
            // identical and differ only in the code they test.
            if(dropdown_type == 2020){
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            if(dropdown_type == 2022){
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            if(dropdown_type == 2025){
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            if(dropdown_type == 2028){
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            if(dropdown_type == 2027){
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            if(dropdown_type == 2051){
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            if (dropdown_type == 2029) {
                stringArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                customStringArrayAdapter = new CustomStringArrayAdapter(this, stringArrayList);
                recyclerView.setAdapter(customStringArrayAdapter);
                addTextListenerforCustom();
            }
            // Types 2050 and 2060 keep their list in spinnerModelArrayList and hold
            // CustomStringArrayAdapter2 only in a local, so the shared listener filters it through
            // the list's adapter.
            if (dropdown_type == 2050) {
                spinnerModelArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                CustomStringArrayAdapter2 adapter = new CustomStringArrayAdapter2(this,spinnerModelArrayList);
                recyclerView.setAdapter(adapter);
                // With customStringArrayAdapter still null, this listener takes its else branch
                // and needs CustomStringArrayAdapter2 to implement Filterable for the cast to
                // succeed.
                addTextListenerforCustom();
            }
            if (dropdown_type == 2060) {
                spinnerModelArrayList = (ArrayList<SpinnerModel>) intent.getSerializableExtra(Constants.IntentSerializabele);
                CustomStringArrayAdapter2 adapter = new CustomStringArrayAdapter2(this,spinnerModelArrayList);
                recyclerView.setAdapter(adapter);
                addTextListenerforCustom();
            }

        }
    }

    /**
     * Used by every SpinnerModel dropdown type; each call adds one more watcher, so it must run
     * only once per activity.
     */
    private void addTextListenerforCustom() {
        searchableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dropdown types 2050 and 2060 never create this adapter
                if (customStringArrayAdapter != null) {
                    // s is the whole field text, not just the change, so deleting a character
                    // filters again with the shorter string; Android's Filter does the work off
                    // the main thread and publishes results on it.
                    customStringArrayAdapter.getFilter().filter(s);
                } else {
                    ((Filterable) recyclerView.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void addTextListenerForBranch() {
        searchableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the field set at creation time for type 1, because this listener is
                // attached only in that branch.
                spinnerBranchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
