/*
 * Gives the settings sheet code typed access to every row, label and control on the sheet. inflate
 * builds a detached tree and hands it to bind, which looks up 21 ids and passes the results to the
 * private constructor in parameter order. bind can also wrap a tree that was inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the settings ("Me") sheet (layout settings_sheet): account card, consent, link
 * detection switch, VIP, search engine, language, default browser, widget, clear data, feedback,
 * about and the close button.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * The view given to bind; it is exposed only through getRoot.
     */
    @NonNull
    private final View root;
    @NonNull
    public final LinearLayout llCmp;
    @NonNull
    public final View vCmp;
    /**
     * A SwitchCompat rather than a plain view, so its checked state can be read and set through
     * this field.
     */
    @NonNull
    public final SwitchCompat switchMark;
    @NonNull
    public final LinearLayout llLinkDetection;
    /**
     * Label inside the language row llLanguage, kept apart so the text can change without touching
     * the row.
     */
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final LinearLayout llVip;
    /**
     * The search engine row has both an icon and a label, so the current engine can be shown as an
     * image and a name.
     */
    @NonNull
    public final ImageView ivSearchEngine;
    @NonNull
    public final TextView tvSearchEngine;
    @NonNull
    public final LinearLayout llSearchEngine;
    @NonNull
    public final LinearLayout llLanguage;
    @NonNull
    public final LinearLayout llSetDefault;
    @NonNull
    public final View vSetDefault;
    @NonNull
    public final LinearLayout llProvider;
    @NonNull
    public final LinearLayout llClearCache;
    @NonNull
    public final LinearLayout llAbout;
    /**
     * The close button is a TextView, not a Button.
     */
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final LinearLayout llFeedback;
    /**
     * Account card row; tvUserId, tvUserName and ivAvatar are the views inside it that show the
     * signed-in user.
     */
    @NonNull
    public final LinearLayout llAccount;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final ImageView ivAvatar;

    /**
     * Private, so bind is the only path in. Eleven parameters are LinearLayouts and five are
     * TextViews, so argument order is what ties each field to its id.
     */
    private SettingsBinding(@NonNull View root,
            @NonNull LinearLayout llCmp,
            @NonNull View vCmp,
            @NonNull SwitchCompat switchMark,
            @NonNull LinearLayout llLinkDetection,
            @NonNull TextView tvLanguage,
            @NonNull LinearLayout llVip,
            @NonNull ImageView ivSearchEngine,
            @NonNull TextView tvSearchEngine,
            @NonNull LinearLayout llSearchEngine,
            @NonNull LinearLayout llLanguage,
            @NonNull LinearLayout llSetDefault,
            @NonNull View vSetDefault,
            @NonNull LinearLayout llProvider,
            @NonNull LinearLayout llClearCache,
            @NonNull LinearLayout llAbout,
            @NonNull TextView btnCancel,
            @NonNull LinearLayout llFeedback,
            @NonNull LinearLayout llAccount,
            @NonNull TextView tvUserId,
            @NonNull TextView tvUserName,
            @NonNull ImageView ivAvatar) {
        this.root = root;
        this.llCmp = llCmp;
        this.vCmp = vCmp;
        this.switchMark = switchMark;
        this.llLinkDetection = llLinkDetection;
        this.tvLanguage = tvLanguage;
        this.llVip = llVip;
        this.ivSearchEngine = ivSearchEngine;
        this.tvSearchEngine = tvSearchEngine;
        this.llSearchEngine = llSearchEngine;
        this.llLanguage = llLanguage;
        this.llSetDefault = llSetDefault;
        this.vSetDefault = vSetDefault;
        this.llProvider = llProvider;
        this.llClearCache = llClearCache;
        this.llAbout = llAbout;
        this.btnCancel = btnCancel;
        this.llFeedback = llFeedback;
        this.llAccount = llAccount;
        this.tvUserId = tvUserId;
        this.tvUserName = tvUserName;
        this.ivAvatar = ivAvatar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflated with a null parent and no attach, so the returned tree is detached until the caller
     * places it, for example in a sheet.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.settings_sheet, null, false));
    }

    /**
     * Works on any view whose subtree contains all 21 ids, whoever inflated it.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View root) {
        // Each argument's position must match the constructor's parameter list. For example,
        // moving the ll_about lookup one slot down would store it in btnCancel's place, and since
        // that slot expects a TextView, the types would no longer match.
        return new SettingsBinding(root,
                MainBinding.require(root, R.id.ll_cmp),
                MainBinding.require(root, R.id.v_cmp),
                MainBinding.require(root, R.id.switch_mark),
                MainBinding.require(root, R.id.ll_link_detection),
                MainBinding.require(root, R.id.tv_language),
                MainBinding.require(root, R.id.ll_vip),
                MainBinding.require(root, R.id.iv_search_engine),
                MainBinding.require(root, R.id.tv_search_engine),
                MainBinding.require(root, R.id.ll_search_engine),
                MainBinding.require(root, R.id.ll_language),
                MainBinding.require(root, R.id.ll_set_default),
                MainBinding.require(root, R.id.v_set_default),
                MainBinding.require(root, R.id.ll_provider),
                MainBinding.require(root, R.id.ll_clear_cache),
                MainBinding.require(root, R.id.ll_about),
                MainBinding.require(root, R.id.btn_cancel),
                MainBinding.require(root, R.id.ll_feedback),
                MainBinding.require(root, R.id.ll_account),
                MainBinding.require(root, R.id.tv_user_id),
                MainBinding.require(root, R.id.tv_user_name),
                MainBinding.require(root, R.id.iv_avatar));
    }
}
