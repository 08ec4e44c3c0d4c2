package sstore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * A class of methods useful for manipulating Strings of text.
 */
public class LexiconTextUtils {

	/**
	 * The mapping for lexicon identifiers.
	 */
	private static final Map keywordMap;

	// Initialize the word/entity mapping.
	static {
		// Keys are the lowercased words and values their lexicon spelling, so lookups by
		// lowercased token recover the original spelling; words differing only in case collapse to
		// one entry, the last one iterated winning.
		keywordMap = new HashMap(32);

		// Runs on the first use of the class. If Lexicon fails here, the class fails to initialize
		// and no method can be used.
		Lexicon l = Lexicon.getInstance();
		Iterator i = l.wordIterator();
		while (i.hasNext()) {
			String word = (String) i.next();
			String lword = word.toLowerCase();
			keywordMap.put(lword, word);
		}
	}

	/**
	 * The amount that the case of a character string is to be shifted to make
	 * it uppercase.
	 */
	private static final int caseShift = 'A' - 'a';

	/******************** Constructors ********************************/

	/**
	 * Private contructor -- this is a purely static class, should not be
	 * instantiated.
	 */
	private LexiconTextUtils() {
	}

	/******************** Public Methods ***********************************/

	/**
	 * Converts a String or integral number to long.
	 * 
	 * @param val
	 *            a String holding an integer, or a Byte, Short, Integer or Long
	 * 
	 * @return The long value of the given object.
	 * 
	 */
	public static long toLong(Object val) {
		// Byte, Short and Integer widen with their sign, so (byte) -1 gives -1. A String must be a
		// plain integer: "1.5" or " 7" make Long.parseLong throw NumberFormatException. Float,
		// Double and Character are rejected.
		long result;
		if (val == null)
			throw new NullPointerException("Value is null");
		if (val instanceof String) {
			result = Long.parseLong((String) val);
		} else if (val instanceof Byte) {
			result = ((Byte) val).byteValue();
		} else if (val instanceof Short) {
			result = ((Short) val).shortValue();
		} else if (val instanceof Integer) {
			result = ((Integer) val).intValue();
		} else if (val instanceof Long) {
			result = ((Long) val).longValue();
		} else {
			throw new IllegalArgumentException("Unsupported value class: "
					+ val.getClass().getName());
		}

		return result;
	}

	/**
	 * Finds the index of the delimiter that closes the one opened at the given
	 * offset, or -1 if the delimiters are not balanced.
	 */
	public static int findBalancedEnd(String str, int offset) {

		if (str == null) {
			throw new NullPointerException("String is null");
		}

		if (offset < 0 || offset >= str.length()) {
			throw new IndexOutOfBoundsException(
					"Index to image string is out of bounds: offset = "
							+ offset + ", string.length()" + str.length());
		}

		// Each character is tested as a one-character string, so only single-character delimiters
		// are recognised.
		Lexicon lex = Lexicon.getInstance();
		// Holds the openers not yet closed, innermost on top. If '(' and '[' are openers closed by
		// ')' and ']', "(a[b])" at offset 0 gives 5.
		Stack pending = new Stack();
		if (offset >= 0) {

			// Check for an empty string
			int nChars = str.length();
			// Unreachable in practice, since the bounds check above already rejects every offset
			// into an empty string.
			if (nChars == 0) {
				return 0;
			}

			// Simple scan through the string.
			for (int j = offset; j < nChars; j++) {
				char c = str.charAt(j);

				// Check if it's on either list.
				String ec = c + "";

				// A character that is both opening and closing is pushed here and then popped
				// against itself below, so closingFor must map it to itself.
				if (lex.isOpening(ec)) {
					// Put the character in the stack.
					pending.push(ec);
				}

				if (lex.isClosing(ec)) {

					// It's a closing code, compare to what's on the stack
					// such, that every found pair gets removed. What
					// we should end up with is an empty stack.

					if (pending.size() > 0) {
						String expCdr = (String) pending.pop();
						String newCdr = lex.closingFor(expCdr);
						String fndCdr = ec;
						// Mismatched pair, such as an opener closed by a different closer, makes
						// the whole scan fail rather than skip ahead.
						if (!newCdr.equals(fndCdr)) {
							return -1;
						}
					} else {
						// Bad -- looking for code, got nothing.
						return -1;
					}
				}

				// The first character scanned is expected to be an opener; if it is not, the stack
				// is empty here and the offset itself is returned.
				if (pending.size() <= 0) {
					return j;
				}
			}
		}

		// Reached when the text ends with openers still pending, as in "(a" from offset 0.
		return -1;
	}

