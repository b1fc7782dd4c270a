package com.ixvoro.quick.browser.ui.vip

import android.os.Looper
import android.view.View
import api.model.ApiClient
import app.billing.BillingManager
import app.launch.KeyValueStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import api.model.PayOrder
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.screenshot.TabManager
import api.model.UserTypeInfo
import app.web.home.ItemAdapter
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.time.Duration

/**
 * The VIP page against the local sample server: the plans come from queryPayGoods, and a purchase
 * attempt goes to Google Play (here the billing stand-in, which sells nothing), so the user stays
 * unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        // No cached plans and no earlier purchase.
        KeyValueStore.remove("GOODS_LIST")
        KeyValueStore.remove("GET_GOODS_LIST_TIME")
        KeyValueStore.remove("USER_LEVEL")
    }

    @After
    fun stopServer() {
        KeyValueStore.remove("ENTER_RESP_MODEL")
    }

    private fun idleUntil(rounds: Int = 600, done: () -> Boolean) {
        for (i in 0 until rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun showsTheServerPlansAndAPurchaseStaysUnpaid() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val binding = activity.binding
        idleUntil { binding.clItem0.visibility == View.VISIBLE }

        // Two plans: monthly and yearly; the third item stays hidden.
        assertEquals(View.VISIBLE, binding.clItem1.visibility)
        assertEquals(View.GONE, binding.clItem2.visibility)
        assertEquals("$2.99 / month", binding.tvPrice0.text.toString())
        assertEquals("$17.99 / year", binding.tvPrice1.text.toString())
        assertEquals("35.88", binding.tvItem1End.text.toString())
        assertEquals(View.GONE, binding.tvOff0.visibility)
        assertEquals(View.VISIBLE, binding.tvOff1.visibility)
        assertEquals("50% OFF", binding.tvOff1.text.toString())
        // The plan the server recommends (the yearly one) is preselected.
        assertEquals(1, activity.selectedIndex)
        assertEquals("sample.vip.year", activity.selectedProduct?.productId)
        assertEquals("$17.99 charged every year until you cancel", binding.tvDesc.text.toString())
        assertEquals(2, BillingManager.getInstance(activity).productDetails?.size)

        binding.tvPay.performClick()
        // Google Play answers on the main thread.
        idleUntil(20) { false }

        assertEquals(0, KeyValueStore.getInt("USER_LEVEL", 0))
        assertEquals(View.GONE, binding.tvBomSucceed.visibility)
        assertEquals(View.VISIBLE, binding.clItem0.visibility)
        assertEquals(activity.getString(com.ixvoro.quick.browser.R.string.agree_pay), binding.tvPay.text.toString())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun homeVipCardOpensThePageAndTheServersLevelShowsItSubscribed() {
        TabManager.reset()
        // The app's session with the backend (app/install), stored as StartupManager keeps it.
        val session = runBlocking { ApiClient.service.reportAppInstall(UserTypeInfo(0)).first() }.data
        KeyValueStore.putValue(session!!, "ENTER_RESP_MODEL")
        // The test's own call: the server records a purchase for this user (Google Play sells nothing here).
        val order = PayOrder().apply { goodsId = "sample.vip.year"; payToken = "token"; orderId = "order" }
        assertEquals(0, runBlocking { ApiClient.service.checkGooglePay(order).first() }.code)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val grid = (browser.binding as BrowserBinding).webHomeView.headerBinding.rvNavi
        val vipCard = (grid.adapter as ItemAdapter).items.indexOfFirst { it.type == "TYPE_VIP" }
        grid.getChildAt(vipCard).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(VipActivity::class.java.name, open.component!!.className)
        val unpaid = Robolectric.buildActivity(VipActivity::class.java, open).setup().get()
        idleUntil { unpaid.binding.clItem0.visibility == View.VISIBLE }
        assertEquals(View.GONE, unpaid.binding.tvBomSucceed.visibility)

        // A moment after the main window opened it asks pay/getUserPower; the level follows the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300))
        idleUntil { KeyValueStore.getInt("USER_LEVEL", 0) == 1 }
        assertEquals(1, KeyValueStore.getInt("USER_LEVEL", 0))
        val paid = Robolectric.buildActivity(VipActivity::class.java, open).setup().get()
        assertEquals(View.VISIBLE, paid.binding.tvBomSucceed.visibility)
        assertEquals(View.GONE, paid.binding.clItem0.visibility)
        assertEquals(paid.getString(com.ixvoro.quick.browser.R.string.controller_congratulate_on_becoming_a_vip), paid.binding.tvPay.text.toString())
    }

    @Test
    fun restoreHasTheServerCheckTheOwnedPurchase() {
        val session = runBlocking { ApiClient.service.reportAppInstall(UserTypeInfo(0)).first() }.data
        KeyValueStore.putValue(session!!, "ENTER_RESP_MODEL")
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        idleUntil { activity.binding.clItem0.visibility == View.VISIBLE }

        // Google Play is not here: nothing to restore, no VIP.
        activity.binding.tvRestoreSubscription.performClick()
        idleUntil(20) { false }
        assertEquals(0, KeyValueStore.getInt("USER_LEVEL", 0))
        assertEquals(View.GONE, activity.binding.tvBomSucceed.visibility)

        // The test's own call: the account owns a yearly subscription; restore sends it to pay/checkGooglePay.
        BillingClient.handOverOwned(Purchase("""{"productId":"sample.vip.year","orderId":"GPA.1","purchaseToken":"owned-token","purchaseState":0}""", ""))
        Thread.sleep(510)
        activity.binding.tvRestoreSubscription.performClick()
        idleUntil { KeyValueStore.getInt("USER_LEVEL", 0) == 1 }
        assertEquals(1, KeyValueStore.getInt("USER_LEVEL", 0))
        assertEquals(1, runBlocking { ApiClient.service.getUserPower(api.model.languageBody()).first() }.data!!.userPowerInfo!!.vipFlag)
        assertEquals(View.VISIBLE, activity.binding.tvBomSucceed.visibility)
        assertEquals(View.GONE, activity.binding.clItem0.visibility)
    }
}
