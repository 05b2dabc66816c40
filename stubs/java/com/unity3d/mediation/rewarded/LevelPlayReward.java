/*
 * Stand-in for the LevelPlay SDK's reward: the reward name and amount granted for a watched ad.
 */
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
    public final String name;
    public final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }
}
