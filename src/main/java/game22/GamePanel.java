/*
 * Base panel for menu screens that also holds static drawing helpers: a scrolling item tooltip, a
 * tiled panel frame, a player tab column and resource boxes. Layout sizes, colours and the
 * tooltip's scroll counters are static fields shared by every panel. initResources sets them when
 * the class loads, and clears() zeroes them. Instances hold a popup position, layout values that
 * the constructor computes from the static sizes, and an idle countdown that markVisible starts
 * and tickIdle advances; subclasses override the empty hooks.
 */
package game22;

public class GamePanel extends InterfaceDrawer {

	/**
	 * drawPlayerList reads label and kind from instances used as list entries: kind picks the
	 * icons and the badge rule, and label is the header text.
	 */
	public String label;
	public int hitState;
	public byte kind = 0;
	public int timer = 0;
	public static int baseX;
	public static int left;
	public static int panelWidth;
	public static int panelHeight;
	public static int panelTop;
	public static int rowHeight;
	private int defaultWidth;
	private int defaultHeight;
	public int popupX;
	public int popupY;
	public int marginX;
	public int titleX;
	public int titleY;
	public int innerWidth;
	public int innerHeight;
	public int maxLines;
	public int pauseTicks = 0;
	public byte phase = -1;
	public boolean idle = true;
	public boolean showHint = false;
	public byte idleCount = 0;
	/**
	 * Number of tickIdle calls before a timeout, shared by all panels; initResources sets 0 and
	 * each constructor sets 15.
	 */
	public static byte idleLimit;

	public static int screenCenterX;

	public static int speed;

	public static Picture[] icons;

	public static FrameSequence buttonA;

	public static FrameSequence buttonB;

	public static FrameSequence buttonC;

	public static FrameSequence buttonD;

	public static CountdownTimer brushA;

	public static CountdownTimer brushB;

	public static CountdownTimer brushC;

	public static CountdownTimer brushD;

	public static CountdownTimer brushE;

	/**
	 * Shared scroll position of the tooltip text: -1 means no scrolling, otherwise the text is
	 * shifted up by scrollTicks * 2 / 3 pixels.
	 */
	private static int scrollTicks;
	/**
	 * Counts frames of the pause before scrolling starts, and is negative during the pause at the
	 * end.
	 */
	private static int overflowTicks;
	/**
	 * Colours used by drawFrame for the border lines and the body fill.
	 */
	private static int borderColor;
	private static int fillColor;
	public static int tickCounter;
	public static int reserved;

	static {
		Static.regClass(75);
		cinitclone();
	}

	/**
	 * Runs from the static initializer, so panelWidth and panelHeight are set before any
	 * constructor reads them.
	 */
	public static void initResources() {
		panelWidth = 225;
		panelHeight = 194;
		idleLimit = 0;
		brushA = new CountdownTimer();
		brushB = new CountdownTimer();
		brushC = new CountdownTimer();
		brushD = new CountdownTimer();
		brushE = new CountdownTimer();
		scrollTicks = -1;
		borderColor = -9809615;
		fillColor = -399954;
		tickCounter = 0;
		reserved = 0;
	}

	public static void cinitclone() {
		IntList.add(128);
		initResources();
	}

	public GamePanel() {
		// The hint is enabled only on screens at least 300 logical pixels tall that report pointer
		// support.
		if(GameCanvas.screenHeight >= 300 && MainCanvas.hasPointerEvents) {
			showHint = true;
		}
		// screenCenterX and speed are static, so each new panel overwrites them for all panels.
		screenCenterX = GameCanvas.screenWidth - 77;
		speed = 4;
		maxLines = 5;
		defaultWidth = 100;
		defaultHeight = 40;
		// With the default 225×194 panel this gives a 155×162 inner area and titleX = left + 112 -
		// 77 + 10 = left + 45.
		innerWidth = panelWidth - 70;
		innerHeight = panelHeight - 32;
		titleX = left + panelWidth / 2 - innerWidth / 2 + 10;
		titleY = panelTop + 32;
		idleLimit = 15;
	}

	public void onAction(int keyCode) {
	}

	/**
	 * Starts the idle countdown; hitState becomes 0 when MainCanvas reports that soft keys are
	 * shown, and -1 otherwise.
	 */
	public void markVisible() {
		idle = false;
		if(MainCanvas.shouldShowSoftKeys()) {
			hitState = 0;
			return;
		}
		hitState = -1;
	}

	public void drawInfo(Painter painter) {
		super.drawInfo(painter);
	}

