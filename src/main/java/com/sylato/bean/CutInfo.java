package com.sylato.bean;

/**
 * The part of a video kept when it is edited.
 */
public class CutInfo {
}
