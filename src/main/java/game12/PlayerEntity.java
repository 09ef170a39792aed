/*
 * Represents a character on the map, with a sprite strip, a name label and a queue of MoveTask
 * orders. The constructor fixes its size, position and spawn point, and setType picks the frame
 * table and frame count that drawSprite uses to slice the image. reset is the per-tick update:
 * dying or movement state, requesting data while unloaded, running queued tasks, returning to
 * spawn when everything is off view, then super.reset. sendCommand, onAction and finishInteraction
 * answer player input by attacking or opening an interaction menu.
 */
package game12;

public final class PlayerEntity extends Bot {

	/** 创建游戏玩家 */
	public PlayerEntity(short id, byte kind, String name, int x, int y) {
		new ObjectList((byte) 0);
		this.height = 52;

		// In pathMode 4 the hitbox is 4 by 3 and width 100; otherwise it is 7 by 7 and width 26.
		// Height is 52 either way.
		if (WorldMap.pathMode == 4) {
			this.setHitbox(4, 3);
			this.width = 100;
		} else {
			this.setHitbox(7, 7);
			this.width = 26;
		}

		this.kind = kind;
		this.name = name;
		this.id = id;

		this.posX = x;
		this.posY = y;
		this.destX = x;
		this.destY = y;
		// The spawn point is where reset puts the entity back once its position, destination and
		// spawn are all far from the view.
		this.spawnX = x;
		this.spawnY = y;

		this.offsetY = 0;
		// The starting frame is random below frameChoices.length, so entities created together do
		// not share a frame.
		int r = MathUtil.nextInt(frameChoices.length);
		this.frameIndex = r;
		this.state = 0;

		this.shadowSize = 5;
		this.initState();
	}

	/** 设置动画类型 */
	public final void setType(byte type) {
		this.width = 0;// 强制进入clip判断，确定w/h

		this.animType = type;
		// Each type pairs a frame table with frameDivisor, the number of frames stacked in the
		// image. Types 17 and 19 also reset direction to 0. Unlisted types, such as 3, fall back
		// to idleFrames with 5 frames.
		switch (this.animType) {
			case 0:
				this.frameDivisor = 5;
				this.frameTable = Monster3.jumpFrames;
				break;
			case 1:
				this.frameDivisor = 7;
				this.frameTable = Monster3.walkFrames;
				break;
			case 2:
				this.frameDivisor = 8;
				this.frameTable = Monster3.castFrames;
				break;
			case 4:
				this.frameDivisor = 7;
				this.frameTable = Monster3.hurtFrames;
				break;
			case 13:
				this.frameDivisor = 9;
				this.frameTable = Sprite.idleFrames;
				break;
			case 17:
				this.frameDivisor = 4;
				this.frameTable = Monster3.fadeFrames;
				this.direction = 0;
				break;
			case 19:
				this.frameDivisor = 2;
				this.frameTable = Monster3.stunFrames;
				this.direction = 0;
				break;
			default:
				this.frameDivisor = 5;
				this.frameTable = Monster3.idleFrames;
				break;
		}
		new StringBuffer("other_player ").append(this.name)
			.append(" nFrame ").append(frameDivisor).append(" type ").append(animType);
	}

