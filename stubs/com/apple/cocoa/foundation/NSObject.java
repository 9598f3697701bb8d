// Stand-in for Cocoa's Foundation NSObject: the plain root object MidiMsgDataSource makes.
package com.apple.cocoa.foundation;

public class NSObject {
    public NSObject() {
    }
}
