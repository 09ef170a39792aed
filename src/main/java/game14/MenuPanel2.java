/*
 * Shows a popup with another character's details: a name tab, an animated mount icon, energy and
 * health bars, a tenths-of-a-percent bonus with a small bar, and a grid of equipment slots whose
 * items can be picked by keys or pointer. The constructor sizes the panel from the character's
 * level and pending count, fixes every slot's screen position, and decides whether an Accept
 * button appears. The clearState, activateSlot and handleSlotClicks overrides update the selection
 * and the delayed tooltip before handing on to the superclass. drawOverlay only reads that state.
 * The static pendingLink is shared by every instance and ties the Accept button to one queued chat
 * message whose name matches the shown character.
 */
package game14;

public final class MenuPanel2 extends MessageBox {
	/**
	 * Character whose stats and slots are shown; its name is compared with pendingLink and with
	 * scene entities.
	 */
	private Character target;
	private int targetWidth;
	/**
	 * One {x, y} top-left corner per slot, NumberPadScreen.buttonCount entries, computed once in
	 * the constructor and used for drawing, hit tests and tooltip anchoring.
	 */
	private int[][] slotPositions;
	/**
	 * Item in the selected slot, always looked up in target.slots with the slot index as a decimal
	 * string key.
	 */
	private Item selectedItem;
	private int tooltipX;
	private int tooltipY;
	/**
	 * Counts clearState calls while an item is selected but its tooltip is hidden; the tooltip
	 * appears on the tenth.
	 */
	private int hoverTimer;
	private int bonusPadding;
	/**
	 * Extra vertical space that pushes the health bar and info lines below the slot grid further
	 * down.
	 */
	private int contentPadding;
	private boolean tooltipShown;
	/**
	 * Set on the first clearState call so the scan of scene entities runs only once per panel.
	 */
	private boolean linked;
	/**
	 * Shared across instances; actions 0 and 1, both static clearers and class initialisation
	 * reset it to null.
	 */
	public static ChatMessage pendingLink;
	private Button linkButton;
	private int lastBlinkTime;
	private int blinkFrame;

	static {
		// After registration, cinitclone resets pendingLink, so no link survives class loading.
		Static.regClass( 0x90 );
		cinitclone();
	}