	/** 绘制玩家 */
	public final void renderWidgets(CanvasPainter g) {
		if (!this.loaded)
			return;

		// The name style starts at shadowSize (5 from the constructor). It becomes 4 when a
		// message in Player2.listF was sent under this name, and 6 when the id is in
		// Player2.targetIds; the target check runs second, so 6 wins.
		byte nameStyle = this.shadowSize;

		if (Player2.listF.size() > 0) {
			for (int i = 0; i < Player2.listF.size(); ++i) {
				ChatMessage msg = (ChatMessage) Player2.listF.get(i);
				if (msg.sender.compareTo(this.name) == 0) {
					nameStyle = 4;
					break;
				}
			}
		}

		int i = Player2.targetIds.length;
		if (i > 0) {
			for (int k = 0; k < Player2.targetIds.length; ++k) {
				if (this.id == Player2.targetIds[k]) {
					nameStyle = 6;
				}
			}
		}

		// While dying, state 4 shows either the plain image with an overlay or, when effectActive,
		// the spareTexture85 animation with its frame chosen by frameIndex / 5; other states draw
		// the body.
		if (isDying()) {
			if (this.state == 4) {
				if (!this.effectActive) {
					g.drawImage(Character2.sprite, this.screenX + 1,
						this.screenY, 3);
					this.drawOverlay(g, this.screenX, this.screenY - this.screenLift);
				} else {
					if (WorldMap.pathMode != 4)
						this.drawAt(g, this.posX);

					g.drawRegion(
						InterfaceRenderer.spareTexture85.tag, 0,
						(this.frameIndex / 5 % InterfaceRenderer.spareTexture85.spriteHeight)
							* InterfaceRenderer.spareTexture85.spriteWidth,
						InterfaceRenderer.spareTexture85.sprite,
						InterfaceRenderer.spareTexture85.spriteWidth - 2
							+ this.bobOffset / 10, 0, this.posX - 4,
						this.posY - this.knockback, 36);
				}
			} else
				this.drawBody(g, 0);
		} else {
			SpriteHandle img;
			// Type 19 in state 4 also draws the fire sprite's current frame; knockback is cleared
			// after every type 19 draw.
			if (this.animType == 19) {
				if (this.state == 4) {
					if (this.direction >= 0)
						this.drawMarker(g, this.posX, 0, this.direction);// 标识动画

					if ((img = SpriteCache.getSprite(this.spriteId,
						SpriteCache.fireImages, (short) 1000)) != null
						&& img.sprite != null) {
						g.drawRegion(img.sprite, 0,
							this.frameTable[this.state][this.frameIndex]
								* this.height,
							this.width,
							this.height,
							(this.facingSide == 2) ? 2 : 0,
							this.posX,
							this.posY - this.knockback, 33);
					}
				}
				this.knockback = 0;
			}

			if (this.state != 4) {
				this.drawSprite(g);
			}
		}
		this.drawName(g, nameStyle, 0);
	}

	/**
	 * Follows the same decision tree as renderWidgets, except that the dying image is drawn
	 * without an overlay and dying states other than 4 use drawSimple.
	 */
	public final void refreshWidgets(CanvasPainter g) {
		if (!this.loaded)
			return;

		byte nameStyle = this.shadowSize;

		if (Player2.listF.size() > 0) {
			for (int i = 0; i < Player2.listF.size(); ++i) {
				ChatMessage msg = (ChatMessage) Player2.listF.get(i);
				if (msg.sender.compareTo(this.name) == 0) {
					nameStyle = 4;
					break;
				}
			}
		}

		int i = Player2.targetIds.length;
		if (i > 0) {
			for (int k = 0; k < Player2.targetIds.length; ++k) {
				if (this.id == Player2.targetIds[k]) {
					nameStyle = 6;
				}
			}
		}

		if (isDying()) {
			if (this.state == 4) {
				if (!this.effectActive)
					g.drawImage(Character2.sprite, this.screenX + 1,
						this.screenY, 3);
				else {
					if (WorldMap.pathMode != 4)
						this.drawAt(g, this.posX);

					g.drawRegion(
						InterfaceRenderer.spareTexture85.tag, 0,
						(this.frameIndex / 5 % InterfaceRenderer.spareTexture85.spriteHeight)
							* InterfaceRenderer.spareTexture85.spriteWidth,
						InterfaceRenderer.spareTexture85.sprite,
						InterfaceRenderer.spareTexture85.spriteWidth - 2
							+ this.bobOffset / 10, 0, this.posX - 4,
						this.posY - this.knockback, 36);
				}
			} else
				this.drawSimple(g);
		} else {
			SpriteHandle img;
			if (this.animType == 19) {
				if (this.state == 4) {
					if (this.direction >= 0)
						this.drawMarker(g, this.posX, 0, this.direction);// 标识动画

					if ((img = SpriteCache.getSprite(this.spriteId,
						SpriteCache.fireImages, (short) 1000)) != null
						&& img.sprite != null) {
						g.drawRegion(img.sprite, 0,
							this.frameTable[this.state][this.frameIndex]
								* this.height,
							this.width,
							this.height,
							(this.facingSide == 2) ? 2 : 0,
							this.posX,
							this.posY - this.knockback, 33);
					}
				}
				this.knockback = 0;
			}

			if (this.state != 4) {
				this.drawSprite(g);
			}
		}
		this.drawName(g, nameStyle, 0);
	}

	public final void drawLabel(CanvasPainter g) {
		g.drawImage(Character2.sprite, this.posX, this.posY, 3);
		g.drawImage(InterfaceRenderer.spareSprite46, this.posX, this.posY, 33);
	}

