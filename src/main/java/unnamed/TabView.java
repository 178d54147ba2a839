package unnamed;

/**
 * One overload selects a tab by its position in a tab layout, the other by a tag in a search view.
 */
public interface TabView {

    /**
     * Update the tab view with specific position at specific tab layout
     */
    void setTabView(int position);

    /**
     * Update tab view with specific tag name at specific search view
     */
    void setTabView(String tag);

}
