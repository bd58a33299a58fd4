/*
 * Describes the newest release: a numeric version code, the must flag, and the name, size, notes
 * and download address as text. The strings default to empty, the code to zero and must to false.
 */
package com.up72.ihaodriver.model;

/**
 * The latest app version; must = the update may not be put off.
 */
public class VersionModel {

    private int code;
    private boolean must;
    private String name = "";
    private String size = "";
    private String content = "";
    private String downloadUrl = "";

    public int getCode() {
        return code;
    }

    public boolean isMust() {
        return must;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
