package com.dratara.world.Models.liveTrackRequest;

import com.dratara.world.Models.historyReplay.HistoryReplayData;

/**
 * One live-track point: latitude, longitude and timeStamp. Equal by value, so a point polled twice
 * is recognised by contains().
 */
public class LatLanPoints extends HistoryReplayData {

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLanPoints)) {
            return false;
        }
        LatLanPoints other = (LatLanPoints) o;
        return Double.compare(getLatitude(), other.getLatitude()) == 0
                && Double.compare(getLongitude(), other.getLongitude()) == 0
                && (getTimeStamp() == null ? other.getTimeStamp() == null : getTimeStamp().equals(other.getTimeStamp()));
    }

    @Override
    public int hashCode() {
        int result = Double.valueOf(getLatitude()).hashCode();
        result = 31 * result + Double.valueOf(getLongitude()).hashCode();
        return 31 * result + (getTimeStamp() == null ? 0 : getTimeStamp().hashCode());
    }
}
