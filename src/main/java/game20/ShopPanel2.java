/*
 * A single-instance group panel over Hero.stashItemsA, created on first getInstance. Action 3
 * sends byte 2 with the selected member's key. Actions 7 and 8 send bytes 2 and 3 with the local
 * player's id. Action 9 opens a prompt and reopens the panel, and action 10 shows a stats dialog;
 * other ids go to ListDialog. Menus depend on the local player's own entry type, which is taken as
 * 1 when the player is not in the list. Every 100 frames, tick copies the positions of visible
 * scene characters into the matching member entries.
 */
package game20;

public final class ShopPanel2 extends ListDialog {
	private ActionButton actionButton = new ActionButton(GameText.kickFromGroupLabel, 3, 0, this);
	private ActionButton buyButton;
	private ActionButton sellButton;
	private ActionButton talkButton;
	private ActionButton pointsButton;
	public static ShopPanel2 instance;

	static {
		Static.regClass(120);
		cinitclone();
	}

	public static ShopPanel2 getInstance() {
		// Built lazily on first call; clears resets it so the next call builds a fresh panel.
		return instance == null ? (instance = new ShopPanel2(Hero.stashItemsA)) : instance;
	}

	private ShopPanel2(ObjectList entryList) {
		super((byte) -1, entryList, GameText.groupInfoLabel, 180, 180);
		this.buyButton = new ActionButton(new StringBuffer(String.valueOf(GameText.leaveLabel))
				.append(" ").append(GameText.groupLabel).toString(), 7, 0, this);
		this.sellButton = new ActionButton(new StringBuffer(String.valueOf(GameText.cancelLabel))
				.append(" ").append(GameText.groupLabel).toString(), 8, 0, this);
		this.talkButton = new ActionButton(new StringBuffer(String
				.valueOf(GameText.talkLabel)).append(" ").append(GameText.groupLabel).toString(), 9, 0, this);
		this.pointsButton = new ActionButton(GameText.groupInnerPointsLabel, 10, 0, this);
		this.cornerButton = this.filterField;
		this.primaryButton = this.helpButton;
		this.secondaryButton = this.okButton;
	}

	/**
	 * With pointer input the button cursor resets to the first button, and the buttons are then
	 * laid out with offset 0.
	 */
	public final void afterShow() {
		if (MainCanvas.usesPointerInput()) {
			this.buttonCursor = 0;
		}

		this.layoutChildrenAt(0, this.buttons);
	}

	public final void onMouseUp(int actionId, int actionParam) {
		switch (actionId) {
			case 3:
				if (this.selected != null) {
					PacketSender2.getInstance().sendByteShortCond((byte) 2, (short) this.selected.key);
				}

				return;
			case 7:
				PacketSender2.getInstance().sendByteShortCond((byte) 2, WorldScene.localPlayer.id);
				return;
			case 8:
				PacketSender2.getInstance().sendByteShortCond((byte) 3, WorldScene.localPlayer.id);
				return;
			case 9:
				MainCanvas.gameScreen.showPrompt(GameText.groupLabel, "", "", (byte) 0, true);
				MainCanvas.gameScreen.open(getInstance());
				return;
			case 10:
				Dialog statsDialog;
				(statsDialog = new Dialog()).showStats(WorldScene.localPlayer.stats);
				MainCanvas.showDialog(statsDialog);
				return;
			default:
				super.onMouseUp(actionId, actionParam);
		}
	}

	/**
	 * Opens only for members other than the local player. The kick button is offered only when the
	 * local player's own type is 1.
	 */
	public final void onSelectRow() {
		if (this.entries.size() != 0) {
			this.selected = (SocialEntry) this.entries.get(this.selectedRow);
			if (this.selected != null && this.selected.key != WorldScene.localPlayer.id) {
				ObjectList menuItems = new ObjectList();
				SocialEntry ownEntry = SocialEntry.findById(WorldScene.localPlayer.id, Hero.stashItemsA);
				// The default of 1 grants the type-1 options when the local player has no entry in
				// the list.
				byte ownType = 1;
				if (ownEntry != null) {
					ownType = ownEntry.type;
				}

				menuItems.add(this.useButton);
				menuItems.add(this.deleteButton);
				menuItems.add(this.infoButton);
				if (ownType == 1) {
					menuItems.add(this.actionButton);
				}

				MainCanvas.contextMenu.show(menuItems, (byte) 2, this.selected.name);
			}
		}
	}

	public final void onConfirm() {
		if (this.entries.size() != 0) {
			this.selected = (SocialEntry) this.entries.get(this.selectedRow);
			if (this.selected != null) {
				ObjectList menuItems;
				(menuItems = new ObjectList()).add(this.buyButton);
				menuItems.add(this.talkButton);
				menuItems.add(this.pointsButton);
				SocialEntry ownEntry = SocialEntry.findById(WorldScene.localPlayer.id, Hero.stashItemsA);
				byte ownType = 1;
				if (ownEntry != null) {
					ownType = ownEntry.type;
				}

				// A type-1 player also gets sellButton, and outside touch mode the kick button
				// too.
				if (ownType == 1) {
					menuItems.add(this.sellButton);
					if (!MainCanvas.touchMode) {
						menuItems.add(this.actionButton);
					}
				}

				if (!MainCanvas.touchMode) {
					menuItems.add(this.useButton);
					menuItems.add(this.deleteButton);
					menuItems.add(this.infoButton);
				}

				MainCanvas.contextMenu.show(menuItems, (byte) 2, this.selected.name);
			}
		}
	}

	public final void drawRow(Painter painter, SocialEntry entry, int x, int y,
			int row, int rowWidth) {
		String label = entry.name;
		// A non-negative slot is appended, for example "Name - 2".
		if (entry.slot >= 0) {
			label = new StringBuffer(String.valueOf(label)).append(" - ").append(entry.slot).toString();
		}

		// The first row's label is outlined and later rows use the small font.
		if (row == 0) {
			PanelRenderer.drawOutlinedText(painter, label, x, y);
		} else {
			Fonts.smallFont.draw(painter, label, x, y, 0);
		}

		BattleScreen.drawBar(painter, (byte) 1, entry.xPos, entry.yPos, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
		// The location line joins the world name, the zone label and WorldMap.plusOne of the
		// entry's icon byte.
		String location = new StringBuffer(String.valueOf(WorldMap.getName(entry.world))).append(" ")
				.append(GameText.zoneLabel).append(" ").append(WorldMap.plusOne((byte) entry.icon)).toString();
		Fonts.FontRenderer.draw(painter, location, x + this.padding, y + 19, 0);
	}

	public final void tick() {
		super.tick();
		// every 100 frames, group entries are refreshed from matching characters in the scene
		if (MainCanvas.frameCounter % 100 == 0) {
			// Each scene entity is checked against every member. Characters with a nonzero
			// hiddenTimer are skipped, so their entries keep their old location.
			for (int entityIndex = 0; entityIndex < WorldScene.entities.size(); ++entityIndex) {
				Character character = (Character) WorldScene.entities.get(entityIndex);
				for (int memberIndex = 0; memberIndex < Hero.stashItemsA.size(); ++memberIndex) {
					SocialEntry member;
					if ((member = (SocialEntry) Hero.stashItemsA.get(memberIndex)).key == character.id
							&& character.hiddenTimer == 0) {
						member.updateLocation(character.x, character.y, character.mapId);
					}
				}
			}
		}
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		IdRegistry.register(63);
		initStatics();
	}

	public static void clears() {
		instance = null;
	}
}
