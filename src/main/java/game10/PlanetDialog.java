/*
 * Lists SocialEntry rows in a dialog of at most 200 by 180, each drawn as a sprite, a name with a
 * level suffix, a message line and a colour swatch. Selecting a row opens a menu for it unless it
 * is the local player's own entry. Confirming opens a menu that always includes the update button.
 * The update action (14) activates the player info entry and switches the list to the spinner.
 */
package game10;

public final class PlanetDialog extends ListDialog
{
	/**
	 * The update button, action 14, is handled here before other actions fall through to
	 * ListDialog.
	 */
	private MenuItem2 menuButton = new MenuItem2(GameTexts.updateLabel, 14, this);
	public static PlanetDialog instance;
	static
	{
		Static.regClass(111);
		initStatic();
	}

	public PlanetDialog(byte id, ObjectList items, String title)
	{
		super(id, items, title, 200, 180);
	}

	public final void onMove(int action, int param)
	{
		switch (action)
		{
			case 14:
			{
				GameCanvas.playerInfo.entry.activate();
				// Setting animating makes drawAllSlots draw the spinner in place of the rows.
				this.animating = true;
				return;
			}
			default:
			{
				super.onMove(action, param);
				return;
			}
		}
	}

	public final void onSelect()
	{
		if (this.items.size() == 0)
		{
			return;
		}
		// Reads selectedRow without a bounds check, so it relies on the clamping and tap checks in
		// ListDialog.
		this.selected = (SocialEntry)this.items.get(this.selectedRow);
		// No menu is offered for the local player's own entry.
		if (this.selected != null && this.selected.key != GameScene.localPlayer.id)
		{
			ObjectList opts = new ObjectList();
			opts.add(this.selectButton);
			opts.add(this.closeButton);
			if (opts.size() > 0)
			{
				GameCanvas.menuOverlay.openMenu(opts, 2, this.selected.name);
			}
		}
	}

	public final void onConfirm()
	{
		ObjectList opts = new ObjectList();
		String title = GameTexts.menuLabel;
		if (this.items.size() > 0)
		{
			this.selected = (SocialEntry)this.items.get(this.selectedRow);
			if (this.selected != null)
			{
				// On touch screens only the update button is offered, under the generic menu
				// title.
				if (!GameCanvas.touchEnabled)
				{
					opts.add(this.selectButton);
					title = this.selected.name;
				}
			}
		}
		opts.add(this.menuButton);
		if (!GameCanvas.touchEnabled)
		{
			opts.add(this.closeButton);
		}
		GameCanvas.menuOverlay.openMenu(opts, 2, title);
	}

	public final void drawRow(ScreenGraphics g, SocialEntry entry, int x, int y, int index, int maxWidth)
	{
		if (entry == null)
		{
			return;
		}
		String name = entry.name;
		// A non-negative slot is appended as a level, giving "name - levelAbbrev slot".
		if (entry.slot >= 0)
		{
			name = new StringBuffer().append(name).append(" - ").append(GameTexts.levelAbbrev).append(" ").append(entry.slot).toString();
		}
		BoardPainter.iconSprites.drawSprite(entry.linkIndex, x + 25, y + 5, 0, 3, g);
		Fonts.plainFont.drawText(g, name, x + 30, y, 0);
		Fonts.FontRenderer.drawText(g, entry.message, x + 25, y + GameCanvas.lineHeight, 0);
		// The swatch is drawn from the entry's red, green and blue values, half a gap plus 32
		// pixels below the row top.
		Player3.drawSwatch(g, entry.red, entry.green, entry.blue, x + 10, y + this.gap / 2 + 32, 0);
	}

	public static void initStaticFields()
	{
	}

	public static void initStatic()
	{
		InitRegistry.register(76);
		PlanetDialog.initStaticFields();
	}

	public static void clearStatics()
	{
		// Drops the shared instance so the dialog can be released.
		PlanetDialog.instance = null;
	}
}
