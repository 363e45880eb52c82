package com.norsania.mi.ocr;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 앱 안의 이름 붙은 알림을 등록된 옵저버들에게 전달한다. 옵저버는 Message(또는 ActivityResult)를 받는다.
 */
public class NotificationCenter {

    public static class Message {
        public String key;
        public Object data;

        public Message(String key, Object data) {
            this.key = key;
            this.data = data;
        }
    }

    public static class ActivityResult extends Message {
        public int requestCode;
        public int resultCode;
        public Object resultData;

        public ActivityResult(String key, int requestCode, int resultCode, Object resultData) {
            super(key, resultData);
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    private static class Channel extends Observable {
        void post(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }

    private static NotificationCenter instance;
    private final HashMap<String, Channel> channels = new HashMap<String, Channel>();

    public static synchronized NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public synchronized void addObserver(String key, Observer observer) {
        Channel channel = channels.get(key);
        if (channel == null) {
            channel = new Channel();
            channels.put(key, channel);
        }
        channel.addObserver(observer);
    }

    /**
     * A null observer removes every observer of the key.
     */
    public synchronized void removeObserver(String key, Observer observer) {
        Channel channel = channels.get(key);
        if (channel == null) {
            return;
        }
        if (observer == null) {
            channel.deleteObservers();
        } else {
            channel.deleteObserver(observer);
        }
    }

    public void postNotification(String key, Object data) {
        Channel channel;
        synchronized (this) {
            channel = channels.get(key);
        }
        if (channel != null) {
            channel.post(data instanceof Message ? data : new Message(key, data));
        }
    }
}
