/*
 * Wraps runtime-permission checks and requests around one fixed request code, and reports whether
 * a SIM is active. MainActivity compares the exposed request code in onRequestPermissionsResult,
 * which pairs each request with its callback. SIM detection follows the same API-22 split as
 * MainActivity: subscription count on newer versions and presence of a SIM serial on older ones.
 */
package dorlarex.rk.dorlarex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils

class PermissionUtil {

    companion object {

        private val REQUEST_CODE = 100

        val requestCode: Int
            get() = REQUEST_CODE

        /**
         * Requests a single permission. The result arrives in the activity's
         * onRequestPermissionsResult, tagged with requestCode.
         */
        fun requestPermission(context: Activity, permissons: String) {
            ActivityCompat.requestPermissions(context, arrayOf(permissons), requestCode)
        }

        @SuppressLint("MissingPermission")
        fun hasActiveSim(context : Context):Boolean{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ){
                val  subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                // The list is null when no SIM is inserted
                return (subscriptionManager.activeSubscriptionInfoList?.size ?: 0) > 0
            }else{
                val tManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // A null or empty serial counts as no SIM.
                return !TextUtils.isEmpty(tManager.simSerialNumber)

            }

        }

        fun isPermissionGranted(context: Context, permisson: String): Boolean {
            val result = ContextCompat.checkSelfPermission(context, permisson)
            return result == PackageManager.PERMISSION_GRANTED

        }

    }

}
