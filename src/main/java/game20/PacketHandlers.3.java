/*
 * Decodes server packets for the in-game screen. Each handler reads fields from the packet's input
 * stream in a fixed order and writes them into shared static state (WorldScene, Hero, MainCanvas,
 * BattleScreen and others) or into characters looked up by server id and type byte. Every handler
 * catches exceptions, so a short or malformed packet stops it partway and leaves any fields
 * already written in place. handleWorldLogin resets session state only on the first login and
 * calls readQuests in the middle of its reads, so the read order must match the server's layout
 * exactly. handleDialog is the only instance method, because it passes this to the option buttons
 * it builds.
 */
package game20;

/**
 * Server packet handlers for the game screen.
 */
public final class PacketHandlers extends PanelRenderer {

    /**
     * Overwritten by handleDialog with the first short of every dialog packet, so it always holds
     * the value from the most recent dialog.
     */
    private static short cursorY;

    /** A creature spawned in the world. */
    public static void handleNpcAdd(Packet p) {
        try {
            // A packet that arrives before the game screen is ready is dropped without being read
            // or queued.
            if (!GameScreen.ready) return;
            short spawnUid = p.getInput().readShort();
            short kind = p.getInput().readShort();
            // Any character already using this uid with type 1 is only marked flagged here. The
            // new spawn is built as a separate object.
            Character existing = Character.findCharacter(spawnUid, (byte) 1);
            if (existing != null) existing.flagged = true;
            // Java evaluates arguments left to right, so the two shorts read here are the third
            // and fourth fields, after uid and kind. If create returns null, the rest of the
            // packet is left unread.
            Character spawn = Creature.create(spawnUid, p.getInput().readShort(), p.getInput().readShort(), kind);
            if (spawn == null) return;
            spawn.rank = p.getInput().readShort();
            spawn.hp = p.getInput().readInt();
            spawn.posX = p.getInput().readInt();
            short act = p.getInput().readShort();
            spawn.action = new Action((short) -1, act);
            spawn.animId = p.getInput().readShort();
            spawn.direction = p.getInput().readByte();
            spawn.spawned = true;

            // The rank-level byte is optional. A packet that ends after the direction byte still
            // parses, and rankLevel keeps whatever create gave it.
            if (p.getInput().available() > 0) {
                spawn.rankLevel = p.getInput().readByte();
                if (spawn.rankLevel > 0) {
                    // For example, rankLevel 3 appends rankSuffix followed by "3" to the name
                    // before addBuffs runs.
                    spawn.name = spawn.name + GameText.rankSuffix + spawn.rankLevel;
                    spawn.addBuffs();
                }
            }
            WorldScene.addEntity(spawn);
            // A positive auraLevel plays effect 32 at the spawn's current screen position, right
            // after it joins the scene.
            if (spawn.auraLevel > 0) {
                WorldScene.spawnEffect((short) 32, 0, spawn.screenX, spawn.screenY, spawn.serverId, spawn.kind, (byte) spawn.variant, null);
            }
            // A flying creature that arrives with hp at or below zero is marked as pending spawn,
            // with spawnTime reset to 0.
            if (spawn.isFlying() && spawn.hp <= 0) {
                spawn.pendingSpawn = true;
                spawn.spawnTime = 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Queue the packet; on low graphics one entry is dropped once more than 20 are waiting. */
    public static void handlePing(Packet p) {
        try {
            if (!GameScreen.ready) return;
            // The drop fires only when at least 21 packets are queued, and it removes index 1 so
            // the head entry at index 0 survives. For example, 21 queued becomes 20 after the drop
            // and 21 again after the add below.
            if (MainCanvas.lowGraphic && WorldScene.pendingPackets.size() > 20) {
                WorldScene.pendingPackets.removeAt(1);
            }
            // flags is set to 1 on every packet this handler queues.
            p.flags = 1;
            WorldScene.pendingPackets.add(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Clear a creature's pending action state. */
    public static void handleRemoveEntity(Packet p) {
        try {
            // The cast assumes a type-1 character is a Creature. Anything else throws, and the
            // empty catch discards the packet silently.
            Creature e = (Creature) Character.findCharacter(p.getInput().readShort(), (byte) 1);
            if (e == null || e.isInteractable()) return;
            // At stage 4, a negative animId ends the handler before any state is cleared.
            // Otherwise onRemoved runs first and the clearing below still follows.
            if (e.stage == 4) {
                if (e.animId < 0) return;
                e.onRemoved();
            }
            // completeAction is only called when a path exists. The flags and references below are
            // cleared in either case.
            if (e.path != null) e.completeAction();
            e.actionQueued = false;
            e.target = null;
            e.message = null;
        } catch (Exception _e) {}
    }

    /** Death event: zeroes the defender's hp and records the attacker. */
    public static void handleMoveEntity(Packet p) {
        try {
            // Layout: attacker uid and type, then defender uid and type, then a short that becomes
            // the attacker's targetId.
            short sa = p.getInput().readShort();
            byte aa = p.getInput().readByte();
            short sd = p.getInput().readShort();
            byte ad = p.getInput().readByte();
            short dshort = p.getInput().readShort();
            Character def = Character.findCharacter((int) sd, ad);
            Character atk = Character.findCharacter((int) sa, aa);
            // Only an attacker of type 0 gets its targetId updated. This happens even when the
            // defender lookup then fails.
            if (aa == 0 && atk != null && !atk.isInteractable()) {
                atk.targetId = dshort;
            }
            if (def == null || def.isInteractable()) return;
            // A defender already at zero or less is ignored, so onAttacked runs at most once per
            // death packet for a live target.
            if (def.hp <= 0) return;
            def.hp = 0;
            def.onAttacked(atk);
            boolean kill = def == WorldScene.localPlayer
                    || (def.kind == 0 && MathUtil.randomBelow(3) == 0);
            if (kill) {
                if (def.state == 4) return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Force an entity's position. */
    public static void handleEntityPosition(Packet p) {
        try {
            short uid = p.getInput().readShort();
            byte type = p.getInput().readByte();
            // Unlike most handlers here, the type byte comes from the packet, so any character
            // type can be repositioned.
            Character e = Character.findCharacter((int) uid, type);
            if (e == null || e.isInteractable()) return;
            e.posX = p.getInput().readInt();
            e.posY = p.getInput().readInt();
            // onRemoved runs after both coordinates are written, so it sees the new position.
            e.onRemoved();
        } catch (Exception _e) {}
    }

    /** XP awarded — floats "+Nxp" and, when enabled, echoes the value to chat. */
    public static void handleXpGain(Packet p) {
        try {
            Character ch = Character.findCharacter(p.getInput().readShort(), (byte) 0);
            if (ch == null || ch.isInteractable()) return;
            // Type-100 ranks put this short into bonusB, all others into score. Either way exactly
            // one short is consumed, so the xp int that follows stays aligned.
            if (ch.rank == 100) ch.bonusB = p.getInput().readShort();
            else ch.score = p.getInput().readShort();
            int xp = p.getInput().readInt();
            // On low graphics only the local player's gains are floated. For example, xp 150 shows
            // "150xp" above the head by hpBarOffset, in style 1.
            if (!MainCanvas.lowGraphic || ch == WorldScene.localPlayer) {
                WorldScene.spawnText(xp + "xp", ch.screenX, ch.screenY - ch.hpBarOffset, (byte) 1);
            }
            // The chat echo is limited to the local player and gated by WorldScene.flagI.
            if (ch == WorldScene.localPlayer && WorldScene.flagI) {
                MainCanvas.chatWindow.addMessage(GameText.showSupportLabel, "+Xp: ", String.valueOf(xp), (byte) 1, false);
            }
        } catch (Exception e) {}
    }

    /** Skill XP awarded — floats "+Nxp" and, when enabled, echoes the value to chat. */
    public static void handleSkillXpGain(Packet p) {
        try {
            Character e = Character.findCharacter(p.getInput().readShort(), (byte) 0);
            if (e == null || e.isInteractable()) return;
            // Unlike handleXpGain, no score short comes before the value, and the text uses style
            // 24.
            int v = p.getInput().readInt();
            if (!MainCanvas.lowGraphic || e == WorldScene.localPlayer) {
                WorldScene.spawnText(v + "xp", e.screenX, e.screenY - e.hpBarOffset, (byte) 24);
            }
            if (e == WorldScene.localPlayer && WorldScene.flagI) {
                MainCanvas.chatWindow.addMessage(GameText.showSupportLabel, "+XpSkill: ", String.valueOf(v), (byte) 1, false);
            }
        } catch (Exception _e) {}
    }

    /** Two world-map values pushed by the server. */
    public static void handleMapOffset(Packet p) {
        try {
            // phase is read before tick. If the second read fails, phase has already changed.
            WorldMap.phase = p.getInput().readInt();
            WorldMap.tick = p.getInput().readInt();
        } catch (Exception _e) {}
    }

    /** The authoritative login packet — seed the local player + reset per-session state. */
    public static void handleWorldLogin(Packet p) {
        try {
            // The reset block runs only when no local player exists. Later login packets just
            // refresh the fields read below without wiping session state.
            if (WorldScene.localPlayer == null) {
                WorldScene.localPlayer = new Hero();
                // The host and port currently typed in the config screen are saved once the login
                // succeeds.
                ConfigLoader.saveLogin(MainCanvas.config.host.getText(), MainCanvas.config.port.getText());
                WorldScene.entities.add(WorldScene.localPlayer);
                MainCanvas.chatWindow.messages.clear();
                Hero.inventory.clear();
                // allyIds is reset to an empty array rather than null.
                Hero.allyIds = new short[0];
                MainCanvas.mainMenu.scrollOffset = 0;
                MainCanvas.mainMenu.refresh();
                MainCanvas.mainMenu.tabs.reset();
                BattleScreen.pendingPopups.clear();
                BattleScreen.notices.clear();
                BattleScreen.bottomBanner = null;
                BattleScreen.middleBanner = null;
                BattleScreen.currentNotice = null;
                BattleScreen.rankRows = null;
                EquipScreen.instance = null;
                WorldMap.itemCache.reset();
                WorldMap.loadCounter = 0;
                Hero.stashItemsC.clear();
                Hero.alliedItems.clear();
                Hero.bagItems.clear();
                Hero.reserveItems.clear();
                Hero.scratchIds = null;
                Hero.reserveFlagC = 0;
                Hero.paused = false;
                Hero.gameTime = 0L;
                StatusBars.upperBar.setLevel(0);
                StatusBars.middleBar.setLevel(0);
                StatusBars.lowerBar.setLevel(0);
                StatusBars.extraBar.setLevel(0);
                WorldMap.zoneIndex = 0;
                WorldScene.lastAction = -1;
                WorldScene.lastActionTarget = null;
                MainCanvas.chatWindow.addMessage(GameText.loginSender, "", GameText.loginMessage, (byte) 1, false);
                MainCanvas.chatWindow.setChannel(0);
                MainCanvas.chatWindow.refresh();
                WorldScene.selectedIndex = 0;
                InfoOverlay.visible = false;
                Hero.hudVisible = true;
                Hero.chatVisible = true;
                Hero.selectedTab = 1;
                Hero.pageIndex = 0;
                Hero.selectedSlot = -1;
                // Every quick slot is cleared by index, so the array keeps its length.
                for (int i = 0; i < Hero.quickSlots.length; i++) {
                    Hero.quickSlots[i] = null;
                }
                WorldScene.localPlayer.selectedObject = null;
                MainCanvas.activePanel = null;
                SetupPanel.entries = null;
                ShopScreen2.instance = null;
                Hero.setAutoMode(false);
                // Ten requests go out with first byte 0 and second bytes 1, 8, 2 through 7, 9,
                // then 10, in that order.
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 1, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 8, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 2, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 3, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 4, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 5, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 6, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 7, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 9, null);
                PacketSender2.getInstance().sendByteByteString((byte) 0, (byte) 10, null);
                // The auto-revive tooltip is shown only when the saved default move mode is 1.
                if (Hero.defaultMoveMode == 1) {
                    BattleScreen.setTooltip(GameText.autoReviveEnabledMessage, Fonts.tooltipFont);
                }
            }
            // These reads run on every login packet. Each one advances the stream, so fields must
            // be consumed in exactly this order.
            WorldScene.localPlayer.serverId = p.getInput().readShort();
            WorldScene.localPlayer.name = p.getInput().readUTF();
            ConfigLoader.saveName(WorldScene.localPlayer.name);
            WorldScene.localPlayer.posX = p.getInput().readInt();
            WorldScene.localPlayer.posY = p.getInput().readInt();
            WorldScene.localPlayer.hp = p.getInput().readInt();
            WorldScene.localPlayer.maxHp = p.getInput().readInt();
            WorldScene.localPlayer.rank = p.getInput().readShort();
            WorldScene.localPlayer.score = p.getInput().readShort();
            WorldScene.localPlayer.rankLevel = p.getInput().readShort();
            WorldScene.localPlayer.bonusB = p.getInput().readShort();
            WorldScene.localPlayer.bonusC = p.getInput().readInt();
            WorldScene.localPlayer.state = p.getInput().readByte();
            WorldScene.localPlayer.spawned = true;
            WorldScene.localPlayer.targetId = p.getInput().readInt();
            Hero.closeRange = p.getInput().readShort();
            WorldScene.localPlayer.facing = p.getInput().readByte();
            // One byte is read and discarded to keep the following fields aligned.
            p.getInput().readByte();
            Hero.reserveFlagA = p.getInput().readByte();
            WorldScene.localPlayer.flag = p.getInput().readByte();
            // attackBonus is zeroed before the token loop, so it is non-zero only if this packet
            // carries a kind-25 token.
            Hero.attackBonus = 0;
            // The trade list sits in the middle of the login packet. readQuests swallows its own
            // errors, so the reads here continue from wherever it stopped.
            readQuests(p);
            Hero.reserveCounter = p.getInput().readShort();
            byte keys;
            // One count byte sizes both arrays. All held-key bytes come first, then all
            // pressed-key bytes. A negative count throws, and the outer catch handles it.
            Hero.heldKeys = new byte[keys = p.getInput().readByte()];
            Hero.pressedKeys = new byte[keys];
            for (int i = 0; i < Hero.heldKeys.length; ++i) Hero.heldKeys[i] = p.getInput().readByte();
            for (int i = 0; i < Hero.pressedKeys.length; ++i) Hero.pressedKeys[i] = p.getInput().readByte();
            // The token list is cleared first, so it holds only this packet's tokens.
            WorldScene.localPlayer.tokens.clear();
            byte tokenCount = p.getInput().readByte();
            for (int i = 0; i < tokenCount; ++i) {
                Token t = new Token(p.getInput().readByte(), p.getInput().readInt());
                // tokens of kinds 5..9 are not stored on the player
                if (t.kind <= 4 || t.kind >= 10) WorldScene.localPlayer.tokens.add(t);
                // Each token also overwrites spawnTable row 1 at every column whose row-0 entry
                // equals its kind, including kinds 5 to 9 that are not stored on the player.
                for (int j = 0; j < Hero.spawnTable[0].length; ++j) {
                    if (t.kind == Hero.spawnTable[0][j]) Hero.spawnTable[1][j] = t.value;
                }
                if (t.kind == 25) Hero.attackBonus = (short) t.value;
            }
            // updateBonus runs once, after every token has been applied.
            Hero.updateBonus();
            Hero.labels[0] = Item.formatValue(Hero.spawnTable[1][0], (byte) 0);
            Hero.labels[1] = Item.formatValue(Hero.spawnTable[1][1], (byte) 1);
            // Column 2 is raised by a per-mille factor from column 3, using integer division. For
            // example, 200 and 150 give 200 + 200*150/1000 = 230.
            Hero.labels[2] = new StringBuffer().append(Hero.spawnTable[1][2] + Hero.spawnTable[1][2] * Hero.spawnTable[1][3] / 1000).toString();
            Hero.labels[3] = Item.formatValue(Hero.spawnTable[1][4], (byte) 1);
            Hero.labels[4] = Item.formatValue(Hero.spawnTable[1][5], (byte) 1);
            Hero.labels[5] = Item.formatValue(Hero.spawnTable[1][6], (byte) 1);
            short cape, body, shield, weapon;
            // Each appearance short has its own try, so a packet that ends early yields -1 for
            // each missing field and the setters still run.
            try { cape = p.getInput().readShort(); } catch (Exception _ex) { cape = -1; }
            WorldScene.localPlayer.setCapeLayer(cape);
            try { body = p.getInput().readShort(); } catch (Exception _ex) { body = -1; }
            WorldScene.localPlayer.setBodyId(body);
            try { shield = p.getInput().readShort(); } catch (Exception _ex) { shield = -1; }
            WorldScene.localPlayer.setShieldId(shield);
            try { weapon = p.getInput().readShort(); } catch (Exception _ex) { weapon = -1; }
            WorldScene.localPlayer.setWeaponId(weapon);
            new StringBuffer("Main_char_Info name = ").append(WorldScene.localPlayer.name).append(" bay : ").append(cape).append(" ").append(body).append(" ").append(shield).append(" ").append(weapon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Parse the trade list sent with the login packet. */
    public static void readQuests(Packet p) {
        try {
            // The count byte gives the number of entries. Each entry is a UTF name, an icon short,
            // a quantity short, a cost-count byte, and that many (kind byte, value int) cost
            // tokens.
            ImageLoader2[] quests = new ImageLoader2[p.getInput().readByte()];
            for (int i = 0; i < quests.length; ++i) {
                String name = p.getInput().readUTF();
                short icon = p.getInput().readShort();
                short qty = p.getInput().readShort();
                Token[] costs = new Token[p.getInput().readByte()];
                for (int j = 0; j < costs.length; ++j) costs[j] = new Token(p.getInput().readByte(), p.getInput().readInt());
                quests[i] = new ImageLoader2(icon, qty, name, costs);
            }
            // TradePanel is updated only if the whole list parsed. Any failure leaves it
            // unchanged.
            TradePanel.setItems(quests);
        } catch (Exception e) {}
    }

    /**
     * Server-pushed dialog. mode: 0 and 2 option widgets, 1 message box,
     * 3 timed option widget, 4 list dialog.
     */
    public final void handleDialog(Packet p) {
        // While the login screen is the game screen, both popups are cleared and the packet is not
        // read at all.
        if (MainCanvas.loginScreen == MainCanvas.gameScreen) {
            MainCanvas.popupScreen = null;
            MainCanvas.secondPopup = null;
            return;
        }
        try {
            cursorY = p.getInput().readShort();
            byte mode = p.getInput().readByte();
            String title = p.getInput().readUTF();
            String body = p.getInput().readUTF();
            ObjectList options = new ObjectList();
            // Each option carries a UTF label, an id byte and an icon byte. An icon of 0 or more
            // attaches a category-100 item to the button.
            for (byte n = p.getInput().readByte(), i = 0; i < n; ++i) {
                String label = p.getInput().readUTF();
                byte id = p.getInput().readByte();
                ActionButton opt = new ActionButton(label, 0, id, this);
                byte iconId = p.getInput().readByte();
                if (iconId >= 0) opt.setItem(new Item((byte) 100, iconId, (short) 0));
                options.add(opt);
            }
            // A mode outside 0 to 4 still consumes the header and options but shows nothing.
            // Mode-specific fields follow the option list.
            if (mode == 0) {
                MainCanvas.openWidget(body, options, true);
            } else if (mode == 1) {
                Dialog d = new Dialog();
                d.showMessage(body, title);
                MainCanvas.showDialog(d);
            } else if (mode == 2) {
                MainCanvas.openWidget(body, options, false);
            } else if (mode == 3) {
                // Mode 3 reads one extra int after the options and passes it to openTimedWidget.
                MainCanvas.openTimedWidget(body, false, p.getInput().readInt(), options);
            } else if (mode == 4) {
                // Each list row is a type byte, UTF text, icon short, rank int and flag byte. The
                // row's index becomes its Bullet id.
                Bullet[] bullets = new Bullet[p.getInput().readByte()];
                for (int i = 0; i < bullets.length; ++i) {
                    byte type = p.getInput().readByte();
                    String msg = p.getInput().readUTF();
                    short icon = p.getInput().readShort();
                    int rank = p.getInput().readInt();
                    byte flag = p.getInput().readByte();
                    bullets[i] = new Bullet((short) i, type, msg, 0, 0, icon, flag);
                    bullets[i].rank = rank;
                }
                ChoiceDialog dialog = new ChoiceDialog();
                dialog.open((byte) 1, title, body, bullets, (short) -1);
                // The parsed options replace the dialog's children after open, and layoutChildren
                // then arranges them.
                dialog.children = options;
                dialog.layoutChildren(-2, false);
                MainCanvas.showDialog(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Spawn dropped items at their source; more than three are fanned out in widening rings. */
    public static void handleObjectsAdded(Packet p) {
        try {
            ObjectList items = new ObjectList();
            for (byte n = p.getInput().readByte(), i = 0; i < n; ++i) {
                short id = p.getInput().readShort();
                byte cat = p.getInput().readByte();
                short icon = p.getInput().readShort();
                byte sub = p.getInput().readByte();
                String name = p.getInput().readUTF();
                Item it = new Item(cat, id, icon, name, (byte) 0);
                it.subtype = sub;
                items.add(it);
            }
            // After the items come the killer's uid and type, then an attacker uid. The attacker
            // is always looked up as type 0.
            short killerServerId = p.getInput().readShort();
            byte killerType = p.getInput().readByte();
            short attackerServerId = p.getInput().readShort();
            // (456, 240) is the spawn origin used when neither the killer nor the attacker is
            // found.
            int fx = 456, fy = 240;
            Character killer = Character.findCharacter((int) killerServerId, killerType);
            if (killer != null) {
                fx = killer.screenX;
                fy = killer.screenY;
            } else {
                Character attacker = Character.findCharacter(attackerServerId, (byte) 0);
                if (attacker != null) {
                    fx = attacker.screenX;
                    fy = attacker.screenY;
                }
            }
            // Up to three items spawn at the origin with no destination. Four or more are spread
            // out.
            if (items.size() <= 3) {
                for (int i = 0; i < items.size(); ++i) {
                    Item it = (Item) items.get(i);
                    WorldScene.addBullet(new Bullet(it.itemId, it.category, it.baseName, fx, fy, it.spriteId, it.subtype));
                }
                return;
            }
            // Rings grow with the item index. Indices 0 to 7 use radius 40 and 45-degree steps (8
            // × 45 = 360). Indices 8 to 19 use radius 60 and 30-degree steps (12 × 30 = 360).
            // Indices 20 to 35 use radius 80 and 22-degree steps. Index 36 onward uses radius 100
            // and 15-degree steps.
            int jitter = 40;
            int cone = 45;
            // Each ring starts at a random angle within one step, so consecutive drops do not line
            // up.
            int angle = MathUtil.randomBelow(45);
            for (int i = 0; i < items.size(); ++i) {
                if (i == 8) {
                    jitter = 60;
                    cone = 30;
                    angle = MathUtil.randomBelow(30);
                } else if (i == 20) {
                    jitter = 80;
                    cone = 22;
                    angle = MathUtil.randomBelow(22);
                } else if (i == 36) {
                    jitter = 100;
                    cone = 15;
                    angle = MathUtil.randomBelow(15);
                }
                // The product is divided by 1000, so MathUtil.cos and sin are treated as scaled by
                // 1000. For example, if cos returns 1000, an item in the first ring lands at fx +
                // 40. The growing angle is normalized before use.
                int destX = fx + MathUtil.cos(MathUtil.normalizeAngle(angle)) * jitter / 1000;
                int destY = fy + MathUtil.sin(MathUtil.normalizeAngle(angle)) * jitter / 1000;
                Item it = (Item) items.get(i);
                WorldScene.addBullet(new Bullet(it.itemId, it.category, it.baseName, fx, fy, it.spriteId, it.subtype, destX, destY));
                angle += cone;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Floating-text feedback for a hit on a creature, plus quest progress for the local player. */
    public static void handleHitSplat(Packet p) {
        try {
            short uid = p.getInput().readShort();
            byte aa = p.getInput().readByte();
            short creatureId = p.getInput().readShort();
            // The cast assumes the character found is a Bullet. Otherwise the empty catch drops
            // the packet silently.
            Character bullet = (Bullet) Character.findCharacter((int) uid, aa);
            if (bullet == null || bullet.isInteractable()) return;
            Character def = Character.findCharacter(creatureId, (byte) 0);
            if (def != null && !def.isInteractable()) {
                if (def == WorldScene.localPlayer) {
                    // Any hit on the local player removes tutorial step 8. A state change is also
                    // signalled when the last action was 9.
                    if (WorldScene.lastAction == 9) TutorialHint.handleStateChange(false);
                    TutorialHint.removeSteps(8);
                }
                if (!MainCanvas.lowGraphic || def == WorldScene.localPlayer) {
                    // Kind 4 with damage 5 uses the highlight texture in style 10. Kinds 3 and 4
                    // with positive damage use style -damage, so damage 2 gives style -2.
                    // Everything else uses style 5.
                    if (bullet.kind == 4 && bullet.damage == 5) {
                        WorldScene.spawnText(bullet.name, def.screenX, def.screenY - def.hpBarOffset / 2, (byte) 10, PanelRenderer.highlightTexture, 0);
                    } else if ((bullet.kind == 3 || bullet.kind == 4) && bullet.damage > 0) {
                        WorldScene.spawnText(bullet.name, def.screenX, def.screenY - def.hpBarOffset / 2, (byte) -bullet.damage);
                    } else {
                        WorldScene.spawnText(bullet.name, def.screenX, def.screenY - def.hpBarOffset / 2, (byte) 5);
                    }
                }
                bullet.target = def;
                // Quest progress is counted only when the defender is the local player and the
                // packet's type byte is 5.
                if (def != WorldScene.localPlayer) return;
                if (aa != 5) return;
                short code = bullet.itemCode;
                MenuEntry pick = null;
                boolean locked = false;
                // The search looks at category-1 groups for a kind-2 entry whose offsetX equals
                // the item code and whose size is still below offsetY. A later group is skipped if
                // its type is higher than the current pick's. A match in a type-1 group stops the
                // search.
                for (int i = 0; i < Hero.groupList.size() && !locked; ++i) {
                    MenuEntry group = (MenuEntry) Hero.groupList.get(i);
                    if (group.category != 1) continue;
                    if (pick != null && pick.type < group.type) continue;
                    for (int j = 0; j < group.menu.size(); ++j) {
                        ItemEntry e = (ItemEntry) group.menu.get(j);
                        if (e.kind == 2 && e.offsetX == code && e.size < e.offsetY) {
                            pick = group;
                            if (group.type == 1) locked = true;
                            break;
                        }
                    }
                }
                if (pick == null) return;
                // Only the first matching entry in the chosen group is incremented, so each hit
                // adds exactly one to progress.
                for (int k = 0; k < pick.menu.size(); ++k) {
                    ItemEntry e2 = (ItemEntry) pick.menu.get(k);
                    if (e2.kind == 2 && e2.offsetX == code && e2.size < e2.offsetY) {
                        e2.size++;
                        break;
                    }
                }
            } else {
                // When the defender is missing, the bullet is flagged instead of getting a target.
                bullet.flagged = true;
            }
        } catch (Exception _e) {}
    }

}
