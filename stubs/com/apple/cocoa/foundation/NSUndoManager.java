// Stand-in for Cocoa's Foundation NSUndoManager: stacks of undo and redo groups, each a list of recorded calls with an action name.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSUndoManager {
    private static class Group {
        final List<Object[]> calls = new ArrayList<Object[]>(); // target, selector, argument
        String actionName = "";
    }

    private final List<Group> undoStack = new ArrayList<Group>();
    private final List<Group> redoStack = new ArrayList<Group>();
    private int levels;
    private int disabled;
    private Group collecting; // while undoing or redoing: where the reverse calls go

    public NSUndoManager() {
    }

    /** At most levels groups are kept (0: no limit); the oldest go first. */
    public void setLevelsOfUndo(int levels) {
        this.levels = levels;
        trim();
    }

    public void disableUndoRegistration() {
        disabled++;
    }

    public void enableUndoRegistration() {
        if (disabled > 0) disabled--;
    }

    /**
     * Records that selector is to be called on target with argument to undo. Outside an undo or
     * redo, each registration is a group of its own and clears the redo stack.
     */
    public void registerUndoWithTarget(Object target, NSSelector selector, Object argument) {
        if (disabled > 0) return;
        Object[] call = { target, selector, argument };
        if (collecting != null) {
            collecting.calls.add(call);
            return;
        }
        Group g = new Group();
        g.calls.add(call);
        undoStack.add(g);
        redoStack.clear();
        trim();
    }

    /** Names the last group (the Undo menu item shows it). */
    public void setActionName(String name) {
        if (name != null && !undoStack.isEmpty()) undoStack.get(undoStack.size() - 1).actionName = name;
    }

    public String undoActionName() {
        return undoStack.isEmpty() ? "" : undoStack.get(undoStack.size() - 1).actionName;
    }

    public String undoMenuItemTitle() {
        return title("Undo", undoActionName());
    }

    public String redoMenuItemTitle() {
        return title("Redo", redoStack.isEmpty() ? "" : redoStack.get(redoStack.size() - 1).actionName);
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /** Performs the last group's calls, last first; what they register becomes a redo group. */
    public void undoNestedGroup() {
        replay(undoStack, redoStack);
    }

    public void undo() {
        undoNestedGroup();
    }

    public void redo() {
        replay(redoStack, undoStack);
    }

    public void removeAllActions() {
        undoStack.clear();
        redoStack.clear();
    }

    private void replay(List<Group> from, List<Group> to) {
        if (from.isEmpty()) return;
        Group g = from.remove(from.size() - 1);
        Group reverse = new Group();
        reverse.actionName = g.actionName;
        Group outer = collecting;
        collecting = reverse;
        try {
            for (int i = g.calls.size() - 1; i >= 0; i--) {
                Object[] call = g.calls.get(i);
                ((NSSelector) call[1]).invoke(call[0], new Object[] { call[2] });
            }
        } finally {
            collecting = outer;
        }
        if (!reverse.calls.isEmpty()) {
            to.add(reverse);
            trim();
        }
    }

    private void trim() {
        while (levels > 0 && undoStack.size() > levels) undoStack.remove(0);
        while (levels > 0 && redoStack.size() > levels) redoStack.remove(0);
    }

    private static String title(String verb, String name) {
        return name.length() == 0 ? verb : verb + " " + name;
    }
}
