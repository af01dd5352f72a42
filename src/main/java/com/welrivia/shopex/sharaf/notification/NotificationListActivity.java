/*
 * Shows notification alerts stored in the local database as a list. onCreate wires the list view,
 * an empty-state text and the adapter, then calls loadAlerts, which starts an AlertTask. The task
 * reads rows from the database helper on a background thread, builds NotificationAlertItem objects
 * and asks the helper to delete alerts relative to the last row read. Back on the UI thread it
 * hands the items to the adapter and toggles the empty text. Tapping a row opens its link in
 * ProcessWebActivity.
 */
package com.welrivia.shopex.sharaf.notification;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.activities.ProcessWebActivity;
import com.welrivia.shopex.sharaf.notification.adopter.AlertlistAdapter;
import com.welrivia.shopex.sharaf.notification.model.NotificationAlertItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Backing list given to the adapter at creation; a successful load replaces this reference
     * with the task's result list.
     */
    private List<NotificationAlertItem> alerts;
    private AlertlistAdapter alertAdapter;
    /**
     * Reset to false at the end of every AlertTask, whichever result it had.
     */
    boolean loading = false;
    ListView mListView;
    AlertTask fetchAlertsTask;
    RelativeLayout footerview;
    TextView emptyTxt;
    ProgressBar loading_progress;
    List<NotificationAlertItem> _results;
    /**
     * Reset to 0 only when a load is started with clearList true.
     */
    int maxPageCount=0;
    boolean goHome = false;
    List<NotificationAlertItem> notificationList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUp(true);
        setUpBackArrow(Common.getInstance().getBackArrowByDesign());
        mListView = findViewById(R.id.history_listview);
        loading_progress = findViewById(R.id.loading_progress);
        emptyTxt = findViewById(R.id.empty);
        emptyTxt.setText(R.string.empty_notification_list);
        emptyTxt.setText("");
        // The empty message stays hidden at first so it does not flash before the first load
        // finishes.
        emptyTxt.setVisibility(View.GONE);
        alerts=new ArrayList<>();
        alertAdapter = new AlertlistAdapter(Common.getInstance().getApplicationContext(), R.layout.alert_rowitem, alerts,"prod");
        // If the layout lacks the list view, no listeners or adapter are attached, but the load
        // below still runs.
        if(mListView != null) {
            mListView.setOnItemClickListener(this);
            // With an empty view set, the ListView shows emptyTxt in place of the list whenever
            // the adapter reports no items.
            mListView.setEmptyView(emptyTxt);
            registerForContextMenu(mListView);
            mListView.setOnScrollListener(this);
            mListView.setAdapter(getAlertAdapter());
        }
        // Initial load runs without clearing, since alerts is still empty here.
        loadAlerts(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA surface for this window once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * A new AlertTask is built on each call because an AsyncTask instance can execute only once.
     * Calling execute() without an executor runs tasks one after another, so overlapping calls
     * queue instead of running in parallel.
     */
    public void loadAlerts(boolean clearList) {
        fetchAlertsTask = new AlertTask(clearList);
        fetchAlertsTask.execute();
    }
    public AlertlistAdapter getAlertAdapter() {
        return alertAdapter;
    }

    public void setAlertAdapter(AlertlistAdapter adapter) {
        alertAdapter = adapter;
    }

    /**
     * Returns a status string from doInBackground ("success" or "error"), which onPostExecute
     * branches on.
     */
    private class AlertTask extends AsyncTask<String, Void, String> {
        int _idColumn=0,titleColumn=0,descColumn=0, linkColumn=0, cCodeColumn=0, isReadColumn=0, dateTimeColumn=0, imgUrlColumn=0;
        String resultJSON = "";
        /**
         * This list belongs to the task and shadows the activity field of the same name;
         * onPostExecute publishes it as the activity's alerts.
         */
        List<NotificationAlertItem> _results;
        String error = "";
        String errorMsg = "";
        /**
         * Set by onCancelled and checked before the query, after each row and before updating the
         * UI.
         */
        boolean isCancelled = false;
        NotificationAlertItem alertItem;
        boolean clearList=false;
        public AlertTask(boolean clearList) {
            this.clearList=clearList;
        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
            isCancelled=true;
        }

        /**
         * Runs on the UI thread before doInBackground, so clearing alerts and maxPageCount cannot
         * overlap the background query. Because every load uses a new task, _results is null here
         * and the else branch creates it.
         */
        protected void onPreExecute() {
            if(_results != null) {
                Common.getInstance().showLog("result not clear: ");
                _results.clear();
            }else {
                Common.getInstance().showLog("new results creation ");
                _results = new ArrayList<>();
            }
            // INVISIBLE hides the message while loading but keeps its space in the layout.
            emptyTxt.setVisibility(View.INVISIBLE);
            if(clearList) {
                alerts.clear();
                maxPageCount = 0;
            }

        }
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected String doInBackground(String... params) {


            try {
                if (!isCancelled) {
                    Cursor cursor = Common.getInstance().getDbHelper().fetchLast10Alerts();

                    int cursorSize = cursor.getCount();

                    String last_id = "";
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // The loop runs once per row. i counts down while the cursor moves
                        // forward, so i reaches 0 on the last row read. For example, with 3 rows,
                        // i goes 2, 1, 0, and the third row is the one checked for last_id.
                        for (int i = cursorSize - 1; i >= 0; i--) {
                            // Column indexes are looked up again for every row; they do not change
                            // between rows.
                            _idColumn = cursor.getColumnIndex("id");
                            titleColumn = cursor.getColumnIndex("title");
                            descColumn = cursor.getColumnIndex("des");
                            linkColumn = cursor.getColumnIndex("link");
                            cCodeColumn = cursor.getColumnIndex("c_code");
                            isReadColumn = cursor.getColumnIndex("is_read");
                            dateTimeColumn = cursor.getColumnIndex("dateTime");
                            imgUrlColumn = cursor.getColumnIndex("img_url");
                            alertItem = new NotificationAlertItem();
                            // Null text columns become empty strings, so later code such as the
                            // click handler's link extra never receives null.
                            alertItem.set_id(cursor.getString(_idColumn) != null ? cursor.getString(_idColumn) : "");
                            alertItem.setTitle(cursor.getString(titleColumn) != null ? cursor.getString(titleColumn) : "");
                            alertItem.setDesc(cursor.getString(descColumn) != null ? cursor.getString(descColumn) : "");
                            alertItem.setLink(cursor.getString(linkColumn) != null ? cursor.getString(linkColumn) : "");
                            alertItem.setcCode(cursor.getString(cCodeColumn) != null ? cursor.getString(cCodeColumn) : "");
                            alertItem.setDateTime(cursor.getString(dateTimeColumn) != null ? cursor.getString(dateTimeColumn) : "");
                            alertItem.setImgUrl(cursor.getString(imgUrlColumn) != null ? cursor.getString(imgUrlColumn) : "");
                            int is_read_code = cursor.getInt(isReadColumn);
                            // is_read is stored as an integer; any non-zero value counts as read.
                            alertItem.setIsRead(is_read_code != 0);


                            _results.add(alertItem);

                            // dateTime holds epoch milliseconds as text. An empty or non-numeric
                            // value is logged as it is.
                            String date_time_displays = alertItem.getDateTime();
                            try {
                                date_time_displays = DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(alertItem.getDateTime())).toString();
                            } catch (NumberFormatException e) {
                            }
                            Common.getInstance().showLog("=== Current Notify Item ===");
                            Common.getInstance().showLog("Id: " + alertItem.get_id());
                            Common.getInstance().showLog("Time: " + alertItem.getDateTime());
                            Common.getInstance().showLog("Time Format: " + date_time_displays);
                            Common.getInstance().showLog("Title: " + alertItem.getTitle());
                            // last_id stays "" if the loop breaks early on cancellation or if the
                            // final row's id is null.
                            if (i == 0 && cursor.getString(_idColumn) != null)
                                last_id = cursor.getString(_idColumn);
                            cursor.moveToNext();
                            if (isCancelled)
                                break;

                        }
                        // Runs only when the cursor had rows, after all of them were read, and
                        // passes the final row's id (or "") to the helper's cleanup.
                        Common.getInstance().getDbHelper().deleteOldAlerts(last_id);
                    }
                    cursor.close();
                    // An empty table still returns "success", which leads onPostExecute to show
                    // the empty message.
                    return "success";
                }else {
                    return "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Reached when any exception is thrown during the query, the row reads or the cleanup.
            // Rows already added to _results stay there.
            return "error";

        }

        /**
         * Runs on the UI thread, so the views and adapter can be updated directly here.
         */
        protected void onPostExecute(String result) {

            if (!isCancelled) {
                if(result.equals("success")) {
                    try {
                        if (_results != null) {

                            // alerts now points at the task's list, so later changes to either
                            // reference affect the same list.
                            alerts=_results;
                            Common.getInstance().showLog("_searches count : "+ alerts.size());
                            Common.getInstance().showLog("new _searches count : "+ alerts.size());
                            // A successful load with zero rows shows the empty-list message rather
                            // than leaving the view blank.
                            if (_results.size() > 0) {
                                emptyTxt.setVisibility(View.GONE);
                                emptyTxt.setText("");
                            }
                            else {
                                emptyTxt.setVisibility(View.VISIBLE);
                                emptyTxt.setText(R.string.empty_notification_list);
                            }


                            // notifyDataSetChanged is required after setItems, or the ListView
                            // keeps drawing the old rows.
                            getAlertAdapter().setItems(clearList,_results);
                            getAlertAdapter().notifyDataSetChanged();
                            Common.getInstance().showLog("get_searchAdapter count : "+getAlertAdapter().getCount());
                        }else {
                            emptyTxt.setVisibility(View.VISIBLE);
                            emptyTxt.setText(R.string.empty_notification_list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // footerview is null-checked because nothing in this activity assigns
                            // it.
                            if (footerview != null) footerview.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }

                } else if(result.equals("error")) {
                    try {

                        // The generic error alert is shown first. The empty message is added only
                        // if no rows were read before the failure.
                        Common.getInstance().showErrorAlert(getResources().getString(R.string.err_unknown),NotificationListActivity.this);
                        if (_results.size() == 0) {
                            emptyTxt.setVisibility(View.VISIBLE);
                            emptyTxt.setText(R.string.empty_notification_list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }  else if(result.equals("4")) {
                    if(clearList) {
                        getAlertAdapter().notifyDataSetChanged();
                        emptyTxt.setVisibility(View.VISIBLE);
                        emptyTxt.setText(R.string.empty_notification_list);
                    }
                }
                else {

                    Common.getInstance().showErrorAlert(errorMsg,NotificationListActivity.this);
                    getAlertAdapter().getItemsList().clear();
                    getAlertAdapter().notifyDataSetChanged();
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText(R.string.empty_notification_list);
                }
            }
            // The loading flag and the progress bar are reset in every case, including a cancelled
            // task, so the spinner never stays visible.
            loading = false;
            try {
                loading_progress.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Dropping the reference lets a later loadAlerts create a fresh task, since an
            // AsyncTask can execute only once.
            fetchAlertsTask = null;
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow enabled in onCreate closes this screen instead of navigating to
        // a parent.
        if (id == android.R.id.home) {
           finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity whatever goHome holds, and the key event is still passed on
        // to super.
        if (( keyCode == KeyEvent.KEYCODE_BACK )) {
            if(isGoHome()){
                finish();
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.alert_list_layout;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes directly into the adapter's list, because this ListView has no header
        // views that would shift positions.
        final NotificationAlertItem alert = getAlertAdapter().getItemsList().get(position);

        Intent browserIntent = new Intent(this, ProcessWebActivity.class);
        // The stored link goes to ProcessWebActivity as the "url" extra. It is an empty string
        // when the database column was null.
        browserIntent.putExtra("url",alert.getLink());
        browserIntent.putExtra("showSearch",false);
        startActivity(browserIntent);
    }

    public boolean isGoHome() {
        return goHome;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * No paging is triggered on scroll; every row comes from the single load started in onCreate.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
