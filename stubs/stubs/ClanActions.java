// A part of the stand-in for the game's server (GameServer), not the real one: the clan window's own actions.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import stubs.GameServer.Clan;
import stubs.GameServer.Hero;
import stubs.GameServer.Session;

/**
 * The clan window's own actions, from a member's panel (CharacterPanel) and the Info tab (ClanInfoPanel):
 * roles (-52 3), expel (-52 1), leave (-52 4), gift (-52 2), contribution (-52 15), the notice (-52 5),
 * the clan's potential points (-52 6) and level (-52 13), the world channel (-46 1) and the badge store
 * (-95 1 and 2). Each answer is what PacketHandlers.handlePlayerUpdate (-52), handleCommand (-31) and
 * the -95 reader take, computed from the clan's state (GameServer.Clan).
 *
 * The rules: a member ranks above another when his role is lower (0 leader, 1 first mate, 2 navigator,
 * 10 sailor), as the panel's menus offer (CharacterPanel.onDrag 2 and 8); he gives only roles below his
 * own and expels only members below him. The leader and first mates set the notice and speak on the
 * world channel; the leader spends points, levels the clan up and puts a badge on (the buttons the client
 * shows for HeroUnit.gridY 0 and 1). A contribution pays CONTRIBUTION Beri into the clan's Xp; a level
 * takes GameServer.CLAN_LEVEL_XP Xp per level reached and gives GameServer.POINTS points.
 */
final class ClanActions {
    static final byte LEADER = 0, FIRST_MATE = 1, SAILOR = 10;
    /** The Beri a contribution ("Đóng góp") takes from the member, which the clan gets as Xp. */
    static final int CONTRIBUTION = 100;
    /** The badges every clan's store ("Kho Huy Hiệu") holds, ids 1.., with what the store shows of each. */
    static final String[] BADGES = {"Wolf Badge", "Anchor Badge"};
    static final String BADGE_TEXT = "The clan's badge";

    private final GameServer server;

    ClanActions(GameServer server) {
        this.server = server;
    }

    /** -52 from the clan window: acts on types 1 2 3 4 5 6 13 15 and says so; other types are GameServer's. */
    boolean act(Session s, byte type, DataInputStream p) throws IOException {
        if (type != 1 && type != 2 && type != 3 && type != 4 && type != 5 && type != 6 && type != 13 && type != 15) return false;
        Clan clan = server.clanOf(s.hero);
        if (clan == null) {
            s.error("You are not in a clan");
            return true;
        }
        synchronized (server) { // a clan's members and figures change together
            byte rank = clan.role(s.hero);
            if (type == 3 || type == 1 || type == 2) { // [UTF name][byte role or 0]
                String name = p.readUTF();
                byte role = p.readByte();
                Hero member = null;
                for (Hero m : clan.members) if (m.name.equals(name)) member = m;
                if (member == null) s.error(name + " is not in the clan");
                else if (type == 2) gift(s, clan, member);
                else if (rank >= clan.role(member) || type == 3 && rank >= role) s.error("Only a higher rank can do that to " + name);
                else if (type == 1) remove(clan, member);
                else promote(clan, member, role);
            } else if (type == 4) {
                if (rank == LEADER) s.error("The leader cannot leave the clan");
                else remove(clan, s.hero);
            } else if (type == 15) {
                contribute(s, clan);
            } else if (type == 5) { // [UTF text][byte 0]
                String text = p.readUTF();
                if (rank > FIRST_MATE) s.error("Only the leader or a first mate sets the notice");
                else notice(clan, text);
            } else if (type == 6) { // [byte stat][byte amount]
                byte stat = p.readByte(), amount = p.readByte();
                if (rank != LEADER) s.error("Only the leader spends the clan's points");
                else if (stat < 0 || stat >= clan.stats.length || amount <= 0 || amount > clan.points) s.error("The clan has no points to spend");
                else spend(clan, stat, amount);
            } else {
                int need = GameServer.CLAN_LEVEL_XP * clan.level;
                if (rank != LEADER) s.error("Only the leader levels the clan up");
                else if (clan.xp < need) s.error("The clan's Xp is short of the next level: " + clan.xp + "/" + need);
                else levelUp(clan, need);
            }
        }
        return true;
    }

    /** -52 3: the member's new role, to the members online as 1 [UTF name][byte role] (the row's and the panel's label;
     * the member's own HeroUnit.gridY, which picks his buttons). */
    void promote(Clan clan, Hero member, byte role) throws IOException {
        if (role == SAILOR) clan.roles.remove(member);
        else clan.roles.put(member, role);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(1);
        d.writeUTF(member.name);
        d.writeByte(role);
        toMembers(clan, bytes.toByteArray());
    }

