/*
 * Abstract cursor with a current item and an index; increment moves the index forward by one.
 */
package app.serialization;

public abstract class Counter {
    public abstract Object peek();
    public abstract int getIndex();
    public abstract void setIndex(int index);

    public static void increment(Counter counter) {
        counter.setIndex(counter.getIndex() + 1);
    }
}
