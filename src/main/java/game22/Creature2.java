/*
 * Animates a companion sprite that attaches to a creature looked up by spriteId and keeps
 * wandering to random walkable spots near it. The frame-sequence tables are built once when the
 * class loads. onDamage picks the table, strip frame count and vertical offsets from the direction
 * argument, then snaps onto the target if one was found. Each reset call advances position and
 * frames and uses pickNextTarget to choose a new goal. drawInfo cuts the current frame from a
 * vertical strip image and draws it under the target's name.
 */
package game22;

public final class Creature2 extends Monster
{
  static
  {
    Static.regClass(45);
    // The tables must exist before onDamage or drawInfo read them.
    initStaticTables();
  }

  public static void initTables7()
  {
    // Each row is a sequence of frame rows in the strip, one entry per frameIndex step, so repeats
    // hold a frame longer: row 0 shows frame 0 for nine steps, then frame 1 for five.
    walkSequences = new int[5][];
    int j;
    // The loop body runs only for j = 0.
    for (j = 0; j < 1; j++)
      walkSequences[j] = new int[] { 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 
        1, 1, 1, 1 };
    walkSequences[1] = new int[] { 
      3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
      6, 6 };
    walkSequences[2] = new int[] { 
      7, 7, 7, 7, 7, 8, 8, 8 };
    walkSequences[3] = new int[] { 
      2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
    walkSequences[4] = new int[] { 
      2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
    runSequences = new int[5][];
    for (j = 0; j < 1; j++)
      runSequences[j] = new int[] { 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 
        1, 1, 1, 1 };
    runSequences[1] = new int[] { 
      1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 
      3, 3 };
    runSequences[2] = new int[] { 
      1, 1, 4, 4, 4, 4, 
      4, 4 };
    runSequences[3] = new int[] { 
      1, 1, 1, 1, 1, 1, 1, 1 };
    runSequences[4] = new int[] { 
      1, 1, 1, 1, 1, 1, 1, 1 };
    climbSequences = new int[5][];
    climbSequences[0] = new int[] { 
      0, 0, 0, 0, 0, 0, 1, 1, 1, 
      1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 
      1, 1, 1, 1 };

    climbSequences[1] = new int[] { 
      3, 3, 3, 3, 3, 3, 4, 4, 4, 
      4, 4, 4, 5, 5, 5, 5, 5, 5 };
    climbSequences[2] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 
      1, 1 };
    climbSequences[3] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 
      1, 1 };
    climbSequences[4] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 
      1, 1 };
    fallSequences = new int[5][];
    fallSequences[0] = new int[] { 
      0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 
      1, 1, 2, 2, 2, 2, 2, 2 };

