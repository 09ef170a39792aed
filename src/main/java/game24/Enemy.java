/*
 * Runs a short-lived map object: it spawns clamped inside the map edges, is either tossed in a
 * gravity arc or moved in a straight line toward a destination, and then rests until its lifetime
 * ends. Each frame, reset() moves it, counts down timers and, once it has come to rest, can start
 * a straight flight toward followTarget or toward a fixed screen point beside a Unit.
 * drawWidgets() and drawAt() pick a sprite table by kind, turn tall strips into animations once,
 * and draw a shadow, a bob stretch and a name or countdown label. kill() either reports the object
 * through MessageSender and makes it flash, or opens a reward menu and ends it.
 */
package game24;

public final class Enemy extends game24.Character {
    /**
     * Game.nowMillis at construction; reset() ends the object once lifetimeSeconds of wall-clock
     * time have passed since this.
     */
    private long spawnTime;
    /**
     * Frames flown so far in the current flight; reset() ends the object when this reaches
     * travelFrames.
     */
    private int elapsed;
    /**
     * Frames of launch motion left; at zero or below the object is treated as resting, so its
     * shadow is drawn and its follow targets are checked.
     */
    private int delay;
    private int travelFrames;
    private int flashTimer;
    /**
     * 0 makes reset() add 2 to velocityY on every launch frame, giving an arc; 1, set by the
     * destination constructor, keeps the launch straight.
     */
    private byte gravityMode;
    public byte level;
    public int score;
    private boolean flying;
    /**
     * Set when the object flies toward a unitTarget; drawWidgets then draws it through drawAt at
     * the menu cache's horizontal offset and skips its shadow and labels.
     */
    private boolean stationary = false;
    private game24.SpriteSheet animation = null;
    /**
     * Makes loadIcon's strip check run only once, after a sprite with an image has been found.
     */
    private boolean iconLoaded = false;
    /**
     * Icon shared by every kind-99 object; clears() drops it.
     */
    public static game24.SpriteFrame sharedIcon;

    public Enemy(short id, byte kind, String name, int x, int y, short sprite, byte font) {
        this.speciesId = id;
        this.kind = kind;
        this.name = name;
        // Keeps the spawn point 48 px inside each map edge, so x = 10 becomes 48. On a map
        // narrower than 96 px the upper clamp runs last and wins.
        if (x < 48) { x = 48; }
        if (x > game24.Game.map.pixelWidth - 48) { x = game24.Game.map.pixelWidth - 48; }
        if (y < 48) { y = 48; }
        if (y > game24.Game.map.pixelHeight - 48) { y = game24.Game.map.pixelHeight - 48; }
        this.posX = x;
        this.posY = y;
        this.spriteId = sprite;
        this.fontId = font;
        this.lifetimeSeconds = 60;
        // velocityY starts negative and reset() adds 2 to it on each launch frame, so the object
        // first moves toward smaller y and then turns back; velocityX can have either sign.
        this.velocityX = game24.MathUtil.randomRangeSigned(1, 5);
        this.velocityY = -game24.MathUtil.randomRange(3, 10);
        // The arc lasts this many reset() calls, drawn from randomRange(5, 12).
        this.delay = game24.MathUtil.randomRange(5, 12);
        this.walkSpeed = 16;
        this.bobStep = 4;
        this.height = -1;
        this.iconWidth = -1;
        this.nameOffset = 0;
        // For kind 4 with sprite 10 or 286, the shadow in drawWidgets is drawn 20 px lower, and
        // drawWidgets also leaves out the name label.
        if (this.kind == 4 && (sprite == 10 || sprite == 286)) {
            this.nameOffset = 20;
        }
        this.spawnTime = game24.Game.nowMillis;
        this.flashing = false;
        this.gravityMode = 0;
    }

