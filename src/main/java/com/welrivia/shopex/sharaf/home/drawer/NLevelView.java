/*
 * Callback that builds the row view for one NLevelItem.
 */
package com.welrivia.shopex.sharaf.home.drawer;

import android.view.View;

import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;

public interface NLevelView {
    public View getView(NLevelItem item);
}
