package com.welrivia.shopex.sharaf.home;

/**
 * user display interface through all drawer layouts
 */
public interface UserDisp {

    /**
     * Implementers refresh the user shown in their own drawer layout; nothing is passed in.
     */
    void updateUserDisplay();

}
