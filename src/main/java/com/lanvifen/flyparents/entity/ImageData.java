/*
 * Holds the URLs of the large and small versions of an image. Each getter turns null into "" and
 * stores it. The three constructors can leave either field null until it is first read.
 */
package com.lanvifen.flyparents.entity;

public class ImageData {
    private String bigImgUrl;
    private String smallImgUrl;


    public String getBigImgUrl() {
        if(bigImgUrl==null){
            bigImgUrl="";
        }
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getSmallImgUrl() {
        if(smallImgUrl==null){
            smallImgUrl="";
        }
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }


    public ImageData(String bigImgUrl, String smallImgUrl) {
        this.bigImgUrl = bigImgUrl;
        this.smallImgUrl = smallImgUrl;
    }

    /**
     * Leaves both URLs null; each reads as "" once its getter is called.
     */
    public ImageData() {
        super();
    }

    /**
     * Sets only the small URL, so getBigImgUrl on such an instance returns "".
     */
    public ImageData(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

}
