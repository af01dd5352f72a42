package com.welrivia.shopex.sharaf.gallery.model;

/**
 * One gallery image, known by its address.
 */
public class ImageItem extends BaseItem {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
