/*
 * Wraps an icon family held as a native handle in icnsH. An instance starts empty or is read from
 * an icon file, and single entries are read or replaced through the four-byte type codes listed
 * below. The whole family is written either through IconServices.writeIconFile or as the raw
 * handle bytes, and finalize passes a nonzero handle to MacMemory.disposeHandle.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ICNSResource {
	public static final byte[] Small1BitData = {'i', 'c', 's', '#'};
	public static final byte[] Small4BitData = {'i', 'c', 's', '4'};
	public static final byte[] Small8BitData = {'i', 'c', 's', '8'};
	public static final byte[] Small32BitData = {'i', 's', '3', '2'};
	public static final byte[] Small8BitMask = {'s', '8', 'm', 'k'};
	
	public static final byte[] Large1BitData = {'I', 'C', 'N', '#'};
	public static final byte[] Large4BitData = {'i', 'c', 'l', '4'};
	public static final byte[] Large8BitData = {'i', 'c', 'l', '8'};
	public static final byte[] Large32BitData = {'i', 'l', '3', '2'};
	public static final byte[] Large8BitMask = {'l', '8', 'm', 'k'};
	
	public static final byte[] Huge1BitData = {'i', 'c', 'h', '#'};
	public static final byte[] Huge4BitData = {'i', 'c', 'h', '4'};
	public static final byte[] Huge8BitData = {'i', 'c', 'h', '8'};
	public static final byte[] Huge32BitData = {'i', 'h', '3', '2'};
	public static final byte[] Huge8BitMask = {'h', '8', 'm', 'k'};
	
	public static final byte[] Thumbnail32BitData = {'i', 't', '3', '2'};
	public static final byte[] Thumbnail8BitMask = {'t', '8', 'm', 'k'};
	
	public static boolean AsFileIcon = false;
	public static boolean AsIconResource = true;
	
	/**
	 * Zero means no handle: the reading constructor turns a zero result into an IOException, and
	 * finalize skips disposal for it.
	 */
	protected int icnsH = 0;
	
	public ICNSResource() {
		icnsH = IconServices.newEmptyIconFamily();
	}
	
	public ICNSResource(String iconPath, boolean asIconResource)
			throws Exception {
		icnsH = IconServices.readIconFile(iconPath, asIconResource);
		if (icnsH == 0) throw new IOException();
	}
	
	protected void finalize() {
		if (icnsH != 0) {
			MacMemory.disposeHandle(icnsH);
		}
	}
	
	public byte[] getData(byte[] iconType) {
		return IconServices.getIconFamilyData(icnsH, iconType);
	}
	
	public void setData(byte[] iconType, byte[] data) {
		IconServices.setIconFamilyData(icnsH, iconType, data);
	}
	
	public byte[] data() {
		return MacMemory.getHandleData(icnsH);
	}
	
	/**
	 * Creates an empty file at the path if none exists before calling writeIconFile; a false
	 * result is raised as an IOException carrying the path.
	 */
	public void saveAsFileIcon(String iconPath) throws IOException {
		File file = new File(iconPath);
		if (!file.exists()) {
			FileOutputStream outputStream = new FileOutputStream(iconPath);
			outputStream.write(new byte[] {});
			outputStream.close();
		}
		
		if (!IconServices.writeIconFile(iconPath, icnsH)) {
			throw new IOException(iconPath);
		}
	}
	
	/**
	 * Replaces any existing file with the handle bytes returned by data(); the stream is closed
	 * even when the write throws.
	 */
	public void saveAsIconResource(String iconPath) throws IOException {
		File file = new File(iconPath);
		if (file.exists()) {
			file.delete();
		}
		
		try (FileOutputStream outputStream = new FileOutputStream(iconPath)) {
			outputStream.write(data());
		}
	}
}
