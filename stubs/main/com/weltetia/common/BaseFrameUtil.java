/*
 * Stand-in for the host app's frame (not part of this project): starting its main frame activity hands
 * the context an intent for the host's main screen.
 */
package com.weltetia.common;

import android.content.Context;
import android.content.Intent;

public final class BaseFrameUtil {
    public static final String ACTION_MAIN_FRAME = "com.weltetia.action.MAIN_FRAME";
    private static final BaseFrameUtil INSTANCE = new BaseFrameUtil();

    private BaseFrameUtil() {
    }

    public static BaseFrameUtil getInstance() {
        return INSTANCE;
    }

    public void startMainFrameActivity(Context context) {
        Intent intent = new Intent(ACTION_MAIN_FRAME);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
