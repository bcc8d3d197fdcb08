/*
 * Tracks sent silent messages that await a reply and handles those that get none within a time
 * limit. trigger stores a message by id and posts a delayed Handler message tagged with a fresh
 * what code. leave removes the message when its reply arrives, cancels that post and records the
 * round-trip time. onTimeout, given a timed-out message, removes it, counts a retry, calls
 * onExpired and raises logLevel when timeouts cluster, which stretches later delays. Map and
 * counter changes happen under this object's monitor.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.message.model.BaseMessage;

public final class TimeoutTracker {
    private static final String tag = "UtilsTimeoutPacket";

    private volatile static TimeoutTracker instance = null;

    public static TimeoutTracker getInstance() {
        if (instance == null) {
            synchronized (ResendQueue.class) {
                if (instance == null) {
                    instance = new TimeoutTracker();
                }
            }
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new TimeoutHandler(this, AppContextHolder.getAppContext().getMainLooper());
    /**
     * Source of Handler what codes; it stays negative, and each pending post gets its own code so
     * it can be cancelled alone.
     */
    private int nextWhat = Integer.MIN_VALUE;
    private Map<String, BaseMessage> pendingMap = new HashMap<>();
    private static final int defaultValue = 0;
    /**
     * Ring of the last 10 reply times in ms, filled by leave; spacingIndex counts all replies so
     * far.
     */
    private int[] spacings = new int[10];
    private int spacingCount = spacings.length;
    private int spacingIndex = defaultValue;
    /**
     * Ring of the last 5 timeout times in ms, filled by onTimeout; timeoutCount counts all
     * timeouts so far.
     */
    private long[] timeoutStamps = new long[5];
    private int timeoutStampCount = timeoutStamps.length;
    private int timeoutCount = defaultValue;
    /**
     * Delay multiplier: it starts at 1, rises in onTimeout when timeouts cluster, and returns to 1
     * on every tenth reply and in resetTheWorld.
     */
    private int logLevel = 1;

    /**
     * Delay in seconds: NetworkConfig.timeout when it is at least 5, else 15, so 3 gives 15 and 8
     * gives 8; originalTimeout keeps this value for resets.
     */
    int timeout = NetworkConfig.timeout >= 5 ? NetworkConfig.timeout : 15;
    int originalTimeout = timeout;

    private TimeoutTracker() {
    }

    public final void trigger(BaseMessage message) {
        // Only silent messages with a non-null id are tracked; all others return at once.
        if (message.isSilent()) {
            synchronized (this) {

                if (message.id == null) {
                    return;
                }

                Packet oldMsg = pendingMap.get(message.id);
                // Re-triggering the same id cancels the older post first, so only the newest
                // deadline for that id remains.
                if (oldMsg != null) {
                    handler.removeMessages(oldMsg.what);
                }

                // The code walks up from Integer.MIN_VALUE and wraps back before reaching 0, so it
                // stays negative; -1 + 1 = 0 is reset to MIN_VALUE.
                nextWhat += 1;
                if (nextWhat >= 0) {
                    nextWhat = Integer.MIN_VALUE;
                }

                message.what = nextWhat;
                // leave measures the reply time from this start stamp.
                message.timestamp = System.currentTimeMillis();
                Message msg = handler.obtainMessage(nextWhat, message);

                pendingMap.put(message.id, message);
                Logger.debug(tag, "trigger->msgId=" + message.id + " # what=" + nextWhat + " # delayed time=" + timeout * logLevel + " # log=" + logLevel);
                // sendMessageDelayed takes milliseconds, so the delay is timeout * logLevel seconds.
                // For example, 15 * 2 gives 30 s.
                handler.sendMessageDelayed(msg, (timeout * logLevel * 1000L));
            }
        }
    }

    public final Packet leave(String key) {
        Packet old;
        synchronized (this) {
            old = pendingMap.remove(key);
            if (old != null) {
                handler.removeMessages(old.what);
                // Reply time in ms since trigger; the int cast holds for gaps under about 24 days.
                int difftime = (int) (System.currentTimeMillis() - old.timestamp);
                spacingIndex += 1;
                // spacingIndex is raised before use, so the first reply fills slot 1 and slot 0 is
                // first written by the tenth.
                int index = spacingIndex % spacingCount;
                spacings[index] = difftime;
                Logger.debug(tag, "leave->msgId=" + key + "  #  what=" + old.what + "  #  difftime=" + difftime +
                        "  #  mCount=" + spacingIndex + "  #  mTimeSpacing=" + spacings.toString() + "  #  index=" + index +
                        "  #  map.size=" + pendingMap.size());

                // After more than 10 replies, all 10 slots are rounded down to seconds, with 0
                // counted as 1, and averaged for the log only; ten 800 ms replies give count 10
                // and average 1. Either branch leaves timeout at most originalTimeout.
                if (spacingIndex > spacingCount) {
                    StringBuffer space = new StringBuffer();
                    int count = 0;
                    for (int ii : spacings) {
                        int second = ii / 1000;
                        second = (second == 0) ? 1 : second;
                        count += second;
                        space.append("  #  ");
                        space.append(String.format("space=%d|second=%d", ii, second));
                    }
                    Logger.debug(tag, "leave->space=" + space.toString());

                    int average = count / 10;
                    average = (average == 0) ? 1 : average;
                    Logger.debug(tag, "leave->count=" + count + "  #  average=" + average + "  #  mTimeout=" + timeout + "  #  mOriginalTimeout=" + originalTimeout);

                    if (timeout > originalTimeout)
                        timeout = originalTimeout;
                } else {
                    timeout = originalTimeout;
                }

                // Every tenth reply (10, 20, …) puts logLevel back to 1, which shortens later
                // delays.
                if (spacingIndex % 10 == 0)
                    logLevel = 1;
            }
        }

        // Returns the pending message, or null when the id was not pending (already answered,
        // timed out or removed).
        return old;
    }

    public final void onTimeout(BaseMessage timeoutMsg) {
        synchronized (this) {
            Logger.debug(tag, "timeout() called with: timeoutMsg = [" + timeoutMsg.id + "]");
            // If the id is no longer pending, because leave or a removal got there first, nothing
            // is counted.
            BaseMessage msg = pendingMap.remove(timeoutMsg.id);
            if (msg != null) {
                msg.retryCount += 1;
                timeoutMsg.onExpired();
                ++timeoutCount;
                // timeoutCount is raised first, so timeouts fill slots 1, 2, 3, 4, 0, 1 and so on.
                int index = timeoutCount % timeoutStampCount;
                timeoutStamps[index] = System.currentTimeMillis();
                Logger.debug(tag, "timeout->space.mTimeoutCount=" + timeoutCount + "  #  index=" + index + "  #  mTimeoutSpacing[index]=" + timeoutStamps[index]);
                // This runs only after more than 5 timeouts. logLevel starts at 1 and gains one
                // for each adjacent slot pair whose gap is less than timeout seconds. Slots are not
                // in time order, hence abs.
                if (timeoutCount > timeoutStampCount) {
                    logLevel = 1;
                    int[] interval = new int[timeoutStampCount - 1];
                    for (int i = 1; i < timeoutStampCount; i++) {
                        interval[i - 1] = Math.abs((int) (timeoutStamps[i] - timeoutStamps[i - 1]));
                        Logger.debug(tag, "timeout->interval[" + index + "]=" + interval[i - 1]);
                        if (interval[i - 1] < timeout * 1000) {
                            Logger.debug(tag, "timeout->less then the min interval,strong the log");
                            ++logLevel;
                        }
                    }

                    Logger.debug(tag, "timeout->mLog=" + logLevel);
                    // Five slots give four gaps, so logLevel tops out at 5; reaching 5 means every
                    // gap is under timeout seconds, for example gaps of 3, 8, 2 and 10 s with
                    // timeout 15, and then all counters reset.
                    if (logLevel >= timeoutStamps.length) {
                        Logger.debug(tag, "timeout->reset value of property and then callback onTimeoutDisaster");
                        resetTheWorld();
                        timeout = originalTimeout;

                    }
                }
            }
        }
    }


    /**
     * Forgets all pending ids but leaves their Handler posts queued; removeCallbacks drops those.
     */
    public final void clearPending() {
        Logger.debug(tag, "clear() called");
        synchronized (this) {
            pendingMap.clear();
        }
    }

    public final void resetTheWorld() {
        Logger.debug(tag, "resetTheWorld() called");
        synchronized (this) {
            timeoutCount = defaultValue;
            spacingIndex = defaultValue;
            logLevel = 1;
            timeout = originalTimeout;
        }
    }

    /**
     * Drops every queued post and callback of this handler without touching pendingMap;
     * clearPending resets the map.
     */
    public final void removeCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes each listed id and cancels its post; unknown ids are ignored, and msgIds must not be
     * null.
     */
    public final void removeMsgs(ArrayList<String> msgIds) {
        Log.d(tag, "removeMsgs: msgIds");
        synchronized (this) {

            for (String s : msgIds) {
                Packet msg = pendingMap.remove(s);
                if (msg != null) {
                    handler.removeMessages(msg.what);
                }

            }

        }
    }
}
