/*
 * Gson fills each String field from the JSON key in its @SerializedName, and a key the reply lacks
 * leaves its field null. The key class is a Java keyword, so its value lands in jsonMemberClass
 * and is read through getJsonMemberClass. toString prints every field under its JSON key rather
 * than its field name, e.g. enroll_code for enrollCode.
 */
package com.landalia.models.userInfoModel;

import com.google.gson.annotations.SerializedName;

/**
 * A student's profile fields.
 */
public class Value {

	@SerializedName("name")
	private String name;

	@SerializedName("image")
	private String image;

	@SerializedName("roll")
	private String roll;

	@SerializedName("phone")
	private String phone;

	@SerializedName("enroll_code")
	private String enrollCode;

	@SerializedName("section")
	private String section;

	@SerializedName("father_name")
	private String fatherName;

	@SerializedName("mother_name")
	private String motherName;

	@SerializedName("class")
	private String jsonMemberClass;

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

	public String getRoll(){
		return roll;
	}

	public String getPhone(){
		return phone;
	}

	public String getEnrollCode(){
		return enrollCode;
	}

	public String getSection(){
		return section;
	}

	/**
	 * Named after the JSON key rather than in camel case, as is getMother_name below, so callers
	 * must use these exact spellings.
	 */
	public String getFather_name(){
		return fatherName;
	}

	public String getMother_name(){
		return motherName;
	}

	public String getJsonMemberClass(){
		return jsonMemberClass;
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
			"Value{" + 
			"name = '" + name + '\'' + 
			",image = '" + image + '\'' + 
			",roll = '" + roll + '\'' + 
			",phone = '" + phone + '\'' + 
			",enroll_code = '" + enrollCode + '\'' + 
			",section = '" + section + '\'' + 
			",father_name = '" + fatherName + '\'' + 
			",mother_name = '" + motherName + '\'' + 
			",class = '" + jsonMemberClass + '\'' + 
			",email = '" + email + '\'' + 
			",address = '" + address + '\'' + 
			"}";
		}
}
