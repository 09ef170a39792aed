/*
 * Pairs two ObjectList references; the two-argument constructor stores the given lists, and the
 * empty constructor leaves both fields null.
 */
package unnamed;

public final class SlotPair
{
	public ObjectList first;
	
	public ObjectList second;
		
	public SlotPair(ObjectList first, ObjectList second)
	{
		this.first = new ObjectList();
		this.second = new ObjectList();
		this.first = first;
		this.second = second;
	}
	
	
	public SlotPair()
	{
	}
}
