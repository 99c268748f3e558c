package com.landalia.models;

/**
 * A school class from class.php. toString gives the name, so a spinner's ArrayAdapter shows it.
 */
public class ClassModel {

    private String id;
    private String name;

    public ClassModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
