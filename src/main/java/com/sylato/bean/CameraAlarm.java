/*
 * Describes one alarm schedule entry: a start and end clock time held as AlarmTime values, plus a
 * type taken from the two constants. Each instance gets a random UUID string as its id on
 * creation. equals and hashCode use only that id, so two entries with equal times still differ
 * unless they share an id. copyFrom updates an entry's schedule while keeping its identity.
 */
package com.sylato.bean;

import java.io.Serializable;
import java.util.UUID;

public class CameraAlarm implements Serializable {
	public final static int TYPE_WEEKENDS=1; /*星期1～星期日  */
	public final static int TYPE_WORKDAY=0;/*星期1～星期5 */

	private static final long serialVersionUID = 1L;
	private String id = UUID.randomUUID().toString();
	private AlarmTime startTime;
	private AlarmTime endTime;
	private int type;

	public CameraAlarm() {
	}

	public void copyFrom(CameraAlarm cameraAlarm) {
		// Copies AlarmTime references, not new objects, so a later setHour or setMinute on one is
		// seen by both entries.
		this.startTime = cameraAlarm.startTime;
		this.endTime = cameraAlarm.endTime;
		this.type = cameraAlarm.type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CameraAlarm other = (CameraAlarm) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public AlarmTime getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public AlarmTime getStartTime() {
		return startTime;
	}
	
	public int getType(){
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public void setEndTime(AlarmTime endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStartTime(AlarmTime startTime) {
		this.startTime = startTime;
	}
	
	 public  void setType(int type){
		 this.type=type;
	 }

	public static class AlarmTime implements Serializable {
		private static final long serialVersionUID = 1L;
		private int hour;
		private int minute;

		public AlarmTime(int hour, int minute) {
			this.hour = hour;
			this.minute = minute;
		}

		/**
		 * Splits a minute-of-day count into clock parts; 615 gives hour 10 and minute 15, and
		 * toMinute turns that back into 615.
		 */
		public AlarmTime(int minutes) {
			hour = minutes / 60;
			minute = minutes % 60;
		}

		public int getHour() {
			return hour;
		}

		public int getMinute() {
			return minute;
		}

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        @Override
		public String toString() {
			// Pads single digits with a leading zero, so hour 9 and minute 5 print as 09:05.
			String hourStr = hour < 10 ? "0" + hour : "" + hour;
			String minuteStr = minute < 10 ? "0" + minute : "" + minute;
			return hourStr + ":" + minuteStr;
		}

		public int toMinute() {
			return 60 * hour + minute;
		}

	}
}
