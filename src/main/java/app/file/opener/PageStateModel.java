/*
 * ViewModel holding four MutableLiveData channels for the loading, error, content and empty page
 * states. As ViewModel fields, they survive configuration changes, and observers receive the
 * latest value set.
 */
package app.file.opener;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PageStateModel extends ViewModel {

    public final MutableLiveData<Object> loadingState = new MutableLiveData<>();

    public final MutableLiveData<Object> errorState = new MutableLiveData<>();

    public final MutableLiveData<Object> contentState = new MutableLiveData<>();

    public final MutableLiveData<Object> emptyState = new MutableLiveData<>();

}
