/*
 * Shows a panel with two on/off rows tied to the static Toggles.soundOn and Toggles.musicOn flags.
 * Keys or pointer clicks flip the flags, and both are saved as a two-byte record when the button
 * with press id 12 fires. Each frame, clearState runs the open or close animation. It then runs
 * key input through activateSlot when canUseTouch holds, and pointer hits through
 * handleSlotClicks. drawOverlay paints the rows and uses scrollOffset (0 or 1) to place the
 * highlight bar.
 */
package game14;

public final class SoundOptionsPanel extends MessageBox {

	public void onPress( int pressId , int pressValue ) {
		switch( pressId ){
			case 12: {
				// store the sound and music toggles
				byte data[] = new byte[ 2 ];
				// Byte 0 holds soundOn and byte 1 holds musicOn, with 1 meaning on and 0 meaning
				// off.
				data[ 0 ] = (byte)( Toggles.soundOn ? 1 : 0 );
				data[ 1 ] = (byte)( Toggles.musicOn ? 1 : 0 );
				TrigMath.saveBytes( "MAIN_SOUND" , data );
				// The panel closes only after the record is written; press ids other than 12 do
				// nothing here.
				MessageBox.dismissTop();
				break;
			}
		}
	}
	
	public void drawOverlay(Painter g ) {
		GameCanvas.applyCamera( g );
		int offX = x + 20;
		int offY = y;
		WidgetRenderer.drawPanelBorder( g , GameLoopCanvas.centerX - currentWidth / 2 , offY, currentWidth , height , 0 );
		g.setClip( GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight );
		offY += 12;
		g.setColor( -805042 );
		g.fillRoundRect(x + 10, offY, width - 20, 16 );
		offY += 3;
		WidgetRenderer.drawOutlinedText( g, TextResources.Sound , x + width / 2, offY, 2 , 6, 5 );
		offY += rowHeight;
		if( GameCanvas.canUseTouch() ) {
			g.setColor(-2458);
			// The bar moves down one row per scrollOffset step, so offset 1 shifts it by rowHeight
			// onto the second row.
			g.fillRect(offX - rowHeight / 2 + marginY / 2, offY - rowHeight / 4 - 1 + scrollOffset * rowHeight, rowHeight + 58 - marginY / 2, rowHeight );
		}
		g.drawImage( WidgetRenderer.cachedSprite23 , offX , offY + 5, 3 );
		Fonts.font.drawString( g, TextResources.BackgroundMusic, offX + 12 , offY, 0 );
		// The first row's marker follows soundOn and the second row's follows musicOn, matching
		// which flag activateSlot and handleSlotClicks flip for each row.
		if( Toggles.soundOn ) WidgetRenderer.resource74.draw( 2, offX, offY + 5 , 0 , 3, g );
		offY += rowHeight;
		g.drawImage( WidgetRenderer.cachedSprite23 , offX , offY + 5, 3 );
		if( Toggles.musicOn ) WidgetRenderer.resource74.draw( 2, offX, offY + 5 , 0 , 3, g );
		Fonts.font.drawString( g, TextResources.Effects, offX + 12, offY, 0 );
		if( children != null ) {
			for( int i = 0 ; i < children.size() ; i++ ){
				Button b = (Button) children.get( i );
				b.draw( g , b.x , b.y );
		}
	}
	
	}

	public void clearState() {
		tickNotice();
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

	public void activateSlot() {
		// Directions 1 and 3 move the highlight between the two rows, and the guards keep
		// scrollOffset within 0..1; for example, pressing 3 at offset 1 leaves it at 1.
		if( GameCanvas.isDirectionHeld( 1 ) ) {
			if( scrollOffset > 0 ) {
				scrollOffset--;
			}
			GameCanvas.clearDirectionKeys(1 );
		} else if( GameCanvas.isDirectionHeld( 3 ) ) {
			if( scrollOffset <= 0 ) {
				scrollOffset++;
			}
			GameCanvas.clearDirectionKeys( 3 );
		} else if( GameCanvas.isDirectionHeld( 0 ) || GameCanvas.isDirectionHeld( 2 ) ) {
			// Directions 0 and 2 flip the flag of the highlighted row, and clearing both keys
			// makes one press toggle once rather than on every frame.
			if( scrollOffset == 0 ) {
				Toggles.soundOn = !Toggles.soundOn;
			} else if( scrollOffset == 1 ) {
				Toggles.musicOn = !Toggles.musicOn;
			}
			GameCanvas.clearDirectionKeys(0);
			GameCanvas.clearDirectionKeys(2);
		} else if( GameCanvas.keyHeldStates[ 5 ] ){
			GameCanvas.clearKeyState(5);
			if( children != null && selectedIndex < children.size() ) {
				((Button) children.get( selectedIndex )).activate();
			}
		}
		updateSelection();
	}

	public void handleSlotClicks() {
		// Hit boxes start 15 + rowHeight - rowHeight/4 below y; with rowHeight 27 that is 15 + 27
		// - 6 = 36, and each row box is 80 wide and one rowHeight tall.
		int offY = y + (15 + rowHeight - rowHeight / 4);
		int offX = x;
		if( GameCanvas.isPointerClickedIn( offX + 10, offY, 80, rowHeight ) ) {
			Toggles.soundOn = !Toggles.soundOn;
		} else if( GameCanvas.isPointerClickedIn(offX + 10, offY + rowHeight, 80, rowHeight ) ) {
			Toggles.musicOn = !Toggles.musicOn;
		}
		// The base class handles clicks on the child buttons after the row toggles are checked.
		super.handleSlotClicks();
	}
}
