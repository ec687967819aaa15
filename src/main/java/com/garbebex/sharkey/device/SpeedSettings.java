package com.garbebex.sharkey.device;

import com.garbebex.sharkey.command2.SetSpeedCmd;

/**
 * A speed level plus a priority. Only the priority chooses the SetSpeedCmd mode.
 */
public class SpeedSettings {

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_HIGH = 2;
    public static final int MODE_MAX = 3;
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_HIGH = 2;
    private int speedLevel = 0;
    private int priority = PRIORITY_LOW;

    public SpeedSettings() {
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * PRIORITY_LOW gives FAST_SPEED. Any other value, including PRIORITY_HIGH, gives
     * SUPER_FAST_SPEED. speedLevel is not consulted.
     */
    public SetSpeedCmd.SpeedMode getSpeedMode() {
        return priority == PRIORITY_LOW ? SetSpeedCmd.SpeedMode.FAST_SPEED : SetSpeedCmd
                .SpeedMode.SUPER_FAST_SPEED;
    }

    public void reset() {
        speedLevel = MODE_OFF;
        priority = PRIORITY_LOW;
    }

    public void setFastMode() {
        speedLevel = MODE_ON;
        priority = PRIORITY_HIGH;
    }

    public void setBalancedMode() {
        speedLevel = MODE_ON;
        priority = PRIORITY_LOW;
    }

    /**
     * Leaves priority unchanged.
     */
    public void setMaxSpeed() {
        speedLevel = MODE_MAX;
    }

    /**
     * Only MODE_ON steps up, to MODE_HIGH. Every other level, including MODE_HIGH and MODE_MAX,
     * drops to MODE_OFF.
     */
    public void toggleSpeed() {
        if (getSpeedLevel() == MODE_ON) {
            setSpeedLevel(MODE_HIGH);
        } else {
            setSpeedLevel(MODE_OFF);
        }
    }

    /** The speed level as the connection code reads it (MODE_OFF to MODE_MAX). */
    public int getMode() {
        return speedLevel;
    }

    public void setMode(int mode) {
        this.speedLevel = mode;
    }

    public void resetMode() {
        speedLevel = MODE_OFF;
    }

    /** The speed to ask the band for, as getSpeedMode. */
    public SetSpeedCmd.SpeedMode getSpeed() {
        return getSpeedMode();
    }

    public void useNormalSpeed() {
        reset();
    }

    /** Connect at the maximum level with the fast speed. */
    public void useFastSpeed() {
        setMaxSpeed();
        priority = PRIORITY_LOW;
    }

    /** Connect at the maximum level with the super-fast speed. */
    public void useFastSpeedNswp() {
        setMaxSpeed();
        priority = PRIORITY_HIGH;
    }

    /**
     * Before a connect: a fast connect (MODE_MAX) is kept; otherwise the level steps as
     * toggleSpeed does, so a link left at MODE_ON re-applies its speed once connected.
     */
    public void prepareForConnect() {
        if (speedLevel != MODE_MAX) {
            toggleSpeed();
        }
    }
}
