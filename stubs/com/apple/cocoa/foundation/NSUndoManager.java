// Stand-in for Cocoa's Foundation NSUndoManager: a stack of undo groups, each a list of recorded calls with an action name.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSUndoManager {
    private static class Group {
        final List<Object[]> calls = new ArrayList<Object[]>(); // target, selector, argument
        String actionName = "";
    }

    private final List<Group> undoStack = new ArrayList<Group>();
    private int levels;
    private int disabled;
    private Group collecting; // while undoing: where the reverse calls go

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
     * Records that selector is to be called on target with argument to undo. Outside an undo,
     * each registration is a group of its own.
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
        trim();
    }

    /** Names the last group (the Undo menu item shows it). */
    public void setActionName(String name) {
        if (name != null && !undoStack.isEmpty()) undoStack.get(undoStack.size() - 1).actionName = name;
    }

    public String undoActionName() {
        return undoStack.isEmpty() ? "" : undoStack.get(undoStack.size() - 1).actionName;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /** Performs the last group's calls, last first; what they register is dropped. */
    public void undoNestedGroup() {
        if (undoStack.isEmpty()) return;
        Group g = undoStack.remove(undoStack.size() - 1);
        Group outer = collecting;
        // Cocoa keeps these reverse calls for redo; here they are collected and then discarded.
        collecting = new Group();
        try {
            for (int i = g.calls.size() - 1; i >= 0; i--) {
                Object[] call = g.calls.get(i);
                ((NSSelector) call[1]).invoke(call[0], new Object[] { call[2] });
            }
        } finally {
            collecting = outer;
        }
    }

    public void removeAllActions() {
        undoStack.clear();
    }

    private void trim() {
        while (levels > 0 && undoStack.size() > levels) undoStack.remove(0);
    }
}
