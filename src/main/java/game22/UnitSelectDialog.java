/*
 * ListDialog of units capped at 200 by 180 px, whose rows show a name with level, a text line, a
 * slot icon and worn colours. Selecting a row opens a popup with use and close actions unless the
 * row is the player's own entry. The confirm command opens a menu that adds a help button, whose
 * command clears the chat input and switches the list to the loading spinner. Other commands fall
 * through to ListDialog.
 */
package game22;

public final class UnitSelectDialog extends ListDialog
{

	private ButtonWidget helpButton;
	public static UnitSelectDialog instance;

	public UnitSelectDialog(byte screenId, ObjectList units, String title)
	{
		super(screenId, units, title, 200, 180);
		this.helpButton = new ButtonWidget(GameTextTable.updateLabel, 14, this);
	}

	public final void handleDrag(int stateEvent, int param)
	{
		switch((stateEvent))
		{
			// 14 is the help button's command number.
			case 14: {
				MainCanvas.chatBox.inputBox.clearInput();
				this.showingPortrait = true;
				break;
			}
			default: {
				super.handleDrag(stateEvent, param);
			}
		}
	}

	public final void onSelect()
	{
		if(this.units.size() == 0)
			return;
		this.selectedUnit = (Message)this.units.get(this.selectedRow);
		// no actions offered for the player's own entry
		if(this.selectedUnit != null && selectedUnit.key != WorldScreen.player.id  )
		{
			ObjectList buttons;
			(buttons = new ObjectList()).add(this.useButton);
			buttons.add(closeButton);
			if(buttons.size() > 0)
				MainCanvas.popupMenuSub.openMenu(buttons, 2, this.selectedUnit.name);
		}
	}

	public final void onConfirm() {
		ObjectList menu = new ObjectList();
		String menuTitle = GameTextTable.menuLabel;
		if(this.units.size() > 0)
		{
			this.selectedUnit = (Message)this.units.get(this.selectedRow);
			// Without pointer input the menu also offers use on the selected row and takes its
			// name as the title; with a pointer, that action comes from onSelect instead.
			if(this.selectedUnit != null && !MainCanvas.hasPointerEvents)
			{
				 menu.add(this.useButton);
				 menuTitle = this.selectedUnit.name;
			}
		}
		menu.add(helpButton);
		if(!MainCanvas.hasPointerEvents)
			menu.add(this.closeButton);
		MainCanvas.popupMenuSub.openMenu(menu, 2, menuTitle);
	}

	public final void drawUnit(Painter painter, Message unit, int x, int y, int index, int rowWidth) {
		if(unit == null)
			return;
		String label = unit.name;
		// The level is appended only when posZ is zero or more; for example, posZ 3 gives the
		// name, " - ", the level abbreviation, a space and 3.
		if( unit.posZ >= 0)
			label = new StringBuffer(String.valueOf(label)).append(" - ").append(GameTextTable.levelAbbrev).append(" ").append(unit.posZ).toString();
		InterfaceDrawer.labelSlots.draw(unit.prevKind, x + 25, y + 5, 0, 3, painter);
		Fonts.nameFont.draw(painter, label, x + 30, y, 0);
		Fonts.FontRenderer.draw(painter, unit.text, x + 25, y + MainCanvas.rowHeight, 0);
		// Worn colours are drawn left of the text, half a row gap plus 32 px down.
		Creature4.drawWearings(painter, unit.red, unit.green, unit.blue, x + 10, y + this.gap / 2 + 32, 0);
	}

	static {
		Static.regClass(111);
		cinitclone();
	}

	public static void setupStatics() {
	}

	public static void cinitclone() {
		IntList.add(76);
		setupStatics();
	}

	public static void clears() {
		// Drops the shared instance reference.
		UnitSelectDialog.instance = null;
	}
}
