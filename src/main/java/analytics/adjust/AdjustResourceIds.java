/*
 * Resource id of the integer array that init reads as the Adjust secret.
 */
package analytics.adjust;

public final class AdjustResourceIds {
    public static final int adjust_secret = 2130903040;
}
