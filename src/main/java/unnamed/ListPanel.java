/*
 * Base panel for a titled, scrollable list of MessageEntry items with a row of buttons; subclasses
 * fill in drawItem and the onPrepare, onSelect, onMenu and onItemClicked hooks. The constructor
 * fits the panel to the screen and builds the buttons. activateFrom then runs onPrepare and
 * refreshSelection, which rebuilds scrollBar from the current item count. Each frame, update eases
 * the scroller and counts down the click highlight, triggerWidget and updateHover turn keys and
 * clicks into selection, and drawWidgets clips and offsets rows by scrollBar.displayValue.
 */
package unnamed;

public class ListPanel extends ButtonGroup {
	public ObjectList items;
	public String title = "";
	public String emptyText = "";
	public Widget okButton;
	public Widget closeButton;
	public Widget selectButton;
	public Widget deleteButton;
	public Widget viewButton;
	public Widget cancelButton;
	public Widget moreButton;
	/**
	 * Highlighted row; −1 marks an empty list when there are no pointer events.
	 */
	public int selectedIndex = 0;
	/**
	 * Button focused by keys 0 and 2, kept apart from the list row.
	 */
	public int focusIndex;
	public Scroller scrollBar;
	public int listHeight = 0;
	public MessageEntry selectedItem;
	/**
	 * Updates left to show the highlight after a click; it is set to 5 on each click.
	 */
	private int flashTimer = 0;
	public int rowPadding = 5;
	public ObjectList widgets = new ObjectList();
	public int rowOffset;
	public boolean showingPreview = false;
	public boolean previewOnSelect = false;

    public ListPanel(byte mType, ObjectList items, String title, int width, int height) {
        super(mType);
		this.items = items;
		emptyText = TextResources.msgNoOneInList;
		this.title = title;
		// Width is the smaller of screen width − 30 and the requested width, so a 240-pixel screen
		// with 200 requested gives 200. Height is capped at the screen height minus the top bar.
		this.width = GameLoop.screenWidth - 30;
		gap = 34;
		if (this.width > width)
			this.width = width;
		this.height = height;
		if (this.height > GameLoop.screenHeight - MainCanvas.topBarHeight)
			this.height = GameLoop.screenHeight - MainCanvas.topBarHeight;

		originX = GameLoop.centerX - this.width / 2;
		originY = GameLoop.centerY - this.height / 2;
		listHeight = this.height - MainCanvas.topBarHeight - 10 - Widget.defaultHeight;
		okButton = new Widget(TextResources.textFunctions, 0, 0, this);
		closeButton = new Widget(TextResources.textClose, 2, 0, this);
		cancelButton = new Widget(TextResources.textTeleport, -1, 0, this);
		moreButton = new Widget(TextResources.textMenu, 100, 0, this);
		widgets.clear();
		widgets.add(okButton);
		// With pointer events the close button becomes a corner icon drawn as defaultButton, so
		// widgets holds only okButton.
		if (MainCanvas.hasPointerEvents) {
			this.closeButton.configure(originX + 20 + this.width - 40, originY + MainCanvas.topBarHeight / 2 - 2 + 8, MenuPanel.imageSetA, "");
			defaultButton = closeButton;
		} else
		    widgets.add(closeButton);
		focusIndex = 0;
		scrollBar = new Scroller();

		layoutButtonsAt(0, widgets);
		selectButton = new Widget(TextResources.textInfo, 4, 0, this);
		deleteButton = new Widget(TextResources.textChat, 5, 0, this);
		viewButton = new Widget(TextResources.textAddFriend, 6, 0, this);
		escapeButton = closeButton;
		primaryButton = moreButton;
		confirmButton = okButton;
    }

