package com.landalia.models.userInfoModel;

import com.google.gson.annotations.SerializedName;

/**
 * A student's profile reply; the profile itself sits under value.
 */
public class UserResponse {

	@SerializedName("value")
	private Value value;

	public Value getValue(){
		return value;
	}

	@Override
 	public String toString(){
		return 
			"UserResponse{" + 
			"value = '" + value + '\'' + 
			"}";
		}
}
