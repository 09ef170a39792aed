/*
 * Shows a fixed 160 by 120 popup centered on the canvas, with an Info header and the wrapped title
 * and content of game.panel inside a bordered box. Its single Close button returns to the auction
 * screen. The constructor wraps the text once, before any drawing. drawOverlay paints the frame,
 * the text box and the button, while activateSlot and handleSlotClicks pass key and pointer input
 * to the button.
 */
package game14;

public final class InfoPanel2 extends LayoutPanel {
	private ChatMessage game;
    private Button closeButton;
    private ObjectList buttons;
    private int selectedIndex;
	public InfoPanel2(byte type, ChatMessage game) {
        super(type);
        buttons = new ObjectList();
        this.game = game;
        this.width = 160;
        this.height = 120;
        this.x = GameLoopCanvas.centerX - this.width / 2;
        this.y = GameLoopCanvas.centerY - this.height / 2;
        selectedIndex = 0;
        closeButton = new Button(TextResources.Close, -1, this);
        buttons.add(closeButton);
        // With one button, layoutRowsAt centers it horizontally in the panel near the panel's
        // bottom edge.
        layoutRowsAt(0, buttons);
        // Wraps to 160 - 20 - 32 - 15 = 93 pixels, narrower than the 140-pixel box drawn at x +
        // 10. The result is stored on game.panel.
        this.game.panel.wrappedText = Fonts.regular.wrap(this.game.panel.title + " " + this.game.panel.content, this.width - 20 - 32 - 15);
    }
	 /**
	  * The Close id -1 shows the auction screen and then falls into the default return; any other
	  * id does nothing.
	  */
	 public void onPress(int actionId, int data) {
	        switch (actionId) {
	            case -1:
	                AuctionScreen.instance.show(GameCanvas.gameState);
	            default:
	                return;
	        }
	    }

	    public void drawOverlay(Painter g) {
	        if (parent != null) {
	            parent.drawOverlay(g);
	        }
	        GameCanvas.applyCamera(g);
	        WidgetRenderer.drawPanelBorder(g,x, y, width, height, 0);
	        g.setColor(0xfff3b74e);
	        g.fillRoundRect(x + 10, y + 16, width - 20, 16);
	        WidgetRenderer.drawOutlinedText(g, TextResources.Info, x + width / 2, y+18, 2, 6, 5);
	        WidgetRenderer.drawBorderedBox(g, x + 10, y + 40, width - 20, 32, (byte) 0, 4);
	        if (game != null) {
	            // The camera is applied again around game.panel.draw and before the buttons, which
	            // are drawn at their own screen coordinates.
	            GameCanvas.applyCamera(g);
	            game.panel.draw(g, x + 10, y + 40);
	        }
	        GameCanvas.applyCamera(g);
	        if (buttons != null) {
	        	for(int i =0;i<buttons.size();i++){
	    			((Button)buttons.get(i)).draw(g, ((Button)buttons.get(i)).x,((Button)buttons.get(i)).y);
	    		}
	        }
	    }

	    public void handleSlotClicks() {
	        super.handleSlotClicks();
	        if (buttons != null) {
	        	for(int i =0;i<buttons.size();i++){
	        		((Button)buttons.get(i)).updateMouse();
	        	}
	        }
	    }

	    public void activateSlot() {
	        if (buttons != null) {
	            int count = buttons.size();
	            // The focus rule matches the other button popups: directions 0 and 2 move one step
	            // when canUseTouch is true, with count - 1 passed to clampIndex as the highest
	            // index.
	            if (GameCanvas.canUseTouch() && count > 0) {
	                int oldIdx = selectedIndex;
	                if (GameCanvas.isDirectionHeld(0)) {
	                    selectedIndex--;
	                    GameCanvas.clearDirectionKeys(0);
	                } else if (GameCanvas.isDirectionHeld(2)) {
	                    selectedIndex++;
	                    GameCanvas.clearDirectionKeys(2);
	                }
	                selectedIndex = WidgetRenderer.clampIndex(selectedIndex, count - 1, false);
	                if (oldIdx != selectedIndex) {
	                    if (GameCanvas.canUseTouch()) {
	                        for (int i = 0; i < count; ++i) {
	                            Button button = (Button) buttons.get(i);
	                            if (i == selectedIndex) {
	                                button.hovered = true;
	                            } else {
	                                button.hovered = false;
	                            }
	                        }
	                    }
	                }

	            }
	        }
	        // Key 5 is cleared before the focused button is activated, so one press fires once.
	        if (GameCanvas.keyHeldStates[5]) {
	            
	            GameCanvas.clearKeyState(5);
	            if (buttons != null) {
	                if (selectedIndex < buttons.size()) {
	                    Button activeButton = (Button) buttons.get(selectedIndex);
	                    activeButton.activate();
	                }
	            }
	        }
	        handleSoftKeys();
	    }

	    /**
	     * This panel's own state is cleared before the parent's, the reverse of BoardPanel.
	     */
	    public void clearState() {
	    	super.clearState();
	        if (parent != null) {
	            parent.clearState();
	        }
	    }
    public static void initStatics() {
    }

    public static void clears() {
    }

    static {
        // Registers the class on load and runs cinitclone, which records an id with Loader and
        // calls the empty initStatics.
        Static.regClass(109);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.add(116);
        initStatics();
    }

}
