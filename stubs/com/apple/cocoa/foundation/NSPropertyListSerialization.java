// Stand-in for Cocoa's Foundation NSPropertyListSerialization: property lists read by dd-plist into Foundation objects.
package com.apple.cocoa.foundation;

import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

public class NSPropertyListSerialization {
    /** The property list in data (XML, or any form dd-plist reads), or null when it cannot be read. */
    public static Object propertyListFromXMLData(NSData data) {
        try {
            return fromPlist(com.dd.plist.PropertyListParser.parse(data.bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /** dd-plist object to NSDictionary, NSArray, String, Long, Double, Boolean, NSData, NSDate. */
    static Object fromPlist(com.dd.plist.NSObject o) {
        if (o instanceof com.dd.plist.NSDictionary) {
            NSMutableDictionary d = new NSMutableDictionary();
            for (Map.Entry<String, com.dd.plist.NSObject> e : ((com.dd.plist.NSDictionary) o).entrySet()) {
                d.map.put(e.getKey(), fromPlist(e.getValue()));
            }
            return new NSDictionary(d);
        }
        if (o instanceof com.dd.plist.NSArray) {
            NSMutableArray a = new NSMutableArray();
            for (com.dd.plist.NSObject e : ((com.dd.plist.NSArray) o).getArray()) a.addObject(fromPlist(e));
            return new NSArray(a);
        }
        if (o instanceof com.dd.plist.NSNumber) {
            com.dd.plist.NSNumber n = (com.dd.plist.NSNumber) o;
            if (n.isBoolean()) return Boolean.valueOf(n.boolValue());
            if (n.isInteger()) return Long.valueOf(n.longValue());
            return Double.valueOf(n.doubleValue());
        }
        if (o instanceof com.dd.plist.NSData) return new NSData(((com.dd.plist.NSData) o).bytes());
        if (o instanceof com.dd.plist.NSDate) {
            return NSDate.atTimeIntervalSinceReferenceDate(((com.dd.plist.NSDate) o).getDate().getTime() / 1000.0 - 978307200.0);
        }
        return o == null ? null : o.toJavaObject();
    }

    /** The reverse of fromPlist; anything else throws an IllegalArgumentException. */
    static com.dd.plist.NSObject toPlist(Object o) {
        if (o instanceof NSDictionary) {
            com.dd.plist.NSDictionary d = new com.dd.plist.NSDictionary();
            for (Map.Entry<Object, Object> e : ((NSDictionary) o).copy().entrySet()) {
                // Keys that are not strings are turned into their text here, where Cocoa refuses
                // to serialize a property list with such keys.
                d.put(String.valueOf(e.getKey()), toPlist(e.getValue()));
            }
            return d;
        }
        if (o instanceof NSArray) {
            Object[] items = ((NSArray) o).toArray();
            com.dd.plist.NSArray a = new com.dd.plist.NSArray(items.length);
            for (int i = 0; i < items.length; i++) a.setValue(i, toPlist(items[i]));
            return a;
        }
        if (o instanceof String) return new com.dd.plist.NSString((String) o);
        if (o instanceof Boolean) return new com.dd.plist.NSNumber(((Boolean) o).booleanValue());
        if (o instanceof Double || o instanceof Float) return new com.dd.plist.NSNumber(((Number) o).doubleValue());
        if (o instanceof Number) return new com.dd.plist.NSNumber(((Number) o).longValue());
        if (o instanceof NSData) return new com.dd.plist.NSData(((NSData) o).bytes);
        if (o instanceof NSDate) return new com.dd.plist.NSDate(new Date(((NSDate) o).javaMillis()));
        throw new IllegalArgumentException("not a property list value: " + o);
    }
}
