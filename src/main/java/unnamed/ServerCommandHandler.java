/*
 * Routes each packet received from the server to the code that reads it, keyed on the packet's tag
 * byte. Most tags go to static PacketHandlers methods or to instance methods on
 * MainCanvas.inventoryPanel, each reading its own payload from the datagram. Three tags are parsed
 * here: 80 drives GameEvent.current and the event view, -54 opens a dialog menu for a map object,
 * and -72 loads or ends a scene through handleRedLineCommand. One shared instance is created
 * lazily by getInstance and dropped by clears; the class registers itself when it is loaded.
 */
package unnamed;

import java.io.IOException;

/**
 * Dispatches server->client commands to their handlers.
 */
public final class ServerCommandHandler extends StreamHolder implements Listener
{

		/**
		 * The shared handler. getInstance creates it on first use, and after clears sets it back
		 * to null the next getInstance call builds a fresh one.
		 */
		private static ServerCommandHandler instance = null;

		static {
			Static.regClass(46);
			cinitclone();
		}

		/**
		 * Only the constructor of CommandSetup has any effect here, because the new object is not
		 * kept.
		 */
		public ServerCommandHandler() {
			new CommandSetup();
		}

		/**
		 * Returns the one shared handler, creating it if none exists yet.
		 */
		public static ServerCommandHandler getInstance() {
			if (instance == null) {
				instance = new ServerCommandHandler();
			}
			return instance;
		}
		
		/**
		 * Both start and stop do nothing but call MainCanvas.showErrorMessage; no handler state
		 * changes here.
		 */
		public final void start()
		{
				MainCanvas.showErrorMessage();
		}
		
		public final void stop()
		{
			MainCanvas.showErrorMessage();
		}
		
