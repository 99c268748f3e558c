package com.landalia.models.audioModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Audio list reply. The change-password calls answer in this shape too and read only message.
 */
public class AudioResponse {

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
			"AudioResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
