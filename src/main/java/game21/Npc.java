/*
 * Shows and steps a character on the map. The constructor fixes its footprint by pathMode and puts
 * position, target and home on the spawn point. setType chooses the frame table and frame count
 * for an animation type. tick moves the character, takes queued MoveController orders one at a
 * time and calls pursue when it reaches its target point. paint and paintIfVisible draw the body,
 * overlays and label, while performAction, onCreate and handleCommand turn taps and keys into
 * targeting or a context menu.
 */
package game21;

public final class Npc extends Walker2 {
	public Npc(short actionId, byte targetType, String label, int x, int y) {
		new ObjectList((byte)0);
		frameHeight = 52;
		// pathMode 4 uses a 4 by 3 footprint and frame width 100; other modes use 7 by 7 and 26.
		if (MapRegion.pathMode == 4) {
			setFootprint(4, 3);
			frameWidth = 100;
		} else {
			setFootprint(7, 7);
			frameWidth = 26;
		}
		super.type = targetType;
		super.label = label;
		super.id = actionId;
		super.posX = x;
		super.posY = y;
		// Target and home start at the spawn point; tick snaps back to home when all three are off
		// screen.
		super.targetX = x;
		super.targetY = y;
		super.homeX = x;
		super.homeY = y;
		super.labelFrame = 0;
		// A random start frame keeps spawned characters out of step.
		super.frameIndex = MathUtil.randomInt(spawnFrames.length);
		super.state = 0;
		super.labelKind = 5;
		initSprites();
	}
	public final void setType(byte animType) {
		// frameWidth 0 makes drawBody derive the frame size from the sprite image on its next
		// draw.
		super.frameWidth = 0;
		super.animType = animType;
		// Unlisted types fall back to five frames of tableWalkA; only 17 and 19 reset extraOffset.
		switch (animType) {
		case 17:
			super.frameCount = 4;
			super.avatarTick = Monster3.tableFlinchA;
			super.extraOffset = 0;
			break;
		case 19:
			super.frameCount = 2;
			super.avatarTick = Monster3.tableHealA;
			super.extraOffset = 0;
			break;
		case 4:
			super.frameCount = 7;
			super.avatarTick = Monster3.tableAttackA;
			break;
		case 2:
			super.frameCount = 8;
			super.avatarTick = Monster3.tableHitB;
			break;
		case 0:
			super.frameCount = 5;
			super.avatarTick = Monster3.tableWalkC;
			break;
		case 13:
			super.frameCount = 9;
			super.avatarTick = Walker.stepsType0;
			break;
		case 1:
			super.frameCount = 7;
			super.avatarTick = Monster3.tableWalkB;
			break;
		default:
			super.frameCount = 5;
			super.avatarTick = Monster3.tableWalkA;
			break;
		}
		new StringBuffer("other_player ").append(super.label).append(" nFrame ").append(super.frameCount).append(" type ").append(super.animType);
	}
	public final void paint(Painter painter) {
		if (!super.online) {
			return;
		}
		// Label style is 4 when the label matches a bonusList name, then 6 when the id is in
		// arrRank. The rank check runs last, so a character on both lists gets 6.
		int labelAlpha = super.labelKind;
		if (PlayerUnit.bonusList.size() > 0) {
			for (int i = 0; i < PlayerUnit.bonusList.size(); i++) {
				if (((SocialEntry)PlayerUnit.bonusList.get(i)).name.compareTo(super.label) == 0) {
					labelAlpha = 4;
					break;
				}
			}
		}
		if (PlayerUnit.arrRank.length > 0) {
			for (int j = 0; j < PlayerUnit.arrRank.length; j++) {
				if (super.id == PlayerUnit.arrRank[j]) {
					labelAlpha = 6;
				}
			}
		}
		// With canInteract and state 4, labelHidden draws the spareTexture85 animation, otherwise
		// a shadow and rank frame; other states draw a placeholder.
		if (canInteract()) {
			if (super.state == 4) {
				if (super.labelHidden) {
					if (MapRegion.pathMode != 4) {
						drawAt(painter, super.posX);
					}
					painter.drawRegion(PanelRenderer.spareTexture85.image, 0, super.frameIndex / 5 % PanelRenderer.spareTexture85.frameCount * PanelRenderer.spareTexture85.cellHeight, PanelRenderer.spareTexture85.cellWidth, PanelRenderer.spareTexture85.cellHeight - 2 + super.bobCounter / 10, 0, super.posX - 4, super.posY - super.jumpHeight, 36);
				} else {
					painter.drawImage(Character.shadowImage, super.labelX + 1, super.labelY, 3);
					drawRankFrame(painter, super.labelX, super.labelY - super.labelYOffset);
				}
			} else {
				drawPlaceholder(painter, 0);
			}
		} else {
			// Type 19 in state 4 adds the fire sprite at the avatarTick frame, mirrored when
			// direction is 2; jumpHeight is then cleared for type 19.
			if (super.animType == 19) {
				if (super.state == 4) {
					if (super.extraOffset >= 0) {
						drawAtOffset(painter, super.posX, 0, super.extraOffset);
					}
					ImageRef fireImage;
					if ((fireImage = SpriteCache.lookup(super.spriteId, SpriteCache.fireImages, (short)1000)) != null) {
						if (fireImage.image != null) {
							painter.drawRegion(fireImage.image, 0, super.avatarTick[super.state][super.frameIndex] * super.frameHeight, super.frameWidth, super.frameHeight, super.direction == 2 ? 2 : 0, super.posX, super.posY - super.jumpHeight, 33);
						}
					}
				}
				super.jumpHeight = 0;
			}
			if (super.state != 4) drawBody(painter);
		}
		drawLabel(painter, labelAlpha, 0);
	}

