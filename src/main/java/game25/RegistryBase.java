/*
 * Base for handlers that keep the Vector their subclass passes in.
 */
package game25;

import java.util.Vector;

public abstract class RegistryBase
{
  private final Vector items;
  
  protected RegistryBase(Vector values)
  {
    items = values;
  }
}
