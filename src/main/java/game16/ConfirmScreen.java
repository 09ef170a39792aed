/*
 * A confirmation list dialog with two buttons that shows entries with status badges and sends a
 * one-byte shop packet for whichever button is pressed. The constructor swaps the inherited
 * buttons for yes and no buttons with command ids 0 and 1, which onCommand dispatches; any other
 * command goes to ListDialog. The static initialized flag, reset by resetFields and clearStatics,
 * picks the yes label.
 */
package game16;

public final class ConfirmScreen extends ListDialog
{
	public static ItemList itemList;

	public static boolean initialized;

	public static ConfirmScreen instance;

	private Button noButton;

	private Button yesButton;

	public static void resetFields()
	{
		itemList = new ItemList((byte)0);
		initialized = false;
	}

	static 
	{
		Static.regClass(114);
		initClass();
	}

	public static void initClass() {
		Loader.addValue(98);
		resetFields();
	}

	public ConfirmScreen(ItemList members, String title)
	{
		super((byte)-4, members, title, 180, 180);
		this.yesButton = new Button(UiText.DisableSlaughterButton, 0, this);
		this.noButton = new Button(UiText.CancelButton, 1, this);
		// The buttons are cleared before the adds so the row laid out below holds exactly these
		// two.
		this.buttons.clear();
		if (ConfirmScreen.initialized)
		{
			this.yesButton.text = UiText.StartButton;
		}
		this.overlayButton = null;
		this.buttons.add(yesButton);
		this.buttons.add(noButton);
		layoutRowAt(0, this.buttons);
	}

	public final void onCommand(int command, int arg)
	{
		switch(command)
		{
		default:
			super.onCommand(command, arg);
			return;
		case 0:
			// Yes sends 1 and leaves the dialog open, while no sends 2 and also closes the message
			// box.
			PacketSender.getInstance().sendByteWithShop((byte)1);
			return;
		case 1:
			PacketSender.getInstance().sendByteWithShop((byte)2);
			GameCanvas2.messageBox.close();
			return;
		}
	}

	public final void drawMember(Painter g, ChatEntry item, int x, int y, int i, int width)
	{
		String t = item.name;
		// A negative slot means no number is shown, so name "A" with slot 3 shows as "A - 3".
		if (item.slot >= 0)
		{
			t = new StringBuffer().append(t).append(" - ").append(item.slot).toString();
		}
		g.drawImage(Draw.rowIcon, x + 8, y + 6, 3);
		if (item.stage == 1)
		{
			Draw.badgeSprite.draw(2, x + 8, y + 6, 0, 3, g);
		}
		if (item.stage == 2)
		{
			Draw.badgeSprite.draw(1, x + 8, y + 6, 0, 3, g);
		}
		Draw.drawLabel(g, t, x + 20, y);
		Fonts.FontRenderer.draw(g, TileMap.getName(item.sortKey), x + rowPadding, y + 17, 0);
	}

	public static void clearStatics() {
		itemList = null;
		initialized = false;
		instance = null;
	}

}
