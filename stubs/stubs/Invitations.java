// A part of the stand-in for the game's server, not the real one: the invitations one player sends another from the
// player menu (a duel, a clan's invite and application, "Bái sư", a friend's request), relayed to the player they name,
// and what the answer does.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import stubs.GameServer.Clan;
import stubs.GameServer.Hero;
import stubs.GameServer.Session;

final class Invitations {
    /** A duel's stake in Beri, put up by each side; the winner takes the loser's. "Siêu hạng" (subtype 1) stakes Ruby,
     * which no hero holds (top-up is refused), so it is refused. */
    static final int DUEL_STAKE = 100;

    private final GameServer server;
    /** Invitations not yet answered, as "kind from>to": duel, clan (an invite) and master by hero ids, apply (an
     * application) by the applicant's id and the clan's, friend by hero ids. Guarded by this. */
    private final Set<String> pending = new HashSet<>();
    /** Heroes in a duel, each to its opponent. Guarded by this. */
    private final Map<Hero, Hero> duels = new LinkedHashMap<>();

    Invitations(GameServer server) {
        this.server = server;
    }

    static String key(String kind, int from, int to) {
        return kind + " " + from + ">" + to;
    }

    /** The opponent of a hero in a duel, or null: -10 gives a hero in a duel the fight mode (faction) 1. */
    synchronized Hero opponent(Hero h) {
        return duels.get(h);
    }

    // ---- the duel ("Thách đấu", -35) ----

