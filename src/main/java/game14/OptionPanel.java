/*
 * Runs a screen with a vertical list of InfoPanel entries on the left and the selected entry drawn
 * beside it. In state 0 keys move through the list. Entering switches to state 1, where input goes
 * to the selected panel until Close or Back returns to the list. On a touch screen the screen
 * opens straight into state 1 and taps pick rows. clearState advances the blink counter, the dirty
 * flag and the shared floating overlays that addOverlay fills and drawOverlay paints.
 */
package game14;

/**
 * A full screen style panel.
 */
public final class OptionPanel extends MenuScreen {
    /**
     * Panels selectable in this screen
     */
    public ObjectList options = new ObjectList((byte) 0);
    /**
     * When set, the selected panel is paused on the next update
     */
    public static boolean dirty;
    public boolean inList = false;
    /**
     * Despite its name, this is used as the horizontal offset of the list column in the
     * constructor and in handleSlotClicks.
     */
    public int y = 0;
    /**
     * The currently selected slot item
     */
    private InfoPanel selected = null;
    private Button button;
    /** 0 while browsing the list, 1 while inside the selected panel */
    public byte state = 0;
    private byte type;
    public int currentIndex = 0;
    /**
     * Shared by all instances. It is created in initStatics and set to null by clears, so drawing,
     * updating or adding overlays after clears needs initStatics first.
     */
    private static ObjectList overlays;
    public OptionPanel(int i) {
        y = i;
        type = 0;
    	button = new Button(TextResources.Close,0,this);
    	// Example with panelWidth 200: 150/2 = 75 and 178/2 = 89, giving y + 22 + 89 - 75 + 150 =
    	// y + 186.
    	int px = y + 22 + (InfoPanel.panelWidth - 22)/2 - InfoPanel.panelWidth/4*3/2 + InfoPanel.panelWidth/4*3;
    	if (GameCanvas.touchScreen) {
    		button.setLayout(px, InfoPanel.top+7+8, InfoPanel.buttonA, "");
    	}
		fireImages = button;
		pvpIcons = button;
        
    }
    /**
     * options must be non-empty with currentIndex in range, because selectCurrent reads
     * options.get(currentIndex) and the touch branch calls refreshState on the result.
     */
    public void show(MenuScreen previous) {
        if (!GameCanvas.touchScreen) {
            state = 0;
            selectCurrent();
            resetSelection();
        } else {
            state = 1;
            selectCurrent();
            selected.refreshState();
        }
        super.show(previous);
    }

    public void setState() {
        GameCanvas.menuY = 2;
    }

    public void onPress(int actionId, int data) {
        switch (actionId) {
            case 0:
                // On a touch screen, Close always leaves to the parent's parent. With keys it
                // leaves only from the list; inside a panel it steps back from state 1 to 0.
                if (GameCanvas.touchScreen) {
                    parent.show(parent.parent);
                    if (GameScene2.stage == 16) {
                        GameScene2.addCloud(16, 1);
                    }
                } else {
                    if (state == 0) {
                        parent.show(parent.parent);
                    } else if (state == 1) {
                        state = 0;
                    }
                }
                break;
        }
    }

    public void setOptions(ObjectList _options) {
        options = _options;
        // A new list keeps any existing selection and currentIndex; only a call made while nothing
        // is selected picks index 0.
        if (selected == null && options.size() > 0) {
            selected = (InfoPanel) options.get(0);
            currentIndex = 0;
        }
    }

    public void drawOverlay(Painter g) {
        if (parent != null) {
            parent.drawOverlay(g);
        }
        GameCanvas.applyCamera(g);
        InfoPanel.drawMenu(g, y, inList, (byte) 0);
        InfoPanel.drawPlayerList(g, y, options, currentIndex);
        GameScreen.paintMenuButton(g,-GameScreen.menuX + 8,0);
        super.drawOverlay(g);
        if (selected != null) {
            selected.drawOverlay(g);
            if (selected.type == 2 && GameCanvas.touchScreen) {
            	button.draw(g, button.x, button.y);
            }
        }
        // Overlays that are moving or blocked are skipped both here and in clearState.
        for (int i = 0; i < OptionPanel.overlays.size(); i++) {
        	SteeringAgent e;
            if ((e = (SteeringAgent) OptionPanel.overlays.get(i)) != null) {
                if (!e.moving && !e.blocked) {
                    e.draw(g);
                }
            }
        }
    }

    public void clearState() {
        // Counts calls for the list's blink effect; activateSlot resets it to 0 when the row
        // changes.
        InfoPanel.blinkTick++;
        if (parent != null) {
            parent.clearState();
        }
        if (!GameCanvas.touchScreen) {
            if (state == 0) {
                // Without a touch screen the button reads Close in the list and Back inside a
                // panel, matching what onPress does in each state.
                if (button.label != TextResources.Close) {
                    button.label = TextResources.Close;
                }
            } else if (state == 1) {
                if (button.label != TextResources.Back) {
                    button.label = TextResources.Back;
                }
            }
        }
 
        if (selected != null) {
            selected.clearState();
            // dirty is consumed here, so setting it once pauses the selected panel once.
            if (dirty) {
                dirty = false;
                selected.onPause();
            }
        }
        for (int i = 0; i < overlays.size(); i++) {
        	SteeringAgent e;
            if ((e = (SteeringAgent) overlays.get(i)) != null) {
                if (!e.moving && !e.blocked) {
                    e.advance();
                }
            }
        }
    }

