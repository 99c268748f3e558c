package com.landalia.models.subjectModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Subjects with their teachers. The leave apply call answers in this shape too and
 * reads only message.
 */
public class SubjectResponse {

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
			"SubjectResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
