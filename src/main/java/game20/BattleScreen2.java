/*
 * Runs the screen where the player picks one of up to three units shown in fixed slots, deletes
 * units, or opens creation for an empty slot. activate lays out the slots and buttons, then tick,
 * drawAll, updateHover and activateShortcut run each frame, with player actions arriving in
 * onMouseUp by action index. The static units list, selectedUnitId and confirming carry state
 * between these methods. stage records progress through the picks, and confirming switches every
 * method into delete mode. A picked unit plays an intro, walks to the target marker and hops onto
 * it. A packet sends the choice once the picks are done.
 */
package game20;

public final class BattleScreen2 extends ScreenState {
	/**
	 * Index of the highlighted slot, 0 to 2. Values of units.size() or more mean an empty slot
	 * that leads to unit creation.
	 */
	private int selectedIndex; // slot 0-2
    /**
     * Unit list shared with code outside this screen. activate, drawAll and tick treat it as
     * holding at most three entries, one per row of buttonPositions.
     */
    public static ObjectList units;
    /**
     * Screen position of each of the three slots, filled in by activate. Slot i shows units.get(i)
     * and is also used for hit testing.
     */
    private int[][] buttonPositions;
	private ActionButton startButton;
    private ActionButton helpButton;
    private ActionButton retryButton;    
    private ActionButton backButton;
	private int tick = 0;
	/**
	 * Per-unit delete buttons, used only in touch delete mode. rebuildButtons refills the list
	 * each time it runs.
	 */
	private ObjectList extraButtons = new ObjectList((byte) 0);
    private byte stage = 0; // stage 0 = first pick, 1 = second pick, 2 = picks done
    /**
     * Frame sequence for the intro played when a unit is picked (state 2). Its 15 entries set how
     * long the intro lasts before the walk starts.
     */
    private int[] idleFrames = {8,8,8,9,9,9,10,10,10,10,10,10,10,10,10};
    /**
     * Marker at four sevenths of the screen width, 105 px above the bottom. Picked units walk to
     * it, and it is handed to a unit that lands while stage is 1.
     */
    private PlayerSprite targetMarker = new PlayerSprite((short) 0, GameCanvas.screenWidth/7 << 2, (GameCanvas.screenHeight -105), (byte) 2);
    private int buttonWidth = 40;
    private int buttonHeight = 80;
    public static byte lastSelectedSlot;
    /**
     * Bob offset for the marker, in tenths of a pixel. tick keeps it roughly between -50 and 0, so
     * the visible shift is about 0 to 5 px.
     */
    private int offsetY;
    private int offsetStep = 4;
    private static short selectedUnitId;
    private static boolean confirming;
    private static int bobOffset;
    private static boolean bobUp;
    
    
    static {
    	// Registers class id 99. It then runs initStatics, so the statics are set before the first
    	// use.
    	Static.regClass(99);
    	BattleScreen2.initStatics();
    }

    public static void resetStatics() {
        // Starts with an empty list and no recorded slot (-1). bobUp starts true, so the cursor
        // animation counts upward first.
        units = new ObjectList((byte) 0);
        lastSelectedSlot = (byte) -1;
        selectedUnitId = 0;
        confirming = false;
        bobOffset = 0;
        bobUp = true;
    }

    public static void initStatics() {
        IdRegistry.register(42);
        resetStatics();
    }
    
    /**
     * Lazily creates one shared instance and keeps it in MainCanvas.battleInstance, so later calls
     * return the same screen.
     */
    public static BattleScreen2 getInstance() {
    	if (MainCanvas.battleInstance == null)
    		MainCanvas.battleInstance = new BattleScreen2();
    	return MainCanvas.battleInstance;
    }

    public final void resetState()
    {
    	MainCanvas.screenMode = 2;
    }
    
