/*
 * Base for the handler objects that PageEntry builds; it keeps the Vector reference it is given.
 */
package game17;

import java.util.Vector;

public abstract class ItemBase {
  private final Vector items;

  protected ItemBase( Vector items )
  {
    this.items = items;
  }
}
