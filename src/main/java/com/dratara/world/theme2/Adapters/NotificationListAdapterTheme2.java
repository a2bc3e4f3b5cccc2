/*
 * Shows a list of vehicle notifications, each row with its time, vehicle number, body, a type icon
 * and a day header, and opens a detail dialog when a row is tapped. Rows arrive only through
 * filter, which replaces the adapter's own list and rebinds everything. onBindViewHolder reads
 * that list by position and compares each row with the one before it to decide whether the day
 * header shows. showDialog builds a separate dialog for one row and loads that row's image, if it
 * has one, asynchronously with Glide.
 */
package com.dratara.world.theme2.Adapters;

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
import androidx.appcompat.app.AlertDialog;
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

public class NotificationListAdapterTheme2 extends RecyclerView.Adapter<NotificationListAdapterTheme2.Holder> {

    /**
     * Holds the rows currently shown. Only filter changes it; getItemCount and onBindViewHolder
     * read it.
     */
    private ArrayList<GPSIndiaData> gpsIndiaDataList = new ArrayList<>();
    /**
     * Used for colour lookups and as the dialog's context, so it must be a context that can host a
     * dialog, such as an activity.
     */
    Context mContext;


    public NotificationListAdapterTheme2(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public NotificationListAdapterTheme2.Holder onCreateViewHolder(@NonNull ViewGroup parent,int ViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_layout_theme2,parent,false);
        return new NotificationListAdapterTheme2.Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationListAdapterTheme2.Holder holder, int position) {
        // Shows the date string from index 11 onward, dropping the first 11 characters. getDate()
        // must return at least 11 characters, or substring throws.
        holder.notification_time.setText(gpsIndiaDataList.get(position).getDate().substring(11));
        holder.notification_title.setText(gpsIndiaDataList.get(position).getVehicleNo());
        holder.notification_body.setText(gpsIndiaDataList.get(position).getBody());
        holder.notiRecvDate.setText(CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(position).getCurrentTime()));

        // Types 1 to 8 each set both the icon and its colour filter, because holders are recycled
        // and would otherwise keep the previous row's tint. Any other type leaves the icon and
        // filter from the row this holder last showed.
        switch (gpsIndiaDataList.get(position).getNotificationType()) {
            case 1:
                holder.imageIcon.setImageResource(R.drawable.renewable_energy);
                // contains is case-sensitive, so only a body containing exactly "Off" is tinted
                // red. Every other body is tinted green.
                if (gpsIndiaDataList.get(position).getBody().contains("Off")) {
                    holder.imageIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red_circle));

                }else{
                    holder.imageIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_green_circle));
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

            // Type 4 uses separate red and green drawables instead of a tint, so the filter is
            // cleared first.
            case 4:
                holder.imageIcon.setColorFilter(null);
                if (gpsIndiaDataList.get(position).getBody().contains("Off")) {
                    holder.imageIcon.setImageResource(R.drawable.power_red);
                } else{
                    holder.imageIcon.setImageResource(R.drawable.power_green);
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
        }

        Log.e("notificationType",String.valueOf(gpsIndiaDataList.get(position).getNotificationType()));

        // The first row always shows its day. Each later row shows it only when its formatted day
        // differs from the row above, so consecutive rows of one day share one header. Example:
        // rows dated day A, A, B show headers on rows 0 and 2 only.
        if (position==0){
            holder.notiRecvDate.setVisibility(View.VISIBLE);
            holder.notiRecvDate.setText(CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(0).getCurrentTime()));
        }else{
            if (CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(position-1).getCurrentTime()).equals(CommonUtils.parseDateToddMMyyyy(gpsIndiaDataList.get(position).getCurrentTime()))){
                holder.notiRecvDate.setVisibility(View.GONE);
            }else{
                holder.notiRecvDate.setVisibility(View.VISIBLE);
            }
        }

        // The listener is set again on every bind, so a recycled holder opens the dialog for the
        // row it now shows.
        holder.lr_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mContext,gpsIndiaDataList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return gpsIndiaDataList.size();
    }

    /**
     * Type 0 shows everything, and a null list is ignored. The adapter copies the rows into its
     * own list, so the caller's list is left as it is.
     */
    public void filter(int notificationType, ArrayList<GPSIndiaData> list) {
        if (list == null)
            return;
        // Clearing first means each call replaces the shown rows instead of adding to them.
        gpsIndiaDataList.clear();
        if (notificationType==0) {
            gpsIndiaDataList.addAll(list);
        }else{
            // Matching rows keep their source order. A type that no row has leaves the list empty.
            for (GPSIndiaData clientBranchesResult : list) {
                if (clientBranchesResult.getNotificationType() == notificationType) {
                    gpsIndiaDataList.add(clientBranchesResult);
                }
            }
        }
        // The whole list is rebound, which recomputes every day header, since each header depends
        // on the row before it.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding avoids repeated searches.
     * notiRecvDate is the view with id distance_date.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView notification_time, notification_body,notification_title;
        LinearLayout lr_notification;
        TextView notiRecvDate;
        ImageView imageIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            notification_time = itemView.findViewById(R.id.notification_time);
            notification_body = itemView.findViewById(R.id.notification_body);
            notification_title= itemView.findViewById(R.id.notification_title);
            lr_notification = itemView.findViewById(R.id.lr_notification);
            notiRecvDate = itemView.findViewById(R.id.distance_date);
            imageIcon = itemView.findViewById(R.id.image_icon);
        }
    }

    /**
     * Unlike the list row, the dialog shows the full date string, along with the vehicle number
     * and body. The layout is inflated without a parent because the dialog supplies its own.
     */
    void showDialog(Context context , GPSIndiaData gpsIndiaData) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new AlertDialog.Builder(context,R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.notification_single_data,null);
        TextView date_time = dialogLayout.findViewById(R.id.dateTime);
        TextView title = dialogLayout.findViewById(R.id.title);
        TextView description = dialogLayout.findViewById(R.id.description);
        final ImageView imageView = dialogLayout.findViewById(R.id.imageView);
        final RelativeLayout rl_singleNoti = dialogLayout.findViewById(R.id.rl_singleNoti);

        date_time.setText(gpsIndiaData.getDate());
        title.setText(gpsIndiaData.getVehicleNo());
        description.setText(gpsIndiaData.getBody());

        dialog.setView(dialogLayout);

        final AlertDialog alert = dialog.create();
        alert.setCancelable(true);
        // The load targets the view, so its listener runs on the main thread. The drawable is
        // applied as the view's background only when the load succeeds, so the dialog opens at
        // once and the image appears later.
        if ((gpsIndiaData.getImage()!=null)&&(!gpsIndiaData.getImage().equals("")))
            Glide.with(context)
                    .load(gpsIndiaData.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // Returning false lets Glide's default failure handling run on the
                            // target. No error drawable is requested, so the dialog shows only the
                            // text.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setBackground(resource);
                            // Returning true stops Glide from also setting the drawable as the
                            // view's image, so it appears only as the background.
                            return true;
                        }
                    })
                    .into(imageView);
        // The dialog is shown right after the load is started, without waiting for it to finish.
        alert.show();
    }

}
