/*
 * Stand-in for the LevelPlay SDK's configuration handed over on init success: the app key in use.
 */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
    public final String appKey;

    public LevelPlayConfiguration(String appKey) {
        this.appKey = appKey;
    }
}