    /** -35 [0][short id][byte subtype] from the player menu's "Thách đấu" / "Siêu hạng" (GameScene case 54): the
     * challenged gets -35 [0][short from][UTF name][short stake][byte subtype] (PacketHandlers.handleSystemMessage2).
     * -35 [1][short id][byte subtype] from its "Chấp nhận" (MarketPanel case 19, SummaryPanel) starts the duel. */
    void duel(Session s, DataInputStream p) throws IOException {
        byte type = p.readByte();
        short id = p.readShort();
        byte subtype = p.readByte();
        Session other = s.sessionOf(id);
        if (other == null || other == s) {
            s.error("No such player");
        } else if (subtype != 0) {
            s.error("Si\u00eau h\u1ea1ng stakes Ruby, and no hero holds Ruby here (top-up is refused)");
        } else if (type == 0) {
            if (opponent(s.hero) != null || opponent(other.hero) != null) {
                s.error((opponent(s.hero) != null ? "You are" : other.hero.name + " is") + " in a duel already");
            } else if (s.hero.gold < DUEL_STAKE) {
                s.error("Not enough Beri for the stake: " + DUEL_STAKE + " needed");
            } else {
                synchronized (this) {
                    pending.add(key("duel", s.hero.id, other.hero.id));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(0);
                d.writeShort(s.hero.id);
                d.writeUTF(s.hero.name);
                d.writeShort(DUEL_STAKE);
                d.writeByte(subtype);
                other.send(-35, bytes.toByteArray());
            }
        } else if (type == 1) {
            startDuel(other, s);
        }
    }

    /** The challenged accepts: both get -10 with the fight mode 1 and 15 [byte 1][short opponent] (PacketHandlers.loadShortArray:
     * the one player HeroUnit.canAttack lets them strike), and the start as a message. */
    void startDuel(Session challenger, Session challenged) throws IOException {
        Hero a = challenger.hero, b = challenged.hero;
        synchronized (this) {
            if (!pending.remove(key("duel", a.id, b.id))) {
                challenged.error(a.name + " has not challenged you");
                return;
            }
            if (duels.containsKey(a) || duels.containsKey(b)) {
                challenged.error((duels.containsKey(b) ? "You are" : a.name + " is") + " in a duel already");
                return;
            }
            if (a.gold < DUEL_STAKE || b.gold < DUEL_STAKE) {
                challenged.error("Not enough Beri for the stake: " + DUEL_STAKE + " needed, " + (b.gold < DUEL_STAKE ? "you have " + b.gold : a.name + " has " + a.gold));
                return;
            }
            if (a.dead || b.dead) {
                challenged.error((b.dead ? "You are" : a.name + " is") + " dead");
                return;
            }
            duels.put(a, b);
            duels.put(b, a);
        }
        for (Session s : new Session[] {challenger, challenged}) {
            Hero opponent = s == challenger ? b : a;
            s.send(-10, server.heroPacket(s.hero));
            s.send(15, new byte[] {1, (byte) (opponent.id >> 8), (byte) opponent.id});
            s.error("The duel with " + opponent.name + " begins: " + DUEL_STAKE + " Beri at stake");
        }
    }

    /** 2 [short skill][byte kind 0][byte n][n short ids]: a strike at players, which lands only on the striker's
     * opponent in a duel, for the damage the hero's Strike was given with. It is told as the stand-in's strikes at
     * monsters are: 2 [short attacker][byte 0][int hp][int max hp][short move][byte 1][short opponent][byte kind 0]
     * [int damage][int hp left][byte 0] to both and the map, then 55 (GameServer.hurt), which sets the struck hero's HUD;
     * the one brought to 0 hp falls first (7, as GameServer.hitBack sends it: the second one dies), and the duel ends. */
    void strike(Session s, short skill, byte n, DataInputStream p) throws IOException {
        Hero opponent = opponent(s.hero);
        boolean aimed = false;
        for (int i = 0; i < n; i++) aimed |= opponent != null && p.readShort() == opponent.id;
        if (!aimed || skill != GameServer.STRIKE || s.hero.dead || opponent.dead) return;
        int damage = s.hero.strike;
        opponent.hp = Math.max(0, opponent.hp - damage);
        if (opponent.hp == 0) {
            opponent.dead = true;
            byte[] death = {(byte) (s.hero.id >> 8), (byte) s.hero.id, 0, (byte) (opponent.id >> 8), (byte) opponent.id, 0, (byte) (damage >> 8), (byte) damage};
            s.send(7, death);
            s.toOthersOnMap(7, death);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(s.hero.id);
        d.writeByte(0);
        d.writeInt(s.hero.hp);
        d.writeInt(GameServer.maxHp(s.hero));
        d.writeShort(0);
        d.writeByte(1);
        d.writeShort(opponent.id);
        d.writeByte(0);
        d.writeInt(damage);
        d.writeInt(opponent.hp);
        d.writeByte(0);
        s.send(2, bytes.toByteArray());
        s.toOthersOnMap(2, bytes.toByteArray());
        byte[] hurt = GameServer.hurt(opponent, damage);
        s.send(55, hurt);
        s.toOthersOnMap(55, hurt);
        if (opponent.hp == 0) endDuel(s, opponent);
    }

    /** The winner takes the stake from the fallen (the match goes to the notice board's results): both get their gold (-12),
     * no one to strike (15 [byte 0]) and the end as a message. */
    void endDuel(Session winner, Hero loser) throws IOException {
        int stake;
        synchronized (this) {
            duels.remove(winner.hero);
            duels.remove(loser);
            stake = Math.min(DUEL_STAKE, loser.gold);
            loser.gold -= stake;
            winner.hero.gold += stake;
        }
        server.noticeBoard.defeated(winner.hero, loser); // the results board, and a bounty on the loser
        for (Session s : new Session[] {winner, winner.sessionOf(loser.id)}) {
            if (s == null) continue;
            s.trySend(-12, server.statsPacket(s.hero));
            s.trySend(15, new byte[] {0});
            s.error(winner.hero.name + " won the duel and takes " + stake + " Beri");
        }
    }

    /** A duelist who leaves the game ends his duel, as a trader ends his trade: the other is told, with no one to strike
     * (15 [byte 0]); no stake changes hands. */
    void left(Session s) {
        Hero other;
        synchronized (this) {
            other = duels.remove(s.hero);
            if (other != null) duels.remove(other);
        }
        Session stayed = other == null ? null : s.sessionOf(other.id);
        if (stayed == null) return;
        stayed.trySend(15, new byte[] {0});
        stayed.trySend(-26, GameServer.concat(new byte[] {0}, GameServer.utf(s.hero.name + " left the duel"))); // as Session.error sends it
    }

    // ---- the clan's invite and application (-52 10/12, -52 11/7/16) ----

    /** -52 types 10 [int id] "Mời vào Băng" (the invitee gets -52 7 [int id][UTF name], notification 6), 12 [int id] its
     * "Chấp nhận" (MarketPanel case 24), 11 [int clan code] "Xin vào Băng" (the leader gets -52 8 type 1, a row of the clan
     * window's chat tab), 7 [UTF name][int id] its "Chấp nhận" and 16 [UTF name][int id] its "Từ chối" (ChatBox). */
    void clan(Session s, byte type, DataInputStream p) throws IOException {
        if (type == 10) invite(s, s.sessionOf((short) p.readInt()));
        else if (type == 12) acceptInvite(s, server.hero(p.readInt()));
        else if (type == 11) apply(s, p.readInt());
        else if (type == 7 || type == 16) {
            p.readUTF();
            answerApplication(s, server.hero(p.readInt()), type == 7);
        }
    }

    void invite(Session s, Session other) throws IOException {
        Clan clan = server.clanOf(s.hero);
        if (clan == null) {
            s.error("You are not in a clan");
        } else if (other == null || other == s) {
            s.error("No such player");
        } else if (server.clanOf(other.hero) != null) {
            s.error(other.hero.name + " is in a clan already");
        } else {
            synchronized (this) {
                pending.add(key("clan", s.hero.id, other.hero.id));
            }
            other.send(-52, GameServer.concat(new byte[] {7, 0, 0, (byte) (s.hero.id >> 8), (byte) s.hero.id}, GameServer.utf(s.hero.name)));
        }
    }

    void acceptInvite(Session s, Hero inviter) throws IOException {
        boolean invited;
        synchronized (this) {
            invited = inviter != null && pending.remove(key("clan", inviter.id, s.hero.id));
        }
        Clan clan = inviter == null ? null : server.clanOf(inviter);
        if (!invited) {
            s.error((inviter == null ? "No one has" : inviter.name + " has not") + " invited you");
        } else if (server.clanOf(s.hero) != null) {
            s.error("You are in a clan already");
        } else if (clan == null) {
            s.error(inviter.name + " is no longer in a clan");
        } else join(s, clan, s.hero);
    }

    /** The application goes to the clan's leader: -52 8 [byte 1][short applicant][short applicant][UTF name][UTF text][long time]. */
    void apply(Session s, int code) throws IOException {
        Clan clan = null;
        for (Clan c : server.clans) if (c.id == code) clan = c;
        Session leader = clan == null ? null : s.sessionOf(clan.members.get(0).id);
        if (server.clanOf(s.hero) != null) {
            s.error("You are in a clan already");
        } else if (clan == null) {
            s.error("No such clan");
        } else if (leader == null) {
            s.error("The captain of " + clan.name + " is not online");
        } else {
            synchronized (this) {
                pending.add(key("apply", s.hero.id, clan.id));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(8);
            d.writeByte(1);
            d.writeShort(s.hero.id);
            d.writeShort(s.hero.id);
            d.writeUTF(s.hero.name);
            d.writeUTF("asks to join " + clan.name);
            d.writeLong(System.currentTimeMillis());
            leader.send(-52, bytes.toByteArray());
        }
    }

    /** The leader's answer to an application: "Chấp nhận" adds the applicant, "Từ chối" tells him. */
    void answerApplication(Session s, Hero applicant, boolean accepted) throws IOException {
        Clan clan = server.clanOf(s.hero);
        boolean asked;
        synchronized (this) {
            asked = clan != null && applicant != null && pending.remove(key("apply", applicant.id, clan.id));
        }
        if (!asked) {
            s.error((applicant == null ? "No one has" : applicant.name + " has not") + " asked to join your clan");
            return;
        }
        Session to = s.sessionOf(applicant.id);
        if (!accepted) {
            if (to != null) to.error(s.hero.name + " turned down your request to join " + clan.name);
        } else if (server.clanOf(applicant) != null) {
            s.error(applicant.name + " is in a clan already");
        } else if (to != null) join(to, clan, applicant);
    }

    /** A hero joins a clan: he gets it (-52 0 [short id][UTF name]: the clan button), the members online the new
     * member's record (-52 12 [0], as clanInfo's list gives it), the map his clan (-52 5, as showPlayer gives it). */
    void join(Session s, Clan clan, Hero h) throws IOException {
        synchronized (server) {
            if (clan.members.size() >= GameServer.CLAN_MEMBERS) {
                s.error(clan.name + " is full");
                return;
            }
            clan.members.add(h);
        }
        s.send(-52, GameServer.concat(new byte[] {0, (byte) (clan.id >> 8), (byte) clan.id}, GameServer.utf(clan.name)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(12);
        d.writeByte(0);
        d.writeShort(h.id);
        d.writeUTF(h.name);
        d.writeShort(h.level);
        d.writeByte(10); // role: sailor
        d.writeShort(0); // pro
        d.writeShort(0); // score
        d.writeShort(0); // time
        d.writeInt(0); // contribution
        d.writeShort(h.head);
        d.writeShort(h.weapon);
        d.writeShort(-1);
        d.writeByte(1); // online
        for (Hero m : clan.members) {
            Session to = s.sessionOf(m.id);
            if (to != null && m != h) {
                to.trySend(-52, bytes.toByteArray());
                to.error(h.name + " joined " + clan.name);
            }
        }
        s.toOthersOnMap(-52, new byte[] {5, (byte) (h.id >> 8), (byte) h.id, (byte) (clan.id >> 8), (byte) clan.id, 0, 0, 10, 0});
        s.error("You joined " + clan.name);
    }

    // ---- "Bái sư" (-108 19 / 18) ----

    /** -108 19 [int id]: the hero asks that player to be his master; the player gets -108 7 [int id][UTF name]
     * (notification 8), whose "Chấp nhận" (MarketPanel case 26) sends -108 18 [UTF name][int id]. */
    void master(Session s, byte type, DataInputStream p) throws IOException {
        if (type == 19) askMaster(s, s.sessionOf((short) p.readInt()));
        else if (type == 18) {
            p.readUTF();
            acceptDisciple(s, server.hero(p.readInt()));
        }
    }

    void askMaster(Session s, Session other) throws IOException {
        if (other == null || other == s) {
            s.error("No such player");
        } else if (s.hero.master != null) {
            s.error("You have a master already: " + s.hero.master.name);
        } else if (other.hero.master != null) {
            s.error(other.hero.name + " is a disciple and takes no disciple");
        } else {
            synchronized (this) {
                pending.add(key("master", s.hero.id, other.hero.id));
            }
            other.send(-108, GameServer.concat(new byte[] {7, 0, 0, (byte) (s.hero.id >> 8), (byte) s.hero.id}, GameServer.utf(s.hero.name)));
        }
    }

    /** The master accepts: the disciple's master is set; each of the Sư đồ online gets its list (-108 2, as mentorship()
     * sends it), the two a message (-108 21). */
    void acceptDisciple(Session s, Hero disciple) throws IOException {
        boolean asked;
        synchronized (this) {
            asked = disciple != null && pending.remove(key("master", disciple.id, s.hero.id));
        }
        synchronized (server) {
            if (!asked) {
                s.error((disciple == null ? "No one has" : disciple.name + " has not") + " asked you to be his master");
                return;
            } else if (disciple.master != null) {
                s.error(disciple.name + " has a master already");
                return;
            } else if (s.hero.master != null) {
                s.error("You are a disciple and take no disciple");
                return;
            }
            disciple.master = s.hero;
        }
        for (Hero h : s.mentors()) {
            Session to = s.sessionOf(h.id);
            if (to != null) to.mentorship((byte) 2);
        }
        s.send(-108, GameServer.concat(new byte[] {21}, GameServer.utf(disciple.name + " is now your disciple")));
        Session to = s.sessionOf(disciple.id);
        if (to != null) to.send(-108, GameServer.concat(new byte[] {21}, GameServer.utf(s.hero.name + " is now your master")));
    }

    // ---- a friend's request (-29 0 / 3) ----

    /** The hero added that player as a friend (-29 0, or -37 0 from the player menu): if the player does not list
     * him yet, he is told, -29 [0][short id][UTF name] (notification 0), whose "Kết bạn" sends -29 [3][int id]. */
    void befriended(Session s, Hero other) throws IOException {
        Session to = s.sessionOf(other.id);
        if (to == null || other.friends.contains(s.hero.name)) return;
        synchronized (this) {
            pending.add(key("friend", s.hero.id, other.id));
        }
        to.send(-29, GameServer.concat(new byte[] {0, (byte) (s.hero.id >> 8), (byte) s.hero.id}, GameServer.utf(s.hero.name)));
    }

    /** -29 [3][int id]: the one who asked goes onto the hero's list too (-29 3 [record]). */
    void befriendBack(Session s, Hero other) throws IOException {
        boolean asked;
        synchronized (this) {
            asked = pending.remove(key("friend", other.id, s.hero.id));
        }
        if (!asked) {
            s.error(other.name + " has not asked to be your friend");
        } else if (s.hero.friends.contains(other.name)) {
            s.error(other.name + " is already your friend");
        } else {
            s.hero.friends.add(other.name);
            s.send(-29, GameServer.concat(new byte[] {3}, s.playerRecord(other)));
        }
    }
}
