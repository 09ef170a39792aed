package game26;

/**
 * Item actor. Its frame size and width depend on Config.modeB, and its height is always 52.
 */
public final class ItemDef2 extends Character2 {
	/**
	 * Create an item actor instance.
	 */
	public ItemDef2(short id, byte type, String name, int x, int y) {
		new ObjectList((byte) 0);
		this.height = 52;

		// Different sprite sizes based on game mode
		if (Config.modeB == 4) {
			// Mode 4 uses a 4 by 3 frame grid and width 100. Other modes use 7 by 7 and width 26.
			setFrameSize(4, 3);
			this.width = 100;
		} else {
			setFrameSize(7, 7);
			this.width = 26;
		}

		// Initialize item properties
		this.type = type;
		this.name = name;
		this.id = id;
		this.x = x;
		this.y = y;
		// Target and spawn both start at the given position. Until a task moves the target, update
		// has nowhere to walk the actor.
		this.targetX = x;
		this.targetY = y;
		this.spawnX = x;
		this.spawnY = y;
		this.unusedA = 0;

		// Random starting animation frame
		this.frameIndex = RandomUtil.nextIntBelow(randomFrames.length);
		this.state = 0;
		this.nameStyle = 5;

		initAppearance();
	}

	/**
	 * Configure sprite based on item type.
	 */
	public final void setType(byte type) {
		// A width of 0 makes drawSprite recompute width and height from the loaded image. For
		// example, a 30 by 250 image with 5 frames gives width 30 and height 50.
		width = 0;
		animKind = type;
		// animKind keeps the raw type. Any value not listed here falls to walkFramesA with 5
		// frames.
		switch (type) {
			case 0:
				// Animation type C
				frameCount = 5;
				frames = ImageSet.walkFramesC;
				break;
			case 1:
				// Animation type B
				frameCount = 7;
				frames = ImageSet.walkFramesB;
				break;
			case 2:
				// Animation type E
				frameCount = 8;
				frames = ImageSet.walkFramesE;
				break;
			case 4:
				// Animation type F
				frameCount = 7;
				frames = ImageSet.walkFramesF;
				break;
			case 13:
				// Idle animation
				frameCount = 9;
				frames = MonsterTables.idleFrames;
				break;
			case 17:
				// Blink/flash animation
				frameCount = 4;
				frames = ImageSet.blinkFrames;
				// Types 17 and 19 reset markerOffset to 0, so render draws the effect for type 19.
				// Other types keep the earlier value.
				markerOffset = 0;
				break;
			case 19:
				// Pause animation
				frameCount = 2;
				frames = ImageSet.pauseFrames;
				markerOffset = 0;
				break;
			default:
				// Animation type A (default)
				frameCount = 5;
				frames = ImageSet.walkFramesA;
		}
		new StringBuffer("other_player ").append(name).append(" nFrame ").append(frameCount).append(" type ")
				.append(animKind);
	}

