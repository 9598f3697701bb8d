/**
 * Stores a byte sequence as a singly linked chain of chunks, so an insert or delete shifts bytes
 * in only one chunk. Each chunk first takes up to size bytes, in an array 10% longer to leave room
 * to grow. Every indexed method walks the chain, adding up chunk lengths to find the chunk that
 * holds the index, then works at the index minus that offset. length caches the total and is
 * updated by insert, append and delete.
 */
public class ByteBuffer
{
    private ByteDataBuffer dataBuffer;
    private int length;

    /**
     * size is the chunk size, raised to at least 20. Example: 50 bytes with size 20 become chunks
     * of 20, 20 and 10, each in an array of 22.
     */
    public ByteBuffer(byte data[], int size)
    {
        if(size < 20)
            size = 20; // min
            
        length = data.length;

        dataBuffer = new ByteDataBuffer(data, size);
    }
    
    /**
     * Copies each chunk's used bytes, in chain order, into a new array of length().
     */
    public byte[] bytes()
    {
        ByteDataBuffer buffer = dataBuffer;
        int dataLength = 0;
        byte data[] = new byte[length()];

        do {
            System.arraycopy(buffer.data, 0, data, dataLength, buffer.length);
            dataLength += buffer.length;
        } while((buffer = buffer.next) != null);
        
        return data;
    }
    
    /**
     * length is clamped to what remains after index: with 30 bytes, index 25 and length 10 it
     * returns 5 bytes. The copy starts in the chunk that holds index and continues into later
     * chunks from their offset 0 until length reaches 0.
     */
    public byte[] bytes(int index, int length)
    {
        ByteDataBuffer buffer = dataBuffer;
        int buffOffset = 0; // buffer offset
        int dataLength = 0;
        int dataIndex;
        int l;

        dataLength = length();
        
        if((index + length) > dataLength)
            length = dataLength - index;

        byte data[] = new byte[length];

        
        do {
            if((buffOffset + buffer.length) > index) // found buffer
            {
                dataLength = 0;
                dataIndex = index - buffOffset;

                do {
                    l = length;
                    if((l + dataIndex) > buffer.length)
                        l = buffer.length - dataIndex;
                    System.arraycopy(buffer.data, dataIndex, data, dataLength, l);
                    dataIndex = 0;
                    dataLength += l;
                    length -= l;
                } while ((length != 0) && ((buffer = buffer.next) != null));
                break;
            }
            buffOffset += buffer.length;
            
        } while((buffer = buffer.next) != null);
                
        return data;
    }

    /**
     * Returns 0 when no chunk covers index.
     */
    public byte byteAtIndex(int index)
    {
        ByteDataBuffer buffer = dataBuffer;
        int buffOffset = 0; // buffer offset
        
        byte by = 0;
        
        do {
            if((buffOffset + buffer.length) > index)
            {
                by = buffer.data[index - buffOffset];
                break;
            }
            buffOffset += buffer.length;
        } while((buffer = buffer.next) != null);
        return by;
    }
    
    /**
     * An index at or beyond the total changes nothing.
     */
    public void setByteAtIndex(int index, byte data)
    {
        ByteDataBuffer buffer = dataBuffer;
        int buffOffset = 0; // buffer offset

        do {
            if((buffOffset + buffer.length) > index)
            {
                buffer.data[index - buffOffset] = data;
                break;
            }
            buffOffset += buffer.length;
        } while((buffer = buffer.next) != null);
    }
    
    /**
     Insert byte at index. An index equal to length appends.
    */
    public void insertByteAtIndex(int index)
    {
        // The new byte is zero and goes into the chunk that holds index, so only that chunk grows
        // and chunks can exceed the original size.
        ByteDataBuffer buffer = dataBuffer;
        int buffIndex = 0;
        
        // No chunk's range contains an index equal to length, so that case is handled by
        // appending.
        if(index == length) // do append ?
        {
            appendByte();
            return;
        }
        
        do {
            if((buffIndex + buffer.length) > index)
            {
                index -= buffIndex;
                buffer.insertByteAtIndex(index);
                length++;
                break;
            }
            buffIndex += buffer.length;
        } while((buffer = buffer.next) != null);
    }

