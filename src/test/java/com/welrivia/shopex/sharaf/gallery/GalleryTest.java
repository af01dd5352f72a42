/*
 * Opens the image gallery the way the home page's script does, through the JavaScript bridge
 * registered as "android". It passes a JSON array of image URLs and the index to start at, then
 * builds GalleryActivity from the intent home started. The test then checks the starting page,
 * zooms it with a double tap and closes the gallery with its icon. A gallery started with no
 * images finishes at once.
 */
package com.welrivia.shopex.sharaf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.gallery.zoomable.ZoomableDraweeView;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static void tap(View v, long t) {
        // A down and an up 20 ms apart at the same point make one tap; two taps 100 ms apart fall
        // inside the default double-tap timeout and are read as a double tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void opensAtTheGivenImageZoomsOnDoubleTapAndCloses() {
        String json = "[{\"url\":\"https://img.example/a.png\"},{\"url\":\"https://img.example/b.png\"},{\"url\":\"https://img.example/c.png\"}]";
        Common.getInstance().setPrefCountryCode("ae");
        WebHomeActivity home = Robolectric.buildActivity(WebHomeActivity.class).setup().get();
        WebView web = home.findViewById(R.id.mWebView);
        ((WebHomeActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).openImageGalleryWithJSON(json, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Idling lets the pager create and lay out its pages.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.imageGallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        ZoomableDraweeView page = null;
        // The pager keeps neighbouring pages as children too; the shown one is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ZoomableDraweeView v = (ZoomableDraweeView) pager.getChildAt(i);
            if (v.getLeft() == pager.getScrollX()) page = v;
        }
        assertEquals("https://img.example/c.png", page.getController().getUri().toString());

        long t = SystemClock.uptimeMillis();
        tap(page, t);
        tap(page, t + 100);
        // A double tap is expected to zoom to 2.5, with a tolerance of 0.01.
        assertEquals(2.5f, page.getZoomableController().getScaleFactor(), 0.01f);

        a.findViewById(R.id.icon).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutImagesTheGalleryCloses() {
        // The intent carries no images, so the gallery closes during setup.
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
