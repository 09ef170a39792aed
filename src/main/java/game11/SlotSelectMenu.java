/*
 * Draws and runs a 240x215 dialog centred on the screen, showing the local player's profile, a
 * status line and two slots filled from Hero2.mailbox. setMode picks the status text and which
 * buttons are live, and onClick sends the matching byte command. The slot cursor selectedIndex is
 * moved by keys in triggerOption or set by a tap in updateHover, and selecting a filled slot sends
 * its uid through the select button. onUpdate ticks each slot's clock and clears its pendingTime
 * once the clock runs out.
 */
package game11;

public final class SlotSelectMenu extends BaseScreen2
{
	public static SlotSelectMenu instance;
	private String title;
	private ObjectList widgets;
	private SocialEntry previewSprite;
	private int left;
	private int top;
	private int width;
	private int height;
	private int iconSize;
	private int selectedIndex;
	private int mode;
	private Button backButton;
	private Button confirmButton;
	private Button deleteButton;
	private Button selectButton;
	/**
	 * Slot centres relative to left/top; the slot loops in draw and updateHover use these two
	 * entries.
	 */
	private int[][] slotPositions;

	

	public SlotSelectMenu()
	{
		this.title = "";
		this.widgets = new ObjectList();
		this.iconSize = 56;
		this.selectedIndex = -1;
		this.slotPositions = new int[][] { { 190, 60 }, { 190, 125 } };
		
		this.width = 240;
		this.height = 215;
		this.left = GameView.centerX - width / 2;
		this.top = GameView.centerY - height / 2;
		// Without a pointer the box is raised 18 pixels, leaving room for the soft-key options
		// below.
		if(!MainCanvas.hasPointerEvents)
		{
			this.top -= 18;
		}
		// GameScene.localPlayer must already be set when this dialog is built.
		this.previewSprite = new SocialEntry(GameScene.localPlayer.playerId);
		this.previewSprite.name = GameScene.localPlayer.name;
		this.previewSprite.profile = GameScene.localPlayer;
		this.backButton = new Button(GameText.closeLabel, -1, this);
		this.confirmButton = new Button(GameText.searchLabel, 1, this);
		this.deleteButton = new Button(GameText.cancelSearchLabel, 2, this);
		this.selectButton = new Button(GameText.openLabel, 3, this);
		if(MainCanvas.hasPointerEvents)
		{
			// Confirm and delete share one spot because setMode puts at most one of them in
			// widgets; close sits 13 pixels inside the top-right corner.
			this.confirmButton.setPosition(left + 190, top + 169, null, confirmButton.label);
			this.deleteButton.setPosition(left + 190, top + 169, null, deleteButton.label);
			this.backButton.setPosition(left + width - 13, top + 13, InfoPanel.frameTop, "");
			return;
		}
		InterfaceDrawer.positionOption(confirmButton, 0);
		InterfaceDrawer.positionOption(deleteButton, 0);
		InterfaceDrawer.positionOption(backButton, 2);
		InterfaceDrawer.positionOption(selectButton, 1);
		// Key-driven devices start with slot 0 selected, while pointer devices start with -1,
		// meaning no slot.
		selectedIndex = 0;
	}

	public final void setFocusedButton(final int n)
	{
		// Only positive values are passed on to the confirm button.
		if(n > 0 && this.confirmButton != null)
		{
			this.confirmButton.queueText(n);
		}
	}

	/**
	 * Refills widgets and the soft-key options for the mode: 0 and 3 offer confirm and close, 1
	 * offers delete and close, 2 offers nothing. Mode 0 also draws the shared instance first.
	 * Titles go to SlotSelectMenu.instance, not necessarily this object.
	 */
	public final void setMode(final byte b)
	{
		this.widgets.clear();
		this.mode = b;
		if(b == 0)
		{
			SlotSelectMenu.instance.draw(MainCanvas.gameState);
			SlotSelectMenu.instance.title = GameText.searchWhenReadyLabel;
			this.widgets.add(this.confirmButton);
			this.widgets.add(this.backButton);
			topOption = confirmButton;
			rightOption = backButton;
			leftOption = confirmButton;
			sideOptionA = backButton;
			confirmButton.flashTimer = 0;
			confirmButton.hovered = false;
			return;
		}
		if(b == 1)
		{
			SlotSelectMenu.instance.title = GameText.splitItemLabel;
			this.widgets.add(this.deleteButton);
			this.widgets.add(this.backButton);
			topOption = deleteButton;
			rightOption = backButton;
			leftOption = deleteButton;
			sideOptionA = backButton;
			return;
		}
		if(b == 2)
		{
			SlotSelectMenu.instance.title = GameText.inMatchStatusLabel;
			topOption = null;
			rightOption = null;
			leftOption = null;
			sideOptionA = null;
			return;
		}
		if(b == 3)
		{
			SlotSelectMenu.instance.title = GameText.searchWhenReadyLabel;
			this.widgets.add(this.confirmButton);
			this.widgets.add(this.backButton);
			topOption = confirmButton;
			rightOption = backButton;
			leftOption = confirmButton;
			sideOptionA = backButton;
			confirmButton.flashTimer = 0;
			confirmButton.hovered = false;
		}
	}

