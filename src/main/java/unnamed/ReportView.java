package unnamed;

/**
 * A screen that reacts to the soft keyboard (panel) opening and closing over it.
 */
public interface ReportView {
    void onPanelShown();

    void onPanelHidden();

    boolean isPanelOpen();
}
