/*
 * Stand-in for the host app's sign-in code (not part of this project): the signed-in user's A2 token is
 * the one the setting "cservice.host.a2" (a system property) gives.
 */
package com.weltetia.common.utils;

public final class UserUtil {
    private static final WJLoginHelper HELPER = new WJLoginHelper();

    private UserUtil() {
    }

    public static WJLoginHelper getWJLoginHelper() {
        return HELPER;
    }

    public static final class WJLoginHelper {
        public synchronized String getA2() {
            return System.getProperty("cservice.host.a2");
        }

        /** Called by LoginUserBase.logoutOnlineInfo; the host's next sign-in sets the setting again. */
        public synchronized void clearA2() {
            System.clearProperty("cservice.host.a2");
        }
    }
}
