/*
 * Modal dialog that works in one of two modes: a wrapped message over one text input (showPrompt),
 * or a column of labelled input fields with optional small-print notes (showChoices). Each show
 * method computes the layout into the inherited fields and sets hasChoices. drawPanel, onSelect,
 * reset, activateSlot and updateSlots then send drawing, keys, focus moves and scrolling to
 * inputField or choiceFields depending on that flag. Action 0 sends the entered texts with
 * choiceType through PacketSender2 and shows a wait notice. Action -1 closes the overlay or the
 * popup. A constructor call sets the static layout values and defaultIcon before the show methods
 * rely on them.
 */
package game19;

public final class PromptDialog extends WidgetBase
{
	/**
	 * Text field used in prompt mode; replaced on every showPrompt call.
	 */
	public Settings inputField;
	/**
	 * One field per label in choice mode, in label order; onPress sends their texts in that same
	 * order.
	 */
	public Settings[] choiceFields;
	/**
	 * Selects which mode the drawing, key and update methods serve.
	 */
	private boolean hasChoices = false;
	private String title;
	private String[] noteLines;
	/**
	 * Sent as the type of the outgoing string array; only showChoices assigns it.
	 */
	private short choiceType;
	private Fonts font = Fonts.body;
	/**
	 * Non-null only when showChoices found the content taller than the space allowed; drawing and
	 * input then apply its target offset.
	 */
	private DragScroller scrollBar;
	/**
	 * Used by showChoices when no OK button is passed; each constructor replaces it, and clears
	 * sets it to null.
	 */
	private static MenuItem defaultIcon;
	private MenuItem closeIcon;
	/**
	 * Stays zero unless a constructor ran on a pointer device, where it is one button height plus
	 * 5.
	 */
	private static int topPadding;
	/**
	 * Height of the title strip; 15 after construction, 0 after resetLayout or clears.
	 */
	private static int headerHeight;
	
	static 
	{
		Static.regClass(9);
		cinitclone();
	}
	
	
	public static void cinitclone()
	{
		IntRegistry.addValue(113);
		PromptDialog.resetLayout();
	}
	
	public static void resetLayout()
	{
		PromptDialog.topPadding = 0;
		PromptDialog.headerHeight = 0;
	}
	
	public PromptDialog() 
	{
		closeIcon = new MenuItem(GameStrings.closeLabel, -1);
		defaultIcon = new MenuItem(GameStrings.doneLabel, 0);
		PromptDialog.headerHeight = 15;
		if (GameMain.hasPointer) {
			PromptDialog.topPadding = MenuItem.defaultHeight + 5;
		}
	}
	
	/**
	 * Id -1 closes only one layer per press: the overlay if one is shown, otherwise the popup. Id
	 * 0 submits; if there are neither choice fields nor an input field it returns before
	 * super.onPress runs.
	 */
	public final void onPress(final int b, final int actionType) {
		switch (b) {
			case -1:
			{
				if (GameMain.overlay != null) {
					GameMain.overlay = null;
					break;
				}
				GameMain.popup = null;
				break;
			}
			case 0:
			{
				String[] array;
				// The choice fields take priority over the single input, so the array has one
				// entry per field.
				if (choiceFields != null) {
					array = new String[choiceFields.length];
					for (int i = 0; i < choiceFields.length; ++i) {
						array[i] = choiceFields[i].getText();
					}
				}
				else {
					if (inputField == null) {
						return;
					}
					array = new String[] { inputField.getText() };
				}
				PacketSender2.getInstance().sendStringArray(choiceType, array);
				GameMain.clearScreens();
				GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
				break;
			}
		}
		super.onPress(b, actionType);
	}
	