	/**
	 * Render the item actor including animations and name tag.
	 */
	public final void render(Graphics2 g) {
		// While canBeAttacked is false, nothing is drawn, not even the name.
		if (!canBeAttacked) {
			return;
		}

		// Set default name style
		byte style = nameStyle;

		// Check if player has a sender marking
		if (Player.upgrades.size() > 0) {
			// A sender match gives style 4. The team loop runs after it, so a team match (style 6)
			// overrides it.
			for (int i = 0; i < Player.upgrades.size(); i++) {
				if (((Item)Player.upgrades.get(i)).sender.compareTo(this.name) == 0) {
					style = 4;
					break;
				}
			}
		}

		// Check if player is part of the team
		if (Player.teamIds.length > 0) {
			for (int i = 0; i < Player.teamIds.length; i++) {
				if (id == Player.teamIds[i]) {
					style = 6;
				}
			}
		}

		// Visibility and state checks
		if (isVisibleToPlayers()) {
			if (state == 4) {
				if (!isMarked) {
					g.drawImage(Actor2.Colour, drawX + 1, drawY, 3);
					this.drawAt(g, drawX, drawY - drawOffsetY);
				} else {
					// Marked actor with tag
					if (Config.modeB != 4) {
						this.drawTag(g, this.x);
					}
					// The source offset steps once every 5 frameIndex values and wraps at
					// font85.frameCount. For example, frameIndex 12, frameCount 4 and frameWidth
					// 20 give 2 % 4 * 20 = 40.
					g.drawRegion(Draw.font85.image, 0, frameIndex / 5 % Draw.font85.frameCount * Draw.font85.frameWidth,
							Draw.font85.frameHeight, Draw.font85.frameWidth - 2 + animTick / 10, 0, this.x - 4,
							this.y - this.heightOffset, 36);
				}
			} else {
				drawAppearance(g, 0);
			}
		} else {
			// For animKind 19 in state 4, the fire image is drawn here instead of drawSprite.
			// heightOffset is cleared for animKind 19 on every render.
			if (this.animKind == 19) {
				if (this.state == 4) {
					if (markerOffset >= 0) {
						drawEffect(g, this.x, 0, markerOffset);
					}
					ImageData sprite;
					if ((sprite = ImageCache.getImage(this.spriteId, ImageCache.fireImages, (short)1000)) != null
							&& sprite.model != null) {
						g.drawRegion(sprite.model, 0, this.frames[this.state][this.frameIndex] * this.height, this.width,
								this.height, this.direction == 2 ? 2 : 0, this.x, this.y - this.heightOffset, 33);
					}
				}
				this.heightOffset = 0;
			}
			if (this.state != 4) {
				this.drawSprite(g);
			}
		}
		
		// Draw actor name above character
		drawName(g, style, 0);
	}

	/**
	 * Render UI panels around the item.
	 */
	public final void renderPanels(Graphics2 g) {
		// This mirrors render. In state 4 when unmarked it skips drawAt, and outside state 4 it
		// draws drawBody. Change both methods together.
		if (!canBeAttacked) {
			return;
		}

		// Set default name style
		byte style = nameStyle;

		// Check if player has a sender marking
		if (Player.upgrades.size() > 0) {
			for (int i = 0; i < Player.upgrades.size(); i++) {
				if (((Item)Player.upgrades.get(i)).sender.compareTo(this.name) == 0) {
					style = 4;
					break;
				}
			}
		}

		// Check if player is part of the team
		if (Player.teamIds.length > 0) {
			for (int i = 0; i < Player.teamIds.length; i++) {
				if (id == Player.teamIds[i]) {
					style = 6;
				}
			}
		}

		// Visibility and state checks
		if (isVisibleToPlayers()) {
			if (state == 4) {
				if (!isMarked) {
					g.drawImage(Actor2.Colour, drawX + 1, drawY, 3);
				} else {
					// Marked actor with tag
					if (Config.modeB != 4) {
						this.drawTag(g, this.x);
					}
					g.drawRegion(Draw.font85.image, 0, frameIndex / 5 % Draw.font85.frameCount * Draw.font85.frameWidth,
							Draw.font85.frameHeight, Draw.font85.frameWidth - 2 + animTick / 10, 0, this.x - 4,
							this.y - this.heightOffset, 36);
				}
			} else {
				drawBody(g);
			}
		} else {
			if (this.animKind == 19) {
				if (this.state == 4) {
					if (markerOffset >= 0) {
						drawEffect(g, this.x, 0, markerOffset);
					}
					ImageData sprite;
					if ((sprite = ImageCache.getImage(this.spriteId, ImageCache.fireImages, (short)1000)) != null
							&& sprite.model != null) {
						g.drawRegion(sprite.model, 0, this.frames[this.state][this.frameIndex] * this.height, this.width,
								this.height, this.direction == 2 ? 2 : 0, this.x, this.y - this.heightOffset, 33);
					}
				}
				this.heightOffset = 0;
			}
			if (this.state != 4) {
				this.drawSprite(g);
			}
		}
		
		// Draw actor name above character
		drawName(g, style, 0);
	}

	/**
	 * Draw item placeholder.
	 */
	public final void drawPlaceholder(Graphics2 g) {
		// Drawn at x and y, not at drawX and drawY.
		g.drawImage(Actor2.Colour, this.x, this.y, 3);
		g.drawImage(Draw.uiSprite46, this.x, this.y, 33);
	}

