/*
 * ToggleOption subclass that passes cancelable through and adds nothing.
 */
package app.browser.ui2;

import app.options.ToggleOption;

public final class ToggleItem extends ToggleOption {
   public ToggleItem(boolean cancelable) {
      super(cancelable);
   }
}
