/*
 * Draws the game's shared interface pieces (tiled sprite frames, colour-filled slot and card
 * boxes, and outlined or animated text) and runs the bottom row of soft-key buttons. Most drawing
 * is static and reads class-level sprite arrays, sprite-frame sets and colour tables. initData
 * fills the colour tables and sizes when the class loads, some sprite arrays load lazily on first
 * use, and clears sets everything back to null. Several frame methods fall back to flat rectangles
 * through drawBoxWithTitle and drawFilledRect when their sprites are missing or low graphics is
 * on. The instance side holds six ActionButtons: drawWidgets places three of them on the screen
 * bottom, activateShortcut and activateSecondary fire them from key states, and updateHover
 * hit-tests them for touch. Two formatters turn longs into dot-grouped or M/B-abbreviated strings.
 */
package game20;

public class PanelRenderer{
	/**
	 * Bottom-row soft buttons: drawWidgets draws these three, activateShortcut fires them from
	 * keys 5, 12 and 13, and updateHover hit-tests them under touch controls.
	 */
	public ActionButton leftButton;
	public ActionButton rightButton;
	public ActionButton centerButton;
	/**
	 * cornerButton, secondaryButton and primaryButton are fired only by activateSecondary, and
	 * drawWidgets never draws them.
	 */
	public ActionButton cornerButton;
	public ActionButton secondaryButton;
	public ActionButton primaryButton;
	/**
	 * initData sets the card size to 130 by 154. drawCardEdges and its four-piece side loop use
	 * the same 154 height directly.
	 */
	public static int cardWidth;
	public static int cardHeight;
	public static Picture sprite8;
	public static Picture sprite9;
	public static Picture sprite10;
	public static Picture sprite11;
	public static Picture sprite12;
	public static Picture sprite13;
	public static Picture sprite14;
	public static Picture sprite15;
	public static Picture sprite16;
	public static Picture sprite17;
	public static Picture sprite18;
	public static Picture sprite19;
	public static Picture sprite20;
	public static Picture sprite21;
	public static Picture sprite22;
	public static Picture sprite23;
	public static Picture sprite24;
	public static Picture sprite25;
	public static Picture sprite26;
	public static Picture sprite27;
	public static Picture sprite28;
	public static Picture sprite29;
	/**
	 * Info bar image. drawInfoBanner cuts 74×36 pieces from it for short banners, and
	 * drawSmallBanner takes a region starting at its (2,2) corner.
	 */
	public static Picture infoBarSprite;
	public static Picture sprite31;
	public static Picture sprite32;
	public static Picture sprite33;
	public static Picture sprite34;
	public static Picture sprite35;
	public static Picture sprite36;
	public static Picture sprite37;
	public static Picture sprite38;
	public static Picture sprite39;
	public static Picture sprite40;
	public static Picture sprite41;
	public static Picture sprite42;
	public static Picture sprite43;
	public static Picture sprite44;
	public static Picture sprite45;
	public static Picture sprite46;
	public static Picture sprite47;
	/**
	 * Icon that drawCardPanel draws near the card bottom when no card sprites are loaded.
	 */
	public static Picture cardIconSprite;
	public static Picture sprite49;
	public static Picture sprite50;
	public static Picture sprite51;
	public static Picture sprite52;
	public static Picture sprite53;
	/**
	 * Panel pieces that drawPanel uses for every style other than panelStyle. Pieces 0 to 2 are
	 * the outer left column, 3 and 4 the inner caps, 5 and 6 the top and bottom strips, and 7 the
	 * inner side tile.
	 */
	public static Picture[] defaultPanelSprites;
	/**
	 * drawSlotGrid reads 5×5 corner pieces from image 0, stacked 20 pixels per slot category, and
	 * 15×6 accent strips from image 1, stacked 12 pixels per category.
	 */
	public static Picture[] iconSprites;
	/**
	 * Frame pieces for drawFramedPanel and drawPlainPanel. Pieces 0 to 2, 19 to 21 and 22 to 24
	 * are top rows (left, middle, right), 3 to 7 are outer sides and bottom, 8 to 15 the inner
	 * frame, 16 to 18 the title plate and 25 an extra column. When this is null, both methods draw
	 * flat boxes instead.
	 */
	public static Picture[] frameSprites;
	/**
	 * Scroll pieces for drawScrollPanel: 1 and 2 are the roll middle and roll end, 4 and 7 the
	 * edge caps and edge middles, and 6 the 30-pixel side strip.
	 */
	public static Picture[] scrollSprites;
	/**
	 * Card pieces for drawCardPanel and drawCardEdges. Corners are 0, 2, 4 and 6; the top, left,
	 * right and bottom runs are 1, 3, 5 and 7; 12 to 17 are the card decorations.
	 */
	public static Picture[] cardSprites;
	/**
	 * drawBlueFrame and drawGreenFrame each load nine numbered images into their array on first
	 * use.
	 */
	public static Picture[] blueFrameSprites;
	private static Picture[] greenFrameSprites;
	public static Picture[] spriteSet61;
	public static Picture[] spriteSet62;
	public static Picture[] spriteSet63;
	/**
	 * loadSprites fills paperSprites and lawSprites together, and drawPanel uses paperSprites for
	 * the panelStyle style.
	 */
	private static Picture[] paperSprites;
	public static Picture[] lawSprites;
	public static SpriteFrames texture66;
	public static SpriteFrames texture67;
	public static SpriteFrames texture68;
	public static SpriteFrames texture69;
	/**
	 * Sprite frames for drawSlotFrame: four corner frames per slot level, in the order top-left,
	 * bottom-left, top-right, bottom-right.
	 */
	public static SpriteFrames slotTexture;
	/**
	 * Eight frames: 0 to 3 are the corners of the light outline and 4 to 7 the corners of the
	 * second outline colour in drawSlotFrame.
	 */
	public static SpriteFrames cornerTexture;
	public static SpriteFrames texture72;
	public static SpriteFrames texture73;
	public static SpriteFrames texture74;
	public static SpriteFrames texture75;
	public static SpriteFrames texture76;
	public static SpriteFrames texture77;
	public static SpriteFrames texture78;
	public static SpriteFrames texture79;
	public static SpriteFrames texture80;
	public static SpriteFrames texture81;
	public static SpriteFrames texture82;
	public static SpriteFrames texture83;
	public static SpriteFrames texture84;
	public static SpriteFrames texture85;
	public static SpriteFrames texture86;
	public static SpriteFrames texture87;
	public static SpriteFrames texture88;
	public static SpriteFrames texture89;
	public static SpriteFrames texture90;
	public static SpriteFrames texture91;
	public static SpriteFrames texture92;
	public static SpriteFrames texture93;
	public static SpriteFrames texture94;
	public static SpriteFrames texture95;
	public static SpriteFrames texture96;
	public static SpriteFrames texture97;
	public static SpriteFrames texture98;
	public static SpriteFrames texture99;
	public static SpriteFrames texture100;
	public static SpriteFrames texture101;
	public static SpriteFrames texture102;
	public static SpriteFrames texture103;
	public static SpriteFrames texture104;
	public static SpriteFrames texture105;
	public static SpriteFrames texture106;
	public static SpriteFrames texture107;
	public static SpriteFrames texture108;
	public static SpriteFrames texture109;
	public static SpriteFrames texture110;
	public static SpriteFrames texture111;
	public static SpriteFrames texture112;
	public static SpriteFrames texture113;
	public static SpriteFrames texture114;
	public static SpriteFrames texture115;
	public static SpriteFrames texture116;
	public static SpriteFrames texture117;
	public static SpriteFrames texture118;
	public static SpriteFrames texture119;
	public static Picture[] spriteSet120;
	public static Picture[] spriteSet121;
	public static Picture[] spriteSet122;
	public static Picture[] spriteSet123;
	public static Picture[] spriteSet124;
	public static Picture[] spriteSet125;
	public static Picture[] spriteSet126;
	public static Picture[] spriteSet127;
	public static Picture sprite128;
	public static Picture sprite129;
	public static Picture sprite130;
	public static Picture sprite131;
	/**
	 * A single 10×10 corner image that drawRoundedBox reuses for all four corners with different
	 * transform values.
	 */
	public static Picture roundedCornerSprite;
	/**
	 * Seven slot levels, each holding a fill colour and an edge colour.
	 */
	private static int[][] slotColors;
	/**
	 * Three categories of five colours. Going by how drawSlotBorder uses them: top highlight,
	 * bottom shade, upper fill, lower fill and outline.
	 */
	private static int[][] cardColors;
	/**
	 * Inner fills for drawFilledRect, indexed by its colour or style argument from 0 to 5.
	 */
	private static int[] frameColors;
	/**
	 * The last entry equals the fill colour that drawRoundedBox sets directly.
	 */
	public static int[] fillColors;
	/**
	 * Style number that makes drawPanel use the paper sprites. initData sets it to 1 and clears
	 * sets it to 0.
	 */
	public static byte panelStyle;
	// order in which the highlighted text cycles through the outline fonts
	private static int[] styleOrder;

