package sstore;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields all children of the head, then all children of the tail; either side may be absent.
 */
public class CompositeIterator implements Iterator {

	/**
	 * The iterator over the tail's children.
	 */
	private Iterator fallback = null;

	/**
	 * The iterator over the head's children.
	 */
	private Iterator primary = null;

	/**
	 * Constructor -- wraps two iterators: one for the head element and one
	 * for the tail element. Either may be null.
	 */
	public CompositeIterator(BinaryExpression comp) {
		if (comp.getHead() != null) {
			primary = comp.getHead().children();
		}
		if (comp.getTail() != null) {
			fallback = comp.getTail().children();
		}
	}

	/**
	 * Tell us if there are more elements in either of the wrapped iterators.
	 */
	@Override
	public boolean hasNext() {
		boolean first = false;

		if (primary != null) {
			first = primary.hasNext();
		}

		// The tail is consulted only once the head's iterator is exhausted.
		if (fallback != null) {
			if (first) {
				return true;
			}

			return fallback.hasNext();
		}

		return first;
	}

	/**
	 * Remove is not implemented in this iterator.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException(
				"Method remove() not yet implemented.");
	}

	/**
	 * Returns the element from principal iterator unless we've reached the end,
	 * in which case it returns an element from the secondary iterator.
	 */
	@Override
	public Object next() {
		if (primary != null) {
			if (primary.hasNext()) {
				return primary.next();
			}
		}
		if (fallback != null) {
			if (fallback.hasNext()) {
				return fallback.next();
			}
		}

		throw new NoSuchElementException("Iteration has no more elements.");
	}
}
