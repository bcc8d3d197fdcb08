/*
 * Sorts chat messages newest first by info.timestamp, breaking ties by info.mid so that higher ids
 * come first.
 */
package jd.jszt.chatmodel.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * 按聊天时间排序 <br/>
 */
public final class MessageSorter {

    public static final class MessageOrder implements Comparator<Object>{

        @Override
        public final int compare(Object object1, Object object2) {
            // The casts assume every element is a ChatMessage with non-null info. Otherwise an
            // exception is thrown, and sortMessages swallows it.
            ChatMessage item1 = (ChatMessage) object1;
            ChatMessage item2 = (ChatMessage) object2;

            if (item1.info.timestamp > item2.info.timestamp) {
                return -1;
            }
            if (item1.info.timestamp < item2.info.timestamp) {
                return 1;
            }
            // Example: equal timestamps with mid 7 and mid 3 put 7 first; messages with equal
            // timestamp and mid compare as 0.
            if (item1.info.mid > item2.info.mid) {
                return -1;
            }
            if (item1.info.mid < item2.info.mid) {
                return 1;
            }

            return 0;
        }
    }

    public static void sortMessages(ArrayList<ChatMessage> list)
    {
        if (list == null || list.isEmpty())  {
            return;
        }

        try {
            Collections.sort(list, new MessageOrder());
        } catch (Exception e) {
            // do nothing
        }
    }
}
