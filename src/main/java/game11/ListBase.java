package game11;

import java.util.Vector;

/**
 * Base class for the helper attached to a {@link BaseScreen}.
 * It holds the items vector supplied by its subclass.
 */
public abstract class ListBase
{
  private final Vector items;

  protected ListBase(Vector items)
  {
    // Keeps the given Vector itself, not a copy.
    this.items = items;
  }
}
