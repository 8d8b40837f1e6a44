package zenvedex.textField;

/**
 * Hexadecimal text of binary values.
 */
public class DBAHex {

	/**
	 * Turns hex digits, two a byte, into the bytes; an odd count is read as if led by a 0.
	 *
	 * @throws NumberFormatException for a character that is no hex digit
	 */
	public static byte[] toBytes(String hex) {
		// Odd count: "abc" is read as "0abc", giving 0x0a, 0xbc; an empty text gives no bytes.
		if (hex.length() % 2 != 0)
			hex = "0" + hex;
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new NumberFormatException("not a hex digit in " + hex);
			// "ff" gives 255, which is stored as the byte -1.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
