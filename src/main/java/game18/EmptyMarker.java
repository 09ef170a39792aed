/*
 * A final class with no members, so it carries no state or behavior.
 */
package game18;

public final class EmptyMarker {
}
