// A part of the stand-in for the game's server, not the real one: the maps of the other map types and path modes
// (free look, the arenas, training, the sea, RedLine, the monsters' map, Dorry and Brogy, SkyLevel, the tower battle,
// the clan-only map, the axe game), each in the teleporter's list, and what their requests are answered with.
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import javax.imageio.ImageIO;

import stubs.GameServer.GameMap;
import stubs.GameServer.Gate;
import stubs.GameServer.Hero;
import stubs.GameServer.Monster;
import stubs.GameServer.Session;

/**
 * The map packets (0 / 35, GameServer.mapPacket / changeMapPacket) take a map's type, "has map" byte and path mode
 * from here, and mode 3's points and status ({@link #extra}). The client's readers: PacketHandlers.readWorldState
 * (0) and applyPlayerState (35); the modes' requests and replies are listed at each method.
 */
final class MapModes {
    static final short FREE_LOOK = 400, ARENA = 401, ARENA_2 = 402, TRAINING = 403, SEA = 404, REDLINE = 405, MONSTERS = 406,
            DUEL = 407, SKY = 408, TOWER = 410, CLAN = 411, AXE = 412;
    /** Where free look's "Thoát" and the end of a lane run take the hero: the field. */
    static final short BACK = 1;
    /** Training: the XP a second on the map banks, and the most it holds until taken ("Nhận Kinh nghiệm"). */
    static final int TRAINING_RATE = 1, TRAINING_CAP = 100;
    /** A lane run: the lanes to tap, and its time in ms. */
    static final int LANES = 4, LANE_TIME = 20000;
    /** How long a lane run's result (and the scene after it) shows before the hero is back on the field. */
    static final int RESULT_MS = 6000;

    private final GameServer server;
    private final SecureRandom random = new SecureRandom();
    private final Timer timer = new Timer("stand-in server map modes", true);
    /** The sea's skill (type 4, at sea only: HeroUnit.castSkill), which a map load at sea puts into the hero's skill slots in
     * place of his others (MapLoadingScreen, path mode 4: without one every slot is emptied): a strike from the ship, of
     * the Strike's damage; given once a login, at the first arrival at sea, as the Strike is (-28 [1]). */
    static final short CANNON = 3;
    /** The axe game's tile sheets, which the client asks for (-51) by its level 14 (AxeGame.init): 14 + 20 the tiles, 14 + 70
     * the animated ones. Until the first comes the game draws a flat fill only: no axes, hero, lanes nor time
     * (AxeGame.draw). Its art is not part of this tree: each is a blank sheet (3 x 10 tiles of 24 px, the tile values
     * AxeGame.reset lays) of the colour of that fill. */
    static final short AXE_TILES = 34, AXE_FRAMES = 84;
    /** Training: when each hero's banked XP started to grow. */
    private final Map<Hero, Long> trainingSince = new LinkedHashMap<>();
    /** A lane run: the lanes each hero must tap in turn, and how many he has tapped right. */
    private final Map<Hero, byte[]> lanes = new LinkedHashMap<>();
    private final Map<Hero, Integer> tapped = new LinkedHashMap<>();
    /** The tower battle's two sides: the heroes' kills of its monsters, and the monsters' kills of heroes (their falls). */
    private int towerKills, towerFalls;
    /** Dorry and Brogy (fighters 0 and 1): their hp, the one to strike next, and the sessions watching on their map. */
    static final int FIGHTER_HP = 100, FIGHTER_MP = 10, FIGHT_MS = 2000;
    private final int[] fighterHp = {FIGHTER_HP, FIGHTER_HP};
    private int striker;
    private final java.util.List<Session> watching = new java.util.ArrayList<>();

    MapModes(GameServer server) {
        this.server = server;
        add(FREE_LOOK, "Kh\u00e1n \u0111\u00e0i", true);
        add(ARENA, "\u0110\u1ea5u tr\u01b0\u1eddng", true);
        add(ARENA_2, "\u0110\u1ea5u tr\u01b0\u1eddng 2", true);
        add(TRAINING, "Luy\u1ec7n t\u1eadp", false);
        add(SEA, "Bi\u1ec3n", true);
        add(REDLINE, "RedLine", false);
        add(MONSTERS, "Hang qu\u00e1i", true);
        add(DUEL, "Dorry v\u00e0 Brogy", true);
        add(SKY, "Th\u00e1c l\u00ean tr\u1eddi", false);
        add(TOWER, "Tr\u1eadn th\u00e1p", true);
        add(CLAN, "L\u00e3nh \u0111\u1ecba", true);
        add(AXE, "Ch\u1eb7t r\u00ecu", false);
        timer.schedule(new TimerTask() {
            public void run() {
                fight();
            }
        }, FIGHT_MS, FIGHT_MS);
    }

