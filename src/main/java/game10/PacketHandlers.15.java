/*
 * Decodes several families of server messages from a PacketBuffer's input stream into client
 * state: master group data, reward and lucky-draw dialogs, member lists and details, ID tables, a
 * timed event and buff effects. Each public handle method reads a leading type byte, then reads
 * fields in a fixed order that must match the sender exactly, because the stream carries no field
 * tags and one extra or missing read misaligns everything after it. Results are written into
 * static state on other classes (GameData, GameChar, ItemData, PlayerManager.myPlayer) or into new
 * dialogs shown on GameCanvas.gameScreen. Each handler catches its own exceptions, printing or
 * dropping them, so a malformed packet stops decoding at that point and can leave state partly
 * updated.
 */
package game10;

public final class PacketHandlers extends BoardPainter {
    /**
     * Within this class these static fields are only written by clears, which sets each back to
     * false, zero or null.
     */
    public static boolean hasPending;
    private static short counterA;
    private static short cursorA;
    private static short amount;
    public static int counterB;
    private static byte[] cacheBytes;
    public static short activeSlot;
    public static ScaledImage[] menuEntries;
    private static short firstSlotId;
    private static short offsetY;
    public static byte layerFlags;
    public static int layerWidth;
    public static byte layerHeight;
    public static String labelText;

