/*
 * Drives one character toward a target and then fires a configured action at it. The constructor
 * resolves the target from the first path entry and may mark the behavior finished at once. After
 * that, RemotePlayer.onShow calls approach each time the owner reaches its current destination,
 * while seekSpot searches for a walkable standing spot and, for the local player, plans a path
 * there. Both lead into engage, which may reposition the pair, sends the action messages for the
 * local player, hands the path to the owner and sets finished. config.mode selects the flow: 0 is
 * the full chase, 3 goes straight to assignPath, and 2 first walks to config's coordinates.
 */
package game23;

public final class ChaseBehavior
{
    private Character2 owner;
    public Character2 target;
    public Command2 config;
    /**
     * Set once the behavior is done or cannot go on; RemotePlayer.onShow drops a finished behavior
     * on its next update.
     */
    public boolean finished = false;
    /**
     * Set when the planned path is longer than 300 steps, so the next seekSpot call finishes
     * instead of probing again.
     */
    private boolean blocked = false;
    /**
     * Counts tries: seekSpot engages once it reaches 2, approach engages when it is 1, and in mode
     * 2 it marks that the walk to config's point has begun.
     */
    private int attempts = 0;
    public ObjectList path;

    /**
     * Engages at once when the target is within config.range and the owner has no path, or after
     * two earlier tries; otherwise it picks a walkable point near the target and sends the owner
     * toward it.
     */
    public final void seekSpot()
    {
        if (this.config.mode != 0)
        {
            this.engage();
            return;
        }
        if (this.target == null || this.blocked)
        {
            this.finished = true;
            return;
        }
        int distance = Character2.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
        TrigMath.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
        // && binds tighter than ||, so two earlier attempts engage whatever the distance.
        if (TrigMath.abs(distance) < this.config.range && this.owner.path == null || this.attempts >= 2)
        {
            this.engage();
            return;
        }
        this.attempts++;
        int step = 0;
        int angleOffset = 0;
        // The probe radius is 64 capped at range - 8, so the chosen spot stays inside the engage
        // range; for example, range 50 gives 42.
        int radius = 64;
        if (64 > this.config.range - 8)
        {
            radius = this.config.range - 8;
        }
        // The search starts on the owner's side of the target, with angles in degrees and cos and
        // sin scaled by 1000: angle 180 puts the spot at target.x - radius when the owner is to
        // the left, and angle 360 puts it at target.x + radius otherwise.
        int baseAngle = 360;
        if (this.owner.x < this.target.x)
        {
            baseAngle = 180;
        }
        int spotX;
        int spotY;
        int walkable;
        // Probe spots around the target, switching side and radius after six tries
        do
        {
            spotX = this.target.x + TrigMath.cos(TrigMath.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
            spotY = this.target.y + TrigMath.sin(TrigMath.normalizeAngle(baseAngle + angleOffset)) * radius / 1000;
            // getWalkable results -1 and 1 keep the loop probing; any other value accepts this
            // spot.
            walkable = GameCanvas.loginScreen.getWalkable(spotX, spotY);
            // The next offset alternates sign and widens by 7 degrees, giving +7, -14, +21, -28,
            // +35 and -42 around baseAngle for steps 0 to 5.
            if (step % 2 == 0)
            {
                angleOffset = (step % 6 + 1) * 7;
            }
            else
            {
                angleOffset = -(step % 6 + 1) * 7;
            }

            // On the sixth probe the search restarts on the opposite side of the target, at radius
            // 40 (capped at range - 8) with offset 0.
            if (++step == 6)
            {
                radius = 40;
                if (40 > this.config.range - 8)
                {
                    radius = this.config.range - 8;
                }
                if (baseAngle == 180)
                {
                    baseAngle = 360;
                }
                else
                {
                    baseAngle = 180;
                }
                angleOffset = 0;
            }
            // After 13 probes the search gives up, uses the point at angle 0 without testing it,
            // and clears the owner's path.
            if (step > 12)
            {
                spotX = this.target.x + TrigMath.cos(TrigMath.normalizeAngle(0)) * radius / 1000;
                spotY = this.target.y + TrigMath.sin(TrigMath.normalizeAngle(0)) * radius / 1000;
                this.owner.path = null;
                break;
            }
            // On even steps the radius grows by half a tile while it stays below range - 8 -
            // tileSize/2, so the probes move outward but stay in range.
            if (step % 2 == 0 && radius < this.config.range - 8 - TileMap.tileSize / 2)
            {
                radius += TileMap.tileSize / 2;
            }
        }
        while (walkable == -1 || walkable == 1);

        // Only the local player's route is planned here; other owners just get the spot as their
        // movement target.
        if (this.owner == GameScreen2.localPlayer)
        {
            this.target.waitTicks = 10;
            int destX = spotX;
            TargetAssist.setCursor(destX, spotY);
            // Current motion is stopped before replanning; pathFlag records whether a path was
            // already in progress.
            GameScreen2.localPlayer.targetX = GameScreen2.localPlayer.x;
            GameScreen2.localPlayer.targetY = GameScreen2.localPlayer.y;
            GameScreen2.localPlayer.pathFlag = 0;
            if (GameScreen2.localPlayer.path != null)
            {
                GameScreen2.localPlayer.pathFlag = 1;
            }
            // The search runs from the destination tile to the player's tile, in tile units, with
            // a limit of 300.
            GameScreen2.localPlayer.path = GameCanvas.loginScreen.findPath(destX / TileMap.tileSize, spotY / TileMap.tileSize, GameScreen2.localPlayer.x / TileMap.tileSize, GameScreen2.localPlayer.y / TileMap.tileSize, 300, GameScreen2.localPlayer);
            // A path longer than 300 marks the behavior blocked, so the next seekSpot call
            // finishes it.
            if (GameScreen2.localPlayer.path != null && GameScreen2.localPlayer.path.length > 300)
            {
                this.blocked = true;
                GameScreen2.localPlayer.path = null;
                return;
            }
            // With no path the player walks straight there: if the spot is within two movement
            // steps it snaps there and engages, otherwise it is flagged unreachable.
            if (GameScreen2.localPlayer.path == null)
            {
                GameScreen2.localPlayer.targetX = destX;
                GameScreen2.localPlayer.targetY = spotY;
                if (Character2.distanceBetween(GameScreen2.localPlayer.x, GameScreen2.localPlayer.y, GameScreen2.localPlayer.targetX, GameScreen2.localPlayer.targetY) < GameScreen2.localPlayer.moveSpeed << 1)
                {
                    GameScreen2.localPlayer.x = destX;
                    GameScreen2.localPlayer.y = spotY;
                    this.engage();
                }
                else
                {
                    GameScreen2.localPlayer.unreachable = true;
                }
            }
            // The player faces right (flipMode 2) when the spot lies to the right.
            if (destX > GameScreen2.localPlayer.x)
            {
                GameScreen2.localPlayer.flipMode = 2;
            }
            else
            {
                GameScreen2.localPlayer.flipMode = 0;
            }
        }
        else
        {
            this.owner.targetX = spotX;
            this.owner.targetY = spotY;
        }
    }

    /**
     * Called when the owner has reached its current destination. In mode 2 the first call starts
     * the walk to config's point, and the second call engages, first adding move effect 56 there
     * if the owner ended 24 or more units away.
     */
    public final void approach()
    {
        if (this.config.mode != 0)
        {
            if (this.config.mode == 2)
            {
                if (this.attempts == 0)
                {
                    this.attempts = 1;
                    this.owner.targetX = this.config.targetX;
                    this.owner.targetY = this.config.targetY;
                    return;
                }
                if (Character2.distanceBetween(this.owner.x, this.owner.y, this.config.targetX, this.config.targetY) >= 24)
                {
                    GameScreen2.addMoveEffect((short)56, 0, this.config.targetX, this.config.targetY, this.owner.id, this.owner.type, (byte)this.owner.flipMode, this.owner);
                }
                this.engage();
                return;
            }
            this.engage();
            return;
        }
        if (this.target == null)
        {
            this.finished = true;
            return;
        }
        // attempts == 1 means the flank move below has already happened, so this arrival engages
        // and halts the owner where it stands; waiting behaviors also cut the approach short.
        if (this.attempts == 1 || this.owner.pendingBehaviors.size() > 0)
        {
            this.engage();
            this.owner.targetX = this.owner.x;
            this.owner.targetY = this.owner.y;
            return;
        }
        int distance = Character2.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y);
        int angle = TrigMath.atan2(this.owner.x - this.target.x, this.owner.y - this.target.y);
        // Being in range counts only when the normalised angle to the target lies within 45
        // degrees of 0 or 180, that is in [135, 225], at least 315 or at most 45.
        if (TrigMath.abs(distance) < this.config.range)
        {
            boolean aligned = false;
            int checkedAngle = angle;
            if (TrigMath.normalizeAngle(angle) <= 225 && TrigMath.normalizeAngle(checkedAngle) >= 135 || TrigMath.normalizeAngle(checkedAngle) >= 315 || TrigMath.normalizeAngle(checkedAngle) <= 45)
            {
                aligned = true;
            }

            if (aligned)
            {
                this.engage();
                return;
            }
        }
        // Otherwise the owner moves to a randomly chosen side of the target, at range - 5 along
        // angle 0 or 180, and the attempt is recorded so the next arrival engages.
        this.attempts = 1;
        int side = 180;
        int radius = this.config.range - 5;
        if (TrigMath.randomBelow(2) == 0)
        {
            side = 0;
        }
        int destX = this.target.x + TrigMath.cos(TrigMath.normalizeAngle(side)) * radius / 1000;
        int destY = this.target.y + TrigMath.sin(TrigMath.normalizeAngle(side)) * radius / 1000;
        this.owner.targetX = destX;
        this.owner.targetY = destY;
    }

