// Stand-in for Cocoa's NSScrollView: shows part of a document view through a clip view whose bounds origin is the scroll position.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSScrollView extends NSView {
    private NSView documentView;
    private NSScroller verticalScroller;
    private boolean hasVerticalScroller;
    private float lineScroll;
    private final NSView clip = new ClipView();

    public NSScrollView(NSRect frame) {
        super(frame);
        addSubview(clip);
        tile();
    }

    private void tile() {
        float w = frame().width() - (hasVerticalScroller ? 15 : 0);
        clip.setFrame(new NSRect(0, 0, w, frame().height()));
        if (verticalScroller != null) verticalScroller.setFrame(new NSRect(w, 0, 15, frame().height()));
    }

    public void setVerticalScroller(NSScroller scroller) {
        if (verticalScroller != null) verticalScroller.removeFromSuperview();
        verticalScroller = scroller;
        addSubview(scroller);
        tile();
    }

    public void setHasVerticalScroller(boolean flag) {
        hasVerticalScroller = flag;
        tile();
    }

    /**
     * Stored only; in Cocoa it is the step of a scroller arrow click.
     */
    public void setLineScroll(float value) {
        lineScroll = value;
    }

    public NSSize contentSize() {
        return new NSSize(clip.frame().width(), clip.frame().height());
    }

    /** The clip view shows the document from its frame origin. */
    public void setDocumentView(NSView view) {
        if (documentView != null) documentView.removeFromSuperview();
        documentView = view;
        clip.addSubview(view);
        clip.setBoundsOrigin(view.frame().x(), view.frame().y());
    }

    /** p in the clip view's coordinates becomes its bounds origin, kept within the document. */
    void scrollClipTo(NSPoint p) {
        NSRect d = documentView.frame(), c = clip.frame();
        float x = Math.max(d.x(), Math.min(p.x(), d.x() + d.width() - c.width()));
        float y = Math.max(d.y(), Math.min(p.y(), d.y() + d.height() - c.height()));
        clip.setBoundsOrigin(x, y);
    }

    /** The clip view takes the document view's flipping, as Cocoa's does. */
    private class ClipView extends NSView {
        ClipView() {
            super(new NSRect(0, 0, 0, 0));
        }

        public boolean isFlipped() {
            return documentView != null && documentView.isFlipped();
        }
    }
}
