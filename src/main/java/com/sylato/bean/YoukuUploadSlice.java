/*
 * Tracks one slice of an upload: its task id, the byte offset and length it covers, how many of
 * its bytes have been sent, and whether it is finished. offset and transferred are long, so they
 * can go beyond the int range, while length is int.
 */
package com.sylato.bean;

public class YoukuUploadSlice{
	private int slice_task_id;
	private long offset;
	private int length;
	private boolean finished;
	private long transferred;
	public int getLength() {
		return length;
	}
	public long getOffset() {
		return offset;
	}
	public int getSlice_task_id() {
		return slice_task_id;
	}
	public long getTransferred() {
		return transferred;
	}
	public boolean isFinished() {
		return finished;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setOffset(long offset) {
		this.offset = offset;
	}
	public void setSlice_task_id(int slice_task_id) {
		this.slice_task_id = slice_task_id;
	}
	public void setTransferred(long transferred) {
		this.transferred = transferred;
	}
	
}
