package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.chatmodel.db.entity.EmojiBean;
import jd.jszt.chatmodel.db.entity.EmojiTabBean;
import jd.jszt.chatmodel.dao.EmojiDao;
import jd.jszt.chatmodel.dao.EmojiTabDao;
import jd.jszt.chatmodel.dao.EmojiTabDaoImpl;
import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.util.json.JsonCodec;

public class ChatStoreImpl implements ChatStore {
    @Override
    public final ArrayList<MessageRecord> getStickers(int type) {
        ArrayList<EmojiBean> emojis=EmojiDao.getEmojisByTab(type);
        ArrayList<MessageRecord> result=new ArrayList<>();
        if(emojis!=null){
            for(EmojiBean emoji:emojis){
                MessageRecord r = new MessageRecord();
                r.sendTime = emoji.tabId;
                r.extra =emoji.desc;
                r.sender =emoji.url;
                r.receiver =emoji.path;
                r.body =emoji.name;
                r.seq =emoji.emojiId;
                try {
                    r.properties = (Map) JsonCodec.getInstance().fromJson(emoji.desc, new HashMapTypeToken(this).getType());
                }catch (Exception e){}
                result.add(r);
            }

        }
        return result;
    }

    @Override
    public final EmojiTab getTab(int type) {
        EmojiTabBean bean=EmojiTabDao.getEmojiTab(type);
        EmojiTab tab=new EmojiTab();
        tab.id=bean.tabId;
        tab.version=bean.version;
        tab.sort=bean.reserve3;
        tab.flag=bean.reserve1;
        tab.name=bean.name;
        tab.icon=bean.imgUrl;
        tab.type=bean.reserve2;
        tab.extra=bean.descr;
        return tab;
    }

    @Override
    public final ArrayList<EmojiTab> getTabs() {
        ArrayList<EmojiTabBean> beans= EmojiTabDaoImpl.queryAllEmojiTabs();
        ArrayList<EmojiTab> result=new ArrayList<>();
        if(beans!=null){
            String localeTag =ServiceLocator.get(AppSettings.class).getLocaleTag();
            for(EmojiTabBean bean:beans){
                EmojiTab tab=new EmojiTab();
                tab.id=bean.tabId;
                tab.version=bean.version;
                tab.sort=bean.reserve3;
                tab.flag=bean.reserve1;
                tab.name=bean.name;
                tab.icon=bean.imgUrl;
                tab.type=bean.reserve2;
                tab.extra=bean.descr;
                if(!TextUtils.isEmpty(bean.descr)){
                    tab.properties=(Map) JsonCodec.getInstance().fromJson(bean.descr,new MapTypeToken(this).getType());
                    // a name stored under the current locale tag replaces the default one
                    if(tab.properties!=null){
                        String newName=tab.properties.get(localeTag);
                        if(!TextUtils.isEmpty(newName)){
                            tab.name=newName;
                        }
                    }
                }
                result.add(tab);
            }
        }
        return result;
    }

    @Override
    public final void saveSticker(MessageRecord record) {
        EmojiBean bean=new EmojiBean();
        bean.tabId=record.sendTime;
        bean.desc=record.extra;
        bean.name=record.body;
        bean.path=record.receiver;
        bean.url=record.sender;
        bean.emojiId=record.seq;
        EmojiDao.saveEmoji(bean);
    }
}
