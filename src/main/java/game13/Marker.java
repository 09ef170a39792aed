/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package game13;

public final class Marker {
}
