/*
 * Binds one vehicle insurance record to a DragLayout-based screen and opens
 * VehicleInsuranceActivity to edit it. The record and dashboard are saved in the arguments Bundle
 * by the constructor and restored in onViewCreated. They then fill the company, IDV, date and
 * policy image views. The edit click carries both objects to the editor with a shared-element
 * transition on the drag layout's image and then finishes the host activity.
 */
package com.dratara.world.them1.Fragments.vehicleManagementFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.vehicleManagement.VehicleInsurance;
import com.dratara.world.R;
import com.dratara.world.TransitionClasses.DragLayout;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.vehicleManagement.VehicleInsuranceActivity;

/**
 * Shows one vehicle's insurance and opens its editor. The two-argument constructor keeps the model
 * and dashboard in the arguments, and onViewCreated needs vehicleInsurance to be non-null.
 */
public class VehicleInsuranceFragment extends Fragment implements DragLayout.GotoDetailListener {
    private TextView insurance;
    private TextView insured_idv;
    private TextView insured_on;
    private TextView insurance_valid_upto;
    private ImageView insurance_image;
    /**
     * Shared element for the transition into the editor; taken from inside drag_layout.
     */
    private ImageView imageView;
    private LinearLayout edit_btn;
    /**
     * Package-visible, unlike the other fields; written by both gotoDetail and the edit click
     * handler.
     */
    ActivityOptionsCompat activityOptionsCompat;
    /**
     * Replaced from the arguments in onViewCreated, so the constructor value matters only for the
     * first creation.
     */
    private VehicleInsurance vehicleInsurance;

    private Dashboard dashboard ;
    
    /**
     * Both objects go into the arguments with putSerializable, which is what lets the no-argument
     * constructor path restore them.
     */
    @SuppressLint("ValidFragment")
    public VehicleInsuranceFragment(VehicleInsurance vehicleInsurance,Dashboard dashboard) {
        this.vehicleInsurance = vehicleInsurance;
        this.dashboard = dashboard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicleInsurance", vehicleInsurance);
        arguments.putSerializable("dashboard", dashboard);
        setArguments(arguments);
    }

    /**
     * The system recreates fragments through this constructor, and onViewCreated then reads
     * vehicleInsurance and dashboard back from the arguments.
     */
    public VehicleInsuranceFragment() {
    }

    /**
     * Returns the unattached inflated layout; the fragment manager places it in container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_insurance,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the arguments because a recreated fragment's fields are null until this line
        // runs.
        vehicleInsurance = (VehicleInsurance) getArguments().getSerializable("vehicleInsurance");
        dashboard = (Dashboard) getArguments().getSerializable("dashboard");

        // The drag layout owns the image and edit button; the data views are found from the root
        // view.
        DragLayout drag_layout = view.findViewById(R.id.drag_layout);
        imageView = drag_layout.findViewById(R.id.image);
        edit_btn = (LinearLayout)drag_layout.findViewById(R.id.edit_btn);
        drag_layout.setGotoDetailListener(this);
        insurance = view.findViewById(R.id.insurance);
        insured_idv = view.findViewById(R.id.insured_idv);
        insured_on = view.findViewById(R.id.insured_on);
        insurance_valid_upto = view.findViewById(R.id.insurance_valid_upto);
        insurance_image = view.findViewById(R.id.insurance_image);

        // set data
        insurance.setText(vehicleInsurance.getInsuranceCompanyName());
        // String.valueOf turns the IDV into text; if it is an int, setText on the bare value would
        // be read as a string resource id.
        insured_idv.setText(String.valueOf(vehicleInsurance.getInsuredIdV()));
        // Dashes are shown when the text before the last 15 characters equals "0001", e.g. the
        // first 4 characters of the 19-character "0001-01-01T00:00:00".
        if (vehicleInsurance.getInsuranceOn().substring(0, vehicleInsurance.getInsuranceOn().length()-15).equals("0001"))
        {
            insured_on.setText("----:--:--");
        }else
        {
            // The T separator becomes a space, e.g. "2021-03-15T00:00:00" becomes "2021-03-15
            // 00:00:00", before CommonUtils.parsedateToddMMyyyy parses it.
            insured_on.setText(CommonUtils.parsedateToddMMyyyy(vehicleInsurance.getInsuranceOn().replace("T"," ")));

        }
        // This check uses startsWith, so any value beginning with "0001" shows dashes whatever its
        // length, while the test above needs exactly 15 characters after those four.
        if (vehicleInsurance.getInsuranceValidTill().startsWith("0001"))
        {
            insurance_valid_upto.setText("----:--:--");
        }else
        {
            insurance_valid_upto.setText(CommonUtils.parsedateToddMMyyyy(vehicleInsurance.getInsuranceValidTill().replace("T"," ")));

        }
        // The policy image loads only when its URL is non-empty; Glide ties the request to the
        // host activity's lifecycle.
        if (!vehicleInsurance.getImageInsurancePolicy().equals("")) {
            Glide.with(getActivity()).load(vehicleInsurance.getImageInsurancePolicy()).centerCrop().into(insurance_image);
        }

        // role 5 cannot edit
        if (Preferences.getPreference_int(getActivity(),Constants.ROLE)==5){
            // Role 5 loses the edit button; a GONE view takes no space and receives no clicks.
            edit_btn .setVisibility(View.GONE);
        }

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the transition options on each click, sharing imageView under an empty
                // transition name.
                activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));
                if (activityOptionsCompat!=null) {
                    Intent intent  = new Intent(getActivity(), VehicleInsuranceActivity.class);
                    intent.putExtra("vehicleInsuranceData",vehicleInsurance);
                    intent.putExtra("dashboard",dashboard);
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                    // The host activity is finished after the editor starts, so it is no longer on
                    // the back stack.
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Invoked through GotoDetailListener by the DragLayout registered in onViewCreated; it stores
     * transition options but starts nothing.
     */
    @Override
    public void gotoDetail() {
       activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));
    }

}
