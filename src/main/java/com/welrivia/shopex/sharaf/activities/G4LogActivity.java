/*
 * Shows the G4 event log as scrollable, HTML-formatted text and lets the user clear it from the
 * options menu. The text is read with Common.readG4FileLog when the screen is created, and again
 * after each clear. Clearing calls Common.createNewLogFile first, so the reload shows the new
 * file.
 */
package com.welrivia.shopex.sharaf.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;

public class G4LogActivity extends BaseActivity {
    TextView log_txtView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title is changed only when the configured app version is v2.
        if (Common.getInstance().getAppVersionFromConfig().equals("v2")) {
            updateToolbarTxt("G4 Event Logs");
        }
        log_txtView = (TextView) findViewById(R.id.log_txtView);
        log_txtView.setMovementMethod(new ScrollingMovementMethod());
        loadLogFile();
    }

    public void loadLogFile() {
        String htmlBody = Common.getInstance().readG4FileLog();
        // API 24 and later use the flagged fromHtml with compact mode, while older releases only
        // offer the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            log_txtView.setText(Html.fromHtml(htmlBody, Html.FROM_HTML_MODE_COMPACT));
        } else {
            log_txtView.setText(Html.fromHtml(htmlBody));
        }
        log_txtView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected checks for clearing.
        menu.add(0, 1, 0, "Clear Log");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == 1) {
            Common.getInstance().createNewLogFile();
            loadLogFile();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.g4log_layout;
    }
}
