/*
 * Shows a single shared list panel built from `PlayerTwo.listG`, with per-row menus and two server
 * requests. Id 10 sends code 1 with the selected row's uid, and id 11 sends code 2 with 0. Touch
 * and key input get different button sets. `onSelect` opens a row menu for every entry but the
 * player's own, and `onConfirm` always adds the id 11 button.
 */
package game12;

public final class ShopPanel extends ListMenu {

	private Button useButton2;

	private Button dropButton2;

	private static ShopPanel instance;

	public static boolean initialized;

	private ShopPanel(ObjectList items) {
		super((byte) -2, items, GameStrings.friendListLabel, 200, 180);
		useButton2 = new Button(GameStrings.deleteFriendLabel, 10, this);
		dropButton2 = new Button(GameStrings.updateLabel, 11, this);
		buttons.clear();
		// With keys the OK button is listed; on touch the id 11 button takes its place.
		if (!MainCanvas.touchEnabled) {
			buttons.add(okButton);
		} else {
			buttons.add(dropButton2);
		}
		// On touch the close button is the active button instead of a list entry.
		if (MainCanvas.touchEnabled) {
			activeButton = closeButton;
		} else {
			buttons.add(closeButton);
		}
		lowerButton = closeButton;
		lowerAltButton = okButton;
		topButton = okButton;
		selectedButton = 0;
		layoutItems(0, buttons);
	}

	public final void onRelease(int id, int y) {
		switch (id) {
			case 10: {
				// Nothing is sent unless a row has been selected.
				if (selectedItem != null) {
					MessageSender.getInstance().sendByteInt((byte) 1, selectedItem.uid);
				}
				break;
			}
			case 11: {
				MessageSender.getInstance().sendByteInt((byte) 2, 0);
				break;
			}
			default:
				super.onRelease(id, y);
				break;
		}
	}

	public final void onSelect() {
		if (items.size() == 0) {
			return;
		}
		// An out-of-range row leaves `selectedItem` as it was and opens no menu.
		if (selectedRow < 0 || selectedRow >= items.size()) {
		} else {
			selectedItem = (Item) items.get(selectedRow);
			if (selectedItem != null) {
				// no menu for the player's own entry
				if (selectedItem.uid == GameScene2.player.id) {
					return;
				}
				ObjectList dlgElements = new ObjectList();
				dlgElements.add(useButton);
				dlgElements.add(dropButton);
				dlgElements.add(useButton2);
				dlgElements.add(cancelButton);
				MainCanvas.menuPanelAlt.openMenu(dlgElements, (byte) 2,selectedItem.sender);
			}
		}
	}

	public final void onConfirm() {
		ObjectList elems = new ObjectList();
		String action = GameStrings.menuLabel;
		if (selectedRow < 0 || selectedRow >= items.size()) {
		} else {
			selectedItem = (Item) items.get(selectedRow);
			if (selectedItem != null) {
				elems.add(useButton);
				elems.add(dropButton);
				elems.add(useButton2);
				elems.add(cancelButton);
				action = selectedItem.sender;
			}
		}
		// The id 11 button is offered even when no row is selected; the heading then stays the
		// menu label.
		elems.add(dropButton2);
		MainCanvas.menuPanelAlt.openMenu(elems, (byte) 2, action);
	}

	public final void drawItem(CanvasPainter g, Item item, int x, int y,int idx, int availW) {
		if (item == null) {
			return;
		}
		String text = item.sender;
		if (item.slot >= 0) {
			// Example: slot 5 gives the sender, " - ", the level abbreviation, a space and "5".
			text = new StringBuffer(String.valueOf(text)).append(" - ")
					.append(GameStrings.levelAbbrev).append(" ").append(item.slot).toString();
		}
		// `lastType` picks the status frame drawn beside the name.
		InterfaceRenderer.spareTexture77.draw(item.lastType, x + 25, y + 5, 0, 3,
				g);
		Fonts.normalFont.drawText(g, text, x + 30, y, 0);
		Fonts.FontRenderer.drawText(g, item.text, x + 25, y + MainCanvas.lineHeight, 0);
		AvatarRenderer.drawAvatar(g, item.colorRed, item.colorGreen,
				item.colorBlue, x + 10, y + rowSpacing / 2 + 32, 0);
	}

	public static void resetStatics() {
		initialized = false;
	}

	public static void initStatics() {
		Loader.addValue(88);
		resetStatics();
	}

	public static ShopPanel getInstance() {
		if (instance == null) {
			// The panel is made once; later calls return it until `clears` nulls it and the next
			// call builds a new one.
			return instance = new ShopPanel(PlayerTwo.listG);
		}
		return instance;
	}

	public static void clears() {
		initialized = false;
		instance = null;
	}

	static {
		Static.regClass(113);
		initStatics();
	}
}
