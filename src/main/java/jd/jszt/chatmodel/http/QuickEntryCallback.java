/*
 * Handles the quick-entry reply. It parses the reply into a QuickEntryConfig and removes every
 * entry whose type is not 1, 2 or 3. The pruned config then goes to ChatFilter.notifyStatusResult
 * under the callback vender id. Failures are only logged, so no status result is sent for them.
 */
package jd.jszt.chatmodel.http;

import java.util.Iterator;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.servicelocator.ServiceLocator;

final class QuickEntryCallback implements HttpCallback {
    final HttpRequestImpl owner;
    final String venderId;

    QuickEntryCallback(HttpRequestImpl owner, String venderId) {
        this.owner = owner;
        this.venderId = venderId;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.error("HttpRequestImpl", "requestQuickEntry   http request err ->", e);
    }

    @Override
    public final void onSuccess(String str) {
        Logger.info("HttpRequestImpl", "requestQuickEntry   http request response -> " + str);
        QuickEntryConfig quickEntry = (QuickEntryConfig) JsonCodec.getInstance().fromJson(str, QuickEntryConfig.class);
        // An unparseable body is dropped with no notification.
        if (quickEntry == null) {
            return;
        }

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter == null) {
            return;
        }

        // 只保留类型为 1、2、3 的入口
        try {
            // A null body, data or entries list skips filtering, and the config is still sent
            // unchanged.
            if (quickEntry != null) {
                if (quickEntry.body != null) {
                    if (quickEntry.body.data != null) {
                        if (quickEntry.body.data.entries != null) {
                            // iterator.remove allows deleting while walking the list. For example,
                            // entry types [1, 4, 3] leave [1, 3].
                            Iterator<QuickEntryConfig.QuickEntry> iterator = quickEntry.body.data.entries.iterator();
                            while (iterator.hasNext()) {
                                QuickEntryConfig.QuickEntry item = iterator.next();
                                if (1 != item.type && 2 != item.type && 3 != item.type) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // If removal threw, the exception was swallowed and the config is sent with whatever was
        // removed so far.
        chatFilter.notifyStatusResult(venderId, quickEntry);
    }
}