	/**
	 * Inserts a timeline marker "[00:00]" at the beginning of the line in which
	 * the specified offset falls.
	 */
	public static String insertTimestamp(String text, int offset) {
		// text must not be null. A negative offset reaches charAt and throws
		// StringIndexOutOfBoundsException.
		String result;
		int ncs = offset;

		if (text.length() == 0) {
			return "[00:00]";
		}

		// Offsets past the end are clamped to the last character, so an offset of 50 into a
		// 10-character text is treated as 9.
		ncs = Math.min(offset, text.length() - 1);

		// An offset sitting on a line break belongs to the line before it, so step back before
		// searching for the previous break.
		if (text.charAt(ncs) == '\n') {
			ncs--;
		}

		// For "ab\ncd" at offset 4 this stops on the break at index 2, and the result is
		// "ab\n[00:00]cd".
		while (ncs > 0) {
			if (text.charAt(ncs) != '\n') {
				ncs--;
			} else {
				break;
			}
		}

		// Reaching zero also happens when index 0 itself is a line break; in that case the marker
		// goes before that break, not after it.
		if (ncs == 0) {
			// We are already at the beginning of the entry -- fill in the
			// time marker.
			result = "[00:00]" + text;
		} else {
			// Start right after the line break.
			ncs++;

			String cstart = text.substring(0, ncs);
			String cend = text.substring(ncs);
			result = cstart + "[00:00]" + cend;
		}

		return result;
	}

	/**
	 * Grows a String to a minimum number of characters. If the string is
	 * already bigger, just return the original String.
	 * 
	 * @param target
	 *            The String to argument. If null, we treat it as a zero-length
	 *            String.
	 * @param length
	 *            The minimum length of the new String.
	 * @param padc
	 *            The character to use for filling extra characters.
	 * @param left
	 *            If true, pad on the left, otherwise pad on the right
	 */
	public static String pad(String target, int length, char padc, boolean left) {
		// pad(null, 3, '0', true) gives "000". pad("abc", 2, ' ', false) returns "abc" as it is.
		int ncs = 0;

		// Negative lengths and already long enough targets return the argument unchanged, so null
		// can come back; only the zero-length case maps null to "".
		if (length < 0) {
			return target;
		}

		if (length == 0) {
			if (target == null) {
				target = "";
			}

			return target;
		}

		if (target != null) {
			ncs = target.length();
		}

		if (ncs >= length) {
			return target;
		}

		// Both branches fill exactly length - ncs pad characters plus ncs target characters, so
		// the array is always full; for "ab", 5, '*', left the result is "***ab".
		char[] cac = new char[length];
		int kac = 0;
		int kpc = 0;

		if (left) {
			while (kac < length - ncs) {
				cac[kpc++] = padc;
				kac++;
			}
		}

		if (target != null) {
			kac = 0;
			while (kac < ncs) {
				cac[kpc++] = target.charAt(kac++);
			}
		}

		if (!left) {
			kac = 0;
			while (kac < length - ncs) {
				cac[kpc++] = padc;
				kac++;
			}
		}

		target = new String(cac);

		return target;
	}

