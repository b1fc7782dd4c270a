package app.news;

import androidx.lifecycle.j0_2;

/**
 * Holds the selected category id; it stays null until a caller assigns it.
 */
public final class CategoryViewModel extends j0_2 {
    public Long categoryId;
}
