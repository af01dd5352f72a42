package com.welrivia.shopex.sharaf.notification.adopter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.notification.model.NotificationAlertItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the alerts list. Each row (the layout given, alert_rowitem) shows the title in
 * title_txt, the text in desc_txt, the date in date_txt and, for an unread alert, the
 * read_indicator view. The adapter works on the list it was given, so getItemsList() is the list
 * the positions of the ListView refer to.
 */
public class AlertlistAdapter extends BaseAdapter {

    private static final String DATE_FORMAT = "dd MMM yyyy, HH:mm";

    private final Context context;
    private final int layoutResource;
    private final List<NotificationAlertItem> items;
    /**
     * The list's flavour as the caller names it ("prod"); the rows look the same for every mode.
     */
    private final String mode;

    public AlertlistAdapter(Context context, int layoutResource, List<NotificationAlertItem> items, String mode) {
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items != null ? items : new ArrayList<NotificationAlertItem>();
        this.mode = mode;
    }

    /**
     * With clearList the shown items are replaced by newItems. Otherwise newItems are merged in:
     * an item with the same id replaces the one shown, others are added, and the list is kept
     * newest first.
     */
    public void setItems(boolean clearList, List<NotificationAlertItem> newItems) {
        List<NotificationAlertItem> incoming = newItems != null
                ? new ArrayList<NotificationAlertItem>(newItems) : new ArrayList<NotificationAlertItem>();
        if (clearList) {
            items.clear();
            items.addAll(incoming);
            return;
        }
        for (NotificationAlertItem item : incoming) {
            int found = indexOfId(item.get_id());
            if (found >= 0) {
                items.set(found, item);
            } else {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<NotificationAlertItem>() {
            @Override
            public int compare(NotificationAlertItem a, NotificationAlertItem b) {
                return Long.compare(timeOf(b), timeOf(a));
            }
        });
    }

    public List<NotificationAlertItem> getItemsList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationAlertItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // The list's own context carries the screen's theme.
            Context inflateContext = parent != null ? parent.getContext() : context;
            row = LayoutInflater.from(inflateContext).inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.title = row.findViewById(R.id.title_txt);
            holder.desc = row.findViewById(R.id.desc_txt);
            holder.date = row.findViewById(R.id.date_txt);
            holder.readIndicator = row.findViewById(R.id.read_indicator);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        NotificationAlertItem item = getItem(position);
        if (holder.title != null) {
            holder.title.setText(item.getTitle() != null ? item.getTitle() : "");
        }
        if (holder.desc != null) {
            String desc = item.getDesc() != null ? item.getDesc() : "";
            holder.desc.setText(desc);
            holder.desc.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (holder.date != null) {
            holder.date.setText(formatDate(item.getDateTime()));
        }
        if (holder.readIndicator != null) {
            holder.readIndicator.setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
        }
        return row;
    }

    private int indexOfId(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).get_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * dateTime holds epoch milliseconds as text; anything else sorts last.
     */
    private static long timeOf(NotificationAlertItem item) {
        try {
            return Long.parseLong(item.getDateTime().trim());
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    /**
     * Epoch milliseconds shown as a date and time; other text is shown as it is.
     */
    private static String formatDate(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return "";
        }
        try {
            return DateFormat.format(DATE_FORMAT, Long.parseLong(dateTime.trim())).toString();
        } catch (NumberFormatException e) {
            return dateTime;
        }
    }

    static class ViewHolder {
        TextView title;
        TextView desc;
        TextView date;
        View readIndicator;
    }
}
