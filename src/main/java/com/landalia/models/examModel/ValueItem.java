/*
 * Gson fills the three String fields from the keys exam_id, name and comment, leaving any missing
 * one null. examId stays text. toString labels each field by its JSON key rather than its field
 * name.
 */
package com.landalia.models.examModel;

import com.google.gson.annotations.SerializedName;

/**
 * One exam: its id, name and comment.
 */
public class ValueItem {

	@SerializedName("exam_id")
	private String examId;

	@SerializedName("name")
	private String name;

	@SerializedName("comment")
	private String comment;

	public String getExamId(){
		return examId;
	}

	public String getName(){
		return name;
	}

	public String getComment(){
		return comment;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"exam_id = '" + examId + '\'' + 
			",name = '" + name + '\'' + 
			",comment = '" + comment + '\'' + 
			"}";
		}
}
