/*
 * Shows a reward dialog whose behaviour depends on a mode number stored in itemCount. Modes 0 and
 * 3 list rewards all at once. Modes 1, 2 and 10 to 19 reveal one row per ten ticks, and mode 20
 * reveals cells of a three-column grid. Mode 21 shakes a sprite before the panel appears, and mode
 * 22 floats entries up above a character and then closes itself. init or initList set up the
 * state, reset advances timers and effects on each call, and drawWidgets paints whatever the mode,
 * phase and visibleCount allow.
 */
package game24;

public final class ItemMenu extends Dialog {

	/**
	 * Entries for every mode; mode 22 moves their posY directly.
	 */
	private Enemy[] items;
	private String label = "";
	/**
	 * Character that mode 22 draws its rising entries above; only initList sets it.
	 */
	private Character anchor = null;
	/**
	 * Number of leading entries drawn. Reveal modes start at 0 and reset raises it; other modes
	 * set it to the entry count in init.
	 */
	private int visibleCount = 0;
	/**
	 * Tick counter for reveals and, in mode 21, the row index into frameOffsets.
	 */
	private int frame;
	/**
	 * Screen y of the first item row, stored by paintItems so that reset can place the reveal
	 * effect beside the next row.
	 */
	private int rowsTop;
	/**
	 * Pixels each mode 22 entry rises per tick.
	 */
	private int scrollStep;
	/**
	 * Mode 22 ticks since every entry reached posY 0 or above; 40 closes the dialog.
	 */
	private int settledTicks;
	/**
	 * Total mode 22 ticks; 200 closes the dialog even if entries are still rising.
	 */
	private int ticks;
	private short spriteId;
	/**
	 * Two-frame sheet for mode 21; it stays null until a load succeeds.
	 */
	private SpriteSheet sprite;
	/**
	 * init mode 1 looks this up to decide whether to offer the open-next button.
	 */
	public static Item lastSelected;
	/**
	 * Index of the coloured title strip and icon105 frame; -1 selects the plain rounded strip.
	 */
	private byte badge = -1;
	/**
	 * Mode 21 stage: 0 is the shaking sprite, 1 the still sprite, 2 the full panel with input.
	 */
	private byte phase = 0;
	/**
	 * Three shades per badge, for the outer, middle and inner rectangles, read from badge * 3.
	 */
	private static int[] colors;
	/**
	 * Indexes 0 and 1 are the alternating outer row fills; 2 and 3 are the matching inner fills.
	 */
	private static int[] slotColors;
	// vertical offsets of the three sprite slices for each shake frame
	private int[][] frameOffsets;