	public MenuPanel2( Character character ) {
		this.targetWidth = 120;
		this.contentPadding = 0;
		this.tooltipShown = false;
		this.linked = false;
		this.lastBlinkTime = 0;
		this.blinkFrame = 0;
		this.target = character;
		this.linkButton = null;
		// Starts with an empty child list so only the buttons added below are drawn and fed mouse
		// updates.
		this.children.clear();
		this.closeButton = new Button( TextResources.Close, 1, this );
		this.closeButton = WidgetRenderer.positionTab( this.closeButton, 2 );
		// The Accept button exists only when the queued message names this same character.
		if ( pendingLink != null && pendingLink.name.compareTo( this.target.name ) == 0 ) {
			this.linkButton = new Button( TextResources.Accept, 2, this );
			this.linkButton = WidgetRenderer.positionTab( this.linkButton, 0 );
			this.linkButton = WidgetRenderer.positionTab( this.linkButton, 1 );
			this.extraButton = this.linkButton;
		}

		this.backButton = this.closeButton;
		this.width = 160;
		this.contentPadding = 0;
		// Example: level 60 adds 8, and a pending count above zero adds 15, giving a padding of
		// 23.
		if ( character.level > 52 ) {
			this.contentPadding += character.level - 52;
		}

		if ( character.pendingCount > 0 ) {
			this.contentPadding += 15;
		}

		this.height = 140;
		// Only padding beyond 15 grows the panel, so the padding of 23 above makes the height 148
		// instead of 140.
		if ( this.contentPadding > 15 ) {
			this.height += this.contentPadding - 15;
		}

		this.x = GameLoopCanvas.centerX - this.width / 2;
		this.y = GameLoopCanvas.centerY - this.height / 2;
		this.rowHeight = 27;
		this.slotPositions = new int[ NumberPadScreen.buttonCount ][];
		// With width 160 and rowHeight 27, gridTop is y + 35 and gridLeft is x + 13 (160 / 6
		// truncates to 26).
		int gridTop = this.y + this.rowHeight - 7 + 15;
		int gridLeft = this.x + this.width / 6 - this.rowHeight / 2;

		// two-column grid; slots 8 and 9 are shifted towards the middle
		for ( int slot = 0; slot < this.slotPositions.length; ++slot ) {
			this.slotPositions[ slot ] = new int[ 2 ];
			if ( slot == 8 ) {
				this.slotPositions[ slot ][ 0 ] = gridLeft + slot % 2
						* ( ( this.width / 3 << 1 ) + 2 ) + this.rowHeight
						* 5 / 4;
				this.slotPositions[ slot ][ 1 ] = gridTop - this.rowHeight / 2
						+ slot / 2 * this.rowHeight - this.rowHeight + this.rowHeight
						/ 4;
			} else if ( slot == 9 ) {
				this.slotPositions[ slot ][ 0 ] = gridLeft + slot % 2
						* ( ( this.width / 3 << 1 ) + 2 ) - this.rowHeight
						* 5 / 4;
				this.slotPositions[ slot ][ 1 ] = gridTop - this.rowHeight / 2
						+ slot / 2 * this.rowHeight - this.rowHeight + this.rowHeight
						/ 4;
			} else {
				this.slotPositions[ slot ][ 0 ] = gridLeft + slot % 2 * ( ( this.width / 3 << 1 ) + 2 );
				this.slotPositions[ slot ][ 1 ] = gridTop - this.rowHeight / 2
						+ slot / 2 * this.rowHeight;
			}
		}

		// On touch screens nothing starts selected and the close button sits beside the name tab.
		// Otherwise the panel grows by 10 and the item for the inherited selectedIndex is
		// preloaded.
		if ( GameCanvas.touchScreen ) {
			this.selectedIndex = -1;
			this.closeButton.setLayout( this.x + this.panelWidth / 2
					+ this.targetWidth / 2, this.y - 20 + 8,
					CardDetailState.buttonA, "" );
			this.children.add( this.closeButton );
			if ( this.linkButton != null ) {
				this.linkButton = WidgetRenderer.positionTab( this.linkButton, 0 );
				this.children.add( this.linkButton );
			}
		} else {
			this.height += 10;
			this.tooltipShown = false;
			this.selectedItem = ( Item ) character.slots
					.get( new StringBuffer().append(
							this.selectedIndex ).toString() );
		}

		this.activeButton = this.closeButton;
		this.linked = false;
	}

	/**
	 * The index argument is overwritten by the loop in case 2, so it is not passed on from there.
	 */
	public final void onPress( int action, int index ) {
		switch ( action ) {
			case 0 :
				pendingLink = null;
				break;
			case 1 :
				GameCanvas.closePopups();
				pendingLink = null;
				break;
			// Sends the link key and removes the very same message object (identity comparison)
			// from the HUD popups. It returns without calling the superclass and leaves
			// pendingLink set.
			case 2 :
				if ( pendingLink != null ) {
					PacketSender2.getInstance().sendByteShortByte( ( byte ) 1,
							( short ) pendingLink.key, ( byte ) 0 );
					if ( GameCanvas.hud.popups != null ) {
						for ( index = 0; index < GameCanvas.hud.popups.size(); ++index ) {
							ChatMessage message;
							if ( ( message = ( ChatMessage ) GameCanvas.hud.popups
									.get( index ) ) == pendingLink ) {
								GameCanvas.hud.popups.remove( message );
								return;
							}
						}
					}
				}

				return;
			default :
				break;
		}

		super.onPress( action, index );
	}

