/*
 * Binds layouts made of a root group and five child views, and inflate builds one from a layout
 * resource by finding each required child in turn. The type recorded by the constructor chooses
 * how getRoot casts root: inflate stores 4, so getRoot treats the root as a RelativeLayout. The
 * three constructors fill the same fields in different parameter orders, and the six-view one
 * fixes type at 2.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final ViewGroup root;

    // Selects which layout variant this binding wraps.
    public final int type;

    @NonNull
    public final View icon;

    @NonNull
    public final View action;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    @NonNull
    public final View subtitle;

    public HeaderBinding(@NonNull ViewGroup root, @NonNull View icon, @NonNull View action, @NonNull View divider, @NonNull TextView title, @NonNull View subtitle, int type) {
        this.type = type;
        this.root = root;
        this.icon = icon;
        this.action = action;
        this.divider = divider;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * When a caller passes a ViewGroup and then text views in the middle slots, as inflate does,
     * Java picks this overload over the first one because it is the more specific match.
     */
    public HeaderBinding(@NonNull ViewGroup root, @NonNull ViewGroup icon, @NonNull TextView title, @NonNull TextView action, @NonNull TextView divider, @NonNull View subtitle, int type) {
        this.type = type;
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.action = action;
        this.divider = divider;
        this.subtitle = subtitle;
    }

    public HeaderBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView icon, @NonNull AppCompatImageView action, @NonNull TextView title, @NonNull View subtitle, @NonNull View divider) {
        this.type = 2;
        this.root = root;
        this.icon = icon;
        this.action = action;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout params, but attachToParent is false, so the caller adds the
        // view; id always holds the id currently being searched, so the failure path can name it.
        View rootView = inflater.inflate(2131558964, parent, false);
        int id = 2131363326;
        LinearLayout logoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363326);
        if (logoContainer != null) {
            id = 2131364230;
            TextView logoText = (TextView) ViewBindings.findChildViewById(rootView, 2131364230);
            if (logoText != null) {
                id = 2131364284;
                AppCompatTextView menuIcon = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131364284);
                if (menuIcon != null) {
                    id = 2131364294;
                    TextView searchText = (TextView) ViewBindings.findChildViewById(rootView, 2131364294);
                    if (searchText != null) {
                        id = 2131364348;
                        AppCompatTextView settingsIcon = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131364348);
                        if (settingsIcon != null) {
                            // Arguments land by position in the second constructor: icon gets
                            // logoContainer, title gets logoText, action gets menuIcon, divider
                            // gets searchText, and subtitle gets settingsIcon.
                            return new HeaderBinding((RelativeLayout) rootView, logoContainer, logoText, menuIcon, searchText, settingsIcon, 4);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; for example, if only the third child is absent, id
        // holds the third id and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (LinearLayout) root;
            case 3:
                return (ConstraintLayout) root;
            case 4:
                return (RelativeLayout) root;
            default:
                return (LinearLayout) root;
        }
    }
}