	private void drawSprite(CanvasPainter g) {
		if (this.frameTable == null)
			return;

		SpriteHandle image = SpriteCache.getSprite(this.spriteId,
			SpriteCache.fireImages, (short) 1000);

		// st is the frameTable row to draw. With pathMode 4 or hidden set, an owned entity in
		// state 1 shows row 0, and a state or frame index beyond the table falls back to 0.
		int st = this.state;
		if (WorldMap.pathMode == 4 || (this.hidden) != 0) {
			if (this.owner != null && this.state == 1) {
				st = 0;
			}
		}
		if (st > this.frameTable.length - 1) {
			st = 0;
		}

		if (this.frameIndex > this.frameTable[st].length - 1) {
			this.frameIndex = 0;
		}

		if (this.spriteId != 999) {
			g.drawImage(InterfaceRenderer.spareSprite20, this.posX, this.posY - 3, 3);
		}

		/* 人物显示 */
		if (image.sprite != null) {
			// The frame size is measured from the image when unset: full width, and height divided
			// by frameDivisor. A 280-pixel image with divisor 7 gives 40-pixel frames, and frame n
			// is read from y = n * 40.
			if (this.width <= 0 || this.height <= 0) {
				this.height = ImageUtil
					.scaledHeight(image.sprite.image)
					/ this.frameDivisor;
				this.width = ImageUtil
					.scaledWidth(image.sprite.image);
			}

			int posY = this.posY - this.knockback;
			// When the entity stands for its own owner, the owner's sprite, name tag, bars and
			// effects are drawn in its place.
			if ((WorldMap.pathMode == 4 || this.hidden != 0)
				&& this.owner != null && this.owner.id == this.id) {
				this.owner.drawSprite(g);
				owner.drawNameTag(g);
				owner.drawStatusBars(g);
				owner.drawEffects(g);
				return;
			}
			g.drawRegion(image.sprite, 0,
				this.frameTable[st][this.frameIndex]
					* this.height, this.width,
				this.height,
				this.facing,
				this.posX, posY, 33);

			/** 玩家状态图标 */
			if (this.badgeCount > 0) {
				if (this.badgeCount == 1 || this.badgeCount == 3) {
					InterfaceRenderer.spareTexture119.drawIcon(
						0,
						this.posX - 20,
						posY - this.height / 2 - 5,
						0, 3, g);
				}

				if (this.badgeCount == 2 || this.badgeCount == 3) {
					InterfaceRenderer.spareTexture119.drawIcon(
						1,
						this.posX + 20,
						posY - this.height / 2 - 5,
						0, 3, g);
				}

				if (this.badgeCount == 4) {
					InterfaceRenderer.spareTexture119.drawIcon(
						2,
						this.posX - 20,
						posY - this.height / 2 - 5,
						0, 3, g);

					InterfaceRenderer.spareTexture119.drawIcon(
						2,
						this.posX + 20,
						posY - this.height / 2 - 5,
						0, 3, g);

					InterfaceRenderer.spareTexture119.drawIcon(
						2,
						this.posX,
						posY - this.height / 2 - 20,
						0, 3, g);
				}
			}
		}
	}

	public final void reset() {
		// In state 4 only the dying update and the base reset run; tasks and the off-view check
		// are skipped.
		if (this.state == 4) {
			if (this.isDying()) {
				this.updateDying();
			}
			super.reset();
			return;
		}
		if (this.hidden != 0) {
			this.updateMode();
			if (this.state != 5) {
				this.moveToward();
			}
		}

		this.checkTimeout();
		if (WorldMap.pathMode == 3) {
			this.updateAi();
		}

		// While unloaded, the id is sent on every 20th tick once more than 10 whole seconds have
		// passed since the last request. Integer division makes 10.9 count as 10, so requests are
		// at least 11 seconds apart.
		if (!this.loaded) {
			if (MainCanvas.tickCounter % 20 == 0
				&& (MainCanvas.lastTickTime - this.lastRequestTime) / 1000L > 10L) {
				this.lastRequestTime = MainCanvas.lastTickTime;
				// 向服务器请求该玩家的数据
				MessageSender.getInstance().sendInt(this.id);
			}
		}

		if (this.isDying()) {
			this.updateDying();
		} else {
			this.setActive(false);

			this.updatePosition();
			if (this.state != 2) {
				this.decayKnockback();
			}
		}

		// Tasks run one at a time: the head of tasks becomes path and is removed, and the next one
		// is taken only after path reports finished.
		if (this.path == null) {
			if (this.tasks.size() > 0) {
				this.path = (MoveTask) this.tasks.get(0);
				this.resetPathState();
				this.startPath();
				this.tasks.removeAt(0);
			}
		}

		if (this.path != null) {
			if (this.path.finished) {
				this.path = null;
			} else if (MathUtil.abs(this.posX - this.destX) < this.reach
				&& MathUtil.abs(this.posY - this.destY) < this.reach) {
				this.advancePath();
				this.path.start();
			}
		}

		// If position, destination and spawn are all away from the view, the entity is put back at
		// spawn with zero velocity and skips the base reset for this tick.
		if (!Character2.isNearScreen(this)
			&& !Character2.isNearViewport(this.destX,
			this.destY, this.width, this.height)
			&& !Character2.isNearViewport(this.spawnX,
			this.spawnY, this.width, this.height)) {
			this.posX = this.destX = this.spawnX;
			this.posY = this.destY = this.spawnY;

			this.velX = this.velY = 0;

			if (this.state != 4) {
				this.state = 0;
			}

			return;
		}

		if (hidden != 0 || this.state == 2) {
			super.reset();
			return;
		}

		this.resetPath();

		this.setTargetTile(MainCanvas.mapRenderer
			.getTileAt(this.posX + this.velX, this.posY
				+ this.velY));

		super.reset();
	}