	/**
	 * Layout uses x as the panel width, y as its height, width as its left edge and height as its
	 * top edge. Example: screen width 240 gives x = 210, which is capped at 200; text wraps to 180
	 * and the left edge is centerX - 100.
	 */
	public final void showPrompt(final String text, final MenuItem altButton, final boolean bFocus, final String title) {
	    this.scrollBar = null;
	    this.hasChoices = false;
	    super.okButton = null;
	    super.focusButton = null;
	    super.altButton = null;
	    // A null altButton clears the overlay, but the pointer branch below calls setLayout on
	    // altButton, so it must be non-null on pointer devices.
	    if (altButton == null) {
	        GameMain.overlay = null;
	    }
	    super.x = MainCanvas.screenWidth - 30;
	    if (super.x > 200) {
	        super.x = 200;
	    }
	    super.labels = this.font.wrapText(text, super.x - 20);
	    this.title = title;
	    // Height is 15 per wrapped line plus the input row, the top bar, the padding and the title
	    // strip.
	    super.y = 15 * super.labels.length + 10 + Settings.getLineHeight() + GameMain.topBarHeight;
	    super.y += PromptDialog.topPadding + PromptDialog.headerHeight;
	    super.width = MainCanvas.centerX - super.x / 2;
	    // The top edge is measured up from the bottom of the screen, leaving two top-bar heights
	    // free; this keeps the dialog bottom-anchored.
	    super.height = MainCanvas.screenHeight - (GameMain.topBarHeight << 1) - super.y + 15;
	    // The input sits 10 pixels in from the left edge and one input row plus topPadding above
	    // the bottom, 20 pixels narrower than the panel.
	    this.inputField = new Settings(super.width + 10, super.height + super.y - PromptDialog.topPadding - (Settings.getLineHeight() + 8), super.x - 20);
	    this.inputField.setMaxLength(100);
	    if (bFocus) {
	        this.inputField.setMode(1);
	    }
	    this.inputField.setText("");
	    if (GameMain.hasPointer) {
	        // Pointer layout: the given button is centred at the bottom and the close icon sits 13
	        // pixels inside the top-right corner. Both are stored in savedFocus and savedDefault.
	        altButton.setLayout(super.width + super.x / 2, super.height + super.y - MenuItem.defaultHeight / 2 - 5, null, altButton.label);
	        this.closeIcon.setLayout(super.width + super.x - 13, super.height + 13, HudScreen.fontRegular, "");
	        super.focusButton = this.closeIcon;
	        super.okButton = altButton;
	        this.inputField.caption = text;
	        if (GameMain.usesVirtualKeys()) {
	            this.inputField.setFocus(true);
	        }
	        savedFocus = super.focusButton;
	        savedDefault = super.okButton;
	    }
	    else {
	        // Key layout: the close icon becomes the OK action and key focus goes to the input's
	        // focus target.
	        super.altButton = altButton;
	        super.okButton = this.closeIcon;
	        this.inputField.setFocus(true);
	        super.focusButton = this.inputField.focusTarget;
	    }
	}
	
	/**
	 * At least one label is expected, because choiceFields[0] is given focus on key devices and on
	 * virtual-key pointer devices.
	 */
	public final void showChoices(final String[] labels, final String title, final short choiceType, MenuItem okButton, final String s) {
	    this.scrollBar = null;
	    this.noteLines = null;
	    this.choiceType = choiceType;
	    this.hasChoices = true;
	    super.okButton = null;
	    super.focusButton = null;
	    super.altButton = null;
	    if (okButton == null) {
	        okButton = PromptDialog.defaultIcon;
	    }
	    super.x = MainCanvas.screenWidth - 30;
	    if (super.x > 160) {
	        super.x = 160;
	    }
	    this.choiceFields = new Settings[labels.length];
	    super.labels = labels;
	    this.title = title;
	    // Each field row is the line height plus 18 pixels; notes add one rowHeight per wrapped
	    // line.
	    super.y = (Settings.getLineHeight() + 18) * super.labels.length + 6 + GameMain.topBarHeight;
	    super.y += PromptDialog.topPadding + PromptDialog.headerHeight;
	    if (s != null && s.length() > 0) {
	        this.noteLines = Fonts.small.wrapText(s, super.x - 10);
	        super.y += GameMain.rowHeight * this.noteLines.length;
	    }
	    int height = 0;
	    // When content exceeds the limit, the full height is kept and y is clamped. Example:
	    // non-pointer, screen 320 and top bar 20 give a limit of 280; y = 350 becomes 280, with a
	    // scroll range of 70.
	    if (GameMain.hasPointer) {
	        if (super.y > MainCanvas.screenHeight - GameMain.topBarHeight) {
	            height = super.y;
	            super.y = MainCanvas.screenHeight - GameMain.topBarHeight;
	        }
	    }
	    else if (super.y > MainCanvas.screenHeight - (GameMain.topBarHeight << 1)) {
	        height = super.y;
	        super.y = MainCanvas.screenHeight - (GameMain.topBarHeight << 1);
	    }
	    super.width = MainCanvas.centerX - super.x / 2;
	    super.height = MainCanvas.screenHeight - (GameMain.topBarHeight << 1) - super.y + 15;
	    if (height > 0) {
	        if (GameMain.hasPointer) {
	            super.height = MainCanvas.screenHeight - GameMain.topBarHeight - super.y + 15;
	        }
	        else {
	            super.height = MainCanvas.screenHeight - (GameMain.topBarHeight << 1) - super.y + 15;
	        }
	        this.scrollBar = new DragScroller(super.width, super.height, super.x, super.y, height - super.y, true);
	    }
	    for (int n = 0; n < this.choiceFields.length; ++n) {
	        // Rows start 8 pixels below the top edge, past the title strip and one top bar, then
	        // step by one row height per field.
	        this.choiceFields[n] = new Settings(super.width + 10, super.height + 8 + (Settings.getLineHeight() + 18) * n + PromptDialog.headerHeight + GameMain.topBarHeight, super.x - 20);
	        this.choiceFields[n].setText("");
	    }
	    if (GameMain.hasPointer) {
	        this.closeIcon.setLayout(super.width + super.x - 13, super.height + 13, HudScreen.fontRegular, "");
	        super.focusButton = this.closeIcon;
	        okButton.setLayout(super.width + super.x / 2, super.height + super.y - MenuItem.defaultHeight / 2 - 3, null, okButton.label);
	        super.okButton = okButton;
	        if (GameMain.usesVirtualKeys()) {
	            this.choiceFields[0].setFocus(true);
	            savedFocus = super.focusButton;
	            savedDefault = super.okButton;
	        }
	    }
	    else {
	        super.altButton = okButton;
	        super.okButton = this.closeIcon;
	    }
	    if (!GameMain.hasPointer) {
	        this.choiceFields[0].setFocus(true);
	        super.focusButton = this.choiceFields[0].focusTarget;
	    }
	}
	
