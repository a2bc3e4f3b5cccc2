package com.dratara.world.them1.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.SavePayment.SavePaymentRequest;
import com.dratara.world.Models.SavePayment.SavePaymentResponse;
import com.dratara.world.Models.onlinePayment.OnlinePaymentMethod;
import com.dratara.world.Models.onlinePayment.PlanDetail;
import com.dratara.world.Models.onlinePayment.RechargePlan;
import com.dratara.world.Models.onlinePayment.UserDetail;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.Utilities.TransectionDetails;
import com.dratara.world.Utilities.UpiPaymentStatusListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultWithDataListener, UpiPaymentStatusListener {
    private TextView tool_title, txt_gst_percent;
    private ImageView back_img;
    /**
     * Set to this activity in onCreate; every UPI outcome goes through it.
     */
    UpiPaymentStatusListener upiPaymentStatusListener;
    private Toolbar toolbar;
    private APIUtility apiUtility;
    Button pay_now;
    /**
     * Created once in onCreate; startPaymentRazorpay sets its key and image and opens it for each
     * payment attempt.
     */
    Checkout co;
    private RefreshToken refreshToken;
    RechargePlan objRPlan;
    OnlinePaymentMethod objPaymentMethod;
    PlanDetail objPlanDetail;
    int DeviceId;
    UserDetail objUserDetail;
    /**
     * Computed in onCreate. It is the amount charged and the amount passed to every result screen
     * and save request.
     */
    float totalAmount;
    /**
     * Lets onActivityResult tell the UPI app's result apart from other results.
     */
    private final static int TEZ_REQUEST_CODE = 123;

    private String vpa;
    TextView
            next_recharge_date,
            vehicle_number,
            plan_name,
            recharge_plan,
            paymet_gatway,
            plan_fee,
            sub_total,
            total_recharge_amount,
            gateway_charege_percent,
            transection_charge_amount,
            gst_charge,
            change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().hide();
        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);

        tool_title.setText(getResources().getString(R.string.checkout));
        apiUtility = ApplicationActivity.getApiUtility();
        toolbar = findViewById(R.id.toolbar);

        co = new Checkout();
        //Preload RazorPay Data
        Checkout.preload(this);



        // Theme category 2 recolors the toolbar and status bar. From Android M the theme-aware
        // getColor is used, on Lollipop the older overload, and below Lollipop the status bar is
        // left alone.
        if (Preferences.getPreference_int(CheckoutActivity.this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        next_recharge_date = findViewById(R.id.next_recharge_date);
        vehicle_number = findViewById(R.id.vehicle_number);
        plan_name = findViewById(R.id.plan_name);
        recharge_plan = findViewById(R.id.recharge_plan);
        paymet_gatway = findViewById(R.id.payment_gateway_name);
        plan_fee = findViewById(R.id.plan_fee);
        sub_total = findViewById(R.id.sub_total);
        total_recharge_amount = findViewById(R.id.total_recharge_amount);
        gateway_charege_percent = findViewById(R.id.payment_gateway_fee);
        transection_charge_amount = findViewById(R.id.transection_charge);
        gst_charge = findViewById(R.id.gst_charge);
        change = findViewById(R.id.change);
        txt_gst_percent = findViewById(R.id.txt_gst_percent);


        pay_now = findViewById(R.id.button_pay);

        pay_now.setOnClickListener(this);
        change.setOnClickListener(this);

        upiPaymentStatusListener = this;


        Intent intent = getIntent();
        // The extras are used without null checks, so the sender must supply the plan, plan
        // detail, payment method and user detail under these exact key spellings.
        if (intent != null) {

            objRPlan = (RechargePlan) intent.getSerializableExtra("RecharegPlanSelected");
            objPaymentMethod = (OnlinePaymentMethod) intent.getSerializableExtra("PaymentSelected");
            objUserDetail = (UserDetail) intent.getSerializableExtra("userDetal");
            objPlanDetail = (PlanDetail) intent.getSerializableExtra("planDetail");
            // A missing device id becomes 0, and that value is sent in the save request.
            DeviceId = intent.getIntExtra("DeviceId", 0);
            String vNumber = intent.getStringExtra("VehicleNumber");
            String rDate = intent.getStringExtra("nextRechargeDate");
            vehicle_number.setText(vNumber);
            next_recharge_date.setText("Next Recharege Date :" + rDate);
            plan_name.setText(objPlanDetail.getCompanyModuleName());
            plan_fee.setText(String.valueOf(objPlanDetail.getCompanyModuleRate()));
            recharge_plan.setText(objRPlan.getRechargePlan());
            paymet_gatway.setText(objPaymentMethod.getOnlinePaymentMethodName());
            gateway_charege_percent.setText(objPaymentMethod.getTransactionFee() + "%");
            txt_gst_percent.setText(String.valueOf(objPlanDetail.getGst()) + "%");
            // The module rate is spread over 12 months and multiplied by the plan's duration.
            // Example: rate 1200 over 6 months gives 600; GST 18 gives 108, so the subtotal is
            // 708; a fee of 2 gives 14.16, for a total of 722.16.
            float amount = (objPlanDetail.getCompanyModuleRate() / 12.0F) * objRPlan.getDurationInMonth();
            float gst_amount = (objPlanDetail.getGst() * amount) / 100.0F;
            float sub_t = amount + gst_amount;
            // The transaction fee arrives as a string; a non-numeric value makes Float.parseFloat
            // throw here, before any of the labels below are set.
            float transection_amount = (Float.parseFloat(objPaymentMethod.getTransactionFee()) * sub_t) / 100.0F;
            totalAmount = sub_t + transection_amount;
            // The label named sub_total shows the amount before GST, not sub_t. Every figure is
            // rounded to two decimals only for display.
            sub_total.setText("₹" +  String.format("%.2f", amount));
            gst_charge.setText("₹" +String.format("%.2f",  gst_amount));
            transection_charge_amount.setText("₹" + String.format("%.2f",   transection_amount));
            total_recharge_amount.setText("₹" + String.format("%.2f", totalAmount));
            vpa = intent.getStringExtra("vpa");


        }

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_pay:
                // Three separate exact-name checks: "RazorPay" opens Razorpay, while "UPI" and the
                // third name both use the UPI intent. Any other name does nothing.
                if (objPaymentMethod.getOnlinePaymentMethodName().equals("RazorPay")) {
                    startPaymentRazorpay(totalAmount);
                }
                if (objPaymentMethod.getOnlinePaymentMethodName().equals("UPI")) {
                    startPaymentGooglePay(totalAmount);
                }
                if (objPaymentMethod.getOnlinePaymentMethodName().equals("Google Pay")) {
                    startPaymentGooglePay(totalAmount);
                }
                break;
            case R.id.change:
                onBackPressed();
                break;
        }
    }


    public void startPaymentGooglePay(float amount) {
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", vpa)
                .appendQueryParameter("pn", objPaymentMethod.getPayeeName())
                .appendQueryParameter("tn", "You are paying to " + getResources().getString(R.string.app_name))
                .appendQueryParameter("am", String.format("%.2f", amount))
                .appendQueryParameter("cu", objPaymentMethod.getCurrencyCode())
                .appendQueryParameter("url", "http://www.vts-portal.example").build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        // check if intent resolves
        if (upiPayIntent.resolveActivity(getPackageManager()) != null) {
            // Started for a result so the UPI app's reply comes back to onActivityResult under
            // TEZ_REQUEST_CODE.
            startActivityForResult(upiPayIntent, TEZ_REQUEST_CODE);
        } else {
            // No installed app can handle the upi link, so only an alert is shown.
            upiPaymentStatusListener.onAppNotFound();
        }
    }

    public void  startPaymentRazorpay(float prise) {


        // Razorpay takes the amount in the currency's smallest unit, e.g. 722.16 becomes 72216
        // after rounding.
        int amount = Math.round(prise * 100);


        co.setKeyID(objPaymentMethod.getKeyId());
        Log.e("checkout", String.valueOf(objPaymentMethod.getKeyId()));
        co.setImage(R.drawable.logo);
        Checkout.clearUserData(CheckoutActivity.this);


        try {
            JSONObject options = new JSONObject();
            options.put("name", getResources().getString(R.string.app_name));
            options.put("description", "Subscription Charge");

            // The stored logo address is used as the checkout image when present; otherwise a
            // fixed image address is used.
            if (Preferences.getPreference(CheckoutActivity.this, Constants.LOGOURL) != null) {
                options.put("image", Preferences.getPreference(CheckoutActivity.this, Constants.LOGOURL));

                Log.d("LogoUrl", Preferences.getPreference(CheckoutActivity.this, Constants.LOGOURL));
            } else {
                options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            }

            options.put("currency", objPaymentMethod.getCurrencyCode());
            options.put("amount", String.valueOf(amount));

            JSONObject theme = new JSONObject();
            theme.put("hide_topbar", "false");
            theme.put("hide_topbar", false);
            theme.put("color", "#262b2b");

            // Prefill is added when either email or mobile is non-empty, and both values are then
            // sent even if one is empty.
            if (!objUserDetail.getEmailId().isEmpty() || !objUserDetail.getMobileNo().isEmpty()) {
                JSONObject preFill = new JSONObject();
                preFill.put("email", objUserDetail.getEmailId());
                preFill.put("contact", objUserDetail.getMobileNo());
                options.put("prefill", preFill);
            }
            options.put("theme", theme);


            Log.e("checkout", new Gson().toJson(options));
            // Opens the Razorpay sheet; its outcome returns through onPaymentSuccess or
            // onPaymentError, because this activity implements PaymentResultWithDataListener.
            co.open(this,
                    options);

        } catch (Exception e) {
            // Errors from building the options or opening the sheet only show a toast; no result
            // screen is opened.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ErrorInPayment:", e.getMessage());
            e.printStackTrace();
        }

    }



    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {

        Log.d("PaymentData", new Gson().toJson(paymentData));
        Log.e("checkout", String.valueOf(7));

        // Only a successful Razorpay payment is recorded with the server, under its payment id and
        // the gateway name "RazorPay".
        savePayment(paymentData.getPaymentId(), "RazorPay", true);

    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Log.d("PaymentFail", new Gson().toJson(paymentData) + s);
        Log.e("checkout", String.valueOf(6));

        // A Razorpay error is not saved. The result screen opens with a false status, and this
        // activity stays open so the user can return and retry.
        Intent _intent = new Intent(CheckoutActivity.this, PaymentSucessActivity.class);
        _intent.putExtra("PaymentStatus", false);
        _intent.putExtra("PaymentId", paymentData.getPaymentId());
        _intent.putExtra("totalAmount", String.valueOf(totalAmount));
        startActivity(_intent);

    }

    void savePayment(
            final String paymeentId,
            final String
                    paidByGateway, final boolean status
    ) {
        // The server request carries the device, method id, plan id and total. The payment id and
        // gateway name only reach the result screen.
        SavePaymentRequest paymentRequest = new SavePaymentRequest(DeviceId, objPaymentMethod.getId(), objRPlan.getId(), String.valueOf(totalAmount));

        apiUtility.savePayment(CheckoutActivity.this, true, paymentRequest, new APIUtility.APIResponseListener<SavePaymentResponse>() {

            @Override
            public void onReceiveResponse(SavePaymentResponse response) {
                Intent _intent = new Intent(CheckoutActivity.this, PaymentSucessActivity.class);
                _intent.putExtra("PaymentStatus", status);
                _intent.putExtra("PaymentId", paymeentId);
                _intent.putExtra("totalAmount", String.valueOf(totalAmount));
                _intent.putExtra("PaidByGateway", paidByGateway);


                startActivity(_intent);

                // Finishing after a recorded payment keeps the user from returning to this
                // checkout.
                finish();

            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                // A 417 status carries a list of messages joined by errorMessageArray; any other
                // status shows the single message.
                if (errorResponse.getStatusCode() != 417) {
                    CommonUtils.alert(CheckoutActivity.this, errorResponse.getMessage());
                } else {
                    CommonUtils.alert(CheckoutActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                }

            }

            @Override
            public void onReceiveFailureResponse(String failureResponse) {
                CommonUtils.alert(CheckoutActivity.this, failureResponse);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the UPI app's result is handled; any other request code just reaches the log line.
        if (requestCode == TEZ_REQUEST_CODE) {
            // Process based on the data in response.
            if (data != null) {
                // The UPI app returns its result as a query string in the "response" extra. No
                // data or no such extra counts as a cancel.
                String response = data.getStringExtra("response");

                if (response == null) {
                    upiPaymentStatusListener.onTransactionCancelled();
                } else {
                    try {
                        TransectionDetails details = getTransactionDetails(response);
                        // The status is compared in lower case. On success the payment is saved
                        // first, then the toast is shown. Any exception while parsing or reading
                        // the status counts as a failure.
                        if (details.getStatus().toLowerCase().equals("success")) {
                            upiPaymentStatusListener.onTransactionCompleted(details);
                            upiPaymentStatusListener.onTransactionSuccess();
                        } else {
                            upiPaymentStatusListener.onTransactionFailed();
                        }
                    } catch (Exception e) {
                        upiPaymentStatusListener.onTransactionFailed();
                    }
                }
            } else {
                upiPaymentStatusListener.onTransactionCancelled();
            }
        }
        Log.e("checkout", String.valueOf(5));
    }

    /**
     * Splits on & and then on =. For example "txnId=A1&Status=SUCCESS&txnRef" gives txnId=A1,
     * Status=SUCCESS and txnRef with an empty value. Text after a second = is dropped, values are
     * not URL-decoded, and a repeated key keeps its last value.
     */
    private Map<String, String> getQueryString(String response) {
        String[] params = response.split("&");
        Map<String, String> responseValues = new HashMap<>();
        for (int i = 0; params.length > i; i++) {
            String[] pair = params[i].split("=");

            String key = "";
            String value = "";

            try {
                key = pair[0];
                value = pair[1];
            } catch (Exception e) {
                // a parameter without a value is stored with an empty value
            }
            responseValues.put(key, value);

        }
        return responseValues;
    }

    /**
     * Keys are matched case-sensitively as written, including "ApprovalRefNo" and "Status"; a key
     * that is absent yields null.
     */
    private TransectionDetails getTransactionDetails(String response) {
        Map<String, String> map = getQueryString(response);
        String txnId = map.get("txnId");
        String responseCode = map.get("responseCode");
        String approvalRefNo = map.get("ApprovalRefNo");
        String status = map.get("Status");
        String txnRef = map.get("txnRef");

        return new TransectionDetails(txnId, responseCode, approvalRefNo, status, txnRef);
    }

    @Override
    public void onTransactionCompleted(TransectionDetails transactionDetails) {
        // Both UPI-intent methods are recorded under the gateway name "UPI", with the transaction
        // reference as the payment id.
        savePayment(transactionDetails.getTransactionRefId(), "UPI", true);

        Log.e("checkout", String.valueOf(4));
    }

    @Override
    public void onTransactionSuccess() {
        Toast.makeText(this, "Saving Payment.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onTransactionFailed() {
        // A failed UPI payment opens the result screen without a payment id and leaves this
        // activity open.
        Intent _intent = new Intent(CheckoutActivity.this, PaymentSucessActivity.class);
        _intent.putExtra("PaymentStatus", false);
        _intent.putExtra("totalAmount", String.valueOf(totalAmount));
        startActivity(_intent);

        Log.e("checkout", String.valueOf(1));
    }

    @Override
    public void onTransactionCancelled() {
        // Cancelling or finding no UPI app only shows an alert, so the user stays on checkout and
        // can pay again.
        CommonUtils.alert(CheckoutActivity.this, "Transection Cancelled by User.");
        Log.e("checkout", String.valueOf(3));
    }

    @Override
    public void onAppNotFound() {
        Log.e("checkout", String.valueOf(2));
        CommonUtils.alert(CheckoutActivity.this, "No UPI App Found");
    }

}
