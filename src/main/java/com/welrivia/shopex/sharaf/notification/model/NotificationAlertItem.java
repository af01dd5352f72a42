package com.welrivia.shopex.sharaf.notification.model;

/**
 * One alert: a row of the notify_alerts table, or one item of the remote-config
 * user_notification array.
 *
 * JSON keys (NotificationAlertItem$$JsonObjectMapper), named after the table's columns:
 *   id        -> _id       (the alert's own id; DbDataHelper.addAlert stores it as notify_id)
 *   title     -> title
 *   desc      -> desc      (column des)
 *   link      -> link      (the page opened on tap)
 *   img_url   -> imgUrl
 *   c_code    -> cCode     (country code the alert is for)
 *   dateTime  -> dateTime  (epoch milliseconds as text, as the table holds it)
 *   is_read   -> isRead
 * Read from the table, _id holds the row id instead.
 */
public class NotificationAlertItem {

    String _id;
    String title;
    String desc;
    String link;
    String imgUrl;
    String cCode;
    String dateTime;
    boolean isRead;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
