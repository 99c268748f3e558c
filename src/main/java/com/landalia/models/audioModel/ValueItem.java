package com.landalia.models.audioModel;

import com.google.gson.annotations.SerializedName;

/**
 * One audio entry: a title and the URL of its file.
 */
public class ValueItem {

	@SerializedName("title")
	private String title;

	@SerializedName("audio")
	private String audio;

	public String getTitle(){
		return title;
	}

	public String getAudio(){
		return audio;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"title = '" + title + '\'' + 
			",audio = '" + audio + '\'' + 
			"}";
		}
}
