package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job: the player taps the slime on the map, then skill slot 0 on the HUD; the hero fights it to death, gains XP and picks up its drop,
 * which leaves the map; the skills tab's card of the strike shows the damage a strike takes. In name order (the hero fights on).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatJobTest {
   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.await(() -> slime() != null && HeroUnit.skillSlots[HeroUnit.skillSet][0].npc != null, "the slime and the skill in slot 0");
   }

   /** Bob on the map is shown the drop too, and his client asks for it first: it stays the killer's, and flies to him. */
   @Test
   public void tapsOnTheSlimeAndTheSkillSlotKillItAndItsDropIsPickedUp() throws Exception {
      Players.Bob bob = new Players.Bob(); // no walk away from the gate first: the hero fights on in auto play
      ClientHarness.await(() -> bob.actor() != null, "Bob on the client's map");
      short[] drop = {0};
      Thread asks = new Thread(() -> { // as Bob's client does with every drop it is shown, at once
         try {
            DataInputStream shown = bob.in.receive(11);
            shown.readByte();
            drop[0] = shown.readShort();
            bob.send(12, w -> { w.writeShort(drop[0]); w.writeByte(3); });
         } catch (IOException e) {
         }
      });
      asks.start();
      ClientHarness.await(() -> WorldSteps.alive(200) != null, "the slime come back");
      Mob slime = (Mob) WorldSteps.alive(200);
      int xp = GameScene.localPlayer.experience;
      tapOn(slime);
      ClientHarness.await(() -> GameScene.target == slime, "the slime as target");
      for (int i = 0; i < 10 && slime.hp == 40; i++) { // again while a tap finds the hero busy
         tapSkillSlot(0);
         Thread.sleep(500);
      }
      ClientHarness.await(() -> slime.hp <= 0, "the slime dead"); // the hero keeps hitting its target
      ClientHarness.await(() -> GameScene.localPlayer.experience >= xp + 10, "the xp gained");

      // the slime drops a Red Potion; the fight left the hero in auto play, which picks it up ("tự nhặt đồ", on by default)
      ClientHarness.await(() -> Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits) != null, "the potion held");
      assertEquals("Red Potion", Item.findByCategoryAndCode((byte) 4, (short) 1, HeroUnit.playerUnits).baseName);
      asks.join();
      DataInputStream flight;
      do flight = bob.in.receive(12); while (flight.readShort() != drop[0]);
      flight.readByte();
      assertEquals("the drop flies to Demo on Bob's screen", GameScene.localPlayer.id, flight.readShort());
      bob.close();
   }

   /** The drop the hero picked up leaves the map, so the target box leaves it and a tap on the slime come back selects the slime. */
   @Test
   public void thePickedUpDropLeavesTheMapAndTheTarget() throws Exception {
      ClientHarness.await(() -> drop() == null, "the picked-up potion gone from the map");
      ClientHarness.await(() -> GameScene.target == null || !"Red Potion".equals(GameScene.target.name), "the target box off the potion");
      boolean selected = false;
      for (int i = 0; i < 3 && !selected; i++) { // again once it comes back, when the hero in auto play killed it first
         ClientHarness.await(() -> WorldSteps.alive(200) != null, "the slime come back");
         selected = tapOn(WorldSteps.alive(200));
      }
      assertTrue("the slime selected", selected);
   }

   /** The skills tab's card of the strike shows its level and a damage, and a strike takes that much of the slime's hp (then the hero fights on). */
   @Test
   public void skillsCardShowsTheLevelAndTheDamageTheStrikeDeals() throws Exception {
      ClientHarness.untilTaken(() -> ClientHarness.key(-6), () -> MainCanvas.currentScreen == MainCanvas.screenMenu, 1000); // the menu
      WorldSteps.tapTab(MainCanvas.screenMenu, 3);
      InfoPanel panel = MainCanvas.screenMenu.currentItem;
      ClientHarness.tap(panel.titleX + panel.innerWidth / 2, panel.contentY + panel.spare * 3 / 2); // the row under "Chiêu chủ động"
      Building strike = Building.findById((short) 1);
      ClientHarness.await(() -> card(strike).stream().anyMatch(l -> l.startsWith(UiText.damageLabel + ": ")), "the strike's card");
      assertEquals("Strike " + UiText.levelLabel + ".1", strike.displayName + " " + UiText.levelLabel + "." + strike.stock); // its title
      String line = card(strike).stream().filter(l -> l.startsWith(UiText.damageLabel + ": ")).findFirst().get();
      int damage = Integer.parseInt(line.substring(line.indexOf(": ") + 2));
      assertEquals(20, damage);
      ClientHarness.untilTaken(() -> ClientHarness.key(-7), () -> MainCanvas.currentScreen == MainCanvas.gameState, 1000); // the right soft key
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");

      Mob slime = slime();
      tapOn(slime);
      ClientHarness.untilTaken(() -> tapSkillSlot(0), () -> slime.hp < 40, 500); // again while a tap finds the hero busy
      ClientHarness.await(() -> slime.hp < 40, "the slime hit");
      assertEquals(40 - damage, slime.hp); // the target box: 20/40
   }

   /** Bob, his client on the map, strikes the slime: demo's client plays the strike, and Bob stays on his part of the map, not thrown to its corner. */
   @Test
   public void thePlayerBesideStrikesTheSlimeAndIsNotThrownToTheMapsCorner() throws Exception {
      try (Players.Bob bob = new Players.Bob()) {
         short map = bob.in.receive(0).readShort();
         bob.send(0, w -> { w.writeShort(map); w.writeByte(0); });
         DataInputStream skill = bob.receive(-28, 1);
         skill.readShort();
         short strike = skill.readShort();
         ClientHarness.await(() -> bob.actor() != null, "Bob on the client's map");
         Actor shown = bob.actor();
         boolean struck = false;
         for (int tries = 0; tries < 5 && !struck; tries++) { // again when demo, fighting on, killed it first
            ClientHarness.await(() -> WorldSteps.alive(200) != null, "the slime come back");
            bob.send(2, w -> { w.writeShort(strike); w.writeByte(1); w.writeByte(1); w.writeShort(200); });
            try {
               for (long end = System.currentTimeMillis() + 3000; !struck && System.currentTimeMillis() < end; ) {
                  struck = bob.in.receive(2).readShort() == bob.id; // Bob's strike, which demo's client is sent too
               }
            } catch (java.net.SocketTimeoutException e) { // no strike to be seen
            }
         }
         assertTrue("Bob's strike", struck);
         for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            assertTrue("Bob drawn at " + shown.x + "," + shown.y + ", the map's corner", shown.x > 48 || shown.y > 48);
         }
      }
   }

   /** The card's lines (its description and figures), as the skills tab draws them under its title. */
   private static java.util.List<String> card(Item item) {
      java.util.List<String> lines = new java.util.ArrayList<>();
      for (int i = 0; i < item.attributes.size(); i++) lines.add(((ItemEntry) item.attributes.get(i)).text);
      return lines;
   }

   /** A Red Potion lying on the map. */
   private static Actor drop() {
      for (int i = 0; i < GameScene.entities.size(); i++) {
         Actor a = (Actor) GameScene.entities.get(i);
         if (a.kind == 3 && !a.offScreen && "Red Potion".equals(a.name)) return a;
      }
      return null;
   }

   /**
    * A tap on an actor where the map draws it (its middle, half its height above its feet), again while it has not become the
    * target; whether it became the target (the hero in auto play may fight a monster target to death at once).
    */
   static boolean tapOn(Actor a) throws Exception {
      boolean[] taken = {false};
      ClientHarness.untilTaken(() -> {
         ClientHarness.awaitCamera();
         ClientHarness.tap(a.x - Screen.cache.curX, a.y - a.height / 2 - Screen.cache.curY);
      }, () -> taken[0] |= GameScene.target == a, 1000);
      return taken[0];
   }

   /** A tap on a skill slot of the HUD, where MapScreen lays it out. */
   static void tapSkillSlot(int i) throws InterruptedException {
      ClientHarness.tap(MapScreen.slotPos[i][0], MapScreen.slotPos[i][1]);
   }

   private static Mob slime() {
      Actor a = Actor.findActorAt(200, (byte) 1);
      return a instanceof Mob && a.maxHp > 0 ? (Mob) a : null;
   }
}