	/**
	 * Render the item sprite with status effect indicators.
	 */
	private void drawSprite(Graphics2 g) {
		// frames stays null until setType has run.
		if (this.frames == null) {
			return;
		}
		
		ImageData sprite;
		sprite = ImageCache.getImage(spriteId, ImageCache.fireImages, (short)1000);
		
		// Determine state to render
		int i = this.state;
		// In mode 4, or while transformed, a mounted actor in state 1 is drawn with row 0.
		if (Config.modeB == 4 || this.transformed != 0) {
			if (this.mountedItem != null) {
				if (this.state == 1) {
					i = 0;
				}
			}
		}
		// An out-of-range state row or frame index falls back to 0 instead of indexing past the
		// table.
		if (i > this.frames.length - 1) {
			i = 0;
		}
		if (this.frameIndex > this.frames[i].length - 1) {
			this.frameIndex = 0;
		}
		// spriteId 999 skips the uiSprite20 image drawn 3 pixels above.
		if (this.spriteId != 999) {
			g.drawImage(Draw.uiSprite20, this.x, this.y - 3, 3);
		}
		if (sprite.model != null) {
			if (this.width <= 0 || this.height <= 0) {
				this.height = Image2.scaledHeight(sprite.model.image) / this.frameCount;
				this.width = Image2.scaledWidth(sprite.model.image);
			}
			int py = this.y - this.heightOffset;
			
			// Render mounted item if transform active
			if (Config.modeB == 4 || this.transformed != 0) {
				if (this.mountedItem != null) {
					// When the mounted item has the same id, all drawing is handed to it. This
					// actor's own frame and status icons are then skipped.
					if (this.mountedItem.id == this.id) {
						this.mountedItem.drawSprite(g);
						this.mountedItem.drawStatus(g);
						this.mountedItem.drawBadges(g);
						this.mountedItem.drawNameplate(g);
						return;
					}
				}
			}
			g.drawRegion(sprite.model, 0, this.frames[i][this.frameIndex] * this.height, this.width, this.height,
					this.flip, this.x, py, 33);
			
			// Render status effect indicators
			if (this.statusFlags > 0) {
				// Status 1 or 3: Left indicator
				if (this.statusFlags == 1 || this.statusFlags == 3) {
					Draw.font119.drawIcon(0, this.x - 20, py - this.height / 2 - 5, 0, 3, g);
				}
				// Status 2 or 3: Right indicator
				if (this.statusFlags == 2 || this.statusFlags == 3) {
					Draw.font119.drawIcon(1, this.x + 20, py - this.height / 2 - 5, 0, 3, g);
				}
				// Status 4: Triple indicators
				if (this.statusFlags == 4) {
					Draw.font119.drawIcon(2, this.x - 20, py - this.height / 2 - 5, 0, 3, g);
					Draw.font119.drawIcon(2, this.x + 20, py - this.height / 2 - 5, 0, 3, g);
					Draw.font119.drawIcon(2, this.x, py - this.height / 2 - 20, 0, 3, g);
				}
			}
		}
	}

