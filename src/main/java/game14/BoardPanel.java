/*
 * Shows a centered popup for one item taken from a ChatMessage. The popup has a reply button
 * chosen from the panel type and the message fields, plus an exit button. The constructor picks
 * the buttons, places them with layoutItems and works out infoY, the height at which the item is
 * drawn. drawOverlay paints the frame, the item with its name and price, and the buttons.
 * activateSlot and handleSlotClicks pass key and pointer input to the buttons, whose action ids
 * reach onPress, which sends a packet keyed by game.key or returns to the inventory screen.
 */
package game14;

public final class BoardPanel extends LayoutPanel {
    /**
     * Supplies the shown item (target) and the key, priority and colorR values that decide which
     * button is added and which packet is sent.
     */
    private ChatMessage game;
    private Button exitButton;
    private Button primaryButton;
    private Button secondaryButton;
    private Button bonusButton;
    private Button extraButton;
    private ObjectList buttons;
    /**
     * Index into buttons of the button that has keyboard focus; activateSlot keeps it within the
     * list.
     */
    private int selectedButton;
    private int infoY;
    public BoardPanel(byte type, ChatMessage game) {
        super(type);
        buttons = new ObjectList();
        this.game = game;      
        width=WidgetRenderer.panelWidth;
        height=WidgetRenderer.panelHeight;
        x = GameLoopCanvas.centerX - width / 2;
        y = GameLoopCanvas.centerY - height / 2;
        selectedButton = 0;
        // The ids -1 to 3 given here are the actionId values that onPress switches on.
        exitButton = new Button(TextResources.Close, -1, this);
        primaryButton = new Button(TextResources.Receive, 0, this);
        secondaryButton = new Button(TextResources.Cancel, 1, this);
        bonusButton = new Button(TextResources.ReceiveReward, 2, this);
        extraButton = new Button(TextResources.Delete, 3, this);
        buttons.removeAll();   
        // The branches are tested in order and add at most one reply button, so the list holds one
        // or two buttons with exit always last. A type 5 message with priority 0 gets Cancel even
        // when colorR is 1. Delete needs type 5, a priority other than 0 and colorR 1. Any other
        // type gets only the exit button.
        if (type == 1){
        	buttons.add(primaryButton);            
        }else if((type == 5 ||type == 4)&&game.priority == 0){
        	buttons.add(secondaryButton);
        }else if(type==4&&game.priority ==1){
        	buttons.add(bonusButton);
        }else if(type==5&&game.colorR==1){
        	buttons.add(extraButton);
        }
        buttons.add(exitButton);
        // Buttons are placed near the bottom of the screen, not of the panel; two buttons sit side
        // by side around the center.
        layoutItems(buttons);
        // The layout is measured only when textHeight is still 0. infoY is computed either way.
        if (this.game.target.textHeight == 0) {
        	this.game.target.measureText();
        }
            // Centers the item between the top of the 52-pixel info band at height*7/31 and
            // height*3/5, shifted by half its text height. Example with height 155 and textHeight
            // 40: 35 + (93 - 35)/2 + 20 - 7 = 77.
            this.infoY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.game.target.textHeight / 2 - 7;
            // Text taller than the 52-pixel band is lifted 3 more pixels.
            if (this.game.target.textHeight > 52) {
                this.infoY -= 3;
            }
        
    }

    /**
     * Only ids -1 to 3 have an effect. Actions 0 to 2 close the popup after sending; action 3
     * sends and leaves the popup open.
     */
    public void onPress(int actionId, int data) {
        switch (actionId) {
            case -1:
                InventoryScreen.instance.show(GameCanvas.gameState);
                break;
            case 0:
            	PacketSender2.getInstance().sendByteShortF((byte)2,(short)game.key);
                GameCanvas.gameState.closePopup();
                break;
            case 1:
            	PacketSender2.getInstance().sendWantedAction(type,(short)game.key,(byte)1);               
                GameCanvas.gameState.closePopup();
                break;
            case 2:
            	PacketSender2.getInstance().sendWantedAction(type,(short)game.key,(byte)2);
                GameCanvas.gameState.closePopup();
                break;
            case 3:
              	// The type is fixed at 5 here, which is the only type that adds the Delete button.
              	PacketSender2.getInstance().sendWantedAction((byte)5,(short)game.key,(byte)3);
            	break;
        }
    }

