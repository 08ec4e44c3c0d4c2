package sstore;

import java.util.Iterator;

/**
 * A Expression is a runtime object used to represent an expression in an
 * xpage. An exprssion can be atomic and terminal, or atomic and non-terminal,
 * representing either terminals or non-terminals in the grammar. It's also one
 * of the things that the visitor classes recognize.
 * 
 */

public abstract class Expression {

	/**
	 * An optional name for the expression.
	 */
	private String name = null;

	/**
	 * Default constructor -- null name.
	 */
	protected Expression() {
	}

	/**
	 * Copy constructor
	 * 
	 * @param toCopy
	 *            an expression to be copied.
	 */
	protected Expression(Expression toCopy) {
		// Only the name is shared; subclasses copy their own parts.
		name = toCopy.name;
	}

	/**
	 * Implementation of Visitor Pattern -- passes the visitor class on to the
	 * components of the expression.
	 */
	public abstract void accept(Class visitorClass);

	/**
	 * Implementation of Visitor Pattern -- passes the linker on to the
	 * components of the expression.
	 */
	public abstract void visit(Linker linker);

	/**
	 * A unique name that can be used to retrieve the expression. Not
	 * guaranteed to be non-null.
	 * 
	 * @return A name for the expression.
	 */
	public String getName() {
		// Names may be null and are never checked for uniqueness here.
		return name;
	}

	/**
	 * Implementation of the Visitor Pattern. Pass the argument on to all the
	 * components of this expression.
	 */
	public abstract void apply(RuleContext c) throws CloneNotSupportedException;

	/**
	 * Get an iterator for the children of this composite.
	 * 
	 * @return An iterator for the children of this composite.
	 */
	public abstract Iterator children();

	/**
	 * Render the expression as text.
	 */
	public abstract String render();

	/**
	 * Sets a name for the expression.
	 * 
	 * @param name
	 *            A unique name for this expression.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Converts the expression to a CompiledUnit object.
	 */
	public abstract CompiledUnit compile() throws CloneNotSupportedException;
}
