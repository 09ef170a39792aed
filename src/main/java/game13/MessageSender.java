/*
 * Writes outgoing payloads for the game client. Most instance methods follow one pattern: pass a
 * code to setEffect, which is inherited from SoundSlot, write a fixed sequence of bytes, shorts,
 * ints and UTF strings to effect.getOutputStream(), then call play(). Several codes are shared by
 * more than one method: -67, -80, -89, -108, 80, 81 and 101. Within such a group, a leading
 * sub-type byte or the argument layout tells the messages apart. Some senders also change game
 * state, such as GameScreen3 cooldown counters, the chat log, a position send or a "please wait"
 * notice. A single shared instance comes from getInstance; clears drops it and resets the static
 * flags and timers.
 */
package game13;

public final class MessageSender extends SoundSlot {

    /**
     * Built lazily by getInstance and set back to null by clears, so the first getInstance after
     * clears creates a new object.
     */
    private static MessageSender instance;
    /**
     * Within this file both pending flags are only ever set to false, by resetFlags and by clears.
     */
    public static boolean pendingSend;
    public static boolean pendingRecv;
    /**
     * Within this file the ten timers are only written by clears, which sets each of them to 0.
     */
    public static short timerA;
    public static short timerB;
    public static short timerC;
    public static short timerD;
    public static short timerE;
    public static short timerF;
    public static short timerG;
    public static short timerH;
    public static short timerI;
    public static short timerJ;

    public static void resetFlags() {
        pendingSend = false;
        pendingRecv = false;
    }

    /**
     * Runs from the static block after Static.regClass(47). It registers the value 12 with
     * IntValueHolder and then clears both pending flags.
     */
    public static void cinitclone() {
        IntValueHolder.addValue(12);
        resetFlags();
    }

