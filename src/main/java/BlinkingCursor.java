/*
 * A view 1 point wide and 14 high draws a cursor block and adds itself to the given superview. A
 * repeating 0.4 s timer in the default run loop mode toggles cursorState while isCursorVisible is
 * true. show samples the pixel under the cursor, so the "off" phase is painted in that background
 * color. stop must be called to invalidate the timer.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSTimer;

public class BlinkingCursor extends NSView
{
    /**
     * Codes accepted by setColor; any other value leaves the current color unchanged.
     */
    private static final int
        Color_Black = 0,
        Color_White = 1, Color_Blue = 2,
        Color_Red = 3, Color_Green = 4,
        Color_Magenta = 5;
 
    /**
     * A darker green than the pure RGB green.
     */
    public static final NSColor greenColor =
        NSColor.colorWithCalibratedRGB(0.0f, 0.75f, 0.0f, 1.0f);

    private NSView superView;
    
    private boolean isCursorVisible = false;
    private int cursorState = 0;
    private NSPoint cursorPos = new NSPoint(0.0f, 0.0f);
    private NSTimer cursorTimer = null;
    private NSColor cursorColor = NSColor.blackColor();
    private NSColor backgroundColor = NSColor.whiteColor();
    
    
    public final int CursorHeight = 13;
    
    public BlinkingCursor(NSView superView)
    {
        // Starts at the origin; setPos moves it later.
        super(new NSRect(0.0f, 0.0f, 1.0f, 14.0f));
        this.superView = superView;
        superView.addSubview(this);
        // The selector names cursorTimer(NSTimer) below; the timer repeats until stop invalidates
        // it.
        NSSelector selector = new NSSelector("cursorTimer", new Class[]{ NSTimer.class });
        cursorTimer = new NSTimer(0.4, this, selector, null, true);
        NSRunLoop runLoop = NSRunLoop.currentRunLoop();
        runLoop.addTimerForMode(cursorTimer, "NSDefaultRunLoopMode");
    }
    
    public void setColor(int color)
    {
        switch(color)
        {
        case Color_Black:
            cursorColor = NSColor.blackColor();
            break;
        case Color_White:
            cursorColor = NSColor.whiteColor();
            break;
        case Color_Blue:
            cursorColor = NSColor.blueColor();
            break;
        case Color_Red:
            cursorColor = NSColor.redColor();
            break;
        case Color_Green:
            cursorColor = greenColor;
            break;
        case Color_Magenta:
            cursorColor = NSColor.magentaColor();
            break;
        default:    
            break;
        }
    }
    
    public void setPos(NSPoint pos)
    {
        cursorPos = pos;
        
        // A visible cursor is hidden before moving, so the old spot is repainted with the
        // background. show then samples the background again at the new spot.
        if(isCursorVisible)
        {
            hide();
            setFrameOrigin(new NSPoint(pos.x(), pos.y()));
            show();
        }
        else
        {
            setFrameOrigin(new NSPoint(pos.x(), pos.y()));
        }
    }

    public void cursorTimer(NSTimer timer)
    {
        // When the window is not key, the cursor is drawn off at once but isCursorVisible is kept,
        // so blinking resumes when the window becomes key again.
        if(!window().isKeyWindow()) // remove cursor from window if not key window
        {
            cursorState = 0;
            setNeedsDisplay(true);
            display();
            return;
        }
    
        if(isCursorVisible)
        {
            // XOR flips between 0 and 1 on each tick, giving a full on/off cycle every 0.8 s.
            cursorState ^= 1;
            setNeedsDisplay(true);
        }
    }
    
    public void show()
    {
            isCursorVisible = true;
            cursorState = 1;
            NSRect frame = bounds();
            // Focus is locked because readPixel reads from the focused view. The view is flipped,
            // so y 2 is 2 points below the top edge.
            NSPoint point = new NSPoint(frame.x(), 2.0f);
        lockFocus();
            backgroundColor = NSGraphics.readPixel(point);
        unlockFocus();
        setNeedsDisplay(true);
        display();
    }
    
    public void hide()
    {
        isCursorVisible = false;
        cursorState = 0;
        setNeedsDisplay(true);
        display();
    }
    
    public void stop()
    {
        cursorTimer.invalidate();
    }
     
    public void drawRect(NSRect rect)
    {
        NSColor color;
        if(cursorState == 1)
        {
            color = cursorColor;
            color.set();
        }
        else
        {
            color = backgroundColor;
            color.set();
        }

        NSBezierPath.fillRect(new NSRect(bounds().x(), bounds().y() + 1, bounds().width(), bounds().height()));
    }
 
    public boolean isVisible()
    {
        NSRect r1 = frame();
        NSRect r2 = superview().visibleRect();
        // The cursor counts as visible only when its whole frame lies inside the superview's
        // visible rect; partial overlap returns false.
        if(r1.isSubrectOfRect(r2) == true)
            return true;
        return false;
    }
 
    /**
     * Flipped coordinates make y grow downward, so the positions given to setPos are measured from
     * the top.
     */
    public boolean isFlipped()
    {
        return true;
    }
}
