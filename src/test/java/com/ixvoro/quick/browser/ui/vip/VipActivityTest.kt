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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The VIP page against the local sample server: the plans come from queryPayGoods, and a purchase
 * attempt goes to Google Play (here the billing stand-in, which sells nothing), so the user stays
 * unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        server = ApiServer.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
        // No cached plans and no earlier purchase.
        KeyValueStore.remove("GOODS_LIST")
        KeyValueStore.remove("GET_GOODS_LIST_TIME")
        KeyValueStore.remove("USER_LEVEL")
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    private fun idleUntil(rounds: Int = 200, done: () -> Boolean) {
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
}
