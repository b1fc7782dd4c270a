/*
 * Saved state for MediaScanner.refreshMediaIndex while it is suspended. invokeSuspend stores the
 * result, sets the top bit of label, and calls refreshMediaIndex again on the scanner given at
 * construction.
 */
package app.file.opener;

import Gc.c_2;

public final class FileStepContinuation extends c_2 {
   public MediaScanner scanner;
   public Object result;
   public int label;
   public final MediaScanner scannerRef;

   public FileStepContinuation(MediaScanner scanner, c_2 completion) {
      super(completion);
      this.scannerRef = scanner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.scannerRef.refreshMediaIndex(this);
   }
}