	/**
	 * Inserts a postfix into a file name extension.
	 */
	public static String insertBeforeExtension(String fName, String postfix) {
		// The last dot splits the name. With "_s", "a.b.c" gives "a.b_s.c", ".cfg" gives "_s.cfg",
		// and a dot in a directory, as in "d.x/f", gives "d_s.x/f".
		String result = fName;

		// A null postfix returns the name as given, null included.
		if (postfix == null) {
			return result;
		}

		if (fName == null) {
			result = postfix;
		} else {
			int nPos = fName.lastIndexOf('.');
			if (nPos < 0) {
				result = fName + postfix;
			} else {
				result = fName.substring(0, nPos) + postfix
						+ fName.substring(nPos);
			}
		}

		return result;
	}

	/**
	 * Replaces whole words in a String, rather than sub-strings. A whole word
	 * is an isolated instance of the string to be replaced, usually at either
	 * the beginning or end of the string and followed or preceeded by a blank.
	 * 
	 */
	public static String replaceWholeWords(String s, String oldString,
			String newString) {

		if (s == null) {
			throw new NullPointerException("Source is null");
		}

		if (oldString == null) {
			throw new NullPointerException(
					"Old string (string to be replaced) is null");
		}

		// An empty old string would match everywhere, so nothing is replaced.
		if (s.length() <= 0 || oldString.length() <= 0) {
			return s;
		}

		// A null replacement deletes each matched word.
		if (newString == null) {
			newString = "";
		}

		StringBuffer sb = new StringBuffer(s);

		int idx = sb.indexOf(oldString);
		int szOldString = oldString.length();

		while (idx >= 0) {

			// A match counts only when bounded by whitespace or the string ends, so replacing
			// "cat" in "cat concat" changes only the first one.
			boolean wordStart = idx == 0
					|| Character.isWhitespace(sb.charAt(idx - 1));
			boolean wordEnd = idx + szOldString >= sb.length()
					|| Character.isWhitespace(sb.charAt(idx + szOldString));
			if (wordStart && wordEnd) {
				sb.replace(idx, idx + szOldString, newString);
				// Skipping past the inserted text keeps a replacement that contains the old string
				// from being matched again and looping forever.
				idx += newString.length();
			} else {
				// Steps one past a match inside a longer word, so the search moves on.
				idx++;
			}

			idx = sb.indexOf(oldString, idx);
		}

		s = sb.toString();
		return s;
	}

	/**
	 * Converts a String to title case. The first word is capitalized, known
	 * keywords keep their mapped spelling, and the remaining words are
	 * lowercased. Words are tokens defined by spaces.
	 * 
	 */
	public static String toTitleCase(String instr, boolean upcase) {

		if (instr == null) {
			throw new NullPointerException("String is null");
		}

		// StringTokenizer splits on space, tab, newline, carriage return and form feed.
		StringTokenizer st = new StringTokenizer(instr);

		// The first token is capitalized; each later token uses its keyword spelling, is kept if
		// upcase and already all uppercase, or is lowercased.
		int n = st.countTokens();
		int k = 0;
		StringBuffer sb = new StringBuffer();

		if (st.hasMoreTokens()) {
			String word = st.nextToken();
			StringBuffer word2 = capitalizeWord(word, upcase);

			sb.append(word2);
			sb.append(' ');
			k++;
		}

		while (st.hasMoreTokens() && k < n) {
			String word = st.nextToken();
			k++;

			String lword = word.toLowerCase();
			// Keyword spelling applies from the second token on; the first token is always
			// capitalized. When none is a keyword, "hello WORLD foo" gives "Hello WORLD foo" with
			// upcase and "Hello world foo" without it.
			if (keywordMap.containsKey(lword)) {
				sb.append((String) keywordMap.get(lword));
			} else if (upcase && word.toUpperCase().equals(word)) {
				sb.append(word);
			} else {
				String word2 = word.toLowerCase();

				sb.append(word2);
			}
			sb.append(' ');
		}

		// Drops the trailing blank added after the last word; runs of whitespace in the input
		// collapse to single blanks.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		String result = sb.toString();

		return result;
	}

