/*
 * Base of a chain of steps that share one ImageView. Each step holds the message, and passOn
 * copies it into the next step before running it. setMessage is therefore needed only on the first
 * step.
 */
package jd.jszt.jimui.adapter.chat.image.handler;

import android.widget.ImageView;

import jd.jszt.chatmodel.bean.FileContent;

/**
 * One step of fetching an image message whose file is not on this device; a step that is done
 * hands the message on to the next.
 */
public abstract class ImageHandler {
    final ImageView imageView;
    ImageHandler next;
    FileContent message;

    ImageHandler(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void setNext(ImageHandler next) {
        this.next = next;
    }

    public final void setMessage(FileContent message) {
        this.message = message;
    }

    public abstract void handle();

    final void passOn() {
        if (next != null) {
            // With no next step the chain simply ends.
            next.setMessage(message);
            next.handle();
        }
    }
}
