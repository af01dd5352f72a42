/*
 * Holds one language option: its code, name, three display labels, and Default and Visibility
 * flags, as filled by LanguageConfig$$JsonObjectMapper. The string getters return "" in place of
 * null, so callers never get null text, even though the fields stay null until they are set. Both
 * flags start as false.
 */
package com.welrivia.shopex.sharaf.model;

public class LanguageConfig {
    private String label_long;
    private String label_short;
    private String display_label;
    /**
     * Default and Visibility are capitalised field names that are reached only through
     * isDefault/setDefault and isVisibility/setVisibility.
     */
    private boolean Default;
    private String code;
    private String name;
    private boolean Visibility;


    public LanguageConfig() {
    }

    /**
     * The label, code and name getters all substitute "" for null, so an empty result cannot tell
     * an unset value apart from an empty one.
     */
    public String getLabel_long() {
        if(label_long !=null)
            return label_long;
        else return  "";
    }

    public void setLabel_long(String label_long) {
        this.label_long = label_long;
    }

    public String getLabel_short() {
        if(label_short !=null)
            return label_short;
        else return  "";
    }

    public void setLabel_short(String label_short) {
        this.label_short = label_short;
    }

    public String getDisplay_label() {
        if(display_label !=null)
            return display_label;
        else return  "";
    }

    public void setDisplay_label(String display_label) {
        this.display_label = display_label;
    }

    public boolean isDefault() {
        return Default;
    }

    public void setDefault(boolean aDefault) {
        Default = aDefault;
    }

    public String getCode() {
        if(code !=null)
            return code;
        else return  "";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        if(name !=null)
            return name;
        else return  "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisibility() {
        return Visibility;
    }

    public void setVisibility(boolean visibility) {
        Visibility = visibility;
    }

}
