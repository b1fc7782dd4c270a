/*
 * Values that report an int type code through getType.
 */
package app.browser;

public interface TypedValue2 {
    int getType();
}
