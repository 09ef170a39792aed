/*
 * Shows a list of social entries taken from Player2.pendingTraps in one shared dialog and turns
 * menu choices into requests sent through PacketSender. getInstance builds that instance on first
 * use, and clears drops it so the next call rebuilds it from the list current at that time.
 * onSelect and onConfirm set selected from the highlighted row and open a context menu; onMove
 * then sends the chosen entry's key.
 */
package game10;

public final class ItemDetailScreen extends ListDialog
{
	public static boolean initialized;
	private MenuItem2 selectButton2 = new MenuItem2(GameTexts.deleteFriendLabel, 10, this);
	private MenuItem2 backButton2 = new MenuItem2(GameTexts.updateLabel, 11, this);
	private static ItemDetailScreen instance;

	static
	{
		Static.regClass(113);
		cinitclone();
	}
	
	public static void resetState()
	{
		ItemDetailScreen.initialized = false;
	}
	
	public static void cinitclone()
	{
		IntList.addValue(88);
		resetState();
	}
	
	public static ItemDetailScreen getInstance()
	{
		if (ItemDetailScreen.instance == null) {
			return ItemDetailScreen.instance = new ItemDetailScreen(Player2.pendingTraps);
		}
		return ItemDetailScreen.instance;
	}
	
	private ItemDetailScreen(final ObjectList list)
	{
		super((byte)(-2), list, GameTexts.friendListLabel, 200, 180);
		this.buttons.clear();
		// On touch screens the back action is backButton2 and inputField floats as the overlay;
		// otherwise backButton and inputField both sit in the button row. Either way inputField is
		// the primary button and backButton serves both soft keys.
		if (!GameCanvas.touchEnabled) {
			this.buttons.add(this.backButton);
		}
		else {
			this.buttons.add(this.backButton2);
		}
		if (GameCanvas.touchEnabled) {
			this.overlay = this.inputField;
		}
		else {
			this.buttons.add(this.inputField);
		}
		this.primaryButton = this.inputField;
		this.leftButton = this.backButton;
		this.rightButton = this.backButton;
		this.focusIndex = 0;
		this.layoutItemsAt(0, this.buttons);
	}
	
	@Override
	public void onMove(final int command, final int arg)
	{
		// Command 10 sends request 1 with the selected entry's key, but only once a row has been
		// picked; command 11 sends request 2 with 0; any other command goes to ListDialog.
		switch (command) {
			case 10: {
				if (this.selected != null) {
					PacketSender.getInstance().sendByteInt((byte)1, this.selected.key);
					break;
				}
				break;
			}
			case 11: {
				PacketSender.getInstance().sendByteInt((byte)2, 0);
				break;
			}
			default: {
				super.onMove(command, arg);
				break;
			}
		}
	}
	
	@Override
	public void onSelect()
	{
		if (this.items.size() == 0) {
			return;
		}
		if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
			this.selected = (SocialEntry)this.items.get(this.selectedRow);
			// Unlike onConfirm, no menu opens for the local player's own entry.
			if (this.selected != null && this.selected.key != GameScene.localPlayer.id) {
				final ObjectList list = new ObjectList();
				list.add(this.selectButton);
				list.add(this.actionButton);
				list.add(this.selectButton2);
				list.add(this.closeButton);
				GameCanvas.menuOverlay.openMenu(list, 2, this.selected.name);
			}
		}
	}
	
	@Override
	public void onConfirm()
	{
		final ObjectList list = new ObjectList();
		String string = GameTexts.menuLabel;
		if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
			this.selected = (SocialEntry)this.items.get(this.selectedRow);
			if (this.selected != null) {
				list.add(this.selectButton);
				list.add(this.actionButton);
				list.add(this.selectButton2);
				list.add(this.closeButton);
				string = this.selected.name;
			}
		}
		// backButton2 is added even when no row is valid, so the menu is never empty; its title
		// then stays menuLabel.
		list.add(this.backButton2);
		GameCanvas.menuOverlay.openMenu(list, 2, string);
	}
	
	@Override
	public void drawItem(final ScreenGraphics g, final SocialEntry socialEntry, final int x, final int y, final int index, final int rowWidth)
	{
		if (socialEntry == null) {
			return;
		}
		String string = socialEntry.name;
		// A non-negative slot is appended, so name Rex with slot 3 shows as Rex - <slotLabel> 3; a
		// negative slot shows the name alone.
		if (socialEntry.slot >= 0) {
			string = string + " - " + GameTexts.slotLabel + " " + socialEntry.slot;
		}
		BoardPainter.linkIcons.drawIcon(socialEntry.linkIndex, x + 25, y + 5, 0, 3, g);
		Fonts.smallFont.drawText(g, string, x + 30, y, 0);
		Fonts.FontRenderer.drawText(g, socialEntry.statusText, x + 25, y + GameCanvas.lineHeight, 0);
		Player3.drawBadge(g, socialEntry.classIcon, socialEntry.level, socialEntry.prestige, x + 10, y + this.gap / 2 + 32, 0);
	}

    public static void clears()
    {
        // Dropping the instance makes getInstance build a fresh one.
        initialized = false;
        instance = null;
    }
}
