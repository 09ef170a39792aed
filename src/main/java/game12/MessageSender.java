/*
 * Builds and sends the client's outgoing game messages. Each send method opens a message with a
 * command code through the inherited createBuffer, writes its fields in a fixed order to
 * buffer.getOutput(), and then calls flush. Several codes (80, 81, 101, -67, -80, -89, -108) begin
 * with a sub-type byte, so one code can carry several payload layouts. Write errors are caught in
 * every method, and the code after the catch still runs. A few sends also change shared game
 * state, such as a send throttle, a reconnect timer, a wait dialog or the chat log.
 */
package game12;

/**
 * The shared sender is reached through getInstance. clears() drops it, so the next getInstance
 * call builds a fresh one that starts with a new inherited buffer.
 */
public final class MessageSender extends Channel
{
    /**
     * Created lazily by getInstance and set back to null only by clears.
     */
    private static MessageSender instance;
    /**
     * Cleared together with active by resetFlags, initState and clears.
     */
    public static boolean pending;
    public static boolean active; 
    public static short reserved5, reserved6, reserved7, reserved8, reserved9;
    public static short reserved10, reserved11, reserved12, reserved13, reserved14;
    static {
        // Runs once when the class loads. It registers with Static under 47 and then runs
        // initState, so both flags start false before any sender exists.
        Static.regClass(47);
        initState();
    }
    public static void resetFlags() { pending = false; active = false; }
    /**
     * Reports 12 to Loader and then clears the flags. The static initializer runs it once, and
     * because it is public it can be called again later.
     */
    public static void initState() { Loader.addValue(12); resetFlags(); }
    /**
     * Builds the instance on the first call and returns that same object until clears() sets the
     * field back to null.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * Login message under code -2. Fields in order: tag byte, user name, password, the
     * CanvasPainter.scale byte, a fixed client string, a zero byte, BattleMenu.selectedSlot,
     * TextUtil's platform tag and a second fixed string. Fields are read by position, so inserting
     * or reordering a write shifts everything after it.
     */
    public final void sendLogin(String username, String password, byte tag) {
        createBuffer((byte) -2);
        try {
            final sendMsg outStream = buffer.getOutput();
            outStream.writeByte(tag);
            outStream.writeUTF(username);
            outStream.writeUTF(password);

            MainCanvas.isFalse();
            outStream.writeByte(CanvasPainter.scale);

            outStream.writeUTF("1.2.4");

            outStream.writeByte(0);
            outStream.writeByte(BattleMenu.selectedSlot);

            outStream.writeUTF(TextUtil.getPlatformTag());
            outStream.writeUTF("checkmodhaitac:android:isolatedSplits=true");

        } catch (Exception e) {
            // Unlike the other senders, a write failure here is printed. The message is still
            // flushed with whatever was written before the error.
            e.printStackTrace();
        }
        flush();
    }
    public static void sendCoordinates(short x, short y)
    {
        // Static shortcut with no buffer of its own. The whole position message is built by
        // AutoMoveHelper.sendPosition.
        AutoMoveHelper.sendPosition(x, y);
    }
    /**
     * Sends a single short under code -51 that holds a + b, computed as an int after the optional
     * shift below.
     */
    public final void sendShortSum(short a, short b)
    {
        // Values of 10000 and above are sent shifted onto the 26000 range
        if (b == 10000 && a >= 10000)
        {
            // Example: a = 10500 and b = 10000 become a = 500 and b = 26000, so 26500 is written
            // instead of 20500. If a is below 10000, or b is any value other than 10000, both are
            // left unchanged.
            b = 26000;
            a = (short) (a - 10000);
        }
        createBuffer((byte) -51);
        try
        {
            buffer.getOutput().writeShort(a + b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortValue(short a)
    {
        // Same pattern as the other single-field senders: open code -5, write the short, flush. A
        // failed write is ignored and the message is flushed anyway.
        createBuffer((byte) -5);
        try
        {
            buffer.getOutput().writeShort(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortAck(short a)
    {
        // Code 4 with one short. It differs from sendShortValue only in the command code.
        createBuffer((byte) 4);
        try
        {
            buffer.getOutput().writeShort(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteValue(byte a)
    {
        // Code -7 with a single byte.
        createBuffer((byte) -7);
        try
        {
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendItemList(short a, byte b, ObjectList v)
    {
        // Stamps RouteAssist.lastActionTime with the current MainCanvas tick before the message is
        // built, so the stamp is set even if writing later fails.
        RouteAssist.lastActionTime = MainCanvas.lastTickTime;
        createBuffer((byte) 2);
        try
        {
            sendMsg os = this.buffer.getOutput();
            os.writeShort(a);
            os.writeByte(b);
            // One value is written as the count and also bounds the loop, so the count on the wire
            // and the number of type shorts come from the same byte. For example, three units
            // write 3 and then three shorts.
            final byte size = (byte) v.size();
            os.writeByte(size);
            if (size == 0)
            {
                return;
            }
            for (int i = 0; i < size; i++)
            {
                // Every element is cast to Unit and only its type is sent. An element of another
                // class throws, and the catch below absorbs the exception.
                Unit item = (Unit) v.get(i);
                os.writeShort(item.type);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteAck(byte a)
    {
        // Code 6 with one byte. sendByteRequest has the same shape under code 9.
        createBuffer((byte) 6);
        try
        {
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteRequest(byte a)
    {
        createBuffer((byte) 9);
        try
        {
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortByteShort(short a, byte b, short c)
    {
        // Throttle: while MainCanvas.messageTimer is above zero, the call returns before opening a
        // message, so its arguments are dropped rather than queued.
        if (MainCanvas.messageTimer > 0)
        {
            return;
        }
        createBuffer((byte) -9);
        try
        {
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeByte(b);
            buffer.getOutput().writeShort(c);
        }
        catch (Exception e)
        {
        }
        flush();

        // The throttle is armed only after a send actually went out. Nothing in this file lowers
        // it, so the next send of this kind depends on other code bringing messageTimer back to
        // zero or below.
        MainCanvas.messageTimer = 100;
    }
    public final void sendByteShort(byte action, short value) {
        // Code -37 layout: action byte, then a short value.
        createBuffer((byte) -37);
        try {
            buffer.getOutput().writeByte(action);
            buffer.getOutput().writeShort(value);
        } catch (Exception e) {}
        flush();
    }

    public final void sendNamedStats(String name, byte b, short a1, short a2) {
        // Code -8 layout: string, byte, then two shorts, in exactly this order.
        createBuffer((byte) -8);
        try {
            final sendMsg os = buffer.getOutput();
            os.writeUTF(name);
            os.writeByte(b);
            os.writeShort(a1);
            os.writeShort(a2);
        } catch (Exception e) {}
        flush();
    }
    public final void sendShortByte(short a, byte b)
    {
        // Code -11 layout: short then byte. sendShortByteAlt writes the same two fields under code
        // 12.
        createBuffer((byte) -11);
        try
        {
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeByte(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortByteAlt(short a, byte b)
    {
        createBuffer((byte) 12);
        try
        {
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeByte(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortRequest(short a)
    {
        // Code -13 with a single short.
        createBuffer((byte) -13);
        try
        {
            buffer.getOutput().writeShort(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendBytePair(byte a, byte b)
    {
        // Code 14 with two bytes in argument order.
        createBuffer((byte) 14);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteShortAlt(byte a, short b)
    {
        // Code -16 layout: byte then short.
        createBuffer((byte) -16);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortPairAck(short a, short b)
    {
        // Code -17 layout: two shorts in argument order.
        createBuffer((byte) -17);
        try
        {
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeShort(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendBytesShorts(byte a, short b, short c, byte d)
    {
        createBuffer((byte) -18);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
            buffer.getOutput().writeShort(c);
            // Only the action values 116 and 118 carry the trailing byte d. For any other a, d is
            // ignored and the payload ends after the second short, so a = 5 sends 1 + 2 + 2 = 5
            // bytes while a = 116 sends 6.
            if (a == 116 || a == 118)
            {
                buffer.getOutput().writeByte(d);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortBytes(short index, byte action, byte pvp)
    {
        // Code -20 layout: index short, action byte, pvp byte.
        createBuffer((byte) -20);
        try
        {
            buffer.getOutput().writeShort(index);
            buffer.getOutput().writeByte(action);
            buffer.getOutput().writeByte(pvp);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortCommand(short action)
    {
        // Report the player's current position first
        if (GameScene2.player != null) {
            // The player's coordinates are narrowed to short before the report. The report goes
            // out through AutoMoveHelper as its own message, so the position comes ahead of the
            // command. With no player, the command is sent without a report.
            short curX = (short) GameScene2.player.posX;
            short curY = (short) GameScene2.player.posY;
            AutoMoveHelper.sendPosition(curX, curY);
        }

        // Opened only after the position report has returned, so the two messages stay separate.
        // The command itself is just one short under code -19.
        createBuffer((byte) -19);
        try
        {
            buffer.getOutput().writeShort(action);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortByteAck(short a, byte b)
    {

        // Code -22 layout: short then byte, the same shape as sendShortByte under another code.
        createBuffer((byte) -22);
        try
        {
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeByte(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendFourFields(byte a, short b, byte c, short d)
    {
        // Code -21 layout: byte, short, byte, short, which is six payload bytes.
        createBuffer((byte) -21);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
            buffer.getOutput().writeByte(c);
            buffer.getOutput().writeShort(d);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteShortAck(byte a, short b)
    {
        // Code -23 layout: byte then short.
        createBuffer((byte) -23);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteShortOptional(byte a, short b)
    {
        createBuffer((byte) -25);
        try
        {
            buffer.getOutput().writeByte(a);
            // Only the even sub-types 0, 2, 4 and 6 carry the short. For example, a = 1 sends just
            // that one byte and b is ignored.
            if (a == 0 || a == 2 || a == 4 || a == 6)
            {
                buffer.getOutput().writeShort(b);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendChat(String text)
    {
        AutoMoveHelper.isEnabled();
        
        // Opens the chat message first. The "super" branch below may open another message and then
        // reopen this one.
        createBuffer((byte) 17);
        // Needs a non-null text, because compareTo is called on it. It also needs a non-null
        // GameScene2.player, for the mode check here and for the local echo at the end.
        if (text.compareTo("super") == 0)
        {
            // In modes 772-774 the "super" command also sends an extra empty packet
            if ((GameScene2.player.mode == 772) || (GameScene2.player.mode == 773) || (GameScene2.player.mode == 774))
            {
                // The extra code-68 message has no payload and is flushed at once, so it is sent
                // ahead of the chat text.
                createBuffer((byte) 68);
                flush();
                // Reopens code 17 because the last createBuffer call was for code 68. Without
                // this, the text would be written after a different command code.
                createBuffer((byte) 17);
            }
        }
        try
        {
            buffer.getOutput().writeUTF(text);
        }
        catch (Exception e)
        {
        }
        flush();
        // After the flush, echoes the line into the world scene's message list as "name: text".
        // This runs even when writing the text failed, because the catch lets execution continue.
        MainCanvas.worldScene.addMessage(GameStrings.incomingMsgLabel, "", GameScene2.player.name + ": " + text, (byte) 1, false);
    }
    public final void sendStringPair(String a, String b)
    {
        // Code 18 layout: two strings. sendStringPairAlt and sendStringPairB send the same shape
        // under codes -26 and -68.
        createBuffer((byte) 18);
        try
        {
            buffer.getOutput().writeUTF(a);
            buffer.getOutput().writeUTF(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendStringPairAlt(String a, String b)
    {
        createBuffer((byte) -26);
        try
        {
            buffer.getOutput().writeUTF(a);
            buffer.getOutput().writeUTF(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteArray(byte a, byte b, byte[] arr)
    {
        createBuffer((byte) -33);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(b);
            // A null array sends only the two leading bytes, with no length. A non-null array,
            // even an empty one, sends a short length and then one byte per element, so [5, 6]
            // adds the short 2 followed by 5 and 6.
            if (arr != null)
            {
                int len = arr.length;
                buffer.getOutput().writeShort(len);
                for (int i = 0; i < len; i++)
                {
                    buffer.getOutput().writeByte(arr[i]);
                }
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteInt(byte a, int b)
    {
        // Code -29 layout: byte then a 4-byte int.
        createBuffer((byte) -29);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeInt(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendThreeBytes(byte a, byte b, byte c)
    {
        // Code -30 with three bytes in argument order.
        createBuffer((byte) -30);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(b);
            buffer.getOutput().writeByte(c);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendChestItem(byte goiLen, short a, byte action, int b)
    {
        new StringBuffer("chestList ").append(goiLen).append(" ").append(a).append(" ").
                append(action).append(" ").append(b);
        // Code -32 layout: the goiLen byte, short a, action byte, then the int b.
        createBuffer((byte) -32);
        try
        {
            buffer.getOutput().writeByte(goiLen);
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeByte(action);
            buffer.getOutput().writeInt(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendAckEmpty()
    {
        // Code -6 with no payload: the command code alone is the message.
        createBuffer((byte) -6);
        flush();
    }
    public final void sendByteShortByte(byte b1, short s, byte b2)
    {
        // Code -35 layout: byte, short, byte.
        createBuffer((byte) -35);
        try
        {
            buffer.getOutput().writeByte(b1);
            buffer.getOutput().writeShort(s);
            buffer.getOutput().writeByte(b2);
        }
        catch (Exception e)
        {
        }
        flush();
        // After the flush, MainCanvas.reconnectTimer is set to 4500. This is the only sender in
        // the file that touches that timer.
        MainCanvas.reconnectTimer = 4500;
    }
    public final void sendUnitList(short act, byte b1, ObjectList list)
    {
        createBuffer((byte) 20);
        try
        {
            buffer.getOutput().writeShort(act);
            buffer.getOutput().writeByte(b1);
            // The count comes from list.size(), and the loop calls size() again on every pass. The
            // list must therefore stay unchanged while the message is built, or the count and the
            // shorts will disagree.
            buffer.getOutput().writeByte(list.size());
            for (int i = 0; i < list.size(); i++)
            {
                // Each element is cast to Unit, and only its type short is sent, as in
                // sendItemList.
                Unit item = (Unit) list.get(i);
                buffer.getOutput().writeShort(item.type);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortZeroWithShop(short a1)
    {
        // Code -28 layout: a fixed zero byte, then the caller's short.
        createBuffer((byte) -28);
        try
        {
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeShort(a1);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortOnly(short a)
    {
        // Code 22 with a single short.
        createBuffer((byte) 22);
        try
        {
            buffer.getOutput().writeShort(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteWithZero(byte a)
    {
        createBuffer((byte) 23);
        try
        {
            // A fixed zero byte comes before the caller's byte.
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
        // Only after the request has been flushed does it show the GameStrings wait message
        // through MainCanvas.showDialog.
        MainCanvas.showDialog(GameStrings.pleaseWaitMsg, true);
    }
    public final void sendInt(int a)
    {
        // Code -36 with a single 4-byte int.
        createBuffer((byte) -36);
        try
        {
            buffer.getOutput().writeInt(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendSudoStart()
    {
        createBuffer((byte) -38);
        try
        {
            MainCanvas.isFalse();
            final sendMsg os = buffer.getOutput();
            // The payload is just the CanvasPainter.scale value, the same field the login message
            // carries.
            os.writeByte(CanvasPainter.scale);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendString(String a)
    {
        // Code -42 with a single string.
        createBuffer((byte) -42);
        try
        {
            buffer.getOutput().writeUTF(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortSeven(short a)
    {
        // Code -44 with a single short.
        createBuffer((byte) -44);
        try
        {
            buffer.getOutput().writeShort(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShortZeroAlt(short a)
    {
        // Code 74 layout: zero byte then short, the same shape as sendShortZeroWithShop under a
        // different code.
        createBuffer((byte) 74);
        try
        {
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeShort(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendEmpty()
    {
        // Code -45 with no payload.
        createBuffer((byte) -45);
        flush();
    }
    public final void sendByteString(byte a, String b)
    {
        // Code -46 layout: byte then string.
        createBuffer((byte) -46);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeUTF(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteShortByteAlt(byte a, short b, byte c)
    {
        // Code -48 layout: byte, short, byte.
        createBuffer((byte) -48);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
            buffer.getOutput().writeByte(c);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendComplexFive(byte a, byte b, short c, byte d, short e)
    {
        // Code -50 layout: byte, byte, short, byte, short, which is seven payload bytes.
        // sendComplexFiveB writes the same shape under code 44.
        createBuffer((byte) -50);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(b);
            buffer.getOutput().writeShort(c);
            buffer.getOutput().writeByte(d);
            buffer.getOutput().writeShort(e);
        }
        catch (Exception ex)
        {
        }
        flush();
    }
    public final void sendByteShortAlt2(byte a, short b)
    {
        // Code 79 layout: byte then short.
        createBuffer((byte) 79);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendItemData(byte goiLen, short a, byte b, int c, String d)
    {
        createBuffer((byte) -49);
        try
        {
            buffer.getOutput().writeByte(goiLen);
            // The layout depends on goiLen. A value of 1 or 6 adds short a, byte b and int c. A
            // value of 2 adds only the string d. Any other value sends goiLen alone, so the unused
            // arguments are ignored for that call.
            if (goiLen == 1 || goiLen == 6)
            {
                buffer.getOutput().writeShort(a);
                buffer.getOutput().writeByte(b);
                buffer.getOutput().writeInt(c);
            }
            else if (goiLen == 2)
            {
                buffer.getOutput().writeUTF(d);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteAlt(byte a)
    {
        // Code -53 with one byte. sendByteAlt2 and sendByteAlt3 differ only in using codes -55 and
        // -63.
        createBuffer((byte) -53);
        try
        {
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteAlt2(byte a)
    {
        createBuffer((byte) -55);
        try
        {
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendShopPosition()
    {
        createBuffer((byte) 0);
        try
        {
            // Takes no argument: it sends the renderer's current centerY as a short, followed by a
            // zero byte, under code 0.
            buffer.getOutput().writeShort(MainCanvas.mapRenderer.centerY);
            buffer.getOutput().writeByte(0);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendStringArray(short a, String[] s)
    {
        createBuffer((byte) -58);
        try
        {
            buffer.getOutput().writeShort(a);
            // The string count goes first as one byte. For example, a two-element array writes 2
            // and then both strings.
            buffer.getOutput().writeByte(s.length);
            for (int i = 0; i < s.length; i++)
            {
                buffer.getOutput().writeUTF(s[i]);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteAlt3(byte a)
    {
        createBuffer((byte) -63);
        try
        {
            buffer.getOutput().writeByte(a);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendComplexFiveNeg(byte a, byte b, short c, byte d, short e)
    {
        createBuffer((byte) -67);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(b);
            buffer.getOutput().writeShort(c);
            buffer.getOutput().writeByte(d);
            buffer.getOutput().writeShort(e);
            // Ends with a fixed short of -1 after the five caller fields, which gives 9 payload
            // bytes: 1 + 1 + 2 + 1 + 2 + 2.
            buffer.getOutput().writeShort((short) -1);
        }
        catch (Exception ex)
        {
        }
        flush();
    }
    /**
     * Shares code -67 and the 9-byte shape with sendComplexFiveNeg. It fixes the second byte at 7
     * and the fifth field at the short 1, and puts d where sendComplexFiveNeg writes -1.
     */
    public final void sendQuadrupleAlt(byte a, short b, byte c, short d)
    {
        createBuffer((byte) -67);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(7);
            buffer.getOutput().writeShort(b);
            buffer.getOutput().writeByte(c);
            buffer.getOutput().writeShort(1);
            buffer.getOutput().writeShort(d);
        }
        catch (Exception ex)
        {
        }
        flush();
    }
    /**
     * Writes exactly the same bytes as sendQuadrupleAlt for the same arguments.
     */
    public final void sendQuadrupleAltTwo(byte a, short b, byte c, short d)
    {
        createBuffer((byte) -67);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(7);
            buffer.getOutput().writeShort(b);
            buffer.getOutput().writeByte(c);
            buffer.getOutput().writeShort(1);
            buffer.getOutput().writeShort(d);
        }
        catch (Exception ex)
        {
        }
        flush();
    }
    public final void sendStringPairB(String a, String b)
    {
        createBuffer((byte) -68);
        try
        {
            buffer.getOutput().writeUTF(a);
            buffer.getOutput().writeUTF(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendEmptyAlt()
    {
        // Code -70 with no payload.
        createBuffer((byte) -70);
        flush();
    }
    public final void sendByteOne()
    {
        // Code -71 carrying the constant byte 1, with no caller input.
        createBuffer((byte) -71);
        try
        {
            buffer.getOutput().writeByte(1);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendBytePairAlt(byte a, byte b)
    {
        // Code -72 with two bytes in argument order.
        createBuffer((byte) -72);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeByte(b);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteWithShop(byte a)
    {
        createBuffer((byte) -74);
        try
        {
            buffer.getOutput().writeByte(a);
            // Appends PacketHandlers.focusIndex as a short, so that field must already hold the
            // intended value when this is called.
            buffer.getOutput().writeShort(PacketHandlers.focusIndex);
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendTypedMessage(byte command, String text, int number, byte flag)
    {
        createBuffer((byte) -52);
        try
        {
            buffer.getOutput().writeByte(command);
            // Commands 0, 1, 2, 3 and 5 send the text and then the flag byte. The number is
            // ignored for these commands.
            if ((command == 0) || (command == 5) || (command == 1) || (command == 2) || (command == 3))
            {
                buffer.getOutput().writeUTF(text);
                buffer.getOutput().writeByte(flag);
            }
            else if ((command == 11) || (command == 10) || (command == 12))
            {
                // Commands 10, 11 and 12 send only the number, as a 4-byte int. The text and flag
                // are ignored.
                buffer.getOutput().writeInt(number);
            }
            else if (command == 6)
            {
                // Command 6 writes the flag first and then passes the int number to writeByte, so
                // the order is reversed compared with command 14.
                buffer.getOutput().writeByte(flag);
                buffer.getOutput().writeByte(number);
            }
            else if ((command == 7) || (command == 16))
            {
                // Commands 7 and 16 send the text and then the number as an int.
                buffer.getOutput().writeUTF(text);
                buffer.getOutput().writeInt(number);
            }
            else
            {
                // Command 14 passes the number to writeShort and then writes the flag. Any command
                // not listed, such as 4, sends the command byte alone.
                if (command == 14)
                {
                    buffer.getOutput().writeShort(number);
                    buffer.getOutput().writeByte(flag);
                }
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendByteShortShort(byte a, short b, short c)
    {
        createBuffer((byte) -77);
        try
        {
            buffer.getOutput().writeByte(a);
            buffer.getOutput().writeShort(b);
            // The second short is written only when a is 2 or 3. For example, a = 1 ends the
            // payload after b, and c is ignored.
            if (a == 2 || a == 3)
            {
                buffer.getOutput().writeShort(c);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }
    public final void sendStrings(String[] strs)
    {
        int i = 0;
        createBuffer((byte) -103);

        try
        {
            // No count is written, so the receiver must already know how many strings follow. An
            // empty array sends code -103 with no payload. A null array throws inside the try and
            // the message is flushed empty.
            for (i = 0; i < strs.length; ++i)
            {

                buffer.getOutput().writeUTF(strs[i]);
            }
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }


    public final void sendShortC(short m)
    {

        // Code 34 with a single short.
        createBuffer((byte) 34);

        try
        {
            buffer.getOutput().writeShort(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteD(byte m)
    {

        createBuffer((byte) 37);

        try
        {
            // A fixed leading 1 comes before the caller's byte under code 37.
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortD(short m)
    {

        // Code -82 with one short. sendShortE has the same shape under code -105.
        createBuffer((byte) -82);

        try
        {
            buffer.getOutput().writeShort(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortE(short m)
    {

        createBuffer((byte) -105);

        try
        {
            buffer.getOutput().writeShort(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortWithTwo(short m)
    {

        createBuffer((byte) 41);

        try
        {
            buffer.getOutput().writeShort(m);
            // A fixed trailing byte 2 follows the caller's short under code 41.
            buffer.getOutput().writeByte(2);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    // Maps an "et0".."et14" prefix to the codes 20..34, or -1 if none matches
    public static short parseEtCode(String name)
    {
        String etCode;
        // Requires at least three characters before any substring is taken, so names that are too
        // short return -1 without an exception. The first two characters must be exactly "et".
        if (name.length() >= 3 && name.substring(0, 2).compareTo("et") == 0)
        {
            short sub;
            // The two-digit codes are checked first, because the three-character test below would
            // read "et12" as "et1" and return 21 instead of 32.
            if (name.length() >= 4)
            {
                sub = 0;

                etCode = name.substring(0, 4);

                if (etCode.compareTo("et10") == 0)
                {
                    sub = 30;
                }
                else if (etCode.compareTo("et11") == 0)
                {
                    sub = 31;
                }
                else if (etCode.compareTo("et12") == 0)
                {
                    sub = 32;
                }
                else if (etCode.compareTo("et13") == 0)
                {
                    sub = 33;
                }
                else if (etCode.compareTo("et14") == 0)
                {
                    sub = 34;
                }

                // sub stays 0 when the four-character prefix matches none of et10 to et14, for
                // example "et15". The name then falls through to the single-digit test, which
                // returns 21 for "et15".
                if (sub != 0)
                {
                    return sub;
                }

            }

            // Example: "et3abc" misses every two-digit code, then matches "et3" here and returns
            // 23.
            etCode = name.substring(0, 3);
            sub = 0;
            if (etCode.compareTo("et0") == 0)
            {
                sub = 20;
            }
            else if (etCode.compareTo("et1") == 0)
            {
                sub = 21;
            }
            else if (etCode.compareTo("et2") == 0)
            {
                sub = 22;
            }
            else if (etCode.compareTo("et3") == 0)
            {
                sub = 23;
            }
            else if (etCode.compareTo("et4") == 0)
            {
                sub = 24;
            }
            else if (etCode.compareTo("et5") == 0)
            {
                sub = 25;
            }
            else if (etCode.compareTo("et6") == 0)
            {
                sub = 26;
            }
            else if (etCode.compareTo("et7") == 0)
            {
                sub = 27;
            }
            else if (etCode.compareTo("et8") == 0)
            {
                sub = 28;
            }
            else if (etCode.compareTo("et9") == 0)
            {
                sub = 29;
            }

            if (sub != 0)
            {
                return sub;
            }


        }

        // Reached for names that do not start with "et", are shorter than three characters, or
        // have a non-digit third character, as in "etx".
        return -1;
    }

    public final void sendBytePairB(byte m, byte n)
    {

        // Code 43 with two bytes. sendBytePairC and sendBytePairD have the same shape under codes
        // 75 and -91.
        createBuffer((byte) 43);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeByte(n);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendComplexFiveB(byte m, byte n, short min, byte p, short max)
    {

        createBuffer((byte) 44);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeByte(n);
            buffer.getOutput().writeShort(min);
            buffer.getOutput().writeByte(p);
            buffer.getOutput().writeShort(max);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendList(ObjectList vector)
    {


        createBuffer((byte) 46);

        try
        {
            for (int i = 0; i < vector.size(); ++i)
            {
                Character2 temp = (Character2) vector.get(i);
                // Only entries whose kind is 0 send their id, and no count is written. For
                // example, three characters where one has kind 1 produce two shorts. Every element
                // must be a Character2.
                if (temp.kind == 0)
                {
                    buffer.getOutput().writeShort(temp.id);
                }
            }
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendQuadA(byte b1, short id, byte f, short itemID)
    {

        // Code 45 layout: byte, short id, byte, short itemID.
        createBuffer((byte) 45);

        try
        {
            buffer.getOutput().writeByte(b1);
            buffer.getOutput().writeShort(id);
            buffer.getOutput().writeByte(f);
            buffer.getOutput().writeShort(itemID);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteE(byte m)
    {

        // Code 47 with a single byte.
        createBuffer((byte) 47);

        try
        {
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendBytePairC(byte m, byte n)
    {

        createBuffer((byte) 75);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeByte(n);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteShortD(byte m, short n)
    {

        // Code 48 layout: byte then short.
        createBuffer((byte) 48);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeShort(n);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortF(short m)
    {

        createBuffer((byte) 49);

        try
        {
            // A fixed zero byte comes before the short under code 49. sendShortG uses the same
            // shape under code -86.
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeShort(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteF(byte m)
    {

        // Code -85 with a single byte.
        createBuffer((byte) -85);

        try
        {
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortG(short m)
    {

        createBuffer((byte) -86);

        try
        {
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeShort(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortPair(short m, short n)
    {

        // Code -87 with two shorts.
        createBuffer((byte) -87);

        try
        {
            buffer.getOutput().writeShort(m);
            buffer.getOutput().writeShort(n);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendBytesString(byte m, byte n, String name)
    {

        createBuffer((byte) 51);

        try
        {
            // A fixed leading 2 comes before the two caller bytes and the name under code 51.
            buffer.getOutput().writeByte(2);
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeByte(n);
            buffer.getOutput().writeUTF(name);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteG(byte m)
    {

        // Code 54 with one byte. sendByteH and sendByteI use the same shape under codes 82 and 77.
        createBuffer((byte) 54);

        try
        {
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteH(byte branchID)
    {

        createBuffer((byte) 82);

        try
        {
            buffer.getOutput().writeByte(branchID);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteI(byte m)
    {

        createBuffer((byte) 77);

        try
        {
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteByteShort(byte goiLen, byte type, short id)
    {

        new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=" + goiLen + " type = " + type + " id = " + id);

        // Code -95 layout: goiLen byte, type byte, id short.
        createBuffer((byte) -95);

        try
        {
            buffer.getOutput().writeByte(goiLen);
            buffer.getOutput().writeByte(type);
            buffer.getOutput().writeShort(id);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendPet(byte type, short id)
    {

        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=" + 4 + " type = " + type + " id = " + id);

        createBuffer((byte) -80);

        try
        {
            // Sub-type 4 carries type and id. sendPetMinimal uses the same code -80 with sub-type
            // 3 and nothing after it.
            buffer.getOutput().writeByte(4);
            buffer.getOutput().writeByte(type);
            buffer.getOutput().writeShort(id);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendPetMinimal()
    {

        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=" + 3);

        createBuffer((byte) -80);

        try
        {
            // Code -80 with only the sub-type byte 3.
            buffer.getOutput().writeByte(3);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendTaiXiu(int m, byte type, byte n)
    {

        new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=" + 1 + " tienDatCuoc = " + m + " cua = " + type);

        createBuffer((byte) 80);

        try
        {
            // Code 80 is shared with sendByteJ and sendVotBanh, and the leading bytes tell them
            // apart. Here the lead is 0 then 1, followed by the int m and the bytes type and n.
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeInt(m);
            buffer.getOutput().writeByte(type);
            buffer.getOutput().writeByte(n);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteJ(byte branchID)
    {

        createBuffer((byte) 80);

        try
        {
            // Leads with 0 as sendTaiXiu does, but the second byte is the caller's branchID. A
            // branchID of 1 therefore produces the same first two bytes as sendTaiXiu.
            buffer.getOutput().writeByte(0);
            buffer.getOutput().writeByte(branchID);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendVotBanh(byte status)
    {

        new StringBuffer("Vot banh >>>>>>>>>>> action=" + 1 + " status=" + status);

        createBuffer((byte) 80);
        try
        {
            // Leads with the bytes 1 and 1, then status, which keeps it apart from the two senders
            // that lead with 0.
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeByte(status);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteShortByteB(byte m, short n, byte type)
    {

        // Code 59 layout: byte, short, byte.
        createBuffer((byte) 59);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeShort(n);
            buffer.getOutput().writeByte(type);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteShortByteC(byte m, short n, byte type)
    {

        createBuffer((byte) 101);

        try
        {
            // Shares code 101 with sendEntryList, which always leads with 6. Here the leading byte
            // is the caller's m.
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeShort(n);
            buffer.getOutput().writeByte(type);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendEntryList(ObjectList v)
    {
        createBuffer((byte) 101);
        try
        {
            // Sub-type 6, then a count byte and one itemId short per entry. Every element must be
            // an ItemEntry.
            buffer.getOutput().writeByte(6);
            buffer.getOutput().writeByte(v.size());
            for (int i = 0; i < v.size(); i++)
            {
                ItemEntry entry = (ItemEntry) v.get(i);
                buffer.getOutput().writeShort(entry.itemId);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }

    public final void sendNamesPair()
    {

        createBuffer((byte) 61);

        try
        {
            // Code 61 carries TextUtil.clientName and then TextUtil.clientTag, both read at call
            // time.
            buffer.getOutput().writeUTF(TextUtil.clientName);
            buffer.getOutput().writeUTF(TextUtil.clientTag);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteK(byte m)
    {

        // Code 60 with a single byte.
        createBuffer((byte) 60);

        try
        {
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendFourB(byte m, short n, byte itemID, byte index)
    {

        // Code 66 layout: byte, short, then the itemID and index bytes.
        createBuffer((byte) 66);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeShort(n);
            buffer.getOutput().writeByte(itemID);
            buffer.getOutput().writeByte(index);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendUpgradeDial(byte goiLen, short a1, byte b2, byte num)
    {

        new StringBuffer(" gui Upgrade dial ").append(goiLen).append(" ").append(a1).
                append(" ").append(b2).append(" num = ").append(num);

        // Code -94 layout: goiLen byte, short, byte, num byte.
        createBuffer((byte) -94);

        try
        {
            buffer.getOutput().writeByte(goiLen);
            buffer.getOutput().writeShort(a1);
            buffer.getOutput().writeByte(b2);
            buffer.getOutput().writeByte(num);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendUpgradeSkin(byte goiLen, short skId, byte p, byte l)
    {

        new StringBuffer(" gui Upgrade skin 1").append(" ").append(goiLen).append(" ").append(skId).append(" posItem ").append(p).append(" ").append(l);

        createBuffer((byte) 81);

        try
        {
            // Code 81 sub-type 1. sendSkinList uses sub-type 2, sendShortH uses 4 and
            // sendFashionList uses 6, each followed by its own fields.
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeByte(goiLen);
            buffer.getOutput().writeShort(skId);
            buffer.getOutput().writeByte(p);
            buffer.getOutput().writeByte(l);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendShortH(short m)
    {

        createBuffer((byte) 81);

        try
        {
            // Code 81 sub-type 4 followed by one short.
            buffer.getOutput().writeByte(4);
            buffer.getOutput().writeShort(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendSkinList(ObjectList v)
    {
        new StringBuffer(" gui Upgrade skin size  ").append(v.size());

        createBuffer((byte) 81);
        try
        {
            // Sub-type 2, a count byte, then each Card's index short and kind byte. For example,
            // two cards send 2 followed by six bytes.
            buffer.getOutput().writeByte(2);
            buffer.getOutput().writeByte(v.size());
            for (byte i = 0; i < v.size(); i++)
            {
                Card item = (Card) v.get(i);
                buffer.getOutput().writeShort(item.index);
                buffer.getOutput().writeByte(item.kind);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }

    public final void sendFashionList(short id, ObjectList v)
    {
        new StringBuffer(" gui Upgrade skin size  ").append(v.size()).append(" idFashion ").append(id);

        createBuffer((byte) 81);
        try
        {
            // Sub-type 6, the fashion id, a count byte, and then only each Card's index short,
            // without the kind byte that sendSkinList adds.
            buffer.getOutput().writeByte(6);
            buffer.getOutput().writeShort(id);
            buffer.getOutput().writeByte(v.size());
            for (byte i = 0; i < v.size(); i++)
            {
                Card item = (Card) v.get(i);
                buffer.getOutput().writeShort(item.index);
            }
        }
        catch (Exception e)
        {
        }
        flush();
    }

    public final void sendShortTwoBytes(short a, byte b, byte c)
    {
        createBuffer((byte) 69);
        try
        {
            // Code 69 layout: short, then two bytes.
            buffer.getOutput().writeShort(a);
            buffer.getOutput().writeByte(b);
            buffer.getOutput().writeByte(c);
        }
        catch (Exception e)
        {
        }

        flush();
    }

    public final void sendByteShortF(byte m, short mapId)
    {
        createBuffer((byte) -89);

        try
        {
            // Code -89 layout: byte then mapId short. sendWanted reuses -89 with one extra
            // trailing byte.
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeShort(mapId);
        }
        catch (Exception e)
        {
        }

        flush();
    }

    public final void sendWanted(byte m, short
            tid, byte n)
    {
        createBuffer((byte) -89);
        new StringBuffer("Send wanted action type = ").append(m).append(" id ").append(tid).append(" action ").append(n);
        try
        {
            // Same code -89 as sendByteShortF, but a third byte n follows the id, so the payload
            // is four bytes instead of three.
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeShort(tid);
            buffer.getOutput().writeByte(n);
        }
        catch (Exception e)
        {
        }

        flush();
    }

    public final void sendByteL(byte m)
    {

        createBuffer((byte) -90);

        try
        {
            // A fixed leading 1 comes before the caller's byte under code -90. sendByteN uses the
            // same shape under code -96.
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteM(byte m)
    {

        createBuffer((byte) -108);

        try
        {
            // Code -108 with one byte. sendSudoCommand uses the same code with extra fields that
            // depend on the type.
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendSudoCommand(byte m, String str, int id)
    {

        new StringBuffer("gửi lên Sudo_CMD type=").append(m).append(" id=").append(id).append("  name=").append(str);

        createBuffer((byte) -108);

        try
        {
            buffer.getOutput().writeByte(m);
            // Types 2, 3, 5, 15 and 16 send str followed by a zero byte.
            if (m == 15 || m == 5 || m == 16 ||
                    m == 2 || m == 3)
            {
                buffer.getOutput().writeUTF(str);
                buffer.getOutput().writeByte(0);
            }
            else if (m == 19 || m == 10 || m == 12)
            {
                // Types 10, 12 and 19 send only id, as an int.
                buffer.getOutput().writeInt(id);
            }
            else if (m == 6)
            {
                // Type 6 sends a zero byte and then passes id to writeByte.
                buffer.getOutput().writeByte(0);
                buffer.getOutput().writeByte(id);
            }
            else if (m == 18 || m == 20)
            {
                // Types 18 and 20 send str and then id as an int.
                buffer.getOutput().writeUTF(str);
                buffer.getOutput().writeInt(id);
            }
            else if (m == 14)
            {
                // Type 14 passes id to writeShort and then writes a zero byte. Any other type
                // sends m alone.
                buffer.getOutput().writeShort(id);
                buffer.getOutput().writeByte(0);
            }
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendAccumulate(short cost)
    {
        createBuffer((byte) -97);

        new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);

        try
        {
            // Code -97 with the fixed sub-type 1, followed by cost as a short.
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeShort(cost);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public final void sendByteN(byte m)
    {

        createBuffer((byte) -96);

        try
        {
            buffer.getOutput().writeByte(1);
            buffer.getOutput().writeByte(m);
        }
        catch (Exception e)
        {
            ;
        }
        flush();
    }

    public final void sendBytePairD(byte m, byte n)
    {

        createBuffer((byte) -91);

        try
        {
            buffer.getOutput().writeByte(m);
            buffer.getOutput().writeByte(n);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }


    public final void sendCommandType(byte cut, byte val)
    {
        new StringBuffer("send cmd = ").append(cut).append(" type = ").append(val);

        // The command code comes from the caller, so this can open any code with a one-byte
        // payload. For example, cut = 47 and val = 3 produce the same message as sendByteE(3).
        createBuffer(cut);

        try
        {
            buffer.getOutput().writeByte(val);
        }
        catch (Exception e)
        {
            ;
        }

        flush();
    }

    public static void clears()
    {
        // Dropping the instance makes the next getInstance call build a new sender. The flags and
        // reserved shorts go back to their load-time values, without repeating the Static and
        // Loader calls of the static initializer.
        instance = null;
        pending = false;
        active = false;
        reserved5 = 0;
        reserved6 = 0;
        reserved7 = 0;
        reserved8 = 0;
        reserved9 = 0;
        reserved10 = 0;
        reserved11 = 0;
        reserved12 = 0;
        reserved13 = 0;
        reserved14 = 0;
    }

}
