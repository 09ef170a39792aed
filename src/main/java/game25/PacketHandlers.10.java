/*
 * Turns server packets into client state changes, and sends two small outgoing messages. Each
 * handler reads fields from a PacketBuffer's input stream in a fixed order, then updates shared
 * statics such as TradeDialog.instance, CraftPanel.instance, SpeechBubble2.instance,
 * UpgradeMenu.slots and GameScreen.session. In most handlers the first byte picks a sub-action,
 * and the later fields are read only for that sub-action, so the read order must match what the
 * server writes. Every handler catches Exception, so a short or malformed packet stops processing
 * partway without reaching the caller. sendPingRequest and resetPendingFlags send messages instead
 * of reading them.
 */
package game25;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandlers extends InterfacePanel
{
	/**
	 * Set by handleObjectList to the Y position of the last unit it builds.
	 */
	public static int counter;
	/**
	 * Replaced on each readRemainingBytes call with the bytes drained from that packet.
	 */
	private static byte[] buffer;

	/**
	 * Reads a type byte and a target byte, where target 0 is the local offer and 1 is the
	 * partner's. Type 0 opens a new dialog, 1 adds or removes an item or sets money, 2 sets a
	 * label, 3 and 4 set offer states 1 and 2, 5 shows an error and 6 posts an invite to chat. Any
	 * other type does nothing.
	 */
	public static void handleBattleUpdate(PacketBuffer packet)
	{
		try
		{
			byte type = packet.getInputStream().readByte();
			byte target = packet.getInputStream().readByte();
			// Types other than 0 create a dialog if none exists, so the field writes below always
			// have an object to write to.
			if(type != 0 && TradeDialog.instance == null)
			{
				TradeDialog.instance = new TradeDialog();
			}
			if(type == 0)
			{
				String partnerName = packet.getInputStream().readUTF();
				TradeDialog dialog = new TradeDialog();
				TradeDialog.instance = dialog;
				TradeDialog trade = dialog;
				dialog.theirOffer.name = partnerName;
				trade.tradeState = 0;
				// pendingState is 0 only when the touch UI can be shown. At -1 the selection
				// widgets are skipped.
				if(GameMain.canShowTouchUi())
					trade.pendingState = 0;
				else
					trade.pendingState = -1;
				
				if(trade.pendingState >= 0)
				{
					trade.setWidgets(trade.prepareSelection());
				}
				TradeDialog.instance.setWidgets(GameMain.chatPanel);
			} else if(type == 1)
			{
				byte itemKind = packet.getInputStream().readByte();
				// kind 6 carries a money amount instead of an item
				if(itemKind == 6)
				{
					int moneyAmount = packet.getInputStream().readInt();
					if(target == 0)
					{
						TradeDialog.instance.myOffer.offerValue = moneyAmount;
					} else if(target == 1)
					{
						TradeDialog.instance.theirOffer.offerValue = moneyAmount;
					}
					return;
				}
				// With useType 1 a full item record follows and is added to the offer. With
				// useType 0 only an id follows, and matching items are removed.
				byte useType = packet.getInputStream().readByte();
				Item item = null;
				if(useType == 1)
				{
					// Kinds other than 3, 7 and 4 leave item null, so the offer is not changed.
					if(itemKind == 3)
					{
						item = readItemWearable(packet);
					}
					if(itemKind == 7)
					{
						item = readPotion(packet, false);
					}
					if(itemKind == 4)
					{
						item = readEquip(packet, false, itemKind);
					}
				} else if(useType == 0)
				{
					short itemId = packet.getInputStream().readShort();
					// Removal matches on kind and id only, so the other constructor values do not
					// affect which items go.
					item = new Item(itemKind, itemId, (short)0, (short)1, (byte)0, (byte)0);
				}
				if(item != null)
				{
					TradeDialog trade = TradeDialog.instance;
					Item entry = item;
					byte mode = useType;
					byte who = target;
					TradeDialog owner = trade;
					Mob offer;
					if(who == 0)
					{
						offer = owner.myOffer;
					} else
					{
						offer = owner.theirOffer;
					}
					if(mode == 0)
					{
						// The i-- after each removal revisits the index that the next element
						// shifted into. For example, matches at positions 2 and 3 are both
						// removed.
						for(int i = 0; i < offer.offerItems.size(); i++)
						{
							Item found;
							if((found = (Item)offer.offerItems.get(i)).itemId == entry.itemId && found.kind == entry.kind)
							{
								offer.offerItems.remove(found);
								i--;
							}
						}
					} else
					if(mode == 1)
					{
						offer.offerItems.add(entry);
					}
					// Sliders are locked only when the local offer changed.
					if(who == 0)
					{
						owner.lockSliders();
					}
				}
				return;
			} else if(type == 3)
			{
				if(target == 0)
				{
					// On the local side, state 1 also changes the dialog's buttons. On the partner
					// side only the state is recorded.
					TradeDialog.instance.myOffer.offerState = 1;
					TradeDialog.instance.showCancelState();
				} else if(target == 1)
				{
					TradeDialog.instance.theirOffer.offerState = 1;
				}
				return;
			} else
			if(type == 4)
			{
				if(target == 0)
				{
					TradeDialog.instance.myOffer.offerState = 2;
					TradeDialog.instance.showCancelOnly();
				} else if(target == 1)
				{
					TradeDialog.instance.theirOffer.offerState = 2;
				}
				return;
			} else
			if(type == 2)
			{
				String offerLabel = packet.getInputStream().readUTF();
				if(target == 0)
				{
					TradeDialog.instance.myOffer.label = offerLabel;
				} else if(target == 1)
				{
					TradeDialog.instance.theirOffer.label = offerLabel;
				}
				return;
			} else if(type == 5)
			{
				String errorText = packet.getInputStream().readUTF();
				GameMain.chatPanel.clearInput();
				GameMain.showMessage(errorText);
				return;
			} else if(type == 6)
			{
				short senderId = packet.getInputStream().readShort();
				String senderName = packet.getInputStream().readUTF();
				ChatItem.addMessage(senderId, (byte)4, senderName, GameText.tradeInviteTitle, 0, 0);
				return;
			} else
			{
				return;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Always reads a type byte and a message. Type 0 shows the message, reads an id and stores a
	 * new pending item built from it. The refresh flag is set only while dialogMenu is the active
	 * screen. Exceptions are swallowed without output.
	 */
	public static void handleServerNotice(PacketBuffer inPacket) {
		try
		{
			byte type = inPacket.getInputStream().readByte();
			String message = inPacket.getInputStream().readUTF();
			if(type == 0)
			{
				GameMain.showMessage(message);
				short id = inPacket.getInputStream().readShort();
				ItemMenu.pendingItem = new Item((byte)4, (short)-1, id);
				if(GameMain.screenManager == GameMain.dialogMenu)
				{
					ItemMenu.refreshPending = true;
				}
			} else
			{
				if(type == 1)
				{
					if(GameMain.screenManager == GameMain.dialogMenu)
					{
						GameMain.chatPanel.clearInput();
					}
					GameMain.showMessage(message);
				} else
				if(type == 2)
				{
					GameMain.showMessage(message);
				}
			}
		}
		catch(Exception   ex)
		{
		}
	}

	/**
	 * A type above 0 clears entities, pauses the player, posts a quit question notice and
	 * schedules timer 999 with 9000. A type of 0 or less unpauses and places effect 84 at 70
	 * pixels above the session's position.
	 */
	public static void handleReturnToLobby(PacketBuffer packet)
	{
		try
		{
			byte type = packet.getInputStream().readByte();
			if(type > 0)
			{
				ImageCache.timerLabel.setText("999");
				GameScreen.session.clearEntities();
				Player.paused = true;
				Player.hud.onTick();
				ChatBubble bubble = new ChatBubble(GameText.quitToScreenQuestion, (byte)0);
				bubble.setFont(InterfacePanel.fontByStyle(0));
				BattleScreen.addNotice(bubble);
				ImageCache.scheduleTimer((short)999, ImageCache.timerLabel, (short)9000);
				return;
			}
			Player.paused = false;
			GameScreen.addEffectAt((short)84, 0, GameScreen.session.posX, GameScreen.session.posY - 70, (byte)GameScreen.session.direction, GameScreen.session);
			ImageCache.timerLabel.setText("999");
		}
		catch(Exception ex)
		{
			
		}
	}

	/**
	 * The count is a signed byte, so 0 or a negative value adds no units. Each unit has three
	 * constructor shorts, then a byte n and n shorts that become frames7 when n is above 0.
	 */
	public static void handleObjectList(PacketBuffer packet)
	{
		try
		{
			byte count = packet.getInputStream().readByte();
			for(int i = 0; i < count; i++)
			{
				Unit drop;
				// Java evaluates arguments left to right, so the three shorts map to the
				// constructor parameters in stream order.
				counter = (drop = new Unit(packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readShort(), (byte)2)).posY;
				byte stackSize;
				if((stackSize = packet.getInputStream().readByte()) > 0)
				{
					short[] itemDefs = new short[stackSize];
					for(int j = 0; j < itemDefs.length; j++)
					{
						itemDefs[j] = packet.getInputStream().readShort();
					}
					drop.frames7 = itemDefs;
				}
				GameScreen.addLayer(drop, false);
			}

			// After adding, this removes only the first renderable whose index equals the
			// partner's index. Every renderable is cast to Unit.
			if(GameScreen.session.partner != null)
			{
				for(int i = 0; i < GameScreen.renderables.size(); i++)
				{
					Unit unit;
					if((unit = (Unit)GameScreen.renderables.get(i)).index != GameScreen.session.partner.index)
					{
						continue;
					}
					GameScreen.removeLayer(unit);
					break;
				} 
			}
			MathUtil.refresh(TileMap.entries[3]);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns without sending while busyTicks is above 0 or the session state is not 0. Otherwise
	 * it sends opcode 30, and no body is written here. handleObjectUpdate can set busyTicks to 1,
	 * which blocks this send.
	 */
	public static void sendPingRequest()
	{
		try
		{
			if(Player.busyTicks > 0 || GameScreen.session.state != 0)
			{
				return;
			}
			PacketSender2 sender;
			(sender = PacketSender3.getInstance()).newPacket((byte)30);
			sender.send();
			return;
		}
		catch(Exception e)
		{
			return;
		}
	}

	/**
	 * Sizes the array from available() and reads into it, discarding whatever the field held
	 * before.
	 */
	public static void readRemainingBytes(PacketBuffer packet)
	{
    try {
			buffer = new byte[packet.getInputStream().available()];
			packet.getInputStream().read(buffer);
		} catch (Exception ex2) {
		}
	}

	/**
	 * Stores the received string, followed by the server index byte, as the MAIN_frist_login
	 * record. It then deletes the MAIN_user_pass and MAIN_user_last records, blanks both login
	 * fields and clears Logger.lastError.
	 */
	public static void saveLoginCredentials(PacketBuffer packet)
	{
		try {
			String AFK = packet.getInputStream().readUTF();
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			dataoutputstream.writeUTF(AFK);
			dataoutputstream.writeByte((byte)GameMain.serverIndex);
			// DataOutputStream writes straight to the byte array stream, so toByteArray already
			// holds both fields before close.
			MathUtil.saveFile("MAIN_frist_login", bytearrayoutputstream.toByteArray());
			dataoutputstream.close();
			TextUtil.removeRecord("MAIN_user_pass");
			GameMain.tradeScreen.accountField.setText("");
			GameMain.tradeScreen.passwordField.setText("");
			TextUtil.removeRecord("MAIN_user_last");
			Logger.lastError = "";
		} catch (Exception ex3) {
		}
	}

	/**
	 * Reads an id, a question, an answer count byte and that many answers, then replaces
	 * overlayDialog with a choice input built from them.
	 */
	public static void handleDatablock(PacketBuffer packet)
	{
		try
		{
			short datablockId = packet.getInputStream().readShort();
			String question = packet.getInputStream().readUTF();
			String[] answers = new String[packet.getInputStream().readByte()];
			for(int i = 0; i < answers.length; i++)
			{
				answers[i] = packet.getInputStream().readUTF();
			}
			GameMain.overlayDialog = GameMain.createChoiceInput(answers, question, datablockId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reads a username and password, passes both to the logger, deletes the MAIN_frist_login
	 * record and shows a message listing both values.
	 */
	public static void handleLoginInfo(PacketBuffer packet)
	{
		try
		{
			String username = packet.getInputStream().readUTF();
			String password = packet.getInputStream().readUTF();
			Logger.logLogin(username, password);
			TextUtil.removeRecord("MAIN_frist_login");
			GameMain.showMessage(new StringBuffer(String.valueOf(GameText.registerSuccessMessage)).append("\n").append(GameText.accountLabel).append(": ").append(username).append("\n").append(GameText.passwordLabel).append(": ").append(password).toString());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Passes the id and value to each widget of dialogMenu only when it is the active screen.
	 * Every widget is cast to HudPanel.
	 */
	public static void handleEventBroadcast(PacketBuffer packet)
	{
		try
		{
			short id = packet.getInputStream().readShort();
			byte value = packet.getInputStream().readByte();
			if(GameMain.screenManager == GameMain.dialogMenu)
			{
				for(int i = 0; i < GameMain.dialogMenu.widgetList.size(); i++)
				{
					((HudPanel)GameMain.dialogMenu.widgetList.get(i)).onEvent(id, value);
				}
			}
			else
			{
				return;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Target 0 goes to brushA, 1 to brushC, 2 to brushB and 3 to brushD. The order is not
	 * alphabetical. Any other target is read and ignored.
	 */
	public static void handleCounterUpdate(PacketBuffer packet)
	{
		try
		{
			byte target = packet.getInputStream().readByte();
			int value = packet.getInputStream().readInt();
			if(target == 0)
			{
				HudPanel.brushA.setValue(value);
			}
			if(target == 1)
			{
				HudPanel.brushC.setValue(value);
			}
			if(target == 2)
			{
				HudPanel.brushB.setValue(value);
			}
			if(target == 3)
			{
				HudPanel.brushD.setValue(value);
			}
		}
		catch(Exception ex) {
		}
	}

	public static void handleItemUpdate2(PacketBuffer packet)
	{
		try
		{
			Mob mob;
			// The id short is read before the type byte, by left-to-right argument order. When no
			// mob matches, the wearing list stays unread.
			if((mob = Mob.findMob((int)packet.getInputStream().readShort(), packet.getInputStream().readByte())) != null)
			{
				short[] wearing = new short[packet.getInputStream().readByte()];
				for(int i = 0; i < wearing.length; i++)
				{
					wearing[i] = packet.getInputStream().readShort();
				}
				mob.wearing = wearing;
				// The partner receives the same list only when its index equals the mob's own.
				if(mob.partner != null && mob.partner.index == mob.index)
				{
					mob.partner.setWearing(wearing, mob.frameData);
				}
				if(GameMain.screenManager == GameMain.dialogMenu)
				{
					for(int i = 0; i < GameMain.dialogMenu.widgetList.size(); i++)
					{
						((HudPanel)GameMain.dialogMenu.widgetList.get(i)).resetPendingFlags();
					}
					return;
				}
			} else
			{
				return;
			}
		}
		catch(Exception ex) {
		}
	}

	/**
	 * Sends mode 3 only when a level map entry is selected (lastSelected of 0 or more). flagDemo
	 * is cleared in every case. Unlike the handlers, this method has no catch.
	 */
	public static void resetPendingFlags()
	{
		if(LevelMapScreen.lastSelected >= 0)
		{
			PacketSender3.getInstance().sendMode((byte)3);
		}
		Dialog.flagDemo = false;
	}

	/**
	 * Reads a state byte and creates the bubble if absent. Extra fields follow for some states: 3
	 * has a name and a style, 4 has a side byte, 6 has a message and 0 has a speaker id. setState
	 * runs for every state, including states with no extra fields.
	 */
	public static void handleDialogUpdate(PacketBuffer packet)
	{
		try
		{
			byte state = packet.getInputStream().readByte();
			if(SpeechBubble2.instance == null)
			{
				SpeechBubble2.instance = new SpeechBubble2();
			}
			if(state == 3)
			{
				String originatorName = packet.getInputStream().readUTF();
				byte chatStyle = packet.getInputStream().readByte();
				RemotePlayer message;
				(message = new RemotePlayer((short)0, (byte)0, originatorName, 0, 0)).type = chatStyle;
				SpeechBubble2 bubble;
				(bubble = SpeechBubble2.instance).partner = message;
				byte style;
				SpeechBubble2 b = bubble;
				// Styles 1 to 5 each set a fixed group of numbers on the partner. Any other style
				// keeps the values the constructor gave.
				switch(style = bubble.partner.type)
				{
				case 1:
					b.partner.leftOpen = 0;
					b.partner.secondsLeft = 1;
					b.partner.speakerId = -1;
					b.partner.rightOpen = 3;
					b.partner.typing = 4;
					b.partner.startMillis = -1;
					break;

				case 2:
					b.partner.leftOpen = 0;
					b.partner.secondsLeft = 24;
					b.partner.speakerId = -1;
					b.partner.rightOpen = 26;
					b.partner.typing = 27;
					b.partner.startMillis = 5;
					break;

				case 3:
					b.partner.leftOpen = 0;
					b.partner.secondsLeft = 28;
					b.partner.speakerId = -1;
					b.partner.rightOpen = 30;
					b.partner.typing = 31;
					b.partner.startMillis = 180;
					break;

				case 4:
					b.partner.leftOpen = 0;
					b.partner.secondsLeft = 32;
					b.partner.speakerId = -1;
					b.partner.rightOpen = 34;
					b.partner.typing = 35;
					b.partner.startMillis = 6;
					break;

				case 5:
					b.partner.leftOpen = 0;
					b.partner.secondsLeft = 36;
					b.partner.speakerId = -1;
					b.partner.rightOpen = 38;
					b.partner.typing = 39;
					b.partner.startMillis = 7;
					break;
				}
			} else if(state == 4)
			{
				// A side of 0 opens the left. Any other value opens the right.
				if(packet.getInputStream().readByte() == 0)
				{
					SpeechBubble2.instance.leftOpen = true;
				} else
				{
					SpeechBubble2.instance.rightOpen = true;
				}
			} else if(state == 6)
			{
				String message = packet.getInputStream().readUTF();
				SpeechBubble2.instance.setMessage(message);
			} else if(state == 0)
			{
				SpeechBubble2.instance.speakerId = packet.getInputStream().readShort();
			}
			SpeechBubble2.instance.setState(state);
		}
		catch(Exception ex) {
		}
	}

	public static void handleNameUpdate(PacketBuffer packet)
	{
		try
		{
			Mob mob;
			// Looks up a mob of type 2. The string is read only when that mob exists.
			if((mob = Mob.findMob(packet.getInputStream().readShort(), (byte)2)) == null)
			{
				return;
			}
			mob.speech = packet.getInputStream().readUTF();
		}
		catch(Exception ex) {
		}
	}

	public static void handleChatMessage2(PacketBuffer packet)
	{
		try
		{
			String message = packet.getInputStream().readUTF();
			// Wraps the message in a FloatingItem at 0, 0 with 7 and adds it as an overlay.
			Dialog.addOverlay(new FloatingItem(message, 0, 0, 7));
		}
		catch(Exception ex) {
		}
	}

	public static void handleInventoryUpdate(PacketBuffer packet)
	{
		try
		{
			// wantedLevel and the inventory are reset before reading, so a count of 0 leaves both
			// empty. When several tokens have type 25, the last one sets wantedLevel.
			Player.wantedLevel = 0;
			GameScreen.session.inventory.clear();
			byte count = packet.getInputStream().readByte();
			for(int i = 0; i < count; i++)
			{
				Token token = new Token(packet.getInputStream().readByte(), packet.getInputStream().readShort());
				GameScreen.session.inventory.add(token);
				if(token.type == 25)
				{
					Player.wantedLevel = (short)token.value;
				}
			}
			Player.refreshInventory();
		}
		catch(Exception ex) {
		}
	}

	public static void handleStatsUpdate(PacketBuffer packet)
	{
		try
		{
			// Reads three ints in order: fog, then entityIndex[0], then entityIndex[1].
			GameScreen.session.fog = packet.getInputStream().readInt();
			GameScreen.session.entityIndex[0] = packet.getInputStream().readInt();
			GameScreen.session.entityIndex[1] = packet.getInputStream().readInt();
		}
		catch(Exception ex) {
		}
	}

	/**
	 * Type 0 builds a new CraftPanel. Any other type is ignored when no panel exists. Most message
	 * types store their text in soundName and set state 1 or 3.
	 */
	public static void handleEquipmentUpdate(PacketBuffer packet)
	{
		try
		{
			byte type = packet.getInputStream().readByte();
			if(type != 0 && CraftPanel.instance == null)
			{
				return;
			}
			if(type == 0)
			{
				byte craftType = packet.getInputStream().readByte();
				(CraftPanel.instance = new CraftPanel(craftType)).setWidgets(GameMain.chatPanel);
				return;
			} else
			if(type == 1)
			{
				int slotId = 0;
				short ID = packet.getInputStream().readShort();
				byte itemUnits = packet.getInputStream().readByte();
				byte workbenchType;
				// Workbench types 1, 10 and 11 put non-kind-3 items in slot 1, and everything else
				// goes to slot 0. For example, workbench 10 with kind 4 uses slot 1, and with kind
				// 3 it uses slot 0.
				if(((workbenchType = CraftPanel.instance.type) == 1 || workbenchType == 10 || workbenchType == 11) && itemUnits != 3)
				{
					slotId = 1;
				}
				short quantity = packet.getInputStream().readShort();
				Item goods;
				// When the item is not in Player.itemList, the slot is left as it was, but the
				// catalyst is still refreshed.
				if((goods = Item.findByKindAndId(itemUnits, ID, Player.itemList)) != null)
				{
					// items other than kind 3 are shown with slot 5
					byte slot = goods.slot;
					if(itemUnits != 3)
					{
						slot = 5;
					}
					Item goods2;
					(goods2 = new Item(itemUnits, goods.itemId, goods.subId, quantity, slot, goods.level)).hasSubtitle = goods.hasSubtitle;
					UpgradeMenu.slots[slotId] = goods2;
				}
				CraftPanel.instance.refreshCatalyst();
				return;
			} else
			if(type == 2)
			{
				short denarId = packet.getInputStream().readShort();
				byte denarKind = packet.getInputStream().readByte();
				// Clears every slot whose id and kind both match, not just the first.
				for(int i = 0; i < UpgradeMenu.slots.length; i++)
				{
					if(UpgradeMenu.slots[i] != null && UpgradeMenu.slots[i].itemId == denarId && UpgradeMenu.slots[i].kind == denarKind)
					{
						UpgradeMenu.slots[i] = null;
					}
				}
				return;
			} else
			if(type == 3)
			{
				String errorMsg = packet.getInputStream().readUTF();
				GameMain.showMessage(errorMsg);
				return;
			} else
			if(type == 4)
			{
				String soundName = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = soundName;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 5)
			{
				String canPurchaseMsg = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				// This short is discarded, but it must still be read so the following fields line
				// up.
				packet.getInputStream().readShort();
				short ID = packet.getInputStream().readShort();
				short quantity = packet.getInputStream().readShort();
				Item goods;
				byte itemUnits;
				// Fills slot 1 only when the item exists and quantity is above 0. The new item is
				// marked selected.
				if((goods = Item.findByKindAndId(itemUnits = packet.getInputStream().readByte(), ID, Player.itemList)) != null && quantity > 0)
				{
					Item goods2;
					(goods2 = new Item(itemUnits, goods.itemId, goods.subId, quantity, goods.slot, goods.level)).isSelected = true;
					UpgradeMenu.slots[1] = goods2;
				}
				CraftPanel.instance.soundName = canPurchaseMsg;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 6)
			{
				String errorMsg = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = errorMsg;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 7)
			{
				String purchaseList = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = purchaseList;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 20 || type == 21 || type == 22 || type == 23)
			{
				String statusMsg = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = statusMsg;
				// Types 21 and 23 set state 3. Types 20 and 22 set state 1.
				if(type != 20 && type != 22)
				{
					CraftPanel.instance.state = 3;
				} else
				{
					CraftPanel.instance.state = 1;
				}
				return;
			} else
			if(type == 25)
			{
				String errorMsg = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = errorMsg;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 28 || type == 29)
			{
				// Type 28 fills slot 0 and 29 fills slot 1. The percent is stored even when the
				// item is not found.
				int slotId = 0;
				if(type == 29)
				{
					slotId = 1;
				}
				short ID = packet.getInputStream().readShort();
				byte itemUnits = packet.getInputStream().readByte();
				short quantity = packet.getInputStream().readShort();
				byte percentValue = packet.getInputStream().readByte();
				Item drop;
				if((drop = Item.findByKindAndId(itemUnits, ID, Player.itemList)) != null)
				{
					Item goods;
					byte slot = drop.slot;
					if(itemUnits != 3)
					{
						slot = 5;
					}
					goods = new Item(itemUnits, drop.itemId, drop.subId, quantity, slot, drop.level);
					UpgradeMenu.slots[slotId] = goods;
				}
				CraftPanel.instance.percent = percentValue;
				return;
			} else
			if(type == 25)
			{
				String errorMsg = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = errorMsg;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 27 || type == 30)
			{
				String successText = packet.getInputStream().readUTF();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = successText;
				// Type 30 ends in state 3 and type 27 in state 1.
				if(type == 30)
				{
					CraftPanel.instance.state = 3;
					return;
				}
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type == 31)
			{
				String successText = packet.getInputStream().readUTF();
				CraftPanel.instance.targetId = packet.getInputStream().readShort();
				CraftPanel.instance.useSecondaryItems();
				CraftPanel.instance.soundName = successText;
				CraftPanel.instance.state = 1;
				return;
			} else
			if(type != 32)
			{
				return;
			}
			String upgradeText = packet.getInputStream().readUTF();
			CraftPanel.instance.useSecondaryItems();
			CraftPanel.instance.soundName = upgradeText;
			CraftPanel.instance.state = 3;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void handleAnnouncement(PacketBuffer packet)
	{
		try
		{
			// The string is read before the short, by Java's left-to-right argument order.
			GameMain.showListDialog(packet.getInputStream().readUTF(), true, packet.getInputStream().readShort(), null);
		}
		catch(Exception ex) {
		}
	}

	public static void handleSettingsUpdate(PacketBuffer packet)
	{
		try
		{
			// Two bytes in order: overlay, then walkable.
			TileMap.overlay = packet.getInputStream().readByte();
			TileMap.walkable = packet.getInputStream().readByte();
		}
		catch(Exception ex) {
		}
	}

	public static void handleObjectUpdate(PacketBuffer packet)
	{
		try
		{
			// Only sub-type 1 is processed. Other sub-types return before reading the remaining
			// fields.
			if(packet.getInputStream().readByte() != 1)
			{
				return;
			}
			short objStatusType1 = packet.getInputStream().readShort();
			byte objStatusType2 = packet.getInputStream().readByte();
			int objectStatusInt = packet.getInputStream().readInt();
			Mob mob;
			if((mob = Mob.findMob((int)objStatusType1, objStatusType2)) == null)
			{
				return;
			}
			// Marks the local session busy only when busyTicks is 0, so an existing count is not
			// reset.
			if(mob == GameScreen.session && Player.busyTicks == 0)
			{
				Player.busyTicks = 1;
			}
			mob.lastHitValue = objectStatusInt;
			mob.lastHitTime = GameMain.lastTimeMillis;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
