/*
 * Wraps an ActionRunner as a Runnable so it can be posted or scheduled wherever a Runnable is
 * expected.
 */
package app.file.opener;

import app.browser.callbacks.ActionRunner;

public final class CallbackRunnable implements Runnable {

   public final int mode;
   public final ActionRunner callback;

   public CallbackRunnable(ActionRunner c, int i) {
      this.mode = i;
      this.callback = c;
   }

   @Override
   public final void run() {
      // Both branches invoke the callback in the same way, so every mode value gives the same
      // result.
      switch (this.mode) {
         case 0:
            this.callback.invoke();
            return;
         default:
            this.callback.invoke();
            return;
      }
   }
}
