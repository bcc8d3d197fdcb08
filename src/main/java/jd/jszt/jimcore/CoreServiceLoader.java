/*
 * Caches one CoreServiceLoader per service interface and, inside each loader, one instance of the
 * implementation class that AggregateMappings maps to that interface. load returns the cached
 * loader and creates it on the first request. The constructor looks up the implementation in the
 * static providers map, checks that it implements the interface, and builds it through its
 * no-argument constructor. Failures surface as ServiceConfigurationError, and get returns the
 * stored instance.
 */
package jd.jszt.jimcore;

import android.util.Log;

import androidx.annotation.NonNull;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ServiceConfigurationError;

import jd.jszt.servicelocator.mapping.AggregateMappings;

public final class CoreServiceLoader<S> {

    private static final String tag = "CoreServiceLoader";

    /**
     * Maps each interface to its implementation class; it is filled once during class
     * initialisation and lookups never add to it.
     */
    private static final HashMap<Class, Class> providers = new HashMap();

    static {
        providers.putAll(new AggregateMappings().getMappings());
    }

    /**
     * One loader per interface; entries are written only inside the synchronized block in
     * getOrCreate.
     */
    private static HashMap<Class, CoreServiceLoader> instances = new HashMap();

    private final Class<S> serviceClass;

    /**
     * Holds at most one entry, keyed by serviceClass.
     */
    private LinkedHashMap<Class<S>, S> services = new LinkedHashMap(1);

    private CoreServiceLoader(Class<S> service) {

        if (service == null) {
            throw new NullPointerException("Service interface cannot be null");
        } else {
            this.serviceClass = service;
            this.services.clear();
            // When no mapping exists, clazz is null and isAssignableFrom throws
            // NullPointerException rather than a ServiceConfigurationError.
            Class clazz = providers.get(service);

            if (!service.isAssignableFrom(clazz)) {
                ClassCastException classCastException = new ClassCastException(service.getCanonicalName() + " is not assignable from " + clazz.getCanonicalName());
                fail(service, "Provider " + clazz.getName() + " not a subtype", classCastException);
            } else {
                try {
                    // newInstance needs an accessible no-argument constructor. Any throwable,
                    // including one raised inside that constructor, is wrapped by fail.
                    S object = service.cast(clazz.newInstance());
                    this.services.put(service, object);
                } catch (Throwable throwable) {
                    fail(service, "Provider " + clazz.getName() + " could not be instantiated", throwable);
                }
            }
        }

    }

    /**
     * Repeats the constructor's lookup and checks, replacing the stored instance with a newly
     * created one.
     */
    private void reload() {

        this.services.clear();
        Class clazz = providers.get(serviceClass);
        if (!serviceClass.isAssignableFrom(clazz)) {
            ClassCastException classCastException = new ClassCastException(serviceClass.getCanonicalName() + " is not assignable from " + clazz.getCanonicalName());
            fail(serviceClass, "Provider " + clazz.getName() + " not a subtype", classCastException);
        } else {
            try {
                S object = serviceClass.cast(clazz.newInstance());
                this.services.put(serviceClass, object);
            } catch (Throwable throwable) {
                fail(serviceClass, "Provider " + clazz.getName() + " could not be instantiated", throwable);
            }
        }
    }


    /**
     * Returns the instance created when the loader was built; the same object comes back on each
     * call unless reload runs.
     */
    public final S get() {
        return services.get(this.serviceClass);

    }


    /**
     * Always throws; the message is the service's binary name, then the text. The caller's
     * remaining code does not run.
     */
    private static void fail(Class<?> service, String msg, Throwable cause)
            throws ServiceConfigurationError {
        throw new ServiceConfigurationError(service.getName() + ": " + msg,
                cause);
    }

    private static void fail(Class<?> service, String msg)
            throws ServiceConfigurationError {
        throw new ServiceConfigurationError(service.getName() + ": " + msg);
    }

    /**
     * Prefixes the message with url:line: before delegating.
     */
    private static void fail(Class<?> service, URL u, int line, String msg)
            throws ServiceConfigurationError {
        fail(service, u + ":" + line + ": " + msg);
    }


    /**
     * Double-checked creation: the first unsynchronized read skips locking when a loader is
     * cached, and the read inside the lock stops two threads from storing separate loaders for one
     * interface. A null argument is logged and yields null.
     */
    private static <S> CoreServiceLoader<S> getOrCreate(@NonNull Class<S> service) {

        if (service == null) {
            NullPointerException nullPointerException = new NullPointerException("ServiceLoader.Load arg should not be null");
            Log.e(tag, "load: ", nullPointerException);
            return null;
        } else {
            CoreServiceLoader loader = instances.get(service);

            if (loader == null) {
                synchronized (instances) {
                    loader = instances.get(service);
                    if (loader == null) {
                        loader = new CoreServiceLoader(service);
                        instances.put(service, loader);
                    }
                }
            }
            return loader;

        }


    }

    /**
     * If the first construction throws, nothing is stored for that interface, so the next call
     * tries again.
     */
    public static <S> CoreServiceLoader<S> load(Class<S> serviceClass) {

        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        return getOrCreate(serviceClass);
    }

}
