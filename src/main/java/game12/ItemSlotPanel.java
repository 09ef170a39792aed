/*
 * Draws item-card popups and the framed side panel, and keeps an idle countdown for panel
 * instances. placeAt keeps a popup on screen, and drawEntryDetail draws a card's title, badges,
 * header icon slots and attribute lines, scrolling lines that do not fit. The static drawing
 * helpers share static layout values (panelX, panelY, panelWidth3, panelHeight2, rowHeight) and
 * one scroll state in shakeTimer and shakeCount, which every card drawn uses. activate() makes an
 * instance inactive, and tickIdle() reactivates it after idleLimit ticks. initResources sets the
 * static defaults when the class loads; clears() zeros them.
 */
package game12;

public class ItemSlotPanel extends InterfaceRenderer {
	/**
	 * Number of inactive tickIdle calls before a panel turns active again. It is 0 from
	 * initResources until the first instance is built, then 15.
	 */
	public static byte idleLimit;
	public static int boxWidth;
	public static int boxHeight;
	public int scrollStep;
	public int selected;
	public static CountdownTimer listBuffer;
	/**
	 * Fallback 100x40 popup size. placeAt uses it when card is null, and drawEntry passes it on,
	 * but the card's own size overrides it there.
	 */
	private int defaultWidth;
	private int defaultHeight;
	public static CountdownTimer itemBuffer;
	public static CountdownTimer textBuffer;
	public static CountdownTimer iconBuffer;
	public static CountdownTimer menuBuffer;
	/**
	 * Top-left corner of the popup, written only by placeAt.
	 */
	public int popupX;
	public int popupY;
	public int anchorX;
	public int titleX;
	public int contentY;
	public int innerWidth;
	public int innerHeight;
	/**
	 * Cleared by activate(); tickIdle sets it back once idleLimit ticks have passed.
	 */
	public boolean active = true;
	public int waitCount = 0;
	public boolean expired = false;
	public static SpriteAnimation fontSmall;
	public static SpriteAnimation fontMedium;
	public static SpriteAnimation fontLarge;
	public static SpriteAnimation fontTitle;
	public byte idleTicks = 0;
	public String label;
	public byte tick = -1;
	public byte kind = 0;
	public int state = 0;
	public static int margin;
	public static int panelX;
	public static int panelWidth3;
	public static int panelHeight2;
	public static int panelY;
	public static int rowHeight;
	public static GameImage[] frames;
	/**
	 * Scroll state shared by all drawEntryDetail calls. The upward offset is two thirds of
	 * shakeTimer in pixels, and -1 turns scrolling off. shakeCount counts frames through the
	 * pause, scroll and hold phases.
	 */
	private static int shakeTimer;
	private static int shakeCount;
	private static int borderColor;
	private static int fillColor;
	/**
	 * Read by drawRoster: the selected highlight shows while blinkTimer % 16 is below 7.
	 */
	public static int blinkTimer;
	public static int pulseTimer;

	/**
	 * Zeros or nulls every static field, including the fonts, buffers and frame images;
	 * initResources sets the defaults again.
	 */
	public static void clears() {
		margin = 0;
		panelX = 0;
		panelWidth3 = 0;
		panelHeight2 = 0;
		panelY = 0;
		rowHeight = 0;
		idleLimit = 0;
		boxWidth = 0;
		boxHeight = 0;
		frames = null;
		fontSmall = null;
		fontMedium = null;
		fontLarge = null;
		fontTitle = null;
		listBuffer = null;
		itemBuffer = null;
		textBuffer = null;
		iconBuffer = null;
		menuBuffer = null;
		shakeTimer = 0;
		shakeCount = 0;
		borderColor = 0;
		fillColor = 0;
		blinkTimer = 0;
		pulseTimer = 0;
	}

