/*
 * View model holding only a nullable category id, with no logic of its own.
 */
package app.news;

import androidx.lifecycle.ViewModel;

public final class CategoryViewModel extends ViewModel {
    public Long categoryId;
}
