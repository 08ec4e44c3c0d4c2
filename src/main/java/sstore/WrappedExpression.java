package sstore;

import java.util.Iterator;

/**
 * A WrappedExpression holds a head, a middle expression enclosed by a key and
 * its closing delimiter, and a tail. Any of the expressions may be null.
 * 
 */
public class WrappedExpression extends BinaryExpression {

	/**
	 * Default constructor.
	 */
	public WrappedExpression() {
	}

	/**
	 * Copy constructor for WrappedExpression objects.
	 * 
	 * @param toCopy
	 */
	public WrappedExpression(WrappedExpression toCopy) {
		super(toCopy);
		// The key string is shared while the middle goes through a reflective copy, so it needs a
		// public copy constructor.
		key = toCopy.key;
		middle = (Expression) LexiconTextUtils.copy(toCopy.middle);
	}

	/**
	 * The enclosed expression, rendered between the key and its closing
	 * delimiter.
	 */
	private Expression middle = null;

	/**
	 * The opening keyword; its closing counterpart comes from the lexicon.
	 */
	private String key = null;

	static Class edoClass2;

	static Class<?> loadClass(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException exception2) {
			throw new NoClassDefFoundError(exception2.getMessage());
		}
	}

	/**
	 * Render the expression as text: head, key, middle, closing delimiter and
	 * tail, trimmed.
	 */
	@Override
	public String render() {

		StringBuffer sb = new StringBuffer(128);

		if (getHead() != null) {
			sb.append(getHead().render());
		}

		sb.append(' ');
		// A null key renders as "null" and is passed to closingFor as is.
		sb.append(key);

		if (middle != null) {
			sb.append(middle.render());
		}

		Lexicon lex = Lexicon.getInstance();

		sb.append(lex.closingFor(key));
		sb.append(' ');

		if (getTail() != null) {
			sb.append(getTail().render());
		}

		return sb.toString().trim();
	}

	/**
	 * Implementation of the Visitor Pattern. The visitor is passed on to the
	 * components only if it is assignable to sstore.edo.
	 */
	@Override
	public void accept(Class visitor) {
		Class edoClass3;
		if (edoClass2 == null) {
			edoClass3 = (edoClass2 = loadClass("sstore.edo"));
		} else {
			edoClass3 = edoClass2;
		}
		if (!edoClass3.isAssignableFrom(visitor))
			return;
		if (getHead() != null)
			getHead().accept(visitor);
		if (middle != null)
			middle.accept(visitor);
		if (getTail() != null)
			getTail().accept(visitor);
	}

	/**
	 * Delegates the context to the aggregated elements: head, middle, tail.
	 */
	@Override
	public void apply(RuleContext context) throws CloneNotSupportedException {

		if (context == null) {
			return;
		}

		if (getHead() != null) {
			getHead().apply(context);
		}

		if (middle != null) {
			middle.apply(context);
		}

		if (getTail() != null) {
			getTail().apply(context);
		}
	}

	/**
	 * Apply the visitor to the contained expressions.
	 * 
	 * @param linker
	 *            a visitor.
	 */
	@Override
	public void visit(Linker linker) {
		if (linker == null) {
			return;
		}

		if (getHead() != null) {
			getHead().visit(linker);
		}

		if (middle != null) {
			middle.visit(linker);
		}

		if (getTail() != null) {
			getTail().visit(linker);
		}
	}

	/**
	 * Retrieves an iterator to return the components of this composite.
	 */
	@Override
	public Iterator children() {

		return new WrappedExpressionIterator(this);
	}

	/**
	 * Sets the contained (enclosed) term.
	 */
	public void setMiddle(Expression middle) {
		this.middle = middle;
	}

	/**
	 * Compiles the head and appends the compiled middle and tail to it.
	 */
	@Override
	public CompiledUnit compile() throws CloneNotSupportedException {

		CompiledUnit fq = null;

		if (getHead() != null) {
			fq = getHead().compile();
		}

		if (middle != null) {
			// Middle and tail are appended to the head's compiled unit in place, keeping head,
			// middle, tail order.
			if (fq != null) {
				fq.append(middle.compile());
			} else {
				fq = middle.compile();
			}
		}

		if (getTail() != null) {
			if (fq != null) {
				fq.append(getTail().compile());
			} else {
				fq = getTail().compile();
			}
		}

		return fq;
	}

	/**
	 * Set the string keyword.
	 * 
	 * @param key
	 *            The keyword to begin the term
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Get the middle of the Expression.
	 */
	public Expression getMiddle() {
		return middle;
	}

	/**
	 * Get the string keyword.
	 * 
	 * @return The keyword for the term.
	 */
	public String getKey() {
		return key;
	}
}
