/*
 * Holds one captured MIDI message (its type label, info text and raw bytes) and builds a hex-dump
 * view of the bytes on first use, one row per 8 bytes. Each row is wrapped in an NSSet, so the
 * outline view can show rows as leaf children. numOfLigne must run before hexaLine, because only
 * numOfLigne fills the row list.
 */
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSSet;

class MidiMsg {
    String type;
    String info;
    byte[] data;
    private NSMutableArray hexa = null;

    MidiMsg (String type,String info,byte[] data) {
        this.type=type;
        this.info=info;
        this.data=data;
    }
    
    public Object hexaLine(int num) {
        return hexa.objectAtIndex(num);
    }
    
    public int numOfLigne() {
        if (hexa==null) {
            hexa=new NSMutableArray();
            
            int dataLength = data.length;
            
            // Rounds up to whole rows: 20 bytes give 20/8 = 2, plus one row for the remaining 4
            // bytes, so 3 rows.
            int numLg=data.length/8;
            if (data.length%8 !=0) numLg++;
            for (int i=0;i<numLg;i++) {
                String lg=HexaUtil.memAddressToHexaString(i*8,5)+"  ";
                lg += HexaUtil.bytesToHexaString(data,i*8,8);
                while (lg.length()%31 !=0) lg += " ";
                // In the last row, slots past the end of data keep the value 0.
                byte[] ascii=new byte[8];
                for(int b=0;b<8;b++) {
                    if (i*8+b < dataLength) {
                        byte d=data[i*8+b];
                        // byte is signed, so this replaces control bytes and every high-bit byte
                        // (any negative value) with '.'.
                        if (d<32) {
                            d=(byte) '.';
                        }
                        ascii[b]=d;
                    }
                }
                lg += " "+(new String(ascii,0,ascii.length));
                NSSet set = new NSSet(lg);
                hexa.addObject(set);
            }
        }
        return hexa.count();
    }
}
