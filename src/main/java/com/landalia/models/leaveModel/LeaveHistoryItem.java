/*
 * Holds one entry of a leave history as four Strings: start date, end date, approval status and
 * application id. Gson fills the private fields by reflection, matching each JSON key in
 * @SerializedName, so the Java names can differ from the server's snake_case keys. The dates stay
 * in whatever text format the server sends.
 */
package com.landalia.models.leaveModel;

import com.google.gson.annotations.SerializedName;

public class LeaveHistoryItem {

	@SerializedName("enddate")
	private String enddate;

	@SerializedName("approve_status")
	private String approveStatus;

	@SerializedName("startdate")
	private String startdate;

	@SerializedName("application_id")
	private String applicationId;

	public void setEnddate(String enddate){
		this.enddate = enddate;
	}

	public String getEnddate(){
		return enddate;
	}

	public void setApproveStatus(String approveStatus){
		this.approveStatus = approveStatus;
	}

	public String getApproveStatus(){
		return approveStatus;
	}

	public void setStartdate(String startdate){
		this.startdate = startdate;
	}

	public String getStartdate(){
		return startdate;
	}

	public void setApplicationId(String applicationId){
		this.applicationId = applicationId;
	}

	public String getApplicationId(){
		return applicationId;
	}

	/**
	 * Prints the JSON key names rather than the Java field names, with each value in single
	 * quotes. A null field prints as the word null.
	 */
	@Override
 	public String toString(){
		return 
			"LeaveHistoryItem{" + 
			"enddate = '" + enddate + '\'' + 
			",approve_status = '" + approveStatus + '\'' + 
			",startdate = '" + startdate + '\'' + 
			",application_id = '" + applicationId + '\'' + 
			"}";
		}
}
