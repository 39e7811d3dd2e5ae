/*
 * Single-method action that dialogs run for their button choices.
 */
package app.ui.dialog;

public interface Callback {
    void execute();
}
