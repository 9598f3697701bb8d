// Stand-in for Cocoa's Foundation NSBundle: the main bundle is the program's resources on the class path (where Info.plist is).
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NSBundle {
    private static NSBundle main;

    private final ClassLoader loader = NSBundle.class.getClassLoader();
    private final String resourcePath;
    private NSDictionary info = new NSDictionary();
    private final Map<String, NSDictionary> tables = new HashMap<String, NSDictionary>();

    private NSBundle() {
        URL url = loader.getResource("Info.plist");
        URL folder = url != null ? url : loader.getResource("");
        String path = null;
        try {
            if (folder != null && folder.getProtocol().equals("file")) {
                File f = new File(folder.toURI());
                path = (url != null ? f.getParentFile() : f).getPath();
            }
            if (url != null) info = (NSDictionary) NSPropertyListSerialization.fromPlist(com.dd.plist.PropertyListParser.parse(url.openStream()));
        } catch (Exception e) {
            System.err.println("NSBundle: cannot read Info.plist: " + e);
        }
        resourcePath = path;
    }

    public static synchronized NSBundle mainBundle() {
        if (main == null) main = new NSBundle();
        return main;
    }

    /** A value of Info.plist (the AppKit stand-in's document types, the defaults' bundle identifier). */
    public Object objectForInfoDictionaryKey(String key) {
        return info.objectForKey(key);
    }

    /** The folder holding the resources (null when they are not in a folder). */
    public String resourcePath() {
        return resourcePath;
    }

    /** The path of resource name.ext, or null when there is no such file. */
    public String pathForResource(String name, String ext) {
        if (resourcePath == null) return null;
        File f = new File(resourcePath, ext == null || ext.length() == 0 ? name : name + "." + ext);
        return f.exists() ? f.getPath() : null;
    }

    /** Info.plist's CFBundleLocalizations, else its CFBundleDevelopmentRegion, else English. */
    public NSArray localizations() {
        // Cocoa lists the bundle's .lproj folders; this reads Info.plist keys instead.
        Object l = info.objectForKey("CFBundleLocalizations");
        if (l instanceof NSArray) return (NSArray) l;
        Object dev = info.objectForKey("CFBundleDevelopmentRegion");
        return new NSArray(dev != null ? dev : "English");
    }

    /**
     * The localizations with the one of the user's language (Locale.getDefault(), by name such
     * as "French" or code such as "fr") first, else English first.
     */
    public static NSArray preferredLocalizations(NSArray localizations) {
        String lang = Locale.getDefault().getLanguage();
        String langName = new Locale(lang).getDisplayLanguage(Locale.ENGLISH);
        NSMutableArray result = new NSMutableArray(localizations);
        int best = -1;
        for (int pass = 0; pass < 2 && best < 0; pass++) {
            for (int i = 0; i < result.count() && best < 0; i++) {
                String l = String.valueOf(result.objectAtIndex(i));
                if (pass == 0 ? l.equalsIgnoreCase(langName) || l.equalsIgnoreCase(lang)
                    : l.equalsIgnoreCase("English") || l.equalsIgnoreCase("en")) best = i;
            }
        }
        // Every localization is returned, only reordered; Cocoa returns just the preferred ones.
        if (best > 0) {
            Object o = result.objectAtIndex(best);
            result.removeObjectAtIndex(best);
            result.list.add(0, o);
        }
        return new NSArray(result);
    }

    /**
     * key's value in table.strings ("Localizable" when table is null) of the resources; when
     * absent, value if it is not empty, else the key (null stays null).
     */
    public synchronized String localizedStringForKey(String key, String value, String table) {
        if (key == null) return null;
        String name = (table == null || table.length() == 0 ? "Localizable" : table) + ".strings";
        NSDictionary strings = tables.get(name);
        if (strings == null) {
            strings = readStrings(name);
            tables.put(name, strings);
        }
        Object s = strings.objectForKey(key);
        if (s instanceof String) return (String) s;
        return value != null && value.length() > 0 ? value : key;
    }

    public static String localizedString(String key, String table, String comment) {
        return mainBundle().localizedStringForKey(key, null, table);
    }

    /** A .strings file ("key" = "value"; lines, UTF-8 or UTF-16 with its mark) read by dd-plist. */
    private NSDictionary readStrings(String name) {
        try {
            // Read from the class path root, so there is one language only; Cocoa reads the table
            // from the .lproj of the preferred localization.
            InputStream in = loader.getResourceAsStream(name);
            if (in == null) return new NSDictionary();
            byte[] b;
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
                b = out.toByteArray();
            } finally {
                in.close();
            }
            boolean utf16 = b.length >= 2 && ((b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe);
            String text = new String(b, utf16 ? "UTF-16" : "UTF-8");
            if (text.startsWith("\ufeff")) text = text.substring(1);
            Object d = NSPropertyListSerialization.fromPlist(com.dd.plist.ASCIIPropertyListParser.parse(new StringReader("{" + text + "\n}")));
            return d instanceof NSDictionary ? (NSDictionary) d : new NSDictionary();
        } catch (Exception e) {
            System.err.println("NSBundle: cannot read " + name + ": " + e);
            return new NSDictionary();
        }
    }
}
