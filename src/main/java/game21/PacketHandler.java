/*
 * Receives connection events and incoming packets, and routes each packet by its type code.
 * Opening and closing the connection both trigger the same MainCanvas callback. Most codes are
 * forwarded unchanged to a MapData handler, either a static one or one on the shared
 * MainCanvas.mapData instance. Three codes are decoded inline here instead: the image list reply,
 * a character option menu and activity control. A single shared instance is created lazily by
 * getInstance and dropped by clears.
 */
package game21;

import java.io.EOFException;

public final class PacketHandler extends SoundHolder implements Listener {

	static {
		// Runs once when the class loads. It registers with Static, then cinitclone registers with
		// Registry and calls initStatic, which does nothing.
		Static.regClass(46);
		cinitclone();
	}

	/**
	 * Each construction also creates a Holder; the reference is not kept here.
	 */
	public PacketHandler() {
		new Holder();
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards, until
	 * clears() resets it.
	 */
	public static PacketHandler getInstance() {
		if (instance == null) {
			instance = new PacketHandler();
		}
		return instance;
	}

	/**
	 * Shared instance; null until getInstance first runs, and null again after clears.
	 */
	private static PacketHandler instance;

	/**
	 * Open and close are handled alike: both only tell MainCanvas that the connection state
	 * changed.
	 */
	public final void onOpen() {
		MainCanvas.onConnectionChanged();
	}

	public final void onClose() {
		MainCanvas.onConnectionChanged();
	}

	/**
	 * Reads packet.type and hands the packet to the handler for that code. Cases that call
	 * MainCanvas.mapData need that field set; the static MapData handlers are called without an
	 * instance. Cases decoded inline return from onEvent directly, and the rest break out after
	 * one handler call.
	 */
	public final void onEvent(PacketBuffer packet) {
		switch (packet.type) {
			case -108:
				MainCanvas.mapData.handleCommandMinus108(packet);
				break;
			case -105:
				MapData.handleCommandMinus105(packet);
				break;
			case -104:
				MapData.handleCommandMinus104(packet);
				break;
			case -103:
				MapData.handleCommandMinus103(packet);
				break;
			case -101:
			// -101 and -51 reach the same handler with the packet unchanged, so packet.type still
			// tells them apart.
			case -51:
				MainCanvas.mapData.handleCommandMinus101(packet);
				break;
			case -100:
				MapData.handleCommandMinus100(packet);
				break;
			case -97:
				MapData.handleCommandMinus97(packet);
				break;
			case -96:
				MapData.handleCommandMinus96(packet);
				break;
			case -95:
				MapData.handleCommandMinus95(packet);
				break;
			case -94:
				MainCanvas.mapData.handleCommandMinus94(packet);
				break;
			case -93:
			// -93 and -92 share one handler in the same way.
			case -92:
				MainCanvas.mapData.handleCommandMinus93(packet);
				break;
			case -91:
				MapData.handleCommandMinus91(packet);
				break;
			case -90:
				MapData.handleCommandMinus90(packet);
				break;
			case -89:
				MainCanvas.mapData.handleCommandMinus89(packet);
				break;
			case -88:
				// -88, like -40, -2, 30, 50 and 61, calls a handler with no arguments, so the
				// packet body is not read for these codes.
				MapData.handleCommandMinus88();
				break;
			case -86:
				MapData.handleCommandMinus86(packet);
				break;
			case -85:
				MapData.handleCommandMinus85(packet);
				break;
			case -84:
				MapData.handleCommandMinus84(packet);
				break;
			case -83:
				MainCanvas.mapData.handleCommandMinus83(packet);
				break;
			case -82:
				MapData.handleCommandMinus82(packet);
				break;
			case -81:
				MapData.handleCommandMinus81(packet);
				break;
			case -80:
				MapData.handleCommandMinus80(packet);
				break;
			case -79:
				MapData.handleCommandMinus79(packet);
				break;
			case -78:
				MapData.handleCommandMinus78(packet);
				break;
			case -77:
				MainCanvas.mapData.handleCommandMinus77(packet);
				break;
			case -75:
				MapData.handleSlotUpdate(packet);
				break;
			case -74:
				MapData.handleCommandMinus74(packet);
				break;
			case -73:
				MapData.handleCommandMinus73(packet);
				break;
			case -72:
				// result 0 and 3 carry a list of images, the other results show a message
				try {
					byte result;
					// The first byte picks the outcome. 0 and 3 read images; 1, 2, 4 and 5 clear
					// MapData.images and show a message; any other value returns with nothing
					// changed.
					if ((result = packet.getInput().readByte()) == 0) {
						// count is a signed byte, so it allows at most 127 images. A negative
						// count makes the array allocation below throw, which the catch at the end
						// prints and swallows.
						byte count = packet.getInput().readByte();
						// The state is set before any image is read, so a failure partway through
						// still leaves state 0.
						ImageRequest.setState((byte) 0);
						// The three arrays are parallel: index i holds the decoded image, its byte
						// length and the format ImageInfo.detectFormat reports for those bytes.
						MapData.images = new ImageData[count];
						ImageInfo.sizes = new int[count];
						ImageInfo.formats = new byte[count];
						for (byte i = 0; i < count; i++) {
							int size = packet.getInput().readInt();
							// Each image is an int length followed by that many bytes. A negative
							// length, or one larger than the bytes still available, aborts with
							// EOFException; images decoded so far stay in place and later slots
							// stay null.
							if (size < 0 || size > packet.getInput().available()) {
								throw new EOFException();
							}
							byte[] data = new byte[size];
							packet.getInput().read(data);
							MapData.images[i] = ImageData.fromBytes(data);
							byte format = ImageInfo.detectFormat(data);
							ImageInfo.sizes[i] = size;
							ImageInfo.formats[i] = format;
						}
						// After the images comes one int, kept as ImageRequest.serverValue;
						// startTime takes the current tick time and counter restarts at 0.
						ImageRequest.serverValue = packet.getInput().readInt();
						ImageRequest.startTime = MainCanvas.lastTickTime;
						// Every recognised result, 0 through 5, resets the UI selection to -1.
						UiState.selectedIndex = -1;
						ImageRequest.counter = 0;
						return;
					}
					// Results 1 and 2 differ only in message text and in the state passed to
					// ImageRequest.setState, which equals the result code.
					if (result == 1) {
						MapData.images = null;
						MessageBox.show(TextResources.FailedMessage, TextUtil.defaultStyle);
						UiState.selectedIndex = -1;
						ImageRequest.setState((byte) 1);
						return;
					}
					if (result == 2) {
						MapData.images = null;
						MessageBox.show(TextResources.RejectedMessage, TextUtil.defaultStyle);
						UiState.selectedIndex = -1;
						ImageRequest.setState((byte) 2);
						return;
					}
					// Result 3 reads the same layout as 0, but sets GameState.current.mode to 1
					// instead of calling ImageRequest.setState.
					if (result == 3) {
						byte count = packet.getInput().readByte();
						GameState.current.mode = 1;
						MapData.images = new ImageData[count];
						ImageInfo.sizes = new int[count];
						ImageInfo.formats = new byte[count];
						for (byte i = 0; i < count; i++) {
							int size = packet.getInput().readInt();
							if (size < 0 || size > packet.getInput().available()) {
								throw new EOFException();
							}
							byte[] data = new byte[size];
							packet.getInput().read(data);
							MapData.images[i] = ImageData.fromBytes(data);
							byte format = ImageInfo.detectFormat(data);
							ImageInfo.sizes[i] = size;
							ImageInfo.formats[i] = format;
						}
						ImageRequest.serverValue = packet.getInput().readInt();
						ImageRequest.startTime = MainCanvas.lastTickTime;
						UiState.selectedIndex = -1;
						ImageRequest.counter = 0;
						return;
					}
					// Result 5 reports code 3 to whichever of screen 8 (AccountScreen) or screen
					// 12 (PasswordScreen) is current; on any other screen only the message is
					// shown.
					if (result == 5) {
						MapData.images = null;
						MessageBox.show(TextResources.ExpiredMessage, TextUtil.defaultStyle);
						UiState.selectedIndex = -1;
						if (Screens.currentId == 8) {
							AccountScreen.onResult((byte) 3);
							return;
						}
						if (Screens.currentId == 12) {
							PasswordScreen.onResult((byte) 3);
							return;
						}
						return;
					}
					// Values other than 0 to 5 end here without touching images or the UI.
					if (result != 4) {
						return;
					}
					// Result 4 reports code 2 to AccountScreen whatever screen is current.
					MapData.images = null;
					MessageBox.show(TextResources.DeniedMessage, TextUtil.defaultStyle);
					UiState.selectedIndex = -1;
					AccountScreen.onResult((byte) 2);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			case -71:
				MapData.handleEntityUpdate(packet);
				break;
			case -70:
				MapData.handleCommandMinus70(packet);
				break;
			case -69:
				MapData.handleCommandMinus69(packet);
				break;
			case -67:
				MapData.handleCommandMinus67(packet);
				break;
			case -66:
				MapData.handleCommandMinus66(packet);
				break;
			case -64:
				MapData.handleCommandMinus64(packet);
				break;
			case -63:
				MapData.handleCommandMinus63(packet);
				break;
			case -62:
				MapData.handleCommandMinus62(packet);
				break;
			case -61:
				MapData.handleCommandMinus61(packet);
				break;
			case -60:
				MapData.handleCommandMinus60(packet);
				break;
			case -59:
				MapData.handleMenuOptions(packet);
				break;
			case -58:
				MapData.handleCommandMinus58(packet);
				break;
			case -57:
				MapData.handleCommandMinus57(packet);
				break;
			case -56:
				MapData.handleCommandMinus56(packet);
				break;
			case -55:
				MapData.handleCommandMinus55(packet);
				break;
			case -54: {
				// The shared MapData instance is handed to the Cancel widget built below.
				MapData handler = MainCanvas.mapData;
				try {
					short id;
					Character character;
					// The body starts with a short character id, looked up with kind 2. A missing
					// or locked character drops the packet before the option string is read.
					if ((character = Character.findCharacter(id = packet.getInput().readShort(), (byte) 2)) == null
							|| character.locked) {
						return;
					}
					// The following string is split on backspace characters into the option list.
					// The first option is also passed to showMenu, and the selection restarts at
					// 0.
					Character.options = TextUtil.split(packet.getInput().readUTF(), "\b");
					Character.selected = 0;
					ObjectList list = new ObjectList();
					// The menu list holds only a Cancel entry, carrying code 3 and the character
					// id.
					list.add(new Widget(TextResources.CancelLabel, 3, id, handler));
					MainCanvas.rightPanel.showMenu(list, Character.options[0], id, (byte) 2, true, 2, false);
					return;
				} catch (Exception e) {
					return;
				}
			}
			case -53:
				MapData.handleCommandMinus53(packet);
				break;
			case -52:
				MainCanvas.mapData.handleCommandMinus52(packet);
				break;
			case -50:
				MainCanvas.mapData.handleCommandMinus50(packet);
				break;
			case -49:
				MainCanvas.mapData.handleCommandMinus49(packet);
				break;
			case -48:
				MainCanvas.mapData.handleCommandMinus48(packet);
				break;
			case -47:
				MapData.handleCommandMinus47(packet);
				break;
			case -45:
				MapData.handleCommandMinus45(packet);
				break;
			case -44:
				MapData.handleCommandMinus44(packet);
				break;
			case -42:
				MainCanvas.mapData.handleCommandMinus42(packet);
				break;
			case -41:
				MapData.handleCommandMinus41(packet);
				break;
			case -40:
				MapData.handleCommandMinus40();
				break;
			case -39:
				MapData.handleCommandMinus39(packet);
				break;
			case -37:
				MapData.handleCommandMinus37(packet);
				break;
			case -35:
				MapData.handleCommandMinus35(packet);
				break;
			case -34:
				MapData.handleCommandMinus34(packet);
				break;
			case -33:
				MapData.handleCommandMinus33(packet);
				break;
			case -32:
				MainCanvas.mapData.handlePlayerUpdate(packet);
				break;
			case -31:
				MapData.handleCommandMinus31(packet);
				break;
			case -30:
				MainCanvas.mapData.handleCommandMinus30(packet);
				break;
			case -29:
				MainCanvas.mapData.handleCommandMinus29(packet);
				break;
			case -28:
				MainCanvas.mapData.handleItemUpdate(packet);
				break;
			case -26:
				MapData.handleCommandMinus26(packet);
				break;
			case -25:
				MapData.handleCommandMinus25(packet);
				break;
			case -24:
				MapData.handleCommandMinus24(packet);
				break;
			case -23:
				MainCanvas.mapData.handleCommandMinus23(packet);
				break;
			case -20:
				MainCanvas.mapData.handleCommandMinus20(packet);
				break;
			case -19:
				MainCanvas.mapData.handleCommandMinus19(packet);
				break;
			case -15:
				MainCanvas.mapData.handleCommandMinus15(packet);
				break;
			case -13:
				MapData.handleCommandMinus13(packet);
				break;
			case -12:
				MainCanvas.mapData.handleCommandMinus12(packet);
				break;
			case -11:
				MainCanvas.mapData.handleCommandMinus11(packet);
				break;
			case -10:
				MainCanvas.mapData.handleCommandMinus10(packet);
				break;
			case -7:
				MainCanvas.mapData.handleCommandMinus7(packet);
				break;
			case -6:
				MapData.handleCommandMinus6(packet);
				break;
			case -5:
				MainCanvas.mapData.handleCommandMinus5(packet);
				break;
			case -4:
				MapData.handleCommandMinus4(packet);
				break;
			case -2:
				MapData.handleCommandMinus2();
				break;
			case 0:
				MainCanvas.mapData.handleCommand0(packet);
				break;
			case 1:
				MapData.handleCommand1(packet);
				break;
			case 2:
				MapData.handleCommand2(packet);
				break;
			case 3:
				MapData.handleCommand3(packet);
				break;
			case 4:
				MapData.handleCommand4(packet);
				break;
			case 5:
				MapData.handleCommand5(packet);
				break;
			case 6:
				MapData.handleCommand6(packet);
				break;
			case 7:
				MapData.handleCommand7(packet);
				break;
			case 9:
				MapData.handleCommand9(packet);
				break;
			case 10:
				MapData.handleCommand10(packet);
				break;
			case 11:
				MapData.handleCommand11(packet);
				break;
			case 12:
				MapData.handleCommand12(packet);
				break;
			case 13:
				MapData.handleCommand13(packet);
				break;
			case 14:
				MapData.handleCommand14(packet);
				break;
			case 15:
				MapData.handleCommand15(packet);
				break;
			case 16:
				MapData.handleCommand16(packet);
				break;
			case 17:
				MapData.handleCommand17(packet);
				break;
			case 18:
				MapData.handleCommand18(packet);
				break;
			case 19:
				MainCanvas.mapData.handleCommand19(packet);
				break;
			case 20:
				MapData.handleCommand20(packet);
				break;
			case 21:
				MapData.handleCommand21(packet);
				break;
			case 22:
				MapData.handleCommand22(packet);
				break;
			case 23:
				MapData.handleCommand23(packet);
				break;
			case 24:
				MapData.handleCommand24(packet);
				break;
			case 25:
				MapData.handleCommand25(packet);
				break;
			case 26:
				MapData.handleCommand26(packet);
				break;
			case 27:
				MapData.handleCommand27(packet);
				break;
			case 28:
				MapData.handleCommand28(packet);
				break;
			case 29:
				MapData.handleCommand29(packet);
				break;
			case 30:
				MapData.handleCommand30();
				break;
			case 31:
				MapData.handleCommand31(packet);
				break;
			case 32:
				MapData.handleCommand32(packet);
				break;
			case 33:
				MapData.handleCommand33(packet);
				break;
			case 35:
				MainCanvas.mapData.handleCommand35(packet);
				break;
			case 36:
				MapData.handleCommand36(packet);
				break;
			case 37:
				MapData.handleCommand37(packet);
				break;
			case 38:
				MapData.handleCommand38(packet);
				break;
			case 39:
				MapData.handleCommand39(packet);
				break;
			case 40:
				MapData.handleCommand40(packet);
				break;
			case 41:
				MapData.handleCommand41(packet);
				break;
			case 42:
				MapData.handleCommand42(packet);
				break;
			case 44:
				MainCanvas.mapData.handleCommand44(packet);
				break;
			case 45:
				MainCanvas.mapData.handleCommand45(packet);
				break;
			case 47:
				MapData.handleCommand47(packet);
				break;
			case 48:
				MapData.handleCommand48(packet);
				break;
			case 49:
				MapData.handleCommand49(packet);
				break;
			case 50:
				MapData.handleCommand50();
				break;
			case 51:
				MapData.handleCommand51(packet);
				break;
			case 52:
				MapData.handleMessageUpdate(packet);
				break;
			case 53:
				MapData.handleCommand53(packet);
				break;
			case 54:
				MapData.handleCommand54(packet);
				break;
			case 55:
				MainCanvas.mapData.handleCommand55(packet);
				break;
			case 57:
				MapData.handleCommand57(packet);
				break;
			case 58:
				MapData.handleCommand58(packet);
				break;
			case 59:
				MapData.handleCommand59(packet);
				break;
			case 60:
				MapData.handleCommand60(packet);
				break;
			case 61:
				MapData.handleCommand61();
				break;
			case 62:
				MapData.handleCommand62(packet);
				break;
			case 63:
				MapData.handleCommand63(packet);
				break;
			case 64:
				MapData.handleCommand64(packet);
				break;
			case 65:
				MapData.handleCommand65(packet);
				break;
			case 66:
				MainCanvas.mapData.handleCommand66(packet);
				break;
			case 67:
				MapData.handleCommand67(packet);
				break;
			case 69:
				MapData.handleCommand69(packet);
				break;
			case 70:
				MapData.handleCommand70(packet);
				break;
			case 71:
				MapData.handleCommand71(packet);
				break;
			case 72:
				MapData.handleCommand72(packet);
				break;
			case 73:
				MapData.handleCommand73(packet);
				break;
			// 74 and 76 share handleCommand74.
			case 74:
			case 76:
				MapData.handleCommand74(packet);
				break;
			case 75:
				MapData.handleCommand75(packet);
				break;
			case 77:
				MapData.handleCommand77(packet);
				break;
			case 79:
				MapData.handleCommand79(packet);
				break;
			case 80: {
				// The shared MapData instance is given to each list widget built by action 4.
				MapData handler = MainCanvas.mapData;
				try {
					// Two leading bytes select the operation. Type 0 with actions 0 to 4 drives
					// Activity.current; type 1 with action 0 finishes the main view; every other
					// pair is ignored after these two bytes.
					byte type = packet.getInput().readByte();
					byte action = packet.getInput().readByte();
					new StringBuffer("type ").append(type).append(" action ").append(action);
					if (type == 0) {
						if (action == 0) {
							// Action 0 reads a name, a short id, three ints, a kind byte and four
							// flag bytes, then builds a new Activity. The constructor receives the
							// second int before the first, the same swap used by actions 1 and 3,
							// so read order and argument order must change together.
							String name = packet.getInput().readUTF();
							short id = packet.getInput().readShort();
							int first = packet.getInput().readInt();
							int second = packet.getInput().readInt();
							int third = packet.getInput().readInt();
							byte kind = packet.getInput().readByte();
							byte f0 = packet.getInput().readByte();
							byte f1 = packet.getInput().readByte();
							byte f2 = packet.getInput().readByte();
							byte f3 = packet.getInput().readByte();
							(Activity.current = new Activity(name, second, first, third, kind, id))
									.setFlags(f0, f1, f2, f3, false);
							// The new activity replaces any previous Activity.current and is
							// attached to MainCanvas.mainView.
							Activity.current.attach(MainCanvas.mainView);
							return;
						}
						// Actions 1 to 3 act on the existing Activity.current; if it is still
						// null, the call throws and the catch below prints it.
						if (action == 1) {
							int first = packet.getInput().readInt();
							int second = packet.getInput().readInt();
							int third = packet.getInput().readInt();
							byte kind = packet.getInput().readByte();
							// update gets the second int first, then the first and third ints and
							// the kind byte.
							Activity.current.update(second, first, third, kind);
							return;
						}
						if (action == 2) {
							byte f0 = packet.getInput().readByte();
							byte f1 = packet.getInput().readByte();
							byte f2 = packet.getInput().readByte();
							byte f3 = packet.getInput().readByte();
							// Flags from action 2 pass true as the last argument, where action 0
							// passes false.
							Activity.current.setFlags(f0, f1, f2, f3, true);
							return;
						}
						if (action == 3) {
							int first = packet.getInput().readInt();
							int second = packet.getInput().readInt();
							// move gets the two ints in swapped order: second, then first.
							Activity.current.move(second, first);
							return;
						}
						if (action == 4) {
							// count is a signed byte; zero or a negative value skips the loop, and
							// an empty list is still shown.
							byte count = packet.getInput().readByte();
							ObjectList list = new ObjectList();
							for (int i = 0; i < count; i++) {
								String s = packet.getInput().readUTF();
								// Each string becomes a Widget with code 100 tied to the shared
								// MapData instance; the list is shown in the right panel under the
								// high-scores title with argument 2.
								list.add(new Widget(s, 100, handler));
							}
							MainCanvas.rightPanel.show(list, 2, TextResources.HScoresLabel);
							return;
						}
						return;
					}
					if (type != 1 || action != 0) {
						return;
					}
					// finish(true) is reached only for type 1 with action 0.
					MainCanvas.mainView.finish(true);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			case 81:
				MainCanvas.mapData.handleCommand81(packet);
				break;
			case 82:
				MapData.handleCommand82(packet);
				break;
			case 99:
				MapData.handleCommand99(packet);
				break;
			case 100:
				MapData.handleCommand100(packet);
				break;
			case 101:
				MainCanvas.mapData.handleCommand101(packet);
				break;
			// Codes without a case, such as the gaps at -1, 8 and 34, change no state.
			default:
				new StringBuffer(">>>>>>>>client k co cmd=").append(packet.type);
				break;
		}
	}

	/**
	 * Empty hook, called from cinitclone.
	 */
	public static void initStatic() {
	}

	/**
	 * Called from the static initializer: registers 136 with Registry, then runs initStatic.
	 */
	public static void cinitclone() {
		Registry.register(136);
		initStatic();
	}

	/**
	 * Drops the shared instance, so the next getInstance constructs a new PacketHandler. Code
	 * holding the old reference keeps using it.
	 */
	public static void clears() {
		instance = null;
	}
}
