/*
 * Builds a three-level category drawer from JSON and lets taps expand or collapse its entries.
 * onCreate parses CategoryItem objects from an "items" field, then walks them depth first. It adds
 * each top item, its children and their children to one flat list of NLevelItem, each linked to
 * its parent and given a row builder that inflates a layout for its level. NLevelAdapter shows
 * only rows whose ancestors are all expanded. A tap toggles the row and starts a background
 * refilter.
 */
package com.welrivia.shopex.sharaf.home.drawer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.home.drawer.model.CategoryItem;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DrawerActivity extends BaseActivity {

    ListView listView;
    /**
     * Holds every node in depth-first order, with each parent ahead of its children; the adapter
     * keeps this order, so children appear directly under their parent.
     */
    List<NLevelItem> list;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.listView1);

        list = new ArrayList<NLevelItem>();

        try {
            // Reads the category tree from the "items" field; any exception here or further down
            // is caught at the end of the method, and the list view is then left without an
            // adapter.
            JSONObject json = new JSONObject("");
            String itemsJson = json.getString("items");
            List<CategoryItem> items = LoganSquare.parseList(itemsJson, CategoryItem.class);

            Random rnd = new Random();

            // set top level items to list
            int parentCount = items.size();
            // A single inflater, captured by all three row builders below.
            final LayoutInflater inflater = LayoutInflater.from(DrawerActivity.this);

            for (int parentIndex = 0; parentIndex < parentCount; parentIndex++) {
                CategoryItem item = items.get(parentIndex);

                // A top-level node has no parent, so the adapter shows it at all times; its row
                // uses drawer_list_item.
                final NLevelItem one = new NLevelItem(item, null, new NLevelView() {
                    @Override
                    public View getView(NLevelItem item) {
                        View view = inflater.inflate(R.layout.drawer_list_item, null);
                        TextView textView = view.findViewById(R.id.textView);
                        CategoryItem category = (CategoryItem) item.getWrappedObject();
                        textView.setText(category.getTitle());

                        return view;
                    }
                });

                list.add(one);

                // set sublevel items to list
                if (item.getChildren() != null && !item.getChildren().isEmpty() && item.getChildren().size() > 0) {
                    int k = rnd.nextInt(4);
                    List<CategoryItem> subList = item.getChildren();

                    int subListCount = subList.size();

                    for (int subIndex = 0; subIndex < subListCount; subIndex++) {
                        final CategoryItem subItem = subList.get(subIndex);
                        // A second-level node is linked to one, so it is shown only while one is
                        // expanded.
                        NLevelItem two = new NLevelItem(subItem, one, new NLevelView() {
                            @Override
                            public View getView(NLevelItem item) {
                                View view = inflater.inflate(R.layout.drawer_list_level1_item, null);
                                TextView textView = view.findViewById(R.id.textView);
                                CategoryItem category = (CategoryItem) item.getWrappedObject();
                                textView.setText(category.getTitle());
                                return view;
                            }
                        });

                        two.setItem("this is parent number " + parentIndex);
                        list.add(two);

                        if (subItem.getChildren() != null && !subItem.getChildren().isEmpty() && subItem.getChildren().size() > 0) {
                            List<CategoryItem> subSubList = subItem.getChildren();
                            int subSubListCount = subSubList.size();
                            int m = rnd.nextInt(5);
                            for (int subSubIndex = 0; subSubIndex < subSubListCount; subSubIndex++) {
                                final CategoryItem subSubItem = subSubList.get(subSubIndex);
                                // A third-level node is linked to two, so it is shown only while
                                // both two and one are expanded.
                                NLevelItem three = new NLevelItem(subSubItem, two, new NLevelView() {
                                    @Override
                                    public View getView(NLevelItem item) {
                                        View view = inflater.inflate(R.layout.drawer_list_level2_item, null);
                                        TextView textView = view.findViewById(R.id.textView);
                                        CategoryItem category = (CategoryItem) item.getWrappedObject();
                                        textView.setText(category.getTitle());
                                        return view;
                                    }
                                });
                                three.setItem("this is child number " + parentIndex);
                                list.add(three);
                            }
                        }
                    }
                }
            }

            // The adapter computes its first visible rows in its constructor, so list must be
            // complete before this call.
            final NLevelAdapter adapter = new NLevelAdapter(list);

            listView.setAdapter(adapter);

            // listView Item Click Listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Toggles the tapped row by its position among the visible rows, then refilters on
                // a background task. The new visible list replaces the old one only in
                // onPostExecute, after this method returns, so getItem(position) below still
                // returns the tapped node. Example: tapping row 0, a collapsed top item, expands
                // it, and its children appear once the refilter finishes.
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                    ((NLevelAdapter) listView.getAdapter()).toggle(position);
                    ((NLevelAdapter) listView.getAdapter()).getFilter().filter();

                    Log.i("ExpList", "====== List Item Adapter Filter =====");

                        // The cast holds because the adapter's rows are the NLevelItem objects
                        // from list.
                        NLevelItem itemValue = (NLevelItem) adapter.getItem(position);
                        CategoryItem item = (CategoryItem) itemValue.getWrappedObject();

                        String title = item.getTitle();

                    Log.i("ExpList", "List Item inside number : " + itemValue.getItem());
                    Log.i("ExpList", "List Item inside name : " + title);

                }

            });


        } catch (Exception e) {
            // Errors are only printed; the activity stays open with no adapter on the list view.
            e.printStackTrace();
        }



    }

    /**
     * Supplies the layout that contains listView1.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_drawer_main;
    }
}