    /**
     * Dispatches button actions. 0 selects, creates or leaves delete mode. 1 exits to
     * battleScreen. 2 enters or confirms delete mode. 3 turns delete mode on. 4 deletes the unit
     * in slot extraValue. 5 continues with only the first pick.
     */
    public final void onMouseUp(int actionIndex, int extraValue) {
        switch (actionIndex) {
            case 4:
                selectedIndex = extraValue;
                // Rejects slot indexes outside the list, so an empty slot or a stale index sends
                // no delete packet.
                if ((selectedIndex < 0) || (selectedIndex >= units.size()))
                    return;
                RemotePlayer delChar = (RemotePlayer) units.get(selectedIndex);
                // send delete packet
                PacketSender2.getInstance().sendByteShort((byte) 0, delChar.playerId);
                MainCanvas.showMessage(GameText.pleaseWaitMessage, true);
                break;
			case 5:
				// continue without a second unit
				PacketSender2.getInstance().sendShortByteShort(selectedUnitId, (byte) 0, (short) 0);
				PacketSender2.getInstance().sendByte((byte) 3);
				ConfigLoader.saveSlots(MainCanvas.battleScreen.primaryBar.getSlotData(), MainCanvas.battleScreen.secondaryBar.getSlotData());
				break;
            case 3:
                confirming = true;
                rebuildButtons();
                MainCanvas.closeDialogs();
                break;
            case 2:
                // In delete mode, without touch input, this confirms deletion of the highlighted
                // slot by reusing case 4. Touch mode deletes through the per-slot buttons instead.
                // Outside delete mode it asks first, and its Ok button triggers action 3.
                if (confirming) {
                    if (!MainCanvas.touchMode)
                        onMouseUp(4, selectedIndex);
                } else
                    MainCanvas.showDialog(GameText.deleteCharModePrompt, new ActionButton("Ok", 3, this), true);
                break;
            case 1:
                MainCanvas.battleScreen.activate();
                break;
            case 0:
            	// In delete mode, action 0 is the Back button. It only leaves delete mode and
            	// rebuilds the soft buttons.
            	if (confirming) {
            		confirming = false;
            		rebuildButtons();
            		break;
            	}
            	// An index past the last unit is an empty slot. For example, with two units, index
            	// 2 opens the creation menu with this screen as its return point.
            	if (selectedIndex > units.size()-1) {
            		// create new
                	ItemMenuState.getInstance().enterFrom(this);
            		break;
            	}
            	// slot selected
            	RemotePlayer selChar;
            	selChar = (RemotePlayer) units.get(selectedIndex);
                // A unit of kind 1 is not picked. A byte 1 request carrying its id is sent
                // instead.
                if (selChar.kind == 1) {
                    PacketSender2.getInstance().sendByteShort((byte) 1, selChar.playerId);
                    break;
                }
                // First pick: remembers the slot and id and starts the intro (state 2 at frame 0).
                // It then moves to stage 2, which clears the soft buttons until the animation in
                // tick finishes.
                if (stage == 0) {
                	lastSelectedSlot = (byte) selectedIndex;
                	selectedUnitId = selChar.playerId;
                	selChar.state = 2;
                	selChar.stateFrame = 0;
                    stage = 2;
                	rebuildButtons();
                	break;
                }
                if (stage == 1) {
                	// The second pick must differ from the first unit. Choosing the same unit
                	// again does nothing.
                	if (selChar.playerId == selectedUnitId)
                		break;
                	selChar.state = 2;
                	selChar.stateFrame = 0;
                	stage = 2;
                	selChar.label = GameText.supportIntroMessage;
                	break;
                }
                if (stage == 2) {
                	// confirm both selections
                	PacketSender2.getInstance().sendShortByteShort(selectedUnitId, (byte) 1, selChar.playerId);
                	PacketSender2.getInstance().sendByte((byte) 3);
                	MainCanvas.showMessage(GameText.pleaseWaitMessage, false);
    				ConfigLoader.saveSlots(MainCanvas.battleScreen.primaryBar.getSlotData(), MainCanvas.battleScreen.secondaryBar.getSlotData());
                }
            default:
                break;
        }
        super.onMouseUp(actionIndex, extraValue);
    }

