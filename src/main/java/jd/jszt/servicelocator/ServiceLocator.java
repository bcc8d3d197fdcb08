/*
 * Resolves a service interface to an instance of its mapped implementation class. The class table
 * is filled once, when this class loads, from AggregateMappings. get builds an instance on first
 * request and reuses it for that interface, while create builds a fresh, uncached one on every
 * call.
 */
package jd.jszt.servicelocator;

import java.util.HashMap;

import jd.jszt.servicelocator.mapping.AggregateMappings;

public final class ServiceLocator<S> {

    private static final HashMap<Class<?>, ServiceLocator<?>> instances = new HashMap<>();
    private static final HashMap<Class<?>, Class<?>> implementations;
    private final S service;

    static {
        implementations = new HashMap<>();
        implementations.putAll(new AggregateMappings().getMappings());
    }

    private ServiceLocator(Class<S> serviceClass) {
        if (serviceClass == null) {
            throw new NullPointerException("Service interface cannot be null");
        }

        // Only exact keys match, so asking for an interface or class not itself listed fails here.
        Class<?> implClass = implementations.get(serviceClass);
        if (implClass == null) {
            throw new IllegalArgumentException("No implementation of " + serviceClass.getName());
        }

        if (!serviceClass.isAssignableFrom(implClass)) {
            throw new ClassCastException(serviceClass.getName() + " is not assignable from " + implClass.getName());
        }

        try {
            // newInstance needs an accessible no-argument constructor. Checked failures are
            // wrapped in RuntimeException, while runtime ones pass through unchanged.
            service = serviceClass.cast(implClass.newInstance());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private S getService() {
        return service;
    }

    // Returns one cached instance per service interface.
    public static <S> S get(Class<S> serviceClass) {
        ServiceLocator<?> locator;
        synchronized (instances) {
            locator = instances.get(serviceClass);
        }

        if (locator == null) {
            synchronized (instances) {
                // The map is read again under the lock because another thread may have stored an
                // instance between the two blocks; without this, two instances could be built and
                // one would replace the other.
                locator = instances.get(serviceClass);

                if (locator == null) {
                    locator = new ServiceLocator<>(serviceClass);
                    instances.put(serviceClass, locator);
                }
            }
        }

        return (S) locator.service;
    }

    public static <S> S create(Class<S> serviceClass) {
        return new ServiceLocator<>(serviceClass).getService();
    }

}
