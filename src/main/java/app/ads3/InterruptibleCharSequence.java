/*
 * Wraps a CharSequence so that reading its characters fails once the current thread is
 * interrupted, letting a long scan over the text be stopped by interrupting that thread.
 */
package app.ads3;

public final class InterruptibleCharSequence implements CharSequence {
    public final CharSequence delegate;

    public InterruptibleCharSequence(CharSequence charSequence) {
        this.delegate = charSequence;
    }

    @Override
    public final char charAt(int index) {
        // Checked on every charAt, so a scan aborts with a RuntimeException; isInterrupted leaves
        // the thread's interrupt flag set.
        if (Thread.currentThread().isInterrupted()) {
            throw new RuntimeException("Interrupted!");
        }
        return this.delegate.charAt(index);
    }

    @Override
    public final int length() {
        return this.delegate.length();
    }

    @Override
    public final CharSequence subSequence(int startIndex, int endIndex) {
        // The slice is wrapped again, so subsequences keep the interrupt check.
        return new InterruptibleCharSequence(this.delegate.subSequence(startIndex, endIndex));
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
