/*
 * Shows vehicle notifications as a list of rows, each with a time, vehicle number, body text, a
 * date header and an icon picked from the notification type. The displayed list starts empty and
 * is filled only by filter(), which copies either every given item or only those of one type and
 * then refreshes the whole list. onBindViewHolder fills a row from that list and wires a tap on
 * the row to showDialog(), which opens a cancelable dialog with the full details and, when the
 * item has an image address, loads the image through Glide.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.database.GPSIndiaData;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.Holder> {


    Context mContext;
    /**
     * Owned by this adapter and changed only by filter(), which clears and refills the same list
     * object rather than replacing it.
     */
    private ArrayList<GPSIndiaData> gpsIndiaDataList=new ArrayList<>();


    /**
     * Holds the views of one inflated notification row, looked up once so that each later bind
     * only sets values.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView notification_time, notification_body, notification_title, notiRecvDate;
        ImageView call_image, divIcon, imageIcon;
        LinearLayout lr_notification;
        CardView card_notification;

        public Holder(View itemView) {
            super(itemView);
            notification_time = itemView.findViewById(R.id.notification_time);
            notification_body = itemView.findViewById(R.id.notification_body);
            notification_title = itemView.findViewById(R.id.notification_title);
            lr_notification = itemView.findViewById(R.id.lr_notification);
            notiRecvDate = itemView.findViewById(R.id.distance_date);
            call_image = itemView.findViewById(R.id.call_image);
            card_notification = itemView.findViewById(R.id.card_notification);
            imageIcon=itemView.findViewById(R.id.image_icon);
            divIcon=itemView.findViewById(R.id.divIcon);

        }
    }

    public NotificationListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_layout, parent, false);
        return new Holder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Shows getDate() from its twelfth character onward; a date string shorter than 11
        // characters makes substring throw.
        holder.notification_time.setText(gpsIndiaDataList.get(position).getDate().substring(11));
        holder.notification_title.setText(gpsIndiaDataList.get(position).getVehicleNo());
        holder.notification_body.setText(gpsIndiaDataList.get(position).getBody());
        // The date text is set for every row; whether that header is visible is decided after the
        // icon switch.
        holder.notiRecvDate.setText(CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(position).getCurrentTime()));
        // Picks the icon from the notification type; types 1 and 4 also read the body to choose
        // red or green, and types outside 1 to 8 set neither image nor tint.
        switch (gpsIndiaDataList.get(position).getNotificationType()){
            case 1:
                holder.imageIcon.setImageResource(R.drawable.renewable_energy);
                // contains() is case-sensitive, so a body with "Off" is drawn red while one with
                // "off" or "OFF" falls to the green branch.
                if (gpsIndiaDataList.get(position).getBody().contains("Off")) {
                    holder.divIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                    holder.imageIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                }else{
                    holder.imageIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                    holder.divIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                }


                break;
            case 2:
                holder.imageIcon.setImageResource(R.drawable.ac);
                holder.imageIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                break;
            case 3:
                holder.imageIcon.setImageResource(R.drawable.speed_new);
                holder.imageIcon.setColorFilter(null);
                break;
            case 4:
                // Type 4 shows state through separate red and green drawables and tints only
                // divIcon, so a tint that a recycled holder kept on imageIcon is cleared.
                holder.imageIcon.setColorFilter(null);
                if (gpsIndiaDataList.get(position).getBody().contains("Off")) {
                    holder.imageIcon.setImageResource(R.drawable.power_red);
                    holder.divIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));
                }else
                {
                    holder.imageIcon.setImageResource(R.drawable.power_green);
                    holder.divIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
                }

                break;
            case 5:
                holder.imageIcon.setImageResource(R.drawable.cross_notification);
                holder.imageIcon.setColorFilter(null);
                break;
            case 6:
                holder.imageIcon.setImageResource(R.drawable.geofence);
                holder.imageIcon.setColorFilter(null);
                break;
            case 7:
                holder.imageIcon.setImageResource(R.drawable.sos);
                holder.imageIcon.setColorFilter(null);
                break;
            case 8:
                holder.imageIcon.setImageResource(R.drawable.parking_new);
                holder.imageIcon.setColorFilter(null);
                break;
            default:
                break;
        }

        // Logs the type of every bound row at error level.
        Log.e("notificationType", String.valueOf(gpsIndiaDataList.get(position).getNotificationType()));


        // Show the date header only when the date differs from the previous item
        if (position == 0) {
            holder.notiRecvDate.setVisibility(View.VISIBLE);
            holder.notiRecvDate.setText(CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(0).getCurrentTime()));
        } else if (CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(position - 1).getCurrentTime()).equals(CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(position).getCurrentTime()))) {
            holder.notiRecvDate.setVisibility(View.GONE);
        } else {
            holder.notiRecvDate.setVisibility(View.VISIBLE);
        }


        // Background is set again on each bind.
        holder.card_notification.setBackgroundResource(R.drawable.rounded_rectangle_notifi);

        // A new listener replaces the old one on each bind, so a recycled row opens the dialog for
        // its current item.
        holder.lr_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(mContext, gpsIndiaDataList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Zero until filter() has been called with a non-null list.
        return gpsIndiaDataList.size();
    }

    /**
     * filterStatus 0 copies every item; any other value keeps only items whose notification type
     * equals it, so filter(4, list) leaves just the type-4 rows. A null list returns at once,
     * leaving the shown rows and the adapter untouched.
     */
    public void filter(int filterStatus, ArrayList<GPSIndiaData> gpsIndiaDataArrayList) {
        if (gpsIndiaDataArrayList != null) {
            gpsIndiaDataList.clear();
            if(filterStatus==0){
                gpsIndiaDataList.addAll(gpsIndiaDataArrayList);
            }else{
                for (GPSIndiaData gpsIndiaData : gpsIndiaDataArrayList) {
                    if (gpsIndiaData.getNotificationType() == filterStatus) {

                        gpsIndiaDataList.add(gpsIndiaData);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Builds the detail dialog from notification_single_data and shows the untrimmed getDate()
     * value, unlike the row, which shows only the part from index 11 on.
     */
    void showDialog(Context mContext,GPSIndiaData gpsIndiaData) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.notification_single_data, null);
        final TextView dateTime = dialogView.findViewById(R.id.dateTime);
        final TextView title = dialogView.findViewById(R.id.title);
        final TextView description = dialogView.findViewById(R.id.description);

        final ImageView imageView = dialogView.findViewById(R.id.imageView);
        final RelativeLayout rl_singleNoti = dialogView.findViewById(R.id.rl_singleNoti);
        dateTime.setText(gpsIndiaData.getDate());
        title.setText(gpsIndiaData.getVehicleNo());
        description.setText(gpsIndiaData.getBody());
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(true);
        // The image is requested only for a non-null, non-empty address; otherwise the dialog
        // shows text alone.
        if ((gpsIndiaData.getImage() != null)&&(!gpsIndiaData.getImage().equals(""))) {
            Glide.with(mContext)
                    .load(gpsIndiaData.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, which then passes
                            // the failure on to the target as it normally would.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The drawable is applied here by hand, as the background, on the
                            // main thread. Returning true keeps Glide from also setting it as
                            // the image.
                            imageView.setBackground(resource);
                            return true;
                        }
                    }).into(imageView);
        }

        // The dialog is shown right after the Glide request starts, so the image can appear after
        // the dialog is already visible.
        alertDialog.show();
    }

}
