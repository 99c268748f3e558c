/*
 * Holds the message and the list of images as Gson builds them from the reply. A missing value key
 * gives a null list, not an empty one. toString prints both.
 */
package com.landalia.models.galleryModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The school's gallery images.
 */
public class GalleryResponse {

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
			"GalleryResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
