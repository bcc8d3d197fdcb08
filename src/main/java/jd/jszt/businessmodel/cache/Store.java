package jd.jszt.businessmodel.cache;

import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 统一缓存访问接口，所有缓存都实现该接口
 * @param <T> Store add/get/remove的对象
 * @param <K> 观察者对象，观察者可从回调中的onChanged中取得改变的对象
 */
public interface Store<T, K> {
    void put(String key, T t);

    /**
     * Returns every entry as a concurrent map keyed by the string key.
     */
    abstract ConcurrentHashMap<String, T> getAll();

    /**
     * @param key 可以是模糊key，某些情况下，可根据key模糊匹配，如搜索所有key为"2123"的消息
     */
    T get(String key);

    void remove(String key);

    /**
     * 添加观察者，当缓存数据改变时，通知观察者
     * @param observer 观察者对象
     */
    void addObserver(Observer<K> observer);

    /**
     * 移除观察者，不再观察
     * @param observer 观察者
     */
    void removeObserver(Observer<K> observer);
}
