/*
 * Shows the entries of Player2.upgradesA as a selectable list and turns widget presses into
 * packets or follow-up screens. Each widget carries an action id (3, 7, 8, 9 or 10) that onMouseUp
 * matches, and any other id falls through to ListDialog. onSelect and onConfirm build the pop-up
 * menus. Both read the rawType of the entry whose slot equals GameScreen.gameState.id, and use 1
 * when that entry is absent, to decide which widgets appear. Every 100 frames update copies world
 * positions of matching players into the entries, and drawItem shows them.
 */
package game17;

public final class FriendsPanel extends ListDialog {

	private Widget addButton = new Widget(UiStrings.kickFromGroupLabel, 3, 0, this);

	private Widget friendButton = new Widget(new StringBuffer(String.valueOf(UiStrings.leaveGroupLabel)).append(" ").append(UiStrings.groupLabel).toString(), 7, 0, this);

	private Widget ignoreButton = new Widget(new StringBuffer(String.valueOf(UiStrings.cancelLabel)).append(" ").append(UiStrings.groupLabel).toString(), 8, 0, this);

	private Widget whisperButton = new Widget(new StringBuffer(String.valueOf(UiStrings.chatTalkLabel)).append(" ").append(UiStrings.groupLabel).toString(), 9, 0, this);

	private Widget removeButton = new Widget(UiStrings.internalGroupPointsLabel, 10, 0, this);

	public static FriendsPanel instance = null;

	/**
	 * Lazily builds the single shared panel bound to Player2.upgradesA; clearStatics sets it back
	 * to null, so the next call builds a fresh one.
	 */
	public static FriendsPanel getInstance() {
		if (instance == null) {
			instance = new FriendsPanel(Player2.upgradesA);
		}

		return instance;
	}

	private FriendsPanel(ObjectList entryList) {
		super((byte)-1, entryList, UiStrings.groupInfoLabel, 180, 180);
		// Remaps the inherited slots: primary gets the close widget, tertiary the items widget and
		// secondary the confirm widget.
		primaryButton = closeButton;
		tertiaryButton = itemsButton;
		secondaryButton = confirmButton;
	}

	public final void onShow() {
		// Under touch control the focused button resets to the first one before the row is laid
		// out.
		if (GameCanvas2.isTouchControlOn())
			buttonIndex = 0;

		layoutButtonRow(0, buttons);
	}

	public final void onMouseUp(int id, int index) {
		switch (id) {
		// Ids 3 and 7 both send byte 2. Id 3 targets the selected entry's slot and sends nothing
		// without a selection, while id 7 targets GameScreen.gameState.id.
		case 3:
			if (selected != null)
				PacketSender3.getInstance().sendByteOptionalShort((byte)2, (short)selected.slot);
			return;

		case 7:
			PacketSender3.getInstance().sendByteOptionalShort((byte)2, GameScreen.gameState.id);
			return;

		case 8:
			PacketSender3.getInstance().sendByteOptionalShort((byte)3, GameScreen.gameState.id);
			return;

		case 9:
			// Opens a text input on the login screen and passes this panel to loginScreen.open.
			GameCanvas2.loginScreen.openInput(UiStrings.groupLabel, "", "", (byte)0, true);
			GameCanvas2.loginScreen.open(getInstance());
			return;

		case 10:
			// Builds a new Dialog from the pending choices and shows it as the overlay.
			Dialog dialog;
			(dialog = new Dialog()).showChoices(GameScreen.gameState.pendingChoices);
			GameCanvas2.setOverlay(dialog);
			return;
		}

		super.onMouseUp(id, index);
	}

