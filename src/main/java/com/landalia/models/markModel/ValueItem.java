/*
 * Holds one subject result read from JSON by Gson: marks obtained out of a total, for a class and
 * a year. All five values stay as Strings, so any percentage or ranking needs numeric parsing
 * first.
 */
package com.landalia.models.markModel;

import com.google.gson.annotations.SerializedName;

public class ValueItem {

	@SerializedName("mark_total")
	private String markTotal;

	@SerializedName("year")
	private String year;

	@SerializedName("class_name")
	private String className;

	@SerializedName("Subject")
	private String subject;

	@SerializedName("mark_obtained")
	private String markObtained;

	public void setMarkTotal(String markTotal){
		this.markTotal = markTotal;
	}

	public String getMarkTotal(){
		return markTotal;
	}

	public void setYear(String year){
		this.year = year;
	}

	public String getYear(){
		return year;
	}

	public void setClassName(String className){
		this.className = className;
	}

	public String getClassName(){
		return className;
	}

	public void setSubject(String subject){
		this.subject = subject;
	}

	public String getSubject(){
		return subject;
	}

	public void setMarkObtained(String markObtained){
		this.markObtained = markObtained;
	}

	public String getMarkObtained(){
		return markObtained;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"mark_total = '" + markTotal + '\'' + 
			",year = '" + year + '\'' + 
			",class_name = '" + className + '\'' + 
			",subject = '" + subject + '\'' + 
			",mark_obtained = '" + markObtained + '\'' + 
			"}";
		}
}
