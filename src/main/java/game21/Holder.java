package game21;

/**
 * Empty final class with no fields or methods.
 */
public final class Holder {
}