	public final void onSelect() {
		if (entries.size() == 0)
			return;

		selected = (FriendEntry)entries.get(selectedRow);

		// No menu opens for the entry whose slot equals the local id.
		if (selected != null && selected.slot != GameScreen.gameState.id) {
			ObjectList menu = new ObjectList();
			FriendEntry myEntry = FriendEntry.findBySlot(GameScreen.gameState.id, Player2.upgradesA);
			byte rawType = 1;

			if (myEntry != null) {
				rawType = myEntry.rawType;
			}

			menu.add(selectButton);
			menu.add(actionButton);
			menu.add(infoButton);

			// Only rawType 1 adds the id-3 widget. For example, with no own entry in the list
			// rawType stays 1 and the widget is added.
			if (rawType == 1) {
				menu.add(addButton);
			}

			GameCanvas2.controlPanelAlt.showMenu(menu, 2, selected.name);
		}
	}

	public final void onConfirm() {
		if (entries.size() == 0)
			return;

		selected = (FriendEntry)entries.get(selectedRow);

		if (selected != null) {
			ObjectList menu;
			(menu = new ObjectList()).add(friendButton);
			menu.add(whisperButton);
			menu.add(removeButton);
			FriendEntry myEntry = FriendEntry.findBySlot(GameScreen.gameState.id, Player2.upgradesA);
			byte rawType = 1;

			if (myEntry != null) {
				rawType = myEntry.rawType;
			}

			if (rawType == 1) {
				menu.add(ignoreButton);

				// Without touch, this menu also gets the id-3 widget (for rawType 1) and the three
				// inherited widgets that onSelect shows.
				if (!GameCanvas2.touchEnabled)
					menu.add(addButton);
			}

			if (!GameCanvas2.touchEnabled) {
				menu.add(selectButton);
				menu.add(actionButton);
				menu.add(infoButton);
			}

			GameCanvas2.controlPanelAlt.showMenu(menu, 2, selected.name);
		}
	}

	public final void drawItem(GraphicsWrapper g, FriendEntry entry, int left, int top, int slotIndex, int width) {
		String label = entry.name;

		// A non-negative posZ is appended, so "abc" with posZ 4 becomes "abc - 4"; a negative
		// value leaves the bare name.
		if (entry.posZ >= 0)
			label = String.valueOf(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(label)).append(" - ").append(entry.posZ))));

		// Row 0 is drawn with PanelRenderer text and the other rows with the name font.
		if (slotIndex == 0) {
			PanelRenderer.drawText(g, label, left, top);
		} else {
			Fonts.nameFont.drawText(g, label, left, top, 0);
		}

		Hud.drawPanelBox(g, (byte)1, entry.posX, entry.posY, left, top + 12, 0, 6, 66, -1, false, 0, false, 0);
		Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(MapRegion.getName(entry.world))).append(" ").append(UiStrings.zoneLabel).append(" ").append(MapRegion.increment((byte)entry.worldType)).toString(), left + gap4, top + 19, 0);
	}

	public final void update() {
		super.update();

		// refresh the positions of listed members every 100 frames
		if (GameCanvas2.frameCounter % 100 == 0) {
			// An entry takes a player's worldX, worldY and level when its slot matches that
			// player's id and the player's type is 0. For example, the copy runs at frameCounter
			// 300 but not at 301.
			for (int playerIndex = 0; playerIndex < GameScreen.players.size(); playerIndex++) {
				Player3 player = (Player3)GameScreen.players.get(playerIndex);

				for (int friendIndex = 0; friendIndex < Player2.upgradesA.size(); friendIndex++) {
					FriendEntry friendEntry;

					if ((friendEntry = (FriendEntry)Player2.upgradesA.get(friendIndex)).slot == player.id && player.type == 0) {
						friendEntry.setPosition(player.worldX, player.worldY, player.level);
					}
				}
			}
		}
	}

	public static void init3() {
	}

	static  {
		// Loading the class registers id 120 and then runs staticInit.
		Static.regClass(120);
		staticInit();
	}

	public static void staticInit() {
		Loader.addValue(63);
		init3();
	}

	public static void clearStatics() {
		instance = null;
	}
}
