/*
 * Runs a lucky-wheel overlay panel that lays itself out around the screen centre, draws the
 * spinning wheel over whatever panel opened it, and sends a spin request when its button is
 * released. Each tick, updateState advances a timer-driven state machine: 0 is idle, 1 flies a
 * projectile to the wheel, 2 and 3 play the reel frames, and 4 shows the result effects before
 * returning to 0. The spin images are cached in a static array shared by all instances, while the
 * button and badge sheets are built per instance.
 */
package game23;

public final class PotionWheelPanel extends LuckyPanel {

    /**
     * Shared handle; the only code shown that touches it is clears, which sets it to null.
     */
    public static PotionWheelPanel instance98;
    private SpriteSheet badgeIcon;
    private static LoadedImage[] spinImages;
    public Gear potion;
    public Item potionInfo;
    /**
     * Read at tick 36 of state 4 to choose between the reward effect and the plain effects, then
     * reset to false once the reward is shown.
     */
    public boolean potionReceived = false;
    private SpriteSheet potionIcon;
    private SpriteInfo potionData;
    /**
     * Tile index of the badge drawn at the wheel centre; states 0 and 4 animate it.
     */
    private int iconFrame = 0;

    public PotionWheelPanel() {
        // Height is capped to the screen, and everything below derives from it. For the full 230
        // height, rowHeight = 205/5+5 = 46, textX = left+230 and textY = top+68, so the button
        // sits at textY+115.
        this.state = 0;
        this.width = 280;
        this.height = 230;
        if (this.height > GameScreen.screenHeight) {
            this.height = GameScreen.screenHeight;
        }
        this.left = GameScreen.centerX - this.width / 2;
        this.top = GameScreen.centerY - this.height / 2;
        this.centerX = this.left + 110;
        this.centerY = this.top + this.height / 2 + 6;
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.textX = this.left + this.width - 50;
        this.textY = this.top + 20 + 2 + this.rowHeight;
        loadImages();
        this.backButton = new Widget(GameText.closeLabel, -1, this);
        this.button6 = new Widget("", 1, this);
        this.button6.place(this.textX + 1, this.textY + this.rowHeight * 5 / 2, this.image6, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.button6);
        this.buttons.add(this.backButton);
        // Touch screens get a close button pinned to the top-right corner, clamped 9px inside the
        // screen edge. Otherwise the slot renderer places it and keyboard focus starts on the spin
        // button.
        if (GameCanvas.touchEnabled) {
            int closeX = this.left + this.width - 13;
            if (closeX > GameScreen.screenWidth - 9) {
                closeX = GameScreen.screenWidth - 9;
            }
            this.backButton.place(closeX, this.top + 13, ItemPanel.headerFont, "");
        } else {
            PanelRenderer.positionSlot(this.backButton, 2);
            this.fireImages = this.backButton;
            this.selected = 1;
            this.button6.animated = true;
        }
    }

