/*
 * A single shared selection dialog over Player.inventory, whose rows are ChatItem members. It
 * creates five extra widgets with actions 3 and 7 to 10 and offers them through the tip panel.
 * onSelect and onConfirm build menus for the selected row, adding some options only when the
 * player's own entry has status 1 or is absent. onRelease turns those actions into packets, chat
 * or a stats dialog. onTick refreshes member colours from map entities every 100 frames.
 */
package game25;

public final class MainMenuPanel extends SelectDialog {

	private Widget backButton;

	private Widget sellButton;

	private Widget buyButton;

	private Widget dropButton;

	private Widget helpButton;

	public static MainMenuPanel instance;

	/**
	 * Created lazily from Player.inventory on first use. clears() drops it so the next call builds
	 * a fresh panel.
	 */
	public static MainMenuPanel getInstance() {
		if (instance == null) {
			instance = new MainMenuPanel(Player.inventory);
			return instance;
		}
		return instance;
	}

	private MainMenuPanel(ObjectList l) {
		super((byte) -1, l, GameText.groupInfoLabel, 180, 180);
		this.backButton = new Widget(GameText.kickGroupLabel, 3, 0, this);
		this.sellButton = new Widget(new StringBuffer(String.valueOf(GameText.leaveLabel)).append(" ").append(GameText.groupLabel)
				.toString(), 7, 0, this);
		this.buyButton = new Widget(new StringBuffer(String.valueOf(GameText.destroyLabel)).append(" ").append(GameText.groupLabel)
				.toString(), 8, 0, this);
		this.dropButton = new Widget(new StringBuffer(String.valueOf(GameText.conversationLabel)).append(" ")
				.append(GameText.groupLabel).toString(), 9, 0, this);
		this.helpButton = new Widget(GameText.groupInternalPointsLabel, 10,
				0, this);

		this.upperButton = this.closeButton;
		this.topButton = this.selectButton;
		this.lowerButton = this.confirmButton;
	}

	public void onLayout() {
		// On touch UI, focus returns to the first widget before layout.
		if (GameMain.canShowTouchUi()) {
			this.focusIndex = 0;
		}
		this.layoutWidgets(0, this.widgets);
	}

	public void onRelease(int action, int index) {
		switch (action) {
		case 3:
			// Sends opcode 2 with the selected member's chatId narrowed to a short; nothing is
			// sent when no member is selected.
			if (this.selectedUnit != null) {
				PacketSender3.getInstance().sendByteOptShort((byte) 2,
						(short) this.selectedUnit.chatId);
			}
			break;
		case 7:
			// Actions 7 and 8 send opcodes 2 and 3 with the player's own user id instead of the
			// selected member's.
			PacketSender3.getInstance().sendByteOptShort((byte) 2,
					GameScreen.session.userId);
			break;
		case 8:
			PacketSender3.getInstance().sendByteOptShort((byte) 3,
					GameScreen.session.userId);
			break;
		case 9:
			// Opens the group chat, then shows this same shared panel again.
			GameMain.gameMap.openChat(GameText.groupLabel, "", "", (byte) 0, true);
			GameMain.gameMap.openPanel(MainMenuPanel.getInstance());
			break;
		case 10:
			Dialog d = new Dialog();
			d.openStats(GameScreen.session.stats);
			GameMain.setActiveDialog(d);
			break;
		// Only ids not handled above reach the base class.
		default:
			super.onRelease(action, index);
		}
	}

	public void onSelect() {
		if (this.items.size() == 0) {
			return;
		}
		this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
		// No menu is shown for the player's own entry.
		if (this.selectedUnit != null
				&& this.selectedUnit.chatId != GameScreen.session.userId) {
			ObjectList l = new ObjectList();
			ChatItem p = ChatItem.findById(GameScreen.session.userId,
					Player.inventory);
			// The status defaults to 1 when the player's own entry is missing from the inventory,
			// so the action-3 option is then offered.
			byte relation = 1;
			if (p != null) {
				relation = p.status;
			}
			l.add(this.actionButton);
			l.add(this.secondaryButton);
			l.add(this.extraButton);
			if (relation == 1) {
				l.add(this.backButton);
			}
			GameMain.tipPanel.showPanel(l, 2, this.selectedUnit.name);
		}
	}

	public void onConfirm() {
		if (this.items.size() == 0) {
			return;
		}
		this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
		if (this.selectedUnit != null) {
			ObjectList l = new ObjectList();
			l.add(this.sellButton);
			l.add(this.dropButton);
			l.add(this.helpButton);
			ChatItem p = ChatItem.findById(GameScreen.session.userId,
					Player.inventory);
			byte relation = 1;
			if (p != null) {
				relation = p.status;
			}
			if (relation == 1) {
				l.add(this.buyButton);
				// On key devices the per-member options are merged into this single menu.
				if (!GameMain.hasPointerEvents) {
					l.add(this.backButton);
				}
			}
			if (!GameMain.hasPointerEvents) {
				l.add(this.actionButton);
				l.add(this.secondaryButton);
				l.add(this.extraButton);
			}
			GameMain.tipPanel.showPanel(l, 2, this.selectedUnit.name);
		}
	}

	public void paintItem(Painter g, ChatItem c, int x, int y, int idx,
			int indent) {
		String text = c.name;
		// A negative index adds no suffix. Name "abc" with index 3 shows as "abc - 3".
		if (c.index >= 0) {
			text = new StringBuffer(String.valueOf(text)).append(" - ").append(c.index).toString();
		}
		// The first row uses the plain-text style; the others use the small font.
		if (idx == 0) {
			InterfacePanel.drawPlainText(g, text, x, y);
		} else {
			Fonts.smallFont.draw(g, text, x, y, 0);
		}
		BattleScreen.paintStatBox(g, (byte) 1, c.row, c.column, x, y + 12, 0, 6, 66,
				-1, false, 0, false, 0);
		// Third line: tile map name for iconId, the region label, then iconType passed through
		// TileMap.incrementByte.
		Fonts.FontRenderer.draw(g,
				new StringBuffer(String.valueOf(TileMap.getName(c.iconId))).append(" ").append(GameText.regionLabel)
						.append(" ").append(TileMap.incrementByte((byte) c.iconType)).toString(),
				x + this.rowPadding, y + 19, 0);
	}

	public void onTick() {
		super.onTick();
		// Every 100 frames, each kind-0 entity whose index matches a member's chatId copies its
		// RGB colour to that member. The cost is entities times inventory size.
		if (GameMain.frameCounter % 100 == 0) {
			for (int i = 0; i < GameScreen.entities.size(); i++) {
				Mob e = (Mob) GameScreen.entities.get(i);
				for (int j = 0; j < Player.inventory.size(); j++) {
					ChatItem c = (ChatItem) Player.inventory.get(j);
					if (c.chatId == e.index && e.kind == 0) {
						c.setColor(e.colorRed, e.colorGreen, e.colorBlue);
					}
				}
			}
		}
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		ClassInit.mark(63);
		initStatics();
	}

	public static void clears() {
		instance = null;
	}

	static {
		Static.regClass(120);
		cinitclone();
	}
}
