/*
 * Shows a scrollable sheet for one actor: a header with three identity rows (name, title, badge),
 * a stats section, a bar per stat and a wrapped description. setBounds must run before drawAll,
 * because it sets the fonts, label widths, wrapped description, scroller and the three action
 * buttons. Input arrives through updateHover for taps and activateShortcut for keys, and both pick
 * one of those buttons. The button's id comes back through onMouseUp, which sends a typed command
 * or opens an announcement prompt. Most actions are offered only while Hero.regenRate is 0.
 */
package game20;

public final class PlayerInfoPanel extends Tile {

	/**
	 * Pixel width of each guildInfoLabels entry in labelFont, used as the x offset of the value
	 * drawn after it.
	 */
	private int[] columnOffsets;

	private static Fonts labelFont;
	private static Fonts valueFont;
	public ActorInfo info;
	private String[] extraLines;

	private ActionButton closeAction;
	private ActionButton rechargeAction;
	private ActionButton upgradeAction;

	/**
	 * Index of the highlighted stat row inside section 2; key moves walk through it before leaving
	 * the section.
	 */
	private int selectedRow2 = 0;

	private PromptDialog subMenu;
	private int rowCount = 2;

	/**
	 * Frame counter value and frame index that drive the badge animation in drawAll.
	 */
	private int lastTick = 0;
	private int animFrame = 0;

	// Scroll anchor (in rows) for each selectable section
	private int[] rowHeights;

	static {
		Static.regClass(93);
		cinitclone();
	}

	public PlayerInfoPanel(String item, ActorInfo info) {
		super(item, (byte)5);
		// Indexed by selectedRow; each value is the row where that section starts, read by
		// scrollToSelection, and index 0 stays 0.
		rowHeights = new int[6];
		rowHeights[1] = 4;
		rowHeights[2] = 8;
		rowHeights[3] = 16;
		rowHeights[4] = 20;
		rowHeights[5] = 20;
		this.info = info;
	}

	/**
	 * fat is the id given to an ActionButton: 1 for recharge, 2 for closeAction, 3 for upgrade and
	 * 4 for the OK button of the announcement prompt.
	 */
	public final void onMouseUp( int fat, int master ) {
		switch ( fat ) {
		case 1: 
			// Sends the highlighted stat row, the same command that updateHover sends for a tapped
			// row.
			PacketSender2.getInstance().sendTypedCommand((byte) 6, "", 1, (byte) this.selectedRow2);			
			break;
		case 2: 
			subMenu = new PromptDialog();
			subMenu.showPrompt( GameText.enterNewAnnouncementMessage, new ActionButton(GameText.notificationLabel, 4, this), false, GameText.announcementLabel);
			MainCanvas.openDialog( subMenu );
			break;
		case 3: 
			PacketSender2.getInstance().sendTypedCommand((byte) 13, "", 0, (byte) 0);
			break;

			// Reads the prompt built in case 2, so id 4 arrives only after that case has run;
			// empty text closes the dialog without sending.
			case 4:
				String announcement = this.subMenu.input.getText();
				if (announcement.length() > 0) {
					PacketSender2.getInstance().sendTypedCommand((byte)5, announcement, 0, (byte)0);
				}
				MainCanvas.closeDialog();
				break;
		}
	}

	public final void setBounds(int x, int y, int width, int height, int padding, int fontHeight)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.fontHeight = fontHeight;
		this.rowHeight = (MainCanvas.lineHeight + 4);
		labelFont = Fonts.boldFont;
		valueFont = Fonts.valueFont;

		this.columnOffsets = new int[GameText.guildInfoLabels.length];
		for (int i = 0; i < GameText.guildInfoLabels.length; i++) {
			this.columnOffsets[i] = labelFont.measure(GameText.guildInfoLabels[i]);
		}

		this.extraLines = null;
		if (this.info != null) {
			setExtraLines( info.description, width - 6 );
		}

