/*
 * Carries an id and a maximum speed limit; having no annotations, it is keyed by its field names.
 */
package com.dratara.world.Models.overSpeed;

public class OverSpeedRequest
{
    private int Id;
    private int MaxLimit;

    public OverSpeedRequest(int id, int maxLimit) {
        Id = id;
        MaxLimit = maxLimit;
    }
}
