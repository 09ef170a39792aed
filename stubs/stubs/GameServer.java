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
        public final String name;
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
        public final Map<Short, short[]> positions = new LinkedHashMap<>();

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

        public Npc(int id, String name, int x, int y, short... shop) {
            this.id = (short) id;
            this.name = name;
            this.x = (short) x;
            this.y = (short) y;
            this.shop = shop;
        }
    }

    /** Price in gold of every potion of table 28. */
    static final int POTION_PRICE = 50;
    static final String[] POTIONS = {"Red Potion", "Blue Potion"};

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
    public volatile boolean verbose;
    /** Chat lines relayed, one per receiving session: "receiver <- sender: text" (17) or "receiver <- sender (private): text" (18). */
    public final List<String> chatLog = new ArrayList<>();
    private final List<Integer> received = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private short nextHeroId = 1;
    private int guestCount;
    private long keepaliveMillis = 15000;
    private ServerSocket server;
    private Thread acceptThread;
    private Timer timer;

    public GameServer() {
        GameMap start = new GameMap((short) 1, "Green Field", 20, 15, 1);
        GameMap forest = new GameMap((short) 2, "Dark Forest", 16, 12, 0);
        maps.put(start.id, start);
        maps.put(forest.id, forest);
        // a gate each way, the first a little east of where a hero first stands; arrivals a few tiles off them
        start.gates.add(new Gate(10 * TILE + 40, 7 * TILE + 12, forest.id, 5 * TILE, 6 * TILE));
        forest.gates.add(new Gate(2 * TILE, 6 * TILE, start.id, 10 * TILE + 12, 7 * TILE + 12));
        // a merchant two tiles west of where a hero first stands, selling both potions
        start.npcs.add(new Npc(100, "Merchant", 8 * TILE + 12, 7 * TILE + 12, (short) 1, (short) 2));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        GameServer s = new GameServer();
        s.verbose = true;
        s.addAccount("demo", "demo");
        s.addHero("demo", "Demo", (byte) 1, (short) 0, (short) 1);
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
        System.out.println("stand-in game server on 127.0.0.1:" + s.getPort() + " (account demo/demo)");
        s.acceptThread.join();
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

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "stand-in server accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        timer = new Timer("stand-in server keepalive", true);
        scheduleKeepalive();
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

    /** -84 [UTF reason] to every client; a client answers -84 and is then closed. */
    public void disconnectAll(String reason) {
        for (Session s : sessions()) s.trySend(-84, utf(reason));
    }

    /** -103 [byte mode] opens the registration form on the clients logged in as a guest (mode 1 prefills it). */
    public void askRegistration(int mode) {
        for (Session s : sessions()) if (s.account != null && s.account.password == null) s.trySend(-103, new byte[] {(byte) mode});
    }

    /** Sends any packet to every client (for tests of one handler). */
    public void sendAll(int cmd, byte[] payload) {
        for (Session s : sessions()) s.trySend(cmd, payload);
    }

    private List<Session> sessions() {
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
        private int readByte() throws IOException {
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
            if (open && hero != null) toOthersOnMap(13, new byte[] {(byte) (hero.id >> 8), (byte) hero.id, 0}); // 13 [short id][byte kind 0]: gone
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        private void handle(int cmd, DataInputStream p) throws IOException {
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
            case -37: // delete [byte type 0 delete, else keep][short id]
                delete(p.readByte(), p.readShort());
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
                }
                return;
            case 0: // [short mapId][byte 0]: the client stands on the map it loaded: show it the NPCs and players there
                if (hero != null) send(16, npcPacket(maps.get(hero.mapId)));
                if (hero != null)
                    for (Session s : sessions()) if (s != this && s.hero != null && s.hero.mapId == hero.mapId) send(1, positionRecord(s.hero));
                return;
            case -5: // [short id]: info about a player the client was shown
                short other = p.readShort();
                for (Session s : sessions()) if (s.hero != null && s.hero.id == other && hero != null && s.hero.mapId == hero.mapId) send(-5, charInfo(s.hero));
                return;
            case 17: // public chat [UTF text]: to every session on the sender's map, the sender included
                if (hero != null) chat(p.readUTF());
                return;
            case 18: // private chat [UTF receiver name][UTF text]: to that character's session only
                if (hero != null) whisper(p.readUTF(), p.readUTF());
                return;
            case -19: // talk to an NPC [short id]: its menu
                talk(p.readShort());
                return;
            case -20: // menu choice [short npc id][byte menu][byte index]: 0 opens the NPC's shop
                choose(p.readShort(), p.readByte(), p.readByte());
                return;
            case -18: // buy [byte shop type][short item][short amount]
                buy(p.readByte(), p.readShort(), p.readShort());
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

        private void login(byte type, String user, String pass) throws IOException {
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
                account = a;
                hero = null;
                send(-4, heroList());
            }
        }

        private void register(DataInputStream p) throws IOException {
            List<String> fields = new ArrayList<>();
            while (p.available() > 0) fields.add(p.readUTF());
            if (account == null || account.password != null) {
                error("Only a quick-play account can register");
            } else if (fields.isEmpty() || fields.contains("")) {
                error("Please fill in every field");
            } else {
                // the password is made from the account and the form, six digits
                account.password = String.format("%06d", Math.floorMod((account.name + fields).hashCode(), 1000000));
                send(-59, concat(utf(account.name), utf(account.password)));
            }
        }

        private void create(String name, byte race, short head, short weapon) throws IOException {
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

        private void delete(byte type, short id) throws IOException {
            if (account == null) return;
            if (type == 0) account.heroes.removeIf(h -> h.id == id);
            send(-4, heroList());
        }

        private void select(short id) throws IOException {
            Hero found = null;
            if (account != null) for (Hero h : account.heroes) if (h.id == id) found = h;
            if (found == null) {
                error("No such character");
                return;
            }
            hero = found;
            send(-10, heroPacket(hero));
            send(0, mapPacket(hero, hero.mapId));
            toOthersOnMap(1, positionRecord(hero));
            send(-12, inventoryPacket(hero));
        }

        /** The NPC of that id on the hero's map, or null. */
        private Npc npc(short id) {
            if (hero != null) for (Npc n : maps.get(hero.mapId).npcs) if (n.id == id) return n;
            return null;
        }

        /** -20 menu, as PacketHandlers.readTradeItemsPacket reads type 0:
         * [byte type][short npc id][byte menu][UTF title][byte n][n UTF labels]. */
        private void talk(short id) throws IOException {
            Npc n = npc(id);
            if (n == null) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeShort(n.id);
            d.writeByte(0);
            d.writeUTF(n.name + ": what do you need?");
            d.writeByte(2);
            d.writeUTF("Shop");
            d.writeUTF("Bye");
            send(-20, bytes.toByteArray());
        }

        /** -19 shop, as PacketHandlers.readShopPacket reads item type 4:
         * [byte shop type 0][UTF name][byte item type 4][short n] n * [short potion id][short count]. */
        private void choose(short id, byte menu, byte index) throws IOException {
            Npc n = npc(id);
            if (n == null || menu != 0 || index != 0) return;
            shopNpc = n;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeByte(0);
            d.writeUTF(n.name + "'s shop");
            d.writeByte(4);
            d.writeShort(n.shop.length);
            for (short item : n.shop) {
                d.writeShort(item);
                d.writeShort(1);
            }
            send(-19, bytes.toByteArray());
        }

        /** Sells from the shop last opened: -12 the item's new count and -12 the new gold, or -26 a refusal. */
        private void buy(byte type, short item, short amount) throws IOException {
            boolean sold = false;
            if (shopNpc != null) for (short s : shopNpc.shop) sold |= s == item;
            if (!sold || amount <= 0) {
                error("That is not for sale here");
                return;
            }
            int price = POTION_PRICE * amount;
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
            error("You bought " + amount + " " + POTIONS[item - 1]);
        }

        /** 16 the NPCs of a map, as PacketHandlers.loadItemTemplates reads them: [byte n] per [short id][UTF name]
         * [UTF description][UTF title][short x][short y][byte movement][byte level][byte w][byte h][byte look 0][byte action][byte frames]. */
        private byte[] npcPacket(GameMap m) throws IOException {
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
                d.writeByte(0);
                d.writeByte(1);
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

        private void move(short x, short y) throws IOException {
            if (hero == null) return;
            GameMap m = maps.get(hero.mapId);
            short[] pos = {(short) Math.max(0, Math.min(x, m.width * TILE - 1)), (short) Math.max(0, Math.min(y, m.height * TILE - 1))};
            hero.positions.put(hero.mapId, pos);
            toOthersOnMap(1, positionRecord(hero));
            for (Gate g : m.gates)
                if (Math.abs(g.x - pos[0]) < TILE && Math.abs(g.y - pos[1]) < TILE) { // through the gate
                    toOthersOnMap(13, new byte[] {(byte) (hero.id >> 8), (byte) hero.id, 0});
                    hero.mapId = g.toMap;
                    hero.positions.put(g.toMap, new short[] {g.toX, g.toY});
                    toOthersOnMap(1, positionRecord(hero));
                    send(35, changeMapPacket(hero));
                    return;
                }
        }

        /** 35 map change, as PacketHandlers.handlePendingState / applyPlayerState read it (a client without the
         * map cached asks for it with 34): [short map][byte zone][byte type][short x][short y][int max hp]
         * [int hp][int mp][int max mp][byte has map][byte path mode][byte overlay id][byte overlay arg][byte control]. */
        private byte[] changeMapPacket(Hero h) throws IOException {
            short[] pos = positionOn(h, h.mapId);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(h.mapId);
            d.writeByte(0);
            d.writeByte(0);
            d.writeShort(pos[0]);
            d.writeShort(pos[1]);
            d.writeInt(100 + h.level * 10);
            d.writeInt(h.hp);
            d.writeInt(h.mp);
            d.writeInt(50 + h.level * 5);
            d.writeByte(1);
            d.writeByte(0);
            d.writeByte(-1);
            d.writeByte(0);
            d.writeByte(0);
            return bytes.toByteArray();
        }

        /** 17 [short id][byte kind 0 = player][UTF text] to the sessions on the same map. */
        private void chat(String text) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeShort(hero.id);
            d.writeByte(0);
            d.writeUTF(text);
            for (Session s : sessions())
                if (s.hero != null && s.hero.mapId == hero.mapId) {
                    synchronized (chatLog) {
                        chatLog.add(s.hero.name + " <- " + hero.name + ": " + text);
                    }
                    s.trySend(17, b.toByteArray());
                }
        }

        /** 18 [UTF sender name, the receiver's chat tab][UTF text] to the named character's session. */
        private void whisper(String to, String text) {
            for (Session s : sessions())
                if (s.hero != null && s.hero.name.equals(to)) {
                    synchronized (chatLog) {
                        chatLog.add(to + " <- " + hero.name + " (private): " + text);
                    }
                    s.trySend(18, concat(utf(hero.name), utf(text)));
                }
        }

        /** -26 [byte 0][UTF message]. */
        private void error(String message) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            b.write(utf(message));
            send(-26, b.toByteArray());
        }

        /** -4: [byte n] then per character [short id][UTF name][byte race][short level][short body][short weapon]
         * [short companion, -1 none][byte slots][per slot byte flag (+short item when 1)][byte badge, 0 = no int]. */
        private byte[] heroList() throws IOException {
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
    }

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
     * [int gold][short armor][short hp bonus][byte speed][byte regen][byte attack][byte mana][int honor][int reputation][int crystals]. */
    byte[] statsPacket(Hero h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(3);
        d.writeByte(4);
        d.writeLong(h.exp);
        d.writeInt(h.gold);
        d.writeShort(0);
        d.writeShort(0);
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
        d.writeInt(100 + h.level * 10); // max hp
        d.writeInt(50 + h.level * 5); // max mp
        d.writeInt(h.hp);
        d.writeInt(h.exp);
        d.writeShort(h.level);
        d.writeShort(0); // xp bonus
        d.writeShort(0); // tier
        d.writeShort(100); // xp limit
        d.writeInt(h.gold);
        d.writeByte(h.race);
        d.writeInt(1000); // attack delay
        d.writeShort(10); // attack cooldown
        d.writeByte(0); // vocation
        d.writeByte(0); // skipped byte
        d.writeByte(4); // grid x
        d.writeByte(0); // faction
        d.writeByte(0); // spawn table: no entries
        d.writeShort(0); // spawn range
        d.writeByte(0); // costs / levels: none
        d.writeByte(0); // stat entries: none
        d.writeShort(-1); // shield
        d.writeShort(-1); // boots
        d.writeShort(-1); // cape
        d.writeShort(-1); // hat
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
        d.writeByte(0); // slaughter mode
        d.writeByte(0); // event flags
        d.writeByte(1); // category: player
        d.writeUTF(h.name);
        d.writeShort(h.level);
        d.writeInt(100 + h.level * 10); // max hp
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
        d.writeByte(0); // zone type
        d.writeByte(0); // map type
        d.writeShort(pos[0]);
        d.writeShort(pos[1]);
        d.writeInt(100 + h.level * 10); // max hp
        d.writeInt(h.hp);
        d.writeInt(50 + h.level * 5); // max mp
        d.writeInt(h.mp);
        d.writeByte(1); // has map
        d.writeByte(0); // path mode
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
        d.writeByte(0); // stage index
        d.writeShort(0); // scroll speed
        d.writeByte(-1); // overlay id: none
        d.writeByte(0); // overlay arg
        d.writeByte(0); // control mode
        d.writeUTF(m.name); // title
        return bytes.toByteArray();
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
        if (code != 4 && code != 3) d.writeShort(version(body));
        return bytes.toByteArray();
    }

    private byte[] tableBody(int code) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        switch (code) {
        case 3: // item list: none
            d.writeByte(0);
            break;
        case 10: // map ids where something is blocked: [byte n][n shorts], none
            d.writeByte(0);
            break;
        case 4: // tile thresholds: [byte n][n bytes], lower and upper per tileset
            d.writeByte(THRESHOLDS.length);
            d.write(THRESHOLDS);
            break;
        case 15: { // monsters: [short n] per [short id][UTF name][short price][short model][int cost][byte slot][byte 0][byte members][short offset model]
            String[] names = {"Slime", "Wolf", "Bandit"};
            d.writeShort(names.length);
            for (int i = 0; i < names.length; i++) {
                d.writeShort(i + 1);
                d.writeUTF(names[i]);
                d.writeShort(10 * (i + 1));
                d.writeShort(i);
                d.writeInt(5 * (i + 1));
                d.writeByte(0);
                d.writeByte(0);
                d.writeByte(0);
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
                d.writeByte(i);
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
        case 12: // upgrades: [byte n] per [byte][short][byte][int][int][short][short][byte k] k * [byte][byte][short]
            d.writeByte(1);
            d.writeByte(1);
            d.writeShort(1);
            d.writeByte(0);
            d.writeInt(100);
            d.writeInt(1000);
            d.writeShort(0);
            d.writeShort(0);
            d.writeByte(1);
            d.writeByte(1);
            d.writeByte(0);
            d.writeShort(10);
            break;
        case 28: case 29: { // potions: [short n] per [short id][short name][UTF][short name id][int bonus][short min level]
                            // [byte tier][byte flag][short size][short cooldown][short bonus3][UTF text]
            String[] names = code == 28 ? POTIONS : new String[] {"Clan Potion"};
            d.writeShort(names.length);
            for (int i = 0; i < names.length; i++) {
                d.writeShort(i + 1);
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
                d.writeUTF("Restores " + (i == 0 ? "HP" : "MP"));
            }
            break;
        }
        default:
            return null;
        }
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
}
