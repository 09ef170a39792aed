package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;

/**
 * Job: "Cài đặt" → "Tự động đánh" → "Hồi sinh" on: Demo, killed by the Ogre King, asks every 100
 * ticks to revive by item (-71 [1]); his Revive Feather raises him in place, and dead again without
 * one he is told so once.
 */
public class ReviveItemJobTest {
   static final short FEATHER = 20;

   @Test
   public void theFeatherRevivesDemoInPlaceAndItsLackIsToldOnce() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> feather() != null, "the Revive Feather in the inventory");
      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.autoAttackLabel);
      ClientHarness.await(() -> MainCanvas.popup instanceof OptionsPage, "the panel");
      OptionsPage panel = (OptionsPage) MainCanvas.popup;
      ClientHarness.await(() -> panel.currentHeight == panel.targetHeight, "the panel opened out");
      Field f = OptionsPage.class.getDeclaredField("height2");
      f.setAccessible(true);
      int row = f.getInt(panel), rows = OptionsPage.items28 == null ? 1 : (OptionsPage.items28.length - 1) / 3 + 1;
      ClientHarness.tap(panel.x + panel.width / 2, panel.y + 15 + panel.rowHeight - panel.rowHeight / 4 + row + row * rows + row / 2); // the revive row
      assertEquals(UiText.reviveItemMessage, AutoFightSettingJobTest.caption(panel));
      ClientHarness.tap((Button) panel.items.get(0)); // "Xong"
      ClientHarness.await(() -> MainCanvas.popup == null, "the panel closed");

      ClientHarness.tapGate("Dark Forest");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && WorldSteps.alive(201) != null, "the forest and its boss");
      Players.walk(6, 3); // toward the boss in the far corner, until it stands on the screen
      WorldSteps.hunt(201, () -> feather() == null); // killed, and the feather used
      ClientHarness.await(() -> ReviveJobTest.alive() && MainCanvas.tileMap.currentId == 2, "revived in place");
      assertEquals(1000, GameScene.localPlayer.heightOffset); // no Beri for it

      WorldSteps.hunt(201, () -> MainCanvas.popup != null && WorldSteps.text(MainCanvas.popup).contains("You hold no Revive Feather"));
      assertEquals(0, GameScene.localPlayer.hp);
      WorldSteps.tapPopupButton(UiText.closeLabel);
      int asked = asks();
      ClientHarness.await(() -> asks() >= asked + 2, "two more asks while he lies dead");
      assertNull("told once", MainCanvas.popup);
   }

   private static Item feather() {
      return Item.findByCategoryAndCode((byte) 4, FEATHER, HeroUnit.playerUnits);
   }

   /** The asks to revive by item the stand-in has received. */
   private static int asks() {
      return Collections.frequency(ClientHarness.server.received(), -71);
   }
}
