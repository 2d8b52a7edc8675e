package internal.support;

import java.util.Arrays;

import app.util.ParamUtils;

import kotlin.KotlinNullPointerException;

public class ExceptionHelper {

    /**
     * Removes from the stack trace every frame up to and including the last frame
     * that belongs to this class, so the trace starts at the caller.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        String thisName = ExceptionHelper.class.getName();

        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int len = stackTrace.length;

        // If no frame belongs to this class, i stays -1 and copyOfRange keeps the whole trace.
        int i = -1;
        // Keeps the last matching index, so every frame above the deepest helper frame is dropped
        // too.
        for(int j = 0; j < len; ++j) {
            String className = stackTrace[j].getClassName();
            if (thisName.equals(className)) {
                i = j;
            }
        }

        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, i + 1, len));

        return throwable;
    }

    /**
     * Always throws, with the trace starting at the caller.
     */
    public static void throwFailure() {
        KotlinNullPointerException failure = new KotlinNullPointerException();

        throw sanitizeStackTrace(failure);
    }

    /**
     * Requires the value to be not-null and throws an [IllegalStateException] naming
     * the given [message] otherwise.
     */
    public static void checkNotNull(Object value, String message) {
        if(value == null) {
            IllegalStateException isex = new IllegalStateException(ParamUtils.format(message, " must not be null"));

            throw sanitizeStackTrace(isex);
        }
    }


    public static void checkParameterNotNull(String parameterName) {
        // Index 0 is getStackTrace, 1 is this method and 2 its caller, so 3 names the caller one
        // level further up.
        StackTraceElement thisMethod = Thread.currentThread().getStackTrace()[3];
        String className = thisMethod.getClassName();
        String methodName = thisMethod.getMethodName();

        IllegalArgumentException iaex =
                new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + parameterName);

        throw sanitizeStackTrace(iaex);
    }


}
