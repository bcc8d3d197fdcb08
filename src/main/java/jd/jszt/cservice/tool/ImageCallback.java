/*
 * Callback interface through which ToolIcon.load hands over whichever icon source an entry
 * carries.
 */
package jd.jszt.cservice.tool;

import androidx.annotation.NonNull;

/**
 * Receives an icon's source: a path or URL (String) or a drawable resource (Integer).
 */
public interface ImageCallback {
    void accept(@NonNull Object source);
}
