/*
 * Parses the recipe table from a stream into UpgradeScreen.recipes: a byte count, then per recipe
 * seven discarded fields, a byte tile count and that many tiles of byte, byte, short. Each tile
 * stores the first byte at index 2, the second at index 0 and the short at index 1.
 */
package unnamed;

import java.io.DataInputStream;

public final class Recipe
{
	public short[][] tiles;

	public static void readLevels(DataInputStream dis, boolean saveConfig)
	{

		// A null stream sends byte code 12 instead of parsing.
		if (dis == null)
		{
			MessageSender.getInstance().sendByteCode((byte) 12);
			return;
		}
		// Any read failure ends parsing silently, keeping the recipes read so far.
		try
		{
			UpgradeScreen.recipes = new Recipe[dis.readByte()];

			for (int index = 0; index < UpgradeScreen.recipes.length; index++)
			{
				UpgradeScreen.recipes[index] = new Recipe();

				// 跳过不使用的字段
				dis.readByte();
				dis.readShort();
				dis.readByte();
				dis.readInt();
				dis.readInt();
				dis.readShort();
				dis.readShort();
				byte tileCount = dis.readByte();

				UpgradeScreen.recipes[index].tiles = new short[tileCount][];

				for (int tileIndex = 0; tileIndex < tileCount; tileIndex++)
				{

					UpgradeScreen.recipes[index].tiles[tileIndex] = new short[3];
					UpgradeScreen.recipes[index].tiles[tileIndex][2] = dis.readByte();
					UpgradeScreen.recipes[index].tiles[tileIndex][0] = dis.readByte();
					UpgradeScreen.recipes[index].tiles[tileIndex][1] = dis.readShort();
				}
			}

			// The trailing short is read only when saveConfig is set, so the flag must match what
			// the stream carries.
			if (saveConfig)
			{

				MessageSender.pendingShort13 = dis.readShort();
				ConfigSaver.save(MessageSender.pendingShort13, "VerdataUpgradeSave");
			}
			dis.close();
		}
		catch (Exception ex)
		{
		}
	}
}