    fallSequences[1] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2 };
    fallSequences[2] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2 };
    fallSequences[3] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2 };
    fallSequences[4] = new int[] { 
      0, 0, 0, 1, 1, 1, 2, 2, 2 };
    attackSequences = new int[5][];
    attackSequences[0] = new int[] { 
      0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
    attackSequences[1] = new int[] { 
      2, 2, 3, 3, 4, 4 };
    attackSequences[2] = new int[] { 
      2, 2, 3, 3, 4, 4 };
    attackSequences[3] = new int[] { 
      2, 2, 3, 3, 4, 4 };
    attackSequences[4] = new int[] { 
      2, 2, 3, 3, 4, 4 };
    // For kind 0 this is played in place of the table row when randomAnim is set while state is 0.
    idleSequence = new int[] { 
      0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 
      2, 2, 2, 2 };
    // Used only for kind 21 with act 55 or 56; it alternates strip rows 5 and 6 in blocks of six
    // over 36 steps.
    dieSequence = new int[] { 
      5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 
      6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 
      6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 
      6, 6, 6, 6, 6, 6 };
  }

  public static void initStaticTables()
  {
    IntList.add(60);
    initTables7();
  }

  public Creature2(short entityId, short petTypeId, short act, byte direction)
  {
    spriteId = petTypeId;
    onDamage(entityId, act, direction);
  }

  public final void onDamage(short entityId, short act, byte direction)
  {
    type = entityId;
    kind16 = direction;
    action = act;
    // -1 marks frame sizes as not yet measured from the image
    frameStep = -1;
    frameWidth = -1;
    alpha = 5;
    // This is null when no match exists; reset keeps retrying the lookup.
    target = Creature4.findByIdAndType(spriteId, (byte)0);
    frameIndex = 0;
    speed = 10;
    state = 0;
    setWanderRange(5, 5);
    facing4 = 1;
    offsetY = 0;
    // frameTicks is the number of frames stacked in the strip image; drawInfo divides the image
    // height by it.
    switch (kind16) {
    case 0:
      frameTable = walkSequences;
      frameDurations = idleSequence;
      frameTicks = 9;
      break;
    case 1:
      frameTable = Monster2.flyFrames;
      frameDurations = Monster2.flyFrames[0];
      frameTicks = 9;
      break;
    case 2:
      frameTable = runSequences;
      frameDurations = runSequences[0];
      frameTicks = 5;
      break;
    case 3:
    case 5:
      frameTable = climbSequences;
      frameDurations = climbSequences[0];
      frameTicks = 6;
      setWanderRange(3, 3);
      anchorY = 10;
      // A negative facing4 makes drawInfo skip the shadow.
      facing4 = -1;
      offsetY = 10;
      break;
    case 4:
      frameTable = fallSequences;
      frameDurations = fallSequences[0];
      frameTicks = 3;
      anchorY = 20;
      offsetY = 15;
      break;
    case 21:
      setWanderRange(6, 6);
      frameTable = attackSequences;
      frameDurations = attackSequences[0];
      // Acts 55 and 56 use a seven-frame strip and dieSequence; other acts keep the five-frame
      // attack table.
      if ((act != 55) && (act != 56)) {
        frameTicks = 5;
        break;
      }
      frameTicks = 7;
      frameDurations = dieSequence;
      if (act == 56)
        facing4 = 0;
    }
    // Placed after the switch, so it uses this kind's offsetY.
    if (target != null)
      snapToTarget4();
  }

  public final void drawInfo(Painter c)
  {
    ImageData imgCache = ImageCache.getFrame(action, ImageCache.fireImages, (short)1000);
    if ((TileMap.pathMode != 4) && (facing4 >= 0))
    {
      drawShadowLayer(c, x, -3, facing4);
    }
    if (target == null)
    {
      return;
    }
    if ((TileMap.pathMode == 4) && (target.state == 4))
      return;
    int curFrameSet;
    // A state beyond the table's last row falls back to row 0.
    if ((curFrameSet = state) > frameTable.length - 1)
      curFrameSet = 0;
    // frameIndex wraps to 0 once it passes the end of whichever sequence is being played.
    if ((randomAnim) && (state == 0))
    {
      if (frameIndex > frameDurations.length - 1)
        frameIndex = 0;
    }
    else if (frameIndex > frameTable[curFrameSet].length - 1)
      frameIndex = 0;
    if (imgCache.image != null) {
      // Frame size is measured once, on the first draw after onDamage set frameWidth to -1; for
      // example, a 90-pixel-high strip with frameTicks 9 gives frameStep 10.
      if (frameWidth < 0)
      {
        frameStep = Picture.scaledHeight(imgCache.image.image) / frameTicks;
        frameWidth = Picture.scaledWidth(imgCache.image.image);
      }
      int displayFrame;
      if ((randomAnim) && (state == 0))
        displayFrame = frameDurations[frameIndex];
      else
        displayFrame = frameTable[curFrameSet][frameIndex];
      // In state 4 no sprite is drawn, but the name box below still is.
      if (state != 4)
        c.drawRegion(imgCache.image, 0, displayFrame * frameStep, frameWidth, frameStep, heading == 2 ? 2 : 0, x, y - anchorY - target.size / 10, 33);
    }
    if (TileMap.pathMode != 4) {
      InterfaceDrawer.drawTextBox(c, target.name, x, y - anchorY - 1 - frameStep - 10, 2, (int) alpha);
    }
  }

  public final void reset()
  {
    if (target == null) {
      // Without a target, the lookup is retried only once every 100 frames.
      if (MainCanvas.frameCounter % 100 == 0)
      {
        target = Creature4.findByIdAndType(spriteId, (byte)0);
        if (target != null)
          snapToTarget4();
      }
      return;
    }if ((frameIndex == 0) && (state == 0))
    {
      if (MathUtils.randomBelow(6) == 0)
        randomAnim = true;
      else
        randomAnim = false;
    }
    x += dx;
    y += dy;
    tickFrame(true);
    moveTowardGoal();
    if (path2 == null)
      dequeuePath();
    // When idle, a new goal is always chosen; when walking, only once within 24 of the current
    // goal.
    if (state == 0)
    {
      pickNextTarget();
    } else if ((state == 1) && 
      (Creature4.distance(x, y, targetX, targetY) <= 24))
      pickNextTarget();
    if ((state != 0) && (randomAnim))
      randomAnim = false;
  }

  private void pickNextTarget()
  {
    if (target.frozen != 0)
      return;
    // In this path mode the sprite parks 30 to the side of the mount that its heading faces, e.g.
    // posX + 30 for heading 0, and a walk is ended.
    if (TileMap.pathMode == 4)
    {
      if (target.mount != null)
      {
        if (target.mount.heading == 0)
          x = (target.mount.posX + 30);
        else
          x = (target.mount.posX - 30);
        y = (target.mount.posY + 1);
        timer = 5;
        targetX = x;
        targetY = y;
        heading = target.mount.heading;
      }
      if (state == 1)
        state = 0;
      return;
    }
    // The first matching case wins: at distance 200 the range becomes 8; between 49 and 100 a new
    // goal is chosen 25% of the time; at 48 or less only 2% of the time.
    boolean stop = false;
    int dis = Creature4.distance(x, y, target.posX, target.posY);
    int act = MathUtils.randomBelow(100);
    if ((!stop) && (dis > 250))
    {
      setWanderRange(14, 14);
      stop = true;
    }
    if ((!stop) && (dis > 150))
    {
      setWanderRange(8, 8);
      stop = true;
    }
    if ((!stop) && (dis > 100))
    {
      setWanderRange(wanderRange2, wanderRange2);
      stop = true;
    }
    if ((!stop) && (act < 2))
    {
      setWanderRange(wanderRange2, wanderRange2);
      stop = true;
    }
    if ((!stop) && (dis > 48) && (act < 25))
    {
      setWanderRange(wanderRange2, wanderRange2);
      stop = true;
    }
    int loops = 0;
    // If no case matched, the current goal is kept.
    if (stop)
    {
      int ttx;
      int tty;
      int stub;
      // pick a random spot near the target until a walkable tile is found or attempts run out
      do {
        loops++;
        ttx = target.posX + MathUtils.randomSignedInRange(12, 48);
        tty = target.posY + MathUtils.randomSignedInRange(12, 24);
        // While walking, the goal's vertical offset is forced to 12 above the target for the first
        // four tries, then 12 below.
        if (state == 1)
        {
          if (loops < 5)
            tty = target.posY - 12;
          else
            tty = target.posY + 12;
        }
      }
      // Tiles with walkability 0 or 2 are accepted; after ten tries the last spot is used even if
      // it is not walkable.
      while (
        ((stub = MainCanvas.friendPanel.getWalkability(ttx, tty)) != 0) && (stub != 2) && 
        (loops < 10));

      targetX = ttx;
      targetY = tty;
    }
  }

  private void snapToTarget4() {
    // The goal is set to the same point, so no walk starts.
    x = target.posX;
    y = (target.posY - offsetY);
    targetX = target.posX;
    targetY = (target.posY - offsetY);
    target.claimed = true;
    if (target == WorldScreen.player)
      alpha = 0;
  }

  public final void onHeartbeat()
  {
    // States 2 and 4 are left as they are; any other state switches to 2 and restarts its frames.
    if ((state == 2) || (state == 4))
      return;
    state = 2;
    frameIndex = 0;
  }

  public static int[][] walkSequences;
  private static int[][] runSequences;
  private static int[][] climbSequences;
  private static int[][] fallSequences;
  public static int[][] attackSequences;
  private static int[] idleSequence;
  public static int[] dieSequence;
  /**
   * After this runs, initStaticTables must run again before another instance uses the tables.
   */
  public static void clears()
  {
    walkSequences = null;
    runSequences = null;
    climbSequences = null;
    fallSequences = null;
    attackSequences = null;
    idleSequence = null;
    dieSequence = null;
  }
}