    public void appendByte()
    {
        ByteDataBuffer buffer = dataBuffer;
        int buffIndex = 0;
        // The chunk whose end equals the total gets the byte. With chunks 20, 20, 10 the ends are
        // 20, 40 and 50, so for length 50 it is the third.
        int l = length;
        
        do {
            if((buffIndex + buffer.length) == l)
            {
                buffer.appendByte();
                length++;
                break;
            }
            buffIndex += buffer.length;
        } while((buffer = buffer.next) != null);
    }
    
    public void deleteByteAtIndex(int index)
    {
        ByteDataBuffer buffer = dataBuffer;
        int buffIndex = 0;
        
        // An empty buffer is left unchanged.
        if(length == 0) return;
        
        do {
            if((buffIndex + buffer.length) > index)
            {
                index -= buffIndex;
                buffer.deleteByteAtIndex(index);
                length--;
                break;
            }
            buffIndex += buffer.length;
        } while((buffer = buffer.next) != null);
    }
    
    public int length()
    {
        return length;
    }
    
    public String toString()
    {
        String msg = "ByteBuffer, length: " + length + "\n";
        int no = 1;
        ByteDataBuffer buffer = dataBuffer;
        
        do {
            // Shows each chunk's capacity and used length; the hex dump covers the whole array,
            // spare bytes included.
            msg += "DataByteBuffer" + no + " data.length: " + buffer.data.length + " length: " + buffer.length + "\n";
            msg += "data: " + HexaUtil.bytesToHexaString(buffer.data) + "\n";
            no++;
        } while((buffer = buffer.next) != null);
        return msg;
    }
    
    private class ByteDataBuffer
    {
        byte data[];
        int length;
        ByteDataBuffer next;
        /**
         * Chunk size; one tenth of it is the growth step when the array fills.
         */
        int bufferSize;
        
        public ByteDataBuffer(byte src[], int size)
        {
            next = null;
            bufferSize = size;
            // The first chunk takes at most size bytes; any remaining bytes go to further chunks
            // starting at offset size.
            length = (src.length > size ? size : src.length);
            data = new byte[size + size/10]; // 10% longer
            
            System.arraycopy(src, 0, data, 0, length);
            if(src.length > size)
            {
                next = new ByteDataBuffer(src, size, size);
            }
        }
        
        private ByteDataBuffer(byte src[], int index, int size)
        {
            next = null;
            bufferSize = size;
            // Each further chunk takes the next size bytes from index and builds the rest of the
            // chain recursively, one level per chunk.
            length = (src.length - index) > size ? size : (src.length - index);
            data = new byte[size + size/10]; // 10% longer
            
            System.arraycopy(src, index, data, 0, length);
            if((src.length - index) > size)
            {
                next = new ByteDataBuffer(src, index + size, size);
            }
        }
        
        public void insertByteAtIndex(int index)
        {
            byte newData[];
            // A full array grows by bufferSize/10; with size 20 an array of 22 becomes 24.
            if((length + 1) > data.length) // resize data ?
            {
                newData = new byte[data.length + bufferSize/10];
                System.arraycopy(data, 0, newData, 0, length);
                data = newData; // use new buffer
            }
             
             try {
            // Moves the bytes from index onward right by one to open a slot at index.
            System.arraycopy(data, index, data, index + 1, length - index);
            }
            catch(Exception ex) { ex.printStackTrace();
                System.out.println("data.length:" + data.length + " dataBuffer length:" + length + " index:" + index);
            }

            data[index] = (byte)0; // init new byte
            length++;
        }
        
        public void appendByte()
        {
            // Inserting at length opens the slot at the end, so no bytes are shifted.
            insertByteAtIndex(length);
        }
        
        public void deleteByteAtIndex(int index)
        {
            try {
            // Moves the bytes after index left by one over it; the array is not shrunk.
            System.arraycopy(data, index + 1, data, index, length - index - 1);
            }
            catch(Exception ex) { ex.printStackTrace();
                System.out.println("data.length:" + data.length + " dataBuffer length:" + length + " index:" + index);
            }
            length--;
        }
    }
    
}
