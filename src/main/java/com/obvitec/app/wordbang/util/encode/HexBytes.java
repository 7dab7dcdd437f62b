/*
 * Converts between byte arrays and lowercase two-digit hex strings.
 */
package com.obvitec.app.wordbang.util.encode;

/**
 * 字节与十六进制字符串的转换类
 */
public class HexBytes {

	/**
	 * 字节数组转16进制字符串
	 */
	public static String byte2hex(byte[] data) {
		if (data == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// %02x on a byte prints its unsigned value, so -1 becomes ff and 10 becomes 0a.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/**
	 * 16进制字符串转字节数组，格式不合法时返回null
	 */
	public static byte[] hexToBytes(String str) {
		if (str == null) {
			return null;
		} else if (str.length() < 2) {
			return null;
		} else {
			// Null, empty, one-character and odd-length input all give null; "0aff" gives {10,
			// -1}.
			if (str.length() % 2 != 0)
				return null;
			int len = str.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {
				try {
					// A pair that is not hex, such as zz, makes the whole result null.
					buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return buffer;
		}
	}

}
