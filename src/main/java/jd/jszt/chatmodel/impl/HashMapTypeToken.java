package jd.jszt.chatmodel.impl;

import java.util.HashMap;

import jd.jszt.utils.json.reflect.GsonTypeToken;

final class HashMapTypeToken extends GsonTypeToken<HashMap<String, String>> {
    final ChatStoreImpl owner;

    HashMapTypeToken(ChatStoreImpl param) {
        owner = param;
    }
}
