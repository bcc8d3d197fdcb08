/*
 * Reacts to connection events. After a connection it sets the conversation sync time to -1,
 * reloads sessions and tells every chat listener to reset. It then starts an AckWorker thread to
 * resend stored acks, flushes the log, releases the Releasable service and clears conversation
 * entries under the userShield key. A disconnect flushes ChatUtils' pending work, and a retry
 * stores the server time as the AppSettings base time; auth success and errors do nothing.
 */
package jd.jszt.businessmodel;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.api.ChatUtils;
import jd.jszt.chatmodel.http.Releasable;
import jd.jszt.jimcorewrapper.listener.ConnectionCallback;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.session.dao.SessionDao;
import jd.jszt.common.log.Logger;

public class ChatService implements ConnectionCallback {

    @Override
    public final void onConnect() {
        ServiceLocator.get(ConversationService.class).setSyncTime(-1L);
        ServiceLocator.get(SessionDao.class).reload();
        ServiceLocator.get(ChatFilter.class).resetAll();

        startAckWorker();

        Logger.flush();
        ServiceLocator.get(Releasable.class).release();
        ServiceLocator.get(ConversationService.class).clearByKey("userShield");
    }

    @Override
    public final void onAuthSuccess() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onDisconnect() {
        ServiceLocator.get(ChatUtils.class).flushPending();
    }

    @Override
    public final void onRetry(long serverTime) {
        ServiceLocator.get(AppSettings.class).setBaseTime(serverTime);
    }

    private void startAckWorker() {
        new Thread(new AckWorker(this)).start();
    }

}
