/*
 * Answers CommandService calls for the app. getName returns the A2 value from the login helper,
 * and init clears the online login info and then opens the main frame activity with the given
 * context. getType always returns 400.
 */
package jd.jszt.aura;

import android.content.Context;

import com.weltetia.common.BaseFrameUtil;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.UserUtil;

import jd.jszt.cservice.service.CommandService;

final class AppCallbacks implements CommandService {

    final App app;

    AppCallbacks(App app) {
        this.app = app;
    }

    @Override
    public final String getName() {
        return UserUtil.getWJLoginHelper().getA2();
    }

    @Override
    public final void init(Context context) {
        LoginUserBase.logoutOnlineInfo();
        BaseFrameUtil.getInstance().startMainFrameActivity(context);
    }

    @Override
    public final int getType() {
        return 400;
    }

}
