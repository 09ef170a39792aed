/*
 * Wraps a Hashtable and forwards get, put, remove, clear and keys to it; equals unwraps a
 * StringMap argument so two maps with equal entries compare equal. Hashtable rejects null keys and
 * values with NullPointerException.
 */
package game25;

import java.util.Enumeration;
import java.util.Hashtable;

public final class StringMap
{
  private Hashtable table = new Hashtable();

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

  public final boolean equals(Object paramObject)
  {
    return this.table.equals(paramObject instanceof StringMap ? ((StringMap) paramObject).table : paramObject);
  }

  /**
   * The string argument is not used; the result matches the no-argument constructor.
   */
  public StringMap(String paramString)
  {
    this.table = new Hashtable();
  }

  public final void put(Object paramObject1, Object paramObject2)
  {
    this.table.put(paramObject1, paramObject2);
  }

  public final void remove(Object paramObject)
  {
    this.table.remove(paramObject);
  }

  public StringMap()
  {
    this.table = new Hashtable();
  }
}