		// Fixed rows are every label, every stat and three more, plus at least two description
		// rows. For example, 8 labels, 5 stats and a 4-line description give 8 + 5 + 3 + 4 = 20
		// rows; with rowHeight 16 and height 200 the scroll range is 20*16 + 5 - 200 = 125 pixels.
		int statRows = GameText.guildInfoLabels.length + GameText.statNames.length + 1 + 1 + 1;
		this.rowCount = 2;
		if (this.extraLines != null) {
			this.rowCount = this.extraLines.length;
		}
		if (this.rowCount < 2) {
			this.rowCount = 2;
		}
		int rowCount = statRows + this.rowCount;

		this.scroll = new Scroller(x, y, width, height, -height + rowCount * this.rowHeight + 5, true);
		this.selectedRow = 0;

		this.rechargeAction = new ActionButton(GameText.addPointsTitle, 1, this);
		this.closeAction = new ActionButton(GameText.notificationLabel, 2, this);
		this.upgradeAction = new ActionButton(GameText.upgradeTabLabel, 3, this);
	}

	public final void setExtraLines(String desc, int maxWidth) {
		// Wraps with valueFont, which setBounds sets first.
		this.extraLines = valueFont.wrap(desc, maxWidth);
	}

	public final void drawAll(Painter g)
	{
		// The clip keeps the padding on both sides and 2 pixels above; the translate then shifts
		// every row drawn below up by the scroll position.
		g.setClipRect(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);

		g.translate(0, -this.scroll.targetPosition);

		int curY = this.y;

		int matrix = this.x + 2;

		// Each section box is highlighted when selectedRow matches its index, and its title sits
		// between the two mirrored halves of a 20-pixel strip of sprite37.
		drawBox(g, (byte)3, (byte)-1, 0, this.rowHeight << 2, curY, this.selectedRow == 0);
		g.drawRegion(PanelRenderer.sprite37, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, curY + 1, 0);
		g.drawRegion(PanelRenderer.sprite37, 0, 0, 51, 20, 2, this.x + this.width / 2, curY + 1, 0);
		Fonts.smallFont.drawString(g, GameText.infoTitle, matrix + this.width / 2, curY + 3, 2);

		curY += this.rowHeight + 2;

		for (int i = 0; i < 3; i++) {
			int mc = this.x + 2;

			labelFont.drawString(g, GameText.guildInfoLabels[i], mc, curY, 0);
			if (i == 0) {
				valueFont.drawString(g, this.info.name, mc + this.columnOffsets[i], curY, 0);
			} else if (i == 1) {
				valueFont.drawString(g, this.info.title, mc + this.columnOffsets[i], curY, 0);
			} else if (i == 2) {
				FrameRef badge = Item2.getBadgeImage(this.info.slot);
				if ((badge != null) && (badge.sprite != null)) {
					if (badge.ratio == -1) {
						badge.refreshRatio();
					}

					if (badge.ratio <= 1) {
						g.drawImage(badge.sprite, mc + this.columnOffsets[i] + 11, curY + 4, 3);
					} else {
						// Frames are square and stacked vertically, ratio of them in all. Each
						// frame holds for more than 3 counter ticks and the last one for more than
						// 15, so with ratio 4 the badge shows frames 0, 1 and 2 quickly, pauses on
						// 3, then goes back to 0. abs keeps the animation moving if frameCounter
						// goes backwards.
						int gap = this.animFrame >= badge.ratio - 1 ? 15 : 3;
						if (MathUtil.abs(MainCanvas.frameCounter - this.lastTick) > gap) {
							this.animFrame += 1;
							if (this.animFrame >= badge.ratio) {
								this.animFrame = 0;
							}
							this.lastTick = MainCanvas.frameCounter;
						}
						g.drawRegion(badge.sprite, 0, this.animFrame * badge.width, badge.width, badge.width, 0, mc + this.columnOffsets[i] + 11, curY + 4, 3);
					}
				}
			}

			curY += this.rowHeight;
		}

		drawBox(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, curY, this.selectedRow == 1);
		g.drawRegion(PanelRenderer.sprite37, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, curY + 1, 0);
		g.drawRegion(PanelRenderer.sprite37, 0, 20, 51, 20, 2, this.x + this.width / 2, curY + 1, 0);
		Fonts.smallFont.drawString(g, GameText.statsLabel, matrix + this.width / 2, curY + 3, 2);

		curY += this.rowHeight + 2;

		// The level-up icon changes frame every third frameCounter tick, wrapping at the image's
		// height value.
		if ((this.info.tier > 0) && (Hero.regenRate == 0)) {
			if (PanelRenderer.texture95 == null) {
				PanelRenderer.texture95 = ImageLoader2.loadImage("/interface/clanlevelup.png", 12, 12);
			}
			PanelRenderer.texture95.drawFrame(MainCanvas.frameCounter / 3 % PanelRenderer.texture95.height, matrix + ((this.width / 5) << 1) - 8, curY + 5, 0, 3, g);
		}

		for (int i = 3; i < 7; i++) {
			int mc = this.x + 2;

			labelFont.drawString(g, GameText.guildInfoLabels[i], mc, curY, 0);
			if (i == 3) {
				if ((this.info.tier == 2) && (Hero.regenRate == 0))
					valueFont.drawString(g, GameText.rebirthLabel, mc + (this.width / 5 << 1), curY, 0);
				else {
					labelFont.drawString(g, GameText.xpLabel, mc + (this.width / 5 << 1), curY, 0);
					int max = labelFont.measure(GameText.xpLabel);

					valueFont.drawString(g, new StringBuffer().append(this.info.attack).append("/").append(this.info.defense).toString(), mc + (this.width / 5 << 1) + max, curY, 0);
				}
				valueFont.drawString(g, new StringBuffer().append(this.info.level).toString(), mc + this.columnOffsets[i], curY, 0);
			}
			else if (i == 4) {
				valueFont.drawString(g, new StringBuffer().append(this.info.maxHp).append("/").append(this.info.hp).toString(), mc + this.columnOffsets[i], curY, 0);

				labelFont.drawString(g, GameText.activityLabel, mc + (this.width / 5 << 1), curY, 0);
				int max = labelFont.measure(GameText.activityLabel);

				valueFont.drawString(g, new StringBuffer().append(this.info.weight).toString(), mc + (this.width / 5 << 1) + max, curY, 0);
			}
			else if (i == 5) {
				labelFont.drawString(g, GameText.rebirthPrefix, mc + (this.width / 5 << 1), curY, 0);
				int max = labelFont.measure(GameText.rebirthPrefix);

				valueFont.drawString(g, new StringBuffer().append(this.info.rarity).toString(), mc + (this.width / 5 << 1) + max, curY, 0);

				valueFont.drawString(g, new StringBuffer().append(this.info.speed).toString(), mc + this.columnOffsets[i], curY, 0);
			} else if (i == 6) {
				valueFont.drawString(g, new StringBuffer().append(this.info.costGold).toString(), mc + this.columnOffsets[i], curY, 0);

				labelFont.drawString(g, new StringBuffer().append(GameText.beriLabel).append(": ").toString(), mc + (this.width / 5 << 1), curY, 0);
				int max = labelFont.measure(new StringBuffer().append(GameText.beriLabel).append(": ").toString());

				valueFont.drawString(g, new StringBuffer().append(this.info.costMana).toString(), mc + (this.width / 5 << 1) + max, curY, 0);
			}

			curY += this.rowHeight;
		}

		drawBox(g, (byte)0, (byte)-1, 0, this.rowHeight * (GameText.statNames.length + 1), curY, this.selectedRow == 2);
		g.drawRegion(PanelRenderer.sprite37, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, curY + 1, 0);
		g.drawRegion(PanelRenderer.sprite37, 0, 20, 51, 20, 2, this.x + this.width / 2, curY + 1, 0);
		Fonts.smallFont.drawString(g, GameText.potentialLabel, matrix + this.width / 2, curY + 3, 2);
		int pix = 0;
		// A positive cooldown is drawn as +N and switches the sprite38 icon beside each bar to its
		// second 12-pixel frame.
		if (this.info.cooldown > 0)
		{					
			Fonts.accentFont.drawString(g, new StringBuffer().append("+").append(this.info.cooldown).toString(), matrix + this.width - 2, curY + 3, 1);
			pix = 1;
		}
		curY += this.rowHeight + 2;

		for (int i = 0; i < GameText.statNames.length; i++) {
			int mc = this.x + 2;
			labelFont.drawString(g, GameText.statNames[i], mc + 55, curY, 1);

			int percent = this.info.iconIds[i];
			int range = this.info.range;

			BattleScreen.drawBar(g, (byte)103, percent, range, mc + 59, curY + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
			if (Hero.regenRate == 0) {
				g.drawRegion(PanelRenderer.sprite38, 0, pix * 12, 12, 12, 0, mc + this.width - 10, curY + 6, 3);

				// The selected stat row blinks: the first icon frame is drawn over it when
				// frameCounter % 10 is 7, 8 or 9.
				if ((this.selectedRow == 2) && (MainCanvas.frameCounter % 10 > 6) && (i == this.selectedRow2))
				{
					g.drawRegion(PanelRenderer.sprite38, 0, 0, 12, 12, 0, mc + this.width - 10, curY + 6, 3);
				}

			}

			curY += this.rowHeight;
		}

		// The description box spans the header plus rowCount rows, which is at least two.
		drawBox(g, (byte)1, (byte)-1, 0, this.rowHeight * (this.rowCount + 1), curY, this.selectedRow == 3);
		g.drawRegion(PanelRenderer.sprite37, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, curY + 1, 0);
		g.drawRegion(PanelRenderer.sprite37, 0, 40, 51, 20, 2, this.x + this.width / 2, curY + 1, 0);
		Fonts.smallFont.drawString(g, GameText.guildInfoLabels[7], matrix + this.width / 2, curY + 3, 2);

		curY += this.rowHeight + 3;

		if (this.extraLines != null)
			for (int i = 0; i < this.extraLines.length; i++) {
				valueFont.drawString(g, this.extraLines[i], matrix + 2, curY, 0);
				curY += this.rowHeight;
			}
		super.drawAll(g);
	}

	public final void tick()
	{
		this.scroll.stepPhysics();
	}

	public final void updateHover() {
		this.scroll.updateOnTick();

		// Hit areas are measured in rows from the top of the content and shifted by the scroll
		// position, so they follow the scrolled layout.
		if (MainCanvas.pointerReleased) {
			if (MainCanvas.isInRect(this.x, this.y, this.width, this.height)) {
				int rowOffset = GameText.guildInfoLabels.length + 1 + GameText.statNames.length + 1;

				int chatY = rowOffset * this.rowHeight;
				// A tap on the description area runs closeAction, which leads to the announcement
				// prompt.
				if ((MainCanvas.isInArea(this.x, chatY - this.scroll.targetPosition + this.y, this.width, (this.rowCount + 1) * this.rowHeight)) && ((Hero.regenRate == 0) || (Hero.regenRate == 1))) {
					this.closeAction.activate();

					MainCanvas.pointerReleased = false;
				}
				chatY = 4 * this.rowHeight;
				// A tap within the five rows starting at row 4 runs upgradeAction, but only for a
				// local player whose tier is above 0.
				if ((MainCanvas.isInArea(this.x, chatY - this.scroll.targetPosition + this.y, this.width, 5 * this.rowHeight)) && (Hero.regenRate == 0) && (WorldScene.localPlayer.info.tier > 0)) {
					this.upgradeAction.activate();

					MainCanvas.pointerReleased = false;
				}
				chatY = (GameText.guildInfoLabels.length + 2) * this.rowHeight;
				if ((MainCanvas.isInArea(this.x, chatY - this.scroll.targetPosition + this.y, this.width, GameText.statNames.length * this.rowHeight)) && (WorldScene.localPlayer.info.cooldown > 0) && (Hero.regenRate == 0)) {
					// The tapped stat row is the pixel distance below the area's top divided by
					// rowHeight; with rowHeight 16, a tap 40 pixels down gives row 2. The range
					// check drops anything outside the stat list.
					int row = (MainCanvas.pointerY - (chatY - this.scroll.targetPosition + this.y)) / this.rowHeight;

					if ((row >= 0) && (row < GameText.statNames.length)) {
						PacketSender2.getInstance().sendTypedCommand((byte)6, "", 1, (byte)row);
					}

					MainCanvas.pointerReleased = false;
				}
			}
		}
	}

	public final void activateShortcut()
	{
		int oldRow = this.selectedRow;
		// Inside section 2, when stats can be raised, the up and down keys first step through the
		// stat rows and leave for section 1 or 3 only from the first or last row.
		if ((this.selectedRow == 2) && (Hero.regenRate == 0) && (this.info.cooldown > 0)) {
			if (MainCanvas.keyPressed[2]) {
				MainCanvas.consumeKey(2);

				if (this.selectedRow2 > 0) {
					this.selectedRow2 -= 1;
				} else {
					this.selectedRow -= 1;

					scrollToSelection();
				}
			} else if (MainCanvas.keyPressed[8]) {
				MainCanvas.consumeKey(8);

				if (this.selectedRow2 < GameText.statNames.length - 1) {
					this.selectedRow2 += 1;
				} else {
					this.selectedRow += 1;

					scrollToSelection();
				}
			}
		} else {
			if (MainCanvas.keyPressed[2]) {
				MainCanvas.consumeKey(2);

				if (this.selectedRow > 0)
					this.selectedRow -= 1;
			}
			else if (MainCanvas.keyPressed[8]) {
				MainCanvas.consumeKey(8);

				// Everywhere else the keys move selectedRow between 0 and 3 and stop at the ends.
				if (this.selectedRow < 3) {
					this.selectedRow += 1;
				}
			}
			if (oldRow != this.selectedRow)
				scrollToSelection();
		}
		// After a section change the shortcut button is chosen again: recharge on 2, upgrade on 1,
		// close on 3, under the same player conditions used for taps, or null otherwise.
		if (oldRow != this.selectedRow) {
			this.activeButton = null;
			if ((this.selectedRow == 2) && (WorldScene.localPlayer.info.cooldown > 0) && (Hero.regenRate == 0)) {
				this.activeButton = this.rechargeAction;
			} else if ((this.selectedRow == 1) && (WorldScene.localPlayer.info.tier > 0) && (Hero.regenRate == 0)) {
				this.activeButton = this.upgradeAction;
			} else if ((this.selectedRow == 3) && ((Hero.regenRate == 0) || (Hero.regenRate == 1))) {
				this.activeButton = this.closeAction;
			}
		}

		super.activateShortcut();
	}

	private void scrollToSelection()
	{
		int chatY = 0;
		if ((this.selectedRow >= 0) && (this.selectedRow < this.rowHeights.length)) {
			// Puts the section's start row a quarter of the panel height below the top; for
			// section 2 with rowHeight 16 and height 200 this gives 8*16 - 50 = 78. Section 0 is
			// pinned to the top and section 3 to the end.
			chatY = this.rowHeights[this.selectedRow] * this.rowHeight - this.height / 4;
		}
		if (this.selectedRow == 0) {
			chatY = 0;
		}
		if (this.selectedRow == 3) {
			chatY = this.scroll.maxPosition;
		}
		this.scroll.setPosition(chatY);
	}

    public static void prepare() {}
    
    public static void cinitclone() {
        IdRegistry.register( 90 );
        prepare();
    }

    /**
     * Drops the shared fonts; setBounds sets them again, so it must run before the next draw.
     */
    public static void clears() {
        labelFont = null;
        valueFont = null;
    }
}
