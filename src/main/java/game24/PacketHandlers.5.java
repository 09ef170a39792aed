/*
 * Turns server packets into client game state. Each handler reads fields from the packet's input
 * stream in a fixed order, looks up the affected Character or builds new items, and then updates
 * entity fields, adds visual effects through GameScene, or opens menu screens through GameState2.
 * The reads must match the packet layout exactly, because one extra or missing read shifts every
 * later field; several handlers read trailing fields only on some branches. Each handler catches
 * its own exceptions, so a short or malformed packet stops that handler without reaching the
 * caller. The only per-instance state is the popup offset that onEntityStatUpdate keeps between
 * calls.
 */
package game24;

public final class PacketHandlers extends InterfaceDrawer {
     /**
      * Vertical pixel offset subtracted from the y of each stat popup, so popups from successive
      * updates are drawn at different heights instead of on top of each other.
      */
     private int direction = 0;

     /**
      * Packet layout: entity id (short) and key (byte), then current HP, applied HP and HP change
      * (ints), then the same three MP ints only when key is not 1. An early return for an unknown
      * or free entity leaves the rest of the packet unread and keeps direction unchanged.
      */
     public final void onEntityStatUpdate(Packet c) {
        try {
            short entryId = c.getInput().readShort();
            byte entrykey = c.getInput().readByte();
            Character entry;
            // The entity is found by the id and key pair, and an entry that reports isFree is
            // treated as absent.
            if ((entry = Character.findById((int) entryId, entrykey)) == null || entry.isFree())
                return;
            entry.hp = c.getInput().readInt();
            int appliedHp = c.getInput().readInt();
            int hpChange = c.getInput().readInt();
            // A popup appears only for a nonzero change, and positive values get a plus sign: 15
            // becomes "+15", while -7 is shown as "-7".
            if (hpChange != 0) {
                String hpText = String.valueOf(hpChange);
                if (hpChange > 0)
                    hpText = "+" + String.valueOf(hpChange);
                // Only the local session entity gets popups. HP text goes 12 px left of posX, and
                // its y is three quarters of the height above posY with integer division, so
                // height 50 gives 50/4=12, times 3 = 36, minus the current direction.
                if (entry == GameScene.session)
                    GameScene.addTextPopup(hpText, entry.posX - 12, entry.posY - entry.height / 4 * 3 - this.direction, (byte) 3);
            }
            // shownHp takes the applied value from the packet, while hp holds the separate current
            // value read first.
            entry.shownHp = appliedHp;
            // handleDeath runs only when the entity is in state 4 and the applied HP is positive.
            if (entry.state == 4 && entry.shownHp > 0)
                entry.handleDeath();
            // For key 0, every deadList entry whose key equals the entity id gets the applied HP,
            // current HP and the entity's activeSkillId.
            if (entrykey == 0) {
                for (int i = 0; i < Player.deadList.size(); i++) {
                    SocialEntry ally;
                    if ((ally = (SocialEntry) Player.deadList.get(i)).key == entryId && entrykey == 0)
                        ally.setPlacement(appliedHp, entry.hp, entry.activeSkillId);
                }
            }
            // Key 1 packets end after the HP fields, so this branch must be skipped for them or
            // the reads would run past the packet.
            if (entrykey != 1) {
                entry.mp = c.getInput().readInt();
                int appliedMp = c.getInput().readInt();
                int mpChange = c.getInput().readInt();
                if (mpChange != 0) {
                    String mpText = String.valueOf(mpChange);
                    if (mpChange > 0)
                        mpText = "+" + String.valueOf(mpChange);
                    // The MP popup mirrors the HP one but sits 12 px right of posX, so both can
                    // show side by side.
                    if (entry == GameScene.session)
                        GameScene.addTextPopup(mpText, entry.posX + 12, entry.posY - entry.height / 4 * 3 - this.direction, (byte) 4);
                }
                entry.shownMp = appliedMp;
            }
            // cycle the popup offset between 0, 10 and 20
            this.direction += 10;
            // Trace from 20: the increment gives 30, which fails this test, so the offset falls
            // through and is reset to 0.
            if (this.direction <= 20)
                return;
            this.direction = 0;
        } catch (Exception e) {
        }
    }

