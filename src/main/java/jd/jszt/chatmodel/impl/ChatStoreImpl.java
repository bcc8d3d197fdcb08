package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.chatmodel.db.bean.EmojiBean;
import jd.jszt.chatmodel.db.bean.EmojiTabBean;
import jd.jszt.chatmodel.dao.EmojiDao;
import jd.jszt.chatmodel.dao.EmojiTabDao;
import jd.jszt.chatmodel.dao.EmojiTabDaoImpl;
import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.util.json.JsonCodec;

public class ChatStoreImpl implements ChatStore {
    @Override
    public final ArrayList<MessageRecord> getMessages(int type) {
        ArrayList<EmojiBean> emojis=EmojiDao.getEmojisByTab(type);
        ArrayList<MessageRecord> result=new ArrayList<>();
        if(emojis!=null){
            for(EmojiBean emoji:emojis){
                MessageRecord r = new MessageRecord();
                r.sendTime = emoji.sendTime;
                r.extra =emoji.extra;
                r.sender =emoji.sender;
                r.receiver =emoji.receiver;
                r.body =emoji.body;
                r.seq =emoji.seq;
                try {
                    r.properties = (Map) JsonCodec.getInstance().fromJson(emoji.extra, new HashMapTypeToken(this).getType());
                }catch (Exception e){}
                result.add(r);
            }

        }
        return result;
    }

    @Override
    public final EmojiTab getConversation(int type) {
        EmojiTabBean bean=EmojiTabDao.getEmojiTab(type);
        EmojiTab tab=new EmojiTab();
        tab.id=bean.id;
        tab.version=bean.version;
        tab.sort=bean.sort;
        tab.flag=bean.flag;
        tab.name=bean.name;
        tab.icon=bean.icon;
        tab.type=bean.type;
        tab.extra=bean.extra;
        return tab;
    }

    @Override
    public final ArrayList<EmojiTab> getConversations() {
        ArrayList<EmojiTabBean> beans= EmojiTabDaoImpl.queryAllEmojiTabs();
        ArrayList<EmojiTab> result=new ArrayList<>();
        if(beans!=null){
            String localeTag =ServiceLocator.get(AppSettings.class).getLocaleTag();
            for(EmojiTabBean bean:beans){
                EmojiTab tab=new EmojiTab();
                tab.id=bean.id;
                tab.version=bean.version;
                tab.sort=bean.sort;
                tab.flag=bean.flag;
                tab.name=bean.name;
                tab.icon=bean.icon;
                tab.type=bean.type;
                tab.extra=bean.extra;
                if(!TextUtils.isEmpty(bean.extra)){
                    tab.properties=(Map) JsonCodec.getInstance().fromJson(bean.extra,new MapTypeToken(this).getType());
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
    public final void saveMessage(MessageRecord record) {
        EmojiBean bean=new EmojiBean();
        bean.sendTime=record.sendTime;
        bean.extra=record.extra;
        bean.body=record.body;
        bean.receiver=record.receiver;
        bean.sender=record.sender;
        bean.seq=record.seq;
        EmojiDao.saveEmoji(bean);
    }
}
