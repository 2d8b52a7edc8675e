/*
 * Declares an untyped three-argument function that takes and returns Object.
 */
package internal.function;

public interface TriFunction {
   Object apply(Object p1, Object p2, Object p3);
}
