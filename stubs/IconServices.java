// Stand-in for Carbon's Icon Services (IconServices): .icns icon families in MacMemory handles, read
// from .icns files and kept as a file's custom icon in its "user.icon" extended attribute (or a
// "._<name>" file beside it where the file system has no extended attributes).
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.UserDefinedFileAttributeView;
import java.util.Arrays;

public class IconServices {
    private static final String ATTR = "icon";

    public static int newEmptyIconFamily() {
        return MacMemory.newHandle(new byte[] {'i', 'c', 'n', 's', 0, 0, 0, 8});
    }

    // The data of the element of that 4-byte type, or null when the family has none.
    public static byte[] getIconFamilyData(int family, byte[] type) {
        byte[] f = MacMemory.getHandleData(family);
        int at = f == null ? -1 : find(f, type);
        return at < 0 ? null : Arrays.copyOfRange(f, at + 8, at + length(f, at));
    }

    // Adds the element of that type, or replaces its data in place; the total length follows.
    public static void setIconFamilyData(int family, byte[] type, byte[] data) {
        byte[] f = MacMemory.getHandleData(family);
        if (f == null) return;
        int at = find(f, type), end = at < 0 ? f.length : at + length(f, at);
        if (at < 0) at = f.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(f, 0, at);
        out.write(type, 0, 4);
        out.write(int32(8 + data.length), 0, 4);
        out.write(data, 0, data.length);
        out.write(f, end, f.length - end);
        byte[] r = out.toByteArray();
        System.arraycopy(int32(r.length), 0, r, 4, 4);
        MacMemory.setHandleData(family, r);
    }

    // An .icns file when asIconResource, else the file's own custom icon; 0 when there is none.
    public static int readIconFile(String path, boolean asIconResource) {
        try {
            Path p = Paths.get(path);
            byte[] f = asIconResource ? Files.readAllBytes(p) : readCustomIcon(p);
            boolean ok = f != null && f.length >= 8 && f[0] == 'i' && f[1] == 'c' && f[2] == 'n' && f[3] == 's'
                && length(f, 0) == f.length;
            return ok ? MacMemory.newHandle(f) : 0;
        } catch (IOException | RuntimeException ex) {
            return 0;
        }
    }

    // Stores the family as the file's custom icon; false when the file or the handle is missing
    // or the icon cannot be written.
    public static boolean writeIconFile(String path, int family) {
        byte[] f = MacMemory.getHandleData(family);
        Path p = Paths.get(path);
        if (f == null || !Files.isRegularFile(p)) return false;
        try {
            try {
                view(p).write(ATTR, ByteBuffer.wrap(f));
            } catch (UnsupportedOperationException | IOException ex) {
                Files.write(sidecar(p), f);
            }
            return true;
        } catch (IOException | RuntimeException ex) {
            return false;
        }
    }

    private static byte[] readCustomIcon(Path p) throws IOException {
        if (!Files.exists(p)) return null;
        try {
            UserDefinedFileAttributeView v = view(p);
            if (v.list().contains(ATTR)) {
                ByteBuffer b = ByteBuffer.allocate(v.size(ATTR));
                v.read(ATTR, b);
                return b.array();
            }
        } catch (UnsupportedOperationException | IOException ex) {
            // no extended attributes here: look for the sidecar file
        }
        Path s = sidecar(p);
        return Files.isRegularFile(s) ? Files.readAllBytes(s) : null;
    }

    private static UserDefinedFileAttributeView view(Path p) {
        UserDefinedFileAttributeView v = Files.getFileAttributeView(p, UserDefinedFileAttributeView.class);
        if (v == null) throw new UnsupportedOperationException();
        return v;
    }

    private static Path sidecar(Path p) {
        File f = p.toAbsolutePath().toFile();
        return new File(f.getParentFile(), "._" + f.getName()).toPath();
    }

    // Offset of the element of that type in the family f, or -1.
    private static int find(byte[] f, byte[] type) {
        for (int at = 8; at + 8 <= f.length && length(f, at) >= 8 && at + length(f, at) <= f.length; at += length(f, at)) {
            if (f[at] == type[0] && f[at + 1] == type[1] && f[at + 2] == type[2] && f[at + 3] == type[3]) return at;
        }
        return -1;
    }

    // The big-endian length stored after the 4-byte type at offset at.
    private static int length(byte[] f, int at) {
        return ByteBuffer.wrap(f, at + 4, 4).getInt();
    }

    private static byte[] int32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }
}
