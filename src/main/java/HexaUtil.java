/**
 * Static helpers that convert between bytes and hex text, written as two uppercase digits per byte
 * with single spaces between pairs, plus fixed-width address formatting.
 */
public class HexaUtil {
	private HexaUtil() {
	}
	
	public static String formatHexaString(String hexString, int max) {
		if (max <= 0) max = 16;
		if (max > 256) max = 256;
		StringBuffer newHexa = new StringBuffer();
		int lg = hexString.length();
		int pos = 0;
		// Example: "a bc" yields "0a " then "bc ", the last space is cut, and the result is "0A
		// BC"; a lone digit before a space is zero-padded, and max is clamped to 1..256 pairs, 16
		// when not positive.
		for (int i = 0; i < max && pos < lg; i++) {
			char c1 = ' ', c2 = ' ';
			for (; pos < lg; ) {
				char c = hexString.charAt(pos++);
				if (c1 != ' ') {
					c2 = c;
					break;
				} else if (c == ' ') {
					continue;
				} else {
					c1 = c;
				}
			}
			if (c1 != ' ') {
				if (c2 == ' ') {
					newHexa.append(new char[] {'0', c1, ' '});
				} else {
					newHexa.append(new char[] {c1, c2, ' '});
				}
			}
		}
		if (newHexa.length() > 0) newHexa.setLength(newHexa.length()-1);
		return newHexa.toString().toUpperCase();
	}
	public static byte[] hexaStringToBytes(String hexString) {
		// Expects that formatted layout: "0A BC" has length 5, so 5/3+1 = 2 bytes; a pair that
		// fails to parse leaves its byte at 0.
		int nbByte = hexString.length() / 3 + 1;
		byte data[] = new byte[nbByte];
		int pos = 0;

		for (int i = 0; i < nbByte; i++) {
			String hexa = "";
			hexa += hexString.charAt(pos++);
			hexa += hexString.charAt(pos++);
			pos++;
			try {
				data[i] = (byte) Integer.parseInt(hexa, 16);
			} catch (Exception e) {
			}
		}

		return data;
	}
	
	public static String bytesToHexaString(byte[] data) {
		return bytesToHexaString(data, 0, data.length);
	}
	
	public static String bytesToHexaString(byte[] data, int startIndex, int length) {
		String hexa = "";
		for (int i = 0; i < length; i++){
			// A negative byte such as -128 gives "ffffff80", and keeping the last two characters
			// yields "80"; 5 yields "05".
			String h = "0" + Integer.toHexString(data[i+startIndex]);
			hexa += h.substring(h.length() - 2, h.length());
			if (startIndex+i+1 < data.length) {
				hexa += " ";
			} else {
				break;
			}
		}
		return hexa.toUpperCase();
	}
	
	public static String memAddressToHexaString(int ad, int digit) {
		// With ad 0x1A and digit 4, "000000001a" is cut to "001a" and returned as "001A".
		String adStr = "00000000"+Integer.toHexString(ad);
        adStr = adStr.substring(adStr.length()-digit);
        return adStr.toUpperCase();
	}
}
