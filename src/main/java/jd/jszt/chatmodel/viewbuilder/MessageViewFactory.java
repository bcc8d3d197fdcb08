/*
 * Picks a view builder by the row's raw msgType and returns the built view. Types it does not list
 * give null, so subclasses such as CustomMessageViewFactory can add their own.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.jimcore.message.model.BaseMessage;

public class MessageViewFactory {

    public BaseMessage create(ChatMessage bean) {
        // Types 2 and 8 share the image builder. Type 6 goes to the emoji-pack builder and type 7
        // to the plain emoji builder.
        switch (bean.msgType) {
            case 1:
                return new TextViewBuilder(bean).build();
            case 2:
            case 8:
                return new ImageViewBuilder(bean).build();
            case 3:
                return new VoiceViewBuilder(bean).build();
            case 4:
                return new FileViewBuilder(bean).build();
            case 5:
                return new VideoViewBuilder(bean).build();
            case 6:
                return new EmojiPackViewBuilder(bean).build();
            case 7:
                return new EmojiViewBuilder(bean).build();
        }

        return null;
    }


}
