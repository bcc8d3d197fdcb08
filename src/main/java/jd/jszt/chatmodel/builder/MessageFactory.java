/*
 * Maps a received message's body type string to the builder for that kind and returns the stored
 * row that builder produces. It returns null for a body that is not a ChatMessage.MessageBody, or
 * for a type outside the eight handled here. ExtendedMessageFactory relies on that null to try
 * template types.
 */
package jd.jszt.chatmodel.builder;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * 按消息类型选择对应的构建器，生成存储用的消息
 */

public class MessageFactory {

    public jd.jszt.chatmodel.database.bean.ChatMessage create(ChatMessage source) {
        MessageBuilder builder;
        if (source.body instanceof ChatMessage.MessageBody) {
            // Type names are matched exactly and case-sensitively, so "Text" falls to default and
            // yields null.
            switch (((ChatMessage.MessageBody) source.body).type) {
                case "text":
                    builder = new TextMessageBuilder(source);
                    break;
                case "image":
                    builder = new ImageMessageBuilder(source);
                    break;
                case "file":
                    builder = new FileMessageBuilder(source);
                    break;
                case "location":
                    builder = new LocationMessageBuilder(source);
                    break;
                case "emoji":
                    builder = new EmojiMessageBuilder(source);
                    break;
                case "video":
                    builder = new VideoMessageBuilder(source);
                    break;
                case "voice":
                    builder = new VoiceMessageBuilder(source);
                    break;
                case "sys":
                    builder = new SystemMessageBuilder(source);
                    break;
                default:
                    return null;
            }
            return builder.build();
        }
        return null;
    }

}