	public PanelRenderer() {
	}

	static {
		// When the class first loads, this block fills the colour tables and sizes through
		// cinitclone.
		Static.regClass(107);
		cinitclone();
	}

	/**
	 * Sets the card size and the colour tables. Any method that reads slotColors, cardColors,
	 * frameColors or styleOrder needs this to have run since the last clears.
	 */
	public static void initData(){
		PanelRenderer.cardWidth=130;
		PanelRenderer.cardHeight=112+42;
		PanelRenderer.slotColors=new int[][]{{-479136, -2586584},{-2582464, -4167672},{-6058120, -8690870},{-5271191, -9811158},{-7967666, -9811158},{-805042, -1933560},{-10794443, -12045539}};
		PanelRenderer.cardColors=new int[][]{{-10598349,-12306904,-7900837,-9346480,-330796},{-7312567,-10203849,-3887989,-5466503,-330796},{-6458293,-9744329,-3032423,-4545404,-330796}};
		PanelRenderer.frameColors=new int[]{-2701394,-6517641,-9411756,-7832985, -11844807, -3625596};
		PanelRenderer.fillColors=new int[]{-12052464, -477112, -6778760, -2043720,-2573687};
		PanelRenderer.panelStyle=1;
		PanelRenderer.styleOrder=new int[]{6, 3, 5, 1, 4, 0, 2};
	}
	
	/**
	 * Runs from the static block after Static.regClass; initData is its last step.
	 */
	public static void cinitclone(){
		IdRegistry.register(112);
		
		initData();
	}

	/**
	 * beginFrame always runs, but the buttons are drawn only when neither popup is open and the
	 * active screen is not paused.
	 */
	public void drawAll(Painter painter) {
		MainCanvas.beginFrame(painter);
		if(MainCanvas.popupScreen == null && MainCanvas.secondPopup == null && !MainCanvas.activeScreen.paused){
			this.drawWidgets(painter);
		}
	}

	/**
	 * Performs the same steps as drawAll.
	 */
	public void refreshAll(Painter painter) {
		MainCanvas.beginFrame(painter);
		if(MainCanvas.popupScreen == null && MainCanvas.secondPopup == null && !MainCanvas.activeScreen.paused){
			this.drawWidgets(painter);
		}
	}

	/**
	 * The left button keeps its own anchor only when both coordinates are positive. Otherwise it,
	 * like the right and center buttons, sits on a row at screenHeight minus half of
	 * ActionButton.defaultHeight plus 2, the same positions placeWidget sets.
	 */
	public final void drawWidgets(Painter painter) {
		if(this.leftButton != null){
			if(this.leftButton.anchorX > 0 && this.leftButton.anchorY > 0){
				this.leftButton.draw(painter, this.leftButton.anchorX, this.leftButton.anchorY);
			}else{
				this.leftButton.draw(painter, MainCanvas.itemHeight - 3, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2);
			}
		}

		if(this.rightButton != null){
			this.rightButton.draw(painter, GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2);
		}

		if(this.centerButton != null){
			this.centerButton.draw(painter, GameCanvas.centerX, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2);
		}
	}

	public void tick() {
	}

	public void onMouseDown(int x, int y) {
	}

	public void onMouseUp(int x, int y) {
	}

	/**
	 * Checks keys in the order 5, 12, 13 and fires at most one button, consuming and clearing the
	 * key before activate runs. The tests are chained, so a press of key 5 with no center button
	 * returns without checking 12 or 13.
	 */
	public void activateShortcut(){
		if(MainCanvas.keyPressed[5]){
			if(this.centerButton != null){
				MainCanvas.consumeKey(5);
				MainCanvas.clearKey(5);
				this.centerButton.activate();
				return;
			}
		}else if(MainCanvas.keyPressed[12]){
			if(this.leftButton != null){
				MainCanvas.consumeKey(12);
				MainCanvas.clearKey(12);
				this.leftButton.activate();
				return;
			}
		}else if(MainCanvas.keyPressed[13] && this.rightButton != null){
			MainCanvas.consumeKey(13);
			MainCanvas.clearKey(13);
			this.rightButton.activate();
		}
	}

	/**
	 * Key 5 fires primaryButton. Otherwise key 40, or key 12 under touch controls, fires
	 * secondaryButton; failing those, key 41, or key 13 under touch controls, fires cornerButton.
	 * Both keys of a pair are consumed and cleared, whichever one was pressed.
	 */
	public final void activateSecondary(){
		if(MainCanvas.isKeyPressed(5)){
			if(this.primaryButton != null){
				MainCanvas.consumeKey(5);
				MainCanvas.clearKey(5);
				this.primaryButton.activate();
			}
		}else if(!MainCanvas.isKeyPressed(40) && (!MainCanvas.touchControls || !MainCanvas.isKeyPressed(12))){
			if((MainCanvas.isKeyPressed(41) || MainCanvas.touchControls && MainCanvas.isKeyPressed(13)) && this.cornerButton != null){
				MainCanvas.consumeKey(41);
				MainCanvas.clearKey(41);
				MainCanvas.consumeKey(13);
				MainCanvas.clearKey(13);
				this.cornerButton.activate();
			}
		}else if(this.secondaryButton != null){
			MainCanvas.consumeKey(40);
			MainCanvas.clearKey(40);
			MainCanvas.consumeKey(12);
			MainCanvas.clearKey(12);
			this.secondaryButton.activate();
		}
	}

	/**
	 * Touch only. A button with its own position handles input itself. An unpositioned button
	 * fires when the touch hits its slot: a band starting bottomMargin + 5 above the screen
	 * bottom, bottomMargin + 10 tall and 2 × itemHeight wide.
	 */
	public void updateHover(){
		if(MainCanvas.touchControls){
			if(this.leftButton != null){
				if(this.leftButton.isPositioned()){
					this.leftButton.handleInput();
				}else if(MainCanvas.hitTest(0, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)){
					this.leftButton.activate();
				}
			}

			if(this.rightButton != null){
				if(this.rightButton.isPositioned()){
					this.rightButton.handleInput();
				}else if(MainCanvas.hitTest(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)){
					this.rightButton.activate();
				}
			}

			if(this.centerButton != null){
				if(this.centerButton.isPositioned()){
					this.centerButton.handleInput();
				}else if(MainCanvas.hitTest(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)){
					this.centerButton.activate();
				}
			}
		}
	}

	/**
	 * Out-of-range values jump to the opposite end when wrap is set and stick to the near end
	 * otherwise. With limit 5, -1 gives 5 wrapped or 0 clamped, and 6 gives 0 wrapped or 5
	 * clamped. Values in 0..limit come back unchanged.
	 */
	public static int clampOrWrap(int rawValue, int limit, boolean wrap){
		if(rawValue < 0){
			if(wrap){
				rawValue = limit;
			}else{
				rawValue = 0;
			}
		}else if(rawValue > limit){
			if(wrap){
				rawValue = 0;
			}else{
				rawValue = limit;
			}
		}

		return rawValue;
	}

	/**
	 * Width is raised to at least 76. Banners taller than 36 use the lazily loaded /infonew.png,
	 * and others use infoBarSprite. At exactly 76 the banner is drawn whole; wider ones get a
	 * 74-pixel right end and a left piece of width - 74, capped at 74.
	 */
	public static void drawInfoBanner(Painter g, int x, int y, int width, int height) {
		if(width < 76){
			width = 76;
		}

		if(height > 36){
			if(BattleScreen.newInfoIcon == null){
				BattleScreen.newInfoIcon = ImageLoader2.load("/infonew.png");
			}

			if(width == 76){
				// Two 38×45 pieces, taken from source x 0 and 54 and placed side by side, make up
				// the 76-pixel banner.
				g.drawRegion(BattleScreen.newInfoIcon, 0, 0, 38, 45, 0, x, y, 0);
				g.drawRegion(BattleScreen.newInfoIcon, 54, 0, 38, 45, 0, x + 38, y, 0);
			}else{
				g.drawRegion(BattleScreen.newInfoIcon, 18, 0, 74, 36, 0, x + width - 74, y, 0);
				// Example, width 120: the right end sits at x + 46 and the left piece is 46 wide,
				// so they meet exactly. Above 148, only the two 74-pixel ends are drawn.
				int leftWidth = width - 74;
				if(leftWidth > 74){
					leftWidth = 74;
				}

				g.drawRegion(BattleScreen.newInfoIcon, 0, 0, leftWidth, 36, 0, x, y, 0);
			}
		}else if(width == 76){
			g.drawImage(infoBarSprite, x, y, 0);
		}else{
			g.drawRegion(infoBarSprite, 2, 0, 74, 36, 0, x + width - 74, y, 0);
			int leftWidth = width - 74;
			if(leftWidth > 74){
				leftWidth = 74;
			}

			g.drawRegion(infoBarSprite, 0, 0, leftWidth, 36, 0, x, y, 0);
		}

	}

