/*
 * Holds two public ObjectList references; the two-argument constructor ends up storing the given
 * lists themselves.
 */
package game25;

public final class ClientPair
{
  public ObjectList first;
  public ObjectList second;

  public ClientPair()
  {
  }

  public ClientPair(ObjectList paramObjectList1, ObjectList paramObjectList2)
  {
    this.first = new ObjectList();
    this.second = new ObjectList();
    this.first = paramObjectList1;
    this.second = paramObjectList2;
  }
}
