/*
 * Draws the shared interface chrome: tiled frames and backgrounds, coloured slot and card boxes,
 * outlined or shadowed text, and the bottom soft-key buttons, and also formats numbers for
 * display. Static image arrays and sprite sets hold the artwork. Most frame painters place four
 * corners, tile the edges at a fixed step with the last tile pinned flush to the far edge, then
 * fill the centre. They fall back to flat coloured boxes when an array is null or low-graphics
 * mode is on. The colour tables are built by initTables when the class loads. clears nulls them
 * along with every asset, so initTables must run again before those helpers are used.
 */
package h;

public class Draw {

	/**
	 * Set to 130 by initTables and reset to 0 by clears.
	 */
	public static int listHeight;
	/**
	 * Set to 154, the same height that drawWindowBody uses as a literal.
	 */
	public static int panelHeight;
	public static ScaledImage image8;
	public static ScaledImage image9;
	public static ScaledImage image10;
	public static ScaledImage image11;
	public static ScaledImage image12;
	public static ScaledImage image13;
	public static ScaledImage image14;
	public static ScaledImage image15;
	public static ScaledImage image16;
	public static ScaledImage image17;
	public static ScaledImage image18;
	public static ScaledImage image19;
	public static ScaledImage image20;
	public static ScaledImage image21;
	public static ScaledImage image22;
	public static ScaledImage image23;
	public static ScaledImage image24;
	public static ScaledImage image25;
	public static ScaledImage image26;
	public static ScaledImage image27;
	public static ScaledImage image28;
	public static ScaledImage image29;
	public static ScaledImage image30;
	public static ScaledImage image31;
	public static ScaledImage image32;
	public static ScaledImage image33;
	public static ScaledImage image34;
	public static ScaledImage image35;
	public static ScaledImage image36;
	public static ScaledImage image37;
	public static ScaledImage image38;
	public static ScaledImage image39;
	public static ScaledImage image40;
	public static ScaledImage image41;
	public static ScaledImage image42;
	public static ScaledImage image43;
	public static ScaledImage image44;
	public static ScaledImage image45;
	public static ScaledImage image46;
	public static ScaledImage image47;
	public static ScaledImage image48;
	public static ScaledImage image49;
	public static ScaledImage image50;
	public static ScaledImage image51;
	public static ScaledImage image52;
	public static ScaledImage image53;
	public static ScaledImage[] frameImages;
	public static ScaledImage[] iconImages;
	public static ScaledImage[] panelImages;
	public static ScaledImage[] barImages;
	public static ScaledImage[] cardImages;
	/**
	 * Nine pieces loaded from /interface/bgb0..8 the first time drawBackground runs outside
	 * low-graphics mode: 0-2 are the top row, 3 and 5 the sides, 4 and 6 the bottom corners and 7
	 * the bottom edge.
	 */
	public static ScaledImage[] backgroundB;
	/**
	 * The 46-pixel counterpart of backgroundB, loaded lazily from /interface/bgc0..8 by
	 * drawBackgroundC.
	 */
	private static ScaledImage[] backgroundC;
	public static ScaledImage[] extraImagesA;
	public static ScaledImage[] extraImagesB;
	public static ScaledImage[] extraImagesC;
	/**
	 * Eight frame pieces loaded by loadPanelImages. drawThemedPanel uses them instead of
	 * frameImages when its theme argument equals themeId.
	 */
	private static ScaledImage[] papernImages;
	/**
	 * Loaded together with papernImages, but not read anywhere in this class.
	 */
	public static ScaledImage[] lawImages;
	public static SpriteFrames sprite66;
	public static SpriteFrames sprite67;
	public static SpriteFrames sprite68;
	public static SpriteFrames sprite69;
	public static SpriteFrames pvpQueue;
	public static SpriteFrames effectQueue;
	public static SpriteFrames notifyQueue;
	public static SpriteFrames floatQueue;
	public static SpriteFrames sprite74;
	public static SpriteFrames sprite75;
	public static SpriteFrames sprite76;
	public static SpriteFrames ownGauge;
	public static SpriteFrames rivalGauge;
	public static SpriteFrames sprite79;
	public static SpriteFrames sprite80;
	public static SpriteFrames lolIcons;
	public static SpriteFrames badgeList;
	public static SpriteFrames sprite83;
	public static SpriteFrames sprite84;
	public static SpriteFrames sprite85;
	public static SpriteFrames sprite86;
	public static SpriteFrames sprite87;
	public static SpriteFrames sprite88;
	public static SpriteFrames sprite89;
	public static SpriteFrames sprite90;
	public static SpriteFrames sprite91;
	public static SpriteFrames sprite92;
	public static SpriteFrames sprite93;
	public static SpriteFrames sprite94;
	public static SpriteFrames sprite95;
	public static SpriteFrames sprite96;
	public static SpriteFrames sprite97;
	public static SpriteFrames sprite98;
	public static SpriteFrames sprite99;
	public static SpriteFrames sprite100;
	public static SpriteFrames sprite101;
	public static SpriteFrames sprite102;
	public static SpriteFrames sprite103;
	public static SpriteFrames sprite104;
	public static SpriteFrames sprite105;
	public static SpriteFrames sprite106;
	public static SpriteFrames sprite107;
	public static SpriteFrames sprite108;
	public static SpriteFrames targets;
	public static SpriteFrames sprite110;
	public static SpriteFrames sprite111;
	public static SpriteFrames sprite112;
	public static SpriteFrames sprite113;
	public static SpriteFrames sprite114;
	public static SpriteFrames bannerEffect;
	public static SpriteFrames middleCard;
	public static SpriteFrames bottomCard;
	public static SpriteFrames topCard;
	public static SpriteFrames titleBar;
	public static ScaledImage[] tileImages120;
	public static ScaledImage[] tileImages121;
	public static ScaledImage[] tileImages122;
	public static ScaledImage[] tileImages123;
	public static ScaledImage[] tileImages124;
	public static ScaledImage[] tileImages125;
	public static ScaledImage[] tileImages126;
	public static ScaledImage[] tileImages127;
	public static ScaledImage image128;
	public static ScaledImage image129;
	public static ScaledImage image130;
	public static ScaledImage ballIcon;
	public static ScaledImage clockIcon;
	/**
	 * Seven rows of {fill, edge} colours, selected by slotIndex in drawSlot. Any larger index is
	 * clamped to the last row.
	 */
	private static int[][] gradientColors;
	/**
	 * Three rows of five colours, selected by colorIndex. From their use in drawBorderedBox: 0 is
	 * the top/left highlight, 1 the bottom/right shade, 2 the upper-half fill, 3 the lower-half
	 * fill and 4 the outer outline.
	 */
	private static int[][] shadeColors;
	/**
	 * Inner fill colours for drawSolidBox, indexed directly with no clamp. Callers here pass 1, 2
	 * or 5.
	 */
	private static int[] fillColors;
	/**
	 * Entry 4 equals the fill colour that drawCornerFrame uses.
	 */
	public static int[] borderColors;
	/**
	 * Defaults to 1 in initTables. clears sets it to 0, which then matches the theme 0 that
	 * drawMainPanel passes in its fallback.
	 */
	public static byte themeId;
	/**
	 * Order in which drawOutlinedText2 cycles the text colour, one entry every 7 frames.
	 */
	private static int[] fontIndices;

	static {
		Static.regClass(107);
		// Fills the colour tables as soon as the class loads, so the static draw helpers work
		// without any explicit setup.
		cinitclone();
	}
	/**
	 * Bottom-left soft key. It is drawn by drawButtons, triggered by key 12 or a tap in the
	 * bottom-left corner, and positioned by placeWidget slot 1.
	 */
	public Widget moveImages;
	/**
	 * Bottom-right soft key, the counterpart of moveImages. It uses key 13 and placeWidget slot 2.
	 */
	public Widget fireImages;
	/**
	 * Centre soft key, triggered by key 5 and positioned by placeWidget slot 0.
	 */
	public Widget otherImages;
	/**
	 * Activated by handleActionKeys on key 41, or on key 13 when the device has pointer events.
	 */
	public Widget pvpIcons;
	/**
	 * Activated by handleActionKeys on key 40, or on key 12 when the device has pointer events.
	 */
	public Widget pvpBars;
	/**
	 * Activated by handleActionKeys when key 5 is held. handleActionKeys checks this key first.
	 */
	public Widget infoButton;

