/*
 * Shows a pop-up with one member entry's details (name, portrait, level and several counters) and
 * the actions available for it. The constructor picks buttons by whether the entry's name equals
 * the session's own name and by LocalPlayer.speedStep, then lays them out. onPress turns each
 * press id into a packet, a sub-menu, a confirmation dialog, a text prompt or a storage view. Some
 * buttons are built but not added as children, so they appear only in sub-menus opened from
 * onPress. Each frame, clearState animates the window and then runs key handling in activateSlot
 * and pointer handling in handleSlotClicks.
 */
package game14;

public final class UnitInfoPanel extends MessageBox {

	/**
	 * This is the entry being shown; when it is null the constructor returns early, leaving the
	 * buttons unbuilt and the panel unsized.
	 */
	private ChatMessage unit;
	/**
	 * Width of the title bar that drawOverlay centres on the panel.
	 */
	private int barWidth = 120;
	private Button fastButton;
	private Button rankButton;
	private Button listButton;
	private Button sendButton;
	private Button moveButton;
	private Button attackButton;
	private Button defendButton;
	private Button recallButton;
	private Button closeButton7;
	private Button deployButton;
	private Button repairButton;
	private Button scrapButton;
	/**
	 * Text prompt for the world-channel message, created on first use by press id 15 and reused
	 * after that.
	 */
	private PromptDialog dialog;

	public UnitInfoPanel(ChatMessage unit){
		this.unit=unit;
		if( unit == null ) return;
		children.removeAll();
		closeButton = new Button( TextResources.Close , 1, this);
		// A name equal to the session's own name gets the self actions, and any other name gets
		// the actions aimed at another player.
		if(unit.name.compareTo(GameScene2.session.name) != 0){
			// entry of another player
			fastButton = new Button(TextResources.Communicate, 2, this);
			listButton = new Button(TextResources.Expel, 10, this);
			sendButton = new Button(TextResources.GiftReward, 4, this);			
			moveButton = new Button(TextResources.SelfInfo, 5, this);
			defendButton = new Button(TextResources.Conversation, 6, this);
			attackButton = new Button(TextResources.AddFriend, 7, this);
			rankButton = new Button(TextResources.Rank, 8, this);
			// Only send and fast become children here; move, defend, attack, rank and list wait
			// for the sub-menu opened by press id 2.
			children.add(sendButton);
			children.add(fastButton);
		} else {
			// own entry
			if( LocalPlayer.speedStep == 0 ){
				deployButton = new Button( TextResources.CrewStorage, 14, this );
				children.add( deployButton );
				repairButton = new Button( TextResources.WorldChannel, 15, this );
				children.add( repairButton );
				scrapButton = new Button( TextResources.BadgeStorage , 17, this );
				children.add( scrapButton );
			} else if( LocalPlayer.speedStep == 1 ){
				deployButton = new Button( TextResources.CrewStorage, 14, this );
				children.add( deployButton );
				recallButton = new Button( TextResources.LeaveCrew, 11, this );
				children.add( recallButton );
				repairButton = new Button( TextResources.WorldChannel, 15, this );
				children.add( repairButton );
			} else {
				recallButton = new Button( TextResources.LeaveCrew, 11, this );
				children.add( recallButton );
			}
			closeButton7 = new Button( TextResources.Contribution, 12, this );
			children.add( closeButton7 );
		}
		// Without a touch screen, the close button joins the laid-out list as a normal row; on
		// touch it is added after layout and placed on its own.
		if( !GameCanvas.touchScreen ) {
			children.add( closeButton );
		}
		width = 160;
		height = 140;
		// The extra topBarHeight + 10 is skipped only when speedStep is neither 0 nor 1 and the
		// screen is touch; with topBarHeight 20, the height is 140 in that case and 170 otherwise.
		if (LocalPlayer.speedStep!=1 && LocalPlayer.speedStep!=0) {
			if (!GameCanvas.touchScreen) {
				height += GameCanvas.topBarHeight + 10;
			}
		} else {
			height += GameCanvas.topBarHeight + 10;
		}
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.centerY - height / 2;
		rowHeight = 27;
		layoutButtons( 15, false);
		if( GameCanvas.touchScreen ) {
			children.add( closeButton );
			// Places the close button near the right edge, half a top bar above y, outside the
			// button layout.
			closeButton.setLayout( GameLoopCanvas.centerX + (width - 50) / 2
				, y - GameCanvas.topBarHeight / 2, InfoPanel.buttonA, "" );
		}
		pvpIcons = closeButton;
	}

