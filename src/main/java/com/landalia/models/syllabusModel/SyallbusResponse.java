/*
 * Gson fills message and the list of syllabus entries from the reply, and a missing key leaves its
 * field null instead of empty. toString prints both, each entry through its own toString.
 */
package com.landalia.models.syllabusModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Syllabus entries of the student's class.
 */
public class SyallbusResponse {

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
			"SyallbusResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
