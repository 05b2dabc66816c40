/*
 * Stand-in for the LevelPlay SDK's ad info: the ad unit an event is about.
 */
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    public final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
