/*
 * Deferred UI action whose behaviour depends on kind. Kind 0 treats target as a VipActivity and
 * shows its products while the activity is alive. Any other kind treats target as a
 * PayDialogFragment, picks its plan from the manager's product list, and writes that plan's title
 * and a notice into the dialog binding. target must match kind, or the cast in execute fails.
 */
package app.billing;

import api.model.GoodsItem;

import app.binding.VipDialogBinding;

import com.ixvoro.quick.browser.ui.vip.VipActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VipDialogUpdater {
    /**
     * 0 selects the activity branch; every other value selects the dialog branch.
     */
    public final int kind;
    public final Object target;

    public VipDialogUpdater(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final void execute() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                VipActivity vipActivity = (VipActivity) obj;
                // Skips the update once the activity is finishing or destroyed, so a late run does
                // nothing after the screen closes.
                if (!vipActivity.isFinishing() && !vipActivity.isDestroyed()) {
                    vipActivity.showProducts();
                    return;
                }
                return;
            default:
                PayDialogFragment payDialogFragment = (PayDialogFragment) obj;
                // payPopup or its productDetails may be null; each lookup below then yields no
                // plan.
                BillingManager billingManager = payDialogFragment.payPopup;
                String noPrice = null;
                List list;
                Object candidate;
                // Prefer the plan flagged 1, then the plan of period 12, then the first plan
                if (billingManager == null || (list = billingManager.productDetails) == null) {
                    candidate = null;
                } else {
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = it.next();
                        Integer flag = ((GoodsItem) candidate).getDefaultFlag();
                        // Stops at the first item whose default flag is exactly 1; a null flag
                        // never matches, and if nothing matches the loop leaves candidate null.
                        if (flag != null && flag.intValue() == 1) {
                            break;
                        }
                    }
                }
                GoodsItem goodsItem = (GoodsItem) candidate;

                if (goodsItem == null) {
                    BillingManager billingManager2 = payDialogFragment.payPopup;
                    List list2;
                    Object periodMatch;
                    if (billingManager2 == null || (list2 = billingManager2.productDetails) == null) {
                        periodMatch = null;
                    } else {
                        Iterator it2 = list2.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                periodMatch = null;
                                break;
                            }
                            periodMatch = it2.next();
                            Integer period = ((GoodsItem) periodMatch).getPeriodType();
                            // Second choice, searched only when no item has default flag 1.
                            // Example: items (flag null, period 1) and (flag 0, period 12) have no
                            // default, so the period-12 item is chosen.
                            if (period != null && period.intValue() == 12) {
                                break;
                            }
                        }
                    }
                    goodsItem = (GoodsItem) periodMatch;
                    if (goodsItem == null) {
                        BillingManager billingManager3 = payDialogFragment.payPopup;
                        List list3;
                        Object first;
                        if (billingManager3 == null || (list3 = billingManager3.productDetails) == null) {
                            first = null;
                        } else {
                            // Last resort is the first item; it is null only for an empty list or
                            // a missing manager, so selectedPlan ends null only when there are no
                            // products.
                            first = CollectionsKt.firstOrNull(list3);
                        }
                        goodsItem = (GoodsItem) first;
                    }
                }
                // The chosen plan is stored on the fragment first, and the title below reads it
                // back from there.
                payDialogFragment.selectedPlan = goodsItem;
                VipDialogBinding vipDialogBinding = (VipDialogBinding) payDialogFragment.getBinding();
                GoodsItem goodsItem2 = payDialogFragment.selectedPlan;
                Integer periodType = goodsItem2 != null ? goodsItem2.getPeriodType() : null;
                int title;

                // Picks the title resource by period type: 0, 1 and 3 each have their own string,
                // and any other value, or no plan at all, uses the fallback string.
                if (periodType == null || periodType.intValue() != 0) {
                    if (periodType == null || periodType.intValue() != 1) {
                        if (periodType == null || periodType.intValue() != 3) {
                            if (periodType != null) {
                                periodType.intValue();
                            }
                            title = 2131951721;
                        } else {
                            title = 2131951720;
                        }
                    } else {
                        title = 2131951719;
                    }
                } else {
                    title = 2131951718;
                }
                GoodsItem goodsItem3 = payDialogFragment.selectedPlan;
                // The plan's price fills the title's format argument; with no plan that argument
                // is null.
                String titleText = payDialogFragment.getString(title, goodsItem3 != null ? goodsItem3.getPrice() : noPrice);
                vipDialogBinding.titleView.setText(titleText);
                VipDialogBinding vipDialogBinding2 = (VipDialogBinding) payDialogFragment.getBinding();
                String notice = payDialogFragment.getString(2131951722);
                // The notice text is the same whichever plan was chosen.
                vipDialogBinding2.noticeView.setText(notice);
                return;
        }
    }

}
