/*
 * List of SocialEntry rows, each 30 pixels tall, with a static countdown, flashTimer, that shows a
 * spinner in place of the rows while it is positive. A refresh, from the update command or from
 * dragging the list down past its top, sends command 17 and sets the countdown to 40; onTick
 * lowers it by one per tick. Choosing a row by key or tap opens a UnitMenu for that entry. Keys
 * move the selection one row and scroll it a quarter of the panel down from the top.
 */
package game10;

public final class PartyWindow extends TextPanel {
	private Button updateButton;
	private Button rallyButton;
	private int entryCount;

    /**
     * Static, so it is shared by every instance; reset, initFlash and clears all set it to 0.
     */
    public static int flashTimer; //刷新动画

    static {
        // Runs once when the class loads, then zeroes flashTimer through cinitclone.
        Static.regClass(94);
        cinitclone();
    }

    public static void initFlash() {
        flashTimer = 0;
    }

    public static void cinitclone() {
        IntList.addValue(91);
        initFlash();
    }
	
	public PartyWindow(String title) {
		super(title, (byte) 4);
	}
	
	public final void setLayout(int x, int y, int w, int h, int m, int p) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.shadowOffset = m;
		this.padding = p;
		// Scroll range is rows times 30 minus the panel height, negative when the rows fit: 3 rows
		// in a 200-pixel panel give -110.
		rowHeight = 30;
		this.scroller = new Scroller2(x, y, w, h, this.entries.size() * rowHeight - h, true);
		updateButton = new Button(GameTexts.viewLabel, 0, this);
		rallyButton = new Button(GameTexts.updateLabel, 1, this);
		
		if (!GameCanvas.touchEnabled) { //非触屏
			primaryCommand = updateButton;
			secondaryCommand = rallyButton;
		}
		
		focusButton = updateButton;
	}
	
    public final void reset() {
		flashTimer = 0; 
    }
	public final void onMove(int y, int actionIndex) {
		switch(y) {
			case 0:
				// Opens a UnitMenu only when selectedIndex is inside the list.
				if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
					SocialEntry entry = (SocialEntry) this.entries.get(this.selectedIndex);
					GameCanvas.setSubScreen(new UnitMenu(entry));
				}
			break;

			case 1:
				// Sends command 17 with empty text and starts a 40-tick spinner.
				PacketSender.getInstance().sendMixedCommand((byte) 17, "", 0, (byte) 0);
				flashTimer = 40;
	            break;

		}
	}

    public final void drawAllSlots(ScreenGraphics g) {
        g.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        g.translate(0, -this.scroller.targetPosition);
        this.entryCount = 0;
        if (this.entries != null) {
            this.entryCount = this.entries.size();
        }

        // While the spinner runs, rows and super.drawAllSlots are skipped for that frame.
        if (flashTimer > 0) { //等待动画
			// Frame index advances every 6 ticks and wraps at the spinner's frameCount.
			PopupDialog.spinner.drawFrame(GameCanvas.tickCounter / 6 % PopupDialog.spinner.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
			return;
        }
        for (int n = 0; n <= this.entryCount; ++n) {
            if (n < this.entries.size() && n >= 0) {
                SocialEntry entry = (SocialEntry) this.entries.get(n);
                int y = this.y + n * rowHeight;
                int color = 4;
                // The local player's row uses color 5, any other row 4, and the fill behind the
                // timer is chosen from that color.
                if (entry.name.compareTo(GameScene.localPlayer.name) == 0) { //自己
                    color = 5;
                }
                drawButton(g, (byte) color, (byte) -1, 0, rowHeight - 2, y, n == this.selectedIndex);
                int x = this.x - 2;
                int width = this.width + 4;
                g.drawImage(BoardPainter.iconImage, x + width - 47, y - 1 + 2, 0);

                int fillColor = 0;
                switch (color) {
                    case 4:	fillColor = -6790581;	break;
                    default: fillColor = -12537804;	break;
                }
                g.setColor(fillColor);
                g.fillRect(x + width - 51, y - 1 + 17, 22, 9);
                g.drawImage(BoardPainter.badgeImage, x + width - 28, y - 1 + 1, 0);
                BoardPainter.drawOutlinedText(g, entry.name, this.x + (this.shadowOffset << 1) + 16, y + this.shadowOffset / 2, 0, 0, 7);
                Fonts.labelFont.drawText(g, SocialEntry.typeLabel(entry.flag), this.x + (this.shadowOffset << 1) + 16 + 6, y + GameCanvas.lineHeight - 1, 0);
                Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(entry.timer)).toString(), x + width - 40, y + 15, 2);
                Fonts.wrapFont.drawText(g, new StringBuffer(String.valueOf(entry.slot)).toString(), x + width - 15, y + 7, 2);
                Player3.drawTinted(g, entry.red, entry.green, entry.blue, this.x + (this.shadowOffset << 1) + 2, y + this.shadowOffset + 45, 2);
                BoardPainter.iconStrip.drawTextFrame(entry.linkIndex, this.x + (this.shadowOffset << 1) + 16 + 1, y + this.shadowOffset + GameCanvas.lineHeight, 0, 3, g);
            }
        }

        super.drawAllSlots(g);

    }

    public final void onTick() {
        this.scroller.settle();
        if (flashTimer > 0) {
            --flashTimer;
        }
    }

    public final void activateSlot() {
        int previous = this.selectedIndex;
        if (GameCanvas.keyState[2]) {
            GameCanvas.clearKey(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameCanvas.keyState[8]) {
            GameCanvas.clearKey(8);
            if (this.selectedIndex < this.entries.size() - 1) {
                ++this.selectedIndex;
            }
        }

        if (previous != this.selectedIndex) {
            // Example: selectedIndex 5, rowHeight 30 and height 200 give 150 - 50 = 100.
            int v = this.selectedIndex * this.rowHeight - this.height / 4;
            this.scroller.setPosition(v);
        }
        super.activateSlot();
        scrollToSelection();
    }

    public final void updateSlotTimers() {
        this.scroller.update();
        if (GameCanvas.pointerReleased && this.entries.size() > 0 && GameCanvas.isPointerAt(this.x, this.y, this.width, this.height)) {
            GameCanvas.pointerReleased = false;
            int n;
            // Example: pointerY 170, y 50 and targetPosition 40 give (170 - 50 + 40) / 30 = row 5.
            if ((n = (GameCanvas.pointerY - this.y + this.scroller.targetPosition) / this.rowHeight) >= 0 && n < this.entries.size()) {
                this.selectedIndex = n;
                this.updateButton.activate();
            }
        }

        // Dragging the list more than one row above its top while no spinner runs starts a
        // refresh; clearing pointerDragging makes one drag fire once.
        if (GameCanvas.pointerDragging && this.scroller.targetPosition < -this.rowHeight && PartyWindow.flashTimer <= 0) {
            this.rallyButton.activate();
            GameCanvas.pointerDragging = false;
        }
    }

    /**
     * A range of zero or less leaves maxPosition unchanged.
     */
    public final void updateScrollRange() {
        int n;
        if ((n = this.entries.size() * this.rowHeight - this.height) > 0) {
            this.scroller.maxPosition = n;
        }
    }

    public static void clears() {
        flashTimer = 0;
    }
	
}