	public final void sendCommand() {
		if (this.kind == 2) {
			this.sendSecondary();
			return;
		}

		// Command type 0 selects the current target and builds the menu in a fixed order. Entry 52
		// comes first only when PacketHandlers.mode2 is not negative, and takes
		// PacketHandlers.message as its text. Entry 58 needs worldMode 0, and 41 or 42 appears
		// only when exactly one side has a linked entity.
		if (this.commandType == 0) {
			GameScene2.selected = GameScene2.target;

			ObjectList slots = new ObjectList();
			if (PacketHandlers.mode2 >= 0) {
				StringNode menu52 = MainCanvas.playerState.menuEntry52;
				menu52.text = PacketHandlers.message;
				slots.add(menu52);
			}

			StringNode menu28 = MainCanvas.playerState.menuEntry28;
			slots.add(menu28);

			if (MainCanvas.worldMode == 0) {
				StringNode menu58 = MainCanvas.playerState.menuEntry58;
				slots.add(menu58);
			}

			StringNode menu11 = MainCanvas.playerState.menuEntry11;
			slots.add(menu11);

			StringNode menu15 = MainCanvas.playerState.menuEntry15;
			slots.add(menu15);

			StringNode menu20 = MainCanvas.playerState.menuEntry20;
			slots.add(menu20);

			int menuScroll = GameScene2.menuScroll;

			StringNode menu26 = MainCanvas.playerState.menuEntry26;
			slots.add(menu26);

			StringNode menu35 = MainCanvas.playerState.menuEntry35;
			slots.add(menu35);

			if (this.linkedEntity == null
				&& GameScene2.player.linkedEntity != null) {
				StringNode menu41 = MainCanvas.playerState.menuEntry41;
				slots.add(menu41);
			}

			if (this.linkedEntity != null
				&& GameScene2.player.linkedEntity == null) {
				StringNode menu42 = MainCanvas.playerState.menuEntry42;
				slots.add(menu42);
			}

			StringNode menu64 = MainCanvas.playerState.menuEntry64;
			slots.add(menu64);

			MainCanvas.menuPanelAlt
				.openMenu(slots, 2, GameStrings.communicateLabel);
			return;
		}
		String text;
		// Types 1 and 2 send a fixed text; any other type does nothing.
		if (this.commandType == 1) {
			text = GameStrings.supportPersonText;
			this.sendTextCommand(text);
		} else if (this.commandType == 2) {
			text = GameStrings.moverText;
			this.sendTextCommand(text);
		}
	}

	public final void finishInteraction() {
		// pointerClicked is cleared either way; only a hostile entity triggers the automatic
		// spell.
		if (GameScene2.player.isHostile(this)) {
			MainCanvas.pointerClicked = false;
			GameScene2.player.autoSpell();

			return;
		}
		MainCanvas.pointerClicked = false;
	}

	public final void onAction(int key) {
		// A hostile entity on an unblocked tile uses the slot for this key; otherwise the key
		// falls through, where key 2 opens the command.
		if (GameScene2.player.isHostile(this)) {
			if (!MainCanvas.mapRenderer.isBlockedTile()) {
				GameScene2.player.useSlotIndex(key);
				return;
			}
		}
		if (key == 2) {
			this.sendCommand();
		}
	}
}
