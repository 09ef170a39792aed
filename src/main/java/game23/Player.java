/*
 * Models one of two combatants drawn from layered sprite parts and animated by a small state
 * machine ticked from update. State 0 idles and snaps home every 100 frames. State 1 lunges, and
 * at its third frame puts every Player of another side in GameScreen2.hudElements into recoil and
 * adds hit effects to that player. State 2 recoils, and state 3 falls to groundY and locks out
 * further state changes. Steering effects are advanced and drawn along with the player and dropped
 * once paused.
 */
package game23;

public class Player {

    public static int[] sharedInts;
    public static byte[] sharedBytes;
    public static long sharedValue;

    /**
     * Horizontal anchor of the figure; states reset it to centerX for side 1 or centerX - 200
     * otherwise.
     */
    private int baseX;

    /**
     * Row offset into spriteTable, 0 or 4; adding the state (0..3) selects the row of sprite
     * parts.
     */
    private int animSet;
    private int offsetY;
    public int side;

   
    /**
     * Lunge step per frame, pointing toward the opponent: +16 for side 0 and -16 for side 1.
     * dashSpeed is the smaller recoil step in the opposite direction.
     */
    private int moveSpeed;
    private int dashSpeed;
    public int height;
    public int hitWidth;

    /**
     * Fall speed used in state 3; setState resets it to 10 when the fall begins.
     */
    private int velocityY;
    private int bobStep;
    private int groundY;

    private int bobOffset;

    private int state;
    /**
     * Frames since the current state began; incremented at the end of every update and reset by
     * setState.
     */
    private int stateTime;

    public int stepSize;
    public int range;

    public int cooldown;
    public int reloadTime;

    /**
     * Shown to the opponent as the damage text "-label" when this player's lunge connects.
     */
    public int label;

    public String name;

    private ObjectList effects;

    // Per animSet + state: parts as {sprite id, x offset, y offset}
    private int[][][] spriteTable;

    static {
        Static.regClass(48);
        cinitclone();
    }

    public Player() {}

    /**
     * Sums with byte wrap-around: {100, 100} gives 200, which wraps to -56. An empty array gives
     * 0.
     */
    public static byte checksum(byte[] bs) {
        byte sum = 0;
        for (int i = 0; i < bs.length; i++) {
            sum += bs[i];
        }
        return sum;
    }

    public static byte modeFlag() {
        return (byte) (TileMap.pathMode == 5 ? 0 : 3);
    }

    /**
     * Any side other than 1 gets the side 0 layout but keeps its own side value.
     */
    public Player(byte side) {
        this.bobStep = 1;
        this.height = 54;
        this.state = 0;
        this.stepSize = 10;
        this.range = 20;
        this.cooldown = 10;
        this.reloadTime = 10;
        this.name = "";
        this.effects = new ObjectList((byte) 0);
        this.spriteTable = new int[][][]{{
                    {0, 0, 62},
                    {1, 130, 58},
                    {2, 17, 74},
                    {3, 149, 92}
                }, {
                    {0, 0, 62},
                    {3, 140, 32},
                    {4, 80, 64},
                    {5, 65, 17},}, {
                    {0, 0, 62},
                    {2, 17, 74},
                    {3, 144, 50},
                    {4, 80, 64},}, {
                    {0, 0, 62},
                    {1, 130, 58},
                    {2, 17, 74},
                    {3, 149, 92},}, {
                    {6, 52, 73},
                    {7, 82, 70},
                    {8, 28, 18},
                    {9, 149, 95},}, {
                    {6, 52, 73},
                    {9, 149, 95},
                    {10, -77, 65},
                    {11, 79, 65},}, {
                    {6, 52, 73},
                    {9, 149, 95},
                    {12, 47, 42},
                    {13, 83, 73}
                }, {
                    {6, 52, 73},
                    {9, 149, 95},
                    {12, 47, 42},
                    {13, 83, 73},}};
        this.side = side;
        if (side == 1) {
            animSet = 4;
            baseX = GameScreen.centerX;
            offsetY = -40;
            moveSpeed = -16;
            dashSpeed = 2;
            hitWidth = 70;
            name = "Brogy";

            velocityY = 10;
            groundY = 35;
        } else {
            animSet = 0;
            baseX = GameScreen.centerX - 200;
            offsetY = -40;
            moveSpeed = 16;
            dashSpeed = -2;
            hitWidth = 42;
            name = "Dorry";
            groundY = 40;
            velocityY = 10;
        }
    }

    public void draw(ScaledGraphics g, int x) {
        // Parts are drawn in table order, so later parts cover earlier ones. x shifts the whole
        // figure, and a part whose image is not loaded is skipped.
        for (int j = 0; j < this.spriteTable[this.animSet + this.state].length; j++) {
            SpriteInfo img = SpriteCache.get((short) this.spriteTable[this.animSet + this.state][j][0], (short) 0);
            if (img != null && img.image != null) {
                g.drawImage(img.image,
                        this.baseX + x + this.spriteTable[this.animSet + this.state][j][1],
                        this.offsetY + this.bobOffset + this.spriteTable[this.animSet + this.state][j][2], 0);
            }
        }

        for (int j = 0; j < this.effects.size(); j++) {
            ((Steering) this.effects.get(j)).draw(g, x, 0);
        }
    }

