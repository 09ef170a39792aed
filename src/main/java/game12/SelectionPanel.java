/*
 * Shows a two-button list panel; Ready, or Start once `initialized` is set, sends shop code 1 and
 * Cancel sends shop code 2. Each row shows the sender with an optional number, a status icon
 * chosen by `lastType` and a map name looked up from `iconId`.
 */
package game12;

public final class SelectionPanel extends ListMenu {

	private Button okButton2;

	private Button cancelButton2;

	public static ObjectList sharedList;

	public static boolean initialized;

	public static SelectionPanel instance;

	public SelectionPanel(ObjectList items, String title) {
		super((byte) -4, items, title, 180, 180);
		okButton2 = new Button(GameStrings.readyLabel, 0, this);
		cancelButton2 = new Button(GameStrings.cancelLabel, 1, this);
		// Drops the inherited buttons so these two are the only ones laid out.
		buttons.clear();
		if (initialized) {
			okButton2.label = GameStrings.startLabel;
		}
		activeButton = null;
		buttons.add(okButton2);
		buttons.add(cancelButton2);
		layoutItems(0, buttons);
	}

	public final void onRelease(int id, int y) {
		switch (id) {
			case 0: {
				MessageSender.getInstance().sendByteWithShop((byte) 1);
				break;
			}
			case 1: {
				MessageSender.getInstance().sendByteWithShop((byte) 2);
				// Cancel also reactivates the player state after the request is sent.
				MainCanvas.playerState.activate();
				break;
			}
			default:
				super.onRelease(id, y);
				break;
		}
	}

	public final void drawItem(CanvasPainter g, Item item, int x, int y,int idx, int availW) {
		String text = item.sender;
		// A negative slot means no number; otherwise a slot of 3 gives "name - 3".
		if (item.slot >= 0) {
			text = new StringBuffer(String.valueOf(text)).append(" - ")
					.append(item.slot).toString();
		}
		g.drawImage(InterfaceRenderer.spareSprite23, x + 8, y + 6, 3);
		// `lastType` 1 draws frame 2 of the overlay and 2 draws frame 1; other values draw no
		// overlay.
		if (item.lastType == 1) {
			InterfaceRenderer.spareTexture74.draw(2, x + 8, y + 6, 0, 3, g);
		}
		if (item.lastType == 2) {
			InterfaceRenderer.spareTexture74.draw(1, x + 8, y + 6, 0, 3, g);
		}
		InterfaceRenderer.drawTextShadow(g, text, x + 20, y);
		Fonts.FontRenderer.drawText(g, WorldMap.getName(item.iconId), x
				+ rowPadding, y + 17, 0);
	}

	public static void resetStatics() {
		// `resetStatics` gives a fresh empty list, while `clears` sets `sharedList` to null.
		sharedList = new ObjectList((byte)0);
		initialized = false;
	}

	public static void initStatics() {
		Loader.addValue(98);
		resetStatics();
	}

	public static void clears() {
		sharedList = null;
		initialized = false;
		instance = null;
	}

	static {
		Static.regClass(114);
		initStatics();
	}
}
