/*
 * Models another player's character on the map. The constructor places it at a spawn point and
 * loads its frames, and setKind chooses the frame table for its kind. paint and repaint draw it
 * with a status label chosen from the local player's lists. reset runs each tick: it moves the
 * character, pings the server while it is out of view, and runs queued ChaseTasks one at a time.
 * It also sends the character back to spawn when it and its destinations are all off screen.
 * sendState, handleSelect and handleAction respond when the local player taps or acts on it.
 */
package game15;

import game17.*;

// Another player character on the map.
public final class RemotePlayer extends Mover {

	// ========== Constructors ==========
	public RemotePlayer(short id, byte type, String name, int x, int y) {
		super();
		final ObjectList taskQueue = new ObjectList((byte) 0);
		this.frameHeight = 52;

		// Map mode 4 uses a 4x3 size with 100 px frames; other maps use 7x7 with 26 px frames.
		if (TileMap.mapMode == 4) {
			setSize(4, 3);
			this.frameWidth = 100;
		} else {
			setSize(7, 7);
			this.frameWidth = 26;
		}
		this.type = type;
		this.name = name;
		this.id = id;
		this.x = x;
		this.y = y;
		this.targetX = x;
		this.targetY = y;
		this.spawnX = x;
		this.spawnY = y;
		this.moveTimer = 0;
		// A random idle frame means the animation starts at a random point.
		this.frameIndex = MathUtil.nextBelow(idleFrames.length);
		this.state = 0;
		this.visibility = 5;
		loadFrames();
	}