    /**
     * Launches in a straight line toward (destX, destY) at walkSpeed 8. For example, a delta of
     * (160, 120) where distance returns 200 gives 25 steps of (6, 4): the integer steps cover
     * (150, 100) and stop short of the exact destination.
     */
    public Enemy(short id, byte kind, String name, int x, int y, short sprite, byte font, int destX, int destY) {
        this.speciesId = id;
        this.kind = kind;
        this.name = name;
        if (x < 48) { x = 48; }
        if (x > game24.Game.map.pixelWidth - 48) { x = game24.Game.map.pixelWidth - 48; }
        if (y < 48) { y = 48; }
        if (y > game24.Game.map.pixelHeight - 48) { y = game24.Game.map.pixelHeight - 48; }
        this.posX = x;
        this.posY = y;
        this.spriteId = sprite;
        this.fontId = font;
        this.height = -1;
        this.iconWidth = -1;
        this.walkSpeed = 8;
        this.spawnTime = game24.Game.nowMillis;
        this.lifetimeSeconds = 60;
        this.flashing = false;
        this.gravityMode = 1;
        int dy = destY - y;
        int dx = destX - x;
        if (dy == 0) { ++dy; }
        if (dx == 0) { ++dx; }
        int steps;
        // Keeps steps at least 1, so the divisions below never divide by zero and a very short
        // delta is covered in a single step.
        if ((steps = game24.Character.distance(dx, dy) / this.walkSpeed) == 0) { steps = 1; }
        int stepX = dx / steps;
        int stepY = dy / steps;
        if (game24.MathUtil.abs(stepX) > game24.MathUtil.abs(dx)) { stepX = dx; }
        if (game24.MathUtil.abs(stepY) > game24.MathUtil.abs(dy)) { stepY = dy; }
        // The step count becomes the launch delay, so reset() moves the object exactly steps
        // times, with no gravity because gravityMode is 1.
        this.delay = steps;
        this.velocityX = stepX;
        this.velocityY = stepY;
    }

    public static void warmUp() {
    }

    public final void drawWidgets(game24.Painter p) {
        if (this.stationary) {
            this.drawAt(p, game24.MenuScreen.cache.offsetX + this.posX, this.posY);
            return;
        }
        game24.SpriteFrame icon = this.pickIcon();
        if (!this.iconLoaded) {
            this.loadIcon(icon);
        }
        if (icon != null && icon.image != null) {
            // Both sizes start at -1 and are measured from the first image drawn; loadIcon may
            // already have set height to the side of a square animation frame.
            if (this.iconWidth < 0) {
                this.iconWidth = game24.LoadedImage.scaledWidth(icon.image.image);
            }
            if (this.height < 0) {
                this.height = game24.LoadedImage.scaledHeight(icon.image.image);
            }
            int baseY = this.posY;
            if (this.delay <= 0) {
                // The shadow is drawn only once the launch delay has run out, lifted by bob/10
                // plus 4 px and lowered by nameOffset. With bob = -30 it sits 1 px above posY.
                p.drawImage(game24.InterfaceDrawer.shadowImage, this.posX, baseY - this.bob / 10 - 4 + this.nameOffset, 33);
            }
            if (this.animation != null) {
                // The animation moves on one frame every 3 ticks and wraps around frameCount.
                int frame = game24.Game.frameTick / 3 % this.animation.frameCount;
                game24.SpriteSheet sheet = this.animation;
                sheet.drawFrame(frame > sheet.frameCount - 1 ? 0 : frame, this.posX, this.posY, 0, 3, p);
            } else if (this.bob / 10 != 0) {
                p.drawRegion(icon.image, 0, 0, this.iconWidth, this.height + this.bob / 10, 0, this.posX, baseY, 33);
            } else {
                p.drawImage(icon.image, this.posX, baseY, 33);
            }
        }
        // nameMode 1 shows the name label, using the object's own font only for kind 3 and font 0
        // otherwise. Any other mode shows only the "( n )" countdown, 18 px above the top of the
        // sprite.
        if (game24.DisplayOptions.nameMode == 1) {
            // The ternary gives 1 only for kind 4 with sprite 10 or 286, and those objects get no
            // label.
            if ((this.kind != 4 || this.spriteId != 10 && this.spriteId != 286 ? 0 : 1) == 0) {
                byte labelFont = 0;
                if (this.kind == 3) {
                    labelFont = this.fontId;
                }
                this.drawInfo(p, labelFont, 0);
            }
        } else if (this.charges > 0) {
            game24.InterfaceDrawer.drawOutlinedText(p, new StringBuffer("( ").append(this.charges).append(" )").toString(), this.posX, this.posY - this.labelGap - this.height - 18, 2, 6, 7);
        }
    }

    public final void drawAt(game24.Painter p, int x, int y) {
        game24.SpriteFrame icon;
        if ((icon = this.pickIcon()) != null && icon.image != null) {
            if (!this.iconLoaded) {
                this.loadIcon(icon);
            }
            if (this.animation != null) {
                int frame = game24.Game.frameTick / 3 % this.animation.frameCount;
                game24.SpriteSheet sheet = this.animation;
                sheet.drawFrame(frame > sheet.frameCount - 1 ? 0 : frame, x, y, 0, 3, p);
            } else {
                // height is filled in here only when it is exactly 0.
                if (this.height == 0) {
                    this.height = game24.LoadedImage.scaledHeight(icon.image.image);
                }
                p.drawImage(icon.image, x, y, 3);
            }
        }
    }