    /** A map of its own (14 x 10 tiles; free look's 25 x 34, wider and taller than the 320 x 480 screen, to pan over,
     * and no more than about twice its size: the hero, unseen in free look but standing at the map's middle, stays
     * within the camera's reach wherever it pans (GameScene.onReset drops a player out of its reach for 1000 ticks,
     * the hero too, who then is neither drawn nor moves after "Thoát")); one the hero walks holds a gate back to the field and a
     * monster: the Ogre King in the arenas, a slime elsewhere. */
    private void add(short id, String name, boolean walked) {
        GameMap m = id == FREE_LOOK ? new GameMap(id, name, 25, 34, 0) : new GameMap(id, name, 14, 10, 0);
        if (walked) {
            m.gates.add(new Gate(2 * GameServer.TILE, 5 * GameServer.TILE, BACK, 10 * GameServer.TILE + 12, 7 * GameServer.TILE + 12));
            int type = id == ARENA || id == ARENA_2 ? GameServer.BOSS : 1;
            m.monsters.add(new Monster(220 + id - FREE_LOOK, type, 9 * GameServer.TILE + 12, 5 * GameServer.TILE + 12));
        }
        server.maps.put(id, m);
    }

    /** The map type (GameScene.applyFlags): free look's map is type 1, the rest 0. */
    static byte type(short mapId) {
        return (byte) (mapId == FREE_LOOK ? 1 : 0);
    }

    /** The path mode (TileMap.pathMode) of a map: its number above FREE_LOOK, 0 on the other maps. */
    static byte mode(short mapId) {
        return (byte) (mapId > FREE_LOOK && mapId <= AXE ? mapId - FREE_LOOK : 0);
    }

    /** "Has map": 0 for the lane runs (modes 5, 8 and 12 start their own scenes without a map), 1 for the rest. */
    static byte hasMap(short mapId) {
        return (byte) (mapId == REDLINE || mapId == SKY || mapId == AXE ? 0 : 1);
    }

    /** What the map packet carries after the control byte for its mode: mode 3 (readWorldState, applyPlayerState)
     * [byte n][n x (byte tile x, byte tile y)][UTF status]: the points the hero roams between, the four inner
     * corners of the map, and the status line over the progress bar. */
    void extra(DataOutputStream d, short mapId) throws IOException {
        if (mode(mapId) != 3) return;
        GameMap m = server.maps.get(mapId);
        int[][] points = {{2, 2}, {m.width - 3, 2}, {2, m.height - 3}, {m.width - 3, m.height - 3}};
        d.writeByte(points.length);
        for (int[] p : points) {
            d.writeByte(p[0]);
            d.writeByte(p[1]);
        }
        d.writeUTF("Kinh nghi\u1ec7m luy\u1ec7n t\u1eadp");
    }

    /** Right after the map packet (0 or 35, and the 0 of a login) of a lane run's map its run starts (-72 [0] RedLine, -72 [3] SkyLevel and the
     * axe game): the scene reads its lanes from the first tick without a map (GameScene.onReset). A 35 the client has no
     * map for is followed by its 34 and a 0, and the run starts anew. */
    void arrived(Session s) throws IOException {
        short mapId = s.hero.mapId;
        if (mapId == REDLINE || mapId == SKY || mapId == AXE) startLanes(s, mapId == REDLINE ? 0 : 3);
        if (mapId == TOWER) s.send(51, scores());
        if (mapId == SEA && !s.cannonGiven) {
            s.cannonGiven = true;
            s.send(-28, GameServer.concat(new byte[] {1}, GameServer.skillRecord((short) 0, CANNON, (byte) 4, "Cannon", Dialogs.damage(s.hero, CANNON), "Fires from the ship, at sea only")));
        }
        if (mapId == DUEL) {
            synchronized (this) {
                if (!watching.contains(s)) watching.add(s);
                for (int id = 0; id < 2; id++) s.send(-79, fighter(0, id, FIGHTER_HP, FIGHTER_MP)); // -79 [0]: the two, at full hp
                for (int id = 0; id < 2; id++) s.send(-79, fighter(1, id, fighterHp[id], FIGHTER_MP)); // -79 [1]: their hp now
            }
        }
    }

