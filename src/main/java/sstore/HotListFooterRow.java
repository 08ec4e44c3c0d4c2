package sstore;

/**
 * The blank row that ends the hot list (its footer view).
 */
public class HotListFooterRow extends ListRow {
}
