/*
 * Builds and sends the client's outgoing messages through one lazily created instance. Each send
 * method follows the same pattern: initBuffer with a command byte, a fixed sequence of writes to
 * buffer.getStream(), then flush. Because nearly every write sits in a try that catches Exception
 * and carries on, a failed write still reaches flush with whatever was written before it. Several
 * commands (80, 81, 101, -67, -80, -89, -108) are shared by more than one method, which tell their
 * payloads apart by a leading sub-type byte or by layout. A few methods also change game state on
 * the way out: the action cooldown, the idle timer, the chat box and a please-wait message.
 */
package game26;

public final class PacketSender2 extends PacketHolder {
	
	/**
	 * Shared instance returned by getInstance; created on first use and set back to null by
	 * clears(), so the next getInstance call builds a fresh one.
	 */
	private static PacketSender2 instance;
	
	static {
		// Runs once at class load: registers the class, then calls cinitclone so both pending
		// flags start out false.
		Static.regClass(47);
		cinitclone();
	}
	
	/**
	 * Cleared together with pendingAlt by resetFlags and by clears; it is public and static, so
	 * other classes can set it.
	 */
	public static boolean pendingFlag;
	
	public static boolean pendingAlt;
	
	/**
	 * Sets both pending flags to false. It is called from cinitclone at class load.
	 */
	public static void resetFlags() {
		pendingFlag = false;
		pendingAlt = false;
	}
	
	/**
	 * Called from the static initializer. The Loader.addValue call runs before the flags are
	 * reset.
	 */
	public static void cinitclone() {
		Loader.addValue(12);
		resetFlags();
	}
	
	/**
	 * Creates the instance only when the field is null, and otherwise returns the existing one.
	 * After clears() the next call creates a new instance.
	 */
	public static PacketSender2 getInstance() {
		if (instance == null) PacketSender2.instance = new PacketSender2();
		return PacketSender2.instance;
	}
	