    public final void activate()
    {
    	// Clears the inherited soft buttons. rebuildButtons then sets only the ones the current
    	// mode needs.
    	leftButton = null;
    	rightButton = null;
    	centerButton = null;
    	primaryButton = null;
    	stage = 0;
    	confirming = false;
    	tick = 0;
    	
        // Example: with centerX 120 and a screen height of 320, the slots are at (120,270),
        // (60,280) and (180,280). The middle slot sits 10 px higher than the two side slots.
        buttonPositions = new int[3][2];
        buttonPositions[0][0] = GameCanvas.centerX; buttonPositions[0][1] = GameCanvas.screenHeight - 50;
		buttonPositions[1][0] = GameCanvas.centerX - 60; buttonPositions[1][1] = GameCanvas.screenHeight - 40;
		buttonPositions[2][0] = GameCanvas.centerX + 60; buttonPositions[2][1] = GameCanvas.screenHeight - 40;
        
        startButton = new ActionButton(GameText.selectLabel, 0, this);
        helpButton = new ActionButton(GameText.exitLabel, 1, this);
        helpButton = PanelRenderer.placeWidget(helpButton, 1);
        
        backButton = new ActionButton(GameText.enterGameLabel, 5, this);
        // The continue button is placed at position 0, or at position 2 when touch input is off.
        backButton = PanelRenderer.placeWidget(backButton, 0);
        if (!MainCanvas.touchMode)
	        backButton = PanelRenderer.placeWidget(backButton, 2);

        retryButton = new ActionButton(GameText.deleteCharLabel, 2, this);
        retryButton = PanelRenderer.placeWidget(retryButton, 2);
        
        rebuildButtons();
        // Snaps each unit onto its slot. A unit that walked to the marker before reactivation
        // starts from its slot again.
        for (int c = 0; c < units.size(); c++) {
        	RemotePlayer thisOne = (RemotePlayer) units.get(c); 
        	thisOne.x = buttonPositions[c][0];
        	thisOne.y = buttonPositions[c][1];
        }
        GameScreen2Placeholder.localPlayer = null;
        if (MainCanvas.minimap == null)
        	MainCanvas.minimap = new Minimap();
        // Resets the minimap unless this screen was reached from battleScreen or the item menu.
        if ((MainCanvas.loginScreen != MainCanvas.battleScreen) && (MainCanvas.loginScreen != ItemMenuState.getInstance()))
        	MainCanvas.minimap.reset();
        if (MainCanvas.loginScreen == MainCanvas.battleScreen)
        	selectedIndex = 0;
        targetMarker.visible = true;
    	// A non-zero selectedSlot is reset to 0, and the images are reloaded so they match it.
    	if (GameScreen.selectedSlot != 0) {
            GameScreen.selectedSlot = 0;
          	ImageLoader2.reloadAll();
        }
        super.activate();
        MainCanvas.clearAllInput();
    }
    
