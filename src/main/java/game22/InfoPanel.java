/*
 * Shows a small info dialog for a Message's detail on top of the previous screen, with one close
 * button. The constructor centers a 160 by 120 box, lays out the button through layoutItems and
 * wraps the detail's "quantity name" text into detail.label. drawInfo paints the previous screen
 * first, then the frame, title, detail slot and button. Soft-key presses move a hover index over
 * the buttons, and key 5 activates the hovered one, whose id reaches handleDrag.
 */
package game22;

public final class InfoPanel extends LayoutBase {

    private Message host;
    private ButtonWidget closeButton;
    private ObjectList buttons ;
    private int buttonIndex;


	public  InfoPanel(byte type, Message message) {
        super(type);
        buttons = new ObjectList();
        host = message;
		width = 160;
		height = 120;
        originX = GameCanvas.centerX - width / 2;
        originY = GameCanvas.centerY - height / 2;
        buttonIndex = 0;
        closeButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        buttons.add(closeButton);
        layoutItems(0, buttons);
        // Wrap width is 160 - 20 - 32 - 15 = 93 pixels; the result is written into the message's
        // own detail object rather than kept in this panel.
        message.detail.label = FskiaWrapper.wrapFont.wrapText((new StringBuffer(String.valueOf(message.detail.quantity))).append(" ").append(message.detail.name).toString(), width - 20 - 32 - 15);
    }

	

    @Override
    public final void handleDrag(int i, int j) {
        // -1 is the id the close button was created with; other ids do nothing here.
        switch(i) {
        case -1: 
            AuctionListScreen.instance.enterFrom(MainCanvas.chatBox);
            break;
        }
    }

    @Override
    public final void drawInfo(Painter painter) {
        // Painting the previous screen first keeps it visible around the dialog.
        if(previous != null)
            previous.drawInfo(painter);
        final Painter canvas = painter;
        MainCanvas.resetClip(canvas);
  
        InterfaceDrawer.drawPanelFrame(canvas, this.originX, this.originY, this.width, this.height, 0);
        canvas.setColor(-805042);
        canvas.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        String infotext = GameTextTable.infoLabel;
        int x = this.originX + this.width / 2;
        int y = this.originY + 18;
        int anchor = 2;
        int palette = 6;
        int font = 5;
        InterfaceDrawer.drawTextShadow8(canvas, infotext, x, y, anchor, palette, font);
        x = this.originX + 10;
        y = this.originY + 40;
        int w = this.width - 20;
        int h = 32;
        byte variant = 0;
        int tile = 4;
        InterfaceDrawer.drawSlotFrame(canvas, x, y, w, h, variant, tile);
        // The detail is drawn at the same corner as the 140 by 32 slot frame above, so it lands
        // inside that frame.
        if (this.host != null) {
        	 MainCanvas.resetClip(canvas);
             this.host.detail.drawContent(canvas, this.originX + 10, this.originY + 40);
        }
        MainCanvas.resetClip(painter);
       
        
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ButtonWidget button = (ButtonWidget)buttons.get(i);
                button.drawButton(painter, button.posX, button.posY);
            }

        }
    }


    @Override
    public final void updateWidgets() {

        super.updateWidgets();
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ButtonWidget button = (ButtonWidget)buttons.get(i);
                button.updateInput();
            }

        }
    }

    @Override
    public final void activateCurrent() {

        if(buttons != null)
        {
            int i = buttons.size();
            // Navigation needs soft keys and at least one button: group 0 steps back, group 2
            // forward, then clamp is given the last index i - 1.
            if(MainCanvas.shouldShowSoftKeys() && i > 0)
            {
                int j = buttonIndex;
                if(MainCanvas.isGroupPressed(0))
                {
                    buttonIndex--;
                    MainCanvas.clearGroup(0);
                } else
                if(MainCanvas.isGroupPressed(2))
                {
                    buttonIndex++;
                    MainCanvas.clearGroup(2);
                }
                buttonIndex = InterfaceDrawer.clamp(buttonIndex, i - 1, false);
                // Hover flags change only when the index moved, so the hover layoutItems gave the
                // first button stays until the first move.
                if(j != buttonIndex && MainCanvas.shouldShowSoftKeys())
                {
                    for(int k = 0; k < i; k++)
                    {
                        ButtonWidget button = (ButtonWidget)buttons.get(k);
                        if(k == buttonIndex)
                            button.hovered = true;
                        else
                            button.hovered = false;
                    }

                }
            }
        }
        // Key 5 is cleared before activating, so one press fires the button once.
        if(MainCanvas.keyPressed[5])
        {
            MainCanvas.clearKeyPressedAt(5);
            if(buttons != null && buttonIndex < buttons.size())
            {
                ((ButtonWidget)buttons.get(buttonIndex)).activate();
            }
        }
        updateFocus();
    }


	@Override
	public final void reset() {
        // Resets this dialog and then the screen beneath it.
        super.reset();
        if(previous != null)
        {
            previous.reset();
        }
		
	}
	
	 static {
	        Static.regClass(109);
	        cinitclone();
	    }

	public static void initStatics() {
		
	}

	public static void cinitclone() {
		InitRegistry.enter(116);
		initStatics();
	}


	public static void clears() {
		
	}
}