	public final void drawOverlay( Painter painter ) {
		GameCanvas.applyCamera( painter );
		int lineY = this.y + 4;
		int midX = this.x + this.width / 2;
		// The frame starts 32 px above the panel to hold the name tab and ends 12 px below its
		// height.
		this.drawFrame( painter, this.x - 5, this.y - 32, this.panelWidth + 10,
				this.height + 44 );
		painter.setColor( -805042 );
		painter.fillRoundRect( this.x + this.width / 2 - this.targetWidth / 2,
				this.y - 20, this.targetWidth, 16 );
		WidgetRenderer.drawOutlinedText( painter, this.target.name,
				this.x + this.panelWidth / 2, this.y - 18, 2, 6, 5 );
		// Clips the following stat and slot drawing to the panel body, centred on the screen.
		painter.setClip( GameLoopCanvas.centerX - this.panelWidth / 2, this.y,
				this.panelWidth, this.height );
		lineY = lineY + 4;
		ImageRecord record;
		if ( this.target.mount != null
				&& ( record = Item2
						.findRecord( this.target.mount.recordId ) ) != null
				&& record.image != null ) {
			int iconOffset = -Fonts.smallFont.width( this.target.mount.label ) / 2;
			// A scale of -1 marks a record whose frame count is not yet known; otherwise scale is
			// used as the number of vertically stacked square frames.
			if ( record.scale == -1 ) {
				record.refreshScale();
			}

			if ( record.scale <= 1 ) {
				painter.drawImage( record.image, this.x + this.width / 2 + iconOffset,
						lineY, 3 );
			} else {
				// Each frame is held for more than 3 ticks, the last one for more than 15. For
				// example, with 4 frames, frames 0 to 2 change quickly and frame 3 pauses before
				// the cycle wraps to 0.
				int frameDelay = 3;
				if ( this.blinkFrame >= record.scale - 1 ) {
					frameDelay = 15;
				}

				if ( TrigMath.absValue( GameCanvas.frameCount
						- this.lastBlinkTime ) > frameDelay ) {
					++this.blinkFrame;
					if ( this.blinkFrame >= record.scale ) {
						this.blinkFrame = 0;
					}

					this.lastBlinkTime = GameCanvas.frameCount;
				}

				painter.drawRegion( record.image, 0, this.blinkFrame
						* record.frameWidth, record.frameWidth,
						record.frameWidth, 0, this.x + this.width / 2 + iconOffset,
						lineY, 3 );
			}

			Fonts.smallFont
					.draw( painter,
							this.target.mount.label,
							this.x + this.width / 2 + 9,
							lineY - 6,
							2 );
		}

		lineY += 15;
		SpriteImage levelIcon;
		// A baseValue of exactly 100 switches both the level icon and the stat text to the enhance
		// fields.
		if ( this.target.baseValue == 100 ) {
			levelIcon = GameScreen.levelIconAlt;
		} else {
			levelIcon = GameScreen.levelIcon;
		}

		painter.drawImage( levelIcon, midX - 47 + 7, lineY, 0 );
		GameScreen.paintBar( painter, ( byte ) 1, this.target.energy,
				this.target.maxEnergy, midX - 47 + 18, lineY, 0, 9, 66, 0,
				false, 0, false, this.target.extraValue );
		lineY += 11;
		GameScreen.paintBar( painter, ( byte ) 2, this.target.health,
				this.target.maxHealth, midX - 47 + 18, lineY, 0, 9, 66, 0,
				false, 0, false, 0 );
		lineY += 9;
		int barFill;
		// Bonuses are in tenths of a percent. Example: a bonusValue of 237 prints "base + 23,7%"
		// and fills 23 * 70 / 100 = 16 px of the 65 px track.
		if ( this.target.baseValue == 100 ) {
			Fonts.FontRenderer.draw( painter,
					new StringBuffer( String.valueOf( this.target.enhanceBase ) )
							.append( " + " )
							.append( this.target.enhanceBonus / 10 )
							.append( "," )
							.append( this.target.enhanceBonus
									% 10 ).append( "%" )
							.toString(), midX - 47 + 20, lineY, 0 );
			lineY += 10;
			barFill = this.target.enhanceBonus / 10 * 70 / 100;
		} else {
			Fonts.FontRenderer.draw( painter,
					new StringBuffer( String.valueOf( this.target.baseValue ) )
							.append( " + " )
							.append( this.target.bonusValue / 10 )
							.append( "," )
							.append( this.target.bonusValue
									% 10 ).append( "%" )
							.toString(), midX - 47 + 20, lineY, 0 );
			lineY += 10;
			barFill = this.target.bonusValue / 10 * 70 / 100;
		}

		painter.setColor( -15519213 );
		painter.fillRect( midX - 47 + 18, lineY, 65, 2 );
		if ( barFill > 0 ) {
			painter.setColor( -13263058 );
			painter.fillRect( midX - 47 + 18, lineY, barFill, 2 );
		}

		// Four 1 px white ticks, 13 px apart, split the track into five parts.
		for ( int tick = 1; tick < 5; ++tick ) {
			painter.setColor( -1 );
			painter.fillRect( midX - 47 + 18 + tick * 13, lineY, 1, 2 );
		}

		for ( int slot = 0; slot < NumberPadScreen.buttonCount; ++slot ) {
			// Only the first eight slots get a bordered box; slots 8 and 9 show their item alone.
			if ( slot < 8 ) {
				WidgetRenderer.drawBorderedBox( painter,
						this.slotPositions[ slot ][ 0 ] - 1,
						this.slotPositions[ slot ][ 1 ] - 1,
						this.rowHeight - 2, this.rowHeight - 2, ( byte ) 0,
						3 );
			}

			Item item;
			if ( ( item = ( Item ) this.target.slots
					.get( String.valueOf( slot ) ) ) != null ) {
				item.drawSprite( painter,
						this.slotPositions[ slot ][ 0 ] + this.rowHeight
								/ 2 - 1,
						this.slotPositions[ slot ][ 1 ] + this.rowHeight
								/ 2 - 1, this.rowHeight - 3 );
				item.drawIconHighlight( painter,
						this.slotPositions[ slot ][ 0 ] + this.rowHeight / 2
								- 1, this.slotPositions[ slot ][ 1 ]
								+ this.rowHeight / 2 - 1, this.rowHeight );
			}

			// Two nested rectangles mark the selected slot.
			if ( this.selectedIndex == slot ) {
				painter.setColor( -1 );
				painter.drawRect( this.slotPositions[ slot ][ 0 ],
						this.slotPositions[ slot ][ 1 ], this.rowHeight - 4,
						this.rowHeight - 4 );
				painter.drawRect( this.slotPositions[ slot ][ 0 ] + 1,
						this.slotPositions[ slot ][ 1 ] + 1,
						this.rowHeight - 6, this.rowHeight - 6 );
			}
		}

		this.target.drawHealthBar( painter, lineY + 26 + this.contentPadding,
				this.x + this.width / 2 );
		int infoY = lineY + ( 50 + this.contentPadding );
		this.target.drawInfo( painter, this.x + this.width / 2, infoY, true );
		GameCanvas.applyCamera( painter );
		if ( this.children != null ) {
			for ( int index = 0; index < this.children.size(); ++index ) {
				Button button;
				( button = ( Button ) this.children.get( index ) ).draw( painter,
						button.x, button.y );
			}
		}

		super.drawChildren( painter );
		// Drawn last so the item detail overlays the buttons and the slot grid.
		if ( this.tooltipShown && this.selectedItem != null ) {
			CardDetailState.drawCardDetail( painter, this.selectedItem, null,
					( byte ) 0, this.tooltipX, this.tooltipY,
					this.selectedItem.width, this.selectedItem.height,
					false, this.target, 0 );
		}
	}

