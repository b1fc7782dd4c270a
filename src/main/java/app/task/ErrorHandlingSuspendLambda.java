/*
 * Handles an error caught in a coroutine flow by running one of 27 fixed handler branches, chosen
 * by an int index given at construction. A caller invokes the lambda with a FlowCollector, the
 * Throwable and a Continuation. invoke builds a fresh instance with the same index, stores the
 * Throwable in its error field and runs invokeSuspend at once with Unit. Every branch prints the
 * stack trace. A few also log it, reset navigation and clear ApiClient's entry flag, or show a
 * toast. No branch returns the suspended marker, so each call finishes within invoke.
 */
package app.task;

import api.model.ApiClient;

import app.launch.AppUtilsKt;

/*
import jobs.JobHolder;
*/

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

import app.logging.Logger;

import navigation.NavigationManager;

/**
 * Implementing Function3 lets the lambda be called with three arguments; the third is the
 * Continuation handed to the fresh instance as its completion.
 */
public final class ErrorHandlingSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Must be set before invokeSuspend runs, because every branch calls printStackTrace on it;
     * invoke sets it on each fresh instance it builds.
     */
    public Throwable error;
    /**
     * Chooses the handler branch. Values 0 to 25 each have their own case, and any other value,
     * negative or larger, reaches the default branch in both switches.
     */
    public final int index;

    /**
     * arity goes to SuspendLambda; invoke always passes 3, matching the three parameters of
     * Function3.
     */
    public ErrorHandlingSuspendLambda(int arity, Continuation continuation, int index) {
        super(arity, continuation);
        this.index = index;
    }

    @Override
    public final Object invoke(Object collectorArg, Object errorArg, Object continuationArg) {
        // The casts throw ClassCastException before any handler runs if the arguments are not a
        // FlowCollector, a Throwable and a Continuation, in that order.
        int index = this.index;
        FlowCollector collector = (FlowCollector) collectorArg;
        Throwable throwable = (Throwable) errorArg;
        Continuation continuation = (Continuation) continuationArg;
        // Each call builds a new instance instead of reusing this one, so this instance's error
        // field is never written. Two calls in flight each hold their own Throwable.
        switch (index) {
            case 0:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda = new ErrorHandlingSuspendLambda(3, continuation, 0);
                errorHandlingSuspendLambda.error = throwable;
                // invokeSuspend is called directly rather than through a resume, so the handler
                // runs on the caller's thread and its Unit result becomes invoke's return value.
                return errorHandlingSuspendLambda.invokeSuspend(Unit.INSTANCE);
            case 1:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda2 = new ErrorHandlingSuspendLambda(3, continuation, 1);
                errorHandlingSuspendLambda2.error = throwable;
                return errorHandlingSuspendLambda2.invokeSuspend(Unit.INSTANCE);
            case 2:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda3 = new ErrorHandlingSuspendLambda(3, continuation, 2);
                errorHandlingSuspendLambda3.error = throwable;
                return errorHandlingSuspendLambda3.invokeSuspend(Unit.INSTANCE);
            case 3:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda4 = new ErrorHandlingSuspendLambda(3, continuation, 3);
                errorHandlingSuspendLambda4.error = throwable;
                return errorHandlingSuspendLambda4.invokeSuspend(Unit.INSTANCE);
            case 4:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda5 = new ErrorHandlingSuspendLambda(3, continuation, 4);
                errorHandlingSuspendLambda5.error = throwable;
                return errorHandlingSuspendLambda5.invokeSuspend(Unit.INSTANCE);
            case 5:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda6 = new ErrorHandlingSuspendLambda(3, continuation, 5);
                errorHandlingSuspendLambda6.error = throwable;
                return errorHandlingSuspendLambda6.invokeSuspend(Unit.INSTANCE);
            case 6:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda7 = new ErrorHandlingSuspendLambda(3, continuation, 6);
                errorHandlingSuspendLambda7.error = throwable;
                return errorHandlingSuspendLambda7.invokeSuspend(Unit.INSTANCE);
            case 7:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda8 = new ErrorHandlingSuspendLambda(3, continuation, 7);
                errorHandlingSuspendLambda8.error = throwable;
                return errorHandlingSuspendLambda8.invokeSuspend(Unit.INSTANCE);
            case 8:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda9 = new ErrorHandlingSuspendLambda(3, continuation, 8);
                errorHandlingSuspendLambda9.error = throwable;
                return errorHandlingSuspendLambda9.invokeSuspend(Unit.INSTANCE);
            case 9:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda10 = new ErrorHandlingSuspendLambda(3, continuation, 9);
                errorHandlingSuspendLambda10.error = throwable;
                return errorHandlingSuspendLambda10.invokeSuspend(Unit.INSTANCE);
            case 10:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda11 = new ErrorHandlingSuspendLambda(3, continuation, 10);
                errorHandlingSuspendLambda11.error = throwable;
                return errorHandlingSuspendLambda11.invokeSuspend(Unit.INSTANCE);
            case 11:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda12 = new ErrorHandlingSuspendLambda(3, continuation, 11);
                errorHandlingSuspendLambda12.error = throwable;
                return errorHandlingSuspendLambda12.invokeSuspend(Unit.INSTANCE);
            case 12:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda13 = new ErrorHandlingSuspendLambda(3, continuation, 12);
                errorHandlingSuspendLambda13.error = throwable;
                return errorHandlingSuspendLambda13.invokeSuspend(Unit.INSTANCE);
            case 13:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda14 = new ErrorHandlingSuspendLambda(3, continuation, 13);
                errorHandlingSuspendLambda14.error = throwable;
                return errorHandlingSuspendLambda14.invokeSuspend(Unit.INSTANCE);
            case 14:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda15 = new ErrorHandlingSuspendLambda(3, continuation, 14);
                errorHandlingSuspendLambda15.error = throwable;
                return errorHandlingSuspendLambda15.invokeSuspend(Unit.INSTANCE);
            case 15:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda16 = new ErrorHandlingSuspendLambda(3, continuation, 15);
                errorHandlingSuspendLambda16.error = throwable;
                return errorHandlingSuspendLambda16.invokeSuspend(Unit.INSTANCE);
            case 16:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda17 = new ErrorHandlingSuspendLambda(3, continuation, 16);
                errorHandlingSuspendLambda17.error = throwable;
                return errorHandlingSuspendLambda17.invokeSuspend(Unit.INSTANCE);
            case 17:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda18 = new ErrorHandlingSuspendLambda(3, continuation, 17);
                errorHandlingSuspendLambda18.error = throwable;
                return errorHandlingSuspendLambda18.invokeSuspend(Unit.INSTANCE);
            case 18:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda19 = new ErrorHandlingSuspendLambda(3, continuation, 18);
                errorHandlingSuspendLambda19.error = throwable;
                return errorHandlingSuspendLambda19.invokeSuspend(Unit.INSTANCE);
            case 19:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda20 = new ErrorHandlingSuspendLambda(3, continuation, 19);
                errorHandlingSuspendLambda20.error = throwable;
                return errorHandlingSuspendLambda20.invokeSuspend(Unit.INSTANCE);
            case 20:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda21 = new ErrorHandlingSuspendLambda(3, continuation, 20);
                errorHandlingSuspendLambda21.error = throwable;
                return errorHandlingSuspendLambda21.invokeSuspend(Unit.INSTANCE);
            case 21:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda22 = new ErrorHandlingSuspendLambda(3, continuation, 21);
                errorHandlingSuspendLambda22.error = throwable;
                return errorHandlingSuspendLambda22.invokeSuspend(Unit.INSTANCE);
            case 22:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda23 = new ErrorHandlingSuspendLambda(3, continuation, 22);
                errorHandlingSuspendLambda23.error = throwable;
                return errorHandlingSuspendLambda23.invokeSuspend(Unit.INSTANCE);
            case 23:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda24 = new ErrorHandlingSuspendLambda(3, continuation, 23);
                errorHandlingSuspendLambda24.error = throwable;
                return errorHandlingSuspendLambda24.invokeSuspend(Unit.INSTANCE);
            case 24:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda25 = new ErrorHandlingSuspendLambda(3, continuation, 24);
                errorHandlingSuspendLambda25.error = throwable;
                return errorHandlingSuspendLambda25.invokeSuspend(Unit.INSTANCE);
            case 25:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda26 = new ErrorHandlingSuspendLambda(3, continuation, 25);
                errorHandlingSuspendLambda26.error = throwable;
                return errorHandlingSuspendLambda26.invokeSuspend(Unit.INSTANCE);
            // Any index outside 0 to 25 becomes 26; for example, index 40 builds an instance with
            // index 26, whose invokeSuspend also lands in the default branch and only prints the
            // stack trace.
            default:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda27 = new ErrorHandlingSuspendLambda(3, continuation, 26);
                errorHandlingSuspendLambda27.error = throwable;
                return errorHandlingSuspendLambda27.invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Runs the handler chosen by index in one pass. Every branch returns Unit.INSTANCE, so callers get
     * the same result whatever the error was.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Each branch calls ResultKt.throwOnFailure on result before touching the error; keep that call first in
        // any new branch.
        switch (this.index) {
            // Index 0 only prints the stack trace, as do indices 2, 3 to 6, 8 to 23, 25 and the
            // default branch.
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // invoke always passes Unit.INSTANCE, so this returns normally on that path. It
                // throws only when the lambda is resumed with a failed Result, and then the
                // handler body never runs.
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            // Index 1 prints the trace and then hands the same Throwable to Logger.logError, so
            // the error goes both to standard error and to that logger.
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                Throwable throwable = this.error;
                throwable.printStackTrace();
                // The log call comes after printStackTrace, so the trace is already printed
                // whatever Logger.logError does.
                Logger.logError(throwable);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                // jobs.JobHolder is not in the first commit:
                /*
                JobHolder.job = null;
                */
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            // Index 7 resets navigation to its defaults and then clears ApiClient.enterInProgress. If
            // initDefaultNavigations throws, enterInProgress keeps its old value.
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                NavigationManager.INSTANCE.initDefaultNavigations();
                boolean wasLoading = ApiClient.enterInProgress;
                // ApiClient.enterInProgress is a static field, so clearing it affects every reader
                // of that flag, not just this lambda.
                ApiClient.enterInProgress = false;
                return Unit.INSTANCE;
            case 8:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 9:
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 10:
                CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 11:
                CoroutineSingletons coroutineSingletons12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 12:
                CoroutineSingletons coroutineSingletons13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 13:
                CoroutineSingletons coroutineSingletons14 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 14:
                CoroutineSingletons coroutineSingletons15 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 15:
                CoroutineSingletons coroutineSingletons16 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 16:
                CoroutineSingletons coroutineSingletons17 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 17:
                CoroutineSingletons coroutineSingletons18 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 18:
                CoroutineSingletons coroutineSingletons19 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 19:
                CoroutineSingletons coroutineSingletons20 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 20:
                CoroutineSingletons coroutineSingletons21 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 21:
                CoroutineSingletons coroutineSingletons22 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 22:
                CoroutineSingletons coroutineSingletons23 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 23:
                CoroutineSingletons coroutineSingletons24 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            case 24:
                // Index 24 is the only branch that shows a toast, and it does so after printing
                // the trace. The numeric resource ID is passed to AppUtilsKt.showToastFromResource
                // unchanged.
                CoroutineSingletons coroutineSingletons25 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                // string resource id
                AppUtilsKt.showToastFromResource(2131952505);
                return Unit.INSTANCE;
            case 25:
                CoroutineSingletons coroutineSingletons26 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
            // Covers index 26, which invoke produces for any out-of-range index, and any other
            // value given directly to the constructor; it only prints the trace.
            default:
                CoroutineSingletons coroutineSingletons27 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.error.printStackTrace();
                return Unit.INSTANCE;
        }
    }
}
