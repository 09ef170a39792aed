/*
 * Pairs two public ObjectList fields; the empty constructor leaves both null, the other stores the
 * given lists.
 */
package game12;

public final class EntryPair
{

	public ObjectList first;

	public ObjectList second;

	public EntryPair()
	{
	}

	public EntryPair(ObjectList first, ObjectList second)
	{
		this.first = new ObjectList();
		this.second = new ObjectList();
		this.first = first;
		this.second = second;
	}
}
