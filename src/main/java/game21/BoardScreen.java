/*
 * Shows a centred confirmation panel for one SocialEntry. The panel holds the entry's target
 * panel, title and amount, at most one action button chosen from purpose and the entry's tint
 * flags, and a back button. The constructor picks the buttons, lays them out and computes titleY
 * once. paint, tick, handleKeyPress and handleHover then run each frame on that state, with the
 * screen in previous painted and ticked underneath. onRelease turns a button id into a
 * MessageSender request, mostly followed by dismissing the game state, or goes back to
 * PagedItemPanel.
 */
package game21;

public final class BoardScreen extends ButtonGroupPanel {

	public BoardScreen(byte purpose, SocialEntry handle)
	{
		super(purpose);
		
		this.handle = handle;
		this.width  = PanelRenderer.panelWidth;
		this.height = PanelRenderer.panelHeight;
		// Centres the panel on the canvas. originX, originY, width and height must be set before
		// layoutButtons and paint read them.
		this.originX = GameCanvas.centerX - width/2;
		this.originY = GameCanvas.centerY - height/2;
		this.selectedButton = 0;


		// The widget ids match the cases in onRelease: -1 goes back and 0 to 3 are the four
		// actions.
		backButton = new Widget(TextResources.CloseLabel, -1, this);
		
		firstButton = new Widget(TextResources.ReceiveLabel, 0x0, this);
		secondButton = new Widget(TextResources.CancelLabel, 0x1, this);
		thirdButton = new Widget(TextResources.ClaimRewardLabel, 0x2, this);
		fourthButton = new Widget(TextResources.DeleteLabel, 0x3, this);
		
		// The else-if chain adds at most one action, so buttons ends with one or two entries and
		// the back button always comes last. Example: purpose 5 with tintA 1 and tintB 1 misses
		// the Cancel and ClaimReward branches and gets Delete, while purpose 5 with tintA 0 gets
		// Cancel whatever tintB is.
		buttons.clear();
		if (purpose == 0x1) {
			buttons.add(firstButton);
		} else
		if ((purpose == 0x5 || purpose == 0x4) && handle.tintA == 0x0) {
			buttons .add(secondButton);
		} else
		if (purpose == 0x4 && handle.tintA == 0x1) {
			buttons .add(thirdButton);
		} else
		if (purpose == 0x5 && handle.tintB == 0x1) {
			buttons .add(fourthButton);
		}
		buttons.add(backButton);
		
		// Uses the one-argument layout, which puts the buttons along the bottom of the screen, not
		// inside the panel.
		layoutButtons(buttons);
		
		
		// prepareLayout runs only while lineCount is 0. The titleY computation runs every time.
		// For example, with height 155: boxTop = 35, (93 - 35)/2 = 29, so titleY = 57 +
		// lineCount/2.
		if (this.handle.target.lineCount == 0) {
			this.handle.target.prepareLayout();
		}
		
		int boxTop = height * 7 / 31;			
		titleY = boxTop + (((height * 3/5) - boxTop)/2) + this.handle.target.lineCount/2 - 7;
		// Text longer than 52 lines moves the target panel a further 3 pixels up.
		if (this.handle.target.lineCount > 52) {
			titleY -= 3;
		}
	}
    
    public final void onRelease(int whichButton, int itemIndex)
	{
		// Every request sends handle.uid narrowed to a short. Cases 1 and 2 pass this screen's
		// kind, which is the purpose given to the constructor.
		switch (whichButton) {
			case -1:
				PagedItemPanel.instance.enter(MainCanvas.gameState);
				
				break;
			case 0x0:
				MessageSender.getInstance().sendByteShortCode89((byte) 2, (short) handle.uid);			

				MainCanvas.gameState.dismiss();
				break;
				
			case 0x1:
				MessageSender.getInstance().sendWantedAction(kind, (short) handle.uid, (byte) 1);
				
				MainCanvas.gameState.dismiss();
				break;

			case 0x2:
				MessageSender.getInstance().sendWantedAction(kind, (short) handle.uid, (byte) 2);
				
				MainCanvas.gameState.dismiss();
				break;
			
			case 0x3:
				// Delete sends kind 5, the only purpose for which the Delete button is added. It
				// does not dismiss the game state, so this screen stays shown.
				MessageSender.getInstance().sendWantedAction((byte) 5, (short) handle.uid, (byte) 3);
				
				break;
		
		
		}
    }
	
