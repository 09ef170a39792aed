// A stand-in for the game's server, not the real one: it speaks the client's wire protocol on 127.0.0.1.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Framing as the client's NetworkConnection / ConnectionReader: client to server {@code byte cmd,
 * short len, payload}; server to client {@code byte cmd, unsigned short len, payload}, but an int
 * length for cmds -39, -101, -93 and 76. The first packet each way is -27, plain: the client sends
 * it empty, the server answers {@code [byte n][n key bytes]}. From then on every byte both ways is
 * XORed with the key chained as the client does ({@code key[i+1] ^= key[i]}), with separate read
 * and write positions. Every reply is computed from what the client sends and the state below.
 *
 * Start: {@code java -cp target/classes stubs.GameServer 7777}. Tests: {@code new GameServer()},
 * {@code addAccount}, {@code start(0)}, {@code getPort()}, ..., {@code stop()}.
 */
public final class GameServer {

    /** An account: a guest (made by quick play) has no password until it registers. */
    public static final class Account {
        public String name;
        public String password;
        public final List<Hero> heroes = new ArrayList<>();

        Account(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    /** A character of an account, with its position on each map it has been on. */
    public static final class Hero {
        public final short id;
        public final String name;
        public final byte race;
        public final short head, weapon;
        public short level = 1, mapId;
        public int gold = 1000, exp = 0, hp = 100, mp = 50;
        /** Potions held: potion id to count. */
        public final Map<Short, Integer> inventory = new LinkedHashMap<>();
        /** Gear held and gear in the chest, by item code; gear worn, by slot; potions in the chest: id to count. */
        public final Map<Short, Gear> gear = new LinkedHashMap<>(), chestGear = new LinkedHashMap<>();
        public final Map<Byte, Gear> worn = new LinkedHashMap<>();
        public final Map<Short, Integer> chest = new LinkedHashMap<>();
        /** Cells of the chest, CHEST_SLOTS at first; its "Mở rộng" adds more (HeroRequests). */
        public int chestSlots = CHEST_SLOTS;
        /** Monsters killed: monster type (table 15 id) to count, the progress of kill quests. */
        public final Map<Short, Integer> kills = new LinkedHashMap<>();
        /** The forest's repeat quest (kind 2): taken, times handed in, and the wolves killed before it was last taken. */
        public boolean repeatTaken;
        public int repeatsDone, repeatFrom;
        /** Bread (bánh mì): taking the repeat quest costs REPEAT_BREAD of it. */
        public int bread = BREAD;
        /** The merchant's kill quest: taken, handed in, and the slimes killed before it was taken. */
        public boolean questTaken, questDone;
        public int questFrom;
        /** Potential points ("Tiềm Năng") not yet spent, POINTS per level gained, and the five stats they went into. */
        public short points;
        public final short[] stats = new short[5];
        /** Fallen to 0 hp under a monster's hits, until revived (6). */
        public boolean dead;
        public final Map<Short, short[]> positions = new LinkedHashMap<>();
        /** Names on the hero's friend list (-29) and black list (-30 list 2), in the order added. */
        public final List<String> friends = new ArrayList<>(), blocked = new ArrayList<>();
        /** Pets held (-80): pet code to name, and the code of the pet in use (-1 none); the hero's master (Sư đồ, -108), or null. */
        public final Map<Short, String> pets = new LinkedHashMap<>();
        public short petUsed = -1;
        public Hero master;
        /** The hero's mode (14, the side menu's "Chọn cờ" and "Đồ sát"), by the client's own names for it
         * (UiText.gemColorNames): 0 slaughter ("Đồ sát"), -1 none (no flag, slaughter off), 3..8 a war flag
         * ("Chiến đấu", then the colours red to purple). 0 is what the client holds before any 14. */
        public byte mode;
        /** The damage the attack skill was last given with (-28), what a strike deals. */
        public int strike;
        /** The fight mode of -10 (HeroUnit.canAttack): -1 none; 0 in a PvP match (Arena), where any player may be struck. */
        public byte faction = -1;
        /** The zone ("Khu", counted from 0) of the map the hero stands in, picked at a zone picker (Arena); the map packets carry it. */
        public byte zone;
        /** The hero's fashion weapon's code (-1 none) and its wear flag: 1 hidden (Fashion). */
        public short fashion = -1;
        public byte wearFlag;

        Hero(short id, String name, byte race, short head, short weapon, short mapId) {
            this.id = id;
            this.name = name;
            this.race = race;
            this.head = head;
            this.weapon = weapon;
            this.mapId = mapId;
        }
    }

    /** A map of the server's own: size in tiles, tileset (level) and one tile byte per cell, row by row. */
    public static final class GameMap {
        public final short id;
        public final String name;
        public final int width, height, tileset;
        public final byte[] tiles;
        /** Gates: a hero reported (cmd 1) within a tile of one changes to its map. */
        public final List<Gate> gates = new ArrayList<>();
        /** NPCs standing on the map. */
        public final List<Npc> npcs = new ArrayList<>();
        /** Monsters on the map, and items dropped on it: ground item id to potion id, and to the hero whose kill dropped it. */
        public final List<Monster> monsters = new ArrayList<>();
        public final Map<Short, Short> drops = new LinkedHashMap<>(), killers = new LinkedHashMap<>();

        GameMap(short id, String name, int width, int height, int tileset) {
            this.id = id;
            this.name = name;
            this.width = width;
            this.height = height;
            this.tileset = tileset;
            this.tiles = new byte[width * height];
            // Walls round the edge (at or above the upper threshold: blocked), grass inside (below the
            // lower threshold: walkable), a small pond in the middle (between the thresholds).
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    boolean edge = x == 0 || y == 0 || x == width - 1 || y == height - 1;
                    boolean pond = Math.abs(x - width / 2) <= 1 && Math.abs(y - height / 2 + 3) <= 1;
                    tiles[y * width + x] = (byte) (edge ? THRESHOLDS[tileset * 2 + 1] : pond ? THRESHOLDS[tileset * 2] : 1 + (x + y) % 3);
                }
        }
    }

    /** A gate at (x, y) pixels, shown with the name of its map, leading to (toX, toY) on map toMap. */
    public static final class Gate {
        public final short x, y, toMap, toX, toY;

        public Gate(int x, int y, int toMap, int toX, int toY) {
            this.x = (short) x;
            this.y = (short) y;
            this.toMap = (short) toMap;
            this.toX = (short) toX;
            this.toY = (short) toY;
        }
    }

    /** An NPC at (x, y) pixels whose shop sells the potions (table 28 ids) in shop. */
    public static final class Npc {
        public final short id, x, y;
        public final String name;
        public final short[] shop;
        /** For a shop keeper whose menu is just this row and Bye: the row that opens the shop, and the shop's title; null: the merchant's menu. */
        public String shopRow;
        /** An NPC whose menu an area class beside GameServer writes (a smith, a notice board, ...); null: the menus here. */
        public Area area;
        /** The movement byte of 16 (Actor: 99 a zone picker "Khu N", 98 a clan's NPC); 0 for the others. */
        public byte movement;

        public Npc(int id, String name, int x, int y, short... shop) {
            this.id = (short) id;
            this.name = name;
            this.x = (short) x;
            this.y = (short) y;
            this.shop = shop;
        }
    }

    /** An area of the stand-in in a class of its own: the rows of its NPC's menu, and what a chosen row does. */
    public interface Area {
        String[] rows();

        void choose(Session s, Npc npc, int index) throws IOException;
    }

    /** A clan: its members, the first the leader. */
    public static final class Clan {
        public final short id;
        public final String name;
        public final List<Hero> members = new ArrayList<>();
        /** The clan's level and its xp towards the next, which takes CLAN_LEVEL_XP * level. */
        public int level = 1, xp;
        /** The clan window's own state (ClanActions): roles other than a sailor's, the notice, potential
         * points not yet spent and the five stats they went into, the badge put on (-1 none), each member's
         * gifts received and contribution. */
        public final Map<Hero, Byte> roles = new LinkedHashMap<>();
        public String notice;
        public short points;
        public final short[] stats = new short[5];
        public short badge = -1;
        public final Map<Hero, Integer> gifts = new LinkedHashMap<>(), contributions = new LinkedHashMap<>();

        Clan(short id, String name) {
            this.id = id;
            this.name = name;
            this.notice = "Welcome to " + name;
        }

        /** A member's role as the client's getTypeLabel names it: 0 the leader (the first member), 1 first mate, 2 navigator, 10 sailor. */
        public byte role(Hero h) {
            return h == members.get(0) ? ClanActions.LEADER : roles.getOrDefault(h, ClanActions.SAILOR);
        }
    }

    /** The most members a clan takes; a clan's next level takes CLAN_LEVEL_XP xp per level reached. */
    static final int CLAN_MEMBERS = 20, CLAN_LEVEL_XP = 100;

    /** A monster of table 15 type at (x, y) pixels; its hp is 40 per type, a kill gives 10 xp per type and drops a Red Potion. */
    public static final class Monster {
        public final short id, type, x, y;
        public int hp;

        public Monster(int id, int type, int x, int y) {
            this.id = (short) id;
            this.type = (short) type;
            this.x = (short) x;
            this.y = (short) y;
            this.hp = maxHp();
        }

        public int maxHp() {
            return 40 * type;
        }

        /** The xp a kill gives. */
        public int xp() {
            return 10 * type;
        }
    }

    /** A lot of the auction (-91): count potions of one kind, its price (the top bid, held from the bidder's gold), the
     * buy-now price (0: none), when the bidding ends, and the top bidder (null: no bid yet). */
    public static final class Lot {
        public final byte id;
        public final short potion, count;
        public int price;
        public final int buyNow;
        public final long endsAt;
        public Hero bidder;

        Lot(int id, int potion, int count, int price, int buyNow, int seconds) {
            this.id = (byte) id;
            this.potion = (short) potion;
            this.count = (short) count;
            this.price = price;
            this.buyNow = buyNow;
            this.endsAt = System.currentTimeMillis() + seconds * 1000L;
        }

        int secondsLeft() {
            return (int) Math.max(0, (endsAt - System.currentTimeMillis() + 999) / 1000);
        }
    }

    /** A bid raises a lot's price by this much. */
    static final int BID_STEP = 100;
    /** The pets' description and icon; the pets are category 110, the items the client offers "Sử dụng" / "Tháo ra" for. */
    static final String PET_TEXT = "Follows its captain";
    static final short PET_ICON = 1;
    /** The role titles of the Sư đồ list (-108 2). */
    static final String[] ROLES = {"", "S\u01b0 ph\u1ee5", "\u0110\u1ec7 t\u1eed"};

    /** The hero's one attack skill (id 1), of level STRIKE_LEVEL: it is given (-28, once a login) with a damage of 10 + 10
     * per hero level, which the hero's strikes deal until it is given again at a later login. */
    static final short STRIKE = 1;
    static final byte STRIKE_LEVEL = 1;
    /** Ground items (cmd 11 kind 3) get ids from here on. */
    private short nextDropId = 300;
    /** The kill quest the merchant gives: kill QUEST_KILLS monsters of type 1 (Slime). */
    static final short QUEST = 1, QUEST_KILLS = 3;
    /** The repeat quest (kind 2) of the forest's quest NPC: kill REPEAT_KILLS monsters of type 2 (Wolf), hand in for REPEAT_GOLD gold. */
    static final short REPEAT = 2, REPEAT_MONSTER = 2, REPEAT_KILLS = 1, REPEAT_NPC = 110, REPEAT_GOLD = 100;
    static final String REPEAT_NPC_NAME = "Nhi\u1ec7m v\u1ee5 l\u1eb7p";
    /** Taking the repeat quest costs REPEAT_BREAD bread after the NPC's question; a hero starts with BREAD of it. */
    static final short REPEAT_BREAD = 3, BREAD = 30;
    static final String REPEAT_QUESTION = "Nh\u1eadn nhi\u1ec7m v\u1ee5 l\u1eb7p m\u1ea5t 3 b\u00e1nh m\u00ec, b\u1ea1n c\u00f3 mu\u1ed1n nh\u1eadn kh\u00f4ng?";
    /** The merchant (NPC id) hands in his kill quest for QUEST_GOLD gold. */
    static final short MERCHANT = 100, QUEST_GOLD = 200;
    /** Levels: from level L the next takes LEVEL_XP * L xp more; each level gives POINTS potential points. */
    static final int LEVEL_XP = 30, POINTS = 5;
    /** A monster hit by the hero hits back for MONSTER_HIT per level of its; a revive in place (question REVIVE) costs REVIVE_GOLD. */
    static final int MONSTER_HIT = 6, REVIVE_GOLD = 500;
    static final short REVIVE = 3;
    static final String[] STATS = {"S\u1ee9c M\u1ea1nh", "Ph\u00f2ng th\u1ee7", "Th\u1ec3 L\u1ef1c", "Tinh Th\u1ea7n", "Nhanh Nh\u1eb9n"};
    static final String REVIVE_QUESTION = "H\u1ed3i sinh t\u1ea1i ch\u1ed5 m\u1ea5t 500 Beri, b\u1ea1n c\u00f3 mu\u1ed1n h\u1ed3i sinh kh\u00f4ng?";
    /** A dead monster comes back after this long. */
    static final long RESPAWN_MILLIS = 3000;
    /** The boss monster type (table 15 members 2); its monster info is followed by the part update that marks it. */
    static final short BOSS = 4;

    /** A piece of gear (item category 3): its own code, name, the slot (0-9) it is worn in and what it sells for. */
    public static final class Gear {
        public final short code;
        public final String name;
        public final byte slot;
        public final int price;
        /** The level the smith's upgrades took it to (shown "+N"), the holes punched in it and the gems set in them. */
        public byte enchant, sockets;
        public final List<Short> gems = new ArrayList<>();

        public Gear(int code, String name, int slot, int price) {
            this.code = (short) code;
            this.name = name;
            this.slot = (byte) slot;
            this.price = price;
        }
    }

    /** The gear the merchant's "Gear" row sells (shop type GEAR_SHOP): template code, name, slot, price; the gear bought sells back by table 8's rule. */
    static final byte GEAR_SHOP = 1;
    static final int GEAR_UNIT_PRICE = 50, GEAR_MAX_PRICE = 500;
    static final Gear[] GEAR_SOLD = {new Gear(11, "Iron Sword", 1, 300), new Gear(12, "Leather Cap", 0, 150), new Gear(13, "Dragon Blade", 1, 5000)};

    /** Cells of every hero's chest. */
    static final int CHEST_SLOTS = 20;
    /** The label of the inventory's use button for the potions and foods (their descriptions come with -105). */
    static final String USE_LABEL = "D\u00f9ng";
    /** Price in gold of every potion of table 28, the int the table sends for each (GameItem.readList's bonus): a Red Potion
     * used gives that much hp, a Blue Potion that much mp. */
    static final int POTION_PRICE = 50;
    static final String[] POTIONS = {"Red Potion", "Blue Potion"};
    /** Food the village restaurant sells, table 28 ids after the potions: name, icon id and price, as MealBot looks them up. */
    static final String[] FOODS = {"S\u00fap baratie", "Cola", "G\u00e0 n\u01b0\u1edbng"};
    static final short[] FOOD_ICONS = {65, 5, 3};
    static final int[] FOOD_PRICES = {80, 40, 50};
    /** The treasure chest (table 28 id after the foods): demo's hero holds TREASURES of them; using one (-13) gives TREASURE_GOLD gold and a Red Potion. */
    static final String TREASURE_NAME = "R\u01b0\u01a1ng g\u1ed7";
    static final short TREASURE = (short) (POTIONS.length + FOODS.length + 1), TREASURE_ICON = 7;
    static final int TREASURES = 3, TREASURE_GOLD = 50;
    /** The village: a town (table 10, TileMap.isBlockedId), where MealBot buys food. */
    static final short VILLAGE = 3;
    /** The wheels the merchant's menu offers after Shop and Bye, each on its own command: 54, 82, 77, -95. */
    static final String[] WHEELS = {"Lucky wheel", "Bonus wheel", "Pick wheel", "Badge wheel"};
    /** Spins a badge wheel grants when it opens; the id of its badge. */
    static final int BADGE_SPINS = 1;
    static final short BADGE = 3;

