/*
 * Holds the views of a report sheet with two layers, an option layer (layoutOption) and an edit
 * layer (layoutEdit) with a text field, along with a title, a line and cancel and submit buttons.
 * Every view is supplied by the caller, and the class only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The report sheet (EditDialogFragment): its option layer and its edit layer. */
public final class EditorBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final Button btnCancel;
  public final Button btnSubmit;
  public final ConstraintLayout layoutOption;
  public final ConstraintLayout layoutEdit;
  /**
   * Kept apart from root; the constructor accepts any ConstraintLayout here, including the same
   * object as root.
   */
  public final ConstraintLayout rootLayout;
  public final EditText edtContent;
  public final TextView tvTitle;
  public final View vLine;

  public EditorBinding(ConstraintLayout root, Button btnCancel, Button btnSubmit,
      ConstraintLayout layoutOption, ConstraintLayout layoutEdit, ConstraintLayout rootLayout,
      EditText edtContent, TextView tvTitle, View vLine) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.layoutOption = layoutOption;
    this.layoutEdit = layoutEdit;
    this.rootLayout = rootLayout;
    this.edtContent = edtContent;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
