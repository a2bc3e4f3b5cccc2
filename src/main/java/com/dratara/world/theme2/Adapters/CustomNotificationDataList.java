/*
 * Wraps a list of CustomNotificationData in one object. It keeps the reference it is given, so
 * changes to that list show through the getter.
 */
package com.dratara.world.theme2.Adapters;

import java.util.ArrayList;

public class CustomNotificationDataList {
    private ArrayList<CustomNotificationData> customNotificationData;

    public CustomNotificationDataList(ArrayList<CustomNotificationData> customNotificationData) {
        this.customNotificationData = customNotificationData;
    }
    public ArrayList<CustomNotificationData> getCustomNotificationData() {
        return customNotificationData;
    }

}
