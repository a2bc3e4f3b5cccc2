/*
 * Shows settings entries as icon-and-label rows built from two parallel arrays, and passes a
 * tapped row's position and label to the ClickCallback given at construction. The row count comes
 * from the icon array, so the label array must be at least as long. When the stored role
 * preference equals 5, taps on positions 7 and 8 show an alert and never reach the callback.
 */
package com.dratara.world.theme2.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

public class SettingTheme2Adapter extends RecyclerView.Adapter<SettingTheme2Adapter.Holder> {


    /**
     * Drawable resource ids, one per row, matched to stringText by index.
     */
    Integer[] icons;
    String[] stringText;
    ClickCallback clickCallback;
    Context mContext;

    public interface ClickCallback{
        void itemsOnClick(int position , String settingItemName);
    }


    public SettingTheme2Adapter(Context context, ClickCallback clickCallback, String[] stringsText, Integer[] icons) {
        this.mContext=context;
        this.clickCallback = clickCallback;
        this.icons = icons;
        this.stringText = stringsText;
    }


    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_adapter_theme2, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {


        // The icon is set as the view's background resource, not its image source.
        holder.imageView.setBackgroundResource(icons[position]);
        holder.iconName.setText(stringText[position]);


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role is read from preferences at tap time, so a change takes effect without
                // rebinding. Example: with role 5, tapping position 7 shows the alert; with any
                // other role it calls itemsOnClick(7, stringText[7]).
                if (Preferences.getPreference_int(mContext, Constants.ROLE) == 5) {
                    if (position == 7 || position == 8) {
                        CommonUtils.alert(mContext, "Not Allowed by Sub User." );
                    } else {
                        clickCallback.itemsOnClick(position,stringText[position]);
                    }
                } else {
                    clickCallback.itemsOnClick(position,stringText[position]);
                }
            }

        });



    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView iconName;
        LinearLayout linearLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_icon);
            iconName = itemView.findViewById(R.id.text_name);
            linearLayout = itemView.findViewById(R.id.lr_items);

        }
    }
}
