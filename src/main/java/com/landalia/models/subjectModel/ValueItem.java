package com.landalia.models.subjectModel;

import com.google.gson.annotations.SerializedName;

/**
 * One subject and the name of the teacher who takes it.
 */
public class ValueItem {

	@SerializedName("subject_name")
	private String subjectName;

	@SerializedName("teacher_name")
	private String teacherName;

	public String getSubjectName(){
		return subjectName;
	}

	public String getTeacherName(){
		return teacherName;
	}

	@Override
 	public String toString(){
		return 
			"ValueItem{" + 
			"subject_name = '" + subjectName + '\'' + 
			",teacher_name = '" + teacherName + '\'' + 
			"}";
		}
}
