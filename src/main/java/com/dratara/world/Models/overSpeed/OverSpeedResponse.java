/*
 * Adds no fields to ResponseData; it only gives the overspeed reply its own type for parsing.
 */
package com.dratara.world.Models.overSpeed;

import com.dratara.world.Models.ResponseData;

public class OverSpeedResponse extends ResponseData
{
    public OverSpeedResponse(String version, Integer statusCode, String message) {
        super(version, statusCode, message);
    }
}
