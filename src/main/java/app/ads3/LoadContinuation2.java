/*
 * Holds the state of a suspended LoadFlow.load call. Its fields keep the locals that must survive
 * suspension, and label records where to resume. invokeSuspend stores the resumed value, sets the
 * sign bit of label and enters load again with this object.
 */
package app.ads3;

import app.ads.model.BidItem;
import app.flow.coroutine.ContinuationImpl;

import java.util.ArrayList;

public final class LoadContinuation2 extends ContinuationImpl {
    public int label;
    public final LoadFlow this$0;
    public Object result;
    public ArrayList items;
    public ArrayList results;
    public LoadFlow nextFlow;
    public LoadFlow flow;
    public BidItem bidItem;

    public LoadContinuation2(LoadFlow owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The top bit tells load that it is resuming with an existing continuation rather than
        // starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
