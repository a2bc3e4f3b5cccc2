/*
 * Shows one notification passed in the intent as a serialized GPSIndiaData under the key
 * "notification": its title, body, date and an image loaded with Glide. Both the back button and
 * the action bar's up arrow close the screen.
 */
package com.dratara.world.them1.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratara.world.R;
import com.dratara.world.database.GPSIndiaData;

public class OneNotificationDetail extends AppCompatActivity {

    private TextView notification_title;
    private TextView notification_body;
    private TextView notification_date;
    private ImageView imageView;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_notification_detail);

        notification_title = findViewById(R.id.notification_title);
        notification_body = findViewById(R.id.notification_body);
        notification_date = findViewById(R.id.notification_date);
        imageView = findViewById(R.id.imageView);
        back_btn  = findViewById(R.id.back_btn);

        setTitle(getResources().getString(R.string.notification));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        // Without this extra the result is null, and the screen keeps its empty views apart from
        // the back controls.
        final GPSIndiaData gpsIndiaData=(GPSIndiaData) getIntent().getSerializableExtra("notification");


        if(gpsIndiaData!=null)
        {
            notification_title.setText(gpsIndiaData.getTitle());
            notification_body.setText(gpsIndiaData.getBody());
            notification_date.setText(gpsIndiaData.getDate());

            Glide.with(this).load(gpsIndiaData.getImage()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The image is applied as the view's background, and returning true tells
                    // Glide the listener has handled it, so it is not also set as the ImageView's
                    // source.
                    imageView.setBackground(resource);
                    return true;
                }
            }).into(imageView);

            // A null image hides the view entirely; Glide has already been called with the null
            // model just above.
            if(gpsIndiaData.getImage()==null)
            {
                imageView.setVisibility(View.GONE);
            }

        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is finished here, so the up arrow closes this screen whatever the super
        // call then does.
        finish();
        return super.onSupportNavigateUp();
    }
}
