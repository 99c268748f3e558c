package com.landalia.models;

/**
 * A section of a class from section.php. toString gives the name, so a spinner's ArrayAdapter
 * shows it.
 */
public class SectionModel {

    private String id;
    private String name;
    private String classId;

    public SectionModel(String id, String name, String classId) {
        this.id = id;
        this.name = name;
        this.classId = classId;
    }

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        return name;
    }
}
