package jd.jszt.jimcore.core;

import jd.jszt.jimcore.core.auth.AuthHandler;

/**
 * The core's AuthHandler binding; the interface asks for no members.
 */
public class AuthHandlerImpl implements AuthHandler {
}
