/*
 * Animates copies of an NSImageView's image in overlay views added to the window's content view: a
 * timer-driven slide, a mouse-tracking drag and a fade. Each effect builds a new NSImage of the
 * source size, draws the source into it at half opacity (fraction 0.5f), shows it in a new
 * NSImageView and removes that overlay when finished. The slide returns at once and advances on
 * the current run loop, while the drag loops on mouse events until the button is released.
 * imagePosInImageView centres the image in the view's frame and gives the drag its starting
 * origin.
 */
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimer;

/**
<p>
This Class describes some animation helpers related to the NSImageView class: 
</p>
<blockquote><p><ul>
<b><FONT face="Geneva, Arial, Helvetica">sliceImageView(NSImageView, NSPoint, NSPoint)</FONT></b>
<br />
<li>Display a movement effect for a NSImageView
from NSPoint orgPoint to NSPoint destPoint.</li>
<br />
<b><FONT face="Geneva, Arial, Helvetica">dragImageView(NSImageView, NSRect)</FONT></b>
<br>
<li>Move the contained image from imageView according to the mouse location from
an initial point . The movement is constrained in the NSRect.</li>
<br />
<b><FONT face="Geneva, Arial, Helvetica">dissolveImageView(NSImageView, NSPoint imgPos)
</FONT></b>
<br>
<li>Fade out the contained image from imageView from NSPoint imgPos 
in the receiver's superview.</li>
<br />
<b><FONT face="Geneva, Arial, Helvetica">imagePosInImageView(NSImageView)</FONT></b>
<br>
<li>Give the position where need to be placed the image from imageView to be
perfectly centred in the receiver.</li>
</ul></p></blockquote>
*/
public class Graphics {

    private Graphics () {
    }

    public static void sliceImageView(NSImageView view, NSPoint orgPoint, NSPoint destPoint) {
        new DoSliceView(view, orgPoint, destPoint);
    }
        
    /**
     * Holds the state of one slide: the current and target origins and a per-tick step of one
     * tenth of the distance on each axis.
     */
    private static class DoSliceView {

        NSImageView imgView;
        NSImage img = new NSImage();
        float stepX;
        float stepY;
        float posX;
        float posY;
        float destX;
        float destY;

        DoSliceView(NSImageView view, NSPoint orgPoint, NSPoint destPoint) {
            posX = orgPoint.x();
            posY = orgPoint.y();
            destX = destPoint.x();
            destY = destPoint.y();
            
            float distanceX = destPoint.x() - orgPoint.x();
            float distanceY = destPoint.y() - orgPoint.y();
            // From (0,0) to (100,50) the steps are (10,5), so the overlay reaches the target in
            // about ten ticks plus a few easing ticks.
            stepX = distanceX / 10;
            stepY = distanceY / 10;
            
            img.setSize(new NSSize(view.image().size())); 
            
            imgView = new NSImageView(new NSRect(orgPoint.x(), orgPoint.y(),
                                             view.image().size().width(),
                                                    view.image().size().height()));
            imgView.setImage(img);
            img.lockFocus();
            // The copy is drawn at half opacity, which is why the moving image looks faded.
            view.image().drawAtPoint(new NSPoint(0, 0), new NSRect(0, 0, view.image().size().width(), view.image().size().height()), 1, 0.5f);
            img.unlockFocus();
            
            NSView content = view.window().contentView();
            content.addSubview(imgView);

            NSSelector selector = new NSSelector("sliceTimer", new Class[] { NSTimer.class });
            // Repeats every 0.02 s with this object as target; the selector's name and NSTimer
            // parameter must match sliceTimer. It is added only in the default run loop mode.
            NSTimer timer = new NSTimer(0.02, this, selector, null, true);
            NSRunLoop runLoop = NSRunLoop.currentRunLoop();
            runLoop.addTimerForMode(timer, "NSDefaultRunLoopMode");
        }

        private void sliceTimer(NSTimer timer) {
            NSRect r1 = imgView.frame();
            // Within one step of the target on both axes (with 1% slack for float error) the move
            // drops to a sixth of a step to ease in; with step 10 and 8 left, the next move is
            // about 1.67.
            if (Math.abs(posX - destX) <= Math.abs(stepX * 1.01) && Math.abs(posY - destY) <= Math.abs(stepY * 1.01)) {
                posX += (stepX / 6);
                posY += (stepY / 6);
            } else {
                posX += stepX;
                posY += stepY;
            }

            // Clamps any overshoot in the direction of travel so the exact equality test below can
            // succeed; an axis with a zero step stays where it is.
            if (posX > destX && stepX > 0) posX = destX;
            if (posX < destX && stepX < 0) posX = destX;
            if (posY < destY && stepY < 0) posY = destY;
            if (posY > destY && stepY > 0) posY = destY;
            imgView.setFrameOrigin(new NSPoint(posX, posY));
            NSRect r2 = imgView.frame();
            // Redisplays the union of the old and new frames, rounded out to whole pixels, so the
            // previous position is erased.
            imgView.superview().displayRect(r1.rectByUnioningRect(r2).rectByMakingIntegral());
            // Once both axes equal the target, the timer stops and the overlay is removed.
            if (posX == destX && posY == destY) {
                timer.invalidate();
                imgView.removeFromSuperview();
            }
        }
    }

