/*
 * Shows a modal combine panel: a wrapped message, one slot right of centre and the rest stacked on
 * the left, plus a row of buttons. show lays everything out from the screen size and the item
 * count, and selectOption fills slot 0, scales the other counts and starts the animation. onTick
 * moves through states: 0 waits for input, 1 sends effect sprites from each left slot to slot 0
 * until a computed end tick, and 2 swaps in confirm and close buttons. Button presses come back
 * through onRelease, where the action number picks what happens next. draw repaints each frame
 * from the layout fields set in show.
 */
package game25;

public final class SelectionDialog extends BaseScreen
{
	
	public SelectionDialog()
	{
		// Effect sprites are kept here from construction, because draw and onTick walk this list
		// even before show has run.
		this.effects = new ObjectList((byte)0);
		this.multiplier = 1;
		this.state = 0;
		this.timer = 0;
		this.animationEnd = 0;
	}
	/**
	 * An empty cfgs array returns at once and leaves every layout field untouched, so callers must
	 * not draw the panel after such a call.
	 */
	public final void show(final String text, final Item[] cfgs)
	{
		if (cfgs.length == 0)
		{
			return;
		}
		this.options = cfgs;
		this.buttons = new ObjectList();
		// The second constructor argument of each Widget matches a case in onRelease: yes opens
		// the count prompt (3), no sends the request (1), close is 0 and confirm is 4.
		this.yesButton = new Widget(GameText.quantityLabel, 3, this);
		this.buttons.add(this.yesButton);
		this.noButton = new Widget(GameText.combineLabel, 1, this);
		this.buttons.add(this.noButton);
		this.closeButton = new Widget(GameText.closeLabel, 0, this);
		this.buttons.add(this.closeButton);
		// confirmButton is created here but only added to buttons when the animation ends in
		// onTick.
		this.confirmButton = new Widget(GameText.combineNextLabel, 4, this);
		// The width is clamped to 190..210. For example, a 240-pixel screen gives 210 with
		// 28-pixel slots, and a 176-pixel screen gives 190 with 20-pixel slots.
		this.dialogWidth = LoopCanvas.screenWidth;
		if (this.dialogWidth > 210)
		{
			this.dialogWidth = 210;
		}
		if (this.dialogWidth < 190)
		{
			this.dialogWidth = 190;
		}
		this.optionSpacing = 40;
		this.optionSize = 28;
		if (this.dialogWidth < 210)
		{
			this.optionSize = 20;
		}
		this.textLines = Fonts.FontRenderer.wrapText(text, this.dialogWidth - 20);
		// The height fits the title and text lines, the gaps between the stacked left slots, one
		// button row and padding. Touch UI adds a second row height because its buttons sit one
		// row higher.
		this.dialogHeight = (this.textLines.length + 1) * GameMain.lineHeight + (cfgs.length - 1) * this.optionSpacing + Widget.defaultHeight + 40;
		if (GameMain.canShowTouchUi())
		{
			this.dialogHeight += Widget.defaultHeight;
		}
		this.dialogLeft = LoopCanvas.centerX - this.dialogWidth / 2;
		this.dialogTop = LoopCanvas.centerY - this.dialogHeight / 2 - 5;
		int centerX = this.dialogLeft + this.dialogWidth / 2;
		int y = this.dialogTop + (this.textLines.length + 1) * GameMain.lineHeight + 15;
		// the first slot holds the result, the others the materials
		this.optionPositions = new int[cfgs.length][2];
		// Slot 0 is centred vertically against the left column. With 3 items, slot 0 is at y+40
		// and the left slots are at y+20 and y+60.
		this.optionPositions[0][0] = centerX + this.dialogWidth / 4 - this.optionSize / 2;
		this.optionPositions[0][1] = y + (cfgs.length - 1) * this.optionSpacing / 2;
		for (int i = 1; i < cfgs.length; ++i)
		{
			this.optionPositions[i][0] = centerX - this.dialogWidth / 4 - this.optionSize / 2;
			this.optionPositions[i][1] = y + (i - 1) * this.optionSpacing + this.optionSpacing / 2;
		}
		this.selectedIndex = 0;
		// Without touch UI, the close button is an unlabelled corner control drawn with
		// HudPanel.normalFont. With touch UI it becomes a labelled button under yes and no and is
		// set as focusButton.
		if (!GameMain.canShowTouchUi())
		{
			this.yesButton.configure(this.dialogLeft + this.dialogWidth / 2 - Widget.defaultWidth / 2 - 10, this.dialogTop + this.dialogHeight - Widget.defaultHeight / 2 - 5, null, this.yesButton.text);
			this.noButton.configure(this.dialogLeft + this.dialogWidth / 2 + Widget.defaultWidth / 2 + 10, this.dialogTop + this.dialogHeight - Widget.defaultHeight / 2 - 5, null, this.noButton.text);
			this.closeButton.configure(this.dialogLeft + this.dialogWidth - 10, this.dialogTop + 20, HudPanel.normalFont, "");
		}
		else
		{
			this.yesButton.configure(this.dialogLeft + this.dialogWidth / 2 - Widget.defaultWidth / 2 - 10, this.dialogTop + this.dialogHeight - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.yesButton.text);
			this.yesButton.hovered = true;
			this.noButton.configure(this.dialogLeft + this.dialogWidth / 2 + Widget.defaultWidth / 2 + 10, this.dialogTop + this.dialogHeight - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.noButton.text);
			this.closeButton.configure(this.dialogLeft + this.dialogWidth / 2, this.dialogTop + this.dialogHeight + Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.closeButton.text);
			this.yesButton.hovered = true;
			this.focusButton = this.closeButton;
		}
		this.state = 0;
		this.multiplier = 1;
	}
	/**
	 * Overwrites slot 0 with the given item. When forCombine is 0, each other count is multiplied
	 * by that item's count; otherwise it is multiplied by the stored multiplier. The animation
	 * starts even if options is null.
	 */
	public final void selectOption(final Item option, final byte forCombine)
	{
		if (this.options != null && this.options.length > 0)
		{
			this.options[0] = option;
			this.options[0].isSelected = true;
			for (int i = 1; i < this.options.length; ++i)
			{
				if (forCombine == 0)
				{
					this.options[i].count *= this.options[0].count;
				}
				else
				{
					this.options[i].count *= this.multiplier;
				}
			}
		}
		this.state = 1;
	}
	public final void onRelease(final int action, final int extra)
	{
		switch (action)
		{
			// Closes by switching the overlay back to its own overlay, or redraws the chat panel's
			// dialog when there is no overlay.
			case 0:
			{
				if (this.overlay != null)
				{
					this.overlay.switchTo(this.overlay.overlay);
				}
				else
				{
					GameMain.chatPanel.drawDialog();
				}
				break;
			}
			case 1:
			{
				// A multiplier of zero or less blocks the request and shows a message instead.
				if (this.multiplier <= 0)
				{
					GameMain.showMessage(GameText.reviveChoiceQuestion);
					break;
				}
				GameMain.closeAllDialogs();
				GameMain.showNotice(GameText.pleaseWaitMessage, true);
				// The request carries slot 0's itemId and kind with the current multiplier, so the
				// count typed in case 2 reaches the server here.
				PacketSender3.getInstance().sendFive((byte)1, (byte)1, this.options[0].itemId, this.options[0].kind, this.multiplier);
				break;
			}
			case 2:
			{
				if (this.options[0] == null)
				{
					return;
				}
				short count;
				try
				{
					// The value is checked before the short cast: entries outside 1..32767, or
					// unparseable text, yield 1.
					int typed = Integer.parseInt(this.inputBox.textField.getText());
					// For example, "5" gives 5, while "40000", "0", "-3" and "abc" all give 1.
					count = typed <= 0 || typed > Short.MAX_VALUE ? 1 : (short)typed;
				}
				catch (Exception e)
				{
					count = 1;
				}
				this.multiplier = count;
				GameMain.closeAllDialogs();
				break;
			}
			case 3:
			{
				// The prompt's confirm widget uses action 2, so the typed count is read back in
				// case 2 above.
				this.inputBox = GameMain.createTextInput(GameText.enterCombineCountMessage, new Widget(GameText.confirmLabel, 2, 0, this), GameText.combineMaterialLabel);
				GameMain.activeDialog = this.inputBox;
				break;
			}
			case 4:
			{
				GameMain.closeAllDialogs();
				// This follow-up request carries only its type codes; the item fields are zero.
				PacketSender3.getInstance().sendFive((byte)1, (byte)4, (short)0, (byte)0, (short)0);
				break;
			}
			default:
			{
				super.onRelease(action, extra);
			}
		}
	}
		
