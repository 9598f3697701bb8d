// Stand-in for Cocoa's NSAlertPanel: an alert printed as one line and answered by the next console line (a button title, or default/alternate/other).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

public class NSAlertPanel extends NSPanel {
    private final String kind, message;
    private final String[] buttons; // default, alternate, other (null: none)

    private NSAlertPanel(String kind, String title, String message, String def, String alt, String other) {
        // A fixed 420 by 150 frame is used, whereas Cocoa sizes an alert panel to fit its message
        // and buttons.
        super(new NSRect(0, 0, 420, 150), 0, 0, false);
        setTitle(title == null ? "" : title);
        this.kind = kind;
        this.message = message == null ? "" : message;
        buttons = new String[] { def == null ? "OK" : def, alt, other };
    }

    public static NSPanel alertPanel(String title, String message, String def, String alt, String other) {
        return new NSAlertPanel("alert", title, message, def, alt, other);
    }

    public static NSPanel criticalAlertPanel(String title, String message, String def, String alt, String other) {
        return new NSAlertPanel("critical alert", title, message, def, alt, other);
    }

    public static void releaseAlert(NSPanel panel) {
        NSApplication.windows.remove(panel);
    }

    public static int runAlert(String title, String message, String def, String alt, String other) {
        return run(alertPanel(title, message, def, alt, other));
    }

    public static int runCriticalAlert(String title, String message, String def, String alt, String other) {
        return run(criticalAlertPanel(title, message, def, alt, other));
    }

    private static int run(NSPanel panel) {
        releaseAlert(panel);
        return ((NSAlertPanel) panel).answer();
    }

    public static void beginAlertSheet(String title, String def, String alt, String other, NSWindow window,
                                       Object delegate, NSSelector didEnd, NSSelector didDismiss, Object context, String message) {
        sheet(new NSAlertPanel("alert sheet on \"" + window.title() + "\":", title, message, def, alt, other), delegate, didEnd, didDismiss, context);
    }

    public static void beginCriticalAlertSheet(String title, String def, String alt, String other, NSWindow window,
                                               Object delegate, NSSelector didEnd, NSSelector didDismiss, Object context, String message) {
        sheet(new NSAlertPanel("critical alert sheet on \"" + window.title() + "\":", title, message, def, alt, other), delegate, didEnd, didDismiss, context);
    }

    private static void sheet(NSAlertPanel panel, Object delegate, NSSelector didEnd, NSSelector didDismiss, Object context) {
        // The sheet blocks until the console gives an answer, and it calls didEnd and didDismiss
        // before returning; Cocoa's beginAlertSheet returns at once and calls them later.
        int code = run(panel);
        for (NSSelector s : new NSSelector[] { didEnd, didDismiss }) {
            if (delegate != null && s != null) s.invoke(delegate, new Object[] { panel, code, context });
        }
    }

    /** Prints the alert and reads the button: 1 default, 0 alternate, -1 other; default once input has ended. */
    int answer() {
        StringBuilder line = new StringBuilder(kind + " \"" + title() + "\" \"" + message + "\"");
        for (String b : buttons) {
            if (b != null) line.append(" [").append(b).append("]");
        }
        String prompt = line.toString();
        while (true) {
            String a = Console.answer(prompt);
            if (a == null || a.trim().isEmpty()) return AlertDefaultReturn;
            a = a.trim();
            String[] words = { "default", "alternate", "other" };
            for (int i = 0; i < 3; i++) {
                if (buttons[i] != null && (a.equalsIgnoreCase(words[i]) || a.equalsIgnoreCase(buttons[i]))) return 1 - i;
            }
            prompt = "answer with a button of: " + prompt;
        }
    }
}
