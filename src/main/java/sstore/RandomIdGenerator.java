package sstore;

import java.util.HashMap;
import java.util.Random;

/**
 * Every id handed out stays in usedIds for the life of the process, so memory grows with each
 * call.
 */
public class RandomIdGenerator {
	private static HashMap usedIds = new HashMap();

	/**
     * Generate a random id that is unique among all previous and next ids returned by this function.
     * Do not store this id over system boundaries.
     */
	public static synchronized long nextUniqueId() {
		long next;

		// Retries until the value has not been returned before in this process.
		for (next =  new Random().nextLong();
			usedIds.containsKey(next) ;
			next =  new Random().nextLong()) {
			// try some more
		}

		usedIds.put(next, 0);
		return next;
	}
}
