package jd.jszt.chatmodel.impl;

import java.util.Map;

import jd.jszt.utils.json.reflect.GsonTypeToken;

final class MapTypeToken extends GsonTypeToken<Map<String, String>> {
    final ChatStoreImpl owner;

    MapTypeToken(ChatStoreImpl param) {
        owner = param;
    }
}
