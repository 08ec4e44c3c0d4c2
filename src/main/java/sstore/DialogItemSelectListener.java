/*
 * Receives the zero-based position of the item picked in a dialog list.
 */
package sstore;

public interface DialogItemSelectListener {

	public void onItemSelected(int pos);

}
