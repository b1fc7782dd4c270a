package app.billing;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The view model keeps both holders across configuration changes of the VIP screen.
 * purchaseState holds a PurchaseState, or the goods list once it has been fetched; errorMessage the
 * reason of the last failed fetch.
 */
public final class VipViewModel extends ViewModel {
    public enum PurchaseState { Idle, Loading, Success, Pending, Cancelled, Waiting, Error }

    public final MutableLiveData<Object> purchaseState = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /** The plan the user tapped last (the page preselects the third). */
    public int selectedIndex = 2;

    /** Loads the goods list (from the 8-hour cache or the server) into purchaseState. */
    public void fetchGoodsList() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> FetchGoodsListCoroutineKt.fetchGoodsListCoroutine(this, continuation));
    }

    public void selectProduct(int index) {
        selectedIndex = index;
    }

    public void clearError() {
        errorMessage.setValue(null);
    }
}