    /**
     * Finishes the behavior. Mode 3 only hands over the path; otherwise, in mode 0 the pair may
     * first be spaced or swapped, then the local player reports the action, and finally the owner
     * takes the path.
     */
    public final void engage()
    {
        int distance;
        short code;
        if (this.owner == null)
        {
            this.finished = true;
            return;
        }
        if (this.config.mode == 3)
        {
            this.owner.assignPath(this.config, this.path);
            this.finished = true;
            return;
        }
        // Spacing applies only in mode 0, outside pathMode 4, when the pair is within 32 units, or
        // 48 for variant 5.
        if (this.config.mode == 0 && TileMap.pathMode != 4 && this.target != null && ((distance = Character2.distanceBetween(this.owner.x, this.owner.y, this.target.x, this.target.y)) <= 32 || distance <= 48 && this.owner.variant == 5))
        {
            // On one call in eight the owner jumps to the other side of the target at that
            // distance, turns around and shows move effect 56 at its new spot. Otherwise the pair
            // is pushed to exactly that distance on their current sides: variant 5 moves the
            // owner, and other variants move the target.
            if (TrigMath.randomBelow(8) == 0)
            {
                if (this.owner.variant == 5)
                {
                    if (this.owner.x < this.target.x)
                    {
                        this.owner.x = this.target.x + 48;
                    }
                    else
                    {
                        this.owner.x = this.target.x - 48;
                    }
                }
                else if (this.owner.x < this.target.x)
                {
                    this.owner.x = this.target.x + 32;
                }
                else
                {
                    this.owner.x = this.target.x - 32;
                }
                this.owner.facing = this.owner.facing == 0 ? 2 : 0;
                code = 56;
                byte facing = (byte)this.owner.facing;
                GameScreen2.addMoveEffect(code, 0, this.owner.x, this.owner.y, this.owner.id, this.owner.type, facing, this.owner);
            }
            else if (this.owner.variant == 5)
            {
                if (this.owner.x < this.target.x)
                {
                    this.owner.x = this.target.x - 48;
                }
                else
                {
                    this.owner.x = this.target.x + 48;
                }
            }
            else if (this.owner.x < this.target.x)
            {
                this.target.x = this.owner.x + 32;
            }
            else
            {
                this.target.x = this.owner.x - 32;
            }
        }
        // Only the local player reports the action, and not while pathMode is 3.
        if (this.owner == GameScreen2.localPlayer && TileMap.pathMode != 3)
        {
            GameScreen2.localPlayer.setPendingAction(this.config.actionCode);
            Player2.queueAction(this.config.actionId, this.config.slot, this.config.itemId, (byte)1);
            // Mode 0 closes the target assist and sends sendListWithItems, while other modes send
            // sendListItems; either message is sent only when there is a target.
            if (this.config.mode != 0)
            {
                if (this.target != null)
                {
                    GameMessageSender sender = GameMessageSender.getInstance();
                    code = this.config.code;
                    byte targetType = this.target.type;
                    sender.sendListItems(code, targetType, this.path);
                }
            }
            else
            {
                if (this.target != null)
                {
                    TargetAssist.onClose();
                    GameMessageSender sender = GameMessageSender.getInstance();
                    short messageCode = this.config.code;
                    byte targetType = this.target.type;
                    sender.sendListWithItems(messageCode, targetType, this.path);
                }
                // config.flag 0 starts a new selection sequence from the incremented action
                // counter.
                if (this.config.flag == 0)
                {
                    PvpScreen.selectionSeq = ++Player2.actionCounter;
                    PvpScreen.selectionIndex = 0;
                }
            }
        }
        // Reached in every case except a null owner or mode 3, which return earlier.
        this.owner.assignPath(this.config, this.path);
        this.finished = true;
    }

    public ChaseBehavior()
    {
    }

    /**
     * The first path entry identifies the target through its type and flag, so path must hold at
     * least one element. Only mode 0 is validated: a missing or active owner or target, or an
     * empty path, marks the behavior finished at once.
     */
    public ChaseBehavior(Character2 owner, ObjectList path, Command2 config)
    {
        this.owner = owner;
        this.path = path;
        this.config = config;
        SpriteData first = (SpriteData)this.path.get(0);
        this.target = Character2.findAt((int)first.type, first.flag);
        if (config.mode != 0)
        {
            return;
        }
        if ((this.owner == null || this.owner.isActive() || (this.path == null || this.path.size() == 0) && config.mode != 3) || this.target == null || this.target.isActive())
        {
            this.finished = true;
            return;
        }
        if (this.owner != GameScreen2.localPlayer)
        {
            config.prepare();
            owner.idleTimer = -1;
        }
    }
}
