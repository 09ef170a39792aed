// A part of the stand-in for the game's server, not the real one: the arena keeper of the village and what his rows open.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.GameServer.Hero;
import stubs.GameServer.Npc;
import stubs.GameServer.Session;

/**
 * The arena keeper (NPC {@link #KEEPER} in the village) and the windows his rows open, which only a server
 * starts: the PvP lobby (GameOverPanel): heroes who press "Bắt đầu" wait in a queue, two waiting heroes are
 * paired, both press "Chấp nhận", and both are taken onto the arena's map, where their strikes (2 with target
 * kind 0) take hp off each other; the first at 0 hp loses, the winner gains {@link #WIN_POINTS} PvP points, and
 * both go back to the village at full hp; the PvP search (AvatarScreen), whose matches give the winner a chest;
 * the HUD's match timer and score; "Vớt bánh"; the wake-up sequence; the decorating window and the gift panel;
 * the team lobby; the crew challenge; a fashion weapon (Fashion); the night over the hero's map (Weather). Beside him in the village stand a zone picker (movement byte 99) and the
 * crew keeper of Sea Wolves (movement byte 98).
 */
final class Arena implements GameServer.Area {
    static final short KEEPER = 160;
    static final String KEEPER_NAME = "Arena keeper";
    /** The arena's map, its name and the two places the fighters stand on it. */
    static final short ARENA = 58;
    static final String ARENA_NAME = "PvP Arena";
    static final int WIN_POINTS = 10;
    /** The match's time on the HUD's timer (-73 [0]), in seconds. */
    static final int MATCH_SECONDS = 180;
    static final String[] ROWS = {"\u0110\u1ea5u tr\u01b0\u1eddng PvP", "V\u1edbt b\u00e1nh", "\u0110\u00e1nh th\u1ee9c", "Trang tr\u00ed", "T\u1ed5 \u0111\u1ed9i", "Th\u00e1ch \u0111\u1ea5u B\u0103ng", "T\u00ecm ki\u1ebfm", "\u0110\u1ed5i qu\u00e0", "V\u0169 kh\u00ed th\u1eddi trang", "Ban \u0111\u00eam"};
    /** "Vớt bánh": the bread a scoop gives by the timing the client reports (GameScene case 62, HeroUnit): 0 early or
     * late, 1 right on time (ticks 63-65), 2 close (66-87), 3 no tap. */
    static final int[] SCOOP_BREAD = {0, 2, 1, 0};
    /** The decorating window: its ornaments (rows of InventoryScreen2), each hung with one ORNAMENT potion (Blue Potion);
     * with all hung, "Đổi quà" gives GIFT_COUNT of the GIFT potion (Red Potion) and the ornaments come down. */
    static final int ORNAMENTS = 2, GIFT_COUNT = 5;
    static final short ORNAMENT = 2, GIFT = 1;
    /** The gift panel (ItemSlotPanel, 75): its slots take PANEL_ITEMS of the ORNAMENT potion; full, "Đổi quà" gives one
     * treasure chest ("Rương gỗ"). */
    static final int PANEL_ITEMS = 2;
    /** The gift panel's type byte: 4, the one ItemSlotPanel draws on its plain scroll panel (ItemSlotPanel.selectedSlot). */
    static final byte PANEL_TYPE = 4;
    /** The wake-up: four skill slots out of the first WAKE_SLOTS (the keys 1 3 5 7 9), drawn from the stand-in's random. */
    static final int WAKE_LENGTH = 4, WAKE_SLOTS = 5;
    /** The zone picker of the village: an NPC of movement byte 99 (the client shows it as "Khu N" and sends -19 on a tap),
     * and the zones each map has. It and the crew keeper stand south of the restaurant: the meal bot takes the first NPC
     * of level 1 by depth (GameScene.entities, sorted by y) for the restaurant. */
    static final byte ZONE_PICKER = 99;
    static final short ZONE_NPC = 165;
    static final int ZONES = 5;
    /** The crew NPC of the village: movement byte 98, owned by the first clan (Sea Wolves); its members talk to it (-19),
     * others see the crew's details (63). */
    static final byte CREW_OWNED = 98;
    static final short CREW_NPC = 166;