    /**
     * The parent is drawn first so that this popup appears on top of the screen beneath it.
     */
    public void drawOverlay(Painter g) {
        if (parent != null) {
            parent.drawOverlay(g);
        }
        GameCanvas.applyCamera(g);
    	if (!GameCanvas.touchScreen) {
    		int x1 = x, y1 = y, w = width,h = height;
    		int bx = x1, by = y1;
            
    		g.translate(bx, by);
            // bw and bh are the positions of the right and bottom edge pieces, 30 pixels in from
            // the far edges. The interior is filled on a 30-pixel grid that cycles through
            // spriteArray122.
            int bw = w - 2 * 15;
            int bh = h - 2 * 15;
            int index = 0;
            for (int yi = 30; yi < bh; yi += 30) {
                for (int xi = 30; xi < bw; xi += 30) {
                	g.drawImage(WidgetRenderer.spriteArray122[index], xi, yi, 0);
                    index++;
                    if (index >= WidgetRenderer.spriteArray122.length) {
                        index = 0;
                    }
                }
            }
            // 填充边框
            int borderIndex = 0;
            // Edge pieces advance by each sprite's unscaled width, so pieces of different widths
            // meet end to end. The index wraps at the array length, and the bottom edge uses the
            // same index into spriteArray120.
            for (int xi = 30; xi < bw; ) {
            	g.drawImage(WidgetRenderer.spriteArray120[borderIndex], xi, bh, 0);
            	g.drawImage(WidgetRenderer.spriteArray125[borderIndex], xi, 0, 0);
            	xi += SpriteImage.unscaledWidth(WidgetRenderer.spriteArray125[borderIndex].image);
                borderIndex++;
                if (borderIndex >= WidgetRenderer.spriteArray125.length) {
                    borderIndex = 0;
                }
            }
            borderIndex = 0;
            for (int yi = 30; yi < bh; ) {
            	g.drawImage(WidgetRenderer.spriteArray124[borderIndex], 0, yi, 0);
            	g.drawImage(WidgetRenderer.spriteArray123[borderIndex], bw, yi, 0);
            	yi += SpriteImage.unscaledHeight(WidgetRenderer.spriteArray124[borderIndex].image);
                borderIndex++;
                if (borderIndex >= WidgetRenderer.spriteArray124.length) {
                    borderIndex = 0;
                }
            }
            // Corners are drawn last so they cover the ends of the edge runs.
            g.drawImage(WidgetRenderer.spriteArray121[3], bw, bh, 0);
            g.drawImage(WidgetRenderer.spriteArray121[2], 0, bh, 0);
            g.drawImage(WidgetRenderer.spriteArray121[1], bw, 0, 0);
            g.drawImage(WidgetRenderer.spriteArray121[0], 0, 0, 0);
            // bx and by equal x and y, so these two translates cancel and everything after is
            // drawn relative to the panel.
            g.translate(-bx, -by);
            g.translate(x,y);
            
            g.drawImage(WidgetRenderer.sprite128, width / 2, (height<<2)/31, 3);
            // Each band is a lighter fill covered by a darker one offset by one pixel, which
            // leaves a thin light outline. The first band holds the item picture; the second, at y
            // 100, holds its name.
            g.setColor(0xffc6aa7c);
            g.fillRect(15, height * 7 / 31, width-2*15, 52);
    		g.fillRect(15, 100, width-32,16);
            g.setColor(0xffa48266);
            g.fillRect(16, height * 7 / 31+1, width-2*15, 52-2);
            g.fillRect(16, 101, width-32,14);
    		g.drawImage(WidgetRenderer.scrollSprites[13], width / 2, 94, 3);
    		g.drawImage(WidgetRenderer.scrollSprites[14], 23, 130,3);
    		g.drawImage(WidgetRenderer.scrollSprites[16], 7, 93, 0);
    		g.drawRegion(WidgetRenderer.scrollSprites[16], 0, 0, 6, 46, 2, width-13, 93,0);
    		g.drawImage(WidgetRenderer.scrollSprites[15],102, 145,3);
    		g.drawImage(WidgetRenderer.scrollSprites[17], 48, 144,3);
    		g.translate(-x,-y);
    	} else{
    		g.drawImage(WidgetRenderer.sprite129,x,y,0);
    	}
    	// Buttons hold the screen coordinates set by layoutItems, so they are drawn outside the
    	// panel translation.
    	if (buttons != null) {
    		for(int i =0;i<buttons.size();i++){
    			((Button)buttons.get(i)).draw(g, ((Button)buttons.get(i)).x,((Button)buttons.get(i)).y);
    		}
    	}
        if(game != null&& game.target != null){
            g.translate(x, y);
        	game.target.draw(g,width/2, infoY, false);
            WidgetRenderer.drawOutlinedText(g, game.target.name, width / 2, 100 + 3, 2, 0, 8);
            ItemDef.drawPrice(g,game.target.price, width / 2 + 4);
            g.translate(-x, -y);
        }
    }

    public void clearState() {
        if (parent != null) {
            parent.clearState();
        }
        super.clearState();
    }

    public void activateSlot() {
        if (buttons != null) {
            int count = buttons.size();
            // Focus moves only when canUseTouch is true and at least one button exists. Direction
            // 0 steps back and 2 steps forward, and the key is cleared after each step.
            if (GameCanvas.canUseTouch() && count > 0) {
                int oldIdx = selectedButton;
                if (GameCanvas.isDirectionHeld(0)) {
                    selectedButton--;
                    GameCanvas.clearDirectionKeys(0);
                } else if (GameCanvas.isDirectionHeld(2)) {
                    selectedButton++;
                    GameCanvas.clearDirectionKeys(2);
                }
                selectedButton = WidgetRenderer.clampIndex(selectedButton, count - 1, false);
                // Hover flags are rewritten only when focus changed, leaving only the focused
                // button marked.
                if (oldIdx != selectedButton) {
                    if (GameCanvas.canUseTouch()) {
                        for (int i = 0; i < count; ++i) {
                            Button button = (Button) buttons.get(i);
                            if (i == selectedButton) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }

            }
        }
        // Key 5 is cleared before activation, so a held key fires the focused button once; the
        // size check guards against an index past the end of the list.
        if (GameCanvas.keyHeldStates[5]) {
            GameCanvas.clearKeyState(5);
            if (buttons != null) {
                if (selectedButton < buttons.size()) {
                    Button activeButton = (Button) buttons.get(selectedButton);
                    activeButton.activate();
                }
            }
        }
        handleSoftKeys();
    }

    public void handleSlotClicks() {
        super.handleSlotClicks();
        if (buttons != null) {
        	for(int i =0;i<buttons.size();i++){
        		((Button)buttons.get(i)).updateMouse();
        	}
        }
    }
    public static void initStatics() {
    }

    public static void clears() {
    }

    static {
        // Loading the class registers it and runs cinitclone, which records an id with Loader and
        // calls the empty initStatics.
        Static.regClass(108);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.add(103);
        initStatics();
    }

}
