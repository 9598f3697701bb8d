/*
 * Runs a background sender for System Exclusive messages. Other threads queue byte or int arrays
 * with addSysEx, and run sends them one at a time to MidiClient's selected destination. Before
 * each send, run polls every 50 ms until the previous request completes. Adding to the queue,
 * reading its head and removing the head are synchronized on the thread object. The loop never
 * exits; when the queue is empty it keeps yielding.
 */
import com.apple.audio.CAException;
import com.apple.audio.midi.MIDISysexSendRequest;
import com.apple.audio.util.MIDIData;
import com.apple.cocoa.foundation.NSAutoreleasePool;
import com.apple.cocoa.foundation.NSMutableArray;

public class SendSysExThread extends  Thread {

    private NSMutableArray sysExMsg = new NSMutableArray();
    private MIDISysexSendRequest midiSysExSend=null;

    public SendSysExThread() {
        super();
        // Priority 3 is below Thread.NORM_PRIORITY (5).
        setPriority(3);
    }

    public void run() {
        while (true) {
            // Each pass gets its own autorelease pool, which is popped once the queue drains, so
            // the Cocoa objects created while sending get released.
            int myPool=NSAutoreleasePool.push();
            while (sysExMsg.count() > 0) {
                try {
                    // wait for the previous request to finish
                    if (midiSysExSend != null ) {
                        while (! midiSysExSend.isComplete() ) {
                            Thread.sleep(50);
                        }
                    }
                    Object data;
                    synchronized (this) {
                        // Only reads the head. The message stays queued until the finally block
                        // removes it, so addSysEx can append during a send without changing the
                        // order.
                        data = sysExMsg.objectAtIndex(0);
                    }
                    MIDIData midiData;
                    if (data instanceof byte[]) {
                        int[] d = new int[((byte[]) data).length];
                        // Masking with 0xFF turns signed bytes into the range 0 to 255: byte -16
                        // becomes 240 (0xF0).
                        for (int i=0;i<d.length;i++) d[i]=((byte[]) data)[i]&0xFF;
                        midiData = MIDIData.newMIDIRawData(((byte[]) data).length);
                        midiData.addRawData(d);
                    } else {
                        midiData = MIDIData.newMIDIRawData(((int[]) data).length);
                        midiData.addRawData(((int[]) data));
                    }
                    midiSysExSend = new MIDISysexSendRequest(MidiClient.selectedDestination.endpoint,midiData);

                    // The request is tracked through midiSysExSend, so the next message waits for
                    // isComplete before sending.
                    midiSysExSend.send(null);
                } catch (CAException ex) {
                    System.out.println(ex);
                } catch (Exception ex) {
                    System.out.println(ex);
                } finally {
                    // Sent or failed, the message leaves the queue: a failing one is not retried.
                    synchronized (this) {
                        sysExMsg.removeObjectAtIndex(0);
                    }
                }
            }
            NSAutoreleasePool.pop(myPool);
            yield();
        }
    }
    public synchronized void addSysEx(int[] data) {
        sysExMsg.addObject(data);
    }
    public synchronized void addSysEx(byte[] data) {
        sysExMsg.addObject(data);
    }
}
