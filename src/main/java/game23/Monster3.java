/*
 * Holds a floating object that is spawned at a position clamped inside the login screen, makes a
 * short initial move, then idles and bobs until a chase or home target is set. Once a target is
 * set it flies there with a fixed per-frame step and is marked offscreen on arrival. onShow is the
 * per-frame driver: startDelay separates the initial move from the idle phase, and isMoving,
 * moveTicks and moveDuration drive the flight. renderIfVisible and drawAt draw the result; on
 * first draw they resolve the sprite through pickSprite and loadSprite. notifyServer either opens
 * a reward dialog or reports the object and raises attackPending.
 */
package game23;

/**
 * A floating world object that pops out, bobs in place and can fly to a
 * character or to a player slot.
 */
public final class Monster3 extends Character2 {

    /**
     * Sprite used for type 99.
     */
    public static SpriteInfo blankSprite;

    public int ownerId;

    public byte scoreValue;

    /**
     * Frames spent in the current flight.
     */
    private int moveTicks;

    /**
     * Frames left in the initial move.
     */
    private int startDelay;

    /**
     * Frames the current flight lasts.
     */
    private int moveDuration;

    /**
     * 0 = initial move with gravity, 1 = straight initial move.
     */
    private byte moveMode;

    /**
     * True while flying to a target.
     */
    private boolean isMoving;

    /**
     * True once flying to a player slot; drawn shifted by the screen offset.
     */
    private boolean drawAsIcon;

    /**
     * Frame animation used when the sprite is a vertical strip.
     */
    private SpriteSheet animation;
    /**
     * Set by loadSprite once an image exists, so the check for a vertical frame strip runs only
     * once and not on every frame.
     */
    private boolean spriteResolved;


    /**
     * Frames since attackPending was set; it clears after 40.
     */
    private int flashTicks;

    /**
     * Frame-clock time at construction; onShow compares the time elapsed since then against
     * lifetimeSeconds to expire the object.
     */
    private long createdAt;

    static {
        Static.regClass(49);
        cinitclone();
    }

    public static void onClassInit() {}

    public static void cinitclone() {
        ClassRegistry.touch(127);
        onClassInit();
    }

    /**
     * Arcing spawn: dx is a random horizontal step, and dy is the negation of randomInRange(3,
     * 10). With moveMode 0, onShow adds 2 to dy on each of the startDelay frames, so the path
     * bends back down.
     */
    public Monster3(short id, byte type, String name, int x, int y, short spriteId, byte style) {
        animation = null;
        spriteResolved = false;
        drawAsIcon = false;
        this.id = id;
        this.type = type;
        this.name = name;


        // Keeps a 48-pixel margin from every edge. For example, with a screen width of 480, x ends
        // up in 48..432.
        if (x < 48) {
            x = 48;
        }

        if (x > GameCanvas.loginScreen.width - 48) {
            x = GameCanvas.loginScreen.width - 48;
        }

        if (y < 48) {
            y = 48;
        }

        if (y > GameCanvas.loginScreen.height - 48) {
            y = GameCanvas.loginScreen.height - 48;
        }

        this.x = x;
        this.y = y;
        this.spriteId = spriteId;
        this.style = style;
        // -1 means not yet measured; renderIfVisible fills both values from the image on its first
        // successful draw.
        bodyHeight = -1;
        this.spriteWidth = -1;
        dx = TrigMath.randomSignedInRange(1, 5);
        dy = -TrigMath.randomInRange(3, 10);
        startDelay = TrigMath.randomInRange(5, 12);
        // This speed only matters until the initial move ends; in the idle phase onShow sets
        // moveSpeed to 8 before it plans a flight.
        moveSpeed = 16;
        verticalAccel = 4;
        this.labelOffsetY = 0;

        // This type 4 pair of sprites has its shadow drawn 20 pixels lower, and the same pair is
        // skipped when names are drawn in PvP mode.
        if (this.type == 4 && (spriteId == 10 || spriteId == 286)) {
            this.labelOffsetY = 20;
        }

        createdAt = GameCanvas.lastTimeMillis;
        lifetimeSeconds = 60;
        attackPending = false;
        moveMode = 0;
    }