    /** Tile size in pixels on the client (TileMap.tileSize). */
    static final int TILE = 24;
    /** Table 4: per tileset a lower and an upper tile threshold. */
    static final byte[] THRESHOLDS = {20, 40, 20, 40};
    /** Commands whose server-to-client length is an int. */
    static boolean wideLength(int cmd) {
        return cmd == -39 || cmd == -101 || cmd == -93 || cmd == 76;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<Short, GameMap> maps = new LinkedHashMap<>();
    public final List<Clan> clans = new ArrayList<>();
    /** The clan window's own actions. */
    final ClanActions clanActions = new ClanActions(this);
    final Arena arena;
    /** The auction's lots, guarded by the server. */
    public final List<Lot> lots = new ArrayList<>();
    /** The invitations one player sends another (a duel, a clan's invite and application, "B\u00e1i s\u01b0", a friend's request). */
    final Invitations invitations = new Invitations(this);
    public volatile boolean verbose;
    /** Chat lines relayed, one per receiving session: "receiver <- sender: text" (17) or "receiver <- sender (private): text" (18). */
    public final List<String> chatLog = new ArrayList<>();
    /** Parties, the leader first in each; guarded by itself, as is {@link #invites}. */
    public final List<List<Hero>> parties = new ArrayList<>();
    /** The teacher's dialogs (Dialogs.java). */
    final Dialogs dialogs;
    /** Party invites not yet answered: invitee hero id -> inviter hero id. */
    public final Map<Short, Short> invites = new LinkedHashMap<>();
    private final List<Integer> received = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private short nextHeroId = 1;
    /** Codes of gear pieces made by the stand-in (bought), above the shop's template codes. */
    private short nextGearCode = 1000;
    private int guestCount;
    private long keepaliveMillis = 15000;
    private ServerSocket server;
    private Thread acceptThread;
    private Timer timer, respawns;
    /** The village smith and his upgrade and crafting windows. */
    Smith smith;
    /** The maps of the other map types and path modes, and their requests. */
    final MapModes modes;
    /** The village's notice board (rankings, reward lists, bounties, market: NoticeBoard). */
    NoticeBoard noticeBoard;

    public GameServer() {
        GameMap start = new GameMap((short) 1, "Green Field", 20, 15, 1);
        GameMap forest = new GameMap((short) 2, "Dark Forest", 16, 12, 0);
        maps.put(start.id, start);
        maps.put(forest.id, forest);
        // a gate each way, the first a little east of where a hero first stands; arrivals a few tiles off them
        start.gates.add(new Gate(10 * TILE + 40, 7 * TILE + 12, forest.id, 5 * TILE, 6 * TILE));
        forest.gates.add(new Gate(2 * TILE, 6 * TILE, start.id, 9 * TILE, 7 * TILE + 12)); // out of a tap's reach of the gate back (MapScreen: 48 px across, 72 down)
        // a merchant two tiles west of where a hero first stands, selling both potions
        start.npcs.add(new Npc(100, "Merchant", 8 * TILE + 12, 7 * TILE + 12, (short) 1, (short) 2));
        // a slime three tiles south of where a hero first stands
        start.monsters.add(new Monster(200, 1, 10 * TILE + 12, 10 * TILE + 12));
        // in the forest a wolf a few tiles east of where a hero arrives through the gate, and the boss in the far corner
        forest.monsters.add(new Monster(202, 2, 8 * TILE + 12, 7 * TILE + 12));
        forest.monsters.add(new Monster(201, BOSS, 14 * TILE + 12, 10 * TILE + 12));
        // the village, through a gate two tiles north of where a hero arrives in the forest, with a restaurant selling the food
        GameMap village = new GameMap(VILLAGE, "Village", 12, 10, 1);
        maps.put(village.id, village);
        forest.gates.add(new Gate(5 * TILE, 4 * TILE, village.id, 6 * TILE, 5 * TILE));
        village.gates.add(new Gate(2 * TILE, 5 * TILE, forest.id, 5 * TILE, 7 * TILE)); // as far from the forest's gate to the village
        Npc restaurant = new Npc(120, "Restaurant", 8 * TILE + 12, 5 * TILE + 12, (short) 3, (short) 4, (short) 5);
        restaurant.shopRow = "Qu\u00e1n \u0103n";
        village.npcs.add(restaurant);
        // and the repeat quest's NPC in the south-west, away from the wolf, the boss and the gate
        forest.npcs.add(new Npc(REPEAT_NPC, REPEAT_NPC_NAME, 3 * TILE + 12, 10 * TILE + 12));
        // the accounts and heroes README names
        addAccount("demo", "demo");
        addHero("demo", "Demo", (byte) 1, (short) 0, (short) 1).inventory.put(TREASURE, TREASURES); // chests for Auto Mở Rương
        addAccount("fresh", "fresh"); // no character yet: the creation screen
        addAccount("duo", "duo"); // two characters, one to delete
        addHero("duo", "Keeper", (byte) 1, (short) 0, (short) 1);
        addHero("duo", "Goner", (byte) 2, (short) 0, (short) 24);
        // bob (Bob, the other player for chat, party, friends and trade) and cat (Cat, on Demo's black list);
        // Demo leads the clan Sea Wolves with Bob; each holds potions to trade
        Hero demo = accounts.get("demo").heroes.get(0);
        demo.inventory.put((short) 2, 2);
        addAccount("bob", "bob");
        Hero bob = addHero("bob", "Bob", (byte) 1, (short) 0, (short) 1);
        bob.gold = 500;
        bob.inventory.put((short) 1, 3);
        addAccount("cat", "cat");
        addHero("cat", "Cat", (byte) 1, (short) 0, (short) 1);
        demo.blocked.add("Cat");
        addClan("Sea Wolves", demo, bob);
        // a hero with the gold for the meal bot's shopping at its default amounts (300 soup and 300 cola: 36000)
        addAccount("chef", "chef");
        addHero("chef", "Chef", (byte) 1, (short) 0, (short) 1).gold = 40000;
        // Demo's pet, the auction's lots (the last one ended, won by Demo), and Demo Bob's master
        demo.pets.put((short) 1, "Parrot");
        lots.add(new Lot(1, 2, 5, 100, 400, 3600));
        lots.add(new Lot(2, 1, 10, 1000, 3000, 3600));
        Lot won = new Lot(3, 1, 2, 50, 0, 0);
        won.bidder = demo;
        lots.add(won);
        bob.master = demo;
        addTravel();
        smith = new Smith(this);
        modes = new MapModes(this);
        noticeBoard = NoticeBoard.install(this);
        HeroRequests.install(this);
        arena = new Arena(this); // the village's arena keeper, zone picker and crew keeper, the arena's map, a second crew
        dialogs = new Dialogs(this);
        Ferry.install(this); // the Island, by the ferry from the village
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        GameServer s = new GameServer();
        s.verbose = true;
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
        System.out.println("stand-in game server on 127.0.0.1:" + s.getPort() + " (accounts demo/demo, fresh/fresh, duo/duo, bob/bob, cat/cat, chef/chef)");
        s.acceptThread.join();
    }

    synchronized short nextGearCode() {
        return nextGearCode++;
    }

    // ---- API for runs and tests ----

    public synchronized Account addAccount(String name, String password) {
        Account a = new Account(name, password);
        accounts.put(name, a);
        return a;
    }

    public synchronized Hero addHero(String account, String name, byte race, short head, short weapon) {
        Hero h = new Hero(nextHeroId++, name, race, head, weapon, maps.keySet().iterator().next());
        accounts.get(account).heroes.add(h);
        return h;
    }

    public synchronized Clan addClan(String name, Hero... members) {
        Clan c = new Clan((short) (clans.size() + 1), name);
        c.members.addAll(Arrays.asList(members));
        clans.add(c);
        return c;
    }

    /** The clan the hero is a member of, or null. */
    synchronized Clan clanOf(Hero hero) {
        for (Clan c : clans) if (c.members.contains(hero)) return c;
        return null;
    }

    /** The hero of that id on any account, or null. */
    public synchronized Hero hero(int id) {
        for (Account a : accounts.values()) for (Hero h : a.heroes) if (h.id == id) return h;
        return null;
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "stand-in server accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        timer = new Timer("stand-in server keepalive", true);
        scheduleKeepalive();
        respawns = new Timer("stand-in server respawns", true);
        return getPort();
    }

    public int getPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException e) {
        }
        if (timer != null) timer.cancel();
        if (respawns != null) respawns.cancel();
        for (Session s : sessions()) s.close();
    }

    /** Interval of the 30 pings sent to sessions in the game (0 = none); a running server takes it from now on. */
    public synchronized void setKeepaliveMillis(long millis) {
        keepaliveMillis = millis;
        if (timer != null) {
            timer.cancel();
            timer = new Timer("stand-in server keepalive", true);
            scheduleKeepalive();
        }
    }

    private void scheduleKeepalive() {
        if (keepaliveMillis > 0)
            timer.schedule(new TimerTask() {
                public void run() {
                    for (Session s : sessions()) if (s.hero != null) s.trySend(30, new byte[0]);
                }
            }, keepaliveMillis, keepaliveMillis);
    }

    /** Commands received from all clients so far, in order (the -27 key request included). */
    public List<Integer> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Number of open client connections. */
    public int sessionCount() {
        return sessions().size();
    }

    /** Sends any packet to every client (for tests of one handler). */
    public void sendAll(int cmd, byte[] payload) {
        for (Session s : sessions()) s.trySend(cmd, payload);
    }

    List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Session s = new Session(socket);
                synchronized (sessions) {
                    sessions.add(s);
                }
                Thread t = new Thread(s, "stand-in server session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void log(String text) {
        if (verbose) System.out.println("[server] " + text);
    }

    // ---- one client connection ----

    final class Session implements Runnable {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        private byte[] key;
        private int readIndex, writeIndex;
        Account account;
        Hero hero;
        /** The NPC whose shop the client opened last. */
        Npc shopNpc;
        /** The chest screen is open (-21 type 1 then stores instead of discarding). */
        boolean chestOpen;
        /** The attack skill was given to this login's hero (-28). */
        boolean strikeGiven;
        /** The sea's skill given (MapModes.CANNON), once a login as the Strike. */
        boolean cannonGiven;
        /** The auction screen is open (-91 0 until -91 4): it is sent the bids (-91 1) and the lots again. */
        boolean auctionOpen;
        /** Trade: the session this one asked, the one it trades with, its offer (gold, potion id to count) and its step (0 open, 1 locked, 2 accepted). */
        Session tradeAsked, tradePartner;
        int tradeGold, tradeStep;
        /** The dead hero without a revive item was told so (HeroRequests.reviveByItem), until he is revived. */
        boolean reviveItemTold;
        /** The map the client last said it stands on (0): until it names the hero's map, its reports may be the map before's (a ferry's walk to its boat). */
        short standsOn = -1;
        /** The 34's answer sent this load's NPCs (16): the client's 0 then sends them no second time. */
        boolean npcsSent;
        final Map<Short, Integer> tradeItems = new LinkedHashMap<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
        }

