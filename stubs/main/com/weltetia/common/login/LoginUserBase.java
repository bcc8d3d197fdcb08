/*
 * Stand-in for the host app's sign-in code (not part of this project): logging the online user out
 * clears the A2 token.
 */
package com.weltetia.common.login;

import com.weltetia.common.utils.UserUtil;

public final class LoginUserBase {

    private LoginUserBase() {
    }

    public static void logoutOnlineInfo() {
        UserUtil.getWJLoginHelper().clearA2();
    }
}
