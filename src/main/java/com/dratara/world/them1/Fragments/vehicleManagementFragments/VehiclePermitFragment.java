/*
 * Shows one vehicle permit (number, issue date, validity date and scan) inside a DragLayout and
 * opens VehiclePermitActivity to edit it. The permit and dashboard are kept in the arguments
 * Bundle, restored in onViewCreated and bound to the views. The edit click forwards them as extras
 * with a shared-element transition and then finishes the host activity. gotoDetail and the edit
 * click handler both write activityOptionsCompat.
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
import com.dratara.world.Models.vehicleManagement.VehiclePermit;
import com.dratara.world.R;
import com.dratara.world.TransitionClasses.DragLayout;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.vehicleManagement.VehiclePermitActivity;

/**
 * Shows one vehicle's permit and opens its editor. The two-argument constructor keeps the model
 * and dashboard in the arguments, and onViewCreated needs vehiclePermit to be non-null.
 */
public class VehiclePermitFragment extends Fragment implements DragLayout.GotoDetailListener {

    /**
     * Receives the permit number in onViewCreated.
     */
    private TextView certificate_no;
    private TextView valid_upto;
    private TextView issued_date;
    private ImageView permit_image;
    /**
     * Shared element inside drag_layout for the transition into the editor.
     */
    private ImageView imageView;
    private LinearLayout edit_btn;
    /**
     * Written by gotoDetail and by the edit click handler, which assigns it before each use.
     */
    private ActivityOptionsCompat activityOptionsCompat;
    /**
     * Refreshed from the arguments in onViewCreated, so the constructor value only seeds the
     * Bundle.
     */
    private VehiclePermit vehiclePermit;
    private Dashboard dashboard ;

    /**
     * putSerializable keeps both objects in the arguments, which the fragment manager restores
     * after recreation.
     */
    @SuppressLint("ValidFragment")
    public VehiclePermitFragment(VehiclePermit vehiclePermit,Dashboard dashboard) {
        this.vehiclePermit = vehiclePermit;
        this.dashboard = dashboard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehiclePermit", vehiclePermit);
        arguments.putSerializable("dashboard", dashboard);
        setArguments(arguments);
    }

    /**
     * The system recreates fragments through this constructor, and onViewCreated then reads
     * vehiclePermit and dashboard back from the arguments.
     */
    public VehiclePermitFragment() {
    }

    /**
     * Inflated without attaching; the fragment manager inserts the view into container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_permit,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the arguments because the fields are null when the system recreated the
        // fragment through the empty constructor.
        vehiclePermit = (VehiclePermit) getArguments().getSerializable("vehiclePermit");
        dashboard = (Dashboard) getArguments().getSerializable("dashboard");

        // The image and edit button are looked up inside drag_layout; the text and image views
        // come from the root view.
        DragLayout drag_layout = view.findViewById(R.id.drag_layout);
        imageView = drag_layout.findViewById(R.id.image);
        edit_btn = (LinearLayout)drag_layout.findViewById(R.id.edit_btn);
        drag_layout.setGotoDetailListener(this);
        certificate_no = view.findViewById(R.id.certificate_no);
        issued_date = view.findViewById(R.id.issued_date);
        valid_upto = view.findViewById(R.id.valid_upto);
        permit_image = view.findViewById(R.id.permit_image);

        // set data

        if (vehiclePermit.getIssueDate().substring(0, vehiclePermit.getIssueDate().length()-15).equals("0001"))
        {
            // Reached when the issue date, minus its last 15 characters, is "0001", e.g. the first
            // 4 characters of the 19-character "0001-01-01T00:00:00".
            issued_date.setText("----:--:--");
        }else
        {
            // The T separator is swapped for a space, e.g. "2019-07-20T00:00:00" becomes
            // "2019-07-20 00:00:00", before CommonUtils.parsedateToddMMyyyy parses it.
            issued_date.setText(CommonUtils.parsedateToddMMyyyy(vehiclePermit.getIssueDate().replace("T"," ")));

        }

        // The validity date uses the same 15-character test as the issue date.
        if (vehiclePermit.getValidDate().substring(0, vehiclePermit.getValidDate().length()-15).equals("0001"))
        {
            valid_upto.setText("----:--:--");
        }else
        {
            valid_upto.setText(CommonUtils.parsedateToddMMyyyy(vehiclePermit.getValidDate().replace("T"," ")));

        }

        certificate_no.setText(vehiclePermit.getPermitNo());
        // The permit image is requested only for a non-empty URL, and Glide ties the load to the
        // host activity.
        if (!vehiclePermit.getImagePermit().equals("")) {
            Glide.with(getActivity()).load(vehiclePermit.getImagePermit()).centerCrop().into(permit_image);
        }

        // role 5 cannot edit
        if (Preferences.getPreference_int(getActivity(),Constants.ROLE)==5){
            // Role 5 cannot edit, so the button is removed from layout and cannot be clicked.
            edit_btn .setVisibility(View.GONE);
        }

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scene transition options are rebuilt on every click, sharing imageView under an
                // empty transition name.
                activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));
                if (activityOptionsCompat!=null) {
                    Intent intent  = new Intent(getActivity(), VehiclePermitActivity.class);
                    intent.putExtra("vehiclePermitData",vehiclePermit);
                    intent.putExtra("dashboard",dashboard);
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                    // The host activity is finished once the editor starts, so it is off the back
                    // stack.
                    getActivity().finish();
                }
            }
        });


    }

    /**
     * Called through GotoDetailListener by the DragLayout registered in onViewCreated; it prepares
     * transition options but starts no activity.
     */
    @Override
    public void gotoDetail() {
        activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));
    }

}