	public final void onClick(final int n, final int n2)
	{
		switch(n)
		{
		
			// Id -1 is the close button; it sends -1 and shows a wait notice, and further handling
			// is left to what comes back.
			case -1:
			{
				CommandSender.getInstance().sendByteEleven((byte) -1);
				MainCanvas.showWarning(GameText.pleaseWaitMessage, true);
				break;
			}
			case 1:
			{
				CommandSender.getInstance().sendByteEleven((byte)1);
				break;
			}
			case 2:
			{
				// The delete button sends 3, not 2.
				CommandSender.getInstance().sendByteEleven((byte)3);
				break;
			}
			case 3:
			{
				// Sends the uid of the selected slot only if that slot is filled.
				if(Hero2.mailbox[this.selectedIndex] != null)
				{
					CommandSender.getInstance().sendByteThirteen(Hero2.mailbox[this.selectedIndex].uid);
				}
				break;
			}
		}
		super.onClick(n, n2);
	}

	public final void draw(final Painter painter)
	{
		if(parent != null)
		{
			parent.draw(painter);
		}
		MainCanvas.drawScene(painter);
		if(!MainCanvas.lowGraphic)
		{
			InterfaceDrawer.drawFrameD(painter, left, top, width, height);
		}
		if(MainCanvas.smallScreen)
		{
			InterfaceDrawer.drawDialogFrame(painter, left + 22, top + 30, InterfaceDrawer.frameWidth + 6, InterfaceDrawer.frameHeight, 3);
		}
		else
		{
			InterfaceDrawer.drawDialogFrame(painter, left + 22, top + 30, InterfaceDrawer.frameWidth, InterfaceDrawer.frameHeight, 3);
		}
		PageBrowser.paintPage(painter, this.previewSprite, this.left + 22, this.top + 30, InterfaceDrawer.frameWidth);
		InterfaceDrawer.drawTab(painter, left + 22, top + height - 22 - 5, width - 44, 20, (byte)1, 1);
		String text = title;
		if(mode == 1)
		{
			// In mode 1 the title gains 0 to 2 trailing dots, changing every 6 frames; at
			// frameCounter 14, 14/6 = 2 gives two dots.
			for(int i = 0; i < MainCanvas.frameCounter / 6 % 3; ++i)
			{
				text = new StringBuffer(String.valueOf(text)).append(".").toString();
			}
		}
		Fonts.interfaceDrawer.drawShadowText(painter, text, left + width / 2, top + height - 12 - 6 - 5, 2);
		for(int j = 0; j < Hero2.mailbox.length; ++j)
		{
			if(MainCanvas.smallScreen)
			{
				painter.setColor(-8440780);
				// On small screens each slot is a 54-pixel outline, 30 pixels up and left of the
				// centre plus 3; the selected slot gets a 56-pixel outline one pixel further out.
				painter.drawRect(this.left + this.slotPositions[j][0] + 3 - 30, this.top + this.slotPositions[j][1] + 3 - 30, 54, 54);
				if(j == this.selectedIndex)
				{
					painter.setColor(-6798);
					painter.drawRect(this.left + this.slotPositions[j][0] + 2 - 30, this.top + this.slotPositions[j][1] + 2 - 30, 56, 56);
				}
				if(Hero2.mailbox[j] != null)
				{
					Hero2.mailbox[j].drawIconsSized(painter, this.left + this.slotPositions[j][0] + 1, this.top + this.slotPositions[j][1], iconSize);
				}
			}
			else
			{
				painter.drawImage(InterfaceDrawer.frameDParts[0], this.left + this.slotPositions[j][0], this.top + this.slotPositions[j][1], 3);
				if(Hero2.mailbox[j] != null)
				{
					Hero2.mailbox[j].drawIconsSized(painter, this.left + this.slotPositions[j][0] + 1, this.top + this.slotPositions[j][1], iconSize);
				}
				else
				{
					painter.drawImage(InterfaceDrawer.frameDParts[1], this.left + this.slotPositions[j][0], this.top + this.slotPositions[j][1], 3);
				}
				if(!MainCanvas.hasPointerEvents && j == this.selectedIndex)
				{
					// The selection frame alternates between the image rows at y 0 and y 70,
					// switching every 4 frames.
					painter.drawImageRegion(InterfaceDrawer.frameDParts[4], 0, 70 * (MainCanvas.frameCounter / 4 % 2), 72, 70, 0, this.left + this.slotPositions[j][0], this.top + this.slotPositions[j][1], 3);
				}
			}
		}
		// Pointer devices draw their own buttons and skip the base screen's drawing.
		if(MainCanvas.hasPointerEvents)
		{
			for(int k = 0; k < this.widgets.size(); ++k)
			{
				final Button button;
				(button = (Button)this.widgets.get(k)).draw(painter, button.posX, button.posY);
			}
			return;
		}
		super.draw(painter);
	}

