/*
 * Decodes server packets read from a DataBuffer and applies them to client state: character health
 * and mana, pose flags, a list of pending ids, object actions that spawn effects, newly spawned
 * creatures, and shop, inventory and potion-wheel screens. Each handler reads its fields in a
 * fixed order straight from the buffer's input stream, so the read order is the wire format, and a
 * read skipped or added shifts every later field. Most handlers look up a Character2 by id and
 * type, change it, and then call into GameScene, PirateGame or PacketSender. Handlers share state
 * through static fields such as Player.pendingTeamIds, PirateGame.shopPanel and
 * PotionWheelScreen.instance, so some packets must arrive after the ones that set those fields.
 */
package game26;

/**
 * The only per-instance state is hitOffset, which handleHpUpdate uses to stack floating numbers;
 * every other handler is static.
 */
public final class PacketHandler extends InterfaceDrawer
{
    // Vertical offset for stacking floating hit text
    private int hitOffset = 0;

    /**
     * Reads id, type, maxHp, hp and an hp change, then, unless type is 1, a mana triple in the
     * same layout; any exception is swallowed silently, so fields assigned before a failed read
     * keep their new values.
     */
    public final void handleHpUpdate(DataBuffer data)
    {
        try
        {
            short id = data.getInput().readShort();
            byte type = data.getInput().readByte();
            Character2 e;
            // The lookup uses the packet's own type; a missing character or one whose isOnScreen()
            // is true ends the handler before any stat field is read.
            if ((e = Character2.find(id, type)) == null || e.isOnScreen()) return;
            e.maxHp = data.getInput().readInt();
            int hp = data.getInput().readInt();
            int hpChange;
            // A zero change shows no floating number, but the new hp is still stored below.
            if ((hpChange = data.getInput().readInt()) != 0)
            {
                String label = String.valueOf(hpChange);
                // Negative values already carry a minus sign from valueOf, so only positive ones
                // need a "+" prefix; for example 15 becomes "+15" and -15 stays "-15".
                if (hpChange > 0) label = "+".concat(String.valueOf(hpChange));
                // Floating numbers are drawn only for the local session character; other
                // characters get their values updated silently.
                if (e == GameScene.session)
                {
                    // Hp text sits 12 pixels left of centre and mana text 12 pixels right. With
                    // height 52 the lift is 52/4*3 = 39 pixels, plus the current hitOffset.
                    GameScene.showFloatingText(label, e.x - 12, e.y - (e.height / 4 * 3) - this.hitOffset, (byte)3);
                }
            }
            e.hp = hp;
            // A character in state 4 that gets positive hp back is reset, so a revive is applied
            // from this packet alone.
            if (e.state == 4 && e.hp > 0) e.reset();
            if (type == 0)
            {
                int i = 0;
                // Every entry in Player.upgrades whose entityId matches this id gets the new hp,
                // maxHp and level, so that list stays in step with the character.
                while (i < Player.upgrades.size())
                {
                    ChatMessage member;
                    if ((member = (ChatMessage)Player.upgrades.get(i)).entityId == id && type == 0)
                        member.setRange(hp, e.maxHp, e.level);
                    i++;
                }
            }
            // Packets for type 1 end after the hp fields; every other type carries maxMana, mana
            // and a mana change.
            if (type != 1)
            {
                e.maxMana = data.getInput().readInt();
                // The hp variable is reused here and now holds the new mana value, which is what
                // gets stored in e.mana.
                hp = data.getInput().readInt();
                if ((hpChange = data.getInput().readInt()) != 0)
                {
                    String label = String.valueOf(hpChange);
                    if (hpChange > 0) label = "+".concat(String.valueOf(hpChange));
                    if (e == GameScene.session)
                    {
                        GameScene.showFloatingText(label, e.x + 12, e.y - (e.height / 4 * 3) - this.hitOffset, (byte)4);
                    }
                }
                e.mana = hp;
            }
            // The offset steps 0, 10, 20 and then back to 0 (30 is over 20), so up to three
            // numbers in a row stack without overlapping; it advances even when no text was shown.
            hitOffset += 10;
            if (hitOffset > 20) hitOffset = 0;
        }
        catch (Exception e) {}
    }

