/*
 * Builds and sends the client's outgoing network messages. Nearly every method starts a message
 * with a fixed signed command code through the inherited sendMessage, writes its fields through
 * message.writer() in a set order, and finishes with sendAndClose. The order of the writes is
 * therefore the order of the fields in the message. Several codes (-67, 80, 81, 101, -80, -89,
 * -108) are shared by more than one method, and a leading byte or the set of fields tells the
 * variants apart. Callers use a lazily created singleton, while the static flags and counters are
 * set up by the static initializer and zeroed by clears().
 */
package game21;

/**
 * message, sendMessage and sendAndClose are not declared here, so they come from SoudUtils or one
 * of its ancestors.
 */
public final class MessageSender extends SoudUtils
{

    /**
     * Resets only the two boolean flags and leaves the short counters as they are, unlike
     * clears().
     */
    public static void resetFlags()
    {
        counter = false;
        waiting = false;
    }

    /**
     * Runs from the static initializer, first Initializer.init(12) and then resetFlags, so both
     * flags are false once the class has loaded.
     */
    public static void cinitclone()
    {
        Initializer.init(12);
        resetFlags();
    }

    /**
     * Creates the shared sender on the first call and returns that same object afterwards. Once
     * clears() sets instance back to null, the next call builds a fresh sender.
     */
    public static MessageSender getInstance()
    {
        if(instance == null)
            instance = new MessageSender();
        return instance;
    }

    /**
     * Login message under code -2. Its fields are the systemInfo byte, username, password, scale
     * level byte, client version text, a 0 byte, the selected slot byte, the platform name and a
     * fixed tag string.
     */
    public final void sendLogin(String username, String password, byte systemInfo)
    {
        sendMessage((byte)-2);
        try
        {
            message.writer().writeByte(systemInfo);
            message.writer().writeUTF(username);
            message.writer().writeUTF(password);
            // refreshScaleLevel runs just before ScaleSettings.level is read, so the byte sent
            // reflects the current scale.
            MainCanvas.refreshScaleLevel();
            message.writer().writeByte(ScaleSettings.level);
            message.writer().writeUTF("1.2.4");
            message.writer().writeByte(0);
            message.writer().writeByte(LevelSelectScreen.selectedSlot);
            message.writer().writeUTF(Browser.getPlatformName());
            message.writer().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        }
        catch(Exception ex)
        {
            // Unlike most senders here, this one prints a write failure. Either way, sendAndClose
            // below still runs with whatever fields were already written.
            ex.printStackTrace();
        }
        sendAndClose();
    }

    /**
     * Sends nothing through this class itself; it hands the position straight to
     * GroundFire.requestNearbyPlayers.
     */
    public static void sendCoordinates(short x, short y)
    {
        GroundFire.requestNearbyPlayers(x, y);
    }

