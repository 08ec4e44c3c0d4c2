/*
 * Empty common base type for entries in the search result list.
 */
package sstore;

public abstract class SearchResultItem {
}