	/**
	 * Same as paint, except the rank frame is skipped and the interactive non-4 state uses
	 * drawBodyPlain instead of a placeholder.
	 */
	public final void paintIfVisible(Painter painter) {
		if (!super.online) {
			return;
		}
		int labelAlpha = super.labelKind;
		if (PlayerUnit.bonusList.size() > 0) {
			for (int j = 0; j < PlayerUnit.bonusList.size(); j++) {
				if (((SocialEntry)PlayerUnit.bonusList.get(j)).name.compareTo(super.label) == 0) {
					labelAlpha = 4;
					break;
				}
			}
		}
		if (PlayerUnit.arrRank.length > 0) {
			for (int i = 0; i < PlayerUnit.arrRank.length; i++) {
				if (super.id == PlayerUnit.arrRank[i]) {
					labelAlpha = 6;
				}
			}
		}
		if (canInteract()) {
			if (super.state == 4) {
				if (super.labelHidden) {
					if (MapRegion.pathMode != 4) {
						drawAt(painter, super.posX);
					}
					painter.drawRegion(PanelRenderer.spareTexture85.image, 0, super.frameIndex / 5 % PanelRenderer.spareTexture85.frameCount * PanelRenderer.spareTexture85.cellHeight, PanelRenderer.spareTexture85.cellWidth, PanelRenderer.spareTexture85.cellHeight - 2 + super.bobCounter / 10, 0, super.posX - 4, super.posY - super.jumpHeight, 36);
				} else {
					painter.drawImage(Character.shadowImage, super.labelX + 1, super.labelY, 3);
				}
			} else {
				drawBodyPlain(painter);
			}
		} else {
			if (super.animType == 19) {
				if (super.state == 4) {
					if (super.extraOffset >= 0) {
						drawAtOffset(painter, super.posX, 0, super.extraOffset);
					}
					ImageRef fireImage;
					if ((fireImage = SpriteCache.lookup(super.spriteId, SpriteCache.fireImages, (short)1000)) != null) {
						if (fireImage.image != null) {
							painter.drawRegion(fireImage.image, 0, super.avatarTick[super.state][super.frameIndex] * super.frameHeight, super.frameWidth, super.frameHeight, super.direction == 2 ? 2 : 0, super.posX, super.posY - super.jumpHeight, 33);
						}
					}
				}
				super.jumpHeight = 0;
			}
			if (super.state != 4) drawBody(painter);
		}
		drawLabel(painter, labelAlpha, 0);
	}
	
	public final void drawLabels(Painter painter) {
		painter.drawImage(Character.shadowImage, super.posX, super.posY, 3);
		painter.drawImage(PanelRenderer.spareSprite46, super.posX, super.posY, 33);
	}

