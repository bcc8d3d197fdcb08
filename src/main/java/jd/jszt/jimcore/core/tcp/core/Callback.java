package jd.jszt.jimcore.core.tcp.core;

/**
 * Single-method result hook. The result is untyped, so implementers cast obj themselves.
 */
public interface Callback {
    /**
     * Receives the result.
     *
     * @param obj result object
     */
    void onResult(Object obj);
}
