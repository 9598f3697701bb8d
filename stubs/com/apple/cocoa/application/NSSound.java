// Stand-in for Cocoa's NSSound: a named system sound; play prints one line.
package com.apple.cocoa.application;

public class NSSound {
    private final String name;

    private NSSound(String name) {
        this.name = name;
    }

    public static NSSound soundNamed(String name) {
        return new NSSound(name);
    }

    public boolean play() {
        Console.print("sound: " + name);
        return true;
    }
}
