/**
 * A fixed-size ring of bytes: put writes at head and get reads at tail, and both wrap to 0 at
 * size. head == tail means empty, so one slot always stays unused: a buffer of 256 holds at most
 * 255 bytes. A put that makes head reach tail clears the buffer and throws. get on an empty buffer
 * returns 0.
 */
public class CircularByteBuffer
{
    private byte buffer[];
    private int size = 256;
    private int head = 0;
    private int tail = 0;

    public CircularByteBuffer()
    {
        buffer = new byte[size];
    }

    public CircularByteBuffer(int size)
    {
        this.size = size;
        buffer = new byte[size];
    }

    public void setBufferSize(int size)
    {
        this.size = size;
        reset();
        buffer = new byte[size];
    }
    
    public byte get()
    {
        byte b=0;
        if(tail != head)
        {
            b = buffer[tail++];
            if(tail >= size)
                tail = 0;
        }
        else
            System.err.println(getClass() + ".get(): empty buffer !");
      
        return b;
    }

    public void put(byte b) throws Exception
    {
        buffer[head++] = b;
        if(head >= size)
            head = 0;

        if (head == tail)
            overflow();
    }

    public void put(byte b[]) throws Exception
    {
        for(int i=0; i<b.length; i++)
            put(b[i]);
    }

    private void overflow() throws Exception
    {
        head = 0;
        tail = 0;
        throw new Exception();
    }

    public void reset()
    {
        head = 0;
        tail = 0;
    }
    
    public int available()
    {
        // Example: size 256, head 3, tail 250 gives 3 - 250 = -247, plus 256 = 9 bytes waiting.
        int s = head - tail;
        if(s < 0)
            s = size + s;
        return s;
    }
}