	/**
	 * Zeroing frameWidth makes drawSprite recompute the frame size from the image on its next
	 * call. Unlisted kinds fall back to the type-3 table with 5 frames per row.
	 */
	public final void setKind(byte kind) {
		this.frameWidth = 0;
		this.kind = kind;
		switch (kind) {
			default:
				this.framesPerRow = 5;
				this.frameTable = Monster3.frameTableType3;
				break;
			case 0:
				this.framesPerRow = 5;
				this.frameTable = Monster3.frameTableType0;
				break;
			case 1:
				this.framesPerRow = 7;
				this.frameTable = Monster3.frameTableType1;
				break;
			case 4:
				this.framesPerRow = 7;
				this.frameTable = Monster3.frameTableType4;
				break;
			case 2:
				this.framesPerRow = 8;
				this.frameTable = Monster3.frameTableType21;
				break;
			case 17:
				this.framesPerRow = 4;
				this.frameTable = Monster3.frameTableDefault;
				this.visibleTrail = 0;
				break;
			case 13:
				this.framesPerRow = 9;
				this.frameTable = Critter.idleSteps;
				break;
			case 19:
				this.framesPerRow = 2;
				this.frameTable = Monster3.frameTableType19;
				this.visibleTrail = 0;
				break;
		}
		new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.framesPerRow).append(" type ").append(kind);
	}

	/**
	 * The label state starts at visibility. It becomes 4 if the name matches an entry in
	 * Player.upgrades, and then 6 if the id is in allyIds, which is checked last and so wins.
	 */
	public final void paint(final Painter c) {
		if (!this.inView) {
			return;
		}
		byte state = this.visibility;
		if (Player.upgrades.size() > 0) {
			for (int n = 0; n < Player.upgrades.size(); ++n) {
				if (((ChatEntry) Player.upgrades.get(n)).title.compareTo(this.name) == 0) {
					state = 4;
					break;
				}
			}
		}
		if (Player.allyIds.length > 0) {
			for (int n2 = 0; n2 < Player.allyIds.length; ++n2) {
				if (this.id == Player.allyIds[n2]) {
					state = 6;
				}
			}
		}
		if (isAlive()) {
			// In state 4 this draws either a shadow plus a flipped figure, or a label and a badge
			// frame whose width grows with progress / 10.
			if (this.state == 4) {
				if (!this.showBadge) {
					c.drawImage(Character2.shadowImage, this.labelX + 1, this.labelY, 3);
					drawFlipped(c, this.labelX, this.labelY - this.labelOffset);
				} else {
					if (TileMap.mapMode != 4) {
						drawLabel(c, this.x);
					}
					c.drawRegion(PanelRenderer.icon85.frame, 0, this.frameIndex / 5 % PanelRenderer.icon85.height * PanelRenderer.icon85.width, PanelRenderer.icon85.image, PanelRenderer.icon85.width - 2 + this.progress / 10, 0, this.x - 4, this.y - this.heightOffset, 36);
				}
			} else {
				drawFigure(c, 0);
			}
		} else {
			// Kind 19 in state 4 draws its trail and the current frame from the loaded image, and
			// heightOffset is reset for that kind.
			if (this.kind == 19) {
				if (this.state == 4) {
					if (this.visibleTrail >= 0) {
						drawTrail(c, this.x, 0, this.visibleTrail);
					}
					final SpriteHandle sprite;
					if ((sprite = ImageLoader.load(this.emoteId, ImageLoader.fireImages, (short)1000)) != null && sprite.image != null) {
						c.drawRegion(sprite.image, 0, this.frameTable[this.state][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, (this.facing == 2) ? 2 : 0, this.x, this.y - this.heightOffset, 33);
					}
				}
				this.heightOffset = 0;
			}
			if (this.state != 4) {
				drawSprite(c);
			}
		}
		drawStatusIcons(c, state, 0);
	}

	/**
	 * Same steps as paint, except the live non-state-4 case uses drawSimple and the shadow branch
	 * draws no flipped figure.
	 */
	public final void repaint(final Painter c) {
		if (!this.inView) {
			return;
		}
		byte state = this.visibility;
		if (Player.upgrades.size() > 0) {
			for (int n = 0; n < Player.upgrades.size(); ++n) {
				if (((ChatEntry) Player.upgrades.get(n)).title.compareTo(this.name) == 0) {
					state = 4;
					break;
				}
			}
		}
		if (Player.allyIds.length > 0) {
			for (int n2 = 0; n2 < Player.allyIds.length; ++n2) {
				if (this.id == Player.allyIds[n2]) {
					state = 6;
				}
			}
		}
		if (isAlive()) {
			if (this.state == 4) {
				if (!this.showBadge) {
					c.drawImage(Character2.shadowImage, this.labelX + 1, this.labelY, 3);
				} else {
					if (TileMap.mapMode != 4) {
						drawLabel(c, this.x);
					}
					c.drawRegion(PanelRenderer.icon85.frame, 0, this.frameIndex / 5 % PanelRenderer.icon85.height * PanelRenderer.icon85.width, PanelRenderer.icon85.image, PanelRenderer.icon85.width - 2 + this.progress / 10, 0, this.x - 4, this.y - this.heightOffset, 36);
				}
			} else {
				drawSimple(c);
			}
		} else {
			if (this.kind == 19) {
				if (this.state == 4) {
					if (this.visibleTrail >= 0) {
						drawTrail(c, this.x, 0, this.visibleTrail);
					}
					final SpriteHandle sprite;
					if ((sprite = ImageLoader.load(this.emoteId, ImageLoader.fireImages, (short)1000)) != null && sprite.image != null) {
						c.drawRegion(sprite.image, 0, this.frameTable[this.state][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, (this.facing == 2) ? 2 : 0, this.x, this.y - this.heightOffset, 33);
					}
				}
				this.heightOffset = 0;
			}
			if (this.state != 4) {
				drawSprite(c);
			}
		}
		drawStatusIcons(c, state, 0);
	}

	public final void drawMarkers(final Painter c) {
		c.drawImage(Character2.shadowImage, this.x, this.y, 3);
		c.drawImage(PanelRenderer.panelImage46, this.x, this.y, 33);
	}

	/**
	 * Falls back to state 0 when the state has no row in frameTable, and wraps frameIndex to 0
	 * past the row's end.
	 */
	private void drawSprite(final Painter c) {
		if (this.frameTable == null) {
			return;
		}
		SpriteHandle sprite = ImageLoader.load(this.emoteId, ImageLoader.fireImages, (short)1000);
		int state = this.state;
		// In map mode 4, or with an aura, a linked character in state 1 is drawn with the idle
		// row.
		if ((TileMap.mapMode == 4 || this.auraLevel != 0) && this.linked != null && this.state == 1) {
			state = 0;
		}
		if (state > this.frameTable.length - 1) {
			state = 0;
		}
		if (this.frameIndex > this.frameTable[state].length - 1) {
			this.frameIndex = 0;
		}
		{
			final Painter painter = c;
			// emoteId 999 suppresses the image drawn under the character's feet.
			if (this.emoteId != 999) {
				painter.drawImage(PanelRenderer.panelImage20, this.x, this.y - 3, 3);
			}
		}
		if (sprite.image != null) {
			if (this.frameWidth <= 0 || this.frameHeight <= 0) {
				// Frames are stacked vertically. For example, a 416 px tall image with 8 frames
				// per row gives 52 px frames.
				this.frameHeight = ScaledImage.scaledHeight(sprite.image.image) / this.framesPerRow;
				this.frameWidth = ScaledImage.scaledWidth(sprite.image.image);
			}
			final int drawY = this.y - this.heightOffset;
			// A linked character with the same id draws itself and its effect layers instead of
			// this sprite.
			if ((TileMap.mapMode == 4 || this.auraLevel != 0) && this.linked != null && this.linked.id == this.id) {
				this.linked.drawSprite(c);
				this.linked.drawEffects(c);
				this.linked.drawOverlayEffects(c);
				this.linked.drawLabelEffects(c);
				return;
			}
			c.drawRegion(sprite.image, 0, this.frameTable[state][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, this.flip, this.x, drawY, 33);
			// effectKind 1 draws an icon on the left, 2 on the right, 3 on both sides, and 4 three
			// icons including one above.
			if (this.effectKind > 0) {
				if (this.effectKind == 1 || this.effectKind == 3) {
					PanelRenderer.icon119.draw(0, this.x - 20, drawY - this.frameHeight / 2 - 5, 0, 3, c);
				}
				if (this.effectKind == 2 || this.effectKind == 3) {
					PanelRenderer.icon119.draw(1, this.x + 20, drawY - this.frameHeight / 2 - 5, 0, 3, c);
				}
				if (this.effectKind == 4) {
					PanelRenderer.icon119.draw(2, this.x - 20, drawY - this.frameHeight / 2 - 5, 0, 3, c);
					PanelRenderer.icon119.draw(2, this.x + 20, drawY - this.frameHeight / 2 - 5, 0, 3, c);
					PanelRenderer.icon119.draw(2, this.x, drawY - this.frameHeight / 2 - 20, 0, 3, c);
				}
			}
		}
	}

	@Override
	public final void reset() {
		if (this.state == 4) {
			if (isAlive()) {
				updateAlive();
			}
		} else {
			if (this.auraLevel != 0) {
				updateAura();
				if (this.state != 5) {
					moveTowardTarget();
				}
			}
			checkTimeout();
			if (TileMap.mapMode == 3) {
				updateAi();
			}
			if (!this.inView) {
				// Out of view, every 20th frame, the id is resent once more than 10 s
				// (lastTickMillis difference / 1000) has passed since the last send.
				if (GameMain.frameCounter % 20 == 0 && (GameMain.lastTickMillis - this.lastPingTime) / 1000L > 10L) {
					this.lastPingTime = GameMain.lastTickMillis;
					PacketSender2.getInstance().sendShort(this.id);
				}
			}
			if (isAlive()) {
				updateAlive();
			} else {
				updateMotion(false);
				updateBuffs();
				if (this.state != 2) {
					decayKnockback();
				}
			}
			// Tasks run one at a time: the head of the queue becomes current, motion stops, the
			// spawn point is reloaded and the entry is removed.
			if (this.chaseTask == null && this.taskQueue.size() > 0) {
				this.chaseTask = (ChaseTask) this.taskQueue.get(0);
				stopMotion();
				loadSpawnPoint();
				this.taskQueue.removeAt(0);
			}
			if (this.chaseTask != null) {
				if (this.chaseTask.finished) {
					this.chaseTask = null;
				} else if (MathUtil.abs(this.x - this.targetX) < this.chaseRange && MathUtil.abs(this.y - this.targetY) < this.chaseRange) {
					returnToSpawn();
					this.chaseTask.reroute();
				}
			}
			// When the character, its destination and its spawn are all off screen, it snaps to
			// spawn with zero velocity and goes idle unless in state 4. It returns early, skipping
			// the base reset.
			if (!Character2.isOnScreen(this) && !Character2.isNearScreen(this.targetX, this.targetY, this.frameWidth, this.frameHeight)
					&& !Character2.isNearScreen(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
				final int homeX = this.spawnX;
				this.targetX = homeX;
				final int spawnX = homeX;
				this.x = spawnX;
				final int homeY = this.spawnY;
				this.targetY = homeY;
				this.y = homeY;
				this.velX = 0;
				this.velY = 0;
				if (this.state != 4) {
					this.state = 0;
				}
				return;
			}
			// Without an aura and outside state 2, it settles at its destination and takes a
			// stance from the terrain at its next position.
			if (this.auraLevel == 0 && this.state != 2) {
				settleAtTarget();
				setStance(GameMain.sessionManager.terrainAt(this.x + this.velX, this.y + this.velY));
			}
		}
		super.reset();
	}

	@Override
	public final void sendState() {
		if (this.type == 2) {
			sendChatMessage();
		} else if (this.pendingOption == 0) {
			GameScreen3.selectedPlayer = GameScreen3.targetPlayer;
			final ObjectList root = new ObjectList();
			if (PacketHandler2.pendingTextId >= 0) {
				GameMain.hud.inputField.text = PacketHandler2.pendingText;
				root.add(GameMain.hud.inputField);
			}
			root.add(GameMain.hud.statsButton);
			if (GameMain.worldMode == 0) {
				root.add(GameMain.hud.bodyButton);
			}
			root.add(GameMain.hud.tradeButton);
			root.add(GameMain.hud.sellButton);
			root.add(GameMain.hud.repairButton);
			final int count = GameScreen3.pendingCount;
			root.add(GameMain.hud.exchangeButton);
			root.add(GameMain.hud.shareButton);
			if (this.chatLine == null && GameScreen3.localPlayer.chatLine != null) {
				root.add(GameMain.hud.giftButton);
			}
			if (this.chatLine != null && GameScreen3.localPlayer.chatLine == null) {
				root.add(GameMain.hud.duelButton);
			}
			root.add(GameMain.hud.quitButton);
			GameMain.miniMap.sendList(root, 2, GameStrings.communicateLabel);
		} else if (this.pendingOption == 1) {
			sayText(GameStrings.imSupportLabel);
		} else if (this.pendingOption == 2) {
			sayText(GameStrings.imCarrierLabel);
		}
	}

	@Override
	public final void handleSelect() {
		if (GameScreen3.localPlayer.isValidTarget(this)) {
			GameMain.pointerReleased = false;
			GameScreen3.localPlayer.drawChatBubble();
		} else {
			GameMain.pointerReleased = false;
			return;
		}
	}

	@Override
	public final void handleAction(final int n) {
		if (GameScreen3.localPlayer.isValidTarget(this) && !GameMain.sessionManager.isBusy()) {
			GameScreen3.localPlayer.cardAt(n);
		} else if (n == 2) {
			sendState();
		}
	}
}