    private final GameServer server;
    /** The night over the maps (its row "Ban \u0111\u00eam"). */
    private final Weather weather;
    /** Heroes who pressed "Bắt đầu" and wait for an opponent, in order; pairs by hero, both ways, until their match ends. */
    private final List<Session> waiting = new ArrayList<>();
    private final Map<Session, Session> paired = new LinkedHashMap<>();
    /** Heroes searching from the PvP search (AvatarScreen), and fighters whose match came from it (its winner gets a chest). */
    private final List<Session> searching = new ArrayList<>(), searched = new ArrayList<>();
    /** The chests won in searched matches, by hero: its two slots (HeroUnit.queues), a chest's id or 0. */
    private final Map<Hero, short[]> chests = new LinkedHashMap<>();
    private short nextChest = 1;
    /** Paired heroes who pressed "Chấp nhận"; heroes in a match that has started. */
    private final List<Session> ready = new ArrayList<>(), fighting = new ArrayList<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** Sleeping heroes: the slots that wake them, and the last slots each pressed (at most WAKE_LENGTH). */
    private final Map<Session, List<Byte>> sequences = new LinkedHashMap<>(), pressed = new LinkedHashMap<>();
    /** Open team lobbies: the room (its leader's hero id) to the members who pressed "Sẵn sàng". */
    private final Map<Short, List<Hero>> rooms = new LinkedHashMap<>();
    /** Crew challenges not yet answered: the challenged clan to the challenging one. */
    private final Map<GameServer.Clan, GameServer.Clan> challenges = new LinkedHashMap<>();
    /** Ornaments each hero has put into the gift panel. */
    private final Map<Hero, Integer> panel = new LinkedHashMap<>();
    /** Ornaments each hero has hung. */
    private final Map<Hero, Integer> hung = new LinkedHashMap<>();
    /** Heroes whose "Vớt bánh" round is open (80 [1][0] sent, no timing back yet). */
    private final List<Session> scooping = new ArrayList<>();
    /** Each fighter's strikes that hit in his match, and when the match began. */
    private final Map<Session, Integer> hits = new LinkedHashMap<>();
    private final Map<Session, Long> began = new LinkedHashMap<>();
    private final java.util.Timer clock = new java.util.Timer("arena clock", true);
    /** PvP points, wins and losses by hero, as -66 sends them. */
    private final Map<Hero, int[]> records = new LinkedHashMap<>();

    Arena(GameServer server) {
        this.server = server;
        this.weather = new Weather(server);
        GameServer.GameMap village = server.maps.get(GameServer.VILLAGE);
        Npc keeper = new Npc(KEEPER, KEEPER_NAME, 11 * GameServer.TILE + 12, 9 * GameServer.TILE + 12); // the south-east corner, away from the smith
        keeper.area = this;
        village.npcs.add(keeper);
        server.maps.put(ARENA, new GameServer.GameMap(ARENA, ARENA_NAME, 12, 10, 1));
        // a second crew to challenge: duo's Keeper leads it
        server.addClan("Black Sharks", server.accounts.get("duo").heroes.get(0));
        Npc crew = new Npc(CREW_NPC, "Crew keeper", 4 * GameServer.TILE + 12, 8 * GameServer.TILE + 12);
        crew.movement = CREW_OWNED;
        crew.area = new GameServer.Area() { // its members' menu: Bye
            public String[] rows() {
                return new String[0];
            }

            public void choose(Session s, Npc npc, int index) {
            }
        };
        village.npcs.add(crew);
        Npc zones = new Npc(ZONE_NPC, "Zone keeper", 8 * GameServer.TILE + 12, 7 * GameServer.TILE + 12);
        zones.movement = ZONE_PICKER;
        village.npcs.add(zones);
    }

    /** The zone picker tapped (-19): 23 [byte n][n bytes] (PacketHandlers.handleTimedMessage, SelectionMenu mode 0), a cell
     * per zone of the hero's map, its byte the heroes standing there, at most 3 (the cell's colour). */
    void zones(Session s) throws IOException {
        byte[] cells = new byte[ZONES + 1];
        cells[0] = ZONES;
        for (Session o : server.sessions())
            if (o.hero != null && o.hero.mapId == s.hero.mapId && cells[o.hero.zone + 1] < 3) cells[o.hero.zone + 1]++;
        s.send(23, cells);
    }

    /** 23 [0][zone] picked: the hero to that zone of his map, a map packet (35) whose first byte after the map is the zone
     * (MapLoadingScreen: TileMap.frameCounter); a zone the map lacks, or the hero's own, is refused. */
    void zone(Session s, byte zone) throws IOException {
        if (zone < 0 || zone >= ZONES) {
            s.error("There is no zone " + (zone + 1));
            return;
        }
        if (zone == s.hero.zone) {
            s.error("You are in zone " + (zone + 1) + " already");
            return;
        }
        s.toOthersOnMap(13, new byte[] {(byte) (s.hero.id >> 8), (byte) s.hero.id, 0});
        s.hero.zone = zone;
        s.toOthersOnMap(1, server.positionRecord(s.hero));
        s.send(35, s.changeMapPacket(s.hero));
    }

    public String[] rows() {
        return ROWS;
    }

