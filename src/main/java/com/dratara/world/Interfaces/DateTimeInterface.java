/*
 * Callback that returns a date string with an integer request code.
 */
package com.dratara.world.Interfaces;

public interface DateTimeInterface {
    void getDate(String date, int requestCode);
}
