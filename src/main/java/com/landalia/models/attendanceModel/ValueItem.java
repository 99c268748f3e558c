package com.landalia.models.attendanceModel;

import com.google.gson.annotations.SerializedName;

/**
 * One attendance day. The date stays the raw string received; the status is matched by text.
 */
public class ValueItem {

	@SerializedName("time")
	private String time;

	@SerializedName("status")
	private String status;

	public String getTime(){
		return time;
	}

	public String getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"time = '" + time + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
