package app.browser.ui2;

public final class RetryContinuation extends Gc.c_2 {
   public Object result;
   public int label;

   public RetryContinuation(Ec.e_2 continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Keeps the resumed result, then re-enters loadAdsWithDelay with null or 0 for every
      // argument except this continuation.
      this.result = result;
      // marks the call as a resumption of this continuation
      this.label |= Integer.MIN_VALUE;
      return AdLoadCoroutine.loadAdsWithDelay(null, 0, null, null, null, null, this);
   }
}
