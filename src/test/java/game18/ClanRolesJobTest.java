package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: demo, the leader, on Bob's panel of the clan window's members tab: "Giao tiếp" → "Phong chức" →
 * "Thuyền phó" makes Bob first mate (his row's role, and Bob is told); "Giao tiếp" → "Trục xuất" → "Trục xuất"
 * expels him: his row leaves demo's list and Th/viên, and Bob is told he is out (-52 10, which closes his window).
 */
public class ClanRolesJobTest {
   @Test
   public void theLeaderPromotesBobThenExpelsHim() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob bob = Players.bob();
      TabbedWindow window = WorldSteps.clanTab(1);
      CharacterPanel panel = WorldSteps.memberPanel("Bob");
      MessageEntry row = (MessageEntry) window.tabSecond.lines.get(1);
      assertEquals(UiText.sailorRole, MessageEntry.getTypeLabel(row.state));

      WorldSteps.tapPanelButton(panel, UiText.communicateLabel);
      ClientHarness.press(UiText.promoteLabel);
      ClientHarness.press(UiText.firstMateRole);
      ClientHarness.await(() -> UiText.firstMateRole.equals(MessageEntry.getTypeLabel(row.state)), "Bob's row as first mate");
      DataInputStream role = bob.receive(-52, 1);
      assertEquals("Bob", role.readUTF());
      assertEquals(1, role.readByte());

      WorldSteps.tapPanelButton(panel, UiText.communicateLabel);
      ClientHarness.press(UiText.expelLabel);
      WorldSteps.popup("Bob");
      WorldSteps.tapPopupButton(UiText.expelLabel);
      ClientHarness.await(() -> window.tabSecond.lines.size() == 1, "Bob's row gone");
      assertEquals("Demo", ((MessageEntry) window.tabSecond.lines.get(0)).name);
      ClientHarness.await(() -> window.tabThird.clan.attack == 1, "Th/viên 1");
      assertEquals(bob.id, bob.receive(-52, 10).readShort());
      ClientHarness.await(() -> bob.actor().displayItem == null, "Bob shown with no clan");
      assertEquals("", Players.drawErrors());
   }
}
