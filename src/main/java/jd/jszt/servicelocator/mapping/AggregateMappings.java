/*
 * Merges the BusinessMappings, JimcoreMappings and SmileyMappings tables into one map for
 * ServiceLocator. putAll runs in that order, so an interface listed in two tables would take the
 * later table's class.
 */
package jd.jszt.servicelocator.mapping;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.servicelocator.MappingProvider;

public final class AggregateMappings implements MappingProvider {

    private final Map mappings = new HashMap();

    @SuppressWarnings("unchecked")
    public AggregateMappings() {
        mappings.putAll(new BusinessMappings().getMappings());
        mappings.putAll(new JimcoreMappings().getMappings());
        mappings.putAll(new SmileyMappings().getMappings());
    }

    @Override
    public final Map<Class<?>, Class<?>> getMappings() {
        return mappings;
    }

}
