package com.dratara.world.Models.spinnerModel;

import java.io.Serializable;

/**
 * An id and its label, for the pick lists of SpinnerDataActivity.
 */
public class SpinnerModel implements Serializable {

    private Integer id;
    private String name;

    public SpinnerModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