    public void choose(Session s, Npc npc, int index) throws IOException {
        if (index == 0) lobby(s);
        if (index == 1) scoop(s);
        if (index == 2) sleep(s);
        if (index == 3) {
            s.send(47, ornaments(s.hero));
            s.send(47, new byte[] {3});
        }
        if (index == 4) teamLobby(s);
        if (index == 5) crews(s);
        if (index == 7) {
            s.send(75, giftLayout());
            s.send(75, giftCounts(s.hero));
        }
        if (index == 8) Fashion.give(s);
        if (index == 9) weather.night(s);
        if (index == 6) {
            s.send(-85, new byte[] {0});
            short[] slots;
            synchronized (this) {
                slots = chests.computeIfAbsent(s.hero, k -> new short[2]).clone();
            }
            for (int i = 0; i < slots.length; i++) if (slots[i] != 0) s.send(-86, chest(i, slots[i]));
        }
    }

    /** -86 [0][byte slot][short code][short id][byte kind][UTF name][short minutes][short time][short level]
     * (PacketHandlers.handleSpellDefinition: a Mission in HeroUnit.queues, whose Item takes the first short as its code and
     * the second as the id that "Mở" sends): a treasure chest ("Rương gỗ"), time 0: it opens at once. */
    static byte[] chest(int slot, short id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeByte(slot);
        d.writeShort(GameServer.TREASURE_ICON);
        d.writeShort(id);
        d.writeByte(4);
        d.writeUTF(GameServer.TREASURE_NAME);
        d.writeShort(0);
        d.writeShort(0);
        d.writeShort(1);
        return bytes.toByteArray();
    }

    /** -85 from the PvP search: [1] searches, -85 [1], or with another hero searching starts their match at once, -85 [2]
     * (in battle) to both; [3] stops, -85 [3]; [-1] closes: the hero back on his map (35), which ends the waiting. */
    void search(Session s, byte type) throws IOException {
        Session found = null;
        synchronized (this) {
            if (type == 1) {
                if (searching.contains(s) || paired.containsKey(s) || waiting.contains(s)) return;
                if (searching.isEmpty()) searching.add(s);
                else {
                    found = searching.remove(0);
                    paired.put(s, found);
                    paired.put(found, s);
                    searched.add(s);
                    searched.add(found);
                }
            } else if (type == 3 || type == -1) searching.remove(s);
        }
        if (type == 1 && found == null) s.send(-85, new byte[] {1});
        else if (type == 1) {
            s.send(-85, new byte[] {2});
            found.trySend(-85, new byte[] {2});
            start(s, found);
        } else if (type == 3) s.send(-85, new byte[] {3});
        else if (type == -1) s.send(35, s.changeMapPacket(s.hero));
    }

    /** -86 [0][chest id] "Mở": the chest leaves its slot, -86 [1][byte slot], and opens as a treasure chest does (its gold
     * and a Red Potion, -34 what it held). A chest the hero does not hold is refused. */
    void openChest(Session s, short id) throws IOException {
        int slot = -1;
        synchronized (this) {
            short[] slots = chests.computeIfAbsent(s.hero, k -> new short[2]);
            for (int i = 0; i < slots.length; i++) if (slots[i] == id && id != 0) slot = i;
            if (slot >= 0) slots[slot] = 0;
        }
        if (slot < 0) {
            s.error("No such chest");
            return;
        }
        s.send(-86, new byte[] {1, (byte) slot});
        s.openTreasure();
    }

