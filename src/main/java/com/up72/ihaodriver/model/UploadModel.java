package com.up72.ihaodriver.model;

/**
 * An uploaded file: its path relative to the file server.
 */
public class UploadModel {

    private String relativePath = "";

    public String getRelativePath() {
        return relativePath;
    }

    @Override
    public String toString() {
        return "UploadModel{relativePath='" + relativePath + "'}";
    }
}
