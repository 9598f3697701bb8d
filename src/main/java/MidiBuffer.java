/**
 * Queues incoming MIDI bytes in a circular buffer and returns them one complete message at a time.
 * put stores raw bytes and turns any failure from CircularByteBuffer into an MBException with
 * Err_MidiBufferFull. getEvent reads a status byte, then either the number of bytes MidiDefs gives
 * for it or, for 0xF0, everything up to the 0xF7 end marker. A framing error empties the buffer
 * before throwing, so the next read starts on new data.
 */
public class MidiBuffer extends CircularByteBuffer {

    public static int Err_MidiBufferFull = 1;
    public static int Err_SysExBufferFull = 2;
    public static int Err_MidiData = 3;

    /**
     * Carries one of the Err_ codes in errNum, together with the buffer that raised it.
     */
    static class MBException
        extends Exception
    {
        public int errNum;
        private final MidiBuffer buffer;

        MBException(MidiBuffer buffer, int num) { this.buffer = buffer; errNum = num; }
    }

    private int sysExBufferSize = 1024;

    public MidiBuffer( int sysExBufferSize ) {
        // The ring holds twice sysExBufferSize bytes; the default constructor gives 2048 for the
        // default limit of 1024.
        super( sysExBufferSize * 2 );
        this.sysExBufferSize = sysExBufferSize;
    }

    public MidiBuffer(){
        super ( 2048 );
    }

    public void setSysExBufferSize(int size){
        sysExBufferSize = size;
        // Resizes the ring together with the limit to keep the two-to-one ratio.
        setBufferSize(size * 2);
    }

    public byte[] getEvent()
        throws MBException
    {
        if(available() == 0) // if no data, return immediately
            return null;
        byte code = get();
        short msgType = (short)(code & 0x00FF);
        // A byte at the start of a message must have bit 7 set; anything else is Err_MidiData.
        if((msgType & 0x80) == 0) // if not a status byte
            error(Err_MidiData); // byte must be a status byte
        if(msgType == 0xF0) // start of system exclusive
            return getSysEx();
        short lg = MidiDefs.message.length(code);
        byte[] event = new byte[lg];
        event[0] = code;
        for(short i=1; i < lg;i++)
            event[i] = get();
        return event;
    }

    /**
     * Collects one system exclusive message and trims the result to its real length, including
     * both 0xF0 and 0xF7.
     */
    private byte[] getSysEx()
        throws MBException
    {
        byte b;
        int sysExSize = 0;

        byte[] buff = new byte[sysExBufferSize];
        buff[sysExSize++] = (byte)0xF0;

        boolean complete = false;

        while(! complete) {
            int nb = available();
            for(int i=0; i < nb;i++) {
                b = get();
                buff[sysExSize++] = b;
                // The limit is checked before the end marker, so a message must be shorter than
                // sysExBufferSize; with 1024, the longest accepted is 1023 bytes.
                if(sysExSize >= sysExBufferSize) // buffer is full
                    error(Err_SysExBufferFull); // sysExBuffer too small
                if(b == (byte)0xF7) { // end of sysEx marker (EOX)
                    complete = true;
                    break;
                }
            }
            if(! complete) {
                // If no new byte has arrived after one Util.wait(0.1) pause, the read fails with
                // Err_MidiData.
                Util.wait(0.1); // wait for more data
                if(available() == 0)
                    error(Err_MidiData); // end of sysEx marker (EOX) not found - error
            }
        }
        byte[] sysEx = new byte[sysExSize];
        System.arraycopy(buff, 0, sysEx, 0, sysExSize);
        return sysEx;
    }

    public void put(byte b)
        throws MBException
    {
        try {
            super.put(b);
        } catch(Exception ex) {
            throw new MBException(this, Err_MidiBufferFull);
        }
    }

    public void put(byte[] b)
        throws MBException
    {
        try {
            super.put(b);
        } catch(Exception ex) {
            throw new MBException(this, Err_MidiBufferFull);
        }
    }

    private void error(int num)
        throws MBException
    {
        reset();
        throw new MBException(this, num);
    }

    public void reset() {
        super.reset();
    }

}