    // a strip at least twice as tall as wide is split into square animation frames
    private void loadIcon(game24.SpriteFrame icon) {
        if (icon != null && icon.image != null) {
            int width = game24.LoadedImage.scaledWidth(icon.image.image);
            if (game24.LoadedImage.scaledHeight(icon.image.image) / 2 >= width) {
                this.animation = new game24.SpriteSheet(icon.image, width, width);
                this.height = width;
            }
            // The flag is set even for icons that are not strips, so the check is not repeated. A
            // null icon or image leaves the flag unset, so the check is tried again on the next
            // draw.
            this.iconLoaded = true;
        }
    }

    public final void drawInfo(game24.Painter p, byte font, int mode) {
        // While slot 0 is locked, no name, countdown or caption is drawn.
        if (game24.GameScene.isSlotLocked((byte) 0)) {
            return;
        }
        if (mode == 0) {
            // The labels stack upward above the sprite top: the name 18 px up, the countdown 28 px
            // up and the caption 38 px up. With height 40 and labelGap 0 they land at posY-58,
            // posY-68 and posY-78.
            game24.InterfaceDrawer.getFont(font).drawText(p, this.name, this.posX, this.posY - this.labelGap - this.height - 18, 2);
        }
        if (this.charges > 0) {
            game24.InterfaceDrawer.drawOutlinedText(p, new StringBuffer("( ").append(this.charges).append(" )").toString(), this.posX, this.posY - this.labelGap - this.height - 28, 2, 6, 7);
            game24.InterfaceDrawer.drawOutlinedText(p, this.caption, this.posX, this.posY - this.labelGap - this.height - 38, 2, 5, 7);
        }
    }

    /**
     * Chooses the sprite table by kind, each lookup with its own third argument. A negative
     * spriteId or an unlisted kind gives null, and then neither draw method draws an image.
     */
    private game24.SpriteFrame pickIcon() {
        if (this.spriteId < 0) {
            return null;
        }
        if (this.kind == 99) {
            return sharedIcon;
        }
        if (this.kind == 3) {
            return game24.Sprites.getSprite(this.spriteId, game24.Sprites.otherImages, (short) 3000);
        }
        if (this.kind == 4) {
            return game24.Sprites.getSprite(this.spriteId, game24.Sprites.pvpIcons, (short) 2000);
        }
        if (this.kind == 5) {
            return game24.Sprites.getSprite(this.spriteId, game24.Sprites.monsterImages, (short) 6000);
        }
        if (this.kind == 7) {
            return game24.Sprites.getSprite(this.spriteId, game24.Sprites.npcImages, (short) 6500);
        }
        if (this.kind == 109) {
            return game24.Sprites.getSprite(this.spriteId, game24.Sprites.trapImages, (short) 23000);
        }
        if (this.kind == 105) {
            return game24.Sprites.getSprite(this.spriteId, game24.Sprites.petImages, (short) 20000);
        }
        return null;
    }

    public final void drawLabel(game24.Painter p, int x, int y) {
        game24.InterfaceDrawer.drawTextFont(p, this.name, x + 48, y, 1, this.fontId);
    }

