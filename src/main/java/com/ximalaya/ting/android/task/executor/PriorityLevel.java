/*
 * Lower ordinal means higher priority in PriorityExecutor's comparators, UI_TOP first.
 */
package com.ximalaya.ting.android.task.executor;

/**
 * ui_top>ui_normal>ui_low>default>bg_top>bg_normal>bg_low
 */
public enum PriorityLevel {
	UI_TOP,UI_NORMAL,UI_LOW, DEFAULT,BG_TOP,BG_NORMAL, BG_LOW
}
