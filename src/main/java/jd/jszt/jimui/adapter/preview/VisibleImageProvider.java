/*
 * Supplies the images currently visible for a given channel.
 */
package jd.jszt.jimui.adapter.preview;

import java.util.ArrayList;

import jd.jszt.jimui.adapter.preview.bean.VisibleImage;

public interface VisibleImageProvider {

    ArrayList<VisibleImage> getVisibleImages(String channel);
}
