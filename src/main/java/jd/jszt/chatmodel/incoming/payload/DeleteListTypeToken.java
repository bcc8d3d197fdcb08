/*
 * Type token for an ArrayList of MessageDeleteTranslate.DeleteInfo, letting JSON decoding build a
 * typed list rather than generic elements.
 */
package jd.jszt.chatmodel.incoming.payload;

import java.util.ArrayList;

import jd.jszt.utils.json.reflect.GsonTypeToken;

final class DeleteListTypeToken extends GsonTypeToken<ArrayList<MessageDeleteTranslate.DeleteInfo>> {

    final MessageDeleteTranslate owner;

    DeleteListTypeToken(MessageDeleteTranslate messageDeleteTranslate) {
        owner = messageDeleteTranslate;
    }
}