	/**
	 * Login packet, command -2. Field order: the flag byte, name, password, current scale byte, a
	 * fixed version string, a zero byte, LevelSelectScreen.lastSelected, the client info string
	 * and a second fixed string. The receiver reads the fields by position, so the order must not
	 * change.
	 */
	public final void sendLogin(String name, String password, byte bool) {
		initBuffer((byte) -2);
		try {
			buffer.getStream().writeByte(bool);
			buffer.getStream().writeUTF(name);
			buffer.getStream().writeUTF(password);
			// updateScale runs before GraphicsWrapper.scale is read, so the byte sent on the next
			// line holds the freshly computed value and not a stale one.
			PirateGame.updateScale();
			buffer.getStream().writeByte(GraphicsWrapper.scale);
			buffer.getStream().writeUTF("1.2.4");
			buffer.getStream().writeByte(0);
			buffer.getStream().writeByte(LevelSelectScreen.lastSelected);
			buffer.getStream().writeUTF(StringUtil.getClientInfo());
			buffer.getStream().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		flush();
	}
	
	/**
	 * Writes nothing itself and only forwards to HudOverlay.sendPosition; it is static, so it
	 * needs no instance.
	 */
	public static void sendPosition(short x, short y) {
		HudOverlay.sendPosition(x, y);
	}
	
	/**
	 * Sends one short holding the sum of base and offset under command -51. The remap applies only
	 * when offset is exactly 10000 and base is at least 10000; every other pair is added as given.
	 */
	public final void sendOffsetPosition(short base, short offset) {
		// values of 10000 and above are remapped into the 26000 range
		if (offset == 10000 && base >= 10000) {
			offset = 26000;
			base = (short) (base - 10000);
		}
		initBuffer((byte) -51);
		try {
			// The sum is an int, and writeShort keeps its low 16 bits. Example: base 10005 and
			// offset 10000 are remapped to 5 and 26000, so 26005 is written. Base 500 and offset
			// 10000 skip the remap, so 10500 is written.
			buffer.getStream().writeShort(base + offset);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort(short value) {
		initBuffer((byte) -5);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort2(short value) {
		initBuffer((byte) 4);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte(byte value) {
		initBuffer((byte) -7);
		try {
			buffer.getStream().writeByte(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Records PirateGame.lastTimeMillis in RequestTimer.lastTime before building the packet.
	 * Layout: the id short, the type byte, a count byte, then one id short per MapObject in the
	 * list.
	 */
	public final void sendItemIds(short id, byte type, ObjectList items) {
		RequestTimer.lastTime = PirateGame.lastTimeMillis;
		initBuffer((byte) 2);
		try {
			buffer.getStream().writeShort(id);
			buffer.getStream().writeByte(type);
			// The size is cast to byte, so the count sent and the loop bound both use the wrapped
			// value. A list of 130 items gives -126, and the loop then writes no ids.
			byte count = (byte) items.size();
			buffer.getStream().writeByte(count);
			// For an empty list the method returns here, inside the try, so the flush at the end
			// is not reached on this call.
			if (count == 0) return;
			for (int i = 0; i < count; ++i) {
				MapObject item = (MapObject) items.get(i);
				buffer.getStream().writeShort(item.id);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte9(byte b) {
		initBuffer((byte) 6);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte10(byte b) {
		initBuffer((byte) 9);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Does nothing while PirateGame.actionCooldown is above 0. Otherwise it sends cb, the duration
	 * byte and the type short under command -9.
	 */
	public final void sendCooldownAction(short cb, byte coolDownDuration, short coolDownType) {
		if (PirateGame.actionCooldown > 0) return;
		initBuffer((byte) -9);
		try {
			buffer.getStream().writeShort(cb);
			buffer.getStream().writeByte(coolDownDuration);
			buffer.getStream().writeShort(coolDownType);
		} catch (Exception ignored) {
		}
		flush();
		// Set only after the packet is flushed. Until other code brings actionCooldown back to 0
		// or below, later calls return at the guard without sending.
		PirateGame.actionCooldown = 100;
	}
	
	public final void sendByteShort(byte s, short b) {
		initBuffer((byte) -37);
		try {
			buffer.getStream().writeByte(s);
			buffer.getStream().writeShort(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendNamedAction(String name, byte action, short repetitions, short timestamp) {
		initBuffer((byte) -8);
		try {
			buffer.getStream().writeUTF(name);
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(repetitions);
			buffer.getStream().writeShort(timestamp);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShortByte(short b, byte b2) {
		initBuffer((byte) -11);
		try {
			buffer.getStream().writeShort(b);
			buffer.getStream().writeByte(b2);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShortByte2(short b, byte b2) {
		initBuffer((byte) 12);
		try {
			buffer.getStream().writeShort(b);
			buffer.getStream().writeByte(b2);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort5(short value) {
		initBuffer((byte) -13);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendBytePair(byte b, byte b2) {
		initBuffer((byte) 14);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeByte(b2);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShort2(byte b, short s) {
		initBuffer((byte) -16);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(s);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShortPair(short a, short b) {
		initBuffer((byte) -17);
		try {
			buffer.getStream().writeShort(a);
			buffer.getStream().writeShort(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Writes goIdol, id and type. The trailing idol byte is added only when goIdol equals the
	 * character code of 't' (116) or 'v' (118), so the packet length depends on goIdol.
	 */
	public final void sendByteShortShortByte(byte goIdol, short id, short type, byte idol) {
		initBuffer((byte) -18);
		try {
			buffer.getStream().writeByte(goIdol);
			buffer.getStream().writeShort(id);
			buffer.getStream().writeShort(type);
			if (goIdol == 't' || goIdol == 'v') {
				buffer.getStream().writeByte(idol);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShortByteByte(short id, byte type, byte idol) {
		initBuffer((byte) -20);
		try {
			buffer.getStream().writeShort(id);
			buffer.getStream().writeByte(type);
			buffer.getStream().writeByte(idol);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * When a session exists, its current x and y are first cast to short and sent through
	 * HudOverlay.sendPosition. The move packet (command -19 with the target x) follows. With no
	 * session, only the move packet is sent.
	 */
	public final void sendMoveTo(short x) {
		if (GameScene2.session != null) {
			short copyX = (short) GameScene2.session.x;
			short copyY = (short) GameScene2.session.y;
			HudOverlay.sendPosition(copyX, copyY);
		}
		initBuffer((byte) -19);
		try {
			buffer.getStream().writeShort(x);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShortByte3(short a, byte b) {
		initBuffer((byte) -22);
		try {
			buffer.getStream().writeShort(a);
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShortByteShort(byte a, short b, byte c, short d) {
		initBuffer((byte) -21);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeShort(b);
			buffer.getStream().writeByte(c);
			buffer.getStream().writeShort(d);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShort3(byte a, short b) {
		initBuffer((byte) -23);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeShort(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Writes a, then writes b only when a is 0, 2, 4 or 6. For example, a = 3 produces a packet
	 * holding the single byte 3.
	 */
	public final void sendByteShortOptional(byte a, short b) {
		initBuffer((byte) -25);
		try {
			buffer.getStream().writeByte(a);
			if (a == 0 || a == 2 || a == 4 || a == 6) {
				buffer.getStream().writeShort(b);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Needs GameScene2.session to be non-null, because the local echo below reads session.name
	 * even when the first condition does not apply. The result of HudOverlay.isEnabled() is not
	 * used.
	 */
	public final void sendChat(String message) {
		HudOverlay.isEnabled();
		// the "super" command additionally sends an empty packet for these role types
		if (message.compareTo("super") == 0 && (GameScene2.session.roleType == 772 ||
				GameScene2.session.roleType == 773 || GameScene2.session.roleType == 774)) {
			// Command 68 has no payload and is flushed before the chat packet, so it goes out
			// first.
			initBuffer((byte) 68);
			flush();
		}
		// The chat text itself is sent under command 17, whatever the role check decided.
		initBuffer((byte) 17);
		try {
			buffer.getStream().writeUTF(message);
		} catch (Exception ignored) {
		}
		flush();
		// Shows the sent line in the local chat box as "name: message" under
		// Strings.messagesLabel. It does not wait for any reply.
		PirateGame.chatBox.addMessage(Strings.messagesLabel, "",
				new StringBuffer(String.valueOf(GameScene2.session.name)).append(": ").append(message).toString(),
				(byte) 1, false);
	}
	
	public final void sendStringPair(String a, String b) {
		initBuffer((byte) 18);
		try {
			buffer.getStream().writeUTF(a);
			buffer.getStream().writeUTF(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendStringPair2(String a, String b) {
		initBuffer((byte) -26);
		try {
			buffer.getStream().writeUTF(a);
			buffer.getStream().writeUTF(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Writes a and b, then, for a non-null array only, its length as a short followed by each
	 * byte. A null array sends just the two leading bytes, with no length field.
	 */
	public final void sendByteBytes(byte a, byte b, byte[] bytes) {
		initBuffer((byte) -33);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
			if (bytes != null) {
				int length = bytes.length;
				// The length goes through writeShort, so only its low 16 bits are kept.
				buffer.getStream().writeShort(length);
				for (int i = 0; i < length; ++i) {
					buffer.getStream().writeByte(bytes[i]);
				}
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -29: one byte, then a full four-byte int.
	 */
	public final void sendByteInt(byte b, int i) {
		initBuffer((byte) -29);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeInt(i);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteTriple(byte a, byte b, byte c) {
		initBuffer((byte) -30);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
			buffer.getStream().writeByte(c);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShortByteInt(byte a, short b, byte c, int d) {
		new StringBuffer("chestList ").append(a).append(" ").append(b).append(" ").append(c).append(" ").append(d);
		initBuffer((byte) -32);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeShort(b);
			buffer.getStream().writeByte(c);
			buffer.getStream().writeInt(d);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -6 with an empty body. The command byte alone carries the meaning.
	 */
	public final void sendSignal() {
		initBuffer((byte) -6);
		flush();
	}
	
	/**
	 * Command -35. After flushing it sets PirateGame.idleTimer to 4500.
	 */
	public final void sendByteShortByte(byte b, short s, byte b2) {
		initBuffer((byte) -35);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(s);
			buffer.getStream().writeByte(b2);
		} catch (Exception ignored) {
		}
		flush();
		PirateGame.idleTimer = 4500;
	}
	
	/**
	 * Same shape as sendItemIds, but the count is written straight from bude.size() by writeByte
	 * (low 8 bits), and the loop runs over the full list even if the count byte wrapped.
	 */
	public final void sendShortByteItems(short b, byte b2, ObjectList bude) {
		initBuffer((byte) 20);
		try {
			buffer.getStream().writeShort(b);
			buffer.getStream().writeByte(b2);
			buffer.getStream().writeByte(bude.size());
			for (int i = 0; i < bude.size(); ++i) {
				MapObject item = (MapObject) bude.get(i);
				buffer.getStream().writeShort(item.id);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Sends a fixed 0 sub-type byte before the short. sendTypedShort4, sendTypedShort and
	 * sendTypedShort2 use the same layout under commands 74, 49 and -86.
	 */
	public final void sendTypedShort3(short a) {
		initBuffer((byte) -28);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeShort(a);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort6(short value) {
		initBuffer((byte) 22);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Writes a fixed 0 byte, then b, under command 23. After flushing it shows
	 * Strings.pleaseWaitMessage.
	 */
	public final void sendByteWithZero(byte b) {
		initBuffer((byte) 23);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
		PirateGame.showMessage(Strings.pleaseWaitMessage, true);
	}
	
	public final void sendInt(int i) {
		initBuffer((byte) -36);
		try {
			buffer.getStream().writeInt(i);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -38 carries only the scale byte. updateScale is called first, as in sendLogin, so
	 * the value is current.
	 */
	public final void sendRequest() {
		initBuffer((byte) -38);
		try {
			PirateGame.updateScale();
			buffer.getStream().writeByte(GraphicsWrapper.scale);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendString(String a) {
		initBuffer((byte) -42);
		try {
			buffer.getStream().writeUTF(a);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort7(short value) {
		initBuffer((byte) -44);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendTypedShort4(short a) {
		initBuffer((byte) 74);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeShort(a);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendSignal2() {
		initBuffer((byte) -45);
		flush();
	}
	
	public final void sendByteString(byte b, String a) {
		initBuffer((byte) -46);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeUTF(a);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShortByte2(byte b, short a, byte b2) {
		initBuffer((byte) -48);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(a);
			buffer.getStream().writeByte(b2);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendComplexAction(byte a, byte b, short a2, byte b2, short c) {
		initBuffer((byte) -50);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(a2);
			buffer.getStream().writeByte(b2);
			buffer.getStream().writeShort(c);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShort4(byte a, short b) {
		initBuffer((byte) 79);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeShort(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Always writes the type byte. Type 1 or 6 adds value1 (short), param1 (byte) and value2
	 * (int). Type 2 adds only text. Any other type sends the type byte alone, and the remaining
	 * arguments are ignored.
	 */
	public final void sendTypedRequest(byte type, short value1, byte param1, int value2, String text) {
		initBuffer((byte) -49);
		try {
			buffer.getStream().writeByte(type);
			if (type == 1 || type == 6) {
				buffer.getStream().writeShort(value1);
				buffer.getStream().writeByte(param1);
				buffer.getStream().writeInt(value2);
			} else if (type == 2) {
				buffer.getStream().writeUTF(text);
			}
		} catch (Exception e) {}
		flush();
	}
	
	public final void sendByte11(byte b) {
		initBuffer((byte) -53);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte12(byte b) {
		initBuffer((byte) -55);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Needs PirateGame.selectedItem to be non-null. Sends its itemId short followed by a fixed 0
	 * byte.
	 */
	public final void sendItemRequest() {
		initBuffer((byte) 0);
		try {
			buffer.getStream().writeShort(PirateGame.selectedItem.itemId);
			buffer.getStream().writeByte(0);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Writes cs, then the array length as one byte, then each string in order. Only the low 8 bits
	 * of the length are sent, while the loop still writes every element.
	 */
	public final void sendStringArray(short cs, String[] us) {
		initBuffer((byte) -58);
		try {
			buffer.getStream().writeShort(cs);
			buffer.getStream().writeByte(us.length);
			for (int i = 0; i < us.length; ++i) {
				buffer.getStream().writeUTF(us[i]);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte13(byte b) {
		initBuffer((byte) -63);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Same fields as sendComplexAction, under command -67, with a fixed trailing short of -1
	 * appended.
	 */
	public final void sendComplexActionFull(byte a, byte b, short s, byte d, short c) {
		initBuffer((byte) -67);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(s);
			buffer.getStream().writeByte(d);
			buffer.getStream().writeShort(c);
			buffer.getStream().writeShort(-1);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Shares command -67 with sendComplexActionFull. Between the caller's fields it inserts a
	 * fixed 7 byte and a fixed short of 1. sendByteShortByteShort3 writes exactly the same bytes.
	 */
	public final void sendByteShortByteShort2(byte type, short id, byte flag, short value) {
		initBuffer((byte) -67);
		try {
			buffer.getStream().writeByte(type);
			buffer.getStream().writeByte(7);
			buffer.getStream().writeShort(id);
			buffer.getStream().writeByte(flag);
			buffer.getStream().writeShort(1);
			buffer.getStream().writeShort(value);
		} catch (Exception e) {}
		flush();
	}
	
	public final void sendByteShortByteShort3(byte type, short id, byte flag, short value) {
		initBuffer((byte) -67);
		try {
			buffer.getStream().writeByte(type);
			buffer.getStream().writeByte(7);
			buffer.getStream().writeShort(id);
			buffer.getStream().writeByte(flag);
			buffer.getStream().writeShort(1);
			buffer.getStream().writeShort(value);
		} catch (Exception e) {}
		flush();
	}
	
	public final void sendStringPair3(String a, String b) {
		initBuffer((byte) -68);
		try {
			buffer.getStream().writeUTF(a);
			buffer.getStream().writeUTF(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendSignal3() {
		initBuffer((byte) -70);
		flush();
	}
	
	/**
	 * Command -71 with a single fixed byte of 1.
	 */
	public final void sendFlagOne() {
		initBuffer((byte) -71);
		try {
			buffer.getStream().writeByte(1);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendBytePair2(byte a, byte b) {
		initBuffer((byte) -72);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Sends b followed by the current PacketHandler.index, read at call time and written as a
	 * short.
	 */
	public final void sendByteWithTimer(byte b) {
		initBuffer((byte) -74);
		try {
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(PacketHandler.index);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * The layout depends on goIdol. Codes 0, 1, 2, 3 and 5 send text plus the idol byte. Codes 10,
	 * 11 and 12 send size as an int. Code 6 sends idol, then size as a byte. Codes 7 and 16 send
	 * text plus size as an int. Code 14 sends size as a short plus idol. Any other code sends only
	 * the goIdol byte.
	 */
	public final void sendCommand(byte goIdol, String text, int size, byte idol) {
		initBuffer((byte) -52);
		try {
			buffer.getStream().writeByte(goIdol);
			if (goIdol == 0 || goIdol == 5 || goIdol == 1 || goIdol == 2 || goIdol == 3) {
				buffer.getStream().writeUTF(text);
				buffer.getStream().writeByte(idol);
			} else if (goIdol == 11 || goIdol == 10 || goIdol == 12) {
				buffer.getStream().writeInt(size);
			} else if (goIdol == 6) {
				buffer.getStream().writeByte(idol);
				// writeByte keeps only the low 8 bits of size, so size 300 goes out as 44.
				buffer.getStream().writeByte(size);
			} else if (goIdol == 7 || goIdol == 16) {
				buffer.getStream().writeUTF(text);
				buffer.getStream().writeInt(size);
			} else if (goIdol == 14) {
				buffer.getStream().writeShort(size);
				buffer.getStream().writeByte(idol);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * value2 is written only for types 2 and 3. Every other type sends only the type byte and
	 * value1.
	 */
	public final void sendByteShortShort(byte type, short value1, short value2) {
		initBuffer((byte) -77);
		try {
			buffer.getStream().writeByte(type);
			buffer.getStream().writeShort(value1);
			if (type == 2 || type == 3) {
				buffer.getStream().writeShort(value2);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Strings are written back to back with no count in front.
	 */
	public final void sendStrings(String[] strings) {
		initBuffer((byte) -103);
		try {
			for (int i = 0; i < strings.length; ++i) {
				buffer.getStream().writeUTF(strings[i]);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort8(short value) {
		initBuffer((byte) 34);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte14(byte value) {
		initBuffer((byte) 37);
		try {
			buffer.getStream().writeByte(1);
			buffer.getStream().writeByte(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort9(short value) {
		initBuffer((byte) -82);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendShort3(short value) {
		initBuffer((byte) -105);
		try {
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * After the value it always writes a fixed byte of 2.
	 */
	public final void sendShortWithFour(short value) {
		initBuffer((byte) 41);
		try {
			buffer.getStream().writeShort(value);
			buffer.getStream().writeByte(2);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Within this class, only clears() assigns these ten public static fields, setting each back
	 * to 0.
	 */
	public static short cachedShort5;
	
	public static short cachedShort6;
	
	public static short cachedShort7;
	
	public static short cachedShort8;
	
	public static short cachedShort9;
	
	public static short cachedShort10;
	
	public static short cachedShort11;
	
	public static short cachedShort12;
	
	public static short cachedShort13;
	
	public static short cachedShort14;
	
	// maps "et0".."et14" prefixes to 20..34, anything else to -1
	public static short parseEtCode(String text) {
		// Returns 20 plus the number that follows "et", for et0 to et14, matched only on the
		// prefix. Text shorter than 3 characters, or not starting with "et", returns -1. Examples:
		// "et12abc" gives 32, "et7" gives 27, "et15" gives 21 because "et15" matches no
		// four-character entry and then falls through to "et1", and "etx" gives -1.
		if (text.length() >= 3 && text.substring(0, 2).compareTo("et") == 0) {
			// The four-character prefixes are tested first, because "et10" to "et14" also begin
			// with "et1". Tested in the other order, they would all return 21.
			if (text.length() >= 4) {
				String sub4 = text.substring(0, 4);
				if (sub4.compareTo("et10") == 0) return 30;
				if (sub4.compareTo("et11") == 0) return 31;
				if (sub4.compareTo("et12") == 0) return 32;
				if (sub4.compareTo("et13") == 0) return 33;
				if (sub4.compareTo("et14") == 0) return 34;
			}
			String sub3 = text.substring(0, 3);
			if (sub3.compareTo("et0") == 0) return 20;
			if (sub3.compareTo("et1") == 0) return 21;
			if (sub3.compareTo("et2") == 0) return 22;
			if (sub3.compareTo("et3") == 0) return 23;
			if (sub3.compareTo("et4") == 0) return 24;
			if (sub3.compareTo("et5") == 0) return 25;
			if (sub3.compareTo("et6") == 0) return 26;
			if (sub3.compareTo("et7") == 0) return 27;
			if (sub3.compareTo("et8") == 0) return 28;
			if (sub3.compareTo("et9") == 0) return 29;
		}
		return -1;
	}
	
	public final void sendByteBytePair2(byte a, byte b) {
		initBuffer((byte) 43);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendComplexAction2(byte a, byte b, short a2, byte b2, short c) {
		initBuffer((byte) 44);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
			buffer.getStream().writeShort(a2);
			buffer.getStream().writeByte(b2);
			buffer.getStream().writeShort(c);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Writes only the id of each Character2 whose type is 0, with no count in front. If no player
	 * has type 0, the packet under command 46 is empty.
	 */
	public final void sendFilteredIds(ObjectList players) {
		initBuffer((byte) 46);
		try {
			for (int i = 0; i < players.size(); ++i) {
				Character2 player = ((Character2) players.get(i));
				if (player.type == 0) {
					buffer.getStream().writeShort(player.id);
				}
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShortByteShort4(byte a, short a2, byte b2, short c) {
		initBuffer((byte) 45);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeShort(a2);
			buffer.getStream().writeByte(b2);
			buffer.getStream().writeShort(c);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte15(byte b) {
		initBuffer((byte) 47);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendBytePair4(byte a, byte b) {
		initBuffer((byte) 75);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShort5(byte a, short b) {
		initBuffer((byte) 48);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeShort(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendTypedShort(short a) {
		initBuffer((byte) 49);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeShort(a);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte4(byte b) {
		initBuffer((byte) -85);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendTypedShort2(short a) {
		initBuffer((byte) -86);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeShort(a);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendOffsetPosition2(short a, short b) {
		initBuffer((byte) -87);
		try {
			buffer.getStream().writeShort(a);
			buffer.getStream().writeShort(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Sends a fixed leading byte of 2, then a, b and the text.
	 */
	public final void sendByteBytesString(byte a, byte b, String text) {
		initBuffer((byte) 51);
		try {
			buffer.getStream().writeByte(2);
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
			buffer.getStream().writeUTF(text);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte5(byte b) {
		initBuffer((byte) 54);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte6(byte b) {
		initBuffer((byte) 82);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte7(byte b) {
		initBuffer((byte) 77);
		try {
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteByteShort(byte goIdol, byte type, short idol) {
		new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(goIdol).append(" type = ").append(type)
				.append(" id = ").append(idol);
		initBuffer((byte) -95);
		try {
			buffer.getStream().writeByte(goIdol);
			buffer.getStream().writeByte(type);
			buffer.getStream().writeShort(idol);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -80 with a fixed sub-type byte of 4, followed by b2 and s. sendPetRequest uses the
	 * same command with sub-type 3 and no further data.
	 */
	public final void sendPetAction(byte b2, short s) {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(b2).append(" id = ").append(s);
		initBuffer((byte) -80);
		try {
			buffer.getStream().writeByte(4);
			buffer.getStream().writeByte(b2);
			buffer.getStream().writeShort(s);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendPetRequest() {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
		initBuffer((byte) -80);
		try {
			buffer.getStream().writeByte(3);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 80 with a fixed 0 byte and a fixed 1 byte, then money as an int, then idLenh and cua
	 * as single bytes.
	 */
	public final void sendTaiXiuBet(int money, byte idLenh, byte cua) {
		new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(money)
				.append(" cua = ").append(idLenh);
		initBuffer((byte) 80);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeByte(1);
			buffer.getStream().writeInt(money);
			buffer.getStream().writeByte(idLenh);
			buffer.getStream().writeByte(cua);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Also uses command 80 with a leading 0 byte, but writes only value after it, so it is shorter
	 * than sendTaiXiuBet.
	 */
	public final void sendByteZero(byte value) {
		initBuffer((byte) 80);
		try {
			buffer.getStream().writeByte(0);
			buffer.getStream().writeByte(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 80 with leading bytes 1 and 1, then the status byte. The first byte is what
	 * separates it from the other command-80 senders, which start with 0.
	 */
	public final void sendVoteStatus(byte value) {
		new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(value);
		initBuffer((byte) 80);
		try {
			buffer.getStream().writeByte(1);
			buffer.getStream().writeByte(1);
			buffer.getStream().writeByte(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShortByte3(byte action, short id, byte reward) {
		initBuffer((byte) 59);
		try {
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(id);
			buffer.getStream().writeByte(reward);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 101 is shared with sendSkinSizes. Here the first byte is the caller's action rather
	 * than a fixed sub-type.
	 */
	public final void sendByteShortByte4(byte action, short id, byte reward) {
		initBuffer((byte) 101);
		try {
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(id);
			buffer.getStream().writeByte(reward);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 101 with a fixed sub-type of 6, a count byte, then each ChatMessage's messageId as a
	 * short.
	 */
	public final void sendSkinSizes(ObjectList upgrades) {
		initBuffer((byte) 101);
		try {
			buffer.getStream().writeByte(6);
			buffer.getStream().writeByte(upgrades.size());
			for (int i = 0; i < upgrades.size(); ++i) {
				ChatMessage upgrade = (ChatMessage) upgrades.get(i);
				buffer.getStream().writeShort(upgrade.messageId);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte8(byte action) {
		initBuffer((byte) 60);
		try {
			buffer.getStream().writeByte(action);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Sends StringUtil.deviceName and then StringUtil.deviceModel, both as strings.
	 */
	public final void sendDeviceInfo() {
		initBuffer((byte) 61);
		try {
			buffer.getStream().writeUTF(StringUtil.deviceName);
			buffer.getStream().writeUTF(StringUtil.deviceModel);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShortByteByte(byte action, short upgradeType, byte id, byte reward) {
		initBuffer((byte) 66);
		try {
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(upgradeType);
			buffer.getStream().writeByte(id);
			buffer.getStream().writeByte(reward);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -94, with the same four-field layout as sendByteShortByteByte (command 66).
	 */
	public final void sendUpgradeDial(byte action, short upgradeType, byte id, byte reward) {
		new StringBuffer(" gui Upgrade dial ").append(action).append(" ").append(upgradeType)
				.append(" ").append(id).append(" num = ").append(reward);
		initBuffer((byte) -94);
		try {
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(upgradeType);
			buffer.getStream().writeByte(id);
			buffer.getStream().writeByte(reward);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 81 with sub-type 1, followed by action, upgradeType, id and reward.
	 */
	public final void sendUpgradeSkin(byte action, short upgradeType, byte id, byte reward) {
		new StringBuffer(" gui Upgrade skin 1").append(" ").append(action).append(" ").append(upgradeType)
				.append(" posItem ").append(id).append(" ").append(reward);
		initBuffer((byte) 81);
		try {
			buffer.getStream().writeByte(1);
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(upgradeType);
			buffer.getStream().writeByte(id);
			buffer.getStream().writeByte(reward);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 81 with sub-type 4 and a single short.
	 */
	public final void sendShortWithFour2(short value) {
		initBuffer((byte) 81);
		try {
			buffer.getStream().writeByte(4);
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 81 with sub-type 2, a count byte, then each InventoryItem's id (short) and type
	 * (byte). The loop index is a byte, so it counts only up to 127.
	 */
	public final void sendSkinSizesFull(ObjectList upgrades) {
		new StringBuffer(" gui Upgrade skin size  ").append(upgrades.size());
		initBuffer((byte) 81);
		try {
			buffer.getStream().writeByte(2);
			buffer.getStream().writeByte(upgrades.size());
			for (byte i = 0; i < upgrades.size(); ++i) {
				InventoryItem upgrade = (InventoryItem) upgrades.get(i);
				buffer.getStream().writeShort(upgrade.id);
				buffer.getStream().writeByte(upgrade.type);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 81 with sub-type 6, the idFashion short, a count byte, then only each item's id.
	 * Unlike sub-type 2, no type byte is written per item.
	 */
	public final void sendFashionSkins(short idFashion, ObjectList upgrades) {
		new StringBuffer(" gui Upgrade skin size  ").append(upgrades.size()).append(" idFashion ").append(idFashion);
		initBuffer((byte) 81);
		try {
			buffer.getStream().writeByte(6);
			buffer.getStream().writeShort(idFashion);
			buffer.getStream().writeByte(upgrades.size());
			for (byte i = 0; i < upgrades.size(); ++i) {
				InventoryItem upgrade = (InventoryItem) upgrades.get(i);
				buffer.getStream().writeShort(upgrade.id);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command 69: the length short, then the two single bytes in the order given.
	 */
	public final void sendShortByteByte3(short length, byte encryptedServer, byte checkDambe) {
		initBuffer((byte) 69);
		try {
			buffer.getStream().writeShort(length);
			buffer.getStream().writeByte(encryptedServer);
			buffer.getStream().writeByte(checkDambe);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteShort7(byte action, short value) {
		initBuffer((byte) -89);
		try {
			buffer.getStream().writeByte(action);
			buffer.getStream().writeShort(value);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Uses the same command (-89) and byte-short-byte layout as sendByteShort7 with one extra
	 * byte. initBuffer runs before the string is built, which does not change what is written.
	 */
	public final void sendWantedAction(byte localPlayerLevel, short localPlayerExp, byte localPlayerItemRight) {
		initBuffer((byte) -89);
		new StringBuffer("Send wanted action type = ").append(localPlayerLevel).append(" id ")
				.append(localPlayerExp).append(" action ").append(localPlayerItemRight);
		try {
			buffer.getStream().writeByte(localPlayerLevel);
			buffer.getStream().writeShort(localPlayerExp);
			buffer.getStream().writeByte(localPlayerItemRight);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -90 with a fixed 1 byte before the action. sendByteWithOne2 writes the same layout
	 * under command -96.
	 */
	public final void sendByteWithOne(byte action) {
		initBuffer((byte) -90);
		try {
			buffer.getStream().writeByte(1);
			buffer.getStream().writeByte(action);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByte19(byte action) {
		initBuffer((byte) -108);
		try {
			buffer.getStream().writeByte(action);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -108, shared with sendByte19. The branch on goIdol mirrors sendCommand but with
	 * different codes, and fixed 0 bytes stand where sendCommand writes its idol argument. Codes
	 * outside the listed ones send only goIdol.
	 */
	public final void sendSudoCommand(byte goIdol, String id, int name) {
		new StringBuffer("gửi lên Sudo_CMD type=").append(goIdol).append(" id=").append(name).append("  name=")
				.append(id);
		initBuffer((byte) -108);
		try {
			buffer.getStream().writeByte(goIdol);
			if (goIdol == 15 || goIdol == 5 || goIdol == 16 || goIdol == 2 || goIdol == 3) {
				buffer.getStream().writeUTF(id);
				buffer.getStream().writeByte(0);
			} else if (goIdol == 19 || goIdol == 10 || goIdol == 12) {
				buffer.getStream().writeInt(name);
			} else if (goIdol == 6) {
				buffer.getStream().writeByte(0);
				// name is an int, and writeByte keeps only its low 8 bits.
				buffer.getStream().writeByte(name);
			} else if (goIdol == 18 || goIdol == 20) {
				buffer.getStream().writeUTF(id);
				buffer.getStream().writeInt(name);
			} else if (goIdol == 14) {
				buffer.getStream().writeShort(name);
				buffer.getStream().writeByte(0);
			}
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Command -97 with a fixed sub-type of 1, then par as a short.
	 */
	public final void sendAccumulatedCost(short par) {
		initBuffer((byte) -97);
		new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(par);
		try {
			buffer.getStream().writeByte(1);
			buffer.getStream().writeShort(par);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendByteWithOne2(byte action) {
		initBuffer((byte) -96);
		try {
			buffer.getStream().writeByte(1);
			buffer.getStream().writeByte(action);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	public final void sendBytePair3(byte a, byte b) {
		initBuffer((byte) -91);
		try {
			buffer.getStream().writeByte(a);
			buffer.getStream().writeByte(b);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Uses the caller's cmd directly as the command byte, followed by one type byte, so any
	 * command can be sent with a single-byte body.
	 */
	public final void sendCmdType(byte cmd, byte type) {
		new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(type);
		initBuffer(cmd);
		try {
			buffer.getStream().writeByte(type);
		} catch (Exception ignored) {
		}
		flush();
	}
	
	/**
	 * Drops the shared instance, zeroes all ten cached shorts and clears both flags. Unlike
	 * cinitclone, it does not call Loader.addValue.
	 */
	public static void clears() {
		instance = null;
		cachedShort5 = 0;
		cachedShort6 = 0;
		cachedShort7 = 0;
		cachedShort8 = 0;
		cachedShort9 = 0;
		cachedShort10 = 0;
		cachedShort11 = 0;
		cachedShort12 = 0;
		cachedShort13 = 0;
		cachedShort14 = 0;
		PacketSender2.pendingFlag = false;
		PacketSender2.pendingAlt = false;
	}
	
}
