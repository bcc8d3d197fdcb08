/*
 * Describes the app itself for notifications: icon drawable, name, description, URL and summary
 * text.
 */
package jd.jszt.chatmodel.api;

import androidx.annotation.DrawableRes;

/**
 * APP本身的信息：包括icon、app名称、description、url等
 *
 */
public
interface NotificationStyle {
    @DrawableRes
    int getIconResId();
    String getName();
    String getDescription();
    String getUrl();
    String getSummaryText(); // 摘要信息
}
