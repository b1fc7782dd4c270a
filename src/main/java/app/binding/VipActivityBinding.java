/*
 * Gives the VIP purchase page typed access to its close and restore controls, three price items,
 * the failure block and the bottom pay block. inflate creates the detached tree and finds every
 * required child in a fixed order before it calls the private constructor, so a binding exists
 * only when all lookups succeeded. The first missing id stops the sequence and is reported through
 * missing(), which throws instead of returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the VIP page (layout activity_vip): three plan items with price, struck-through
 * original price and discount badge, the bottom block with the pay button, and the failure block.
 */
public final class VipActivityBinding implements ViewBinding {
    /**
     * Kept private. getRoot() exposes it as a plain View, so callers needing LinearLayout methods
     * must cast.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final TextView tvRestoreSubscription;
    /**
     * The three item groups follow one pattern: clItemN, tvPriceN, tvItemNEnd and tvOffN, with N
     * running from 0 to 2. The layout ids carry the same digit.
     */
    @NonNull
    public final ConstraintLayout clItem0;
    @NonNull
    public final TextView tvPrice0;
    @NonNull
    public final TextView tvItem0End;
    @NonNull
    public final TextView tvOff0;
    @NonNull
    public final ConstraintLayout clItem1;
    @NonNull
    public final TextView tvPrice1;
    @NonNull
    public final TextView tvItem1End;
    @NonNull
    public final TextView tvOff1;
    @NonNull
    public final ConstraintLayout clItem2;
    @NonNull
    public final TextView tvPrice2;
    @NonNull
    public final TextView tvItem2End;
    @NonNull
    public final TextView tvOff2;
    @NonNull
    public final LinearLayout llFail;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final LinearLayout llBom;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvPay;
    @NonNull
    public final TextView tvBom;
    @NonNull
    public final TextView tvBomSucceed;

    /**
     * Only stores references. inflate is the sole caller, because the constructor is private, and
     * it has already checked every argument for null.
     */
    private VipActivityBinding(@NonNull LinearLayout root,
            @NonNull AppCompatImageView ivClose,
            @NonNull TextView tvRestoreSubscription,
            @NonNull ConstraintLayout clItem0,
            @NonNull TextView tvPrice0,
            @NonNull TextView tvItem0End,
            @NonNull TextView tvOff0,
            @NonNull ConstraintLayout clItem1,
            @NonNull TextView tvPrice1,
            @NonNull TextView tvItem1End,
            @NonNull TextView tvOff1,
            @NonNull ConstraintLayout clItem2,
            @NonNull TextView tvPrice2,
            @NonNull TextView tvItem2End,
            @NonNull TextView tvOff2,
            @NonNull LinearLayout llFail,
            @NonNull TextView tvRefresh,
            @NonNull LinearLayout llBom,
            @NonNull TextView tvDesc,
            @NonNull TextView tvPay,
            @NonNull TextView tvBom,
            @NonNull TextView tvBomSucceed) {
        this.root = root;
        this.ivClose = ivClose;
        this.tvRestoreSubscription = tvRestoreSubscription;
        this.clItem0 = clItem0;
        this.tvPrice0 = tvPrice0;
        this.tvItem0End = tvItem0End;
        this.tvOff0 = tvOff0;
        this.clItem1 = clItem1;
        this.tvPrice1 = tvPrice1;
        this.tvItem1End = tvItem1End;
        this.tvOff1 = tvOff1;
        this.clItem2 = clItem2;
        this.tvPrice2 = tvPrice2;
        this.tvItem2End = tvItem2End;
        this.tvOff2 = tvOff2;
        this.llFail = llFail;
        this.tvRefresh = tvRefresh;
        this.llBom = llBom;
        this.tvDesc = tvDesc;
        this.tvPay = tvPay;
        this.tvBom = tvBom;
        this.tvBomSucceed = tvBomSucceed;
    }

