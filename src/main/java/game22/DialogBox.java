/*
 * Shows a modal dialog in one of two modes: a single text input with wrapped message lines
 * (showMessage), or a column of labelled input fields (showOptions). The hasOptions flag picks
 * which mode drawInfo, onFocus, reset, activateCurrent and updateWidgets act on. reset runs each
 * update in a fixed order: key navigation first, then widget updates, then per-field resets.
 * Confirming (id 0) collects the entered strings, sends them through PacketSender3 tagged with
 * optionType, closes all screens and shows a wait prompt. The paddings and defaultButton are
 * static, so they are shared by every instance and set by the most recent constructor call.
 */
package game22;

public final class DialogBox extends BaseWidget
{
	private ButtonWidget closeButton;
	public Scrollbar inputField;
	public Scrollbar[] options;
	private boolean hasOptions = false;
	private String title;
	private String[] messageLines;
	private static int topPadding;
	private static int bottomPadding;
	private short optionType;
	private Fonts fonts = Fonts.defaultFont;
	private static ButtonWidget defaultButton;
	private DragScroller scrollBar;
	
	public static void resetPadding()
	{
		topPadding = 0;
		bottomPadding = 0;
	}
	
	public static void cinitclone()
	{
		IntList.add(113);
		resetPadding();
	}
	
	static
	{
		Static.regClass(9);
		cinitclone();
	}
	
	public DialogBox()
	{
		this.closeButton = new ButtonWidget(Strings.closeLabel, -1);
		defaultButton = new ButtonWidget(Strings.doneLabel, 0);
		// Writing the static paddings here means constructing any DialogBox changes the layout of
		// all of them; topPadding stays 0 without pointer events, which leaves room only for
		// on-screen buttons.
		bottomPadding = 15;
		if(MainCanvas.hasPointerEvents)
			topPadding = ButtonWidget.defaultHeight + 5;
	}
	
	/**
	 * Id -1 closes the current screen, or the overlay if there is none. Id 0 submits: a non-null
	 * options array takes precedence over inputField, so three fields give a three-string array.
	 * When neither exists it returns early and super.handleClick is skipped.
	 */
	public final void handleClick(final int id, final int state)
	{
		switch(id)
		{
		case -1:
			if(MainCanvas.currentScreen != null)
				MainCanvas.currentScreen = null;
			else
				MainCanvas.overlayScreen = null;
			break;
		case 0:
			String[] resultStrings;
			if(this.options != null)
			{
				resultStrings = new String[this.options.length];
				for(int i = 0; i < this.options.length; ++i)
					resultStrings[i] = this.options[i].getText();
			}
			else 
			{
				if(this.inputField == null)
					return;
				resultStrings = new String[] {this.inputField.getText()};
			}
			PacketSender3.getInstance().sendStringArray(this.optionType, resultStrings);
			MainCanvas.closeAllScreens();
			MainCanvas.showPrompt(Strings.waitMessage, true);
			break;
		}
		super.handleClick(id, state);
	}
	