    /**
     * Moves in a straight line toward (targetX, targetY) during the initial move.
     */
    public Monster3(short id, byte type, String name, int x, int y, short spriteId, byte style, int targetX, int targetY) {
        animation = null;
        spriteResolved = false;
        drawAsIcon = false;
        this.id = id;
        this.type = type;
        this.name = name;


        if (x < 48) {
            x = 48;
        }

        if (x > GameCanvas.loginScreen.width - 48) {
            x = GameCanvas.loginScreen.width - 48;
        }

        if (y < 48) {
            y = 48;
        }

        if (y > GameCanvas.loginScreen.height - 48) {
            y = GameCanvas.loginScreen.height - 48;
        }

        this.x = x;
        this.y = y;
        this.spriteId = spriteId;
        this.style = style;
        this.bodyHeight = -1;
        this.spriteWidth = -1;
        this.moveSpeed = 8;
        createdAt = GameCanvas.lastTimeMillis;
        this.lifetimeSeconds = 60;
        attackPending = false;
        moveMode = 1;
        // Plans the straight initial move. Zero deltas are replaced by 1, and the step count is at
        // least 1. For example, if distance returns 100 for a target 100 to the right, steps = 100
        // / 8 = 12 and stepX = 100 / 12 = 8, so the object moves 96 pixels over 12 frames. The
        // integer division leaves it short by the remainder.
        int dyTotal = targetY - y;
        int dxTotal = targetX - x;
        if (dyTotal == 0) {
            dyTotal = 1;
        }
        if (dxTotal == 0) {
            dxTotal = 1;
        }
        int steps;
        if ((steps = distance(dxTotal, dyTotal) / this.moveSpeed) == 0) {
            steps = 1;
        }
        int stepX = dxTotal / steps;
        int stepY = dyTotal / steps;
        if (TrigMath.abs(stepX) > TrigMath.abs(dxTotal)) {
            stepX = dxTotal;
        }
        if (TrigMath.abs(stepY) > TrigMath.abs(dyTotal)) {
            stepY = dyTotal;
        }
        // startDelay is reused as the number of straight frames. moveMode 1 means onShow adds no
        // gravity to dy.
        this.startDelay = steps;
        this.dx = stepX;
        this.dy = stepY;
    }

    /**
     * Draws the sprite, its shadow and its labels.
     *
     * @param graphics               Graphics context
     */
    public final void renderIfVisible(ScaledGraphics graphics) {
        // While the object flies to a player slot, it is drawn through drawAt with offsetX added
        // back. onShow subtracted that offset from x when the home flight began.
        if (this.drawAsIcon) {
            drawAt(graphics, Screen2.sharedResource.offsetX + this.x, this.y);
            return;
        }
        SpriteInfo img = pickSprite();
        // Keeps retrying on each frame until the sprite has an image, because loadSprite does
        // nothing while the image is missing.
        if (!this.spriteResolved) {
            loadSprite(img);
        }
        if (img != null && img.image != null) {
            if (this.spriteWidth < 0) {
                this.spriteWidth = LoadedImage.scaledWidth(img.image.image);
            }

            if (this.bodyHeight < 0) {
                this.bodyHeight = LoadedImage.scaledHeight(img.image.image);
            }

            int drawY = this.y;

            // The shadow appears only after the initial move. Its y follows the bob offset: a
            // verticalSpeed of -30 moves it 3 pixels down.
            if (this.startDelay <= 0) {
                graphics.drawImage(PanelRenderer.sprite20, this.x, drawY - (this.verticalSpeed / 10) - 4 + this.labelOffsetY, 33);
            }

            if (this.animation != null) {
                // Advances one tile every 3 frames and cycles through tileCount. For example, with
                // 4 tiles at frameCount 30, 30 / 3 % 4 gives tile 2.
                int frameIdx = GameCanvas.frameCount / 3 % this.animation.tileCount;
                this.animation.drawTile(frameIdx > this.animation.tileCount - 1 ? 0 : frameIdx, this.x, drawY, 0, 3, graphics);
            } else  if (this.verticalSpeed / 10 != 0) {
                graphics.drawRegion(img.image, 0, 0, this.spriteWidth, this.bodyHeight + (this.verticalSpeed / 10), 0, this.x, drawY, 33);
            } else {
                graphics.drawImage(img.image, this.x, drawY, 33);
            }
        }

        // In PvP mode 1 the name is drawn through drawLabel, using the object's own style only for
        // type 3 and style 0 otherwise. In other modes only the countdown is drawn, 18 pixels
        // above the head.
        if (PvpScreen.mode == 1) {
            boolean isNpc = this.type == 4 && (this.spriteId == 10 || this.spriteId == 286);
            if (!isNpc) {
                byte labelStyle = 0;
                if (type == 3) {
                    labelStyle = style;
                }
                this.drawLabel(graphics, labelStyle, 0);
            }
        } else if (this.secondsLeft > 0) {
            PanelRenderer.drawOutlinedText(graphics, new StringBuffer().append("( ").append(this.secondsLeft).append(" )").toString(), this.x, this.y - this.jumpHeight - this.bodyHeight - 18, 2, 6, 7);
        }

    }

