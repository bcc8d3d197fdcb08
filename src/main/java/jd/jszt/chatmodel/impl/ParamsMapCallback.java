/*
 * Type token that captures HashMap<String, String> through subclassing, so the generic type
 * survives erasure; it also holds a ChatSender.
 */
package jd.jszt.chatmodel.impl;

import java.util.HashMap;

import jd.jszt.utils.json.reflect.GsonTypeToken;

final class ParamsMapCallback extends GsonTypeToken<HashMap<String, String>> {
    final ChatSender owner;

    ParamsMapCallback(ChatSender owner) {
        this.owner = owner;
    }
}
