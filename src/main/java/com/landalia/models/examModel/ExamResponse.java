/*
 * Gson binds message and value by their @SerializedName keys, and either field is null when the
 * reply lacks it. toString shows both, listing each exam through its own toString.
 */
package com.landalia.models.examModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The school's exam list.
 */
public class ExamResponse {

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
			"ExamResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