	public final void draw(final Painter c)
	{
		if (this.overlay != null)
		{
			this.overlay.draw(c);
		}
		GameMain.applyCameraOffset(c);
		int y = this.dialogTop;
		InterfacePanel.drawPanel(c, LoopCanvas.centerX - this.dialogWidth / 2, y, this.dialogWidth, this.dialogHeight, 0);
		BattleScreen.paintHint(c, -BattleScreen.menuLeftX + 8, -BattleScreen.menuTopY + 3);
		// The clip keeps the slots and text inside the panel's horizontal span for the rest of the
		// frame.
		c.setClip(LoopCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, LoopCanvas.screenHeight);
		y += 12;
		c.setColor(-2573687);
		c.fillRoundRect(this.dialogLeft + 10, y, this.dialogWidth - 20, 16);
		y += 3;
		Fonts.titleFont.drawCentered(c, GameText.combineMaterialLabel, this.dialogLeft + this.dialogWidth / 2, y, 2);
		y += GameMain.lineHeight;
		for (int i = 0; i < this.textLines.length; ++i)
		{
			Fonts.FontRenderer.drawCentered(c, this.textLines[i], LoopCanvas.screenWidth / 2, y + 10, 2);
			y += GameMain.lineHeight;
		}
		if (this.state == 0)
		{
			// The arrow image loads lazily on the first frame that needs it, so that frame draws
			// no arrow.
			if (InterfacePanel.slotImage16 == null)
			{
				InterfacePanel.slotImage16 = GameImage.loadScaled("/interface/muiten.png");
			}
			else
			{
				c.drawSprite(InterfacePanel.slotImage16, this.dialogLeft + this.dialogWidth / 2, this.optionPositions[0][1] + this.optionSize / 2, 3);
			}
		}
		for (int i = 0; i < this.optionPositions.length; ++i)
		{
			InterfacePanel.drawSlot(c, this.optionPositions[i][0], this.optionPositions[i][1], this.optionSize, this.optionSize, (byte)1, 3);
			// Items marked isSelected are hidden. In state 1 this hides every slot, and in state 2
			// the left slots stay hidden while slot 0 reappears.
			if (this.options[i] != null && !this.options[i].isSelected)
			{
				this.options[i].drawBase(c, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionSize - 1);
				// The shown count is count times multiplier, cut to a short.
				this.options[i].drawFull(c, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionSize, this.options[i].slot, (short)(this.options[i].count * this.multiplier));
			}
		}
		if (this.buttons != null)
		{
			for (int i = 0; i < this.buttons.size(); ++i)
			{
				final Widget btn = (Widget)this.buttons.get(i);
				btn.drawAtOrigin(c, btn.originX, btn.originY);
			}
		}
		GameMain.applyCameraOffset(c);
		for (int i = 0; i < this.effects.size(); ++i)
		{
			final SteeringBody e = (SteeringBody)this.effects.get(i);
			// Effects with a negative turnCounter are still advanced in onTick but are not drawn.
			if (e.turnCounter >= 0)
			{
				e.draw(c);
			}
		}
	}
	