		/**
		 * Chooses the reader by datagram.tag; every case must consume its payload in the layout
		 * the server sends. Tags with no label of their own, and those listed just above default,
		 * reach the default branch and are ignored.
		 */
		public final void handleEvent(PacketBuffer datagram)
		{	
			switch (datagram.tag)
			{
						case 0:
							// inventoryPanel is a PacketHandlers instance, so these tags use
							// instance methods on it, while most other tags call static
							// PacketHandlers methods.
							MainCanvas.inventoryPanel.handleMessage(datagram);
							break;
						case 1:
							PacketHandlers.handle1Packet(datagram);
							break;
						case 2:
							PacketHandlers.handleAckPing(datagram);
							break;
						case 3:
							PacketHandlers.handleUnitAction(datagram);
							break;
						case 4:
							PacketHandlers.handleEntityUpdate(datagram);
							break;
						case 5:
							PacketHandlers.handleRemoveEntity(datagram);
							break;
						case 6:
							PacketHandlers.handleEntityPosition(datagram);
							break;
						case 7:
							PacketHandlers.handleEntityTeleport(datagram);
							break;
						case 9:
							PacketHandlers.handleMapOffset(datagram);
							break;
						case 10:
							PacketHandlers.handleXpGain(datagram);
							break;
						case 11:
							PacketHandlers.handleObjectList(datagram);
							break;
						case 12:
							PacketHandlers.handleAttackEvent(datagram);
							break;
						case 13:
							PacketHandlers.handleEntityRemove(datagram);
							break;
						case 14:
							PacketHandlers.updateActorState(datagram);
							break;
						case 15:
							PacketHandlers.loadShortTable(datagram);
							break;
						case 16:
							PacketHandlers.loadItemTemplates(datagram);
							break;
						case 17:
							PacketHandlers.handleChatBubble(datagram);
							break;
						case 18:
							PacketHandlers.handleChannelMessage2(datagram);
							break;
						case 19:
							MainCanvas.inventoryPanel.handleCharacterAppearance(datagram);
							break;
						case 20:
							PacketHandlers.handleCreatureInfo(datagram);
							break;
						case 21:
							PacketHandlers.handlePlayerStats(datagram);
							break;
						case 22:
							PacketHandlers.handleEquipmentList(datagram);
							break;
						case 23:
							PacketHandlers.handleBinaryPacket(datagram);
							break;
						case 24:
							PacketHandlers.handleEntityRemove2(datagram);
							break;
						case 25:
							PacketHandlers.handleDamageMessage(datagram);
							break;
						case 26:
							PacketHandlers.handleSkillUse(datagram);
							break;
						case 27:
							PacketHandlers.handleActionResult(datagram);
							break;
						case 28:
							PacketHandlers.handleHpChange(datagram);
							break;
						case 29:
							PacketHandlers.handleSkillIds(datagram);
							break;
						case 30:
							// Tag 30, like tags 50, 61, -88, -40 and -2, calls a method that is
							// not given the datagram, so its payload, if any, is not read here.
							PacketHandlers.sendRequest();
							break;
						case 31:
							PacketHandlers.handleNameUpdate(datagram);
							break;
						case 32:
							PacketHandlers.handleBuffList(datagram);
							break;
						case 33:
							PacketHandlers.handleSlotUpdate(datagram);
							break;
						case 35:
							MainCanvas.inventoryPanel.handleDeferredPacket(datagram);
							break;
						case 36:
							PacketHandlers.handleTimeOfDay(datagram);
							break;
						case 37:
							PacketHandlers.handleFriendList(datagram);
							break;
						case 38:
							PacketHandlers.handleTagList(datagram);
							break;
						case 39:
							PacketHandlers.handleItemState(datagram);
							break;
						case 40:
							PacketHandlers.handleGroupMenu(datagram);
							break;
						case 41:
							PacketHandlers.handleItemCharges(datagram);
							break;
						case 42:
							PacketHandlers.handleItemDrop(datagram);
							break;
						case 44:
							MainCanvas.inventoryPanel.handleTradeWindow(datagram);
							break;
						case 45:
							MainCanvas.inventoryPanel.handleInventoryPacket(datagram);
							break;
						case 47:
							PacketHandlers.handleSoundPacket(datagram);
							break;
						case 48:
							PacketHandlers.handleStreamPacket(datagram);
							break;
						case 49:
							PacketHandlers.handleListPacket(datagram);
							break;
						case 50:
							PacketHandlers.resetPanels();
							break;
						case 51:
							PacketHandlers.handleConfigPacket(datagram);
							break;
						case 52:
							PacketHandlers.handleLabelPacket(datagram);
							break;
						case 53:
							PacketHandlers.handleStatPacket(datagram);
							break;
						case 54:
							PacketHandlers.handleSkillList(datagram);
							break;
						case 55:
							MainCanvas.inventoryPanel.handleDamagePacket(datagram);
							break;
						case 57:
							PacketHandlers.handleActionPacket(datagram);
							break;
						case 58:
							PacketHandlers.applySlotUpdate(datagram);
							break;
						case 59:
							PacketHandlers.readServerText(datagram);
							break;
						case 60:
							PacketHandlers.handleRecipeInfo(datagram);
							break;
						case 61:
							PacketHandlers.resetState();
							break;
						case 62:
							PacketHandlers.handleFriendList2(datagram);
							break;
						case 63:
							PacketHandlers.handleCharInfo(datagram);
							break;
						case 64:
							PacketHandlers.handleObjectEffects(datagram);
							break;
						case 65:
							PacketHandlers.handleObjectStatus(datagram);
							break;
						case 66:
							MainCanvas.inventoryPanel.handleItemUpdate3(datagram);
							break;
						case 67:
							PacketHandlers.skipByte(datagram);
							break;
						case 69:
							PacketHandlers.handleCraftInfo(datagram);
							break;
						case 70:
							PacketHandlers.handleSkillXpGain(datagram);
							break;
						case 71:
							PacketHandlers.handleTimerPacket(datagram);
							break;
						case 72:
							PacketHandlers.readMapLayers(datagram);
							break;
						case 73:
							PacketHandlers.readViewport(datagram);
							break;
						// Tags 74 and 76 share the same reader, so their payloads must have the
						// same layout.
						case 74:
						case 76:
							PacketHandlers.readInventoryUpdate(datagram);
							break;
						case 75:
							PacketHandlers.handleModelPacket(datagram);
							break;
						case 77:
							PacketHandlers.handleStringList(datagram);
							break;
						case 79:
							PacketHandlers.handleMapInfo(datagram);
							break;
						case 80:
						{
							// Kept so that the option entries built for action 4 can pass the
							// inventory panel to each MenuCommand.
							PacketHandlers handlers = MainCanvas.inventoryPanel;
							try {
								// Tag 80 starts with a type byte and an action byte; type 0
								// carries actions 0 to 4 on the current game event, type 1 with
								// action 0 finishes the event view, and any other pair is read and
								// then ignored.
								byte type = datagram.getInput().readByte();
								byte action = datagram.getInput().readByte();
								new StringBuffer("type ").append(type).append(" action ").append(action);
								if (type == 0) {
									if (action == 0) {
										// Action 0 layout, read strictly in this order: UTF name,
										// short id, three ints, one kind byte, then four flag
										// bytes.
										String name = datagram.getInput().readUTF();
										short id = datagram.getInput().readShort();
										int first = datagram.getInput().readInt();
										int second = datagram.getInput().readInt();
										int third = datagram.getInput().readInt();
										byte kind = datagram.getInput().readByte();
										byte flag1 = datagram.getInput().readByte();
										byte flag2 = datagram.getInput().readByte();
										byte flag3 = datagram.getInput().readByte();
										byte flag4 = datagram.getInput().readByte();
										(GameEvent.current = new GameEvent(name, second, first, third, kind, id))
												.setFlags(flag1, flag2, flag3, flag4, false);
										// The event just stored in GameEvent.current, with its
										// flags set passing false, is attached to the event view.
										// Actions 1 to 3 use GameEvent.current without a null
										// check; if it is null, the exception is caught below and
										// printed.
										GameEvent.current.attach(MainCanvas.eventView);
									} else if (action == 1) {
										int first = datagram.getInput().readInt();
										int second = datagram.getInput().readInt();
										int third = datagram.getInput().readInt();
										byte kind = datagram.getInput().readByte();
										// The first two ints are passed in swapped order, second
										// before first, the same as in the action 0 constructor
										// call.
										GameEvent.current.update(second, first, third, kind);
									} else if (action == 2) {
										byte flag1 = datagram.getInput().readByte();
										byte flag2 = datagram.getInput().readByte();
										byte flag3 = datagram.getInput().readByte();
										byte flag4 = datagram.getInput().readByte();
										// Same four flag bytes as action 0, but setFlags receives
										// true here instead of false.
										GameEvent.current.setFlags(flag1, flag2, flag3, flag4, true);
									} else if (action == 3) {
										int first = datagram.getInput().readInt();
										int second = datagram.getInput().readInt();
										// Again the second int read is passed first.
										GameEvent.current.setValues(second, first);
									} else if (action == 4) {
										// count is a signed byte: 0 or a negative value gives no
										// loop passes and an empty option list. Each label read
										// becomes a MenuCommand with code 100.
										byte count = datagram.getInput().readByte();
										ObjectList options = new ObjectList();
										for (int i = 0; i < count; i++) {
											String label = datagram.getInput().readUTF();
											options.add(new MenuCommand(label, 100, handlers));
										}
										MainCanvas.menu.showList(options, 2, TextResources.listTitle);
									}
								} else if (type == 1 && action == 0) {
									MainCanvas.eventView.setFinished(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						case 81:
							MainCanvas.inventoryPanel.handleShopUpdate(datagram);
							break;
						case 82:
							PacketHandlers.handleNhanInfo(datagram);
							break;
						case 99:
							PacketHandlers.skipString(datagram);
							break;
						case 100:
							PacketHandlers.handleChatPacket(datagram);
							break;
						case 101:
							MainCanvas.inventoryPanel.handleChatList(datagram);
							break;
						case 8:
						case 34:
						case 43:
						case 46:
						case 56:
						case 68:
						case 78:
						case 83:
						case 84:
						case 85:
						case 86:
						case 87:
						case 88:
						case 89:
						case 90:
						case 91:
						case 92:
						case 93:
						case 94:
						case 95:
						case 96:
						case 97:
						case 98:
						// Unmatched tags end here; the text built on the next line is neither
						// printed nor stored, so the packet is dropped unread.
						default:
							(new StringBuffer(">>>>>>>>client k co cmd=")).append(datagram.tag);
							break;
						// Negative tags follow; case labels may sit after default in Java, and
						// default still takes only tags that match no label.
						case -108:
							MainCanvas.inventoryPanel.readPlayerUpdate(datagram);
							break;
						case -105:
							PacketHandlers.handleNamePacket(datagram);
							break;
						case -104:
							PacketHandlers.handleItemUpdate(datagram);
							break;
						case -103:
							PacketHandlers.handleWindowLayout(datagram);
							break;
						// Tags -101 and -51 share one reader.
						case -101:
						case -51:
							MainCanvas.inventoryPanel.handleChannelMessage(datagram);
							break;
						case -100:
							PacketHandlers.readRemainingBytes(datagram);
							break;
						case -97:
							PacketHandlers.readSkillUpdate(datagram);
							break;
						case -96:
							PacketHandlers.readStatUpdate(datagram);
							break;
						case -95:
							PacketHandlers.handleQuestPacket(datagram);
							break;
						case -94:
							MainCanvas.inventoryPanel.handleStatusUpdate(datagram);
							break;
						case -93:
						// Tags -93 and -92 share one reader.
						case -92:
							MainCanvas.inventoryPanel.handleTypedMessage(datagram);
							break;
						case -91:
							PacketHandlers.handleItemShop(datagram);
							break;
						case -90:
							PacketHandlers.handlePetList(datagram);
							break;
						case -89:
							MainCanvas.inventoryPanel.readPlayerList(datagram);
							break;
						case -88:
							PacketHandlers.setDefaultMode();
							break;
						case -86:
							PacketHandlers.handleNpcPacket(datagram);
							break;
						case -85:
							PacketHandlers.handleCounterPacket(datagram);
							break;
						case -84:
							PacketHandlers.handleTextPacket(datagram);
							break;
						case -83:
							MainCanvas.inventoryPanel.applyHpChange(datagram);
							break;
						case -82:
							PacketHandlers.handleSkillTable(datagram);
							break;
						case -81:
							PacketHandlers.handleOptionList(datagram);
							break;
						case -80:
							PacketHandlers.handleInventoryUpdate2(datagram);
							break;
						case -79:
							PacketHandlers.handleSkillPacket(datagram);
							break;
						case -78:
							PacketHandlers.readEntityList(datagram);
							break;
						case -77:
							MainCanvas.inventoryPanel.handleClanPacket(datagram);
							break;
						case -75:
							PacketHandlers.handleStatsPacket(datagram);
							break;
						case -74:
							PacketHandlers.handleTeamPacket(datagram);
							break;
						case -73:
							PacketHandlers.handleLobbyStatePacket(datagram);
							break;
						case -72:
							// Tag -72 is parsed by this class rather than by PacketHandlers.
							handleRedLineCommand(datagram);
							break;
						case -71:
							PacketHandlers.handleUnitUpdate(datagram);
							break;
						case -70:
							PacketHandlers.handleSettingsUpdate(datagram);
							break;
						case -69:
							PacketHandlers.handleSystemMessage(datagram);
							break;
						case -67:
							PacketHandlers.handleInventoryUpdate(datagram);
							break;
						case -66:
							PacketHandlers.handleScoreUpdate(datagram);
							break;
						case -64:
							PacketHandlers.handleMessage2(datagram);
							break;
						case -63:
							PacketHandlers.handleStateChange(datagram);
							break;
						case -62:
							PacketHandlers.handleCellUpdate(datagram);
							break;
						case -61:
							PacketHandlers.handleStatUpdate(datagram);
							break;
						case -60:
							PacketHandlers.handleItemUpdate4(datagram);
							break;
						case -59:
							PacketHandlers.handleLoginSuccess(datagram);
							break;
						case -58:
							PacketHandlers.handleServerList(datagram);
							break;
						case -57:
							PacketHandlers.saveLoginCredentials(datagram);
							break;
						case -56:
							PacketHandlers.handleSpawnObjects(datagram);
							break;
						case -55:
							PacketHandlers.handleEnterResult(datagram);
							break;
						case -54:
						{
							// Kept so that the menu command built below can pass the inventory
							// panel.
							PacketHandlers handlers = MainCanvas.inventoryPanel;
							try {
								short id;
								MapObject target;
								// Reads a short object id and looks it up with kind 2; an unknown
								// or hidden object ends the case without reading the rest of the
								// packet.
								if ((target = MapObject.find(id = datagram.getInput().readShort(), (byte) 2)) == null || target.hidden) {
									// This break is inside the try block but still leaves the
									// whole switch, skipping the menu.
									break;
								}
								// The UTF text is split on backspace characters. The parts and a
								// reset index are stored on MapObject, and the first part is shown
								// as the menu text.
								MapObject.messageParts = Fonts.split(datagram.getInput().readUTF(), "\b");
								MapObject.messageIndex = 0;
								ObjectList commands = new ObjectList();
								// A single command with code 3 that carries the object id.
								commands.add(new MenuCommand(TextResources.commandLabel, 3, id, handlers));
								MainCanvas.menu.showMenu(commands, MapObject.messageParts[0], id, (byte) 2, true, 2, false);
							} catch (Exception e) {
							}
							break;
						}
						case -53:
							PacketHandlers.handleLoginResult(datagram);
							break;
						case -52:
							MainCanvas.inventoryPanel.handleMapPacket(datagram);
							break;
						case -50:
							MainCanvas.inventoryPanel.handleInventoryUpdate3(datagram);
							break;
						case -49:
							MainCanvas.inventoryPanel.handleSideUpdate(datagram);
							break;
						case -48:
							MainCanvas.inventoryPanel.handleDialogMessage(datagram);
							break;
						case -47:
							PacketHandlers.handleMenuCommand(datagram);
							break;
						case -45:
							PacketHandlers.handleExpUpdate(datagram);
							break;
						case -44:
							PacketHandlers.handleCompressedData(datagram);
							break;
						case -42:
							MainCanvas.inventoryPanel.handlePlayerInfo(datagram);
							break;
						case -41:
							PacketHandlers.handleLocaleMessage(datagram);
							break;
						case -40:
							PacketHandlers.showLoginScreen();
							break;
						case -39:
							PacketHandlers.handleFileData(datagram);
							break;
						case -37:
							PacketHandlers.handleEntityFlags(datagram);
							break;
						case -35:
							PacketHandlers.handleSimpleMessage(datagram);
							break;
						case -34:
							PacketHandlers.handleNpcDialog(datagram);
							break;
						case -33:
							PacketHandlers.handleDataBlock(datagram);
							break;
						case -32:
							MainCanvas.inventoryPanel.updateChest(datagram);
							break;
						case -31:
							PacketHandlers.handleDialogOption(datagram);
							break;
						case -30:
							MainCanvas.inventoryPanel.handleNpcMenuOpen(datagram);
							break;
						case -29:
							MainCanvas.inventoryPanel.handleSkillList2(datagram);
							break;
						case -28:
							MainCanvas.inventoryPanel.handleItemUpdate2(datagram);
							break;
						case -26:
							PacketHandlers.handleStringCommand(datagram);
							break;
						case -25:
							PacketHandlers.handleObjectList2(datagram);
							break;
						case -24:
							PacketHandlers.readEntryUpdate(datagram);
							break;
						case -23:
							MainCanvas.inventoryPanel.readItemListUpdate(datagram);
							break;
						case -20:
							MainCanvas.inventoryPanel.readShopItemList(datagram);
							break;
						case -19:
							MainCanvas.inventoryPanel.readShopInfo(datagram);
							break;
						case -15:
							MainCanvas.inventoryPanel.handleActorAction(datagram);
							break;
						case -13:
							PacketHandlers.removeItem(datagram);
							break;
						case -12:
							MainCanvas.inventoryPanel.updateInventory(datagram);
							break;
						case -11:
							MainCanvas.inventoryPanel.handleDialogOpen(datagram);
							break;
						case -10:
							MainCanvas.inventoryPanel.handleCharacterLoad(datagram);
							break;
						case -7:
							MainCanvas.inventoryPanel.handleServerData(datagram);
							break;
						case -6:
							PacketHandlers.handleDataVersionCheck(datagram);
							break;
						case -5:
							MainCanvas.inventoryPanel.handleCharInfo2(datagram);
							break;
						case -4:
							PacketHandlers.loadEntries(datagram);
							break;
						case -2:
							PacketHandlers.updateStatusFlags();
							break;
			}
		}
		
		/**
		 * Reads a sub-command byte. 0 and 3 load a set of image blocks plus a score, 1 and 2 end
		 * the GameScene with a failed or passed title, and 4 and 5 do the same for the mountain
		 * scenes. Other values read one byte and change nothing.
		 */
		private void handleRedLineCommand(PacketBuffer in) {
		      try {
	            switch (in.getInput().readByte()) {
	            case 0:
	          	   // size is a signed byte, so a value above 127 reads as negative and the array
	          	   // allocation below throws, which is caught and printed at the end.
	          	   byte size = in.getInput().readByte();
	          	   
	              // GameScene mode 0 is set before the blocks are read, so it stays set even if
	              // reading fails partway.
	              GameScene.setMode((byte) 0);
	              // Three parallel arrays share index i: the decoded image, its byte length, and
	              // the checksum of its bytes.
	              PacketHandlers.options = new GameImage[size];
	              Fighter.intBuffer = new int[size];
	              Fighter.byteBuffer = new byte[size];
	              for (byte i = 0; i < size; i++) {
	                // Each block is an int length followed by that many bytes. The length is
	                // checked before allocating, so a bad value such as -1, or 5000 with only 1200
	                // bytes left, throws before any array is made.
	                int length = in.getInput().readInt();
	                checkBlockLength(in, length);
	                byte[] data = new byte[length];
	                in.getInput().read(data);
	                GameImage img = GameImage.fromBytes(data);
	                byte checksum = Fighter.checksum(data);
	                PacketHandlers.options[i] = img;
	                Fighter.intBuffer[i] = length;
	                Fighter.byteBuffer[i] = checksum;
	              }
	              // An int score follows the last block; the start time is taken from the current
	              // frame time and the locked target and step count are reset.
	              GameScene.score = in.getInput().readInt();
	              GameScene.startTime = MainCanvas.lastFrameTime;
	              Hero.lockedTarget=-1;
	              GameScene.stepCount = 0;
	              break;
	              
	            case 1:
	              // Cases 1 and 2 drop the loaded images, show the failed or passed title, clear
	              // the target and set GameScene mode 1 or 2.
	              PacketHandlers.options = null;
	              GameScreen.setTitle(TextResources.msgRedLineFailed, Fonts.defaultFont);
	              Hero.lockedTarget=-1;
	              GameScene.setMode((byte) 1);
	              break;
	            case 2:
	              PacketHandlers.options = null;
	              GameScreen.setTitle(TextResources.msgRedLinePassed, Fonts.defaultFont);
	              Hero.lockedTarget=-1;
	              GameScene.setMode((byte) 2);
	              break;
	            case 3:
	          	  // Same block layout and follow-up reads as case 0, but it sets the local
	          	  // player's step count to 1 instead of setting GameScene mode 0.
	          	  byte size3 =  in.getInput().readByte();
		          	    GameWorld.localPlayer.stepCount = 1;
			          	   
			              PacketHandlers.options = new GameImage[size3];
			              Fighter.intBuffer = new int[size3];
			              Fighter.byteBuffer = new byte[size3];
			              for (byte i = 0; i < size3; i++) {
			                int length = in.getInput().readInt();
			                checkBlockLength(in, length);
			                byte[] data = new byte[length];
			                in.getInput().read(data);
			                GameImage img = GameImage.fromBytes(data);
			                byte checksum = Fighter.checksum(data);
			                PacketHandlers.options[i] = img;
			                Fighter.intBuffer[i] = length;
			                Fighter.byteBuffer[i] = checksum;
			              }
			              GameScene.score = in.getInput().readInt();
			              GameScene.startTime = MainCanvas.lastFrameTime;
			              Hero.lockedTarget=-1;
			              GameScene.stepCount = 0;
	            	break;
	            case 4:
	                // Mountain failure: images dropped, title shown, target cleared, and SkyScene
	                // state 2.
	                PacketHandlers.options = null;
	                GameScreen.setTitle(TextResources.msgMountainFailed, Fonts.defaultFont);
	                Hero.lockedTarget=-1;
	                SkyScene.setState((byte) 2);
	                break;
	            case 5:
	                PacketHandlers.options = null;
	                GameScreen.setTitle(TextResources.msgPassedMountain, Fonts.defaultFont);
	                Hero.lockedTarget=-1;
	                // State 3 goes to SkyScene when pathMode is 8 and to AxeLevel when it is 12;
	                // any other path mode gets only the title and target reset.
	                if(GameMap.pathMode == 8)
	                	SkyScene.setState((byte) 3);
	                else if(GameMap.pathMode == 12)
	                	AxeLevel.setState((byte) 3);

	                break;
	            }
	          } catch (Exception e) {
	            // Errors from any sub-command, including those from checkBlockLength and from bad
	            // array sizes, end here as a printed trace.
	            e.printStackTrace();
	          }
		}

		/**
		 * Rejects negative lengths and lengths larger than available(), the byte count the stream
		 * reports as readable without blocking.
		 */
		private static void checkBlockLength(PacketBuffer in, int length) throws IOException {
			if (length < 0 || length > in.getInput().available()) {
				throw new IOException("invalid block length " + length);
			}
		}

		public static void initStatics() {}

		/**
		 * Called from the static initializer: registers with ClassTracker, then runs initStatics,
		 * which is empty.
		 */
		public static void cinitclone() {
			ClassTracker.register(136);
			initStatics();
		}
		
		/**
		 * Drops the shared handler so the next getInstance call builds a new one.
		 */
		public static void clears() {
			instance = null;
		}

}
