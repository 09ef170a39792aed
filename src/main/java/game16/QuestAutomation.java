/*
 * Drives repeat quests from the frame loop. When enabled and past its deadline, update runs on
 * every 20th frame while the player is alive and not in state 4. It pushes the deadline 3 seconds
 * ahead and prefers a kind-0 quest (needing statStr of at least 3) over a kind-2 one.
 * handleQuestTarget walks the player to the quest actor through pathTo, or, within 50, sends state
 * 1 or 4 with the quest id. handleServerMessage answers prompts by activating their first action.
 */
package game16;

public final class QuestAutomation
{
  public static boolean enabled = false;
  private static long deadline = 0L;
  public static boolean targeting = false;
  public static boolean ready = false;
  private static long nextAttackAt = 0L;
  private static long nextMoveAt = 0L;

  static {
    Static.regClass(19);
    cinitclone();
  }
  
  public static void resetState() {
    targeting = false;
    ready = true;
    nextAttackAt = 0L;
    nextMoveAt = 0L;
  }

  public static void cinitclone() {
    InitTracker.mark(5);
    resetState();
  }
  public static void update() {
    if (!enabled) return;

    long nowTime =System.currentTimeMillis();
    // A zero or negative difference means the deadline from setDeadline has not passed yet, so the
    // whole update is skipped.
    if (nowTime - deadline <= 0L) return;
    if ((GameCanvas2.frameCounter % 20 != 0) || (GameScene2.playerState.state == 4) || (GameScene2.playerState.hp <= 0)) return;

    setDeadline(3000L);

   Npc questA = findQuest(0);
    if (questA != null && Player2.statStr >= 3) {
      targeting = true;
      handleQuestTarget(questA.mapId, 1, questA.id);
      return;
    }

   Npc questB = findQuest(2);
    if (questB != null) {
      targeting = true;
      handleQuestTarget(questB.mapId, 4, questB.id);
      return;
    }

    // With no qualifying quest, both send timers are cleared, so the next quest's command can go
    // out at once.
    targeting = false;
    nextMoveAt = 0L;
    nextAttackAt = 0L;
  }

  
  
  private static void handleQuestTarget(int targetMapId, int state, short npcId) {
    for (int i = 0; i < GameScene2.actors.size(); i++) {
      Character2 entity = (Character2) GameScene2.actors.get(i);

      // Only actors on the quest's map whose name has the quest prefix and that carry questData
      // qualify. The first such actor ends the loop.
      if ((targetMapId != entity.mapId) || (!entity.name.startsWith("Nhiệm vụ")) || (entity.questData == null)) continue;

      if ((state != 1) && (state != 4)) break;

      int dPhase = Character2.distance(entity.posX, entity.posY, GameScene2.playerState.posX, GameScene2.playerState.posY);

      if (dPhase > 50) {
        pathTo(entity.posX, entity.posY);
        return;
      }

      
      // Each state has its own timer, so the state-1 and state-4 commands are each throttled
      // separately to one per 8 seconds.
      if ((state == 1) && (System.currentTimeMillis() - nextMoveAt > 0L)) {
        PacketSender.getInstance().sendByteShortCmd((byte) state, npcId);
        resetAttackTimer();
        nextMoveAt = System.currentTimeMillis() + 8000L;
      }

      
      if ((state == 4) && (System.currentTimeMillis() - nextAttackAt > 0L)) {
        PacketSender.getInstance().sendByteShortCmd((byte) state, npcId);
        resetAttackTimer();
        nextAttackAt = System.currentTimeMillis() + 8000L;
      }

      break;
    }
  }

  public static boolean handleServerMessage(String message, ItemList actions) {
    
    // Accepting this prompt also pushes the deadline 2.5 seconds out, so update waits before
    // acting again.
    if (enabled && ((message.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?")) || (message.endsWith("3 bánh mì")))) {
      ((Widget) actions.get(0)).activate();
      setDeadline(2500L);
      return true;
    }

    if ((HudManager.autoRespawn) && (message.startsWith("Hồi sinh tại chỗ mất 500 Beri"))) {
      ((Widget) actions.get(0)).activate();
      return true;
    }

    if ((HudManager.autoRespawn) && (message.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000"))) {
      ((Widget) actions.get(0)).activate();
      return true;
    }

    
    // The level-restriction message turns automation off and is reported as not handled.
    if (message.startsWith("Nhiệm vụ này chỉ dành cho cấp độ")) {
      enabled = false;
      return false;
    }

   
    if ((message.startsWith("Bạn đã hết số lần cho phép hồi sinh tại chỗ")) && 
      (AutoPlayController.autoMode)) {
      PacketSender.getInstance().sendCommandByte((byte) 0);
      return true;
    }

    return false;
  }

  public static void pathTo(int targetX, int targetY) {
    boolean goalReached = false;

    if (GameScene2.playerState.path != null) {
      // Path entries pack the cell with x above the low 8 bits and y in them, so 0x0A05 gives goal
      // cell (10, 5).
      int goalCellX = GameScene2.playerState.path[GameScene2.playerState.path.length - 1] >> 8;
      int goalCellY = GameScene2.playerState.path[GameScene2.playerState.path.length - 1] & 0xFF;
      int pathGap = Character2.distance(targetX, targetY, goalCellX * TileMap.tileSize, goalCellY * TileMap.tileSize);

      // Keeps the current path when its goal lies within two tiles plus one pixel of the target.
      // With a tile size of 24, that is 49 pixels.
      if (pathGap <= (TileMap.tileSize << 1) + 1)
        goalReached = true;
    }

    if (goalReached) return;

    GameScene2.playerState.path = null;
    GameScene2.playerState.resetPath();
    GameScene2.playerState.lastX = GameScene2.playerState.posX;
    GameScene2.playerState.lastY = GameScene2.playerState.posY;
    GameScene2.playerState.moveMode = 2;

    if (GameScreen2.selectionChanged) GameScreen2.selectionChanged = false;
    if (GameScene2.playerState.pendingTarget != null) GameScene2.playerState.pendingTarget = null;

    // The search is capped at 250 steps. A longer result is discarded, which leaves path null
    // after the reset above.
    short[] stepPath = GameCanvas2.clockPanel.findPath(targetX / TileMap.tileSize, targetY / TileMap.tileSize, GameScene2.playerState.posX / TileMap.tileSize, GameScene2.playerState.posY / TileMap.tileSize, 250, GameScene2.playerState);

    if (stepPath != null) {
      if (stepPath.length > 250) return;
      GameScene2.playerState.path = stepPath;
    }
  }

  public static Npc findQuest(int category) {
    Npc match = null;
    for (int i = 0; i < Player2.equipmentSets.size(); i++) {
      Npc quest = (Npc) Player2.equipmentSets.get(i);
      // There is no break, so when several entries match, the last one in the list wins.
      if ((quest.category == 2) && (quest.kind == category)) {
        match = quest;
      }
    }
    return match;
  }

  private static void setDeadline(long durationMs) {
    deadline = System.currentTimeMillis() + durationMs;
  }

  private static void resetAttackTimer() {
    if (GameScene2.playerState.attackCooldown == -1) {
      GameScene2.playerState.attackCooldown = 10;
    }
  }
  /**
   * Unlike resetState, this also disables automation, clears the deadline and leaves ready false.
   */
  public static void clears() {
    enabled  = false;
    deadline =0;    
    targeting= false;    
    ready= false;    
    nextAttackAt= 0;    
    nextMoveAt= 0;    
  }
}

// Automates quest-related tasks (e.g., walking to quest NPCs and answering dialogues).
