/*
 * Contract for filling in-memory caches with init and emptying them with clear.
 */
package jd.jszt.businessmodel.cache;

import android.content.Context;

public interface CacheLifecycle {
    /**
     * 初始化内存缓存
     */
    void init(Context context, boolean force);
    void clear();
}
