package app.browser.ui2;

import app.dialog2.EventLiveData;

public final class NewsViewModel extends androidx.lifecycle.j0_2 {
   public String query;
   public int position;
   public final androidx.lifecycle.J_2 newsLiveData;
   public final EventLiveData loadingFlag;
   public final EventLiveData resultFlag;
   public final androidx.lifecycle.J_2 errorLiveData;

   public NewsViewModel() {
      new androidx.lifecycle.J_2();
      newsLiveData = new androidx.lifecycle.J_2();
      // loadingFlag starts at FALSE. resultFlag uses the no-argument constructor.
      loadingFlag = new EventLiveData(Boolean.FALSE);
      resultFlag = new EventLiveData();
      errorLiveData = new androidx.lifecycle.J_2();
   }

   /**
    * Runs ApplyFlagCoroutine through ad.H_2.H on fd.n_2.a. A null flag leaves loadingFlag as it
    * was.
    */
   public final Object updateLoading(Boolean flag, FetchContentContinuation continuation) {
      hd.e_2 dispatcher = ad.Q_2.a;
      return ad.H_2.H(fd.n_2.a, new ApplyFlagCoroutine(flag, this, null), continuation);
   }
}
