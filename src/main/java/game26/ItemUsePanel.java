/*
 * Provides one lazily built list panel, made by getInstance from Player.unusedN. Each row shows a
 * state icon, the sender with an optional level, a text line and an avatar. Releases of ids 10 and
 * 11 send packets through sendByteInt. onConfirm and onOpen build popup menus around the selected
 * row. clearStatics drops the instance, so the next getInstance builds a new one.
 */
package game26;

public final class ItemUsePanel extends BasePanel2 {

	public static boolean loaded;
	private ActionButton useButton = new ActionButton(Strings.removeFriendLabel, 10, this);
	private ActionButton dropButton = new ActionButton(Strings.updateLabel, 11, this);

	private static ItemUsePanel instance;

	static {
		Static.regClass(113);
		initClass();
	}

	public static void resetFlags() {
		loaded = false;
	}
	public static void initClass() {
		Loader.addValue(88);
		ItemUsePanel.resetFlags();
	}
	public static ItemUsePanel getInstance() {
		if (ItemUsePanel.instance == null) {
			ItemUsePanel.instance = new ItemUsePanel(Player.unusedN);
		}
		return ItemUsePanel.instance;
	}

	private ItemUsePanel(ObjectList _entries) {
		super((byte) -2, _entries, Strings.friendListLabel, 200 , 180);

		buttons.clear();

		// Without pointer events, the ok button and the input field sit in the button row. With
		// them, the drop button sits in the row and the input field becomes the touch control.
		if (!PirateGame.hasPointerEvents) {
			buttons.add(okButton);
		} else {
			buttons.add(dropButton);
		}

		if (PirateGame.hasPointerEvents) {
			touchButton = inputField;
		} else {
			buttons.add(inputField);
		}

		focusField = inputField;
		// The ok button serves as both the default and the escape button.
		defaultButton = okButton;
		escapeButton = okButton;
		focusIndex = 0;

		layoutItems(0, buttons);
	}

	public final void onRelease(int id, int id2) {
		switch (id) {
		case 10:
			if (selectedEntry != null) {
				// Sends byte 1 with the selected entry's messageId. Nothing is sent when no entry
				// is selected.
				PacketSender2.getInstance().sendByteInt((byte) 1, selectedEntry.messageId);
			}
			break;
		case 11:
			PacketSender2.getInstance().sendByteInt((byte) 2, 0);
			break;
		default:
			super.onRelease(id, id2);
		}
	}

	public final void onConfirm() {
		if (entries.size() == 0) {
			return;
		}

		ObjectList buttons;

		if ((selectedRow >= 0) && (selectedRow < entries.size())) {
			selectedEntry = (ChatMessage) entries.get(selectedRow);

			// No menu opens for the entry whose messageId equals the current session id.
			if ((selectedEntry != null) && (selectedEntry.messageId != GameScene2.session.id)) {
				(buttons = new ObjectList()).add(actionButton);
				buttons.add(cancelButton);
				buttons.add(useButton);
				buttons.add(closeButton);
				PirateGame.popupMenu.show(buttons, 2, selectedEntry.sender);
			}
		}
	}

	public final void onOpen() {
		ObjectList buttons = new ObjectList();
		String title = Strings.menuLabel;

		// Unlike onConfirm, this does not skip the current session's own entry. The drop button is
		// added even when no row is selected.
		if (selectedRow >= 0 && selectedRow < entries.size()) {
			selectedEntry = (ChatMessage) entries.get(selectedRow);

			if (selectedEntry != null) {
				buttons.add(actionButton);
				buttons.add(cancelButton);
				buttons.add(useButton);
				buttons.add(closeButton);
				title = selectedEntry.sender;
			}
		}

		buttons.add(dropButton);

		PirateGame.popupMenu.show(buttons, 2, title);
	}

	public final void drawEntry(GraphicsWrapper g, ChatMessage entry, int itemx, int itemy, int index, int width) {
		if (entry == null) {
			return;
		}

		String s = entry.sender;

		if (entry.posIndex >= 0) {
			// A non-negative posIndex adds the level label. For example, posIndex 7 gives the
			// sender, then " - ", the label, " 7".
			s = (new StringBuffer(String.valueOf(s))).append(" - ").append(Strings.levelShortLabel).append(" ").append(entry.posIndex).toString();
		}
		
		// entry.state picks the frame of font77 drawn beside the name.
		InterfaceDrawer.font77.draw(entry.state, itemx + 25, itemy + 5, 0, 3, g);

		Fonts.fontPlain.drawString(g, s, itemx + 30, itemy, 0);
		Fonts.FontRenderer.drawString(g, entry.text, itemx + 25, itemy + PirateGame.lineHeight, 0);
		Character2.drawAvatar(g, entry.hue, entry.saturation, entry.brightness, itemx + 10, itemy + rowHeight / 2 + 32, 0);
	}

	public static void clearStatics() {
		ItemUsePanel.loaded = false;
 		ItemUsePanel.instance = null;
	}
}
