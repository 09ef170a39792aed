/*
 * A record holding a tag, a last-access time that starts at -1, and an array of FrameBounds slots
 * sized by a kind code.
 */
package game24;

public final class SlotTable
{

	public SlotTable()
	{
		lastAccessTime = -1L;
	}

	/**
	 * Kinds 0, 1, 2, 3, 4 and 5 give 5, 20, 15, 24, 2 and 2 slots. Any other kind leaves slots
	 * null.
	 */
	public SlotTable(int i)
	{
		lastAccessTime = -1L;
		if(i == 0)
			slots = new FrameBounds[5];
		if(i == 2)
			slots = new FrameBounds[15];
		if(i == 1)
			slots = new FrameBounds[20];
		if(i == 4)
			slots = new FrameBounds[2];
		if(i == 5)
			slots = new FrameBounds[2];
		if(i == 3)
			slots = new FrameBounds[24];
	}

	public int tag;
	public long lastAccessTime;
	public FrameBounds slots[];
}
