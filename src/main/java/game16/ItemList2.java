/*
 * Lists ChatEntry rows, 30 pixels each, and lets the user open one in a PlayerPanel or request a
 * new list. A request sets the static flashTimer to 40; onTick counts it down, and while it is
 * positive paint shows only a loading animation. Key moves in onUpdate, and taps or a pull past
 * the top in onEnter, fire the two buttons, which call back into handleAction.
 */
package game16;

public final class ItemList2 extends ChatLine {
	
	private int itemCount;
	private Widget selectButton;
    private Widget backButton;
    public static int flashTimer;
    
    public static void resetFlash() {
    	flashTimer = 0;
    }
    
    static {
    	Static.regClass(94);
    	cinitclone();
    }
    
    public static void cinitclone() {
    	Loader.addValue(91);
    	resetFlash();
    }
    
    public ItemList2(final String string) {
        super(string, (byte) 4);
    }

    @Override
	public final void layout(final int left, final int top, final int width, final int height, final int padding, final int color) {
		this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = color;
		rowStep = 30;
		// The slider range is the total row height minus the panel height, taken from the entries
		// present at layout.
		scrollBar = new Slider(left, top, width, height, lines.size() * rowStep - height, true);
        selectButton = new Widget(UiText.ViewButton, 0, this);
        backButton = new Widget(UiText.UpdateButton, 1, this);
        if (!GameCanvas2.hasPointerEvents) {
            defaultButton = selectButton;
            activeButton = backButton;
        }
        focusButton = selectButton;
	}

    public final void resetCounter() {
    	flashTimer = 0;
    }

    @Override
	public final void handleAction(final int currentFocus, final int item) {
		switch (currentFocus) {
            case 0: { // View
                if (this.selected >= 0 && this.selected < this.lines.size()) {
                    GameCanvas2.setSecondaryDialog(new PlayerPanel((ChatEntry) this.lines.get(this.selected)));
                }
                return;
            }
            
            case 1: // Update
            	// Update sends the list request and starts a 40-tick loading flash.
            	PacketSender.getInstance().sendTypedItem((byte) 17, "", 0, (byte) 0);
                flashTimer = 40;
                return;

		}
	}

    @Override
	public final void paint(final Painter painter) {
    	painter.setClip(left - padding, top - 2, width + (padding << 1), height + 2);
        painter.translate(0, -scrollBar.value);
        itemCount = 0;
        if (lines != null) {
        	itemCount = lines.size(); 
        }
        if (flashTimer > 0) {
        	// While flashing, no rows are drawn and super.paint is skipped; each animation frame
        	// is held for 6 frame-counter ticks.
        	Dialog.animation.drawFrame(GameCanvas2.frameCounter / 6 % Dialog.animation.frameCount, left + width / 2, top + height / 2, 0, 3, painter);
        	return;
        }
        for (int i = 0; i <= itemCount; i++) {
            if (i > lines.size() - 1 || i < 0) {
                continue;
            }
            final ChatEntry entry = (ChatEntry) lines.get(i);
            final int rowTop = top + i * rowStep;
            // The local player's own entry gets colour id 5 and others get 4; the id then picks
            // the fill of the badge under the top-right icon.
            int colorId = entry.name.compareTo(GameScene2.playerState.playerName) == 0 ? 5 : 4;
            this.drawRow(painter, (byte) colorId, (byte) -1, 0, rowStep - 2, rowTop, i == selected);
            // Top
            painter.drawImage(Draw.iconImage, left - 2 + width + 4 - 47, rowTop - 1 + 4 / 2, 0);
            switch (colorId) {
                case 4:
                    colorId = -6790581;
                    break;
                default:
                    colorId = -12537804;
                    break;
            }
            painter.setColor(colorId);
            painter.fillRect(left - 2 + width + 4 - 51, rowTop - 1 + 17, 22, 9);
            painter.drawImage(Draw.borderImage, left - 2 + width + 4 - 28, rowTop - 1 + 1, 0);
            
            Draw.drawTextWithIcon(painter, entry.name, left + (padding << 1) + 16, rowTop + padding / 2, 0, 0, 7);
            Fonts.boldFont.drawString(painter, ChatEntry.kindLabel(entry.channel), left + (padding << 1) + 16 + 6, rowTop + GameCanvas2.lineHeight - 1, 0);
            Fonts.smallFont.drawString(painter, new StringBuffer(String.valueOf(entry.timeout)).toString(), left - 2 + width + 4 - 40, rowTop + 15, 2);
            Fonts.wrapFont.drawString(painter, new StringBuffer(String.valueOf(entry.slot)).toString(), left - 2 + width + 4 - 15, rowTop + 7, 2);
            
            // Bottom
            Character2.drawModel(painter, entry.anchorX, entry.anchorY, entry.anchorZ, left + (padding << 1) + 2, rowTop + padding + 45, 2);
            Draw.stageIcons.drawStageIcon(entry.stage, left + (padding << 1) + 16 + 1, rowTop + padding + GameCanvas2.lineHeight, 0, 3, painter);
        }
        super.paint(painter);
    }

    @Override
	public final void onTick() {
        scrollBar.applySpring();
        if (flashTimer > 0) {
        	flashTimer--;
        }
    }

    @Override
	public final void onUpdate() {
        final int oldSelected = selected;
        if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);
            if (selected > 0) {
                selected--;
            }
        } else if (GameCanvas2.keyHeld[8]) {
            GameCanvas2.clearHeldKey(8);
            if (selected < lines.size() - 1) {
                selected++;
            }
        }
        if (oldSelected != selected) {
            // Places the selected row a quarter of the panel below the top. For example, row 5
            // with height 120 gives 5 * 30 - 30 = 120.
            final int scrollPos = this.selected * this.rowStep - this.height / 4;
        	scrollBar.setValue(scrollPos);
        }
        super.onUpdate();
        refreshSelection();
    }

    @Override
	public final void onEnter() {
    	scrollBar.updateTick();
        if (GameCanvas2.pointerClicked && lines.size() > 0 && GameCanvas2.isPointerInside(left, top, width, height)) {
            GameCanvas2.pointerClicked = false;
            // The tapped row is the pointer's offset plus scroll, divided by 30; a valid row is
            // selected and the view action fires.
            final int row = (GameCanvas2.pointerY - top + scrollBar.value) / rowStep;
            if (row >= 0 && row < lines.size()) {
            	selected = row;
            	selectButton.activate();
            }
        }
        // Dragging more than one row past the top with no flash running fires the update action.
        // The drag flag is cleared so it fires once.
        if (GameCanvas2.pointerDragged && scrollBar.value < -rowStep && flashTimer <= 0) {
        	backButton.activate();
            GameCanvas2.pointerDragged = false;
        }
    }
    
	public final void updateScroll() {
        // When all rows fit inside the panel, the previous maximum is kept.
        final int maxScroll = lines.size() * rowStep - height;
        if (maxScroll > 0) {
        	scrollBar.maxValue = maxScroll;
        }
    }
    
    public static void clears() {
    	flashTimer = 0;        
    }
}