	@Override
	public void onPress( int pressId, int pressValue ) {
		switch( pressId ){
			case 1: {
				GameCanvas.closePopups();
				break;
			}
			// Press id 2 opens a sub-menu holding the buttons built but not added in the
			// constructor; rank and list are offered only at speedStep 0 or 1.
			case 2:{				
				ObjectList menuMap = new ObjectList();
				menuMap.add(moveButton);
				menuMap.add(defendButton);
				menuMap.add(attackButton);
				if (LocalPlayer.speedStep==0 ||  LocalPlayer.speedStep==1) {
					menuMap.add(rankButton);
					menuMap.add(listButton);
				}
				GameCanvas.menuControllerAlt.openMenu(menuMap, 2, unit.name);

				break;
			}
			// Press id 3 comes from the Expel confirmation button built by press id 10, so order
			// type 1 is sent only after the user confirms.
			case 3:{
				PacketSender2.getInstance().sendUnitOrder(
					(byte) 1, unit.name,
						(short)unit.key, (byte) 0);
				GameCanvas.closePopups();
				break;
			}
			case 4:{
				PacketSender2.getInstance().sendUnitOrder(
					(byte) 2, unit.name,
						(short)unit.key, (byte) 0);
				break;
			}
			case 5:{
				GameScene2.sendChat( unit.name );
				break;
			}
			case 6:{
				GameScene2.showChatMessage(unit.name);
				break;
			}
			case 7:{
				PacketSender2.getInstance().sendByteShort(
					(byte) 0,  unit.key);
				break;
			}
			// Every rank choice uses press id 13 and carries the rank as its press value: 1, 2 or
			// 10 at speedStep 0, and 2 or 10 at speedStep 1; any other step opens an empty menu.
			case 8:{
				ObjectList menuMap2 = new ObjectList();
				if (LocalPlayer.speedStep==0) {
					Button emperorRank = new Button(TextResources.ViceCaptain, 13, 1, this);
					Button kingRank = new Button(TextResources.Navigator, 13, 2, this);
					Button peerRank = new Button(TextResources.Crewmate, 13, 10, this);
					menuMap2.add(emperorRank);
					menuMap2.add(kingRank);
					menuMap2.add(peerRank);
				}
				if (LocalPlayer.speedStep==1) {
					Button kingRank = new Button(TextResources.Navigator, 13, 2, this);
					Button peerRank = new Button(TextResources.Crewmate, 13, 10, this);
					menuMap2.add(kingRank);
					menuMap2.add(peerRank);
				}
				GameCanvas.menuControllerAlt.openMenu(menuMap2, 2, unit.name);
				break;
			}
			// Confirmed through the LeaveCrew button from press id 11; unlike order types 1 to 3,
			// this order carries an empty name.
			case 9:{
				PacketSender2.getInstance().sendUnitOrder(
					(byte) 4, "",
					(short)unit.key, (byte) 0);
				GameCanvas.closePopups();
				break;
			}
			case 10:{
				GameCanvas.showDialogWithButton(""+TextResources.WantTo+""+unit.name+" "+TextResources.LeaveCrewQuestion, new Button(TextResources.Expel, 3, this), true);
				break;
			}
			case 11:{
				GameCanvas.showDialogWithButton(""+TextResources.WantTo+""+TextResources.LeaveCrewQuestion, new Button(TextResources.LeaveCrew, 9, this), true);
				break;
			}
			case 12:{
				PacketSender2.getInstance().sendMixed( (byte) 15,
					"", 0, (byte)0);
				GameCanvas.closePopups();
				break;
			}
			case 13:{

				// pressValue is cut to a byte; the rank values 1, 2 and 10 from press id 8 fit
				// unchanged.
				PacketSender2.getInstance().sendUnitOrder(
					(byte) 3,unit.name, (short)unit.key, (byte) pressValue);
				break;
			}
			case 14:{
				// Closes the open pop-ups, then builds a one-tab option panel over the pending
				// entities; selectCurrent runs last, after the index and state are set.
				GameCanvas.closePopups();
				GameCanvas.menuGroupB = new OptionPanel( InfoPanel.left );
				ObjectList menuMap3 = new ObjectList();
				GameCanvas.menuGroupB.highlighted = true;
				GameCanvas.mainMenuItemB = new ShopTab( TextResources.CrewStorage , LocalPlayer.pendingEntities , (byte) 4 , InfoPanel.left );
				GameCanvas.mainMenuItemB.initButtons();
				menuMap3.add( GameCanvas.mainMenuItemB );
				GameCanvas.menuGroupB.setOptions( menuMap3 );
				GameCanvas.menuGroupB.selectedIndex = 0;
				GameCanvas.menuGroupB.show( GameCanvas.imageCache );
				GameCanvas.menuGroupB.state = 1;
				GameCanvas.menuGroupB.selectCurrent();
				break;
			}
			case 15:{
				// The prompt is built once, and later presses clear its old text instead of
				// rebuilding it.
				if( dialog == null ){
					dialog = new PromptDialog();
					Button confirmAction = new Button( TextResources.Chat , 16 , this );
					dialog.initTextPrompt(TextResources.EnterContent, confirmAction, false, TextResources.WorldChannel);
				} else {
					dialog.inputField.setText("");
				}
				GameCanvas.setSubPopup( dialog );
				break;
			}
			case 16:{
				// This relies on dialog existing, which holds because the Chat button with id 16
				// is created only inside press id 15.
				PacketSender2.getInstance().sendByteString( (byte) 1, dialog.inputField.getText());
				GameCanvas.closePopups();
				break;
			}
			case 17:{
				PacketSender2.getInstance().sendCmdType((byte) -95, (byte) 1);
				break;
			}
		}
	}