    /**
     * Creates the shared sender on first use, or after clears has nulled it. Every later call
     * returns that same object.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * Writes these fields after code -2, in order: idx byte, user, pass, GfxContext.scale as a
     * byte, a fixed version string, a 0 byte, LevelSelectScreen.lastSelected as a byte,
     * TextUtil.getClientInfo(), and a second fixed string. Unlike the other senders, a failed
     * write prints its stack trace. play() still runs afterwards.
     */
    public final void sendLogin(String user, String pass, byte idx) {
        setEffect((byte) -2);
        try {
            effect.getOutputStream().writeByte(idx);
            effect.getOutputStream().writeUTF(user);
            effect.getOutputStream().writeUTF(pass);
            // The value returned by isLocked is discarded. Only the call itself happens before the
            // scale byte is written.
            GameScreen3.isLocked();
            effect.getOutputStream().writeByte(GfxContext.scale);
            effect.getOutputStream().writeUTF("1.2.4");
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeByte(LevelSelectScreen.lastSelected);
            effect.getOutputStream().writeUTF(TextUtil.getClientInfo());
            effect.getOutputStream().writeUTF("checkmodhaitac:android:isolatedSplits=true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
    }

    /**
     * This static method uses no instance state. It passes the pair straight to
     * GameUpdater.sendPosition and writes nothing to effect.
     */
    public static void sendShortPair(short a, short b) {
        GameUpdater.sendPosition(a, b);
    }

    /**
     * Writes the sum of the two arguments as one short under code -51, after an optional remap of
     * both values.
     */
    public final void sendAdjustedPair(short a, short b) {
        // The remap fires only when b is exactly 10000 and a is at least 10000. For example,
        // a=10005 and b=10000 become a=5 and b=26000, so 26005 is written. With b=9999 nothing
        // changes.
        if (b == (short) 10000 && a >= (short) 10000) {
            b = (short) 26000;
            a -= (short) 10000;
        }
        setEffect((byte) -51);
        try {
            // The sum is an int, and writeShort keeps only its low 16 bits. a=3, b=7 writes 10.
            // a=30000, b=30000 gives 60000, which a signed 16-bit read sees as -5536.
            effect.getOutputStream().writeShort(a + b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Typical single-value sender: code -5, one short, then play(). A write exception is swallowed
     * by the empty catch, and play() still runs.
     */
    public final void sendShort(short a) {
        setEffect((byte) -5);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Same one-short layout as sendShort, but under code 4.
     */
    public final void sendShortTarget(short a) {
        setEffect((byte) 4);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code -7.
     */
    public final void sendByteCommand(byte a) {
        setEffect((byte) -7);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Code 2 payload: the short a, the byte b, a byte count, then the kind of each SpriteData
     * entry as a short.
     */
    public final void sendItemList(short a, byte b, ObjectList list) {
        // The move time is copied from GameScreen3.lastClockMillis before any write. It is
        // therefore updated even when the list is empty or a write fails.
        PathAssist.lastMoveTime = GameScreen3.lastClockMillis;
        setEffect((byte) 2);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
            // The size is narrowed to a byte, and that byte is used both as the count and as the
            // loop bound. 10 entries send 10 kinds. 200 entries become -56, so the loop body never
            // runs.
            byte size = (byte) list.size();
            effect.getOutputStream().writeByte(size);
            // With a 0 count the method returns here. The short, the byte and the 0 count are
            // already written, but play() is not reached.
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                // Every entry must be a SpriteData, or the cast throws and the empty catch ends
                // the loop.
                SpriteData entry = (SpriteData) list.get(i);
                effect.getOutputStream().writeShort(entry.kind);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 6.
     */
    public final void sendByteAction(byte a) {
        setEffect((byte) 6);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 9.
     */
    public final void sendByteSelect(byte a) {
        setEffect((byte) 9);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a short, a byte and a short under code -9, rate-limited through
     * GameScreen3.idleCounter.
     */
    public final void sendShortByteShort(short a, byte b, short c) {
        // While idleCounter is positive, the method returns before setEffect, so no payload is
        // built at all.
        if (GameScreen3.idleCounter > 0) {
            return;
        }
        setEffect((byte) -9);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeShort(c);
        } catch (Exception ignored) {
        }
        play();
        // Set to 100 only after play(). Any later call is refused until something lowers the
        // counter back to 0 or below.
        GameScreen3.idleCounter = (short) 100;
    }

    /**
     * Writes a byte, then a short, under code -37.
     */
    public final void sendByteShort(byte a, short b) {
        setEffect((byte) -37);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a UTF string, a byte and two shorts under code -8, in that order.
     */
    public final void sendStringByteTwoShorts(String a, byte b, short c, short d) {
        setEffect((byte) -8);
        try {
            effect.getOutputStream().writeUTF(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeShort(c);
            effect.getOutputStream().writeShort(d);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a short, then a byte, under code -11.
     */
    public final void sendShortByte(short a, byte b) {
        setEffect((byte) -11);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Same short-then-byte layout as sendShortByte, but under code 12.
     */
    public final void sendShortByteAlt(short a, byte b) {
        setEffect((byte) 12);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one short under code -13.
     */
    public final void sendShortCommand(short a) {
        setEffect((byte) -13);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two bytes under code 14.
     */
    public final void sendByteePair(byte a, byte b) {
        setEffect((byte) 14);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Same byte-then-short layout as sendByteShort, but under code -16.
     */
    public final void sendByteShortAlt(byte a, short b) {
        setEffect((byte) -16);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two shorts under code -17.
     */
    public final void sendShortPairCommand(short a, short b) {
        setEffect((byte) -17);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte, two shorts, and an optional trailing byte under code -18.
     */
    public final void sendByteTwoShortsByte(byte a, short b, short c, byte d) {
        setEffect((byte) -18);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeShort(c);
            // d is written only when a is 116 or 118. For any other a the payload ends after c,
            // and d is ignored.
            if (a == 116 || a == 118) {
                effect.getOutputStream().writeByte(d);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a short and two bytes under code -20.
     */
    public final void sendShortByteByte(short a, byte b, byte c) {
        setEffect((byte) -20);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a short under code -19, preceded by a position update when a local player exists.
     */
    public final void sendShortRequest(short a) {
        // With no local player, the position step is skipped and only a is written.
        if (GameWorld.localPlayer != null) {
            // posX and posY are cast to short before GameUpdater.sendPosition receives them. This
            // happens before setEffect(-19), so the position goes out first.
            short x = (short) GameWorld.localPlayer.posX;
            short y = (short) GameWorld.localPlayer.posY;
            GameUpdater.sendPosition(x, y);
        }
        setEffect((byte) -19);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a short, then a byte, under code -22.
     */
    public final void sendShortByteAction(short a, byte b) {
        setEffect((byte) -22);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, short, byte, short under code -21.
     */
    public final void sendByteShortByteShort(byte a, short b, byte c, short d) {
        setEffect((byte) -21);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeShort(d);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte, then a short, under code -23.
     */
    public final void sendByteShortAction(byte a, short b) {
        setEffect((byte) -23);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte and an optional short under code -25.
     */
    public final void sendByteShortConditional(byte a, short b) {
        setEffect((byte) -25);
        try {
            effect.getOutputStream().writeByte(a);
            // b is appended only for a equal to 0, 2, 4 or 6. For example, a=1 sends a single byte
            // and b is dropped.
            if (a == 0 || a == 2 || a == 4 || a == 6) {
                effect.getOutputStream().writeShort(b);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendChat(String text) {
        // The result of isActive is not used. Only the call itself happens before the payload is
        // built.
        GameUpdater.isActive();
        setEffect((byte) 17);
        // The state check is evaluated only when text is exactly "super", because &&
        // short-circuits.
        if (text.compareTo("super") == 0
                && (GameWorld.localPlayer.state == 772
                || GameWorld.localPlayer.state == 773
                || GameWorld.localPlayer.state == 774)) {
            // For "super" while the state is 772, 773 or 774, an empty code 68 message is played
            // first. The code is then set back to 17 so the text follows as usual.
            setEffect((byte) 68);
            play();
            setEffect((byte) 17);
        }
        try {
            effect.getOutputStream().writeUTF(text);
        } catch (Exception ignored) {
        }
        play();
        // Also adds the line "displayName: text" to the local chat list through hudLayer, with the
        // byte 1 and false. This runs even if the write failed.
        GameScreen3.hudLayer.addChatMessage(
                GameStrings.incomingMessages, "",
                new StringBuffer(String.valueOf(GameWorld.localPlayer.displayName)).append(": ").append(text).toString(),
                (byte) 1, false);
    }

    /**
     * Writes two UTF strings under code 18.
     */
    public final void sendStringPair(String a, String b) {
        setEffect((byte) 18);
        try {
            effect.getOutputStream().writeUTF(a);
            effect.getOutputStream().writeUTF(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Same two-string layout as sendStringPair, but under code -26.
     */
    public final void sendStringPairAlt(String a, String b) {
        setEffect((byte) -26);
        try {
            effect.getOutputStream().writeUTF(a);
            effect.getOutputStream().writeUTF(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two bytes and an optional length-prefixed byte array under code -33.
     */
    public final void sendByteArray(byte a, byte b, byte[] array) {
        setEffect((byte) -33);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            // A null array sends only a and b. No length field is written, so this differs from an
            // empty array, which sends a length of 0.
            if (array != null) {
                int len = array.length;
                // The length goes out as a short, followed by one writeByte per element.
                effect.getOutputStream().writeShort(len);
                for (int i = 0; i < len; i++) {
                    effect.getOutputStream().writeByte(array[i]);
                }
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte, then an int, under code -29.
     */
    public final void sendByteInt(byte a, int b) {
        setEffect((byte) -29);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeInt(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes three bytes under code -30.
     */
    public final void sendByteTriple(byte a, byte b, byte c) {
        setEffect((byte) -30);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendByteShortByteInt(byte a, short b, byte c, int d) {
        (new StringBuffer("chestList ")).append(a).append(" ").append(b).append(" ").append(c).append(" ").append(d);
        // Writes byte a, short b, byte c and int d under code -32.
        setEffect((byte) -32);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeInt(d);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Code -6 with no payload at all.
     */
    public final void sendEmptyA() {
        setEffect((byte) -6);
        play();
    }

    /**
     * Writes byte, short, byte under code -35, then starts a cooldown.
     */
    public final void sendByteShortByteWithCooldown(byte a, short b, byte c) {
        setEffect((byte) -35);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
        // Set only after play(), and even if a write failed.
        GameScreen3.notifyCooldown = (short) 4500;
    }

    /**
     * Code 20 payload: the short a, the byte b, a count, then the kind of each SpriteData entry.
     */
    public final void sendShortByteList(short a, byte b, ObjectList list) {
        setEffect((byte) 20);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
            // writeByte takes the int size and writes only its low 8 bits. The loop below runs
            // over the full list.size(), without narrowing it to a byte as sendItemList does.
            effect.getOutputStream().writeByte(list.size());
            for (int i = 0; i < list.size(); i++) {
                SpriteData entry = (SpriteData) list.get(i);
                effect.getOutputStream().writeShort(entry.kind);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a 0 byte and then the short under code -28. sendShortZeroPrefix, sendShortG and
     * sendShortH use the same layout under codes 74, 49 and -86.
     */
    public final void sendShortZero(short a) {
        setEffect((byte) -28);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one short under code 22.
     */
    public final void sendShortSimple(short a) {
        setEffect((byte) 22);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a 0 byte, then a, under code 23.
     */
    public final void sendByteZero(byte a) {
        setEffect((byte) 23);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
        // The "please wait" notice is shown after play(), even when a write failed.
        GameScreen3.showNotice(GameStrings.pleaseWait, true);
    }

    /**
     * Writes one int under code -36.
     */
    public final void sendInt(int a) {
        setEffect((byte) -36);
        try {
            effect.getOutputStream().writeInt(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Despite the name, this payload carries one byte: GfxContext.scale, after a call to isLocked
     * whose result is discarded.
     */
    public final void sendEmptyB() {
        setEffect((byte) -38);
        try {
            GameScreen3.isLocked();
            effect.getOutputStream().writeByte(GfxContext.scale);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one UTF string under code -42.
     */
    public final void sendString(String a) {
        setEffect((byte) -42);
        try {
            effect.getOutputStream().writeUTF(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one short under code -44.
     */
    public final void sendShortC(short a) {
        setEffect((byte) -44);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a 0 byte and then the short, under code 74.
     */
    public final void sendShortZeroPrefix(short a) {
        setEffect((byte) 74);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Code -45 with no payload.
     */
    public final void sendEmptyC() {
        setEffect((byte) -45);
        play();
    }

    /**
     * Writes a byte, then a UTF string, under code -46.
     */
    public final void sendByteString(byte a, String b) {
        setEffect((byte) -46);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeUTF(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, short, byte under code -48.
     */
    public final void sendByteShortByteAlt(byte a, short b, byte c) {
        setEffect((byte) -48);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, byte, short, byte, short under code -50.
     */
    public final void sendByteByteShortByteShort(byte a, byte b, short c, byte d, short e) {
        setEffect((byte) -50);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeShort(c);
            effect.getOutputStream().writeByte(d);
            effect.getOutputStream().writeShort(e);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte, then a short, under code 79.
     */
    public final void sendByteShortD(byte a, short b) {
        setEffect((byte) 79);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes type under code -49, and the fields that follow depend on type.
     */
    public final void sendItemAction(byte type, short id, byte action, int price, String name) {
        setEffect((byte) -49);
        try {
            effect.getOutputStream().writeByte(type);
            // Types 1 and 6 share the id, action and price layout. Type 2 sends only name. Any
            // other type sends the type byte alone.
            switch (type) {
                case 1:
                case 6: {
                    effect.getOutputStream().writeShort(id);
                    effect.getOutputStream().writeByte(action);
                    effect.getOutputStream().writeInt(price);
                    break;
                }
                case 2: {
                    effect.getOutputStream().writeUTF(name);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code -53.
     */
    public final void sendByteE(byte a) {
        setEffect((byte) -53);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code -55.
     */
    public final void sendByteF(byte a) {
        setEffect((byte) -55);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Code 0 with the short listId of GameScreen3.friendList, followed by a 0 byte. friendList
     * must be non-null.
     */
    public final void sendZeroWithPrefix() {
        setEffect((byte) 0);
        try {
            effect.getOutputStream().writeShort(GameScreen3.friendList.listId);
            effect.getOutputStream().writeByte(0);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes short a, the array length as a byte, then each element as a UTF string, under code
     * -58.
     */
    public final void sendStringArray(short a, String[] arr) {
        setEffect((byte) -58);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(arr.length);
            for (int i = 0; i < arr.length; i++) {
                effect.getOutputStream().writeUTF(arr[i]);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code -63.
     */
    public final void sendByteG(byte a) {
        setEffect((byte) -63);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Same five fields as sendByteByteShortByteShort, under code -67, with a fixed short -1
     * appended at the end.
     */
    public final void sendByteByteShortByteShortNeg(byte a, byte b, short c, byte d, short e) {
        setEffect((byte) -67);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeShort(c);
            effect.getOutputStream().writeByte(d);
            effect.getOutputStream().writeShort(e);
            effect.getOutputStream().writeShort(-1);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a, a fixed 7, b, c, a fixed short 1, then d, under code -67.
     */
    public final void sendByteShortByteShortAlt(byte a, short b, byte c, short d) {
        setEffect((byte) -67);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(7);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeShort(1);
            effect.getOutputStream().writeShort(d);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes exactly the same sequence and code as sendByteShortByteShortAlt.
     */
    public final void sendByteShortByteShortAlt2(byte a, short b, byte c, short d) {
        setEffect((byte) -67);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(7);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeShort(1);
            effect.getOutputStream().writeShort(d);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two UTF strings under code -68.
     */
    public final void sendStringPairB(String a, String b) {
        setEffect((byte) -68);
        try {
            effect.getOutputStream().writeUTF(a);
            effect.getOutputStream().writeUTF(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Code -70 with no payload.
     */
    public final void sendEmptyD() {
        setEffect((byte) -70);
        play();
    }

    /**
     * Code -71 with a single fixed byte 1.
     */
    public final void sendOne() {
        setEffect((byte) -71);
        try {
            effect.getOutputStream().writeByte(1);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two bytes under code -72.
     */
    public final void sendBytePairA(byte a, byte b) {
        setEffect((byte) -72);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte a and then the short PacketHandler.selectedAction, read at call time, under
     * code -74.
     */
    public final void sendByteWithShop(byte a) {
        setEffect((byte) -74);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(PacketHandler.selectedAction);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a under code -52. a chooses which of s, b and c follow.
     */
    public final void sendCommandWithType(byte a, String s, int b, byte c) {
        setEffect((byte) -52);
        try {
            effect.getOutputStream().writeByte(a);
            // a of 0, 1, 2, 3 or 5 takes the else branch: s, then c. Values 10 to 12, 6, 7, 16 and
            // 14 have their own branches. Any other a sends the lone byte.
            if (a != 0 && a != 5 && a != 1 && a != 2 && a != 3) {
                if (a == 11 || a == 10 || a == 12) {
                    effect.getOutputStream().writeInt(b);
                } else if (a == 6) {
                    effect.getOutputStream().writeByte(c);
                    // Here b is written as a byte, so b=300 goes out as 44, after c.
                    effect.getOutputStream().writeByte(b);
                } else if (a == 7 || a == 16) {
                    effect.getOutputStream().writeUTF(s);
                    effect.getOutputStream().writeInt(b);
                } else if (a == 14) {
                    // For a=14, b is narrowed to a short and then followed by c.
                    effect.getOutputStream().writeShort(b);
                    effect.getOutputStream().writeByte(c);
                }
            } else {
                effect.getOutputStream().writeUTF(s);
                effect.getOutputStream().writeByte(c);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte a and short b under code -77. c is added only when a is 2 or 3.
     */
    public final void sendByteTwoShorts(byte a, short b, short c) {
        setEffect((byte) -77);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            if (a == 2 || a == 3) {
                effect.getOutputStream().writeShort(c);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes every string back to back under code -103, without any count in front of them.
     */
    public final void sendStringsAll(String[] arr) {
        setEffect((byte) -103);
        try {
            for (int i = 0; i < arr.length; i++) {
                effect.getOutputStream().writeUTF(arr[i]);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one short under code 34.
     */
    public final void sendShortD(short s) {
        setEffect((byte) 34);
        try {
            effect.getOutputStream().writeShort(s);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a fixed byte 1, then a, under code 37.
     */
    public final void sendByteH(byte a) {
        setEffect((byte) 37);
        try {
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one short under code -82.
     */
    public final void sendShortE(short a) {
        setEffect((byte) -82);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one short under code -105.
     */
    public final void sendShortF(short a) {
        setEffect((byte) -105);
        try {
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes the short and then a fixed byte 2, under code 41.
     */
    public final void sendShortWithTwo(short a) {
        setEffect((byte) 41);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(2);
        } catch (Exception ignored) {
        }
        play();
    }

    // Maps an "et0".."et14" prefix to codes 20..34; -1 when there is no match.
    public static short getShortForEt(String text) {
        // Text must be non-null, at least 3 characters long and start with "et". Otherwise the
        // method falls through to -1.
        if (text.length() >= 3 && text.substring(0, 2).compareTo("et") == 0) {
            // The four-character prefixes are tested first, so "et12" gives 32 rather than the 21
            // that "et1" would give. A text of exactly 3 characters skips this block.
            if (text.length() >= 4) {
                String prefix = text.substring(0, 4);
                if (prefix.compareTo("et10") == 0) {
                    return 30;
                }
                if (prefix.compareTo("et11") == 0) {
                    return 31;
                }
                if (prefix.compareTo("et12") == 0) {
                    return 32;
                }
                if (prefix.compareTo("et13") == 0) {
                    return 33;
                }
                if (prefix.compareTo("et14") == 0) {
                    return 34;
                }
            }
            // Anything reaching here matches on three characters. So "et15" or "et1a" both return
            // 21, because only et10 to et14 are matched on four.
            String prefix = text.substring(0, 3);
            if (prefix.compareTo("et0") == 0) {
                return 20;
            }
            if (prefix.compareTo("et1") == 0) {
                return 21;
            }
            if (prefix.compareTo("et2") == 0) {
                return 22;
            }
            if (prefix.compareTo("et3") == 0) {
                return 23;
            }
            if (prefix.compareTo("et4") == 0) {
                return 24;
            }
            if (prefix.compareTo("et5") == 0) {
                return 25;
            }
            if (prefix.compareTo("et6") == 0) {
                return 26;
            }
            if (prefix.compareTo("et7") == 0) {
                return 27;
            }
            if (prefix.compareTo("et8") == 0) {
                return 28;
            }
            if (prefix.compareTo("et9") == 0) {
                return 29;
            }
        }
        // Returned for text that is too short, does not start with "et", or has a third character
        // other than a digit.
        return -1;
    }

    /**
     * Writes two bytes under code 43.
     */
    public final void sendBytePairB(byte a, byte b) {
        setEffect((byte) 43);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Same five-field layout as sendByteByteShortByteShort, but under code 44.
     */
    public final void sendByteByteShortByteShortB(byte a, byte b, short c, byte d, short e) {
        setEffect((byte) 44);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeShort(c);
            effect.getOutputStream().writeByte(d);
            effect.getOutputStream().writeShort(e);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Code 46 payload: for each Actor3 whose kind is 0, its serverId as a short. Other actors are
     * skipped and no count is written.
     */
    public final void sendLoopItems(ObjectList list) {
        setEffect((byte) 46);
        try {
            for (int i = 0; i < list.size(); i++) {
                Actor3 actor = (Actor3) list.get(i);
                if (actor.kind == 0) {
                    effect.getOutputStream().writeShort(actor.serverId);
                }
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, short, byte, short under code 45.
     */
    public final void sendByteShortByteB(byte a, short b, byte c, short d) {
        setEffect((byte) 45);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeShort(d);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 47.
     */
    public final void sendByteI(byte a) {
        setEffect((byte) 47);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two bytes under code 75.
     */
    public final void sendBytePairC(byte a, byte b) {
        setEffect((byte) 75);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a byte, then a short, under code 48.
     */
    public final void sendByteShortE(byte a, short b) {
        setEffect((byte) 48);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a 0 byte, then the short, under code 49.
     */
    public final void sendShortG(short a) {
        setEffect((byte) 49);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code -85.
     */
    public final void sendByteJ(byte a) {
        setEffect((byte) -85);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a 0 byte, then the short, under code -86.
     */
    public final void sendShortH(short a) {
        setEffect((byte) -86);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes two shorts under code -87.
     */
    public final void sendShortPairB(short a, short b) {
        setEffect((byte) -87);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a fixed byte 2, then a, b and the UTF string s, under code 51.
     */
    public final void sendByteByteString(byte a, byte b, String s) {
        setEffect((byte) 51);
        try {
            effect.getOutputStream().writeByte(2);
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeUTF(s);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 54.
     */
    public final void sendByteK(byte a) {
        setEffect((byte) 54);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 82.
     */
    public final void sendByteL(byte a) {
        setEffect((byte) 82);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 77.
     */
    public final void sendByteM(byte a) {
        setEffect((byte) 77);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendByteShortByteByte(byte a, byte b, short c) {
        (new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=")).append(a).append(" type = ").append(b).append(" id = ")
                .append(c);
        // The payload is byte a, byte b, then short c, under code -95.
        setEffect((byte) -95);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeShort(c);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendPetAction(byte a, short b) {
        (new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4")).append(" type = ").append(a).append(" id = ").append(b);
        // Code -80 is shared with sendPetCount. This method leads with 4, then the byte a and the
        // short b.
        setEffect((byte) -80);
        try {
            effect.getOutputStream().writeByte(4);
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendPetCount() {
        new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
        // Same code -80 as sendPetAction, but with only the leading byte 3.
        setEffect((byte) -80);
        try {
            effect.getOutputStream().writeByte(3);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendDiceBet(int amount, byte b, byte c) {
        (new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1")).append(" tienDatCuoc = ").append(amount).append(" cua = ")
                .append(b);
        // Code 80 is shared with sendByteN and sendBakeStatus. This method writes 0, 1, the int
        // amount, then bytes b and c.
        setEffect((byte) 80);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeInt(amount);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendByteN(byte a) {
        // Writes 0 and then a under code 80, the same leading 0 as sendDiceBet.
        setEffect((byte) 80);
        try {
            effect.getOutputStream().writeByte(0);
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendBakeStatus(byte b) {
        (new StringBuffer("Vot banh >>>>>>>>>>> action=1")).append(" status=").append(b);
        // Under code 80, this method writes 1, 1, then the status byte b.
        setEffect((byte) 80);
        try {
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, short, byte under code 59.
     */
    public final void sendShortByteAction2(byte a, short b, byte c) {
        setEffect((byte) 59);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, short, byte under code 101.
     */
    public final void sendByteShortByteC(byte a, short b, byte c) {
        setEffect((byte) 101);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendPairList(ObjectList list) {
        // Shares code 101 with sendByteShortByteC. It leads with 6, then the count as a byte, then
        // the key of each ChatEntry as a short.
        setEffect((byte) 101);
        try {
            effect.getOutputStream().writeByte(6);
            effect.getOutputStream().writeByte(list.size());
            for (int i = 0; i < list.size(); i++) {
                ChatEntry obj = (ChatEntry) list.get(i);
                effect.getOutputStream().writeShort(obj.key);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code 60.
     */
    public final void sendByteO(byte a) {
        setEffect((byte) 60);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes TextUtil.clientName and TextUtil.clientVersion as two UTF strings under code 61.
     */
    public final void sendVersionInfo() {
        setEffect((byte) 61);
        try {
            effect.getOutputStream().writeUTF(TextUtil.clientName);
            effect.getOutputStream().writeUTF(TextUtil.clientVersion);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte, short, byte, byte under code 66.
     */
    public final void sendByteShortByteByte(byte a, short b, byte c, byte d) {
        setEffect((byte) 66);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeByte(d);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendByteShortByteByteAlt(byte a, short b, byte c, byte d) {
        (new StringBuffer(" gui Upgrade dial ")).append(a).append(" ").append(b).append(" ").append(c).append(" ")
                .append("num = ").append(d);
        // Same byte, short, byte, byte layout as sendByteShortByteByte, but under code -94.
        setEffect((byte) -94);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeByte(d);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendByteShortByteShortC(byte a, short b, byte c, byte d) {
        (new StringBuffer(" gui Upgrade skin 1")).append(" ").append(a).append(" ").append(b).append(" ").append("posItem ")
                .append(c).append(" ").append(d);
        // Code 81 is also used by sendShortC2, sendSkinList and sendFashionList. This one leads
        // with 1, then the bytes and short as given.
        setEffect((byte) 81);
        try {
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
            effect.getOutputStream().writeByte(d);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendShortC2(short a) {
        // Code 81 with the leading byte 4, then the short a.
        setEffect((byte) 81);
        try {
            effect.getOutputStream().writeByte(4);
            effect.getOutputStream().writeShort(a);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendSkinList(ObjectList list) {
        (new StringBuffer(" gui Upgrade skin size  ")).append(list.size());
        // Code 81 with the leading byte 2 and the count, then itemId as a short and type as a byte
        // for each Item.
        setEffect((byte) 81);
        try {
            effect.getOutputStream().writeByte(2);
            effect.getOutputStream().writeByte(list.size());
            for (byte i = 0; i < list.size(); i++) {
                Item obj = (Item) list.get(i);
                effect.getOutputStream().writeShort(obj.itemId);
                effect.getOutputStream().writeByte(obj.type);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendFashionList(short a, ObjectList list) {
        (new StringBuffer(" gui Upgrade skin size  ")).append(list.size()).append(" idFashion ").append(a);
        // Code 81 with the leading byte 6, the short a and the count, then each itemId as a short.
        setEffect((byte) 81);
        try {
            effect.getOutputStream().writeByte(6);
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(list.size());
            for (byte i = 0; i < list.size(); i++) {
                Item obj = (Item) list.get(i);
                effect.getOutputStream().writeShort(obj.itemId);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a short and two bytes under code 69.
     */
    public final void sendShortByteByte2(short a, byte b, byte c) {
        setEffect((byte) 69);
        try {
            effect.getOutputStream().writeShort(a);
            effect.getOutputStream().writeByte(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes byte a and short b under code -89, which sendWantedAction shares.
     */
    public final void sendByteShortF(byte a, short b) {
        setEffect((byte) -89);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendWantedAction(byte a, short b, byte c) {
        // Same code -89 as sendByteShortF, with one extra trailing byte c.
        setEffect((byte) -89);
        (new StringBuffer("Send wanted action type = ")).append(a).append(" id ").append(b).append(" action ").append(c);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeShort(b);
            effect.getOutputStream().writeByte(c);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes a fixed 1, then a, under code -90.
     */
    public final void sendByteP(byte a) {
        setEffect((byte) -90);
        try {
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Writes one byte under code -108, which sendAdminCommand also uses.
     */
    public final void sendByteQ(byte a) {
        setEffect((byte) -108);
        try {
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendAdminCommand(byte a, String s, int b) {
        (new StringBuffer("g\u1eddi l\u00ean Sudo_CMD type=")).append(a).append(" id=").append(b).append("  name=").append(s);
        // Mirrors the branch table of sendCommandWithType, but with other type numbers. A fixed 0
        // takes the place of that method's c argument.
        setEffect((byte) -108);
        try {
            effect.getOutputStream().writeByte(a);
            // a of 2, 3, 5, 15 or 16 sends s and then 0. 10, 12 and 19 send an int. 6 sends 0 and
            // then b as a byte. 18 and 20 send s and an int. 14 sends a short and then 0. Any
            // other a sends the lone byte.
            if (a != 15 && a != 5
                    && a != 16
                    && a != 2 && a != 3) {
                if (a == 19 || a == 10 || a == 12) {
                    effect.getOutputStream().writeInt(b);
                } else if (a == 6) {
                    effect.getOutputStream().writeByte(0);
                    effect.getOutputStream().writeByte(b);
                } else if (a == 18 || a == 20) {
                    effect.getOutputStream().writeUTF(s);
                    effect.getOutputStream().writeInt(b);
                } else if (a == 14) {
                    effect.getOutputStream().writeShort(b);
                    effect.getOutputStream().writeByte(0);
                }
            } else {
                effect.getOutputStream().writeUTF(s);
                effect.getOutputStream().writeByte(0);
            }
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendAccumulatedCost(short cost) {
        // Code -97 with the fixed byte 1 and then cost as a short.
        setEffect((byte) -97);
        (new StringBuffer("TICH_LUY_CONG_DON type = 1")).append(" cost = ").append(cost);
        try {
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeShort(cost);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendByteR(byte a) {
        // Writes a fixed 1, then a, under code -96.
        setEffect((byte) -96);
        try {
            effect.getOutputStream().writeByte(1);
            effect.getOutputStream().writeByte(a);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendBytePairD(byte a, byte b) {
        // Writes two bytes under code -91.
        setEffect((byte) -91);
        try {
            effect.getOutputStream().writeByte(a);
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    public final void sendCommandWithTypeB(byte a, byte b) {
        (new StringBuffer("send cmd = ")).append(a).append(" type = ").append(b);
        // The code comes from the caller, so this method can build a one-byte payload under any
        // code.
        setEffect((byte) a);
        try {
            effect.getOutputStream().writeByte(b);
        } catch (Exception ignored) {
        }
        play();
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one, and resets both flags
     * and all ten timers to their defaults.
     */
    public static void clears() {
        instance = null;
        pendingSend = false;
        pendingRecv = false;
        timerA = timerB = timerC = timerD = timerE = timerF = timerG = timerH = timerI = timerJ = 0;
    }

    static {
        // Registration with Static happens before cinitclone resets the flags. Both run once, when
        // the class is initialised.
        Static.regClass(47);
        cinitclone();
    }
}
