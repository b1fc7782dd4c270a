package app.file.opener;

import androidx.lifecycle.J_2;
import androidx.lifecycle.ViewModel;

/**
 * Holds one value holder per page state. As a ViewModel, it outlives configuration changes of its
 * owner.
 */
public final class PageStateModel extends ViewModel {

    public final J_2 loadingState = new J_2();

    public final J_2 errorState = new J_2();

    public final J_2 contentState = new J_2();

    public final J_2 emptyState = new J_2();

}
