/*
 * Global maps from message type to message class and to body class. register fills both by
 * scanning the message class's declared nested classes for one that extends SerializableBase.
 */
package jd.jszt.jimcore.message.registry;

import java.util.HashMap;

import jd.jszt.jimcore.message.model.BaseMessage;

public final class MessageRegistry {


//    message type -> message class
    public static HashMap<String, Class<? extends BaseMessage>> messageClasses = new HashMap<>();

//    message type -> body class
    public static HashMap<String, Class<? extends BaseMessage.SerializableBase>> notificationClasses = new HashMap<>();


    public static void register(String msgType,Class<? extends BaseMessage> classType){

        messageClasses.put(msgType,classType);
        // Only the nested class's direct superclass is tested, so the class must extend
        // SerializableBase or a subclass of it. If several classes qualify, the last in
        // getDeclaredClasses order wins, and that order is unspecified.
        Class[] classes = classType.getDeclaredClasses();

        for (Class subClazz:classes) {

            Class superClazz = subClazz.getSuperclass();
            if (superClazz != null && BaseMessage.SerializableBase.class.isAssignableFrom(superClazz)){
                // Registering a type again replaces its message class, but an old body mapping
                // stays when the new class declares no qualifying nested class.
                notificationClasses.put(msgType, subClazz);
            }
        }
    }


    private MessageRegistry() {
    }
}