	public final void clearState() {
		// Does nothing once the tooltip is shown; a selection change resets tooltipShown, which
		// restarts the count.
		if ( this.selectedItem != null && !this.tooltipShown ) {
			++this.hoverTimer;
			if ( this.hoverTimer >= 10 ) {
				this.tooltipShown = true;
				this.hoverTimer = 0;
				Item item = this.selectedItem;
				int anchorX = this.slotPositions[ this.selectedIndex ][ 0 ]
						+ this.rowHeight / 2;
				int anchorY = this.slotPositions[ this.selectedIndex ][ 1 ]
						+ this.rowHeight;
				int tipWidth = 100;
				int tipHeight = 40;
				if ( item != null ) {
					tipWidth = item.width;
					tipHeight = item.height;
				}

				// keep the tooltip inside the screen
				this.tooltipX = anchorX - tipWidth / 2;
				if ( this.tooltipX + tipWidth > GameLoopCanvas.screenWidth - 8 ) {
					this.tooltipX = GameLoopCanvas.screenWidth - tipWidth - 8;
				}

				if ( this.tooltipX < 8 ) {
					this.tooltipX = 8;
				}

				this.tooltipY = anchorY;
				// The bottom edge also leaves room for the top bar height.
				if ( this.tooltipY + tipHeight > GameLoopCanvas.screenHeight
						- GameCanvas.topBarHeight - 8 ) {
					this.tooltipY = GameLoopCanvas.screenHeight
							- GameCanvas.topBarHeight - tipHeight - 8;
				}

				if ( this.tooltipY < 8 ) {
					this.tooltipY = 8;
				}
			}
		}

		// Copies connectState and tempMemory from the first living scene entity of kind 0 with the
		// same name. Each value that is zero or more adds 15 to the padding, so up to 30. The
		// padding only ever grows here, and the panel height is not recomputed.
		if ( !this.linked ) {
			this.linked = true;

			for ( int index = 0; index < GameScene2.entities.size(); ++index ) {
				Character entity;
				if ( ( entity = ( Character ) GameScene2.entities.get( index ) ) != null
						&& !entity.isDead
						&& entity.kind == 0
						&& entity.name.compareTo( this.target.name ) == 0 ) {
					this.target.connectState = entity.connectState;
					this.target.tempMemory = entity.tempMemory;
					if ( this.target.connectState >= 0 ) {
						this.bonusPadding += 15;
					}

					if ( this.target.tempMemory >= 0 ) {
						this.bonusPadding += 15;
					}

					if ( this.bonusPadding > this.contentPadding ) {
						this.contentPadding = this.bonusPadding;
					}

					// Returning here skips super.clearState for this one call; with no match, the
					// superclass runs as usual.
					return;
				}
			}
		}

		super.clearState();
	}