    public final void sendShortSum(short value, short baseOffset)
    {
        // Values of 10000 and above on base 10000 are moved onto base 26000
        if(baseOffset == 10000 && value >= (short)10000)
        {
            // For example, value 10500 on base 10000 becomes value 500 on base 26000, so 26500 is
            // written. Value 300 stays on base 10000 and 10300 is written. Any other base is added
            // to the value unchanged, e.g. base 500 with value 20 writes 520.
            baseOffset = 26000;
            value -= 10000;
        }
        sendMessage((byte)-51);
        try
        {
            // The sum is computed as an int and handed to writeShort.
            message.writer().writeShort(value + baseOffset);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Single-short payload under code -5. The same one-field shape is repeated under other codes
     * by sendShortCode4, sendShortCode13, sendShortCode22b, sendShortCode34 and others.
     */
    public final void sendShort(short value)
    {
        sendMessage((byte)-5);
        try
        {
            message.writer().writeShort(value);
        }
        catch(Exception ex) { }
        // Exceptions from the write are swallowed, so sendAndClose is still reached. Most senders
        // below follow this same pattern.
        sendAndClose();
    }

    public final void sendShortCode4(short value)
    {
        sendMessage((byte)4);
        try
        {
            message.writer().writeShort(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Single-byte payload under code -7. sendByteCode6, 9, 47, 53, 54, 55 and the other
     * sendByteCode methods repeat this shape with their own codes.
     */
    public final void sendByte(byte value)
    {
        sendMessage((byte)-7);
        try
        {
            message.writer().writeByte(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Stamps PathFinder.lastMoveTime with MainCanvas.lastTickTime before sending. The payload is
     * the image id, the state byte, a count byte, then one short per entry taken from each
     * PathData's width.
     */
    public final void sendShortByteList(short imageId, byte state, ObjectList items)
    {
        PathFinder.lastMoveTime = MainCanvas.lastTickTime;
        sendMessage((byte)2);
        try
        {
            message.writer().writeShort(imageId);
            message.writer().writeByte(state);
            // The list size is narrowed to a byte, and that one value serves both as the count
            // written and as the loop bound.
            byte size = (byte)items.size();
            message.writer().writeByte(size);
            if(size == 0)
                return;
            for(int i = 0; i < size; i++)
            {
                // Each entry is cast to PathData, so the list is expected to hold only that type.
                PathData item = (PathData)items.get(i);
                message.writer().writeShort(item.width);
            }

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Single byte under code 6.
     */
    public final void sendByteCode6(byte value)
    {
        sendMessage((byte)6);
        try
        {
            message.writer().writeByte(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Single byte under code 9.
     */
    public final void sendByteCode9(byte value)
    {
        sendMessage((byte)9);
        try
        {
            message.writer().writeByte(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Rate-limited sender. A call while MainCanvas.cooldown is above zero returns without sending
     * anything. A completed send sets cooldown to 100, which blocks further calls until cooldown
     * is back at zero or below.
     */
    public final void sendShortByteShort(short v1, byte v2, short v3)
    {
        if(MainCanvas.cooldown > 0)
            return;
        sendMessage((byte)-9);
        try
        {
            message.writer().writeShort(v1);
            message.writer().writeByte(v2);
            message.writer().writeShort(v3);
        }
        catch(Exception ex) { }
        sendAndClose();
        MainCanvas.cooldown = 100;
    }

    /**
     * One byte, then one short, under code -37.
     */
    public final void sendByteShort(byte playerPartByte, short playerPartShort)
    {
        sendMessage((byte)-37);
        try
        {
            message.writer().writeByte(playerPartByte);
            message.writer().writeShort(playerPartShort);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The contact string and its type byte come first, then the two shorts in the order given.
     */
    public final void sendStringByteTwoShorts(String contact, byte contactTypeCode, short username, short password)
    {
        sendMessage((byte)-8);
        try
        {
            message.writer().writeUTF(contact);
            message.writer().writeByte(contactTypeCode);
            message.writer().writeShort(username);
            message.writer().writeShort(password);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A short, then a byte, under code -11. sendShortByteCode12 and sendShortByteCode22 use the
     * same layout under codes 12 and -22.
     */
    public final void sendShortByte(short imageId, byte groupId)
    {
        sendMessage((byte)-11);
        try
        {
            message.writer().writeShort(imageId);
            message.writer().writeByte(groupId);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortByteCode12(short first, byte second)
    {
        sendMessage((byte)12);
        try
        {
            message.writer().writeShort(first);
            message.writer().writeByte(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortCode13(short first)
    {
        sendMessage((byte)-13);
        try
        {
            message.writer().writeShort(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Two bytes under code 14. sendTwoBytesAlt, Alt2, Alt3 and Alt4 repeat the layout under codes
     * -72, 43, 75 and -91.
     */
    public final void sendTwoBytes(byte first, byte second)
    {
        sendMessage((byte)14);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A byte, then a short, under code -16. The same shape appears under -23, 48, 79 and -89.
     */
    public final void sendByteShortCode16(byte first, short second)
    {
        sendMessage((byte)-16);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Two shorts under code -17. sendTwoShortsAlt3 does the same under -87.
     */
    public final void sendTwoShorts(short first, short second)
    {
        sendMessage((byte)-17);
        try
        {
            message.writer().writeShort(first);
            message.writer().writeShort(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The trailing extra byte is written only when type is 116 or 118. For any other type, e.g. 5,
     * the message ends after the two shorts and extra is not used.
     */
    public final void sendByteTwoShortsByte(byte type, short first, short second, byte extra)
    {
        sendMessage((byte)-18);
        try
        {
            message.writer().writeByte(type);
            message.writer().writeShort(first);
            message.writer().writeShort(second);
            if(type == 116 || type == 118)
                message.writer().writeByte(extra);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * An image id, then x and y offsets as single bytes, under code -20.
     */
    public final void sendShortTwoBytes(short imageId, byte offsetX, byte offsetY)
    {
        sendMessage((byte)-20);
        try
        {
            message.writer().writeShort(imageId);
            message.writer().writeByte(offsetX);
            message.writer().writeByte(offsetY);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * When a local player exists, its position is cast to short and passed to
     * GroundFire.requestNearbyPlayers before code -19 goes out. With no local player, only the
     * message is sent.
     */
    public final void sendShortWithPosition(short value)
    {
        if(BattleScreen.localPlayer != null)
        {
            short x1 = (short)BattleScreen.localPlayer.posX;
            short y1 = (short)BattleScreen.localPlayer.posY;
            short previousX = x1;
            GroundFire.requestNearbyPlayers(x1, y1);
        }
        sendMessage((byte)-19);
        try
        {
            message.writer().writeShort(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortByteCode22(short first, byte second)
    {
        sendMessage((byte)-22);
        try
        {
            message.writer().writeShort(first);
            message.writer().writeByte(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Alternating byte and short pairs under code -21. sendByteShortByteShortAlt repeats the
     * layout under code 45.
     */
    public final void sendByteShortsPairAlt(byte first, short second, byte third, short fourth)
    {
        sendMessage((byte)-21);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
            message.writer().writeByte(third);
            message.writer().writeShort(fourth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteShortCode23(byte first, short second)
    {
        sendMessage((byte)-23);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Item types 0, 2, 4 and 6 add the index short. Any other type, e.g. 1 or 8, sends the type
     * byte alone and leaves itemIndex unused.
     */
    public final void sendByteShortIfEven(byte itemType, short itemIndex)
    {
        sendMessage((byte)-25);
        try
        {
            message.writer().writeByte(itemType);
            if(itemType == 0 || itemType == 2 || itemType == 4 || itemType == 6)
                message.writer().writeShort(itemIndex);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Expects BattleScreen.localPlayer to be set, because the local echo at the end reads its
     * name. The "super" test reads its stateCode only after the text matches, since && stops
     * early. GroundFire.refresh() runs before anything is sent.
     */
    public final void sendChat(String message)
    {
        GroundFire.refresh();
        sendMessage((byte)17);
        // For the exact text "super" while stateCode is 772, 773 or 774, a code 68 message is
        // started and sent with no body. Code 17 is then started again, so the chat text still
        // goes out under code 17 afterwards.
        if(message.compareTo("super") == 0 && (BattleScreen.localPlayer.stateCode == 772 || BattleScreen.localPlayer.stateCode == 773 || BattleScreen.localPlayer.stateCode == 774))
        {
            sendMessage((byte)68);
            sendAndClose();
            sendMessage((byte)17);
        }
        try
        {
            // this.message is needed here because the parameter named message hides the inherited
            // field.
            this.message.writer().writeUTF(message);
        }
        catch(Exception ex) { }
        sendAndClose();
        // Echoes the sent line into the chat box as "name: text", e.g. "Hero: hi", under the
        // incoming-messages label with type byte 1 and false as the last flag.
        MainCanvas.chatBox.addMessage(TextResources.IncomingMessagesLabel, "", (new StringBuffer()).append(BattleScreen.localPlayer.name).append(": ").append(message).toString(), (byte)1, false);
    }

    /**
     * Two strings in the order given, under code 18. sendTwoStringsAlt uses the same layout under
     * code -26, and sendStringsAlt uses it under code -68.
     */
    public final void sendTwoStrings(String otp, String nickname)
    {
        sendMessage((byte)18);
        try
        {
            message.writer().writeUTF(otp);
            message.writer().writeUTF(nickname);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoStringsAlt(String otp, String nickname)
    {
        sendMessage((byte)-26);
        try
        {
            message.writer().writeUTF(otp);
            message.writer().writeUTF(nickname);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * With values null, only the two leading bytes are sent. Otherwise a short length follows and
     * then every byte, so an empty array sends length 0 with nothing after it.
     */
    public final void sendBytesArray(byte first, byte second, byte values[])
    {
        sendMessage((byte)-33);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
            if(values != null)
            {
                int length = values.length;
                message.writer().writeShort(length);
                for(int i = 0; i < length; i++)
                    message.writer().writeByte(values[i]);

            }
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A byte, then a full int, under code -29.
     */
    public final void sendByteInt(byte first, int second)
    {
        sendMessage((byte)-29);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeInt(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Three single bytes under code -30.
     */
    public final void sendThreeBytes(byte first, byte second, byte third)
    {
        sendMessage((byte)-30);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
            message.writer().writeByte(third);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A byte, short, byte and int under code -32. The StringBuffer built above is never sent or
     * stored.
     */
    public final void sendChestAction(byte first, short second, byte third, int fourth)
    {
        (new StringBuffer("chestList ")).append(first).append(" ").append(second).append(" ").append(third).append(" ").append(fourth);
        sendMessage((byte)-32);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
            message.writer().writeByte(third);
            message.writer().writeInt(fourth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Bodiless message: only command code -6 is sent. sendEmpty (code -45) and sendEmptyAlt (code
     * -70) work the same way.
     */
    public final void sendNoArgA()
    {
        sendMessage((byte)-6);
        sendAndClose();
    }

    /**
     * After the send, MainCanvas.inputIdleTimer is set to 4500.
     */
    public final void sendByteShortByteCooldown(byte first, short second, byte third)
    {
        sendMessage((byte)-35);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
            message.writer().writeByte(third);
        }
        catch(Exception ex) { }
        sendAndClose();
        MainCanvas.inputIdleTimer = 4500;
    }

    /**
     * Same per-entry layout as sendShortByteList (each PathData's width), with a page index in
     * place of the state byte and no move-time update.
     */
    public final void sendShortByteItemList(short first, byte pageIndex, ObjectList lst)
    {
        sendMessage((byte)20);
        try
        {
            message.writer().writeShort(first);
            message.writer().writeByte(pageIndex);
            message.writer().writeByte(lst.size());
            for(int i = 0; i < lst.size(); i++)
            {
                PathData d = (PathData)lst.get(i);
                message.writer().writeShort(d.width);
            }

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A fixed 0 byte comes before the short. sendZeroByteShortAlt (code 74),
     * sendZeroByteShortCode49 and sendZeroByteShortCode86 use the same shape.
     */
    public final void sendZeroByteShort(short playerPartShort)
    {
        sendMessage((byte)-28);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeShort(playerPartShort);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortCode22b(short first)
    {
        sendMessage((byte)22);
        try
        {
            message.writer().writeShort(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Writes a 0 byte before the caller's byte. The please-wait dialog is shown only after
     * sendAndClose has been called.
     */
    public final void sendByteOpenDialog(byte first)
    {
        sendMessage((byte)23);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeByte(first);
        }
        catch(Exception ex) { }
        sendAndClose();
        MainCanvas.showDialog(TextResources.PleaseWaitMessage, true);
    }

    /**
     * A single int under code -36.
     */
    public final void sendInt(int x)
    {
        sendMessage((byte)-36);
        try
        {
            message.writer().writeInt(x);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Sends only the scale level byte, refreshed first in the same way as in sendLogin.
     */
    public final void sendFlagRequest()
    {
        sendMessage((byte)-38);
        try
        {
            MainCanvas.refreshScaleLevel();
            message.writer().writeByte(ScaleSettings.level);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A single string under code -42. sendByteString adds a leading marker byte under code -46.
     */
    public final void sendString(String playerPartString)
    {
        sendMessage((byte)-42);
        try
        {
            message.writer().writeUTF(playerPartString);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortCode44(short playerPartShort)
    {
        sendMessage((byte)-44);
        try
        {
            message.writer().writeShort(playerPartShort);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendZeroByteShortAlt(short playerPartShort)
    {
        sendMessage((byte)74);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeShort(playerPartShort);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendEmpty()
    {
        sendMessage((byte)-45);
        sendAndClose();
    }

    public final void sendByteString(byte marker, String playerPartString)
    {
        sendMessage((byte)-46);
        try
        {
            message.writer().writeByte(marker);
            message.writer().writeUTF(playerPartString);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A byte, short and byte under code -48.
     */
    public final void sendByteShortByteAlt(byte version, short subVersion, byte worldId)
    {
        sendMessage((byte)-48);
        try
        {
            message.writer().writeByte(version);
            message.writer().writeShort(subVersion);
            message.writer().writeByte(worldId);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Byte, byte, short, byte, short under code -50. sendTwoBytesShortByteShortAltB repeats this
     * under code 44.
     */
    public final void sendTwoBytesShortByteShort(byte first, byte second, short third, byte fourth, short fifth)
    {
        sendMessage((byte)-50);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
            message.writer().writeShort(third);
            message.writer().writeByte(fourth);
            message.writer().writeShort(fifth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteShortCode79(byte first, short second)
    {
        sendMessage((byte)79);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Type 1 or 6 carries a short, a byte and an int. Type 2 carries only the string. Any other
     * type sends the type byte alone and leaves the other parameters unused.
     */
    public final void sendItemString(byte type, short second, byte third, int fourth, String str)
    {
        sendMessage((byte)-49);
        try
        {
            message.writer().writeByte(type);
            if(type == 1 || type == 6)
            {
                message.writer().writeShort(second);
                message.writer().writeByte(third);
                message.writer().writeInt(fourth);
            } else
            if(type == 2)
                message.writer().writeUTF(str);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode53(byte first)
    {
        sendMessage((byte)-53);
        try
        {
            message.writer().writeByte(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode55(byte first)
    {
        sendMessage((byte)-55);
        try
        {
            message.writer().writeByte(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Takes its payload from screen state rather than from parameters:
     * MainCanvas.listScreen.centerY as a short, then a 0 byte, under code 0.
     */
    public final void sendBagSlot()
    {
        sendMessage((byte)0);
        try
        {
            message.writer().writeShort(MainCanvas.listScreen.centerY);
            message.writer().writeByte(0);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The number of strings is written as a single byte ahead of the strings.
     */
    public final void sendShortStringArray(short first, String strings[])
    {
        sendMessage((byte)-58);
        try
        {
            message.writer().writeShort(first);
            message.writer().writeByte(strings.length);
            for(int i = 0; i < strings.length; i++)
                message.writer().writeUTF(strings[i]);

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode63(byte first)
    {
        sendMessage((byte)-63);
        try
        {
            message.writer().writeByte(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Shares code -67 with the next two methods. This one takes both leading bytes from the caller
     * and ends with a fixed short -1. The other two put a fixed 7 in the second byte and a fixed
     * short 1 before the caller's last short.
     */
    public final void sendBytesWithMinusOne(byte first, byte second, short third, byte fourth, short fifth)
    {
        sendMessage((byte)-67);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
            message.writer().writeShort(third);
            message.writer().writeByte(fourth);
            message.writer().writeShort(fifth);
            message.writer().writeShort(-1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Layout: first, 7, second, third, 1, fourth. sendTwoBytesShortByteShortAlt below writes
     * exactly the same sequence.
     */
    public final void sendByteShortsPair(byte first, short second, byte third, short fourth)
    {
        sendMessage((byte)-67);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(7);
            message.writer().writeShort(second);
            message.writer().writeByte(third);
            message.writer().writeShort(1);
            message.writer().writeShort(fourth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoBytesShortByteShortAlt(byte first, short second, byte third, short fourth)
    {
        sendMessage((byte)-67);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(7);
            message.writer().writeShort(second);
            message.writer().writeByte(third);
            message.writer().writeShort(1);
            message.writer().writeShort(fourth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendStringsAlt(String first, String second)
    {
        sendMessage((byte)-68);
        try
        {
            message.writer().writeUTF(first);
            message.writer().writeUTF(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendEmptyAlt()
    {
        sendMessage((byte)-70);
        sendAndClose();
    }

    /**
     * Only a constant byte 1 follows code -71.
     */
    public final void sendOneByte()
    {
        sendMessage((byte)-71);
        try
        {
            message.writer().writeByte(1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoBytesAlt(byte first, byte second)
    {
        sendMessage((byte)-72);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Appends BankState.mode, written as a short, after the caller's byte.
     */
    public final void sendByteShop(byte first)
    {
        sendMessage((byte)-74);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(BankState.mode);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Payload depends on code. 0, 1, 2, 3 or 5 send str then quantity. 10, 11 or 12 send id as an
     * int. 6 sends quantity, then id as a byte. 7 or 16 send str, then id as an int. 14 sends id
     * as a short, then quantity. Any other code sends the code byte alone. For example, code 14
     * with id 300 and quantity 2 writes 14, short 300, byte 2.
     */
    public final void sendTypedPayload(byte code, String str, int id, byte quantity)
    {
        sendMessage((byte)-52);
        try
        {
            message.writer().writeByte(code);
            if(code == 0 || code == 5 || code == 1 || code == 2 || code == 3)
            {
                message.writer().writeUTF(str);
                message.writer().writeByte(quantity);
            } else
            if(code == 11 || code == 10 || code == 12)
            {
                message.writer().writeInt(id);
            } else
            if(code == 6)
            {
                message.writer().writeByte(quantity);
                message.writer().writeByte(id);
            } else
            if(code == 7 || code == 16)
            {
                message.writer().writeUTF(str);
                message.writer().writeInt(id);
            } else
            if(code == 14)
            {
                message.writer().writeShort(id);
                message.writer().writeByte(quantity);
            }
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The second short is written only for type 2 or 3. Other types stop after the first short.
     */
    public final void sendByteTwoShorts(byte type, short first, short second)
    {
        sendMessage((byte)-77);
        try
        {
            message.writer().writeByte(type);
            message.writer().writeShort(first);
            if(type == 2 || type == 3)
            {
                message.writer().writeShort(second);
            }
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The strings are written back to back under code -103, with no count in front of them.
     */
    public final void sendStringArray(String strings[])
    {
        sendMessage((byte)-103);
        try
        {
            for(int i = 0; i < strings.length; i++)
                message.writer().writeUTF(strings[i]);

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortCode34(short value)
    {
        sendMessage((byte)34);
        try
        {
            message.writer().writeShort(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A constant 1 comes before the caller's byte under code 37.
     */
    public final void sendOneAndByte(byte value)
    {
        sendMessage((byte)37);
        try
        {
            message.writer().writeByte(1);
            message.writer().writeByte(value);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortCode82(short v1)
    {
        sendMessage((byte)-82);
        try
        {
            message.writer().writeShort(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortCode105(short v1)
    {
        sendMessage((byte)-105);
        try
        {
            message.writer().writeShort(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The caller's short is followed by a constant byte 2 under code 41.
     */
    public final void sendShortAndTwo(short v1)
    {
        sendMessage((byte)41);
        try
        {
            message.writer().writeShort(v1);
            message.writer().writeByte(2);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Maps an "et" prefix to an index: "et0" to "et9" give 20 to 29, and "et10" to "et14" give 30
     * to 34, i.e. 20 plus the number. Only the leading characters are examined, so "et3abc" gives
     * 23. A null prefix throws NullPointerException at the length check.
     */
    public static short parseEtIndex(String prefix)
    {
        if(prefix.length() >= 3 && prefix.substring(0, 2).compareTo("et") == 0)
        {
            // The four-character forms are tried first because "et10" also starts with "et1" and
            // would otherwise return 21. "et15" matches none of them and falls back to "et1",
            // giving 21.
            if(prefix.length() >= 4)
            {
                String segment = prefix.substring(0, 4);
                if(segment.compareTo("et10") == 0)
                    return 30;
                if(segment.compareTo("et11") == 0)
                    return 31;
                if(segment.compareTo("et12") == 0)
                    return 32;
                if(segment.compareTo("et13") == 0)
                    return 33;
                if(segment.compareTo("et14") == 0)
                    return 34;
            }
            String segment = prefix.substring(0, 3);
            if(segment.compareTo("et0") == 0)
                return 20;
            if(segment.compareTo("et1") == 0)
                return 21;
            if(segment.compareTo("et2") == 0)
                return 22;
            if(segment.compareTo("et3") == 0)
                return 23;
            if(segment.compareTo("et4") == 0)
                return 24;
            if(segment.compareTo("et5") == 0)
                return 25;
            if(segment.compareTo("et6") == 0)
                return 26;
            if(segment.compareTo("et7") == 0)
                return 27;
            if(segment.compareTo("et8") == 0)
                return 28;
            if(segment.compareTo("et9") == 0)
                return 29;
        }
        // Reached for text shorter than three characters, text not starting with "et", or a third
        // character that is not a digit, e.g. "etx".
        return -1;
    }

    public final void sendTwoBytesAlt2(byte first, byte second)
    {
        sendMessage((byte)43);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoBytesShortByteShortAltB(byte first, byte second, short third, byte fourth, short fifth)
    {
        sendMessage((byte)44);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
            message.writer().writeShort(third);
            message.writer().writeByte(fourth);
            message.writer().writeShort(fifth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Each entry is cast to GameCharacter. Only entries whose type is 0 contribute their id, and
     * no count is written before the ids.
     */
    public final void sendItemIds(ObjectList lst)
    {
        sendMessage((byte)46);
        try
        {
            for(int i = 0; i < lst.size(); i++)
            {
                GameCharacter item = (GameCharacter)lst.get(i);
                if(item.type == 0)
                {
                    message.writer().writeShort(item.id);
                }
            }

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteShortByteShortAlt(byte first, short second, byte third, short fourth)
    {
        sendMessage((byte)45);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
            message.writer().writeByte(third);
            message.writer().writeShort(fourth);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode47(byte first)
    {
        sendMessage((byte)47);
        try
        {
            message.writer().writeByte(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoBytesAlt3(byte first, byte second)
    {
        sendMessage((byte)75);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeByte(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteShortCode48(byte first, short second)
    {
        sendMessage((byte)48);
        try
        {
            message.writer().writeByte(first);
            message.writer().writeShort(second);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendZeroByteShortCode49(short v1)
    {
        sendMessage((byte)49);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeShort(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode85(byte first)
    {
        sendMessage((byte)-85);
        try
        {
            message.writer().writeByte(first);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendZeroByteShortCode86(short v1)
    {
        sendMessage((byte)-86);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeShort(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoShortsAlt3(short v1, short v2)
    {
        sendMessage((byte)-87);
        try
        {
            message.writer().writeShort(v1);
            message.writer().writeShort(v2);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A fixed leading 2 comes before the caller's two bytes and the string, under code 51.
     */
    public final void sendTwoBytesString(byte b1, byte b2, String str)
    {
        sendMessage((byte)51);
        try
        {
            message.writer().writeByte(2);
            message.writer().writeByte(b1);
            message.writer().writeByte(b2);
            message.writer().writeUTF(str);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode54(byte v1)
    {
        sendMessage((byte)54);
        try
        {
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode82(byte v1)
    {
        sendMessage((byte)82);
        try
        {
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode77(byte v1)
    {
        sendMessage((byte)77);
        try
        {
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The goilen byte, diemCong byte and id short under code -95. The StringBuffer above is built
     * and discarded.
     */
    public final void sendMedal(byte goilen, byte diemCong, short id)
    {
        (new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=")).append(goilen).append(" type = ").append(diemCong).append(" id = ").append(id);
        sendMessage((byte)-95);
        try
        {
            message.writer().writeByte(goilen);
            message.writer().writeByte(diemCong);
            message.writer().writeShort(id);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Code -80 with a fixed leading 4. sendPetEmpty uses the same code with only a leading 3, so
     * the first byte tells the two apart.
     */
    public final void sendPet(byte diemCong, short poinCost)
    {
        (new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4")).append(" type = ").append(diemCong).append(" id = ").append(poinCost);
        sendMessage((byte)-80);
        try
        {
            message.writer().writeByte(4);
            message.writer().writeByte(diemCong);
            message.writer().writeShort(poinCost);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendPetEmpty()
    {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
        sendMessage((byte)-80);
        try
        {
            message.writer().writeByte(3);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Code 80 is shared by three senders that differ in their first bytes. This one writes 0 then
     * 1, followed by the int amount and two bytes. sendByteCode80 writes 0, then the caller's
     * byte. sendBreadVote writes 1, 1 and a status byte.
     */
    public final void sendTaiXiuBet(int tienDatCuoc, byte cua, byte goilen)
    {
        (new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1")).append(" tienDatCuoc = ").append(tienDatCuoc).append(" cua = ").append(cua);
        sendMessage((byte)80);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeByte(1);
            message.writer().writeInt(tienDatCuoc);
            message.writer().writeByte(cua);
            message.writer().writeByte(goilen);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode80(byte v1)
    {
        sendMessage((byte)80);
        try
        {
            message.writer().writeByte(0);
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendBreadVote(byte status)
    {
        (new StringBuffer("Vot banh >>>>>>>>>>> action=1")).append(" status=").append(status);
        sendMessage((byte)80);
        try
        {
            message.writer().writeByte(1);
            message.writer().writeByte(1);
            message.writer().writeByte(status);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A byte, short and byte under code 59. sendByteShortTwoBytes adds one more byte under code
     * 66.
     */
    public final void sendByteShortByteCode59(byte v1, short goilen, byte size)
    {
        sendMessage((byte)59);
        try
        {
            message.writer().writeByte(v1);
            message.writer().writeShort(goilen);
            message.writer().writeByte(size);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Code 101 is shared with sendItemList, which always starts with a fixed 6. This variant
     * starts with the caller's goilen byte instead.
     */
    public final void sendByteShortByteCode101(byte goilen, short tienDatCuoc, byte cua)
    {
        sendMessage((byte)101);
        try
        {
            message.writer().writeByte(goilen);
            message.writer().writeShort(tienDatCuoc);
            message.writer().writeByte(cua);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A leading 6, a count byte from items.size(), then each SocialEntry's uid as a short.
     */
    public final void sendItemList(ObjectList items)
    {
        sendMessage((byte)101);
        try
        {
            message.writer().writeByte(6);
            message.writer().writeByte(items.size());
            for(int i = 0; i < items.size(); i++)
            {
                SocialEntry it = (SocialEntry)items.get(i);
                message.writer().writeShort(it.uid);
            }

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode60(byte v1)
    {
        sendMessage((byte)60);
        try
        {
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Sends the values stored in Browser.username and Browser.password rather than any parameters,
     * under code 61.
     */
    public final void sendUsernamePassword()
    {
        sendMessage((byte)61);
        try
        {
            message.writer().writeUTF(Browser.username);
            message.writer().writeUTF(Browser.password);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteShortTwoBytes(byte v1, short goilen, byte size2, byte size3)
    {
        sendMessage((byte)66);
        try
        {
            message.writer().writeByte(v1);
            message.writer().writeShort(goilen);
            message.writer().writeByte(size2);
            message.writer().writeByte(size3);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The goilen byte, nButton short, posItem byte and nUpgrade byte under code -94.
     */
    public final void sendUpgradeDial(byte goilen, short nButton, byte posItem, byte nUpgrade)
    {
        (new StringBuffer(" gui Upgrade dial ")).append(goilen).append(" ").append(nButton).append(" ").append(posItem).append(" num = ").append(nUpgrade);
        sendMessage((byte)-94);
        try
        {
            message.writer().writeByte(goilen);
            message.writer().writeShort(nButton);
            message.writer().writeByte(posItem);
            message.writer().writeByte(nUpgrade);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Code 81 is shared by four senders, each starting with its own fixed byte. Here it is 1,
     * followed by nButton, posItem as a short, upgradeNum and idFashion. sendShortSkin starts with
     * 4, sendSkinList with 2 and sendFashionList with 6.
     */
    public final void sendUpgradeSkin(byte nButton, short posItem, byte upgradeNum, byte idFashion)
    {
        (new StringBuffer(" gui Upgrade skin 1"))
        .append(" ").append(nButton).append(" ").append(posItem).append(" posItem ").append(upgradeNum).append(" ").append(idFashion);
        sendMessage((byte)81);
        try
        {
            message.writer().writeByte(1);
            message.writer().writeByte(nButton);
            message.writer().writeShort(posItem);
            message.writer().writeByte(upgradeNum);
            message.writer().writeByte(idFashion);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortSkin(short idFashion)
    {
        sendMessage((byte)81);
        try
        {
            message.writer().writeByte(4);
            message.writer().writeShort(idFashion);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A leading 2 and a count byte, then each Item's id short followed by its type byte.
     */
    public final void sendSkinList(ObjectList items)
    {
        (new StringBuffer(" gui Upgrade skin size  ")).append(items.size());
        sendMessage((byte)81);
        try
        {
            message.writer().writeByte(2);
            message.writer().writeByte(items.size());
            for(byte i = 0; i < items.size(); i++)
            {
                Item it = (Item)items.get(i);
                message.writer().writeShort(it.id);
                message.writer().writeByte(it.type);
            }

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A leading 6, idFashion and a count byte, then only each Item's id.
     */
    public final void sendFashionList(short idFashion, ObjectList items)
    {
        (new StringBuffer(" gui Upgrade skin size  ")).append(items.size()).append(" idFashion ").append(idFashion);
        sendMessage((byte)81);
        try
        {
            message.writer().writeByte(6);
            message.writer().writeShort(idFashion);
            message.writer().writeByte(items.size());
            for(byte i = 0; i < items.size(); i++)
            {
                Item it = (Item)items.get(i);
                message.writer().writeShort(it.id);
            }

        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendShortTwoBytesAlt(short first, byte second, byte third)
    {
        sendMessage((byte)69);
        try
        {
            message.writer().writeShort(first);
            message.writer().writeByte(second);
            message.writer().writeByte(third);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A byte and a short under code -89.
     */
    public final void sendByteShortCode89(byte v1, short skillId)
    {
        sendMessage((byte)-89);
        try
        {
            message.writer().writeByte(v1);
            message.writer().writeShort(skillId);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Same code -89 as sendByteShortCode89, with one extra trailing byte.
     */
    public final void sendWantedAction(byte v1, short skillId, byte skillIndex)
    {
        sendMessage((byte)-89);
        (new StringBuffer("Send wanted action type = ")).append(v1).append(" id ").append(skillId).append(" action ").append(skillIndex);
        try
        {
            message.writer().writeByte(v1);
            message.writer().writeShort(skillId);
            message.writer().writeByte(skillIndex);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A fixed 1 comes before the caller's byte under code -90. sendByteOneAlt does the same under
     * code -96.
     */
    public final void sendByteOne(byte v1)
    {
        sendMessage((byte)-90);
        try
        {
            message.writer().writeByte(1);
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteCode108(byte v1)
    {
        sendMessage((byte)-108);
        try
        {
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Shares code -108 with sendByteCode108. Payload by v1: 2, 3, 5, 15 or 16 send goilen, then a
     * 0 byte. 10, 12 or 19 send size as an int. 6 sends 0, then size as a byte. 18 or 20 send
     * goilen, then size as an int. 14 sends size as a short, then 0. Any other v1 sends v1 alone.
     */
    public final void sendSudoCommand(byte v1, String goilen, int size)
    {
        (new StringBuffer("g\u1EDDi l\u00EAn Sudo_CMD type=")).append(v1).append(" id=").append(size).append("  name=").append(goilen);
        sendMessage((byte)-108);
        try
        {
            message.writer().writeByte(v1);
            if(v1 == 15 || v1 == 5 || v1 == 16 || v1 == 2 || v1 == 3)
            {
                message.writer().writeUTF(goilen);
                message.writer().writeByte(0);
            } else
            if(v1 == 19 || v1 == 10 || v1 == 12)
            {
                message.writer().writeInt(size);
            } else
            if(v1 == 6)
            {
                message.writer().writeByte(0);
                message.writer().writeByte(size);
            } else
            if(v1 == 18 || v1 == 20)
            {
                message.writer().writeUTF(goilen);
                message.writer().writeInt(size);
            } else
            if(v1 == 14)
            {
                message.writer().writeShort(size);
                message.writer().writeByte(0);
            }
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * A fixed 1, then the size short, under code -97.
     */
    public final void sendCostAccumulate(short size)
    {
        sendMessage((byte)-97);
        (new StringBuffer("TICH_LUY_CONG_DON type = 1")).append(" cost = ").append(size);
        try
        {
            message.writer().writeByte(1);
            message.writer().writeShort(size);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendByteOneAlt(byte v1)
    {
        sendMessage((byte)-96);
        try
        {
            message.writer().writeByte(1);
            message.writer().writeByte(v1);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    public final void sendTwoBytesAlt4(byte v1, byte size2)
    {
        sendMessage((byte)-91);
        try
        {
            message.writer().writeByte(v1);
            message.writer().writeByte(size2);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * The caller supplies the command code as id, followed by the single goilen byte, so this can
     * send any message made of one byte.
     */
    public final void sendCommandType(byte id, byte goilen)
    {
        (new StringBuffer("send cmd = ")).append(id).append(" type = ").append(goilen);
        sendMessage(id);
        try
        {
            message.writer().writeByte(goilen);
        }
        catch(Exception ex) { }
        sendAndClose();
    }

    /**
     * Drops the singleton and zeroes both flags and all ten short counters. The next getInstance()
     * call then builds a new sender.
     */
    public static void clears()
    {
        instance = null;
        counter = false;
        waiting = false;
        counter5 = 0;
        counter6 = 0;
        counter7 = 0;
        counter8 = 0;
        counter9 = 0;
        counter10 = 0;
        counter11 = 0;
        counter12 = 0;
        counter13 = 0;
        counter14 = 0;
    }

    /**
     * Runs once at class load: Static.regClass(47) is called first, then cinitclone runs
     * Initializer.init(12) and resets the flags.
     */
    static 
    {
        Static.regClass(47);
        cinitclone();
    }

    /**
     * The sender returned by getInstance; set to null by clears().
     */
    private static MessageSender instance;
    /**
     * In the code here, these two flags are only ever set to false, by resetFlags and clears.
     */
    public static boolean counter;
    public static boolean waiting;
    /**
     * These counters are only assigned here by clears, which sets them to 0.
     */
    public static short counter5;
    public static short counter6;
    public static short counter7;
    public static short counter8;
    public static short counter9;
    public static short counter10;
    public static short counter11;
    public static short counter12;
    public static short counter13;
    public static short counter14;
}
