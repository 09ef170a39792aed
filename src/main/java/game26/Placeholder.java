/*
 * Declares an empty final class with no fields or methods.
 */
package game26;

public final class Placeholder {
}
