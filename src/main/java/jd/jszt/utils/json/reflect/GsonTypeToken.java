/*
 * Recovers a generic type at runtime from the type argument a subclass declares, so it can be
 * handed to Gson.
 */
package jd.jszt.utils.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A subclass names the type to decode, e.g. {@code extends GsonTypeToken<Map<String, String>>}.
 */
public abstract class GsonTypeToken<T> {

    public Type getType() {
        // Reads only the direct superclass, so for a subclass of a subclass it gets a plain Class
        // and the cast throws.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