	/**
	 * Sets up the dialog for a mode and sizes it. Width starts at 160 and grows to the longest
	 * entry text plus 60, capped at the screen width; mode 20 is fixed at 190. Height sums the
	 * wrapped message lines, fixed chrome, one label row and padding, then the rows: 50 per entry
	 * in mode 3, itemHeight per entry otherwise. For example, four entries at itemHeight 26 add
	 * 104.
	 */
	public final void init(byte mode, String caption, String message, Enemy[] entries, short imageId) {
		this.sprite = null;
		this.itemCount = mode;
		this.items = entries;
		this.title = caption;
		this.spriteId = imageId;
		this.itemHeight = 22;
		// Drops effects left from any earlier init so they are not drawn again.
		this.pending.clear();
		this.font = Fonts.FontRenderer;
		this.frame = 0;
		initTexts();
		// The optional open-next button is added before the close button, so it takes index 0.
		this.rosterList = new ObjectList();
		if (mode == 0 || mode == 3) {
			this.label = GameTexts.rewardColon;
			this.visibleCount = this.items.length;
		} else if (mode == 1 || mode == 2 || mode >= 10) {
			this.itemHeight = 26;
			this.label = GameTexts.receivedColon;
			this.visibleCount = 0;
			// Modes 10 to 19 map to badges 0 to 9; mode 13 gives badge 3.
			if (mode >= 10 && mode < 20)
				this.badge = (byte)(mode - 10);
			if (mode == 1) {
				boolean bool = false;
				// The button is offered only when the player's item with the same itemId and kind
				// has more than one left; the search stops at the first match.
				if (lastSelected != null)
					for (int i = 0; i < Player.allEntities.size(); i++) {
						Item item = (Item)Player.allEntities.get(i);
						if (item.itemId == lastSelected.itemId && item.kind == lastSelected.kind) {
							bool = (item.count > 1);
							break;
						} 
					}  
				if (bool) {
					ActionButton nextButton = new ActionButton(GameTexts.openNextLabel, 11, this);
					this.rosterList.add(nextButton);
				} 
			} else if (mode == 21) {
				this.sprite = null;
				// Mode 21 reaches this branch because it is at least 10, so the zero set above is
				// undone here.
				this.visibleCount = this.items.length;
				// The sprite may not load yet; reset retries while it is null.
				SpriteFrame frameData = Sprites.loadSprite(this.spriteId, Sprites.spriteTable, (short)23000);
				if (frameData != null && frameData.image != null)
					this.sprite = new SpriteSheet(frameData.image, 2);
				this.pending.add(GameScene.createMarkerEffect(GameScreen.centerX, GameScreen.centerY));
			} 
		} 
		// Added last, after any open-next button.
		this.closeButton = new ActionButton(GameTexts.closeLabel, 10, this);
		this.rosterList.add(this.closeButton);
		this.labels = null;
		this.width = 160;
		if (entries != null)
			for (int i = 0; i < entries.length; i++) {
				// Measures the same text the rows draw: score and name, or the name alone for kind
				// 3.
				String str = new StringBuffer(String.valueOf(entries[i].score)).append(" ").append(entries[i].name).toString();
				if (entries[i].kind == 3)
					str = entries[i].name;
				int textWidth;
				if ((textWidth = Fonts.baseFont.stringWidth(str)) + 60 > this.width)
					this.width = textWidth + 60;
			}  
		if (this.width > GameScreen.screenWidth)
			this.width = GameScreen.screenWidth;
		// Applied after the screen-width cap, so mode 20 always keeps 190.
		if (mode == 20) {
			this.width = 190;
			this.itemHeight = 44;
		} 
		int lineCount = 0;
		if (message != null && message.length() > 0) {
			this.labels = this.font.wrapText(message, this.width - 20);
			lineCount = this.labels.length;
		} 
		this.height = Game.lineHeight * lineCount + Dialog.extraHeight + ActionButton.defaultHeight + this.itemHeight;
		this.height += Game.padding;
		if (this.items != null)
			if (mode == 3) {
				this.height += this.items.length * 50;
				if (entries != null)
					for (int i = 0; i < entries.length; i++)
						this.badge = (byte)(entries[i].value - 500);
			} else if (mode == 20) {
				// Replaces the height built so far, so message lines are not counted. Nine entries
				// at 44 give (3 + 1) * 44 = 176, plus a button.
				this.height = this.items.length / 3 + 1;
				this.height *= this.itemHeight;
				this.height += ActionButton.defaultHeight;
			} else {
				this.height += this.items.length * this.itemHeight;
			}  
		// The badge strip is drawn only outside compact layout, so the clamp to icon105's frames
		// applies only there.
		if (!Game.compactLayout && this.badge >= InterfaceDrawer.icon105.frameCount)
			this.badge = (byte)(InterfaceDrawer.icon105.frameCount - 1);
		this.currentWidth = this.width;
		// progressBar is the panel width used by the default frame and its clip; it starts at 5.
		this.progressBar = 5;
		this.x = GameScreen.centerX - this.width / 2;
		this.y = GameScreen.centerY - this.height / 2 - 5;
		showOptions(-2, false);
	}

