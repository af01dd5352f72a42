/*
 * Adapts a flat list of tree nodes to a ListView, showing only nodes whose every ancestor is
 * expanded. list holds all nodes in depth-first order, and filtered holds the visible subset in
 * the same order; positions from the view index into filtered. A caller toggles a node and then
 * calls getFilter().filter(). That call recomputes the visible subset on a background task and
 * swaps it in on the main thread before notifying the view.
 */
package com.welrivia.shopex.sharaf.home.drawer;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;

import java.util.ArrayList;
import java.util.List;

public class NLevelAdapter extends BaseAdapter {

    List<NLevelItem> list;
    /**
     * Holds the visible subset; getCount, getItem, getView and toggle all read from it.
     */
    List<NLevelListItem> filtered;

    public List<NLevelItem> getList() {
        return list;
    }

    public void setList(List<NLevelItem> list) {
        this.list = list;
    }

    public List<NLevelListItem> getFiltered() {
        return filtered;
    }

    public void setFiltered(List<NLevelListItem> filtered) {
        this.filtered = filtered;
    }

    public void setFiltered(ArrayList<NLevelListItem> filtered) {
        this.filtered = filtered;
    }

    public NLevelAdapter(List<NLevelItem> list) {
        this.list = list;
        // Computes the first visible subset at once, so getCount works before any filter run.
        init();
    }

    public void init() {
        filtered = filterItems();
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public NLevelListItem getItem(final int position) {
        return filtered.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getItem(position).getView();
    }

    public NLevelFilter getFilter() {
        return new NLevelFilter();
    }

    /**
     * Keeps the order of list, so a child stays directly under its parent. Example: with top item
     * A expanded, child B collapsed and grandchild C under B, A and B pass, while C stops at B and
     * is dropped.
     */
    public List<NLevelListItem> filterItems() {
        List<NLevelListItem> visibleItems = new ArrayList<NLevelListItem>();
        for (NLevelListItem item : list) {
            if (item.getParent() == null) {
                visibleItems.add(item);
                continue;
            } else {
                // visible only if every ancestor is expanded
                NLevelListItem parent = item;
                // Leaving the loop with parent null means every ancestor was expanded; a break
                // leaves parent on the first collapsed ancestor.
                while ((parent = parent.getParent()) != null) {
                    if (!parent.isExpanded()) {
                        break;
                    }
                }
                if (parent == null) {
                    visibleItems.add(item);
                }
            }
        }
        return visibleItems;
    }

    /**
     * The position must come from the current visible rows, since it indexes filtered rather than
     * list.
     */
    public void toggle(final int position) {
        filtered.get(position).toggle();
    }

    public class NLevelFilter {
        public void filter() {
            new AsyncFilter().execute();
        }

        class AsyncFilter extends AsyncTask<Void, Void, ArrayList<NLevelListItem>> {
            @Override
            protected ArrayList<NLevelListItem> doInBackground(final Void... params) {
                // The cast holds because filterItems builds an ArrayList.
                return (ArrayList<NLevelListItem>) filterItems();
            }

            @Override
            protected void onPostExecute(ArrayList<NLevelListItem> items) {
                // Runs on the main thread, so the swap and the notify happen where the ListView
                // reads the data.
                setFiltered(items);
                notifyDataSetChanged();
            }
        }
    }
}
