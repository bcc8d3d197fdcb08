/*
 * Maps the chat model's SmileySource interface to SmileyProvider, the one entry this table adds to
 * AggregateMappings, so ServiceLocator can serve SmileySource.
 */
package jd.jszt.servicelocator.mapping;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.chatmodel.api.SmileySource;
import jd.jszt.jimsmiley.SmileyProvider;
import jd.jszt.servicelocator.MappingProvider;

final class SmileyMappings implements MappingProvider {

    private final Map<Class<?>, Class<?>> mappings = new HashMap<>();

    public SmileyMappings() {
        mappings.put(SmileySource.class, SmileyProvider.class);
    }

    @Override
    public final Map<Class<?>, Class<?>> getMappings() {
        return mappings;
    }

}