    public void update() {
        for (int i = 0; i < this.effects.size(); i++) {
            Steering effect = (Steering) this.effects.get(i);
            // Decrementing i after a removal keeps the element that moves into slot i from being
            // skipped.
            effect.advance();
            if (effect.paused) {
                this.effects.remove(effect);
                i--;
            }
        }
        int i;
        // The bob moves every 5 frames, or every 10 frames while fallen. Starting from step 1, the
        // offset climbs 1, 2, 3, 4 and stops. After that, each idle tick has a 1 in 2 chance to
        // pick a step of -4 or +4, so the offset jumps between 0 and 4.
        if ((GameCanvas.frameCount % 5 == 0 && this.state != 3) || (GameCanvas.frameCount % 10 == 0 && this.state == 3)) {
            this.bobOffset += this.bobStep;
            if (this.bobStep > 0) {
                if (this.bobOffset >= 4) {
                    this.bobStep = 0;
                }
            } else if (this.bobStep < 0) {
                if (this.bobOffset <= 0) {
                    this.bobStep = 0;
                }
            } else if (TrigMath.randomBelow(2) == 0) {
                if (this.bobOffset > 0) {
                    this.bobStep = -4;
                } else {
                    this.bobStep = 4;
                }
            }
        }
        // The lunge moves 5 frames forward (80 pixels) and hits on frame 2. It pauses for frames 5
        // to 7, moves back 4 frames (64 pixels), and at frame 12 snaps home to absorb the 16-pixel
        // difference.
        if (this.state == 1) {
            if (this.stateTime < 5) {
                this.baseX += this.moveSpeed;
                if (this.stateTime == 2) {
                    for (i = 0; i < GameScreen2.hudElements.size(); ++i) {
                        final Player other = (Player) GameScreen2.hudElements.get(i);
                        if (other.side != this.side) {
                            other.setState((byte) 2);
                            final Player targetPlayer = other;
                            if (this.side == 0) {
                                targetPlayer.effects.add(GameScreen2.createProjectile((short) 100, GameScreen.centerX + 100, 60, (byte) 2));
                                targetPlayer.effects.add(GameScreen2.createProjectile((short) 100, GameScreen.centerX + 115, 66, (byte) 2));
                                final Mob2 damageText = new Mob2(new StringBuffer().append("-").append(this.label).toString(), GameScreen.centerX + 100, 60, 2);
                                targetPlayer.effects.add(damageText);
                            } else {
                                targetPlayer.effects.add(GameScreen2.createProjectile((short) 100, GameScreen.centerX - 50, 40, (byte) 0));
                                targetPlayer.effects.add(GameScreen2.createProjectile((short) 100, GameScreen.centerX - 65, 45, (byte) 0));
                                final Mob2 damageText = new Mob2(new StringBuffer().append("-").append(this.label).toString(), GameScreen.centerX - 50, 40, 2);
                                targetPlayer.effects.add(damageText);
                            }
                        }
                    }
                }
            } else if (this.stateTime >= 8 && this.stateTime < 12) {
                this.baseX -= this.moveSpeed;
            } else if (this.stateTime >= 12) {
                this.state = 0;
                if (this.side == 1) {
                    this.baseX = GameScreen.centerX;
                } else {
                    this.baseX = GameScreen.centerX - 200;
                }
            }
        } else if (this.state == 2) {
            // Recoil moves 3 frames out by dashSpeed and 3 frames back, then returns to idle at
            // frame 6.
            if (this.stateTime < 3) {
                this.baseX += this.dashSpeed;
            } else if (this.stateTime < 6) {
                this.baseX -= this.dashSpeed;
            } else if (this.stateTime >= 6) {
                this.state = 0;
                if (this.side == 1) {
                    this.baseX = GameScreen.centerX;
                } else {
                    this.baseX = GameScreen.centerX - 200;
                }
            }
        } else if (this.state == 0) {
            if (GameCanvas.frameCount % 100 == 0) {
                if (this.side == 1) {
                    this.baseX = GameScreen.centerX;
                } else {
                    this.baseX = GameScreen.centerX - 200;
                }
            }
        } else if (this.state == 3) {
            // Fall trace for side 0: starting from offsetY -40 and speed 10, offsetY goes -28,
            // -14, 2, 20, 40 and stops at groundY 40. Side 1 is clamped to 35 on the last step.
            if (this.offsetY < this.groundY) {
                velocityY += 2;
                this.offsetY += velocityY;
                if (this.offsetY > this.groundY) {
                    this.offsetY = this.groundY;
                }
            }
        }
        this.stateTime++;
    }

    public void setState(byte newState) {
        // Fallen is final. State 3 is accepted from any other state, any state is accepted from
        // idle, requests are ignored during a lunge, and recoil snaps home before switching.
        if (this.state == 3) {
            return;
        }
        if (newState == 3) {
            this.state = newState;
            this.stateTime = 0;
            this.velocityY = 10;
            return;
        }
        switch (this.state) {
            case 0:
                this.state = newState;
                this.stateTime = 0;
                break;
            case 1:
                break;
            case 2:
                if (this.side == 1) {
                    this.baseX = GameScreen.centerX;
                } else {
                    this.baseX = GameScreen.centerX - 200;
                }
                this.state = newState;
                this.stateTime = 0;
                break;
        }
    }

    public static void onClassInit() {}

    public static void cinitclone() {
        ClassRegistry.touch(0);
        onClassInit();
    }

    public static void clears() {
        sharedInts = null;
        sharedBytes = null;
        sharedValue = 0L;
    }
}
