/*
 * Serializable holder for a preset's index, name, delay in seconds, switch flag and guard flag,
 * each set and read through accessors.
 */
package com.sylato.bean;

import java.io.Serializable;

public class PresetInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private int presetIndex;
    private String presetName;
    private int wDelaySec;
    private int fgSwitch;
    /**
     * Starts false; only setGurads changes it.
     */
    private boolean isGurads= false;
    
    public int getFgSwitch() {
        return fgSwitch;
    }
    public int getPresetIndex() {
        return presetIndex;
    }
    /**
     * Returns the name without leading or trailing whitespace. The field starts null, so
     * setPresetName must be called first.
     */
    public String getPresetName() {
        return presetName.trim();
    }
    public int getwDelaySec() {
        return wDelaySec;
    }
    public boolean isGurads() {
        return isGurads;
    }
    public void setFgSwitch(int fgSwitch) {
        this.fgSwitch = fgSwitch;
    }
    public void setGurads(boolean isGurads) {
        this.isGurads = isGurads;
    }
    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }
    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }
    public void setwDelaySec(int wDelaySec) {
        this.wDelaySec = wDelaySec;
    }

}
