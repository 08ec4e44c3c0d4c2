package sstore;

import java.util.Iterator;

/**
 * A BinaryExpression can contain two expressions. If it only contains one, the
 * other one will be null.
 * 
 */
public class BinaryExpression extends Expression {

	/**
	 * Secondary element of the composite. This is applied after the first
	 * element.
	 */
	private Expression tail = null;

	/**
	 * Primary element of the composite. Appears first when rendered. It gets
	 * applied before the second element.
	 */
	private Expression head = null;

	/**
	 * The text rendered between the head and the tail.
	 */
	private String text = null;

	/**
	 * Default constructor.
	 */
	public BinaryExpression() {
	}

	/**
	 * Copy constructor for binary expressions.
	 * 
	 * The head and tail are copied through their own copy constructors.
	 * 
	 * @param toCopy
	 *            the Expression being copied
	 */
	public BinaryExpression(BinaryExpression toCopy) {
		super(toCopy);
		text = toCopy.text;
		// LexiconTextUtils.copy uses reflection, so each subexpression's class needs a public
		// constructor taking its own type.
		tail = (Expression) LexiconTextUtils.copy(toCopy.tail);
		head = (Expression) LexiconTextUtils.copy(toCopy.head);
	}

	static Class edoClass;

	static Class<?> classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * Render the expression as text: head, text, a blank and tail.
	 */
	@Override
	public String render() {

		StringBuffer sb = new StringBuffer(128);

		if (head != null) {
			sb.append(head.render());
		}

		// A null text is appended as the four characters "null".
		sb.append(text);
		sb.append(' ');

		if (tail != null) {
			sb.append(tail.render());
		}

		return sb.toString();
	}

	/**
	 * Implementation of the Visitor Pattern. The visitor is passed on to the
	 * components only if it is assignable to sstore.edo.
	 */
	@Override
	public void accept(Class visitor) {
		Class edoClass2;
		if (edoClass == null) {
			// The class is loaded lazily once and cached; a missing class becomes
			// NoClassDefFoundError.
			edoClass2 = (edoClass = classForName("sstore.edo"));
		} else {
			edoClass2 = edoClass;
		}
		// Visitors not assignable to sstore.edo are silently ignored and never reach the children.
		if (!edoClass2.isAssignableFrom(visitor))
			return;
		if (head != null) {
			head.accept(visitor);
		}
		if (tail != null) {
			tail.accept(visitor);
		}

	}

	/**
	 * Delegates the context to the aggregated elements, head first.
	 */
	@Override
	public void apply(RuleContext context) throws CloneNotSupportedException {

		if (context == null) {
			return;
		}

		if (head != null) {
			head.apply(context);
		}

		if (tail != null) {
			tail.apply(context);
		}
	}

	/**
	 * Sets the value of the second expression -- the operand.
	 */
	public void setTail(Expression tail) {
		this.tail = tail;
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

		if (head != null) {
			head.visit(linker);
		}

		if (tail != null) {
			tail.visit(linker);
		}
	}

	/**
	 * Retrieves an iterator to return the components of this composite.
	 */
	@Override
	public Iterator children() {
		return new CompositeIterator(this);
	}

	/**
	 * Set the text rendered between the head and the tail.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Sets the first element of the composite.
	 */
	public void setHead(Expression head) {
		this.head = head;
	}

	/**
	 * Compiles the head and appends the compiled tail to it.
	 */
	@Override
	public CompiledUnit compile() throws CloneNotSupportedException {

		CompiledUnit fq = null;

		if (head != null) {
			fq = head.compile();
		}

		if (tail != null) {
			if (fq != null) {
				// The head's unit is extended in place, so the result is the head's object with
				// the tail appended.
				fq.append(tail.compile());
			} else {
				fq = tail.compile();
			}
		}
		return fq;
	}

	/**
	 * Get the tail of the binary expression.
	 */
	public Expression getTail() {
		return tail;
	}

	/**
	 * Get the head of the binary expression.
	 */
	public Expression getHead() {
		return head;
	}

	/**
	 * Get the text of the binary expression.
	 */
	public String getText() {
		return text;
	}
}
