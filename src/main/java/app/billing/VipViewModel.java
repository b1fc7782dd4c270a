package app.billing;

import androidx.lifecycle.J_2;
import androidx.lifecycle.ViewModel;

/**
 * The view model keeps both holders across configuration changes of the VIP screen.
 */
public final class VipViewModel extends ViewModel {
    public final J_2 purchaseState = new J_2();
    public final J_2 errorMessage = new J_2();
}