	/**
	 * Copies a file.
	 * 
	 * @param source
	 *            The source file. Must exist.
	 * 
	 * @param destin
	 *            THe destination file. If it exists, it will be overwritten.
	 * 
	 * @throws IOException
	 *             if destination can't be opened or written, or if source can't
	 *             be read.
	 */
	public static void copyFile(File source, File destin) throws IOException {

		if (source == null) {
			throw new NullPointerException("Source is null");
		}

		if (destin == null) {
			throw new NullPointerException("Destination is null");
		}

		// A missing source is reported as NullPointerException, not as an IOException.
		if (!source.exists()) {
			throw new NullPointerException("Source file not found.");
		}

		// We always overwrite the destination file.
		if (destin.exists()) {
			// The destination is deleted before any read, so it is gone even if opening the source
			// later fails.
			destin.delete();
		}

		BufferedInputStream sourcs = null;
		BufferedOutputStream destou = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// FileOutputStream creates the file but not missing parent directories, so a missing
			// directory throws FileNotFoundException.
			fis = new FileInputStream(source);
			sourcs = new BufferedInputStream(fis);
			fos = new FileOutputStream(destin);
			destou = new BufferedOutputStream(fos);

			// Copied in 1 KB chunks until read returns -1.
			byte[] buffer = new byte[1024];

			int r = sourcs.read(buffer);
			while (r != -1) {
				destou.write(buffer, 0, r);
				r = sourcs.read(buffer);
			}
		} finally {
			// Closing the buffered wrappers also closes the underlying file streams, so the later
			// closes act on streams already closed.
			if (sourcs != null) {
				sourcs.close();
			}
			if (destou != null) {
				destou.flush();
				destou.close();
			}
			if (fos != null) {
				fos.close();
			}
			if (fis != null) {
				fis.close();
			}
		}