    public final void drawAll(Painter g) {
    	// Minimap drawing errors are swallowed, so the rest of the screen still draws.
    	try {
    		if (MainCanvas.minimap != null) {
	    		MainCanvas.minimap.drawBase(g);
	    		MainCanvas.minimap.drawOverlay(g);
	    	}
    	} catch (Exception e) {
    	}
        Background.drawAll(g, GameCanvas.centerX);
        for (int btn = 0; btn < extraButtons.size(); btn++) {
        	ActionButton extraButton = (ActionButton) extraButtons.get(btn);
        	extraButton.draw(g, extraButton.anchorX, extraButton.anchorY);
        }
        if (targetMarker.visible) {
        	targetMarker.paintParticles(g);
        	targetMarker.paintOverlay(g);
            targetMarker.paintIcons(g, MainCanvas.dayMode);
        }
        for (int v = 0; v < 3; v++) {
        	if (v < units.size()) {
	        	RemotePlayer thisOne = (RemotePlayer) units.get(v);
	            thisOne.drawX(g, thisOne.x);
	        	// A unit is normally lifted by its hop height. One holding the marker follows the
	        	// marker's bob instead (offsetY/10), so the two move together.
	        	int py = thisOne.y - thisOne.hopOffset;
	            if (thisOne.marker != null) {
	            	thisOne.marker.paintParticles(g);
	            	thisOne.marker.paintOverlay(g);
	                py = thisOne.y - offsetY/10;
	            }
	            thisOne.drawPose(g, thisOne.x, py, thisOne.drawMode, thisOne.frame);
	            if (thisOne.marker != null) {
	            	thisOne.marker.paintIcons(g, MainCanvas.dayMode);
	            }
        	}
        	else if (!confirming) {
        		g.drawImage(Character.shadowSprite, buttonPositions[v][0]+1, buttonPositions[v][1], 3);
                // the third slot is only labelled once more than one unit exists
                if ((v < 2) || (units.size() > 1)) {
	        		PanelRenderer.drawSlotFrame(g, buttonPositions[v][0]-18, buttonPositions[v][1]-32, 36, 16, (byte) 1, 4);
	        		Fonts.smallFont.draw(g, GameText.createLabel, buttonPositions[v][0], buttonPositions[v][1]-30, 2);
                }
        	}
            // The cursor is drawn over the highlighted slot only when usesPointerInput is true.
            // Delete mode uses a fixed confirm cursor.
            if ((v == selectedIndex) && (MainCanvas.usesPointerInput()))
            	if (confirming)
	            	g.drawImage(PanelRenderer.confirmCursor, buttonPositions[v][0], buttonPositions[v][1]-52, 3);
            	else {
                    if (PanelRenderer.selectionCursor.frameCount == 1) {
                    	int px = buttonPositions[v][0];
                    	int py = buttonPositions[v][1]-52;
                    	// A single-frame cursor is moved up by frameCounter % 5, so it climbs 0 to
                    	// 4 px and jumps back.
                    	g.drawImage(PanelRenderer.selectionCursor.sheetImage, px, py - MainCanvas.frameCounter % 5, 3);
                    } else {
                    	int px = buttonPositions[v][0];
                    	int py = buttonPositions[v][1]-52;
                    	// A multi-frame cursor ping-pongs its frame index, stepping every third
                    	// frame. For example, with 4 frames it goes 0,1,2,3,2,1,0. bobOffset and
                    	// bobUp are static, so the phase carries over between activations.
                    	if (bobUp) {
                    		if (MainCanvas.frameCounter % 3 == 0)
                        	    bobOffset++;
                            if (bobOffset >= PanelRenderer.selectionCursor.frameCount-1)
                            	bobUp = false;
                    	} else {
                    		if (MainCanvas.frameCounter % 3 == 0)
                                bobOffset--;
                            if (bobOffset <= 0)
                            	bobUp = true;
                    	}
                    	PanelRenderer.selectionCursor.drawFrame(bobOffset, px, py - 3, 0, 3, g);
                    }
            	}
        }
        if (MainCanvas.minimap != null) {
        	MainCanvas.minimap.drawIcons(g);
    	}
        // A second pass draws labels after the minimap icons, so the animations and level text sit
        // on top.
        for (int v = 0; v < units.size(); v++)
        	if (v < units.size()) {
	        	RemotePlayer thisOne = (RemotePlayer) units.get(v);
	        	int x = 0;
	            // Kind 1 uses style 6, kind 2 style 3 and any other kind 0, for both the animation
	            // and the level text.
	            if (thisOne.kind == 1)
	            	x = 6;
	            else if (thisOne.kind == 2)
	            	x = 3;
	        	thisOne.playAnim(g, (byte) x, -1);
		    	// The level text is built from levelAbbrev and classId. It is placed 28 px above
		    	// the unit, plus its hop and label offsets, in the same style as the animation.
		    	PanelRenderer.drawStyledText(g, new StringBuffer(String.valueOf(GameText.levelAbbrev)).append(" ").append(thisOne.classId).toString(), thisOne.x, thisOne.y - thisOne.hopOffset-thisOne.labelOffset - 28, 2, (byte) x);
		    	if (thisOne.nameBadge != null) {
		    		thisOne.nameBadge.drawFrame(g);
		    	}
        	}
        if (centerButton != null) {
        	centerButton.draw(g, centerButton.anchorX, centerButton.anchorY);
        }
    }
    
