/*
 * Per-resource holder of byte arrays, an ObjectList table, flags, mode and title, with a shared
 * ObjectMap registry created at class load and dropped by clears().
 */
package game17;

public final class ResourceData
{
	public byte[] buffer;
	public ObjectList table = new ObjectList((byte) 0);
	public short flags;
	public byte[] data;
	public byte mode;
	public static ObjectMap registry;
	public String title;

	public static void create() { registry = new ObjectMap(); }

	public static void clears() { registry = null; }

	static
	{
		Static.regClass(37);
		cinitclone();
	}

	public static void cinitclone()
	{
		Loader.addValue(137);
		create();
	}
}
