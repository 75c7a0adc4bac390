package unnamed;

/**
 * Marks the holder of a HorizontalPageLayout; the layout keeps it but calls nothing on it.
 */
public interface PageChangeListener {
}
