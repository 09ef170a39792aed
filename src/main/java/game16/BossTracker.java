/*
 * When enabled, findBoss walks GameScene2.actors in order and makes the first living actor with
 * type 1, bossKind 2 and bossState 1 the target. If none matches, any earlier target is left
 * untouched. defaultLabel is set when the class loads and nulled by clears.
 */
package game16;

public final class BossTracker
{
  public static boolean enabled = false;
  public static String defaultLabel = null;

  static {
    Static.regClass(15);
    cinitclone();
  }

  
  
  public static void initLabel()
  {
    defaultLabel = "abc";
  }

  public static void cinitclone()
  {
    InitTracker.mark(1);
    initLabel();
  }

  
  
  public static void findBoss()
  {
    if (!enabled) {
      return;
    }
    boolean bossFound = false;

    for (int i = 0; i < GameScene2.actors.size(); ++i) {
      Character2 entity = (Character2)GameScene2.actors.get(i);

      if ((entity == null) || 
        (entity.hp <= 0) || 
        (entity.type != 1) || 
        (entity.bossKind != 2) || 
        (entity.bossState != 1))
      {
        continue;
      }

      GameScene2.targetActor = entity;
      bossFound = true;
      break;
    }

    // Throttles the not-found tooltip to every 100th frame.
    if ((!bossFound) && 
      (GameCanvas2.frameCounter % 100 == 0)) {
      GameScreen2.setTooltip("Không tìm thấy BOSS", Fonts.defaultFont);
    }
  }

  public static void clears()
  {
    enabled = false;
    defaultLabel = null;
  }
}

// Class responsible for targeting boss entities.
