/*
 * Shows one vehicle registration record inside a DragLayout card: RTO name, registration number,
 * registration date, valid-until date and the certificate image. The record and a Dashboard pass
 * through the arguments Bundle, so they are always read back from there in onViewCreated rather
 * than taken from the constructor fields. An edit button, hidden for role value 5, opens
 * VehicleRegistrationActivity with both objects and finishes the host activity. The DragLayout
 * listener callback and the edit click both write the options field, and only the click uses it.
 */
package com.dratara.world.them1.Fragments.vehicleManagementFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.vehicleManagement.VehicleRegistration;
import com.dratara.world.R;
import com.dratara.world.TransitionClasses.DragLayout;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.vehicleManagement.VehicleRegistrationActivity;

public class VehicleRegistrationFragment extends Fragment implements DragLayout.GotoDetailListener {
    private VehicleRegistration vehicleRegistration;
    private TextView rto,registration_no,registration_date,registration_upto;
    private ImageView certificate_image,imageView;
    private Dashboard dashboard;
    private ActivityOptionsCompat options;
    private LinearLayout edit_btn;

    /**
     * The record and dashboard are also kept in the arguments Bundle, so an instance that the
     * system recreates with the no-arg constructor reads both back in onViewCreated.
     */
    public VehicleRegistrationFragment(VehicleRegistration vehicleRegistration, Dashboard dashboard) {
        this.vehicleRegistration = vehicleRegistration;
        this.dashboard = dashboard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicleRegistration", vehicleRegistration);
        arguments.putSerializable("dashboard", dashboard);
        setArguments(arguments);
    }

    /**
     * Needed for system recreation of the fragment; on its own it sets no arguments for
     * onViewCreated to read.
     */
    public VehicleRegistrationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_registration, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts rely on these keys holding the types stored by the two-argument constructor.
        vehicleRegistration = (VehicleRegistration) getArguments().getSerializable("vehicleRegistration");
        dashboard = (Dashboard) getArguments().getSerializable("dashboard");
        DragLayout dragLayout = view.findViewById(R.id.drag_layout);
        imageView = dragLayout.findViewById(R.id.image);
        // Unlike the image, the edit button is looked up from the whole fragment view rather than
        // from the DragLayout.
        edit_btn=view.findViewById(R.id.edit_btn);
        rto = view.findViewById(R.id.rto);
        registration_no= view.findViewById(R.id.registration_no);
        registration_date= view.findViewById(R.id.registration_date);
        registration_upto= view.findViewById(R.id.registration_upto);
        certificate_image= view.findViewById(R.id.certificate_image);
        // The RTO name and registration number are bound exactly as given, with no empty check.
        rto.setText(vehicleRegistration.getRtoName());
        registration_no.setText(vehicleRegistration.getRegistrationNo());
        // a year of "0001" marks a date that was never set
        if (!vehicleRegistration.getRegistrationDate().substring(0,vehicleRegistration.getRegistrationDate().length()-15).equals("0001"))
        {
            // For a 19-character value shaped yyyy-MM-ddTHH:mm:ss, length minus 15 is 4, so the
            // check above compares only the year; a value that passes has its T replaced by a
            // space before CommonUtils.parsedateToddMMyyyy reformats it.
            registration_date.setText(CommonUtils.parsedateToddMMyyyy(vehicleRegistration.getRegistrationDate().replace("T"," ")));

        }else {
            // Shown when the year check rejects the registration date.
            registration_date.setText("----:--:--");
        }
        if (!vehicleRegistration.getRegistrationValidUpTo().substring(0,vehicleRegistration.getRegistrationValidUpTo().length()-15).equals("0001"))
        {
            // The valid-until date uses the same year test and the same conversion.
            registration_upto.setText(CommonUtils.parsedateToddMMyyyy(vehicleRegistration.getRegistrationValidUpTo().replace("T"," ")));
        }else {
            registration_upto.setText("----:--:--");
        }
        // An empty certificate path skips Glide, leaving the layout's own image in place;
        // otherwise the image is center-cropped into the view.
        if (!vehicleRegistration.getImageVehicleCertificate().equals("")) {
            Glide.with(getActivity())
                    .load(vehicleRegistration.getImageVehicleCertificate())
                    .centerCrop()
                    .into(certificate_image);
        }
        // Only role value 5 hides the edit button; its listener is still set below but cannot fire
        // while the button is GONE.
        if (Preferences.getPreference_int(getActivity(), Constants.ROLE) ==5)
        {
            edit_btn.setVisibility(View.GONE);
        }
        // The listener is registered after every field is bound, and by this point imageView,
        // which gotoDetail uses, is already assigned.
        dragLayout.setGotoDetailListener(this);
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds the transition, pairing imageView with an empty transition
                // name.
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(imageView, ""));
                if (options != null) {
                    Intent i = new Intent(getActivity(), VehicleRegistrationActivity.class);
                    i.putExtra("vehicleRegistrationData",vehicleRegistration);
                    i.putExtra("dashboard",dashboard);
                    // The record and dashboard go as Serializable extras; finishing the host
                    // activity right away means Back does not lead here again.
                    ActivityCompat.startActivity(getActivity(), i, options.toBundle());
                    getActivity().finish();
                }
            }
        });

    }
    /**
     * Called by DragLayout through GotoDetailListener; it only refreshes the shared options field
     * and starts nothing.
     */
    @Override
    public void gotoDetail() {
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(imageView, ""));
    }

}
