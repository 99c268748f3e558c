/*
 * Gson fills message and value from the reply, and a missing key leaves its field null.
 * Teacher_Attendance_Activity hands value straight to AttendanceAdapter whenever message is not
 * "error".
 */
package com.landalia.models.studentModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The students of one class and section.
 */
public class StudentResponse {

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
			"StudentResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
