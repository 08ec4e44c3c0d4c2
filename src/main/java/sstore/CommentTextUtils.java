/*
 * Static string helpers: interleaving a string after every character, removing every occurrence of
 * a substring, and stripping whitespace.
 */
package sstore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentTextUtils {
	public static final String SEPARATOR = " #";

	public static String interleave(String s1, String s2) {
		// Appends s2 after each character of s1, so interleave("abc", "-") gives "a-b-c-"; an
		// empty s1 gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s1.length(); i++) {
			sb.append(s1.charAt(i));
			sb.append(s2);
		}
		return sb.toString();
	}

	/**
	 * 删除字符串中包含的子串。
	 *
	 * @param source 原串
	 * @param rmString 需删除的子串
	 * @return 不包含子串的新字符串
	 */
	public static String removeSubstring(String source, String rmString) {
		return source.replace(rmString, "");
	}

	/**
	 * 删除字符串中的空白字符
	 *
	 * @param source 原串
	 * @return 不包含空白字符的字符串
	 */
	public static String removeWhitespace(String source) {
		Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
		Matcher matcher = pattern.matcher(source);
		return matcher.replaceAll("");
	}
}
