/*
 * Builds a Robolectric MainActivity over fake subscriptions and reads back what is visible.
 * Start.start turns a "serial:carrier" list into active SubscriptionInfos, grants
 * READ_PHONE_STATE, delivers the permission result and resumes the activity. texts flattens the
 * visible TextViews. Run alone, the test prints each screen line and the latest toast.
 */
package dorlarex.rk.dorlarex

import android.Manifest
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast

/** Starts the app on Robolectric's phone and prints the screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        texts(start(System.getProperty("sims").orEmpty()).window.decorView).forEach(::println)
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
    }

    companion object {
        fun start(sims: String): MainActivity {
            val app = RuntimeEnvironment.getApplication()
            // Entries are split on commas and blank ones dropped, so "" gives no subscriptions.
            // The index becomes the ID, so with "8901:Orange,8902:Vodafone" the entry 8902 gets ID
            // 1. Each entry needs a colon.
            val infos = sims.split(",").filter { it.isNotEmpty() }.mapIndexed { i, sim ->
                val (serial, carrier) = sim.split(":")
                SubscriptionInfoBuilder.newBuilder().setId(i).setIccId(serial).setCarrierName(carrier).buildSubscriptionInfo()
            }
            shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(infos.ifEmpty { null })
            // Pausing after setup lets the grant and the permission result land before the resume
            // that returns the activity.
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            controller.get().onRequestPermissionsResult(PermissionUtil.requestCode,
                    arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_GRANTED))
            return controller.resume().get()
        }

        /**
         * A hidden view cuts off its whole subtree, and visible TextViews are collected
         * depth-first in child order.
         */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
