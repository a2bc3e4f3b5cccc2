/*
 * Holds one row's notification setting: whether the row is enabled, its position, and either a
 * from/to time range or the EditText a time picker should fill. Each constructor fills one of
 * these two groups. The other group keeps its default, null for the unset fields.
 */
package com.dratara.world.theme2.Adapters;

import android.widget.EditText;

public class CustomNotificationData {
    private boolean isEnabled=false;
    private String fromTime;
    private String toTime;
    private int position =0;
    /**
     * transient keeps this view out of Java serialization. It is set only by the constructor used
     * for time picking.
     */
    private transient EditText editText;

    public CustomNotificationData(boolean isEnabled, int position, EditText editText) {
        this.isEnabled = isEnabled;
        this.position = position;
        this.editText = editText;
    }

    public CustomNotificationData(boolean isEnabled, String fromTime, String toTime, int position) {
        this.isEnabled = isEnabled;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.position = position;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getPosition() {
        return position;
    }

    public EditText getEditText() {
        return editText;
    }
    public String getFromTime() {
        return fromTime;
    }
    public String getToTime() {
        return toTime;
    }

}