		return;
	}

	/**
	 * Checks to see if every opening delimiter in a String is closed by its
	 * matching delimiter and no closing delimiter appears without an opening
	 * one.
	 * 
	 * @param s
	 *            The String to check for balanced-ness.
	 * 
	 */
	public static boolean isBalanced(String s) {

		// Check the argument.
		if (s == null) {
			throw new NullPointerException("String is null");
		}

		Lexicon l = Lexicon.getInstance();

		// Loop through the String, keeping track of what parens
		// have started and are not yet closed.
		int ls = s.length();
		for (int i = 0; i < ls; i++) {

			// Get the current character.
			char ch = s.charAt(i);

			// If it's close paren, we have a problem.
			String ss = ch + "";

			// A closer seen at this level has no opener before it, since balanced groups are
			// skipped as a whole.
			if (l.isClosing(ss)) {

				// could be a leading close paren.
				return false;
			} else if (l.isOpening(ss)) {

				// Must be open paren.
				i = findBalancedEnd(s, i);
				// i now holds the closer's index, and the loop's i++ moves past it: in "a(b)c"
				// scanning goes on at index 4.
				if (i < 0) {
					return false;
				}
			}

		}

		// An empty string, or one with no delimiters, counts as balanced.
		return true;
	}

	/**
	 * Truncates a String to the indicated length.
	 * 
	 * @param s
	 *            The String to truncate.
	 * @param len
	 *            The length of the desired String.
	 * 
	 */
	public static String truncate(String s, int len) {
		String result;

		if (s == null) {
			throw new NullPointerException("String is null");
		}

		// A len of 0 gives "" for every input.
		if (len < 0) {
			throw new IndexOutOfBoundsException("Length is less than zero");
		}

		// Only strings shorter than or equal to len are trimmed; longer ones are cut without
		// trimming, so "  ab  " with len 3 gives "  a".
		if (s.length() > len) {
			result = s.substring(0, len);
		} else {
			result = s.trim();
		}

		return result;
	}

	/**
	 * Isolates the first contiguous sequence of digits (optionally starting
	 * with a minus sign) at or after the offset and parses it as a number.
	 * 
	 * @throws TextParseException
	 *             ...if no integer can be found in the string.
	 */
	public static long parseNumberAt(String s, int offset) throws TextParseException {

		// Check the parameters.
		if (s == null) {
			throw new NullPointerException("String is null");
		}

		// Check the index.
		if (offset < 0 || offset >= s.length()) {

			throw new IndexOutOfBoundsException(
					"Offset to image string is out of bounds: offset = "
							+ offset + ", string.length()" + s.length());
		}

		// Check local index values -- we may have to go past it to find a
		// digit.
		int j = offset;
		// For "ab-12x" at offset 0, j stops at 2 and k at 5, giving -12. "5-3" gives 5, since a
		// minus can only lead the number.
		int k = j;

		// Walk past any leading non-digits.
		while (j < s.length()
				&& !(s.charAt(j) >= '0' && s.charAt(j) <= '9' || s.charAt(j) == '-')) {
			j++;
		}

		// Start at the next character, walking past any digits.
		k = j + 1;
		while (k < s.length() && s.charAt(k) >= '0' && s.charAt(k) <= '9') {
			k++;
		}

		// We should have found something. If not, then throw exception.
		if (k > s.length() || k <= j) {
			throw new TextParseException(
					"Unable to find integer in string: " + s);

		}

		// k should point to first non-digit character.
		String token = s.substring(j, k);
		// A lone "-" or a run of digits too large for a long reaches here and makes Long.parseLong
		// throw NumberFormatException.
		long result = Long.parseLong(token);

		return result;
	}

	/**
	 * Capitalizes the first letter of a word and lowercases the rest. Leaves
	 * the word alone if upcase is set and the word is already all uppercase.
	 */
	private static StringBuffer capitalizeWord(String word, boolean upcase) {
		StringBuffer sb = null;

		if (word == null) {
			return null;
		}

		sb = new StringBuffer();

		// A word that is all uppercase is kept as is when upcase is set, which preserves acronyms.
		if (upcase && word.toUpperCase().equals(word)) {
			sb.append(word);
			return sb;
		}

		String newWord = word.toLowerCase();
		int len = newWord.length();

		// Look for a character to capitalize, skipping non-alpha characters.
		char ch = newWord.charAt(0);
		int k = 0;
		// Skips to the first letter from a to z: "'hello" gives "'Hello", while "123" stays "123".
		while ((ch < 'a' || ch > 'z') && k < len - 1) {
			k++;
			ch = newWord.charAt(k);
		}

		// caseShift is -32, so 'q' (113) becomes 'Q' (81).
		if (ch >= 'a' && ch <= 'z') {

			sb.append(newWord.substring(0, k));
			// Only ASCII a to z are shifted to upper case; other letters are never capitalized and
			// the word is left in lower case.
			ch += caseShift;
			sb.append(ch);
			sb.append(newWord.substring(k + 1));
			return sb;
		}

		sb.append(newWord);
		return sb;
	}

	/**
	 * Removes all characters ch from str.
	 * 
	 * 
	 * @param str
	 *            The String.
	 * 
	 * @param ch
	 *            the character to remove.
	 * 
	 * @exception NullPointerException
	 *                if str is null.
	 * 
	 * @return The new string without the characters.
	 */
	public static String removeChar(String str, char ch) {
		String result;

		// Error check
		if (str == null) {
			throw new NullPointerException("String is null");
		}

		// Sized for the case where nothing is removed, and only the first j chars are used.
		// removeChar("a-b-c", '-') gives "abc".
		char[] cs = new char[str.length()];
		int j = 0;

		for (int i = 0; i < str.length(); i++) {
			char chc = str.charAt(i);
			if (chc != ch) {
				cs[j++] = str.charAt(i);
			}
		}

		result = new String(cs, 0, j);
		return result;
	}

	/**
	 * Copies an object by calling its copy constructor.
	 * 
	 * @param original
	 *            The original object to be copied.
	 * 
	 * 
	 * @return A copy of the argument or null if it was null.
	 */
	public static Object copy(Object original) {
		Object copy = null;

		if (original == null) {
			copy = null;
		} else {
			try {
				// Requires a public constructor taking exactly the object's own runtime class; any
				// failure is turned into IllegalArgumentException.
				Class clsObj = original.getClass();
				java.lang.reflect.Constructor cgc = clsObj
						.getConstructor(new Class[] { clsObj });
				copy = cgc.newInstance(new Object[] { original });
			} catch (NoSuchMethodException nsme) {
				throw new IllegalArgumentException(
						"NoSuchMethodException: Error finding constructor to create copy");
			} catch (IllegalAccessException iae) {
				throw new IllegalArgumentException(
						"IllegalAccessException: No access to run constructor to create copy");
			} catch (InstantiationException ie) {
				throw new IllegalArgumentException(
						"InstantiationException: Unable to instantiate constructor to copy");
			} catch (InvocationTargetException ite) {
				throw new IllegalArgumentException(
						"InvocationTargetException: Unable to invoke constructor to create copy");
			}
		}

		return copy;
	}

	/**
	 * Converts a String to title case. In title case, the first character of
	 * every word is uppercase, and the rest of the word is lowercase. Any
	 * numbers or punctuation in the word are treated as characters. Words are
	 * tokens defined by spaces. This differs from toTitleCase by capitalizing
	 * every word, except that known keywords between the first and the last
	 * word keep their mapped spelling.
	 * 
	 */
	public static String toCaseWithExceptions(String instr, boolean upcase) {
		String word;
		StringBuffer lret;
		StringBuffer word2;

		if (instr == null) {
			throw new NullPointerException("String is null");
		}

		// With no keywords, "the lord of the rings" gives "The Lord Of The Rings": the first,
		// middle and last words are all capitalized.
		StringTokenizer st = new StringTokenizer(instr);
		int n = st.countTokens();
		int k = 0;

		lret = new StringBuffer();

		if (st.hasMoreTokens()) {
			word = st.nextToken();
			word2 = capitalizeWord(word, upcase);

			lret.append(word2);
			lret.append(' ');
			k++;
		}

		// Tokens between the first and the last use keyword spelling or capitalization; n - 1
		// reserves the last token for the block below.
		while (st.hasMoreTokens() && k < n - 1) {
			word = st.nextToken();
			k++;

			// Check for special cases -- things that keep their own spelling.
			String lword = word.toLowerCase();
			if (keywordMap.containsKey(lword)) {
				lret.append((String) keywordMap.get(lword));
			} else {
				word2 = capitalizeWord(word, upcase);
				lret.append(word2);
			}

			lret.append(' ');
		}

		// The last token is always capitalized, even if it is a keyword; with a single token this
		// block never runs.
		if (st.hasMoreTokens()) {
			word = st.nextToken();
			word2 = capitalizeWord(word, upcase);

			lret.append(word2);
			lret.append(' ');
		}

		if (lret.length() > 0) {
			lret.deleteCharAt(lret.length() - 1);
		}

		return lret.toString();
	}

	/**
	 * Checks whether the identifier starts with a known prefix. If the fourth
	 * character is a letter, the four-character prefix is checked, otherwise
	 * the three-character one.
	 * 
	 * @param idName
	 *            The name that might have a prefix.
	 * @return True if it starts with a known prefix, false otherwise.
	 */
	public static boolean hasKnownPrefix(String idName) {

		if (idName == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe we're too short.
		if (idName.length() < 3) {
			return false;
		}

		boolean result = false;
		if (idName.length() == 3) {
			// A three-character name is looked up as given, while longer names are uppercased
			// first, so the two paths differ in case handling.
			result = LookupTables.knownPrefixes.containsKey(idName);
		} else {
			// We have to check to see if the fourth character is a letter.
			String key = idName.toUpperCase();
			// The fourth character decides between the four- and three-character keys; for "ABCD1"
			// the key is "ABCD", for "ABC1" it is "ABC".
			if (key.charAt(3) >= 'A' && key.charAt(3) <= 'Z') {
				key = key.substring(0, 4);
				result = LookupTables.knownPrefixes.containsKey(key);
			} else {
				// subSequence on a String returns a String, so this lookup matches as substring
				// would.
				result = LookupTables.knownPrefixes.containsKey(key.subSequence(0, 3));
			}
		}
		return result;
	}

	/**
	 * Checks to see if the given string starts with a four-character known
	 * prefix.
	 * 
	 * @param idName
	 *            The name that might have a prefix.
	 * 
	 * @return True if it starts with a known prefix, false otherwise.
	 */
	public static boolean hasFourCharPrefix(String idName) {

		if (idName == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe we're too short.
		if (idName.length() < 4) {
			return false;
		}

		// Case-sensitive, unlike hasKnownPrefix, which uppercases longer names.
		return LookupTables.fourCharPrefixes.containsKey(idName.substring(0, 4));
	}

	/**
	 * Checks to see if the given string starts with a four-character code.
	 * 
	 * @param idName
	 *            The name that might have a prefix.
	 * 
	 * @return True if it starts with a known code, false otherwise.
	 */
	public static boolean hasFourCharCode(String idName) {

		if (idName == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe we're too short.
		if (idName.length() < 4) {
			return false;
		}

		// Also case-sensitive on the first four characters.
		return LookupTables.fourCharCodes.containsKey(idName.substring(0, 4));
	}

	/**
	 * Checks to see if the given string starts with a three-character prefix.
	 * 
	 * @param idName
	 *            The name that might have a prefix.
	 * 
	 * @return True if it starts with a known prefix, false otherwise.
	 */
	public static boolean hasThreeCharPrefix(String idName) {

		if (idName == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe we're too short.
		if (idName.length() < 3) {
			return false;
		}

		return LookupTables.threeCharPrefixes.containsKey(idName.substring(0, 3));
	}

	/**
	 * Looks up the name for the prefix of the given identifier. Identifiers of
	 * exactly four characters are first looked up as four-character codes and
	 * prefixes, then the three-character prefix tables are used.
	 * 
	 * @param idName
	 *            The name that might have a prefix.
	 * 
	 * @return The name for the prefix, or null if none was found.
	 */
	public static String lookupIdentifier(String idName) {

		if (idName == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Names shorter than 3 characters give null. Only names of exactly four characters try the
		// four-character tables first; longer names use only the three-character tables. All
		// lookups here are case-sensitive.
		String key = null;

		// Maybe we're too short.
		if (idName.length() > 2) {

			// Try for the four-character ones, if it's exactly four
			// characters.
			if (idName.length() == 4) {

				key = idName.substring(0, 4);
				String name = (String) LookupTables.fourCharCodes.get(key);
				if (name == null) {
					name = (String) LookupTables.fourCharPrefixes.get(key);
				}
				key = name;
			}

			if (key == null) {
				String tkey = idName.substring(0, 3);

				// knownPrefixes wins over threeCharPrefixes when both hold the key.
				String name = (String) LookupTables.knownPrefixes.get(tkey);
				if (name == null) {
					name = (String) LookupTables.threeCharPrefixes.get(idName.substring(0, 3));
				}
				key = name;
			}
		}

		return key;
	}

	/**
	 * Looks up the short name for the three-character prefix of an identifier.
	 * 
	 * @param key
	 *            An identifying key.
	 * @return The short name associated with that key.
	 */
	public static String lookupShortName(String key) {

		if (key == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe it's too short.
		if (key.length() < 3) {
			return null;
		}

		// Nope, ain't too short.
		return (String) LookupTables.shortNames.get(key.subSequence(0, 3));
	}

	/**
	 * Takes an identifier, looks up the short name, and then returns the long
	 * name for it.
	 * 
	 * @param key
	 *            An identifying key.
	 * @return The long name associated with that key.
	 */
	public static String lookupLongName(String key) {

		if (key == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe it's too short.
		if (key.length() < 3) {
			return null;
		}

		// Nope, ain't too short.
		String name = (String) LookupTables.shortNames.get(key.substring(0, 3));
		// Two steps: the three-character prefix gives a short name, which then keys longNames.
		if (name != null) {
			return (String) LookupTables.longNames.get(name);
		}

		return null;
	}

	public static String lookupFourCharName(String key) {

		if (key == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe it's too short.
		if (key.length() < 4) {
			return null;
		}

		// Nope, ain't too short.
		// This is the four-character one.
		return (String) LookupTables.fourCharNames.get(key.substring(0, 4));
	}

	/**
	 * Looks up longNames directly by the first four characters, without going through shortNames.
	 */
	public static String lookupFourCharTag(String key) {

		if (key == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe it's too short.
		if (key.length() < 4) {
			return null;
		}

		// Nope, ain't too short.
		// This is the four-character tag
		return (String) LookupTables.longNames.get(key.substring(0, 4));
	}

	public static String lookupFourCharAlias(String key) {

		if (key == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe it's too short.
		if (key.length() < 4) {
			return null;
		}

		// Nope, ain't too short.
		// This is the four-character one.
		String code = (String) LookupTables.fourCharAliases.get(key.substring(0, 4));
		String name = null;

		if (code != null) {
			// Alias maps a four-character prefix to a code, which then keys the four-character
			// name table.
			name = (String) LookupTables.fourCharNames.get(code);
		}

		return name;
	}

	/**
	 * Unlike the other four-character lookups, the whole key is used, so "ABCDE" looks up all five
	 * characters.
	 */
	public static String lookupFourCharKey(String key) {

		if (key == null) {
			throw new NullPointerException("Identifier is null");
		}

		// Maybe it's too short.
		if (key.length() < 4) {
			return null;
		}

		// Nope, ain't too short.
		// The whole key is looked up.
		return (String) LookupTables.fourCharAliases.get(key);
	}

	/**
	 * Joins lines. Every line break is replaced by the join marker defined in
	 * LookupTables.joinMarker, which allows the joined text to be restored to
	 * its original state.
	 * 
	 */
	public static String joinLines(String str) {
		// null input gives null. "a\nb" gives "a", then the marker, then "b".
		String result = null;

		if (str != null) {

			result = "";

			int bias = 0;
			int k = str.indexOf('\n');
			while (k >= 0) {
				String head = str.substring(bias, k);
				// A trailing line break yields a trailing marker and an empty tail; carriage
				// returns are kept.
				result = result + head + LookupTables.joinMarker;
				bias = k + 1;
				k = str.indexOf('\n', bias);
			}

			String tail = str.substring(bias);

			result = result + tail;
		}

		return result;
	}

	/**
	 * Converts a String to long assuming that the String represents a signed
	 * integer.
	 * 
	 * @param instr
	 *            the identifier which should be an integer string
	 * 
	 * @return The long values of the given string.
	 * 
	 * @exception TextParseException
	 *                if no integer can be found in the string.
	 */
	public static long parseLong(String instr) throws TextParseException {
		// Not a whole-string parse: "x12y" gives 12, and "" throws IndexOutOfBoundsException
		// rather than TextParseException.
		return parseNumberAt(instr, 0);
	}

}
