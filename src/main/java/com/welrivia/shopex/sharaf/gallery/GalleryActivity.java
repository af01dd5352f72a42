/*
 * Shows a full-screen, swipeable gallery of zoomable images. The images come from the "galJson"
 * intent extra, a JSON array whose elements are each read as text and parsed as an object with a
 * "url" key. Each parsed URL becomes an ImageItem, the list goes to ProdGalleryZoomAdapter, and
 * the pager opens at the "pos" extra. A missing extra closes the screen immediately, and the close
 * icon or the back key finishes it.
 */
package com.welrivia.shopex.sharaf.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.gallery.adapter.ProdGalleryZoomAdapter;
import com.welrivia.shopex.sharaf.gallery.model.BaseItem;
import com.welrivia.shopex.sharaf.gallery.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity {

    ViewPager mViewPager;
    ImageView icon;
    List<String> galleryItems = new ArrayList<>();
    /**
     * Index of the page to show first, from the "pos" extra, defaulting to 0.
     */
    int pos;
    ViewPager vpGallery;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prod_gallery_layout);

        Intent intent = getIntent();
        pos = intent.getIntExtra("pos",0);

        icon = findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GalleryActivity.this.finish();

            }
        });

        String className = getClass().getSimpleName();
        AnalyticsHelper.INSTANCE.logNativeScreenEvent(className, "gallery");
        vpGallery = findViewById(R.id.imageGallery);
        List<BaseItem> imageItems = new ArrayList<>();
        String galJson = getIntent().getStringExtra("galJson");

        if(galJson!=null) {
            try {
                // An empty string skips parsing but still installs an empty adapter instead of
                // finishing.
                if (!galJson.equals("")) {
                    JSONArray jsonArray = new JSONArray(galJson);
                    try {
                        int len = jsonArray.length();

                        int index = 0;

                        // The loop counts len down while index counts up. An element that throws
                        // ends the loop but keeps the entries read before it, because the catch
                        // sits outside the loop.
                        while (len > 0) {
                            galleryItems.add(jsonArray.getString(index).trim());
                            index++;
                            len--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each entry is parsed on its own, so an entry that is not valid object text is
            // skipped. For example, ["{\"url\":\"a\"}","x"] gives one image.
            for (int index = 0; index < galleryItems.size(); index++) {
                try {
                    ImageItem imageItem = new ImageItem();
                    JSONObject galItem = new JSONObject(galleryItems.get(index));
                    imageItem.setImg_url(Common.getInstance().getStringJson(galItem,"url"));

                    imageItems.add(imageItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ProdGalleryZoomAdapter adapter = new ProdGalleryZoomAdapter();
            adapter.addItems(imageItems);
            vpGallery.setAdapter(adapter);
            // ViewPager clamps an out-of-range pos to the nearest page, and true animates the
            // move.
            vpGallery.setCurrentItem(pos,true);
        }
    else{
            // Without a "galJson" extra there is nothing to show, so the screen closes.
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                GalleryActivity.this.finish();
                break;
        }
        // Returns false for every key, back included, so the event is never reported as consumed.
        return false;
    }
}