	/**
	 * Handle per-frame item logic including movement and AI.
	 */
	public final void update() {
		// State 4 skips all movement and super.update.
		if (this.state == 4) {
			// State 4 - only visible updates
			if (this.isVisibleToPlayers()) {
				updateVisible();
			}
		} else {
			// Handle transformation and movement
			if (transformed != 0) {
				updateTransform();
				if (state != 5) {
					resetState();
				}
			}
			checkTimeout();
			if (Config.modeB == 3) {
				retarget();
			}
			// Periodically send this actor's id while it cannot be attacked
			if (!this.canBeAttacked && GameState2.frameCounter % 20 == 0) {
				long elapsed = (GameState2.lastTimeMillis - this.lastRequestTime) / 1000;
				if (elapsed > 10) {
					this.lastRequestTime = GameState2.lastTimeMillis;
					Network.getInstance().sendInt(this.id);
				}
			}
			// Update based on visibility
			if (this.isVisibleToPlayers()) {
				updateVisible();
			} else {
				this.setMoving(false);
				updateMovement();
				if (this.state != 2) {
					this.updateState();
				}
			}
			
			// Handle queued movement tasks
			if (this.currentTask == null && this.moveTasks.size() > 0) {
				this.currentTask = (Action4)this.moveTasks.get(0);
				clearPath();
				loadSpawn();
				this.moveTasks.removeAt(0);
			}
			
			// Process current movement task
			if (this.currentTask != null) {
				if (this.currentTask.finished) {
					this.currentTask = null;
				} else if (RandomUtil.abs(this.x - this.targetX) < this.moveSpeed && RandomUtil.abs(this.y - this.targetY) < this.moveSpeed) {
					checkSpawnDistance();
					this.currentTask.approach();
				}
			}
			
			// Return to spawn position if needed
			if (Actor2.isBlocked(this) || Actor2.isRectBlocked(this.targetX, this.targetY, this.width, this.height) || Actor2.isRectBlocked(this.spawnX, this.spawnY, this.width, this.height)) {
				// If any of the three checks holds, the actor steps. Otherwise it snaps to spawn
				// with zero velocity and returns before super.update.
				if (this.transformed == 0 && this.state != 2) {
					moveStep();
					this.setFacing(GameState2.worldMap.getTileFlag(this.x + this.velocityX, this.y + this.velocityY));
				}
			} else {
				this.targetX = this.spawnX;
				this.targetY = this.spawnY;
				this.x = this.targetX;
				this.y = this.targetY;
				this.velocityX = 0;
				this.velocityY = 0;
				if (this.state != 4) {
					this.state = 0;
				}
				return;
			}
		}
		super.update();
	}

	/**
	 * Handle item interaction based on item type.
	 */
	public final void interact() {
		// Type 2 only sends speech and opens no menu.
		if (this.type == 2) {
			this.sendSpeech();
			return;
		}
		if (this.interactType == 0) {
			GameState3.selected = GameState3.target;
			ObjectList options = new ObjectList();
			if (BankState.secondSlotId >= 0) {
				GameState2.gameState3.buttonSocial.text = BankState.message;
				options.add(GameState2.gameState3.buttonSocial);
			}
			options.add(GameState2.gameState3.buttonHelp);
			if (GameState2.isAltServer == 0) {
				options.add(GameState2.gameState3.buttonFlags);
			}
			options.add(GameState2.gameState3.buttonWield);
			options.add(GameState2.gameState3.buttonSpell);
			options.add(GameState2.gameState3.buttonQuests);
			int i = GameState3.sceneTick;
			options.add(GameState2.gameState3.buttonSettings);
			options.add(GameState2.gameState3.buttonClose);
			// Ignore and friends appear only when this actor and the session differ in having a
			// groupLeader. Menu order follows the add order.
			if (this.groupLeader == null) {
				if (GameState3.session.groupLeader != null) {
					options.add(GameState2.gameState3.buttonIgnore);
				}
			}
			if (this.groupLeader != null) {
				if (GameState3.session.groupLeader == null) {
					options.add(GameState2.gameState3.buttonFriends);
				}
			}
			options.add(GameState2.gameState3.buttonShop);
			GameState2.menu.showMenu(options, 2, Strings.communicationLabel);
		} else if (this.interactType == 1) {
			this.showSpeech(Strings.iAmSupporterLabel);
		} else if (this.interactType == 2) {
			this.showSpeech(Strings.iAmCourierLabel);
		}
	}

	/**
	 * Release interaction on item.
	 */
	public final void onRelease() {
		// pointerReleased is cleared on both paths.
		if (GameState3.session.canAttack(this)) {
			GameState2.pointerReleased = false;
			GameState3.session.autoCast();
		} else {
			GameState2.pointerReleased = false;
		}
	}

	/**
	 * Handle option selection for item interaction.
	 */
	public final void handleOption(int i) {
		// castSlot runs only for an attackable actor outside the current region. Otherwise option
		// 2 reopens the interaction menu.
		if (GameState3.session.canAttack(this)) {
			if (!GameState2.worldMap.isCurrentRegion()) {
				GameState3.session.castSlot(i);
				return;
			}
		}
		if (i == 2) {
			this.interact();
		}
	}
}
