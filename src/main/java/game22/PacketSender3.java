package game22;

/**
 * Each send method below follows the same pattern: open() with a one-byte opcode, then writes to
 * packet.getOutput() in a fixed order, then send(). The field order is the wire format, so
 * reordering writes changes what the receiver decodes. Most methods swallow write exceptions and
 * still call send().
 */
public final class PacketSender3 extends PacketSender2{
    private static PacketSender3 instance;
    public static boolean busy;
    public static boolean paused;
    public static short value5;
    public static short value6;
    public static short value7;
    public static short value8;
    public static short value9;
    public static short value10;
    public static short value11;
    public static short value12;
    public static short value13;
    public static short value14;
    /**
     * Runs once, on class load. Registration comes before initStatics() so the flags are reset
     * only after the class is registered.
     */
    static
    {
        Static.regClass(47);
        initStatics();
    }

    public static void resetFlags()
    {
        busy = false;
        paused = false;
    }

    /**
     * Also called from the static block, so anything added here runs at class load as well as on
     * explicit calls.
     */
    public static void initStatics()
    {
        IntList.add(12);
        resetFlags();
    }

    /**
     * Creates the sender on first use. After clears() sets instance to null, the next call builds
     * a fresh one.
     */
    public static PacketSender3 getInstance()
    {
        if(instance == null)
            instance = new PacketSender3();
        return instance;
    }