	public final void paint(Painter g)
	{
		if (previous != null) {
			previous.paint(g);
		}
		
		MainCanvas.resetClip(g);
		
		// Without pointer events the frame is built from tiles. With them, one prebuilt sprite is
		// drawn at the origin.
		if (!MainCanvas.hasPointerEvents) {
			
			int img = 0;

			// BACKGROUND
			g.translate(originX, originY);
			int maxWidth = width;
			int maxHeight = height;

			int maxW = maxWidth - 30;
			int maxH = maxHeight - 30;
			int i = 0;
			// Interior tiles step by 30 pixels and cycle through spareImageSet122. With width 150,
			// maxW is 120, so the columns land at x = 30, 60 and 90.
			for (int y = 30; y < maxH; y+=30) {
				for (int x = 30; x < maxW; x+=30) {
					g.drawImage(PanelRenderer.spareImageSet122[i], x, y, 0x00);
					i++;
					if (i >= PanelRenderer.spareImageSet122.length) {
						i = 0;
					}				
				}
			}


			// TOP AND BOTTOM EDGES
			int origW = 30;
			int origH = 30;

			img = 0;
			int x = origW;
			// Edge pieces advance by each image's own scaled size. The same index picks the
			// matching top and bottom piece.
			while (x < maxW) {
				g.drawImage(PanelRenderer.spareImageSet120[img], x, maxH, 0x0);
				g.drawImage(PanelRenderer.spareImageSet125[img], x, 0,    0x0);
				x += SpriteImage.scaledWidth(PanelRenderer.spareImageSet125[img].image);
				img++;
				if (img >= PanelRenderer.spareImageSet125.length) {
					img = 0;
				}
			}

			// LEFT AND RIGHT EDGES
			img = 0;
			int y = origH;
			while (y < maxH) {
				g.drawImage(PanelRenderer.spareImageSet124[img], 0,    y, 0x0);
				g.drawImage(PanelRenderer.spareImageSet123[img], maxW, y, 0x0);
				y += SpriteImage.scaledHeight(PanelRenderer.spareImageSet124[img].image);
				img++;
				if (img >= PanelRenderer.spareImageSet124.length) {
					img = 0;
				}
			}

			// CORNERS
			g.drawImage(PanelRenderer.spareImageSet121[3], maxW, maxH, 0x0);
			g.drawImage(PanelRenderer.spareImageSet121[2],    0, maxH, 0x0);
			g.drawImage(PanelRenderer.spareImageSet121[1], maxW,    0, 0x0);
			g.drawImage(PanelRenderer.spareImageSet121[0],    0,    0, 0x0);
			
			// This translate pair cancels out, so the drawing below still uses panel-relative
			// coordinates.
			g.translate(-originX, -originY);
			
			g.translate(originX, originY);
			g.drawImage(PanelRenderer.spareSprite128, width/2, (height * 4) / 31, 0x3);
			
			g.setColor(0xFFC6AA7C);
			// Each box is filled twice: the lighter colour first, then the darker one one pixel
			// in, which leaves a light edge. The first box starts at height * 7 / 31, the same
			// boxTop the constructor uses for titleY.
			g.fillRect(15, (height * 7) / 31, width - 30, 52);
			
			g.fillRect(15, 100, width - 30 - 2, 16);
			
			g.setColor(0xFFA48266);
			g.fillRect(16, (height * 7) / 31 + 1, width - 30, 50);
			
			g.fillRect(16, 101, width - 32, 14);
			
			
			g.drawImage(PanelRenderer.dialogImages[13], width/2, 94, 0x3);
			
			g.drawImage(PanelRenderer.dialogImages[14], 23, 130, 0x3);
			
			g.drawImage(PanelRenderer.dialogImages[16], 7, 93, 0x0);
			
			g.drawRegion(PanelRenderer.dialogImages[16], 0, 0, 6, 46, 0x02, width-13, 93, 0x0);
			g.drawImage (PanelRenderer.dialogImages[15], 102, 145, 0x3);

			g.drawImage(PanelRenderer.dialogImages[17], 48, 144, 0x3);
			
			g.translate(-originX, -originY);


		} else {
			g.drawImage(PanelRenderer.spareSprite129, originX, originY, 0x0);
		}
		
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); ++i) {
				Widget w = (Widget)buttons.get(i);
				w.draw(g, w.posX, w.posY);
			}
		}
		
		int offX = originX;
		int offY = originY;
		int multiw = width;

		// The target panel and its text are drawn relative to the panel origin. The translation is
		// undone afterwards, so later drawing sees the original origin.
		g.translate(offX, offY);
		if (handle != null && handle.target != null) {
			handle.target.drawPanel(g, multiw / 2, titleY,  false);
			PanelRenderer.drawOutlinedText(g, handle.target.titleText, (multiw / 2), 0x67, 0x2, 0, 0x8);
			
			ItemDefinition.drawNumberLabel(g, handle.target.amount, (multiw / 2) + 4);
		}		
		
		g.translate(-offX, -offY);
	}
		
	
	public final void tick()
	{
		// The screen underneath is ticked first, so it keeps animating while this panel is open.
		if (previous != null) {
			previous.tick();
		}
		
		super.tick();
	}
		
    public final void handleKeyPress()
    {
    	if (buttons != null) {
    		
			int slotCount = buttons.size();
			if (MainCanvas.isVirtualKeysAllowed() && slotCount > 0) {
				// This local hides the inherited previous screen field inside this block. It holds
				// the button index from before the key press.
				int previous = selectedButton;
				if (MainCanvas.isGroupPressed(0)) {
					selectedButton--;
					MainCanvas.clearGroup(0);
				} else if (MainCanvas.isGroupPressed(2)) {
					selectedButton++;
					MainCanvas.clearGroup(2);
				}
				
				selectedButton = PanelRenderer.clamp(selectedButton, slotCount - 1, false);
				// Hover flags change only when the index moved, and then only the selected button
				// is hovered.
				if (previous != selectedButton && MainCanvas.isVirtualKeysAllowed()) {
					for (int i = 0; i < slotCount; i++) {
						Widget w = (Widget)buttons.get(i);
						if (i == selectedButton) {
							w.hovered = true;
						} else {
							w.hovered = false;
						}
					}
				}
				
			}
		}
    	
    
    	// The key is cleared before activation so one press fires at most one button. The size
    	// check keeps the index inside the list.
    	if (MainCanvas.keyPressed[5]) {
    		MainCanvas.clearKeyAt(5);
    		if (buttons != null && selectedButton < buttons.size()) {
    			((Widget)buttons.get(selectedButton)).activate();
    		}
    	}
        
        super.handleShortcut();
    }

    public final void handleHover()
    {    	
                    	
    	super.handleHover();
        
        if (buttons != null) {
			for ( int i = 0; i < buttons.size(); ++i ) {
	    		((Widget)buttons.get(i)).updateInput();
	    	}
        }
    	
    }
		
	private int titleY = 0;
	
	private SocialEntry handle = null;
	
    private Widget backButton = null;
    private Widget firstButton = null;
    private Widget secondButton = null;
    private Widget thirdButton = null;
    private Widget fourthButton = null;
    /**
     * Holds the one or two widgets shown; selectedButton indexes into it.
     */
    private ObjectList buttons = new ObjectList();
    
    private int selectedButton = 0;


	public static void resetStatics() {
	}

	public static void cinitclone() {
		StaticInit.mark(103);
		resetStatics();
	}

	public static void clears() {
	}
	
	static {
		// Registers the class and runs cinitclone when the class is first initialised.
		// resetStatics has nothing to reset here.
		Static.regClass(108);
		cinitclone();
	}

}
