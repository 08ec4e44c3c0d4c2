package sstore;

/**
 * A TrimmedExpression can contain two expressions. If it only contains one,
 * the other one will be null. The whitespace characters at the beginning and
 * end of the rendered expression are removed.
 * 
 */
public class TrimmedExpression extends BinaryExpression {

	public TrimmedExpression() {
	}

	public TrimmedExpression(TrimmedExpression objectToCopy) {
		super(objectToCopy);
	}

	/**
	 * Render the expression as text: head and tail separated by a blank,
	 * trimmed.
	 */
	@Override
	public String render() {
		StringBuffer sb = new StringBuffer(128);

		if (getHead() != null) {
			sb.append(getHead().render());
			sb.append(' ');
		}

		if (getTail() != null) {
			sb.append(getTail().render());
		}

		// Trimming removes the blank after the head when the tail is missing or renders empty.
		String temp = sb.toString().trim();

		return temp;
	}

}
