/*
 * Turns incoming server packets into client game state. Each static handler reads fields from the
 * packet's input stream in a fixed order, then applies them to entities looked up by id and kind,
 * to the local player, or to screens and shared static lists. Reads are sequential, so the field
 * order must match the sender exactly; one missing or extra read shifts every later field.
 * loadCharacter resets much shared static state on first login and calls readQuestList partway
 * through its own stream. handleDialogue is the only instance method: it passes this object to
 * each menu button and stores a value in the shared cursorA.
 */
package game10;

public final class PacketHandlers extends BoardPainter {
	/**
	 * Holds the first short of the latest dialogue packet; each handleDialogue call that gets past
	 * the shop-screen check overwrites it.
	 */
	private static short cursorA;

	
	/**
	 * Packet layout: id, kind, two shorts for Creature.create, typeCode, hp, worldX, state,
	 * targetId, flags, and an optional trailing stack-count byte.
	 */
	public static void addEntity(final PacketBuffer packet) {
		try {
			// The whole packet is ignored, and left unread, unless GameScreen.paused is true.
			if (!GameScreen.paused) {
				return;
			}
			final short id = packet.getInput().readShort();
			final short kind = packet.getInput().readShort();

			// An existing kind-1 entity with the same id is flagged offscreen before the
			// replacement is built, so the two are not both drawn as live.
			Player3 entity = Player3.findEntity(id, (byte) 1);
			if (entity != null) {
				entity.offscreen = true;
			}
			entity = Creature.create(id, packet.getInput().readShort(), packet.getInput().readShort(), kind);
			// When creation fails, the rest of the packet stays unread.
			if (entity == null) {
				return;
			}
			entity.typeCode = packet.getInput().readShort();
			entity.hp = packet.getInput().readInt();
			entity.worldX = packet.getInput().readInt();
			final short state = packet.getInput().readShort();
					
			// The action is built with -1 as its first value and the received state as its second.
			entity.action = new Action((short) -1, state);
			entity.targetId = packet.getInput().readShort();
			entity.flags = packet.getInput().readByte();
			entity.spawned = true;
			// The stack-count byte is optional and is read only if bytes remain; a positive count
			// is appended to the name after the rank label, e.g. count 3 appends the label then
			// "3".
			if (packet.getInput().available() > 0) {
				entity.stackCount = packet.getInput().readByte();
				if (entity.stackCount > 0) {
					entity.name = new StringBuffer(String.valueOf(entity.name)).append(GameTexts.rankLabel)
							.append(entity.stackCount).toString();
					entity.refreshStatus();
				}
			}
			GameScene.registerPlayer(entity);
			if (entity.effectCount > 0) {
				GameScene.addEffect((short) 32, 0, entity.x, entity.y, entity.id, entity.kind,
						(byte) entity.variant, null);
			}

			// Only an entity that is loaded and has hp of 0 or less is set to fade in, with its
			// spawn time reset to zero.
			if (!entity.isLoaded()) {
				return;
			}
			if (entity.hp > 0) {
				return;
			}
			entity.fadeIn = true;
			entity.spawnTime = 0L;
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Queues the whole packet for later processing instead of decoding it now, and only while
	 * GameScreen.paused is true.
	 */
	public static void acknowledgeSync(final PacketBuffer packet) {
		try {
			if (!GameScreen.paused) {
				return;
			}
			if (GameCanvas.lowGraphics) {
				// In low-graphics mode the queue is capped: once it holds more than 20 entries,
				// the entry at index 1 is dropped before the add, so index 0 is kept and the size
				// stays near 21.
				if (GameScene.incomingPackets.size() > 20) {
					GameScene.incomingPackets.removeAt(1);
				}
			}
			packet.mode = 1;
			GameScene.incomingPackets.add(packet);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the targeting state of a kind-1 entity. A ClassCastException from the Creature cast
	 * is swallowed like any other failure.
	 */
	public static void removeEntity(final PacketBuffer packet) {
		try {
			final Creature creature;
			if ((creature = (Creature) Player3.findEntity(packet.getInput().readShort(),
					(byte) 1)) == null) {
				return;
			}
			if (creature.isActive()) {
				return;
			}
			// A creature in state 4 with a negative targetId is left untouched; with a
			// non-negative targetId it is reset first and then has its targets cleared.
			if (creature.state == 4) {
				if (creature.targetId < 0) {
					return;
				}
				creature.reset();
			}
			if (creature.targetRef != null) {
				creature.resetTarget();
			}
			creature.hasPendingTarget = false;
			creature.target = null;
			creature.lastTarget = null;
		} catch (Exception ex) {
		}
	}

	/**
	 * Despite its name, this applies a kill: it reads killer id and kind, target id and kind, then
	 * a speed.
	 */
	public static void moveEntity(final PacketBuffer packet) {
		try {
			final short killerId = packet.getInput().readShort();
			final byte killerKind = packet.getInput().readByte();
			final short targetId = packet.getInput().readShort();
			final byte targetKind = packet.getInput().readByte();
			final short speed = packet.getInput().readShort();
			final Player3 victim = Player3.findEntity((int) targetId, targetKind);
			Player3 killer = Player3.findEntity((int) killerId, killerKind);
			// The speed value is applied only when the killer has kind 0, was found, and is not
			// active.
			if (killerKind == 0) {
				if (killer != null) {
					if (!killer.isActive()) {
						killer.speed = speed;
					}
				}
			}
			if (victim == null) {
				return;
			}
			if (victim.isActive()) {
				return;
			}
			// A victim already at 0 hp is skipped, so a repeated packet does not call die twice;
			// killer may be null when passed to die.
			if (victim.hp <= 0) {
				return;
			}
			victim.hp = 0;
			victim.die(killer);
			if (victim != GameScene.localPlayer
					&& ((victim.kind != 0) || (MathUtil.randomBelow(3) != 0)) || victim.tier == 4) {
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Layout: id short, kind byte, then worldX and worldY ints; reset() runs after both
	 * coordinates are written.
	 */
	public static void updateEntityPosition(final PacketBuffer packet) {
		try {
			final Player3 entity;
			if ((entity = Player3.findEntity((int) packet.getInput().readShort(),
					packet.getInput().readByte())) == null) {
				return;
			}
			if (entity.isActive()) {
				return;
			}
			entity.worldX = packet.getInput().readInt();
			entity.worldY = packet.getInput().readInt();
			entity.reset();
		} catch (Exception ex) {
		}
	}

	/**
	 * Layout: id short, one bonus short, then an xp int. The bonus goes to bonusA when typeCode is
	 * 100, otherwise to bonusB.
	 */
	public static void addExperience(final PacketBuffer packet) {
		try {
			final Player3 creature = Player3.findEntity(packet.getInput().readShort(), (byte) 0);
			if (creature == null) {
				return;
			}
			if (creature.isActive()) {
				return;
			}
			if (creature.typeCode == 100) {
				creature.bonusA = packet.getInput().readShort();
			} else {
				creature.bonusB = packet.getInput().readShort();
			}
			final int xp = packet.getInput().readInt();
			// In low-graphics mode the floating label is shown only for the local player;
			// otherwise it is shown for any entity.
			if (!GameCanvas.lowGraphics || creature == GameScene.localPlayer) {
				GameScene.addLabel(new StringBuffer(String.valueOf(xp)).append("xp").toString(), creature.x,
						creature.y - creature.height, (byte) 1);
			}
			// The banner is shown only for the local player and only while GameScene.inCombat is
			// true.
			if (creature != GameScene.localPlayer) {
				return;
			}
			if (!GameScene.inCombat) {
				return;
			}
			final UiManager hudScreen;
			(hudScreen = GameCanvas.hudScreen).showBanner(GameTexts.adminTestLabel, "+Xp: ", xp + "", (byte) 1,
					false);
		} catch (Exception ex) {
		}
	}

	/**
	 * Same flow as addExperience but with no bonus short, label style 24, and a "+XpSkill: "
	 * banner.
	 */
	public static void addSkillExperience(final PacketBuffer packet) {
		try {
			final Player3 creature = Player3.findEntity(packet.getInput().readShort(), (byte) 0);
			if (creature == null) {
				return;
			}
			if (creature.isActive()) {
				return;
			}
			final int xp = packet.getInput().readInt();
			if (!GameCanvas.lowGraphics || creature == GameScene.localPlayer) {
				GameScene.addLabel(new StringBuffer(String.valueOf(xp)).append("xp").toString(), creature.x,
						creature.y - creature.height, (byte) 24);
			}
			if (creature != GameScene.localPlayer) {
				return;
			}
			if (!GameScene.inCombat) {
				return;
			}
			GameCanvas.hudScreen.showBanner(GameTexts.adminTestLabel, "+XpSkill: ", xp + "",
					(byte) 1, false);
		} catch (Exception ex) {
		}
	}

	public static void setWorldBounds(final PacketBuffer packet) {
		try {
			MapRegion.selectedX = packet.getInput().readInt();
			MapRegion.selectedY = packet.getInput().readInt();
		} catch (Exception ex) {
		}
	}

	/**
	 * Rebuilds the local player from a login packet. The large reset block runs only when no local
	 * player exists, so a second packet updates fields without clearing state.
	 */
	public static void loadCharacter(final PacketBuffer packet) {
		try {
			if (GameScene.localPlayer == null) {
				GameScene.localPlayer = new Player2();
				// Credentials are taken from the main menu's username and password fields at the
				// moment the player is created.
				Account.setCredentials(
						GameCanvas.mainMenuScreen.usernameField
								.getText(),
						GameCanvas.mainMenuScreen.passwordField
						.getText());
				GameScene.entities.add(GameScene.localPlayer);
				GameCanvas.hudScreen.entityIndex.clear();
				Player2.mainBank.clear();
				Player2.friendIds = new short[0];
				GameCanvas.mainPanel.scrollPos = 0;
				GameCanvas.mainPanel.toggleMode();
				GameCanvas.mainPanel.modeButton.reset();
				BattleView.rewardQueue.clear();
				BattleView.noticeQueue.clear();
				BattleView.topNotice = null;
				BattleView.middleNotice = null;
				BattleView.currentNotice = null;
				BattleView.playerRows = null;
				SlotMenuScreen.instance = null;
				MapRegion.objectCache.clear();
				MapRegion.loadCount = 0;
				Player2.pendingCoins.clear();
				Player2.bank.clear();
				Player2.inventory.clear();
				Player2.equipment.clear();
				Player2.mapData = null;
				Player2.spareLevel = 0;
				Player2.suspended = false;
				Player2.lastTime = 0L;
				InfoPanel2.penText.setValue(0);
				InfoPanel2.penAccent.setValue(0);
				InfoPanel2.penPrimary.setValue(0);
				InfoPanel2.penBorder.setValue(0);
				MapRegion.pathMode = 0;
				GameScene.cursorIcon = -1;
				GameScene.popups = null;
				GameCanvas.hudScreen.showBanner(GameTexts.lowConfigLabel, "", GameTexts.incomingLabel, (byte) 1, false);
				GameCanvas.hudScreen.setStatus(0);
				GameCanvas.hudScreen.refresh();
				GameScene.markedCount = 0;
				ItemDetailScreen.initialized = false;
				Player2.autoLoot = true;
				Player2.autoEat = true;
				Player2.targetMode = 1;
				Player2.moveMode = 0;
				Player2.stance = -1;
				for (int k = 0; k < Player2.triggers.length; k++) {
					Player2.triggers[k] = null;
				}
				GameScene.localPlayer.pendingConvert = null;
				GameCanvas.auctionScreen = null;
				DialogList.entries = null;
				ItemListScreen2.instance5 = null;
				Player2.setAutoMove(false);
				// Ten requests are sent, one each for codes 1, 8, 2 through 7, 9 and 10.
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 1, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 8, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 2, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 3, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 4, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 5, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 6, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 7, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 9, null);
				PacketSender.getInstance().sendBytesString((byte) 0, (byte) 10, null);
				if (Player2.powerLevel == 1) {
					BattleView.setNoticeText(GameTexts.superGemLabel, Fonts.defaultFont);
				}
			}
			GameScene.localPlayer.id = packet.getInput().readShort();
			GameScene.localPlayer.name = packet.getInput().readUTF();
			Account.setName(GameScene.localPlayer.name);
			GameScene.localPlayer.worldX = packet.getInput().readInt();
			GameScene.localPlayer.worldY = packet.getInput().readInt();
			GameScene.localPlayer.hp = packet.getInput().readInt();
			GameScene.localPlayer.maxHp = packet.getInput().readInt();
			GameScene.localPlayer.typeCode = packet.getInput().readShort();
			GameScene.localPlayer.bonusB = packet.getInput().readShort();
			GameScene.localPlayer.stackCount = packet.getInput().readShort();
			GameScene.localPlayer.bonusA = packet.getInput().readShort();
			GameScene.localPlayer.exp = packet.getInput().readInt();
			GameScene.localPlayer.tier = packet.getInput().readByte();
			GameScene.localPlayer.spawned = true;
			GameScene.localPlayer.speed = packet.getInput().readInt();
			Player2.baseSpeed = packet.getInput().readShort();
			GameScene.localPlayer.faction = packet.getInput().readByte();
			// skipped byte
			packet.getInput().readByte();
			Player2.lives = packet.getInput().readByte();
			GameScene.localPlayer.icon = packet.getInput().readByte();
			// Reset here so that, if no binding of kind 25 arrives below, the discount stays 0.
			Player2.baseDiscount = (short) 0;
			// Quest levels sit between the icon byte and the maxRange short in the stream;
			// readQuestList swallows its own errors, so a failure there leaves the stream at an
			// unknown offset.
			readQuestList(packet);
			Player2.maxRange = packet.getInput().readShort();
			// One count byte sizes both arrays; the packet carries all cooldown bytes first, then
			// all flag bytes.
			Player2.slotCooldowns = new byte[packet.getInput().readByte()];
			Player2.slotFlags = new byte[Player2.slotCooldowns.length];
			for (int i = 0; i < Player2.slotCooldowns.length; i++) {
				Player2.slotCooldowns[i] = packet.getInput().readByte();
			}
			for (int i = 0; i < Player2.slotFlags.length; i++) {
				Player2.slotFlags[i] = packet.getInput().readByte();
			}
			GameScene.localPlayer.bindings.clear();
			final byte k = packet.getInput().readByte();
			for (int l = 0; l < k; ++l) {
				final ItemBinding attr;
				// Every binding is read, but only kinds up to 4 or from 10 upward are kept on the
				// player. All kinds still update spawnTable row 1 where row 0 holds the same kind.
				if ((attr = new ItemBinding(packet.getInput().readByte(),
						packet.getInput().readInt())).kind <= 4 || attr.kind >= 10) {
					GameScene.localPlayer.bindings.add(attr);
				}
				for (int i2 = 0; i2 < Player2.spawnTable[0].length; ++i2) {
					if (attr.kind == Player2.spawnTable[0][i2]) {
						Player2.spawnTable[1][i2] = attr.value;
					}
				}
				if (attr.kind == 25) {
					Player2.baseDiscount = (short) attr.value;
				}
			}
			// Runs after the loop so it sees the final baseDiscount.
			Player2.updateDiscount();
			Player2.messages[0] = Item.formatValue(Player2.spawnTable[1][0], (byte) 0);
			Player2.messages[1] = Item.formatValue(Player2.spawnTable[1][1], (byte) 1);
			// Adds a per-mille bonus to spawnTable value 2 using value 3, e.g. 200 and 150 give
			// 200 + 200*150/1000 = 230.
			Player2.messages[2] = new StringBuffer().append(Player2.spawnTable[1][2]
					+ Player2.spawnTable[1][2] * Player2.spawnTable[1][3] / 1000).toString();
			Player2.messages[3] = Item.formatValue(Player2.spawnTable[1][4], (byte) 1);
			Player2.messages[4] = Item.formatValue(Player2.spawnTable[1][5], (byte) 1);
			Player2.messages[5] = Item.formatValue(Player2.spawnTable[1][6], (byte) 1);
			short head;
			// Each of the four appearance shorts is optional: if the stream ends or fails, -1 is
			// passed to the setter instead.
			try {
				head = packet.getInput().readShort();
			} catch (Exception ex3) {
				head = -1;
			}
			GameScene.localPlayer.setHead(head);
			short body;
			try {
				body = packet.getInput().readShort();
			} catch (Exception ex4) {
				body = -1;
			}
			GameScene.localPlayer.setBody(body);
			short lg;
			try {
				lg = packet.getInput().readShort();
			} catch (Exception ex5) {
				lg = -1;
			}
			GameScene.localPlayer.setLegs(lg);
			short lf;
			try {
				lf = packet.getInput().readShort();
			} catch (Exception ex6) {
				lf = -1;
			}
			GameScene.localPlayer.setFeet(lf);
			new StringBuffer("Main_char_Info name = ").append(GameScene.localPlayer.name).append(" bay : ")
					.append(head).append(" ").append(body).append(" ").append(lg).append(" ")
					.append(lf);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Layout: a count byte, then per level a UTF name, two shorts, a binding count byte and that
	 * many (byte kind, int value) pairs.
	 */
	public static void readQuestList(final PacketBuffer packet) {
		try {
			final ImageLoader[] levels = new ImageLoader[packet.getInput().readByte()];
			for (int i = 0; i < levels.length; ++i) {
				final String s = packet.getInput().readUTF();
				final short val1 = packet.getInput().readShort();
				final short val2 = packet.getInput().readShort();
				final ItemBinding[] attr = new ItemBinding[packet.getInput().readByte()];
				for (int j = 0; j < attr.length; ++j) {
					attr[j] = new ItemBinding(packet.getInput().readByte(),
							packet.getInput().readInt());
				}
				levels[i] = new ImageLoader(val1, val2, s, attr);
			}
			// Reached only if every level was read; any read failure drops the whole list
			// silently.
			ModePanel.setLevels(levels);
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds and shows a server-driven dialog. While the shop screen is current, both dialog
	 * fields are cleared and nothing is read.
	 */
	public final void handleDialogue(final PacketBuffer packet)
	{
		if(GameCanvas.currentScreen==GameCanvas.shopScreen)
	  {
		GameCanvas.dialog=null;
		GameCanvas.subDialog=null;
	    return;
	  }
	  try
	    {
	      cursorA=packet.getInput().readShort();
	      byte type=packet.getInput().readByte();
	      String s=packet.getInput().readUTF();
	      String subtitle=packet.getInput().readUTF();
	      ObjectList menu=new ObjectList();
	      byte k=packet.getInput().readByte();
	      for(int i=0; i<k; i++)
	      {
	        // Per button: a label, a byte passed to MenuItem2, then a second byte; a value of 0 or
	        // more adds an item icon of kind 100.
	        String str=packet.getInput().readUTF();
	        byte v;
			MenuItem2 button=new MenuItem2(str,0,v=packet.getInput().readByte(),this);
	        if((v=packet.getInput().readByte())>=0)
	        {
	          button.setIconWidget(new Item((byte)100, v,(short)0));
	        }
	        menu.add(button);
	      }
	      // Types 0 and 2 differ only in the boolean passed to showDialog. Type 3 reads one extra
	      // int, and type 4 reads its item list only after the buttons. Any other type consumes
	      // the packet but shows nothing.
	      if(type==0){GameCanvas.showDialog(subtitle,menu,true);}
	      else if(type==1)
          {
            PopupDialog popup=new PopupDialog();
            popup.showText(subtitle, s);
            GameCanvas.showPopup(popup);
          }
	      else if(type==2){GameCanvas.showDialog(subtitle,menu,false);}
	      else if(type==3)
	      {
	        GameCanvas.showList(subtitle,false,packet.getInput().readInt(),menu);
	      }
	      else if(type==4)
	      {
	        // Each entry is an index byte, a name, a sprite short, an ammo int and a grade byte;
	        // its position in the array becomes the Missile's first value.
	        Missile[] items=new Missile[packet.getInput().readByte()];
	        for(int i=0;i<items.length;i++)
	        {
	          byte index=packet.getInput().readByte();
	          String str=packet.getInput().readUTF();
	          short spriteId=packet.getInput().readShort();
	          int ammo=packet.getInput().readInt();
	          byte grade=packet.getInput().readByte();
	          items[i]=new Missile(
	            (short)i, index,str,0,0,spriteId,grade);
	          items[i].ammo=ammo;
	        }
	        DialogWindow d=new DialogWindow();
	        d.show((byte)1, s, subtitle,items,(short)-1);
	        PopupDialog popup=d;
	        popup.buttons=menu;
	        // The received buttons are attached to the window before layout, so they are placed
	        // with it.
	        popup.layoutButtons(-2, false);
	        GameCanvas.showPopup(popup);
	      }
	    }
	    catch(Exception ex)
	    {
			ex.printStackTrace();
	    }
	}

	/**
	 * Layout: a count byte, then per item a code short, kind byte, sprite short, grade byte and
	 * UTF name, then a source id short, its kind byte, and a second id short.
	 */
	public static void spawnDrops(final PacketBuffer packet) {
		try {
			final ObjectList items = new ObjectList();
			for (byte k = packet.getInput().readByte(), i = 0; i < k; ++i) {
				final short itemCode = packet.getInput().readShort();
				final byte itemKind = packet.getInput().readByte();
				final short itemSprite = packet.getInput().readShort();
				final byte itemGrade = packet.getInput().readByte();
				final String itemName = packet.getInput().readUTF();
				final Item item = new Item(itemKind, itemCode, itemSprite, itemName, (byte) 0);
				item.grade = itemGrade;
				items.add(item);
			}

			final short cursor = packet.getInput().readShort();
			final byte selected = packet.getInput().readByte();
			final short maximum = packet.getInput().readShort();

			int centerX = 0x1c8;
			int centerY = 0xf0;
			// The drop centre is the source entity if found, else the kind-0 entity with the
			// second id, else the fixed default.
			final Player3 attacker = Player3.findEntity((int) cursor, selected);
			if (attacker != null) {
				centerX = attacker.x;
				centerY = attacker.y;
			} else {
				final Player3 other = Player3.findEntity(maximum, (byte) 0);
				if (other != null) {
					centerX = other.x;
					centerY = other.y;
				}
			}
			// Three or fewer drops are all placed at the centre with no spread target.
			if (items.size() <= 3) {
				for (int l = 0; l < items.size(); ++l) {
					final Item item = (Item) items.get(l);
					GameScene
							.addItemDrop(new Missile(item.code, item.kind, item.baseName, centerX, centerY,
									item.spriteId, item.grade));
				}
				return;
			}
			// drops are spread on rings around the center, wider rings for later items
			int radius = 40;
			int step = 45;
			int angle = MathUtil.randomBelow(45);
			for (int m = 0; m < items.size(); ++m) {
				// Ring sizes follow from the step: ring one holds 8 items at 45 degrees (8*45 =
				// 360), ring two 12 at 30, ring three 16 at 22, and items from index 36 on use 15.
				// Each ring starts at a random offset below its step.
				if (m == 8) {
					radius = 60;
					step = 30;
					angle = MathUtil.randomBelow(30);
				} else if (m == 20) {
					radius = 80;
					step = 22;
					angle = MathUtil.randomBelow(22);
				} else if (m == 36) {
					radius = 100;
					step = 15;
					angle = MathUtil.randomBelow(15);
				}
				// The product is divided by 1000, so at radius 40 a cosine result of 1000 gives an
				// offset of 40. Each drop starts at the centre and is given this point as its
				// destination.
				final int dx = centerX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
				final int dy = centerY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
				final Item item2 = (Item) items.get(m);
				GameScene.addItemDrop(new Missile(item2.code, item2.kind, item2.baseName, centerX, centerY,
						item2.spriteId, item2.grade, dx, dy));
				angle += step;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Layout: an id short and kind byte naming a Missile, then the id of the kind-0 entity it hit.
	 */
	public static void handleCombatHit(final PacketBuffer packet) {
		try {
			final short killerId = packet.getInput().readShort();
			final byte killerKind = packet.getInput().readByte();
			final short targetId = packet.getInput().readShort();
			Missile missile;
			if ((missile = (Missile) Player3.findEntity((int) killerId,
					killerKind)) == null) {
				return;
			}
			if (missile.isActive()) {
				return;
			}
			final Player3 creature = Player3.findEntity(targetId, (byte) 0);
			// When the target is missing or active, the missile is flagged offscreen and no label
			// or quest update follows.
			if (creature == null || creature.isActive()) {
				missile.offscreen = true;
				return;
			}
			if (creature == GameScene.localPlayer) {
				if (GameScene.cursorIcon == 9) {
					TutorialStep.advanceScene(false);
				}
				TutorialStep.removeStepsOfKind(8);
			}
			if (!GameCanvas.lowGraphics || creature == GameScene.localPlayer) {
				// Label style: kind 4 with damage 5 uses font80 and style 10. Kind 3 or 4 with
				// positive damage uses the negated damage as the style, e.g. damage 7 gives style
				// -7. Everything else uses style 5.
				if (missile.kind == 4 && missile.damage == 5) {
					GameScene.addLabel(missile.name, creature.x, creature.y - creature.height / 2,
							(byte) 10, BoardPainter.font80, 0);
				} else if ((missile.kind == 3 || missile.kind == 4) && missile.damage > 0) {
					GameScene.addLabel(missile.name, creature.x, creature.y - creature.height / 2,
							(byte) (-missile.damage));
				} else {
					GameScene.addLabel(missile.name, creature.x, creature.y - creature.height / 2,
							(byte) 5);
				}
			}
			missile.target = creature;
			// Quest progress applies only when the local player is hit by a kind-5 source, matched
			// by the missile's slotIndex.
			if (creature == GameScene.localPlayer && killerKind == 5) {
				final short slotIndex = missile.slotIndex;
				Npc questToUpdate = null;
				boolean isSubQuestCompleted = false;
				int questIdx;
				// The search looks for category-1 quests with an unfinished type-2 entry for this
				// slot, where speed is still below posY. A later match replaces the candidate when
				// its kind is not higher, and a match of kind 1 ends the search at once.
				for (questIdx = 0; (questIdx < Player2.groups.size()) && !isSubQuestCompleted; ++questIdx) {
					Npc quest;
					if ((quest = (Npc) Player2.groups.get(questIdx)).category == 1) {
						if (questToUpdate == null || questToUpdate.kind >= quest.kind) {
							for (int subIdx = 0; subIdx < quest.menu.size(); ++subIdx) {
								final CodeEntry sub = (CodeEntry) quest.menu.get(subIdx);
								if (sub.type == 2 && sub.posX == slotIndex) {
									if (sub.speed < sub.posY) {
										questToUpdate = quest;
										if (quest.kind == 1) {
											isSubQuestCompleted = true;
										}
										break;
									}
								}
							}
						}
					}
				}
				// Only the first unfinished matching entry of the chosen quest advances, and by
				// one step, e.g. speed 2 of posY 5 becomes 3.
				if (questToUpdate != null) {
					for (int subIdx2 = 0; subIdx2 < questToUpdate.menu.size(); ++subIdx2) {
						final CodeEntry sub = (CodeEntry) questToUpdate.menu.get(subIdx2);
						if (sub.type == 2 && sub.posX == slotIndex && sub.speed < sub.posY) {
							++sub.speed;
							break;
						}
					}
				}

			}
		} catch (Exception ex) {
		}
	}

	
}
