/*
 * Loads the evaluation config for one vender on a background thread and publishes it to observers.
 * load builds the session key from the signed-in account and the vender id, and reads that
 * session's recent rows. It turns the first evaluation invitation it meets into an EvaluateConfig
 * through toConfig, then posts the result, or null when there is none.
 */
package jd.jszt.jimui.chat.evaluate;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.chatmodel.bean.ConsultSendRequest;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.im.widget.evaluate.EvaluateConfig;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * The evaluation config of a vender's chat, read from its latest evaluation invitation (type 1009);
 * null when the recent messages hold none.
 */
public final class EvaluateLiveData extends LiveData<EvaluateConfig> {
    /**
     * One thread is shared by every instance, so loads run one at a time in call order and post in
     * that order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void load(final String venderId) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String sessionKey = SessionKeys.buildTripleKey(AccountInfo.getPin(), AccountInfo.getAppId(), venderId);
                List<ChatMessage> rows = ChatMessageDao.getLastLimitMessages(sessionKey);
                EvaluateConfig config = null;
                if (rows != null) {
                    for (ChatMessage row : rows) {
                        if (MessageTypeUtil.getMainType(row.msgType) == 1009) {
                            // The cast assumes the converter yields a ConsultSendRequest for type
                            // 1009 rows; any other bean throws ClassCastException on the executor
                            // thread. Only the first match in the returned order is used.
                            config = toConfig((ConsultSendRequest) DbToUiBeanConverter.toUiBean(row), row.expire == 1);
                            break;
                        }
                    }
                }
                // postValue hands the value to the main thread; a null also reaches observers and
                // replaces an earlier config.
                postValue(config);
            }
        });
    }

    private static EvaluateConfig toConfig(ConsultSendRequest invite, boolean expired) {
        EvaluateConfig config = new EvaluateConfig();
        config.evaluateId = invite.info.msgId;
        config.title = invite.msg;
        config.starCount = invite.showStars;
        // The outer label list is copied, so later changes to invite.labels leave the config
        // alone; the inner lists are still shared.
        config.labels = invite.labels == null ? null : new ArrayList<List<String>>(invite.labels);
        config.showSolved = invite.showSolved == 1;
        config.solvedRequired = invite.requireSolved == 1;
        config.labelRequired = invite.requireLabel == 1;
        // An evaluation result expires the invitation; an answered one carries the answer.
        config.readOnly = expired;
        config.evaluated = invite.flag;
        config.score = invite.position;
        config.selectedLabels = invite.items;
        return config;
    }
}