	public final void onTick()
	{
		if (this.overlay != null)
		{
			this.overlay.onTick();
		}
		// Keys and buttons are only handled while no other dialog, such as the count prompt, is
		// active.
		if (GameMain.activeDialog == null)
		{
			this.pressKeyButton();
			this.updateButtons();
		}
		// state 1 runs the combine animation, state 2 shows the result
		if (state == 1)
		{
			++this.timer;
			if (this.animationEnd == 0)
			{
				this.buttons.clear();
				this.multiplier = 1;
				// The launch waits for a timer multiple of 10, so it fires on the tenth tick of
				// state 1. Clearing buttons first stops any input during the animation.
				if (this.timer % 10 == 0)
				{
					for (int i = 1; i < this.optionPositions.length; ++i)
					{
						this.effects.add(GameScreen.createSprite((short)78, 0, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
						options[i].isSelected = true;
					}
					// The end tick allows for the sprites' travel across half the panel width. At
					// width 210 and timer 10 this is 10+11+13 = 34.
					this.animationEnd = this.timer + 11 + this.dialogWidth / 2 / 8;
				}
			}
			else if (this.timer >= this.animationEnd)
			{
				// A single sprite with equal start and end points is spawned on slot 0 to mark the
				// result.
				this.effects.add(GameScreen.createSprite((short)53, 0, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
				state = 2;
				this.timer = 0;
				this.animationEnd = 0;
				this.multiplier = 1;
				if (this.options != null && this.options.length > 0)
				{
					this.options[0].isSelected = false;
				}
				this.buttons.clear();
				this.buttons.add(this.confirmButton);
				this.buttons.add(this.closeButton);
				// selectedIndex is reset to 0 because the button list was just replaced with two
				// entries.
				this.selectedIndex = 0;
				if (!GameMain.canShowTouchUi())
				{
					this.confirmButton.configure(this.dialogLeft + this.dialogWidth / 2, this.dialogTop + this.dialogHeight - Widget.defaultHeight / 2 - 5, null, this.confirmButton.text);
				}
				else
				{
					this.confirmButton.configure(this.dialogLeft + this.dialogWidth / 2 - Widget.defaultWidth / 2 - 10, this.dialogTop + this.dialogHeight - 10 - Widget.defaultHeight, null, this.confirmButton.text);
					this.confirmButton.hovered = true;
					this.closeButton.configure(this.dialogLeft + this.dialogWidth / 2 + Widget.defaultWidth / 2 + 10, this.dialogTop + this.dialogHeight - 10 - Widget.defaultHeight, null, this.closeButton.text);
				}
			}
		}
		for (int i = 0; i < this.effects.size(); ++i)
		{
			final SteeringBody e = (SteeringBody)this.effects.get(i);
			e.advance();
			if (e.arrived)
			{
				// Stepping i back after removal keeps the next effect from being skipped.
				this.effects.remove(e);
				--i;
			}
		}
	}
	
	public final void pressKeyButton()
	{
		if (state == 1)
		{
			return;
		}
		if (this.buttons != null)
		{
			int size = this.buttons.size();
			// Only touch UI moves the selection with directions 0 and 2. The index is clamped to
			// the list bounds and then forced to 0 if it lands on an unlabelled button.
			if (GameMain.canShowTouchUi() && size > 0)
			{
				int oldSelectedIndex = this.selectedIndex;
				if (GameMain.isDirectionHeld(0))
				{
					--this.selectedIndex;
					GameMain.clearDirectionKeys(0);
				}
				else if (GameMain.isDirectionHeld(2))
				{
					++this.selectedIndex;
					GameMain.clearDirectionKeys(2);
				}
				this.selectedIndex = InterfacePanel.clampIndex(this.selectedIndex, size - 1, false);
				Widget btn = (Widget)this.buttons.get(this.selectedIndex);
				if (btn.text.length() == 0)
				{
					this.selectedIndex = 0;
				}
				// Hover flags are rewritten only when the index changed, so the defaults set in
				// show stay until the first move.
				if (oldSelectedIndex != this.selectedIndex && GameMain.canShowTouchUi())
				{
					for (int i = 0; i < size; ++i)
					{
						btn = (Widget)this.buttons.get(i);
						if (i == this.selectedIndex)
						{
							btn.hovered = true;
						}
						else
						{
							btn.hovered = false;
						}
					}
				}
			}
		}
		// Key 5 activates the selected button, and the bounds check covers lists that were
		// shortened by the state changes.
		if (GameMain.keyTapped[5])
		{
			GameMain.clearKeyTapped(5);
			if (this.buttons != null && this.selectedIndex < this.buttons.size())
			{
				final Widget btn2 = (Widget)this.buttons.get(this.selectedIndex);
				btn2.activate();
			}
		}
		this.processInput();
	}
	
	public final void updateButtons()
	{
		// Button input is ignored while the animation runs, matching pressKeyButton.
		if (state == 1)
		{
			return;
		}
		if (this.buttons != null)
		{
			for (int i = 0; i < this.buttons.size(); ++i)
			{
				final Widget btn = (Widget)this.buttons.get(i);
				btn.updateInput();
			}
		}
	}
	
	public static void initStatic()
	{
	}
	public static void clears()
	{
		// Clearing the static reference lets the next use start from a fresh instance.
		instance = null;
	}
	public static void cinitclone()
	{
		IntRegistry.add(46);
		initStatic();
	}
	static
	{
		// The class registers itself, then records 46 through cinitclone before running the empty
		// initStatic.
		Static.regClass(100);
		cinitclone();
	}
	
	/**
	 * Slot 0 holds the result item and the rest hold materials, in the same order as
	 * optionPositions.
	 */
	private Item[] options;
	private int optionSpacing;
	private int dialogWidth;
	private int optionSize;
	private int[][] optionPositions;
	private int selectedIndex;
	private int dialogHeight;
	private int dialogLeft;
	private int dialogTop;
	private PromptDialog inputBox;
	private ObjectList buttons;
	private Widget closeButton;
	private Widget noButton;
	private Widget yesButton;
	private Widget confirmButton;
	private ObjectList effects;
	/**
	 * The combine count, set from the prompt in case 2 and reset to 1 whenever the animation
	 * starts or ends.
	 */
	private short multiplier;
	/**
	 * 0 means waiting for input, 1 animating and 2 showing the result.
	 */
	private int state;
	private int timer;
	/**
	 * The timer tick at which the animation finishes; 0 means the sprites have not yet been
	 * launched.
	 */
	private int animationEnd;
	private String[] textLines;
	public static SelectionDialog instance;
}
