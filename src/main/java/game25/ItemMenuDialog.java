/*
 * Fills the list dialog with chat units, drawing each row's name, level, state icon, text and
 * colour swatch. Choosing a row or confirming opens a menu in the tip panel, built from the base
 * dialog's buttons plus one extra button with id 14.
 */
package game25;

public final class ItemMenuDialog extends SelectDialog {
	
	private Widget infoButton;
	
	public static ItemMenuDialog instance;
	
	
	static {
		Static.regClass(111);
		cinitclone();
	}

	
	
	public static void initInfoStatics() {
	}

	public static void cinitclone() {
		IntRegistry.add(76);
		initInfoStatics();
	}

	public static void clears() {
		instance = null;
	}

	
	public ItemMenuDialog(byte kind, ObjectList items, String heading) {
		// Caps the dialog at 200 by 180 px.
		super(kind, items, heading, 200, 180); 
		this.infoButton = new Widget(GameText.updateLabel, 14, this);
	}
	
	public final void onRelease(int id, int value) {
		switch(id) {
		case 14:
			GameMain.chatPanel.selectedItem.activate();
			// Makes paint show the loading animation in place of the rows.
			this.showAnimation = true;
			break;
		default:
			super.onRelease(id, value);
		}
	}


	public final void onSelect() {
		if(this.items.size() == 0) {
			return;
		} else {
			this.selectedUnit = (ChatItem)this.items.get(this.selectedRow);
			// No menu opens for the session owner's own row; other rows get the info button (id 4)
			// and the transfer button (id -1).
			if(this.selectedUnit != null && this.selectedUnit.chatId != GameScreen.session.ownerId) {
				ObjectList options;
				(options = new ObjectList()).add(this.secondaryButton);
				options.add(this.selectButton);
				if(options.size() > 0) {
					GameMain.tipPanel.showList(options, 2, this.selectedUnit.name);
				}

			}
		}
	}


	public final void onConfirm() {
		ObjectList options = new ObjectList();
		String caption = GameText.functionsLabel;
		if(this.items.size() > 0) {
			this.selectedUnit = (ChatItem)this.items.get(this.selectedRow);
			// With pointer events, the menu offers only the button with id 14, under the generic
			// caption.
			if(this.selectedUnit != null && !GameMain.hasPointerEvents) {
				options.add(this.secondaryButton);
				caption = this.selectedUnit.name;
			}
		}

		options.add(this.infoButton);
		if(!GameMain.hasPointerEvents) {
			options.add(this.selectButton);
		}

		GameMain.tipPanel.showList(options, 2, caption);
	}


	public final void paintItem(Painter g, ChatItem item, int x, int y, int row, int rowWidth) {
		if(item == null) {
			return;
		}

		String label = item.name;
		// A negative index means no level suffix; index 7 appends " - ", the level label and "7".
		if(item.index >= 0) {
			label = (new StringBuffer(String.valueOf(label))).append(" - ").append(GameText.levelAbbrev).append(" ").append(item.index).toString();
		}

		UiUtil.stateIcons.draw(item.pendingState, x + 25, y + 5, 0, 3, g);
		Fonts.textFont.drawText(g, label, x + 30, y, 0);
		Fonts.FontRenderer.drawText(g, item.text, x + 25, y + GameMain.lineHeight, 0);
		// The swatch sits half a row height plus 32 px below the row top.
		Mob.drawColorSwatch(g, item.colorRed, item.colorGreen, item.colorBlue, x + 10, y + this.padding / 2 + 32, 0);
	}

}