    /**
     * Layout: entity id (short), state, animation frame and speed (bytes), then a short that is
     * discarded, redLine and reviveFlag. The lookup always uses key 0, and an early return leaves
     * the trailing fields unread.
     */
    public static void onEntityStateUpdate(Packet c) {
        try {
            short entity = c.getInput().readShort();
            byte state = c.getInput().readByte();
            byte animFrame = c.getInput().readByte();
            byte animSpeed = c.getInput().readByte();
            Character entry;
            if ((entry = Character.findById(entity, (byte) 0)) == null || entry.isFree()) {
                return;
            }
            // The previous deathState is kept so the notice below can depend on the change from
            // old to new state.
            byte oldState = entry.deathState;
            entry.deathState = state;
            entry.animFrame = animFrame;
            entry.animSpeed = animSpeed;
            if (entry == GameScene.session) {
                // The drop entry label is reset to slaughterLabel on every update and replaced
                // with disableSlaughterLabel when the new state is 0.
                GameState2.gameScene.dropEntry.text = GameTexts.slaughterLabel;
                if (state == 0) {
                    GameState2.gameScene.dropEntry.text = GameTexts.disableSlaughterLabel;
                }

                // In path mode 1, the new state is sent back to the server paired with the byte 1.
                if (TileMap.pathMode == 1) {
                    MessageSender.getInstance().sendBytePair(state, (byte) 1);
                }

                // The old state is tested first, so an update from 0 to 0 shows the disable-state
                // notice and never the enabled one.
                if (oldState == 0) {
                    Hud.setNotice(GameTexts.disableSlaughterStateLabel, Fonts.font16);
                } else if (state == 0) {
                    Hud.setNotice(GameTexts.slaughterStateEnabledLabel, Fonts.font16);
                }
            }

            // The short is read and dropped only to keep the stream aligned for the two bytes that
            // follow.
            c.getInput().readShort();
            entry.redLine = c.getInput().readByte();
            entry.reviveFlag = c.getInput().readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces pendingAllies with a count-prefixed list of shorts. A negative count throws before
     * the assignment, which keeps the old array. A read failure partway leaves the new array in
     * place, with zeros in the slots that were not read.
     */
    public static void onShortListUpdate(Packet c) {
        try {
            byte n;
            Player.pendingAllies = new short[n = c.getInput().readByte()];
            for (int i = 0; i < n; i++)
                Player.pendingAllies[i] = c.getInput().readShort();
        } catch (Exception e) {
        }
    }

    /**
     * Every packet starts with category, entity id, entity key and a short param, and each
     * category may read more fields after that. Categories outside 0 to 25 read nothing further
     * and change nothing.
     */
    public static void onEntityAction(Packet c) {
        try {
            byte category = c.getInput().readByte();
            short entityId = c.getInput().readShort();
            byte entityKey = c.getInput().readByte();
            short param = c.getInput().readShort();
            Character entry;
            // A missing or free entity ends the handler except in categories 16 to 18, which act
            // on every scene entity and never use entry.
            if (((entry = Character.findById((int) entityId, entityKey)) == null || entry.isFree()) && (category < 16 || category > 18))
                return;
            switch (category) {
                case 0:
                    // Only for the local session: message 13 is queued in mode 0xD, otherwise
                    // message 19 when activeSkillId is 20. Then every kind-3 item owned by that
                    // skill id has its attributes at level codeMinus100 switched to kind 4.
                    if (entry == GameScene.session) {
                        if (GameScene.currentMode == 0xD)
                            GameScene.queueMessage(13, 0);
                        else if (GameScene.session.activeSkillId == 20)
                            GameScene.queueMessage(19, 0);

                        for (int i = 0; i < Player.allEntities.size(); i++) {
                            Item item;
                            if ((item = (Item) Player.allEntities.get(i)).kind == 3 && item.ownerId == GameScene.session.activeSkillId) {
                                for (int pos = 0; pos < item.attributes.size(); pos++) {
                                    MenuEntry attr;
                                    if ((attr = (MenuEntry) item.attributes.get(pos)).level == MenuEntry.codeMinus100)
                                        attr.kind = 4;
                                }
                            }
                        }
                    }
                    // Effect 28 is added for any matching entity, not only the session, and uses
                    // its facing direction.
                    GameScene.addEffectTyped((short) 28, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) entry.faceDir, entry);
                    break;

                case 1:
                    // The scene is reactivated only for the session entity, and only from the idle
                    // or menu screen state.
                    if (entry == GameScene.session && (GameState2.state == GameState2.stateIdle
                            || GameState2.state == GameState2.menuScreen))
                        GameState2.gameScene.activate();

                    entry.playAnim((byte) 3, (short) 165, (short) 0);
                    break;

                case 2:
                    // The two extra shorts are tile coordinates scaled by 24 pixels, so tile (3,
                    // 5) becomes (72, 120). The product is narrowed to short, so it stays correct
                    // only for tiles up to 1365.
                    short x = (short) (c.getInput().readShort() * 24), y = (short) (c.getInput().readShort() * 24);
                    entry.posX = x;
                    entry.posY = y;
                    entry.playAnim((byte) 3, (short) 17, param);
                    break;

                case 3:
                    // Effect 46 is anchored on the entity's position and facing direction.
                    if (entry != null) {
                        GameScene.addEffectTyped((short) 46, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                                (byte) entry.faceDir, entry);
                    }
                    break;

                case 4:
                    // Categories 4 and 5 read an extra short and byte and pass them in the
                    // argument slots where other categories pass speciesId and kind, together with
                    // param.
                    short world = c.getInput().readShort();
                    byte stage = c.getInput().readByte();
                    GameScene.addEffectWithDuration((short) 96, 0, entry.posX, entry.posY, world, stage,
                            (byte) entry.faceDir, entry, param);
                    break;

                case 5:
                    world = c.getInput().readShort();
                    stage = c.getInput().readByte();
                    GameScene.addEffectWithDuration((short) 97, 0, entry.posX, entry.posY, world, stage,
                            (byte) entry.faceDir, entry, param);
                    break;

                case 6:
                    world = c.getInput().readShort();
                    stage = c.getInput().readByte();
                    Character character;
                    // The extra short and byte identify a second character. Effect 101 is drawn at
                    // that character's position only if it exists, while refreshState on the
                    // acting entity runs either way.
                    if ((character = Character.findById(world, stage)) != null) {
                        GameScene.addEffectTyped((short) 101, 0, character.posX, character.posY, character.speciesId,
                                character.kind, (byte) 0, entry);
                    }

                    entry.refreshState();
                    break;

                case 7:
                    GameScene.addEffectTyped((short) 101, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;

                case 8:
                    // Categories 8 and 9 read one extra byte and pass it as the second argument of
                    // effects 104 and 105.
                    stage = c.getInput().readByte();
                    GameScene.addEffectTyped((short) 104, stage, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;

                case 9:
                    stage = c.getInput().readByte();
                    GameScene.addEffectTyped((short) 105, stage, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;

                case 10:
                    GameScene.addEffectTyped((short) 106, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;

                case 11:
                    GameScene.addEffectSimple((short) 115, 0, entry.posX, entry.posY, 0, (byte) 0, entry);
                    break;

                case 12:
                    // Category 12 reads a short, a byte and a song id. Known song ids map to
                    // frames 0 to 7 and 611 maps to 24, so 233 gives frame 4; any other id keeps
                    // frame 0.
                    world = c.getInput().readShort();
                    stage = c.getInput().readByte();
                    short songId = c.getInput().readShort();
                    int songFrame = 0;
                    if (songId == 180)
                        songFrame = 0;
                    else if (songId == 181)
                        songFrame = 1;
                    else if (songId == 182)
                        songFrame = 2;
                    else if (songId == 193)
                        songFrame = 3;
                    else if (songId == 233)
                        songFrame = 4;
                    else if (songId == 234)
                        songFrame = 5;
                    else if (songId == 235)
                        songFrame = 6;
                    else if (songId == 577)
                        songFrame = 7;
                    else if (songId == 611)
                        songFrame = 24;


                    new StringBuffer("con song >>>").append(songId).append(" frame ").append(songFrame);
                    // The short and byte read for this category replace speciesId and kind in the
                    // effect call, and the computed frame is its second argument.
                    GameScene.addEffectTyped((short) 127, songFrame, entry.posX, entry.posY, world, stage, (byte) 0,
                            entry);
                    break;

                case 13:
                    world = c.getInput().readShort();
                    stage = c.getInput().readByte();
                    songId = c.getInput().readShort();

                    // Category 13 uses the same song ids but frames 10 to 17, and the default is
                    // 10, so 577 gives 17. Id 611 still maps to 24, as in category 12.
                    songFrame = 10;
                    if (songId == 180)
                        songFrame = 10;
                    else if (songId == 181)
                        songFrame = 11;
                    else if (songId == 182)
                        songFrame = 12;
                    else if (songId == 193)
                        songFrame = 13;
                    else if (songId == 233)
                        songFrame = 14;
                    else if (songId == 234)
                        songFrame = 15;
                    else if (songId == 235)
                        songFrame = 16;
                    else if (songId == 577)
                        songFrame = 17;
                    else if (songId == 611)
                        songFrame = 24;

                    new StringBuffer("con song fali >>>").append(songId).append(" frame ").append(songFrame);
                    GameScene.addEffectTyped((short) 127, songFrame, entry.posX, entry.posY, world, stage, (byte) 0,
                            entry);
                    break;

                case 14:
                    // Categories 14 and 15 pass the header's entity id and key where other
                    // categories pass species and kind.
                    GameScene.addEffectWithDuration((short) 130, 0, entry.posX, entry.posY, entityId, entityKey,
                            (byte) 0, entry, param);
                    break;
                case 15:
                    GameScene.addEffectWithDuration((short) 131, 0, entry.posX, entry.posY, entityId, entityKey,
                            (byte) 0, entry, param);
                    break;

                case 16:
                    world = c.getInput().readShort();
                    // Every kind-0 entity with no owner, or whose owner's extra differs from the
                    // extra short, plays animation 1 and gets effect 149 lasting param.
                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Character other;
                        if ((other = (Character) GameScene.entities.get(i)).kind == 0
                                && (other.owner == null || world != other.owner.extra)) {
                            other.playAnim((short) 1, param);
                            GameScene.addEffectWithDuration((short) 149, 0, other.posX, other.posY, other.speciesId,
                                    other.kind, (byte) 0, other, param);
                        }
                    }
                    break;

                case 17:
                    world = c.getInput().readShort();
                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Character other;
                        // Uses the same filter as category 16 but adds two effects. Effect 150
                        // gets param divided by 10 with integer division, so 55 gives 5.
                        if ((other = (Character) GameScene.entities.get(i)).kind == 0
                                && (other.owner == null || other.owner.extra != world)) {
                            GameScene.addEffectWithDuration((short) 151, 0, other.posX, other.posY, other.speciesId,
                                    other.kind, (byte) 0, other, param);
                            GameScene.addEffectWithDuration((short) 150, 0, other.posX, other.posY, other.speciesId,
                                    other.kind, (byte) 0, other, param / 10);
                        }
                    }
                    break;

                case 18:
                    world = c.getInput().readShort();
                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Character other;
                        // Uses the opposite filter: only kind-0 entities whose owner exists and
                        // whose extra equals the short get effect 151 with variant 1 and animation
                        // 11.
                        if ((other = (Character) GameScene.entities.get(i)).kind == 0 && other.owner != null
                                && other.owner.extra == world) {
                            GameScene.addEffectWithDuration((short) 151, 1, other.posX, other.posY, other.speciesId,
                                    other.kind, (byte) 0, other, param);
                            other.playAnim((short) 11, param);
                        }
                    }
                    break;

                case 19:
                    // Effect 80 is placed at half the entity's height above posY, with no owner,
                    // and effect 152 gets param/10.
                    GameScene.addEffectPlain((short) 80, 0, entry.posX, entry.posY - entry.height / 2, (byte) 0, null);
                    GameScene.addEffectWithDuration((short) 152, 0, entry.posX, entry.posY, entityId, entityKey,
                            (byte) 0, entry, param / 10);
                    break;
                case 20:
                    // Categories 20, 23 and 25 reactivate the scene for any entity, unlike
                    // category 1, which requires the session.
                    if (GameState2.state == GameState2.stateIdle || GameState2.state == GameState2.menuScreen)
                        GameState2.gameScene.activate();
                    GameScene.addEffectTyped((short) 153, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;
                case 21:
                    GameScene.addEffectWithDuration((short) 156, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry, param);
                    break;
                case 22:
                    GameScene.addEffectTyped((short) 159, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) entry.faceDir, entry);
                    break;
                case 23:
                    if (GameState2.state == GameState2.stateIdle || GameState2.state == GameState2.menuScreen)
                        GameState2.gameScene.activate();
                    GameScene.addEffectTyped((short) 158, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;
                case 24:
                    // Effect 162 is drawn 2 px above the entity's position.
                    GameScene.addEffectTyped((short) 162, 0, entry.posX, entry.posY - 2, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;
                case 25:
                    if (GameState2.state == GameState2.stateIdle || GameState2.state == GameState2.menuScreen)
                        GameState2.gameScene.activate();
                    GameScene.addEffectTyped((short) 178, 0, entry.posX, entry.posY, entry.speciesId, entry.kind,
                            (byte) 0, entry);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finished entities are removed first. Then count-prefixed records are each turned into a
     * Creature marked npc and not boss, added to the scene and refreshed. The byte count means a
     * negative value adds nothing.
     */
    public static void onItemTemplatesLoaded(Packet c) {
        GameScene.removeFinishedEntities();
        try {
            byte count = c.getInput().readByte();
            boolean collections = false;
            for (int i = 0; i < count; ++i) {
                short itemId = c.getInput().readShort();
                String name = c.getInput().readUTF();
                String type = c.getInput().readUTF();
                String nick = c.getInput().readUTF();
                short creatureNum = c.getInput().readShort();
                short speciesId = c.getInput().readShort();
                byte pathMode = c.getInput().readByte();
                byte flagByte = c.getInput().readByte();
                byte xPos = c.getInput().readByte();
                byte yPos = c.getInput().readByte();
                byte randomStates = c.getInput().readByte();
                // Field order per record: id, name, type, nick, two shorts, pathMode, flagByte, x,
                // y and randomStates, followed by a tail whose shape depends on randomStates.
                Creature city = new Creature(name, type, itemId, creatureNum, speciesId, xPos, yPos, randomStates);
                city.state27 = pathMode;
                city.label = nick;
                city.flagByte = flagByte;
                // A nonzero randomStates adds icon, frame, a fixed size of 26 by 52 (100 wide in
                // tile path mode 4), and a count of frame slots. Each slot has a presence byte,
                // and a short follows only when that byte is 1.
                if (randomStates != 0) {
                    city.setIcon(c.getInput().readShort());
                    city.setFrame(c.getInput().readShort());
                    city.height = 52;
                    city.width = 26;

                    if (TileMap.pathMode == 4)
                        city.width = 100;

                    byte count2 = c.getInput().readByte();
                    short[] frames = new short[count2];
                    for (int k = 0; k < frames.length; ++k) {
                        // Slots start at -1 so absent ones stay marked: a count of 3 with flags 1,
                        // 0, 1 gives [a, -1, b].
                        frames[k] = -1;
                    }
                    for (int j = 0; j < count2; ++j) {
                        if (c.getInput().readByte() == 1) {
                            frames[j] = c.getInput().readShort();
                        }
                    }
                    city.setFrames(frames);
                }

                else {
                    // Otherwise the tail holds two bytes, passed to setAction as a state count and
                    // a variant.
                    byte stateCount = c.getInput().readByte();
                    byte variant = c.getInput().readByte();
                    city.setAction(stateCount, variant);
                }

                city.boss = false;
                city.npc = true;
                GameScene.addEntity(city);
                city.refresh();
                // The first record with pathMode 98 sends one empty message of type 63; the
                // collections flag stops later records in the same packet from sending it again.
                if (pathMode == 98 && !collections) {
                    BufferedSender msg;
                    (msg = MessageSender.getInstance()).allocate((byte) 63);
                    msg.flush();
                    collections = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A leading mode byte selects the action. Mode 0 opens a shop list, mode 1 opens the
     * collection menu, mode 2 selects an item in that menu, and mode 3 drives the lucky spin
     * screen.
     */
    public static void onDialogPacket(Packet c) {
        try {
            byte mode = c.getInput().readByte();
            if (mode == 0) {
                String Shopname = c.getInput().readUTF();
                short size = c.getInput().readShort();
                ObjectList items = new ObjectList();
                for (int i = 0; i < size; ++i) {
                    short itemId = c.getInput().readShort();
                    String itemName = c.getInput().readUTF();
                    String itemType = c.getInput().readUTF();
                    short item2 = c.getInput().readShort();
                    // Each shop record also carries a text line, and it is added to the item only
                    // when not empty.
                    String str = c.getInput().readUTF();
                    Item item = new ShopItem(itemId, item2, itemName, itemType, (short) 0);
                    byte count = c.getInput().readByte();
                    for (int j = 0; j < count; ++j) {
                        byte attrType = c.getInput().readByte();
                        short attrValue = c.getInput().readShort();
                        item.addAttribute(attrType, attrValue, MenuEntry.codePlus100);
                    }
                    if (!str.equals("")) {
                        item.addLine(str, (byte) 5);
                    }
                    // The price title uses tokenCount with the beri label when it is positive,
                    // otherwise bonusCount with the ruby label. When neither is positive the item
                    // gets no price title.
                    if (item.tokenCount > 0) {
                        item.addTitle(String.valueOf(GameTexts.priceLabel) + " " + item.tokenCount + " " + GameTexts.beriLabel, (byte) 5);
                    } else if (item.bonusCount > 0) {
                        item.addTitle(String.valueOf(GameTexts.priceLabel) + " " + item.bonusCount + " " + GameTexts.rubyLabel, (byte) 5);
                    }
                    items.add(item);
                }
                // Each mode 0 packet builds a new DialogStack and replaces the previous one. It
                // holds a single PlayerActions entry with enabled off, opened from the game scene
                // in state 1 with the first entry selected.
                GameState2.menuScreen = new DialogStack(InfoPanel.panelLeft);
                ObjectList subItems = new ObjectList();
                GameState2.menuScreen.redrawNeeded = true;
                GameState2.mainPanel.setActiveValue((byte) 1);
                PlayerActions menu;
                (menu = new PlayerActions(Shopname, items, (byte) 107, InfoPanel.panelLeft)).enabled = false;
                subItems.add(menu);
                GameState2.menuScreen.setItems(subItems);
                GameState2.menuScreen.selectedIndex = 0;
                GameState2.menuScreen.openFrom(GameState2.gameScene);
                GameState2.menuScreen.state = 1;
                GameState2.menuScreen.selectCurrent();
            } else if (mode == 1) {
                short size = c.getInput().readShort();
                ObjectList items = new ObjectList();
                for (int i = 0; i < size; ++i) {
                    short itemId = c.getInput().readShort();
                    String itemName = c.getInput().readUTF();
                    String itemType = c.getInput().readUTF();
                    short item2 = c.getInput().readShort();
                    Item item = new Door(itemId, item2, itemName, itemType);
                    // The first byte after each record's header is an equipped flag, where 1 adds
                    // the equipped title. The same variable is then reused for the attribute
                    // count.
                    byte count = c.getInput().readByte();
                    if (count == 1) {
                        item.addTitle(GameTexts.equippedLabel, (byte) 1);
                        item.equipped = 1;
                    }
                    count = c.getInput().readByte();
                    for (int j = 0; j < count; ++j) {
                        byte attrType = c.getInput().readByte();
                        short attrValue = c.getInput().readShort();
                        item.addAttribute(attrType, attrValue, MenuEntry.codePlus100);
                    }
                    items.add(item);
                }
                GameState2.menuScreen = new DialogStack(InfoPanel.panelLeft);
                ObjectList subItems = new ObjectList();
                GameState2.menuScreen.redrawNeeded = true;
                ShopMenu sb;
                sb = new ShopMenu(GameTexts.brandCollectionLabel, items, (byte) 6, InfoPanel.panelLeft);
                (GameState2.shopMenu = sb).initButtons();
                subItems.add(sb);
                GameState2.menuScreen.setItems(subItems);
                GameState2.menuScreen.selectedIndex = 0;
                GameState2.menuScreen.openFrom(GameState2.shopPanel);
                GameState2.menuScreen.state = 1;
                GameState2.menuScreen.selectCurrent();
            } else if (mode == 2) {
                short itemId = c.getInput().readShort();
                // If no mode 1 packet came first, shopMenu is unset and the failure is caught and
                // printed.
                GameState2.shopMenu.selectItem(itemId);
            } else if (mode == 3) {
                byte type = c.getInput().readByte();
                if (type == 0) {
                    // Type 0 builds a fresh LuckySpinScreen holding a ShopItem made from these
                    // four fields and attaches it to the game scene. Type 1 needs a prior type 0
                    // for its instance.
                    short soThu = c.getInput().readShort();
                    short index = c.getInput().readShort();
                    byte catId = c.getInput().readByte();
                    short imageId = c.getInput().readShort();

                    new StringBuffer("id num cat icon = ").append(soThu).append(" , ").append(index).append(" , ").append(catId).append(" , ").append(imageId);

                    ShopItem item = new ShopItem(catId, soThu, index, false);
                    item.imageId = imageId;

                    LuckySpinScreen.instance = new LuckySpinScreen();
                    LuckySpinScreen.instance.potion = item;
                    LuckySpinScreen.instance.attach(GameState2.gameScene);
                } else if (type == 1) {
                    // Type 1 hides the HUD and sets the remaining count on the held potion before
                    // deciding whether anything was received.
                    Hud.hudVisible = false;
                    LuckySpinScreen.instance.potion.count = c.getInput().readShort();
                    short iconImg = c.getInput().readShort();
                    new StringBuffer("xu hanh trinh con lai = ").append(LuckySpinScreen.instance.potion.count);
                    // An icon of -1 means nothing was received, and no category byte follows.
                    // Otherwise a category byte is read and the received item is built. Both paths
                    // reset the screen to stage 1, phase 0.
                    if (iconImg == -1) {
                        LuckySpinScreen.instance.potionReceived = false;
                        LuckySpinScreen.instance.stage = 1;
                        LuckySpinScreen.instance.phase = 0;
                    } else {
                        byte catId = c.getInput().readByte();
                        ShopItem temp2 = new ShopItem(catId, (short) -1, iconImg, "", (byte) 0);
                        new StringBuffer("potionNhan type ").append(type).append(" icon ").append(iconImg);
                        LuckySpinScreen.instance.potionItem = temp2;
                        LuckySpinScreen.instance.potionReceived = true;
                        LuckySpinScreen.instance.stage = 1;
                        LuckySpinScreen.instance.phase = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
