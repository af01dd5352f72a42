/*
 * Holds one title in English and Arabic, with getters that return "" for a value never set.
 */
package com.welrivia.shopex.sharaf.model;

public class MenuTitleLang {

    String nameEN;

    String nameAR;

    public String getNameEN() {
        return nameEN != null ? nameEN : "";
    }


    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public String getNameAR() {
        return nameAR != null ? nameAR : "";
    }

    public void setNameAR(String nameAR) {
        this.nameAR = nameAR;
    }

}