        public void run() {
            try {
                while (true) {
                    int cmd = (byte) readByte();
                    int len = (readByte() & 0xFF) << 8 | readByte() & 0xFF;
                    byte[] body = new byte[len];
                    for (int i = 0; i < len; i++) body[i] = (byte) readByte();
                    synchronized (received) {
                        received.add(cmd);
                    }
                    log("recv " + cmd + " len " + len);
                    handle(cmd, new DataInputStream(new ByteArrayInputStream(body)));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        /** One byte from the client, decoded with the read position of the key once it is set. */
        int readByte() throws IOException {
            int b = in.read();
            if (b < 0) throw new EOFException();
            if (key != null) {
                b ^= key[readIndex] & 0xFF;
                readIndex = (readIndex + 1) % key.length;
            }
            return b;
        }

        synchronized void send(int cmd, byte[] body) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(frame);
            d.writeByte(cmd);
            if (wideLength(cmd)) d.writeInt(body.length);
            else if (body.length > 0xFFFF) throw new IOException("body too long for cmd " + cmd);
            else d.writeShort(body.length);
            d.write(body);
            byte[] bytes = frame.toByteArray();
            if (key != null)
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key[writeIndex];
                    writeIndex = (writeIndex + 1) % key.length;
                }
            out.write(bytes);
            out.flush();
            log("send " + cmd + " len " + body.length);
        }

        void trySend(int cmd, byte[] body) {
            try {
                send(cmd, body);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            boolean open;
            synchronized (sessions) {
                open = sessions.remove(this);
            }
            if (open && tradePartner != null) endTrade(hero.name + " left the trade");
            if (open && hero != null) invitations.left(this);
            if (open && hero != null) toOthersOnMap(13, new byte[] {(byte) (hero.id >> 8), (byte) hero.id, 0}); // 13 [short id][byte kind 0]: gone
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        void handle(int cmd, DataInputStream p) throws IOException {
            switch (cmd) {
            case -27: // key request: answer the key plain, then cipher both ways
                if (key != null) return;
                byte[] raw = new byte[8 + random.nextInt(8)];
                random.nextBytes(raw);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(raw.length);
                b.write(raw);
                send(-27, b.toByteArray());
                byte[] chained = raw.clone();
                for (int i = 0; i < chained.length - 1; i++) chained[i + 1] ^= chained[i];
                synchronized (this) {
                    key = chained;
                }
                send(-7, table(4));
                send(-7, table(10));
                send(-7, table(13)); // the walked map exits (Ferry)
                send(-6, versions());
                return;
            case -6: // data versions asked again
                send(-6, versions());
                return;
            case -7: // table request [byte code]
                byte code = p.readByte();
                byte[] t = table(code);
                if (t != null) send(-7, t);
                return;
            case -2: // login [byte type][UTF user][UTF pass][byte scale][UTF version][byte 0][byte last][UTF platform][UTF info]
                login(p.readByte(), p.readUTF(), p.readUTF());
                return;
            case -103: // registration form: the filled fields, one UTF each, no count
                register(p);
                return;
            case -8: // create [UTF name][byte race][short head][short weapon]
                create(p.readUTF(), p.readByte(), p.readShort(), p.readShort());
                return;
            case -37: // [byte type][short id]: on the character list 0 deletes that character, else keeps it;
                      // in the world (the player menu's "K\u1ebft b\u1ea1n") 0 adds that player as a friend
                if (hero != null) friends(p.readByte(), p.readShort());
                else delete(p.readByte(), p.readShort());
                return;
            case -9: // select [short id][byte type][short partner]
                select(p.readShort());
                return;
            case 1: // position [short x][short y]
                move(p.readShort(), p.readShort());
                return;
            case 34: // map data asked [short mapId]
                if (hero != null) {
                    short id = p.readShort();
                    if (maps.containsKey(id) && id != hero.mapId) { // gone from the old map, come onto the new one
                        toOthersOnMap(13, new byte[] {(byte) (hero.id >> 8), (byte) hero.id, 0});
                        hero.mapId = id;
                        toOthersOnMap(1, positionRecord(hero));
                    }
                    send(0, mapPacket(hero, hero.mapId));
                    modes.arrived(this);
                    // and its NPCs at once: the meal bot's tick on arrival in a town looks for the restaurant before the client's 0 is answered
                    send(16, npcPacket(maps.get(hero.mapId)));
                    npcsSent = true;
                }
                return;
            case 0: // [short mapId][byte 0]: the client stands on the map it loaded: show it the NPCs and players there
                standsOn = p.readShort();
                if (hero != null && !npcsSent) send(16, npcPacket(maps.get(hero.mapId)));
                npcsSent = false;
                if (hero != null)
                    for (Session s : sessions()) if (s != this && s.hero != null && s.hero.mapId == hero.mapId) send(1, positionRecord(s.hero));
                if (hero != null) showMonsters();
                if (hero != null) arena.loaded(this); // a PvP fighter's HUD, once the map's loading cleared it
                if (hero != null) Ferry.boat(this); // the boat at a dock, once the map's loading cleared the last one
                return;
            case 4: // [short id]: info about a monster the client was shown
                monsterInfo(p.readShort());
                return;
            case 2: { // attack [short skill][byte target kind][byte n][n short target ids]
                short skill = p.readShort();
                byte kind = p.readByte(), n = p.readByte();
                if (kind == 0 && arena.strike(this, n, p)) return; // a PvP fighter's strike at his opponent
                attack(skill, kind, n, p);
                return;
            }
            case 9: // training (MapModes)
            case -72: // a lane run's taps (MapModes)
            case -43: // free look's "Tho\u00e1t" (MapModes)
            case 51: // the tower battle's "Chat nhanh" (MapModes)
                modes.handle(this, cmd, p);
                return;
            case 12: // pick up [short ground item id][byte kind]
                pickUp(p.readShort(), p.readByte());
                return;
            case -5: // [short id]: info about a player the client was shown
                short other = p.readShort();
                for (Session s : sessions()) if (s.hero != null && s.hero.id == other && hero != null && s.hero.mapId == hero.mapId) showPlayer(s.hero);
                return;
            case 14: // mode [byte mode][byte 0]: a war flag, its removal (-1) or the slaughter toggle (-1 off, 0 on);
                      // [byte mode][byte 1] is the client's echo of a 14 in path mode 1, nothing to answer
                if (hero != null) { byte mode = p.readByte(); if (p.readByte() == 0) mode(mode); }
                return;
            case 17: // public chat [UTF text]: to the other sessions on the sender's map (the client shows its own line)
                if (hero != null) chat(p.readUTF());
                return;
            case 18: // private chat [UTF receiver name][UTF text]: to that character's session only; to "Nhóm": to the party (PartyTalk)
                if (hero != null) { String to = p.readUTF(); if (PartyTalk.PARTY.equals(to)) PartyTalk.say(this, GameServer.this, p.readUTF()); else whisper(to, p.readUTF()); }
                return;
            case -46: // loudspeaker [byte 0][UTF text] (the side menu's "Loa"): to every player on every map, the sender included;
                      // [byte 1][UTF text] the clan's world channel (ClanActions)
                if (hero != null) { byte type = p.readByte(); if (type == 0) loudspeaker(p.readUTF()); else if (type == 1) clanActions.worldLine(this, p.readUTF()); }
                return;
            case -68: // card top-up [UTF serial][UTF code] (the side menu's "Nạp thẻ"): a billing service, answered unpaid
                if (hero != null) topUp(p.readUTF(), p.readUTF());
                return;
            case -19: // talk to an NPC [short id]: its menu
            case 41: // the NPC popup's first button, the NPC's own title (Actor.showPopup) [short id][byte 2]: the same menu
                talk(p.readShort());
                return;
            case -20: // menu choice [short npc id][byte menu][byte index]: 0 opens the NPC's shop
                choose(p.readShort(), p.readByte(), p.readByte());
                return;
            case -18: // buy [byte shop type][short item][short amount]
                buy(p.readByte(), p.readShort(), p.readShort());
                return;
            case -25: // party [byte action][short id, for actions 0 2 4 6]: 0 invite that player, 4 accept that inviter, 2 remove that member (oneself: leave)
                if (hero != null) { byte action = p.readByte(); if (action == 3) PartyTalk.disband(this, GameServer.this); else party(action, p); } // 3: "Hủy Nhóm"
                return;
            case -42: // a player's profile [UTF name] ("Thông tin", PlayerInfo)
                if (hero != null) PlayerInfo.profile(this, GameServer.this, p.readUTF());
                return;
            case 59: // [byte mode][short id][byte kind]: 2 "Tặng Ruby" (PlayerInfo); else the entry the server named (Dialogs, the teacher's last row)
                if (hero != null) { byte mode = p.readByte(); if (mode == 2) PlayerInfo.giftRuby(this, GameServer.this, p.readShort()); else dialogs.action(this, mode, p.readShort()); }
                return;
            case -36: // [int id]: where that player is: "Dịch chuyển", or a shown player's info (PlayerInfo)
                if (hero != null) PlayerInfo.teleport(this, GameServer.this, p.readInt());
                return;
            case -51: // a sprite asked [short id]: item icons (23000..23999) get a plain icon drawn here
                short sprite = p.readShort();
                if (sprite >= 23000 && sprite < 24000) sendIcon(sprite);
                else modes.sprite(this, sprite);
                return;
            case -82: { // a character part asked [short id]: [short id][byte size 1: 20 cells][cell: short sprite, byte dx, byte dy]
                short part = p.readShort();
                ByteArrayOutputStream cells = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(cells);
                d.writeShort(part);
                d.writeByte(1);
                for (int i = 0; i < 20; i++) {
                    d.writeShort(part); // no art is served: each cell points at the part's own sprite id
                    d.writeShort(0);
                }
                send(-82, cells.toByteArray());
                return;
            }
            case -105: { // an item's description asked [short name id of table 28]: [short name id][UTF text]
                short nameId = p.readShort();
                if ((nameId < 0 || nameId >= TREASURE) && nameId != HeroRequests.REVIVE_ITEM) return;
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(text);
                d.writeShort(nameId);
                d.writeUTF(nameId == HeroRequests.REVIVE_ITEM ? HeroRequests.REVIVE_TEXT : description(nameId));
                send(-105, text.toByteArray());
                return;
            }
            case 54: case 82: // lucky / bonus wheel request [byte code]: 3 the wheel's items, 1 or 2 a spin; 54 [4] its rules (HeroRequests)
                { byte wheelCode = p.readByte(); if (cmd == 54 && wheelCode == 4 && hero != null) HeroRequests.wheelRules(this); else wheel(cmd, wheelCode); }
                return;
            case 77: // pick wheel request [byte code]: 1 the slots, 3 or 4 a spin
                pickWheel(p.readByte());
                return;
            case -95: // badge wheel spin [byte 3][byte 1][short badge id]; 1 the clan's badge store, 2 [byte 1 put on, 0 off][short id] (ClanActions)
                if (hero != null) { byte type = p.readByte(); if (type == 3 && p.readByte() == 1) badgeSpin(p.readShort()); else if (type == 1 || type == 2) clanActions.badges(this, type, p); }
                return;
            case -49: // trade [byte type]: 6 ask/accept [short hero id][byte kind][int], 1 offer [short id][byte category][int amount],
                      // 2 [UTF text], 3 lock, 4 accept, 5 cancel
                synchronized (GameServer.this) { // both sides' trade state changes together
                    trade(p);
                }
                return;
            case -52: // clan [byte type] (+ fields by type): 9 asks for the hero's clan, 0 [UTF text][byte 0] a clan chat line,
                      // 10 12 an invite and its answer, 11 an application, 7 16 the leader's answer; 17 the members again (the members tab pulled down)
                if (hero != null) { byte type = p.readByte(); if (type == 17) clanMembers(); else if (type == 10 || type == 12 || type == 11 || type == 7 || type == 16) invitations.clan(this, type, p); else clan(type, p); }
                return;
            case -35: // duel [byte 0 challenge, 1 accept][short id][byte subtype]
                if (hero != null) invitations.duel(this, p);
                return;
            case -29: // friends [byte type][int id]: 0 add that hero, 1 remove it, 2 the list, 3 add the one who asked
                if (hero != null) friends(p.readByte(), p.readInt());
                return;
            case -30: // lists [byte 2][byte list][byte page]: list 2 is the black list; [byte 3][byte kind][byte page]: a ranking's page (NoticeBoard)
                if (hero == null) return;
                byte list = p.readByte();
                if (list == 3) noticeBoard.ranking(this, p.readByte(), p.readByte());
                else if (list == 2 && p.readByte() == 2) send(-30, concat(new byte[] {2}, concat(utf("Black List"), playerRecords(hero.blocked, p.readByte()))));
                return;
            case 44: // the player market [byte type][byte tab][short slot][byte category][short n] (NoticeBoard)
                if (hero != null) noticeBoard.market(this, p);
                return;
            case -89: // the bounty board [byte type][short id][byte action] (NoticeBoard)
                if (hero != null) noticeBoard.bounty(this, p);
                return;
            case 37: // achievements [byte 1][byte row]: "Nhận quà" (NoticeBoard)
                if (hero != null) noticeBoard.claim(this, p);
                return;
            case 49: // proficiency [byte 0][short attribute]: a point into it (NoticeBoard)
                if (hero != null) noticeBoard.train(this, p);
                return;
            case -90: case -96: case -97: // top-up, Ruby spend and cumulative rewards [byte 1][byte id | short goal]: "Nhận" (NoticeBoard)
                if (hero != null) noticeBoard.receive(this, cmd, p);
                return;
            case -63: // the PvP lobby's buttons (GameOverPanel) [byte type]: 1 start, 2 stop searching, 4 accept, 5 leave
                arena.pvp(this, p.readByte());
                return;
            case 43: // the settings' toggles [byte 1 the fashion weapon][byte 1 hide, 0 show] (43 [0], the hat's, see HeroRequests)
                if (hero != null && p.readByte() == 1) Fashion.show(this, p.readByte());
                return;
            case 23: // the zone picker's choice (SelectionMenu) [byte 0][byte zone]
                if (hero != null && p.readByte() == 0) arena.zone(this, p.readByte());
                return;
            case -55: // a skill slot pressed while asleep (HeroUnit.useSkillSlot in a cutscene) [byte slot]
                if (hero != null) arena.wakeKey(this, p.readByte());
                return;
            case 47: // the decorating window's buttons (InventoryScreen2) [byte 0 "Trang trí", 1 "Đổi quà"]
                if (hero != null) arena.decorate(this, p.readByte());
                return;
            case -74: // the team lobby's buttons (MenuScreen) [byte 1 "Sẵn sàng" / the leader's "Bắt đầu", 2 "Hủy"][short room]
                if (hero != null) arena.team(this, p.readByte(), p.readShort());
                return;
            case 101: // crew challenge [byte 5 challenge, 1 accept, 2 refuse][short clan id][byte]
                if (hero != null) arena.crewChallenge(this, p.readByte(), p.readShort());
                return;
            case 63: // a clan's NPC was shown (movement byte 98; PacketHandlers, once per 16): its clan's details
                if (hero != null) arena.crewNpc(this);
                return;
            case -85: // the PvP search's buttons (AvatarScreen) [byte 1 "Tìm kiếm", 3 "Hủy tìm", -1 "Đóng"]
                if (hero != null) arena.search(this, p.readByte());
                return;
            case -86: // a chest slot's "Mở" (AvatarScreen) [byte 0][short chest id]
                if (hero != null && p.readByte() == 0) arena.openChest(this, p.readShort());
                return;
            case 75: // the gift panel's buttons (ItemSlotPanel) [byte panel type][byte 0 "Trang trí", 1 "Đổi quà"]
                if (hero != null) arena.giftPanel(this, p.readByte(), p.readByte());
                return;
            case 80: // Tai Xiu [byte 0][byte action]: 0 next round, 1 bet [int amount][byte side][byte fixed], 2 dice, 3 totals
                byte table = hero == null ? -1 : p.readByte();
                if (table == 0) taiXiu(p.readByte(), p);
                else if (table == 1 && p.readByte() == 1) arena.scooped(this, p.readByte()); // "Vớt bánh" [byte 1][byte 1][byte timing]
                return;
            case -13: // use a potion [short id]
                if (hero != null) usePotion(p.readShort());
                return;
            case -21: // [byte type][short code][byte category: 4 potion, 3 gear][short amount]: 0 sell; with the chest
                      // open 1 stores the amount (the put-in screen's "all"), 2 takes it out; else 1 discards
                if (hero != null) {
                    byte type = p.readByte();
                    short item = p.readShort();
                    byte category = p.readByte();
                    short amount = p.readShort();
                    if (type == 2 || type == 1 && chestOpen) chest(type, item, category, amount);
                    else sell(type, item, category, amount);
                }
                return;
            case -23: // quest [byte 1 take, 2 cancel, 4 hand in][short code]: each is answered (cancel: HeroRequests)
                if (hero != null) {
                    byte type = p.readByte();
                    if (type == 1) take(p.readShort());
                    else if (type == 4) handIn(p.readShort());
                    else if (type == 2) HeroRequests.dropQuest(this, p.readShort()); // "Hủy Nv"
                }
                return;
            case -11: // answer to a question (-11) [short question id][byte option command]
                if (hero != null) answer(p.readShort(), p.readByte());
                return;
            case -16: // potential points spent (UpgradePanel) [byte stat][short amount]
                if (hero != null) addPoints(p.readByte(), p.readShort());
                return;
            case 6: // the dead hero's revive (GameScene, HudOverlay) [byte 1 in place, 0 in the village]
                if (hero != null) revive(p.readByte());
                return;
            case -45: // the menu opened over the world: any chest screen is gone
                chestOpen = false;
                return;
            case -22: // wear [short code][byte category 3]: the gear goes on, what its slot held goes back to the inventory
                if (hero != null) wear(p.readShort(), p.readByte());
                return;
            case -32: // chest [byte 1 put in, 2 take out][short code][byte category][int amount]; [byte 5][short 0][byte 0][int 0]: "Mở rộng" (HeroRequests)
                if (hero != null) { byte type = p.readByte(); if (type == 5) HeroRequests.enlargeChest(this, GameServer.this); else chest(type, p.readShort(), p.readByte(), p.readInt()); }
                return;
            case -71: // [byte 1]: the dead hero with the auto menu's "Hồi sinh" on, every 100 ticks: revive by item (HeroRequests)
                if (hero != null && p.readByte() == 1) HeroRequests.reviveByItem(this);
                return;
            case -80: // pet [byte 3]: the list; [byte 4][byte 1 use, 0 take off][short code]
                if (hero != null) pet(p.readByte(), p);
                return;
            case -91: // auction [byte 0]: the lots; [byte 1 bid, 3 buy now, 2 receive][byte lot]; [byte 4]: the screen closed
                if (hero != null) auction(p.readByte(), p);
                return;
            case -108: // Sư đồ [byte 2]: the list; [byte 3]: the hero's role; [byte 19] "Bái sư" and [byte 18] its answer; 16/17 leave the Sư đồ
                if (hero != null) { byte type = p.readByte(); if (type == 19 || type == 18) invitations.master(this, type, p); else if (type == 16 || type == 17) leaveMaster(type, p); else mentorship(type); }
                return;
            case -48: // the smith's ring window "Cường Hóa" [byte type][short code][byte arg]
                if (hero != null) smith.enhance(this, p);
                return;
            case -50: // the smith's "Tách vật phẩm" [0] and "Ghép Nguyên Liệu" [1]: [byte section][byte action][short code][byte category][short n]
                if (hero != null) smith.craft(this, p);
                return;
            case -77: // the smith's "Chuyển Cường Hóa" [byte type][short code][short code]
                if (hero != null) smith.transfer(this, p);
                return;
            case 66: // the smith's "Siêu Cường Hóa" [byte type][short code][byte][byte]
                if (hero != null) smith.superEnhance(this, p);
                return;
            case -94: // the smith's "Cường Hóa DIAL" [byte type][short code][byte][byte]
                if (hero != null) smith.dial(this, p);
                return;
            case 45: // the smith's "Ghép", "Cường Hóa Kỹ Năng", "Cường hóa Ác quỷ" [byte type][short code][byte category][short n]
                if (hero != null) smith.fortyFive(this, p);
                return;
            case 81: // the smith's "Nâng Cấp Thời Trang": the stand-in has no fashion
            case 79: // the smith's "Khảm Hành Trình": the stand-in has no journey stones
                if (hero != null) smith.refuse(this, cmd);
                return;
            case -67: // the smith's gem and socket windows [byte kind][byte action][short code][byte category][short n][short held]
                if (hero != null) smith.socket(this, p);
                return;
            case -28: // the skill card's "H\u1ecdc" [byte 0][short the card's first field]
                if (hero != null && p.readByte() == 0) dialogs.learn(this, p.readShort());
                return;
            case -58: // an input form's OK [short form id][byte n][n UTF]
                if (hero != null) dialogs.form(this, p);
                return;
            case 60: // the item grid's button [byte 0]
                if (hero != null) dialogs.takeGifts(this);
                return;
            case 69: // the gift box's pick [short box code][byte category][byte index]
                if (hero != null) {
                    short box = p.readShort();
                    p.readByte();
                    dialogs.picked(this, box, p.readByte());
                }
                return;
            case 30: // answer to our keepalive
                return;
            case -84: // answer to a disconnect reason
                close();
                return;
            default: // (-33 list requests and the rest) nothing to answer
                return;
            }
        }

        void login(byte type, String user, String pass) throws IOException {
            Account a;
            synchronized (GameServer.this) {
                a = accounts.get(user);
                if (type == 1 && (a == null || user.length() == 0)) {
                    // quick play: a new guest account, its name returned by -57
                    do user = "guest" + ++guestCount; while (accounts.containsKey(user));
                    a = addAccount(user, null);
                    send(-57, utf(user));
                }
            }
            if (a == null) {
                error("Account " + user + " does not exist");
            } else if (type == 1 ? a.password != null : a.password == null || !a.password.equals(pass)) {
                error("Wrong account or password");
            } else {
                // the account's older session is told why it ends (-84); it answers -84 and is closed
                for (Session s : sessions()) if (s != this && s.account == a) s.trySend(-84, utf("This account has logged in on another device"));
                account = a;
                hero = null;
                strikeGiven = cannonGiven = npcsSent = false; // the client's new hero has empty skill slots; no 34 sent its map's NPCs
                send(-2, new byte[0]); // the login is taken: the client's requestRefresh ends its auto login (DialogPanel.transitioning)
                send(-4, heroList());
                // a guest is asked for the registration form at each login (-103 [byte mode], 0 empty)
                if (a.password == null) send(-103, new byte[] {0});
            }
        }

        void register(DataInputStream p) throws IOException {
            List<String> fields = new ArrayList<>();
            while (p.available() > 0) fields.add(p.readUTF());
            if (account == null || account.password != null) {
                error("Only a quick-play account can register");
            } else if (fields.isEmpty() || fields.contains("")) {
                error("Please fill in every field");
            } else {
                // the account is renamed to the form's last field (phone/email); the password is
                // made from the account and the form, six digits
                String name = fields.get(fields.size() - 1);
                synchronized (GameServer.this) {
                    if (!name.equals(account.name) && accounts.containsKey(name)) {
                        error("Account " + name + " already exists");
                        return;
                    }
                    accounts.remove(account.name);
                    account.name = name;
                    accounts.put(name, account);
                }
                account.password = String.format("%06d", Math.floorMod((account.name + fields).hashCode(), 1000000));
                send(-59, concat(utf(account.name), utf(account.password)));
            }
        }

        void create(String name, byte race, short head, short weapon) throws IOException {
            if (account == null) {
                error("Please log in first");
                return;
            }
            synchronized (GameServer.this) {
                boolean taken = false;
                for (Account a : accounts.values()) for (Hero h : a.heroes) taken |= h.name.equalsIgnoreCase(name);
                if (name.length() < 3 || name.length() > 15) {
                    error("A name has 3 to 15 letters");
                    return;
                } else if (taken) {
                    error("The name " + name + " is taken");
                    return;
                } else if (account.heroes.size() >= 3) {
                    error("An account holds at most 3 characters");
                    return;
                }
                addHero(account.name, name, race, head, weapon);
            }
            send(-4, heroList());
        }

        void delete(byte type, short id) throws IOException {
            if (account == null) return;
            if (type == 0) account.heroes.removeIf(h -> h.id == id);
            send(-4, heroList());
        }

        void select(short id) throws IOException {
            Hero found = null;
            if (account != null) for (Hero h : account.heroes) if (h.id == id) found = h;
            if (found == null) {
                error("No such character");
                return;
            }
            hero = found;
            modes.entering(hero);
            send(-10, heroPacket(hero));
            send(0, mapPacket(hero, hero.mapId));
            modes.arrived(this);
            toOthersOnMap(1, positionRecord(hero));
            send(-12, inventoryPacket(hero));
            send(-12, gearList(hero.gear));
            smith.materials(this);
            send(-7, table(8));
            if (!hero.worn.isEmpty()) send(19, wornPacket(hero));
            send(-12, statsPacket(hero));
            send(-23, questList());
            Clan clan = clanOf(hero);
            if (clan != null) send(-52, concat(new byte[] {0, (byte) (clan.id >> 8), (byte) clan.id}, utf(clan.name))); // the hero's clan: its button shows
        }

        /** The NPC of that id on the hero's map, or null. */
        Npc npc(short id) {
            if (hero != null) for (Npc n : maps.get(hero.mapId).npcs) if (n.id == id) return n;
            return null;
        }

        /** -20 menu, as PacketHandlers.readTradeItemsPacket reads type 0:
         * [byte type][short npc id][byte menu][UTF title][byte n][n UTF labels]. */
        void talk(short id) throws IOException {
            Npc n = npc(id);
            if (n == null) return;
            if (TELEPORTER_NAME.equals(n.name)) {
                teleporterMenu(n);
                return;
            }
            if (n.movement == Arena.ZONE_PICKER) {
                arena.zones(this);
                return;
            }
            if (n.area != null) {
                menu(n, n.area.rows());
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeShort(n.id);
            d.writeByte(0);
            d.writeUTF(n.name + ": what do you need?");
            if (n.shopRow != null) {
                d.writeByte(2);
                d.writeUTF(n.shopRow);
                d.writeUTF("Bye");
                send(-20, bytes.toByteArray());
                return;
            }
            d.writeByte(11);
            d.writeUTF("Shop");
            d.writeUTF("Bye");
            for (String w : WHEELS) d.writeUTF(w);
            d.writeUTF("Tai Xiu"); // rows after the wheels: the Tai Xiu table and its history
            d.writeUTF("Tai Xiu history");
            d.writeUTF("Quests");
            d.writeUTF("Chest"); // after Quests: the hero's chest
            d.writeUTF("Gear"); // the gear shop
            send(-20, bytes.toByteArray());
        }

        /** -19 shop, as PacketHandlers.readShopPacket reads item type 4:
         * [byte shop type 0][UTF name][byte item type 4][short n] n * [short potion id][short count]. */
        void choose(short id, byte menu, byte index) throws IOException {
            if (travel(id, menu, index)) return;
            Npc n = npc(id);
            if (n != null && n.area != null) {
                if (menu == 0 && index >= 0 && index < n.area.rows().length) n.area.choose(this, n, index);
                return;
            }
            if (n != null && menu == 0 && index >= 2 && index < 2 + WHEELS.length) openWheel(index - 2);
            if (n != null && menu == 0 && index == 2 + WHEELS.length) openTaiXiu();
            if (n != null && menu == 0 && index == 3 + WHEELS.length) send(80, taiXiuHistory());
            if (n != null && menu == 0 && index == 4 + WHEELS.length) quests();
            chestOpen = n != null && menu == 0 && index == 5 + WHEELS.length;
            if (chestOpen) openChest();
            if (n != null && menu == 0 && index == 6 + WHEELS.length) gearShop();
            if (n == null || menu != 0 || index != 0) return;
            openShop(n);
        }

        /** -19 the NPC's shop. */
        void openShop(Npc n) throws IOException {
            shopNpc = n;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeUTF(n.shopRow != null ? n.shopRow : n.name + "'s shop");
            d.writeByte(4);
            d.writeShort(n.shop.length);
            for (short item : n.shop) {
                d.writeShort(item);
                d.writeShort(1);
            }
            send(-19, bytes.toByteArray());
        }

        /** -19 the gear shop, as readShopPacket reads item type 3: per piece its gear record, [byte 0 gold][int price]. */
        void gearShop() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(GEAR_SHOP);
            d.writeUTF("Gear");
            d.writeByte(3);
            d.writeShort(GEAR_SOLD.length);
            for (Gear g : GEAR_SOLD) {
                writeGear(d, g);
                d.writeByte(0);
                d.writeInt(g.price);
            }
            send(-19, bytes.toByteArray());
        }

        /** Sells from the shop last opened: -12 the item's new count and -12 the new gold, or -26 a refusal. */
        void buy(byte type, short item, short amount) throws IOException {
            if (type == GEAR_SHOP || type == Smith.UPGRADE_SHOP) {
                buyGear(item, amount);
                return;
            }
            if (type == Smith.GEM_SHOP) {
                smith.buyGem(this, item, amount);
                return;
            }
            boolean sold = false;
            if (shopNpc != null) for (short s : shopNpc.shop) sold |= s == item;
            if (!sold || amount <= 0) {
                error("That is not for sale here");
                return;
            }
            int price = (item >= Dialogs.MEDICINE_BOX ? Dialogs.BOX_PRICE : item > POTIONS.length ? FOOD_PRICES[item - 1 - POTIONS.length] : POTION_PRICE) * amount;
            if (hero.gold < price) {
                error("Not enough gold: " + price + " needed, you have " + hero.gold);
                return;
            }
            hero.gold -= price;
            int count = hero.inventory.merge(item, (int) amount, Integer::sum);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1); // add or replace
            d.writeByte(4); // potions
            d.writeShort(item);
            d.writeShort(count);
            send(-12, bytes.toByteArray());
            send(-12, statsPacket(hero));
            error("You bought " + amount + " " + (item >= Dialogs.MEDICINE_BOX ? Dialogs.BOXES[item - Dialogs.MEDICINE_BOX] : item > POTIONS.length ? FOODS[item - 1 - POTIONS.length] : POTIONS[item - 1]));
        }

        /** Pieces of the gear shop: each a new piece of gear with a code of its own, -12 it joins the inventory, -12 the gold. */
        void buyGear(short template, short amount) throws IOException {
            Gear sold = null;
            for (Gear g : GEAR_SOLD) if (g.code == template) sold = g;
            if (sold == null || amount <= 0) {
                error("That is not for sale here");
                return;
            }
            if (hero.gold < sold.price * amount) {
                error("Not enough gold: " + sold.price * amount + " needed, you have " + hero.gold);
                return;
            }
            hero.gold -= sold.price * amount;
            for (int i = 0; i < amount; i++) {
                Gear g = new Gear(nextGearCode(), sold.name, sold.slot, Math.min(30 + GEAR_UNIT_PRICE, GEAR_MAX_PRICE)); // level 1, variant 0
                hero.gear.put(g.code, g);
                send(-12, gearChange(g.code, g));
            }
            send(-12, statsPacket(hero));
            error("You bought " + amount + " " + sold.name);
        }

        /** 16 the NPCs of a map, as PacketHandlers.loadItemTemplates reads them: [byte n] per [short id][UTF name]
         * [UTF description][UTF title][short x][short y][byte movement][byte level][byte w][byte h][byte look 0][byte action][byte frames]. */
        byte[] npcPacket(GameMap m) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(m.npcs.size());
            for (Npc n : m.npcs) {
                d.writeShort(n.id);
                d.writeUTF(n.name);
                d.writeUTF("Sells potions");
                d.writeUTF("Shop");
                d.writeShort(n.x);
                d.writeShort(n.y);
                d.writeByte(n.movement);
                d.writeByte(TELEPORTER_NAME.equals(n.name) || n.area != null ? 0 : 1); // level (Actor.mode): MealBot visits the first NPC of mode 1 as the restaurant
                d.writeByte(0);
                d.writeByte(0);
                d.writeByte(0);
                d.writeByte(0);
                d.writeByte(1);
            }
            return bytes.toByteArray();
        }

        /** Sends to the other sessions whose hero is on this session's hero's map. */
        void toOthersOnMap(int cmd, byte[] body) {
            for (Session s : sessions()) if (s != this && s.hero != null && s.hero.mapId == hero.mapId) s.trySend(cmd, body);
        }

        void move(short x, short y) throws IOException {
            if (hero == null) return;
            GameMap m = maps.get(hero.mapId);
            short[] pos = {(short) Math.max(0, Math.min(x, m.width * TILE - 1)), (short) Math.max(0, Math.min(y, m.height * TILE - 1))};
            short[] from = standsOn == hero.mapId ? positionOn(hero, hero.mapId) : pos; // his last position on this map, where this step starts
            hero.positions.put(hero.mapId, pos);
            for (Gate g : m.gates)
                if (walkedOver(g, from, pos)) { // through the gate: the old map
                    // hears only that he left (a client applies a position a tick later than a leave, and would show him again)
                    toOthersOnMap(13, new byte[] {(byte) (hero.id >> 8), (byte) hero.id, 0});
                    hero.mapId = g.toMap;
                    hero.positions.put(g.toMap, new short[] {g.toX, g.toY});
                    toOthersOnMap(1, positionRecord(hero));
                    send(35, changeMapPacket(hero));
                    return;
                }
            toOthersOnMap(1, positionRecord(hero));
        }

        /** The step from a to b (reports come at most every 235 ms, HudOverlay: ~100 px apart on a walk) passes within a tile of the gate:
         * a straight one, as a held arrow key walks, along its pixels; of one that turns (a walk along a path's tiles) only b is sure. */
        boolean walkedOver(Gate g, short[] a, short[] b) {
            int n = a[0] != b[0] && a[1] != b[1] ? 1 : Math.max(1, Math.abs(b[0] - a[0]) + Math.abs(b[1] - a[1]));
            for (int i = 1; i <= n; i++) // each pixel of the step, b the last
                if (Math.abs(g.x - (a[0] + (b[0] - a[0]) * i / n)) < TILE && Math.abs(g.y - (a[1] + (b[1] - a[1]) * i / n)) < TILE) return true;
            return false;
        }

        /** 35 map change, as PacketHandlers.handlePendingState / applyPlayerState read it (a client without the
         * map cached asks for it with 34): [short map][byte zone][byte type][short x][short y][int max hp]
         * [int hp][int mp][int max mp][byte has map][byte path mode][byte overlay id][byte overlay arg][byte control], then
         * the path mode's own data (MapModes.extra); the type, has-map byte and path mode are the map's (MapModes). */
        byte[] changeMapPacket(Hero h) throws IOException {
            short[] pos = positionOn(h, h.mapId);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(h.mapId);
            d.writeByte(h.zone);
            d.writeByte(MapModes.type(h.mapId));
            d.writeShort(pos[0]);
            d.writeShort(pos[1]);
            d.writeInt(maxHp(h));
            d.writeInt(h.hp);
            d.writeInt(h.mp);
            d.writeInt(maxMp(h));
            d.writeByte(MapModes.hasMap(h.mapId));
            d.writeByte(MapModes.mode(h.mapId));
            d.writeByte(-1);
            d.writeByte(0);
            d.writeByte(0);
            modes.extra(d, h.mapId);
            return bytes.toByteArray();
        }

        /** 17 [short id][byte kind 0 = player][UTF text] to the other sessions on the same map. */
        void chat(String text) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeShort(hero.id);
            d.writeByte(0);
            d.writeUTF(text);
            for (Session s : sessions())
                if (s != this && s.hero != null && s.hero.mapId == hero.mapId) {
                    synchronized (chatLog) {
                        chatLog.add(s.hero.name + " <- " + hero.name + ": " + text);
                    }
                    s.trySend(17, b.toByteArray());
                }
        }