	public final void showMessage(final String message, final ButtonWidget btn,
			final boolean limitInput, final String text)
	{
		this.scrollBar = null;
		this.hasOptions = false;
		this.altButton = this.focusedButton = this.okButton = null;
		if(btn == null)
			MainCanvas.currentScreen = null;
		// The width is the screen minus 30, capped at 200. A 176-pixel screen gives 146, while a
		// 320-pixel screen gives 290, which is capped to 200.
		this.width = GameCanvas.screenWidth - 30;
		if(this.width > 200)
			this.width = 200;
		this.labels = this.fonts.wrap(message, this.width - 20);
		this.title = text;
		// Each wrapped line takes 15 pixels. Three lines give 45 + 10, plus one input line, the
		// footer and both paddings.
		this.height = this.labels.length * 15 + 10 + Scrollbar.getLineHeight() + MainCanvas.footerHeight;
		this.height += topPadding + bottomPadding;
		this.x = GameCanvas.centerX - this.width / 2;
		// The bottom edge sits two footer heights above the screen bottom, shifted down by 15.
		this.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - this.height + 15;
		// The input field is placed one line height plus 8 above the bottom. topPadding leaves
		// space below it for the pointer-mode OK button.
		this.inputField = new Scrollbar(this.x + 10, this.y + this.height - topPadding
				- (Scrollbar.getLineHeight() + 8), this.width - 20);
		this.inputField.setMaxLength(100);
		if(limitInput)
			this.inputField.setLineLimit(1);
		this.inputField.setText("");
		// With a pointer, btn is centred at the bottom and close sits at the top-right corner.
		// With keys only, btn becomes altButton, close becomes okButton, and focus goes to the
		// input's own widget.
		if(MainCanvas.hasPointerEvents)
		{
			btn.configure(this.x + this.width / 2, this.y + this.height -
					ButtonWidget.defaultHeight / 2 - 5, null, btn.label);
			this.closeButton.configure(this.x + this.width - 13, this.y + 13, 
					GamePanel.buttonA, "");
			this.focusedButton = this.closeButton;
			this.okButton = btn;
			this.inputField.hint = message;
			if(MainCanvas.shouldShowSoftKeys())
				this.inputField.setFocused(true);
			this.focusLeft = this.focusedButton;
			this.focusRight = this.okButton;
		}
		else
		{
			this.altButton = btn;
			this.okButton = this.closeButton;
			this.inputField.setFocused(true);
			this.focusedButton = this.inputField.focusWidget;
		}
	}
	
