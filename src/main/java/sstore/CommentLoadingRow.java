package sstore;

/**
 * The loading row at the end of the detail screen's comments.
 */
public class CommentLoadingRow extends ListRow {
}
