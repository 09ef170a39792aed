package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the side menu's "Cài đặt" → "Tự động đánh" opens its panel out to full width; "Không tự động" chosen by taps on the
 * mode row and "Xong" close it, and then one tap on skill slot 0 at the slime strikes once: the hero stands, no second strike.
 * The panel opened again and closed by "Xong" alone keeps that mode.
 */
public class AutoFightSettingJobTest {
   @Test
   public void noAutoFightLeavesTheHeroStandingAfterOneStrike() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> WorldSteps.alive(200) != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the slime and the skill in slot 0");

      ClientHarness.tapSideMenu("Cài đặt");
      ClientHarness.press(UiText.autoAttackLabel);
      ClientHarness.await(() -> MainCanvas.popup instanceof OptionsPage, "the panel");
      OptionsPage panel = (OptionsPage) MainCanvas.popup;
      ClientHarness.await(() -> panel.currentHeight == panel.targetHeight, "the panel opened out");
      for (int i = 0; i < 6 && !UiText.attackOptions[2].equals(caption(panel)); i++) { // the mode row: each tap the next mode
         ClientHarness.tap(panel.x + panel.width / 2, panel.y + 15 + panel.rowHeight - panel.rowHeight / 4 + panel.rowHeight / 2);
         Thread.sleep(300);
      }
      assertEquals("Không tự động đánh", caption(panel));
      ClientHarness.tap((Button) panel.items.get(0)); // "Xong"
      ClientHarness.await(() -> MainCanvas.popup == null, "the panel closed");

      ClientHarness.tapSideMenu("Cài đặt"); // opened again, and closed with no change
      ClientHarness.press(UiText.autoAttackLabel);
      ClientHarness.await(() -> MainCanvas.popup instanceof OptionsPage && MainCanvas.popup != panel, "the panel again");
      OptionsPage again = (OptionsPage) MainCanvas.popup;
      ClientHarness.await(() -> again.currentHeight == again.targetHeight, "the panel opened out again");
      ClientHarness.tap((Button) again.items.get(0)); // "Xong"
      ClientHarness.await(() -> MainCanvas.popup == null, "the panel closed again");

      Mob slime = (Mob) WorldSteps.alive(200);
      CombatJobTest.tapOn(slime);
      ClientHarness.untilTaken(() -> CombatJobTest.tapSkillSlot(0), () -> slime.hp < 40, 1500);
      ClientHarness.await(() -> slime.hp == 20, "the slime hit once: 20/40");
      Thread.sleep(4000);
      assertEquals("the slime's hp in the target box, no second strike", 20, slime.hp);
   }

   /** The caption the panel shows under it. */
   static String caption(DialogPanel panel) throws Exception {
      Field f = DialogPanel.class.getDeclaredField("toastText");
      f.setAccessible(true);
      return (String) f.get(panel);
   }
}
