/*
 * Shows the outcome of a payment from intent extras: by default the success layout with the amount
 * and transaction id, or the failed layout when PaymentStatus is false. Theme category 2 recolours
 * the toolbar and status bar in either layout. The back image goes back through onBackPressed, and
 * the dashboard link finishes the screen.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dratara.world.R;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

public class PaymentSucessActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView back_img;
    private TextView tool_title;
    TextView paidBy;
    TextView total_amount;
    TextView transection_id,go_to_dashboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_sucess);

        getSupportActionBar().hide();
        toolbar = findViewById(R.id.toolbar);
        // This theme check applies to the success layout's toolbar; the failed branch repeats it
        // for its own toolbar.
        if(Preferences.getPreference_int(PaymentSucessActivity.this, Constants.THEME_CATEGORY)==2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);
        tool_title.setText("Payment Sucess");
        paidBy =(TextView) findViewById(R.id.paid_by);
        total_amount =(TextView) findViewById(R.id.total_amount);
        transection_id =(TextView) findViewById(R.id.transection_id);
        go_to_dashboard =(TextView) findViewById(R.id.go_to_dashboard);

        Intent intent = getIntent();
        if(intent!=null)
        {
            // A missing PaymentStatus counts as success.
            boolean PaymentStatus = intent.getBooleanExtra("PaymentStatus",true);

            if(PaymentStatus)
            {
                String PaymentId = intent.getStringExtra("PaymentId");
                String amount = intent.getStringExtra("totalAmount");
                // The extras are shown as passed, with no formatting; a missing one appears as the
                // text "null".
                total_amount.setText("Amount Paid :  ₹ "+amount);
                transection_id.setText("Transection Id : "+PaymentId);
            }
            else
            {
                // Replacing the content view discards the success views, so toolbar, back_img and
                // tool_title are looked up again to point at the failed layout before the
                // listeners below are set.
                setContentView(R.layout.activity_payment_failed);
                toolbar = findViewById(R.id.toolbar);

                back_img = findViewById(R.id.back_img);
                tool_title = findViewById(R.id.tool_title);
                tool_title.setText("Payment Failed");
                if(Preferences.getPreference_int(PaymentSucessActivity.this, Constants.THEME_CATEGORY)==2) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
                    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
                    }
                }
            }
        }


        // Set after the branch, so it binds to whichever layout's back image is current.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        go_to_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever activity lies below this one in the task.
                finish();
            }
        });

    }
}