	public static void drawSmallBanner(Painter g, int x, int y, int width, int height) {
		// Caps the size at 72×32, since the region is taken starting at (2,2) of infoBarSprite.
		if(width > 72){
			width = 72;
		}

		if(height > 32){
			height = 32;
		}

		g.drawRegion(infoBarSprite, 2, 2, width, height, 0, x, y, 0);
	}

	public static void drawSlotFrame(Painter g, int x, int y, int width, int height, byte framePart, int slotLevel){
		// Levels past the table use the last level: 9 becomes 6, which makes frameBase 24.
		if(slotLevel >= slotColors.length){
			slotLevel = (byte)(slotColors.length - 1);
		}

		int frameBase = slotLevel << 2;
		// framePart 1 and 3 first draw an outline two pixels outside the box in a fixed colour,
		// built from three overlapping rectangles that cut the corners. They then round it with
		// cornerTexture frames 0 to 3 or 4 to 7.
		if(framePart == 1){
			g.setColor(-330796);
			g.fillRect(x + 1, y - 1, width - 1, height + 3);
			g.fillRect(x, y, width + 1, height + 1);
			g.fillRect(x - 1, y + 1, width + 3, height - 1);
			cornerTexture.draw(0, x - 2, y - 2, 0, 0, g);
			cornerTexture.draw(1, x - 2, y + height - 3, 0, 0, g);
			cornerTexture.draw(2, x + width - 3, y - 2, 0, 0, g);
			cornerTexture.draw(3, x + width - 3, y + height - 3, 0, 0, g);
		}else if(framePart == 3){
			g.setColor(-727269);
			g.fillRect(x + 1, y - 1, width - 1, height + 3);
			g.fillRect(x, y, width + 1, height + 1);
			g.fillRect(x - 1, y + 1, width + 3, height - 1);
			cornerTexture.draw(4, x - 2, y - 2, 0, 0, g);
			cornerTexture.draw(5, x - 2, y + height - 3, 0, 0, g);
			cornerTexture.draw(6, x + width - 3, y - 2, 0, 0, g);
			cornerTexture.draw(7, x + width - 3, y + height - 3, 0, 0, g);
		}

		// The slot body is two crossed rectangles in the level's fill colour, leaving 4-pixel
		// corner notches for the slotTexture corner frames. The top and left edges get the level's
		// edge colour.
		g.setColor(slotColors[slotLevel][0]);
		g.fillRect(x + 4, y, width - 7, height + 1);
		g.fillRect(x, y + 4, width + 1, height - 7);
		g.setColor(slotColors[slotLevel][1]);
		g.fillRect(x + 4, y, width - 7, 1);
		g.fillRect(x, y + 4, 1, height - 7);
		// framePart 2 also draws the bottom and right edges in the edge colour, after the corners,
		// so these lines lie over them.
		if(framePart == 2){
			slotTexture.draw(frameBase + 2, x + width - 3, y - 2, 0, 0, g);
			slotTexture.draw(frameBase + 3, x + width - 3, y + height - 3, 0, 0, g);
			slotTexture.draw(frameBase, x - 2, y - 2, 0, 0, g);
			slotTexture.draw(frameBase + 1, x - 2, y + height - 3, 0, 0, g);
			g.setColor(slotColors[slotLevel][1]);
			g.fillRect(x + 1, y + height, width - 1, 1);
			g.fillRect(x + width, y + 1, 1, height - 1);
		}else{
			slotTexture.draw(frameBase + 2, x + width - 3, y - 2, 0, 0, g);
			slotTexture.draw(frameBase + 3, x + width - 3, y + height - 3, 0, 0, g);
			slotTexture.draw(frameBase, x - 2, y - 2, 0, 0, g);
			slotTexture.draw(frameBase + 1, x - 2, y + height - 3, 0, 0, g);
		}

	}

	/**
	 * Draws a bevelled bar: an outline colour with clipped corners, the upper and lower halves in
	 * two fills, then a highlight on the top and left and a shade on the bottom and right.
	 * Example, height 21: upper fill on rows 1 to 9, lower fill on rows 10 to 19, shade on row 20.
	 */
	public static void drawSlotBorder(Painter g, int x, int y, int width, int height, int slotCategory){
		if(slotCategory >= slotColors.length){
			slotCategory = (byte)(slotColors.length - 1);
		}

		g.setColor(cardColors[slotCategory][4]);
		g.fillRect(x, y, width, height);
		g.fillRect(x - 1, y + 1, 1, height - 2);
		g.fillRect(x + 1, y - 1, width - 2, 1);
		g.fillRect(x + width - 1 + 1, y + 1, 1, height - 2);
		g.fillRect(x + 1, y + height, width - 2, 1);
		g.setColor(cardColors[slotCategory][2]);
		g.fillRect(x + 1, y + 1, width - 2, height / 2 - 1);
		g.setColor(cardColors[slotCategory][3]);
		g.fillRect(x + 1, y + 1 + height / 2 - 1, width - 2, height - height / 2 - 1);
		g.setColor(cardColors[slotCategory][0]);
		g.fillRect(x, y + 1, 1, height - 2);
		g.fillRect(x + 1, y, width - 2, 1);
		g.setColor(cardColors[slotCategory][1]);
		g.fillRect(x + width - 1, y + 1, 1, height - 2);
		g.fillRect(x + 1, y + height - 1, width - 2, 1);
	}

	/**
	 * Odd sizes are rounded up to even, so 31 becomes 32, and evenHeight / 2 splits the box
	 * exactly.
	 */
	public static void drawSlotGrid(Painter g, int x, int y, int outerWidth, int outerHeight, int slotCategory){
		int evenWidth = outerWidth + outerWidth % 2;
		int evenHeight = outerHeight + outerHeight % 2;
		if(slotCategory >= slotColors.length){
			slotCategory = (byte)(slotColors.length - 1);
		}

		g.setColor(cardColors[slotCategory][2]);
		g.fillRect(x + 2, y + 2, evenWidth - 4, evenHeight - 4);
		// Each corner piece is given the outer corner point itself with a different anchor value,
		// and its source row moves 20 pixels per category.
		g.drawRegion(iconSprites[0], 0, slotCategory * 20, 5, 5, 0, x, y, 0);
		g.drawRegion(iconSprites[0], 0, slotCategory * 20 + 5, 5, 5, 0, x + evenWidth, y, 24);
		g.drawRegion(iconSprites[0], 0, slotCategory * 20 + 10, 5, 5, 0, x, y + evenHeight, 36);
		g.drawRegion(iconSprites[0], 0, slotCategory * 20 + 15, 5, 5, 0, x + evenWidth, y + evenHeight, 40);
		g.setColor(cardColors[slotCategory][3]);
		// The lower half is repainted in the second fill, then two 15×6 accent strips go inside
		// the top-left and bottom-right corners.
		g.fillRect(x + 3, y + evenHeight / 2, evenWidth - 6, evenHeight / 2 - 4);
		g.fillRect(x + 4, y + evenHeight - 4, evenWidth - 8, 1);
		g.drawRegion(iconSprites[1], 0, slotCategory * 12, 15, 6, 0, x + 3, y + 3, 0);
		g.drawRegion(iconSprites[1], 0, slotCategory * 12 + 6, 15, 6, 0, x + evenWidth - 3, y + evenHeight - 3, 40);
		// The outline, highlight and shade lines are drawn last, so they sit over the fills and
		// accents.
		g.setColor(cardColors[slotCategory][4]);
		g.fillRect(x + 3, y, evenWidth - 6, 1);
		g.fillRect(x + 3, y + evenHeight - 1, evenWidth - 6, 1);
		g.fillRect(x, y + 3, 1, evenHeight - 6);
		g.fillRect(x + evenWidth - 1, y + 3, 1, evenHeight - 6);
		g.setColor(cardColors[slotCategory][0]);
		g.fillRect(x + 3, y + 1, evenWidth - 6, 1);
		g.fillRect(x + 1, y + 3, 1, evenHeight - 6);
		g.setColor(cardColors[slotCategory][1]);
		g.fillRect(x + 3, y + evenHeight - 2, evenWidth - 6, 1);
		g.fillRect(x + evenWidth - 2, y + 3, 1, evenHeight - 6);
	}

