package dorlarex.rk.dorlarex

import android.content.Context
import android.telephony.TelephonyManager

class TelephonyReflector {

    companion object {

        /** Calls the hidden TelephonyManager method that takes a SIM slot; "" when it lacks, fails or gives null. */
        fun invokeStringMethod(context: Context, methodName: String, slot: Int): String {
            val tManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return try {
                // getMethod finds only public methods whose single parameter is a primitive int,
                // so an Integer overload would not match.
                tManager.javaClass.getMethod(methodName, Int::class.javaPrimitiveType)
                        .invoke(tManager, slot)?.toString() ?: ""
            } catch (e: Exception) {
                ""
            }
        }

    }

}
