/*
 * Holds one bookmark entry: its cid, the platform string, and the bookmarked item's details.
 * Details extends DetailNews and adds small and large image names.
 */
package com.obnonia.wisebj.bean;

public class CollectBean {
    String cid;
    String platform;
    Details details;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * iso_largeimage has the same key that share() reads from the cached detail body to build the
     * image address.
     */
    public static class Details extends DetailNews {
        String iso_smallimage;
        String iso_largeimage;

        public String getIso_smallimage() {
            return iso_smallimage;
        }

        public void setIso_smallimage(String iso_smallimage) {
            this.iso_smallimage = iso_smallimage;
        }

        public String getIso_largeimage() {
            return iso_largeimage;
        }

        public void setIso_largeimage(String iso_largeimage) {
            this.iso_largeimage = iso_largeimage;
        }
    }
}