	public final void showOptions(final String[] labels, final String title,
			final short optionType, final ButtonWidget btn, final String message)
	{
		// With no button passed, the static defaultButton is used, which the latest constructor
		// created with id 0.
		final ButtonWidget temp = (btn == null) ? DialogBox.defaultButton : btn;
		this.scrollBar = null;
		this.messageLines = null;
		this.optionType = optionType;
		this.hasOptions = true;
		this.altButton = this.focusedButton = this.okButton = null;
		this.width = GameCanvas.screenWidth - 30;
		if(this.width > 160)
			this.width = 160;
		this.options = new Scrollbar[labels.length];
		this.labels = labels;
		this.title = title;
		// Each option row takes one line height plus 18. With a line height of 12 and four labels,
		// that is 4 × 30 + 6 + footer, plus the paddings.
		this.height = (Scrollbar.getLineHeight() + 18) * this.labels.length + 6 + MainCanvas.footerHeight;
		this.height += topPadding + bottomPadding;
		if(message != null && message.length() > 0)
		{
			this.messageLines = Fonts.wrapFont.wrap(message, this.width - 10);
			this.height += MainCanvas.rowHeight * this.messageLines.length;
		}
		int totalHeight = 0;
		// Without a pointer, two footers are reserved; with a pointer, only one is. If the dialog
		// is too tall, totalHeight keeps the full height, height is clamped, and the difference
		// becomes the scroll range.
		if(!MainCanvas.hasPointerEvents)
		{
			if(this.height > GameCanvas.screenHeight - 2 * MainCanvas.footerHeight)
			{
				totalHeight = this.height;
				this.height = GameCanvas.screenHeight - 2 * MainCanvas.footerHeight;
			}
		}
		else if(this.height > GameCanvas.screenHeight - MainCanvas.footerHeight)
		{
			totalHeight = this.height;
			this.height = GameCanvas.screenHeight - MainCanvas.footerHeight;
		}
		this.x = GameCanvas.centerX - this.width / 2;
		this.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - this.height + 15;
		// When scrolling is enabled, the pointer case moves the dialog down by one footer height.
		// The key case recomputes the same value as before.
		if(totalHeight > 0)
		{
			if(MainCanvas.hasPointerEvents)
				this.y = GameCanvas.screenHeight - MainCanvas.footerHeight - this.height + 15;
			else
				this.y = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1) - this.height + 15;
			this.scrollBar = new DragScroller(this.x, this.y, this.width, 
					this.height, totalHeight - this.height, true);
		}
		for(int i = 0; i < this.options.length; ++i)
		{
			// Fields are laid out one row pitch apart, starting below the title area
			// (bottomPadding plus footer height). The scroll offset is not included here; it is
			// applied later through translation and handleScrollOffset.
			this.options[i] = new Scrollbar(this.x + 10, this.y + 8 +
					(Scrollbar.getLineHeight() + 18) * i +
					bottomPadding + MainCanvas.footerHeight, this.width - 20);
			this.options[i].setText("");
		}
		if(MainCanvas.hasPointerEvents)
		{
			this.closeButton.configure(this.x + this.width - 13, this.y + 13, GamePanel.buttonA, "");
			this.focusedButton = this.closeButton;
			temp.configure(this.x + this.width / 2, this.y + this.height -
					ButtonWidget.defaultHeight / 2 - 3, null, temp.label);
			this.okButton = temp;
			if(MainCanvas.shouldShowSoftKeys())
			{
				// Index 0 is read without a length check, so labels must hold at least one entry.
				this.options[0].setFocused(true);
				this.focusLeft = this.focusedButton;
				this.focusRight = this.okButton;
			}
		}
		else
		{
			this.altButton = temp;
			this.okButton = this.closeButton;
		}
		if(!MainCanvas.hasPointerEvents)
		{
			this.options[0].setFocused(true);
			this.focusedButton = this.options[0].focusWidget;
		}
	}
	
	public final void drawInfo(final Painter g)
	{
		MainCanvas.resetClip(g);
		InterfaceDrawer.drawSlotFrame(g, this.x, this.y, this.width, this.height, (byte)2, 4);
		g.setColor(-805042);
		g.fillRoundRect(this.x + 15, this.y + 5, this.width - 25, 16);
		Fonts.titleFont.drawText(g, this.title, this.x + this.width / 2, this.y + 7, 2);
		// Drawing starts at the same vertical origin the option fields were laid out from.
		int yCoord = this.y + bottomPadding + MainCanvas.footerHeight;
		if(this.scrollBar != null) 
		{
			if(MainCanvas.hasPointerEvents)
			{
				// The clip limits the drawn content to the scrolling band. Translating by minus
				// targetOffset moves the content up by the current scroll amount.
				g.setClip(this.x, yCoord - MainCanvas.footerHeight / 2, this.width,
					this.height - (MainCanvas.footerHeight << 1) - MainCanvas.footerHeight / 2);
			}
			else
			{
				g.setClip(this.x, yCoord - MainCanvas.footerHeight / 2, this.width,
					this.height - MainCanvas.footerHeight - MainCanvas.footerHeight / 2);
			}
			g.translate(0, -this.scrollBar.targetOffset);
		}
		int i;
		if(this.hasOptions)
		{
			for(i = 0; i < this.options.length; ++i)
			{
				// Labels are centred on the screen's midline, 5 pixels above each field's row.
				this.fonts.drawText(g, this.labels[i], GameCanvas.screenWidth / 2, yCoord - 5 +
						i * (Scrollbar.getLineHeight() + 18), 2);
				this.options[i].paint(g);
			}
			if(this.messageLines != null)
			{
				// Message lines start directly after the last option row and are spaced by
				// rowHeight.
				yCoord = yCoord - 5 + this.options.length * (Scrollbar.getLineHeight() + 18);
				for(i = 0; i < this.messageLines.length; ++i)
					Fonts.hintFont.drawText(g, this.messageLines[i], this.x + 5, yCoord + i * MainCanvas.rowHeight, 0);
			}
		}
		else
		{
			for(i = 0; i < this.labels.length; ++i)
				this.fonts.drawText(g, this.labels[i], GameCanvas.screenWidth / 2, yCoord +
						i * 15 - 5, 2);
			this.inputField.draw(g);
		}
		// The clip is reset before buttons are drawn, so they are not cut off by the scrolling
		// band.
		if(this.scrollBar != null)
			MainCanvas.resetClip(g);
		super.drawButtons(g);
	}
	
	/**
	 * The key goes only to the first focused field; if no option is focused, the key is dropped.
	 */
	public final void onFocus(final int keyCode)
	{
		if(this.hasOptions)
		{
			for(int i = 0; i < this.options.length; ++i)
			{
				if(this.options[i].isFocused())
				{
					this.options[i].handleKey(keyCode);
					break;
				}
			}
		}
		else
		{
			this.inputField.handleKey(keyCode);
		}
	}
	
	/**
	 * Navigation is handled before widgets update, so focus changes take effect in the same tick.
	 * In key mode, focusedButton is repointed to the input widget each tick, keeping it in sync if
	 * the field replaces that widget.
	 */
	public final void reset()
	{
		this.activateCurrent();
		this.updateWidgets();
		if(this.hasOptions)
		{
			if(this.scrollBar != null)
				this.scrollBar.applyMomentum();
			for(int i = 0; i < this.options.length; ++i)
				this.options[i].reset();
		}
		else
		{
			if(this.inputField != null)
			{
				this.inputField.reset();
				if(!MainCanvas.hasPointerEvents)
				{
					if(this.focusedButton != this.inputField.focusWidget)
						this.focusedButton = this.inputField.focusWidget;
				}
			}
		}
		super.reset();
	}
	
	/**
	 * Key slot 8 moves focus to the next field and slot 2 to the previous one, each wrapping at
	 * the ends. Clearing the slot consumes the press so it is not acted on twice.
	 */
	public final void activateCurrent()
	{
		if(this.hasOptions)
		{
			if(MainCanvas.keyPressed[8])
			{
				for(int i = 0; i < this.options.length; ++i)
				{
					if(this.options[i].isFocused())
					{
						this.options[i].setFocused(false);
						if(i < this.options.length - 1)
						{
							this.options[i + 1].setFocused(true);
							if(!MainCanvas.hasPointerEvents)
								this.focusedButton = this.options[i + 1].focusWidget;
							if(this.scrollBar != null)
								this.scrollBar.setOffset((i + 1) * (Scrollbar.getLineHeight() + 18) - this.height / 4);
						}
						else
						{
							this.options[0].setFocused(true);
							if(!MainCanvas.hasPointerEvents)
								this.focusedButton = this.options[0].focusWidget;
							if(this.scrollBar != null)
								this.scrollBar.setOffset(0);
						}
						break;
					}
				}
				MainCanvas.clearKeyPressedAt(8);
			}
			else if(MainCanvas.keyPressed[2])
			{
				for(int i = 0; i < this.options.length; ++i)
				{
					if(this.options[i].isFocused())
					{
						this.options[i].setFocused(false);
						if(i > 0)
						{
							this.options[i - 1].setFocused(true);
							if(!MainCanvas.hasPointerEvents)
								this.focusedButton = this.options[i - 1].focusWidget;
							if(this.scrollBar != null)
								this.scrollBar.setOffset((i - 1) * (Scrollbar.getLineHeight() + 18) - this.height / 4);
						}
						else
						{
							this.options[this.options.length - 1].setFocused(true);
							if(!MainCanvas.hasPointerEvents)
								this.focusedButton = this.options[this.options.length - 1].focusWidget;
							if(this.scrollBar != null)
								this.scrollBar.setOffset(this.scrollBar.maxOffset);
						}
						break;
					}
				}
				MainCanvas.clearKeyPressedAt(2);
			}
		}
		super.activateCurrent();
		this.updateFocus();
	}
	
	/**
	 * Without a scroller, every field updates normally. With one, the drag is advanced and fields
	 * receive the current offset only while the pointer is inside the scrolling band.
	 */
	public final void updateWidgets()
	{
		if(this.hasOptions)
		{
			if(this.scrollBar == null)
			{
				for(int i = 0; i < this.options.length; ++i)
					this.options[i].update();
			}
			else
			{
				this.scrollBar.updateDragPrimary();
				final int yCoord = this.y + bottomPadding + MainCanvas.footerHeight / 2;
				if(MainCanvas.pointerIn(this.x, yCoord, this.width, this.height - (MainCanvas.footerHeight << 1)))
				{
					for(int i = 0; i < this.options.length; ++i)
						this.options[i].handleScrollOffset(this.scrollBar.targetOffset);
				}
			}
		}
		else
		{
			if(this.inputField != null)
				this.inputField.update();
		}
		super.updateWidgets();
	}
	
	/**
	 * Besides zeroing the paddings, this drops the shared fallback button.
	 */
	public static void clears()
	{
		topPadding = 0;
		bottomPadding = 0;
		defaultButton = null;
	}
}