	/**
	 * Clamps popupX/popupY so the card fits on screen.
	 */
	public final void placeAt(Card card, int x, int y) {
		// Without a card the 100x40 default is used; with one, the visible height leaves out the
		// card's overflow lines.
		int width = this.defaultWidth;
		int height = this.defaultHeight;
		if(card != null) {
			width = card.lineWidth;
			height = card.height - card.overflow;
		}

		// Centre on x, then clamp. Example: screenWidth 240, width 100 and x 220 give 170, which
		// would end at 270, past 236, so it becomes 136.
		this.popupX = x - width / 2;
		if(popupX + width > GameScreen.screenWidth - 4) {
			this.popupX = GameScreen.screenWidth - width - 4;
		}

		// The left clamp runs last, so a card wider than the screen sticks at 8 on the left.
		if(this.popupX < 8) {
			this.popupX = 8;
		}

		this.popupY = y;
		if(this.popupY < panelY + MainCanvas.headerHeight) {
			this.popupY = panelY + MainCanvas.headerHeight;
		}

		// The bottom clamp runs after the top one, so for a card too tall to fit it wins and the
		// popup may rise above panelY + headerHeight.
		if(this.popupY + height > GameScreen.screenHeight - MainCanvas.headerHeight - 8) {
			this.popupY = GameScreen.screenHeight - MainCanvas.headerHeight - height - 8;
		}

	}

	public void onIdleExpired() {
	}

	/**
	 * Called once per tick. While the panel is inactive it counts ticks, and on reaching idleLimit
	 * it reactivates and calls onIdleExpired once. While active it holds the count at 0, so the
	 * next inactive spell starts fresh.
	 */
	public void tickIdle() {
		if(!this.active) {
			++this.idleTicks;
			if(this.idleTicks >= idleLimit) {
				this.active = true;
				this.onIdleExpired();
			}
		} else {
			this.idleTicks = 0;
		}

	}

	public final void drawEntry(CanvasPainter painter, Card card, ObjectList otherAttrs, int x, int y, boolean showLevel,
		Character2 owner, int level) {
		// Style 0 with the default size; drawEntryDetail replaces the size with the card's own.
		drawEntryDetail(painter, card, otherAttrs, (byte)0, x, y, this.defaultWidth, this.defaultHeight, showLevel, owner, level);
	}

	public MenuEntry getPopup() {
		return null;
	}

	public void renderWidgets(CanvasPainter painter) {
		super.renderWidgets(painter);
	}

	public void handleKeyPrimary() {
		super.handleKeyPrimary();
	}

