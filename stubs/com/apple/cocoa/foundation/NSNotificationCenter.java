// Stand-in for Cocoa's Foundation NSNotificationCenter: delivers posted notifications at once to matching observers.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSNotificationCenter {
    private static final NSNotificationCenter defaultCenter = new NSNotificationCenter();

    private static class Observer {
        Object observer;
        NSSelector selector;
        String name;
        Object sender;
    }

    private final List<Observer> observers = new ArrayList<Observer>();

    public static NSNotificationCenter defaultCenter() {
        return defaultCenter;
    }

    /** A null name matches every name, a null sender every sender. */
    public synchronized void addObserver(Object observer, NSSelector selector, String name, Object sender) {
        Observer o = new Observer();
        o.observer = observer;
        o.selector = selector;
        o.name = name;
        o.sender = sender;
        observers.add(o);
    }

    public synchronized void removeObserver(Object observer) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            if (observers.get(i).observer == observer) observers.remove(i);
        }
    }

    /** Calls each matching observer's selector with the notification, on the posting thread. */
    public void postNotification(NSNotification notification) {
        List<Observer> matching = new ArrayList<Observer>();
        synchronized (this) {
            for (Observer o : observers) {
                if ((o.name == null || o.name.equals(notification.name()))
                    && (o.sender == null || o.sender == notification.object())) matching.add(o);
            }
        }
        for (Observer o : matching) {
            o.selector.invoke(o.observer, new Object[] { notification });
        }
    }
}
