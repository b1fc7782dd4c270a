package app.task;

import api.model.ApiClient;

import app.launch.AppUtilsKt;

import jobs.JobHolder;

import kotlin.Unit;

import logging.Logger;

import navigation.NavigationManager;

/**
 * One class backs 27 error handlers, and the index fixed at construction picks which. Indices 1,
 * 2, 7 and 24 do more work after printing the stack trace, while every other index only prints it.
 * Adding a handler means adding a case to both switches.
 */
public final class ErrorHandlingSuspendLambda extends Gc.h_2 implements Oc.n_2 {
    /**
     * Written only by invoke on the fresh copy it creates. It stays null on an instance built
     * directly with the constructor, and invokeSuspend on such an instance throws
     * NullPointerException at printStackTrace.
     */
    public Throwable error;
    public final int index;

    /**
     * invoke always passes 3 as arity, one per argument it takes. index is final and selects the
     * branch in both switches.
     */
    public ErrorHandlingSuspendLambda(int arity, Ec.e_2 continuation, int index) {
        super(arity, continuation);
        this.index = index;
    }

    /**
     * Casts the three arguments, then builds a new instance for the same index and runs it at
     * once. The error goes on the copy rather than on this, so repeated or overlapping calls
     * through one instance never overwrite each other's throwable. A null error passes the cast
     * here but fails later in invokeSuspend.
     */
    @Override
    public final Object invoke(Object collectorArg, Object errorArg, Object continuationArg) {
        int index = this.index;
        dd.k collector = (dd.k) collectorArg;
        Throwable throwable = (Throwable) errorArg;
        Ec.e_2 continuation = (Ec.e_2) continuationArg;
        // Cases 0 to 25 keep their own index. Anything else, such as 26, 40 or -1, is rebuilt with
        // 26, which invokeSuspend handles in its default branch. So a new index without a case
        // here lands on the print-only default.
        switch (index) {
            case 0:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda = new ErrorHandlingSuspendLambda(3, continuation, 0);
                errorHandlingSuspendLambda.error = throwable;
                return errorHandlingSuspendLambda.invokeSuspend(Unit.a);
            case 1:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda2 = new ErrorHandlingSuspendLambda(3, continuation, 1);
                errorHandlingSuspendLambda2.error = throwable;
                return errorHandlingSuspendLambda2.invokeSuspend(Unit.a);
            case 2:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda3 = new ErrorHandlingSuspendLambda(3, continuation, 2);
                errorHandlingSuspendLambda3.error = throwable;
                return errorHandlingSuspendLambda3.invokeSuspend(Unit.a);
            case 3:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda4 = new ErrorHandlingSuspendLambda(3, continuation, 3);
                errorHandlingSuspendLambda4.error = throwable;
                return errorHandlingSuspendLambda4.invokeSuspend(Unit.a);
            case 4:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda5 = new ErrorHandlingSuspendLambda(3, continuation, 4);
                errorHandlingSuspendLambda5.error = throwable;
                return errorHandlingSuspendLambda5.invokeSuspend(Unit.a);
            case 5:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda6 = new ErrorHandlingSuspendLambda(3, continuation, 5);
                errorHandlingSuspendLambda6.error = throwable;
                return errorHandlingSuspendLambda6.invokeSuspend(Unit.a);
            case 6:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda7 = new ErrorHandlingSuspendLambda(3, continuation, 6);
                errorHandlingSuspendLambda7.error = throwable;
                return errorHandlingSuspendLambda7.invokeSuspend(Unit.a);
            case 7:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda8 = new ErrorHandlingSuspendLambda(3, continuation, 7);
                errorHandlingSuspendLambda8.error = throwable;
                return errorHandlingSuspendLambda8.invokeSuspend(Unit.a);
            case 8:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda9 = new ErrorHandlingSuspendLambda(3, continuation, 8);
                errorHandlingSuspendLambda9.error = throwable;
                return errorHandlingSuspendLambda9.invokeSuspend(Unit.a);
            case 9:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda10 = new ErrorHandlingSuspendLambda(3, continuation, 9);
                errorHandlingSuspendLambda10.error = throwable;
                return errorHandlingSuspendLambda10.invokeSuspend(Unit.a);
            case 10:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda11 = new ErrorHandlingSuspendLambda(3, continuation, 10);
                errorHandlingSuspendLambda11.error = throwable;
                return errorHandlingSuspendLambda11.invokeSuspend(Unit.a);
            case 11:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda12 = new ErrorHandlingSuspendLambda(3, continuation, 11);
                errorHandlingSuspendLambda12.error = throwable;
                return errorHandlingSuspendLambda12.invokeSuspend(Unit.a);
            case 12:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda13 = new ErrorHandlingSuspendLambda(3, continuation, 12);
                errorHandlingSuspendLambda13.error = throwable;
                return errorHandlingSuspendLambda13.invokeSuspend(Unit.a);
            case 13:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda14 = new ErrorHandlingSuspendLambda(3, continuation, 13);
                errorHandlingSuspendLambda14.error = throwable;
                return errorHandlingSuspendLambda14.invokeSuspend(Unit.a);
            case 14:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda15 = new ErrorHandlingSuspendLambda(3, continuation, 14);
                errorHandlingSuspendLambda15.error = throwable;
                return errorHandlingSuspendLambda15.invokeSuspend(Unit.a);
            case 15:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda16 = new ErrorHandlingSuspendLambda(3, continuation, 15);
                errorHandlingSuspendLambda16.error = throwable;
                return errorHandlingSuspendLambda16.invokeSuspend(Unit.a);
            case 16:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda17 = new ErrorHandlingSuspendLambda(3, continuation, 16);
                errorHandlingSuspendLambda17.error = throwable;
                return errorHandlingSuspendLambda17.invokeSuspend(Unit.a);
            case 17:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda18 = new ErrorHandlingSuspendLambda(3, continuation, 17);
                errorHandlingSuspendLambda18.error = throwable;
                return errorHandlingSuspendLambda18.invokeSuspend(Unit.a);
            case 18:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda19 = new ErrorHandlingSuspendLambda(3, continuation, 18);
                errorHandlingSuspendLambda19.error = throwable;
                return errorHandlingSuspendLambda19.invokeSuspend(Unit.a);
            case 19:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda20 = new ErrorHandlingSuspendLambda(3, continuation, 19);
                errorHandlingSuspendLambda20.error = throwable;
                return errorHandlingSuspendLambda20.invokeSuspend(Unit.a);
            case 20:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda21 = new ErrorHandlingSuspendLambda(3, continuation, 20);
                errorHandlingSuspendLambda21.error = throwable;
                return errorHandlingSuspendLambda21.invokeSuspend(Unit.a);
            case 21:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda22 = new ErrorHandlingSuspendLambda(3, continuation, 21);
                errorHandlingSuspendLambda22.error = throwable;
                return errorHandlingSuspendLambda22.invokeSuspend(Unit.a);
            case 22:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda23 = new ErrorHandlingSuspendLambda(3, continuation, 22);
                errorHandlingSuspendLambda23.error = throwable;
                return errorHandlingSuspendLambda23.invokeSuspend(Unit.a);
            case 23:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda24 = new ErrorHandlingSuspendLambda(3, continuation, 23);
                errorHandlingSuspendLambda24.error = throwable;
                return errorHandlingSuspendLambda24.invokeSuspend(Unit.a);
            case 24:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda25 = new ErrorHandlingSuspendLambda(3, continuation, 24);
                errorHandlingSuspendLambda25.error = throwable;
                return errorHandlingSuspendLambda25.invokeSuspend(Unit.a);
            case 25:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda26 = new ErrorHandlingSuspendLambda(3, continuation, 25);
                errorHandlingSuspendLambda26.error = throwable;
                return errorHandlingSuspendLambda26.invokeSuspend(Unit.a);
            // Pins 26 instead of copying index, so the rebuilt instance never carries an index
            // outside 0 to 26.
            default:
                ErrorHandlingSuspendLambda errorHandlingSuspendLambda27 = new ErrorHandlingSuspendLambda(3, continuation, 26);
                errorHandlingSuspendLambda27.error = throwable;
                return errorHandlingSuspendLambda27.invokeSuspend(Unit.a);
        }
    }

