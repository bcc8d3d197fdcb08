/*
 * Listener for the normal TCP channel that ignores the onReady callback.
 */
package jd.jszt.businessmodel;

import jd.jszt.jimcore.core.tcp.core.IncomeNormalQueue;

public class EmptyTcpCallback implements IncomeNormalQueue.NormalChannelListener{
    @Override
    public final void onReady() {
        //no op
    }
}
