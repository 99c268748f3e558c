/*
 * Top-level Gson target for a leave reply. The leave_history array becomes a list of
 * LeaveHistoryItem, and message carries the server's status text.
 */
package com.landalia.models.leaveModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveResponse {

	/**
	 * Stays null when the JSON has no leave_history key, so check it before iterating.
	 */
	@SerializedName("leave_history")
	private List<LeaveHistoryItem> leaveHistory;

	@SerializedName("message")
	private String message;

	public void setLeaveHistory(List<LeaveHistoryItem> leaveHistory){
		this.leaveHistory = leaveHistory;
	}

	public List<LeaveHistoryItem> getLeaveHistory(){
		return leaveHistory;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"LeaveResponse{" + 
			"leave_history = '" + leaveHistory + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
