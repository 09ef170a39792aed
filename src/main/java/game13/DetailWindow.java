/*
 * Shows a list of chat entries where each row has a status icon, the name with an optional level,
 * an alias and a drawing placed by the entry's offsets. Tapping another player's row opens a menu
 * with use and close. Confirming opens a menu that always holds the detail button. The detail
 * action submits the client state's offer and sets showingImage, so the inherited drawPanel shows
 * the spinner in place of the rows.
 */
package game13;

public final class DetailWindow extends SelectionWindow
{
	/**
	 * Action id 14 is handled in onDrag. This button is only added to the menu that onConfirm
	 * builds.
	 */
	private Widget detailButton = new Widget(GameStrings.update, 14, this);

	public static DetailWindow instance;

	static
	{
		Static.regClass(111);
		cinitclone();
	}

	public DetailWindow(byte kind, ObjectList entries, String heading)
	{
		super(kind, entries, heading, 200, 180);
	}

	/**
	 * Only action 14 is handled here. Every other id goes to SelectionWindow.onDrag, so close, use
	 * and the other shared buttons keep their base behaviour.
	 */
	public final void onDrag(int action, int arg)
	{
		switch(action)
		{
		case 14:
			GameScreen3.clientState.offer.submit();
			// While this flag is set, SelectionWindow.drawPanel draws the animated spinner and no
			// rows.
			this.showingImage = true;
			return;
		default:
			super.onDrag(action, arg);
		}
	}

	public final void onSelect()
	{
		if(this.items.size() == 0)
		{
			return;
		}
		else
		{
			this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
			// The local player's own row (key equal to its server id) opens no menu.
			if(this.selectedItem != null && this.selectedItem.key != GameWorld.localPlayer.serverId)
			{
				ObjectList menu;
				(menu = new ObjectList()).add(this.useButton);
				menu.add(this.closeButton);
				if(menu.size() > 0)
				{
					GameScreen3.touchPadAlt.openMenu(menu, 2, this.selectedItem.name);
				}

			}
		}
	}

	public final void onConfirm()
	{
		ObjectList menu = new ObjectList();
		String heading = GameStrings.menu;
		// On an empty list the menu has no use button and keeps the generic menu heading.
		if(this.items.size() > 0)
		{
			this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
			if(this.selectedItem != null && !GameScreen3.hasPointerEvents)
			{
				menu.add(this.useButton);
				heading = this.selectedItem.name;
			}
		}

		menu.add(this.detailButton);
		if(!GameScreen3.hasPointerEvents)
		{
			menu.add(this.closeButton);
		}

		GameScreen3.touchPadAlt.openMenu(menu, 2, heading);
	}

	public final void paintRow(GfxContext g, ChatEntry entry, int x, int y, int index, int width)
	{
		if(entry == null)
		{
			return;
		}
		else
		{
			String label = entry.name;
			// A negative slot means no level suffix. For example, a name N with slot 3 becomes "N
			// - <level> 3".
			if(entry.slot >= 0)
			{
				label = new StringBuffer(String.valueOf(label)).append(" - ").append(GameStrings.level).append(" ").append(entry.slot).toString();
			}

			PanelPainter.statusIcons.draw(entry.state, x + 25, y + 5, 0, 3, g);
			Fonts.shadowFont.drawShadow(g, label, x + 30, y, 0);
			Fonts.textFont.drawText(g, entry.alias, x + 25, y + GameScreen3.rowHeight, 0);
			// The offset drawing sits 10 px in from the row and half a row spacing plus 32 px
			// below the row top.
			Actor3.drawOffset(g, entry.offsetX, entry.offsetY, entry.offsetZ, x + 10, y + this.spacing / 2 + 32, 0);
		}
	}

	public static void initStatic() {
	}

	public static void cinitclone() {
		IntValueHolder.addValue(76);
		initStatic();
	}

	public static void clears() {
		instance = null;
	}
}
