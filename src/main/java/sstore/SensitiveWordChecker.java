package sstore;

import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * 敏感词检测类，采用字典树DAG算法。
 * </pre>
 * 
 */
public class SensitiveWordChecker {
	
	/**
	 * matchType value for the shortest-match rule; MATCH_MAX keeps extending to the longest word
	 * that can be found.
	 */
	public static int MATCH_MIN = 1;
	public static int MATCH_MAX = 2;
	
	//字典树
	private Map trieRoot = null;   
	
	/**
     * 构造函数，从assets中的敏感词文件加载词库
     */
	public SensitiveWordChecker(Context context) {
		// A load failure leaves trieRoot null, and every check then throws a NullPointerException.
		trieRoot = new SensitiveWordLoader().loadSensitiveWords(context);
	}
    
    /**
     * 是否包含敏感词
     * 
     * @param txt 文本str
     * @return 是否包含
     */
    public boolean containsSensitiveWord(String txt) {
        boolean flag = Boolean.FALSE;
        for (int i = 0; i < txt.length(); i++) {
            flag = matchesAt(txt, i);
            if (flag) {
                break;
            }
        }
        return flag;
    }
    
    /**
     * 遍历敏感词库，返回匹配内容
     * 
     * @param txt 文本str
     * @param matchType 匹配规则
     * @return 敏感词库set
     */
    public Set findSensitiveWords(String txt, int matchType) {
        Set ret = new HashSet();
        
        for (int i = 0, len = txt.length(); i < len; i++) {
            int length = matchLength(txt, i, matchType);
            
            if (length > 0) {
                ret.add(txt.substring(i, i + length));
                // Skips past the match, so overlapping matches are not reported.
                i = i + length - 1;
            }
        }

        return ret;
    }
    
    /**
     * 获取替换后的敏感字串
     * 
     * @param txt 文本str
     * @param matchType 匹配规则
     * @param replaceChar 字符串替换元素
     * @return 替换后的str
     */
    public String replaceSensitiveWords(String txt, int matchType, String replaceChar) {
        String resultTxt = txt;
        Set set = findSensitiveWords(txt, matchType);
        
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            String word = (String) iter.next();
            // Each character of the word is replaced by one copy of replaceChar: a 3-letter word
            // with "*" becomes "***".
            String replaceString = repeat(replaceChar, word.length());
            // replaceAll treats word as a regex, so a word containing characters such as "." or
            // "(" matches more than itself or throws a PatternSyntaxException.
            resultTxt = resultTxt.replaceAll(word, replaceString);
        }
        
        return resultTxt;
    }
    
    /**
     * 重复字符串
     * 
     * @param str
     * @param repeat
     * @return 
     */
    private String repeat(String str, int repeat) {
        StringBuilder sb = new StringBuilder(str);
        
        for (int i = 1; i < repeat; i++) {
            sb.append(str);
        }
        
        return sb.toString();
    }
    
    /**
     * 查询text由pos开始匹配字典树匹配的字符串长度
     * 
     * @param txt 文本str
     * @param pos 开始位置
     * @param matchType 匹配规则
     * @return 若不匹配返回长度为0，否则返回匹配的字符长度
     */
    public int matchLength(String txt, int pos, int matchType) {
        Map now = trieRoot;
        boolean flag = Boolean.FALSE; // 结束标志位为true
        int length = 0;
        int matched = 0;

        for (int i = pos; i < txt.length(); i++) {
            now = (Map) now.get(txt.charAt(i));
            
            if (now != null) { 
            	length++;
                
            	if ("1".equals(now.get("isEnd"))) {
                    flag = Boolean.TRUE;
                    matched = length;
                    
                    if (MATCH_MIN == matchType) { // 最小规则，直接返回,最大规则还需继续查找
                    	break;
                    }
                }
            } else {
                break;
            }
        }

        // A match must be at least 2 characters long and end on a word end. With MATCH_MAX, length
        // is cut back to the last word end reached on the walked path: for the word "ab" with
        // "abc" only a prefix of some longer word, text "abcx" gives 2.
        length = matched;
        if (length < 2 || !flag) { // 长度必须大于等于2，为词 
        	length = 0;
        }

        return length;
    }

    /**
     * 判断字符串从pos是否匹配敏感词
     *
     * @param txt 文本str
     * @param pos 开始位置
     * @return 是否存在
     */
    public boolean matchesAt(String txt, int pos) {
		Map now = trieRoot;

		for (int i = pos; i < txt.length(); i++) {
			now = (Map) now.get(txt.charAt(i));

			if (now != null) {
				if ("1".equals(now.get("isEnd"))) {
					return true;
				}
			} else {
				break;
			}
		}

		return false;
	}
}
