/*
 * Contract for a named, typed module that sets up its business logic when given a Context.
 */
package jd.jszt.cservice.service;

import android.content.Context;

public interface CommandService {
    /**
     * 拿到模块的名称
     */
    String getName();

    /**
     * 拿到模块类型
     */
    int getType();

    /**
     * 通知相应模块，初始化相应的业务逻辑
     */
    void init(Context context);
}
