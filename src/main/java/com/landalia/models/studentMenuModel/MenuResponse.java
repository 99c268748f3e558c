/*
 * Gson builds message and the list of menu entries from the reply, and a missing value key leaves
 * the list null. toString prints both, each entry as ValueItem{name = ...}.
 */
package com.landalia.models.studentMenuModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The menu entries a school enables for students.
 */
public class MenuResponse {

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
			"MenuResponse{" + 
			"message = '" + message + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
