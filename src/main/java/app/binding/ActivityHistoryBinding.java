/*
 * Holds the views of the history event page as plain fields, including the nested ContainerBinding
 * and LabelBinding. The class has no inflate or bind of its own, so whoever calls the constructor
 * must already have found each view.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The today-in-history event page (activity_history), as HistoryBaseActivity looks it up. */
public final class ActivityHistoryBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final FloatingActionButton fabUp;
  public final ContainerBinding adLoadingLayout;
  public final LabelBinding label;
  public final AppCompatImageView ivBack;
  public final AppCompatImageView ivReport;
  public final RecyclerView recyclerView;
  public final AppCompatTextView tvDate;

  /**
   * Public, and each argument is stored exactly as passed. The caller is what matches these fields
   * to the layout's views.
   */
  public ActivityHistoryBinding(ConstraintLayout rootView, FloatingActionButton fabUp,
      ContainerBinding adLoadingLayout, LabelBinding label, AppCompatImageView ivBack,
      AppCompatImageView ivReport, RecyclerView recyclerView, AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.fabUp = fabUp;
    this.adLoadingLayout = adLoadingLayout;
    this.label = label;
    this.ivBack = ivBack;
    this.ivReport = ivReport;
    this.recyclerView = recyclerView;
    this.tvDate = tvDate;
  }

  @Override
  public View getRoot() {
    // Returns the ConstraintLayout passed first to the constructor; this is the view to put on
    // screen.
    return rootView;
  }
}
