/*
 * Shows a list whose rows each carry a sender name, an optional position number, a state icon and
 * a world-map name, with two buttons whose releases send one-byte packets through PacketSender2.
 * The constructor swaps the inherited buttons for these two and lays them out. The static block
 * registers the class and resets the shared item cache and flag.
 */
package game26;

public final class ItemListPanel2 extends BasePanel2 {

	private ActionButton secondButton;
	private ActionButton firstButton;
	public static ObjectList itemCache;
	public static boolean initialized;
	public static ItemListPanel2 instance;

	static {
		Static.regClass(114);
		initClass();
	}

	public ItemListPanel2(ObjectList _entries, String _label) {
        super((byte) -4, _entries, _label, 180, 180);
		
		firstButton = new ActionButton(Strings.readyLabel, 0, this);
        secondButton = new ActionButton(Strings.destroyLabel, 1, this);

		buttons.clear();
		
		// initialized is static, so once it is set every new panel shows the start label on its
		// first button instead of the ready label.
		if (initialized) {
			firstButton.label = Strings.startLabel;
		}
		
		touchButton = null;

		buttons.add(firstButton);
		buttons.add(secondButton);

		layoutItems(0, buttons);
	}

	public final void onRelease(int id, int id2) {
		switch (id) {
		case 0:
			// Button id 0 sends byte 1. Button id 1 sends byte 2 and then returns to the menu
			// screen. Any other id goes to the base panel.
			PacketSender2.getInstance().sendByteWithTimer((byte) 1);
			break;
		case 1:
			PacketSender2.getInstance().sendByteWithTimer((byte) 2);
			PirateGame.menuScreen.activate();
			break;
		default:
			super.onRelease(id, id2);
			break;
		}
	}
	


	public final void drawEntry( GraphicsWrapper g, ChatMessage entry, int itemx, int itemy, int index, int width) {
		String s = entry.sender;

		// A negative posIndex means no suffix. For example, sender "Kim" with posIndex 3 is shown
		// as "Kim - 3".
		if (entry.posIndex >= 0) {
			s = (new StringBuffer(String.valueOf(s))).append(" - ").append(entry.posIndex).toString();
		}


		g.drawImage(InterfaceDrawer.uiSprite23, itemx + 8, itemy + 6, 3);

		// States 1 and 2 overlay frames 2 and 1 of font74 on the sprite. Any other state shows
		// only the sprite.
		if (entry.state == 1) {
			InterfaceDrawer.font74.draw(2, itemx + 8, itemy + 6, 0, 3, g);
		}
		if (entry.state == 2) {
			InterfaceDrawer.font74.draw(1, itemx + 8, itemy + 6, 0, 3, g);
		}

		InterfaceDrawer.drawText(g, s, itemx + 20, itemy);

		Fonts.FontRenderer.drawString(g, WorldMap.getName(entry.iconId), itemx + padding16, itemy + 17, 0);

	}

	public static void resetStatics() {
		itemCache = new ObjectList((byte) 0);
		initialized = false;
	}
	public static void initClass() {
		Loader.addValue(98);
		ItemListPanel2.resetStatics();
	}
	/**
	 * Unlike resetStatics, which puts in a fresh empty list, this leaves itemCache null and also
	 * drops the instance.
	 */
	public static void clearStatics() {
 		ItemListPanel2.itemCache = null;
 		ItemListPanel2.initialized = false;
		ItemListPanel2.instance = null;
	}

}
