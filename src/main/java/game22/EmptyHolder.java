/*
 * Declares an empty final class with no fields or behaviour.
 */
package game22;

public final class EmptyHolder {
}
