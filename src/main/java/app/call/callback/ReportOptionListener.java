package app.call.callback;

/**
 * Receives the reason picked in the call screen's report dialog (0 to 3, in the order shown).
 */
public interface ReportOptionListener {
    void onOptionSelected(int selected);
}