	public final void activateSlot() {
		int previousIndex = this.selectedIndex;
		boolean moved = false;
		// From no selection, any direction key selects slot 0. All keys are cleared before the
		// direction checks below.
		if ( this.selectedIndex == -1
				&& ( GameCanvas.isDirectionHeld( 0 )
						|| GameCanvas.isDirectionHeld( 2 )
						|| GameCanvas.isDirectionHeld( 1 ) || GameCanvas
						.isDirectionHeld( 3 ) ) ) {
			this.selectedIndex = 0;
			GameCanvas.clearAllKeys();
			moved = true;
		}

		// Directions 0 and 2 step by one slot; directions 1 and 3 jump a row of two, only when the
		// result stays at or above 0 or below buttonCount.
		if ( GameCanvas.isDirectionHeld( 0 ) ) {
			--this.selectedIndex;
			GameCanvas.clearDirectionKeys( 0 );
			moved = true;
		} else if ( GameCanvas.isDirectionHeld( 2 ) ) {
			++this.selectedIndex;
			GameCanvas.clearDirectionKeys( 2 );
			moved = true;
		} else if ( GameCanvas.isDirectionHeld( 1 ) ) {
			if ( this.selectedIndex >= 2 ) {
				this.selectedIndex -= 2;
			}

			GameCanvas.clearDirectionKeys( 1 );
			moved = true;
		} else if ( GameCanvas.isDirectionHeld( 3 ) ) {
			if ( this.selectedIndex < NumberPadScreen.buttonCount - 2 ) {
				this.selectedIndex += 2;
			}

			GameCanvas.clearDirectionKeys( 3 );
			moved = true;
		}

		if ( moved ) {
			// An empty slot 8 or 9 redirects to its partner. If both are empty, the previous index
			// is restored and the method returns without calling the superclass.
			if ( this.selectedIndex == 8 ) {
				if ( ( Item ) this.target.slots
						.get( new StringBuffer().append( this.selectedIndex )
								.toString() ) == null ) {
					if ( ( Item ) this.target.slots
							.get( "9" ) == null ) {
						this.selectedIndex = previousIndex;
						return;
					}

					this.selectedIndex = 9;
				}
			} else if ( this.selectedIndex == 9
					&& ( Item ) this.target.slots
							.get( new StringBuffer().append(
									this.selectedIndex ).toString() ) == null ) {
				if ( ( Item ) this.target.slots
						.get( "8" ) == null ) {
					this.selectedIndex = previousIndex;
					return;
				}

				this.selectedIndex = 8;
			}

			// Stepping past either end, for example left from slot 0 to -1, drops the selection
			// entirely.
			if ( this.selectedIndex >= 0
					&& this.selectedIndex < NumberPadScreen.buttonCount ) {
				if ( previousIndex != this.selectedIndex ) {
					this.tooltipShown = false;
					this.selectedItem = ( Item ) this.target.slots
							.get( new StringBuffer().append(
									this.selectedIndex ).toString() );
				}
			} else {
				this.selectedIndex = -1;
				this.tooltipShown = false;
				this.selectedItem = null;
			}
		}

		super.activateSlot();
	}

