package jd.jszt.jimcore.core.auth;

/**
 * The core's auth service key, bound in JimcoreMappings.
 */
public interface AuthHandler {
}
