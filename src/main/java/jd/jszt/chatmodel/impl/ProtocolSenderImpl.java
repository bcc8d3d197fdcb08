package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.message.request.BatchRequest;
import jd.jszt.chatmodel.message.request.ChatMessageRequest;
import jd.jszt.chatmodel.message.request.ReadReceiptRequest;
import jd.jszt.chatmodel.message.request.SendMessageRequest;
import jd.jszt.chatmodel.message.request.SendNotificationRequest;
import jd.jszt.chatmodel.message.request.SendRichMessageRequest;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.common.TokenSigner;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.common.log.Logger;

public class ProtocolSenderImpl implements ConversationNotifier {
    private final String tag="ProtocolSendImpl";
    @Override
    public final String sendMessage(String to, String toAid, String appId, long time) {
        ArrayList<SendMessageRequest.SendMessageParams> bodys=new ArrayList<>();
        SendMessageRequest.SendMessageParams bodyData=new SendMessageRequest.SendMessageParams();
        bodyData.pin=to;
        bodyData.aid=toAid;
        bodyData.appId=appId;
        bodyData.time=time;
        bodys.add(bodyData);
        SendMessageRequest message = new SendMessageRequest(SessionKeys.randomId(), AccountInfo.getAid(),AccountInfo.getPin(), AccountInfo.getAppId(), appId, bodys);
        ChatModelManager.getInstance();
        ChatModelManager.sendMessage(message);
        return message.id;
    }

    @Override
    public final String sendRichMessage(String to, String toAid, String appId, long time, String path, String pathNet) {
        ArrayList<SendRichMessageRequest.SendRichMessageParams> bodys=new ArrayList<>();
        SendRichMessageRequest.SendRichMessageParams bodyData=new SendRichMessageRequest.SendRichMessageParams();
        bodyData.pin=to;
        bodyData.aid=toAid;
        bodyData.appId=appId;
        bodyData.time=time;
        bodyData.title=path;
        bodyData.content=pathNet;
        bodys.add(bodyData);
        SendRichMessageRequest message = new SendRichMessageRequest(SessionKeys.randomId(), AccountInfo.getAid(),AccountInfo.getPin(), AccountInfo.getAppId(), appId, bodys);
        ChatModelManager.getInstance();
        ChatModelManager.sendMessage(message);
        return message.id;
    }

    @Override
    public final String sendReadReceipt(String from, String fromAid, long time, int id) {
        ReadReceiptRequest.ReadReceiptParams param=new ReadReceiptRequest.ReadReceiptParams();
        param.type=1;
        param.aid=fromAid;
        param.time=time;
        param.count=id;
        param.pin=null;
        ReadReceiptRequest request=new ReadReceiptRequest(SessionKeys.randomId(), AccountInfo.getAid(),AccountInfo.getPin(),AccountInfo.getAppId(),from,param);
        ChatModelManager.getInstance();
        ChatModelManager.sendMessage(request);
        return request.id;
    }

    @Override
    public final String sendBatchRequest(ArrayList<String> pins) {
        BatchRequest.BatchParams body=new BatchRequest.BatchParams();
        body.pins=pins;
        BatchRequest message = new BatchRequest(SessionKeys.randomId(), AccountInfo.getAid(),AccountInfo.getPin(), AccountInfo.getAppId(), null, body);
        ChatModelManager.getInstance();
        ChatModelManager.sendMessage(message);
        return message.id;
    }

    @Override
    public final void sendChatMessage(ChatMessage message) {
        ChatMessageRequest.ChatMessageParams body=new ChatMessageRequest.ChatMessageParams();
        body.id=message.info.msgId;
        body.time=message.info.timestamp;
        body.type=message.info.type;
        ChatMessageRequest request=new ChatMessageRequest(SessionKeys.randomId(), AccountInfo.getAid(),AccountInfo.getPin(),AccountInfo.getAppId(),message.info.to,message.info.toApp,null,body);
        ChatModelManager.getInstance();
        ChatModelManager.sendMessage(request);
    }

    @Override
    public final void sendReLogin(String toPIN, String toAppId) {
        try {
            if(TextUtils.isEmpty(toPIN)||TextUtils.isEmpty(toAppId)){
                Logger.warn(tag,"sendReLogin pin or appId is Null");
                return;
            }
            String somethingAsMsg = TokenSigner.sign(toPIN, "RELOGIN_KEY_PLACEHOLDER");
            ServiceManager.getInstance();
            ServiceManager.endSession(toPIN, toAppId, somethingAsMsg);
            ChatService chatService=ServiceLocator.get(ChatService.class);
            if(chatService!=null){
                chatService.reLogin(toPIN);
            }
        }catch (Exception e){
            Logger.warn(tag,"sendReLogin exception ->",e);
        }
    }

    @Override
    public final void sendNotification(String pin, String action, String data) {
        SendNotificationRequest.NotificationParams body = new SendNotificationRequest.NotificationParams();
        body.pin = pin;
        SendNotificationRequest.NotificationItem item = new SendNotificationRequest.NotificationItem(action, data);
        body.items = Collections.singletonList(item);
        body.toPin=pin;
        SendNotificationRequest message = new SendNotificationRequest(SessionKeys.randomId(), AccountInfo.getAid(),AccountInfo.getPin(), AccountInfo.getAppId(), null, body);
        ChatModelManager.getInstance();
        ChatModelManager.sendMessage(message);
    }
}
