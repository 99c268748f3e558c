/*
 * Plain mutable bean with no Gson annotations, filled through its setters. Every value, marks and
 * band bounds included, is held as a String, so no parsing or range check happens here. Which
 * fields are set tells the two kinds of row apart: a subject row or a grade band row.
 */
package com.landalia.models;

/**
 * One row of an exam result: either a subject's marks (subject, obtained and maximum marks, year
 * as result) or a grade band (grade for marks from..upto).
 */
public class ExamResultModel {

    private String subject;
    private String obtainedMarks;
    private String maxMarks;
    private String result;
    private String grade;
    /**
     * Lower end of the band, kept as text. Together with marksUpto it bounds the marks the grade
     * covers, and the two are never compared or checked here.
     */
    private String marksFrom;
    private String marksUpto;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getObtainedMarks() {
        return obtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        this.obtainedMarks = obtainedMarks;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMarksFrom() {
        return marksFrom;
    }

    public void setMarksFrom(String marksFrom) {
        this.marksFrom = marksFrom;
    }

    public String getMarksUpto() {
        return marksUpto;
    }

    public void setMarksUpto(String marksUpto) {
        this.marksUpto = marksUpto;
    }
}
