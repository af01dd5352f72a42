/*
 * Tree-node contract used by the adapter: parent link, expansion state and toggle, and row view.
 */
package com.welrivia.shopex.sharaf.home.drawer;

import android.view.View;

public interface NLevelListItem {

    public NLevelListItem getParent();

    public boolean isExpanded();

    public void toggle();

    public View getView();
}
