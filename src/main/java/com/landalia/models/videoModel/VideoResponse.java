/*
 * Gson fills message and the video list from the reply, leaving either null when its key is
 * missing. toString prints both, each video through its item's own toString.
 */
package com.landalia.models.videoModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The school's video list.
 */
public class VideoResponse {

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
			"VideoResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
