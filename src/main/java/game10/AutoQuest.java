package game10;

public final class AutoQuest {

    /**
     * Activa el modo automatico de misiones.
     */
    public static boolean autoEnabled;
    private static long nextCheckTime;
    /**
     * Es true mientras se esta ejecutando un paso de mision.
     */
    public static boolean targeting;
    public static boolean ready;
    private static long nextAttackTime;
    private static long nextAutoHitTime;

    public static void reset() {
        targeting = false;
        ready = true;
        nextAttackTime = 0L;
        nextAutoHitTime = 0L;
    }

    public static void cinitclone() {
        InitHook.onInit(5);
        reset();
    }

    public static void update() {
        if (!autoEnabled) return;
        // Runs only after nextCheckTime has passed, on every 20th tick, and while the player is
        // alive and not in state 4.
        if (!(System.currentTimeMillis() - nextCheckTime > 0L)) return;
        if (GameCanvas.tickCounter % 20 != 0) return;
        if (GameScene.localPlayer.state == 4 || GameScene.localPlayer.hp <= 0) return;

        // The next check is set before searching, so even a search that finds nothing waits 3
        // seconds.
        setNextCheck(3000L);
        Npc npc;

        // A category 0 entry takes priority but needs hitBonus of at least 3. It sends action 1,
        // while category 2 sends action 4.
        if ((npc = findNpc(0)) != null && Player2.hitBonus >= 3) {
            targeting = true;
            runQuestStep(npc.mapId, 1, npc.id);
            return;
        }
        if ((npc = findNpc(2)) != null) {
            targeting = true;
            runQuestStep(npc.mapId, 4, npc.id);
            return;
        }
        // With no target, both action timers are cleared so the next target found acts at once.
        targeting = false;
        nextAutoHitTime = 0L;
        nextAttackTime = 0L;
    }

    // manejo de mensajes
    public static boolean handleServerMessage(String message, ObjectList buttons) {
        // The first button is assumed to be accept. Accepting pushes the next check 2.5 seconds
        // out.
        if (autoEnabled && (message.startsWith("Nh\u1eadn nhi\u1ec7m v\u1ee5 l\u1eb7p m\u1ea5t 3 b\u00e1nh m\u00ec, b\u1ea1n c\u00f3 mu\u1ed1n nh\u1eadn kh\u00f4ng?") || message.endsWith("3 b\u00e1nh m\u00ec"))) {
            ((MenuItem2) buttons.get(0)).activate();
            setNextCheck(2500L);
            return true;
        }
        if (AutoPlayManager.autoRespawn && message.startsWith("H\u1ed3i sinh t\u1ea1i ch\u1ed5 m\u1ea5t 500 Beri")) {
            ((MenuItem2) buttons.get(0)).activate();
            return true;
        }
        if (AutoPlayManager.autoRespawn && message.startsWith("H\u1ed3i sinh t\u1ea1i khu v\u1ef1c si\u00eau tr\u00f9m m\u1ea5t 1000")) {
            ((MenuItem2) buttons.get(0)).activate();
            return true;
        }
        // This prompt turns auto mode off but returns false, so the caller still handles the
        // message.
        if (message.startsWith("Nhi\u1ec7m v\u1ee5 n\u00e0y ch\u1ec9 d\u00e0nh cho c\u1ea5p \u0111\u1ed9")) {
            autoEnabled = false;
            return false;
        }
        if (message.startsWith("B\u1ea1n \u0111\u00e3 h\u1ebft s\u1ed1 l\u1ea7n cho ph\u00e9p h\u1ed3i sinh t\u1ea1i ch\u1ed5") && AutoOrder.active) {
            PacketSender.getInstance().sendByte6((byte) 0);
            return true;
        }
        return false;
    }