	private void drawBody(Painter painter) {
		if (super.avatarTick == null) return;
		ImageRef bodyImage = SpriteCache.lookup(super.spriteId, SpriteCache.fireImages, (short)1000);
		// Picks the avatarTick row. State 1 on a mount (pathMode 4 or mountState set) uses row 0,
		// and so does a state past the last row. A frame past the row's end restarts at 0.
		int safeTick = super.state;
		if ((MapRegion.pathMode == 4 || super.mountState != 0) && super.mount != null && super.state == 1) {
			safeTick = 0;
		}
		if (safeTick > super.avatarTick.length - 1) {
			safeTick = 0;
		}
		if (super.frameIndex > super.avatarTick[safeTick].length - 1) {
			super.frameIndex = 0;
		}
		final Painter bodyPainter = painter;
		Character monster = this;
		// Any sprite id but 999 gets the spareSprite20 mark under the body.
		if (monster.spriteId != 999) {
			bodyPainter.drawImage(PanelRenderer.spareSprite20, monster.posX, monster.posY - 3, 3);
		}
		if (bodyImage.image != null) {
			// Frame size comes from the image when unset: e.g. scaled height 416 with 8 frames
			// gives frameHeight 52, and the width is the full image width.
			if (monster.frameWidth <= 0 || monster.frameHeight <= 0) {
				monster.frameHeight = SpriteImage.scaledHeight(bodyImage.image.image) / monster.frameCount;
				monster.frameWidth = SpriteImage.scaledWidth(bodyImage.image.image);
			}
			int drawY = monster.posY - monster.jumpHeight;
			// The mount draws itself when it shares this actor's id
			if ((MapRegion.pathMode == 4 || super.mountState != 0) && super.mount != null && super.mount.id == super.id) {
				super.mount.paintBase(painter);
				super.mount.paintAura(painter);
				super.mount.paintStatus(painter);
				super.mount.paintFlags(painter);
			} else {
				painter.drawRegion(bodyImage.image, 0, monster.avatarTick[safeTick][monster.frameIndex] * monster.frameHeight, monster.frameWidth, monster.frameHeight, monster.flip, monster.posX, drawY, 33);
				// Effect marks: 1 on the left, 2 on the right, 3 both, and 4 draws three index-2
				// marks at left, right and 20 higher.
				if (monster.effectKind > 0) {
					if (monster.effectKind == 1 || monster.effectKind == 3) {
						PanelRenderer.spareTexture119.drawEffect(0, monster.posX - 20, drawY - monster.frameHeight / 2 - 5, 0, 3, painter);
					}
					if (monster.effectKind == 2 || monster.effectKind == 3) {
						PanelRenderer.spareTexture119.drawEffect(1, monster.posX + 20, drawY - monster.frameHeight / 2 - 5, 0, 3, painter);
					}
					if (monster.effectKind == 4) {
						PanelRenderer.spareTexture119.drawEffect(2, monster.posX - 20, drawY - monster.frameHeight / 2 - 5, 0, 3, painter);
						int drawX = monster.posX;
						int drawY2 = drawY;
						PanelRenderer.spareTexture119.drawEffect(2, drawX + 20, drawY2 - monster.frameHeight / 2 - 5, 0, 3, painter);
						PanelRenderer.spareTexture119.drawEffect(2, drawX, drawY2 - (monster.frameHeight / 2 + 20), 0, 3, painter);
					}
				}
			}
		}
	}

