/*
 * Gson fills message and value from the reply, leaving either null when its key is missing, and
 * does no check on their contents. toString prints both, each entry through its own toString.
 */
package com.landalia.models.homeworkModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Homework or classwork reply; both endpoints share this shape.
 */
public class HomeWorkResponse {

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
			"HomeWorkResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