    //moveToward: mueve al jugador hacia coordenadas del mapa.
    public static void moveToward(int screenX, int screenY) {
        short[] route = GameScene.localPlayer.path;
        boolean atEndOfRoute = false;
        if (route != null) {
            // Each route entry packs the tile x in the high byte and the tile y in the low byte.
            // For example, 0x0A05 is tile (10, 5).
            int endTx = (route[GameScene.localPlayer.path.length - 1] >> 8) & 0xff;
            int endTy = route[GameScene.localPlayer.path.length - 1] & 0xff;
            // The current route is kept when it already ends within two tiles plus one pixel of
            // the target.
            if (Player3.distance(screenX, screenY, endTx * MapRegion.tileSize, endTy * MapRegion.tileSize) <= (MapRegion.tileSize << 1) + 1) {
                atEndOfRoute = true;
            }
        }
        if (atEndOfRoute) return;
        GameScene.localPlayer.path = null;
        GameScene.localPlayer.stopMoving();
        GameScene.localPlayer.prevX = GameScene.localPlayer.x;
        GameScene.localPlayer.prevY = GameScene.localPlayer.y;
        GameScene.localPlayer.moveState = 2;
        if (BattleView.targetSelected) BattleView.targetSelected = false;
        if (GameScene.localPlayer.pendingTarget != null) GameScene.localPlayer.pendingTarget = null;
        // The search goes from the target tile to the player tile, with a limit of 250. A longer
        // result is dropped and the path stays null.
        short[] result = GameCanvas.worldScreen.findPath(screenX / MapRegion.tileSize, screenY / MapRegion.tileSize, GameScene.localPlayer.x / MapRegion.tileSize, GameScene.localPlayer.y / MapRegion.tileSize, 250, GameScene.localPlayer);
        if (result != null) {
            if (result.length > 250) return;
            GameScene.localPlayer.path = result;
        }
    }

    // runQuestStep: se acerca a la entidad de mision y le envia la accion.
    private static void runQuestStep(int targetMapId, int npcSubId, short npcPtr) {
        // Only the first entity whose id equals targetMapId, whose name has the quest prefix and
        // whose questInfo is set is used. The loop always stops there.
        int i = 0;
        while (i < GameScene.entities.size()) {
            Player3 quest2 = (Player3) GameScene.entities.get(i);
            if (targetMapId == quest2.id && quest2.name.startsWith("Nhi\u1ec7m v\u1ee5") && quest2.questInfo != null) {
                if (npcSubId == 1 || npcSubId == 4) {
                    // Beyond 50 px the player walks toward the entity and sends nothing this
                    // round.
                    if (Player3.distance(quest2.x, quest2.y, GameScene.localPlayer.x, GameScene.localPlayer.y) > 50) {
                        moveToward(quest2.x, quest2.y);
                        break;
                    }
                    // Each action is sent at most once every 8 seconds, each with its own timer.
                    if (npcSubId == 1 && System.currentTimeMillis() - nextAutoHitTime > 0L) {
                        PacketSender.getInstance().sendByteShortD((byte) npcSubId, npcPtr);
                        setDefaultState();
                        nextAutoHitTime = System.currentTimeMillis() + 8000L;
                    }
                    if (npcSubId == 4 && System.currentTimeMillis() - nextAttackTime > 0L) {
                        PacketSender.getInstance().sendByteShortD((byte) npcSubId, npcPtr);
                        setDefaultState();
                        nextAttackTime = System.currentTimeMillis() + 8000L;
                        break;
                    }
                }
                break;
            } else {
                i++;
            }
        }
    }

    // findNpc: busca el ultimo Npc de la categoria dada en la lista groups.
    public static Npc findNpc(int category) {
        // The last matching entry wins, not the first.
        Npc result = null;
        for (int i = 0; i < Player2.groups.size(); i++) {
            Npc npc1;
            if ((npc1 = (Npc) Player2.groups.get(i)).kind == 2 && npc1.category == category) {
                result = npc1;
            }
        }
        return result;
    }

    // setNextCheck: programa la siguiente evaluacion del bot.
    private static void setNextCheck(long delay) {
        nextCheckTime = System.currentTimeMillis() + delay;
    }

    // setDefaultState: fija una espera de 10 si el jugador no tenia ninguna.
    private static void setDefaultState() {
        // -1 means no wait is set, so an existing wait is never shortened.
        if (GameScene.localPlayer.waitTicks == -1) {
            GameScene.localPlayer.waitTicks = 10;
        }
    }

    public static void clears() {
        autoEnabled = false;
        nextCheckTime = 0L;
        targeting = false;
        // clears leaves ready false, while reset sets it true.
        ready = false;
        nextAttackTime = 0L;
        nextAutoHitTime = 0L;
    }

    static {
        Static.regClass(19);
        cinitclone();
    }
}
