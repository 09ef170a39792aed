/*
 * Empty final class with no fields or methods; only the type exists.
 */
package game25;

public final class Marker {
}
