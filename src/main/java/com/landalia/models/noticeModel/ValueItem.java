/*
 * Gson maps notice_title, notice and time onto these fields, each null when its key is missing,
 * and the getters hand them back unchanged. toString labels each field by its JSON key, e.g.
 * notice_title rather than noticeTitle.
 */
package com.landalia.models.noticeModel;

import com.google.gson.annotations.SerializedName;

/**
 * One notice. Its date is kept as the raw string received.
 */
public class ValueItem {

	@SerializedName("notice_title")
	private String noticeTitle;

	@SerializedName("notice")
	private String notice;

	@SerializedName("time")
	private String time;

	public String getNoticeTitle(){
		return noticeTitle;
	}

	public String getNotice(){
		return notice;
	}

	public String getTime(){
		return time;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"notice_title = '" + noticeTitle + '\'' + 
			",notice = '" + notice + '\'' + 
			",time = '" + time + '\'' + 
			"}";
		}
}
