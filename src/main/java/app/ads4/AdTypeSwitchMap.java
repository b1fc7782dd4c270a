/*
 * Empty abstract class with no members, holding neither state nor behaviour.
 */
package app.ads4;

public abstract class AdTypeSwitchMap {
}
