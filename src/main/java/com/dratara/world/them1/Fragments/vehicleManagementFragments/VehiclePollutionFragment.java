/*
 * Shows one vehicle pollution record inside a DragLayout card. The record and a Dashboard come in
 * through the constructor, are kept in the arguments Bundle, and are read back in onViewCreated
 * before any view is filled. The state name, issue date, valid-until date and certificate image
 * are bound once. An edit button, hidden for role value 5, opens VehiclePollutionActivity with
 * both objects as extras. The options field is written both by the DragLayout listener callback
 * and by the edit click, and only the click reads it.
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
import com.dratara.world.Models.vehicleManagement.VehiclePollution;
import com.dratara.world.R;
import com.dratara.world.TransitionClasses.DragLayout;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.vehicleManagement.VehiclePollutionActivity;

public class VehiclePollutionFragment extends Fragment implements DragLayout.GotoDetailListener {
    private VehiclePollution vehiclePollution;
    private TextView state,pollution_issued_date,pollution_valid_upto;
    private ImageView pollution_certificate_image,imageView;
    private Dashboard dashboard;
    private ActivityOptionsCompat options;
    private LinearLayout edit_btn;

    /**
     * The record and dashboard are also kept in the arguments Bundle, so an instance that the
     * system recreates with the no-arg constructor reads both back in onViewCreated.
     */
    public VehiclePollutionFragment(VehiclePollution vehiclePollution, Dashboard dashboard) {
        this.vehiclePollution = vehiclePollution;
        this.dashboard = dashboard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehiclePollution", vehiclePollution);
        arguments.putSerializable("dashboard", dashboard);
        setArguments(arguments);
    }

    /**
     * Fragments need a public no-arg constructor so the system can recreate them; used on its own
     * it sets no arguments, so onViewCreated would find none to read.
     */
    public VehiclePollutionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_pollution, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading from the arguments rather than the constructor fields gives a recreated instance
        // the same data; the casts assume each key holds the type the other constructor put there.
        vehiclePollution = (VehiclePollution) getArguments().getSerializable("vehiclePollution");
        dashboard = (Dashboard) getArguments().getSerializable("dashboard");
        DragLayout dragLayout = view.findViewById(R.id.drag_layout);
        imageView = dragLayout.findViewById(R.id.image);
        edit_btn = dragLayout.findViewById(R.id.edit_btn);
        dragLayout.setGotoDetailListener(this);
        state = view.findViewById(R.id.state);
        pollution_issued_date= view.findViewById(R.id.pollution_issued_date);
        pollution_valid_upto= view.findViewById(R.id.pollution_valid_upto);
        pollution_certificate_image= view.findViewById(R.id.pollution_certificate_image);
        state.setText(vehiclePollution.getStateName());
        // a year of "0001" marks a date that was never set
        if (!vehiclePollution.getIssueDate().substring(0,vehiclePollution.getIssueDate().length()-15).equals("0001"))
        {
            // For a 19-character value shaped yyyy-MM-ddTHH:mm:ss, length minus 15 is 4, so the
            // check above compares only the year; a value that passes has its T turned into a
            // space before CommonUtils.parsedateToddMMyyyy reformats it.
            pollution_issued_date.setText(CommonUtils.parsedateToddMMyyyy(vehiclePollution.getIssueDate().replace("T"," ")));

        }else {
            // Shown when the year check rejects the issue date.
            pollution_issued_date.setText("----:--:--");
        }
        if (!vehiclePollution.getValidDate().substring(0,vehiclePollution.getValidDate().length()-15).equals("0001"))
        {
            pollution_valid_upto.setText(CommonUtils.parsedateToddMMyyyy(vehiclePollution.getValidDate().replace("T"," ")));
        }else {
            pollution_valid_upto.setText("----:--:--");
        }
        // An empty image path skips Glide, so the ImageView keeps whatever the layout gives it;
        // centerCrop scales the certificate to fill the view.
        if (!vehiclePollution.getImagePollution().equals("")) {
            Glide.with(getActivity())
                    .load(vehiclePollution.getImagePollution())
                    .centerCrop()
                    .into(pollution_certificate_image);
        }
        // Only role value 5 hides the edit button; the click listener below is still attached but
        // cannot be tapped while the view is GONE.
        if (Preferences.getPreference_int(getActivity(), Constants.ROLE) ==5)
        {
            edit_btn.setVisibility(View.GONE);
        }
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transition is built fresh on each tap and pairs imageView with an empty
                // transition name.
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(imageView, ""));
                if (options != null) {
                    Intent i = new Intent(getActivity(), VehiclePollutionActivity.class);
                    i.putExtra("vehiclePollutionData",vehiclePollution);
                    i.putExtra("dashboard",dashboard);
                    // Both objects travel as Serializable extras, and the host activity is
                    // finished right after the editor starts, so Back does not return to this
                    // card.
                    ActivityCompat.startActivity(getActivity(), i, options.toBundle());
                    getActivity().finish();
                }
            }
        });

    }
    /**
     * DragLayout calls this through GotoDetailListener, registered in onViewCreated; it only
     * rebuilds the shared options field and starts nothing.
     */
    @Override
    public void gotoDetail() {
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(imageView, ""));
    }

}
