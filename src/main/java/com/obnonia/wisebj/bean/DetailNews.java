/*
 * Adds a platform string to the nid, title, type and urls fields inherited from GuideBeanS3.
 */
package com.obnonia.wisebj.bean;

public class DetailNews extends GuideBeanS3 {
    String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