	@Override
	public void drawOverlay( Painter g ) {
		GameCanvas.applyCamera( g );
		int offY = y + 4;
		int offX = x + marginY * 3;
		// The frame reaches 32 pixels above y, 12 below the bottom and 5 past each side, so it
		// encloses the title bar drawn at y - 20.
		drawFrame( g , x - 5 , y - 32, targetWidth + 10, height + 44 );
		g.setColor( -805042 );
		g.fillRoundRect( x + width / 2 - barWidth / 2, y - 20, barWidth , 16 );
		WidgetRenderer.drawOutlinedText( g ,  TextResources.Info , x + targetWidth / 2, y - 18 , 2 , 6, 5 );
		Character.drawPortrait( g , unit.cropX , unit.cropY , unit.cropWidth , offX + (marginY<<1) , offY + marginY + 45 , 2 );
		WidgetRenderer.drawOutlinedText( g, unit.name , offX + (marginY<<1) + 16, offY + marginY / 2 , 0, 0, 7 );
		// Text rows are spaced by GameCanvas.lineHeight; the shifts by 1 and 2 equal multiplying
		// by 2 and 4.
		Fonts.font.drawString( g, ChatMessage.typeName( unit.reserved ) , offX + (marginY<<1) + 16 , offY + GameCanvas.lineHeight - 1, 0 );
		Fonts.font.drawString( g, TextResources.LevelLabel + ": " + unit.slot , offX, offY + (GameCanvas.lineHeight<<1) - 1, 0 );
		Fonts.font.drawString( g, TextResources.Gift + ": " + unit.level , offX, offY + GameCanvas.lineHeight * 3 - 1, 0 );
		Fonts.font.drawString( g, TextResources.Quests + ": " + unit.rank , offX, offY + (GameCanvas.lineHeight<<2) - 1, 0 );
		Fonts.font.drawString( g, TextResources.Contribution + ": " + unit.frames + " " + TextResources.Ruby , offX, offY + GameCanvas.lineHeight * 5 - 1, 0 );
		Fonts.font.drawString( g, TextResources.Devotion + ": " + unit.ticks + " " + TextResources.PointUnit , offX, offY + GameCanvas.lineHeight * 6 - 1, 0 );
		if( children != null ) {
			for( int i = 0 ; i < children.size() ; i++ ){
				Button b = (Button) children.get( i );
				b.draw( g , b.x , b.y );
		}
	}
	
	}
	@Override
	public void clearState() {
		// Unlike SoundOptionsPanel, this panel makes no tickNotice call before the animation step.
		if( closing ) {
			shrinkWindow();
		} else {
			growWindow();
			if( GameCanvas.canUseTouch() ) {
				activateSlot();
			}
			handleSlotClicks();
		}
	}
		@Override
	public void activateSlot() {
		// Directions 0 and 2 step through the children and wrap around: from the first button, 0
		// jumps to the last, and from the last, 2 returns to index 0.
		if( GameCanvas.isDirectionHeld( 0 ) ){
			if( selectedIndex > 0 ) {
				selectedIndex--;
			} else {
				selectedIndex = children.size() - 1;
			}
			GameCanvas.clearDirectionKeys( 0 );
		} else if( GameCanvas.isDirectionHeld( 2 ) ){
			if( selectedIndex < children.size() - 1 ) {
				selectedIndex++;
			} else {
				selectedIndex = 0;
			}
			GameCanvas.clearDirectionKeys( 2 );
		} else if( GameCanvas.keyHeldStates[ 5 ] ){
			GameCanvas.clearKeyState( 5 );
			if( children != null && selectedIndex < children.size() ) {
				((Button) children.get( selectedIndex )).activate();
			}
		}
		if( GameCanvas.canUseTouch() ) {
			// A selected button with an empty label sends the selection back to index 0 before the
			// hover flags are set.
			if (selectedIndex >= 0 && selectedIndex < children.size()) {
				if (((Button) children.get(selectedIndex)).label.length() == 0) {
					selectedIndex = 0;
				}
			}
			// Only the selected child is marked hovered, so the highlight follows key movement.
			for (int i = 0; i < children.size(); i++) {
				Button b = (Button) children.get(i);
				if( i == selectedIndex ) {
					b.hovered = true;
				} else {
					b.hovered = false;
				}
			}
		}
		updateSelection();
	}
		@Override
	public void handleSlotClicks() {
		super.handleSlotClicks();
		// After the base handling, each child updates its own pointer state.
		if( children != null ) {
			for( int i = 0 ; i < children.size() ; i++ ){
				((Button) children.get( i )).updateMouse();
		}
	}
	}
}
