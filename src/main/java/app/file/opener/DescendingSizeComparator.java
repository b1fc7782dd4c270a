/*
 * Compares two Playable items through Dc.b_2.a using their negated sizes; negating both sizes
 * flips the order an ascending comparison would give.
 */
package app.file.opener;

import java.util.Comparator;

import app.browser.Playable;

public final class DescendingSizeComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return Dc.b_2.a(-((Playable) first).getSize(), -((Playable) second).getSize());
   }
}
