/*
 * Describes one grade band read from JSON by Gson: its name, its grade point, a comment, and the
 * mark range it covers from mark_from to mark_upto. Every value is kept as a String exactly as the
 * server sent it.
 */
package com.landalia.models.markModel;

import com.google.gson.annotations.SerializedName;

public class GradeItem {

    /**
     * The band's lower bound, with markUpto as its upper bound. Because both are text, compare
     * marks only after numeric parsing: as strings, "9" sorts after "80".
     */
    @SerializedName("mark_from")
    private String markFrom;

    @SerializedName("grade_point")
    private String gradePoint;

    @SerializedName("name")
    private String name;

    @SerializedName("comment")
    private String comment;

    @SerializedName("mark_upto")
    private String markUpto;

    public void setMarkFrom(String markFrom) {
        this.markFrom = markFrom;
    }

    public String getMarkFrom() {
        return markFrom;
    }

    public void setGradePoint(String gradePoint) {
        this.gradePoint = gradePoint;
    }

    public String getGradePoint() {
        return gradePoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setMarkUpto(String markUpto) {
        this.markUpto = markUpto;
    }

    public String getMarkUpto() {
        return markUpto;
    }

    /**
     * Prints the JSON key names with each value in single quotes. This helps when checking which
     * band a parsed response produced.
     */
    @Override
    public String toString() {
        return
                "GradeItem{" +
                        "mark_from = '" + markFrom + '\'' +
                        ",grade_point = '" + gradePoint + '\'' +
                        ",name = '" + name + '\'' +
                        ",comment = '" + comment + '\'' +
                        ",mark_upto = '" + markUpto + '\'' +
                        "}";
    }
}
