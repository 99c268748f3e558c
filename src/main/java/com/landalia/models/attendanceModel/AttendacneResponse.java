/*
 * Gson reads message and the value array into this object, and a reply that lacks value leaves the
 * list null rather than empty. toString prints both fields, each day through ValueItem.toString.
 */
package com.landalia.models.attendanceModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One month of attendance: message and one entry per marked day.
 */
public class AttendacneResponse {

	@SerializedName("message")
	private String message;

	@SerializedName("value")
	private List<ValueItem> value;

	public String getMessage(){
		return message;
	}

	public List<ValueItem> getValue(){
		return value;
	}

	@Override
 	public String toString(){
		return 
			"AttendacneResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
