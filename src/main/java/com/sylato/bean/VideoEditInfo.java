/*
 * Describes one edit of a source video: an optional CutInfo, a flag for dropping the original
 * audio, and a list of AudioInfo entries. The list starts empty rather than null, and
 * getAudioInfos returns that same list, so callers can add entries to it directly.
 */
package com.sylato.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoEditInfo {
	private String sourceVideoFile;
	private CutInfo cutInfo;
	private boolean removeOriginAudio;
	private List<AudioInfo> audioInfos = new ArrayList<AudioInfo>();
	public VideoEditInfo(String source) {
		sourceVideoFile = source;
	}

	public List<AudioInfo> getAudioInfos() {
		return audioInfos;
	}

	public CutInfo getCutInfo() {
		return cutInfo;
	}

	public String getSourceVideoFile() {
		return sourceVideoFile;
	}

	public boolean isRemoveOriginAudio() {
		return removeOriginAudio;
	}

	public void setAudioInfos(List<AudioInfo> audioInfos) {
		this.audioInfos = audioInfos;
	}
	public void setCutInfo(CutInfo cutInfo) {
		this.cutInfo = cutInfo;
	}

	public void setRemoveOriginAudio(boolean removeOriginAudio) {
		this.removeOriginAudio = removeOriginAudio;
	}
	public void setSourceVideoFile(String sourceVideoFile) {
		this.sourceVideoFile = sourceVideoFile;
	}

}
