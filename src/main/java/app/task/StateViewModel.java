package app.task;

import androidx.lifecycle.J_2;
import androidx.lifecycle.j0_2;

public final class StateViewModel extends j0_2 {
    /**
     * Created with the view model, so it is never null for readers.
     */
    public final J_2 _state = new J_2();
}
