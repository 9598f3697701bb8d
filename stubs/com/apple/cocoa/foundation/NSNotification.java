// Stand-in for Cocoa's Foundation NSNotification: a name, the object that posts it and an optional info dictionary.
package com.apple.cocoa.foundation;

public class NSNotification {
    private final String name;
    private final Object object;
    private final NSDictionary userInfo;

    public NSNotification(String name, Object object) {
        this(name, object, null);
    }

    public NSNotification(String name, Object object, NSDictionary userInfo) {
        this.name = name;
        this.object = object;
        this.userInfo = userInfo;
    }

    public String name() {
        return name;
    }

    public Object object() {
        return object;
    }

    public NSDictionary userInfo() {
        return userInfo;
    }
}