    /**
     * Per-frame update, run in this order: launch motion, tutorial hook, flight or target pick,
     * flash, lifetime, wobble, countdown.
     */
    public final void reset() {
        if (this.done) {
            return;
        }
        // With gravity, a start of velocityY = -6 moves y by -6, -4, -2, 0, 2 on successive
        // frames.
        if (this.delay > 0) {
            this.posX += this.velocityX;
            this.posY += this.velocityY;
            if (this.gravityMode == 0) {
                this.velocityY += 2;
            }
            --this.delay;
        }
        // handleTransition runs on every frame where delay is exactly 0 in mode 8, not just once.
        if (this.delay == 0 && game24.GameScene.currentMode == 8) {
            game24.TutorialHint.handleTransition(false);
        }
        // A flight moves by the fixed step for travelFrames frames, which is steps + 1, and then
        // ends the object.
        if (this.flying) {
            ++this.elapsed;
            this.posX += this.velocityX;
            this.posY += this.velocityY;
            if (this.elapsed >= this.travelFrames) {
                this.done = true;
            }
        } else if (this.delay <= 0) {
            // After landing, any flight uses speed 8, even for objects spawned with 16.
            if (this.delay == 0) {
                this.walkSpeed = 8;
            }
            // Aims at a point half the target's height above its position. Setting flying means
            // the target is read only once; later movement of the target is not followed.
            if (this.followTarget != null) {
                this.targetX = this.followTarget.posX;
                this.targetY = this.followTarget.posY - this.followTarget.height / 2;
                int dx = this.targetX - this.posX;
                int dy;
                if ((dy = this.targetY - this.posY) == 0) {
                    ++dy;
                }
                if (dx == 0) {
                    ++dx;
                }
                int steps;
                if ((steps = game24.Character.distance(dx, dy) / this.walkSpeed) == 0) {
                    steps = 1;
                }
                this.velocityX = dx / steps;
                this.velocityY = dy / steps;
                if (game24.MathUtil.abs(this.velocityX) > game24.MathUtil.abs(dx)) {
                    this.velocityX = dx;
                }
                if (game24.MathUtil.abs(this.velocityY) > game24.MathUtil.abs(dy)) {
                    this.velocityY = dy;
                }
                this.elapsed = 0;
                this.travelFrames = steps + 1;
                this.delay = 0;
                this.flying = true;
            }
            // This runs after the follow block, so when both targets are set, these velocities and
            // targets replace the earlier ones. posX is shifted by the cache's offsetX before the
            // delta is taken, and drawWidgets adds offsetX back when it draws a stationary object.
            if (this.unitTarget != null) {
                if (this.unitTarget.side == 0) {
                    this.targetX = game24.GameScreen.centerX - 40;
                } else {
                    this.targetX = game24.GameScreen.centerX + 100;
                }
                this.targetY = 60;
                this.posX -= game24.MenuScreen.cache.offsetX;
                int dx = this.targetX - this.posX;
                int dy;
                if ((dy = this.targetY - this.posY) == 0) {
                    ++dy;
                }
                if (dx == 0) {
                    ++dx;
                }
                int steps;
                if ((steps = game24.Character.distance(dx, dy) / this.walkSpeed) == 0) {
                    steps = 1;
                }
                this.velocityX = dx / steps;
                this.velocityY = dy / steps;
                if (game24.MathUtil.abs(this.velocityX) > game24.MathUtil.abs(dx)) {
                    this.velocityX = dx;
                }
                if (game24.MathUtil.abs(this.velocityY) > game24.MathUtil.abs(dy)) {
                    this.velocityY = dy;
                }
                this.elapsed = 0;
                this.travelFrames = steps + 1;
                this.delay = 0;
                this.flying = true;
                this.stationary = true;
            }
        }
        // A flash started with flashTimer at 0 lasts 41 calls before it clears.
        if (this.flashing) {
            ++this.flashTimer;
            if (this.flashTimer > 40) {
                this.flashing = false;
                this.flashTimer = 0;
            }
        }
        // Lifetime is measured against the clock, so with the default of 60 the object ends after
        // 60 s however many frames have run.
        if ((game24.Game.nowMillis - this.spawnTime) / 1000L >= this.lifetimeSeconds) {
            this.done = true;
        }
        if (game24.TileMap.pathMode == 4) {
            this.wobble();
        }
        // chargeTimer moves forward by exactly 1000 rather than jumping to now, so no elapsed time
        // is lost; an object that has fallen several seconds behind loses one charge per frame
        // until it catches up.
        if (this.charges > 0 && game24.Game.nowMillis - this.chargeTimer > 1000L) {
            --this.charges;
            this.chargeTimer += 1000L;
        }
    }

    /**
     * Each call has a 1-in-40 chance of picking a random direction, and the bounds checks then
     * reverse it, so once bob is between -54 and 4 it stays in that range.
     */
    public final void wobble() {
        if (game24.MathUtil.randomBelow(40) == 0) {
            if (game24.MathUtil.randomBelow(2) == 0) {
                this.bobStep = 4;
            } else {
                this.bobStep = -4;
            }
        }
        if (this.bob > 0 && this.bobStep > 0) {
            this.bobStep = -4;
        } else if (this.bob < -50 && this.bobStep < 0) {
            this.bobStep = 4;
        }
        this.bob += this.bobStep;
    }

    public final void destroy() {
        this.kill(2);
    }

    public final void kill(int reason) {
        if (this.done) {
            return;
        }
        // An object without menuItems, or whose caption fails the == "" test, only reports its
        // speciesId and kind and starts flashing; it is not ended here.
        if (!(this.caption == "") || this.menuItems == null) {
            game24.MessageSender.getInstance().sendShortByteAlt(this.speciesId, this.kind);
            this.flashing = true;
            return;
        }
        game24.ItemMenu menu;
        (menu = new game24.ItemMenu()).init((byte) 1, this.name, game24.GameTexts.rewardColon, this.menuItems, (short) -1);
        game24.Game.showMenu(menu);
        this.done = true;
    }

    public static void clears() {
        sharedIcon = null;
    }

    public static void cinitclone() {
        game24.IntegerRegistry.register(127);
        warmUp();
    }

    static {
        game24.Static.regClass(49);
        cinitclone();
    }
}
