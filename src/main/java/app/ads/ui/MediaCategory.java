/*
 * Two fixed constants with no fields or behaviour of their own.
 */
package app.ads.ui;

public enum MediaCategory {
    FAN,
    AM
}