	/**
	 * Prepares entries for the rising list and writes the heading and each entry to the message
	 * log. Entry i starts at posY -24 * i, so with scrollStep 3 the third entry (-48) reaches 0
	 * after 16 ticks. Five or more entries rise 4 pixels per tick.
	 */
	public final void initList(byte mode, String caption, String heading, Enemy[] entries, short imageId, Character anchor) {
		this.sprite = null;
		this.itemCount = mode;
		this.items = entries;
		this.title = caption;
		this.spriteId = imageId;
		this.anchor = anchor;
		this.scrollStep = 3;
		if (this.items.length >= 5)
			this.scrollStep = 4; 
		Game.messageLog.addMessage(GameTexts.superBossLabel, "", new StringBuffer("-- ").append(heading).append(" --").toString(), (byte)1, false, 0);
		for (int i = 0; i < this.items.length; i++) {
			Enemy entity;
			(entity = this.items[i]).posY = 0 - i * 24;
			String str = new StringBuffer(String.valueOf(entity.score)).append(" ").append(entity.name).toString();
			if (entity.kind == 3)
				str = entity.name; 
			Game.messageLog.addMessage(GameTexts.superBossLabel, "", str, (byte)1, false, 5);
		} 
	}

	/**
	 * Paints the current mode. Mode 22, and mode 21 before phase 2, return early without the
	 * panel. Otherwise the order is panel, title strip, message, rows or grid, effects, then
	 * buttons, so later layers cover earlier ones.
	 */
	public final void drawWidgets(Painter painter) {
		if (this.itemCount == 22) {
			for (int i = 0; i < this.items.length; i++) {
				Enemy entity;
				// Only entries in the 0 to 119 band are drawn, each posY pixels above the anchor's
				// offset of 52.
				if ((entity = this.items[i]).posY >= 0 && entity.posY < 120)
					if (entity.kind == 99) {
						painter.drawImage(InterfaceDrawer.sprite15, this.anchor.posX, this.anchor.posY - 52 - entity.posY, 3);
						InterfaceDrawer.getFont(entity.fontId).drawText(painter, new StringBuffer(" ").append(entity.score).append(entity.name).toString(), this.anchor.posX + 14, this.anchor.posY - 56 - entity.posY, 0);
					} else {
						entity.drawAt(painter, this.anchor.posX, this.anchor.posY - 52 - entity.posY);
						String str = new StringBuffer(String.valueOf(entity.score)).append(" ").append(entity.name).toString();
						if (entity.kind == 3)
							str = entity.name; 
						InterfaceDrawer.drawTextFont(painter, str, this.anchor.posX + 15, this.anchor.posY - 56 - entity.posY, 0, entity.fontId);
					}  
			} 
			return;
		} 
		Game.restoreClip(painter);
		if (this.itemCount == 21 && (this.phase == 0 || this.phase == 1)) {
			// In the sprite phases only effects with offsetAngle -1 are drawn; the rest wait for
			// the panel.
			for (int i = 0; i < this.pending.size(); i++) {
				Steering efct;
				if ((efct = (Steering)this.pending.get(i)).offsetAngle == -1)
					efct.drawAt(painter, 0, 0); 
			} 
			paintFrame(painter);
			Game.restoreClip(painter);
			return;
		} 
		if (this.itemCount == 21) {
			InterfaceDrawer.drawPanelBorder(painter, GameScreen.centerX - this.currentWidth / 2 - 4, this.y - 4, this.currentWidth + 8, this.height + 8);
			Game.restoreClip(painter);
		} else if (this.itemCount == 2 || this.itemCount == 3 || (this.itemCount >= 10 && this.itemCount <= 19)) {
			InterfaceDrawer.drawTabFrame(painter, GameScreen.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height);
			Game.restoreClip(painter);
		} else {
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - this.progressBar / 2, this.y, this.progressBar, this.height, 0);
			Game.restoreClip(painter);
			// The default frame is progressBar wide, and this clip limits all later drawing to
			// that width.
			painter.setClip(GameScreen.centerX - this.progressBar / 2, 0, this.progressBar, GameScreen.screenHeight);
		} 
		Painter canvas = painter;
		if (this.itemCount == 21) {
			// Three nested bars in three shades with sprite53 caps; the right cap uses transform 2
			// instead of 0.
			canvas.setColor(-1267638);
			canvas.fillRect(this.x + this.width / 2 - 45, this.y + 13, 90, 16);
			canvas.setColor(-6221);
			canvas.fillRect(this.x + this.width / 2 - 45, this.y + 14, 90, 14);
			canvas.setColor(-1826);
			canvas.fillRect(this.x + this.width / 2 - 45, this.y + 17, 90, 8);
			canvas.drawRegion(InterfaceDrawer.sprite53, 0, 0, 16, 16, 0, this.x + this.width / 2 - 45 - 15, this.y + 11 + 2, 0);
			canvas.drawRegion(InterfaceDrawer.sprite53, 0, 0, 16, 16, 2, this.x + this.width / 2 + 45 - 1, this.y + 11 + 2, 0);
		} else if (this.itemCount == 20) {
			// spriteSet62 is loaded on first use.
			if (InterfaceDrawer.spriteSet62 == null)
				loadIcons(); 
			canvas.setColor(-6325937);
			canvas.fillRect(this.x + this.width / 2 - 60, this.y + 13, 120, 16);
			canvas.setColor(-4418715);
			canvas.fillRect(this.x + this.width / 2 - 60, this.y + 14, 120, 14);
			canvas.drawRegion(InterfaceDrawer.spriteSet62[0], 0, 0, 16, 16, 0, this.x + this.width / 2 - 60 - 15, this.y + 11 + 2, 0);
			canvas.drawRegion(InterfaceDrawer.spriteSet62[0], 0, 0, 16, 16, 2, this.x + this.width / 2 + 60 - 1, this.y + 11 + 2, 0);
		} else if (this.badge >= 0 && !Game.compactLayout) {
			// Badge 2 uses colors[6] to colors[8]; each rectangle is inset one pixel from the
			// last.
			canvas.setColor(colors[this.badge * 3]);
			canvas.fillRect(this.x + 16, this.y + 11, this.width - 30, 20);
			canvas.setColor(colors[this.badge * 3 + 1]);
			canvas.fillRect(this.x + 17, this.y + 12, this.width - 32, 18);
			canvas.setColor(colors[this.badge * 3 + 2]);
			canvas.fillRect(this.x + 18, this.y + 13, this.width - 34, 16);
			InterfaceDrawer.icon105.drawFrame(this.badge, this.x + 15, this.y + 11 + 10, 0, 3, canvas);
			InterfaceDrawer.icon105.drawFrame(this.badge, this.x + 15 + (this.width - 28), this.y + 11 + 10, 2, 3, canvas);
		} else {
			canvas.setColor(-805042);
			canvas.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
		} 
		InterfaceDrawer.drawOutlinedText(painter, this.title, this.x + this.width / 2, this.y + 15, 2, 6, 5);
		int top = this.y + Game.padding + 10;
		if (this.labels != null)
			for (int i = 0; i < this.labels.length; i++) {
				// In mode 0 the first message line is centred in baseFont; the others are
				// left-aligned in the dialog font.
				if (i == 0 && this.itemCount == 0) {
					Fonts.baseFont.drawText(painter, this.labels[i], this.x + this.width / 2, top, 2);
				} else {
					this.font.drawText(painter, this.labels[i], this.x + 15, top, 0);
				} 
				top += Game.lineHeight;
			}  
		if (this.items != null)
			if (this.itemCount == 20) {
				paintSlots(painter, top);
			} else {
				paintItems(painter, top);
			}  
		for (int i = 0; i < this.pending.size(); i++) {
			Steering efct;
			// Effects held back during the sprite phases are drawn here, above the rows.
			if ((efct = (Steering)this.pending.get(i)).offsetAngle != -1) {
				efct.draw(painter);
				efct.drawAt(painter, 0, 0);
			} 
		} 
		if (this.rosterList != null)
			for (int i = 0; i < this.rosterList.size(); i++) {
				ActionButton button;
				(button = (ActionButton)this.rosterList.get(i)).drawAt(painter, button.posX, button.posY);
			}  
	}

	static  {
		Static.regClass(3);
		cinitclone();
	}

	public ItemMenu() {
		// The first 18 rows hold each pattern for two ticks; the last 20 change on every tick.
		// That makes 38 shake frames in all.
		this.frameOffsets = new int[][] { { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 } };
	}
	/**
	 * Draws the mode 21 sprite once it has loaded. In phase 0 it draws three vertical thirds, each
	 * shifted by its frameOffsets row. From frame 10 all three jitter together, with wider
	 * horizontal jitter from frame 24. In phase 1 it draws frame 1 of the sheet.
	 */
	private void paintFrame(Painter painter) {
		if (this.phase == 0) {
			int i;
			if (this.sprite != null && (i = this.frame) < this.frameOffsets.length) {
				int j = 0;
				int k = 0;
				if (frame >= 10 && frame < 24) {
					j = MathUtil.randomNonZero(2);
					k = MathUtil.randomNonZero(2);
				} else if (frame >= 24) {
					j = MathUtil.randomNonZero(3);
					k = MathUtil.randomNonZero(2);
				} 
				for (int slice = 0; slice < 3; slice++) {
					painter.drawRegion(sprite.image, slice % 3 * sprite.width / 3, 0, sprite.width / 3, sprite.height, 0, GameScreen.centerX - sprite.width / 2 + slice % 3 * (sprite.width / 3) + j, GameScreen.centerY - sprite.height / 2 + this.frameOffsets[i][slice % 3] + k, 0);
					// icon114 is drawn after the middle slice, so the right slice covers it.
					if (slice == 1)
						InterfaceDrawer.icon114.drawFrame(frame % InterfaceDrawer.icon114.frameCount, GameScreen.centerX + j, GameScreen.centerY + k, 0, 3, painter); 
				} 
			} 
		} else if (this.phase == 1 && this.sprite != null) {
			this.sprite.drawFrame(1, GameScreen.centerX, GameScreen.centerY, 0, 3, painter);
		} 
	}
	/**
	 * Draws the label, a frame sized for every entry, and the first visibleCount rows. Mode 3
	 * centres each entry in a 50 pixel row with no frame or text; other modes put the icon at x+28
	 * and the text at x+43.
	 */
	private void paintItems(Painter painter, int top) {
		this.font.drawText(painter, this.label, this.x + 15, top, 0);
		if (this.itemCount != 3)
			InterfaceDrawer.drawSlotFrame(painter, this.x + 10, top + this.itemHeight / 2 + 5, this.width - 20, this.items.length * this.itemHeight, (byte)0, 4); 
		top += this.itemHeight;
		this.rowsTop = top;
		for (int i = 0; i < this.visibleCount; i++) {
			if (i < this.items.length) {
				Enemy entity = this.items[i];
				if (this.itemCount == 3) {
					entity.drawAt(painter, this.x + this.width / 2, top + 16);
					top += 50;
				} else {
					if (entity.kind == 99) {
						painter.drawImage(InterfaceDrawer.sprite15, this.x + 28, top + this.itemHeight / 4 + 1, 3);
						InterfaceDrawer.getFont(entity.fontId).drawText(painter, new StringBuffer(" ").append(entity.score).append(entity.name).toString(), this.x + 42, top, 0);
					} else {
						entity.drawAt(painter, this.x + 28, top + this.itemHeight / 4);
						String str = new StringBuffer(String.valueOf(entity.score)).append(" ").append(entity.name).toString();
						if (entity.kind == 3)
							str = entity.name; 
						InterfaceDrawer.drawTextFont(painter, str, this.x + 43, top, 0, entity.fontId);
					} 
					top += this.itemHeight;
				} 
			} 
		} 
	}
	/**
	 * Places entry b in column b % 3 and row b / 3, with cells itemHeight apart around the centre.
	 * At itemHeight 44, entry 4 sits in the centre column, 62 pixels below top. An entry is drawn
	 * only once revealed and only if its value is not negative.
	 */
	private void paintSlots(Painter painter, int top) {
		if (InterfaceDrawer.spriteSet62 == null)
			loadIcons(); 
		int b;
		// Integer division drops a trailing partial row, so those cells get slot images but no row
		// background.
		for (b = 0; b < this.items.length / 3; b++) {
			painter.setColor(slotColors[0 + b % 2]);
			painter.fillRect(this.x + this.width / 2 - 50, top + b * this.itemHeight, 100, 36);
			painter.setColor(slotColors[2 + b % 2]);
			painter.fillRect(this.x + this.width / 2 - 49, top + b * this.itemHeight + 1, 98, 34);
			painter.drawRegion(InterfaceDrawer.spriteSet62[1 + b % 2], 0, 0, 36, 36, 0, this.x + this.width / 2 - 80, top + b * this.itemHeight, 0);
			painter.drawRegion(InterfaceDrawer.spriteSet62[1 + b % 2], 0, 36, 36, 36, 0, this.x + this.width / 2 + 80 - 36, top + b * this.itemHeight, 0);
			// Row b uses the 17-pixel band starting at b * 17 of spriteSet62[4].
			painter.drawRegion(InterfaceDrawer.spriteSet62[4], 0, b * 17, 13, 17, 0, this.x + this.width / 2 - 70, top + b * this.itemHeight + this.itemHeight / 2 - 5, 3);
		} 
		for (b = 0; b < this.items.length; b++) {
			int i = this.x + this.width / 2 - this.itemHeight + this.itemHeight * (b % 3);
			int j = top + this.itemHeight / 2 + this.itemHeight * (b / 3) - 4;
			painter.drawRegion(InterfaceDrawer.spriteSet62[3], 0, b / 3 % 2 * 30, 30, 30, 0, i, j, 3);
			Enemy entity;
			if (b < this.visibleCount && (entity = this.items[b]).value >= 0) {
				if (entity.kind == 99) {
					painter.drawImage(InterfaceDrawer.sprite15, i, j - 3, 3);
				} else {
					entity.drawAt(painter, i, j - 3);
				} 
				InterfaceDrawer.getFont(entity.fontId).drawText(painter, new StringBuffer(String.valueOf(entity.score)).toString(), i - 1, j + 3, 0);
			} 
		} 
	}
	/**
	 * Fills the shared five-image set used by mode 20's title strip and grid.
	 */
	private static void loadIcons() {
		InterfaceDrawer.spriteSet62 = new LoadedImage[5];
		for (int i = 0; i < InterfaceDrawer.spriteSet62.length; i++)
			InterfaceDrawer.spriteSet62[i] = LoadedImage.loadResource(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString()); 
	}
	/**
	 * Advances and prunes effects, then runs the mode's timers. Mode 22 closes itself by clearing
	 * Game.currentMenu; the other modes animate the width, take input after a click, and step
	 * their reveal or sprite phases.
	 */
	public final void reset() {
		for (int i = 0; i < this.pending.size(); i++) {
			Steering efct;
			(efct = (Steering)this.pending.get(i)).advance();
			if (efct.blocked) {
				this.pending.remove(efct);
				// Steps back so the entry that moved into this index is not skipped.
				i--;
			} 
		} 
		if (this.itemCount == 22) {
			this.ticks++;
			if (this.items != null) {
				boolean bool = true;
				for (int i = 0; i < this.items.length; i++) {
					Character entity;
					(entity = this.items[i]).posY += this.scrollStep;
					if (entity.posY < 0)
						bool = false; 
				} 
				// True only when every entry has reached posY 0 or above.
				if (bool) {
					this.settledTicks++;
					if (this.settledTicks >= 40)
						Game.currentMenu = null; 
				} 
			} else {
				Game.currentMenu = null;
			} 
			if (this.ticks >= 200)
				Game.currentMenu = null; 
			return;
		} 
		// While closing, only the width shrinks; no input or animation runs.
		if (this.closing) {
			shrinkWidth();
			return;
		} 
		growWidth();
		if (Game.wasClicked())
			activateSlot(); 
		drawArrows();
		if (this.itemCount == 21) {
			this.frame++;
			if (this.phase == 0) {
				// After 38 shake frames the sprite holds still for 3 ticks in phase 1, then phase
				// 2 enables the panel and input.
				if (this.frame >= this.frameOffsets.length) {
					this.phase = 1;
					this.frame = 0;
				} 
				SpriteFrame spriteFrame;
				// Retries the sprite load every fifth tick while it is missing.
				if (this.frame % 5 == 0 && this.sprite == null && (spriteFrame = Sprites.loadSprite(this.spriteId, Sprites.spriteTable, (short)23000)) != null && spriteFrame.image != null)
					this.sprite = new SpriteSheet(spriteFrame.image, 2); 
			} else if (this.phase == 1) {
				if (this.frame >= 3)
					this.phase = 2; 
			} 
		} else if (this.itemCount == 1 || this.itemCount == 2 || (this.itemCount >= 10 && this.itemCount <= 19)) {
			if (this.visibleCount < this.items.length) {
				this.frame++;
				// Each row takes 10 ticks. At frame 12 an effect marks row 1, and at frame 20 that
				// row appears.
				if (this.frame % 10 == 2)
					this.pending.add(GameScene.createBasicEffect((short)53, this.x + 30, this.rowsTop + this.visibleCount * this.itemHeight, (byte)0)); 
				if (this.frame % 10 == 0)
					this.visibleCount++; 
			} 
		} else if (this.itemCount == 20 && this.visibleCount < this.items.length) {
			this.frame++;
			if (this.frame % 10 == 2) {
				// Uses paintSlots' cell formula with top taken as y + padding + 10 to mark the
				// next cell.
				int i = this.x + this.width / 2 - this.itemHeight + this.itemHeight * (this.visibleCount % 3);
				int j = this.y + Game.padding + 10 + this.itemHeight / 2 + this.itemHeight * (this.visibleCount / 3) - 4;
				this.pending.add(GameScene.createBasicEffect((short)53, i, j, (byte)0));
			} 
			if (this.frame % 10 == 0)
				this.visibleCount++; 
		} 
	}

	/**
	 * Keys 0 and 2 move the selection, which is clamped to the button list, and pending action 5
	 * fires the selected button. Mode 22 takes no input, and mode 21 only from phase 2. Highlights
	 * are redrawn only when the index changed and a click is registered; a selected button with an
	 * empty label sends the highlight back to index 0.
	 */
	public final void activateSlot() {
		if (this.itemCount == 22)
			return; 
		if (this.itemCount == 21 && this.phase != 2)
			return; 
		int previous = this.selectedIndex;
		int count = this.rosterList.size();
		if (Game.isKeyHeld(0)) {
			this.selectedIndex--;
			Game.releaseKey(0);
		} else if (Game.isKeyHeld(2)) {
			this.selectedIndex++;
			Game.releaseKey(2);
		} 
		this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, count - 1, false);
		if (previous != this.selectedIndex && Game.wasClicked()) {
			if (((ActionButton)this.rosterList.get(this.selectedIndex)).label.length() <= 0)
				this.selectedIndex = 0; 
			for (int i = 0; i < count; i++) {
				ActionButton button = (ActionButton)this.rosterList.get(i);
				if (i == this.selectedIndex) {
					button.hovered = true;
				} else {
					button.hovered = false;
				} 
			} 
		} 
		if (Game.actionFlags[5]) {
			Game.consumeAction(5);
			if (this.rosterList != null && this.selectedIndex < this.rosterList.size())
				((ActionButton)this.rosterList.get(this.selectedIndex)).activate(); 
		} 
	}

	/**
	 * Hides the inherited arrows under the same mode and phase rules that activateSlot uses for
	 * input.
	 */
	public final void drawArrows() {
		if (this.itemCount == 22)
			return; 
		if (this.itemCount == 21 && this.phase != 2)
			return; 
		super.drawArrows();
	}

	public static void initColors() {
		colors = new int[] { -9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190 };
		slotColors = new int[] { -1392245, -3563155, -863583, -2968700 };
	}

	/**
	 * After this, initColors must run again before a badge strip or slot grid is drawn.
	 */
	public static void clears() {
		lastSelected = null;
		colors = null;
		slotColors = null;
	}

	/**
	 * Run by the static initializer: registers with IntegerRegistry and fills the colour tables.
	 */
	public static void cinitclone() {
		IntegerRegistry.register(59);
		initColors();
	}
}
