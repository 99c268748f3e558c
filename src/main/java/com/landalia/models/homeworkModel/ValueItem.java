package com.landalia.models.homeworkModel;

import com.google.gson.annotations.SerializedName;

/**
 * One homework or classwork entry. The date is kept as the raw string received
 * (yyyy-MM-dd, compared as text); the image URL may be absent.
 */
public class ValueItem {

	@SerializedName("time")
	private String time;

	@SerializedName("subject")
	private String subject;

	@SerializedName("description")
	private String description;

	@SerializedName("image")
	private String image;

	public String getTime(){
		return time;
	}

	public String getSubject(){
		return subject;
	}

	public String getDescription(){
		return description;
	}

	public String getImage(){
		return image;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"time = '" + time + '\'' + 
			",subject = '" + subject + '\'' + 
			",description = '" + description + '\'' + 
			",image = '" + image + '\'' + 
			"}";
		}
}
