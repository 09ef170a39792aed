/*
 * A lazily created singleton list dialog over Player2.bankItems whose button row depends on
 * pointer support. With pointer events the drop button goes in the row and primaryButton becomes
 * the overlay. Without them confirmButton and primaryButton share the row. Choosing a row opens a
 * tooltip menu of actions for that entry, and the use and drop buttons send commands 10 and 11 as
 * a byte-plus-int packet. clearStatics drops the cached instance so the next getInstance call
 * builds a new one.
 */
package game16;

public final class ItemUseScreen extends ListDialog
{
	public static boolean initialized;

	private static ItemUseScreen instance;

	private Button dropButton;

	private Button useButton;

	private ItemUseScreen(ItemList members)
	{
		super((byte)-2, members, UiText.FriendListTitle, 200, 180);
		this.useButton = new Button(UiText.DeleteFriendButton, 10, this);
		this.dropButton = new Button(UiText.UpdateButton, 11, this);
		this.buttons.clear();
		if (!GameCanvas2.hasPointerEvents)
		{
			this.buttons.add(confirmButton);
		}
		else
		{
			this.buttons.add(dropButton);
		}
		if (GameCanvas2.hasPointerEvents)
		{
			this.overlayButton = primaryButton;
		}
		else
		{
			this.buttons.add(primaryButton);
		}
		// In both pointer modes, ok and cancel both go to confirmButton and primaryButton is the
		// default.
		this.defaultButton = primaryButton;
		this.okButtonRef = confirmButton;
		this.cancelButtonRef = confirmButton;
		this.focusIndex = 0;
		layoutRowAt(0, this.buttons);
	}

	public static void resetFlags()
	{
		initialized = false;
	}

	static 
	{
		Static.regClass(113);
		initClass();
	}

	public static void initClass() {
		Loader.addValue(88);
		resetFlags();
	}

	public static ItemUseScreen getInstance()
	{
		if (instance == null)
		{
			// The member list is bound on the first call, and later calls reuse this same dialog.
			instance = new ItemUseScreen(Player2.bankItems);
		}
		return instance;
	}

	public final void onCommand(int command, int arg)
	{
		switch(command)
		{
		default:
			super.onCommand(command, arg);
			return;
		case 10:
			// Use does nothing until onSelect or onConfirm has set selectedMember.
			if (selectedMember != null)
			{
				PacketSender.getInstance().sendByteInt((byte)1, selectedMember.key);
			}
			return;
		case 11:
			// Drop sends action 2 with a zero argument and does not depend on any selection.
			PacketSender.getInstance().sendByteInt((byte)2, 0);
			return;
		}
	}

	public final void onSelect()
	{
		if (members.size() == 0)
		{
			return;
		}
		// An out-of-range row is ignored and leaves the previous selectedMember in place.
		if (selectedRow >= 0 && selectedRow < members.size())
		{
			selectedMember = (ChatEntry) members.get(selectedRow);
			// No menu opens for the entry whose key equals the player's own rosterList value.
			if (selectedMember != null && selectedMember.key != GameScene2.playerState.rosterList)
			{
				ItemList buttons = new ItemList();
				buttons.add(actionButton);
				buttons.add(cancelButton);
				buttons.add(useButton);
				buttons.add(closeButton);
				GameCanvas2.tooltip.show(buttons, 2, selectedMember.name);
			}
		}
	}

	public final void onConfirm()
	{
		ItemList buttons = new ItemList();
		String title = UiText.MenuButton;
		// Without a valid row the menu still opens, titled with the generic menu text and offering
		// only the drop button.
		if (selectedRow >= 0 && selectedRow < members.size())
		{
			selectedMember = (ChatEntry) members.get(selectedRow);
			if (selectedMember != null)
			{
				buttons.add(actionButton);
				buttons.add(cancelButton);
				buttons.add(useButton);
				buttons.add(closeButton);
				title = selectedMember.name;
			}
		}
		buttons.add(dropButton);
		GameCanvas2.tooltip.show(buttons, 2, title);
	}

	public final void drawMember(Painter e, ChatEntry item, int x, int y, int i, int width)
	{
		if (item == null)
		{
			return;
		}
		String t = item.name;
		if (item.slot >= 0)
		{
			// For example, name "A" with slot 5 becomes "A - " followed by LevelAbbrev, a space
			// and "5".
			t = new StringBuffer().append(t).append(" - ").append(UiText.LevelAbbrev).append(" ").append(item.slot).toString();
		}
		Draw.rankIcons.draw(item.stage, x + 25, y + 5, 0, 3, e);
		Fonts.normal.draw(e, t, x + 30, y, 0);
		Fonts.FontRenderer.draw(e, item.label, x + 25, y + GameCanvas2.lineHeight, 0);
		Character2.drawAvatar(e, item.anchorX, item.anchorY, item.anchorZ, x + 10, y + gap / 2 + 32, 0);
	}

	public static void clearStatics() {
		initialized = false;
		instance = null;
	}

}