        /** 18 [UTF sender name, the receiver's chat tab][UTF text] to the named character's session. */
        void whisper(String to, String text) {
            for (Session s : sessions())
                if (s.hero != null && s.hero.name.equals(to)) {
                    synchronized (chatLog) {
                        chatLog.add(to + " <- " + hero.name + " (private): " + text);
                    }
                    s.trySend(18, concat(utf(hero.name), utf(text)));
                }
        }

        /** The session playing the hero of that id, or null. */
        Session sessionOf(short heroId) {
            for (Session s : sessions()) if (s.hero != null && s.hero.id == heroId) return s;
            return null;
        }

        /** The party holding that hero, or null; call with {@link #parties} held. */
        List<Hero> partyOf(Hero h) {
            for (List<Hero> party : parties) if (party.contains(h)) return party;
            return null;
        }

        /** -25 party actions as OutgoingPackets.sendByteShortIfType writes them (MarketPanel accept, MarketWindow leave/kick,
         * the player menu's invite); replies as PacketHandlers.handleCharacterList reads them. */
        void party(byte action, DataInputStream p) throws IOException {
            if (action == 0) { // invite: [0][short inviter id][UTF inviter name] to the invitee
                Session to = sessionOf(p.readShort());
                synchronized (parties) {
                    if (to == null || to == this || partyOf(to.hero) != null) return;
                    invites.put(to.hero.id, hero.id);
                }
                to.trySend(-25, concat(new byte[] {0, (byte) (hero.id >> 8), (byte) hero.id}, utf(hero.name)));
            } else if (action == 4) { // accept the invite of that player: both in the inviter's party, everyone gets the list
                short from = p.readShort();
                List<Hero> party;
                synchronized (parties) {
                    Short asked = invites.remove(hero.id);
                    Session inviter = sessionOf(from);
                    if (asked == null || asked != from || inviter == null || partyOf(hero) != null) return;
                    party = partyOf(inviter.hero);
                    if (party == null) parties.add(party = new ArrayList<>(Arrays.asList(inviter.hero)));
                    party.add(hero);
                }
                partyList(party);
            } else if (action == 2) { // remove a member: oneself leaves, the leader may remove another; a party of one ends
                short id = p.readShort();
                List<Hero> party;
                Hero gone = null;
                synchronized (parties) {
                    party = partyOf(hero);
                    if (party == null || id != hero.id && party.get(0) != hero) return;
                    for (Hero h : party) if (h.id == id) gone = h;
                    if (gone == null) return;
                    party.remove(gone);
                    if (party.size() < 2) parties.remove(party);
                }
                Session s = sessionOf(gone.id);
                if (s != null) s.trySend(-25, new byte[] {3}); // [3]: list cleared
                if (party.size() < 2) {
                    for (Hero h : party) if ((s = sessionOf(h.id)) != null) s.trySend(-25, new byte[] {3});
                } else partyList(party);
            }
        }

