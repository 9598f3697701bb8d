/**
 *	Gestion des valeur non signées
 */

public class UnsignedValue 
{
	private UnsignedValue(){}

	/**
	 * Masks off sign extension: byte -16 (0xF0) returns 240.
	 */
	static public int ofByte(byte b) { return (b&0x00ff); }
}
