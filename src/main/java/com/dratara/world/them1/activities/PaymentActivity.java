/*
 * Runs a Razorpay Checkout payment for a plan and records it with the server. onCreate reads the
 * payment method, user details, amount, device id and plan id from the intent and opens checkout
 * at once, and tapping any of the four method tiles opens it again. The gateway reports back
 * through onPaymentSuccess, which posts a SavePaymentRequest and shows a dialog whose OK closes
 * the screen, or through onPaymentError, which logs and closes. Each checkout needs
 * onlinePaymentMethod, userDetail and totalAmount set from the intent first.
 */
package com.dratara.world.them1.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dratara.world.Models.onlinePayment.UserDetail;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultWithDataListener {


    private Toolbar toolbar;
    private RefreshToken refreshToken;
    private ImageView back_img;
    private TextView tool_title;
    private TextView gateway_name;
    /**
     * Filled from intent extras in onCreate and read later by startPayment and savePayment.
     */
    OnlinePaymentMethod onlinePaymentMethod;
    UserDetail userDetail;
    String totalAmount;
    int planId ;
    int DeviceId;
    private APIUtility apiUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        getSupportActionBar().hide();
        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);
        tool_title.setText("Payment Mode");
        gateway_name =(TextView) findViewById(R.id.gateway_name);
        toolbar = findViewById(R.id.toolbar);
        apiUtility = ApplicationActivity.getApiUtility();


        // Theme category 2 recolours the toolbar and, on Lollipop and later, the status bar; the M
        // branch uses the theme-aware getColor overload.
        if(Preferences.getPreference_int(PaymentActivity.this, Constants.THEME_CATEGORY)==2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }


        LinearLayout upiLayout = findViewById(R.id.layoutUpi);
        LinearLayout cardLayout = findViewById(R.id.layoutCard);
        LinearLayout walletLayout = findViewById(R.id.layoutWallet);
        LinearLayout netbankingLayout = findViewById(R.id.layoutNetbanking);

        upiLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        netbankingLayout.setOnClickListener(this);

        Intent intent = getIntent();
        if(intent!=null)
        {
            onlinePaymentMethod= (OnlinePaymentMethod) intent.getSerializableExtra("PaymentMethod");
            userDetail= (UserDetail) intent.getSerializableExtra("UserDetail");
            totalAmount= intent.getStringExtra("totalAmount");

            // The PaymentMethod extra is required: without it onlinePaymentMethod is null and this
            // call throws.
            gateway_name.setText(onlinePaymentMethod.getOnlinePaymentMethodName());
            // DeviceId and planId fall back to 0 when their extras are missing.
            DeviceId = intent.getIntExtra("DeviceId",0);
            planId = intent.getIntExtra("planId",0);

        }


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Checkout opens as soon as the screen is created, before any tile is tapped.
        startPayment("");
    }

    @Override
    public void onClick(View v) {

        // Each of the four payment tiles reopens checkout through startPayment; clicks on any
        // other view are ignored.
        switch (v.getId()) {
            case R.id.layoutUpi:
                startPayment("upi");
                break;
            case R.id.layoutCard:
                startPayment("card");
                break;
            case R.id.layoutNetbanking:
                startPayment("netbanking");
                break;
            case R.id.layoutWallet:
                startPayment("wallet");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the Checkout options from the method's key id, the app name, INR currency, the amount
     * in paise and the user's email and phone as prefill, then opens the gateway over this
     * activity. Results arrive later through onPaymentSuccess or onPaymentError.
     */
    public void startPayment(String payment_method) {

        final Activity activity = this;

        final Checkout checkout = new Checkout();
        checkout.setKeyID(onlinePaymentMethod.getKeyId());
        checkout.setImage(R.drawable.logo);

        // totalAmount is parsed before the try block, so a null or non-numeric amount throws out
        // of this method instead of showing the toast.
        float payment_total_amount = Float.parseFloat(totalAmount);

        // Rupees become paise by multiplying by 100 and truncating: "499.50" gives 499.5 × 100 =
        // 49950.
        int amount = (int) (payment_total_amount * 100);

        try {

            checkout.setFullScreenDisable(true);
            JSONObject options = new JSONObject();
            options.put("name", getResources().getString(R.string.app_name));
            options.put("description", "Subscription Charge");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", String.valueOf(amount));

            JSONObject preFill = new JSONObject();
            preFill.put("email", userDetail.getEmailId());
            preFill.put("contact", userDetail.getMobileNo());
            options.put("prefill", preFill);

            JSONObject theme = new JSONObject();
            theme.put("hide_topbar", "false");
            theme.put("color","#2699FB");
            options.put("theme", theme);
            checkout.open(activity, options);

        } catch (Exception e) {
            // Any JSON or checkout error becomes a short toast plus a log entry, and the screen
            // stays open.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            Log.d("ErrorInPayment:",e.getMessage());
            e.printStackTrace();
        }


    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Only a gateway success leads to the server save.
        savePayment(paymentData);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // The failed payment data is logged as JSON followed by the gateway's description, then
        // the screen is finished and an alert is shown.
        Gson gson=new Gson();
        Log.d("PaymentFail",gson.toJson(paymentData)+s);
        finish();
        CommonUtils.alert(PaymentActivity.this,"Payment Fail ! Under Development");
    }

    /**
     * Posts the device id, method id, plan id and amount to the server; the gateway's payment id
     * is used only in the success message.
     */
    void savePayment(final PaymentData paymentData)
    {
        final SavePaymentRequest savePaymentRequest=new SavePaymentRequest(DeviceId,onlinePaymentMethod.getId(),
               planId,totalAmount);

        apiUtility.savePayment(this, true,savePaymentRequest, new APIUtility.APIResponseListener<SavePaymentResponse>() {
            @Override
            public void onReceiveResponse(SavePaymentResponse savePaymentResponse) {

                showCustomAlert(PaymentActivity.this,savePaymentResponse.getMessage()+"\n"+" Transection Id : "+paymentData.getPaymentId());
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                // For status 417 the error's message list is joined into one alert; other statuses
                // show their single message.
                if (errorResponse.getStatusCode() != 417) {
                    CommonUtils.alert(PaymentActivity.this, errorResponse.getMessage());
                } else {
                    CommonUtils.alert(PaymentActivity.this, CommonUtils.errorMessageArray(errorResponse.getErrorMessage().getMessageList()));
                }
            }

            @Override
            public void onReceiveFailureResponse(String message) {

                CommonUtils.alert(PaymentActivity.this, message);

            }
        });

    }

    /**
     * Shows a one-button dialog that cannot be cancelled, with the message as its title; context
     * must be an Activity, because its layout inflater is taken through a cast.
     */
    public void showCustomAlert(final Context context, String message ) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context,R.style.AppDialogTheme);

        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.custom_dialog_layot, null);

        TextView title_text = dialogView.findViewById(R.id.title);
        TextView message_text = dialogView.findViewById(R.id.message);

        TextView ok_btn = dialogView.findViewById(R.id.ok_btn);
        TextView cancel_text = dialogView.findViewById(R.id.cancel_btn);

        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);

        // The separator, message line and cancel button are hidden, leaving only the title text
        // and OK.
        rl_seperator.setVisibility(View.GONE);
        cancel_text.setText("Cancel");
        ok_btn.setText("Ok");
        message_text.setVisibility(View.GONE);
        title_text.setText(message);



        builder.setView(dialogView);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);

        cancel_text.setVisibility(View.GONE);

        // OK finishes the payment screen and then dismisses the dialog, so this dialog is the last
        // step of a saved payment.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alert.dismiss();
            }
        });

        alert.show();

    }
}
