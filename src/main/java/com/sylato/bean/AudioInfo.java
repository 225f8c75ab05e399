package com.sylato.bean;

/**
 * An audio track added to an edited video.
 */
public class AudioInfo {
}
