/*
 * Holds one student entry read from JSON by Gson: the name, the id, and a code whose JSON type is
 * left open.
 */
package com.landalia.models.studentModels;

import com.google.gson.annotations.SerializedName;

public class ValueItem {

	@SerializedName("name")
	private String name;

	@SerializedName("student_id")
	private String studentId;

	/**
	 * Typed Object, so Gson keeps whatever arrives. A string stays a String, a number becomes a
	 * Double, and JSON null stays null. Check the type before casting.
	 */
	@SerializedName("student_code")
	private Object studentCode;

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setStudentId(String studentId){
		this.studentId = studentId;
	}

	public String getStudentId(){
		return studentId;
	}

	public void setStudentCode(Object studentCode){
		this.studentCode = studentCode;
	}

	public Object getStudentCode(){
		return studentCode;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"name = '" + name + '\'' + 
			",student_id = '" + studentId + '\'' + 
			",student_code = '" + studentCode + '\'' + 
			"}";
		}
}
