package J4;

import java.util.Comparator;

import app.comparison.NaturalOrder;
import app.media.MediaItem;

public final class ComparatorByKey implements Comparator {
	public final int mode;

	public ComparatorByKey(int mode) {
		this.mode = mode;
	}

	@Override
	public final int compare(Object first, Object second) {
		switch (mode) {
			case 0:
				String firstKey = (String) first;
				String secondKey = (String) second;
				return NaturalOrder.compare(firstKey, secondKey);
				
			// Modes 1 and 2 order media items by a sortKey that MediaItem doesn't have; nothing in the
			// code creates them:
			/*
			case 1:
				return NaturalOrder.compare(((MediaItem) second).sortKey, ((MediaItem) first).sortKey);
				
			default:
				return NaturalOrder.compare(((MediaItem) second).sortKey, ((MediaItem) first).sortKey);
			*/
			default:
				throw new IllegalStateException("ComparatorByKey mode " + mode + " needs MediaItem.sortKey");
		}
	}
}
