/*
 * Callback asked to refresh a token, given an integer request code.
 */
package com.dratara.world.Interfaces;

public interface RefreshToken {
    void refreshToken(int requestCode);
}
