/*
 * Configures the per-action state of a boss-pattern object that extends Steering, one init method
 * per pattern. Each method sets sprites, an attempt limit or speed limit, and often y relative to
 * the owner. Some also spawn paired effects around x, or fill the shots and addBossBase lists with
 * particles built by fitSizeInto. All methods share the inherited position, owner, action and
 * priority fields, so their results depend on what those hold when called.
 */
package game15;

public final class BossPatterns extends Steering
{
    private int[][] offsets2;

    private Character2 target;

    private ObjectList shots;

    private ObjectList addBossBase;

    private int savedX;

    private int boostShift;

    private int workBuffer;

    private int angle;

    /**
     * Picks one of four axis-aligned angles from MathUtil.nextBelow(4). Any value outside 0 to 3
     * falls to default and keeps the previous angle.
     */
    private void initDirection()
    {
        switch (MathUtil.nextBelow(4))
        {
            case 0:
                angle = 90;
                break;
            case 1:
                angle = 270;
                break;
            case 2:
                angle = 180;
                break;
            case 3:
                angle = 0;
                break;
            default:
                break;
        }

        // Speed and the step and attempt counters are reset before the velocity components are
        // derived, so nothing carries over from an earlier pattern.
        speed = 4096;
        stepDx = 0;
        stepDy = 0;
        attemptCount = 0;
        // Fixed-point velocity components along the chosen angle
        boostShift = (speed * MathUtil.cos(angle)) >> 10;
        workBuffer = (speed * MathUtil.sin(angle)) >> 10;
    }

    /**
     * Sprite and height are chosen first because each particle starts at the final (x, y). On map
     * 58 it sits 80 above the owner instead of 55.
     */
    private void buildSprites()
    {
        northSprite = new TileSprite(100, 15, 20);
        y = owner.y - 55;
        if (owner.mapId == 58)
        {
            northSprite = new TileSprite(366, 15, 20);
            y = owner.y - 80;
        }

        speedLimit = 20;
        // Null listener entries and ids that findByType cannot resolve are skipped, so shots may
        // end up with fewer particles than listener has entries.
        for (int i = 0; i < listener.size(); ++i)
        {
            RenderData c = (RenderData) (listener.get(i));

            if (c != null)
            {
                Character2 c1 = Character2.findByType((int) c.id, c.type);

                if (c1 != null)
                {
                    Particle c2 = new Particle(x, y);

                    // Each particle aims at the character's vertical middle: a character at y 200
                    // with height 60 gives a target y of 170.
                    fitSizeInto(c1.x - x, (c1.y - c1.height / 2) - y, c2, x, y, c1.x, c1.y - c1.height / 2);
                    c2.alpha = 0;
                    // alpha marks which side the target is on: 2 when it lies strictly right of x,
                    // otherwise 0.
                    if (c1.x > x)
                    {
                        c2.alpha = 2;
                    }

                    shots.add(c2);
                }
            }
        }
    }

    private void initFromTarget()
    {
        northSprite = new TileSprite(356, 40, 80);
        southSprite = new TileSprite(183, 20, 54);
        // target must be non-null here, because its y is read directly.
        maxDistance = target.y;
        maxAttempts = 22;
    }

    private void initIdle()
    {
        maxAttempts = 20;
        y = owner.y;
        northSprite = new TileSprite(200, 54, 70, 40, 52);
        owner.targeted = true;

        // Action 235 raises the speed limit from 20 to 120 and adds a south sprite.
        if (action == 235)
        {
            speedLimit = 120;
            southSprite = new TileSprite(118, 62, 64);
        }
    }

    private void initLaunch()
    {
        northSprite = new TileSprite(183, 20, 54);
        southSprite = new TileSprite(330, 46, 49);
        offsets2 = new int[][] {{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}};
        y = owner.y;
        maxAttempts = 18;
        speedLimit = 24;

        if (action == 301)
        {
            // The offset scales with priority, so priority -1 puts savedX 30 to the left. The
            // horizontal span i then equals 30 times priority.
            savedX = x + 30 * priority;
            eastSprite = new TileSprite(416, 4);
            int i = savedX - x;

            // owner.height / 4 * 3 uses integer division first: a height of 50 gives 36, not 37.5.
            addBossBase.add(fitSizeInto(i, 0, new Particle(),
                                        x, y - owner.height / 4 * 3, minDistance, maxDistance));
            addBossBase.add(fitSizeInto(i, 0, new Particle(),
                                        x, y - owner.height / 2, minDistance, maxDistance));
        }
    }

