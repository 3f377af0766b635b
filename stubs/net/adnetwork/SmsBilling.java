/*
 * STAND-IN for the SMS billing service, which cannot be had here: it reports no payment (unpaid)
 * unless a test's own call to report() sets one.
 */
package net.adnetwork;

/** The billing service's reports of what a player has paid by SMS. */
public final class SmsBilling {

    private static int reported;

    private SmsBilling() {
    }

    /** The amount the player has paid since the last ask, 0 when unpaid. */
    public static int paidAmount(String user) {
        int amount = reported;
        reported = 0;
        return amount;
    }

    /** For tests only: the amount the service reports next. */
    public static void report(int amount) {
        reported = amount;
    }
}
