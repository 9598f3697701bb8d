// Stand-in for Carbon's Memory Manager (MacMemory): int handles naming byte arrays.
import java.util.HashMap;
import java.util.Map;

public class MacMemory {
    private static final Map<Integer, byte[]> handles = new HashMap<>();
    private static int next = 1;

    // A new handle (never 0) holding data; for IconServices.
    static synchronized int newHandle(byte[] data) {
        handles.put(next, data);
        return next++;
    }

    // Replaces the bytes of an existing handle; for IconServices.
    static synchronized void setHandleData(int handle, byte[] data) {
        if (handles.containsKey(handle)) handles.put(handle, data);
    }

    // A copy of the handle's bytes, or null for an unknown or disposed handle.
    public static synchronized byte[] getHandleData(int handle) {
        byte[] data = handles.get(handle);
        return data == null ? null : data.clone();
    }

    public static synchronized void disposeHandle(int handle) {
        handles.remove(handle);
    }
}
