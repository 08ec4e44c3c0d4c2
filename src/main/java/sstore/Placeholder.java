/*
 * Empty public class with no members or behavior.
 */
package sstore;

public class Placeholder {
}
