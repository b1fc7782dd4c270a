package app.browser.ui2;

import androidx.recyclerview.widget.ConcatAdapter;

import com.ixvoro.quick.browser.BaseApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.base.ListItemAdapter;
import app.startup3.IdleStartTaskKt;
import app.startup3.ScheduledWarmupTaskKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
// The ad loaders of kinds 10 to 14 (the ads area's, not in the build yet):
/*
import app.adloaders.BannerAdLoader;
import app.adloaders.ConfigAdLoader;
import app.adloaders.PlacementAdLoader;
import app.adloaders.SpecAdLoader;
import app.startup3.IdleStartTask;
import app.startup3.ScheduledWarmupTask;
import app.ads3.B3_2;
import app.ads3.I2_2;
import app.ads3.S1_2;
import app.ads3.m2_2;
import app.ads3.o2_2;
import app.ads3.s2_2;
*/

/**
 * Factory keyed by type. Cases 3 to 7 return existing static fields. Every other case builds a new
 * object or launches work on each call. Default covers 14 and any other value.
 */
public final class LazyInitializer implements Function0 {
   public final int type;

   public LazyInitializer(int type) {
      this.type = type;
   }

   @Override
   public final Object invoke() {
      switch (this.type) {
         case 0:
            return new ConcatAdapter();
         case 1:
            return new EditDialogFragment();
         case 2: {
            ListItemAdapter adapter = new SkeletonAdapter();
            // Four fixed entries, 1 to 4, give the skeleton adapter its items.
            adapter.submitList(CollectionsKt.listOf(new Integer[]{Integer.valueOf(1), Integer.valueOf(2),
                  Integer.valueOf(3), Integer.valueOf(4)}), null);
            return adapter;
         }
         // Kinds 3 to 7 are kotlinx.serialization's JSON element serializers (library internals):
         /*
         case 3:
            return sd.D_2.b;
         case 4:
            return sd.v_2.b;
         case 5:
            return sd.t_2.b;
         case 6:
            return sd.A_2.b;
         case 7:
            return sd.h_2.b;
         */
         case 8: {
            BaseApplication application = BaseApplication.instance;
            // Each call launches a new task, so calling twice starts it twice.
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ScheduledWarmupTaskKt.runScheduledWarmupTask(continuation));
            return Unit.INSTANCE;
         }
         case 9: {
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> IdleStartTaskKt.runIdleStartTask(continuation));
            return Unit.INSTANCE;
         }
         // Kinds 10 to 14 are the ads area's loaders:
         /*
         case 10:
            // Cases 10 to 14 each return a new loader for one ad unit string.
            return new ConfigAdLoader(new S1_2("YOUR_AD_UNIT_ID_1", o2_2.c, m2_2.e), 11);
         case 11:
            return new PlacementAdLoader("YOUR_AD_UNIT_ID_2");
         case 12:
            return new PlacementAdLoader("YOUR_AD_UNIT_ID_3");
         case 13:
            return new SpecAdLoader(new B3_2("YOUR_AD_UNIT_ID_4", app.ads3.B_2.c, m2_2.b), 11);
         default:
            return new BannerAdLoader(new s2_2("YOUR_AD_UNIT_ID_5", I2_2.c, m2_2.a), 11);
         */
      }
      return null;
   }
}
