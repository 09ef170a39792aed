/*
 * Fills ListDialog for entries shown as name, optional level, category icon, message text and slot
 * icon, capped at 200 by 180. Selecting or confirming opens a popup menu built from the inherited
 * buttons plus a Refresh button, whose press shows the loading animation in place of the rows.
 */
package game14;

public final class SelectionDialog extends ListDialog {

	// fields
	private Button animateButton;

	public static SelectionDialog instance;

	static {
		Static.regClass(111);
		cinitclone();
	}

	// constructors
	public SelectionDialog(byte b, ObjectList list, String titleText) {
		super(b, list, titleText, 200, 180);
		animateButton = new Button(TextResources.Refresh, 14, this);
	}

	// methods
	public final void onPress(int num, int b) {
		switch (num) {
			case 14:
				// Id 14 (Refresh) activates the shop slot and switches the list area to the
				// loading animation.
				GameCanvas.gameState.shopSlot.activate();
				showingAnimation = true;
				break;
			default:
				super.onPress(num, b);
		}
	}

	public final void onSelect() {
		ObjectList options;
		if (items.size() != 0) {
			selectedCreature = (ChatMessage) items.get(selectedRow);
			if (selectedCreature != null) {
				// No menu opens for the entry whose key equals the session's selectedKey; others
				// get Use (id 4, sends a chat to the name) and the id -1 button (sends the key).
				if (selectedCreature.key != GameScene2.session.selectedKey) {
					(options = new ObjectList()).add(useButton);
					options.add(cancelButton);
					if (options.size() > 0) {
						GameCanvas.menuControllerAlt.open(options, 2, selectedCreature.name);
					}
				}
			}
		}
	}

	public final void onConfirm() {
		ObjectList options = new ObjectList();
		String caption = TextResources.Menu;
		if (items.size() > 0) {
			selectedCreature = (ChatMessage) items.get(selectedRow);
			// On touch screens the menu holds only Refresh under the Menu caption; otherwise it
			// also offers Use with the entry's name as caption, plus the id -1 button.
			if (selectedCreature != null && !GameCanvas.touchScreen) {
				options.add(useButton);
				caption = selectedCreature.name;
			}
		}
		options.add(animateButton);
		if (!GameCanvas.touchScreen) {
			options.add(cancelButton);
		}
		GameCanvas.menuControllerAlt.open(options, 2, caption);
	}

	public final void drawRow(Painter painter, ChatMessage message, int left, int top, int index, int maxWidth) {
		if (message == null) {
			return;
		}
		String string = message.name;
		if (message.slot >= 0) {
			// Entries with slot 0 or more get " - ", the Level text and the slot number appended
			// to the name.
			string = new StringBuffer(String.valueOf(string)).append(" - ").append(TextResources.Level).append(" ")
					.append(message.slot).toString();
		}
		WidgetRenderer.categoryIcons.drawAt(message.lastCategory, left + 25, top + 5, 0, 3, painter);
		Fonts.nameFont.drawText(painter, string, left + 30, top, 0);
		Fonts.FontRenderer.drawText(painter, message.message, left + 25, top + GameCanvas.lineHeight, 0);
		Character.drawSlotIcon(painter, message.cropX, message.cropY, message.cropWidth, left + 10, top + padding / 2 + 32, 0);
	}

	public static void staticInit() {
	}

	public static void cinitclone() {
		Loader.add(76);
		staticInit();
	}

	public static void clears() {
		instance = null;
	}
}