    /**
     * Ids −1, 4, 5 and 6 act on selectedItem and do nothing when it is null. 0 opens the menu, 1
     * and 100 call onSelect, and 2 goes back to label's own label, or enters the chat panel when
     * there is no label.
     */
    public void onRelease(int buttonId, int panelId) {
        switch (buttonId) {
        case -1:
            if (selectedItem != null) {
                MessageSender.getInstance().sendInt(selectedItem.key);
            }
			break;
        case 0:
            onMenu();
			break;
        case 1:
            onSelect();
            break;
        case 2:
            if (label != null) {
				label.activateFrom(label.label);
            } else {
                MainCanvas.chatPanel.enter();
            }
			break;
		case 4:
			if (selectedItem != null) {
				GameWorld.sendMessage(selectedItem.name);
			}
			break;
		case 5:
			if (selectedItem != null)
			{
				MainCanvas.registerScreen.open(selectedItem.name, "", "", (byte) 0, true);
				MainCanvas.registerScreen.activateFrom(MainCanvas.chatPanel);
			}
			break;
		case 6:
			if (selectedItem != null)
			{
				MessageSender.getInstance().sendByteInt((byte) 0, selectedItem.key);
			}
			break;
		case 100:
			onSelect();
          break;
		}
	}

	public void layoutList() {
		// Rows × gap − listHeight + 2 × rowPadding: 8 × 34 − 150 + 10 = 132.
		int maxScroll = this.items.size() * this.gap - this.listHeight + (this.rowPadding << 1);
		scrollBar = new Scroller(originX, originY + MainCanvas.topBarHeight, width, listHeight, maxScroll, true);
	}

    public final void activateFrom(MenuPanel2 previous) {
		super.activateFrom(previous);
		// onPrepare runs first, so a subclass can refill items before refreshSelection sizes the
		// scroller.
		onPrepare();
		refreshSelection();
    }

    public void onPrepare() {
	}

    public void drawWidgets(Painter painter) {
        if (label != null)
			label.drawWidgets(painter);

		if (MainCanvas.mainScreen == MainCanvas.registerScreen)
			return;

		MainCanvas.translateView(painter);
		drawHeader(painter);
        painter.setClip(originX, originY + MainCanvas.topBarHeight + rowPadding, width, listHeight - rowPadding);
        painter.translate(0, -scrollBar.displayValue);

        int textX = originX + 30;
        int startY = originY + MainCanvas.topBarHeight + 10;

		if (showingPreview) {
			// Steps one spinner frame every 6 ticks of frameCounter, wrapping at frameCount.
			PopupWindow.spinner.drawFrame(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, originX + width / 2, startY + gap, 0, 3, painter);
		} else if (items.size() != 0) {
			// The highlight shows on a touch-ready UI, or briefly after a click while flashTimer
			// is positive.
			if (selectedIndex >= 0 && (MainCanvas.isTouchUiReady() || flashTimer > 0))
				drawSelection(painter, textX, startY - 2, width - 40);

			for (int i = 0; i < items.size(); ++i) {
				drawItem(painter, (MessageEntry) items.get(i), textX, startY, i, width - 60);
				startY += gap;
			}
		} else
			Fonts.FontRenderer.drawString(painter, emptyText, originX + width / 2, originY + height / 2, 2);

		MainCanvas.translateView(painter);
		if (widgets != null)
			for (int i = 0; i < widgets.size(); ++i)
			{
				Widget button = (Widget) ((Widget) widgets.get(i));
				button.draw(painter, button.x, button.y);
			}

		if (defaultButton != null)
			defaultButton.draw(painter, defaultButton.x, defaultButton.y);
    }

    public void drawHeader(Painter painter) {
		drawBackground(painter, originX, originY, width, height);
		painter.setColor(-805042);
		painter.fillRoundRect(originX + 20, originY + MainCanvas.topBarHeight / 2 - 2, width - 40, 16);
		Fonts.titleFont.drawString(painter, title, originX + width / 2, originY + MainCanvas.topBarHeight / 2, 2);
    }

    public void drawSelection(Painter painter, int startX, int startY, int areaWidth) {
		startX -= 10;
        painter.setColor(-4147789);
        // Fills the row at selectedIndex × gap, shifted 10 pixels left of the text column and
        // inset by rowPadding / 2, which is 2 for a padding of 5.
        painter.fillRect(startX + rowPadding / 2, startY + selectedIndex * gap, areaWidth - rowPadding / 2, gap);
    }

    public void drawItem(Painter painter, MessageEntry item, int startX, int startY, int lineIndex, int width) {
 	}

    public void update() {
		scrollBar.applySpring();
		if (label != null)
			label.update();
		// The countdown pauses while the player menu or a dialog is open, so the clicked row stays
		// lit behind it.
		if (!MainCanvas.playerMenu.visible && MainCanvas.dialog == null)
			if (flashTimer > 0)
				flashTimer--;
	}

