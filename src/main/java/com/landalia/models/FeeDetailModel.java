/*
 * Holds one fee record as eight String fields, each with a plain getter and setter. Amounts,
 * status and year stay as text, so a caller that sums or compares them must parse them first.
 */
package com.landalia.models;

public class FeeDetailModel {

    /**
     * The fields are package-private, so other classes in com.landalia.models can read or write
     * them directly without the setters. Each field is null until it is set.
     */
    String TimeStamp,Title,Description,TotalAmount,PaidAmount,DueAmount,Status,Year;

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getDueAmount() {
        return DueAmount;
    }

    public void setDueAmount(String dueAmount) {
        DueAmount = dueAmount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }
}
