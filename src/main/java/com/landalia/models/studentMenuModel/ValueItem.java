package com.landalia.models.studentMenuModel;

import com.google.gson.annotations.SerializedName;

/**
 * One menu entry, known by its name. The app also builds entries of its own with setName.
 */
public class ValueItem {

	@SerializedName("name")
	private String name;

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"name = '" + name + '\'' + 
			"}";
		}
}
