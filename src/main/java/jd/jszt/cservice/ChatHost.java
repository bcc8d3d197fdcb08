package jd.jszt.cservice;

import android.app.Activity;

import jd.jszt.im.client.ImClient;

public interface ChatHost {
    ImClient getImClient();
    Activity getActivity();
}