    public final void onRelease(int btnId, int k2) {
        switch (btnId) {
            // Back returns to the previous panel, re-entering it with its own predecessor so the
            // chain is kept; with no predecessor, control goes to the state manager.
            case -1: {
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    GameCanvas.stateManager.activate();
                }
                break;
            }
            case 1: {
                // Requires potion to be non-null, because its spriteId is sent with the request.
                GameMessageSender.getInstance().sendByteByteShort((byte) 3, (byte) 1, this.potion.spriteId);
                break;
            }
        }
    }

    public final void loadImages() {
    	// The three spin images are static, so they load once and stay cached until clears resets
    	// them.
    	if (spinImages == null) {
            spinImages = new LoadedImage[3];
            for (int i = 0; i < spinImages.length; i++) {
                spinImages[i] = LoadedImage.loadResource("/interface/huyhieu" + i + ".png");
            }
        }

        this.image6 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
        this.badgeIcon = new SpriteSheet(LoadedImage.loadResource("/interface/huyhieu3.png"), 12);
    }

    public final void renderIfVisible(ScaledGraphics g) {
        // The previous panel is drawn first so this panel appears as an overlay on top of it.
        if (this.previous != null) {
            this.previous.renderIfVisible(g);
        }
        GameCanvas.applyCamera(g);
        PanelRenderer.drawPanelWithTabs(g, this.left, this.top, this.width, this.height, 0);
        PanelRenderer.drawOutlinedText(g, GameText.hieuHieuLabel, GameScreen.centerX, this.top - 20, 2, 6, 5);
        this.drawWheel(g);
        // vẽ ô vật phẩm nhận được
        int itemCenterY = this.textY + this.rowHeight * 3 / 2;
        int itemX = this.textX - 16;
        int itemY = itemCenterY - 16;
        PanelRenderer.drawCornerFrame(g, itemX, itemY, 32, 32, (byte) 1, 4);
        if (this.potion != null) {
            this.potion.drawBase(g, this.textX, itemCenterY);
        }
        // vẽ lucky button
        for (int i = 0; i < this.buttons.size(); ++i) {
            Widget btn = (Widget) this.buttons.get(i);
            btn.draw(g, btn.x, btn.y);
        }
        int panelX = GameScreen.screenWidth - 78;
        int panelY = 4 + GameScreen2.menuYOffset;
        ItemPanel.drawCharacterPanel(g, panelX, panelY, false);
        // Effects are drawn last so projectiles and reward icons sit above the panel and buttons.
        this.drawEffects(g);
    }

    public final void drawWheel(ScaledGraphics g) {
        // If images were cleared, this frame reloads them and skips drawing; the wheel appears on
        // the next frame.
        if (spinImages == null) {
            loadImages();
            return;
        }
        int centerX = this.textX;
        int centerY = this.textY;
        g.drawImage(spinImages[2], centerX, centerY, 3);
        new StringBuffer("numpotion quay ").append(this.potion.current);
        // The count reads potion without a null check, so drawWheel expects potion to be set.
        PanelRenderer.drawBoxedText(g, new StringBuffer().append(this.potion.current).toString(), centerX + 1, centerY + 13, 2, 5);
        Fonts.digitFont.drawText(g, "0", centerX + 1, centerY + 23, 2);
        int gemFrame = 0;
        int potionFrame = 0;
        // Reel frames are used only during state 3; every other state shows frame 0 of both
        // strips.
        if (this.state == 3) {
            gemFrame = reelColumns[this.frame];
            potionFrame = reelRows[this.frame];
        }
        // The 90x180 strip selected by gemFrame is drawn twice, with transform 0 on the left of
        // centerX and transform 2 starting at centerX, so the wheel spans 180px around its centre.
        g.drawRegion(spinImages[0], gemFrame * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0);
        g.drawRegion(spinImages[0], gemFrame * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0);
        g.drawRegion(spinImages[1], 0, potionFrame * 105, 105, 105, 0, this.centerX, this.centerY, 3);
        this.badgeIcon.drawTile(this.iconFrame, this.centerX + 3, this.centerY - 8, 0, 3, g);
    }

    public final void updateState() {
        // map sprite id -> icon item thật
        if (this.potionInfo != null) {
            this.potionData = Item.lookupIcon(this.potionInfo.spriteId);
        }
        // Square frames are built only when the image is at least two frames tall. A 24x48 icon
        // gives 24 >= 24 and so a 24x24 sheet; a 24x40 icon gives 20 < 24, and the previous
        // potionIcon is kept.
        if (this.potionData != null && this.potionData.image != null) {
            int frameWidth = LoadedImage.scaledWidth(this.potionData.image.image);
            int frameHeight = LoadedImage.scaledHeight(this.potionData.image.image);
            int frames = frameHeight / 2; // mỗi icon có 2 frame trong sprite sheet
            if (frames >= frameWidth) {
                this.potionIcon = new SpriteSheet(
                    this.potionData.image,
                    frameWidth,   // width mỗi frame
                    frameWidth    // height mỗi frame
                );
            }
        }
        ++this.timer;
        if (this.state == 0) {
            // Idle cycles six badge frames, each held for 4 ticks: timer 23 gives 5, and timer 24
            // wraps to 0.
            iconFrame = (timer / 4) % 6;
            return;
        }
        if (this.state == 1) {
            this.iconFrame = 0;
            if (this.timer == 5) {
                if (this.mode == 0) {
                    this.effects.add(GameScreen2.createProjectileAt((short) 78, 1, this.button6.x, this.button6.y, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameScreen2.createProjectileAt((short) 78, 2, this.button7.x, this.button7.y, this.centerX - 5, this.centerY - 5));
                }
            }
            // At tick 33, state 2 starts with timer -10, giving a 10-tick pause before its frames
            // advance.
            if (this.timer == 33) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScreen2.createProjectileAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealedCount = 0;
            }
            // This catches a timer that is already past 33 when state 1 begins, so the state
            // cannot stall.
            if (this.timer >= 100) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScreen2.createProjectileAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealedCount = 0;
            }
        } else if (this.state == 2) {
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= spriteRows.length) {
                this.frame = spriteRows.length - 1;
            }
            // The switch to state 3 sets timer to -5 before the reveal counter below runs. Only
            // ticks 0 to 9 count, at ticks 0 and 5 (every 5) and at ticks 6 and 9 (every 3), so
            // revealedCount reaches 4.
            if (this.timer >= 10) {
                this.state = 3;
                this.timer = -5;
                this.frame = 0;
            }
            if (this.timer >= 0) {
                int rc = this.revealedCount;
                if (this.timer < 6) {
                    if (this.timer % 5 == 0) {
                        ++this.revealedCount;
                    }
                } else if (this.timer < 16) {
                    if (this.timer % 3 == 0) {
                        ++this.revealedCount;
                    }
                } else if (this.timer % 2 == 0) {
                    ++this.revealedCount;
                }
                if (this.revealedCount != rc) {
                    return;
                }
            }
        } else if (this.state == 3) {
            // The wheel offset steps on every second canvas frame, independent of timer, and wraps
            // to 0 at the wheel item count.
            if (GameCanvas.frameCount % 2 == 0) {
                ++this.wheelOffset;
            }
            if (wheelItems != null && this.wheelOffset >= wheelItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= reelColumns.length) {
                this.frame = reelColumns.length - 1;
            }
            // Reel frames stop on the last entry and hold there until tick 100 hands off to the
            // result state.
            if (this.timer >= 100) {
                this.state = 4;
                this.timer = 0;
            }
        } else if (this.state == 4) {
        	this.revealedCount = 0;
        	// Ticks 0 to 35 play badge frames 0 to 11, one frame every 3 ticks.
        	if (this.timer < 36) {
				iconFrame = this.timer / 3;
			}
			if (this.timer == 36) {
				PvpScreen.active = true;
				if(!this.potionReceived) {
					int teamEffect = 1;
					// The layer for effect 79 is 1, or 3 when serverRegion is 1.
					if (GameCanvas.serverRegion == 1) {
						teamEffect = 3;
					}
					sendEffect((short) 79, teamEffect, this.centerX + 3,
							this.centerY - 15 + 10, this.centerX + 3,
							this.centerY - 15 + 10);
					sendEffect((short) 77, 0, this.centerX + 3,
							this.centerY - 15 + 10, this.centerX + 3,
							this.centerY - 15 + 10);
				} else {
					new StringBuffer("potionNhan cat ")
							.append(this.potionInfo.type).append(" icon ")
							.append(this.potionInfo.spriteId);
					sendEffect((short) 53, 0, this.centerX + 3, this.centerY - 15,
							this.centerX + 3, this.centerY - 15);
					// The reward icon uses potionIcon as rebuilt at the top of this tick; if no
					// square sheet could be built, the last one built is used.
					addEffect("", this.centerX + 3, this.centerY - 15, (byte) 3, this.potionIcon, 0);
					this.potionReceived = false;
				}
			}
			// After tick 100 the panel returns to idle with timer 0, ready for another spin.
			if (this.timer == 100) {
				this.state = 0;
				this.timer = 0;
			}
		}
    }
    
    /**
     * Wraps an ActorBehavior with a fixed final byte of 0 and adds it to the effects list that
     * drawEffects renders.
     */
    private void sendEffect(short spriteId, int layer, int startX, int startY, int endX, int endY) {
		ActorBehavior effect = new ActorBehavior(spriteId, (byte) layer, startX, startY, endX, endY, (byte) 0, null);
		effects.add(effect);
	}

    public static void initStatics() {
    }

    /**
     * Adds 55 to IntCollector, then runs the empty initStatics hook.
     */
    public static void staticInit() {
        IntCollector.add(55);
        initStatics();
    }

    /**
     * Dropping spinImages forces the next loadImages or drawWheel call to reload them.
     */
    public static void clears() {
        instance98 = null;
        spinImages = null;
    }

	static {
		// Registers class id 136 when the class loads, then runs staticInit.
		Static.regClass(136);
        PotionWheelPanel.staticInit();
	}
}
