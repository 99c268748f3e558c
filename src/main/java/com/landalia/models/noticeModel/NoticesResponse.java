package com.landalia.models.noticeModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Notice board reply, used by the student and the teacher notice endpoints.
 */
public class NoticesResponse {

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
			"NoticesResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
