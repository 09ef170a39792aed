/*
 * A two-button list panel. The constructor builds a first button (action 0) and a second button
 * (action 1). onDrag turns each of those actions into a single-byte message through MessageSender,
 * and paintRow draws each SocialEntry with a status icon, its name and a tile name. The static
 * flag initialized is reset by resetStatics and clearStatics, and it only decides which label the
 * first button gets when the screen is built.
 */
package game24;

import game10.*;

public final class MenuScreen3 extends ListPanel2
{
	private ActionButton firstButton;
	private ActionButton secondButton;
	public static ObjectList sharedItems;
	public static boolean initialized;
	public static MenuScreen3 instance;

	static
	{
		Static.regClass(114);
		initClass();
	}

	public static void resetStatics()
	{
		sharedItems = new ObjectList((byte) 0);
		initialized = false;
	}

	public static void initClass()
	{
		IntegerRegistry.register1(98);
		resetStatics();
	}

	public MenuScreen3(ObjectList items, String title)
	{
		super((byte) -4, items, title, 180, 180);
		this.firstButton = new ActionButton(GameTexts.readyLabel, 0, this);
		this.secondButton = new ActionButton(GameTexts.cancelLabel, 1, this);
		// Empties the inherited button list so that only the two buttons added below remain.
		this.buttons.clear();
		// initialized must already be set when the constructor runs; changing it later does not
		// relabel an existing screen.
		if (initialized)
		{
			this.firstButton.label = GameTexts.startLabel;
		}

		this.overlay = null;
		this.buttons.add(this.firstButton);
		this.buttons.add(this.secondButton);
		this.layoutItemsAt(0, this.buttons);
	}

	public final void onDrag(int action, int arg)
	{
		switch (action)
		{
			case 0:
				MessageSender.getInstance().sendByteWithBank((byte) 1);
				break;
			case 1:
				MessageSender.getInstance().sendByteWithBank((byte) 2);
				// Action 1 also activates Game.menuScreen after sending byte 2, while action 0
				// only sends byte 1.
				Game.menuScreen.activate();
				break;
			default:
				super.onDrag(action, arg);
		}

	}

	public final void paintRow(Painter painter, SocialEntry entry, int rowX, int rowY, int row, int rowWidth)
	{
		String label = entry.name;
		// A negative slot appends nothing; for example, name N with slot 3 gives "N - 3".
		if (entry.slot >= 0)
		{
			label = new StringBuffer(String.valueOf(label)).append(" - ").append(entry.slot).toString();
		}

		painter.drawImage(InterfaceDrawer.sprite23, rowX + 8, rowY + 6, 3);
		// States 1 and 2 overlay different frames (2 and 1) of icon74 on the base sprite; any
		// other state shows the base sprite alone.
		if (entry.state == 1)
		{
			InterfaceDrawer.icon74.draw(2, rowX + 8, rowY + 6, 0, (byte) 3, painter);
		}

		if (entry.state == 2)
		{
			InterfaceDrawer.icon74.draw(1, rowX + 8, rowY + 6, 0, (byte) 3, painter);
		}

		InterfaceDrawer.drawTextPlain(painter, label, rowX + 20, rowY);
		Fonts.FontRenderer.drawText(painter, TileMap.getName(entry.iconIndex), rowX + this.itemPadding, rowY + 17, (byte) 0);
	}

	public static void clearStatics()
	{
		MenuScreen3.sharedItems = null;
		MenuScreen3.initialized = false;
		MenuScreen3.instance = null;
	}

}