	/**
	 * Draws in this order: the box, the title with badges, an optional footer sprite, header icon
	 * slots, then attribute lines. Each step moves lineY down and shrinks the remaining height.
	 * otherAttrs, when given, adds a second text to highTier lines.
	 */
	public static void drawEntryDetail(CanvasPainter painter, Card card, ObjectList otherAttrs, byte style, int x, int y,
		int width, int height, boolean showLevel, Character2 owner, int level) {
		SpriteHandle sprite;
		int offset;
		AttributeEntry entry;
		if(card != null) {
			width = card.lineWidth;
			height = card.height - card.overflow;
			int overflow = card.overflow;
			// Frames of pause before scrolling starts: 40, or 100 when spare4 is not negative.
			int threshold = 40;
			if(card.spare4 >= 0) {
				threshold = 100;
			}

			// Attribute lines that do not fit scroll up after a pause, then restart
			if(overflow > 0) {
				// Trace with threshold 40, overflow 20 and lineHeight 14, a limit of 27.
				// shakeTimer stays 0 while shakeCount goes from 0 to 39, then rises by one per
				// frame. At 42 the offset 42*2/3 = 28 exceeds 27.
				if(shakeCount >= threshold) {
					++shakeTimer;
				} else if(shakeCount >= 0) {
					shakeTimer = 0;
				}

				// Past the end, shakeCount jumps to -70. While it is negative neither branch above
				// touches shakeTimer, so the text holds at its last position. Once shakeCount
				// climbs back to -10, both reset to 0 and the pause starts again.
				if(shakeTimer * 2 / 3 > overflow + MainCanvas.lineHeight / 2) {
					if(shakeCount > 0) {
						shakeCount = -70;
					} else if(shakeCount >= -10) {
						shakeTimer = 0;
						shakeCount = 0;
					}
				}

				++shakeCount;
			} else {
				// Nothing is hidden: -1 disables the clip and translation below, and any later
				// scroll starts from its pause.
				shakeTimer = -1;
				shakeCount = 0;
			}
		} else {
			shakeTimer = -1;
			shakeCount = 0;
		}

		
		// The frame is drawn 2 px outside the content on every side.
		InterfaceRenderer.drawLevelBox(painter, x - 2, y - 2, width + 4, height + 4, (byte)1, 6);
		offset = 0;
		int badgeMode = 0;
		// The title shifts right 4 for the new badge on its left and left 4 for the server badge
		// on its right. With both badges it stays centred, and badgeMode 2 marks that case.
		if(card.isNew == 1) {
			offset = 4;
			badgeMode = 1;
		}

		if(card.serverId > 0 && card.serverId <= 5) {
			if(card.isNew == 1) {
				offset = 0;
				badgeMode = 2;
			} else {
				offset = -4;
				badgeMode = 1;
			}
		}

		if(showLevel) {
			// showLevel appends a space, GameStrings.levelAbbrev, '.' and card.price to the title.
			InterfaceRenderer.drawTextDimmed(painter, (new StringBuffer(String.valueOf(card.text))).append(" ").append(GameStrings.levelAbbrev).append(".").append(card.price).toString(), x + width / 2 + offset, y, 2, card.variant);
		} else if(card.hasFooter == 1 && card.spare4 >= 0 || card.variant == 9) {
			InterfaceRenderer.drawTextShadowed(painter, card.text, x + width / 2 + offset, y, 7);
		} else {
			InterfaceRenderer.drawTextDimmed(painter, card.text, x + width / 2 + offset, y, 2, card.variant);
		}

		int textWidth = 0;
		// The shift becomes the badge gap: 8 px when both badges show, otherwise 4. Each badge
		// sits half the title width plus that gap from the centre.
		if(badgeMode > 0) {
			textWidth = Fonts.textMetrics.stringWidth(card.text);
			if(badgeMode == 2) {
				offset = 8;
			} else {
				offset = MathUtil.abs(offset);
			}
		}

		if(card.isNew == 1) {
			painter.drawImage(InterfaceRenderer.spareSprite50, x + width / 2 - textWidth / 2 - offset, y + 5, 3);
		}

		if(card.serverId > 0 && card.serverId <= 5) {
			// Server ids 1 to 5 pick 15x15 cells stacked down the sheet; id 3 uses the cell at y
			// 30.
			painter.drawRegion(InterfaceRenderer.spareSprite51, 0, (card.serverId - 1) * 15, 15, 15, 0, x + width / 2 + textWidth / 2 + offset, y + 5, 3);
		}

		// lineY tracks the top of the next row and height what remains for attribute lines; the
		// title row takes one lineHeight.
		int lineY = y + MainCanvas.lineHeight;
		height -= MainCanvas.lineHeight;
		int i;
		int j;
		if(card.hasFooter == 1) {
			painter.drawImage(InterfaceRenderer.spareSprite52, x + width / 2, lineY + 4, 3);
			lineY += 14;
			height -= 14;
		}

		if(card.icons != null && card.hasHeader > 0) {
			// i is half the span of the slot row, so the slots centre on the card: 3 slots give i
			// = 22 and x offsets of -22, 0 and 22.
			i = (card.hasHeader - 1) * 22 / 2;

			for(j = 0; j < card.hasHeader; ++j) {
				// The last spare1 slots use the 20x20 frame at y 20, the others the frame at y 0.
				if(j >= card.hasHeader - card.spare1) {
					painter.drawRegion(InterfaceRenderer.spareSprite31, 0, 20, 20, 20, 0, x + width / 2 + j * 22 - i, lineY + 10, 3);
				} else {
					painter.drawRegion(InterfaceRenderer.spareSprite31, 0, 0, 20, 20, 0, x + width / 2 + j * 22 - i, lineY + 10, 3);
				}

				InventoryItem item;
				// An item is drawn only if icons has an entry for this slot and its InventoryItem
				// is marked fromServer.
				if(card.icons != null && j <= card.icons.length - 1 && (item = InventoryItem.getItem(card.icons[j])).fromServer) {
					item.drawCard(painter, x + width / 2 + j * 22 - i, lineY + 10, 20);
				}
			}

			lineY += 24;
			height -= 22;
		}

		// With scrolling on, clip to the attribute area and shift drawing up by two thirds of
		// shakeTimer pixels so hidden lines roll into view.
		if(shakeTimer >= 0) {
			painter.setClip(x, lineY - 2, width, height);
			painter.translate(0, -(shakeTimer * 2 / 3));
		}

		for(i = 0; i < card.attributes.size(); ++i) {
			entry = (AttributeEntry)card.attributes.get(i);
			j = 0;
			// The first line may carry an icon looked up by spare4 + 400; its text is then
			// indented 12 px through j.
			if(card.spare4 > 0 && i == 0 && (sprite = SpriteCache.lookup((short)(card.spare4 + 400), SpriteCache.iconCache, (short)4500)) != null && sprite.sprite != null) {
				painter.drawImage(sprite.sprite, x + 6, lineY + 5, 3);
				j = 12;
			}

			// The branches go by the entry's maxValue tier; minValue picks the font except where
			// noted.
			if(card.kind == 105 && card.buffLevel > 0 && i == card.attributes.size() - 2) {
				getFont(5).drawText(painter, entry.describe(), x + j + 4, lineY, 0);
			} else if(entry.maxValue >= AttributeEntry.maxTier) {
				// Font 1 replaces the entry's font when the owner's protectLevel plus 100 reaches
				// maxValue.
				if(owner != null && owner.protectLevel + 100 >= entry.maxValue) {
					getFont(1).drawText(painter, entry.describe(), x + j + 4, lineY, 0);
				} else {
					getFont(entry.minValue).drawText(painter, entry.describe(), x + j + 4, lineY, 0);
				}
			} else if(entry.maxValue == AttributeEntry.lowTier) {
				// lowTier lines are drawn from the horizontal middle of the card.
				getFont(entry.minValue).drawText(painter, entry.describe(), x + j + width / 2, lineY, 2);
			} else if(entry.maxValue == AttributeEntry.midTier) {
				// bonus takes the level argument when positive and otherwise falls back to the
				// card's buffLevel. The line reads as the description, '+', the bonus and ' ---'.
				int bonus = 0;
				if(level > 0) {
					bonus = level;
				} else if(card != null) {
					bonus = card.buffLevel;
				}

				getFont(entry.minValue).drawText(painter, (new StringBuffer(String.valueOf(entry.describe()))).append("+").append(bonus).append(" ---").toString(), x + j + width / 2, lineY, 2);
			} else if(entry.maxValue == AttributeEntry.highTier) {
				int bonus = 0;
				if(level > 0) {
					bonus = level;
				} else if(card != null) {
					bonus = card.buffLevel;
				}

				String line;
				// A negative index means entry.text is used as is. Otherwise Card.formatAttribute
				// builds the line from index, value, bonus and buffLevel.
				if(entry.index < 0) {
					line = entry.text;
				} else {
					line = Card.formatAttribute((short)entry.index, entry.value, bonus, card.buffLevel);
				}

				getFont(entry.minValue).drawText(painter, line, x + j + 4, lineY, 0);
				// The otherAttrs entry at the same position, if one exists, is drawn after the
				// line, 7 px past its width measured in font 6.
				if(otherAttrs != null && i < otherAttrs.size()) {
					AttributeEntry other = (AttributeEntry)otherAttrs.get(i);
					int otherX = getFont(6).stringWidth(line) + 7;
					getFont(other.minValue).drawText(painter, other.text, x + otherX, lineY, 0);
				}
			} else {
				getFont(entry.minValue).drawText(painter, entry.describe(), x + j + 4, lineY, 0);
			}

			// Every entry takes one lineHeight, including those pushed outside the clip.
			lineY += MainCanvas.lineHeight;
		}

		// MainCanvas.renderFrame runs only when the clip and translation above were applied.
		if(shakeTimer >= 0) {
			MainCanvas.renderFrame(painter);
		}

	}

