package com.dratara.world.Models.historyReplay;

import com.dratara.world.Models.result.Result;

/**
 * One replay point: latitude, longitude, speed and timeStamp, read through the shared Result model.
 */
public class HistoryReplayData extends Result {
}
