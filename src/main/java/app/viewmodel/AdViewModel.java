package app.viewmodel;

import ad.I0_2;
import androidx.lifecycle.J_2;
import androidx.lifecycle.j0_2;

/**
 * Exposes loading, error and success holders and a settable scope.
 */
public final class AdViewModel extends j0_2 {

    public final J_2 loadingLiveData = new J_2();

    public final J_2 errorLiveData = new J_2();

    public final J_2 successLiveData = new J_2();

    public I0_2 scope;

}
