package game24;

import game10.*;

/**
 * Two-button list panel. Its first label depends on the static initialized flag when it is built.
 */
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

	public MenuScreen3(ObjectList var1, String var2)
	{
		super((byte) -4, var1, var2, 180, 180);
		this.firstButton = new ActionButton(GameTexts.readyLabel, 0, this);
		this.secondButton = new ActionButton(GameTexts.cancelLabel, 1, this);
		this.buttons.clear();
		// Checked only at construction, so a later change to initialized does not relabel an open
		// screen.
		if (initialized)
		{
			this.firstButton.label = GameTexts.startLabel;
		}

		this.overlay = null;
		this.buttons.add(this.firstButton);
		this.buttons.add(this.secondButton);
		this.layoutItemsAt(0, this.buttons);
	}

	public final void onDrag(int var1, int var2)
	{
		switch (var1)
		{
			case 0:
				MessageSender.getInstance().sendByteWithBank((byte) 1);
				break;
			case 1:
				// Cancel also returns to the menu screen after sending.
				MessageSender.getInstance().sendByteWithBank((byte) 2);
				Game.menuScreen.activate();
				break;
			default:
				super.onDrag(var1, var2);
		}

	}

	public final void paintRow(Painter var1, SocialEntry var2, int var3, int var4, int var5, int var6)
	{
		// No null check, so every row entry must be non-null.
		String var7 = var2.name;
		if (var2.slot >= 0)
		{
			var7 = new StringBuffer(String.valueOf(var7)).append(" - ").append(var2.slot).toString();
		}

		var1.drawImage(InterfaceDrawer.sprite23, var3 + 8, var4 + 6, 3);
		// Only states 1 and 2 add an overlay icon. Any other state shows just the base sprite.
		if (var2.state == 1)
		{
			InterfaceDrawer.icon74.draw(2, var3 + 8, var4 + 6, 0, (byte) 3, var1);
		}

		if (var2.state == 2)
		{
			InterfaceDrawer.icon74.draw(1, var3 + 8, var4 + 6, 0, (byte) 3, var1);
		}

		InterfaceDrawer.drawTextPlain(var1, var7, var3 + 20, var4);
		Fonts.FontRenderer.drawText(var1, TileMap.getName(var2.iconIndex), var3 + this.itemPadding, var4 + 17, (byte) 0);
	}

	public static void clearStatics()
	{
		// Leaves sharedItems null, unlike resetStatics, which creates a new list.
		MenuScreen3.sharedItems = null;
		MenuScreen3.initialized = false;
		MenuScreen3.instance = null;
	}

}
