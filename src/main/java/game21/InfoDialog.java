/*
 * Shows a fixed 160 by 120 dialog centred on the canvas with the entry's avatar rank, title and
 * details. Its one close button returns to AuctionListPanel. The constructor wraps the avatar text
 * once, and paint, key and hover handling then work on that state over the screen below.
 */
package game21;

public final class InfoDialog extends ButtonGroupPanel {

	public InfoDialog(byte kind, SocialEntry target)
	{
		super(kind);
		
		this.session    = target;
		this.width  = 160;
		this.height = 120;
		this.originX = GameCanvas.centerX - width/2;
		this.originY = GameCanvas.centerY - height/2;
		this.selectedButton = 0;
		

		closeButton = new Widget(TextResources.CloseLabel, -1, this);	
		
		buttons.add(closeButton);
		
		// Uses the panel-relative layout, so the button sits near the bottom of this dialog, not
		// of the screen.
		layoutButtons(0, buttons);
		
		
		// The wrap width is width - 20 - 32 - 15, which is 93 pixels for this 160-wide dialog. The
		// result is stored on the avatar before the first paint.
		session.avatar.wrappedText = (Fonts.wrapFont.wrap(session.avatar.rank + " " + session.avatar.title, width - 20 - 32 - 15));
	}
    
	
    public final void onRelease(int whichButton, int itemIndex)
	{
		switch (whichButton) {
			case -1:
				AuctionListPanel.sharedInstance.enter(MainCanvas.gameState);
				break;
		}
    }
	
		public final void paint(Painter g)
		{
			if (previous != null) {
				previous.paint(g);
			}
			MainCanvas.resetClip(g);		
			
			PanelRenderer.drawPaperPanel(g, originX, originY, width, height, 0x0);
			
			g.setColor(0xFFF3B74E);
			// This strip sits behind the InfoLabel heading.
			g.fillRoundRect(originX+ 10, originY+ 16, width - 20, 16);
			
			PanelRenderer.drawOutlinedText(g, TextResources.InfoLabel, originX+(width/2), originY+18, 2, 6, 5);

			PanelRenderer.drawThemedBox(g, originX + 10, originY + 40, width - 20, 32, (byte) 0, 4);
			
			// The avatar details are drawn at the top-left corner of the themed box drawn just
			// above.
			if (session != null) {
				MainCanvas.resetClip(g);
				session.avatar.drawDetails(g, originX + 10, originY + 40);
			}
			
			MainCanvas.resetClip(g);
			
			if (buttons != null) {
				for (int i = 0; i < buttons.size(); ++i) {
					Widget w = (Widget)buttons.get(i);
					w.draw(g, w.posX, w.posY);
				}
			}			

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
    
	
	public final void handleKeyPress()
	{
    	if (buttons != null) {
    		
			// buttons holds only the close button, so slotCount is 1.
			int slotCount = buttons.size();
			if (MainCanvas.isVirtualKeysAllowed() && slotCount > 0) {
				int previous = selectedButton;
				if (MainCanvas.isGroupPressed(0)) {
					selectedButton--;
					MainCanvas.clearGroup(0);
				} else if (MainCanvas.isGroupPressed(2)) {
					selectedButton++;
					MainCanvas.clearGroup(2);
				}
				
				selectedButton = PanelRenderer.clamp(selectedButton, slotCount - 1, false);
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
    	
    
    	// Key 5 is cleared first, so one press activates the selected button once.
    	if (MainCanvas.keyPressed[5]) {
    		MainCanvas.clearKeyAt(5);
    		if (buttons != null && selectedButton < buttons.size()) {
    			((Widget)buttons.get(selectedButton)).activate();
    		}
    	}
        
        super.handleShortcut();
	}
	
	
    public final void tick()
    {
		// This dialog ticks itself before the screen below, the reverse of BoardScreen's order.
		super.tick();
        
        if (previous != null) {
            previous.tick();
        }
    }

	
    private SocialEntry session = null;
    
    private Widget closeButton = null;
    private ObjectList buttons = new ObjectList();
	
	private int selectedButton = 0;


	public static void resetStatics() {
	}

	public static void cinitclone() {
		StaticInit.mark(116);
		resetStatics();
	}

	static {
		Static.regClass(109);
		cinitclone();
	}
	
	public static void clears() {
	}

}
