/*
 * Holds two ObjectList references in public fields.
 */
package game23;

public final class ObjectPair
{
  public ObjectList first;

  public ObjectList second;

  /**
   * The new lists are replaced at once by the arguments, so the fields hold the caller's lists;
   * the no-argument form leaves both null.
   */
  public ObjectPair(ObjectList paramObjectList1, ObjectList paramObjectList2)
  {
    this.first = new ObjectList();
    this.second = new ObjectList();
    this.first = paramObjectList1;
    this.second = paramObjectList2;
  }

  public ObjectPair()
  {
  }
}
