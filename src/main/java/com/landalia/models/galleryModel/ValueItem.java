/*
 * Gson maps the image and title keys straight onto these fields, leaving either null when absent.
 * The URL is held as received, with no check or rewriting.
 */
package com.landalia.models.galleryModel;

import com.google.gson.annotations.SerializedName;

/**
 * One gallery image: its URL and caption.
 */
public class ValueItem {

	@SerializedName("image")
	private String image;

	@SerializedName("title")
	private String title;

	public String getImage(){
		return image;
	}

	public String getTitle(){
		return title;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"image = '" + image + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
