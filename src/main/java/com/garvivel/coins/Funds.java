/*
 * Decides whether the phone can pay for coins by SMS, by checking only whether the SIM card is
 * ready.
 */
package com.garvivel.coins;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/** Whether the phone can pay for coins. */
final class Funds {

    private Funds() {
    }

    /** An SMS is paid from the SIM's credit: the phone can pay when its SIM is ready. */
    static boolean canAfford(Activity activity) {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Any other SIM state, such as absent, locked or unknown, counts as unable to pay.
        return phone.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
