/*
 * Empty final class with no members.
 */
package game15;

public final class Constants {
}