	public void reset() {
	}

	public void activateCurrent() {
		super.activateCurrent();
	}

	public void updateWidgets() {
		super.updateWidgets();
	}

	/**
	 * The 100×40 default size applies only when item is null, because the static version replaces
	 * it with the item's cell size.
	 */
	public final void drawItemTooltip(Painter painter, Item item, ObjectList compareLabels, int offsetX, int offsetY, boolean showLevel, Creature4 viewer, int bonusLevel) {
		drawItemTooltip(painter, item, compareLabels,(byte) 0, offsetX, offsetY, defaultWidth, defaultHeight, showLevel, viewer, bonusLevel);
	}

	/**
	 * Draws a frame, the item name with optional flanking markers, an optional badge and socket
	 * row, then one line per entry of item.effects. Text that overflows (scrollOffset above 0)
	 * scrolls inside a clip. The scroll counters are static, so they advance once per call and are
	 * shared by every tooltip drawn here.
	 */
	public static void drawItemTooltip(Painter painter, Item item, ObjectList compareLabels, byte mode, int x, int y, int overrideW, int overrideH, boolean showLevel, Creature4 viewer, int bonusLevel) {
		if(item != null) {
			overrideW = item.cellWidth;
			overrideH = item.cellHeight - item.scrollOffset;
			int scroll = item.scrollOffset;
			// Frames to wait at the top before scrolling: 40, or 100 when the item has a sprite
			// index.
			int scrollDelay = 40;
			if(item.spriteIndex >= 0) scrollDelay = 100;
			// auto-scroll text that does not fit, pausing at both ends
			if(scroll > 0) {
				if(overflowTicks >= scrollDelay) scrollTicks += 1;
				else if(overflowTicks >= 0) scrollTicks = 0;
				// Scrolling stops once the offset passes the overflow plus half a row. With scroll
				// 30 and rowHeight 14 the limit is 37, first passed at scrollTicks 57 (57 * 2 / 3
				// = 38). overflowTicks then becomes -70, and when it has climbed back to -10 both
				// counters reset, giving about 60 frames at the end before the text returns to the
				// top.
				if((scrollTicks << 1) / 3 > scroll + MainCanvas.rowHeight / 2) {
					if(overflowTicks > 0) overflowTicks = -70;
					else if(overflowTicks >= -10) {
						scrollTicks = 0;
						overflowTicks = 0;
					}
				}
				overflowTicks += 1;
			} else {
				scrollTicks = -1;
				overflowTicks = 0;
			}
		} else {
			scrollTicks = -1;
			overflowTicks = 0;
		}
		// The frame is drawn even for a null item and is 2 pixels larger on each side than the
		// content area.
		InterfaceDrawer.drawSlotFrame(painter, x - 2, y - 2, overrideW + 4, overrideH + 4,(byte) 1, 6);
		if(item == null) return;
		int markerMode = 0;
		int markerShift = 0;
		// markerShift nudges the name: +4 for a left marker alone, -4 for a level badge alone, and
		// 0 when both flank it; markerMode records how many markers there are.
		if(item.markerType == 1) {
			markerShift = 4;
			markerMode = 1;
		}
		if(item.requiredLevel > 0 && item.requiredLevel <= 5) {
			if(item.markerType == 1) {
				markerShift = 0;
				markerMode = 2;
			} else {
				markerShift = -4;
				markerMode = 1;
			}
		}
		if(showLevel) InterfaceDrawer.drawStyledText(painter, new StringBuffer(String.valueOf(item.displayName)).append(" ").append(GameTextTable.levelAbbrev).append(".").append(item.level).toString(), x + overrideW / 2 + markerShift, y, 2, item.colorCode);
		else if((item.showBadge == 1 && item.spriteIndex >= 0) || item.colorCode == 9) InterfaceDrawer.drawTextGlow(painter, item.displayName, x + overrideW / 2 + markerShift, y, 7);
		else InterfaceDrawer.drawStyledText(painter, item.displayName, x + overrideW / 2 + markerShift, y, 2, item.colorCode);
		int nameWidth = 0;
		// markerShift becomes the gap between each edge of the name and its marker: 8 with two
		// markers, 4 with one.
		if(markerMode > 0) {
			nameWidth = Fonts.boldFont.stringWidth(item.displayName);
			if(markerMode == 2) markerShift = 8;
			else markerShift = MathUtils.abs(markerShift);
		}
		if(item.markerType == 1) painter.drawImage(InterfaceDrawer.spriteSlot50, x + overrideW / 2 - nameWidth / 2 - markerShift, y + 5, 3);
		// The badge sheet holds five 15-pixel rows, one per required level; level 3 reads the row
		// starting at y 30.
		if(item.requiredLevel > 0 && item.requiredLevel <= 5) painter.drawRegion(InterfaceDrawer.spriteSlot51, 0, (item.requiredLevel - 1) * 15, 15, 15, 0, x + overrideW / 2 + nameWidth / 2 + markerShift, y + 5, 3);
		int lineY = y + MainCanvas.rowHeight;
		int areaHeight = overrideH - MainCanvas.rowHeight;
		if(item.showBadge == 1) {
			painter.drawImage(InterfaceDrawer.spriteSlot52, x + overrideW / 2, lineY + 4, 3);
			lineY += 14;
			areaHeight -= 14;
		}
		if(item.iconIds != null && item.slotCount > 0) {
			// Sockets are 22 pixels apart and centred: with 3 slots the half-width is 22, so they
			// sit at -22, 0 and +22 from the centre.
			int slotsHalfWidth = (item.slotCount - 1) * 22 / 2;
			for(int slot = 0; slot < item.slotCount; slot++) {
				// The last highlightCount sockets use the lower 20-pixel frame of the sheet; the
				// rest use the upper one.
				if(slot >= item.slotCount - item.highlightCount) painter.drawRegion(InterfaceDrawer.spriteSlot31, 0, 20, 20, 20, 0, x + overrideW / 2 + slot * 22 - slotsHalfWidth, lineY + 10, 3);
				else painter.drawRegion(InterfaceDrawer.spriteSlot31, 0, 0, 20, 20, 0, x + overrideW / 2 + slot * 22 - slotsHalfWidth, lineY + 10, 3);
				Item2 slotIcon;
				// An icon is drawn only when the slot has an id in iconIds and the cached entry's
				// placeholder flag is set.
				if(item.iconIds != null && slot <= item.iconIds.length - 1 && (slotIcon = Item2.getCached(item.iconIds[slot])).placeholder) slotIcon.drawIcon(painter, x + overrideW / 2 + slot * 22 - slotsHalfWidth, lineY + 10, 20);
			}
			lineY += 24;
			areaHeight -= 22;
		}
		// While scrolling, text is clipped to the area below the header and shifted up by the
		// scroll offset; the clip is reset after the loop.
		if(scrollTicks >= 0) {
			painter.setClip(x, lineY - 2, overrideW, areaHeight);
			painter.translate(0, -((scrollTicks << 1) / 3));
		}
		for(int line = 0; line < item.effects.size(); line++) {
			ItemLabel label = (ItemLabel) item.effects.get(line);
			int indent = 0;
			SpriteFrame sprite;
			// Only the first line gets the item sprite (id offset by 400), and that line's text is
			// indented 12 pixels.
			if(item.spriteIndex > 0 && line == 0 && (sprite = ImageCache.lookup((short) (item.spriteIndex + 400), ImageCache.iconSet,(short) 4500)) != null && sprite.image != null) {
				painter.drawImage(sprite.image, x + 6, lineY + 5, 3);
				indent = 12;
			}
			if(item.type == 105 && item.upgradeLevel > 0 && line == item.effects.size() - 2) InterfaceDrawer.fontForStyle(5).drawText(painter, label.describe(), x + indent + 4, lineY, 0);
			else if(label.level >= ItemLabel.levelMax) {
				// At or above levelMax, style 1 is used when the viewer's stage plus 100 reaches
				// the label level; without a viewer, the label's own category is used.
				if(viewer != null && viewer.stage + 100 >= label.level) InterfaceDrawer.fontForStyle(1).drawText(painter, label.describe(), x + indent + 4, lineY, 0);
				else InterfaceDrawer.fontForStyle(label.category).drawText(painter, label.describe(), x + indent + 4, lineY, 0);
			} else if(label.level == ItemLabel.levelMid) InterfaceDrawer.fontForStyle(label.category).drawText(painter, label.describe(), x + indent + overrideW / 2, lineY, 2);
			else if(label.level == ItemLabel.levelHigh) {
				// The bonus is bonusLevel when positive, otherwise the item's upgradeLevel.
				int bonus = 0;
				if(bonusLevel > 0) bonus = bonusLevel;
				else if(item != null) bonus = item.upgradeLevel;
				InterfaceDrawer.fontForStyle(label.category).drawText(painter, new StringBuffer(String.valueOf(label.describe())).append("+").append(bonus).append(" ---").toString(), x + indent + overrideW / 2, lineY, 2);
			} else if(label.level == ItemLabel.levelTop) {
				int bonus = 0;
				if(bonusLevel > 0) bonus = bonusLevel;
				else if(item != null) bonus = item.upgradeLevel;
				String effectText;
				// A negative index means the label carries ready-made text; otherwise
				// Item.formatEffect builds it.
				if(label.index < 0) effectText = label.text;
				else effectText = Item.formatEffect((short) label.index, label.id, bonus, item.upgradeLevel);
				InterfaceDrawer.fontForStyle(label.category).drawText(painter, effectText, x + indent + 4, lineY, 0);
				// The compare label with the same line index is drawn at x plus the effect text's
				// style-6 width plus 7.
				if(compareLabels != null && line < compareLabels.size()) {
					ItemLabel compareLabel = (ItemLabel) compareLabels.get(line);
					int textWidth = InterfaceDrawer.fontForStyle(6).stringWidth(effectText) + 7;
					InterfaceDrawer.fontForStyle(compareLabel.category).drawText(painter, compareLabel.text, x + textWidth, lineY, 0);
				}
			} else InterfaceDrawer.fontForStyle(label.category).drawText(painter, label.describe(), x + indent + 4, lineY, 0);
			lineY += MainCanvas.rowHeight;
		}
		if(scrollTicks >= 0) MainCanvas.resetClip(painter);
	}

