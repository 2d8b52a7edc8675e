package internal.support;

import java.io.Serializable;

public abstract class LambdaBase implements Serializable {

    /**
     * Renders the first generic interface implemented by this lambda,
     * without the "kotlin.jvm.functions." prefix.
     */
    @Override
    public String toString() {
        // Reads index 0 unguarded, so a class with no interfaces throws here.
        String interfaces = getClass().getGenericInterfaces()[0].toString();

        String name = interfaces.startsWith("kotlin.jvm.functions.") ?
                interfaces.substring("kotlin.jvm.functions.".length()) :
                interfaces;

        ExceptionHelper.checkNotNull(name, "Reflection.renderLambdaToString(this)");

        return name;
    }

    /**
     * The arity argument is ignored.
     */
    public LambdaBase(int arity) {}

}