	public final void tick() {
		// State 4 only animates, and only while canInteract holds; all movement below is skipped.
		if (state == 4) {
			if (!canInteract()) {
			} else {
				advanceFrame();
			}
		} else {
			if (super.mountState != 0) {
				updateBehaviour();
				if (super.state != 5) {
					chooseDirection();
				}
			}
			checkStuck();
			if (MapRegion.pathMode == 3) {
				think();
			}
			Character monster = this;
			// An offline character sends its id every 20th frame once lastTickTime is at least
			// 11000 past the last request, since the difference / 1000 must exceed 10.
			if (!super.online && MainCanvas.frameCounter % 20 == 0 && (MainCanvas.lastTickTime - monster.lastRequestTime) / 1000L > 10L) {
				monster.lastRequestTime = MainCanvas.lastTickTime;
				MessageSender.getInstance().sendShort(monster.id);
			}
			if (!canInteract()) {
				updateMoving(false);
				updateFacing();
				if (super.state != 2) {
					updateJump();
				}
			} else {
				advanceFrame();
			}
			// One order at a time: the first queued controller is taken only when none is active,
			// and the owner stops at its target first.
			if (moveController == null && super.orders.size() > 0) {
				moveController = (MoveController)super.orders.get(0);
				stopAtTarget();
				loadSpawn();
				super.orders.removeAt(0);
			}
			// A done controller is dropped; otherwise pursue runs only once the character is
			// within reachRange of its target on both axes.
			if (moveController != null) {
				if (moveController.done) {
					moveController = null;
				} else if (MathUtil.abs(super.posX - super.targetX) < super.reachRange && MathUtil.abs(super.posY - super.targetY) < super.reachRange) {
					checkSpawnDistance();
					moveController.pursue();
				}
			}
			Character self = this;
			if (!Character.isOnScreen(self) && !Character.isOnScreen(self.targetX, self.targetY, self.frameWidth, self.frameHeight) && !Character.isOnScreen(self.homeX, self.homeY, self.frameWidth, self.frameHeight)) {
				// Off screen, with target and home off screen too: snap back home
				self.targetX = self.homeX;
				self.targetY = self.homeY;
				self.posX = self.targetX;
				self.posY = self.targetY;
				self.stepX = 0;
				self.stepY = 0;
				if (self.state != 4) {
					self.state = 0;
				}
				return;
			} else {
				// On screen, unmounted and not in state 2, the character settles and moves using
				// the walk flag at its next step position.
				if (super.mountState == 0 && super.state != 2) {
					settle();
					move(MainCanvas.listScreen.getWalkFlag(super.posX + super.stepX, super.posY + super.stepY));
				}
			}
		}
		super.tick();
	}

	public final void performAction() {
		// Type 2 uses the alternate action instead of the menu.
		if (super.type == 2) {
			performAlternateAction();
			return;
		}
		if (interactMode == 0) {
			Character self = this;
			BattleScreen.previousFocus = BattleScreen.focus;
			// Context menu for this player
			ObjectList options = new ObjectList();
			// Menu entries depend on context. The slot option appears only with a selection,
			// follow only in zoneKind 0, invite when only the local player has a party, and join
			// when only this character does; close is always last.
			if (Selection.index >= 0) {
				MainCanvas.menuOptions.slotOption.value = Selection.itemId;
				options.add(MainCanvas.menuOptions.slotOption);
			}
			options.add(MainCanvas.menuOptions.infoOption);
			if (MainCanvas.zoneKind == 0) {
				options.add(MainCanvas.menuOptions.followOption);
			}
			options.add(MainCanvas.menuOptions.chatOption);
			options.add(MainCanvas.menuOptions.friendOption);
			options.add(MainCanvas.menuOptions.tradeOption);
			int selectedIndex = BattleScreen.selectedIndex;
			options.add(MainCanvas.menuOptions.duelOption);
			options.add(MainCanvas.menuOptions.mailOption);
			if (self.party == null && BattleScreen.localPlayer.party != null) {
				options.add(MainCanvas.menuOptions.inviteOption);
			}
			if (self.party != null && BattleScreen.localPlayer.party == null) {
				options.add(MainCanvas.menuOptions.joinOption);
			}
			options.add(MainCanvas.menuOptions.closeOption);
			MainCanvas.popupMenu.open(options, 2, Strings.playerMenuTitle);
			return;
		}
		if (interactMode == 1) {
			showNotice(Strings.unavailableNotice);
			return;
		}
		if (interactMode == 2) {
			showNotice(Strings.declinedNotice);
		}
	}

	public final void onCreate() {
		// The tap flag is cleared either way; a targetable character also makes the local player
		// choose a skill.
		if (BattleScreen.localPlayer.canTarget(this)) {
			MainCanvas.pointerTapped = false;
			BattleScreen.localPlayer.chooseSkill();
			return;
		}
		MainCanvas.pointerTapped = false;
	}

	public final void handleCommand(int keyCode) {
		// A targetable character, with no region id present, takes the key as a weapon slot;
		// otherwise key 2 opens the action.
		if (BattleScreen.localPlayer.canTarget(this) && !MainCanvas.listScreen.containsRegionId()) {
			BattleScreen.localPlayer.useWeaponSlot(keyCode);
			return;
		}
		if (keyCode == 2) {
			this.performAction();
		}
	}
}