    /**
     * Draws just the sprite at the given coordinates, with no shadow, labels or bob clipping.
     * renderIfVisible uses it for objects flying to a player slot.
     */
    public final void drawAt(ScaledGraphics g, int x, int y) {
        // Skip rendering if there is no sprite
        SpriteInfo img;
        if ((img = this.pickSprite()) != null && img.image != null) {
            if (!spriteResolved) loadSprite(img);
            if (this.animation != null) {
                int frameIdx = GameCanvas.frameCount / 3 % this.animation.tileCount;
                SpriteSheet sheet = this.animation;
                int tileIdx = frameIdx > sheet.tileCount - 1 ? 0 : frameIdx;
                this.animation.drawTile(tileIdx, x, y, 0, 3, g);

            } else {

                // Lazy-load sprite height if not yet loaded
                if (bodyHeight == 0) {
                    bodyHeight = LoadedImage.scaledHeight(img.image.image);
                }

                // Draw the sprite centred on the given position
                g.drawImage(img.image, x, y, 3);
            }
        }
    }

    /**
     * Treats the image as a vertical strip of square frames when its height is at least twice its
     * width. For example, 32x128 gives 64 >= 32, so it becomes a sheet of 32x32 tiles with
     * bodyHeight 32. A 32x48 image gives 24 < 32, so it stays a single image.
     */
    private void loadSprite(SpriteInfo img) {
        if (img!= null && img.image != null) {
            int frameWidth = LoadedImage.scaledWidth(img.image.image);
            if (LoadedImage.scaledHeight(img.image.image) / 2 >= frameWidth) {
                this.animation = new SpriteSheet(img.image, frameWidth, frameWidth);
                this.bodyHeight = frameWidth;
            }
            this.spriteResolved = true;
        }
    }

    /**
     * Draws the name and, while a countdown runs, the seconds left and the title.
     *
     * @param g           Graphics context
     * @param labelStyle  font style of the name
     * @param outlineMode 0 to draw the name
     */
    public final void drawLabel(ScaledGraphics g, byte labelStyle, int outlineMode) {
        if (GameScreen2.isSuppressed((byte) 0)) {
            return;
        }

        if (outlineMode == 0) {
            NameStyle nameStyle = PanelRenderer.styleFor(labelStyle);
            // The name, the countdown and the title are stacked in 10-pixel rows, at 18, 28 and 38
            // pixels above the top of the body.
            nameStyle.drawShadowedText(g, this.name, this.x, this.y - this.jumpHeight - this.bodyHeight - 18, 2);
        }

        if (this.secondsLeft > 0) {
            PanelRenderer.drawOutlinedText(g, new StringBuffer().append("( ").append(this.secondsLeft).append(" )").toString(), this.x, this.y - this.jumpHeight - this.bodyHeight - 28, 2, 6, 7);
            PanelRenderer.drawOutlinedText(g, this.title, this.x, this.y - this.jumpHeight - this.bodyHeight - 38, 2, 5, 7);
        }

    }

