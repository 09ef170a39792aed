/*
 * Declares an empty final class with no fields or methods.
 */
package game24;

public final class EmptyHolder {
}
