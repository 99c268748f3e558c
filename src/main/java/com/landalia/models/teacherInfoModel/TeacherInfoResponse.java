/*
 * Gson maps each top-level JSON key named in @SerializedName onto one String field. Keys absent
 * from the reply leave their field null, and the getters return the fields unchanged. toString
 * lists every field under its JSON key.
 */
package com.landalia.models.teacherInfoModel;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher's profile. Flat: the fields sit at the top level, with no value object.
 */
public class TeacherInfoResponse {

	@SerializedName("name")
	private String name;

	@SerializedName("image")
	private String image;

	@SerializedName("designation")
	private String designation;

	/**
	 * Bound to the JSON key spelled salery, and the getter keeps that spelling, so callers must
	 * use getSalery.
	 */
	@SerializedName("salery")
	private String salery;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("email")
	private String email;

	@SerializedName("address")
	private String address;

	public String getName(){
		return name;
	}

	public String getImage(){
		return image;
	}

	public String getDesignation(){
		return designation;
	}

	public String getSalery(){
		return salery;
	}

	public String getMobile(){
		return mobile;
	}

	public String getEmail(){
		return email;
	}

	public String getAddress(){
		return address;
	}

	@Override
 	public String toString(){
		return 
			"TeacherInfoResponse{" + 
			"name = '" + name + '\'' + 
			",image = '" + image + '\'' + 
			",designation = '" + designation + '\'' + 
			",salery = '" + salery + '\'' + 
			",mobile = '" + mobile + '\'' + 
			",email = '" + email + '\'' + 
			",address = '" + address + '\'' + 
			"}";
		}
}
