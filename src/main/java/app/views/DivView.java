/*
 * Combines DivComponent, DisposableContainer and BorderClippable, and adds access to a view's
 * BindingContext and its ListPropertyHolder div.
 */
package app.views;

import fb.BindingContext;
import kc.ListPropertyHolder;

import Ob.DivComponent;
import div.builder.DisposableContainer;

public interface DivView extends DivComponent, DisposableContainer, BorderClippable {

    BindingContext getBindingContext();

    ListPropertyHolder getDiv();

    void setBindingContext(BindingContext bindingContext);

    void setDiv(ListPropertyHolder div);
}
