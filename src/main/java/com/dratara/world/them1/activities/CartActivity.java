/*
 * Shows a recharge cart for one device and lets the user change the recharge plan or payment
 * method before handing the choice to CheckoutActivity. onCreate reads an OnlinePaymentResponse
 * and device details from the intent. onlinePayment then selects the first plan and first method
 * and builds the SpinnerModel lists shown in SpinnerDataActivity. onActivityResult maps the
 * returned position back into rechargePlans or onlinePaymentMethods, so each picker list must keep
 * the order of its source list. The shown amount is planFee times the chosen plan's month count,
 * and pay now forwards the current selection and closes this screen.
 */
package com.dratara.world.them1.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dratara.world.Models.onlinePayment.OnlinePaymentMethod;
import com.dratara.world.Models.onlinePayment.OnlinePaymentResponse;
import com.dratara.world.Models.onlinePayment.PlanDetail;
import com.dratara.world.Models.onlinePayment.RechargePlan;
import com.dratara.world.Models.onlinePayment.UserDetail;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.R;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

import java.util.ArrayList;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_img;
    private TextView tool_title;
    private Toolbar toolbar;
    TextView next_recharge_date, vehicle_number, plan_name, recharge_amount, spinner_recharge_plan, spinner_paymet_gatway,charge_applicable;
    Button pay_now;
    LinearLayout layout_pg;

    ArrayList<RechargePlan> rechargePlans;
    ArrayList<OnlinePaymentMethod> onlinePaymentMethods;
    OnlinePaymentMethod objPaymentMethod;
    RechargePlan objRPlan;
    /**
     * Picker entries built in onlinePayment, index-aligned with onlinePaymentMethods and
     * rechargePlans.
     */
    ArrayList<SpinnerModel> spinnerRechargePlan, spinnerPaymentMethods;
    /**
     * Defaults to 0 when the intent has no "DeviceId" extra.
     */
    int DeviceId;
    /**
     * Monthly fee set in onlinePayment and reused whenever another plan is chosen.
     */
    float planFee = 0;
    UserDetail objUserDetail;
    PlanDetail objPlanDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().hide();
        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);
        tool_title.setText(getResources().getString(R.string.cart));

        toolbar = findViewById(R.id.toolbar);
        if (Preferences.getPreference_int(CartActivity.this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            //for theme 2 b color is different for status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        next_recharge_date = findViewById(R.id.next_recharge_date);
        vehicle_number = findViewById(R.id.vehicle_number);
        plan_name = findViewById(R.id.plan_name);
        recharge_amount = findViewById(R.id.recharge_amount);
        pay_now = findViewById(R.id.button_pay);
        spinner_paymet_gatway = findViewById(R.id.spinner_payment_method);
        spinner_recharge_plan = findViewById(R.id.spinner_recharge_plan);
        charge_applicable = findViewById(R.id.charge_applicable);
        layout_pg = findViewById(R.id.layout_pg);

        spinner_recharge_plan.setOnClickListener(this);
        spinner_paymet_gatway.setOnClickListener(this);
        pay_now.setOnClickListener(this);

        // Must be created before onlinePayment runs, since it appends to both lists.
        spinnerRechargePlan = new ArrayList<>();
        spinnerPaymentMethods = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            OnlinePaymentResponse paymentResponse = (OnlinePaymentResponse) intent.getSerializableExtra(Constants.IntentSerializabele);
            // Runs after all views are found because it writes to them.
            onlinePayment(paymentResponse);
            // Kept only to forward to CheckoutActivity.
            objPlanDetail = paymentResponse.getOnlinePaymentResult().getPlanDetail();
            DeviceId = intent.getIntExtra("DeviceId", 0);
            String vehicleNumber = intent.getStringExtra("VehicleNumber");
            String nextRechargeDate = intent.getStringExtra("nextRechargeDate");
            vehicle_number.setText(vehicleNumber);
            next_recharge_date.setText(nextRechargeDate);
        }


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Needs at least one payment method and one recharge plan; get(0) throws
     * IndexOutOfBoundsException on an empty list.
     */
    void onlinePayment(OnlinePaymentResponse paymentResponse) {
        onlinePaymentMethods = paymentResponse.getOnlinePaymentResult().getOnlinePaymentMethods();
        rechargePlans = paymentResponse.getOnlinePaymentResult().getRechargePlans();
        objPaymentMethod = onlinePaymentMethods.get(0);
        objUserDetail = paymentResponse.getOnlinePaymentResult().getUserDetail();
        objRPlan = paymentResponse.getOnlinePaymentResult().getRechargePlans().get(0);
        // monthly fee from the yearly rate
        planFee = paymentResponse.getOnlinePaymentResult().getPlanDetail().getCompanyModuleRate()/12.0F;
        // Shows the module name and its rate joined by an underscore.
        plan_name.setText(paymentResponse.getOnlinePaymentResult().getPlanDetail().getCompanyModuleName()+"_"+paymentResponse.getOnlinePaymentResult().getPlanDetail().getCompanyModuleRate());
        spinner_paymet_gatway.setText(paymentResponse.getOnlinePaymentResult().getOnlinePaymentMethods().get(0).getOnlinePaymentMethodName());
        spinner_recharge_plan.setText(paymentResponse.getOnlinePaymentResult().getRechargePlans().get(0).getRechargePlan());
        charge_applicable.setText(onlinePaymentMethods.get(0).getMessage());
        // A rate of 1200 gives planFee 100.0, and a 6-month plan shows "600.00". String.format
        // uses the default locale, so the decimal separator can vary.
        recharge_amount.setText(String.format("%.2f", planFee *paymentResponse.getOnlinePaymentResult().getRechargePlans().get(0).getDurationInMonth()));
        // Picker entries are added in source order so a returned position indexes the source list.
        for (int i = 0; paymentResponse.getOnlinePaymentResult().getOnlinePaymentMethods().size() > i; i++) {
            spinnerPaymentMethods.add(new SpinnerModel(onlinePaymentMethods.get(i).getId(), onlinePaymentMethods.get(i).getOnlinePaymentMethodName()));
        }
        for (RechargePlan rechargePlane : paymentResponse.getOnlinePaymentResult().getRechargePlans()) {
            spinnerRechargePlan.add(new SpinnerModel(rechargePlane.getId(), rechargePlane.getRechargePlan()));
        }

    }

    @Override
    public void onClick(View v) {
        // One picker intent serves both pickers; the pay branch builds its own intent.
        Intent intent = new Intent(CartActivity.this, SpinnerDataActivity.class);

        switch (v.getId()) {
            case R.id.spinner_payment_method:// payment Method
                // Both pickers use dropdown type 2050; the request codes 12529 for methods and
                // 12528 for plans tell the results apart.
                intent.putExtra(Constants.IntentDropdownType, 2050);
                intent.putExtra(Constants.IntentSerializabele, spinnerPaymentMethods);
                startActivityForResult(intent, 12529);
                break;
            case R.id.spinner_recharge_plan:// Recharge Plan
                intent.putExtra(Constants.IntentDropdownType, 2050);
                intent.putExtra(Constants.IntentSerializabele, spinnerRechargePlan);
                startActivityForResult(intent, 12528);
                break;
            case R.id.button_pay:// Payment
                Intent intent1 = new Intent(CartActivity.this, CheckoutActivity.class);
                intent1.putExtra("RecharegPlanSelected", objRPlan);
                intent1.putExtra("PaymentSelected", objPaymentMethod);
                intent1.putExtra("DeviceId", DeviceId);
                intent1.putExtra("VehicleNumber", vehicle_number.getText().toString());
                intent1.putExtra("nextRechargeDate", next_recharge_date.getText().toString());
                intent1.putExtra("userDetal", objUserDetail);
                intent1.putExtra("planDetail", objPlanDetail);
                // The vpa forwarded comes from whichever payment method is currently selected.
                intent1.putExtra("vpa", objPaymentMethod.getVpa());
                startActivity(intent1);
                // Finishing here means going back from checkout does not return to this cart.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 12528:// Recharge Plan
                    SpinnerModel objRechargePlan = (SpinnerModel) data.getSerializableExtra("ResutData");
                    spinner_recharge_plan.setText(objRechargePlan.getName());
                    // A missing "Position" extra falls back to the first plan.
                    int positionP = data.getIntExtra("Position", 0);
                    // The label comes from the returned SpinnerModel, but the plan object is
                    // looked up by position.
                    objRPlan = rechargePlans.get(positionP);
                    // The amount is recomputed from the stored monthly fee, so a new plan changes
                    // only the month count.
                    recharge_amount.setText(String.format("%.2f", planFee *objRPlan.getDurationInMonth()));
                    break;
                case 12529://Payment Method
                    SpinnerModel objPayment = (SpinnerModel) data.getSerializableExtra("ResutData");
                    int position = data.getIntExtra("Position", 0);
                    // A missing "Position" extra falls back to the first method.
                    objPaymentMethod = onlinePaymentMethods.get(position);
                    spinner_paymet_gatway.setText(objPayment.getName());
                    charge_applicable.setText(objPaymentMethod.getMessage());
                    break;
            }
        }
    }

    /**
     * Builds a dialog with one Ok button and the message as its title, with the body, the cancel
     * button and the separator hidden. It cannot be cancelled, so only Ok closes it, and that also
     * finishes the activity.
     */
    public void showCustomAlert(Context mContext, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
        // mContext must be an Activity, or the cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);

        final TextView title = dialogView.findViewById(R.id.title);
        final TextView body = dialogView.findViewById(R.id.message);
        final TextView ok_btn = dialogView.findViewById(R.id.ok_btn);
        final TextView cancel_btn = dialogView.findViewById(R.id.cancel_btn);
        final RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        rl_seperator.setVisibility(View.GONE);
        cancel_btn.setText("Cancel");
        ok_btn.setText("Ok");
        body.setVisibility(View.GONE);

        title.setText(message);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alert = alertDialogBuilder.create();
        alert.setCancelable(false);
        cancel_btn.setVisibility(View.GONE);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the dialog is dismissed.
                finish();
                alert.dismiss();
            }
        });

        alert.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