    public final void tick() {
    	Background.update(Background.battleTheme);
    	// Re-sorts units every tick when there are two or more. A slot index can therefore point
    	// at a different unit after this call.
    	if (units.size() > 1)
    		MathUtil.sortByPriority(units);
    	targetMarker.setPosition(GameCanvas.screenWidth/7 << 2, (GameCanvas.screenHeight -105), (int) (offsetY/10), (byte) targetMarker.markerStyle);
    	// About one tick in 40, the marker's bob direction is picked again at random. The next
    	// checks reverse it at the ends, above 0 or below -50, so it stays near that band.
    	if (MathUtil.randomInt(40) == 0) {
	    	if (MathUtil.randomInt(2) == 0)
	    		offsetStep = 4;
	    	else
	    		offsetStep = -4;
    	}
    	if (offsetY > 0)
    		if (offsetStep > 0)
    			offsetStep = -4;
        if (offsetY < -50)
    		if (offsetStep < 0)
    			offsetStep = 4;
    	offsetY += offsetStep;
    	if (MainCanvas.minimap != null)
        	MainCanvas.minimap.update();
        // Every 100 ticks one slot, in turn 0, 1, 2, gets its label refreshed with a formatted
        // remaining time. For a kind that has no label, tick jumps ahead 90. Example: at tick 100
        // with slot 1 skipped, tick becomes 191, and slot 2 is checked 9 ticks later at 200.
        if (tick % 100 == 0) {
    		int idx = (tick / 100) % 3;
    		if (idx < units.size()) {
    			RemotePlayer thisOne = (RemotePlayer) units.get(idx);
    			if (thisOne.kind == 1)
    				thisOne.label = new StringBuffer(String.valueOf(GameText.minutesAgo)).append(" ").append(MathUtil.formatTime((int) (thisOne.remainingTime))).toString();
    			else if (thisOne.kind == 2)
    				thisOne.label = new StringBuffer(String.valueOf(GameText.positionPrefix)).append(" ").append(MathUtil.formatTime((int) (thisOne.remainingTime))).toString();
    			else
    				tick+=90;
    		}
    	}
    	for (int v = 0; v < units.size(); v++) {
	    	RemotePlayer thisOne = (RemotePlayer) units.get(v);
        	RemotePlayer thiss = thisOne;
        	thiss.prevY = thiss.y;
        	// stateFrame is incremented before the state checks. Each state therefore first sees
        	// frame 1 after being entered at frame 0.
        	thiss.setTimer(14);
        	thiss.updateFacing();
            thiss.stateFrame++;
            if (thiss.state == 0) {
                if (thiss.stateFrame > thiss.idleFrames.length-1)
                    thiss.stateFrame = 0;
                thiss.frame = thiss.idleFrames[thiss.stateFrame];
            } else if (thiss.state == 2) {
            	// After the 15-frame intro, the unit switches to walking toward a point 10 px left
            	// of the marker and 24 px below it. In stage 2 the select button is also
            	// activated.
            	if (thiss.stateFrame > idleFrames.length-1) {
                    thiss.stateFrame = 0;
                    thiss.state = 1; // now walk to your spot
                    thiss.kommettX = (targetMarker.x-10);
                    thiss.kommettY = targetMarker.y + 24;
                    if (stage == 2)
                    	startButton.activate();
            	} else
            		thiss.frame = idleFrames[thiss.stateFrame];
            } else if (thiss.state == 1) {
                if (thiss.stateFrame > thiss.walkFrames.length-1)
                    thiss.stateFrame = 0;
                thiss.frame = thiss.walkFrames[thiss.stateFrame];
                thiss.x += thiss.velX;
                thiss.y += thiss.velY;
                // Within 12 px of the walk target, the unit starts a hop (state 5). Its velocity
                // is one sixth of the remaining distance to the marker's landing point, slightly
                // higher (2 px) when stage is not 1.
                if (Character.distanceBetween(thiss.x, thiss.y, thiss.kommettX, thiss.kommettY) < 12) {
                    thiss.velX = 0;
                    thiss.velY = 0;
                    thiss.state = 5;
                    if (stage == 1) {
                    	thiss.velX = ((targetMarker.x-10) - thiss.x)/6;
                        thiss.velY = (targetMarker.y - thiss.y)/6;
                    } else {
                    	thiss.velX = ((targetMarker.x-10) - thiss.x)/6;
                        thiss.velY = ((targetMarker.y-2) - thiss.y)/6;
                    }
                    thiss.stateFrame = 0;
                    thiss.drawMode = 2;
                    thiss.markerStyle = 2;
                } else
                	thiss.moveTowardTarget();
            } else if (thiss.state == 5) {
                thiss.x += thiss.velX;
                thiss.y += thiss.velY;
                thiss.frame = 60;
                // The hop height runs 10, 12, 12, 7, 2 over stateFrame 1 to 5. At frame 5 it is
                // reset to 0 on landing. Only five of the six velocity steps are applied, so the
                // final position is snapped.
                if (thiss.stateFrame < 2)
                    thiss.hopOffset = (thiss.stateFrame+1) * 5;
                else if ((thiss.stateFrame == 2) || (thiss.stateFrame == 3))
                    thiss.hopOffset = 12;
                else if (thiss.hopOffset > 3)
                    thiss.hopOffset = 12 - ((thiss.stateFrame-3) * 5);
                if (thiss.stateFrame == 5) {
                    thiss.hopOffset = 0;
                    thiss.state = 0;
                    thiss.velX = 0;
                    thiss.velY = 0;
                    // In stage 1 the landing unit takes over the marker and hides the free marker.
                    // Otherwise it lands 30 px left of the marker.
                    if (stage == 1) {
                    	thiss.x = targetMarker.x-10;
                    	thiss.y = targetMarker.y;
                    	targetMarker.visible = false;
                    	thiss.marker = targetMarker;
                        if (units.size() > 1)
                        	thiss.label = GameText.chooseFriendPrompt;
                    } else {
                    	thiss.x = (targetMarker.x-30);
                    	thiss.y = targetMarker.y-2;
                    }
                    // With a single unit there is nothing else to pick, so landing sends the
                    // choice right away. The landed unit's id is sent as the second id, with flag
                    // 0.
                    if (units.size() == 1) {
                    	PacketSender2.getInstance().sendShortByteShort(selectedUnitId, (byte) 0, thiss.playerId);
                    	PacketSender2.getInstance().sendByte((byte) 3);
                    	MainCanvas.showMessage(GameText.pleaseWaitMessage, false);
                    }
                    // Leaves the unit loop, so units after this one skip their update on this
                    // tick.
                    break;
                }
            }
        }
        tick ++;
        // In stage 1, moves the highlight off the first pick and off out-of-range indexes. It
        // moves one step per tick.
        if (stage == 1) {
        	if (units.size() > 1) {
	        	if ((selectedIndex < 0) || (selectedIndex >= units.size()) || (selectedIndex == lastSelectedSlot))
	        		selectedIndex++;
        	}
        }
    }
    
