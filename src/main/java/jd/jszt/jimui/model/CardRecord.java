/*
 * Serializable model of one card. It holds six strings (title, subtitle, content, detail, icon,
 * link), an int status, two long timestamps, and selected and visible flags. Each field has a
 * private getter and setter.
 */
package jd.jszt.jimui.model;

import java.io.Serializable;

//卡片记录模型

public final class CardRecord implements Serializable {
    /**
     * All string fields stay null until set.
     */
    private String title;
    private String subtitle;
    private String content;
    private String detail;
    private String icon;
    private String link;
    /**
     * status starts at 0, and selected and visible start false. Numeric timestamps default to 0.
     */
    private int status = 0;
    private long updateTime;
    private long time;
    private boolean selected = false;
    private boolean visible = false;

    /**
     * Every accessor here is private, so fields change only inside this class or through
     * deserialization.
     */
    private void setSelected(boolean select) {
        this.selected = select;
    }

    private boolean isSelected() {
        return selected;
    }

    private void setLink(String link) {
        this.link = link;
    }

    private String getLink() {
        return link;
    }

    private void setIcon(String icon) {
        this.icon = icon;
    }

    private String getIcon() {
        return icon;
    }

    private void setUpdateTime(long update) {
        this.updateTime = update;
    }

    private long getUpdateTime() {
        return updateTime;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private int getStatus() {
        return status;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getContent() {
        return content;
    }

    private void setDetail(String detail) {
        this.detail = detail;
    }

    private String getDetail() {
        return detail;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getTitle() {
        return title;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String getSubtitle() {
        return subtitle;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean isVisible() {
        return visible;
    }

    private void setTime(long time) {
        this.time = time;
    }

    private long getTime() {
        return time;
    }
}
