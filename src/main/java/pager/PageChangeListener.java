package pager;

/**
 * Told which page a pager has selected.
 */
public interface PageChangeListener {
    void onPageSelected(int page);
}
