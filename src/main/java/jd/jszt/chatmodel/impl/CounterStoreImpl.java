package jd.jszt.chatmodel.impl;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.chatmodel.api.UnreadCountService;

public class CounterStoreImpl implements UnreadCountService {
    private Map<String,Integer> counts=new HashMap<>();


    @Override
    public final int getCount(String from) {
        Integer integer = counts.get(from);
        if (integer==null) {
            return -1;
        }else {
            return integer;
        }
    }

    @Override
    public final void setCount(String from, int count) {
        counts.put(from,count);
    }

    @Override
    public final void removeCount(String from) {
        counts.remove(from);
    }

}