	/**
	 * Rebuilds every colour and size table. Reading any of them after clears requires another call
	 * to this method or to cinitclone.
	 */
	public static void initTables() {
		listHeight = 130;
		panelHeight = 154;
		gradientColors = (new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}});
		shadeColors = (new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}});
		fillColors = (new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596});
		borderColors = (new int[]{-12052464, -477112, -6778760, -2043720, -2573687});
		themeId = 1;
		// indices[5] is never assigned and keeps the array default 0, so the colour cycle runs 6,
		// 3, 5, 1, 4, 0, 2.
		int[] indices = new int[7];
		indices[0] = 6;
		indices[1] = 3;
		indices[2] = 5;
		indices[3] = 1;
		indices[4] = 4;
		indices[6] = 2;
		fontIndices = indices;
	}

	/**
	 * Runs from the static initializer. Calling it again restores the tables that clears nulls.
	 */
	public static void cinitclone() {
		Loader.addValue(112);
		initTables();
	}

	/**
	 * The soft keys are hidden whenever either dialog slot is occupied or the popup is visible.
	 * drawOverlay applies exactly the same rule.
	 */
	public void draw(Painter c) {
		GameCanvas2.setClipToScreen(c);
		if (GameCanvas2.activeDialog == null && GameCanvas2.secondaryDialog == null && !GameCanvas2.popup.visible) {
			drawButtons(c);
		}
	}

	public void drawOverlay(Painter c) {
		GameCanvas2.setClipToScreen(c);
		if (GameCanvas2.activeDialog == null && GameCanvas2.secondaryDialog == null && !GameCanvas2.popup.visible) {
			drawButtons(c);
		}
	}

	/**
	 * moveImages keeps a custom position only when both posX and posY are positive. Otherwise all
	 * three keys use the bottom-row coordinates that placeWidget assigns when insetButtons is off.
	 */
	public final void drawButtons(Painter c) {
		if (moveImages != null) {
			if (moveImages.posX > 0 && moveImages.posY > 0) {
				moveImages.draw(c, moveImages.posX, moveImages.posY);
			} else {
				moveImages.draw(c, GameCanvas2.itemHeight - 3, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2);
			}
		}
		if (fireImages != null) {
			fireImages.draw(c, GameCanvas.screenWidth - GameCanvas2.itemHeight + 3, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2);
		}
		if (otherImages != null) {
			otherImages.draw(c, GameCanvas.centerX, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2);
		}
	}

	public void tick() {
	}

	public void onPointerDragged(int x, int y) {
	}

	public void onPointerDown(int x, int y) {
	}

	/**
	 * Only the first held key among 5, 12 and 13 is handled in a frame. Both its pressed and held
	 * flags are cleared before activation, so the same press is not handled again. If the matching
	 * widget is null, the flags stay set.
	 */
	public void handleHeldKeys() {
		if (GameCanvas2.keyHeld[5]) {
			if (otherImages != null) {
				GameCanvas2.clearKey(5);
				GameCanvas2.clearHeldKey(5);
				otherImages.activate();
			}
		} else if (GameCanvas2.keyHeld[12]) {
			if (moveImages != null) {
				GameCanvas2.clearKey(12);
				GameCanvas2.clearHeldKey(12);
				moveImages.activate();
			}
		} else if (GameCanvas2.keyHeld[13]) {
			if (fireImages != null) {
				GameCanvas2.clearKey(13);
				GameCanvas2.clearHeldKey(13);
				fireImages.activate();
			}
		}
	}

	/**
	 * The branches are tried in order, so holding key 5 together with key 40 activates only
	 * infoButton. On touch devices, keys 12 and 13 stand in for 40 and 41, which is why both pairs
	 * are cleared together.
	 */
	public final void handleActionKeys() {
		if (GameCanvas2.isKeyHeld(5)) {
			if (infoButton != null) {
				GameCanvas2.clearKey(5);
				GameCanvas2.clearHeldKey(5);
				infoButton.activate();
			}
		} else if (GameCanvas2.isKeyHeld(40) || GameCanvas2.hasPointerEvents && GameCanvas2.isKeyHeld(12)) {
			if (pvpBars != null) {
				GameCanvas2.clearKey(40);
				GameCanvas2.clearHeldKey(40);
				GameCanvas2.clearKey(12);
				GameCanvas2.clearHeldKey(12);
				pvpBars.activate();
			}
		} else if ((GameCanvas2.isKeyHeld(41) || GameCanvas2.hasPointerEvents && GameCanvas2.isKeyHeld(13)) && pvpIcons != null) {
			GameCanvas2.clearKey(41);
			GameCanvas2.clearHeldKey(41);
			GameCanvas2.clearKey(13);
			GameCanvas2.clearHeldKey(13);
			pvpIcons.activate();
		}
	}

	/**
	 * Each key is checked on its own, so one tap could reach more than one widget if their regions
	 * overlapped. A positioned widget processes its own input. Otherwise the tap must fall in a
	 * box 2×itemHeight wide and headerHeight+10 tall that starts 5 px above the header band. For
	 * example, with itemHeight 20, headerHeight 30 and screenHeight 320, the left box is x 0-40, y
	 * 285-325.
	 */
	public void handlePointerInput() {
		if (GameCanvas2.hasPointerEvents) {
			if (moveImages != null) {
				if (moveImages.isPositioned()) {
					moveImages.handleInput();
				} else if (GameCanvas2.isPointerClicked(0, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
					moveImages.activate();
				}
			}
			if (fireImages != null) {
				if (fireImages.isPositioned()) {
					fireImages.handleInput();
				} else if (GameCanvas2.isPointerClicked(GameCanvas.screenWidth - (GameCanvas2.itemHeight << 1), GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
					fireImages.activate();
				}
			}
			if (otherImages != null) {
				if (otherImages.isPositioned()) {
					otherImages.handleInput();
				} else if (GameCanvas2.isPointerClicked(GameCanvas.centerX - GameCanvas2.itemHeight, GameCanvas.screenHeight - GameCanvas2.headerHeight - 5, GameCanvas2.itemHeight << 1, GameCanvas2.headerHeight + 10)) {
					otherImages.activate();
				}
			}
		}
	}

	// Keeps val within [0, limit]; with invert, values past either end wrap to the other end.
	public static int clamp(int val, int limit, boolean invert) {
		if (val < 0) {
			if (!invert) {
				val = 0;
				return val;
			}
		} else {
			if (val <= limit) {
				return val;
			}
			if (invert) {
				val = 0;
				return val;
			}
		}
		// Reached when val is below 0 with invert, or above limit without it. For example,
		// clamp(-1, 10, true) and clamp(12, 10, false) both return 10, while clamp(12, 10, true)
		// returns 0.
		val = limit;
		return val;
	}

	/**
	 * Widths below 76 are raised to 76. The frame is assembled from a fixed right piece and a left
	 * piece of up to 74 px. For width 100, the right piece starts at x+26 and the left piece is 26
	 * px wide, so they meet exactly.
	 */
	public static void drawHeader(Painter c, int x, int y, int width, int height) {
		if (width < 76) {
			width = 76;
		}
		if (height > 36) {
			// The tall art /infonew.png is loaded into GameScreen2.selectionIcon on first need and
			// reused afterwards.
			if (GameScreen2.selectionIcon == null) {
				GameScreen2.selectionIcon = ImageLoader2.loadImage("/infonew.png");
			}
			if (width == 76) {
				// At the minimum width, two 38-px columns (source 0-38 and 54-92) are joined,
				// skipping the source middle, and drawn 45 px tall.
				c.drawRegion(GameScreen2.selectionIcon, 0, 0, 38, 45, 0, x, y, 0);
				c.drawRegion(GameScreen2.selectionIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
				return;
			}
			c.drawRegion(GameScreen2.selectionIcon, 18, 0, 74, 36, 0, x + width - 74, y, 0);
			int leftWidth;
			if ((leftWidth = width - 74) > 74) {
				leftWidth = 74;
			}
			c.drawRegion(GameScreen2.selectionIcon, 0, 0, leftWidth, 36, 0, x, y, 0);
			return;
		}
		// Heights of 36 or less use image30 instead. It is drawn whole at width 76, and otherwise
		// split like the tall version, with the right piece taken from source column 2.
		if (width == 76) {
			c.drawImage(image30, x, y, 0);
			return;
		}
		c.drawRegion(image30, 2, 0, 74, 36, 0, x + width - 74, y, 0);
		int leftWidth;
		if ((leftWidth = width - 74) > 74) {
			leftWidth = 74;
		}
		c.drawRegion(image30, 0, 0, leftWidth, 36, 0, x, y, 0);
	}

	/**
	 * Crops image30 from source offset (2,2), so the drawn area never exceeds 72×32 whatever size
	 * is requested.
	 */
	public static void drawSmallPanel(Painter c, int x, int y, int width, int height) {
		if (width > 72) {
			width = 72;
		}
		if (height > 32) {
			height = 32;
		}
		c.drawRegion(image30, 2, 2, width, height, 0, x, y, 0);
	}

	/**
	 * slotIndex picks both the colour row and the group of four pvpQueue corner frames (frameBase
	 * = slotIndex×4). Index 2, for example, uses frames 8-11: +0 top-left, +1 bottom-left, +2
	 * top-right, +3 bottom-right. Status 1 and 3 add a coloured halo with effectQueue corners 0-3
	 * or 4-7. Status 2 adds edge lines on the bottom and right.
	 */
	public static void drawSlot(Painter c, int x, int y, int width, int height, byte status, int slotIndex) {
		if (slotIndex >= gradientColors.length) {
			slotIndex = (byte) (gradientColors.length - 1);
		}
		int frameBase = slotIndex << 2;
		if (status == 1) {
			c.setColor(-330796);
			// Three staggered rectangles form a halo one pixel beyond the slot with its corners
			// cut off. The effect corners are drawn over those cut corners afterwards.
			c.fillRect(x + 1, y - 1, width - 1, height + 3);
			c.fillRect(x, y, width + 1, height + 1);
			c.fillRect(x - 1, y + 1, width + 3, height - 1);
			effectQueue.draw(0, x - 2, y - 2, 0, 0, c);
			effectQueue.draw(1, x - 2, y + height - 3, 0, 0, c);
			effectQueue.draw(2, x + width - 3, y - 2, 0, 0, c);
			effectQueue.draw(3, x + width - 3, y + height - 3, 0, 0, c);
		} else if (status == 3) {
			c.setColor(-727269);
			c.fillRect(x + 1, y - 1, width - 1, height + 3);
			c.fillRect(x, y, width + 1, height + 1);
			c.fillRect(x - 1, y + 1, width + 3, height - 1);
			effectQueue.draw(4, x - 2, y - 2, 0, 0, c);
			effectQueue.draw(5, x - 2, y + height - 3, 0, 0, c);
			effectQueue.draw(6, x + width - 3, y - 2, 0, 0, c);
			effectQueue.draw(7, x + width - 3, y + height - 3, 0, 0, c);
		}
		c.setColor(gradientColors[slotIndex][0]);
		// Two overlapping rectangles form a plus-shaped fill that leaves each 4-px corner empty
		// for the corner sprites. The halo therefore has to be drawn first, or it would cover the
		// fill.
		c.fillRect(x + 4, y, width - 7, height + 1);
		c.fillRect(x, y + 4, width + 1, height - 7);
		c.setColor(gradientColors[slotIndex][1]);
		c.fillRect(x + 4, y, width - 7, 1);
		c.fillRect(x, y + 4, 1, height - 7);
		if (status == 2) {
			pvpQueue.draw(frameBase + 2, x + width - 3, y - 2, 0, 0, c);
			pvpQueue.draw(frameBase + 3, x + width - 3, y + height - 3, 0, 0, c);
			pvpQueue.draw(frameBase, x - 2, y - 2, 0, 0, c);
			pvpQueue.draw(frameBase + 1, x - 2, y + height - 3, 0, 0, c);
			c.setColor(gradientColors[slotIndex][1]);
			c.fillRect(x + 1, y + height, width - 1, 1);
			c.fillRect(x + width, y + 1, 1, height - 1);
		} else {
			pvpQueue.draw(frameBase + 2, x + width - 3, y - 2, 0, 0, c);
			pvpQueue.draw(frameBase + 3, x + width - 3, y + height - 3, 0, 0, c);
			pvpQueue.draw(frameBase, x - 2, y - 2, 0, 0, c);
			pvpQueue.draw(frameBase + 1, x - 2, y + height - 3, 0, 0, c);
		}
	}

	/**
	 * Each fill overwrites the one before it, so the order matters: outline over the whole area,
	 * then the two half fills, then highlight and shade lines. The four 1-px strips outside the
	 * edges leave the corners empty, which gives rounded corners. With height 20, the upper band
	 * covers y+1 to y+9 and the lower band y+10 to y+18.
	 */
	public static void drawBorderedBox(Painter g, int x, int y, int width, int height, int colorIndex) {
		if (colorIndex >= shadeColors.length) {
			colorIndex = (byte) (shadeColors.length - 1);
		}
		g.setColor(shadeColors[colorIndex][4]);
		g.fillRect(x, y, width, height);
		g.fillRect(x - 1, y + 1, 1, height - 2);
		g.fillRect(x + 1, y - 1, width - 2, 1);
		g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
		g.fillRect(x + 1, y + height, width - 2, 1);
		g.setColor(shadeColors[colorIndex][2]);
		g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
		g.setColor(shadeColors[colorIndex][3]);
		g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
		g.setColor(shadeColors[colorIndex][0]);
		g.fillRect(x, y + 1, 1, height - 2);
		g.fillRect(x + 1, y, width - 2, 1);
		g.setColor(shadeColors[colorIndex][1]);
		g.fillRect(x + width - 1, y + 1, 1, height - 2);
		g.fillRect(x + 1, y + height - 1, width - 2, 1);
	}

	/**
	 * Sizes are made even. Corner pieces come from iconImages[0], 20 source rows per colour (four
	 * 5-px corners), and gloss strips from iconImages[1], 12 rows per colour. colorIndex 2
	 * therefore reads rows 40-59 and 24-35. Indexes past the last shadeColors row are clamped.
	 */
	public static void drawCard(Painter g, int x, int y, int cardWidth, int cardHeight, int colorIndex) {
		// Round the size up to even values.
		int width = cardWidth + cardWidth % 2;
		int height = cardHeight + cardHeight % 2;
		if (colorIndex >= shadeColors.length) {
			colorIndex = (byte) (shadeColors.length - 1);
		}
		g.setColor(shadeColors[colorIndex][2]);
		g.fillRect(x + 2, y + 2, width - 4, height - 4);
		g.drawRegion(iconImages[0], 0, colorIndex * 20, 5, 5, 0, x, y, 0);
		// Corners at x+width or y+height are placed with anchors 24, 36 and 40 instead of
		// subtracting the 5-px piece size.
		g.drawRegion(iconImages[0], 0, colorIndex * 20 + 5, 5, 5, 0, x + width, y, 24);
		g.drawRegion(iconImages[0], 0, colorIndex * 20 + 10, 5, 5, 0, x, y + height, 36);
		g.drawRegion(iconImages[0], 0, colorIndex * 20 + 15, 5, 5, 0, x + width, y + height, 40);
		g.setColor(shadeColors[colorIndex][3]);
		g.fillRect(x + 3, y + height / 2, width - 6, height / 2 - 4);
		g.fillRect(x + 4, y + height - 4, width - 8, 1);
		g.drawRegion(iconImages[1], 0, colorIndex * 12, 15, 6, 0, x + 3, y + 3, 0);
		g.drawRegion(iconImages[1], 0, colorIndex * 12 + 6, 15, 6, 0, x + width - 3, y + height - 3, 40);
		g.setColor(shadeColors[colorIndex][4]);
		g.fillRect(x + 3, y, width - 6, 1);
		g.fillRect(x + 3, y + height - 1, width - 6, 1);
		g.fillRect(x, y + 3, 1, height - 6);
		g.fillRect(x + width - 1, y + 3, 1, height - 6);
		g.setColor(shadeColors[colorIndex][0]);
		g.fillRect(x + 3, y + 1, width - 6, 1);
		g.fillRect(x + 1, y + 3, 1, height - 6);
		g.setColor(shadeColors[colorIndex][1]);
		g.fillRect(x + 3, y + height - 2, width - 6, 1);
		g.fillRect(x + width - 2, y + 3, 1, height - 6);
	}

	/**
	 * Without panelImages, this falls back to a flat framed panel inset 16 px on each side. Style
	 * 0 uses top pieces 0-2 with a 36-px step. Style 1 uses 22-24 and style 2 uses 19-21, both
	 * with a 32-px step. Every style shares the body pieces 3-15 and the centre fill.
	 */
	public static void drawPanel(Painter g, int x, int y, int width, int height, int panelStyle) {
		if (panelImages == null) {
			drawFramedPanel(g, x + 16, y + 16, width - 32, height - 32, panelStyle);
			return;
		}
		int mid = 0;
		int midWidth = 36;
		int endWidth = 72;

		if (panelStyle == 1) {
			mid = 22;
			midWidth = 32;
			endWidth = 68;
		} else if (panelStyle == 2) {
			mid = 19;
			midWidth = 32;
			endWidth = 68;
		}

		g.drawImage(panelImages[mid], x, y, 0);
		g.drawImage(panelImages[mid + 2], x + width - 36, y, 0);

		// The top row loop runs count+1 times, with its final tile pinned at width-endWidth. For
		// style 0 at width 200, count is 4: tiles go at x+36, 72, 108 and 144, and the last at
		// x+128 overlaps the previous one to close the gap.
		int count = (width - 73) / midWidth + 1;
		for (int j = 0; j <= count; j++) {
			if (j == count) {
				g.drawImage(panelImages[mid + 1], x + width - endWidth, y, 0);
			} else {
				g.drawImage(panelImages[mid + 1], x + midWidth + j * midWidth, y, 0);
			}
		}

		count = (width - 73) / 36 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				g.drawImage(panelImages[7], x + width - 72, y + height - 38, 0);
			} else {
				g.drawImage(panelImages[7], x + 36 + k * 36, y + height - 38, 0);
			}
		}

		// The side columns step by 38 px and are inset 4 px. The last tile is pinned 76 px above
		// the bottom, so it lines up with the 38-px bottom corners drawn next.
		count = (height - 36 - 39) / 38 + 1;
		for (int l = 0; l < count; l++) {
			if (l == count - 1) {
				g.drawImage(panelImages[3], x + 4, y + height - 76, 0);
				g.drawImage(panelImages[5], x + width - 4 - 36, y + height - 76, 0);
			} else {
				g.drawImage(panelImages[3], x + 4, y + 36 + l * 38, 0);
				g.drawImage(panelImages[5], x + width - 4 - 36, y + 36 + l * 38, 0);
			}
		}

		g.drawImage(panelImages[4], x + 4, y + height - 38, 0);
		g.drawImage(panelImages[6], x + width - 36 - 4, y + height - 38, 0);

		// The inner frame sits 12 px in and 22 px down (26 for style 2) and tiles 36-px pieces
		// 8-15 in the same way as the outer frame.
		int innerX = x + 12;
		int innerY = y + 22;
		if (panelStyle == 2) {
			innerY = y + 26;
		}
		int innerHeight = height - 30;
		int innerWidth = width - 24;

		g.drawImage(panelImages[8], innerX, innerY, 0);
		g.drawImage(panelImages[10], innerX + innerWidth - 36, innerY, 0);

		count = (innerWidth - 73) / 36 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				g.drawImage(panelImages[9], innerX + innerWidth - 72, innerY, 0);
				g.drawImage(panelImages[15], innerX + innerWidth - 72, innerY + innerHeight - 36, 0);
			} else {
				g.drawImage(panelImages[9], innerX + 36 + k * 36, innerY, 0);
				g.drawImage(panelImages[15], innerX + 36 + k * 36, innerY + innerHeight - 36, 0);
			}
		}

		count = (innerHeight - 36 - 37) / 36 + 1;
		for (int l = 0; l < count; l++) {
			if (l == count - 1) {
				g.drawImage(panelImages[11], innerX, innerY + innerHeight - 72, 0);
				g.drawImage(panelImages[13], innerX + innerWidth - 36, innerY + innerHeight - 72, 0);
			} else {
				g.drawImage(panelImages[11], innerX, innerY + 36 + l * 36, 0);
				g.drawImage(panelImages[13], innerX + innerWidth - 36, innerY + 36 + l * 36, 0);
			}
		}

		g.drawImage(panelImages[12], innerX, innerY + innerHeight - 36, 0);
		g.drawImage(panelImages[14], innerX + innerWidth - 36, innerY + innerHeight - 36, 0);

		g.setColor(-530490);
		// The flat centre starts 35 px in, one pixel inside the 36-px border tiles, so no seam
		// shows.
		g.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);

		// Style 0 adds a 168-px title strip centred above the panel: a left cap at centre-84, five
		// 24-px middles, and a right cap at centre+60.
		if (panelStyle == 0) {
			g.drawImage(panelImages[16], x + width / 2 - 84, y - 24, 0);
			g.drawImage(panelImages[18], x + width / 2 + 84 - 24, y - 24, 0);
			for (int m = 0; m < 5; m++) {
				g.drawImage(panelImages[17], x + width / 2 - 84 + 24 + m * 24, y - 24, 0);
			}
		}
	}

	/**
	 * Low-graphics mode draws a flat box with fill colour 1 and never loads the images.
	 */
	public static void drawBackground(Painter c, int x, int y, int width, int height) {
		if (GameCanvas2.lowGraphic) {
			drawSolidBox(c, x, y, width, height, 1);
			return;
		}
		if (backgroundB == null && !GameCanvas2.lowGraphic) {
			backgroundB = new ScaledImage[9];
			for (int index = 0; index < backgroundB.length; index++) {
				backgroundB[index] = ScaledImage.loadScaled((new StringBuffer()).append("/interface/bgb").append(index).append(".png").toString());
			}
		}
		c.drawImage(backgroundB[0], x, y, 0);
		c.drawImage(backgroundB[2], x + width - 36, y, 0);
		int count = (width - 73) / 36 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				c.drawImage(backgroundB[1], x + width - 72, y, 0);
				c.drawImage(backgroundB[7], x + width - 72, y + height - 36, 0);
			} else {
				c.drawImage(backgroundB[1], x + 36 + k * 36, y, 0);
				c.drawImage(backgroundB[7], x + 36 + k * 36, y + height - 36, 0);
			}
		}

		// The side loop pins its last tile 72 px above the bottom. For height 150, count is 3:
		// tiles go at y+36, y+72, and then y+78, just above the bottom corners at y+114.
		count = (height - 36 - 37) / 36 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				c.drawImage(backgroundB[3], x, y + height - 72, 0);
				c.drawImage(backgroundB[5], x + width - 36, y + height - 72, 0);
			} else {
				c.drawImage(backgroundB[3], x, y + 36 + k * 36, 0);
				c.drawImage(backgroundB[5], x + width - 36, y + 36 + k * 36, 0);
			}
		}

		c.drawImage(backgroundB[4], x, y + height - 36, 0);
		c.drawImage(backgroundB[6], x + width - 36, y + height - 36, 0);
		c.setColor(-1384243);
		// The centre fill starts 35 px in, overlapping the 36-px border tiles by one pixel.
		c.fillRect(x + 35, y + 35, width - 70, height - 70);
	}

	/**
	 * Same tiling scheme as drawBackground, but with 46-px pieces, a 45-px centre inset and the
	 * bgc image set.
	 */
	public static void drawBackgroundC(Painter c, int x, int y, int width, int height) {
		if (GameCanvas2.lowGraphic) {
			drawSolidBox(c, x, y, width, height, 1);
			return;
		}
		if (backgroundC == null && !GameCanvas2.lowGraphic) {
			backgroundC = new ScaledImage[9];
			for (int index = 0; index < backgroundC.length; index++) {
				backgroundC[index] = ScaledImage.loadScaled((new StringBuffer()).append("/interface/bgc").append(index).append(".png").toString());
			}
		}
		c.drawImage(backgroundC[0], x, y, 0);
		c.drawImage(backgroundC[2], x + width - 46, y, 0);
		int count = (width - 93) / 46 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				c.drawImage(backgroundC[1], x + width - 92, y, 0);
				c.drawImage(backgroundC[7], x + width - 92, y + height - 46, 0);
			} else {
				c.drawImage(backgroundC[1], x + 46 + k * 46, y, 0);
				c.drawImage(backgroundC[7], x + 46 + k * 46, y + height - 46, 0);
			}
		}

		count = (height - 46 - 47) / 46 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				c.drawImage(backgroundC[3], x, y + height - 92, 0);
				c.drawImage(backgroundC[5], x + width - 46, y + height - 92, 0);
			} else {
				c.drawImage(backgroundC[3], x, y + 46 + k * 46, 0);
				c.drawImage(backgroundC[5], x + width - 46, y + 46 + k * 46, 0);
			}
		}

		c.drawImage(backgroundC[4], x, y + height - 46, 0);
		c.drawImage(backgroundC[6], x + width - 46, y + height - 46, 0);
		c.setColor(-67617);
		c.fillRect(x + 45, y + 45, width - 90, height - 90);
	}

	/**
	 * Paints the centre first so the border pieces drawn afterwards sit on top of it. The top row
	 * uses pieces 19-21 with a 32-px step (k<<5). Without panelImages, it falls back to a style-2
	 * flat panel.
	 */
	public static void drawInfoPanel(Painter c, int x, int y, int width, int height) {
		if (panelImages == null) {
			drawFramedPanel(c, x + 16, y + 16, width - 32, height - 32, 2);
			return;
		}
		c.setColor(-1926578);
		c.fillRect(x + 36, y + 36, width - 72, height - 72);
		c.drawImage(panelImages[19], x, y, 0);
		c.drawImage(panelImages[21], x + width - 36, y, 0);
		int count = (width - 73) / 32 + 1;
		for (int k = 0; k <= count; k++) {
			if (k == count) {
				c.drawImage(panelImages[20], x + width - 68, y, 0);
			} else {
				c.drawImage(panelImages[20], x + 32 + (k << 5), y, 0);
			}
		}

		count = (width - 73) / 36 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				c.drawImage(panelImages[7], x + width - 72, y + height - 38, 0);
			} else {
				c.drawImage(panelImages[7], x + 36 + k * 36, y + height - 38, 0);
			}
		}

		count = (height - 36 - 39) / 38 + 1;
		for (int k = 0; k < count; k++) {
			if (k == count - 1) {
				c.drawImage(panelImages[3], x + 4, y + height - 76, 0);
				c.drawImage(panelImages[5], x + width - 4 - 36, y + height - 76, 0);
				// Piece 25 fills the two 36-px columns just left of the right border column, at
				// x+width-112 and x+width-76, on every row of the side loop.
				c.drawImage(panelImages[25], x + width - 72 - 4 - 36, y + height - 76, 0);
				c.drawImage(panelImages[25], x + width - 36 - 4 - 36, y + height - 76, 0);
			} else {
				c.drawImage(panelImages[3], x + 4, y + 36 + k * 38, 0);
				c.drawImage(panelImages[5], x + width - 4 - 36, y + 36 + k * 38, 0);
				c.drawImage(panelImages[25], x + width - 72 - 4 - 36, y + 36 + k * 38, 0);
				c.drawImage(panelImages[25], x + width - 36 - 4 - 36, y + 36 + k * 38, 0);
			}
		}

		c.drawImage(panelImages[4], x + 4, y + height - 38, 0);
		c.drawImage(panelImages[6], x + width - 36 - 4, y + height - 38, 0);
	}

	/**
	 * style selects the fillColors entry. Style 0 also draws a 168×22 title box centred 21 px
	 * above the panel. It then shrinks the body by 10 px at each side, 14 px at the top and 4 px
	 * at the bottom.
	 */
	private static void drawFramedPanel(Painter c, int x, int y, int width, int height, int style) {
		if (style == 0) {
			// Title strip above the panel.
			drawSolidBox(c, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
			x += 10;
			width -= 20;
			y += 14;
			height -= 18;
		}
		drawSolidBox(c, x, y, width, height, style);
	}

	/**
	 * side 0 stacks two window bodies behind the frame, up and to the left; side 1 stacks them
	 * down and to the right; side 2 puts one on each side. The farther body is drawn first so the
	 * nearer one overlaps it. With card art, offset equals width because drawWindowBody side 1
	 * treats x as the right edge.
	 */
	public static void drawScrollFrame(Painter c, int x, int y, int width, int height, int side) {
		int offset = width;
		if (cardImages == null) {
			offset = 0;
		}
		if (side == 0) {
			drawWindowBody(c, x - 14, y - 6, width, 0);
			drawWindowBody(c, x - 8, y - 3, width, 0);
		} else if (side == 1) {
			drawWindowBody(c, x + offset + 14, y + 6, width, 1);
			drawWindowBody(c, x + offset + 8, y + 3, width, 1);
		} else if (side == 2) {
			drawWindowBody(c, x - 8, y - 3, width, 0);
			drawWindowBody(c, x + offset + 8, y + 3, width, 1);
		}
		// Without card art, the frame is a flat style-5 panel with the wanted label and flat bands
		// at fixed offsets.
		if (cardImages == null) {
			drawFramedPanel(c, x, y, width, height, 5);
			drawOutlinedText(c, UiText.WantedLabel, x + width / 2, y + GameCanvas2.headerHeight / 4, 2, 0, 7);
			c.setColor(-7246254);
			c.fillRect(x + 16, y + 24, width - 32, 62);
			c.fillRect(x + 16, y + 98, width - 32, 20);
			c.drawImage(image48, x + 20, y + 130, 3);
		} else {
			c.setColor(-2374497);
			c.fillRect(x + 10, y + 10, width - 20, height - 20);
			c.drawImage(cardImages[0], x, y, 0);
			c.drawImage(cardImages[2], x + width - 15, y, 0);
			// Top and bottom tiles step by 38 px and side tiles by 40 px. Each inclusive loop ends
			// with a tile pinned against the 15-px far corner.
			int columns = (width - 30) / 38;
			for (int col = 0; col <= columns; col++) {
				if (col == columns) {
					c.drawImage(cardImages[1], x + width - 53, y, 0);
					c.drawImage(cardImages[7], x + width - 53, y + height - 15, 0);
				} else {
					c.drawImage(cardImages[1], x + 15 + col * 38, y, 0);
					c.drawImage(cardImages[7], x + 15 + col * 38, y + height - 15, 0);
				}
			}

			int rows = (height - 30) / 40;
			for (int row = 0; row <= rows; row++) {
				if (row == rows) {
					c.drawImage(cardImages[3], x, y + height - 55, 0);
					c.drawImage(cardImages[5], x + width - 15, y + height - 55, 0);
				} else {
					c.drawImage(cardImages[3], x, y + 15 + row * 40, 0);
					c.drawImage(cardImages[5], x + width - 15, y + 15 + row * 40, 0);
				}
			}

			c.drawImage(cardImages[4], x, y + height - 15, 0);
			c.drawImage(cardImages[6], x + width - 15, y + height - 15, 0);
			c.drawImage(cardImages[12], x + width / 2, y + 12, 3);
			c.setColor(-3757444);
			c.fillRect(x + 15, y + 22, width - 30, 66);
			c.fillRect(x + 15, y + 100, width - 32, 16);
			c.setColor(-5995930);
			c.fillRect(x + 16, y + 23, width - 30, 64);
			c.fillRect(x + 16, y + 101, width - 32, 14);
			c.drawImage(cardImages[13], x + width / 2, y + 94, 3);
			c.drawImage(cardImages[14], x + 23, y + 130, 3);
			c.drawImage(cardImages[16], x + 7, y + 93, 0);
			// Transform 2, which this class uses for the right-hand counterpart of a left piece,
			// reuses piece 16 on the right side.
			c.drawRegion(cardImages[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
			c.drawImage(cardImages[15], x + 102, y + 145, 3);
			c.drawImage(cardImages[17], x + 48, y + 144, 3);
		}
	}

	/**
	 * The body is always 154 px tall. side 0 treats x as the left edge and draws only the top and
	 * left edges. side 1 treats x as the right edge (its right column sits at x-15) and draws only
	 * the bottom and right edges, tiling leftwards. Without card art and outside low-graphics
	 * mode, nothing is drawn.
	 */
	private static void drawWindowBody(Painter c, int x, int y, int width, int side) {
		if (GameCanvas2.lowGraphic) {
			drawFramedPanel(c, x, y, width, 154, 5);
			return;
		}
		if (cardImages == null) {
			return;
		}
		int left = x;
		if (side == 0) {
			c.drawImage(cardImages[0], x, y, 0);
			c.drawImage(cardImages[4], x, y + 154 - 15, 0);
			c.drawImage(cardImages[2], x + width - 15, y, 0);
		} else {
			left = x - 15;
			c.drawImage(cardImages[2], left, y, 0);
			c.drawImage(cardImages[6], left, y + 154 - 15, 0);
			c.drawImage(cardImages[4], left - width + 15, y + 154 - 15, 0);
		}
		int count = (width - 30) / 38;
		for (int k = 0; k <= count; k++) {
			if (side == 0) {
				if (k == count) {
					c.drawImage(cardImages[1], left + width - 53, y, 0);
				} else {
					c.drawImage(cardImages[1], left + 15 + k * 38, y, 0);
				}
			} else if (k == count) {
				c.drawImage(cardImages[7], left - width + 30, y + 154 - 15, 0);
			} else {
				c.drawImage(cardImages[7], left - 38 - k * 38, y + 154 - 15, 0);
			}
		}

		// Four side tiles are drawn: at y+15, y+55 and y+95, then one pinned at y+99 above the
		// bottom corner.
		for (int k = 0; k <= 3; k++) {
			if (k == 3) {
				if (side == 0) {
					c.drawImage(cardImages[3], left, y + 154 - 55, 0);
				} else {
					c.drawImage(cardImages[5], left, y + 154 - 55, 0);
				}
			} else if (side == 0) {
				c.drawImage(cardImages[3], left, y + 15 + k * 40, 0);
			} else {
				c.drawImage(cardImages[5], left, y + 15 + k * 40, 0);
			}
		}
	}

	/**
	 * A one-pixel outline in -330796 with the fill taken from fillColors[colorIndex]. There is no
	 * bounds check, so colorIndex must be 0-5.
	 */
	private static void drawSolidBox(Painter c, int x, int y, int width, int height, int colorIndex) {
		c.setColor(-330796);
		c.fillRect(x, y, width, height);
		c.setColor(fillColors[colorIndex]);
		c.fillRect(x + 1, y + 1, width - 2, height - 2);
	}

	/**
	 * The shadow is drawn one pixel down and right in outline font 7, then the text itself in font
	 * 0.
	 */
	public static void drawShadowText(Painter c, String text, int x, int y, int anchor) {
		Fonts.outlineFont7.drawString(c, text, x + 1, y + 1, anchor);
		Fonts.outlineFont0.drawString(c, text, x, y, anchor);
	}

	public static void drawTextStyled(Painter c, String text, int x, int y, int anchor, byte style) {
		Fonts.outlineFont7.drawString(c, text, x + 1, y + 1, anchor);
		getOutlineFont(style).drawString(c, text, x, y, anchor);
	}

	public static void drawTextSmall(Painter c, String text, int x, int y, byte style) {
		Fonts.smallFont7.drawString(c, text, x + 1, y + 1, 2);
		getFontForIndex(style).drawString(c, text, x, y, 2);
	}

	/**
	 * The reverse of drawShadowText: font 0 is the shadow and font 7 the text.
	 */
	public static void drawLabel(Painter c, String text, int x, int y) {
		getOutlineFont(0).drawString(c, text, x + 1, y + 1, 0);
		getOutlineFont(7).drawString(c, text, x, y, 0);
	}

	public void drawRect(Painter c, int x, int y, int width, int height) {
		c.setColor(-2458);
		c.fillRect(x, y, width, height);
	}

	/**
	 * Indexes outside 0-7 fall back to smallFont0.
	 */
	public static Fonts getFontForIndex(int index) {
		switch (index) {
			case 0: return Fonts.smallFont0;
			case 1: return Fonts.smallFont1;
			case 2: return Fonts.smallFont2;
			case 3: return Fonts.smallFont3;
			case 4: return Fonts.smallFont4;
			case 5: return Fonts.smallFont5;
			case 6: return Fonts.smallFont6;
			case 7: return Fonts.smallFont7;
			default: return Fonts.smallFont0;
		}
	}

	/**
	 * Indexes outside 0-8 fall back to outlineFont0.
	 */
	public static Fonts getOutlineFont(int index) {
		switch (index) {
			case 0: return Fonts.outlineFont0;
			case 1: return Fonts.outlineFont1;
			case 2: return Fonts.outlineFont2;
			case 3: return Fonts.outlineFont3;
			case 4: return Fonts.outlineFont4;
			case 5: return Fonts.outlineFont5;
			case 6: return Fonts.outlineFont6;
			case 7: return Fonts.outlineFont7;
			case 8: return Fonts.outlineFont8;
			default: return Fonts.outlineFont0;
		}
	}

	/**
	 * Low-graphics mode substitutes a status-1 slot with colour row 3, inset 4 px. When theme
	 * equals themeId but the papern images are missing, the first call only loads them and draws
	 * nothing for that frame. Height is forced odd so the top and bottom pieces stay symmetric.
	 */
	public static void drawThemedPanel(Painter c, int x, int y, int width, int height, int theme) {
		if (GameCanvas2.lowGraphic) {
			drawSlot(c, x + 4, y + 4, width - 8, height - 8, (byte) 1, 3);
			return;
		}
		int fillColor = -464704;
		ScaledImage[] frames;
		if (theme == themeId) {
			if (papernImages == null) {
				loadPanelImages();
				return;
			}
			frames = papernImages;
			fillColor = -6767646;
		} else {
			frames = frameImages;
		}
		if (height % 2 == 0) {
			height++;
		}
		c.setColor(fillColor);
		c.fillRect(x, y + 5, width, height - 10);
		int edgeOffset = 15;
		int halfSpan;
		// The edge tiling starts at the centre and works outwards. For width 100, halfSpan is 35:
		// tiles cover centre±15, then centre+15..45 and centre-45..-15, and 5-px slices cover the
		// last 5 px on each side, so exactly 100 px are covered.
		if ((halfSpan = width / 2 - 15) < 0) {
			halfSpan = 0;
		}
		// Tile the top and bottom edges outwards from the centre.
		for (int offset = 0; offset <= halfSpan; offset += 30) {
			c.drawImage(frames[5], x + width / 2 + offset - 15, y + 3, 0);
			c.drawImage(frames[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
			if (offset != 0) {
				c.drawImage(frames[5], x + width / 2 - offset - 15, y + 3, 0);
				c.drawImage(frames[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
			}
			edgeOffset = offset + 15;
		}
		int remainder;
		if ((remainder = (width / 2 - 15) % 30) != 0 && remainder > 0) {
			c.drawRegion(frames[5], 0, 0, remainder, 8, 0, x + width / 2 + edgeOffset, y + 3, 0);
			c.drawRegion(frames[6], 0, 0, remainder, 8, 0, x + width / 2 + edgeOffset, y + height - 1 - 8, 0);
			c.drawRegion(frames[5], 0, 0, remainder, 8, 0, x + width / 2 - edgeOffset - remainder, y + 3, 0);
			c.drawRegion(frames[6], 0, 0, remainder, 8, 0, x + width / 2 - edgeOffset - remainder, y + height - 1 - 8, 0);
		}
		// The inner 8-px side pieces are drawn only for widths of at least 20. The right side is
		// the left art mirrored with transform 2 and anchored at x+width.
		if (width >= 20) {
			for (int dy = 0; dy < height - 38; dy += 10) {
				c.drawRegion(frames[7], 0, 0, 8, 10, 2, x + width, y + 19 + dy, 24);
			}
			c.drawRegion(frames[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
			c.drawRegion(frames[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
		}
		if (width >= 20) {
			for (int dy = 0; dy < height - 37; dy += 10) {
				c.drawImage(frames[7], x, y + 19 + dy, 0);
			}
			c.drawImage(frames[3], x, y + 3, 0);
			c.drawImage(frames[4], x, y + height - 2 - 16, 0);
		}
		// The outer 14-px rails are drawn outside the panel, at x-14 and mirrored past x+width, so
		// the panel's visible width is 28 px wider than width.
		for (int dy = 0; dy < height - 37; dy += 10) {
			c.drawRegion(frames[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + dy, 24);
		}
		c.drawRegion(frames[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
		c.drawRegion(frames[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);
		for (int dy = 0; dy < height - 38; dy += 10) {
			c.drawImage(frames[1], x - 14, y + 19 + dy, 0);
		}
		c.drawImage(frames[0], x - 14, y, 0);
		c.drawImage(frames[2], x - 14, y + height - 19, 0);
	}

	/**
	 * Both arrays are replaced on every call. drawThemedPanel calls this only while papernImages
	 * is null.
	 */
	public static void loadPanelImages() {
		papernImages = new ScaledImage[8];
		for (int i = 0; i < papernImages.length; i++) {
			papernImages[i] = ScaledImage.loadScaled((new StringBuffer()).append("/interface/papern").append(i).append(".png").toString());
		}
		lawImages = new ScaledImage[8];
		for (int i = 0; i < lawImages.length; i++) {
			lawImages[i] = ScaledImage.loadScaled((new StringBuffer()).append("/interface/law").append(i).append(".png").toString());
		}
	}

	/**
	 * Without barImages, this falls back to a theme-0 themed panel extended 4 px upwards. Width is
	 * forced odd. The side edges are tiled outwards from the vertical centre in 30-px pieces with
	 * partial remainders, as in drawThemedPanel. The horizontal bars are drawn with transforms 0-3
	 * to mirror one set of pieces across all four corners.
	 */
	public final void drawMainPanel(Painter c, int x, int y, int width, int height) {
		if (barImages == null) {
			drawThemedPanel(c, x, y - 4, width, height + 4, 0);
			return;
		}
		if (width % 2 == 0) {
			width++;
		}
		for (int dx = 0; dx < width - 38; dx += 10) {
			c.drawRegion(barImages[1], 0, 0, 10, 14, 0, x - 2 + 19 + dx, y + 9, 36);
		}
		c.drawRegion(barImages[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
		c.drawRegion(barImages[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
		c.setColor(-464704);
		c.fillRect(x + 5, y, width - 10, height);
		int edgeOffset = 15;
		int halfSpan;
		if ((halfSpan = height / 2 - 15) < 0) {
			halfSpan = 0;
		}
		// Tile the side edges outwards from the vertical centre.
		for (int offset = 0; offset <= halfSpan; offset += 30) {
			c.drawRegion(barImages[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15, 0);
			c.drawRegion(barImages[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + offset - 15, 0);
			if (offset != 0) {
				c.drawRegion(barImages[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15, 0);
				c.drawRegion(barImages[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - offset - 15, 0);
			}
			edgeOffset = offset + 15;
		}
		int remainder;
		// For height 100, halfSpan is 35, edgeOffset ends at 45 and remainder is 5. The 5-px
		// slices at centre+45 and centre-50 complete the sides.
		if ((remainder = (height / 2 - 15) % 30) != 0 && remainder > 0) {
			c.drawRegion(barImages[6], 0, 0, 8, remainder, 0, x + 3, y + height / 2 + edgeOffset, 0);
			c.drawRegion(barImages[6], 0, 0, 8, remainder, 2, x + width - 1 - 8, y + height / 2 + edgeOffset, 0);
			c.drawRegion(barImages[6], 0, 0, 8, remainder, 0, x + 3, y + height / 2 - edgeOffset - remainder, 0);
			c.drawRegion(barImages[6], 0, 0, 8, remainder, 2, x + width - 1 - 8, y + height / 2 - edgeOffset - remainder, 0);
		}
		if (height >= 20) {
			for (int dx = 0; dx < width - 38; dx += 10) {
				c.drawRegion(barImages[7], 0, 0, 10, 8, 0, x + 19 + dx, y, 0);
			}
			c.drawRegion(barImages[4], 0, 0, 17, 8, 0, x + 3, y, 0);
			c.drawRegion(barImages[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
		}
		if (height >= 20) {
			for (int dx = 0; dx < width - 38; dx += 10) {
				c.drawRegion(barImages[7], 0, 0, 10, 8, 1, x + 19 + dx, y + height, 36);
			}
			c.drawRegion(barImages[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
			c.drawRegion(barImages[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
		}
		for (int dx = 0; dx < width - 38; dx += 10) {
			c.drawRegion(barImages[1], 0, 0, 10, 14, 1, x + 2 + 19 + dx, y + height, 0);
		}
		c.drawRegion(barImages[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
		c.drawRegion(barImages[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
	}

	// Formats a number with '.' as the thousands separator.
	public static String formatDecimal(long value) {
		String s = "";
		int negative;
		if ((negative = value < 0L ? 1 : 0) != 0) {
			value = -value;
		}
		// groups is only an upper bound; the loop ends at the break once fewer than 1000 remain.
		// Each pass prepends the lowest three digits, zero-padded. 1234567 gives ".567", then
		// ".234.567", then "1.234.567", and 5007 gives "5.007". Zero gives "0".
		long groups = value / 1000L + 1L;
		for (int n = 0; n < groups; n++) {
			if (value < 1000L) {
				s = (new StringBuffer()).append(value).append(s).toString();
				break;
			}
			long group;
			if ((group = value % 1000L) == 0L) {
				s = ".000".concat(String.valueOf(s));
			} else if (group < 10L) {
				s = (new StringBuffer()).append(".00").append(group).append(s).toString();
			} else if (group < 100L) {
				s = (new StringBuffer()).append(".0").append(group).append(s).toString();
			} else {
				s = (new StringBuffer()).append(".").append(group).append(s).toString();
			}
			value /= 1000L;
		}
		if (negative != 0) {
			s = "-".concat(String.valueOf(s));
		}
		return s;
	}

	/**
	 * Above one million, this shows one truncated decimal digit after a comma: 1,500,000 gives
	 * "1,5M" and 2,750,000,000 gives "2,7B". Exactly 1,000,000 and all smaller or negative values
	 * go to formatDecimal, so one million prints as "1.000.000".
	 */
	public static String formatAbbrev(long value) {
		String result;
		if (value >= 1000000000L) {
			result = (new StringBuffer()).append(value / 1000000000L).append(",").append(value % 1000000000L / 100000000L).append("B").toString();
		} else {
			if (value <= 1000000L) {
				return formatDecimal(value);
			}
			result = (new StringBuffer()).append(value / 1000000L).append(",").append(value % 1000000L / 100000L).append("M").toString();
		}
		return result;
	}

	/**
	 * Draws the text at all eight one-pixel offsets in the outline font, then the centre copy in
	 * the style font, so the outline shows on every side.
	 */
	public static void drawOutlinedText(Painter c, String text, int x, int y, int anchor, int style, int outlineStyle) {
		getOutlineFont(outlineStyle).drawString(c, text, x - 1, y - 1, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x - 1, y + 1, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x + 1, y - 1, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x + 1, y + 1, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x - 1, y, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x + 1, y, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x, y - 1, anchor);
		getOutlineFont(outlineStyle).drawString(c, text, x, y + 1, anchor);
		getOutlineFont(style).drawString(c, text, x, y, anchor);
	}

	// Outline style -1 draws a plain shadow; the text colour cycles with the frame counter.
	public static void drawOutlinedText2(Painter c, String text, int x, int y, int outlineStyle) {
		// Any negative style other than -1 draws the text with no outline or shadow.
		if (outlineStyle == -1) {
			Fonts.outlineFont7.drawString(c, text, x + 1, y + 1, 2);
		} else if (outlineStyle >= 0) {
			getOutlineFont(outlineStyle).drawString(c, text, x - 1, y - 1, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x - 1, y + 1, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x + 1, y - 1, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x + 1, y + 1, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x - 1, y, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x + 1, y, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x, y - 1, 2);
			getOutlineFont(outlineStyle).drawString(c, text, x, y + 1, 2);
		}
		// The colour changes every 7 frames and the cycle repeats after 49 frames. With
		// frameCounter 50, 50/7 = 7 and 7%7 = 0, which selects fontIndices[0] = 6.
		getOutlineFont(fontIndices[GameCanvas2.frameCounter / 7 % fontIndices.length]).drawString(c, text, x, y, 2);
	}

	/**
	 * Only the four orthogonal offsets are drawn, giving a thinner stroke than the eight-way
	 * drawOutlinedText.
	 */
	public static void drawStrokeText(Painter c, String text, int x, int y, int anchor, int style) {
		Fonts.smallFont7.drawString(c, text, x - 1, y, anchor);
		Fonts.smallFont7.drawString(c, text, x + 1, y, anchor);
		Fonts.smallFont7.drawString(c, text, x, y - 1, anchor);
		Fonts.smallFont7.drawString(c, text, x, y + 1, anchor);
		getFontForIndex(style).drawString(c, text, x, y, anchor);
	}

	/**
	 * Slot 1 is the bottom-left key, 2 the bottom-right and 0 the centre. With insetButtons, the
	 * side keys move 5 px towards the middle. Any other slot leaves the widget unchanged. The
	 * widget's existing text is passed back unchanged, and the same object is returned so the call
	 * can be chained.
	 */
	public static Widget placeWidget(Widget widget, int slot) {
		if (slot == 1) {
			if (GameCanvas2.insetButtons) {
				widget.configure(GameCanvas2.itemHeight - 3 + 5, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.text);
			} else {
				widget.configure(GameCanvas2.itemHeight - 3, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.text);
			}
		} else if (slot == 2) {
			if (GameCanvas2.insetButtons) {
				widget.configure(GameCanvas.screenWidth - GameCanvas2.itemHeight + 3 - 5, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.text);
			} else {
				widget.configure(GameCanvas.screenWidth - GameCanvas2.itemHeight + 3, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.text);
			}
		} else if (slot == 0) {
			widget.configure(GameCanvas.centerX, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, widget.text);
		}
		return widget;
	}

	public static void drawCornerFrame(Painter g, int x, int y, int width, int height) {
		// One 10×10 corner of clockIcon serves all four corners through transforms 0, 2, 1 and 7.
		g.drawRegion(clockIcon, 0, 0, 10, 10, 0, x, y, 0);
		g.drawRegion(clockIcon, 0, 0, 10, 10, 2, x + width - 10, y, 0);
		g.drawRegion(clockIcon, 0, 0, 10, 10, 1, x, y + height - 10, 0);
		g.drawRegion(clockIcon, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
		g.setColor(-2573687);
		// Two overlapping rectangles fill everything except the corner squares, in the colour
		// stored as borderColors[4].
		g.fillRect(x + 10, y, width - 20, height);
		g.fillRect(x, y + 10, width, height - 20);
	}

	/**
	 * Releases every shared asset and table reference and sets themeId to 0. The lazily loaded
	 * arrays reload on their next use. The colour tables do not, so initTables must run before
	 * drawSlot, drawBorderedBox, drawCard, drawSolidBox or drawOutlinedText2 is called again. The
	 * instance soft-key widgets are left untouched.
	 */
	public static void clears() {
		listHeight = 0;
		panelHeight = 0;
		image8 = null;
		image9 = null;
		image10 = null;
		image11 = null;
		image12 = null;
		image13 = null;
		image14 = null;
		image15 = null;
		image16 = null;
		image17 = null;
		image18 = null;
		image19 = null;
		image20 = null;
		image21 = null;
		image22 = null;
		image23 = null;
		image24 = null;
		image25 = null;
		image26 = null;
		image27 = null;
		image28 = null;
		image29 = null;
		image30 = null;
		image31 = null;
		image32 = null;
		image33 = null;
		image34 = null;
		image35 = null;
		image36 = null;
		image37 = null;
		image38 = null;
		image39 = null;
		image40 = null;
		image41 = null;
		image42 = null;
		image43 = null;
		image44 = null;
		image45 = null;
		image46 = null;
		image47 = null;
		image48 = null;
		image49 = null;
		image50 = null;
		image51 = null;
		image52 = null;
		image53 = null;
		frameImages = null;
		iconImages = null;
		panelImages = null;
		barImages = null;
		cardImages = null;
		backgroundB = null;
		backgroundC = null;
		extraImagesA = null;
		extraImagesB = null;
		extraImagesC = null;
		papernImages = null;
		lawImages = null;
		sprite66 = null;
		sprite67 = null;
		sprite68 = null;
		sprite69 = null;
		pvpQueue = null;
		effectQueue = null;
		notifyQueue = null;
		floatQueue = null;
		sprite74 = null;
		sprite75 = null;
		sprite76 = null;
		ownGauge = null;
		rivalGauge = null;
		sprite79 = null;
		sprite80 = null;
		lolIcons = null;
		badgeList = null;
		sprite83 = null;
		sprite84 = null;
		sprite85 = null;
		sprite86 = null;
		sprite87 = null;
		sprite88 = null;
		sprite89 = null;
		sprite90 = null;
		sprite91 = null;
		sprite92 = null;
		sprite93 = null;
		sprite94 = null;
		sprite95 = null;
		sprite96 = null;
		sprite97 = null;
		sprite98 = null;
		sprite99 = null;
		sprite100 = null;
		sprite101 = null;
		sprite102 = null;
		sprite103 = null;
		sprite104 = null;
		sprite105 = null;
		sprite106 = null;
		sprite107 = null;
		sprite108 = null;
		targets = null;
		sprite110 = null;
		sprite111 = null;
		sprite112 = null;
		sprite113 = null;
		sprite114 = null;
		bannerEffect = null;
		middleCard = null;
		bottomCard = null;
		topCard = null;
		titleBar = null;
		tileImages120 = null;
		tileImages121 = null;
		tileImages122 = null;
		tileImages123 = null;
		tileImages124 = null;
		tileImages125 = null;
		tileImages126 = null;
		tileImages127 = null;
		image128 = null;
		image129 = null;
		image130 = null;
		ballIcon = null;
		clockIcon = null;
		gradientColors = null;
		shadeColors = null;
		fillColors = null;
		borderColors = null;
		themeId = 0;
		fontIndices = null;
	}
}