	/**
	 * With no frame sprites, a flat box inset by 16 on each side is drawn instead. Otherwise the
	 * outer frame is tiled from corners, runs and sides, an inner frame is tiled inside it, the
	 * middle is filled, and variant 0 adds a title plate.
	 */
	public static void drawFramedPanel(Painter painter, int x, int y, int width, int height, int variant) {
		if(frameSprites == null){
			drawBoxWithTitle(painter, x + 16, y + 16, width - 32, height - 32, variant);
		}else{
			// Variant 0 uses top pieces 0 to 2, tiled every 36 pixels. Variants 1 and 2 use pieces
			// 22 to 24 or 19 to 21, tiled every 32 pixels.
			int topIndex = 0;
			int topStep = 36;
			int topEndOffset = 72;
			if(variant == 1){
				topIndex = 22;
				topStep = 32;
				topEndOffset = 68;
			}else if(variant == 2){
				topIndex = 19;
				topStep = 32;
				topEndOffset = 68;
			}

			painter.drawImage(frameSprites[topIndex], x, y, 0);
			painter.drawImage(frameSprites[topIndex + 2], x + width - 36, y, 0);
			// The loop draws tileCount + 1 middle pieces, the last one flush against the right
			// corner. Example, width 200 in variant 0: tileCount is 127 / 36 + 1 = 4, giving
			// pieces at x + 36, 72, 108 and 144 and the last at x + 128.
			int tileCount = (width - 73) / topStep + 1;
			int tile;
			for(tile = 0; tile <= tileCount; ++tile){
				if(tile == tileCount){
					painter.drawImage(frameSprites[topIndex + 1], x + width - topEndOffset, y, 0);
				}else{
					painter.drawImage(frameSprites[topIndex + 1], x + topStep + tile * topStep, y, 0);
				}
			}

            // The bottom run always uses the 36-pixel piece 7. Its last piece sits at width - 72,
            // just left of the bottom-right corner.
            tileCount = (width - 73) / 36 + 1;

			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					painter.drawImage(frameSprites[7], x + width - 72, y + height - 38, 0);
				}else{
					painter.drawImage(frameSprites[7], x + 36 + tile * 36, y + height - 38, 0);
				}
			}

