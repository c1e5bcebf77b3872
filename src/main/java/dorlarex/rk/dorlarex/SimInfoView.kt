/*
 * Shows one SIM as three stacked text lines: a primary or secondary label from string resources,
 * then the serial, then the carrier. A SubscriptionInfo feeds the same setter with its ICC ID and
 * carrier name.
 */
package dorlarex.rk.dorlarex

import android.content.Context
import android.telephony.SubscriptionInfo
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import rk.dorlarex.R

class SimInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val simName = TextView(context)
    private val simSerial = TextView(context)
    private val simCarrier = TextView(context)

    init {
        orientation = VERTICAL
        // Child order fixes the read order: label, serial, carrier.
        addView(simName)
        addView(simSerial)
        addView(simCarrier)
    }

    fun setSimInfoWithoutSubs(isPrimary: Boolean, serial: String, carrier: String) {
        simName.setText(if (isPrimary) R.string.primary_sim else R.string.secondary_sim)
        simSerial.text = serial
        simCarrier.text = carrier
    }

    fun setSimInfoUsingSubs(subscriptionInfo: SubscriptionInfo, isPrimary: Boolean) {
        setSimInfoWithoutSubs(isPrimary, subscriptionInfo.iccId, subscriptionInfo.carrierName.toString())
    }
}
