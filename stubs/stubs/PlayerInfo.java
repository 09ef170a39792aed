package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A part of the stand-in for the game's server (GameServer), not the real one: what a player asks
 * about another player: his profile ("Thông tin", -42), a Ruby gift ("Tặng Ruby", 59) and the way
 * to him ("Dịch chuyển", -36), each computed from the stand-in's own heroes.
 */
final class PlayerInfo {
    /** Slots of the profile's worn gear, as the stand-in's 19 (wornPacket) sends them. */
    static final int SLOTS = 10;

    private PlayerInfo() {
    }

    /** The hero of that name in any account, or null. */
    static GameServer.Hero named(GameServer server, String name) {
        synchronized (server) {
            for (GameServer.Account a : server.accounts.values())
                for (GameServer.Hero h : a.heroes) if (h.name.equals(name)) return h;
        }
        return null;
    }

    /** -42 [UTF name], "Thông tin" (GameScene.sendChat): that hero's profile as PacketHandlers.handlePlayerInfo2 reads it,
     * which opens SummaryPanel on it: [UTF name][int max hp][int max mp][int hp][int mp][short level][short rank][short body]
     * [short weapon][short helm, -1 none][byte n] n * ([byte 1][gear record][short look] or [byte 0])[byte cape flag 0]
     * [short cape, -1 none][byte full set]; an unknown name gets -26. */
    static void profile(GameServer.Session s, GameServer server, String name) throws IOException {
        GameServer.Hero h = named(server, name);
        if (h == null) {
            s.error("No such player");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeUTF(h.name);
        d.writeInt(GameServer.maxHp(h));
        d.writeInt(GameServer.maxMp(h));
        d.writeInt(h.hp);
        d.writeInt(h.mp);
        d.writeShort(h.level);
        d.writeShort(0); // rank
        d.writeShort(h.head);
        d.writeShort(h.weapon);
        d.writeShort(-1); // no helm
        d.writeByte(SLOTS);
        for (byte slot = 0; slot < SLOTS; slot++) {
            GameServer.Gear g = h.worn.get(slot);
            d.writeByte(g != null ? 1 : 0);
            if (g == null) continue;
            s.writeGear(d, g);
            d.writeShort(-1); // the stand-in's gear has no look of its own
        }
        d.writeByte(0);
        d.writeShort(-1); // no cape
        d.writeByte(0); // no full set
        s.send(-42, bytes.toByteArray());
    }

    /** 59 [2][short id][byte kind], the player menu's "Tặng Ruby": no hero holds Ruby (billing stays refused), so every gift
     * is refused with -26. */
    static void giftRuby(GameServer.Session s, GameServer server, short id) throws IOException {
        GameServer.Hero to = server.hero(id);
        s.error(to == null || to == s.hero ? "No such player" : s.hero.name + " has no Ruby to give " + to.name);
    }

    /** -36 [int id], where that player is: a friend-list row's "Dịch chuyển" (ListDialog) and the ping of a player shown on the
     * map without his info for 10 s (RemotePlayer) send the same bytes. On the asker's map: -5 his info (showPlayer), which
     * the ping waits for; on another map, a player of the asker's friend or black list (the rows "Dịch chuyển" stands on):
     * the asker goes there, to where he stands, as a gate takes him (13 to the old map, 35 the new one, whose 0 then shows
     * him); anyone else there is a ping crossing his leaving, and gets nothing; offline or unknown: -26. */
    static void teleport(GameServer.Session s, GameServer server, int id) throws IOException {
        GameServer.Hero to = server.hero(id), me = s.hero;
        if (to == null || to == me || s.sessionOf(to.id) == null) {
            s.error(to == null || to == me ? "No such player" : to.name + " is offline");
        } else if (to.mapId == me.mapId) {
            s.showPlayer(to);
        } else if (me.friends.contains(to.name) || me.blocked.contains(to.name)) {
            s.toOthersOnMap(13, new byte[] {(byte) (me.id >> 8), (byte) me.id, 0});
            me.mapId = to.mapId;
            me.positions.put(to.mapId, server.positionOn(to, to.mapId).clone());
            s.toOthersOnMap(1, server.positionRecord(me));
            s.send(35, s.changeMapPacket(me));
        }
    }
}
