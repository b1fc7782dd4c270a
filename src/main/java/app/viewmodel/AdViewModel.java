/*
 * Holds three LiveData channels for loading, error and success, plus a settable coroutine scope.
 * It does no work itself; callers post the values and set the scope.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlinx.coroutines.CoroutineScope;

public final class AdViewModel extends ViewModel {

    public final MutableLiveData<Object> loadingLiveData = new MutableLiveData<>();

    public final MutableLiveData<Object> errorLiveData = new MutableLiveData<>();

    public final MutableLiveData<Object> successLiveData = new MutableLiveData<>();

    public CoroutineScope scope;

}