    private void initShoot()
    {
        northSprite = new TileSprite(118, 62, 64);
        if (action == 244)
        {
            southSprite = new TileSprite(138, 62, 64);
        }

        maxAttempts = 30;
        GameScreen3.spawnEffect((short)30, (byte)0, x + 10, (owner.y - owner.height / 2),
                600, casterId, targetEntity);
        GameScreen3.spawnEffect((short)30, (byte)0, x - 10, (owner.y - owner.height / 2),
                600, casterId, targetEntity);
        y = owner.y;
    }

    private void initAttack()
    {
        northSprite = new TileSprite(310, 73, 59);
        southSprite = new TileSprite(311, 149, 179);

        GameScreen3.spawnEffect((short)30, (byte)0, x + 10, (owner.y - owner.height / 2),
                400, casterId, targetEntity);
        GameScreen3.spawnEffect((short)30, (byte)0, x - 10, (owner.y - owner.height / 2),
                400, casterId, targetEntity);
        maxAttempts = 50;
        // The local player's version lasts 70 attempts instead of 50.
        if (owner == GameScreen3.localPlayer)
        {
            maxAttempts = 70;
        }
    }

    private void initAnimation()
    {
        northSprite = new TileSprite(274, 23, 74, 3);
        animFrame = 0;
        stepDx = priority * 12;
        savedX = x;
        GameScreen3.spawnEffect((short)30, (byte)0, x + priority * 20,
                (owner.y - owner.height / 2), 400, casterId, targetEntity);
        // x is pulled back by twice the step size from the saved position, so the motion starts
        // behind the spawn point on the priority side.
        x = savedX - priority * 24;
        maxAttempts = 20;
        if (owner.effects != null)
        {
            for (int i = 0; i < owner.effects.size(); ++i)
            {
                StageEffect c = (StageEffect) (owner.effects.get(i));

                // The loop stops at the first matching effect, so its order in owner.effects
                // decides between animFrame 1 (types 2040 and 2064) and animFrame 3 (type 2061).
                if (c.type == 2040 || c.type == 2064)
                {
                    southSprite = new TileSprite(273, 24, 24, 4);
                    animFrame = 1;
                    break;
                }

                if (c.type == 2061)
                {
                    southSprite = new TileSprite(273, 24, 24, 4);
                    animFrame = 3;
                    break;
                }
            }
        }

        if (animFrame == 0)
        {
            // With animFrame 0 the sequence has 23 entries and never goes above 2. The other
            // sequence has 20 entries and reaches 4.
            animCounts = new int[] {1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        }
        else
        {
            animCounts = new int[] {1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        }

        if (action == 242)
        {
            // The chosen animFrame is passed to effect 147 as its byte argument.
            GameScreen3.spawnEffect((short)147, (byte)animFrame, x + priority * 120, (owner.y - owner.height / 2),
                    400, casterId, targetEntity);
        }
    }

    private void initChase()
    {
        northSprite = new TileSprite(100, 15, 20);
        speedLimit = 20;
        // y is set before fitSize because the vector toward (minDistance, maxDistance) is measured
        // from the current y.
        y = owner.y - 55;
        fitSize(minDistance - x, maxDistance - y, null);
    }

    private void initHit()
    {
        northSprite = new TileSprite(118, 62, 64, 47, 48);
        // The hit lands 5 below the target's y, at double speed over only 8 attempts.
        maxDistance = target.y + 5;
        speedMultiplier = 2;
        maxAttempts = 8;
    }

    private void initAim()
    {
        speedLimit = 16;
        northSprite = new TileSprite(213, 15, 15);
        // Unlike initChase, y is not reset, so the vector starts from whatever y is current.
        fitSize(minDistance - x, maxDistance - y, null);
    }
}
