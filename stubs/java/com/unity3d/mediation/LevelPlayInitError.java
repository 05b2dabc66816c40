/*
 * Stand-in for the LevelPlay SDK's init error: the reason init failed.
 */
package com.unity3d.mediation;

public class LevelPlayInitError {
    public final String message;

    public LevelPlayInitError(String message) {
        this.message = message;
    }
}