	/**
	 * The title strip fill colour is a packed ARGB integer.
	 */
	public final void drawPanel(final ScreenGraphics screenGraphics) {
		GameMain.drawOverlay(screenGraphics);
		UiRenderer.drawBorderedBox(screenGraphics, super.width, super.height, super.x, super.y, (byte)2, 4);
		screenGraphics.setColor(-805042);
		screenGraphics.fillRoundRect(super.width + 15, super.height + 5, super.x - 25, 16);
		Fonts.header.drawText(screenGraphics, this.title, super.width + super.x / 2, super.height + 7, 2);
		int yPos = super.height + PromptDialog.headerHeight + GameMain.topBarHeight;
		// When scrolling, drawing is clipped to the content area below the title and shifted up by
		// the scroller's target.
		if (this.scrollBar != null) {
			if (GameMain.hasPointer) {
				screenGraphics.setClip(super.width, yPos - GameMain.topBarHeight / 2, super.x, super.y - (GameMain.topBarHeight << 1) - GameMain.topBarHeight / 2);
			}
			else {
				screenGraphics.setClip(super.width, yPos - GameMain.topBarHeight / 2, super.x, super.y - GameMain.topBarHeight - GameMain.topBarHeight / 2);
			}
			screenGraphics.translate(0, -this.scrollBar.target);
		}
		if (this.hasChoices) {
			for (int i = 0; i < this.choiceFields.length; ++i) {
				this.font.drawText(screenGraphics, super.labels[i], MainCanvas.screenWidth / 2, yPos - 5 + i * (Settings.getLineHeight() + 18), 2);
				this.choiceFields[i].drawChoice(screenGraphics);
			}
			if (this.noteLines != null) {
				// Notes start where the next field row would be.
				int i = yPos - 5 + this.choiceFields.length * (Settings.getLineHeight() + 18);
				for (int j = 0; j < this.noteLines.length; ++j) {
					Fonts.note.drawText(screenGraphics, this.noteLines[j], super.width + 5, i + j * GameMain.rowHeight, 0);
				}
			}
		}
		else {
			for (int i = 0; i < super.labels.length; ++i) {
				this.font.drawText(screenGraphics, super.labels[i], MainCanvas.screenWidth / 2, yPos + i * 15 - 5, 2);
			}
			this.inputField.draw(screenGraphics);
		}
		if (this.scrollBar != null) {
			GameMain.drawOverlay(screenGraphics);
		}
		super.drawControls(screenGraphics);
	}
	
	/**
	 * Key n goes to the first selected choice field only, or to the input field in prompt mode.
	 */
	public final void onSelect(final int n) {
		if (this.hasChoices) {
			for (int i = 0; i < this.choiceFields.length; ++i) {
				if (this.choiceFields[i].isSelected()) {
					this.choiceFields[i].handleKey(n);
					break;
				}
			}
		}
		else {
			this.inputField.handleKey(n);
		}
	}
	
