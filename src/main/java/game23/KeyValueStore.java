/*
 * Thin wrapper over a Hashtable that passes get, put, remove, clear and key enumeration straight
 * to it, so each call is synchronized as Hashtable's own methods are.
 */
package game23;

import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyValueStore
{
  private Hashtable table = new Hashtable();

  /**
   * The string argument is not used; this builds the same empty table as the no-argument
   * constructor.
   */
  public KeyValueStore(String paramString)
  {
    this.table = new Hashtable();
  }

  public KeyValueStore()
  {
    this.table = new Hashtable();
  }

  public final Object get(Object paramObject)
  {
      return this.table.get(paramObject);
  }

  public final void clear()
  {
    this.table.clear();
  }

  public final Enumeration keys()
  {
    return this.table.keys();
  }

  /**
   * True for the same object; otherwise it defers to Hashtable.equals, which only matches a Map
   * with equal entries, so two separate stores never compare equal.
   */
  public final boolean equals(Object paramObject)
  {
      if (paramObject == this)
        return true;
      return this.table.equals(paramObject);
  }

  /**
   * Hashtable throws NullPointerException on a null key or value, and a repeated key replaces the
   * old value.
   */
  public final void put(Object paramObject1, Object paramObject2)
  {
    this.table.put(paramObject1, paramObject2);
  }

  public final void remove(Object paramObject)
  {
    this.table.remove(paramObject);
  }
}
