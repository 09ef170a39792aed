/*
 * Holds a unit's type byte, three short dimensions and a label, plus a static names table filled
 * at class load and nulled by clears.
 */
package unnamed;

public final class Unit
{
	public byte type;
	public short widthUnits;
	public short heightUnits;
	public short depthUnits;
	public String label = "";

	public static String[] names;

	static
	{
		Static.regClass(22);
		cinitclone();
	}

	public static void initNames()
	{
		names = new String[] {
				"aa",
				"bb",
				"cc",
				"dd",
				"ee",
				"ff",
				"gg",
				"hh",
				"jj"
		};
	}

	public static void cinitclone()
	{
		StaticInit.ensure(9);
		initNames();
	}

	public Unit(byte unitType)
	{
		this.type = unitType;
	}

	/**
	 * 清除数据
	 */
	public static void clears()
	{
		names = null;
	}
}
