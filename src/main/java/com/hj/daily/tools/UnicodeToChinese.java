/*
 * Turns each backslash-u escape with four hex digits into that single char and copies everything
 * else unchanged; null returns null.
 */
package com.hj.daily.tools;

/**
 * 把 \\uXXXX 转成中文, 其余字符不变
 */
public class UnicodeToChinese {
	public static String decodeUnicode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// The i + 5 < length check guarantees the four digits exist before isHex reads them;
			// otherwise the backslash is copied as is.
			if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
				out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static boolean isHex(String text, int start) {
		for (int i = start; i < start + 4; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