    /**
     * Chooses the sprite source by type; each type passes its own cache list and number to
     * getOrLoad. A negative spriteId or an unlisted type yields null, and the draw methods then
     * skip the image. Type 99 returns the static blankSprite, which is null after clears().
     */
    private SpriteInfo pickSprite() {
        if (this.spriteId < 0) {
            return null;
        }
        if (this.type == 99) {
            return blankSprite;
        } else if (type == 3) {
            return SpriteCache.getOrLoad((short) this.spriteId, SpriteCache.otherImages, (short) 3000);
        } else if (type == 4) {
            return SpriteCache.getOrLoad((short) this.spriteId, SpriteCache.pvpIcons, (short) 2000);
        } else if (type == 5) {
            return SpriteCache.getOrLoad((short) this.spriteId, SpriteCache.npcImages, (short) 6000);
        } else if (type == 7) {
            return SpriteCache.getOrLoad((short) this.spriteId, SpriteCache.mountImages, (short) 6500);
        } else if (type == 109) {
            return SpriteCache.getOrLoad((short) this.spriteId, SpriteCache.skinImages, (short) 23000);
        } else if (type == 105) {
            return SpriteCache.getOrLoad((short) this.spriteId, SpriteCache.petImages, (short) 20000);
        } else {
            return null;
        }
    }

    public final void drawName(ScaledGraphics graphics, int x, int y) {
        // Draws at the caller's coordinates, not at the object's own position, with the name
        // shifted 48 pixels to the right.
        PanelRenderer.drawTextWithStyle(graphics, this.name, x + 48, y, 1, this.style);
    }

