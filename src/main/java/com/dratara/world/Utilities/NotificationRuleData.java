/*
 * Holds eight rule flags that Jackson reads and writes straight from the private fields, because
 * @JsonAutoDetect makes fields visible whatever their access.
 */
package com.dratara.world.Utilities;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Alert rule switches stored as JSON (Jackson) under NOTIFICATION_RULE: 1 on, 0 off. The JSON
 * names are the field names ("nType1" ..).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class NotificationRuleData {

    private int nType1, nType2, nType3, nType4, nType5, nType6, nType7, nType8;

    /**
     * Jackson needs this constructor to create the object before filling it; flags missing from
     * the JSON stay 0.
     */
    public NotificationRuleData() {
    }

    /**
     * Arguments map in order to nType1 through nType8.
     */
    public NotificationRuleData(int nType1, int nType2, int nType3, int nType4, int nType5, int nType6, int nType7, int nType8) {
        this.nType1 = nType1;
        this.nType2 = nType2;
        this.nType3 = nType3;
        this.nType4 = nType4;
        this.nType5 = nType5;
        this.nType6 = nType6;
        this.nType7 = nType7;
        this.nType8 = nType8;
    }

    public int getnType1() {
        return nType1;
    }

    public int getnType2() {
        return nType2;
    }

    public int getnType3() {
        return nType3;
    }

    public int getnType4() {
        return nType4;
    }

    public int getnType5() {
        return nType5;
    }
}
