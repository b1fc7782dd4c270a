/*
 * Coalesces state requests for a bottom sheet or a side sheet, so that only one action is posted
 * to the sheet's view for an animation frame. setState records the newest requested state in
 * lastState. If nothing is pending, it posts the stored action on the view held by the behavior's
 * weak reference and sets posted. While posted stays true, further calls only overwrite lastState.
 */
package app.file.opener;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

public final class SheetPostHelper {
   public SheetPostHelper(BottomSheetBehavior behavior) {
      this.behaviorType = 1;
      this.behaviorRef = behavior;
      this.postAction = new C0.e_2(this, 16);
   }

   public SheetPostHelper(SideSheetBehavior behavior) {
      this.behaviorType = 2;
      this.behaviorRef = behavior;
      this.postAction = new u.m_2(this, 4);
   }

   /**
    * Set when the action is posted; while it is true, setState posts nothing more.
    */
   public boolean posted;
   public Object behaviorRef;
   public int lastState;
   public Object postAction;
   // 1 for a bottom sheet, 2 for a side sheet, 0 when created without a behavior.
   public final int behaviorType;

   public SheetPostHelper() {
      this.behaviorType = 0;
   }

   public void setState(int state) {
      switch (this.behaviorType) {
         case 1: {
            BottomSheetBehavior behavior = (BottomSheetBehavior) this.behaviorRef;
            Reference viewRef = behavior.U;
            // While the sheet's view is unset or has been collected, the call does nothing, not
            // even recording the state, because there is no view to post on.
            if (viewRef != null && viewRef.get() != null) {
               this.lastState = state;
               if (!this.posted) {
                  View view = (View) behavior.U.get();
                  C0.e_2 action = (C0.e_2) this.postAction;
                  WeakHashMap animatorMap = t0.V_2.a;
                  // postOnAnimation runs the action on the view's next animation frame instead of
                  // at once.
                  view.postOnAnimation(action);
                  this.posted = true;
               }
            }
            return;
         }
         // Any behaviorType other than 1 is handled as a side sheet.
         default: {
            SideSheetBehavior behavior = (SideSheetBehavior) this.behaviorRef;
            Reference viewRef = behavior.p;
            if (viewRef != null && viewRef.get() != null) {
               this.lastState = state;
               if (!this.posted) {
                  View view = (View) behavior.p.get();
                  u.m_2 action = (u.m_2) this.postAction;
                  WeakHashMap animatorMap = t0.V_2.a;
                  view.postOnAnimation(action);
                  this.posted = true;
               }
            }
            return;
         }
      }
   }
}
