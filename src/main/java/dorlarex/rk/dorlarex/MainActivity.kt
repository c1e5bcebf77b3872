/*
 * Shows the device's SIM cards once READ_PHONE_STATE is granted, and loads a banner ad. The first
 * SIM goes in one view and any further SIM in a second view. onCreate binds the views and starts
 * the ad request. onResume requests the permission if it is missing, or reads SIM details when it
 * is granted and a SIM is active. The permission callback either loads SIM details or closes the
 * activity on refusal. SIMs are read from the subscription list on API 22 and up, and below that
 * through TelephonyManager plus a slot-1 lookup via TelephonyReflector.
 */
package dorlarex.rk.dorlarex

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import rk.dorlarex.R

class MainActivity : AppCompatActivity() {
    lateinit var mAdView: AdView
    /**
     * Both SIM views are bound in onCreate and dereferenced with !! in loadSimInfo, so loadSimInfo
     * must only run after setContentView.
     */
    private var primarySimView: SimInfoView? = null
    private var secondarySimView: SimInfoView? = null
    private var toolbar: Toolbar? = null

    private fun checkPhonePermission() {
        val isPermissionGranted = PermissionUtil.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)
        if (isPermissionGranted) {
            loadSimInfo()
        } else {
            PermissionUtil.requestPermission(this, Manifest.permission.READ_PHONE_STATE)
        }
    }

    @SuppressLint("NewApi", "MissingPermission")
    private fun loadSimInfo() {

        val primarySimSerial: String
        val primarySimCarrier: String
        val secondarySimSerial: String
        val secondarySimCarrier: String

        // Subscription APIs exist only from API 22 (LOLLIPOP_MR1), so older devices take this
        // branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            val tManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // With no primary serial the method returns early, so neither view is made visible.
            primarySimSerial = tManager.simSerialNumber ?: return
            primarySimCarrier = tManager.simOperatorName

            primarySimView!!.setSimInfoWithoutSubs(true, primarySimSerial, primarySimCarrier)
            primarySimView!!.visibility = View.VISIBLE

            // Without subscriptions, the second SIM is read from slot 1 via reflection
            secondarySimSerial = TelephonyReflector.invokeStringMethod(this, "getSimSerialNumber", 1)
            secondarySimCarrier = TelephonyReflector.invokeStringMethod(this, "getNetworkOperatorName", 1)

            // The second view appears whenever a slot-1 serial exists. A missing carrier name is
            // shown as an empty string rather than hiding the view.
            if (!TextUtils.isEmpty(secondarySimSerial) && !TextUtils.isEmpty(secondarySimCarrier)) {
                secondarySimView!!.setSimInfoWithoutSubs(false, secondarySimSerial, secondarySimCarrier)
                secondarySimView!!.visibility = View.VISIBLE

            } else if (!TextUtils.isEmpty(secondarySimSerial)) {
                secondarySimView!!.setSimInfoWithoutSubs(false, secondarySimSerial, "")
                secondarySimView!!.visibility = View.VISIBLE
            }


        } else {


            val subscriptionManager = this.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // A null list means no active subscription, so nothing is shown.
            val subscriptionInfos = subscriptionManager.activeSubscriptionInfoList ?: return

            for (subscriptionInfo in subscriptionInfos) {
                // Index 0 fills the primary view, and every later entry overwrites the secondary
                // view. With three subscriptions, only the third stays in the secondary view.
                if (subscriptionInfos.indexOf(subscriptionInfo) == 0) {
                    primarySimView!!.visibility = View.VISIBLE
                    primarySimView!!.setSimInfoUsingSubs(subscriptionInfo, true)
                } else {
                    secondarySimView!!.setSimInfoUsingSubs(subscriptionInfo, false)
                    secondarySimView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        primarySimView = findViewById(R.id.primarySim)



        toolbar = findViewById(R.id.toolbar)
        this.setSupportActionBar(toolbar)



        secondarySimView = findViewById(R.id.secondarySim)

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {


        // Only responses carrying PermissionUtil's request code are handled. An empty result array
        // is treated like a denial and finishes the activity.
        if (requestCode == PermissionUtil.requestCode) {

            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED)
                loadSimInfo()
            else{
                Log.d("TAG", "User denied permission")
                finish()

            }

        }
    }

    override fun onResume() {
        super.onResume()

        val hasPermission = PermissionUtil
                .isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)

        if (hasPermission) {
            // With the permission held, an active SIM leads to checkPhonePermission, which loads
            // the SIM info. Otherwise only a toast is shown and the views keep their current
            // state.
            if (PermissionUtil.hasActiveSim(this))
                checkPhonePermission()
            else
                Toast.makeText(this,"There is no sim in your phone !",Toast.LENGTH_SHORT).show()
        } else {
            PermissionUtil.requestPermission(this, Manifest.permission.READ_PHONE_STATE)
        }


    }




}
