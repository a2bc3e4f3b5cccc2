/*
 * Presents a vehicle's master data (maker, model, year, fuel, chassis, engine, colour and photo)
 * and sends it to VehicleMasterActivity for editing. The constructor saves the model and dashboard
 * in the arguments, and onViewCreated restores them before binding each view. A colour value is
 * applied as a background rather than as text. The edit click carries both objects to the editor
 * with a shared-element transition, and gotoDetail prepares the same transition options.
 */
package com.dratara.world.them1.Fragments.vehicleManagementFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.dratara.world.Models.vehicleManagement.VehicleMaster;
import com.dratara.world.R;
import com.dratara.world.TransitionClasses.DragLayout;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.vehicleManagement.VehicleMasterActivity;

/**
 * Shows one vehicle's master details and opens its editor. The two-argument constructor keeps the
 * model and dashboard in the arguments, and onViewCreated needs vehicleMaster to be non-null.
 */
public class VehicleMasterFragment extends Fragment implements DragLayout.GotoDetailListener {

    private TextView manufacturer;
    private TextView vehicleModel;
    private TextView manufacture_year;
    private TextView fuelType;
    private TextView chassis_number;
    private TextView engine_no;
    /**
     * Colour swatch whose background, not text, is set from the vehicle colour.
     */
    private TextView txt_color;
    private ImageView vehicle_image;
    /**
     * Image inside drag_layout that serves as the shared element for the editor transition.
     */
    private ImageView imageView;
    private LinearLayout edit_btn;
    /**
     * Shared by the edit click handler and gotoDetail; the click handler always assigns it before
     * use.
     */
    private ActivityOptionsCompat activityOptionsCompat;
    /**
     * Reassigned from the arguments in onViewCreated, so a fragment recreated through the empty
     * constructor still has its model.
     */
    private VehicleMaster vehicleMaster;

    private Dashboard dashboard ;
    
    /**
     * Saving both objects with putSerializable lets them survive recreation, when only the
     * arguments Bundle is restored.
     */
    @SuppressLint("ValidFragment")
    public VehicleMasterFragment(VehicleMaster vehicleMaster,Dashboard dashboard) {
        this.vehicleMaster = vehicleMaster;
        this.dashboard = dashboard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicleMaster", vehicleMaster);
        arguments.putSerializable("dashboard", dashboard);
        setArguments(arguments);
    }

    /**
     * The system recreates fragments through this constructor, and onViewCreated then reads
     * vehicleMaster and dashboard back from the arguments.
     */
    public VehicleMasterFragment() {
    }

    /**
     * Inflated without attaching; the fragment manager adds the view to container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_vehicle_master,container,false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are the only source that still holds the model after recreation, so the
        // fields are refreshed from them here.
        vehicleMaster = (VehicleMaster) getArguments().getSerializable("vehicleMaster");
        dashboard = (Dashboard) getArguments().getSerializable("dashboard");

        // The image and edit button are looked up inside drag_layout; the other views come from
        // the root view.
        DragLayout drag_layout = view.findViewById(R.id.drag_layout);
        imageView = drag_layout.findViewById(R.id.image);
        edit_btn = (LinearLayout)drag_layout.findViewById(R.id.edit_btn);
        manufacturer = view.findViewById(R.id.manufacturer);
        vehicleModel = view.findViewById(R.id.vehicleModel);
        manufacture_year = view.findViewById(R.id.manufacture_year);
        fuelType = view.findViewById(R.id.fuelType);
        chassis_number = view.findViewById(R.id.chassis_number);
        engine_no = view.findViewById(R.id.engine_no);
        // The swatch is the view with id rl_color.
        txt_color = view.findViewById(R.id.rl_color);
        vehicle_image = view.findViewById(R.id.vehicle_image);

        manufacturer.setText(vehicleMaster.getVehMafName());
        vehicleModel.setText(vehicleMaster.getVehModelName());
        // getVehicleMakeYear is passed straight to setText; if it were an int, setText would look
        // it up as a string resource id.
        manufacture_year.setText(vehicleMaster.getVehicleMakeYear());
        fuelType.setText(vehicleMaster.getFuelTypeName());
        chassis_number.setText(vehicleMaster.getVehicleChassisNo());
        engine_no.setText(vehicleMaster.getVehicleEngineNo());
        // Only a non-empty value containing '#' reaches Color.parseColor, which reads forms such
        // as "#FF0000" or "#80FF0000" into an ARGB int; other values leave the swatch background
        // unchanged.
        if (!vehicleMaster.getVehicleColor().equals("") &&vehicleMaster.getVehicleColor().contains("#")) {
            txt_color.setBackgroundColor(Color.parseColor(vehicleMaster.getVehicleColor()));
        }
        // The vehicle photo is loaded through Glide only when its URL is non-empty.
        if (!vehicleMaster.getImageVehicle().equals("")) {
            Glide.with(getActivity()).load(vehicleMaster.getImageVehicle()).centerCrop().into(vehicle_image);
        }
        // Registers this fragment so the DragLayout can call gotoDetail.
        drag_layout.setGotoDetailListener(this);

        // role 5 cannot edit
        if (Preferences.getPreference_int(getActivity(),Constants.ROLE)==5){
            // A stored role of 5 hides the edit button entirely, and a GONE view receives no
            // clicks.
            edit_btn .setVisibility(View.GONE);
        }

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds new scene transition options from the host activity, sharing
                // imageView under an empty transition name.
                activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));

                if (activityOptionsCompat!=null) {
                    Intent intent  = new Intent(getActivity(), VehicleMasterActivity.class);
                    intent.putExtra("vehicleMasterData",vehicleMaster);
                    intent.putExtra("dashboard",dashboard);
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                    // Finishing the host removes it from the back stack once the editor has been
                    // started.
                    getActivity().finish();
                }
            }
        });


    }

    /**
     * Invoked through GotoDetailListener; it fills activityOptionsCompat with the same options the
     * edit click builds and opens nothing.
     */
    @Override
    public void gotoDetail() {

        activityOptionsCompat  = (ActivityOptionsCompat) ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)getActivity(),                     new Pair(imageView, ""));

    }

}