    /**
     * Sets a character's pose fields and two flags; exceptions are printed and otherwise ignored.
     */
    public static void handleStateUpdate(DataBuffer buf)
    {
        try
        {
            short id = buf.getInput().readShort();
            byte type = buf.getInput().readByte();
            byte subType = buf.getInput().readByte();
            byte extra = buf.getInput().readByte();
            Character2 entity;
            // Unlike the hp handler, the lookup always uses type 0 whatever type byte was read;
            // the type byte becomes the new pose.
            if ((entity = Character2.find(id, (byte)0)) == null || entity.isOnScreen()) return;
            // The old pose is kept so the messages below can tell a change away from pose 0 from a
            // change into it.
            byte previousPose = entity.pose;
            entity.pose = type;
            entity.poseValue = subType;
            entity.poseExtra = extra;
            if (entity == GameScene.session)
            {
                // The caption is set to the sword label first and then overwritten when the new
                // pose is 0, so every other pose leaves the sword label in place.
                PirateGame.menuScene.weaponPanel.caption = Strings.swordLabel;
                if (type == 0) PirateGame.menuScene.weaponPanel.caption = Strings.unequipSwordLabel;
                // Only in config mode 1 is the new pose echoed to the server as a byte pair with
                // 1.
                if (ClientConfig.modeB == 1) PacketSender.getInstance().sendBytePair(type, (byte)1);
                // Leaving pose 0 shows the disable message and entering pose 0 shows the enabled
                // message; a change between two non-zero poses shows nothing.
                if (previousPose == 0)
                {
                    PlayScreen.showMessage(Strings.disableKeyboardLabel, Fonts.defaultFont);
                }
                else if (type == 0)
                {
                    PlayScreen.showMessage(Strings.keyboardEnabledLabel, Fonts.defaultFont);
                }
            }
            // This short is read and thrown away only to reach the two flag bytes after it; these
            // trailing fields are read only for a character that passed the early return.
            buf.getInput().readShort();
            entity.flagA = buf.getInput().readByte();
            entity.flagB = buf.getInput().readByte();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Stores a list of shorts into Player.pendingTeamIds
    public static void readShortList(DataBuffer data)
    {
        try
        {
            byte count;
            // The count is a signed byte, so at most 127 ids are read; a negative count throws
            // before the assignment, leaving the old array in place and swallowing the error.
            Player.pendingTeamIds = new short[count = data.getInput().readByte()];
            for (int j = 0; j < count; j++)
            {
                Player.pendingTeamIds[j] = data.getInput().readShort();
            }
        }
        catch (Exception e) {}
    }

    /**
     * Every packet starts with action, id, type and a short value; most actions then read extra
     * fields and spawn an effect at the character's position, and an action code with no case
     * reads nothing more and does nothing.
     */
    public static void handleObjectAction(DataBuffer data)
    {
        try
        {
            byte action = data.getInput().readByte();
            short id = data.getInput().readShort();
            byte type = data.getInput().readByte();
            short value = data.getInput().readShort();
            Character2 e = null;
            if (((e = Character2.find(id, type)) == null || e.isOnScreen()) && (action < 16 || action > 18)) return;
            switch (action)
            {
                // For the session character, panel 13 is reopened if it is selected, otherwise
                // panel 19 is shown at level 20; then, in every type-3 unit whose buyPrice equals
                // the current level, stats whose rank equals StatInfo.minValue get tier 4.
                case 0:
                    if (e == GameScene.session)
                    {
                        if (GameScene.selectedIndex == 13)
                        {
                            GameScene.showPanel(13, 0);
                        }
                        else if (GameScene.session.level == 20)
                        {
                            GameScene.showPanel(19, 0);
                        }
                        for (int j = 0; j < Player.units.size(); j++)
                        {
                            InventoryItem item;
                            if ((item = (InventoryItem)Player.units.get(j)).type == 3 && item.buyPrice == GameScene.session.level)
                            {
                                for (int k = 0; k < item.attributes.size(); k++)
                                {
                                    StatInfo stat;
                                    if ((stat = (StatInfo)item.attributes.get(k)).rank == StatInfo.minValue)
                                    {
                                        stat.tier = 4;
                                    }
                                }
                            }
                        }
                    }
                    GameScene.spawnEffect((short)28, 0, e.x, e.y, e.id, e.type, (byte)e.frame, e);
                    break;
                case 1:
                    // If the main screen is the menu bar or the dialog, the menu scene is
                    // activated before the effect plays; actions 20, 23 and 25 do the same check.
                    if (e == GameScene.session)
                    {
                        if (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.menuDialog)
                        {
                            PirateGame.menuScene.activate();
                        }
                    }
                    e.playEffect((byte)3, (short)165, (short)0);
                    break;
                case 2:
                    // Coordinates come as tile indices and are scaled by 24 into pixels, so tile 5
                    // becomes 120; the cast to short wraps past tile 1365, and 1366 gives -32752.
                    short x = (short)(data.getInput().readShort() * 24);
                    short y = (short)(data.getInput().readShort() * 24);
                    e.x = x;
                    e.y = y;
                    e.playEffect((byte)3, (short)17, value);
                    break;
                case 3:
                    // Of all the cases, this is the only one that checks for a missing character
                    // and skips the effect.
                    if (e != null)
                    {
                        GameScene.spawnEffect((short)46, 0, e.x, e.y, e.id, e.type, (byte)e.frame, e);
                    }
                    break;
                case 4:
                    short mth = data.getInput().readShort();
                    byte area = data.getInput().readByte();
                    GameScene.spawnEffect((short)96, 0, e.x, e.y, mth, area, (byte)e.frame, e, value);
                    break;
                case 5:
                    short mth2 = data.getInput().readShort();
                    byte area2 = data.getInput().readByte();
                    GameScene.spawnEffect((short)97, 0, e.x, e.y, mth2, area2, (byte)e.frame, e, value);
                    break;
                case 6:
                    // The effect is drawn on a second character found by its own id and type, and
                    // is skipped if that one is not found; e.interact() runs either way.
                    short actorId = data.getInput().readShort();
                    byte actorType = data.getInput().readByte();
                    Character2 target;
                    if ((target = Character2.find(actorId, actorType)) != null)
                    {
                        GameScene.spawnEffect((short)101, 0, target.x, target.y, target.id, target.type, (byte)0, e);
                    }
                    e.interact();
                    break;
                case 7:
                    GameScene.spawnEffect((short)101, 0, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
                case 8:
                    byte portalType = data.getInput().readByte();
                    GameScene.spawnEffect((short)104, portalType, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
                case 9:
                    byte petType = data.getInput().readByte();
                    GameScene.spawnEffect((short)105, petType, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
                case 10:
                    GameScene.spawnEffect((short)106, 0, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
                case 11:
                    GameScene.spawnEffect((short)115, 0, e.x, e.y, 0, (byte)0, e);
                    break;
                case 12:
                    short key = data.getInput().readShort();
                    byte itemType = data.getInput().readByte();
                    short itemId = data.getInput().readShort();
                    // The item id picks the effect frame for the success variant: 180-182 give
                    // 0-2, 193 gives 3, 233-235 give 4-6, 577 gives 7, 611 gives 24, and any other
                    // id keeps 0.
                    int comparisonValue2 = 0;
                    if (itemId == 180)
                    {
                        comparisonValue2 = 0;
                    }
                    else if (itemId == 181)
                    {
                        comparisonValue2 = 1;
                    }
                    else if (itemId == 182)
                    {
                        comparisonValue2 = 2;
                    }
                    else if (itemId == 193)
                    {
                        comparisonValue2 = 3;
                    }
                    else if (itemId == 233)
                    {
                        comparisonValue2 = 4;
                    }
                    else if (itemId == 234)
                    {
                        comparisonValue2 = 5;
                    }
                    else if (itemId == 235)
                    {
                        comparisonValue2 = 6;
                    }
                    else if (itemId == 577)
                    {
                        comparisonValue2 = 7;
                    }
                    else if (itemId == 611)
                    {
                        comparisonValue2 = 24;
                    }
                    new StringBuffer("con song >>>").append(itemId).append(" frame ").append(comparisonValue2);
                    GameScene.spawnEffect((short)127, comparisonValue2, e.x, e.y, key, itemType, (byte)0, e);
                    break;
                case 13:
                    short key2 = data.getInput().readShort();
                    byte itemType2 = data.getInput().readByte();
                    short itemId2 = data.getInput().readShort();
                    // Same table for the failure variant, shifted by ten: 180 gives 10, 233 gives
                    // 14, 577 gives 17, while 611 still gives 24 and unknown ids keep 10.
                    int comparisonValue3 = 10;
                    if (itemId2 == 180)
                    {
                        comparisonValue3 = 10;
                    }
                    else if (itemId2 == 181)
                    {
                        comparisonValue3 = 11;
                    }
                    else if (itemId2 == 182)
                    {
                        comparisonValue3 = 12;
                    }
                    else if (itemId2 == 193)
                    {
                        comparisonValue3 = 13;
                    }
                    else if (itemId2 == 233)
                    {
                        comparisonValue3 = 14;
                    }
                    else if (itemId2 == 234)
                    {
                        comparisonValue3 = 15;
                    }
                    else if (itemId2 == 235)
                    {
                        comparisonValue3 = 16;
                    }
                    else if (itemId2 == 577)
                    {
                        comparisonValue3 = 17;
                    }
                    else if (itemId2 == 611)
                    {
                        comparisonValue3 = 24;
                    }
                    new StringBuffer("con song fali >>>").append(itemId2).append(" frame ").append(comparisonValue3);
                    GameScene.spawnEffect((short)127, comparisonValue3, e.x, e.y, key2, itemType2, (byte)0, e);
                    break;
                case 14:
                    // Here the packet's own id and type are passed instead of e.id and e.type,
                    // along with the short value.
                    GameScene.spawnEffect((short)130, 0, e.x, e.y, id, type, (byte)0, e, value);
                    break;
                case 15:
                    GameScene.spawnEffect((short)131, 0, e.x, e.y, id, type, (byte)0, e, value);
                    break;
                case 16:
                    short skipPartyId = data.getInput().readShort();
                    // Hits every type-0 entity except members of party skipPartyId; entities with
                    // no party are always hit.
                    for (int o2 = 0; o2 < GameScene.entities.size(); o2++)
                    {
                        Character2 member;
                        if ((member = (Character2)GameScene.entities.get(o2)).type != 0 ||
                                member.party != null && skipPartyId == member.party.groupId) continue;
                        // Effect 1 is applied to the entity's state before the visual effect 149
                        // is spawned.
                        member.applyEffect((short)1, value);
                        GameScene.spawnEffect((short)149, 0, member.x, member.y, member.id, member.type, (byte)0, member, value);
                    }
                    break;
                case 17:
                    short skipPartyId2 = data.getInput().readShort();
                    for (int p2 = 0; p2 < GameScene.entities.size(); p2++)
                    {
                        Character2 member;
                        if ((member = (Character2)GameScene.entities.get(p2)).type != 0 ||
                                member.party != null && member.party.groupId == skipPartyId2) continue;
                        GameScene.spawnEffect((short)151, 0, member.x, member.y, member.id, member.type, (byte)0, member, value);
                        // Uses the same filter as action 16; the second effect gets a tenth of the
                        // value, so 250 is passed as 25 (integer division, so 9 becomes 0).
                        GameScene.spawnEffect((short)150, 0, member.x, member.y, member.id, member.type, (byte)0, member, value / 10);
                    }
                    break;
                case 18:
                    short targetPartyId = data.getInput().readShort();
                    for (int q2 = 0; q2 < GameScene.entities.size(); q2++)
                    {
                        Character2 member;
                        // The reverse of the two cases above: only type-0 entities whose party
                        // groupId equals targetPartyId are touched, and entities without a party
                        // are skipped.
                        if ((member = (Character2)GameScene.entities.get(q2)).type != 0 || member.party == null ||
                                member.party.groupId != targetPartyId) continue;
                        GameScene.spawnEffect((short)151, 1, member.x, member.y, member.id, member.type, (byte)0, member, value);
                        member.applyEffect((short)11, value);
                    }
                    break;
                case 19:
                    // Effect 80 is placed half the character's height above its position, with no
                    // owner attached.
                    GameScene.spawnEffect((short)80, 0, e.x, e.y - e.height / 2, (byte)0, null);
                    // As in action 17, the value is divided by ten before it reaches the effect.
                    GameScene.spawnEffect((short)152, 0, e.x, e.y, id, type, (byte)0, e, value / 10);
                    break;
                case 20:
                    if (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.menuDialog)
                    {
                        PirateGame.menuScene.activate();
                    }
                    GameScene.spawnEffect((short)153, 0, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
                case 21:
                    GameScene.spawnEffect((short)156, 0, e.x, e.y, e.id, e.type, (byte)0, e, value);
                    break;
                case 22:
                    GameScene.spawnEffect((short)159, 0, e.x, e.y, e.id, e.type, (byte)e.frame, e);
                    break;
                case 23:
                    if (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.menuDialog)
                    {
                        PirateGame.menuScene.activate();
                    }
                    GameScene.spawnEffect((short)158, 0, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
                case 24:
                    // The effect is drawn 2 pixels above the character's position.
                    GameScene.spawnEffect((short)162, 0, e.x, e.y - 2, e.id, e.type, (byte)0, e);
                    break;
                case 25:
                    if (PirateGame.mainScreen == PirateGame.mainMenuBar || PirateGame.mainScreen == PirateGame.menuDialog)
                    {
                        PirateGame.menuScene.activate();
                    }
                    GameScene.spawnEffect((short)178, 0, e.x, e.y, e.id, e.type, (byte)0, e);
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Loads monster and NPC entities from the packet
    public static void loadItemDefs(DataBuffer data)
    {
        // Dead entities are cleared before the new batch is added; entities added before a failed
        // read stay in the scene.
        GameScene.removeDeadEntities();
        try
        {
            // The count is a signed byte. Each entry has a fixed header (short, three UTF strings,
            // two shorts, five bytes), and routeFlag decides which tail follows it.
            byte count = data.getInput().readByte();
            boolean flag = false;

            for (int i = 0; i < count; i++)
            {
                short spriteId = data.getInput().readShort();
                String name = data.getInput().readUTF();
                String desc = data.getInput().readUTF();
                String title = data.getInput().readUTF();
                short hp = data.getInput().readShort();
                short mp = data.getInput().readShort();
                byte mode = data.getInput().readByte();
                byte variant = data.getInput().readByte();
                byte category = data.getInput().readByte();
                byte subCategory = data.getInput().readByte();
                byte routeFlag = data.getInput().readByte();

                Monster monster = new Monster(name, desc, spriteId, hp, mp, category, subCategory, routeFlag);
                monster.mode = mode;
                monster.title = title;
                monster.variant = variant;

                if (routeFlag != 0)
                {
                    // NPC-like entity with coordinates and route data
                    monster.setX(data.getInput().readShort());
                    monster.setY(data.getInput().readShort());
                    // Route-carrying entities get a fixed height of 52 and a bar width of 26, or
                    // 100 in config mode 4.
                    monster.height = 52;
                    monster.barWidth = 26;
                    if (ClientConfig.modeB == 4) monster.barWidth = 100;
                    byte count2 = data.getInput().readByte();
                    short[] grid = new short[count2];
                    // Every slot starts at -1, and a slot takes a short only when its presence
                    // byte is 1; for example, presence bytes 1 (value 7), 0, 1 (value 9) give {7,
                    // -1, 9}.
                    for (int h = 0; h < grid.length; h++) grid[h] = -1;
                    for (int h = 0; h < count2; h++)
                    {
                        if (data.getInput().readByte() == 1)
                        {
                            grid[h] = data.getInput().readShort();
                        }
                    }
                    monster.setRoutes(grid);
                }
                else
                {
                    // Monster-like entity with state frames
                    monster.setState(data.getInput().readByte(), data.getInput().readByte());
                }
                // These two flags are set for both kinds before the entity is added to the scene
                // and its friend status is updated.
                monster.reset2 = false;
                monster.isNameVisible = true;
                GameScene.addEntity(monster);
                monster.updateFriendStatus();
                // The local flag makes sure that, however many mode-98 entries the packet holds,
                // command 63 is sent only once per call.
                if (mode == 98 && !flag)
                {
                    PacketHolder sender = PacketSender.getInstance();
                    sender.initBuffer((byte)63);
                    sender.flush();
                    flag = true;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Handles shop, item list and potion wheel packets
    public static void handleTeamMessage(DataBuffer data)
    {
        try
        {
            // Mode selects one of four layouts: 0 builds a shop dialog, 1 builds an item tab
            // panel, 2 selects an item in that panel, and 3 drives the potion wheel.
            byte mode = data.getInput().readByte();
            if (mode == 0)
            {
                // Shop open
                String shopName = data.getInput().readUTF();
                short itemCount = data.getInput().readShort();
                ObjectList skillList = new ObjectList();
                for (int i = 0; i < itemCount; i++)
                {
                    short itemId = data.getInput().readShort();
                    String itemName = data.getInput().readUTF();
                    String itemDesc = data.getInput().readUTF();
                    short itemType = data.getInput().readShort();
                    String itemNote = data.getInput().readUTF();
                    // Each entry is an Item whose last constructor argument is 0; its stats are
                    // added as raw stats at StatInfo.highValue.
                    InventoryItem sk = new Item(itemId, itemType, itemName, itemDesc, (short)0);
                    byte nStats = data.getInput().readByte();
                    for (int j = 0; j < nStats; j++)
                    {
                        byte statId = data.getInput().readByte();
                        short statVal = data.getInput().readShort();
                        sk.addRawStat(statId, statVal, StatInfo.highValue);
                    }
                    // An empty note adds no line.
                    if (!itemNote.equals(""))
                    {
                        sk.addLine(itemNote, (byte)5);
                    }
                    // Only one price line is added: a positive cooldown is shown with the beri
                    // label, and only if it is not positive does a positive sellPrice get the ruby
                    // label.
                    if (sk.cooldown > 0)
                    {
                        sk.addDisplayLine(Strings.priceLabel + " " + sk.cooldown + " " + Strings.beriLabel, (byte)5);
                    }
                    else if (sk.sellPrice > 0)
                    {
                        sk.addDisplayLine(Strings.priceLabel + " " + sk.sellPrice + " " + Strings.rubyLabel, (byte)5);
                    }
                    skillList.add(sk);
                }
                // A new dialog replaces PirateGame.menuDialog each time; entries, selection,
                // parent and mode are all set before loadCurrent() runs at the end.
                PirateGame.menuDialog = new MenuPanel2(GameScreen.areaX);
                ObjectList dialogList = new ObjectList();
                PirateGame.menuDialog.highlighted = true;
                PirateGame.mainMenuItem.setMode((byte)1);
                MapSprite panel = new MapSprite(shopName, skillList, (byte)107, GameScreen.areaX);
                panel.autoMode = false;
                dialogList.add(panel);
                PirateGame.menuDialog.setEntries(dialogList);
                PirateGame.menuDialog.selected = 0;
                PirateGame.menuDialog.enter(PirateGame.menuScene);
                PirateGame.menuDialog.mode = 1;
                PirateGame.menuDialog.loadCurrent();
            }
            else if (mode == 1)
            {
                // Inventory display
                short totalSets = data.getInput().readShort();
                ObjectList relicList = new ObjectList();
                for (int s = 0; s < totalSets; s++)
                {
                    short rid = data.getInput().readShort();
                    String rname = data.getInput().readUTF();
                    String rdesc = data.getInput().readUTF();
                    short rtype = data.getInput().readShort();
                    InventoryItem relic = new Fixture(rid, rtype, rname, rdesc);
                    // A flag byte of 1 marks the entry as equipped, adds the equipped line and
                    // sets subtype 1; any other value leaves it plain.
                    if (data.getInput().readByte() == 1)
                    {
                        relic.addDisplayLine(Strings.equippedLabel, (byte)1);
                        relic.subtype = 1;
                    }
                    byte statCount = data.getInput().readByte();
                    for (int t = 0; t < statCount; t++)
                    {
                        byte statId = data.getInput().readByte();
                        short value = data.getInput().readShort();
                        relic.addRawStat(statId, value, StatInfo.highValue);
                    }
                    relicList.add(relic);
                }
                PirateGame.menuDialog = new MenuPanel2(GameScreen.areaX);
                ObjectList dialogList = new ObjectList();
                PirateGame.menuDialog.highlighted = true;
                // The panel is also kept in PirateGame.shopPanel, which mode 2 packets act on
                // later.
                PirateGame.shopPanel = new ShopTabPanel(Strings.newSkillLabel, relicList, (byte)6, GameScreen.areaX);
                PirateGame.shopPanel.initButtons();
                dialogList.add(PirateGame.shopPanel);
                PirateGame.menuDialog.setEntries(dialogList);
                PirateGame.menuDialog.selected = 0;
                // This dialog goes back to PirateGame.fallbackPanel, while the mode-0 shop dialog
                // goes back to menuScene.
                PirateGame.menuDialog.enter(PirateGame.fallbackPanel);
                PirateGame.menuDialog.mode = 1;
                PirateGame.menuDialog.loadCurrent();
            }
            else if (mode == 2)
            {
                // Select item
                short selId = data.getInput().readShort();
                // Acts on the panel built by the most recent mode-1 packet; the id is passed
                // straight to selectItem.
                PirateGame.shopPanel.selectItem(selId);
            }
            else if (mode == 3)
            {
                // Potion Wheel
                byte subMode = data.getInput().readByte();
                if (subMode == 0)
                {
                    short potionId = data.getInput().readShort();
                    short maxAmount = data.getInput().readShort();
                    byte potionType = data.getInput().readByte();
                    short potionIcon = data.getInput().readShort();
                    new StringBuffer("id num cat icon = ").append(potionId).append(" , ")
                    .append(maxAmount).append(" , ").append(potionType).append(" , ").append(potionIcon);
                    // Sub-mode 0 opens a new wheel: a fresh PotionWheelScreen replaces the shared
                    // instance before it is given the potion and shown.
                    Item potion = new Item((byte)potionType, potionId, maxAmount, false);
                    potion.spriteId = potionIcon;
                    PotionWheelScreen p = new PotionWheelScreen();
                    PotionWheelScreen.instance = p;
                    PotionWheelScreen.instance.potion = potion;
                    PotionWheelScreen.instance.show(PirateGame.menuScene);
                }
                else if (subMode == 1)
                {
                    // Sub-mode 1 updates the instance created by the last sub-mode 0 packet: it
                    // sets the remaining quantity and resolves one spin.
                    PlayScreen.hintsEnabled = false;
                    PotionWheelScreen.instance.potion.quantity = data.getInput().readShort();
                    short rewardId = data.getInput().readShort();
                    new StringBuffer("xu hanh trinh con lai = ").append(PotionWheelScreen.instance.potion.quantity);
                    // A reward id of -1 means nothing was won, so no type byte follows; otherwise
                    // a type byte follows and the reward item is stored with rewardPending set.
                    if (rewardId == -1)
                    {
                        PotionWheelScreen.instance.rewardPending = false;
                        PotionWheelScreen.instance.status = 1;
                        // Both branches reset status to 1 and progress to 0, so the wheel restarts
                        // its sequence whether or not a reward is pending.
                        PotionWheelScreen.instance.progress = 0;
                    }
                    else
                    {
                        byte rewardType = data.getInput().readByte();
                        Item potionK = new Item((byte)rewardType, (short)-1, rewardId, "", (byte)0);
                        new StringBuffer("potionNhan type ").append(subMode).append(" icon ").append(rewardId);
                        PotionWheelScreen.instance.potionData = potionK;
                        PotionWheelScreen.instance.rewardPending = true;
                        PotionWheelScreen.instance.status = 1;
                        PotionWheelScreen.instance.progress = 0;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
