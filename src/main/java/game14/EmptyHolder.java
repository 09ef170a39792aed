package game14;

/**
 * Has no members, so an instance carries no state.
 */
public final class EmptyHolder {
}
