package app.task;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.browser.TypedValue2;

public final class StateViewModel extends ViewModel {
    /**
     * Created with the view model, so it is never null for readers.
     */
    public final MutableLiveData<List<TypedValue2>> _state = new MutableLiveData<>();

    /** The apps to stop (AppItem), posted once AppLoadTask has tried every installed package. */
    public LiveData<List<TypedValue2>> getState() {
        return _state;
    }

    /** Loads the user-installed, not stopped apps other than this one off the main thread. */
    public void launchPackageLoader() {
        AppLoadTask.launch(this);
    }
}
