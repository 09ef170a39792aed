package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the notice board's "Thông Thạo" opens the proficiency window (49 0, 49 2) with a point per
 * monster the hero killed; a tap on the title above the rows puts it nowhere; a tap on "Strength" puts it
 * there (49 0 → 49 1): the row shows 1 and no point is left.
 */
public class ProficiencyJobTest {
   @Test
   public void aPointEarnedByAKillGoesIntoAnAttribute() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the skill in slot 0");
      WorldSteps.hunt(200, () -> GameScene.localPlayer.exp > 0);
      WorldSteps.noticeBoard("Thông Thạo");
      ItemListPanel3 panel = ItemListPanel3.getInstance();
      ClientHarness.await(() -> MainCanvas.currentScreen == panel && HeroUnit.projectiles.size() == 4, "the proficiency window");
      assertEquals(1, HeroUnit.kills); // the points
      Position3D strength = (Position3D) HeroUnit.projectiles.get(0);
      assertEquals("Strength 0/10", Item.itemTypes[strength.posX].key + " " + strength.posY + "/" + strength.posZ);
      assertEquals("", Players.drawErrors());

      ClientHarness.tap(field(panel, "x") + field(panel, "width") / 2, field(panel, "y") + field(panel, "rowHeight")); // the title, above the rows
      Thread.sleep(1000);
      assertEquals("a tap on the title puts no point", "Strength 0, points 1", "Strength " + strength.posY + ", points " + HeroUnit.kills);

      ClientHarness.tap(field(panel, "x") + field(panel, "width") / 2, field(panel, "y") + 2 * field(panel, "rowHeight")); // the first row
      ClientHarness.await(() -> strength.posY == 1 && HeroUnit.kills == 0, "a point in Strength");
   }

   /** Where the window lies (it keeps its bounds to itself). */
   private static int field(ItemListPanel3 panel, String name) throws Exception {
      Field f = ItemListPanel3.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.getInt(panel);
   }
}
