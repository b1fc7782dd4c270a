/*
 * Coroutine body that asks a fragment's list adapter to redraw each listed position.
 */
package app.browser.ui2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NotifyItemsCoroutine extends Gc.h_2 implements Function2 {
	/**
	 * Holds Number values, each narrowed with intValue; an element of any other type throws
	 * ClassCastException.
	 */
	public final ArrayList positions;
	public final NewsListFragment adapter;

	public NotifyItemsCoroutine(ArrayList positions, NewsListFragment adapter, Ec.e_2 continuation) {
		super(2, continuation);

		this.positions = positions;
		this.adapter = adapter;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new NotifyItemsCoroutine(this.positions, this.adapter, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((NotifyItemsCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		// Positions are handled in list order, and a duplicate position gets a second
		// notifyItemChanged.
		Iterator iterator = this.positions.iterator();

		while(iterator.hasNext()) {
			int position = ((Number)iterator.next()).intValue();
			// The adapter is looked up again for every position, and a position is skipped rather
			// than failing while the adapter is null.
			RecyclerView.Adapter listAdapter = this.adapter.getAdapter();
			if(listAdapter != null) {
				listAdapter.notifyItemChanged(position);
			}
		}

		return Unit.INSTANCE;
	}
}