	/**
	 * On tall screens the status bar is drawn unless ItemGridPanel.current.lastKey is 118;
	 * otherwise the trade dialog and an info box 78 pixels from the right edge are drawn.
	 * frameStyle 0 selects the tiled frame, and any other value selects the bordered panel.
	 */
	public static void drawPanel(Painter painter, int x, boolean clanMode, byte frameStyle) {
		boolean clanFlag = clanMode;
		Painter target = painter;
		if (MainCanvas.tallScreen && ItemGridPanel.current.lastKey != 118) GameMapScreen.paintStatusBar(target, GameCanvas.centerX - 160, 3 + WorldScreen.statusOffset);
		else {
			GameMapScreen.paintTradeDialog(target, 3, 3 + WorldScreen.statusOffset, true, Fonts.FontRenderer);
			drawInfoBox(target, GameCanvas.screenWidth - 78, 4 + WorldScreen.statusOffset, clanFlag);
		}
		if(frameStyle == 0) drawFrame(painter, x, panelTop, panelWidth, panelHeight);
		else InterfaceDrawer.drawBorderedPanel(painter, x, panelTop, panelWidth, panelHeight, 0);
	}

	/**
	 * Fills the body 9 pixels in from each side, tiles the side strips from icons[0], draws
	 * 1-pixel lines above and below, and places four corner pieces from icons[1] with different
	 * transforms, so icons needs at least two images.
	 */
	public static void drawFrame(Painter painter, int x, int y, int width, int height) {
		painter.setColor(fillColor);
		painter.fillRect(x + 9, y, width - 18, height);
		// Whole 40-pixel tiles are drawn while they fit. For height 194 they start at 0, 40, 80
		// and 120, and the remaining 34 pixels come from a shorter region. The right copy is
		// anchored by its right edge.
		for(int offset = 0; offset < height - 39; offset += 40) {
			painter.drawRegion(icons[0], 0, 0, 20, 40, 2, x, y + offset, 0);
			painter.drawImage(icons[0], x + width, y + offset, 24);
		}
		if(height % 40 != 0) {
			painter.drawRegion(icons[0], 0, 0, 20, height % 40, 2, x, y + height - height % 40, 0);
			painter.drawRegion(icons[0], 0, 0, 20, height % 40, 0, x + width, y + height - height % 40, 24);
		}
		painter.setColor(borderColor);
		painter.fillRect(x + 9, y - 1, width - 18, 1);
		painter.fillRect(x + 9, y + height, width - 18, 1);
		painter.drawRegion(icons[1], 0, 0, 9, 3, 3, x, y - 3, 0);
		painter.drawRegion(icons[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
		painter.drawRegion(icons[1], 0, 0, 9, 3, 2, x, y + height, 0);
		painter.drawRegion(icons[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
	}

	public static void drawPlayerList(Painter painter, int x, ObjectList players, int selectedIdx) {
		x += 22;

		int startY = GamePanel.panelTop + 36;
		// The column starts 36 pixels below panelTop unless it would run more than half a row past
		// the panel bottom, in which case it is centred. With panelTop 0, panelHeight 194,
		// rowHeight 30 and 6 entries: 36 + 180 = 216 exceeds 209, so startY = 97 - 90 + 15 = 22.
		if(players != null && (startY = GamePanel.panelTop + 36) + players.size() * GamePanel.rowHeight > GamePanel.panelTop + GamePanel.panelHeight + GamePanel.rowHeight / 2) startY = GamePanel.panelTop + GamePanel.panelHeight / 2 - players.size() * GamePanel.rowHeight / 2 + GamePanel.rowHeight / 2;
		painter.setColor(-2573687);
		if(MenuScreen.isFlagSet()) painter.setColor(-805042);
		// The header bar spans three quarters of the panel width, centred in the area to the right
		// of the 22-pixel icon shift.
		painter.fillRoundRect(x + (panelWidth - 22) / 2 - panelWidth / 4 * 3 / 2, GamePanel.panelTop + 7, GamePanel.panelWidth / 4 * 3, 16);
		if(players == null) return;
		for(int i = 0; i < players.size(); i++) {
			GamePanel player = (GamePanel) players.get(i);
			// Icon ids are 200 plus kind, or 260 plus kind on small screens; the selection
			// highlight uses 230 plus kind.
			short iconId = (short) (200 + player.kind);
			if(MainCanvas.smallScreen) iconId = (short) (260 + player.kind);
			SpriteFrame sprite;
			if((sprite = ImageCache.lookup(iconId, ImageCache.spriteSet,(short) 9000)) != null && sprite.image != null) painter.drawImage(sprite.image, x, startY + i * rowHeight, 3);
			if(selectedIdx == i) {
				SpriteFrame highlightSprite;
				// The highlight blinks, showing in 7 of every 16 tickCounter values, unless
				// MenuScreen.isFlagSet() keeps it on.
				if((MenuScreen.isFlagSet() || tickCounter % 16 < 7) && (highlightSprite = ImageCache.lookup((short) (230 + player.kind), ImageCache.spriteSet,(short) 9000)) != null && highlightSprite.image != null) painter.drawImage(highlightSprite.image, x, startY + i * rowHeight, 3);
				// The else binds to the inner if, so kind 2 entries show no header label; other
				// kinds use the shadowed style when the flag is set.
				if(player.kind != 2) if(MenuScreen.isFlagSet()) InterfaceDrawer.drawTextShadow8(painter, player.label, x + (panelWidth - 22) / 2, GamePanel.panelTop + 9, 2, 6, 5);
				else Fonts.regularFont.drawText(painter, player.label, x + (panelWidth - 22) / 2, GamePanel.panelTop + 9, 2);
			}
			// A badge blinks, showing in 8 of every 10 frames, for kind 2, 3, 4 or 6 when that
			// kind's flag or count is set.
			if((player.kind == 2 && Hero.maxLevel > 0 || player.kind == 3 && Hero.victory || player.kind == 4 && SelectionPanel.dirty || player.kind == 6 && WorldScreen.selectedCount > 0) && MainCanvas.frameCounter % 10 < 8) painter.drawImage(InventoryPanel2.badgeImage, x + 10, startY - 10 + i * rowHeight, 3);
		}
	}

	/**
	 * Draws a 74×54 box of rows 13 pixels apart, each with an icon frame and a 1-pixel separator.
	 * Clan mode draws two rows of clan values, with the text skipped when the player has no clan.
	 * Otherwise four rows show Hero.frameTime and the player's infoA, infoB and infoD.
	 */
	public static void drawInfoBox(Painter painter, int x, int y, boolean clanMode) {
		int rowY = y;
		InterfaceDrawer.drawSlotFrame(painter, x, y, 74, 54,(byte) 1, 2);
		painter.setColor(-8690870);
		InterfaceDrawer.labelSlot80.drawFrame(0, x + 13, y + 7, 0, 3, painter);
		if(clanMode) {
			if(WorldScreen.player.clan != null) Fonts.smallFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.clan.infoA), x + 20, y + 2, 0);
		} else Fonts.smallFont.drawText(painter, InterfaceDrawer.formatAmount(Hero.frameTime), x + 20, y + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceDrawer.labelSlot80.drawFrame(1, x + 13, rowY + 7, 0, 3, painter);
		if(clanMode) {
			if(WorldScreen.player.clan != null) Fonts.smallFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.clan.infoB), x + 20, rowY + 2, 0);
		} else Fonts.headerFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.infoA), x + 20, rowY + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		if(!clanMode) {
			InterfaceDrawer.labelSlot80.drawFrame(7, x + 12, rowY + 7, 0, 3, painter);
			Fonts.accentFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.infoB), x + 20, rowY + 2, 0);
			rowY += 13;
			painter.fillRect(x + 5, rowY, 64, 1);
			InterfaceDrawer.labelSlot80.drawFrame(9, x + 12, rowY + 7, 0, 3, painter);
			Fonts.smallFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.infoD), x + 20, rowY + 2, 0);
		}
	}

	/**
	 * Same layout as the non-clan info box, but the fourth row shows infoC with icon frame 8.
	 */
	public static void drawStatBox(Painter painter, int x, int y) {
		int rowY = y;
		InterfaceDrawer.drawSlotFrame(painter, x, y, 74, 54,(byte) 1, 2);
		painter.setColor(-8690870);
		InterfaceDrawer.labelSlot80.drawFrame(0, x + 13, y + 7, 0, 3, painter);
		Fonts.smallFont.drawText(painter, InterfaceDrawer.formatAmount(Hero.frameTime), x + 20, y + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceDrawer.labelSlot80.drawFrame(1, x + 13, rowY + 7, 0, 3, painter);
		Fonts.headerFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.infoA), x + 20, rowY + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceDrawer.labelSlot80.drawFrame(7, x + 12, rowY + 7, 0, 3, painter);
		Fonts.accentFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.infoB), x + 20, rowY + 2, 0);
		rowY += 13;
		painter.fillRect(x + 5, rowY, 64, 1);
		InterfaceDrawer.labelSlot80.drawFrame(8, x + 12, rowY + 7, 0, 3, painter);
		Fonts.titleFont.drawText(painter, InterfaceDrawer.formatAmount(WorldScreen.player.infoC), x + 20, rowY + 2, 0);
	}

	/**
	 * Centres the popup on anchorX, then clamps it. The left limit of 8 is checked last, so it
	 * wins for popups wider than the screen; the bottom limit likewise wins over the top. With
	 * screen width 240, width 100 and anchorX 220, the popup starts at 170 and is pushed back to
	 * 240 - 100 - 4 = 136.
	 */
	public final void placePopup(Item item, int anchorX, int anchorY) {
		int w = defaultWidth;
		int h = defaultHeight;
		if(item != null) {
			w = item.cellWidth;
			h = item.cellHeight - item.scrollOffset;
		}
		popupX = anchorX - w / 2;
		if(popupX + w > GameCanvas.screenWidth - 4) popupX = GameCanvas.screenWidth - w - 4;
		if(popupX < 8) popupX = 8;
		popupY = anchorY;
		if(popupY < panelTop + MainCanvas.footerHeight) popupY = panelTop + MainCanvas.footerHeight;
		if(popupY + h > GameCanvas.screenHeight - MainCanvas.footerHeight - 8) popupY = GameCanvas.screenHeight - MainCanvas.footerHeight - h - 8;
	}

	public void onLayout() {
	}

	public void onHide() {
	}

	public void onClose() {
	}

	public ButtonWidget getDefaultButton() {
		return null;
	}

	public void onItemsChanged(ObjectList items) {
	}

	public void onEvent(short eventCode, byte eventData) {
	}

	/**
	 * After markVisible, each call counts up, and the call that reaches idleLimit marks the panel
	 * idle and calls onIdleTimeout. idleCount is zeroed only by calls made while idle, not by
	 * markVisible.
	 */
	public void tickIdle() {
		if(!idle) {
			idleCount++;
			if(idleCount >= idleLimit) {
				idle = true;
				onIdleTimeout();
			}
			return;
		}
		idleCount = 0;
	}

	public void onIdleTimeout() {
	}

	/**
	 * Zeroes or nulls the static fields, releasing the images and timers.
	 */
	public static void clears() {
		baseX = 0;
		left = 0;
		panelWidth = 0;
		panelHeight = 0;
		panelTop = 0;
		rowHeight = 0;
		idleLimit = 0;
		screenCenterX = 0;
		speed = 0;
		icons = null;
		buttonA = null;
		buttonB = null;
		buttonC = null;
		buttonD = null;
		brushA = null;
		brushB = null;
		brushC = null;
		brushD = null;
		brushE = null;
		scrollTicks = 0;
		overflowTicks = 0;
		borderColor = 0;
		fillColor = 0;
		tickCounter = 0;
		reserved = 0;
	}
}
