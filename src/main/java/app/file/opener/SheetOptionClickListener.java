/*
 * Click handler for the options of a StorageGuideFragment sheet. Each instance is built with an
 * option index. A click dismisses the sheet and passes the matching FileCategory to the fragment's
 * onConfirm callback. Options 0 to 3 map to IMG, VIDEO, DOC and AUDIO; any other value, such as 4
 * or -1, falls through to APK.
 */
package app.file.opener;

import android.view.View;

import app.browser.callbacks.BrowserActionFunction;

import file.type.FileCategory;

public final class SheetOptionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; it selects which FileCategory a click reports.
     */
    public final int option;
    public final StorageGuideFragment sheet;

    public SheetOptionClickListener(StorageGuideFragment fragment, int type) {
        option = type;
        sheet = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0: {
                StorageGuideFragment fragment = sheet;
                // Dismissal comes before the callback and happens even when no callback is set.
                fragment.dismiss();
                BrowserActionFunction onConfirmClick = fragment.onConfirm;
                // When onConfirm is null, the click only closes the sheet.
                if (onConfirmClick != null) {
                    onConfirmClick.invoke(FileCategory.IMG);
                }
                return;
            }
            case 1: {
                StorageGuideFragment fragment = sheet;
                fragment.dismiss();
                BrowserActionFunction onConfirmClick2 = fragment.onConfirm;
                if (onConfirmClick2 != null) {
                    onConfirmClick2.invoke(FileCategory.VIDEO);
                }
                return;
            }
            case 2: {
                StorageGuideFragment fragment = sheet;
                fragment.dismiss();
                BrowserActionFunction onConfirmClick3 = fragment.onConfirm;
                if (onConfirmClick3 != null) {
                    onConfirmClick3.invoke(FileCategory.DOC);
                }
                return;
            }
            case 3: {
                StorageGuideFragment fragment = sheet;
                fragment.dismiss();
                BrowserActionFunction onConfirmClick4 = fragment.onConfirm;
                if (onConfirmClick4 != null) {
                    onConfirmClick4.invoke(FileCategory.AUDIO);
                }
                return;
            }
            // The default branch covers every value outside 0 to 3, so an unexpected index still
            // closes the sheet and reports APK rather than doing nothing.
            default: {
                StorageGuideFragment fragment = sheet;
                fragment.dismiss();
                BrowserActionFunction onConfirmClick5 = fragment.onConfirm;
                if (onConfirmClick5 != null) {
                    onConfirmClick5.invoke(FileCategory.APK);
                }
                return;
            }
        }
    }
}