    /**
     * Returns the last origin the overlay was drawn at, clamped into bounds.
     */
    public static NSPoint dragImageView(NSImageView view, NSRect bounds) {
        NSImage img = new NSImage();

        img.setSize(new NSSize(view.image().size()));
        NSPoint imgPos = Graphics.imagePosInImageView(view);
            
        NSImageView imgView = new NSImageView(new NSRect(imgPos.x(), imgPos.y(),
                                             img.size().width(),
                                                    img.size().height()));
        imgView.setImage(img);
        img.lockFocus();
        view.image().drawAtPoint(new NSPoint(0, 0), new NSRect(0, 0, img.size().width(), img.size().height()), 1, 0.5f);
        img.unlockFocus();
            
        NSView content = view.window().contentView();
        content.addSubview(imgView);

        float x, y;

        // The overlay origin is the starting image position plus the mouse offset from this first
        // sample, so the first pass places it unmoved.
        NSPoint mousePos = NSEvent.mouseLocation();
        NSPoint newPos = mousePos;

        for (;;) {
            x = newPos.x() - mousePos.x();
            y = newPos.y() - mousePos.y();
            x += imgPos.x();
            y += imgPos.y();
            // Keeps the overlay inside bounds; if the image is wider than bounds the right clamp
            // runs last, so with bounds x 0, width 20 and image width 30, x ends at -10.
            if (x < bounds.x()) x = bounds.x();
            if ((x + imgView.frame().width()) > (bounds.x() + bounds.width()))
                x = (bounds.x() + bounds.width()) - imgView.frame().width();
            if (y < bounds.y()) y = bounds.y();
            if ((y + imgView.frame().height()) > (bounds.y() + bounds.height()))
                y = (bounds.y() + bounds.height()) - imgView.frame().height();
            // Moves and redraws only when the clamped origin has changed.
            if (x != imgView.frame().x() || y != imgView.frame().y()) {
                imgView.setFrameOrigin(new NSPoint(x, y));
                view.superview().displayRect(bounds);
            }
            newPos = NSEvent.mouseLocation();
            // wait for a left mouse dragged or left mouse up event; stop on mouse up
            NSEvent event = view.window().nextEventMatchingMask(NSEvent.LeftMouseDraggedMask | NSEvent.LeftMouseUpMask);
            if (event.type() == NSEvent.LeftMouseUp) {
                break;
            }
        }
        imgView.removeFromSuperview();
        return new NSPoint(x, y);
    }
            
    public static void dissolveImageView(NSImageView view, NSPoint imgPos) {
        NSImage img = new NSImage();

        img.setSize(new NSSize(view.image().size()));
            
        NSImageView imageView = new NSImageView(new NSRect(imgPos.x(), imgPos.y(),
                                             img.size().width(),
                                                    img.size().height()));
        imageView.setImage(img);
        img.lockFocus();
        view.image().drawAtPoint(new NSPoint(0, 0), new NSRect(0, 0, img.size().width(), img.size().height()), 1, 0.5f);
        img.unlockFocus();
            
        NSView content = view.window().contentView();
        content.addSubview(imageView);

        // Steps the draw fraction down from 0.5 by 0.1 each pass, pausing 0.03 s between passes.
        for (float i = 0.5f; i > 0; i = (float)(i -0.1)) {
            imageView.image().lockFocus();
            // Draws the overlay image onto itself at fraction i on each pass.
            imageView.image().drawAtPoint(new NSPoint(0, 0), new NSRect(0, 0, img.size().width(), img.size().height()), 1, i);
            imageView.image().unlockFocus();
            
            imageView.superview().displayRect(imageView.superview().frame());
            Util.wait(0.03);
        }
        imageView.removeFromSuperview();
    }
        
    public static NSPoint imagePosInImageView(NSImageView view) {
        NSRect viewFrame = view.frame();
            
        NSSize imgSize;
        // If reading the image size throws for any reason, a 32x32 size is assumed.
        try {
            imgSize = view.image().size();
        }
        catch (Exception ex) {
                // fall back to a 32x32 image size
            imgSize = new NSSize(32, 32);
        }
            
        // Frame (10,20,100,60) with a 32x32 image gives (10+34, 20+14) = (44,34).
        return (new NSPoint(viewFrame.x() + (viewFrame.width() - imgSize.width()) / 2,
                            viewFrame.y() + (viewFrame.height() - imgSize.height()) / 2));
    }
}
