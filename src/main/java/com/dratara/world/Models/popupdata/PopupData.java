/*
 * Holds a list of integer icon ids and a list of icon names, storing each reference as given. The
 * setters replace one list without looking at the other, so nothing checks that their lengths
 * match.
 */
package com.dratara.world.Models.popupdata;

import java.util.ArrayList;

public class PopupData
{
    private ArrayList<Integer> iconId;
    private ArrayList<String> iconName;

    public PopupData(ArrayList<Integer> iconId, ArrayList<String> iconName) {
        this.iconId = iconId;
        this.iconName = iconName;
    }

    public ArrayList<Integer> getIconId() {
        return iconId;
    }

    public void setIconId(ArrayList<Integer> iconId) {
        this.iconId = iconId;
    }

    public ArrayList<String> getIconName() {
        return iconName;
    }

    public void setIconName(ArrayList<String> iconName) {
        this.iconName = iconName;
    }
}