    /**
     * Dispatches on the type byte through a chain of ifs that each return once handled; types not
     * listed, such as 5, 6 or 18, fall through to the final check and are ignored. Several
     * branches read their payload only when the player has a master group and
     * GameCanvas.masterPanel exists, so in other cases the packet's remaining bytes stay unread.
     */
    public final void handleMaster(PacketBuffer packet) {
        try {
            byte type = packet.getInput().readByte();
            // Type 3 fills and shows the master info dialog. Rank is stored in GameData.masterRank
            // even when it is 0, but a rank of 0 reads nothing further and shows no dialog.
            if (type == 3) {
                ObjectList lines = new ObjectList();
                byte rank = packet.getInput().readByte();
                GameData.masterRank = rank;
                if (rank != 0) {
                    String title;
                    // Rank 2 gives the prefix plus the second title and rank 1 the prefix plus the
                    // first; any other nonzero rank, such as 3 or -1, still adds a line, but with
                    // an empty title.
                    if (rank == 2) {
                        title = new StringBuffer(String.valueOf(Texts.masterPrefix)).append(Texts.masterTitleTwo).toString();
                    } else if (rank == 1) {
                        title = new StringBuffer(String.valueOf(Texts.masterPrefix)).append(Texts.masterTitleOne).toString();
                    } else {
                        title = "";
                    }
                    lines.addElement(new TextLine(title, 0));
                    // Points are read as a byte and passed as the TextLine's second argument,
                    // while every other line built here passes 0.
                    byte points = packet.getInput().readByte();
                    lines.addElement(new TextLine(Texts.masterPoints, points));
                    // Wire order is lvExp first, then exp. Only lvExp is shown, as a level line
                    // (lvExp 5 gives the level label plus ": 5"), and exp is stored on the dialog
                    // instance.
                    short lvExp = packet.getInput().readShort();
                    short exp = packet.getInput().readShort();
                    new StringBuffer("Read SUDO lvExp = ").append(lvExp).append(" exp = ").append(exp);
                    lines.addElement(new TextLine(Texts.masterExp, 0));
                    lines.addElement(new TextLine(new StringBuffer(String.valueOf(Texts.level)).append(": ")
                            .append(lvExp).toString(), 0));
                    MasterInfoDialog.instance.exp = exp;
                    // The count is a signed byte, so a value above 127 reads as negative and the
                    // loop adds no lines.
                    byte lineCount = packet.getInput().readByte();
                    for (int i = 0; i < lineCount; i++) {
                        String line = packet.getInput().readUTF();
                        lines.addElement(new TextLine(line, 0));
                    }
                    // The list is replaced as a whole and refresh runs before show, so the dialog
                    // is rebuilt from the new lines before it appears.
                    MasterInfoDialog.lines = lines;
                    MasterInfoDialog.instance.refresh();
                    GameCanvas.masterDialog.show(GameCanvas.gameScreen);
                }
                return;
            }
            // Type 2 replaces the member roster. Each entry is read as title, name, head, body and
            // leg, then rank, level, info and state, in that order.
            if (type == 2) {
                ObjectList members = new ObjectList();
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    MemberItem member = new MemberItem(-1);
                    String title = packet.getInput().readUTF();
                    String name = packet.getInput().readUTF();
                    short head = packet.getInput().readShort();
                    short body = packet.getInput().readShort();
                    short leg = packet.getInput().readShort();
                    member.title = title;
                    member.name = name;
                    member.setLook(head, body, leg);
                    new StringBuffer("Read SUDO ").append(title).append(" ").append(name).append(" ").append(head)
                            .append(" ").append(body).append(" ").append(leg);
                    member.rank = packet.getInput().readByte();
                    member.level = packet.getInput().readShort();
                    member.info = packet.getInput().readUTF();
                    member.state = packet.getInput().readByte();
                    members.addElement(member);
                    // The match is an exact, case-sensitive name comparison. When no entry matches
                    // the player, GameData.masterRank keeps its previous value.
                    if (name.compareTo(PlayerManager.myPlayer.name) == 0) {
                        GameData.masterRank = member.rank;
                    }
                }
                // The list is assigned even when the count is 0, which leaves an empty roster.
                MasterMemberList.members = members;
                return;
            }
            // Type 0 creates or updates the group. Java evaluates constructor arguments left to
            // right, so the level short is read before the name string, matching the update path
            // below.
            if (type == 0) {
                if (PlayerManager.myPlayer.masterGroup == null) {
                    PlayerManager.myPlayer.masterGroup = new MasterGroup(packet.getInput().readShort(), packet.getInput().readUTF());
                    return;
                }
                PlayerManager.myPlayer.masterGroup.level = packet.getInput().readShort();
                PlayerManager.myPlayer.masterGroup.name = packet.getInput().readUTF();
                return;
            }
            // Type 1 updates one member's role. Without a group the client sends request 9 instead
            // of reading the name and role. A name not in the panel drops the role, and a match on
            // the player's own name also sets GameData.masterRole.
            if (type == 1) {
                if (PlayerManager.myPlayer.masterGroup == null) {
                    Service.getInstance().sendMasterRequest((byte) 9, "", 0, (byte) 0);
                    return;
                }
                String name = packet.getInput().readUTF();
                byte role = packet.getInput().readByte();
                MemberItem member;
                if ((member = MasterPanel.findMember(name)) != null) {
                    member.role = role;
                    if (member.name.compareTo(PlayerManager.myPlayer.name) == 0) {
                        GameData.masterRole = role;
                    }
                }
                return;
            }
            // Type 4 needs a group as well. It reads level, then exp, then exactly five stat
            // shorts into a new array that replaces group.stats.
            if (type == 4) {
                if (PlayerManager.myPlayer.masterGroup == null) {
                    Service.getInstance().sendMasterRequest((byte) 9, "", 0, (byte) 0);
                    return;
                }
                short level = packet.getInput().readShort();
                short exp = packet.getInput().readShort();
                short[] stats = new short[5];
                for (int i = 0; i < 5; i++) {
                    stats[i] = packet.getInput().readShort();
                }
                PlayerManager.myPlayer.masterGroup.expValue = exp;
                PlayerManager.myPlayer.masterGroup.expLevel = level;
                MasterGroup group = PlayerManager.myPlayer.masterGroup;
                group.stats = stats;
                return;
            }
            // Type 13 reads a character id, skips a short, reads the role, then skips a short and
            // a string. If no character matches the id, none of these fields are read. A
            // MasterEffect is created only when the character has none.
            if (type == 13) {
                GameChar character;
                if ((character = GameChar.findById(packet.getInput().readShort(), (byte) 0)) != null) {
                    packet.getInput().readShort();
                    byte role = packet.getInput().readByte();
                    if (character.masterEffect == null) {
                        character.masterEffect = new MasterEffect((byte) 0);
                    }
                    if (character == PlayerManager.myPlayer) {
                        GameData.masterRole = role;
                    }
                    packet.getInput().readShort();
                    packet.getInput().readUTF();
                }
                return;
            }
            // Type 8 hands the packet to readMemberEntry with 0 and then switches the panel to its
            // member tab.
            if (type == 8) {
                if (PlayerManager.myPlayer.masterGroup != null && GameCanvas.masterPanel != null) {
                    readMemberEntry(packet, 0);
                    MasterPanel panel = GameCanvas.masterPanel;
                    panel.selectTab(panel.memberTab);
                }
                return;
            }
            // Type 7 queues an invite request. The int is read before the string because arguments
            // are evaluated left to right, and it uses the constant kind 8 with the invite
            // question text.
            if (type == 7) {
                MemberItem.addRequest(packet.getInput().readInt(), (byte) 8, packet.getInput().readUTF(), Texts.inviteQuestion, 0, 0);
                return;
            }
            // Type 9 clears the group's member list and then reads exactly count entries through
            // readMemberEntry; a count of 0 leaves the list empty.
            if (type == 9) {
                if (PlayerManager.myPlayer.masterGroup != null && GameCanvas.masterPanel != null) {
                    PlayerManager.myPlayer.masterGroup.members.removeAllElements();
                    short count = packet.getInput().readShort();
                    for (int i = 0; i < count; i++) {
                        readMemberEntry(packet, 0);
                    }
                }
                return;
            }
            // Type 11 selects the given index in the member tab.
            if (type == 11) {
                if (PlayerManager.myPlayer.masterGroup != null && GameCanvas.masterPanel != null) {
                    short index = packet.getInput().readShort();
                    GameCanvas.masterPanel.memberTab.select(index);
                }
                return;
            }
            // Type 10 removes a character's master effect. If that character is the player and the
            // master dialog is open, the dialog is closed and dropped, and GameData.selectedIndex
            // is reset to -1.
            if (type == 10) {
                GameChar character;
                if ((character = GameChar.findById(packet.getInput().readShort(), (byte) 0)) != null && character.masterEffect != null) {
                    character.masterEffect = null;
                }
                if (character == PlayerManager.myPlayer && GameCanvas.currentDialog == GameCanvas.masterDialog) {
                    GameCanvas.gameScreen.closeDialog();
                    GameCanvas.masterDialog = null;
                    GameData.selectedIndex = -1;
                }
                return;
            }
            // Type 12 reads an action: 0 updates a member through readMemberUpdate and 1 removes a
            // member by name. Any other action reads nothing more, yet still switches to the list
            // tab.
            if (type == 12) {
                if (PlayerManager.myPlayer.masterGroup != null && GameCanvas.masterPanel != null) {
                    byte action;
                    if ((action = packet.getInput().readByte()) == 0) {
                        readMemberUpdate(packet);
                    } else if (action == 1) {
                        MasterPanel.removeMember(packet.getInput().readUTF());
                    }
                    MasterPanel panel = GameCanvas.masterPanel;
                    panel.selectTab(panel.listTab);
                }
                return;
            }
            // Never reached: type 13 is already handled above.
            if (type == 13) {
                int masterPoints = packet.getInput().readInt();
                PlayerStats.instance.setMasterPoints(masterPoints);
                int points = packet.getInput().readInt();
                MemberItem member;
                if ((member = MasterPanel.findMember(PlayerManager.myPlayer.masterName)) != null) {
                    member.points = points;
                }
                return;
            }
            // Type 14 stores the notice on the group and lays it out in the notice tab's width
            // minus 6 before showing that tab.
            if (type == 14) {
                if (PlayerManager.myPlayer.masterGroup != null && GameCanvas.masterPanel != null) {
                    String notice = packet.getInput().readUTF();
                    PlayerManager.myPlayer.masterGroup.notice = notice;
                    GameCanvas.masterPanel.noticeTab.setText(notice, GameCanvas.masterPanel.noticeTab.width - 6);
                    MasterPanel panel = GameCanvas.masterPanel;
                    panel.selectTab(panel.noticeTab);
                }
                return;
            }
            // Type 15 always reads five shorts but copies only into indexes below both 5 and the
            // length of GameData.masterStats. With 7 entries, indexes 0 to 4 change and 5 and 6
            // keep their values; with 3 entries, the last two values are dropped.
            if (type == 15) {
                short[] values = new short[5];
                for (int i = 0; i < 5; i++) {
                    values[i] = packet.getInput().readShort();
                }
                for (int i = 0; i < GameData.masterStats.length; i++) {
                    StatEntry stat = GameData.masterStats[i];
                    if (i < 5) {
                        stat.value = values[i];
                    }
                }
                return;
            }
            // Type 16 reads the status byte, then the money int. Without a group neither is read.
            if (type == 16) {
                if (PlayerManager.myPlayer.masterGroup == null) {
                    return;
                }
                PlayerManager.myPlayer.masterGroup.status = packet.getInput().readByte();
                PlayerManager.myPlayer.masterGroup.money = packet.getInput().readInt();
                return;
            }
            // Type 17 reads point, then maxPoint, and only when a group exists.
            if (type == 17) {
                if (PlayerManager.myPlayer.masterGroup == null) {
                    return;
                }
                PlayerManager.myPlayer.masterGroup.point = packet.getInput().readInt();
                PlayerManager.myPlayer.masterGroup.maxPoint = packet.getInput().readInt();
                return;
            }
            if (type == 19) {
                handleMasterOption(packet);
                return;
            }
            // Type 20 has no count. It clears the request tab and reads entries until the stream
            // has no bytes available, so the rest of the packet must consist of request entries.
            if (type == 20) {
                if (PlayerManager.myPlayer.masterGroup != null && GameCanvas.masterPanel != null) {
                    GameCanvas.masterPanel.requestTab.items.removeAllElements();
                    while (packet.getInput().available() > 0) {
                        readMemberEntry(packet, 1);
                    }
                    MasterPanel panel = GameCanvas.masterPanel;
                    panel.selectTab(panel.requestTab);
                }
                return;
            }
            if (type != 21) {
                return;
            }
            // Type 21 closes the loading dialog only if it is the one showing, then displays the
            // server message.
            String message = packet.getInput().readUTF();
            if (GameCanvas.currentDialog == GameCanvas.loadingDialog) {
                GameCanvas.gameScreen.closeDialog();
            }
            GameCanvas.showMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 builds and shows a new reward dialog. Type 2 updates one item on the dialog built
     * earlier, which relies on RewardDialog.current having been set by a type 0 packet. Other
     * types are ignored.
     */
    public static void handleReward(PacketBuffer packet) {
        try {
            byte type = packet.getInput().readByte();
            if (type == 0) {
                byte count = packet.getInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < count; i++) {
                    short itemId = packet.getInput().readShort();
                    int price = packet.getInput().readInt();
                    // The loop index becomes the entry's id, so ids follow wire order starting at
                    // 0. Each RewardInfo gets kind 1 and the per-entry item count.
                    MemberItem entry = new MemberItem(i);
                    byte itemCount = packet.getInput().readByte();
                    entry.reward = new RewardInfo(itemId, (byte) 1, itemCount);
                    entry.reward.price = price;
                    ObjectList items = new ObjectList();
                    for (int j = 0; j < itemCount; j++) {
                        // Items are read as string, byte, short, short, byte. This order holds
                        // only because Java evaluates arguments left to right, so reordering the
                        // constructor arguments would change which bytes each field receives.
                        items.addElement(new RewardItem(packet.getInput().readUTF(), packet.getInput().readByte(),
                                packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte()));
                    }
                    entry.reward.items = items;
                    entries.addElement(entry);
                }
                (RewardDialog.current = new RewardDialog(entries)).show(GameCanvas.gameScreen);
                return;
            }
            if (type != 2) {
                return;
            }
            short itemId = packet.getInput().readShort();
            int value = packet.getInput().readInt();
            RewardDialog.current.update(itemId, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors handleReward, except that one price is read for the whole dialog before the entry
     * count. Each entry also carries its own index byte, an int reward id, a reward type byte and
     * a short item count. Type 2 passes a selected index to the current dialog.
     */
    public static void handleLucky(PacketBuffer packet) {
        try {
            byte type;
            if ((type = packet.getInput().readByte()) == 0) {
                int price = packet.getInput().readInt();
                byte count = packet.getInput().readByte();
                ObjectList entries = new ObjectList();
                for (int i = 0; i < count; i++) {
                    byte index = packet.getInput().readByte();
                    // Unlike handleReward, the entry id comes from the packet rather than from the
                    // loop position.
                    MemberItem entry = new MemberItem(index);
                    int rewardId = packet.getInput().readInt();
                    byte rewardType = packet.getInput().readByte();
                    short itemCount = packet.getInput().readShort();
                    entry.reward = new RewardInfo(rewardId, rewardType, itemCount);
                    ObjectList items = new ObjectList();
                    for (int j = 0; j < itemCount; j++) {
                        items.addElement(new RewardItem(packet.getInput().readUTF(), packet.getInput().readByte(),
                                packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte()));
                    }
                    entry.reward.items = items;
                    entries.addElement(entry);
                }
                (LuckyDialog.current = new LuckyDialog(entries, price)).show(GameCanvas.gameScreen);
                return;
            }
            if (type != 2) {
                return;
            }
            byte selected = packet.getInput().readByte();
            LuckyDialog.current.select(selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 0 and 3 show a member list, types 1, 4 and 5 show a single member's details, and any
     * other type does nothing.
     */
    public static void handleMemberList(PacketBuffer packet) {
        try {
            byte type = packet.getInput().readByte();
            ObjectList members = new ObjectList();
            switch (type) {
                case 0:
                    {
                        short count = packet.getInput().readShort();
                        for (int i = 0; i < count; i++) {
                            MemberItem member;
                            (member = readMember(packet)).state = packet.getInput().readByte();
                            if (member != null) {
                                members.addElement(member);
                            }
                        }
                        (MemberListDialog.current = new MemberListDialog(type, members)).show(GameCanvas.gameScreen);
                        // The loading flag is cleared only after the dialog has been created and
                        // shown.
                        MemberListDialog.current.loading = false;
                        return;
                    }
                case 1:
                case 4:
                case 5:
                    {
                        try {
                            // A detail record is read as id, name, uid, level, head, body, then a
                            // byte count followed by that many part shorts.
                            short id = packet.getInput().readShort();
                            MemberItem member = new MemberItem(id);
                            member.character = new GameChar();
                            member.character.name = packet.getInput().readUTF();
                            member.character.uid = packet.getInput().readInt();
                            member.character.level = packet.getInput().readShort();
                            short head = packet.getInput().readShort();
                            short body = packet.getInput().readShort();
                            byte partCount = packet.getInput().readByte();
                            short[] parts = new short[partCount];
                            for (byte i = 0; i < partCount; i++) {
                                parts[i] = packet.getInput().readShort();
                            }
                            // Parts are applied from fixed indexes: 0 is the hat, 1 the leg, 3 the
                            // weapon and 5 the wing. A count below 6 throws an index exception,
                            // which the inner catch prints, and no dialog is shown.
                            short leg = parts[1];
                            short weapon = parts[3];
                            short wing = parts[5];
                            short hat = parts[0];
                            if (member.character == null) {
                                member.character = new GameChar();
                            }
                            member.character.setHead(head);
                            member.character.setBody(body);
                            member.character.leg = leg;
                            member.character.weapon = weapon;
                            member.character.wing = wing;
                            member.character.hat = hat;
                            // Type 4 adds option1, type 5 adds option1 and then option2, and type
                            // 1 reads neither.
                            if (type == 4 || type == 5) {
                                member.option1 = packet.getInput().readByte();
                            }
                            if (type == 5) {
                                member.option2 = packet.getInput().readByte();
                            }
                            new MemberDetailDialog(type, member).show(GameCanvas.gameScreen);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The inner catch leaves the switch, so the outer handler does nothing
                            // more for this packet.
                            break;
                        }
                    }
                case 3:
                    {
                        // Each type 3 entry is the common readMember record followed by a note
                        // string and two option bytes.
                        short count = packet.getInput().readShort();
                        for (int i = 0; i < count; i++) {
                            MemberItem member;
                            (member = readMember(packet)).note = packet.getInput().readUTF();
                            member.option1 = packet.getInput().readByte();
                            member.option2 = packet.getInput().readByte();
                            if (member != null) {
                                members.addElement(member);
                            }
                        }
                        (MemberListDialog.current = new MemberListDialog(type, members)).show(GameCanvas.gameScreen);
                        MemberListDialog.current.loading = false;
                        return;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the shared member record as id, member name, uid, character name, level, head, body
     * and leg. Any read failure is printed and whatever was built so far is returned, which is
     * null if the id itself could not be read. Head and body are assigned directly rather than
     * through setHead and setBody, which the detail path uses.
     */
    private static MemberItem readMember(PacketBuffer packet) {
        MemberItem member = null;
        try {
            short id = packet.getInput().readShort();
            (member = new MemberItem(id)).name = packet.getInput().readUTF();
            // The player's own entry is identified by an exact, case-sensitive name comparison.
            if (member.name.compareTo(PlayerManager.myPlayer.name) == 0) {
                member.isSelf = true;
            }
            if (member.character == null) {
                member.character = new GameChar();
            }
            member.character.uid = packet.getInput().readInt();
            member.character.name = packet.getInput().readUTF();
            member.character.level = packet.getInput().readShort();
            short head = packet.getInput().readShort();
            short body = packet.getInput().readShort();
            short leg = packet.getInput().readShort();
            if (member.character == null) {
                member.character = new GameChar();
            }
            member.character.head = head;
            member.character.body = body;
            member.character.leg = leg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return member;
    }

    /**
     * Loads ID tables, each sent as a short count followed by that many shorts. Any exception,
     * including a negative count, is swallowed, so tables replaced before the failure stay
     * replaced.
     */
    public static void handleIdLists(PacketBuffer packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 0:
                    {
                        short count;
                        // Title ids are replaced only when the count is positive, so a count of 0
                        // keeps the previous table. Case 3 handles aura ids the same way.
                        if ((count = packet.getInput().readShort()) > 0) {
                            GameChar.titleIds = new short[count];
                            for (int i = 0; i < count; i++) {
                                GameChar.titleIds[i] = packet.getInput().readShort();
                            }
                        }
                        break;
                    }
                case 1:
                    {
                        short count;
                        // Item set ids and set bonus ids come back to back, each with its own
                        // count. Unlike cases 0 and 3, a count of 0 here produces an empty array.
                        ItemData.setIds = new short[count = packet.getInput().readShort()];
                        for (int i = 0; i < count; i++) {
                            ItemData.setIds[i] = packet.getInput().readShort();
                        }
                        short bonusCount;
                        ItemData.setBonusIds = new short[bonusCount = packet.getInput().readShort()];
                        for (int i = 0; i < bonusCount; i++) {
                            ItemData.setBonusIds[i] = packet.getInput().readShort();
                        }
                        return;
                    }
                case 2:
                    {
                        short count;
                        // Effect ids, icons and frames are three separate count-prefixed lists,
                        // and each one replaces its array even when empty.
                        GameChar.effectIds = new short[count = packet.getInput().readShort()];
                        for (int i = 0; i < count; i++) {
                            GameChar.effectIds[i] = packet.getInput().readShort();
                        }
                        short iconCount;
                        GameChar.effectIcons = new short[iconCount = packet.getInput().readShort()];
                        for (int i = 0; i < iconCount; i++) {
                            GameChar.effectIcons[i] = packet.getInput().readShort();
                        }
                        short frameCount;
                        GameChar.effectFrames = new short[frameCount = packet.getInput().readShort()];
                        for (int i = 0; i < frameCount; i++) {
                            GameChar.effectFrames[i] = packet.getInput().readShort();
                        }
                        return;
                    }
                case 3:
                    {
                        short count;
                        if ((count = packet.getInput().readShort()) > 0) {
                            GameChar.auraIds = new short[count];
                            for (int i = 0; i < count; i++) {
                                GameChar.auraIds[i] = packet.getInput().readShort();
                            }
                        }
                        break;
                    }
                default:
                    return;
            }
        } catch (Exception e) {}
    }

    /**
     * Only type 0 carries data: event id, level, remaining minutes, remaining seconds and an int
     * value, in that order. Type 1 and all others are ignored.
     */
    public static void handleEvent(PacketBuffer packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 0:
                    // timeUp is cleared first so that an earlier expired event does not carry
                    // over. It is set again only when both minutes and seconds are 0.
                    GameCanvas.gameScreen.timeUp = false;
                    GameCanvas.gameScreen.eventId = packet.getInput().readShort();
                    GameCanvas.gameScreen.eventLevel = packet.getInput().readShort();
                    GameCanvas.gameScreen.remainMinutes = packet.getInput().readShort();
                    GameCanvas.gameScreen.remainSeconds = packet.getInput().readShort();
                    GameCanvas.gameScreen.eventValue = packet.getInput().readInt();
                    if (GameCanvas.gameScreen.remainMinutes == 0 && GameCanvas.gameScreen.remainSeconds == 0) {
                        GameCanvas.gameScreen.timeUp = true;
                    }
                    break;
                case 1:
                    return;
                default:
                    return;
            }
        } catch (Exception e) {}
    }

    /**
     * Type 0 loads buff data, type 1 adds or replaces one buff on a player, type 2 removes one,
     * and other types are ignored. Failures are swallowed.
     */
    public static void handleEffects(PacketBuffer packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 0:
                    {
                        // The buffer is sized to all remaining bytes, so the whole rest of the
                        // packet is passed to BuffEffect.loadData.
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        BuffEffect.loadData(data);
                        return;
                    }
                case 1:
                    {
                        // All five fields are read before the player lookup, so the record is
                        // consumed even when no player matches the id.
                        short charId = packet.getInput().readShort();
                        short effectId = packet.getInput().readShort();
                        int duration = packet.getInput().readInt();
                        byte param1 = packet.getInput().readByte();
                        byte param2 = packet.getInput().readByte();
                        GameChar character;
                        if ((character = PlayerManager.findPlayer(charId)) != null) {
                            // replace an existing effect with the same id
                            for (int i = 0; i < character.buffs.size(); i++) {
                                BuffEffect effect;
                                if ((effect = (BuffEffect) character.buffs.elementAt(i)) != null && effect.id == effectId) {
                                    character.buffs.removeElementAt(i);
                                }
                            }
                            // The new effect is appended to the end of the player's buff list.
                            BuffEffect effect = new BuffEffect(effectId, duration, param1, param2);
                            character.buffs.addElement(effect);
                        }
                        break;
                    }
                case 2:
                    {
                        // Removes the buff with the given effect id from that player, if the
                        // player is found.
                        short charId = packet.getInput().readShort();
                        short effectId = packet.getInput().readShort();
                        GameChar character;
                        if ((character = PlayerManager.findPlayer(charId)) != null) {
                            for (int i = 0; i < character.buffs.size(); i++) {
                                BuffEffect effect;
                                if ((effect = (BuffEffect) character.buffs.elementAt(i)) != null && effect.id == effectId) {
                                    character.buffs.removeElementAt(i);
                                }
                            }
                        }
                        break;
                    }
                default:
                    return;
            }
        } catch (Exception e) {}
    }

    /**
     * Resets every static field declared in this class to false, zero or null.
     */
    public static void clears() {
        hasPending = false;
        counterA = 0;
        cursorA = 0;
        amount = 0;
        counterB = 0;
        cacheBytes = null;
        activeSlot = 0;
        menuEntries = null;
        firstSlotId = 0;
        offsetY = 0;
        layerFlags = 0;
        layerWidth = 0;
        layerHeight = 0;
        labelText = null;
    }
}