    /** -79 [byte what][byte fighter][int][int] (PacketHandlers.handleEntryList): [0] a fighter with its maximum hp and mp,
     * [1] its hp and mp now, [2] its strike with the damage it shows. */
    private static byte[] fighter(int what, int id, int a, int b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(what);
        d.writeByte(id);
        d.writeInt(a);
        if (what != 2) d.writeInt(b);
        return bytes.toByteArray();
    }

    /** Every FIGHT_MS Dorry and Brogy strike in turn, for 5 to 15 hp from the server's random, while someone watches on
     * their map (-79 [2] the strike, -79 [1] the other's hp); a fighter at 0 hp comes back at full hp, the next round. */
    private synchronized void fight() {
        watching.removeIf(s -> s.hero == null || s.hero.mapId != DUEL);
        if (watching.isEmpty()) return;
        int hit = 1 - striker, damage = 5 + random.nextInt(11);
        fighterHp[hit] = Math.max(0, fighterHp[hit] - damage);
        if (fighterHp[hit] == 0) fighterHp[hit] = FIGHTER_HP;
        for (Session s : watching) {
            try {
                s.send(-79, fighter(2, striker, damage, 0));
                s.send(-79, fighter(1, hit, fighterHp[hit], FIGHTER_MP));
            } catch (IOException e) {
                s.close();
            }
        }
        striker = hit;
    }