	public void onLayout() {
	}

	public void reset() {
	}

	/**
	 * Starts the idle countdown that tickIdle counts. Touch mode preselects row 0; key mode
	 * selects nothing (-1).
	 */
	public void activate() {
		this.active = false;
		if(MainCanvas.isTouchMode()) {
			this.selected = 0;
		} else {
			this.selected = -1;
		}

	}

	public void onPress(int code) {
	}

	public void onReset() {
	}

	public void setItems(ObjectList items) {
	}

	public void onEvent(short id, byte type) {
	}

	public void onHide() {
	}

	public void tickWidgets() {
		super.tickWidgets();
	}

	public static void drawPanel(CanvasPainter painter, int x, boolean showStats, byte style) {
		// In compact layout the PvP bar is drawn unless GridPanel.current's lastKey is 118.
		// Otherwise the trade card goes top-left and the 74 px status box sits 78 px from the
		// right edge, leaving 4 px.
		if(MainCanvas.compactLayout && GridPanel.current.lastKey != 118) {
			BattleScreen.paintPvpBar(painter, GameScreen.centerX - 160, 3 + GameScene2.menuOffsetY);
		} else {
			BattleScreen.paintTradeCard(painter, 3, 3 + GameScene2.menuOffsetY, true, Fonts.FontRenderer);
			drawStatusPanel(painter, GameScreen.screenWidth - 78, 4 + GameScene2.menuOffsetY, showStats);
		}

		// Style 0 uses drawFrame below; any other style uses the InterfaceRenderer frame.
		if(style == 0) {
			drawFrame(painter, x, panelY, panelWidth3, panelHeight2);
		} else {
			InterfaceRenderer.drawFrame(painter, x, panelY, panelWidth3, panelHeight2, 0);
		}

	}