	public final void handleSlotClicks() {
		int index;
		if ( this.children != null ) {
			for ( index = 0; index < this.children.size(); ++index ) {
				( ( Button ) this.children.get( index ) ).updateMouse();
			}
		}

		// Hit boxes are shifted 2 px up and left of the slot corners. A hit consumes pointerMoved,
		// so later handlers do not see the same move.
		if ( GameCanvas.pointerMoved ) {
			boolean missed = true;

			for ( index = 0; index < NumberPadScreen.buttonCount; ++index ) {
				// Slot 8 or 9 is skipped while the shown target has no item there.
				if ( ( index == 8 || index == 9 )
						&& ( Item ) this.target.slots
								.get( String.valueOf( index ) ) == null ) {
					continue;
				}

				if ( GameCanvas.isPointerClickedIn( this.slotPositions[ index ][ 0 ] - 2,
						this.slotPositions[ index ][ 1 ] - 2, this.rowHeight,
						this.rowHeight ) ) {
					missed = false;
					if ( index != this.selectedIndex ) {
						this.selectedIndex = index;
						this.selectedItem = ( Item ) this.target.slots
								.get( new StringBuffer().append(
										this.selectedIndex ).toString() );
						this.tooltipShown = false;
					}

					GameCanvas.pointerMoved = false;
					break;
				}
			}

			// A pointer move outside every slot clears the selection and hides the tooltip.
			if ( missed ) {
				this.selectedItem = null;
				this.tooltipShown = false;
				this.selectedIndex = -1;
			}
		}

		super.handleSlotClicks();
	}

	/**
	 * Same effect as clearPendingLink.
	 */
	public static void clears() {
		pendingLink = null;
	}

	public static void clearPendingLink() {
		pendingLink = null;
	}

	/**
	 * Runs from the static initialiser: registers with Loader and then drops any pending link.
	 */
	public static void cinitclone() {
		Loader.add( 0x6D );
		clearPendingLink();
	}
}
