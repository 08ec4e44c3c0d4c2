package sstore;

/**
 * Base type of every row model in the app's lists (video rows, headers, topic rows, drafts,
 * comments); adapters tell the rows apart with instanceof.
 */
public class ListRow {
}
