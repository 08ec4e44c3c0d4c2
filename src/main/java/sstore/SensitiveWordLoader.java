/*
 * Reads one word per line from the sensitivewords.txt asset as UTF-8 and builds a character trie.
 * Each node is a HashMap with Character keys for children plus a String key "isEnd" holding "1"
 * where a word ends, else "0". loadSensitiveWords returns the root map, or null when reading fails
 * on a fresh loader.
 */
package sstore;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SensitiveWordLoader {

	private static final String WORDS_FILE = "sensitivewords.txt";
	
	public HashMap trie;
	
	private String encoding = "UTF-8";
	
	public Map loadSensitiveWords(Context context) {
		try {
			Set<String> words = readWordsFromAssets(context);
			buildTrie(words);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trie;
	}
	
	private void buildTrie(Set<String> words) {
		trie = new HashMap(words.size()); //initialized with enough space
		
		for (String word : words) {
			Map node = trie;
			for (int i=0; i< word.length(); i++) {
				char c = word.charAt(i);
				// Child keys are boxed Characters and the flag key is a String, so no word can
				// collide with the "isEnd" entry.
				Object obj = node.get(c);
				if (obj != null) {
					node = (Map) obj;
				} else {
					Map subNode = new HashMap();
					subNode.put("isEnd", "0"); 
					node.put(c, subNode);
					node = subNode;
				}
				
				//Assert: node!=null
				if (i == word.length()-1) {
					// Marks a word end without dropping children, so a word and a longer word
					// sharing its prefix both stay in the trie.
					node.put("isEnd", "1");
				}
			}
		}
	}
	
	private Set<String> readWordsFromAssets(Context context) throws IOException {
		AssetManager assetManager = context.getAssets();
		InputStream is = assetManager.open(WORDS_FILE);
		InputStreamReader isr = new InputStreamReader(is, encoding);
		Set<String> words = new HashSet<String>();
		
		try {
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			
			while ((line = br.readLine()) != null) {				
				// Lines are kept as read, including surrounding spaces; the set drops duplicates,
				// and an empty line adds nothing to the trie.
				words.add(line);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			isr.close();
		}
		
		return words;
	}
}
