package com.welrivia.shopex.sharaf.home.drawer.model;

import android.view.View;

import com.welrivia.shopex.sharaf.home.drawer.NLevelListItem;
import com.welrivia.shopex.sharaf.home.drawer.NLevelView;

/**
 * One row of the drawer tree: wraps a data object (a CategoryItem), points at its parent row
 * (null for a top-level row) and builds its view through the NLevelView it was given. Rows start
 * collapsed. item is a free text label the callers use only for logging.
 */
public class NLevelItem implements NLevelListItem {

    private final Object wrappedObject;
    private final NLevelItem parent;
    private final NLevelView nLevelView;
    private boolean isExpanded = false;
    private String item;

    public NLevelItem(Object wrappedObject, NLevelItem parent, NLevelView nLevelView) {
        this.wrappedObject = wrappedObject;
        this.parent = parent;
        this.nLevelView = nLevelView;
    }

    public Object getWrappedObject() {
        return wrappedObject;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    @Override
    public NLevelListItem getParent() {
        return parent;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void toggle() {
        isExpanded = !isExpanded;
    }

    /**
     * A fresh view on each call, built by the NLevelView.
     */
    @Override
    public View getView() {
        return nLevelView.getView(this);
    }
}
