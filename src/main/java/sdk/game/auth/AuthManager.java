/*
 * Holds only an empty nested marker interface with no methods.
 */
package sdk.game.auth;

public class AuthManager {
    public interface LoginResultCallback {
    }
}