    public void activateSlot() {
        if (state == 0) {
            int oldIdx = currentIndex;
            // keys 1 and 3 move through the list, 0 and 2 enter the selected panel
            if (GameCanvas.isDirectionHeld(1)) {
                currentIndex--;
                GameCanvas.clearDirectionKeys(1);
            } else if (GameCanvas.isDirectionHeld(3)) {
                currentIndex++;
                GameCanvas.clearDirectionKeys(3);
            }
            // Entering is tested before the row change is applied. If both keys arrive in one
            // frame, refreshState runs on the old row here, and the row change below then
            // refreshes the new row.
            if (GameCanvas.isDirectionHeld(0) || GameCanvas.isDirectionHeld(2)) {
                state = 1;
                selected.refreshState();
                GameCanvas.clearDirectionKeys(0);
                GameCanvas.clearDirectionKeys(2);
            }
            if (oldIdx != currentIndex) {
                InfoPanel.blinkTick = 0;
                currentIndex = WidgetRenderer.clampIndex(currentIndex, options.size() - 1, true);
                selectCurrent();
                resetSelection();
                selected.refreshState();
            }

        } else {
            if (selected != null) {
                selected.activateSlot();
            }
            // If the selected panel's input led onPress back to state 0, the inherited image
            // fields are reset for the list.
            if (state == 0) {
                resetSelection();
            }
        }
        super.activateSlot();
        handleSoftKeys();
    }

    public void handleSlotClicks() {
        // This line reads the field y; from the next line on, y is the local row top. Rows are
        // rowHeight square, so the hit area is one row wide.
        int x = y + 22 - InfoPanel.rowHeight / 2;
        int y = InfoPanel.top + 36 - InfoPanel.rowHeight / 2;
        // A list taller than the panel area is centered vertically on the panel instead.
        if (y + options.size() * InfoPanel.rowHeight > InfoPanel.top + InfoPanel.panelHeight) {
            y = InfoPanel.top + InfoPanel.panelHeight / 2 - options.size() * InfoPanel.rowHeight / 2;
        }
        int w = InfoPanel.rowHeight;
        int h = InfoPanel.rowHeight * options.size();
        if (GameCanvas.isPointerClickedIn(x, y, w, h)) {
            // Example: top 20 and rowHeight 30 give a list top of 41, so a tap at pointerY 100
            // hits row (100 - 41)/30 = 1.
            int i = (GameCanvas.pointerY - y) / InfoPanel.rowHeight;
            int count = options.size();
            if (i >= 0 && i < count) {
                GameCanvas.pointerMoved = false;
                if (i != currentIndex) {
                    currentIndex = i;
                    selectCurrent();
                    selected.refreshState();
                }
                if (!MenuScreen.isAnyMarked()) {
                    MenuScreen.setSelectedValue((byte) 1);
                }
            }
        }
        if (selected != null) {
            selected.handleSlotClicks();
        }
        super.handleSlotClicks();
    }

    public void selectCurrent() {
        selected = (InfoPanel) options.get(currentIndex);
    }

    private void resetSelection() {
        moveImages = null;
        otherImages = null;
        fireImages = button;
        if (selected != null) {
            moveImages = selected.getTarget();
        }
    }

    public static void addOverlay(String label, int x, int y, Animation anim, int effectType) {
    	FloatingLabel so = new FloatingLabel(label, x, y, 10, anim, effectType);
        int slot = 0;
        // overlayIndex returns a slot in overlays. When the slot equals the size the label is
        // appended; otherwise it is passed to add with that slot.
        if ((slot = GameScene2.overlayIndex(overlays)) == overlays.size()) {
            overlays.add(so);
        } else {
            overlays.add(so, slot);
        }

    }

    public static void initStatics() {
        dirty = false;
        overlays = new ObjectList((byte) 0);
    }

    public void setOptionsFor(byte i, ObjectList options) {
        // i is checked against the list size but matched against each panel's id, so a panel is
        // found only if its id is below the list size. When nothing matches, nothing changes.
        if (i < 0 || i >= this.options.size()) {
            return;
        }
        for (int k = 0; k < this.options.size(); k++) {
            InfoPanel panel = (InfoPanel) this.options.get(k);
            if (panel.id == i) {
                panel.setOptions(options);
                return;
            }
        }
    }

    public static void clears() {
        dirty = false;
        overlays = null;
    }

    static {
        Static.regClass(106);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.add(38);
        initStatics();
    }

}
