/*
 * Extends the base mapping from message type to the class that stored msg JSON is deserialized
 * into. The base resolver is consulted first, then five extra main types, then the class offered
 * by the registered notify provider.
 */
package jd.jszt.chatmodel.typemap;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ConsultSendRequest;
import jd.jszt.chatmodel.bean.LinkBean;
import jd.jszt.chatmodel.bean.LocationBean;
import jd.jszt.chatmodel.bean.ReplyBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.api.NotifyRegistry;

public final class ExtendedClassResolver extends MessageClassResolver {

    @Override
    public final Class resolveClass(int msgType) {
        // A class from the base mapping wins, so the extra cases here only see types that the base
        // leaves unmapped.
        Class clazz = super.resolveClass(msgType);
        if (clazz == null) {
            int mainType = MessageTypeUtil.getMainType(msgType);
            switch (mainType) {
                case 1009:
                    return ConsultSendRequest.class;
                case 1010:
                    return CardMessage.class;
                case 1011:
                    return ReplyBean.class;
                case 1012:
                    return LocationBean.class;
                case 1013:
                    return LinkBean.class;
                default:
                    break;
            }

            // Unmatched types fall back to the provider's activity class. With no provider, or a
            // provider returning null, the result is null, and DbToUiBeanConverter then returns
            // null.
            if (NotifyRegistry.getInstance().getProvider() != null) {
                clazz = NotifyRegistry.getInstance().getProvider().getActivityClass();
                if (clazz != null) {
                    return clazz;
                }
            }
        }
        return clazz;
    }

}