	/**
	 * Builds the frame from two images: frames[0] is a 20 px wide, 40 px tall edge strip repeated
	 * down both sides, and frames[1] is a 9x3 corner piece. The middle is filled with fillColor,
	 * inset 9 px on each side.
	 */
	public static void drawFrame(CanvasPainter painter, int x, int y, int width, int height) {
		final int tileHeight = 40;
		painter.setColor(fillColor);
		painter.fillRect(x + 9, y, width - 18, height);

		int offset;
		// Places only whole tiles, since offset < height - 39 means offset + 40 <= height. For
		// panelHeight2 194, tiles go at 0, 40, 80 and 120, covering 160 px. The 34 px remainder is
		// drawn at 160.
		for(offset = 0; offset < height - 39; offset += tileHeight) {
			painter.drawRegion(frames[0], 0, 0, 20, tileHeight, 2, x, y + offset, 0);
			painter.drawImage(frames[0], x + width, y + offset, 24);
		}

		if(height % tileHeight != 0) {
			painter.drawRegion(frames[0], 0, 0, 20, height % tileHeight, 2, x, y + height - height % tileHeight, 0);
			painter.drawRegion(frames[0], 0, 0, 20, height % tileHeight, 0, x + width, y + height - height % tileHeight, 24);
		}

		// Draws 1 px border lines above and below the fill, then the four corners from one piece
		// with a different transform each.
		painter.setColor(borderColor);
		painter.fillRect(x + 9, y - 1, width - 18, 1);
		painter.fillRect(x + 9, y + height, width - 18, 1);
		painter.drawRegion(frames[1], 0, 0, 9, 3, 3, x, y - 3, 0);
		painter.drawRegion(frames[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
		painter.drawRegion(frames[1], 0, 0, 9, 3, 2, x, y + height, 0);
		painter.drawRegion(frames[1], 0, 0, 9, 3, 0, x + width, y + height, 24);

		
	}

	public static void drawRoster(CanvasPainter painter, int x, ObjectList panels, int selectedIndex) {
		// Roster icons are centred on this shifted x.
		x += 22;
		int rowY;
		// Rows start 36 px below the panel top. If the list would end more than half a row past
		// the panel bottom, it is centred vertically instead.
		if((rowY = panelY + 36) + panels.size() * rowHeight > panelY + panelHeight2 + rowHeight / 2) {
			rowY = panelY + panelHeight2 / 2 - panels.size() * rowHeight / 2 + rowHeight / 2;
		}

		painter.setColor(-2573687);
		if(Screen2.isAnyOn()) {
			painter.setColor(-805042);
		}

		// The title bar is three quarters of the panel width, centred over the content column.
		// With panelWidth3 225 it is 168 px wide and starts 17 px right of the shifted x.
		painter.fillRoundRect(x + (panelWidth3 - 22) / 2 - panelWidth3 / 4 * 3 / 2, panelY + 7, panelWidth3 / 4 * 3, 16);
		if(panels == null) {
			
		} else {
			for(int i = 0; i < panels.size(); ++i) {
				ItemSlotPanel panel = (ItemSlotPanel)panels.get(i);
				// The tab icon is 200 + kind, or 260 + kind on small screens; the selected tab
				// adds overlay 230 + kind.
				short spriteId = (short)(200 + panel.kind);
				if(MainCanvas.smallScreen) {
					spriteId = (short)(260 + panel.kind);
				}

				SpriteHandle sprite;
				if((sprite = SpriteCache.lookup(spriteId, SpriteCache.overlayCache, (short)9000)) != null && sprite.sprite != null) {
					painter.drawImage(sprite.sprite, x, rowY + i * rowHeight, 3);
				}

				if(selectedIndex == i) {
					// The highlight blinks, showing for 7 of every 16 blinkTimer values, and stays
					// steady while Screen2.isAnyOn().
					if((Screen2.isAnyOn() || blinkTimer % 16 < 7) && (sprite = SpriteCache.lookup((short)(230 + panel.kind), SpriteCache.overlayCache, (short)9000)) != null && sprite.sprite != null) {
						painter.drawImage(sprite.sprite, x, rowY + i * rowHeight, 3);
					}

					// The selected tab's label goes in the title bar, except for kind 2.
					if(panel.kind != 2) {
						if(Screen2.isAnyOn()) {
							InterfaceRenderer.drawTextOutlined(painter, panel.label, x + (panelWidth3 - 22) / 2, panelY + 9, 2, 6, 5);
						} else {
							Fonts.regularFont.drawText(painter, panel.label, x + (panelWidth3 - 22) / 2, panelY + 9, 2);
						}
					}
				}

				// Kinds 2, 3, 4 and 6 show the new badge while their flag is set, blinking off for
				// 2 of every 10 ticks.
				if((panel.kind == 2 && Player2.attackCount > 0 || panel.kind == 3 && Player2.flagA || panel.kind == 4 && MenuPanel.pendingRefresh || panel.kind == 6 && GameScene2.selectedCount > 0) && MainCanvas.tickCounter % 10 < 8) {
					painter.drawImage(InventoryPanel3.newBadge, x + 10, rowY + -10 + i * rowHeight, 3);
				}
			}

			
		}
	}

	/**
	 * Draws four rows 13 px apart in a 74x54 box, each an icon frame and a number, separated by 64
	 * px lines. The rows are Player2.timeA, then the player's gold, silver and crystal amounts.
	 */
	public static void drawInfoPanel(CanvasPainter painter, int x, int y) {
		int rowY = y;
		InterfaceRenderer.drawLevelBox(painter, x, y, 74, 54, (byte)1, 2);
		painter.setColor(-8690870);
		InterfaceRenderer.spareTexture80.drawFrame(0, x + 13, y + 7, 0, 3, painter);
		Fonts.numberFont.drawText(painter, InterfaceRenderer.formatDecimal(Player2.timeA), x + 20, y + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceRenderer.spareTexture80.drawFrame(1, x + 13, rowY + 7, 0, 3, painter);
		Fonts.labelFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.goldAmount), x + 20, rowY + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceRenderer.spareTexture80.drawFrame(7, x + 12, rowY + 7, 0, 3, painter);
		Fonts.detailFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.silverAmount), x + 20, rowY + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceRenderer.spareTexture80.drawFrame(8, x + 12, rowY + 7, 0, 3, painter);
		Fonts.valueFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.crystalAmount), x + 20, rowY + 2, 0);
	}

	public static void drawStatusPanel(CanvasPainter painter, int x, int y, boolean showStats) {
		int rowY = y;
		InterfaceRenderer.drawLevelBox(painter, x, y, 74, 54, (byte)1, 2);
		painter.setColor(-8690870);
		InterfaceRenderer.spareTexture80.drawFrame(0, x + 13, y + 7, 0, 3, painter);
		// showStats turns the first two rows into the player's baseHp and baseDef, and draws no
		// number when stats is null.
		if(showStats) {
			if(GameScene2.player.stats != null) {
				Fonts.numberFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.stats.baseHp), x + 20, y + 2, 0);
			}
		} else {
			Fonts.numberFont.drawText(painter, InterfaceRenderer.formatDecimal(Player2.timeA), x + 20, y + 2, 0);
		}

		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceRenderer.spareTexture80.drawFrame(1, x + 13, rowY + 7, 0, 3, painter);
		if(showStats) {
			if(GameScene2.player.stats != null) {
				Fonts.numberFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.stats.baseDef), x + 20, rowY + 2, 0);
			}
		} else {
			Fonts.labelFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.goldAmount), x + 20, rowY + 2, 0);
		}

		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		// The silver and ruby rows appear only without showStats; the separator above them is
		// drawn either way.
		if(!showStats) {
			InterfaceRenderer.spareTexture80.drawFrame(7, x + 12, rowY + 7, 0, 3, painter);
			Fonts.detailFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.silverAmount), x + 20, rowY + 2, 0);
			rowY += 13;
			painter.fillRect(x + 5, rowY, 64, 1);
			InterfaceRenderer.spareTexture80.drawFrame(9, x + 12, rowY + 7, 0, 3, painter);
			Fonts.numberFont.drawText(painter, InterfaceRenderer.formatDecimal(GameScene2.player.rubyAmount), x + 20, rowY + 2, 0);
		}
	}

	static {
		Static.regClass(75);
		cinitclone();
	}

	/**
	 * Run from the static block, so the defaults exist before any instance or static draw.
	 */
	public static void cinitclone() {
		Loader.addValue(128);
		initResources();
	}

	public static void initResources() {
		// The panel is 225x194. shakeTimer -1 starts with scrolling off.
		panelWidth3 = 225;
		panelHeight2 = 194;
		idleLimit = 0;
		listBuffer = new CountdownTimer();
		itemBuffer = new CountdownTimer();
		textBuffer = new CountdownTimer();
		iconBuffer = new CountdownTimer();
		menuBuffer = new CountdownTimer();
		shakeTimer = -1;
		borderColor = -9809615;
		fillColor = -399954;
		blinkTimer = 0;
		pulseTimer = 0;
	}

	public ItemSlotPanel() {
		// Tall touch screens, 300 logical pixels or more, start expired.
		if(GameScreen.screenHeight >= 300 && MainCanvas.touchEnabled) {
			this.expired = true;
		}

		// These statics are shared: every new panel rewrites boxWidth, boxHeight and idleLimit.
		boxWidth = GameScreen.screenWidth - 77;
		boxHeight = 4;
		this.scrollStep = 5;
		this.defaultWidth = 100;
		this.defaultHeight = 40;
		// With the 225x194 panel the inner area is 155x162, and titleX lands at panelX + 45.
		this.innerWidth = panelWidth3 - 70;
		this.innerHeight = panelHeight2 - 32;
		this.titleX = panelX + panelWidth3 / 2 - this.innerWidth / 2 + 10;
		this.contentY = panelY + 32;
		idleLimit = 15;
	}
}
