package com.dratara.world.Models.vehicleManagementLabels;

import java.io.Serializable;

/**
 * A heading and up to five labels of one vehicle-management card.
 */
public class VehicleManagementLabelsData implements Serializable {

    private String heading, label1, label2, label3, label4, label5;

    public VehicleManagementLabelsData(String heading, String label1, String label2, String label3, String label4, String label5) {
        this.heading = heading;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    public String getHeading() {
        return heading;
    }

    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }

    public String getLabel3() {
        return label3;
    }

    public String getLabel4() {
        return label4;
    }

    public String getLabel5() {
        return label5;
    }
}