        /** -25 [5][byte n] n * [short id][UTF name][short map id][byte 1 leader, 0 member][byte zone] to every member. */
        void partyList(List<Hero> party) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(5);
            List<Hero> members;
            synchronized (parties) {
                members = new ArrayList<>(party);
            }
            d.writeByte(members.size());
            for (Hero h : members) {
                d.writeShort(h.id);
                d.writeUTF(h.name);
                d.writeShort(h.mapId);
                d.writeByte(h == members.get(0) ? 1 : 0);
                d.writeByte(0);
            }
            for (Hero h : members) {
                Session s = sessionOf(h.id);
                if (s != null) s.trySend(-25, b.toByteArray());
            }
        }

        /** -49 trade, as PacketHandlers.handleSceneUpdate reads it: [byte phase][byte side, 0 = this client, 1 = the partner] + rest,
         * sent to this client as side 0 and to the partner as side 1. */
        void tradeBoth(int phase, byte[] rest) {
            trySend(-49, concat(new byte[] {(byte) phase, 0}, rest));
            tradePartner.trySend(-49, concat(new byte[] {(byte) phase, 1}, rest));
        }

        void trade(DataInputStream p) throws IOException {
            byte type = p.readByte();
            if (hero == null) return;
            if (type == 6) { // ask a player on the map; asking back the one who asked opens the window (phase 0 [UTF partner name]) on both
                short id = p.readShort();
                Session other = null;
                for (Session s : sessions()) if (s != this && s.hero != null && s.hero.id == id && s.hero.mapId == hero.mapId) other = s;
                if (other == null || tradePartner != null || other.tradePartner != null) {
                    error("That player cannot trade now");
                } else if (other.tradeAsked == this) {
                    other.tradeAsked = null;
                    tradeAsked = null;
                    tradePartner = other;
                    other.tradePartner = this;
                    trySend(-49, concat(new byte[] {0, 0}, utf(other.hero.name)));
                    other.trySend(-49, concat(new byte[] {0, 0}, utf(hero.name)));
                } else { // phase 6 [short inviter id][UTF inviter name]
                    tradeAsked = other;
                    other.trySend(-49, concat(new byte[] {6, 0, (byte) (hero.id >> 8), (byte) hero.id}, utf(hero.name)));
                }
                return;
            }
            Session other = tradePartner;
            if (other == null) return;
            if (type == 2) {
                other.trySend(-49, concat(new byte[] {2, 1}, utf(p.readUTF())));
            } else if (type == 5) {
                endTrade(hero.name + " cancelled the trade");
            } else if (type == 1 && tradeStep == 0) { // phase 1: [byte 6][int gold] or [byte 4][byte 1][short id][short count] / [byte 4][byte 0][short id]
                short id = p.readShort();
                byte category = p.readByte();
                int amount = p.readInt();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(category);
                Integer held = hero.inventory.get(id);
                if (category == 6 && amount <= hero.gold) {
                    tradeGold = amount;
                    d.writeInt(amount);
                } else if (category == 4 && tradeItems.remove(id) != null) { // offered again: taken back
                    d.writeByte(0);
                    d.writeShort(id);
                } else if (category == 4 && held != null && amount > 0 && amount <= held && tradeItems.size() < 4) {
                    tradeItems.put(id, amount);
                    d.writeByte(1);
                    d.writeShort(id);
                    d.writeShort(amount);
                } else {
                    error(category == 6 ? "You have only " + hero.gold + " gold" : "You cannot offer that");
                    return;
                }
                tradeBoth(1, b.toByteArray());
            } else if (type == 3 && tradeStep == 0) {
                tradeStep = 1;
                tradeBoth(3, new byte[0]);
            } else if (type == 4 && tradeStep == 1 && other.tradeStep > 0) {
                tradeStep = 2;
                tradeBoth(4, new byte[0]);
                if (other.tradeStep == 2) exchange();
            }
        }

        /** Both accepted: the offers change hands if both still hold them, then each gets phase 5 and its new potions and gold (-12). */
        void exchange() throws IOException {
            Session other = tradePartner;
            if (!holdsOffer() || !other.holdsOffer()) {
                endTrade("The trade failed: an offer is no longer held");
                return;
            }
            hero.gold += other.tradeGold - tradeGold;
            other.hero.gold += tradeGold - other.tradeGold;
            giveOffer(other.hero);
            other.giveOffer(hero);
            endTrade("Trade complete");
            for (Session s : new Session[] {this, other}) {
                s.trySend(-12, inventoryPacket(s.hero));
                s.trySend(-12, statsPacket(s.hero));
            }
        }

        boolean holdsOffer() {
            if (tradeGold > hero.gold) return false;
            for (Map.Entry<Short, Integer> e : tradeItems.entrySet()) if (hero.inventory.getOrDefault(e.getKey(), 0) < e.getValue()) return false;
            return true;
        }

        void giveOffer(Hero to) {
            for (Map.Entry<Short, Integer> e : tradeItems.entrySet()) {
                if (hero.inventory.merge(e.getKey(), -e.getValue(), Integer::sum) == 0) hero.inventory.remove(e.getKey());
                to.inventory.merge(e.getKey(), e.getValue(), Integer::sum);
            }
        }

        /** Phase 5 [UTF message] to both sides; the window closes and nothing more moves. */
        void endTrade(String message) {
            Session other = tradePartner;
            tradeBoth(5, utf(message));
            for (Session s : new Session[] {this, other}) {
                s.tradePartner = null;
                s.tradeGold = 0;
                s.tradeStep = 0;
                s.tradeItems.clear();
            }
        }

        /** -26 [byte 0][UTF message]. */
        void error(String message) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            b.write(utf(message));
            send(-26, b.toByteArray());
        }

        /** -31 [byte 0 world line][UTF line][byte font style]: the sender's name and the text, as PacketHandlers.handleCommand
         * reads it, to every session in the game on every map; the client shows type 0 in the HUD's world bar and its chat. */
        void loudspeaker(String text) {
            byte[] body = concat(concat(new byte[] {0}, utf(hero.name + ": " + text)), new byte[] {0});
            for (Session s : sessions()) if (s.hero != null) s.trySend(-31, body);
        }

        /** -53 [byte 2 show the text][UTF text], as PacketHandlers.handleServerMessage2 reads it: no card is ever paid here. */
        void topUp(String serial, String code) throws IOException {
            String refusal = serial.isEmpty() || code.isEmpty() ? "Top-up refused: enter the card's serial and code"
                  : "Top-up refused: card " + serial + " is not paid (no billing here)";
            send(-53, concat(new byte[] {2}, utf(refusal)));
        }

        /** -28 [byte 1 add] the attack skill at the first map load of a login, as PacketHandlers.readItem reads it (it goes to a free skill slot; the skills tab's
         * card shows the name with "Lv." and the level byte after the description, and "Sát thương" the int after the targets), then
         * 1 [byte kind 1][short x][short y][short id] per monster alive on the hero's map. */
        void showMonsters() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            if (!strikeGiven) { // once a login: the client keeps its skills over map loads, and each -28 [1] takes another slot
                hero.strike = 10 + 10 * hero.level;
                send(-28, concat(new byte[] {1}, skillRecord((short) 0, STRIKE, "Strike", hero.strike, "Hits one target")));
                dialogs.giveLearnt(this);
                strikeGiven = true;
                if (hero.mapId == MapModes.SEA) { // a login at sea: the answer to the pick's table 3 emptied the client's skill list, Cannon and all;
                    cannonGiven = false;          // given again, the sea loaded again puts it in the Strike's slot (MapLoadingScreen, path mode 4)
                    modes.arrived(this);
                    send(0, mapPacket(hero, hero.mapId));
                    return; // its monsters at that load's 0
                }
            }
            for (Monster m : maps.get(hero.mapId).monsters)
                if (m.hp > 0) {
                    d.writeByte(1);
                    d.writeShort(m.x);
                    d.writeShort(m.y);
                    d.writeShort(m.id);
                }
            if (bytes.size() > 0) send(1, bytes.toByteArray());
        }

        Monster monster(short id) {
            if (hero != null) for (Monster m : maps.get(hero.mapId).monsters) if (m.id == id) return m;
            return null;
        }

        /** 4 a monster, as PacketHandlers.updateEntityInfo reads it: [short id][short type][short x][short y][short level]
         * [int hp][int max hp][short action][short spawn index][byte facing]. */
        void monsterInfo(short id) throws IOException {
            Monster m = monster(id);
            if (m == null) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(m.id);
            d.writeShort(m.type);
            d.writeShort(m.x);
            d.writeShort(m.y);
            d.writeShort(m.type);
            d.writeInt(m.hp);
            d.writeInt(m.maxHp());
            d.writeShort(0);
            d.writeShort(0);
            d.writeByte(0);
            send(4, bytes.toByteArray());
            // 65 part update, as PacketHandlers.readPartUpdate reads it: [short id][byte kind 1][byte status][byte buff][byte mark 1 = boss]
            if (m.type == BOSS) send(65, new byte[] {(byte) (m.id >> 8), (byte) m.id, 1, 0, 0, 1});
        }

        /** The hero's skill hits the monsters named: 2 the hit, as GameScene reads the queued packet: [short attacker][byte kind 0]
         * [int hp][int max hp][short move][byte n] n * [short id][byte kind 1][int damage][int hp left][byte 0]. A kill adds
         * 10 [short hero][short exp toward the next level, per mille][int gained] and -45 [int exp], and drops a Red Potion: 11 [byte 1]
         * [short ground id][byte kind 3][short sprite][byte 0][UTF name][short monster][byte 1][short hero]. The kills' xp comes
         * before the 2, with the level it reaches (levelUp), so the 2 carries the hp and max hp after it. */
        void attack(short skill, byte kind, byte n, DataInputStream p) throws IOException {
            if (kind == 0 && hero != null) invitations.strike(this, skill, n, p); // a player struck: a duel's
            if (hero == null || hero.dead || !dialogs.knows(hero, skill) || kind != 1) return;
            List<Monster> hit = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Monster m = monster(p.readShort());
                if (m != null && m.hp > 0) hit.add(m);
            }
            if (hit.isEmpty()) return;
            int damage = Dialogs.damage(hero, skill);
            for (Monster m : hit) m.hp = Math.max(0, m.hp - damage);
            hitBack(hit); // first: the 2 below, which the client plays later, carries the hero's hp after it
            for (Monster m : hit) if (m.hp == 0) hero.exp += m.xp(); // and the kills' level up, for the same reason
            levelUp();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(hero.id);
            d.writeByte(0);
            d.writeInt(hero.hp);
            d.writeInt(maxHp(hero));
            d.writeShort(0);
            d.writeByte(hit.size());
            for (Monster m : hit) {
                d.writeShort(m.id);
                d.writeByte(1);
                d.writeInt(damage);
                d.writeInt(m.hp);
                d.writeByte(0);
            }
            send(2, bytes.toByteArray());
            toOthersOnMap(2, bytes.toByteArray());
            for (Monster m : hit)
                if (m.hp == 0) {
                    int gained = m.xp();
                    hero.kills.merge(m.type, 1, Integer::sum);
                    questProgress(m.type);
                    respawn(m);
                    modes.killed(this);
                    bytes.reset();
                    d.writeShort(hero.id);
                    d.writeShort(expPermille(hero));
                    d.writeInt(gained);
                    send(10, bytes.toByteArray());
                    bytes.reset();
                    d.writeInt(hero.exp);
                    send(-45, bytes.toByteArray());
                    short drop;
                    synchronized (GameServer.this) {
                        drop = nextDropId++;
                    }
                    maps.get(hero.mapId).drops.put(drop, (short) 1);
                    maps.get(hero.mapId).killers.put(drop, hero.id);
                    bytes.reset();
                    d.writeByte(1);
                    d.writeShort(drop);
                    d.writeByte(3);
                    d.writeShort(1);
                    d.writeByte(0);
                    d.writeUTF(POTIONS[0]);
                    d.writeShort(m.id);
                    d.writeByte(1);
                    d.writeShort(hero.id);
                    send(11, bytes.toByteArray());
                    toOthersOnMap(11, bytes.toByteArray());
                }
        }

        /** A ground item picked up: 12 [short id][byte kind][short hero] (it flies to the hero) to the map, and -12 the potion's new count. */
        void pickUp(short id, byte kind) throws IOException {
            if (hero == null) return;
            if (maps.get(hero.mapId).killers.getOrDefault(id, hero.id) != hero.id) return; // another hero's kill: his alone (every client shown it asks)
            Short potion = maps.get(hero.mapId).drops.remove(id);
            if (potion == null) {
                error("That is gone");
                return;
            }
            int count = hero.inventory.merge(potion, 1, Integer::sum);
            byte[] flight = {(byte) (id >> 8), (byte) id, kind, (byte) (hero.id >> 8), (byte) hero.id};
            send(12, flight);
            toOthersOnMap(12, flight);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1);
            d.writeByte(4);
            d.writeShort(potion);
            d.writeShort(count);
            send(-12, bytes.toByteArray());
        }

        /** The merchant's quest list, then -23 [byte 5][short code] opens the quest. */
        void quests() throws IOException {
            send(-23, questList());
            send(-23, new byte[] {5, (byte) (QUEST >> 8), (byte) QUEST});
        }

        /** -23 [byte 0] the hero's quests as PacketHandlers.readQuestListPacket reads them: [byte n] type 0 entries, [byte n] type 1
         * (in progress) entries, [byte n] type 2 (to hand in) entries; the merchant's kill quest (until handed in), then the repeat quest. */
        byte[] questList() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            boolean repeat = hero.repeatTaken, done = repeat && repeatKills() >= REPEAT_KILLS;
            int merchant = merchantState();
            d.writeByte(0);
            d.writeByte((repeat ? 0 : 1) + (merchant == 0 ? 1 : 0));
            if (merchant == 0) merchantOffer(d);
            if (!repeat) repeatOffer(d);
            d.writeByte((repeat && !done ? 1 : 0) + (merchant == 1 ? 1 : 0));
            if (merchant == 1) merchantQuest(d);
            if (repeat && !done) repeatQuest(d, false);
            d.writeByte((done ? 1 : 0) + (merchant == 2 ? 1 : 0));
            if (merchant == 2) merchantDone(d);
            if (done) repeatQuest(d, true);
            return bytes.toByteArray();
        }

        /** A type 1 entry as PacketHandlers.readQuestEntryType1 reads it: [short code][byte kind][byte 0][UTF name][short npc/map]
         * [UTF text][UTF description][byte 1 record][byte kind 1][short monster type][short needed][short killed][UTF note][short tier]. */
        void killQuest(DataOutputStream d, short code, int kind, String name, short npc, String text, String description,
                int monster, int needed, int killed, String note) throws IOException {
            d.writeShort(code);
            d.writeByte(kind);
            d.writeByte(0);
            d.writeUTF(name);
            d.writeShort(npc);
            d.writeUTF(text);
            d.writeUTF(description);
            d.writeByte(1);
            d.writeByte(1);
            d.writeShort(monster);
            d.writeShort(needed);
            d.writeShort(Math.min(needed, killed));
            d.writeUTF(note);
            d.writeShort(1);
        }

        /** The merchant's kill quest, in progress (type 1), with the slimes killed. */
        void merchantQuest(DataOutputStream d) throws IOException {
            killQuest(d, QUEST, 0, "First Steps", MERCHANT, "Slimes eat my stock.", "Kill " + QUEST_KILLS + " Slimes for the Merchant.",
                    1, QUEST_KILLS, merchantKills(), "Come back to the Merchant.");
        }

        /** A monster killed comes back with full hp after RESPAWN_MILLIS: 4 its info to every hero on its map. */
        void respawn(Monster m) {
            short mapId = hero.mapId;
            respawns.schedule(new TimerTask() {
                public void run() {
                    m.hp = m.maxHp();
                    for (Session s : sessions())
                        if (s.hero != null && s.hero.mapId == mapId)
                            try {
                                s.monsterInfo(m.id);
                            } catch (IOException e) {
                                s.close();
                            }
                }
            }, RESPAWN_MILLIS);
        }

        /** A kill counted: the client counts each kill of an entry in progress itself (HeroUnit.onEventStart), so only a finished
         * merchant's quest is sent, -23 [1][2] to hand in; or [1][1 or 2] the repeat quest (finished: to hand in), anew. */
        void questProgress(short type) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1);
            if (type == 1 && merchantState() == 2) {
                d.writeByte(2);
                merchantDone(d);
            } else if (type == REPEAT_MONSTER && hero.repeatTaken) {
                boolean done = repeatKills() >= REPEAT_KILLS;
                d.writeByte(done ? 2 : 1);
                repeatQuest(d, done);
            } else {
                return;
            }
            send(-23, bytes.toByteArray());
        }

        /** Wolves killed for the repeat quest since it was taken. */
        int repeatKills() {
            return hero.kills.getOrDefault(REPEAT_MONSTER, 0) - hero.repeatFrom;
        }

        /** The repeat quest (kind 2): in progress a type 1 entry; finished a type 2 entry as PacketHandlers.readQuestEntryType2
         * reads it: [short code][byte kind][byte 0][UTF name][short npc][short target npc][UTF script][byte][UTF description][UTF note][UTF text]. */
        void repeatQuest(DataOutputStream d, boolean done) throws IOException {
            String description = "Kill " + REPEAT_KILLS + " Wolf, again and again.";
            if (!done) {
                killQuest(d, REPEAT, 2, "Wolf Hunt", REPEAT_NPC, "The wolves are back.", description, REPEAT_MONSTER, REPEAT_KILLS, repeatKills(), "Come back to me.");
                return;
            }
            d.writeShort(REPEAT);
            d.writeByte(2);
            d.writeByte(0);
            d.writeUTF("Wolf Hunt");
            d.writeShort(REPEAT_NPC);
            d.writeShort(REPEAT_NPC);
            d.writeUTF("Well hunted.");
            d.writeByte(0);
            d.writeUTF(description);
            d.writeUTF("Hand in for " + REPEAT_GOLD + " gold.");
            d.writeUTF("Well hunted.");
        }

        /** The repeat quest not taken, a type 0 entry as PacketHandlers.readQuestEntryType0 reads it: [short code][byte kind]
         * [byte 0][UTF name][short npc][UTF script, lines split by '>'][byte][UTF description][UTF note: the NPC's name, where
         * the quest window sends the hero ("Hãy đến gặp ...")][short level]. */
        void repeatOffer(DataOutputStream d) throws IOException {
            d.writeShort(REPEAT);
            d.writeByte(2);
            d.writeByte(0);
            d.writeUTF("Wolf Hunt");
            d.writeShort(REPEAT_NPC);
            d.writeUTF("The wolves are back.>Hunt them for me, again and again.");
            d.writeByte(0);
            d.writeUTF("Kill " + REPEAT_KILLS + " Wolf, again and again. Costs " + REPEAT_BREAD + " bread.");
            d.writeUTF(REPEAT_NPC_NAME);
            d.writeShort(1);
        }

        /** -23 [1][short code], a quest taken (Location's receive button, AutoAttack) by the quest NPC: the repeat quest asks
         * first, -11 as PacketHandlers.handleDialogOpen reads it: [short id][byte 0][UTF text][UTF question][byte n]
         * n * [UTF label][byte command][byte icon -1]; otherwise -26 why not. */
        void take(short code) throws IOException {
            if (code == QUEST) {
                takeMerchantQuest();
            } else if (code != REPEAT || hero.repeatTaken) {
                error("You cannot take that quest");
            } else if (!byQuestNpc()) {
                error("Take it at the quest NPC in the forest");
            } else {
                question(REPEAT, REPEAT_QUESTION);
            }
        }

        /** -11 a question with "Có" (command 1) and "Không" (0), as PacketHandlers.handleDialogOpen reads it; answered by -11 (answer). */
        void question(short id, String text) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(id);
            d.writeByte(0);
            d.writeUTF("");
            d.writeUTF(text);
            d.writeByte(2);
            d.writeUTF("C\u00f3");
            d.writeByte(1);
            d.writeByte(-1);
            d.writeUTF("Kh\u00f4ng");
            d.writeByte(0);
            d.writeByte(-1);
            send(-11, bytes.toByteArray());
        }

        /** A question's answer: the repeat quest's yes takes it, the revive's yes revives in place. */
        void answer(short id, byte option) throws IOException {
            if (id == REPEAT && option == 1) takeRepeat();
            if (id == REVIVE && option == 1) reviveInPlace();
            dialogs.answer(this, id, option);
        }

        /** The question's yes: REPEAT_BREAD bread (-12) for the repeat quest, -23 [1][1] its entry in progress; -26 without the bread. */
        void takeRepeat() throws IOException {
            if (hero.repeatTaken || !byQuestNpc()) return;
            if (hero.bread < REPEAT_BREAD) {
                error("H\u1ebft b\u00e1nh m\u00ec");
                return;
            }
            hero.bread -= REPEAT_BREAD;
            hero.repeatTaken = true;
            hero.repeatFrom = hero.kills.getOrDefault(REPEAT_MONSTER, 0);
            send(-12, statsPacket(hero));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1);
            d.writeByte(1);
            repeatQuest(d, false);
            send(-23, bytes.toByteArray());
        }

        boolean byQuestNpc() {
            return byNpc(REPEAT_NPC);
        }

        /** The hero stands within 3 tiles of that NPC of his map. */
        boolean byNpc(short id) {
            Npc n = npc(id);
            short[] pos = positionOn(hero, hero.mapId);
            return n != null && Math.abs(n.x - pos[0]) <= 3 * TILE && Math.abs(n.y - pos[1]) <= 3 * TILE;
        }

        /** -23 [4][short code], a quest handed in (Location's return button, AutoAttack): the repeat quest, finished and the hero
         * by its NPC, pays REPEAT_GOLD (-12 the gold, -26 saying so) and is offered again (-23 [1][0] its entry to take); otherwise -26 why not. */
        void handIn(short code) throws IOException {
            if (code == QUEST) {
                handInMerchantQuest();
            } else if (code != REPEAT || !hero.repeatTaken || repeatKills() < REPEAT_KILLS) {
                error("That quest is not finished");
            } else if (!byQuestNpc()) {
                error("Hand it in at the quest NPC in the forest");
            } else {
                hero.repeatsDone++;
                hero.repeatTaken = false;
                hero.gold += REPEAT_GOLD;
                send(-12, statsPacket(hero));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeByte(0);
                repeatOffer(d);
                send(-23, bytes.toByteArray());
                error("Well hunted: " + REPEAT_GOLD + " gold");
            }
        }

        // ---- the merchant's kill quest, levels, monsters hitting back, death and revive ----

        /** The merchant's quest for this hero: 0 offered, 1 in progress, 2 finished (to hand in), 3 handed in. */
        int merchantState() {
            return hero.questDone ? 3 : !hero.questTaken ? 0 : merchantKills() < QUEST_KILLS ? 1 : 2;
        }

        /** Slimes killed since the merchant's quest was taken. */
        int merchantKills() {
            return hero.kills.getOrDefault((short) 1, 0) - hero.questFrom;
        }

        /** The merchant's quest offered, a type 0 entry as repeatOffer writes it. */
        void merchantOffer(DataOutputStream d) throws IOException {
            d.writeShort(QUEST);
            d.writeByte(0);
            d.writeByte(0);
            d.writeUTF("First Steps");
            d.writeShort(MERCHANT);
            d.writeUTF("Slimes eat my stock.>Kill " + QUEST_KILLS + " of them and I pay you " + QUEST_GOLD + " gold.");
            d.writeByte(0);
            d.writeUTF("Kill " + QUEST_KILLS + " Slimes for the Merchant.");
            d.writeUTF("Merchant");
            d.writeShort(1);
        }

        /** The merchant's quest finished, a type 2 entry as repeatQuest writes it, handed in to the merchant. */
        void merchantDone(DataOutputStream d) throws IOException {
            d.writeShort(QUEST);
            d.writeByte(0);
            d.writeByte(0);
            d.writeUTF("First Steps");
            d.writeShort(MERCHANT);
            d.writeShort(MERCHANT);
            d.writeUTF("No more slimes in my stock. Here is your pay.");
            d.writeByte(0);
            d.writeUTF("Kill " + QUEST_KILLS + " Slimes for the Merchant.");
            d.writeUTF("Hand in for " + QUEST_GOLD + " gold.");
            d.writeUTF("Well done.");
        }

        /** -23 [1][QUEST] by the merchant: -23 [1][1] the quest in progress from 0 slimes, -26 saying so; otherwise -26 why not. */
        void takeMerchantQuest() throws IOException {
            if (merchantState() != 0) {
                error("You cannot take that quest");
            } else if (!byNpc(MERCHANT)) {
                error("Take it at the Merchant");
            } else {
                hero.questTaken = true;
                hero.questFrom = hero.kills.getOrDefault((short) 1, 0);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeByte(1);
                merchantQuest(d);
                send(-23, bytes.toByteArray());
                error("Quest taken: First Steps"); // in place of the client's waiting notice
            }
        }

        /** -23 [4][QUEST] finished, by the merchant: QUEST_GOLD gold (-12, -26 saying so), the quest gone from the list (-23 [2][code]). */
        void handInMerchantQuest() throws IOException {
            if (merchantState() != 2) {
                error("That quest is not finished");
            } else if (!byNpc(MERCHANT)) {
                error("Hand it in at the Merchant");
            } else {
                hero.questDone = true;
                hero.gold += QUEST_GOLD;
                send(-12, statsPacket(hero));
                send(-23, new byte[] {2, (byte) (QUEST >> 8), (byte) QUEST});
                error("Quest done: " + QUEST_GOLD + " gold");
            }
        }

        /** The xp of kills past the next level: each level gives POINTS potential points and full hp, shown by -15 [0][short hero]
         * [byte kind 0][short 0] (PacketHandlers.handleAction's level-up effect) and the hero's record anew (-10, read as a refresh). */
        void levelUp() throws IOException {
            if (hero.exp < levelStart(hero.level + 1)) return;
            while (hero.exp >= levelStart(hero.level + 1)) {
                hero.level++;
                hero.points += POINTS;
            }
            hero.hp = maxHp(hero);
            send(-15, new byte[] {0, (byte) (hero.id >> 8), (byte) hero.id, 0, 0, 0});
            send(-10, heroPacket(hero));
        }

        /** -16: that many potential points go into the stat (UpgradePanel's row), then the record anew (-10); -26 without the points. */
        void addPoints(byte stat, short amount) throws IOException {
            if (stat < 0 || stat >= hero.stats.length || amount <= 0 || amount > hero.points) {
                error("Not enough potential points");
                return;
            }
            hero.points -= amount;
            hero.stats[stat] += amount;
            send(-10, heroPacket(hero));
        }

        /** Each monster the strike leaves alive hits the hero back for MONSTER_HIT per level (its type, as monsterInfo sends it):
         * 55 (hurt).
         * At 0 hp the hero dies: 7 [short monster][byte 1][short hero][byte 0][short damage] (PacketHandlers.moveEntity: the
         * second one dies). (A 2 from the monster would play its hit through BossStage's hit pass, which throws every actor
         * it hits, and the attacker, into the death flight.) */
        void hitBack(List<Monster> hit) throws IOException {
            for (Monster m : hit) {
                if (m.hp == 0 || hero.dead) continue;
                int damage = MONSTER_HIT * m.type;
                hero.hp = Math.max(0, hero.hp - damage);
                byte[] hurt = hurt(hero, damage);
                if (hero.hp == 0) { // dead, before the hit shows 0 hp (moveEntity skips an actor already at 0)
                    hero.dead = true;
                    byte[] death = {(byte) (m.id >> 8), (byte) m.id, 1, (byte) (hero.id >> 8), (byte) hero.id, 0, (byte) (damage >> 8), (byte) damage};
                    send(7, death);
                    toOthersOnMap(7, death);
                    modes.fell(this);
                }
                send(55, hurt);
                toOthersOnMap(55, hurt);
            }
        }

        /** 6 from the dead hero: [1] in place asks first (-11 REVIVE, for REVIVE_GOLD), [0] revives him in the village. */
        void revive(byte inPlace) throws IOException {
            if (!hero.dead) return;
            if (inPlace == 1) {
                question(REVIVE, REVIVE_QUESTION);
                return;
            }
            takeTo(VILLAGE);
            revived();
        }

        /** The revive question's yes: REVIVE_GOLD gold (-12), or -26 without it. */
        void reviveInPlace() throws IOException {
            if (!hero.dead) return;
            if (hero.gold < REVIVE_GOLD) {
                error("Not enough Beri: " + REVIVE_GOLD + " needed");
                return;
            }
            hero.gold -= REVIVE_GOLD;
            send(-12, statsPacket(hero));
            revived();
        }

        /** Full hp and mp again: 6 [short hero][byte kind 0][int max hp][int max mp] (PacketHandlers.updateEntityStats, Actor.reset) to the map. */
        void revived() throws IOException {
            hero.dead = false;
            reviveItemTold = false;
            hero.hp = maxHp(hero);
            hero.mp = maxMp(hero);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(hero.id);
            d.writeByte(0);
            d.writeInt(hero.hp);
            d.writeInt(hero.mp);
            send(6, bytes.toByteArray());
            toOthersOnMap(6, bytes.toByteArray());
            toOthersOnMap(1, positionRecord(hero));
        }

        /** -4: [byte n] then per character [short id][UTF name][byte race][short level][short body][short weapon]
         * [short companion, -1 none][byte slots][per slot byte flag (+short item when 1)][byte badge, 0 = no int]. */
        byte[] heroList() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(account.heroes.size());
            for (Hero h : account.heroes) {
                d.writeShort(h.id);
                d.writeUTF(h.name);
                d.writeByte(h.race);
                d.writeShort(h.level);
                d.writeShort(h.head);
                d.writeShort(h.weapon);
                d.writeShort(-1);
                d.writeByte(6); // the six look slots (legs, weapon, .., body, .., head), none worn
                for (int i = 0; i < 6; i++) d.writeByte(0);
                d.writeByte(0);
            }
            return bytes.toByteArray();
        }

        /** Slots of the pick wheel opened by this session, 1 once won; badge wheel spins left. */
        byte[] picked;
        int badgeSpins;

        /** -51 [short sprite id][PNG bytes to the end], as PacketHandlers.handleSpawn reads it: a 28 x 28 gold disc
         * (item icons are drawn 24 wide, the pick wheel's highlight 801 as 27). */
        void sendIcon(short sprite) throws IOException {
            java.awt.image.BufferedImage icon = new java.awt.image.BufferedImage(28, 28, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = icon.createGraphics();
            g.setColor(new java.awt.Color(0xD4A020));
            g.fillOval(3, 3, 22, 22);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(icon, "png", png);
            send(-51, concat(new byte[] {(byte) (sprite >> 8), (byte) sprite}, png.toByteArray()));
        }

        /** Opens wheel w of WHEELS: 54 [0], 82 [0], 77 [0][UTF message], -95 [3][0][short badge][short spins][byte 4][short icon]. */
        void openWheel(int w) throws IOException {
            if (w == 0) send(54, new byte[] {0});
            if (w == 1) send(82, new byte[] {0});
            if (w == 2) {
                picked = new byte[6];
                send(77, concat(new byte[] {0}, utf("Pick a prize")));
            }
            if (w == 3) {
                badgeSpins = BADGE_SPINS;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(3);
                d.writeByte(0);
                d.writeShort(BADGE);
                d.writeShort(badgeSpins);
                d.writeByte(4);
                d.writeShort(BADGE);
                send(-95, bytes.toByteArray());
            }
        }

        /** The potion a wheel slot holds: the two of table 28 in turn. */
        short slotPotion(int slot) {
            return (short) (1 + slot % POTIONS.length);
        }

        /** Adds a prize to the hero's potions and tells the client: -12 [byte 1 add][byte 4][short id][short count]. */
        void givePotion(short item, int amount) throws IOException {
            int count = hero.inventory.merge(item, amount, Integer::sum);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1);
            d.writeByte(4);
            d.writeShort(item);
            d.writeShort(count);
            send(-12, bytes.toByteArray());
        }

        /** Lucky (54) and bonus (82) wheel, as PacketHandlers.readMenuData / readTreeData read them: code 3 gets
         * [3][byte n] n * [byte 4][short potion] (82 then [4][short icon][short level][short spins]); code 1 or 2
         * spins: [1][byte 1][byte 4][UTF name][short potion][int amount][byte 0], the prize drawn here. */
        void wheel(int cmd, byte code) throws IOException {
            if (hero == null) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            if (code == 3) {
                d.writeByte(3);
                d.writeByte(8);
                for (int i = 0; i < 8; i++) {
                    d.writeByte(4);
                    d.writeShort(slotPotion(i));
                }
                send(cmd, bytes.toByteArray());
                if (cmd == 82) send(82, new byte[] {4, 0, BADGE, 0, (byte) hero.level, 0, 0}); // icon, level, no spins counted
            } else if (code == 1 || code == 2) {
                short prize = slotPotion(random.nextInt(8));
                int amount = 1 + random.nextInt(3);
                d.writeByte(1);
                d.writeByte(1);
                d.writeByte(4);
                d.writeUTF(POTIONS[prize - 1]);
                d.writeShort(prize);
                d.writeInt(amount);
                d.writeByte(0);
                send(cmd, bytes.toByteArray());
                givePotion(prize, amount);
            }
        }

        /** Pick wheel (77), as PacketHandlers.readListData reads it: code 1 gets [1][byte n] n * [byte slot][byte 4]
         * [short potion][int amount][byte won]; code 3 or 4 wins a random unopened slot: [2][byte slot], or -26 when none is left. */
        void pickWheel(byte code) throws IOException {
            if (hero == null || picked == null) return;
            if (code == 1) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeByte(picked.length);
                for (int i = 0; i < picked.length; i++) {
                    d.writeByte(i);
                    d.writeByte(4);
                    d.writeShort(slotPotion(i));
                    d.writeInt(1 + i / 2);
                    d.writeByte(picked[i]);
                }
                send(77, bytes.toByteArray());
            } else if (code == 3 || code == 4) {
                List<Integer> open = new ArrayList<>();
                for (int i = 0; i < picked.length; i++) if (picked[i] == 0) open.add(i);
                if (open.isEmpty()) {
                    error("No prizes left on this wheel");
                    return;
                }
                int slot = open.get(random.nextInt(open.size()));
                picked[slot] = 1;
                send(77, new byte[] {2, (byte) slot});
                givePotion(slotPotion(slot), 1 + slot / 2);
            }
        }

        /** Badge wheel spin (-95 [3][1][short badge]), answered as PacketHandlers.handleQuestPacket reads it:
         * [3][1][short spins left][short potion won][byte 4], or -26 when no spin is left. */
        void badgeSpin(short badge) throws IOException {
            if (hero == null || badge != BADGE) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(3);
            d.writeByte(1);
            if (badgeSpins <= 0) {
                error("No spins left on this wheel");
                return;
            }
            badgeSpins--;
            short prize = slotPotion(random.nextInt(POTIONS.length));
            d.writeShort(badgeSpins);
            d.writeShort(prize);
            d.writeByte(4);
            send(-95, bytes.toByteArray());
            givePotion(prize, 1);
        }

        /** -52 the hero's clan, as PacketHandlers.handlePlayerUpdate reads it: 0 [short id][UTF name], then
         * 2 the details (opens the clan window), 4 its points and 16 its tier (ClanActions), then 3 [byte n] the
         * members as handlePlayerInfo reads them;
         * a hero in no clan gets 21 [UTF message]. */
        void clanInfo() throws IOException {
            Clan clan = clanOf(hero);
            if (clan == null) {
                send(-52, concat(new byte[] {21}, utf("You are not in a clan")));
                return;
            }
            send(-52, concat(new byte[] {0, (byte) (clan.id >> 8), (byte) clan.id}, utf(clan.name)));
            send(-52, clanActions.details(clan));
            send(-52, clanActions.points(clan));
            send(-52, clanActions.tier(clan));
            clanMembers();
        }

        /** -52 3 [byte n] the members of the hero's clan, each at his level now, as handlePlayerInfo reads them: sent with the
         * clan, and again on the members tab's pull (-52 17, ItemListBox.java:71), which updates the rows it holds. */
        void clanMembers() throws IOException {
            Clan clan = clanOf(hero);
            if (clan == null) {
                send(-52, concat(new byte[] {21}, utf("You are not in a clan")));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(3);
            d.writeByte(clan.members.size());
            for (Hero m : clan.members) clanActions.record(d, clan, m);
            send(-52, bytes.toByteArray());
        }

        /** The hero's new mode, as PacketHandlers.applyCharState reads it, to him and to the others on his map: 14 [short hero]
         * [byte mode][byte look][byte flag][short][byte wear flag][byte flag b] (the hero's own sets the left soft key's
         * "Đồ sát" / "Tắt đồ sát" and the status line). */
        void mode(byte mode) throws IOException {
            hero.mode = mode;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(hero.id);
            d.writeByte(hero.mode);
            d.writeByte(0); // look, as -5 gives it
            d.writeByte(0); // flag
            d.writeShort(0);
            d.writeByte(hero.wearFlag); // wear flag
            d.writeByte(0); // flag b
            send(14, bytes.toByteArray());
            toOthersOnMap(14, bytes.toByteArray());
        }

        /** -5 the player the client asked about, then -52 5 his clan as handlePlayerUpdate reads it: [short id]
         * [short clan id][short icon (the clan details' parent code)][byte role: 0 leader, 10 member][byte halo 0]. */
        void showPlayer(Hero h) throws IOException {
            send(-5, charInfo(h));
            Clan clan = clanOf(h);
            if (clan == null) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(5);
            d.writeShort(h.id);
            d.writeShort(clan.id);
            d.writeShort(0);
            d.writeByte(clan.role(h));
            d.writeByte(0);
            send(-52, bytes.toByteArray());
        }

        /** -52 from the clan window: 9 the hero's clan; 0 a line of the chat tab, to every member online as
         * 8 [byte -1 member line][short sender id][short sender id][UTF name][UTF text][long time] (readChatEntry). */
        void clan(byte type, DataInputStream p) throws IOException {
            if (clanActions.act(this, type, p)) return;
            if (type == 9) clanInfo();
            Clan clan = clanOf(hero);
            if (type != 0 || clan == null) return;
            String text = p.readUTF();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(8);
            d.writeByte(-1);
            d.writeShort(hero.id);
            d.writeShort(hero.id);
            d.writeUTF(hero.name);
            d.writeUTF(text);
            d.writeLong(System.currentTimeMillis());
            for (Session s : sessions()) if (s.hero != null && clan.members.contains(s.hero)) s.trySend(-52, bytes.toByteArray());
        }

        /** -29 as PacketHandlers.handleActorList reads it: 3 [record] one friend added, 1 [int id] one removed,
         * 2 [byte n][records] the whole list; a refusal is a -26 message. */
        void friends(byte type, int id) throws IOException {
            Hero other = hero(id);
            if (type == 2) {
                send(-29, concat(new byte[] {2}, playerRecords(hero.friends, (byte) -1)));
            } else if (other == null || other == hero) {
                error("No such player");
            } else if (type == 0) {
                if (hero.friends.contains(other.name)) {
                    error(other.name + " is already your friend");
                    return;
                }
                hero.friends.add(other.name);
                send(-29, concat(new byte[] {3}, playerRecord(other)));
                invitations.befriended(this, other);
            } else if (type == 3) {
                invitations.befriendBack(this, other);
            } else if (type == 1 && hero.friends.remove(other.name)) {
                send(-29, new byte[] {1, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id});
            }
        }

        /** [byte page, -1 none][byte n] n player records of the named heroes. */
        byte[] playerRecords(List<String> names, byte page) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (page >= 0) bytes.write(page);
            List<Hero> found = new ArrayList<>();
            synchronized (GameServer.this) {
                for (Account a : accounts.values()) for (Hero h : a.heroes) if (names.contains(h.name)) found.add(h);
            }
            bytes.write(found.size());
            for (Hero h : found) bytes.write(playerRecord(h));
            return bytes.toByteArray();
        }

        /** One player as PacketHandlers.readPlayer reads it: [int id][UTF name][short level][short head]
         * [short weapon][short third look, -1][byte online][UTF where][short priority]. */
        byte[] playerRecord(Hero h) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            boolean on = online(h);
            d.writeInt(h.id);
            d.writeUTF(h.name);
            d.writeShort(h.level);
            d.writeShort(h.head);
            d.writeShort(h.weapon);
            d.writeShort(-1);
            d.writeByte(on ? 1 : 0);
            d.writeUTF(on ? maps.get(h.mapId).name : "Offline");
            d.writeShort(0);
            return bytes.toByteArray();
        }

        boolean online(Hero h) {
            for (Session s : sessions()) if (s.hero == h) return true;
            return false;
        }

        /** 80 [byte 0][byte action] from the Tai Xiu table: 0 the next round (the last result was shown), 1 a bet
         * [int amount][byte side][byte fixed], 2 the dice (its countdown ran out), 3 the totals (asked every 5 s). */
        void taiXiu(byte action, DataInputStream p) throws IOException {
            synchronized (taiXiu) {
                if (action == 0) openTaiXiu();
                else if (action == 1) taiXiuBet(p.readInt(), p.readByte(), p.readByte());
                else if (action == 2 && taiXiu.settle(random)) {
                    send(80, concat(new byte[] {0, 2, taiXiu.result}, taiXiu.dice)); // [byte result][3 bytes dice]
                    send(-12, statsPacket(hero));
                } else if (action == 3) send(80, taiXiuTotals(3));
            }
        }

        /** 80 action 0, as CommandHandler reads it: [UTF title][short seconds left][int Xiu total][int Tai total]
         * [int own bet][byte own side, -1 none][byte last result][3 bytes last dice]; a new round once the last is settled. */
        void openTaiXiu() throws IOException {
            synchronized (taiXiu) {
                if (taiXiu.settle(random)) taiXiu.newRound();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeShort(0);
                d.writeUTF("Tai Xiu #" + taiXiu.round);
                d.writeShort(taiXiu.secondsLeft());
                d.write(taiXiuTotals(1), 2, 13);
                d.writeByte(taiXiu.result);
                d.write(taiXiu.dice);
                send(80, bytes.toByteArray());
            }
        }

        /** Action 1 [int Xiu total][int Tai total][int own bet][byte own side, -1 none], or 3 the two totals only. */
        byte[] taiXiuTotals(int action) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeByte(action);
            d.writeInt(taiXiu.total(0));
            d.writeInt(taiXiu.total(1));
            int[] own = taiXiu.bets.get(hero);
            if (action == 1) {
                d.writeInt(own == null ? 0 : own[0]);
                d.writeByte(own == null ? -1 : own[1]);
            }
            return bytes.toByteArray();
        }

        /** A bet of the open round on side 1 (Tai) or 0 (Xiu): typed amounts (fixed 0) whole thousands up to 500,000 as
         * the client asks, fixed ones 1M to 5M; one side a round; paid from the gold. Action 1 and -12 gold, or -26. */
        void taiXiuBet(int amount, byte side, byte fixed) throws IOException {
            int[] own = taiXiu.bets.get(hero);
            if (taiXiu.settled || System.currentTimeMillis() >= taiXiu.endsAt) {
                error("Bets are closed for this round");
            } else if ((side != 0 && side != 1) || (fixed == 0 ? amount < 1000 || amount % 1000 != 0 || amount > 500000
                    : amount < 1000000 || amount % 1000000 != 0 || amount > 5000000)) {
                error("A bet is 1,000 to 500,000 in thousands, or 1M to 5M");
            } else if (own != null && own[1] != side) {
                error("You bet on " + TaiXiu.SIDES[own[1]] + " this round");
            } else if (hero.gold < amount) {
                error("Not enough gold: " + amount + " needed, you have " + hero.gold);
            } else {
                hero.gold -= amount;
                taiXiu.bets.put(hero, new int[] {(own == null ? 0 : own[0]) + amount, side});
                send(80, taiXiuTotals(1));
                send(-12, statsPacket(hero));
            }
        }

        /** 80 action 4: [byte n][n UTF lines], the settled rounds, the latest first. */
        byte[] taiXiuHistory() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            synchronized (taiXiu) {
                d.writeByte(0);
                d.writeByte(4);
                d.writeByte(taiXiu.history.size());
                for (String line : taiXiu.history) d.writeUTF(line);
            }
            return bytes.toByteArray();
        }

        /** -13 [short id][short count left] after one of the potions is used, or -26 when none is held. A Red Potion (1) raises
         * the hp, a Blue Potion (2) the mp, by its bonus (POTION_PRICE, as table 28 sends it), up to the maximum: -83 to the map,
         * as PacketHandlers.applyHpUpdate reads it: [short hero][byte kind 0][int max hp][int hp][int change][int max mp][int mp]
         * [int change]. At full hp the use is counted all the same (table 28's flag 0 leaves the client's full-bar check out). */
        void usePotion(short id) throws IOException {
            if (dialogs.pickFromGiftBox(this, id) || dialogs.bagFull(this, id)) return;
            int left = hero.inventory.getOrDefault(id, 0) - 1;
            if (left < 0) {
                error("You have no such potion");
                return;
            }
            count(hero.inventory, id, left);
            if (id == Dialogs.MEDICINE_BOX) dialogs.openedMedicineBox(this); // its list before -13: "Mở tiếp" while the bag still holds another
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(id);
            d.writeShort(left);
            send(-13, bytes.toByteArray());
            if (id == TREASURE) openTreasure();
            if (id > POTIONS.length || hero.dead) return; // a dead hero's hp waits for the revive
            int hp = hero.hp, mp = hero.mp;
            if (id == 1) hero.hp = Math.min(maxHp(hero), hero.hp + POTION_PRICE);
            else hero.mp = Math.min(maxMp(hero), hero.mp + POTION_PRICE);
            bytes.reset();
            d.writeShort(hero.id);
            d.writeByte(0);
            d.writeInt(maxHp(hero));
            d.writeInt(hero.hp);
            d.writeInt(hero.hp - hp);
            d.writeInt(maxMp(hero));
            d.writeInt(hero.mp);
            d.writeInt(hero.mp - mp);
            send(-83, bytes.toByteArray());
            toOthersOnMap(-83, bytes.toByteArray());
        }

        /** A treasure chest used: its gold and a Red Potion (-12 each), then -34 what it held, as PacketHandlers.handleScriptCall reads
         * type 1 (obtained): [byte 1][UTF prompt][UTF title][byte n] n * [byte category][UTF name][short icon][int count][byte 0]. */
        void openTreasure() throws IOException {
            hero.gold += TREASURE_GOLD;
            send(-12, statsPacket(hero));
            send(-12, potionChange((short) 1, hero.inventory.merge((short) 1, 1, Integer::sum)));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(1);
            d.writeUTF(TREASURE_NAME);
            d.writeUTF(TREASURE_NAME);
            d.writeByte(2);
            d.writeByte(4);
            d.writeUTF(POTIONS[0]);
            d.writeShort(0);
            d.writeInt(1);
            d.writeByte(0);
            d.writeByte(4);
            d.writeUTF("Beri");
            d.writeShort(1);
            d.writeInt(TREASURE_GOLD);
            d.writeByte(0);
            send(-34, bytes.toByteArray());
        }

        /** Sells (type 0) or discards (1) held potions or gear: -12 the change and, after a sale, -12 the new gold
         * (potions fetch half their price, gear its own); -26 when the hero holds less than that. */
        void sell(byte type, short code, byte category, short amount) throws IOException {
            int price;
            if (category == 3 && hero.gear.containsKey(code)) {
                price = hero.gear.remove(code).price;
                send(-12, gearChange(code, null));
            } else if (category == 4 && amount > 0 && hero.inventory.getOrDefault(code, 0) >= amount) {
                price = amount * POTION_PRICE / 2;
                send(-12, potionChange(code, count(hero.inventory, code, hero.inventory.get(code) - amount)));
            } else {
                error("You do not have that");
                return;
            }
            if (type != 0) return;
            hero.gold += price;
            send(-12, statsPacket(hero));
        }

        /** Puts held gear on: -12 it leaves the inventory, -12 what its slot held comes back to it, 19 the gear worn. */
        void wear(short code, byte category) throws IOException {
            Gear g = category == 3 ? hero.gear.remove(code) : null;
            if (g == null) return;
            send(-12, gearChange(code, null));
            Gear off = hero.worn.put(g.slot, g);
            if (off != null) {
                hero.gear.put(off.code, off);
                send(-12, gearChange(off.code, off));
            }
            send(19, wornPacket(hero));
        }

        /** -32 the chest's size and contents, then -19 shop type 99, which shows the chest beside the inventory. */
        void openChest() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(6); // slot count
            d.writeByte(4);
            d.writeShort(hero.chestSlots);
            send(-32, bytes.toByteArray());
            send(-32, potionList(hero.chest));
            send(-32, gearList(hero.chestGear));
            bytes = new ByteArrayOutputStream();
            d = new DataOutputStream(bytes);
            d.writeByte(99);
            d.writeUTF("Chest");
            d.writeByte(4);
            d.writeShort(0); // a chest sells nothing
            send(-19, bytes.toByteArray());
        }

        /** Moves potions or gear into the chest (type 1) or out of it (2): -12 the inventory's change, -32 the chest's;
         * -26 when the side it leaves holds less than that. */
        void chest(byte type, short code, byte category, int amount) throws IOException {
            boolean in = type == 1;
            if (type != 1 && type != 2) return;
            Map<Short, Gear> gearFrom = in ? hero.gear : hero.chestGear;
            Map<Short, Integer> from = in ? hero.inventory : hero.chest, to = in ? hero.chest : hero.inventory;
            if (category == 3 && gearFrom.containsKey(code)) {
                Gear g = gearFrom.remove(code);
                (in ? hero.chestGear : hero.gear).put(code, g);
                send(-12, gearChange(code, in ? null : g));
                send(-32, gearChange(code, in ? g : null));
            } else if (category == 4 && amount > 0 && from.getOrDefault(code, 0) >= amount) {
                int left = count(from, code, from.get(code) - amount), now = count(to, code, to.getOrDefault(code, 0) + amount);
                send(in ? -12 : -32, potionChange(code, left));
                send(in ? -32 : -12, potionChange(code, now));
            } else {
                error("You do not have that");
            }
        }

        /** Sets a potion count, dropping the entry at 0; returns the count. */
        int count(Map<Short, Integer> potions, short id, int n) {
            if (n > 0) potions.put(id, n);
            else potions.remove(id);
            return n;
        }

        /** -12 / -32 one potion, as applyInventoryUpdate reads it: [byte 1 add or replace][byte 4][short id][short count],
         * or [byte 2 remove][byte 4][short id] once none is left. */
        byte[] potionChange(short id, int n) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(n > 0 ? 1 : 2);
            d.writeByte(4);
            d.writeShort(id);
            if (n > 0) d.writeShort(n);
            return bytes.toByteArray();
        }

        /** -12 / -32 one piece of gear: [byte 1][byte 3] and its record when g is given, else [byte 2][byte 3][short code]. */
        byte[] gearChange(short code, Gear g) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(g != null ? 1 : 2);
            d.writeByte(3);
            if (g != null) writeGear(d, g);
            else d.writeShort(code);
            return bytes.toByteArray();
        }

        /** -32 reload of the chest's potions: [byte 0][byte 4][byte n] n * [short id][short count]. */
        byte[] potionList(Map<Short, Integer> potions) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeByte(4);
            d.writeByte(potions.size());
            for (Map.Entry<Short, Integer> e : potions.entrySet()) {
                d.writeShort(e.getKey());
                d.writeShort(e.getValue());
            }
            return bytes.toByteArray();
        }

        /** -12 / -32 reload of gear: [byte 0][byte 3][byte n] n gear records. */
        byte[] gearList(Map<Short, Gear> gear) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeByte(3);
            d.writeByte(gear.size());
            for (Gear g : gear.values()) writeGear(d, g);
            return bytes.toByteArray();
        }

        /** 19 the gear worn, as PacketHandlers.handleCharacterEquip reads it for the local player: [short id][byte 0 player]
         * [short head][short weapon][byte 10] per slot [byte 1][gear record][short look] or [byte 0][short look], then four
         * looks; the stand-in's gear has no look of its own (-1). */
        byte[] wornPacket(Hero h) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(h.id);
            d.writeByte(0);
            d.writeShort(h.head);
            d.writeShort(h.weapon);
            d.writeByte(10);
            for (byte slot = 0; slot < 10; slot++) {
                Gear g = h.worn.get(slot);
                d.writeByte(g != null ? 1 : 0);
                if (g != null) writeGear(d, g);
                d.writeShort(-1);
            }
            for (int i = 0; i < 4; i++) d.writeShort(-1);
            return bytes.toByteArray();
        }

        /** A piece of gear as PacketHandlers.readItemTemplate reads it: [short code][UTF name][byte race 0 any][byte slot]
         * [short template][short level][byte enchant][byte variant][byte rarity][byte mark][byte flag][int durability]
         * [short maker][byte bound][byte type -1 none][byte 0 stats][byte 0 gems][byte badge][byte n effects][n shorts]. */
        void writeGear(DataOutputStream d, Gear g) throws IOException {
            d.writeShort(g.code);
            d.writeUTF(g.name);
            d.writeByte(0);
            d.writeByte(g.slot);
            d.writeShort(0);
            d.writeShort(1);
            d.writeByte(g.enchant);
            d.write(new byte[4]); // variant, rarity, mark, flag
            d.writeInt(100);
            d.writeShort(0);
            d.writeByte(0);
            d.writeByte(-1);
            d.write(new byte[2]); // stats, gems
            d.writeByte(g.sockets); // badge: the holes
            d.writeByte(g.gems.size()); // effects: the gems set
            for (short gem : g.gems) d.writeShort(gem);
        }

        /** -80 3 the pets, as PacketHandlers.handlePetInventory reads them: [short n] per [short code][UTF name][UTF text]
         * [short icon][byte category 110][byte 1 in use][byte 1 attribute][byte 0 Strength][short 50]; a hero without a pet
         * is told so. -80 4 [short code]: the pet in use after a use or take-off, -1 none (the client marks that one). */
        void pet(byte type, DataInputStream p) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            if (type == 3) {
                if (hero.pets.isEmpty()) {
                    error("You have no pet");
                    return;
                }
                d.writeByte(3);
                d.writeShort(hero.pets.size());
                for (Map.Entry<Short, String> e : hero.pets.entrySet()) {
                    d.writeShort(e.getKey());
                    d.writeUTF(e.getValue());
                    d.writeUTF(PET_TEXT);
                    d.writeShort(PET_ICON);
                    d.writeByte(110);
                    d.writeByte(e.getKey() == hero.petUsed ? 1 : 0);
                    d.writeByte(1);
                    d.writeByte(0);
                    d.writeShort(50);
                }
            } else if (type == 4) {
                byte use = p.readByte();
                short code = p.readShort();
                if (!hero.pets.containsKey(code)) {
                    error("You have no such pet");
                    return;
                }
                if (use == 1) hero.petUsed = code;
                else if (hero.petUsed == code) hero.petUsed = -1;
                d.writeByte(4);
                d.writeShort(hero.petUsed);
            } else return;
            send(-80, bytes.toByteArray());
        }

        /** -91 0 the lots, as PacketHandlers.readInventory reads them: [byte n] per [byte lot][int price][int buy-now price]
         * [int seconds left][byte category 4][UTF name][short potion][short count][byte 0][byte 1: this hero holds the top bid]. */
        byte[] lotList() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            synchronized (GameServer.this) {
                d.writeByte(0);
                d.writeByte(lots.size());
                for (Lot l : lots) {
                    d.writeByte(l.id);
                    d.writeInt(l.price);
                    d.writeInt(l.buyNow);
                    d.writeInt(l.secondsLeft());
                    d.writeByte(4);
                    d.writeUTF(POTIONS[l.potion - 1]);
                    d.writeShort(l.potion);
                    d.writeShort(l.count);
                    d.writeByte(0);
                    d.writeByte(l.bidder == hero ? 1 : 0);
                }
            }
            return bytes.toByteArray();
        }

        /** The auction: 0 opens it (the lots), 4 closes it; 1 bids on a lot (its price + BID_STEP, taken from the gold and
         * the last bidder's bid given back; every open auction screen gets -91 1 [byte lot][short bidder][int price][int
         * seconds left]); 3 buys it now (the buy-now price; the potions come in); 2 receives a lot whose bidding ended with
         * this hero's top bid (paid when bid). A refusal is a -26 message. */
        void auction(byte type, DataInputStream p) throws IOException {
            if (type == 0 || type == 4) {
                auctionOpen = type == 0;
                if (auctionOpen) send(-91, lotList());
                return;
            }
            byte id = p.readByte();
            Lot lot = null;
            Hero outbid = null;
            String refusal = null;
            synchronized (GameServer.this) {
                for (Lot l : lots) if (l.id == id) lot = l;
                int price = lot == null ? 0 : type == 1 ? lot.price + BID_STEP : lot.buyNow;
                int held = lot != null && lot.bidder == hero ? lot.price : 0;
                if (lot == null) refusal = "That lot is gone";
                else if (type == 2) refusal = lot.secondsLeft() > 0 || lot.bidder != hero ? "Nothing to receive from that lot" : null;
                else if (lot.secondsLeft() == 0) refusal = "The bidding has ended";
                else if (type == 1 && lot.bidder == hero) refusal = "You hold the top bid";
                else if (type == 3 && lot.buyNow == 0) refusal = "That lot has no buy-now price";
                else if (hero.gold + held < price) refusal = "Not enough gold: " + price + " needed, you have " + hero.gold;
                else {
                    outbid = lot.bidder;
                    if (outbid != null) outbid.gold += lot.price;
                    hero.gold -= price;
                    lot.price = price;
                    lot.bidder = hero;
                }
                if (refusal == null && type != 1) lots.remove(lot);
            }
            if (refusal != null) {
                error(refusal);
                return;
            }
            send(-12, statsPacket(hero));
            Session other = outbid == null || outbid == hero ? null : sessionOf(outbid.id);
            if (other != null) other.trySend(-12, statsPacket(outbid));
            for (Session s : sessions()) {
                if (!s.auctionOpen) continue;
                if (type != 1) {
                    s.trySend(-91, s.lotList());
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(1);
                d.writeByte(lot.id);
                d.writeShort(hero.id);
                d.writeInt(lot.price);
                d.writeInt(lot.secondsLeft());
                s.trySend(-91, bytes.toByteArray());
            }
            if (type == 1) return;
            givePotion(lot.potion, lot.count);
            error((type == 3 ? "You bought " : "You received ") + lot.count + " " + POTIONS[lot.potion - 1]);
        }

        /** The Sư đồ (master and disciples) the hero belongs to: its master, or the hero when it has a disciple, first. */
        List<Hero> mentors() {
            List<Hero> list = new ArrayList<>();
            Hero master = hero.master != null ? hero.master : hero;
            synchronized (GameServer.this) {
                for (Account a : accounts.values()) for (Hero h : a.heroes) if (h.master == master) list.add(h);
            }
            if (!list.isEmpty()) list.add(0, master);
            return list;
        }

        /** -108 2 the hero's Sư đồ, as PacketHandlers.handleServerMessage reads it: [byte n] per [UTF role title][UTF name]
         * [short head][short weapon][short -1][byte role 1 master, 2 disciple][short level][UTF Sư đồ points][byte 1 online].
         * -108 3 the hero's role: [byte role][byte master level 1][short level][short points][byte 1][UTF line]; role 0
         * (none) opens nothing, and the hero is told so (-108 21 [UTF]). */
        void mentorship(byte type) throws IOException {
            List<Hero> list = mentors();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(type);
            if (type == 2) {
                d.writeByte(list.size());
                for (Hero h : list) {
                    int role = h == list.get(0) ? 1 : 2;
                    d.writeUTF(ROLES[role]);
                    d.writeUTF(h.name);
                    d.writeShort(h.head);
                    d.writeShort(h.weapon);
                    d.writeShort(-1);
                    d.writeByte(role);
                    d.writeShort(h.level);
                    d.writeUTF("0");
                    d.writeByte(online(h) ? 1 : 0);
                }
            } else if (type == 3) {
                int role = list.isEmpty() ? 0 : hero == list.get(0) ? 1 : 2;
                d.writeByte(role);
                if (role != 0) {
                    d.writeByte(1);
                    d.writeShort(hero.level);
                    d.writeShort(0);
                    d.writeByte(1);
                    d.writeUTF(list.size() - 1 + " " + ROLES[2]);
                }
            } else return;
            send(-108, bytes.toByteArray());
            if (type == 3 && list.isEmpty()) send(-108, concat(new byte[] {21}, utf("You have no master and no disciple")));
        }

        /** -108 16 [UTF name][byte 0]: the master expels that disciple; -108 17: the disciple leaves its master. The one who
         * left is told (-108 10 [short id]: its Sư đồ window closes; -108 21 a message), the master gets its list again. */
        void leaveMaster(byte type, DataInputStream p) throws IOException {
            Hero disciple = null, master;
            synchronized (GameServer.this) {
                if (type == 16) {
                    String name = p.readUTF();
                    for (Hero h : mentors()) if (h.name.equals(name) && h.master == hero) disciple = h;
                } else if (hero.master != null) disciple = hero;
                master = disciple == null ? null : disciple.master;
                if (disciple != null) disciple.master = null;
            }
            if (disciple == null) {
                error(type == 16 ? "Not your disciple" : "You have no master");
                return;
            }
            Session left = sessionOf(disciple.id), kept = sessionOf(master.id);
            if (left != null) {
                left.trySend(-108, new byte[] {10, (byte) (disciple.id >> 8), (byte) disciple.id});
                left.trySend(-108, concat(new byte[] {21}, utf("You left the S\u01b0 \u0111\u1ed3 of " + master.name)));
            }
            if (kept != null) {
                try {
                    kept.mentorship((byte) 2);
                } catch (IOException e) {
                    kept.close();
                }
                kept.trySend(-108, concat(new byte[] {21}, utf(disciple.name + " left your S\u01b0 \u0111\u1ed3")));
            }
        }

        /** Travel on -20 that the menus of talk() do not hold: the auto dungeons' requests (DUNGEON_NPC, menu 0, row 1
         * TimeSkip, row 4 Li\u00ean t\u1ea7ng) and the teleporter's two menus (menu 0: a map by its row; menu = that map's id:
         * "Trong L\u00e0ng" takes the hero there). True when the choice was one of these. */
        boolean travel(short id, byte menu, byte index) throws IOException {
            if (hero == null) return false;
            if (id == DUNGEON_NPC && menu == 0 && (index == 1 || index == 4)) {
                takeTo(index == 1 ? TIMESKIP : LIEN_TANG);
                return true;
            }
            Npc n = npc(id);
            if (n == null || !TELEPORTER_NAME.equals(n.name)) return false;
            List<GameMap> places = destinations();
            if (menu == 0 && index >= 0 && index < places.size()) {
                // type 2 (the client's openTextMenu): [byte 2][short npc][byte menu: the map][UTF title][byte n][n UTF]
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bytes);
                d.writeByte(2);
                d.writeShort(n.id);
                d.writeByte(places.get(index).id);
                d.writeUTF(places.get(index).name);
                d.writeByte(1);
                d.writeUTF(VILLAGE_ENTRY);
                send(-20, bytes.toByteArray());
            } else if (menu != 0 && index == 0) {
                for (GameMap m : places) if ((byte) m.id == menu) takeTo(m.id); // the menu byte holds the map's id, cut to a byte
            }
            return true;
        }

        /** -20 an NPC's menu (type 0) with these rows, then Bye. */
        void menu(Npc n, String[] rows) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeShort(n.id);
            d.writeByte(0);
            d.writeUTF(n.name + ": what do you need?");
            d.writeByte(rows.length + 1);
            for (String r : rows) d.writeUTF(r);
            d.writeUTF("Bye");
            send(-20, bytes.toByteArray());
        }

        /** -20 the teleporter's menu (type 0): the maps it reaches, by name, then Bye. */
        void teleporterMenu(Npc n) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeShort(n.id);
            d.writeByte(0);
            d.writeUTF(n.name + ": where to?");
            List<GameMap> places = destinations();
            d.writeByte(places.size() + 1);
            for (GameMap m : places) d.writeUTF(m.name);
            d.writeUTF("Bye");
            send(-20, bytes.toByteArray());
        }

        /** Takes the hero onto a map's middle, as a gate does: gone from the old map (13), 35 on the new one. */
        void takeTo(short mapId) throws IOException {
            toOthersOnMap(13, new byte[] {(byte) (hero.id >> 8), (byte) hero.id, 0});
            hero.mapId = mapId;
            hero.positions.remove(mapId);
            toOthersOnMap(1, positionRecord(hero));
            send(35, changeMapPacket(hero));
            modes.arrived(this);
        }
    }

    /** The one Tai Xiu table: rounds of {@code seconds}; bets by hero {amount, side 1 Tai (over) / 0 Xiu (under)}. A round
     * whose time ran out is settled when asked: three dice from the server's random, a sum of 11 or more is Tai, a winning
     * bet is paid back twice. */
    public static final class TaiXiu {
        static final String[] SIDES = {"Xiu", "Tai"};
        public int seconds = 60;
        public int round;
        public long endsAt;
        public boolean settled = true;
        public final Map<Hero, int[]> bets = new LinkedHashMap<>();
        public byte result = -1;
        public final byte[] dice = {1, 2, 3};
        /** Settled rounds, the latest first, at most 10. */
        public final List<String> history = new ArrayList<>();

        void newRound() {
            round++;
            bets.clear();
            settled = false;
            endsAt = System.currentTimeMillis() + seconds * 1000L;
        }

        short secondsLeft() {
            return (short) Math.max(0, (endsAt - System.currentTimeMillis() + 999) / 1000);
        }

        int total(int side) {
            int sum = 0;
            for (int[] bet : bets.values()) if (bet[1] == side) sum += bet[0];
            return sum;
        }

        /** Settles the round if its time ran out; true once it is settled. */
        boolean settle(SecureRandom random) {
            if (!settled && System.currentTimeMillis() >= endsAt) {
                int sum = 0;
                for (int i = 0; i < 3; i++) sum += dice[i] = (byte) (1 + random.nextInt(6));
                result = (byte) (sum >= 11 ? 1 : 0);
                for (Map.Entry<Hero, int[]> e : bets.entrySet()) if (e.getValue()[1] == result) e.getKey().gold += 2 * e.getValue()[0];
                history.add(0, "#" + round + ": " + dice[0] + "-" + dice[1] + "-" + dice[2] + " = " + sum + " " + SIDES[result]);
                if (history.size() > 10) history.remove(10);
                settled = true;
            }
            return settled;
        }
    }

    public final TaiXiu taiXiu = new TaiXiu();

    // ---- packet bodies computed from the state ----

    /** -12 reload of the potions held: [byte 0 reload][byte 4 potions][byte n] n * [short id][short count]. */
    byte[] inventoryPacket(Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(0);
        d.writeByte(4);
        d.writeByte(h.inventory.size());
        for (Map.Entry<Short, Integer> e : h.inventory.entrySet()) {
            d.writeShort(e.getKey());
            d.writeShort(e.getValue());
        }
        return bytes.toByteArray();
    }

    /** -12 stats, as PacketHandlers.applyInventoryUpdate reads action 3 for the player's list: [byte 3][byte 4][long exp]
     * [int gold][short bread][short most bread][byte speed][byte regen][byte attack][byte mana][int honor][int reputation][int crystals]. */
    byte[] statsPacket(Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(3);
        d.writeByte(4);
        d.writeLong(h.exp);
        d.writeInt(h.gold);
        d.writeShort(h.bread);
        d.writeShort(BREAD);
        d.write(new byte[4]); // speed, regen, attack, mana
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        return bytes.toByteArray();
    }

    /** -10 main character, in the order PacketHandlers.resetWorldAndLoadPlayer reads it. */
    byte[] heroPacket(Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(h.id);
        d.writeUTF(h.name);
        d.writeInt(maxHp(h)); // max hp
        d.writeInt(maxMp(h)); // max mp
        d.writeInt(h.hp);
        d.writeInt(h.exp);
        d.writeShort(h.level);
        d.writeShort(expPermille(h)); // xp toward the next level, per mille
        d.writeShort(0); // tier
        d.writeShort(100); // xp limit
        d.writeInt(h.gold);
        d.writeByte(h.race);
        d.writeInt(1000); // attack delay
        d.writeShort(h.points); // potential points
        d.writeByte(0); // vocation
        d.writeByte(0); // skipped byte
        d.writeByte(4); // grid x
        d.writeByte(invitations.opponent(h) != null ? 1 : h.faction); // faction (fight mode): 1 in a duel (the player of 15 may be struck), 0 in a PvP match (Arena); -1 none, so players are not attacked and the centre key on one opens the player menu
        statRows(d, h); // the potential tab's rows
        d.writeShort(0); // spawn range
        d.writeByte(0); // costs / levels: none
        statEntries(d, h);
        d.writeShort(-1); // shield
        d.writeShort(-1); // boots
        d.writeShort(-1); // cape
        d.writeShort(-1); // hat
        return bytes.toByteArray();
    }

    /** Total xp at which a hero reaches that level: LEVEL_XP * (1 + 2 + ... + level - 1). */
    static int levelStart(int level) {
        return LEVEL_XP * (level - 1) * level / 2;
    }

    /** The hero's xp toward the next level, per mille, as the client's XP line shows it (PacketHandlers.handleXpGain, -10). */
    static short expPermille(Hero h) {
        return (short) ((h.exp - levelStart(h.level)) * 1000 / (LEVEL_XP * h.level));
    }

    /** The potential tab's rows in -10, as PacketHandlers.readSpawnTable reads them: [byte n] per [UTF name][short level]
     * [short bonus][byte 0 attributes]. */
    static void statRows(DataOutputStream d, Hero h) throws IOException {
        d.writeByte(h.stats.length);
        for (int i = 0; i < h.stats.length; i++) {
            d.writeUTF(STATS[i]);
            d.writeShort(h.stats[i]);
            d.writeShort(0);
            d.writeByte(0);
        }
    }

    /** -10's stat entries, shown on the game menu's "Thông Tin" tab: [byte n] n * [byte kind][int amount], one per
     * attribute of table 2, each 4 + the hero's level. */
    void statEntries(DataOutputStream d, Hero h) throws IOException {
        d.writeByte(4);
        for (int kind = 0; kind < 4; kind++) {
            d.writeByte(kind);
            d.writeInt(4 + h.level);
        }
    }

    /** A hero's full hp and mp: 100 + 10 and 50 + 5 per level. */
    static int maxHp(Hero h) {
        return 100 + h.level * 10;
    }

    static int maxMp(Hero h) {
        return 50 + h.level * 5;
    }

    /** 55 the hero's hp after a hit for that damage, as PacketHandlers.handleHitsplat reads kind 0: [short hero][byte kind 0]
     * [byte 0 text][int max hp][int hp][int change][int max mp][int mp][int change 0]. */
    static byte[] hurt(Hero h, int damage) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(h.id);
        d.writeByte(0);
        d.writeByte(0);
        d.writeInt(maxHp(h));
        d.writeInt(h.hp);
        d.writeInt(-damage);
        d.writeInt(maxMp(h));
        d.writeInt(h.mp);
        d.writeInt(0);
        return bytes.toByteArray();
    }

    /** Where the hero stands on a map: its last position there, else the middle tile. */
    short[] positionOn(Hero h, short mapId) {
        GameMap m = maps.get(mapId);
        short[] pos = h.positions.get(mapId);
        return pos != null ? pos : new short[] {(short) (m.width / 2 * TILE + TILE / 2), (short) (m.height / 2 * TILE + TILE / 2)};
    }

    /** 1: one entity record [byte kind 0 = player][short x][short y][short id], as PacketHandlers.readEffects reads it. */
    byte[] positionRecord(Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        short[] pos = positionOn(h, h.mapId);
        d.writeByte(0);
        d.writeShort(pos[0]);
        d.writeShort(pos[1]);
        d.writeShort(h.id);
        return bytes.toByteArray();
    }

    /** -5 another player's info, in the order PacketHandlers.handleCharInfo reads it for a player (type 0). */
    byte[] charInfo(Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(h.id);
        d.writeByte(0); // kind of the looked-up entity: player
        d.writeByte(0); // player type
        d.writeByte(0); // look
        d.writeByte(h.mode); // slaughter mode (14)
        d.writeByte(0); // event flags
        d.writeByte(1); // category: player
        d.writeUTF(h.name);
        d.writeShort(h.level);
        d.writeInt(maxHp(h)); // max hp
        d.writeInt(h.hp);
        d.writeShort(h.mp);
        d.writeInt(0);
        d.writeByte(0); // rank
        d.writeByte(h.race);
        d.writeByte(0); // skipped byte
        d.writeByte(0); // extra byte, then the four worn items: none
        for (int i = 0; i < 4; i++) d.writeShort(-1);
        return bytes.toByteArray();
    }

    /** 0 map, in the order PacketHandlers.handleMapSelect / readWorldState reads it. */
    byte[] mapPacket(Hero h, short mapId) throws IOException {
        GameMap m = maps.get(mapId);
        short[] pos = positionOn(h, mapId);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(m.id);
        d.writeByte(h.zone); // zone
        d.writeByte(MapModes.type(m.id)); // map type
        d.writeShort(pos[0]);
        d.writeShort(pos[1]);
        d.writeInt(maxHp(h)); // max hp
        d.writeInt(h.hp);
        d.writeInt(maxMp(h)); // max mp
        d.writeInt(h.mp);
        d.writeByte(MapModes.hasMap(m.id)); // has map: without one no blobs nor markers follow
        d.writeByte(MapModes.mode(m.id)); // path mode
        if (MapModes.hasMap(m.id) == 1) {
            // map blob: [byte w][byte h][byte tileset][w*h tile bytes]
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            blob.write(m.width);
            blob.write(m.height);
            blob.write(m.tileset);
            blob.write(m.tiles);
            d.writeInt(blob.size());
            d.write(blob.toByteArray());
            // object blob (TileMap.loadObjects): [short objects 0][short scenery 0]
            d.writeInt(4);
            d.writeInt(0);
            d.writeByte(m.gates.size()); // markers, the gates: [UTF label][short x][short y]
            for (Gate g : m.gates) {
                d.writeUTF(maps.get(g.toMap).name);
                d.writeShort(g.x);
                d.writeShort(g.y);
            }
        }
        d.writeByte(0); // stage index
        d.writeShort(0); // scroll speed
        d.writeByte(-1); // overlay id: none
        d.writeByte(0); // overlay arg
        d.writeByte(0); // control mode
        modes.extra(d, m.id); // the path mode's own data
        d.writeUTF(m.name); // title
        return bytes.toByteArray();
    }

    /** The text of a table 28 item by its name id: the potions, then the foods. */
    static String description(int nameId) {
        return nameId < POTIONS.length ? "Restores " + (nameId == 0 ? "HP" : "MP") : nameId < TREASURE - 1 ? "Food" : "Holds gold and a potion";
    }

    /** -6: ten shorts, the version of each table the client may hold (a hash of its bytes). */
    byte[] versions() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        int[] codes = {15, 28, 2, -1, 6, 7, -1, -2, 12, 29};
        for (int c : codes) d.writeShort(c == -1 ? 0 : c == -2 ? 1 : version(tableBody(c)));
        return bytes.toByteArray();
    }

    static short version(byte[] body) {
        return (short) (1 + (Arrays.hashCode(body) & 0x3FFF));
    }

    /** -7 [byte code] + table, with the trailing version short where the client reads one. */
    byte[] table(int code) throws IOException {
        byte[] body = tableBody(code);
        if (body == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(code);
        d.write(body);
        if (code != 4 && code != 3 && code != 8) d.writeShort(version(body));
        return bytes.toByteArray();
    }

    private byte[] tableBody(int code) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        switch (code) {
        case 3: // item list: none
            d.writeByte(0);
            break;
        case 10: // map ids of towns (TileMap.isBlockedId): [byte n][n shorts], the village
            d.writeByte(1);
            d.writeShort(VILLAGE);
            break;
        case 8: // sell prices, as the client shows them before a sale: gear 30 + (2 variant + level / 10 + 1) * unit, at most max; potions count * multiplier
            d.writeShort(GEAR_UNIT_PRICE);
            d.writeShort(GEAR_MAX_PRICE);
            d.writeShort(POTION_PRICE / 2);
            break;
        case 13: // the walked map exits (Ferry)
            Ferry.table(d);
            break;
        case 4: // tile thresholds: [byte n][n bytes], lower and upper per tileset
            d.writeByte(THRESHOLDS.length);
            d.write(THRESHOLDS);
            break;
        case 15: { // monsters: [short n] per [short id][UTF name][short level (the target box's "Lv", FrameMonster.onAction)][short model][int cost]
                   // [byte slot][byte 0][byte members][short offset model]; a type's level is its id, as monsterInfo sends it
            String[] names = {"Slime", "Wolf", "Bandit", "Ogre King"};
            d.writeShort(names.length);
            for (int i = 0; i < names.length; i++) {
                d.writeShort(i + 1);
                d.writeUTF(names[i]);
                d.writeShort(i + 1);
                d.writeShort(i);
                d.writeInt(5 * (i + 1));
                d.writeByte(0);
                d.writeByte(0);
                d.writeByte(i + 1 == BOSS ? 2 : 0);
                d.writeShort(0);
            }
            break;
        }
        case 2: { // attributes: [short n] per [UTF name][byte][byte]
            String[] names = {"Strength", "Agility", "Vitality", "Energy"};
            d.writeShort(names.length);
            for (int i = 0; i < names.length; i++) {
                d.writeUTF(names[i]);
                d.writeByte(0);
                d.writeByte(0); // plain numbers (flags 1 and 2 print tenths and hundredths of a percent)
            }
            break;
        }
        case 6: { // map names: [short n][n UTF], index = map id
            int n = 0;
            for (short id : maps.keySet()) n = Math.max(n, id + 1);
            d.writeShort(n);
            for (short i = 0; i < n; i++) d.writeUTF(maps.containsKey(i) ? maps.get(i).name : "");
            break;
        }
        case 7: { // potion / quest names: [short n][n UTF]
            String[] names = {"Red Potion", "Blue Potion", "First Steps"};
            d.writeShort(names.length);
            for (String s : names) d.writeUTF(s);
            break;
        }
        case 12: // upgrades: [byte n] per [byte][short][byte][int][int][short][short][byte k] k * [byte][byte][short]: the smith's
            Smith.recipes(d);
            break;
        case 28: case 29: { // potions: [short n] per [short id][short name][UTF][short name id][int bonus][short min level]
                            // [byte tier][byte flag][short size][short cooldown][short bonus3][UTF the inventory's use button]
            String[] names = code == 28 ? POTIONS : new String[] {"Clan Potion"};
            d.writeShort(names.length + (code == 28 ? FOODS.length + 2 + Smith.GEMS.length + Dialogs.BOXES.length : 0));
            for (int i = 0; i < names.length; i++) {
                d.writeShort(i + 1 + (code == 29 ? TREASURE : 0)); // the client merges 28 and 29 by id: 29's ids follow 28's
                d.writeShort(i);
                d.writeUTF(names[i]);
                d.writeShort(i);
                d.writeInt(POTION_PRICE);
                d.writeShort(1);
                d.writeByte(0);
                d.writeByte(0);
                d.writeShort(0);
                d.writeShort(10);
                d.writeShort(0);
                d.writeUTF(USE_LABEL);
            }
            for (int i = 0; code == 28 && i < FOODS.length; i++) { // the foods: their icon, price and min level 0
                d.writeShort(POTIONS.length + 1 + i);
                d.writeShort(FOOD_ICONS[i]);
                d.writeUTF(FOODS[i]);
                d.writeShort(POTIONS.length + i);
                d.writeInt(FOOD_PRICES[i]);
                d.writeShort(0);
                d.writeByte(0);
                d.writeByte(0);
                d.writeShort(0);
                d.writeShort(10);
                d.writeShort(0);
                d.writeUTF(USE_LABEL);
            }
            if (code == 28) { // the treasure chest
                d.writeShort(TREASURE);
                d.writeShort(TREASURE_ICON);
                d.writeUTF(TREASURE_NAME);
                d.writeShort(TREASURE - 1);
                d.writeInt(POTION_PRICE);
                d.writeShort(0);
                d.writeByte(0);
                d.writeByte(0);
                d.writeShort(0);
                d.writeShort(10);
                d.writeShort(0);
                d.writeUTF(USE_LABEL);
                HeroRequests.tableEntry(d); // the revive item
                Smith.gems(d); // and the smith's gems
                Dialogs.boxRecords(d); // and the teacher's boxes
            }
            break;
        }
        default:
            return null;
        }
        return bytes.toByteArray();
    }

    /** A skill as PacketHandlers.readItem reads it, of level STRIKE_LEVEL, used on one target within 500 px; size is the
     * first field (the skill card's "H\u1ecdc" sends it back). */
    static byte[] skillRecord(short size, short id, String name, int damage, String text) throws IOException {
        return skillRecord(size, id, (byte) 1, name, damage, text);
    }

    static byte[] skillRecord(short size, short id, byte type, String name, int damage, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(size);
        d.writeShort(id); // code
        d.writeShort(id); // id
        d.writeByte(type); // type 1: used on a target; 4: the same, at sea only
        d.writeByte(0); // sub type
        d.writeUTF(name);
        d.writeShort(1); // move (the frames asked for by 48 97; the skills tab's list shows it as "Lv")
        d.writeShort(0); // cost: the cooldown is 100 ms
        d.writeByte(1); // targets
        d.writeShort(0); // splash range (shown for more than one target)
        d.writeInt(damage);
        d.writeShort(0); // mana
        d.writeInt(500); // reach in pixels
        d.writeByte(0);
        d.writeUTF(text);
        d.writeByte(STRIKE_LEVEL); // level
        d.writeShort(0);
        d.writeByte(0);
        d.writeByte(0); // no effects
        d.writeByte(0); // no extra
        d.writeByte(0); // tier
        d.writeByte(0); // type key
        return bytes.toByteArray();
    }

    static byte[] utf(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeUTF(s);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The auto dungeons (HudOverlay's "Auto ph\u00f3 b\u1ea3n" asks -20 [short DUNGEON_NPC][byte 0][byte row]): TimeSkip and Li\u00ean t\u1ea7ng. */
    static final short DUNGEON_NPC = -48, TIMESKIP = 304, LIEN_TANG = 302;
    /** The teleporters of the field and the village, named as MealBot looks for them, and the row that lands the hero. */
    static final String TELEPORTER_NAME = "D\u1ecbch chuy\u1ec3n", VILLAGE_ENTRY = "Trong L\u00e0ng";

    /** The dungeons, each with monsters and a gate out to the field, and a teleporter on the field and in the village. */
    private void addTravel() {
        GameMap timeSkip = new GameMap(TIMESKIP, "TimeSkip", 14, 10, 0);
        GameMap floors = new GameMap(LIEN_TANG, "Li\u00ean t\u1ea7ng", 14, 10, 0);
        short monster = 210;
        for (GameMap m : new GameMap[] {timeSkip, floors}) {
            maps.put(m.id, m);
            m.gates.add(new Gate(2 * TILE, 5 * TILE, 1, 10 * TILE + 12, 7 * TILE + 12));
            m.monsters.add(new Monster(monster++, 1, 9 * TILE + 12, 5 * TILE + 12));
            m.monsters.add(new Monster(monster++, 2, 11 * TILE + 12, 7 * TILE + 12));
        }
        maps.get((short) 1).npcs.add(new Npc(130, TELEPORTER_NAME, 6 * TILE + 12, 9 * TILE + 12));
        maps.get(VILLAGE).npcs.add(new Npc(131, TELEPORTER_NAME, 6 * TILE + 12, 8 * TILE + 12));
    }

    /** The maps a teleporter reaches: every map but the dungeons, the PvP arena and the Island (the ferry's), in id order. */
    List<GameMap> destinations() {
        List<GameMap> places = new ArrayList<>();
        for (GameMap m : maps.values()) if (m.id != TIMESKIP && m.id != LIEN_TANG && m.id != Arena.ARENA && m.id != Ferry.ISLAND) places.add(m);
        return places;
    }
}
