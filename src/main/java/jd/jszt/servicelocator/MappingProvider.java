/*
 * Supplies a map from service interface to implementing class for ServiceLocator.
 */
package jd.jszt.servicelocator;

import java.util.Map;

public interface MappingProvider {

    Map<Class<?>, Class<?>> getMappings();

}