    /** 63: the details of the clan owning the crew NPC, [short clan id][short flag][UTF name][UTF leader][short level]
     * [byte members][byte most members][int ruby 0] (PacketHandlers.readPlayerInfo; DialogPanel.showStats draws them). */
    void crewNpc(Session s) throws IOException {
        GameServer.Clan c;
        int members;
        synchronized (server) {
            c = server.clans.get(0);
            members = c.members.size();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(c.id);
        d.writeShort(0);
        d.writeUTF(c.name);
        d.writeUTF(c.members.get(0).name);
        d.writeShort(c.level);
        d.writeByte(members);
        d.writeByte(GameServer.CLAN_MEMBERS);
        d.writeInt(0);
        s.send(63, bytes.toByteArray());
    }

    /** The clan the hero leads, or null. */
    GameServer.Clan led(Hero h) {
        GameServer.Clan c = server.clanOf(h);
        return c != null && c.members.get(0) == h ? c : null;
    }

    /** "Thách đấu Băng": 101 [0][byte n][n x (short clan id, UTF name, short icon, short level)] the other crews
     * (PacketHandlers: a menu whose rows send 101 [5][id][0]); only a crew's leader may challenge. */
    void crews(Session s) throws IOException {
        GameServer.Clan own = led(s.hero);
        if (own == null) {
            s.error("Only a crew's leader can challenge a crew");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        List<GameServer.Clan> others = new ArrayList<>();
        synchronized (server) {
            for (GameServer.Clan c : server.clans) if (c != own) others.add(c);
        }
        d.writeByte(others.size());
        for (GameServer.Clan c : others) {
            d.writeShort(c.id);
            d.writeUTF(c.name);
            d.writeShort(0);
            d.writeShort(c.level);
        }
        s.send(101, bytes.toByteArray());
    }

    /** 101 [5][clan id] from a leader: the challenged crew's leader gets 101 [5][short challenger id][UTF name][short level]
     * [byte 0] (a "Sự kiện" notice, "Chấp nhận" / "Hủy"), the challenger 101 [4][UTF] (a message), or that the leader is
     * away. 101 [1|2][challenger id] from that leader accepts or refuses: 101 [4] tells both. */
    void crewChallenge(Session s, byte type, short clanId) throws IOException {
        GameServer.Clan own = led(s.hero), other = null;
        synchronized (server) {
            for (GameServer.Clan c : server.clans) if (c.id == clanId) other = c;
        }
        if (own == null || other == null || other == own) return;
        Session otherLeader = s.sessionOf(other.members.get(0).id);
        if (type == 5) {
            if (otherLeader == null) {
                s.send(101, message(other.name + "'s leader is away"));
                return;
            }
            synchronized (this) {
                challenges.put(other, own);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(5);
            d.writeShort(own.id);
            d.writeUTF(own.name);
            d.writeShort(own.level);
            d.writeByte(0);
            otherLeader.trySend(101, bytes.toByteArray());
            s.send(101, message("Your challenge went to " + other.name));
        } else if (type == 1 || type == 2) {
            synchronized (this) {
                if (challenges.get(own) != other) return;
                challenges.remove(own);
            }
            String answer = type == 1 ? " accepted " : " refused ";
            if (otherLeader != null) otherLeader.trySend(101, message(own.name + answer + "your challenge"));
            s.send(101, message("You" + answer + other.name + "'s challenge"));
        }
    }

    static byte[] message(String text) {
        return GameServer.concat(new byte[] {4}, GameServer.utf(text));
    }

    /** The hero's party, the leader first, or null; a copy. */
    List<Hero> party(Session s) {
        synchronized (server.parties) {
            List<Hero> p = s.partyOf(s.hero);
            return p == null ? null : new ArrayList<>(p);
        }
    }

    /** "Tổ đội": the hero's party gathers in a team lobby, -74 [0][short room][UTF title][byte n][n x (short id, UTF name,
     * short map)] to each member (PacketHandlers.handleTeamUpdate: the leader, first, gets "Bắt đầu", the others "Sẵn
     * sàng"); a hero with no party is refused. */
    void teamLobby(Session s) throws IOException {
        List<Hero> party = party(s);
        if (party == null) {
            s.error("You have no party to gather");
            return;
        }
        short room = party.get(0).id;
        synchronized (this) {
            rooms.put(room, new ArrayList<>());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeShort(room);
        d.writeUTF(ROWS[4]);
        d.writeByte(party.size());
        for (Hero h : party) {
            d.writeShort(h.id);
            d.writeUTF(h.name);
            d.writeShort(h.mapId);
        }
        toParty(s, party, bytes.toByteArray());
    }

    private void toParty(Session s, List<Hero> party, byte[] body) {
        for (Hero h : party) {
            Session m = s.sessionOf(h.id);
            if (m != null) m.trySend(-74, body);
        }
    }

    /** -74 [1][room]: a member is ready, -74 [1][room][short id] marks him for all; from the leader it is "Bắt đầu": with
     * everyone ready the lobby closes, -74 [2][room][UTF], then each member goes to the leader's map (35); else -26 names
     * who is not ready. -74 [2][room] "Hủy": the member leaves, -74 [3][room][short id] marks him; the leader's closes it. */
    void team(Session s, byte type, short room) throws IOException {
        List<Hero> party = party(s);
        List<Hero> ready;
        synchronized (this) {
            ready = rooms.get(room);
        }
        if (party == null || ready == null || party.get(0).id != room) return;
        boolean leader = s.hero.id == room;
        byte[] id = {(byte) (s.hero.id >> 8), (byte) s.hero.id};
        if (type == 1 && !leader) {
            synchronized (this) {
                if (!ready.contains(s.hero)) ready.add(s.hero);
            }
            toParty(s, party, GameServer.concat(new byte[] {1, (byte) (room >> 8), (byte) room}, id));
        } else if (type == 1) {
            List<String> waiting = new ArrayList<>();
            synchronized (this) {
                for (Hero h : party.subList(1, party.size())) if (!ready.contains(h)) waiting.add(h.name);
            }
            if (!waiting.isEmpty()) {
                s.error("Not everyone is ready: " + String.join(", ", waiting));
                return;
            }
            synchronized (this) {
                rooms.remove(room);
            }
            toParty(s, party, GameServer.concat(new byte[] {2, (byte) (room >> 8), (byte) room}, GameServer.utf("The team sets out with " + s.hero.name)));
            for (Hero h : party.subList(1, party.size())) {
                Session m = s.sessionOf(h.id);
                if (m != null && h.mapId != s.hero.mapId) m.takeTo(s.hero.mapId);
            }
        } else if (type == 2 && leader) {
            synchronized (this) {
                rooms.remove(room);
            }
            toParty(s, party.subList(1, party.size()), GameServer.concat(new byte[] {2, (byte) (room >> 8), (byte) room}, GameServer.utf(s.hero.name + " closed the team lobby")));
        } else if (type == 2) {
            synchronized (this) {
                ready.remove(s.hero);
            }
            toParty(s, party, GameServer.concat(new byte[] {3, (byte) (room >> 8), (byte) room}, id));
        }
    }

    /** 47 [2][byte n][n bytes] (PacketHandlers.handleSoundData, InventoryScreen2.setData): one byte per ornament, its
     * frame, 1 hung and 0 bare; all hung show the finished picture. 47 [3] opens the window. */
    byte[] ornaments(Hero h) {
        int n;
        synchronized (this) {
            n = hung.getOrDefault(h, 0);
        }
        byte[] b = new byte[2 + ORNAMENTS];
        b[0] = 2;
        b[1] = ORNAMENTS;
        for (int i = 0; i < ORNAMENTS; i++) b[2 + i] = (byte) (i < n ? 1 : 0);
        return b;
    }

    /** 75 [PANEL_TYPE][3][short n][n x (short len, len shorts)] (PacketHandlers.handleMapData) opens the gift panel with its
     * rows, each [sprite: the item's id][frames][dx][dy][anchor][count needed, negative: shown when full][text dx][text dy]:
     * the ORNAMENT slot, and the finished picture. */
    static byte[] giftLayout() throws IOException {
        short[][] rows = {{ORNAMENT, 2, 0, 0, 3, PANEL_ITEMS, 0, 20}, {GameServer.TREASURE_ICON, 1, 0, -50, 3, -1, 0, 0}};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(PANEL_TYPE);
        d.writeByte(3);
        d.writeShort(rows.length);
        for (short[] r : rows) {
            d.writeShort(r.length);
            for (short v : r) d.writeShort(v);
        }
        return bytes.toByteArray();
    }

    /** 75 [PANEL_TYPE][2][byte n][n x (short item, byte count)]: what the hero has put in (ItemSlotPanel.applyCounts). */
    byte[] giftCounts(Hero h) {
        int n;
        synchronized (this) {
            n = panel.getOrDefault(h, 0);
        }
        return new byte[] {PANEL_TYPE, 2, 1, (byte) (ORNAMENT >> 8), (byte) ORNAMENT, (byte) n};
    }

    /** 75 [type][0] "Trang trí" puts the hero's ORNAMENT potions in, as many as the slot still takes; 75 [type][1]
     * "Đổi quà" with the slot full gives a treasure chest and empties it: -12 the potions' counts, 75 [2] the slot, -26.
     * Nothing to put in, or a slot not full, is refused. */
    void giftPanel(Session s, byte type, byte button) throws IOException {
        Hero h = s.hero;
        int n;
        synchronized (this) {
            n = panel.getOrDefault(h, 0);
        }
        if (button == 0) {
            int put = Math.min(PANEL_ITEMS - n, h.inventory.getOrDefault(ORNAMENT, 0));
            if (put == 0) {
                s.error(n == PANEL_ITEMS ? "The slots are full: \u0110\u1ed5i qu\u00e0" : "No Blue Potion to put in");
                return;
            }
            int left = h.inventory.merge(ORNAMENT, -put, Integer::sum);
            if (left == 0) h.inventory.remove(ORNAMENT);
            s.send(-12, count(ORNAMENT, left));
            synchronized (this) {
                panel.put(h, n + put);
            }
            s.send(75, giftCounts(h));
        } else if (button == 1) {
            if (n < PANEL_ITEMS) {
                s.error("Put in " + PANEL_ITEMS + " Blue Potions first: " + n + " in");
                return;
            }
            synchronized (this) {
                panel.put(h, 0);
            }
            s.send(-12, count(GameServer.TREASURE, h.inventory.merge(GameServer.TREASURE, 1, Integer::sum)));
            s.send(75, giftCounts(h));
            s.error("Your gift: a " + GameServer.TREASURE_NAME);
        }
    }

    /** 47 [0] "Trang trí" hangs the next ornament for one ORNAMENT potion; 47 [1] "Đổi quà" with all hung gives the gift
     * and takes them down: -12 [1][4][short potion][short count] each potion's new count, 47 [2] the ornaments, -26. A
     * hero without the potion, or with ornaments left to hang, is refused. */
    void decorate(Session s, byte button) throws IOException {
        Hero h = s.hero;
        int n;
        synchronized (this) {
            n = hung.getOrDefault(h, 0);
        }
        if (button == 0) {
            if (n == ORNAMENTS) {
                s.error("All " + ORNAMENTS + " ornaments are hung: \u0110\u1ed5i qu\u00e0");
                return;
            }
            if (h.inventory.getOrDefault(ORNAMENT, 0) == 0) {
                s.error("No Blue Potion to hang");
                return;
            }
            int left = h.inventory.merge(ORNAMENT, -1, Integer::sum);
            if (left == 0) h.inventory.remove(ORNAMENT);
            s.send(-12, count(ORNAMENT, left));
            synchronized (this) {
                hung.put(h, n + 1);
            }
            s.send(47, ornaments(h));
        } else if (button == 1) {
            if (n < ORNAMENTS) {
                s.error("Hang all " + ORNAMENTS + " ornaments first: " + n + " hung");
                return;
            }
            int red = h.inventory.merge(GIFT, GIFT_COUNT, Integer::sum);
            s.send(-12, count(GIFT, red));
            synchronized (this) {
                hung.put(h, 0);
            }
            s.send(47, ornaments(h));
            s.error("Your gift: " + GIFT_COUNT + " Red Potions");
        }
    }

    static byte[] count(short potion, int n) {
        return new byte[] {1, 4, (byte) (potion >> 8), (byte) potion, (byte) (n >> 8), (byte) n};
    }

    /** "Đánh thức": the hero falls asleep, -55 [byte 1] (PacketHandlers.handleReconnect: the cutscene and its notice), and
     * is told the slots that wake him (-26), counted from 1. */
    void sleep(Session s) throws IOException {
        List<Byte> sequence = new ArrayList<>();
        StringBuilder told = new StringBuilder();
        for (int i = 0; i < WAKE_LENGTH; i++) {
            sequence.add((byte) random.nextInt(WAKE_SLOTS));
            told.append(' ').append(sequence.get(i) + 1);
        }
        synchronized (this) {
            if (sequences.containsKey(s)) return;
            sequences.put(s, sequence);
            pressed.put(s, new ArrayList<>());
        }
        s.send(-55, new byte[] {1});
        s.error("Wake up with the skill slots" + told);
    }

    /** -55 [slot] from a sleeping hero: once his last WAKE_LENGTH slots are the sequence, -55 [0] wakes him (effect 84)
     * and -26 says so; until then nothing. */
    void wakeKey(Session s, byte slot) throws IOException {
        synchronized (this) {
            List<Byte> last = pressed.get(s);
            if (last == null) return;
            last.add(slot);
            if (last.size() > WAKE_LENGTH) last.remove(0);
            if (!last.equals(sequences.get(s))) return;
            sequences.remove(s);
            pressed.remove(s);
        }
        s.send(-55, new byte[] {0});
        s.error("You are awake");
    }

    /** "Vớt bánh": 80 [1][0] (CommandHandler: GameScene.setTargetMode) puts the button "Vớt bánh" on the HUD; one round at a time. */
    void scoop(Session s) throws IOException {
        synchronized (this) {
            if (scooping.contains(s)) return;
            scooping.add(s);
        }
        s.send(80, new byte[] {1, 0});
    }

    /** 80 [1][1][byte timing] ends the round: SCOOP_BREAD by the timing to the hero's bread (-12 stats) and a message
     * (-26); a miss gets none. */
    void scooped(Session s, byte timing) throws IOException {
        synchronized (this) {
            if (!scooping.remove(s)) return;
        }
        int bread = timing >= 0 && timing < SCOOP_BREAD.length ? SCOOP_BREAD[timing] : 0;
        if (bread == 0) {
            s.error("Missed: the bread sank");
            return;
        }
        s.hero.bread += bread;
        s.send(-12, server.statsPacket(s.hero));
        s.error("You scooped " + bread + " bread: " + s.hero.bread + " now");
    }

    /** The lobby: -66 the hero's record [int points][int wins][int losses] (PacketHandlers.handleCoordinates), then
     * -63 [0][short heroes waiting] (handleQuestUpdate2), which opens GameOverPanel. */
    void lobby(Session s) throws IOException {
        s.send(-66, record(s.hero));
        int n;
        synchronized (this) {
            n = waiting.size();
        }
        s.send(-63, new byte[] {0, (byte) (n >> 8), (byte) n});
    }

    byte[] record(Hero h) throws IOException {
        int[] r;
        synchronized (this) {
            r = records.computeIfAbsent(h, k -> new int[3]).clone();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        for (int v : r) d.writeInt(v);
        return bytes.toByteArray();
    }

    /** -63 from the lobby's buttons (GameOverPanel.onDrag): [1] "Bắt đầu" waits (-63 [1]) and pairs with a waiting hero
     * (-63 [3][UTF name][byte race] to each, the other's); [2] "Hủy tìm" stops waiting (-63 [2]); [4] "Chấp nhận": -63 [4]
     * [byte 0] to the hero, [4][byte 1] to the other (his side), and once both have, the match; [5] "Hủy" leaves the lobby,
     * and a paired opponent is told so (-63 [6][UTF]). */
    void pvp(Session s, byte type) throws IOException {
        if (s.hero == null) return;
        Session other;
        synchronized (this) {
            other = paired.get(s);
        }
        switch (type) {
        case 1:
            if (s.hero.dead) {
                s.error("A fallen hero cannot fight");
                return;
            }
            Session found = null;
            synchronized (this) {
                if (other != null || waiting.contains(s)) return;
                if (waiting.isEmpty()) waiting.add(s);
                else {
                    found = waiting.remove(0);
                    paired.put(s, found);
                    paired.put(found, s);
                }
            }
            s.send(-63, new byte[] {1});
            if (found != null) {
                found.trySend(-63, opponent(s.hero));
                s.send(-63, opponent(found.hero));
            }
            return;
        case 2:
            synchronized (this) {
                if (!waiting.remove(s)) return;
            }
            s.send(-63, new byte[] {2});
            return;
        case 4:
            boolean both;
            synchronized (this) {
                if (other == null || ready.contains(s) || fighting.contains(s)) return;
                ready.add(s);
                both = ready.contains(other);
            }
            s.send(-63, new byte[] {4, 0});
            other.trySend(-63, new byte[] {4, 1});
            if (both) start(s, other);
            return;
        case 5:
            synchronized (this) {
                waiting.remove(s);
                if (other == null || fighting.contains(s)) return;
                paired.remove(s);
                paired.remove(other);
                ready.remove(s);
                ready.remove(other);
            }
            other.trySend(-63, GameServer.concat(new byte[] {6}, GameServer.utf(s.hero.name + " left the match")));
            return;
        default:
        }
    }

    static byte[] opponent(Hero h) {
        return GameServer.concat(GameServer.concat(new byte[] {3}, GameServer.utf(h.name)), new byte[] {h.race});
    }

    /** Both fighters at full hp onto the arena's map, four tiles apart (35 to each, 1 and 13 to the maps), in fight
     * mode 0 (-10 anew, its faction byte: HeroUnit.canAttack lets faction 0 strike any player). When the match's MATCH_SECONDS are up, the fighter with more hp left wins. */
    private void start(Session a, Session b) throws IOException {
        synchronized (this) {
            ready.remove(a);
            ready.remove(b);
            fighting.add(a);
            fighting.add(b);
            long now = System.currentTimeMillis();
            for (Session s : new Session[] {a, b}) {
                hits.put(s, 0);
                began.put(s, now);
            }
        }
        clock.schedule(new java.util.TimerTask() {
            public void run() {
                try {
                    timeUp(a, b);
                } catch (IOException e) {
                    // a fighter went away
                }
            }
        }, MATCH_SECONDS * 1000L);
        enter(a, 4);
        enter(b, 8);
        for (Session s : new Session[] {a, b}) {
            s.hero.faction = 0;
            s.send(-10, server.heroPacket(s.hero));
        }
    }

    private void enter(Session s, int tileX) throws IOException {
        Hero h = s.hero;
        s.toOthersOnMap(13, new byte[] {(byte) (h.id >> 8), (byte) h.id, 0});
        h.mapId = ARENA;
        h.dead = false;
        h.hp = GameServer.maxHp(h);
        h.mp = GameServer.maxMp(h);
        h.positions.put(ARENA, new short[] {(short) (tileX * GameServer.TILE + 12), (short) (5 * GameServer.TILE + 12)});
        s.toOthersOnMap(1, server.positionRecord(h));
        s.send(35, s.changeMapPacket(h));
    }

    /** The winner of a searched match gets a chest in his first free slot (-86 [0]); both slots full, none. */
    private void winChest(Session winner, Session loser) throws IOException {
        int slot = -1;
        short id = 0;
        synchronized (this) {
            boolean won = searched.remove(winner);
            searched.remove(loser);
            short[] slots = chests.computeIfAbsent(winner.hero, k -> new short[2]);
            for (int i = slots.length - 1; i >= 0; i--) if (slots[i] == 0) slot = i;
            if (!won || slot < 0) return;
            id = nextChest++;
            slots[slot] = id;
        }
        winner.trySend(-86, chest(slot, id));
    }

    /** A strike (2) with target kind 0 from a fighter at his opponent: his strike's damage off the opponent's hp, 55
     * (GameServer.hurt) to both. At 0 hp the opponent dies, 7 [short winner][byte 0][short loser][byte 0][short damage]
     * (moveEntity: the second dies), and the match ends. True when the strike was a fighter's (answered here). */
    boolean strike(Session s, int n, DataInputStream p) throws IOException {
        Session other;
        synchronized (this) {
            if (!fighting.contains(s)) return false;
            other = paired.get(s);
        }
        boolean hit = false;
        for (int i = 0; i < n; i++) hit |= p.readShort() == other.hero.id;
        Hero target = other.hero;
        if (!hit || target.hp == 0) return true;
        int damage = s.hero.strike;
        target.hp = Math.max(0, target.hp - damage);
        byte[] hurt = GameServer.hurt(target, damage);
        if (target.hp == 0) {
            byte[] death = {(byte) (s.hero.id >> 8), (byte) s.hero.id, 0, (byte) (target.id >> 8), (byte) target.id, 0, (byte) (damage >> 8), (byte) damage};
            s.send(7, death);
            other.trySend(7, death);
        }
        s.send(55, hurt);
        other.trySend(55, hurt);
        score(s, other);
        if (target.hp == 0) end(s, other);
        return true;
    }

    /** A hero's client has loaded a map: its night or day (Weather); a fighter's that loaded the arena (0; MapLoadingScreen clears the PvP timer as it ends): the HUD's match
     * timer, -73 [0][short seconds left][UTF label] (PacketHandlers.handleInventoryUpdate), and banner 36 [0]
     * (handleModeChange: MapScreen.showSlide). */
    void loaded(Session s) {
        weather.loaded(s);
        long left;
        synchronized (this) {
            if (!fighting.contains(s) || s.hero.mapId != ARENA) return;
            left = MATCH_SECONDS - (System.currentTimeMillis() - began.getOrDefault(s, 0L)) / 1000;
        }
        s.trySend(-73, GameServer.concat(new byte[] {0, (byte) (left >> 8), (byte) left}, GameServer.utf(ARENA_NAME)));
        s.trySend(36, new byte[] {0});
    }

    /** The HUD's score: -73 [4][short seconds left][byte the fighter's hits][byte his opponent's] to each (MapScreen draws
     * them either side of the timer). */
    private void score(Session s, Session other) {
        int mine, theirs;
        long left;
        synchronized (this) {
            hits.merge(s, 1, Integer::sum);
            mine = hits.getOrDefault(s, 0);
            theirs = hits.getOrDefault(other, 0);
            left = MATCH_SECONDS - (System.currentTimeMillis() - began.getOrDefault(s, 0L)) / 1000;
        }
        byte[] t = {(byte) (left >> 8), (byte) left};
        s.trySend(-73, new byte[] {4, t[0], t[1], (byte) mine, (byte) theirs});
        other.trySend(-73, new byte[] {4, t[0], t[1], (byte) theirs, (byte) mine});
    }

    /** The match's time is up: if these two still fight each other, the one with more hp left wins; with equal hp
     * neither does (-26 to both), and both go back to the village. */
    void timeUp(Session a, Session b) throws IOException {
        synchronized (this) {
            if (!fighting.contains(a) || paired.get(a) != b) return;
        }
        if (a.hero.hp != b.hero.hp) {
            if (a.hero.hp > b.hero.hp) end(a, b);
            else end(b, a);
            return;
        }
        synchronized (this) {
            fighting.remove(a);
            fighting.remove(b);
            paired.remove(a);
            paired.remove(b);
            searched.remove(a);
            searched.remove(b);
        }
        for (Session s : new Session[] {a, b}) {
            s.hero.hp = GameServer.maxHp(s.hero);
            s.hero.mp = GameServer.maxMp(s.hero);
            s.hero.faction = -1;
            s.trySend(-10, server.heroPacket(s.hero));
            s.takeTo(GameServer.VILLAGE);
            s.error("Time is up: a draw");
        }
    }

    /** The winner gains WIN_POINTS and a win, the loser a loss: -66 to each; both out of the fight mode (-10, faction
     * -1) and in the village at full hp (35). */
    private void end(Session winner, Session loser) throws IOException {
        synchronized (this) {
            fighting.remove(winner);
            fighting.remove(loser);
            paired.remove(winner);
            paired.remove(loser);
            int[] w = records.computeIfAbsent(winner.hero, k -> new int[3]), l = records.computeIfAbsent(loser.hero, k -> new int[3]);
            w[0] += WIN_POINTS;
            w[1]++;
            l[2]++;
        }
        winChest(winner, loser);
        for (Session s : new Session[] {winner, loser}) {
            s.trySend(-66, record(s.hero));
            s.hero.dead = false;
            s.hero.hp = GameServer.maxHp(s.hero);
            s.hero.mp = GameServer.maxMp(s.hero);
            s.hero.faction = -1;
            s.trySend(-10, server.heroPacket(s.hero));
            s.takeTo(GameServer.VILLAGE);
        }
    }
}
