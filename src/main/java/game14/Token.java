/*
 * Tagged value holding a type, a label, offsets and a frame index. The static codes table is
 * filled when the class loads and released by clears.
 */
package game14;

public final class Token
{
	public byte type;
	public String label = "";
	public short offsetX, offsetY;
	public short frameIndex;
	public static String[] codes;
	static 
	{
		Static.regClass(22);
		Token.cinitclone();
	}
	public static void initCodes()
	{
		Token.codes = new String[] {"aa","bb","cc","dd","ee","ff","gg","hh","jj"};
	}

	public static void cinitclone() {
		Loader.add(9);
		initCodes();
	}

	public Token(byte type)
	{
		this.type = type;
	}
	public static void clears()
	{

		Token.codes = null;

	}
}
