package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of the stand-in for the game's server (GameServer), not the real one: the party window's
 * "Hủy Nhóm" (-25 [3]) and the party's chat tab "Nhóm" (18 to the receiver "Nhóm"), over the
 * stand-in's parties (GameServer.parties, the leader first).
 */
final class PartyTalk {
    /** The receiver a line of the party's chat tab goes to (UiText.groupLabel, MessagePanel.submitInput). */
    static final String PARTY = "Nh\u00f3m";

    private PartyTalk() {
    }

    /** -25 [3] from the leader ("Chức Năng" → "Hủy Nhóm"): the party ends, and each member gets -25 [3], which clears his list
     * (PacketHandlers.handleCharacterList); -26 to one who leads no party. */
    static void disband(GameServer.Session s, GameServer server) throws java.io.IOException {
        List<GameServer.Hero> party;
        synchronized (server.parties) {
            party = s.partyOf(s.hero);
            if (party != null && party.get(0) == s.hero) server.parties.remove(party);
        }
        if (party == null || party.get(0) != s.hero) {
            s.error(party == null ? "You are not in a party" : "Only the party's leader can disband it");
            return;
        }
        for (GameServer.Hero h : party) {
            GameServer.Session to = s.sessionOf(h.id);
            if (to != null) to.trySend(-25, new byte[] {3});
        }
    }

    /** 18 ["Nhóm"][UTF text]: the line to the sender's party members as 18 [UTF "Nhóm", their tab][UTF "sender: text"] (the
     * client shows that tab's lines without a name, PacketHandlers.handleChatMessage); -26 to one in no party. */
    static void say(GameServer.Session s, GameServer server, String text) throws java.io.IOException {
        List<GameServer.Hero> members;
        synchronized (server.parties) {
            List<GameServer.Hero> party = s.partyOf(s.hero);
            members = party == null ? null : new ArrayList<>(party);
        }
        if (members == null) {
            s.error("You are not in a party");
            return;
        }
        byte[] line = GameServer.concat(GameServer.utf(PARTY), GameServer.utf(s.hero.name + ": " + text));
        for (GameServer.Hero h : members) {
            GameServer.Session to = h == s.hero ? null : s.sessionOf(h.id);
            if (to == null) continue;
            synchronized (server.chatLog) {
                server.chatLog.add(h.name + " <- " + s.hero.name + " (" + PARTY + "): " + text);
            }
            to.trySend(18, line);
        }
    }
}
