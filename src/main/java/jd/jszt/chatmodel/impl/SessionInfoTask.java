/*
 * Captures five strings (pin, appId, message, aid, typeId) and on run passes them to
 * owner.listener.onSessionInfo position by position, so their order must match the listener's.
 */
package jd.jszt.chatmodel.impl;

final class SessionInfoTask implements Runnable {
    final MainThreadCallback owner;

    final String first;

    final String second;

    final String third;

    final String fourth;

    final String fifth;

    SessionInfoTask(MainThreadCallback param, String pin, String appId, String message, String aid, String typeId) {
        owner = param;
        first = pin;
        second = appId;
        third = message;
        fourth = aid;
        fifth = typeId;
    }

    @Override
    public final void run() {
        owner.listener.onSessionInfo(first, second, third, fourth, fifth);
    }
}