    /**
     * Login layout: type byte, name, password, scale byte, the client string literal, a zero byte,
     * the chosen level index byte, device id, then a second literal string. The two literal
     * strings are sent verbatim and must not be edited casually.
     */
    public final void sendLogin(String name, String pass, byte type)
    {
        open((byte)-2);
        try
        {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(pass);
            // The return value is discarded, so this call has no effect on what is written.
            MainCanvas.isTrialMode();
            packet.getOutput().writeByte(Painter.scale);
            packet.getOutput().writeUTF("1.2.4");
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(LevelSelectScreen.chosenIndex);
            packet.getOutput().writeUTF(Screens.getDeviceId());
            packet.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        send();
    }

    public static void forwardPair(short a, short b)
    {
        HudManager.sendPosition(a, b);
    }

    /**
     * When b is exactly 10000 and a is at least 10000, 10000 moves from a into b and b becomes
     * 26000. For a=12000, b=10000 this sends 2000+26000=28000 instead of 22000. Otherwise the
     * plain sum is sent.
     */
    public final void sendShortSum(short a, short b)
    {
        if(b == 10000 && a >= 10000)
        {
            b = 26000;
            a -= 10000;
        }
        open((byte)-51);
        try
        {
            // The sum is an int, and writeShort keeps only its low 16 bits. A sum above 32767
            // therefore arrives as a negative short.
            packet.getOutput().writeShort(a + b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShort(short value)
    {
        open((byte)-5);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortCode(short value)
    {
        open((byte)4);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte(byte value)
    {
        open((byte)-7);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Records the send time in AutoMoveController.lastMoveTime before anything is written, even if
     * writing fails later.
     */
    public final void sendShortByteList(short a, byte b, ObjectList list)
    {
        AutoMoveController.lastMoveTime = MainCanvas.lastTimeMillis;
        open((byte)2);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            // The count is narrowed to a byte. The header and the loop only agree for lists of at
            // most 127 entries.
            byte count = (byte)list.size();
            packet.getOutput().writeByte(count);
            // For an empty list the method returns from inside try, so send() below is never
            // reached for this packet.
            if(count == 0)
                return;
            for(int i = 0; i < count; i++)
            {
                SpriteInfo info = (SpriteInfo)list.get(i);
                packet.getOutput().writeShort(info.typeId);
            }

        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteCode2(byte value)
    {
        open((byte)6);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteCode3(byte value)
    {
        open((byte)9);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Rate limit: while MainCanvas.popupTimer is above zero the call is dropped. Each successful
     * send re-arms the timer to 100.
     */
    public final void sendShortByteShort(short a, byte b, short c)
    {
        if(MainCanvas.popupTimer > 0)
            return;
        open((byte)-9);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
        }
        catch(Exception e) { }
        send();
        MainCanvas.popupTimer = 100;
    }

    public final void sendByteShort(byte a, short b)
    {
        open((byte)-37);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendStringByteShorts(String name, byte a, short b, short c)
    {
        open((byte)-8);
        try
        {
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeShort(c);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortByte(short a, byte b)
    {
        open((byte)-11);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortByteAlt(short a, byte b)
    {
        open((byte)12);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortOnly(short value)
    {
        open((byte)-13);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteByte(byte a, byte b)
    {
        open((byte)14);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortAlt(byte a, short b)
    {
        open((byte)-16);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortPair(short a, short b)
    {
        open((byte)-17);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The last byte d is part of the packet only when a is 116 or 118. For every other a the
     * packet ends after c.
     */
    public final void sendByteShortShortByte(byte a, short b, short c, byte d)
    {
        open((byte)-18);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeShort(c);
            if(a == 116 || a == 118)
                packet.getOutput().writeByte(d);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortByteByte(short a, byte b, byte c)
    {
        open((byte)-20);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * When a player exists, its position is forwarded through HudManager first, truncated to
     * shorts. That happens before this opcode -19 packet is opened. With no player, only the value
     * is sent.
     */
    public final void sendShortWithPos(short value)
    {
        if(WorldScreen.player != null)
        {
            short x = (short)WorldScreen.player.posX;
            short y = (short)WorldScreen.player.posY;
            HudManager.sendPosition(x, y);
        }
        open((byte)-19);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortByteAlt2(short a, byte b)
    {
        open((byte)-22);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByteShort(byte a, short b, byte c, short d)
    {
        open((byte)-21);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(d);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortAlt2(byte a, short b)
    {
        open((byte)-23);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The short b follows only for a = 0, 2, 4 or 6. Any other a sends a one-byte payload.
     */
    public final void sendByteShortConditional(byte a, short b)
    {
        open((byte)-25);
        try
        {
            packet.getOutput().writeByte(a);
            if(a == 0 || a == 2 || a == 4 || a == 6)
                packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Sends the chat text, then echoes it locally as "name: msg" under the player's name.
     * WorldScreen.player must be non-null, because both the "super" check and the echo dereference
     * it.
     */
    public final void sendChat(String msg)
    {
        HudManager.isDisabled();
        open((byte)17);
        // Only the exact text "super" combined with shieldId 772, 773 or 774 triggers this. In
        // that case an extra opcode 68 packet is opened and sent before the message is written.
        if(msg.compareTo("super") == 0 && (WorldScreen.player.shieldId == 772 || WorldScreen.player.shieldId == 773 || WorldScreen.player.shieldId == 774))
        {
            open((byte)68);
            send();
            open((byte)17);
        }
        try
        {
            packet.getOutput().writeUTF(msg);
        }
        catch(Exception e) { }
        send();
        MainCanvas.loginScreen.addMessage(GameTextTable.messageToLabel, "", (new StringBuffer(String.valueOf(WorldScreen.player.name))).append(": ").append(msg).toString(), (byte)1, false);
    }

    public final void sendTwoStrings(String s1, String s2)
    {
        open((byte)18);
        try
        {
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendTwoStringsAlt(String s1, String s2)
    {
        open((byte)-26);
        try
        {
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * A null array sends only the two bytes, with no length field. A non-null array sends a short
     * length followed by every byte, so an empty array still sends length 0.
     */
    public final void sendByteBytes(byte a, byte b, byte arr[])
    {
        open((byte)-33);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            if(arr != null)
            {
                int len = arr.length;
                packet.getOutput().writeShort(len);
                for(int i = 0; i < len; i++)
                    packet.getOutput().writeByte(arr[i]);

            }
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteInt(byte a, int b)
    {
        open((byte)-29);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeInt(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendThreeBytes(byte a, byte b, byte c)
    {
        open((byte)-30);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByteInt(byte a, short b, byte c, int d)
    {
        (new StringBuffer("chestList ")).append(a).append(" ").append(b).append(" ").append(c).append(" ").append(d);
        open((byte)-32);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeInt(d);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode only, with no payload.
     */
    public final void sendEmpty1()
    {
        open((byte)-6);
        send();
    }

    /**
     * After sending, MainCanvas.cooldown is set to 4500.
     */
    public final void sendByteShortByte(byte a, short b, byte c)
    {
        open((byte)-35);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
        MainCanvas.cooldown = 4500;
    }

    /**
     * Same list layout as sendShortByteList, except an empty list still sends a zero count.
     * writeByte keeps only the low 8 bits of size(), so the receiver's count wraps above 255.
     */
    public final void sendShortByteList2(short a, byte b, ObjectList list)
    {
        open((byte)20);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(list.size());
            for(int i = 0; i < list.size(); i++) {
                SpriteInfo info = (SpriteInfo)list.get(i);
                packet.getOutput().writeShort(info.typeId);
            }

        }
        catch(Exception e) { }
        send();
    }

    public final void sendZeroShort(short value)
    {
        open((byte)-28);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendEmpty2Short(short value)
    {
        open((byte)22);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * After sending, a wait prompt is shown. The packet is already out by the time the prompt
     * appears.
     */
    public final void sendZeroByte(byte value)
    {
        open((byte)23);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
        MainCanvas.showPrompt(GameTextTable.waitMessage, true);
    }

    public final void sendInt(int value)
    {
        open((byte)-36);
        try
        {
            packet.getOutput().writeInt(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Sends only Painter.scale as one byte. The trial-mode call above it does not affect the
     * payload.
     */
    public final void sendSystemCode()
    {
        open((byte)-38);
        try
        {
            MainCanvas.isTrialMode();
            packet.getOutput().writeByte(Painter.scale);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendString(String value)
    {
        open((byte)-42);
        try
        {
            packet.getOutput().writeUTF(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortRaw(short array)
    {
        open((byte)-44);
        try
        {
            packet.getOutput().writeShort(array);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendZeroShort2(short array)
    {
        open((byte)74);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(array);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendEmpty2()
    {
        open((byte)-45);
        send();
    }

    public final void sendByteString(byte a, String b)
    {
        open((byte)-46);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeUTF(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByte2(byte a, short b, byte c)
    {
        open((byte)-48);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendFiveField(byte mode, byte subMode, short f1, byte f2, short f3)
    {
        open((byte)-50);
        try
        {
            packet.getOutput().writeByte(mode);
            packet.getOutput().writeByte(subMode);
            packet.getOutput().writeShort(f1);
            packet.getOutput().writeByte(f2);
            packet.getOutput().writeShort(f3);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShort2(byte a, short b)
    {
        open((byte)79);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Mode 1 or 6 appends short, byte and int. Mode 2 appends the string. Any other mode sends
     * just the mode byte.
     */
    public final void sendComplex(byte mode, short a, byte b, int c, String s)
    {
        open((byte)-49);
        try
        {
            packet.getOutput().writeByte(mode);
            if(mode == 1 || mode == 6)
            {
                packet.getOutput().writeShort(a);
                packet.getOutput().writeByte(b);
                packet.getOutput().writeInt(c);
            } else
            if(mode == 2)
                packet.getOutput().writeUTF(s);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte2(byte value)
    {
        open((byte)-53);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte3(byte value)
    {
        open((byte)-55);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The payload comes from MainCanvas.friendPanel.centerY, not from a parameter, followed by a
     * fixed zero byte.
     */
    public final void sendShopItem()
    {
        open((byte)0);
        try
        {
            packet.getOutput().writeShort(MainCanvas.friendPanel.centerY);
            packet.getOutput().writeByte(0);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * labels must be non-null. The count is one byte, so only arrays of up to 255 labels keep the
     * count and the strings in step.
     */
    public final void sendStringArray(short id, String labels[])
    {
        open((byte)-58);
        try
        {
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(labels.length);
            for(int i = 0; i < labels.length; i++)
                packet.getOutput().writeUTF(labels[i]);

        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte4(byte value)
    {
        open((byte)-63);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode -67 is shared by this method and the next two. All three produce the same shape:
     * byte, byte, short, byte, short, short. Here the last short is always -1.
     */
    public final void sendByteShortByteShortTrailing(byte a, byte b, short cid, byte c, short d)
    {
        open((byte)-67);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(cid);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(d);
            packet.getOutput().writeShort(-1);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Same opcode and shape as above, but the second byte is fixed at 7 and a constant 1 comes
     * before d. The next method is byte-for-byte identical.
     */
    public final void sendFourFieldPairTrailing(byte a, short b, byte c, short d)
    {
        open((byte)-67);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(d);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendFourFieldPairAltTrailing(byte a, short b, byte c, short d)
    {
        open((byte)-67);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(7);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(1);
            packet.getOutput().writeShort(d);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendTwoStringsB(String s1, String s2)
    {
        open((byte)-68);
        try
        {
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendEmpty3()
    {
        open((byte)-70);
        send();
    }

    public final void sendOneByte()
    {
        open((byte)-71);
        try
        {
            packet.getOutput().writeByte(1);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteByteAlt(byte a, byte b)
    {
        open((byte)-72);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The caller supplies only the byte. The short that follows is taken from
     * PacketHandlers.levelX at send time.
     */
    public final void sendByteWithConst(byte value)
    {
        open((byte)-74);
        try
        {
            packet.getOutput().writeByte(value);
            packet.getOutput().writeShort(PacketHandlers.levelX);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The payload depends on type. Types 0, 5, 1, 2 and 3 send string and byte. Types 11, 10 and
     * 12 send int. Type 6 sends byteVal, then the low 8 bits of intVal. Types 7 and 16 send string
     * and int. Type 14 sends the low 16 bits of intVal, then byteVal. Any other type sends only
     * the type byte.
     */
    public final void sendTypedPayload(byte type, String s, int intVal, byte byteVal)
    {
        open((byte)-52);
        try
        {
            packet.getOutput().writeByte(type);
            if(type == 0 || type == 5 || type == 1 || type == 2 || type == 3)
            {
                packet.getOutput().writeUTF(s);
                packet.getOutput().writeByte(byteVal);
            } else if(type == 11 || type == 10 || type == 12)
                packet.getOutput().writeInt(intVal);
            else if(type == 6)
            {
                packet.getOutput().writeByte(byteVal);
                packet.getOutput().writeByte(intVal);
            } else
            if(type == 7 || type == 16)
            {
                packet.getOutput().writeUTF(s);
                packet.getOutput().writeInt(intVal);
            } else
            if(type == 14)
            {
                packet.getOutput().writeShort(intVal);
                packet.getOutput().writeByte(byteVal);
            }
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The second short c is written only when a is 2 or 3.
     */
    public final void sendByteShortShort(byte a, short b, short c)
    {
        open((byte)-77);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            if(a == 2 || a == 3)
                packet.getOutput().writeShort(c);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * No count is written. The receiver sees only consecutive UTF strings, and an empty array
     * sends an opcode-only packet.
     */
    public final void sendStringArrayPlain(String labels[])
    {
        open((byte)-103);
        try
        {
            for(int i = 0; i < labels.length; i++)
                packet.getOutput().writeUTF(labels[i]);

        }
        catch(Exception e) { }
        send();
    }

    public final void sendShort8(short value)
    {
        open((byte)34);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteOne(byte value)
    {
        open((byte)37);
        try
        {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShort9(short value)
    {
        open((byte)-82);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShort10(short value)
    {
        open((byte)-105);
        try
        {
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortTwo(short value)
    {
        open((byte)41);
        try
        {
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(2);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Maps names starting with "et" to a code: "et0".."et9" become 20..29, and "et10".."et14"
     * become 30..34. Anything else, including names shorter than 3 characters, returns -1. A null
     * name throws.
     */
    public static short parseEtCode(String name)
    {
        if(name.length() >= 3 && name.substring(0, 2).compareTo("et") == 0)
        {
            String prefix;
            // The four-character prefixes must be checked first. Otherwise "et12" would match
            // "et1" below and return 21 instead of 32.
            if(name.length() >= 4)
            {
                prefix = name.substring(0, 4);
                if(prefix.compareTo("et10") == 0)
                    return 30;
                if(prefix.compareTo("et11") == 0)
                    return 31;
                if(prefix.compareTo("et12") == 0)
                    return 32;
                if(prefix.compareTo("et13") == 0)
                    return 33;
                if(prefix.compareTo("et14") == 0)
                    return 34;
            }
            // Four-character prefixes outside 10..14 fall through to here. "et15" and "et19" both
            // return 21 because only "et1" is compared.
            prefix = name.substring(0, 3);
            if(prefix.compareTo("et0") == 0)
                return 20;
            if(prefix.compareTo("et1") == 0)
                return 21;
            if(prefix.compareTo("et2") == 0)
                return 22;
            if(prefix.compareTo("et3") == 0)
                return 23;
            if(prefix.compareTo("et4") == 0)
                return 24;
            if(prefix.compareTo("et5") == 0)
                return 25;
            if(prefix.compareTo("et6") == 0)
                return 26;
            if(prefix.compareTo("et7") == 0)
                return 27;
            if(prefix.compareTo("et8") == 0)
                return 28;
            if(prefix.compareTo("et9") == 0)
                return 29;
        }
        return -1;
    }

    public final void sendByteByte2(byte a, byte b)
    {
        open((byte)43);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByteShortB(byte a, byte b, short c, byte d, short e)
    {
        open((byte)44);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(c);
            packet.getOutput().writeByte(d);
            packet.getOutput().writeShort(e);
        }
        catch(Exception ex) { }
        send();
    }

    /**
     * Only entries whose kind is 0 are written, and no count precedes them. The receiver has to
     * rely on the packet's length to know how many shorts follow.
     */
    public final void sendItemList(ObjectList menu)
    {
        open((byte)46);
        try
        {
            for(int i = 0; i < menu.size(); i++)
            {
                Creature4 item = (Creature4)menu.get(i);
                if(item.kind == 0)
                    packet.getOutput().writeShort(item.id);
            }

        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByteAlt3(byte a, short b, byte c, short d)
    {
        open((byte)45);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(d);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte10(byte value)
    {
        open((byte)47);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendTwoBytes(byte a, byte b)
    {
        open((byte)75);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortAlt3(byte a, short b)
    {
        open((byte)48);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortZero(short value)
    {
        open((byte)49);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte11(byte value)
    {
        open((byte)-85);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendZeroShort4(short value)
    {
        open((byte)-86);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortPair2(short a, short b)
    {
        open((byte)-87);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * A fixed leading byte 2 comes before a, b and s.
     */
    public final void sendByteByteString(byte a, byte b, String s)
    {
        open((byte)51);
        try
        {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(s);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte12(byte value)
    {
        open((byte)54);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte13(byte value)
    {
        open((byte)82);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte14(byte value)
    {
        open((byte)77);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteByteShort(byte goilen, byte type, short id)
    {
        (new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=")).append(goilen).append(" type = ").append(type).append(" id = ").append(id);
        open((byte)-95);
        try
        {
            packet.getOutput().writeByte(goilen);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode -80 with sub-type byte 4, followed by type and id. sendPetEmpty uses the same opcode
     * with sub-type 3 and nothing after it.
     */
    public final void sendPetInfo(byte type, short id)
    {
        (new StringBuffer("Send_Pet>>>>>>>>>>> goilen=")).append(4).append(" type = ").append(type).append(" id = ").append(id);
        open((byte)-80);
        try
        {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendPetEmpty()
    {
        (new StringBuffer("Send_Pet>>>>>>>>>>> goilen=")).append(3);
        open((byte)-80);
        try
        {
            packet.getOutput().writeByte(3);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode 80 is shared by this method and the next two, which are distinguished by their
     * leading bytes: 0,1 here; 0,action in sendZeroByteAction; 1,1 in sendBreadStatus. An action
     * value of 1 in sendZeroByteAction produces the same prefix as this bet packet.
     */
    public final void sendTaiXiuBet(int tienDatCuoc, byte cua, byte type)
    {
        (new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=")).append(1).append(" tienDatCuoc = ").append(tienDatCuoc).append(" cua = ").append(cua);
        open((byte)80);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeInt(tienDatCuoc);
            packet.getOutput().writeByte(cua);
            packet.getOutput().writeByte(type);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendZeroByteAction(byte action)
    {
        open((byte)80);
        try
        {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(action);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendBreadStatus(byte status)
    {
        (new StringBuffer("Vot banh >>>>>>>>>>> action=")).append(1).append(" status=").append(status);
        open((byte)80);
        try
        {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(status);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByte3(byte a, short b, byte c)
    {
        open((byte)59);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode 101 is also used by sendSpriteList with a sub-type of 6. A caller passing a = 6 here
     * shares that prefix but a different layout.
     */
    public final void sendByteShortByte4(byte a, short b, byte c)
    {
        open((byte)101);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The sub-type is 6 and the count is one byte, so only lists of up to 255 sprites keep the
     * count matching the entries written.
     */
    public final void sendSpriteList(ObjectList list)
    {
        open((byte)101);
        try
        {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeByte(list.size());
            for(int i = 0; i < list.size(); i++)
            {
                Sprite s = (Sprite)list.get(i);
                packet.getOutput().writeShort(s.key);
            }

        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte17(byte value)
    {
        open((byte)60);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The stored Screens.username and Screens.password are sent, not values passed in by the
     * caller.
     */
    public final void sendUsernamePair()
    {
        open((byte)61);
        try
        {
            packet.getOutput().writeUTF(Screens.username);
            packet.getOutput().writeUTF(Screens.password);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteShortByteByte(byte a, short b, byte c, byte d)
    {
        open((byte)66);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeByte(d);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendUpgradeDial(byte indexItemUpgrade, short indexItemUpgrade_s, byte block, byte num)
    {
        (new StringBuffer(" gui Upgrade dial ")).append(indexItemUpgrade).append(" ").append(indexItemUpgrade_s).append(" ").append(block).append(" num = ").append(num);
        open((byte)-94);
        try
        {
            packet.getOutput().writeByte(indexItemUpgrade);
            packet.getOutput().writeShort(indexItemUpgrade_s);
            packet.getOutput().writeByte(block);
            packet.getOutput().writeByte(num);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode 81 is shared with the next three methods, distinguished by the first byte: 1 here, 4
     * for sendByte15, 2 for sendSkinList and 6 for sendFashionList.
     */
    public final void sendUpgradeSkin(byte indexItemUpgrade, short indexItemUpgrade_s, byte indexItemStar, byte num)
    {
        (new StringBuffer(" gui Upgrade skin ")).append(1).append(" ").append(indexItemUpgrade).append(" ").append(indexItemUpgrade_s).append(" posItem ").append(indexItemStar).append(" ").append(num);
        open((byte)81);
        try
        {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(indexItemUpgrade);
            packet.getOutput().writeShort(indexItemUpgrade_s);
            packet.getOutput().writeByte(indexItemStar);
            packet.getOutput().writeByte(num);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Despite its name, this writes sub-type 4 followed by a short, not a single byte.
     */
    public final void sendByte15(short value)
    {
        open((byte)81);
        try
        {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeShort(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The loop index is a byte, so skins must hold at most 127 entries. Beyond that the index
     * wraps negative before reaching size().
     */
    public final void sendSkinList(ObjectList skins)
    {
        (new StringBuffer(" gui Upgrade skin size  ")).append(skins.size());
        open((byte)81);
        try
        {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(skins.size());
            for(byte i = 0; i < skins.size(); i++)
            {
                Item s = (Item)skins.get(i);
                packet.getOutput().writeShort(s.id);
                packet.getOutput().writeByte(s.type);
            }

        }
        catch(Exception e) { }
        send();
    }

    /**
     * Same 127-entry limit as sendSkinList, because of the byte loop index. Only item ids are
     * written here, not types.
     */
    public final void sendFashionList(short id, ObjectList skins)
    {
        (new StringBuffer(" gui Upgrade skin size  ")).append(skins.size()).append(" idFashion ").append(id);
        open((byte)81);
        try
        {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(skins.size());
            for(byte i = 0; i < skins.size(); i++)
            {
                Item s = (Item)skins.get(i);
                packet.getOutput().writeShort(s.id);
            }

        }
        catch(Exception e) { }
        send();
    }

    public final void sendShortByteByte2(short a, byte b, byte c)
    {
        open((byte)69);
        try
        {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Opcode -89 is also used by sendWantedActionLog, which appends one more byte after the short.
     */
    public final void sendByteShortAlt4(byte a, short b)
    {
        open((byte)-89);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendWantedActionLog(byte type, short id, byte action)
    {
        open((byte)-89);
        (new StringBuffer("Send wanted action type = ")).append(type).append(" id ").append(id).append(" action ").append(action);
        try
        {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(action);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte18(byte value)
    {
        open((byte)-90);
        try
        {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte19(byte value)
    {
        open((byte)-108);
        try
        {
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Same branching as sendTypedPayload, but the type codes differ and every byte slot is fixed
     * at 0 instead of coming from the caller. Cmd 6 sends 0 followed by the low 8 bits of
     * maxCount. Cmd 14 sends the low 16 bits of maxCount followed by 0.
     */
    public final void sendSudoCmd(byte cmd, String nameItem, int maxCount)
    {
        (new StringBuffer("gửi lên Sudo_CMD type=")).append(cmd).append(" id=").append(maxCount).append("  name=").append(nameItem);
        // Opcode -108 is shared with sendByte19, which sends just one byte.
        open((byte)-108);
        try
        {
            packet.getOutput().writeByte(cmd);
            if(cmd == 15 || cmd == 5 || cmd == 16 || cmd == 2 || cmd == 3)
            {
                packet.getOutput().writeUTF(nameItem);
                packet.getOutput().writeByte(0);
            } else if(cmd == 19 || cmd == 10 || cmd == 12)
                packet.getOutput().writeInt(maxCount);
            else if(cmd == 6)
            {
                packet.getOutput().writeByte(0);
                packet.getOutput().writeByte(maxCount);
            } else if(cmd == 18 || cmd == 20)
            {
                packet.getOutput().writeUTF(nameItem);
                packet.getOutput().writeInt(maxCount);
            } else if(cmd == 14)
            {
                packet.getOutput().writeShort(maxCount);
                packet.getOutput().writeByte(0);
            }
        }
        catch(Exception e) { }
        send();
    }

    public final void sendAccumulateCost(short cost)
    {
        open((byte)-97);
        (new StringBuffer("TICH_LUY_CONG_DON type = ")).append(1).append(" cost = ").append(cost);
        try
        {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(cost);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByte20(byte value)
    {
        open((byte)-96);
        try
        {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(value);
        }
        catch(Exception e) { }
        send();
    }

    public final void sendByteByte3(byte a, byte b)
    {
        open((byte)-91);
        try
        {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * The opcode comes from the caller, so any opcode can be paired with a one-byte payload here.
     */
    public final void sendCmdType(byte cmd, byte type)
    {
        (new StringBuffer("send cmd = ")).append(cmd).append(" type = ").append(type);
        open(cmd);
        try
        {
            packet.getOutput().writeByte(type);
        }
        catch(Exception e) { }
        send();
    }

    /**
     * Resets every static of this class, including the cached instance, so the next getInstance()
     * starts from scratch.
     */
    public static void clears()
    {
        instance = null;
        busy = false;
        paused = false;
        value5 = 0;
        value6 = 0;
        value7 = 0;
        value8 = 0;
        value9 = 0;
        value10 = 0;
        value11 = 0;
        value12 = 0;
        value13 = 0;
        value14 = 0;
    }
}
