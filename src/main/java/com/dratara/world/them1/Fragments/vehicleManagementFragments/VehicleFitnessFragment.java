/*
 * Displays one fitness certificate record inside a DragLayout and hands it to
 * VehicleFitnessActivity for editing. The model and dashboard travel through the fragment
 * arguments and are read back in onViewCreated. From there they are bound to the text and image
 * views and passed on as intent extras when the edit button is pressed. Both the edit click
 * handler and gotoDetail write the shared activityOptionsCompat field.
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
import com.dratara.world.Models.vehicleManagement.VehicleFitness;
import com.dratara.world.R;
import com.dratara.world.TransitionClasses.DragLayout;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.vehicleManagement.VehicleFitnessActivity;

/**
 * Shows one vehicle's fitness certificate and opens its editor. The two-argument constructor keeps
 * the model and dashboard in the arguments, and onViewCreated needs vehicleFitness to be non-null.
 */
public class VehicleFitnessFragment extends Fragment implements DragLayout.GotoDetailListener {
    private TextView certificate_no;
    private TextView valid_upto;
    private TextView issued_date;
    private ImageView certificate_image;
    /**
     * The drag layout's image, used as the shared element of the transition into the editor.
     */
    private ImageView imageView;
    private LinearLayout edit_btn;
    /**
     * Written by both gotoDetail and the edit click handler; the click handler builds a fresh
     * value before it reads it.
     */
    private ActivityOptionsCompat activityOptionsCompat;
    /**
     * Set by the constructor but reassigned from the arguments in onViewCreated, so a recreated
     * fragment shows the same record.
     */
    private VehicleFitness vehicleFitness;
    private Dashboard dashboard ;

    /**
     * Stores both objects with putSerializable because a recreated fragment keeps only its
     * arguments Bundle; the fields set here are lost on recreation.
     */
    @SuppressLint("ValidFragment")
    public VehicleFitnessFragment(VehicleFitness vehicleFitness,Dashboard dashboard) {
        this.vehicleFitness = vehicleFitness;
        this.dashboard = dashboard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicleFitness", vehicleFitness);
        arguments.putSerializable("dashboard", dashboard);
        setArguments(arguments);
    }

    /**
     * The system recreates fragments through this constructor, and onViewCreated then reads
     * vehicleFitness and dashboard back from the arguments.
     */
    public VehicleFitnessFragment() {
    }

    /**
     * Inflates with attachToRoot false; the fragment manager adds the returned view to the
     * container itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_fitness,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads from the arguments rather than the fields because after recreation the no-argument
        // constructor leaves the fields null.
        vehicleFitness = (VehicleFitness) getArguments().getSerializable("vehicleFitness");
        dashboard = (Dashboard) getArguments().getSerializable("dashboard");
        // imageView and edit_btn are looked up inside drag_layout, while the text and image views
        // are looked up from the whole root view.
        DragLayout drag_layout = view.findViewById(R.id.drag_layout);
        imageView = drag_layout.findViewById(R.id.image);
        edit_btn = (LinearLayout)drag_layout.findViewById(R.id.edit_btn);
        drag_layout.setGotoDetailListener(this);
        certificate_no = view.findViewById(R.id.certificate_no);
        issued_date = view.findViewById(R.id.issued_date);
        valid_upto = view.findViewById(R.id.valid_upto);
        certificate_image =view.findViewById(R.id.certificate_image);

        // set data

        certificate_no.setText(vehicleFitness.getCertificateNo());

        // The issue date counts as unset when the text before its last 15 characters is "0001":
        // for the 19-character "0001-01-01T00:00:00" that is the first 4 characters, so dashes are
        // shown.
        if (vehicleFitness.getIssueDate().substring(0, vehicleFitness.getIssueDate().length()-15).equals("0001"))
        {
            issued_date.setText("----:--:--");
        }else
        {
            // Replacing T with a space turns "2020-05-01T10:30:00" into "2020-05-01 10:30:00"
            // before CommonUtils.parsedateToddMMyyyy parses it.
            issued_date.setText(CommonUtils.parsedateToddMMyyyy(vehicleFitness.getIssueDate().replace("T"," ")));

        }

        // The valid-until date gets the same unset test and formatting as the issue date.
        if (vehicleFitness.getValidDate().substring(0, vehicleFitness.getValidDate().length()-15).equals("0001"))
        {
            valid_upto.setText("----:--:--");
        }else
        {
            valid_upto.setText(CommonUtils.parsedateToddMMyyyy(vehicleFitness.getValidDate().replace("T"," ")));

        }


        // Glide is started only for a non-empty image URL; an empty one leaves certificate_image
        // unchanged.
        if (!vehicleFitness.getImageFitness().equals("")) {
            Glide.with(getActivity()).load(vehicleFitness.getImageFitness()).centerCrop().into(certificate_image);
        }

        // role 5 cannot edit
        if (Preferences.getPreference_int(getActivity(),Constants.ROLE)==5){
            // Users whose stored role is 5 get no edit button; GONE also frees its space, and the
            // listener attached below cannot fire while the view is hidden.
            edit_btn .setVisibility(View.GONE);
        }

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a scene transition from the hosting activity that shares imageView under
                // an empty transition name.
                activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));
                if (activityOptionsCompat!=null) {

                    Intent intent  = new Intent(getActivity(), VehicleFitnessActivity.class);
                    intent.putExtra("vehicleFitnessData",vehicleFitness);
                    intent.putExtra("dashboard",dashboard);
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                    // Finishing the host right after starting the editor removes it from the back
                    // stack, so leaving the editor does not return to this screen.
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Runs when the DragLayout registered in onViewCreated calls its listener; it only prepares
     * the same transition options as the edit click and starts no activity.
     */
    @Override
    public void gotoDetail() {
        activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));
    }
}