    public void triggerWidget() {
		if (widgets != null) {
			int widgetCount = widgets.size();
			if (MainCanvas.isTouchUiReady() && widgetCount > 0) {
	            int prevSelection = focusIndex;
	
	            if (MainCanvas.isSkillKeyHeld(0)) {
	                --focusIndex;
					MainCanvas.clearSkillKeys(0);
	            } else if (MainCanvas.isSkillKeyHeld(2)) {
				    ++focusIndex;
					MainCanvas.clearSkillKeys(2);
	            }
	
	            focusIndex = InterfaceRenderer.clampIndex(focusIndex, widgetCount - 1, false);
	            if (prevSelection != focusIndex
	                    && MainCanvas.isTouchUiReady()) {
	                for (int i = 0; i < widgetCount; ++i) {
	                    Widget button = (Widget) ((Widget) widgets.get(i));
	                    if (i == focusIndex) {
	                        button.hovered = true;
	                    } else {
	                        button.hovered = false;
	                    }
	                }
	            }
	        }
		}

        boolean scrollKeyPressed = false;
        if (MainCanvas.isSkillKeyHeld(1)) {
			--this.selectedIndex;
			MainCanvas.clearSkillKeys(1);
			scrollKeyPressed = true;
        } else if (MainCanvas.isSkillKeyHeld(3)) {
			++this.selectedIndex;
			MainCanvas.clearSkillKeys(3);
			scrollKeyPressed = true;
        }

        if (scrollKeyPressed) {
			selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, this.items.size() - 1, false);
			// Recentres on the row: row 2 with gap 34 and listHeight 150 gives 3 × 34 − 75 = 27.
			scrollBar.setValue((selectedIndex + 1) * gap - listHeight / 2);
        }

        if (MainCanvas.keyActive[5]) {
			MainCanvas.clearKeyActive(5);
			if (widgets != null) {
	            if (focusIndex < widgets.size()) {
					Widget button = (Widget) ((Widget) widgets.get(focusIndex));
					button.activate();
	            }
	        }
		}

        processKeys();
    }

    public void updateHover() {
		scrollBar.update();
		super.updateHover();
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); ++i) {
	            ((Widget) ((Widget) widgets.get(i))).update();
	        }
	    }

		if (MainCanvas.pointerClicked && this.items.size() > 0 && MainCanvas.isPointerWithin(originX, originY + MainCanvas.topBarHeight, width, listHeight)) {
			// The click is consumed so no later handler acts on it.
			MainCanvas.pointerClicked = false;
			int i;
			// Undoes the scroll offset to find the row: 90 pixels below the list top with
			// displayValue 40 gives (90 + 40) / 34 = 3.
			if ((i = (MainCanvas.pointerY - (originY + MainCanvas.topBarHeight) + scrollBar.displayValue) / gap) >= 0 && i < this.items.size()) {
				if (previewOnSelect) {
					// a click near the right edge of a row (except the first) opens that item directly
					if (MainCanvas.pointerX < originX + 30 + (width - 60) + 15 && MainCanvas.pointerX > originX + 30 + (width - 60) - 15 && i > 0)
						onItemClicked((MessageEntry) this.items.get(i));
					else {
						// selectedIndex is set before onSelect, which reads it.
						selectedIndex = i;
						onSelect();
						flashTimer = 5;
					}
				} else {
					selectedIndex = i;
					onSelect();
					flashTimer = 5;
				}
			}
		}
    }

    /**
     * Without pointer events, an empty list gets −1 and an index past the end is reset to 0.
     */
    public final void refreshSelection() {
		layoutList();
		if (!MainCanvas.hasPointerEvents) {
			if (items.size() == 0)
				selectedIndex = -1;
			if (selectedIndex >= items.size())
				selectedIndex = 0;
		}
	}

	public void onSelect() {}
	public void onMenu() {}
	public void onItemClicked(MessageEntry item) {}

	public final void drawCursor(Painter painter) {
		MainCanvas.translateView(painter);
        // Applies the same clip and scroll shift as the list, but with the top edge taken from
        // rowOffset.
        painter.setClip(originX, originY + rowOffset - 1, width, listHeight - rowPadding);
        painter.translate(0, -scrollBar.displayValue);
	}

}
