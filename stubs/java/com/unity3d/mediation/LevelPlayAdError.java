/*
 * Stand-in for the LevelPlay SDK's ad error: the ad unit and why loading or showing failed.
 */
package com.unity3d.mediation;

public class LevelPlayAdError {
    public final String adUnitId;
    public final String message;

    public LevelPlayAdError(String adUnitId, String message) {
        this.adUnitId = adUnitId;
        this.message = message;
    }
}
