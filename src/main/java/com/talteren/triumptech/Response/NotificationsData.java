package com.talteren.triumptech.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of getNotifications: the status and the user's notifications.
 */
public class NotificationsData extends BasicResponse {
    @SerializedName("notifications")
    private ArrayList<NotificationItem> notificationItemArrayList;

    public ArrayList<NotificationItem> getNotificationItemArrayList() {
        return notificationItemArrayList;
    }
}
