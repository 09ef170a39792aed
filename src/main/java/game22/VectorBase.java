/*
 * Holds the Vector a subclass passes in, storing the reference itself.
 */
package game22;

import java.util.Vector;

public abstract class VectorBase
{
  private final Vector items;
  
  protected VectorBase(Vector items)
  {
    this.items = items;
  }
}
