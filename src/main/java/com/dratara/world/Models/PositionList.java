/*
 * Mutable holder for one nullable Integer position; the getter is named isPosition but returns
 * that Integer itself, which may be null.
 */
package com.dratara.world.Models;

public class PositionList {
    private Integer position;

    public PositionList(Integer position) {
        this.position = position;
    }

    public Integer isPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