    /**
     * Key 0 cycles the highlight forward (0→1→2→0) and key 2 backward. Selection is locked once
     * both picks are done (stage 2).
     */
    public final void activateShortcut() {
    	if (stage == 2)
    		return;
    	if (MainCanvas.isKeyDown(0)) {
    		if ((stage == 1) && (lastSelectedSlot == 1)) {
    			if (selectedIndex == 2)
    				selectedIndex = 0;
    		} else
    			if ((selectedIndex == 0) || (units.size() > 1))
			    	if (selectedIndex == 0)
			    		selectedIndex = 1;
			    	else if (selectedIndex == 1)
			    		selectedIndex = 2;
			    	else if (selectedIndex == 2)
			    		selectedIndex = 0;
            MainCanvas.consumeKey(0);
        } else if (MainCanvas.isKeyDown(2)) {
        	if ((stage == 1) && (lastSelectedSlot == 0)) {
	        	if (selectedIndex == 1)
	        		selectedIndex = 2;
		    } else
		    	if ((selectedIndex == 1) || (units.size() > 1))
		    		if (selectedIndex == 0)
		    			selectedIndex = 2;
		    		else if (selectedIndex == 1)
		    			selectedIndex = 0;
		    		else if (selectedIndex == 2)
		    			selectedIndex = 1;
            MainCanvas.consumeKey(2);
        }
        
        // Delete mode limits the highlight to occupied slots. Otherwise it may be on any of the
        // three slots.
        if (confirming)
        	selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, units.size() -1, true);
        else
        	selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, 2, true);
        super.activateShortcut();
    }

    /**
     * Checks a pointer release against each slot's 40×80 box. The box is centred on the slot's x
     * and runs from 70 px above its y to 10 px below. The release is then consumed.
     */
    public final void updateHover() {
    	if (stage == 2)
    		return;
        if (MainCanvas.pointerReleased) {
	        for (int p=0; p < buttonPositions.length; p++)
		        if (MainCanvas.isPointerInRect((buttonPositions[p][0]-(buttonWidth/2)), (buttonPositions[p][1]-(buttonHeight)+10), buttonWidth, buttonHeight)) {
		            if (confirming) {
		                if (p < units.size()) {
		                    selectedIndex = p;
		                    retryButton.activate();
		                }
		            } else {
		            	// Outside delete mode, any occupied slot or the first empty one (index
		            	// equal to the unit count) can be tapped. Tapping runs the select action.
		            	if (p <= units.size()) {
			                selectedIndex = p;
			                startButton.activate();
		            	}
		            }
		            MainCanvas.pointerReleased = false;
		            break;
		        }
        }
        for (int btn = 0; btn < extraButtons.size(); btn++) {
        	((ActionButton) extraButtons.get(btn)).handleInput();
        }
        super.updateHover();
    }

    /**
     * Sets the soft buttons for the current mode. extraButtons is cleared first, so leaving delete
     * mode removes the per-slot delete buttons.
     */
    private void rebuildButtons() {
    	extraButtons.clear();
        if (confirming) {
            if (MainCanvas.usesPointerInput()) {
            	retryButton = new ActionButton(GameText.deleteCharLabel, 2, this);
	            leftButton = retryButton;
            }
            // In delete mode, the centre button becomes Back (action 0) and the right button
            // becomes the exit button from activate.
            startButton = new ActionButton(GameText.backLabel, 0, this);
	        startButton = PanelRenderer.placeWidget(startButton, 2);
            centerButton = startButton;
            rightButton = helpButton;
            if (MainCanvas.touchMode) {
			    for (int c = 0; c < units.size(); c++) {
			        RemotePlayer thisOne = (RemotePlayer) units.get(c);
			        // Each touch delete button is built with action 4 and the slot index c. It is
			        // drawn 92 px above its unit.
			        ActionButton newDeleteButton = new ActionButton(GameText.deleteLabel, 4, c, this);
			        newDeleteButton.setup(thisOne.x, thisOne.y-92, null, newDeleteButton.label);
			        newDeleteButton.squeeze = 3;
			        extraButtons.add(newDeleteButton);
				}
            }
            return;
        }
        if (stage == 0) {
        	startButton = new ActionButton(GameText.selectLabel, 0, this);
	        if (MainCanvas.usesPointerInput())
	            leftButton = startButton;
	        return;
        }
        if (stage == 1) {
        	if (units.size() > 1) {
	        	startButton = new ActionButton(GameText.chooseSupportLabel, 0, this);
		        if (MainCanvas.usesPointerInput())
		            leftButton = startButton;
		        rightButton = null;
		        centerButton = backButton;
		        return;
        	} else {
        		centerButton = null;
        		leftButton = null;
        		rightButton = null;
        		return;
        	}
        }
        
        // Once the picks are done, all soft buttons are removed. The next step comes from the
        // animation in tick, not from player input.
        if (stage == 2) {
        	centerButton = null;
        	leftButton = null;
        	rightButton = null;
        	return;
        }
    }
    
    /**
     * Unlike resetStatics, this leaves units null, so it must be followed by resetStatics before
     * the screen is used again. It also sets lastSelectedSlot to 0 and bobUp to false.
     */
    public static void clearStatics() {
    	units = null;
    	lastSelectedSlot = 0;
    	selectedUnitId = 0;
    	confirming = false;
    	bobOffset = 0;
    	bobUp = false;
    }
}