	/**
	 * Focus navigation and updates run before the per-field resets, and super.reset runs last.
	 */
	public final void reset() {
		this.activateSlot();
		this.updateSlots();
		if (this.hasChoices) {
			if (this.scrollBar != null) {
				this.scrollBar.reset();
			}
			for (int i = 0; i < this.choiceFields.length; ++i) {
				this.choiceFields[i].reset();
			}
		}
		else if (this.inputField != null) {
			this.inputField.reset();
			// On key devices, focus is put back on the input if it has drifted elsewhere.
			if (!GameMain.hasPointer && super.focusButton != this.inputField.focusTarget) {
				super.focusButton = this.inputField.focusTarget;
			}
		}
		super.reset();
	}
	
	public final void activateSlot() {
		if (this.hasChoices) {
			// Key 8 moves focus to the next field and key 2 to the previous one, wrapping at both
			// ends. The key is cleared even when no field was selected, so one press moves at most
			// once.
			if (GameMain.keyPressed[8]) {
				for (int i = 0; i < this.choiceFields.length; ++i) {
					if (this.choiceFields[i].isSelected()) {
						this.choiceFields[i].setFocus(false);
						if (i < this.choiceFields.length - 1) {
							this.choiceFields[i + 1].setFocus(true);
							if (!GameMain.hasPointer) {
								super.focusButton = this.choiceFields[i + 1].focusTarget;
							}
							if (this.scrollBar != null) {
								// Scrolls so the new row sits a quarter of the panel height down.
								// Example: row height 36, y 280, moving to field 3 gives 108 - 70
								// = 38.
								this.scrollBar.setPosition((i + 1) * (Settings.getLineHeight() + 18) - super.y / 4);
							}
						}
						else {
							this.choiceFields[0].setFocus(true);
							if (!GameMain.hasPointer) {
								super.focusButton = this.choiceFields[0].focusTarget;
							}
							if (this.scrollBar != null) {
								this.scrollBar.setPosition(0);
							}
						}
						break;
					}
				}
				GameMain.clearKey(8);
			}
			else if (GameMain.keyPressed[2]) {
				for (int j = 0; j < this.choiceFields.length; ++j) {
					if (this.choiceFields[j].isSelected()) {
						this.choiceFields[j].setFocus(false);
						if (j > 0) {
							this.choiceFields[j - 1].setFocus(true);
							if (!GameMain.hasPointer) {
								super.focusButton = this.choiceFields[j - 1].focusTarget;
							}
							if (this.scrollBar != null) {
								this.scrollBar.setPosition((j - 1) * (Settings.getLineHeight() + 18) - super.y / 4);
							}
						}
						else {
							this.choiceFields[this.choiceFields.length - 1].setFocus(true);
							if (!GameMain.hasPointer) {
								super.focusButton = this.choiceFields[this.choiceFields.length - 1].focusTarget;
							}
							if (this.scrollBar != null) {
								this.scrollBar.setPosition(this.scrollBar.maxPosition);
							}
						}
						break;
					}
				}
				GameMain.clearKey(2);
			}
		}
		super.activateSlot();
		this.activateExtraSlot();
	}
	
	public final void updateSlots() {
		if (this.hasChoices) {
			// Without a scroller each field is updated. With a scroller only the scroll offset is
			// pushed to the fields, and only while the pointer is inside the content area.
			if (this.scrollBar == null) {
				for (int n = 0; n < this.choiceFields.length; ++n) {
					this.choiceFields[n].update();
				}
			}
			else {
				this.scrollBar.updateY();
				final int yPos = super.height + PromptDialog.headerHeight + GameMain.topBarHeight / 2;
				if (GameMain.isPointerInside(super.width, yPos, super.x, super.y - (GameMain.topBarHeight << 1))) {
					for (int i = 0; i < this.choiceFields.length; ++i) {
						this.choiceFields[i].setScroll(this.scrollBar.target);
					}
				}
			}
		}
		else if (this.inputField != null) {
			this.inputField.update();
		}
		super.updateSlots();
	}
	
	/**
	 * After this, showChoices needs a non-null okButton until a new PromptDialog is constructed.
	 */
	public static void clears() {
		PromptDialog.topPadding = 0;
		PromptDialog.headerHeight = 0;
		PromptDialog.defaultIcon = null;
	}
}