    /** -52 1 (expelled) and 4 (left): 12 [1][UTF name] to the members online (his row goes), then he is out of the clan:
     * 10 [short id] to him and the players on his map (he shows no clan; his own clan window closes), and the
     * details (2: Th/viên) to the members left. */
    void remove(Clan clan, Hero member) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(12);
        d.writeByte(1);
        d.writeUTF(member.name);
        toMembers(clan, bytes.toByteArray());
        clan.members.remove(member);
        clan.roles.remove(member);
        clan.gifts.remove(member);
        clan.contributions.remove(member);
        byte[] out = {10, (byte) (member.id >> 8), (byte) member.id};
        for (Session s : server.sessions()) if (s.hero == member || s.hero != null && s.hero.mapId == member.mapId) s.trySend(-52, out);
        toMembers(clan, details(clan));
    }

    /** -52 2 [UTF name][byte 0]: the member gets a gift, counted on his row's record ("Tặng quà", 12 [0][record] to the
     * members online); he is told by a 21 message. */
    void gift(Session s, Clan clan, Hero member) throws IOException {
        clan.gifts.merge(member, 1, Integer::sum);
        toMembers(clan, recordPacket(clan, member));
        for (Session o : server.sessions()) if (o.hero == member) o.trySend(-52, GameServer.concat(new byte[] {21}, GameServer.utf(s.hero.name + " gave you a gift")));
    }

    /** -52 15: CONTRIBUTION Beri from the member (his stats, -12) go into the clan's Xp: the details (2) and the tier (16)
     * to the members online, and his record (12 [0], "Cống hiến"); a member short of the Beri is refused. */
    void contribute(Session s, Clan clan) throws IOException {
        if (s.hero.gold < CONTRIBUTION) {
            s.error("A contribution takes " + CONTRIBUTION + " Beri");
            return;
        }
        s.hero.gold -= CONTRIBUTION;
        s.send(-12, server.statsPacket(s.hero));
        clan.xp += CONTRIBUTION;
        clan.contributions.merge(s.hero, CONTRIBUTION, Integer::sum);
        toMembers(clan, details(clan));
        toMembers(clan, tier(clan));
        toMembers(clan, recordPacket(clan, s.hero));
    }

    /** -52 5 [UTF text][byte 0]: the clan's notice, to the members online as 14 [UTF notice]. */
    void notice(Clan clan, String text) throws IOException {
        clan.notice = text;
        toMembers(clan, GameServer.concat(new byte[] {14}, GameServer.utf(text)));
    }

    /** -52 6 [byte stat][byte amount]: that many points go into the stat; the points (4) to the members online. */
    void spend(Clan clan, byte stat, byte amount) throws IOException {
        clan.points -= amount;
        clan.stats[stat] += amount;
        toMembers(clan, points(clan));
    }

    /** -52 13: the next level for its Xp, with GameServer.POINTS points; the details (2), points (4) and tier (16) to the members online. */
    void levelUp(Clan clan, int need) throws IOException {
        clan.xp -= need;
        clan.level++;
        clan.points += GameServer.POINTS;
        toMembers(clan, details(clan));
        toMembers(clan, points(clan));
        toMembers(clan, tier(clan));
    }

    /** -46 [1][UTF text] from a member's panel ("Kênh thế giới"): to every player on every map as the clan's world line,
     * -31 [byte 1 top bar][UTF name: text][byte colour 0][short icon: the clan's flag, 0 as the details' parent code]
     * (handleCommand; MapScreen draws the icon before the line, and updateMessages puts the line in "Tin đến" after
     * "Băng", since the icon is not negative). */
    void worldLine(Session s, String text) throws IOException {
        Clan clan = server.clanOf(s.hero);
        if (clan == null) {
            s.error("You are not in a clan");
            return;
        }
        if (clan.role(s.hero) > FIRST_MATE) {
            s.error("Only the leader or a first mate speaks on the world channel");
            return;
        }
        byte[] body = GameServer.concat(GameServer.concat(new byte[] {1}, GameServer.utf(s.hero.name + ": " + text)), new byte[] {0, 0, 0});
        for (Session o : server.sessions()) if (o.hero != null) o.trySend(-31, body);
    }

    /** -95 from the clan's badge store: 1 opens it, as PacketHandlers reads -95 [1][short n] n * [short code][UTF name]
     * [UTF text][short id][byte 1 put on][byte 0 attributes] (ShopPanel2 tab "Kho Huy Hiệu"); 2 [byte 1 put on, 0 off]
     * [short id] ("Dùng" / "Tháo ra", the leader's) is answered -95 [2][short id] (ShopPanel2.selectItem marks the badge
     * put on; -1 marks none). */
    void badges(Session s, byte type, DataInputStream p) throws IOException {
        Clan clan = server.clanOf(s.hero);
        if (clan == null) {
            s.error("You are not in a clan");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(type);
        if (type == 1) {
            d.writeShort(BADGES.length);
            for (short id = 1; id <= BADGES.length; id++) {
                d.writeShort(id);
                d.writeUTF(BADGES[id - 1]);
                d.writeUTF(BADGE_TEXT);
                d.writeShort(id);
                d.writeByte(id == clan.badge ? 1 : 0);
                d.writeByte(0);
            }
        } else {
            boolean on = p.readByte() == 1;
            short id = p.readShort();
            if (clan.role(s.hero) != LEADER) {
                s.error("Only the leader puts a badge on");
                return;
            }
            if (id < 1 || id > BADGES.length) {
                s.error("No such badge");
                return;
            }
            if (on) clan.badge = id;
            else if (clan.badge == id) clan.badge = -1;
            d.writeShort(clan.badge);
        }
        s.send(-95, bytes.toByteArray());
    }

    /** -52 2, the details as handlePlayerUpdate reads them into the clan's Unit (the Info tab): [short flag][UTF leader]
     * [short xp][int most members][int xp of the next level][byte level][byte members][int rank][UTF notice]
     * [byte rebirths][int activity]. */
    byte[] details(Clan clan) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        int rank = 1; // the clan's place among the clans, by level, then xp
        for (Clan c : server.clans) if (c.level > clan.level || c.level == clan.level && c.xp > clan.xp) rank++;
        d.writeByte(2);
        d.writeShort(0); // parent code: the flag (Cờ hiệu)
        d.writeUTF(clan.members.get(0).name); // description: the leader (Thuyền trưởng)
        d.writeShort(clan.xp); // level: the xp (Xp: level/speed)
        d.writeInt(GameServer.CLAN_MEMBERS); // defense: the most members (Th/viên: attack/defense)
        d.writeInt(GameServer.CLAN_LEVEL_XP * clan.level); // speed: the xp the next level takes
        d.writeByte(clan.level); // hp: the level (Cấp độ)
        d.writeByte(clan.members.size()); // attack: the members
        d.writeInt(rank); // cost: the rank (Hạng)
        d.writeUTF(clan.notice); // notice
        d.writeByte(0); // flags: rebirths (Trùng sinh)
        d.writeInt(0); // range: the activity (Hoạt động)
        return bytes.toByteArray();
    }

    /** -52 4 [short most per stat][short points][5 * short stat], the Info tab's "Tiềm Năng": its "+n" and its bars, whose
     * most is all the points the clan's levels gave; a stat row takes a tap only while points are left. */
    byte[] points(Clan clan) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(4);
        d.writeShort(GameServer.POINTS * (clan.level - 1));
        d.writeShort(clan.points);
        for (short stat : clan.stats) d.writeShort(stat);
        return bytes.toByteArray();
    }

    /** -52 16 [byte tier][int most members]: tier 1 once the Xp reaches the next level (the Info tab's level-up mark and
     * its tap on "Chỉ Số" for the leader), else 0. */
    byte[] tier(Clan clan) {
        boolean ready = clan.xp >= GameServer.CLAN_LEVEL_XP * clan.level;
        int most = GameServer.CLAN_MEMBERS;
        return new byte[] {16, (byte) (ready ? 1 : 0), (byte) (most >> 24), (byte) (most >> 16), (byte) (most >> 8), (byte) most};
    }

    /** A member's record as handlePlayerInfo reads it: [short id][UTF name][short level][byte role][short gifts]
     * [short 0 (Đóng góp, in Ruby)][short 0 quests][int contribution (Cống hiến)][short head][short weapon][short -1][byte online]. */
    void record(DataOutputStream d, Clan clan, Hero m) throws IOException {
        d.writeShort(m.id);
        d.writeUTF(m.name);
        d.writeShort(m.level);
        d.writeByte(clan.role(m));
        d.writeShort(clan.gifts.getOrDefault(m, 0)); // pro: Tặng quà
        d.writeShort(0); // score: Đóng góp in Ruby, which no hero holds
        d.writeShort(0); // time: Nhiệm vụ
        d.writeInt(clan.contributions.getOrDefault(m, 0)); // Cống hiến
        d.writeShort(m.head);
        d.writeShort(m.weapon);
        d.writeShort(-1);
        d.writeByte(online(m) ? 1 : 0);
    }

    /** -52 12 [0][record]: one member's row anew. */
    byte[] recordPacket(Clan clan, Hero m) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(12);
        d.writeByte(0);
        record(d, clan, m);
        return bytes.toByteArray();
    }

    boolean online(Hero h) {
        for (Session s : server.sessions()) if (s.hero == h) return true;
        return false;
    }

    /** Sends -52 with that body to each member online. */
    void toMembers(Clan clan, byte[] body) {
        for (Session s : server.sessions()) if (s.hero != null && clan.members.contains(s.hero)) s.trySend(-52, body);
    }
}
