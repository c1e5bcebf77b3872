/*
 * Robolectric tests of the main screen. They cover the READ_PHONE_STATE request and closing when
 * it is refused, the toast and hidden SIM views when there is no SIM, one view per active
 * subscription, the TelephonyManager path below API 22, and the reflective slot lookup. Most tests
 * launch through Start.start, which fakes the subscriptions and grants the permission.
 */
package dorlarex.rk.dorlarex

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import rk.dorlarex.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    /**
     * Reads the visible texts of the primary and secondary SIM views. A hidden view yields an
     * empty list.
     */
    private fun simViews(activity: MainActivity) =
            listOf(R.id.primarySim, R.id.secondarySim).map { Start.texts(activity.findViewById(it)) }

    @Test
    fun asksForPermissionAndClosesWhenDenied() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionUtil.requestCode, request.requestCode)
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions.single())
        // Answers the recorded request with a denial, which must make the activity finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsToastWithoutSim() {
        val activity = Start.start("")
        assertEquals("There is no sim in your phone !", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(emptyList<String>(), emptyList()), simViews(activity))
    }

    @Test
    fun showsEachSubscription() {
        assertEquals(listOf(listOf("Primary SIM", "8901", "Orange"), listOf("Secondary SIM", "8902", "Vodafone")),
                simViews(Start.start("8901:Orange,8902:Vodafone")))
    }

    @Test
    fun readsTelephonyManagerBelowApi22() {
        // Forces SDK_INT to 21 so the activity takes its below-API-22 branch.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 21)
        Start.start("")
        telephony.setSimSerialNumber("8901")
        telephony.setSimOperatorName("Orange")
        // The serial and operator set above appear only in the primary view, and the secondary
        // view stays hidden.
        assertEquals(listOf(listOf("Primary SIM", "8901", "Orange"), emptyList()), simViews(Start.start("")))
    }

    @Test
    fun invokesSlotMethodOrAnswersEmpty() {
        telephony.setDeviceId(1, "35-1")
        assertEquals("35-1", TelephonyReflector.invokeStringMethod(app, "getDeviceId", 1))
        // With no such method, the reflector throws inside its try and answers the empty string.
        assertEquals("", TelephonyReflector.invokeStringMethod(app, "getNoSuchThing", 1))
    }
}
