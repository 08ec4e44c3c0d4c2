/*
 * Row status that TestResultAdapter maps to an icon and text colors.
 */
package sstore;

public enum TestState {

    Testing, FAILED, SUCCESS

}