	public final void onUpdate()
	{
		if(this.confirmButton != null && this.confirmButton.flashTimer == 0)
		{
			this.confirmButton.hovered = false;
		}
		if(parent != null)
		{
			parent.onUpdate();
		}
		for(int i = 0; i < Hero2.mailbox.length; ++i)
		{
			if(Hero2.mailbox[i] != null && Hero2.mailbox[i].pendingTime > 0)
			{
				final Clock clock = Hero2.mailbox[i].clock;
				// -1: clock was not running, 0: just ran out, 1: still running
				int state;
				if(clock.seconds > 0)
				{
					clock.tick();
					state = clock.seconds > 0 ? 1 : 0;
				}
				else
				{
					state = -1;
				}
				// Clearing pendingTime stops this slot from being ticked again.
				if(state == 0)
				{
					Hero2.mailbox[i].pendingTime = 0;
				}
			}
		}
	}

	public final void triggerOption()
	{
		boolean b = false;
		if(MainCanvas.isKeyGroupHeld(1))
		{
			// Left moves toward slot 0 and lifts -1 to 0; right moves only from 0 or -1, so the
			// cursor stays in 0..1.
			if(this.selectedIndex > 0)
			{
				--this.selectedIndex;
			}
			else if(this.selectedIndex < 0)
			{
				this.selectedIndex = 0;
			}
			MainCanvas.clearKeyGroup(1);
			b = true;
		}
		else if(MainCanvas.isKeyGroupHeld(3))
		{
			if(this.selectedIndex <= 0)
			{
				++this.selectedIndex;
			}
			MainCanvas.clearKeyGroup(3);
			b = true;
		}
		if(b)
		{
			// The select soft key is offered only while the selected slot is filled.
			if(Hero2.mailbox[this.selectedIndex] != null)
			{
				this.centerOption = this.selectButton;
				sideOptionB = selectButton;
			}
			else
			{
				centerOption = null;
				sideOptionB = null;
			}
		}
		super.triggerOption();
	}

	public final void updateHover()
	{
		for(int i = 0; i < this.slotPositions.length; ++i)
		{
			// Hit box is an iconSize square centred on the slot; for slot 0 that spans
			// left+162..left+218 and top+32..top+88. The click is consumed so later handlers do
			// not see it.
			if(MainCanvas.pointerClicked && MainCanvas.isPointerAt(this.left + this.slotPositions[i][0] - this.iconSize / 2, this.top + this.slotPositions[i][1] - this.iconSize / 2, this.iconSize, this.iconSize))
			{
				MainCanvas.pointerClicked = false;
				this.selectedIndex = i;
				if(Hero2.mailbox[i] != null)
				{
					this.selectButton.activate();
				}
			}
		}
		for(int j = 0; j < this.widgets.size(); ++j)
		{
			((Button)this.widgets.get(j)).updateInput();
		}
		super.updateHover();
	}

	public static void resetStatics()
	{
	}

	public static void clears()
	{
		SlotSelectMenu.instance = null;
	}

	static
	{
		Static.regClass(105);	
		cinitclone();
		
	}
	
	/**
	 * Run from the static initializer; resetStatics currently does nothing.
	 */
	public static void cinitclone()
	{
		IntList.add(80);
		resetStatics();
	}
}
