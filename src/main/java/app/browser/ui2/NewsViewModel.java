/*
 * View model holding the news list, query and position, plus live data for loading, result and
 * error state; updateLoading changes the loading flag on the main dispatcher.
 */
package app.browser.ui2;

import app.dialog2.EventLiveData;

public final class NewsViewModel extends androidx.lifecycle.ViewModel {
   public String query;
   public int position;
   public final androidx.lifecycle.MutableLiveData<java.util.List<Object>> newsLiveData;
   public final EventLiveData loadingFlag;
   public final EventLiveData resultFlag;
   public final androidx.lifecycle.MutableLiveData<Boolean> errorLiveData;

   public NewsViewModel() {
      new androidx.lifecycle.MutableLiveData();
      newsLiveData = new androidx.lifecycle.MutableLiveData();
      // loadingFlag starts as FALSE, so a read before any update sees false rather than null.
      loadingFlag = new EventLiveData(Boolean.FALSE);
      resultFlag = new EventLiveData();
      errorLiveData = new androidx.lifecycle.MutableLiveData();
   }

   /**
    * Runs ApplyFlagCoroutine through BuildersKt.withContext on Dispatchers.Main. A null flag leaves loadingFlag as it
    * was.
    */
   public final Object updateLoading(Boolean flag, kotlin.coroutines.Continuation<? super Boolean> continuation) {
      kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
      // The suspended result is what ApplyFlagCoroutine returns: the flag as it stands after any
      // write.
      return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(), new ApplyFlagCoroutine(flag, this, null), continuation);
   }
}
