package d.j.a.a;

/**
 * Stand-in for the alert-dialog library that the app knows only as {@code d.j.a.a}: the dialog's
 * entry animations.
 */
public enum a_2 {
    POP
}