    @NonNull
    public static VipActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and attachToRoot false produce a tree that is not attached anywhere, so
        // the caller must add getRoot() to the screen itself.
        View root = inflater.inflate(R.layout.activity_vip, null, false);
        // Each lookup below reassigns id. When a check fails, id still holds the id that was
        // searched for, so missing() can name it in the message.
        int id;
        // ViewBindings.findChildViewById searches the children of root rather than root itself,
        // and returns null when no descendant carries the id. The result is cast to the local's
        // type on assignment, so a view of a different class fails here with ClassCastException.
        AppCompatImageView ivClose = ViewBindings.findChildViewById(root, id = R.id.iv_close);
        // missing() always throws, so this branch never actually returns. Writing return
        // missing(...) only ends inflate in one statement. For example, if tv_price1 were absent,
        // the lookups through cl_item1 would succeed and the exception would name tv_price1.
        if (ivClose == null) return missing(root, id);
        TextView tvRestoreSubscription = ViewBindings.findChildViewById(root, id = R.id.tv_restore_subscription);
        if (tvRestoreSubscription == null) return missing(root, id);
        ConstraintLayout clItem0 = ViewBindings.findChildViewById(root, id = R.id.cl_item0);
        if (clItem0 == null) return missing(root, id);
        TextView tvPrice0 = ViewBindings.findChildViewById(root, id = R.id.tv_price0);
        if (tvPrice0 == null) return missing(root, id);
        TextView tvItem0End = ViewBindings.findChildViewById(root, id = R.id.tv_item0_end);
        if (tvItem0End == null) return missing(root, id);
        TextView tvOff0 = ViewBindings.findChildViewById(root, id = R.id.tv_off0);
        if (tvOff0 == null) return missing(root, id);
        ConstraintLayout clItem1 = ViewBindings.findChildViewById(root, id = R.id.cl_item1);
        if (clItem1 == null) return missing(root, id);
        TextView tvPrice1 = ViewBindings.findChildViewById(root, id = R.id.tv_price1);
        if (tvPrice1 == null) return missing(root, id);
        TextView tvItem1End = ViewBindings.findChildViewById(root, id = R.id.tv_item1_end);
        if (tvItem1End == null) return missing(root, id);
        TextView tvOff1 = ViewBindings.findChildViewById(root, id = R.id.tv_off1);
        if (tvOff1 == null) return missing(root, id);
        ConstraintLayout clItem2 = ViewBindings.findChildViewById(root, id = R.id.cl_item2);
        if (clItem2 == null) return missing(root, id);
        TextView tvPrice2 = ViewBindings.findChildViewById(root, id = R.id.tv_price2);
        if (tvPrice2 == null) return missing(root, id);
        TextView tvItem2End = ViewBindings.findChildViewById(root, id = R.id.tv_item2_end);
        if (tvItem2End == null) return missing(root, id);
        TextView tvOff2 = ViewBindings.findChildViewById(root, id = R.id.tv_off2);
        if (tvOff2 == null) return missing(root, id);
        // Lookup order decides only which id is reported when several views are absent. The first
        // missing one in this sequence is named, and later ones are never searched.
        LinearLayout llFail = ViewBindings.findChildViewById(root, id = R.id.ll_fail);
        if (llFail == null) return missing(root, id);
        TextView tvRefresh = ViewBindings.findChildViewById(root, id = R.id.tv_refresh);
        if (tvRefresh == null) return missing(root, id);
        LinearLayout llBom = ViewBindings.findChildViewById(root, id = R.id.ll_bom);
        if (llBom == null) return missing(root, id);
        TextView tvDesc = ViewBindings.findChildViewById(root, id = R.id.tv_desc);
        if (tvDesc == null) return missing(root, id);
        TextView tvPay = ViewBindings.findChildViewById(root, id = R.id.tv_pay);
        if (tvPay == null) return missing(root, id);
        TextView tvBom = ViewBindings.findChildViewById(root, id = R.id.tv_bom);
        if (tvBom == null) return missing(root, id);
        TextView tvBomSucceed = ViewBindings.findChildViewById(root, id = R.id.tv_bom_succeed);
        if (tvBomSucceed == null) return missing(root, id);
        // Reached only after all twenty-one child lookups returned non-null. The root cast throws
        // ClassCastException if activity_vip's top element is not a LinearLayout.
        return new VipActivityBinding((LinearLayout) root, ivClose, tvRestoreSubscription, clItem0,
                tvPrice0, tvItem0End, tvOff0, clItem1, tvPrice1, tvItem1End, tvOff1, clItem2,
                tvPrice2, tvItem2End, tvOff2, llFail, tvRefresh, llBom, tvDesc, tvPay, tvBom,
                tvBomSucceed);
    }

    /**
     * Always throws NullPointerException, with a message that carries the full resource name from
     * getResourceName rather than the bare number. The declared return type exists so call sites
     * can write return missing(...).
     */
    private static VipActivityBinding missing(View root, int id) {
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