    /**
     * Per-frame update: movement, timers and bobbing.
     */
    public final void onShow() {

        // An offscreen object is frozen: it gets no movement, no timers and no expiry check.
        if (offscreen) {
            return;
        }

        // Initial move, with gravity in mode 0
        if (startDelay > 0) {
            x += dx;
            y += dy;
            // With gravity, a dy that starts at -8 runs -8, -6, -4 and so on, so the object rises
            // and then falls.
            if (moveMode == 0) dy += 2;
            startDelay--;
        }

        // This holds on every frame after the initial move, not only once, so resumeFlow is called
        // on each such frame while pendingActionIndex is 8.
        if (startDelay == 0) {
            if (GameScreen2.pendingActionIndex == 8) {
                TutorialHint.resumeFlow(false);
            }
        }

        // moveDuration is steps + 1, so the object takes one more step than planned before it is
        // marked offscreen.
        if (isMoving) {
            // Flying to the target; disappear on arrival
            moveTicks++;
            x += dx;
            y += dy;

            if (moveTicks >= moveDuration) {
                offscreen = true;
            }
        } else if (startDelay <= 0) {
            if (startDelay == 0) {
                moveSpeed = 8;
            }
            // Aims at the middle of the target's body. The step is computed only once, because
            // isMoving then skips this branch, so later movement of the target is not followed. If
            // homeTarget is also set, the block below replaces this plan.
            if (chaseTarget != null) {
                targetX = chaseTarget.x;
                targetY = chaseTarget.y - chaseTarget.bodyHeight / 2;
                int dyTotal = targetY - y;
                int dxTotal = targetX - x;
                if (dyTotal == 0) {
                    dyTotal = 1;
                }
                if (dxTotal == 0) {
                    dxTotal = 1;
                }
                int steps;
                if ((steps = distance(dxTotal, dyTotal) / moveSpeed) == 0) {
                    steps = 1;
                }
                int stepX = dxTotal / steps;
                int stepY = dyTotal / steps;
                if (TrigMath.abs(stepX) > TrigMath.abs(dxTotal)) {
                    stepX = dxTotal;
                }
                if (TrigMath.abs(stepY) > TrigMath.abs(dyTotal)) {
                    stepY = dyTotal;
                }
                dx = stepX;
                dy = stepY;
                moveTicks = 0;
                moveDuration = steps + 1;
                startDelay = 0;
                isMoving = true;
            }
            // Flies to a fixed slot at y 60: centerX - 40 when the home target's side is 0,
            // otherwise centerX + 100. x is shifted by -offsetX so it matches the slot
            // coordinates, and drawAsIcon makes the draw methods add the offset back.
            if (homeTarget != null) {
                if (homeTarget.side == 0) {
                    targetX = GameScreen.centerX - 40;
                } else {
                    targetX = GameScreen.centerX + 100;
                }
                targetY = 60;
                x = x - Screen2.sharedResource.offsetX;
                int dyTotal = targetY - y;
                int dxTotal = targetX - x;
                if (dyTotal == 0) {
                    dyTotal = 1;
                }
                if (dxTotal == 0) {
                    dxTotal = 1;
                }
                int steps;
                if ((steps = distance(dxTotal, dyTotal) / moveSpeed) == 0) {
                    steps = 1;
                }
                int stepX = dxTotal / steps;
                int stepY = dyTotal / steps;
                if (TrigMath.abs(stepX) > TrigMath.abs(dxTotal)) {
                    stepX = dxTotal;
                }
                if (TrigMath.abs(stepY) > TrigMath.abs(dyTotal)) {
                    stepY = dyTotal;
                }
                dx = stepX;
                dy = stepY;
                moveTicks = 0;
                moveDuration = steps + 1;
                startDelay = 0;
                isMoving = true;
                drawAsIcon = true;
            }
        }

        // attackPending clears after 40 frames
        if (attackPending) {
            // Counts only while attackPending is set and is cleared on the 41st frame, so the next
            // attack gets the full period.
            flashTicks++;
            if (flashTicks > 40) {
                attackPending = false;
                flashTicks = 0;
            }
        }

        // Disappear after lifetimeSeconds
        if ((GameCanvas.lastTimeMillis - createdAt) / 1000L >= (long) this.lifetimeSeconds) {
            offscreen = true;
        }

        // Bob while pathMode is 4
        if (TileMap.pathMode == 4) {
            updateBob();
        }

        // Update countdown timer
        if (secondsLeft > 0 && GameCanvas.lastTimeMillis - lastSecondTick > 1000L) {
            secondsLeft--;
            lastSecondTick += 1000L;
        }
    }

    /**
     * Bobs the sprite up and down.
     */
    public final void updateBob() {
        // Pick a random direction, on average once every 40 frames
        if (TrigMath.randomBelow(40) == 0) {
            if (TrigMath.randomBelow(2) == 0) {
                verticalAccel = 4;
            } else {
                verticalAccel = -4;
            }
        }

        // Keep the offset between -50 and 0
        if (verticalSpeed > 0 && verticalAccel > 0) {
            verticalAccel = -4;
        } else if (verticalSpeed < -50 && verticalAccel < 0) {
            verticalAccel = 4;
        }

        // Apply the step
        verticalSpeed += verticalAccel;
    }

    /**
     * Calls notifyServer with 2.
     */
    public final void attack() {
        notifyServer(2);
    }

    /**
     * Opens the reward dialog when there are reward items and no title,
     * otherwise reports the object to the server.
     *
     * @param action unused
     */
    public final void notifyServer(int action) {
        // Once offscreen, the object ignores further calls. "".equals is used so that a null title
        // goes to the server path. The reward path sets offscreen itself, so the dialog opens only
        // once.
        if (!offscreen) {
            if ("".equals(title) && rewardItems != null) {
                DialogBox dialog;
                (dialog = new DialogBox()).open((byte) 1, name, GameText.rewardPrefix, rewardItems, (short) -1);
                GameCanvas.setDialog(dialog);
                offscreen = true;
                return;
            }
            GameMessageSender.getInstance().sendShortByteAlt(id, type);
            // onShow clears this flag again after about 40 frames.
            attackPending = true;
        }
    }

    /**
     * Clears static references.
     */
    public static void clears() {
        blankSprite = null;
    }
}
