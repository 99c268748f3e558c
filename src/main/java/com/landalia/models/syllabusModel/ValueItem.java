/*
 * Gson maps title, description and image onto these fields, each null when its key is missing. The
 * file URL comes from the JSON key image, so getImage returns it. Values are returned unchanged,
 * and toString labels each one by its JSON key.
 */
package com.landalia.models.syllabusModel;

import com.google.gson.annotations.SerializedName;

/**
 * One syllabus entry: title, description and the URL of its file.
 */
public class ValueItem {

	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	@SerializedName("image")
	private String image;

	public String getTitle(){
		return title;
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
			"title = '" + title + '\'' + 
			",description = '" + description + '\'' + 
			",image = '" + image + '\'' + 
			"}";
		}
}
