// Stand-in for Cocoa's Foundation NSUserDefaults: preferences kept in <user.home>/Library/Preferences/<bundle id>.plist (XML, dd-plist).
package com.apple.cocoa.foundation;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class NSUserDefaults {
    private static NSUserDefaults standard;

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private NSUserDefaults(File file) {
        this.file = file;
        // Unlike Cocoa, which also searches the argument, global and registration domains, values
        // come only from this one file.
        if (file.isFile()) {
            try {
                Object plist = NSPropertyListSerialization.fromPlist(com.dd.plist.PropertyListParser.parse(file));
                for (Map.Entry<Object, Object> e : ((NSDictionary) plist).copy().entrySet()) {
                    values.put((String) e.getKey(), e.getValue());
                }
            } catch (Exception e) {
                System.err.println("NSUserDefaults: cannot read " + file + ": " + e);
            }
        }
    }

    /** The defaults of the main bundle's identifier ("app" without one), read on the first call. */
    public static synchronized NSUserDefaults standardUserDefaults() {
        if (standard == null) {
            Object id = NSBundle.mainBundle().objectForInfoDictionaryKey("CFBundleIdentifier");
            String name = (id instanceof String ? (String) id : "app") + ".plist";
            standard = new NSUserDefaults(new File(System.getProperty("user.home"), "Library/Preferences/" + name));
        }
        return standard;
    }

    /** Integers come back as Long, other numbers as Double. */
    public synchronized Object objectForKey(String key) {
        return values.get(key);
    }

    public synchronized int integerForKey(String key) {
        Object v = values.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return ((Boolean) v).booleanValue() ? 1 : 0;
        if (v instanceof String) {
            try {
                return (int) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public synchronized boolean booleanForKey(String key) {
        Object v = values.get(key);
        if (v instanceof Boolean) return ((Boolean) v).booleanValue();
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        if (v instanceof String) {
            String s = ((String) v).trim();
            return s.equalsIgnoreCase("YES") || s.equalsIgnoreCase("true") || integerForKey(key) != 0;
        }
        return false;
    }

    /**
     * Stores a copy of a property list value (String, Number, Boolean, NSData, NSDate, NSArray,
     * NSDictionary of these); anything else throws an IllegalArgumentException. Null removes.
     */
    public synchronized void setObjectForKey(Object value, String key) {
        if (value == null) values.remove(key);
        else values.put(key, NSPropertyListSerialization.fromPlist(NSPropertyListSerialization.toPlist(value)));
    }

    public synchronized void setIntegerForKey(int value, String key) {
        values.put(key, Long.valueOf(value));
    }

    public synchronized void setBooleanForKey(boolean value, String key) {
        values.put(key, Boolean.valueOf(value));
    }

    public synchronized void removeObjectForKey(String key) {
        values.remove(key);
    }

    /** Writes every value to the file; false when it cannot be written. */
    public synchronized boolean synchronize() {
        // Only writes: unlike Cocoa's synchronize, it never reloads values another process has
        // since written to the file, and it overwrites them.
        NSMutableDictionary all = new NSMutableDictionary();
        all.map.putAll(values);
        try {
            file.getParentFile().mkdirs();
            com.dd.plist.XMLPropertyListWriter.write(NSPropertyListSerialization.toPlist(all), file);
            return true;
        } catch (Exception e) {
            System.err.println("NSUserDefaults: cannot write " + file + ": " + e);
            return false;
        }
    }
}
