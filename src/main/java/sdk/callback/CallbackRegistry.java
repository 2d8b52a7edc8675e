/*
 * Holds only an empty nested marker interface with no methods.
 */
package sdk.callback;

public class CallbackRegistry {
    public interface Callback {
    }
}