    /**
     * Runs the handler chosen by index in one pass. Every branch returns Unit.a, so callers get
     * the same result whatever the error was.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Each branch calls Ja.i_2.h0 on result before touching the error; keep that call first in
        // any new branch.
        switch (this.index) {
            case 0:
                Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                // Index 0, like 3 to 6, 8 to 23 and 25, only prints the trace.
                this.error.printStackTrace();
                return Unit.a;
            // Index 1 prints and also passes the throwable to Logger.logError; the local keeps
            // both calls on the same object.
            case 1:
                Fc.a_2 coroutineSingletons2 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                Throwable throwable = this.error;
                throwable.printStackTrace();
                Logger.logError(throwable);
                return Unit.a;
            // Index 2 clears JobHolder.job after printing. The field is static, so the reset
            // affects every reader of it, not just this handler.
            case 2:
                Fc.a_2 coroutineSingletons3 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                JobHolder.job = null;
                return Unit.a;
            case 3:
                Fc.a_2 coroutineSingletons4 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 4:
                Fc.a_2 coroutineSingletons5 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 5:
                Fc.a_2 coroutineSingletons6 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 6:
                Fc.a_2 coroutineSingletons7 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            // Index 7 resets navigation to its defaults and then clears ApiClient.isLoading. If
            // initDefaultNavigations throws, isLoading keeps its old value.
            case 7:
                Fc.a_2 coroutineSingletons8 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                NavigationManager.initDefaultNavigations();
                boolean wasLoading = ApiClient.isLoading;
                // Cleared without a check, so the flag ends false whether or not a load was in
                // progress.
                ApiClient.isLoading = false;
                return Unit.a;
            case 8:
                Fc.a_2 coroutineSingletons9 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 9:
                Fc.a_2 coroutineSingletons10 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 10:
                Fc.a_2 coroutineSingletons11 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 11:
                Fc.a_2 coroutineSingletons12 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 12:
                Fc.a_2 coroutineSingletons13 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 13:
                Fc.a_2 coroutineSingletons14 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 14:
                Fc.a_2 coroutineSingletons15 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 15:
                Fc.a_2 coroutineSingletons16 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 16:
                Fc.a_2 coroutineSingletons17 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 17:
                Fc.a_2 coroutineSingletons18 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 18:
                Fc.a_2 coroutineSingletons19 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 19:
                Fc.a_2 coroutineSingletons20 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 20:
                Fc.a_2 coroutineSingletons21 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 21:
                Fc.a_2 coroutineSingletons22 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 22:
                Fc.a_2 coroutineSingletons23 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            case 23:
                Fc.a_2 coroutineSingletons24 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            // Index 24 is the only branch that reaches the user, through a toast. The trace prints
            // first, so it is written even if showing the toast fails.
            case 24:
                Fc.a_2 coroutineSingletons25 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                // string resource id
                AppUtilsKt.showToastFromResource(2131952505);
                return Unit.a;
            case 25:
                Fc.a_2 coroutineSingletons26 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
            // Reached for index 26 and for any index without its own case; it only prints.
            default:
                Fc.a_2 coroutineSingletons27 = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(result);
                this.error.printStackTrace();
                return Unit.a;
        }
    }
}
