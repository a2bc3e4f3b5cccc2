/*
 * Callback to load the dashboard with dialog, refresh and delay arguments.
 */
package com.dratara.world.Interfaces;

public interface CallDashboardApi {
    void onDashboard(boolean isDialog, boolean isRefresh, int delayTime);
}