    /** 51 [byte 3][short x 4] the tower battle's board (PacketHandlers.handleWidgetUpdate): the heroes' side's kills first,
     * the monsters' side's third; the second and fourth figures stay 0 (no towers fall here). */
    private synchronized byte[] scores() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(3);
        d.writeShort(towerKills);
        d.writeShort(0);
        d.writeShort(towerFalls);
        d.writeShort(0);
        return bytes.toByteArray();
    }

    /** A hero killed a monster (attack): on the tower battle's map his side scores, and the board goes to everyone there. */
    void killed(Session s) throws IOException {
        if (s.hero.mapId != TOWER) return;
        synchronized (this) {
            towerKills++;
        }
        s.send(51, scores());
        s.toOthersOnMap(51, scores());
    }

    /** The modes' requests: 9 training, -72 the lane runs, -43 free look's "Thoát", 51 the tower battle's phrases. */
    void handle(Session s, int cmd, DataInputStream p) throws IOException {
        if (s.hero == null) return;
        switch (cmd) {
        case 9:
            training(s, p.readByte());
            return;
        case -72:
            lane(s, p.readByte(), p.readByte());
            return;
        case -43:
            if (type(s.hero.mapId) != 0) s.takeTo(BACK);
            return;
        case 51:
            if (p.readByte() == 2) phrase(s, p.readByte(), p.readByte());
            return;
        }
    }

    /** 51 [byte 2][byte phrase][byte icon 3|4][UTF name]: a "Chat nhanh" phrase of the tower battle (GameScene: the
     * formation names), sent on as it came, under the hero's own name, to his team: the other heroes on the battle's
     * map, all on the heroes' side. Their client shows it as a bubble "name: phrase". */
    private void phrase(Session s, byte phrase, byte icon) throws IOException {
        if (s.hero.mapId != TOWER) return;
        s.toOthersOnMap(51, GameServer.concat(new byte[] {2, phrase, icon}, GameServer.utf(s.hero.name)));
    }

    /** 9 [byte 0]: on entry and every 125 ticks the client asks how far the training is; 9 [byte 1] "Nhận Kinh nghiệm"
     * takes the banked XP (10 and -45, as a kill's) and starts anew. Reply 9 [int banked][int cap], the HUD's
     * progress bar (PacketHandlers.setMapOffset, GameScene: drawProgress). Off the training map nothing is banked. */
    private void training(Session s, byte what) throws IOException {
        Hero h = s.hero;
        if (mode(h.mapId) != 3) return;
        long now = System.currentTimeMillis();
        long since = trainingSince.computeIfAbsent(h, k -> now);
        int banked = (int) Math.min(TRAINING_CAP, (now - since) / 1000 * TRAINING_RATE);
        if (what == 1 && banked > 0) {
            h.exp += banked;
            s.levelUp();
            trainingSince.put(h, now);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(h.id);
            d.writeShort(GameServer.expPermille(h));
            d.writeInt(banked);
            s.send(10, bytes.toByteArray());
            bytes.reset();
            d.writeInt(h.exp);
            s.send(-45, bytes.toByteArray());
            banked = 0;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(banked);
        d.writeInt(TRAINING_CAP);
        s.send(9, bytes.toByteArray());
    }

    /** -72 [byte kind][byte n][n x (int length, PNG)][int time ms] (CommandHandler -72 [0] / [3]): the lanes to tap, drawn
     * as arrows in the client's key order (0 left, 1 up, 2 right, 3 down: MainCanvas.isActionHeld), drawn from the
     * server's random. */
    private void startLanes(Session s, int kind) throws IOException {
        byte[] run = new byte[LANES];
        for (int i = 0; i < run.length; i++) run[i] = (byte) random.nextInt(4);
        lanes.put(s.hero, run);
        tapped.put(s.hero, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(kind);
        d.writeByte(run.length);
        for (byte lane : run) {
            byte[] png = arrow(lane);
            d.writeInt(png.length);
            d.write(png);
        }
        d.writeInt(LANE_TIME);
        s.send(-72, bytes.toByteArray());
    }

    /** -72 [byte kind][byte lane]: a tap in a lane run, checked against the next lane: a wrong lane fails, the last right
     * lane passes. RedLine (kind 0): fail -72 [1], pass -72 [2], and the time run out (lane 10) fails too; SkyLevel and
     * the axe game (kind 3): fail -72 [4], pass -72 [5]. The hero is back on the field RESULT_MS later, or at once when
     * the client asks to leave RedLine (-72 [1][0] once the fallen hero has backed off the screen, -72 [2][0]). */
    private void lane(Session s, byte kind, byte lane) throws IOException {
        Hero h = s.hero;
        if ((kind == 1 || kind == 2) && h.mapId == REDLINE) {
            s.takeTo(BACK);
            return;
        }
        byte[] run = lanes.get(h);
        if (run == null || (kind == 0) != (h.mapId == REDLINE) || kind != 0 && kind != 3) return;
        int at = tapped.get(h);
        boolean right = at < run.length && lane == run[at];
        if (right && at + 1 < run.length) {
            tapped.put(h, at + 1);
            return;
        }
        lanes.remove(h);
        s.send(-72, new byte[] {(byte) (kind == 0 ? (right ? 2 : 1) : (right ? 5 : 4))});
        short mapId = h.mapId;
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    if (s.hero == h && h.mapId == mapId) s.takeTo(BACK);
                } catch (IOException e) {
                    s.close();
                }
            }
        }, RESULT_MS);
    }

    /** A hero comes into the game (-9). "Thoát" is the client's only way off the training map (its keys, taps and menus
     * are off there: HeroUnit.handleInput, MapScreen, GameScene's HUD), and it logs out ("Bạn muốn thoát game? Nhân vật
     * của bạn sẽ vẫn tiếp tục luyện tập."): a hero who left the game there comes in on the field; his banked XP keeps
     * growing, up to the cap, until he is back on the training map to take it. */
    void entering(Hero h) {
        if (h.mapId == TRAINING) h.mapId = BACK;
    }

    /** The hero fell (hitBack). In path modes 1, 2, 10 and 11 the client offers no "Hồi sinh" (HeroUnit.updateCommands):
     * there he is revived in the village (6 [0]'s way) RESULT_MS later, unless revived or gone by then. */
    void fell(Session s) {
        Hero h = s.hero;
        short mapId = h.mapId;
        byte mode = mode(mapId);
        if (mode != 1 && mode != 2 && mode != 10 && mode != 11) return;
        if (mapId == TOWER) {
            synchronized (this) {
                towerFalls++;
            }
            try {
                s.send(51, scores());
                s.toOthersOnMap(51, scores());
            } catch (IOException e) {
                s.close();
            }
        }
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    if (s.hero == h && h.mapId == mapId) s.revive((byte) 0);
                } catch (IOException e) {
                    s.close();
                }
            }
        }, RESULT_MS);
    }

    /** -51 [short id][PNG] a sprite asked for: the axe game's tile sheets (AXE_TILES, AXE_FRAMES), as PacketHandlers.handleSpawn
     * reads it; other ids are not served here. */
    void sprite(Session s, short id) throws IOException {
        if (id != AXE_TILES && id != AXE_FRAMES) return;
        BufferedImage sheet = new BufferedImage(3 * 24, 10 * 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(new Color(0xEBAD54));
        g.fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(sheet, "png", png);
        s.send(-51, GameServer.concat(new byte[] {(byte) (id >> 8), (byte) id}, png.toByteArray()));
    }

    /** A 16 x 16 PNG of an arrow pointing along the lane: 0 left, 1 up, 2 right, 3 down. */
    static byte[] arrow(int lane) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        int[] xs = {2, 14, 8}, ys = {4, 4, 13}; // pointing down
        g.rotate(Math.PI / 2 * ((lane + 1) % 4), 8, 8);
        g.fillPolygon(xs, ys, 3);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
