/*
 * Coroutine body whose only effect is setting owner.state enabled to true. The mode value is
 * carried through create and invoke into the copy that runs. Both modes run identical steps, so
 * the mode never changes the outcome. invoke builds a fresh instance bound to the given
 * continuation and runs it immediately. The body does not suspend and returns Unit.
 */
package app.ads3;

import app.flow.continuation.Continuation;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnableFlagCoroutine extends ArityLambda
        implements Function2 {

    public final FlagHolder owner;
    public final int mode;

    public EnableFlagCoroutine(FlagHolder owner, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 is kept as 0; any other value becomes 1 in the copy.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (mode) {
            case 0:
                return new EnableFlagCoroutine(this.owner, continuation, 0);
            default:
                return new EnableFlagCoroutine(this.owner, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation1) {
        switch (mode) {
            case 0:
                return new EnableFlagCoroutine(this.owner, (Continuation) continuation1, 0).invokeSuspend(Unit.INSTANCE);
            default:
                return new EnableFlagCoroutine(this.owner, (Continuation) continuation1, 1).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch(mode) {
            case 0:

                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                CommonUtils.throwIfFailure(obj);
                // Setting the flag is idempotent, so running this twice still leaves it true.
                this.owner.state.setEnabled(true);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                CommonUtils.throwIfFailure(obj);
                this.owner.state.setEnabled(true);
                return Unit.INSTANCE;
        }
    }
}