            // Side pieces repeat every 38 pixels below the 36-pixel top. The last one is placed 76
            // above the bottom so it meets the bottom corners.
            tileCount = (height - 36 - 39) / 38 + 1;

			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					painter.drawImage(frameSprites[3], x + 4, y + height - 76, 0);
					painter.drawImage(frameSprites[5], x + width - 4 - 36, y + height - 76, 0);
				}else{
					painter.drawImage(frameSprites[3], x + 4, y + 36 + tile * 38, 0);
					painter.drawImage(frameSprites[5], x + width - 4 - 36, y + 36 + tile * 38, 0);
				}
			}

			painter.drawImage(frameSprites[4], x + 4, y + height - 38, 0);
			painter.drawImage(frameSprites[6], x + width - 36 - 4, y + height - 38, 0);
			// The inner frame starts 12 in and 22 down (26 down for variant 2) and is 24 narrower
			// and 30 shorter than the outer one.
			int innerX = x + 12;
			int innerY = y + 22;
			if(variant == 2){
				innerY = y + 26;
			}

			int innerHeight = height - 30;
			int innerWidth = width - 24;
			painter.drawImage(frameSprites[8], innerX, innerY, 0);
			painter.drawImage(frameSprites[10], innerX + innerWidth - 36, innerY, 0);
			int innerTileCount = (innerWidth - 73) / 36 + 1;

			for(int column = 0; column < innerTileCount; ++column){
				if(column == innerTileCount - 1){
					painter.drawImage(frameSprites[9], innerX + innerWidth - 72, innerY, 0);
					painter.drawImage(frameSprites[15], innerX + innerWidth - 72, innerY + innerHeight - 36, 0);
				}else{
					painter.drawImage(frameSprites[9], innerX + 36 + column * 36, innerY, 0);
					painter.drawImage(frameSprites[15], innerX + 36 + column * 36, innerY + innerHeight - 36, 0);
				}
			}

            innerTileCount = (innerHeight - 36 - 37) / 36 + 1;

			for(int row = 0; row < innerTileCount; ++row){
				if(row == innerTileCount - 1){
					painter.drawImage(frameSprites[11], innerX, innerY + innerHeight - 72, 0);
					painter.drawImage(frameSprites[13], innerX + innerWidth - 36, innerY + innerHeight - 72, 0);
				}else{
					painter.drawImage(frameSprites[11], innerX, innerY + 36 + row * 36, 0);
					painter.drawImage(frameSprites[13], innerX + innerWidth - 36, innerY + 36 + row * 36, 0);
				}
			}

			painter.drawImage(frameSprites[12], innerX, innerY + innerHeight - 36, 0);
			painter.drawImage(frameSprites[14], innerX + innerWidth - 36, innerY + innerHeight - 36, 0);
			// The inner area is filled after the inner pieces, starting 35 pixels in from each
			// inner edge.
			painter.setColor(-530490);
			painter.fillRect(innerX + 35, innerY + 35, innerWidth - 70, innerHeight - 70);

			if(variant == 0){
				// title plate above the frame
				painter.drawImage(frameSprites[16], x + width / 2 - 84, y - 24, 0);
				// Two 24-pixel ends plus five 24-pixel middles make a 168-pixel plate, centred on
				// the frame and 24 pixels above it. The loop reuses innerTileCount as its counter.
				painter.drawImage(frameSprites[18], x + width / 2 + 84 - 24, y - 24, 0);

				for(innerTileCount = 0; innerTileCount < 5; ++innerTileCount){
					painter.drawImage(frameSprites[17], x + width / 2 - 84 + 24 + innerTileCount * 24, y - 24, 0);
				}
			}

		}
	}

	/**
	 * In low-graphics mode, a flat box in colour 1 replaces the frame. Otherwise the nine bgb
	 * images load on the first call; corners are 36 pixels, runs tile every 36 with the last piece
	 * flush to the far corner, and the centre is filled 35 pixels in.
	 */
	public static void drawBlueFrame(Painter g, int x, int y, int width, int height) {
		if(MainCanvas.lowGraphic){
			drawFilledRect(g, x, y, width, height, 1);
		}else{
			if(blueFrameSprites == null && !MainCanvas.lowGraphic){
				blueFrameSprites = new Picture[9];

				for(int i = 0; i < blueFrameSprites.length; ++i){
					blueFrameSprites[i] = Picture.loadResource(new StringBuffer("/interface/bgb").append(i).append(".png").toString());
				}
			}

			g.drawImage(blueFrameSprites[0], x, y, 0);
			g.drawImage(blueFrameSprites[2], x + width - 36, y, 0);
			// Example, width 150: tileCount is 77 / 36 + 1 = 3, giving pieces at x + 36 and x + 72
			// and the last at x + 78.
			int tileCount = (width - 73) / 36 + 1;

			int tile;
			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					g.drawImage(blueFrameSprites[1], x + width - 72, y, 0);
					g.drawImage(blueFrameSprites[7], x + width - 72, y + height - 36, 0);
				}else{
					g.drawImage(blueFrameSprites[1], x + 36 + tile * 36, y, 0);
					g.drawImage(blueFrameSprites[7], x + 36 + tile * 36, y + height - 36, 0);
				}
			}

            tileCount = (height - 36 - 37) / 36 + 1;

			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					g.drawImage(blueFrameSprites[3], x, y + height - 72, 0);
					g.drawImage(blueFrameSprites[5], x + width - 36, y + height - 72, 0);
				}else{
					g.drawImage(blueFrameSprites[3], x, y + 36 + tile * 36, 0);
					g.drawImage(blueFrameSprites[5], x + width - 36, y + 36 + tile * 36, 0);
				}
			}

			g.drawImage(blueFrameSprites[4], x, y + height - 36, 0);
			g.drawImage(blueFrameSprites[6], x + width - 36, y + height - 36, 0);
			g.setColor(-1384243);
			g.fillRect(x + 35, y + 35, width - 70, height - 70);
		}
	}

	/**
	 * Same layout as drawBlueFrame, but with the bgc images and 46-pixel pieces: corners 46 wide,
	 * runs tiled every 46, the last piece at width - 92, and the fill 45 pixels in.
	 */
	public static void drawGreenFrame(Painter g, int x, int y, int width, int height) {
		if(MainCanvas.lowGraphic){
			drawFilledRect(g, x, y, width, height, 1);
		}else{
			if(greenFrameSprites == null && !MainCanvas.lowGraphic){
				greenFrameSprites = new Picture[9];

				for(int i = 0; i < greenFrameSprites.length; ++i){
					greenFrameSprites[i] = Picture.loadResource(new StringBuffer("/interface/bgc").append(i).append(".png").toString());
				}
			}

			g.drawImage(greenFrameSprites[0], x, y, 0);
			g.drawImage(greenFrameSprites[2], x + width - 46, y, 0);
			int tileCount = (width - 93) / 46 + 1;

			int tile;
			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					g.drawImage(greenFrameSprites[1], x + width - 92, y, 0);
					g.drawImage(greenFrameSprites[7], x + width - 92, y + height - 46, 0);
				}else{
					g.drawImage(greenFrameSprites[1], x + 46 + tile * 46, y, 0);
					g.drawImage(greenFrameSprites[7], x + 46 + tile * 46, y + height - 46, 0);
				}
			}

            tileCount = (height - 46 - 47) / 46 + 1;

			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					g.drawImage(greenFrameSprites[3], x, y + height - 92, 0);
					g.drawImage(greenFrameSprites[5], x + width - 46, y + height - 92, 0);
				}else{
					g.drawImage(greenFrameSprites[3], x, y + 46 + tile * 46, 0);
					g.drawImage(greenFrameSprites[5], x + width - 46, y + 46 + tile * 46, 0);
				}
			}

			g.drawImage(greenFrameSprites[4], x, y + height - 46, 0);
			g.drawImage(greenFrameSprites[6], x + width - 46, y + height - 46, 0);
			g.setColor(-67617);
			g.fillRect(x + 45, y + 45, width - 90, height - 90);
		}
	}

	/**
	 * The fallback is a flat box in style 2. The fill goes down first, so the pieces cover its
	 * edges. The top uses pieces 19 to 21 every 32 pixels (tile << 5), and each side row also gets
	 * two copies of piece 25, at 112 and 76 pixels in from the right edge.
	 */
	public static void drawPlainPanel(Painter painter, int x, int y, int width, int height) {
		if(frameSprites == null){
			drawBoxWithTitle(painter, x + 16, y + 16, width - 32, height - 32, 2);
		}else{
			painter.setColor(-1926578);
			painter.fillRect(x + 36, y + 36, width - 72, height - 72);
			painter.drawImage(frameSprites[19], x, y, 0);
			painter.drawImage(frameSprites[21], x + width - 36, y, 0);
			int tileCount = (width - 73) / 32 + 1;

			int tile;
			for(tile = 0; tile <= tileCount; ++tile){
				if(tile == tileCount){
					painter.drawImage(frameSprites[20], x + width - 68, y, 0);
				}else{
					painter.drawImage(frameSprites[20], x + 32 + (tile << 5), y, 0);
				}
			}

            tileCount = (width - 73) / 36 + 1;

			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					painter.drawImage(frameSprites[7], x + width - 72, y + height - 38, 0);
				}else{
					painter.drawImage(frameSprites[7], x + 36 + tile * 36, y + height - 38, 0);
				}
			}

            tileCount = (height - 36 - 39) / 38 + 1;

			for(tile = 0; tile < tileCount; ++tile){
				if(tile == tileCount - 1){
					painter.drawImage(frameSprites[3], x + 4, y + height - 76, 0);
					painter.drawImage(frameSprites[5], x + width - 4 - 36, y + height - 76, 0);
					painter.drawImage(frameSprites[25], x + width - 72 - 4 - 36, y + height - 76, 0);
					painter.drawImage(frameSprites[25], x + width - 36 - 4 - 36, y + height - 76, 0);
				}else{
					painter.drawImage(frameSprites[3], x + 4, y + 36 + tile * 38, 0);
					painter.drawImage(frameSprites[5], x + width - 4 - 36, y + 36 + tile * 38, 0);
					painter.drawImage(frameSprites[25], x + width - 72 - 4 - 36, y + 36 + tile * 38, 0);
					painter.drawImage(frameSprites[25], x + width - 36 - 4 - 36, y + 36 + tile * 38, 0);
				}
			}

			painter.drawImage(frameSprites[4], x + 4, y + height - 38, 0);
			painter.drawImage(frameSprites[6], x + width - 36 - 4, y + height - 38, 0);
		}
	}
	
	/**
	 * Style 0 adds a 168×22 title bar centred on the box and 21 pixels above it. It then shrinks
	 * the body by 10 on each side, moves it 14 down and takes 18 off its height. Style also
	 * indexes frameColors, so it must be 0 to 5.
	 */
	private static void drawBoxWithTitle(Painter painter, int x, int y, int width, int height, int style){
		if(style == 0){
			drawFilledRect(painter, x + width / 2 - 84, y - 5 - 16, 168, 22, 1);
			x += 10;
			width -= 20;
			y += 14;
			height -= 18;
		}

		drawFilledRect(painter, x, y, width, height, style);
	}

	/**
	 * Draws up to two offset copies of the card's edge first, so the card itself covers them: side
	 * 0 puts them to the upper left, side 1 to the lower right, and side 2 one each way.
	 */
	public static void drawCardPanel(Painter painter, int x, int y, int width, int height, int side){
		// With card sprites, the sprite path draws side-1 edges leftward from their x, so x is
		// moved by the card width. Without card sprites the offset stays zero.
		int edgeOffset = width;
		if(cardSprites == null){
			edgeOffset = 0;
		}

		if(side == 0){
			drawCardEdges(painter, x - 14, y - 6, width, 0);
			drawCardEdges(painter, x - 8, y - 3, width, 0);
		}else if(side == 1){
			drawCardEdges(painter, x + edgeOffset + 14, y + 6, width, 1);
			drawCardEdges(painter, x + edgeOffset + 8, y + 3, width, 1);
		}else if(side == 2){
			drawCardEdges(painter, x - 8, y - 3, width, 0);
			drawCardEdges(painter, x + edgeOffset + 8, y + 3, width, 1);
		}

		// Without card sprites, the card is a flat style-5 box with an outlined title, two filled
		// text areas and the card icon.
		if(cardSprites == null){
			drawBoxWithTitle(painter, x, y, width, height, 5);
			drawTextWithOutline(painter, GameText.wantedLabel, x + width / 2, y + MainCanvas.bottomMargin / 4, 2, 0, 7);
			painter.setColor(-7246254);
			painter.fillRect(x + 16, y + 24, width - 32, 62);
			painter.fillRect(x + 16, y + 98, width - 32, 20);
			painter.drawImage(cardIconSprite, x + 20, y + 130, 3);
		}else{
			painter.setColor(-2374497);
			painter.fillRect(x + 10, y + 10, width - 20, height - 20);
			painter.drawImage(cardSprites[0], x, y, 0);
			painter.drawImage(cardSprites[2], x + width - 15, y, 0);
			// Example, width 130: (130 - 30) / 38 = 2, giving top pieces at x + 15 and x + 53 and
			// the last at x + 77, which ends 15 before the right corner. Height 154 gives (154 -
			// 30) / 40 = 3 side pieces, plus one at y + 99.
			int tileCount = (width - 30) / 38;

			int tile;
			for(tile = 0; tile <= tileCount; ++tile){
				if(tile == tileCount){
					painter.drawImage(cardSprites[1], x + width - 53, y, 0);
					painter.drawImage(cardSprites[7], x + width - 53, y + height - 15, 0);
				}else{
					painter.drawImage(cardSprites[1], x + 15 + tile * 38, y, 0);
					painter.drawImage(cardSprites[7], x + 15 + tile * 38, y + height - 15, 0);
				}
			}

            tileCount = (height - 30) / 40;

			for(tile = 0; tile <= tileCount; ++tile){
				if(tile == tileCount){
					painter.drawImage(cardSprites[3], x, y + height - 55, 0);
					painter.drawImage(cardSprites[5], x + width - 15, y + height - 55, 0);
				}else{
					painter.drawImage(cardSprites[3], x, y + 15 + tile * 40, 0);
					painter.drawImage(cardSprites[5], x + width - 15, y + 15 + tile * 40, 0);
				}
			}

			painter.drawImage(cardSprites[4], x, y + height - 15, 0);
			painter.drawImage(cardSprites[6], x + width - 15, y + height - 15, 0);
			painter.drawImage(cardSprites[12], x + width / 2, y + 12, 3);
			painter.setColor(-3757444);
			painter.fillRect(x + 15, y + 22, width - 30, 66);
			painter.fillRect(x + 15, y + 100, width - 32, 16);
			painter.setColor(-5995930);
			painter.fillRect(x + 16, y + 23, width - 30, 64);
			painter.fillRect(x + 16, y + 101, width - 32, 14);
			painter.drawImage(cardSprites[13], x + width / 2, y + 94, 3);
			painter.drawImage(cardSprites[14], x + 23, y + 130, 3);
			painter.drawImage(cardSprites[16], x + 7, y + 93, 0);
			// The same image, piece 16, is drawn at the left and again at the right as a 6×46
			// region with transform 2.
			painter.drawRegion(cardSprites[16], 0, 0, 6, 46, 2, x + width - 13, y + 93, 0);
			painter.drawImage(cardSprites[15], x + 102, y + 145, 3);
			painter.drawImage(cardSprites[17], x + 48, y + 144, 3);
		}
	}

	/**
	 * Draws one border outline of a 154-high card. Side 0 draws the top-left, bottom-left and
	 * top-right corners with the top run and left side. Side 1 treats x as the right edge and
	 * draws the right corners, the bottom-left corner, the bottom run and the right side. Low
	 * graphics draws a flat style-5 box instead, and a missing sprite array draws nothing.
	 */
	private static void drawCardEdges(Painter g, int x, int y, int width, int side) {
		if(MainCanvas.lowGraphic){
			drawBoxWithTitle(g, x, y, width, 154, 5);
		}else if(cardSprites == null){
		}else{
			int edgeX = x;
			int tileCount;
			if(side == 0){
				g.drawImage(cardSprites[0], x, y, 0);
				g.drawImage(cardSprites[4], x, y + 154 - 15, 0);
				g.drawImage(cardSprites[2], x + width - 15, y, 0);
			}else{
				edgeX = x - 15;
				g.drawImage(cardSprites[2], edgeX, y, 0);
				g.drawImage(cardSprites[6], edgeX, y + 154 - 15, 0);
				g.drawImage(cardSprites[4], edgeX - width + 15, y + 154 - 15, 0);
			}

			// Side 1 tiles leftward. Example, width 130: pieces at x - 53 and x - 91 and the last
			// at x - 115, next to the bottom-left corner at x - 130.
			tileCount = (width - 30) / 38;

			int tile;
			for(tile = 0; tile <= tileCount; ++tile){
				if(side == 0){
					if(tile == tileCount){
						g.drawImage(cardSprites[1], edgeX + width - 53, y, 0);
					}else{
						g.drawImage(cardSprites[1], edgeX + 15 + tile * 38, y, 0);
					}
				}else if(tile == tileCount){
					g.drawImage(cardSprites[7], edgeX - width + 30, y + 154 - 15, 0);
				}else{
					g.drawImage(cardSprites[7], edgeX - 38 - tile * 38, y + 154 - 15, 0);
				}
			}

            // Four side pieces, matching (154 - 30) / 40 + 1 for the fixed card height.
            for(tile = 0; tile <= 3; ++tile){
				if(tile == 3){
					if(side == 0){
						g.drawImage(cardSprites[3], edgeX, y + 154 - 55, 0);
					}else{
						g.drawImage(cardSprites[5], edgeX, y + 154 - 55, 0);
					}
				}else if(side == 0){
					g.drawImage(cardSprites[3], edgeX, y + 15 + tile * 40, 0);
				}else{
					g.drawImage(cardSprites[5], edgeX, y + 15 + tile * 40, 0);
				}
			}
		}
	}

	/**
	 * A one-pixel light border, with the chosen frameColors entry filling the inside.
	 */
	private static void drawFilledRect(Painter painter, int x, int y, int width, int height, int colorIndex) {
		painter.setColor(-330796);
		painter.fillRect(x, y, width, height);
		painter.setColor(frameColors[colorIndex]);
		painter.fillRect(x + 1, y + 1, width - 2, height - 2);
	}

	/**
	 * Draws the shadow one pixel down-right in outline font 0 (font10) and the text in outline
	 * font 7 (font7), with anchor 0. drawShadowedText uses the same two fonts the other way round.
	 */
	public static void drawOutlinedText(Painter painter, String text, int x, int y) {
		getOutlineFont(0).draw(painter, text, x + 1, y + 1, 0);
		getOutlineFont(7).draw(painter, text, x, y, 0);
	}

	public static void drawShadowedText(Painter painter, String text, int x, int y, int anchor) {
		Fonts.font7.draw(painter, text, x + 1, y + 1, anchor);
		Fonts.font10.draw(painter, text, x, y, anchor);
	}

	public static void drawStyledText(Painter painter, String text, int x, int y, int anchor, byte style) {
		Fonts.font7.draw(painter, text, x + 1, y + 1, anchor);
		getOutlineFont(style).draw(painter, text, x, y, anchor);
	}

	/**
	 * Anchor is fixed at 2 here, and style picks the front font through getFont.
	 */
	public static void drawToneText(Painter painter, String text, int x, int y, byte style) {
		Fonts.renderer.draw(painter, text, x + 1, y + 1, 2);
		getFont(style).draw(painter, text, x, y, 2);
	}

	/**
	 * Four copies offset one pixel left, right, up and down in the renderer font form the outline;
	 * the text in getFont(fontType) then goes on top.
	 */
	public static void drawTextOutline(Painter painter, String text, int x, int y, int anchor, int fontType) {
		Fonts.renderer.draw(painter, text, x - 1, y, anchor);
		Fonts.renderer.draw(painter, text, x + 1, y, anchor);
		Fonts.renderer.draw(painter, text, x, y - 1, anchor);
		Fonts.renderer.draw(painter, text, x, y + 1, anchor);
		getFont(fontType).draw(painter, text, x, y, anchor);
	}

	/**
	 * Eight copies, one in each neighbouring pixel, make a full outline, so each call makes nine
	 * draws.
	 */
	public static void drawTextWithOutline(Painter painter, String text, int x, int y, int anchor, int textColor, int outlineColor) {
		getOutlineFont(outlineColor).draw(painter, text, x - 1, y - 1, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x - 1, y + 1, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x + 1, y - 1, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x + 1, y + 1, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x - 1, y, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x + 1, y, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x, y - 1, anchor);
		getOutlineFont(outlineColor).draw(painter, text, x, y + 1, anchor);
		getOutlineFont(textColor).draw(painter, text, x, y, anchor);
	}

	/**
	 * color -1 gives a single drop shadow, 0 and above gives an eight-way outline in that outline
	 * font, and any other negative value gives no backing. The text takes its font from
	 * styleOrder. Example, frameCounter 50: 50 / 7 % 7 = 0, so styleOrder[0] = 6 selects font12.
	 * The whole cycle takes 49 frames.
	 */
	public static void drawTextWithShadow(Painter painter, String text, int x, int y, int color) {
		if(color == -1) {
			Fonts.font7.draw(painter, text, x + 1, y + 1, 2);
		} else {
			if(color >= 0) {
				getOutlineFont(color).draw(painter, text, x - 1, y - 1, 2);
				getOutlineFont(color).draw(painter, text, x - 1, y + 1, 2);
				getOutlineFont(color).draw(painter, text, x + 1, y - 1, 2);
				getOutlineFont(color).draw(painter, text, x + 1, y + 1, 2);
				getOutlineFont(color).draw(painter, text, x - 1, y, 2);
				getOutlineFont(color).draw(painter, text, x + 1, y, 2);
				getOutlineFont(color).draw(painter, text, x, y - 1, 2);
				getOutlineFont(color).draw(painter, text, x, y + 1, 2);
			}
		}

		// the text colour changes every 7 frames
		getOutlineFont(PanelRenderer.styleOrder[MainCanvas.frameCounter / 7 % PanelRenderer.styleOrder.length]).draw(painter, text, x, y, 2);
	}

	/**
	 * Places a button at a default bottom-row spot: anchor 1 is left, 2 is right and 0 is centre;
	 * other values leave it untouched. In mirrored mode the side buttons move 5 pixels inward.
	 * Returns the same button.
	 */
	public static ActionButton placeWidget(ActionButton button, int anchor){
		if(anchor == 1){
			if(MainCanvas.mirrored){
				button.setup(MainCanvas.itemHeight - 3 + 5, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2, null, button.label);
			}else{
				button.setup(MainCanvas.itemHeight - 3, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2, null, button.label);
			}
		}else if(anchor == 2){
			if(MainCanvas.mirrored){
				button.setup(GameCanvas.screenWidth - MainCanvas.itemHeight + 3 - 5, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2, null, button.label);
			}else{
				button.setup(GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2, null, button.label);
			}
		}else if(anchor == 0){
			button.setup(GameCanvas.centerX, GameCanvas.screenHeight - (ActionButton.defaultHeight / 2) + 2, null, button.label);
		}

		return button;
	}

	/**
	 * Draws four copies of the 10×10 corner with transforms 0, 2, 1 and 7, then fills the rest
	 * with two crossed rectangles in fillColors' last colour.
	 */
	public static void drawRoundedBox(Painter painter, int x, int y, int width, int height) {
		painter.drawRegion(roundedCornerSprite, 0, 0, 10, 10, 0, x, y, 0);
		painter.drawRegion(roundedCornerSprite, 0, 0, 10, 10, 2, x + width - 10, y, 0);
		painter.drawRegion(roundedCornerSprite, 0, 0, 10, 10, 1, x, y + height - 10, 0);
		painter.drawRegion(roundedCornerSprite, 0, 0, 10, 10, 7, x + width - 10, y + height - 10, 0);
		painter.setColor(-2573687);
		painter.fillRect(x + 10, y, width - 20, height);
		painter.fillRect(x, y + 10, width, height - 20);
	}

	/**
	 * Indexes 0 to 7 map to fixed font objects, and any other index gives font15, the same as 0.
	 */
	public static Fonts getFont(int index) {
		switch(index){
			case 0:
				return Fonts.font15;
			case 1:
				return Fonts.font20;
			case 2:
				return Fonts.font21;
			case 3:
				return Fonts.font17;
			case 4:
				return Fonts.font19;
			case 5:
				return Fonts.font16;
			case 6:
				return Fonts.font18;
			case 7:
				return Fonts.renderer;
			default:
				return Fonts.font15;
		}
	}

	/**
	 * Covers indexes 0 to 8; out-of-range values fall back to font10, the same as 0.
	 */
	public static Fonts getOutlineFont(int index) {
		switch(index) {
			case 0:
				return Fonts.font10;
			case 1:
				return Fonts.font11;
			case 2:
				return Fonts.font9;
			case 3:
				return Fonts.font5;
			case 4:
				return Fonts.font6;
			case 5:
				return Fonts.font8;
			case 6:
				return Fonts.font12;
			case 7:
				return Fonts.font7;
			case 8:
				return Fonts.font13;
			default:
				return Fonts.font10;
		}
	}

	/**
	 * Low graphics draws a level-3 slot frame with the light outline, inset by 4. Otherwise a
	 * style equal to panelStyle uses the paper sprites and a darker fill. On the first such use,
	 * loadSprites runs and the call returns without drawing anything.
	 */
	public static void drawPanel(Painter painter, int x, int y, int width, int height, int style) {
		if(MainCanvas.lowGraphic){
			drawSlotFrame(painter, x + 4, y + 4, width - 8, height - 8, (byte)1, 3);
		}else{
			int fillColor = -464704;
			Picture[] sprites;
			if(style == panelStyle){
				if(paperSprites == null){
					loadSprites();
					return;
				}

				sprites = paperSprites;
				fillColor = -6767646;
			}else{
				sprites = defaultPanelSprites;
			}

			// Height is made odd: 40 becomes 41.
			if(height % 2 == 0){
				++height;
			}

			painter.setColor(fillColor);
			painter.fillRect(x, y + 5, width, height - 10);
			int edgeEnd = 15;
			int halfSpan;
			// The 30-pixel top and bottom strips are laid from the centre outward in both
			// directions, and edgeEnd records how far the whole pieces reach.
			if((halfSpan = width / 2 - 15) < 0){
				halfSpan = 0;
			}

			int offset;
			for(offset = 0; offset <= halfSpan; offset += 30){
				painter.drawImage(sprites[5], x + width / 2 + offset - 15, y + 3, 0);
				painter.drawImage(sprites[6], x + width / 2 + offset - 15, y + height - 1 - 8, 0);
				if(offset != 0){
					painter.drawImage(sprites[5], x + width / 2 - offset - 15, y + 3, 0);
					painter.drawImage(sprites[6], x + width / 2 - offset - 15, y + height - 1 - 8, 0);
				}

				edgeEnd = offset + 15;
			}

			// Cropped strips on each side cover the leftover beyond the whole pieces. Example,
			// width 100: whole pieces span x + 5 to x + 95 and edgeEnd is 45, so the remainder (50
			// - 15) % 30 = 5 fills x to x + 5 and x + 95 to x + 100.
			if((offset = (width / 2 - 15) % 30) != 0 && offset > 0){
				painter.drawRegion(sprites[5], 0, 0, offset, 8, 0, x + width / 2 + edgeEnd, y + 3, 0);
				painter.drawRegion(sprites[6], 0, 0, offset, 8, 0, x + width / 2 + edgeEnd, y + height - 1 - 8, 0);
				painter.drawRegion(sprites[5], 0, 0, offset, 8, 0, x + width / 2 - edgeEnd - offset, y + 3, 0);
				painter.drawRegion(sprites[6], 0, 0, offset, 8, 0, x + width / 2 - edgeEnd - offset, y + height - 1 - 8, 0);
			}

			// Panels narrower than 20 skip the inner side pieces. The right-hand copies are drawn
			// with transform 2 and use x + width as their anchor point.
			if(width >= 20){
				for(offset = 0; offset < height - 38; offset += 10){
					painter.drawRegion(sprites[7], 0, 0, 8, 10, 2, x + width, y + 19 + offset, 24);
				}

				painter.drawRegion(sprites[3], 0, 0, 8, 16, 2, x + width, y + 3, 24);
				painter.drawRegion(sprites[4], 0, 0, 8, 17, 2, x + width, y + height - 2 - 16, 24);
			}

            if(width >= 20){
				for(offset = 0; offset < height - 37; offset += 10){
					painter.drawImage(sprites[7], x, y + 19 + offset, 0);
				}

				painter.drawImage(sprites[3], x, y + 3, 0);
				painter.drawImage(sprites[4], x, y + height - 2 - 16, 0);
			}

			// The outer 14-pixel columns sit just outside the panel: from x - 14 on the left, and
			// up to x + width + 14 on the right.
			for(offset = 0; offset < height - 37; offset += 10){
				painter.drawRegion(sprites[1], 0, 0, 14, 10, 2, x + width + 14, y + 19 + offset, 24);
			}

			painter.drawRegion(sprites[0], 0, 0, 14, 19, 2, x + width + 14, y, 24);
			painter.drawRegion(sprites[2], 0, 0, 14, 19, 2, x + width + 14, y + height - 19, 24);

			for(offset = 0; offset < height - 38; offset += 10){
				painter.drawImage(sprites[1], x - 14, y + 19 + offset, 0);
			}

			painter.drawImage(sprites[0], x - 14, y, 0);
			painter.drawImage(sprites[2], x - 14, y + height - 19, 0);

			
		}
	}

	/**
	 * Loads eight paper images and eight law images. drawPanel calls this the first time the
	 * panelStyle style is requested.
	 */
	public static void loadSprites() {
		paperSprites = new Picture[8];

		for(int i = 0; i < paperSprites.length; ++i){
			paperSprites[i] = Picture.loadResource(new StringBuffer("/interface/papern").append(i).append(".png").toString());
		}

		lawSprites = new Picture[8];

		for(int i = 0; i < lawSprites.length; ++i){
			lawSprites[i] = Picture.loadResource(new StringBuffer("/interface/law").append(i).append(".png").toString());
		}

	}

	/**
	 * With no scroll sprites, a style-0 panel extended 4 pixels upward is drawn. Otherwise the
	 * width is made odd, rolls are drawn above and below the sheet, the sheet is filled, and its
	 * sides are tiled from the vertical centre outward, as drawPanel does horizontally.
	 */
	public final void drawScrollPanel(Painter g, int x, int y, int width, int height) {
		if(scrollSprites == null){
			drawPanel(g, x, y - 4, width, height + 4, 0);
		}else{
			if(width % 2 == 0){
				++width;
			}

			int step;
			for(step = 0; step < width - 38; step += 10){
				// The top roll is made of 10-pixel middles and 19-pixel ends, the right end drawn
				// with transform 2, all using y + 9 as their anchor point.
				g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 0, x - 2 + 19 + step, y + 9, 36);
			}

			g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
			g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 2, x - 2 + width - 19, y + 9, 36);
			g.setColor(-464704);
			g.fillRect(x + 5, y, width - 10, height);
			int edgeEnd = 15;
			int halfSpan;
			if((halfSpan = height / 2 - 15) < 0){
				halfSpan = 0;
			}

			int offset;
			for(offset = 0; offset <= halfSpan; offset += 30){
				g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 + offset - 15, 0);
				g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 + offset - 15, 0);
				if(offset != 0){
					g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 0, x + 3, y + height / 2 - offset - 15, 0);
					g.drawRegion(scrollSprites[6], 0, 0, 8, 30, 2, x + width - 1 - 8, y + height / 2 - offset - 15, 0);
				}

				edgeEnd = offset + 15;
			}

			// Example, height 100: halfSpan is 35, whole strips span y + 5 to y + 95, and 5-pixel
			// cropped strips fill the two ends.
			if((offset = (height / 2 - 15) % 30) != 0 && offset > 0){
				g.drawRegion(scrollSprites[6], 0, 0, 8, offset, 0, x + 3, y + height / 2 + edgeEnd, 0);
				g.drawRegion(scrollSprites[6], 0, 0, 8, offset, 2, x + width - 1 - 8, y + height / 2 + edgeEnd, 0);
				g.drawRegion(scrollSprites[6], 0, 0, 8, offset, 0, x + 3, y + height / 2 - edgeEnd - offset, 0);
				g.drawRegion(scrollSprites[6], 0, 0, 8, offset, 2, x + width - 1 - 8, y + height / 2 - edgeEnd - offset, 0);
			}

			if(height >= 20){
				for(offset = 0; offset < width - 38; offset += 10){
					g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 0, x + 19 + offset, y, 0);
				}

				g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
				g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 2, x + width - 2 - 16, y, 0);
			}

			if(height >= 20){
				for(offset = 0; offset < width - 38; offset += 10){
					g.drawRegion(scrollSprites[7], 0, 0, 10, 8, 1, x + 19 + offset, y + height, 36);
				}

				g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 1, x + 3, y + height, 36);
				g.drawRegion(scrollSprites[4], 0, 0, 17, 8, 3, x + width - 2 - 16, y + height, 36);
			}

			// The bottom roll starts at y + height and is drawn with transforms 1 and 3 instead of
			// 0 and 2.
			for(offset = 0; offset < width - 38; offset += 10){
				g.drawRegion(scrollSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + offset, y + height, 0);
			}

			g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 1, x + 2, y + height, 0);
			g.drawRegion(scrollSprites[2], 0, 0, 19, 14, 3, x + 2 + width - 19, y + height, 0);
		}
	}

	// groups the digits in threes, separated by dots
	public static String formatFixed(long value) {
		// Example, 1234567 takes three passes: .567, then .234.567, then the leading 1 gives
		// 1.234.567. Zero padding makes 1005 into 1.005; 0 gives 0, and -2500 gives -2.500.
		String result = "";
		int negative;
		if((negative = value < 0L ? 1 : 0) != 0){
			value = -value;
		}

		// value / 1000 + 1 is never smaller than the number of digit groups, so the loop always
		// ends at the break.
		long groupCount = value / 1000L + 1L;

		for(int group = 0; group < groupCount; ++group){
			if(value < 1000L){
				result = new StringBuffer(String.valueOf(value)).append(result).toString();
				break;
			}

			long remainder;
			if((remainder = value % 1000L) == 0L){
				result = ".000".concat(String.valueOf(result));
			}else if(remainder < 10L){
				result = new StringBuffer(".00").append(remainder).append(result).toString();
			}else if(remainder < 100L){
				result = new StringBuffer(".0").append(remainder).append(result).toString();
			}else{
				result = new StringBuffer(".").append(remainder).append(result).toString();
			}

			value /= 1000L;
		}

		if(negative != 0){
			result = "-".concat(String.valueOf(result));
		}

		return result;
	}

	/**
	 * From one billion up, shows whole billions and one truncated tenth after a comma, so
	 * 2345678901 gives 2,3B. Above one million, 12345678 gives 12,3M. One million and below,
	 * negatives included, goes to formatFixed, so 1000000 gives 1.000.000.
	 */
	public static String formatCompact(long value) {
		String result;
		if(value >= 1000000000L){
			result = new StringBuffer(String.valueOf(value / 1000000000L)).append(",").append(value % 1000000000L / 100000000L).append("B").toString();
		}else{
			if(value <= 1000000L){
				return formatFixed(value);
			}

			result = new StringBuffer(String.valueOf(value / 1000000L)).append(",").append(value % 1000000L / 100000L).append("M").toString();
		}

		return result;
	}

	/**
	 * A plain filled rectangle in a fixed colour.
	 */
	public void drawLabel(Painter painter, int x, int y, int width, int height) {
		painter.setColor(-2458);
		painter.fillRect(x, y, width, height);
	}

	/**
	 * Resets every static field to null or zero. The blue, green and paper arrays reload on next
	 * use, but the colour tables and styleOrder stay null until initData runs again. panelStyle
	 * drops to 0, so drawPanel then treats style 0 as the paper style.
	 */
	public static void clears(){
		PanelRenderer.cardWidth=0;
		PanelRenderer.cardHeight=0;
		sprite8 = null;
		sprite9 = null;
		sprite10 = null;
		sprite11 = null;
		sprite12 = null;
		sprite13 = null;
		sprite14 = null;
		sprite15 = null;
		sprite16 = null;
		sprite17 = null;
		sprite18 = null;
		sprite19 = null;
		sprite20 = null;
		sprite21 = null;
		sprite22 = null;
		sprite23 = null;
		sprite24 = null;
		sprite25 = null;
		sprite26 = null;
		sprite27 = null;
		sprite28 = null;
		sprite29 = null;
		infoBarSprite =null;
		sprite31 = null;
		sprite32 = null;
		sprite33 = null;
		sprite34 = null;
		sprite35 = null;
		sprite36 = null;
		sprite37 = null;
		sprite38 = null;
		sprite39 = null;
		sprite40 = null;
		sprite41 = null;
		sprite42 = null;
		sprite43 = null;
		sprite44 = null;
		sprite45 = null;
		sprite46 = null;
		sprite47 = null;
		cardIconSprite =null;
		sprite49 = null;
		sprite50 = null;
		sprite51 = null;
		sprite52 = null;
		sprite53 = null;
		defaultPanelSprites =null;
		iconSprites =null;
		frameSprites =null;
		scrollSprites =null;
		cardSprites =null;
		blueFrameSprites =null;
		greenFrameSprites =null;
		spriteSet61 =null;
		spriteSet62 =null;
		spriteSet63 =null;
		paperSprites =null;
		lawSprites =null;
		texture66 = null;
		texture67 = null;
		texture68 = null;
		texture69 = null;
		slotTexture = null;
		cornerTexture = null;
		texture72 = null;
		texture73 = null;
		texture74 = null;
		texture75 = null;
		texture76 = null;
		texture77 = null;
		texture78 = null;
		texture79 = null;
		texture80 = null;
		texture81 = null;
		texture82 = null;
		texture83 = null;
		texture84 = null;
		texture85 = null;
		texture86 = null;
		texture87 = null;
		texture88 = null;
		texture89 = null;
		texture90 = null;
		texture91 = null;
		texture92 = null;
		texture93 = null;
		texture94 = null;
		texture95 = null;
		texture96 = null;
		texture97 = null;
		texture98 = null;
		texture99 = null;
		texture100 = null;
		texture101 = null;
		texture102 = null;
		texture103 = null;
		texture104 = null;
		texture105 = null;
		texture106 = null;
		texture107 = null;
		texture108 = null;
		texture109 = null;
		texture110 = null;
		texture111 = null;
		texture112 = null;
		texture113 = null;
		texture114 = null;
		texture115 = null;
		texture116 = null;
		texture117 = null;
		texture118 = null;
		texture119 = null;
		spriteSet120 =null;
		spriteSet121 =null;
		spriteSet122 =null;
		spriteSet123 =null;
		spriteSet124 =null;
		spriteSet125 =null;
		spriteSet126 =null;
		spriteSet127 =null;
		sprite128 = null;
		sprite129 = null;
		sprite130 = null;
		sprite131 = null;
		roundedCornerSprite =null;
		slotColors =null;
		cardColors =null;
		frameColors =null;
		fillColors =null;
		PanelRenderer.panelStyle=0;
		PanelRenderer.styleOrder=null;
	}
}
