/*
 * Static packet handlers, plus one instance handler, each read fields from a PacketBuffer's input
 * stream in a fixed order and write them into static game state: the local player, found
 * characters, screens, the network layer and upgrade panels. Every read consumes bytes, so fields
 * must be read in the order they were sent, including values that are then ignored. Each handler
 * wraps its work in a try block. A short or malformed packet stops at the failing read, and
 * anything already assigned stays assigned. handleDialog2 is the only instance method, because it
 * passes this to the Widget objects it builds.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer
{
	/**
	 * Written by handleDialog2 from the fourth field of a subtype 1 packet.
	 */
	private static short pendingSlot;

	/**
	 * Only packets whose first byte is 0 are used. Each one registers a social entry in category
	 * 3, labelled with the duel invite text, from an id short, a name, a second short and an
	 * optional trailing byte.
	 */
	public static void handleServerNotice(PacketBuffer packet)
	{
		try
		{
			byte b0 = packet.getInput().readByte();

			if (b0 != 0)
				return;

			short s = packet.getInput().readShort();
			String s1 = packet.getInput().readUTF();
			short s2 = packet.getInput().readShort();
			byte b1 = 0;

			// The trailing byte is read only if bytes remain, so a packet that ends after the
			// second short still registers, with b1 = 0.
			if (packet.getInput().available() > 0)
				b1 = packet.getInput().readByte();

			SocialEntry.register(s, (byte)3, s1, TextResources.DuelInviteLabel, s2, b1);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Builds one Effect from the header and adds it to each listed target that Character.find
	 * resolves. The header is read in this order: mode byte, effect id, owner id, owner kind,
	 * angle, the short given to the owner, duration int, target kind and target count.
	 */
	public static void handleUnitSetup(PacketBuffer packet)
	{
		try
		{
			byte b0 = packet.getInput().readByte();
			short s = packet.getInput().readShort();
			short s1 = packet.getInput().readShort();
			byte b1 = packet.getInput().readByte();
			short s2 = packet.getInput().readShort();
			short s3 = packet.getInput().readShort();
			int i = packet.getInput().readInt();
			byte b2 = packet.getInput().readByte();
			byte b3 = packet.getInput().readByte();

			// In mode 1 the owner gets effect 1 with s3 as its value, but only when the owner
			// exists and is not the local player.
			if (b0 == 1)
			{
				Character owner = Character.find((int)s1, b1);

				if (owner != null && owner != BattleScreen.localPlayer)
					owner.applyEffect((byte)1, s3, (short)0);
			}

			// The same Effect object is added to every target, so the pending tokens and spawn
			// fields set on it later apply to all of them.
			Effect attack = new Effect(s);
			attack.setDuration(i);
			attack.angle = s2;
			ObjectList targets = new ObjectList();

			for (int k = 0; k < b3; k++)
			{
				short s4 = packet.getInput().readShort();
				Character target = Character.find((int)s4, b2);

				if (target != null)
				{
					targets.add(target);

					// The requirement count and its (byte, short) tokens are read only for the
					// entry that resolves to the local player, so the stream must carry them only
					// after that target's id.
					if (target == BattleScreen.localPlayer)
					{
						byte b5 = packet.getInput().readByte();

						for (int r = 0; r < b5; r++)
						{
							Token requirement = new Token(packet.getInput().readByte(), packet.getInput().readShort());
							attack.pending.add(requirement);
						}
					}

					Character owner = target;
					Effect current = attack;
					// For effect type 2057, the target's skill-id 3 animations are removed and
					// replaced by one whose length is the effect's duration.
					if (attack.effectType == 2057)
					{
						int duration = current.duration;
						Character wearer = owner;
						// drop any existing animation with skill id 3 before adding the new one
						for (int slot = 0; slot < wearer.attachments.size(); slot++)
						{
							SkillAnimation existing;
							if ((existing = (SkillAnimation) wearer.attachments.get(slot)) != null && existing.skillId == 3)
							{
								wearer.attachments.removeAt(slot);
							}
						}

						SkillAnimation skill = new SkillAnimation((short) 3, duration);
						wearer.attachments.add(skill);
					}

					target.addEffect(attack);
				}
			}

			// A closing tag byte of 3 carries three extra shorts. Any other value ends the handler
			// without calling applyEffects.
			byte b4 = packet.getInput().readByte();

			if (b4 != 3)
				return;

			short s5 = packet.getInput().readShort();
			short s6 = packet.getInput().readShort();
			short s7 = packet.getInput().readShort();
			// These fields are set after the effect was added, which works because every target
			// holds this same object.
			attack.paused = true;
			attack.spawnX = s5;
			attack.spawnY = s6;
			attack.spawnRange = s7;
			(new StringBuffer()).append("head=").append(s5).append("  body=").append(s6).append("  leg=").append(s7);

			for (int j = 0; j < targets.size(); j++)
				((Character)targets.get(j)).applyEffects();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Switches to the secondary screen and loads the local player's state. The steps run in order:
	 * reset mode and entities, then read layer, world, position, HP/MP values, lives and level,
	 * then mark ready. The view mode changes last, so it only happens once every field has been
	 * read.
	 */
	public static void handlePlayerStats(PacketBuffer packet)
	{
		try
		{
			PlayState.mode = 0;
			MainCanvas.secondaryScreen.activate();
			MapRegion mapScreen;
			(mapScreen = MainCanvas.listScreen).unusedCounter = mapScreen.regionId;
			BattleScreen.resetEntities();
			MainCanvas.secondaryScreen.layerIndex = packet.getInput().readByte();
			byte worldId = packet.getInput().readByte();
			BattleScreen.localPlayer.pendingMessage = null;
			BattleScreen.localPlayer.posX = packet.getInput().readShort();
			BattleScreen.localPlayer.posY = packet.getInput().readShort();
			// The stream sends maxHp before hp but mp before maxMp, and these assignments follow
			// that order.
			BattleScreen.localPlayer.maxHp = packet.getInput().readInt();
			BattleScreen.localPlayer.hp = packet.getInput().readInt();
			BattleScreen.localPlayer.mp = packet.getInput().readInt();
			BattleScreen.localPlayer.maxMp = packet.getInput().readInt();
			PlayState.lives = packet.getInput().readByte();
			PlayState.level = packet.getInput().readShort();
			PlayState.ready = true;
			MainCanvas.gameState.setViewMode(worldId);
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Replaces the itemSlots of the kind-0 character with the given id with a count-prefixed list
	 * of shorts. If the character is missing, or the count byte is negative, the exception is
	 * swallowed and nothing is stored.
	 */
	public static void handleItemSlots(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			byte b0 = packet.getInput().readByte();
			Character character = Character.find(s, (byte)0);
			character.itemSlots = new short[b0];

			for (int i = 0; i < b0; i++)
				character.itemSlots[i] = packet.getInput().readShort();
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Reads a count byte followed by that many bytes, opens a new ListMenu on them with mode 0 and
	 * shows it. A signed count allows at most 127 bytes.
	 */
	public static void handleScriptData(PacketBuffer packet)
	{
		try
		{
			byte b0 = packet.getInput().readByte();
			byte[] abyte0 = new byte[b0];

			for (int i = 0; i < b0; i++)
				abyte0[i] = packet.getInput().readByte();

			ListMenu listMenu1;
			(listMenu1 = new ListMenu()).open(abyte0, (byte)0);
			MainCanvas.showListMenu(listMenu1);
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * For subtype 0 only, resets the world screen's selection to index 0 and rebuilds its buttons
	 * before showing the server's message.
	 */
	public static void handleServerError(PacketBuffer packet)
	{
		try
		{
			byte b0 = packet.getInput().readByte();

			if (b0 != 0)
				return;

			String message = packet.getInput().readUTF();
			MainCanvas.worldScreen.selectedIndex = 0;
			MainCanvas.worldScreen.rebuildButtons();
			MainCanvas.showMessage(message);
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Scans every node in LevelSelectScreen.nodes, treating each as a Character. Each node whose
	 * id matches reads its own status byte, plus an int expiry when that byte is nonzero, so two
	 * matching nodes consume two sets of fields. A zero status stores an expiry of 0.
	 */
	public static void handleItemFlags(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			int i = 0;

			while (i < LevelSelectScreen.nodes.size())
			{
				Character character;
				if ((character = (Character)LevelSelectScreen.nodes.get(i)).id == s)
				{
					character.statusType = packet.getInput().readByte();

					if (character.statusType != 0)
						character.statusExpiry = packet.getInput().readInt();
					else
						character.statusExpiry = 0L;
				}

				++i;
			}
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Zeroes HP and clears the target only for a kind-1 character lying horizontally outside the
	 * view. With viewX 100 and screenWidth 240, x = 50 or 400 is affected, while any x from 100 to
	 * 340 is left alone.
	 */
	public static void handleUnitRemove(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			Character character;

			if ((character = Character.find(s, (byte)1)) == null)
				return;

			if (character.posX < BaseScreen.cachedBitmap.viewX || character.posX > BaseScreen.cachedBitmap.viewX + GameCanvas.screenWidth)
			{
				character.hp = 0;
				character.setTarget((Character)null);
			}
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Shows a progress toast from an id, a type, a current count and a required count. The
	 * highlight font is used once current reaches the required count, for example 5/5 or 6/5.
	 */
	public static void handleStatusMessage(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			byte b0 = packet.getInput().readByte();
			short s1 = packet.getInput().readShort();
			short s2 = packet.getInput().readShort();
			Fonts fonts = Fonts.normalFont;

			if (s1 >= s2)
				fonts = Fonts.highlightFont;

			// Type 1 names a creature template and type 5 names a tag. Any other type, or a type 5
			// id outside tagNames, shows nothing.
			if (b0 == 1)
			{
				ItemDefinition monster = Creature.getTemplate(s);
				MainGameScreen.showToast((new StringBuffer()).append(TextResources.KillLabel).append(" ").append(monster.name).append(": ").append(s1).append("/").append(s2).toString(), fonts);
				return;
			}

			if (b0 == 5)
			{
				if (s < ItemInfo.tagNames.length)
				{
					MainGameScreen.showToast((new StringBuffer()).append(TextResources.GatherLabel).append(" ").append(ItemInfo.tagNames[s]).append(": ").append(s1).append("/").append(s2).toString(), fonts);
					return;
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}
	/**
	 * Queues action 56 at (s1, s2) for the found character, but only when it exists and isAlive()
	 * returns false.
	 */
	public static void handleUnitAction(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			byte b0 = packet.getInput().readByte();
			short s1 = packet.getInput().readShort();
			short s2 = packet.getInput().readShort();
			Character character;

			if ((character = Character.find((int)s, b0)) == null || character.isAlive())
				return;

			BattleScreen.addAction((short)56, 0, s1, s2, s, b0, (byte)character.kind, character);
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Uses the same existence and isAlive() test as handleUnitAction. The skill id s1 then chooses
	 * how much of the rest of the packet is read.
	 */
	public static void handleSkillUse(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			byte b0 = packet.getInput().readByte();
			ObjectList path = new ObjectList();
			ObjectList targets = new ObjectList();
			Character target;

			if ((target = Character.find((int)s, b0)) == null || target.isAlive())
				return;

			short s1 = packet.getInput().readShort();
			// Built from the found character's id and type before the switch, but only the default
			// branch uses it.
			PathData caster = new PathData(target.id, target.type);
			short s2 = packet.getInput().readShort();
			byte b1 = packet.getInput().readByte();

			switch (s1)
			{
				// Skill 10014 queues action 69 at (0, 0) and reads nothing more.
				case 10014:
					BattleScreen.addAction((short)69, 0, 0, 0, s, b0, (byte)target.kind, target);
					return;

				case 10016:
					// two shorts that this case skips
					packet.getInput().readShort();
					packet.getInput().readShort();
					byte b2 = packet.getInput().readByte();

					for (int i = 0; i < b2; i++)
					{
						// Java evaluates arguments left to right, so the first short becomes the
						// particle's x. Each pair queues its own action 70 at that point.
						Particle particle = new Particle(packet.getInput().readShort(), packet.getInput().readShort());
						BattleScreen.addAction((short)70, 0, particle.x, particle.y, s, b0, (byte)target.kind, target);
					}

					return;

				default:
					// Any mode other than 0 or 2 becomes 0, so 1 or 5 become 0 and 2 stays 2.
					if (b1 != 0 && b1 != 2)
						b1 = 0;

					Action skill;
					(skill = new Action((short)-1, s1)).configure((byte)2, (short)0, s2);
					short s3 = packet.getInput().readShort();
					short s4 = packet.getInput().readShort();
					byte totalTargets = packet.getInput().readByte();

					for (int i = 0; i < totalTargets; i++)
					{
						targets.add(new Particle(packet.getInput().readShort(), packet.getInput().readShort()));
					}

					Action anim = skill;
					anim.offsetX = s3;
					anim.offsetY = s4;
					// The point list is read after the two offsets. The action is then queued on
					// the character with a one-element path.
					anim.targets = targets;
					anim.mode = b1;
					path.add(caster);
					target.enqueueCommand(skill, path);
					break;
			}
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Reads the id, the kind byte passed to find (named prevHp), the new HP, max HP, an effect
	 * type and an effect id. The stored HP is still the old value when the difference is computed.
	 */
	public static void handleHpChange(PacketBuffer packet)
	{
		try
		{
			short s = packet.getInput().readShort();
			byte prevHp = packet.getInput().readByte();
			int newHp = packet.getInput().readInt();
			int maxHp = packet.getInput().readInt();
			short effectType = packet.getInput().readShort();
			short effectId = packet.getInput().readShort();
			Character target;

			if ((target = Character.find((int)s, prevHp)) == null || target.isAlive())
				return;
			target.maxHp = maxHp;
			new StringBuffer("add hp eff name=").append(target.name).append(" maxhp=").append(target.maxHp);

			// int-to-string conversion already gives negatives their minus sign, so only increases
			// need a '+'. HP 80 to 100 shows "+20", 100 to 70 shows "-30", and no change shows
			// nothing.
			String delta = ((new StringBuffer()).append(newHp - target.hp)).toString();

			if (newHp > target.hp)
			{
				delta = (new StringBuffer("+")).append(newHp - target.hp).toString();
			}
			if ((newHp - target.hp) != 0)
			{
				// The text sits three quarters of the height above posY, using integer division:
				// with height 50 that is 50/4 = 12, times 3, so 36.
				BattleScreen.showFloatingText(delta, target.posX, (target.posY - target.height / 4 * 3), (byte)3);
			}

			target.hp = newHp;

			// An effect type of -1 means no buff is attached.
			if (effectType != -1)
			{
				target.addBuff(effectType, effectId);
			}

			if (target == BattleScreen.localPlayer)
			{
				MessageSender.getInstance();
				MessageSender.sendCoordinates((short)target.posX, (short)target.posY);
			}

			(new StringBuffer()).append("nhan update HP=").append(newHp).append("  ").append(maxHp).append(" ideff = ").append(effectType);
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Counts the packet before reading it, so the counter rises even if a read fails. The rest of
	 * the packet after the name becomes the file's bytes, queued in PacketSender.throttledPackets.
	 */
	public static void handleFileData(PacketBuffer packet) {
		try {
			Network.receivedCount++;
			String filename = packet.getInput().readUTF();
			byte[] data = new byte[packet.getInput().available()];
			packet.getInput().read(data);
			PacketSender.throttledPackets.add(new Resource2(filename, data));
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Replaces a received name that matches an entry in ResourceFolderNames with the entry after
	 * it. A match at index 2 shows index 3, and an unmatched name is shown unchanged. The port
	 * short is read after the name.
	 */
	public static void handleRedirect(PacketBuffer packet)
	{
		try
		{
			String s2 = packet.getInput().readUTF();
			int i = 0;

			while (i < TextResources.ResourceFolderNames.length)
			{
				if (s2.compareTo(TextResources.ResourceFolderNames[i]) == 0)
				{
					s2 = TextResources.ResourceFolderNames[i + 1];
					break;
				}

				++i;
			}

			Network.setStatus((new StringBuffer()).append(TextResources.LoadingPrefix).append(s2).toString());
			Network.setPort(packet.getInput().readShort());
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Sets network state 3 and makes the head of throttledPackets the current packet, which is
	 * where handleFileData queues its resources.
	 */
	public static void handleLoginSuccess()
	{
		try
		{
			Network.setStatus(TextResources.LoadingDataMessage);
			Network.state = 3;
			Network.currentPacket = PacketSender.throttledPackets.poll();
			MainCanvas.inputBuffer.clear();
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * A positive count enables pickup, stores that many shorts, starts a 30-tick timer and clears
	 * the selection. A zero or negative count disables pickup and leaves the previous short array
	 * in place.
	 */
	public static void handleTargetList(PacketBuffer packet)
	{
		try
		{
			byte b0;
			if ((b0 = packet.getInput().readByte()) > 0)
			{
				MainGameScreen.pickupEnabled = true;
				PlayerUnit.unusedIntA = -1;
				PlayerUnit.unusedShorts = new short[b0];

				for (int i = 0; i < b0; i++)
					PlayerUnit.unusedShorts[i] = packet.getInput().readShort();

				MainGameScreen.pickupTimer = 30;
				MainGameScreen.selectedPickup = -1;
			}
			else
			{
				MainGameScreen.pickupEnabled = false;
				PlayerUnit.unusedIntA = -1;
				MainGameScreen.selectedPickup = -1;
			}
		}
		catch (Exception exception)
		{
			return;
		}
	}

	/**
	 * Builds a new Character purely for display in an UpgradePanel3. Fields are read in this
	 * order: name, maxHp, mp, hp, maxMp, level, rank, weapon, helmet, optional actor data, worn
	 * slots, set bonus and fullset.
	 */
	public static void handlePlayerInfo(PacketBuffer packet)
	{
		try
		{
			Character character;
			(character = new Character()).name = packet.getInput().readUTF();
			character.maxHp = packet.getInput().readInt();
			character.mp = packet.getInput().readInt();
			character.hp = packet.getInput().readInt();
			character.maxMp = packet.getInput().readInt();
			character.level = packet.getInput().readShort();
			character.rank = packet.getInput().readShort();
			character.setWeapon(packet.getInput().readShort());
			character.setHelmet(packet.getInput().readShort());
			short s;

			// A negative type id means no actor data follows, so the parent id and label are read
			// only when it is 0 or more.
			if ((s = packet.getInput().readShort()) >= 0)
			{
				(character).actorData = new ActorData();
				character.actorData.typeId = s;
				character.actorData.parentId = packet.getInput().readShort();
				String s2 = Browser.normalizeName(packet.getInput().readUTF());
				character.actorData.label = s2;
			}

			byte b1 = packet.getInput().readByte();
			short[] wear = new short[b1];

			for (int i = 0; i < wear.length; i++)
			{
				// -1 marks empty slots. A count of 3 with only slot 1 flagged gives {-1, w, -1}.
				wear[i] = -1;
			}

			for (int i = 0; i < b1; i++)
			{
				byte b2 = packet.getInput().readByte();

				if (b2 == 1)
				{
					// readEquipItem consumes the item's fields from this stream before the slot's
					// wear short is read. The item is stored under the slot index as a string.
					Activity template = readEquipItem(packet);
					character.equipped.put(String.valueOf(i), template);
					wear[i] = packet.getInput().readShort();
				}

				(new StringBuffer()).append("isWear ").append(b2).append(" mWear ").append(i).append(" = ").append(wear[i]);
			}

			character.applyWearing(wear);
			// Both values are always read, but the bonus is stored only when forced is 0.
			byte forced = packet.getInput().readByte();
			short fullBonus = packet.getInput().readShort();

			if (forced == 0)
			{
				character.fullsetBonus = fullBonus;
			}

			character.fullset = packet.getInput().readByte();
			(new StringBuffer()).append("fullset = ").append(character.fullset);
			MainCanvas.showUpgradePanel(new UpgradePanel3(character));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}

	/**
	 * Passes every remaining byte of the packet to SpriteAnimation.readFrameSet.
	 */
	public static void handleFileChunk(PacketBuffer packet)
	{
		try
		{
			byte[] allData = new byte[packet.getInput().available()];
			packet.getInput().read(allData);
			SpriteAnimation.readFrameSet(allData);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void handleExpUpdate(PacketBuffer packet)
	{
		try
		{
			BattleScreen.localPlayer.experience = packet.getInput().readInt();
		}
		catch (Exception exception)
		{
			return;
		}
	}

	public static void handleMusicCommand(PacketBuffer packet)
	{
		// In low-graphics mode, or once flagged is set, the packet is ignored without reading it.
		// After command 9 sets the flag, later packets here do nothing while the flag stays true.
		if (!MainCanvas.lowGraphic && !PlayState.flagged)
		{
			try
			{
				byte command = packet.getInput().readByte();
				byte param = packet.getInput().readByte();

				// A negative command clears the projectile layer. Any other value replaces it with
				// a new Notice built from the command and its parameter.
				if (command < 0)
				{
					BattleScreen.projectileLayer = null;
				}
				else
				{
					BattleScreen.projectileLayer = new Notice(command, param);

					if (command == 9)
					{
						// Like the branches for commands 8 and 1, this call checks cursorImage for
						// null.
						if (MainCanvas.cursorImage != null)
						{
							MainCanvas.cursorImage.shrink();
						}
						PlayState.flagged = true;
					}
					else if (command == 8)
					{
						if (MainCanvas.cursorImage != null)
						{
							MainCanvas.cursorImage.grow();
						}
					}
					else if (command == 1)
					{
						if (MainCanvas.cursorImage != null)
						{
							MainCanvas.cursorImage.reset();
						}
					}
				}
			}
			catch (Exception exception)
			{
				return;
			}

			return;
		}
	}

	/**
	 * The first byte is a subtype. Subtypes 2 to 6 work on UpgradePanel2.instance, which is
	 * created here without being attached whenever the subtype is not 7. Subtype 7 creates a new
	 * panel and attaches it. Subtypes 16 and 17 use the VoyageDialog created by subtype 15.
	 */
	public final void handleDialog2(PacketBuffer packet)
	{
		try
		{
			byte b0;

			if ((b0 = packet.getInput().readByte()) != 7
					&& UpgradePanel2.instance == null)
			{
				UpgradePanel2.instance = new UpgradePanel2((byte)5, -1);
			}

			if (b0 == 0)
			{
				String s1 = packet.getInput().readUTF();
				MainCanvas.showMessage(s1);
			}
			else if (b0 == 1)
			{
				String s2 = packet.getInput().readUTF();
				int i = packet.getInput().readInt();
				short cash = packet.getInput().readShort();
				pendingSlot = packet.getInput().readShort();
				ObjectList info2 = new ObjectList();

				// Only positive amounts get a widget. Coins 0 and cash 50 give the cash widget and
				// the close button.
				if (i > 0)
				{
					Widget sc;
					(sc = new Widget((new StringBuffer()).append(i).toString(), 1, 1, this)).setSpriteWithRange(PanelRenderer.spareTexture80, 1, 0, 0);
					info2.add(sc);
				}

				if (cash > 0)
				{
					Widget gc;
					(gc = new Widget((new StringBuffer()).append(cash).toString(), 1, 2, this)).setSpriteWithRange(PanelRenderer.spareTexture80, 1, 1, 0);
					info2.add(gc);
				}

				info2.add(new Widget(TextResources.CloseLabel, 1, 0, this));
				MainCanvas.showDialog(s2, info2, false);
			}
			else if (b0 == 2)
			{
				String s3 = packet.getInput().readUTF();
				UpgradePanel2.instance.statusText = s3;
				// Subtype 2 sets state 1 and subtype 3 sets state 2, each with its own status
				// text.
				UpgradePanel2.instance.state = 1;
			}
			else if (b0 == 3)
			{
				String s4 = packet.getInput().readUTF();
				UpgradePanel2.instance.statusText = s4;
				UpgradePanel2.instance.state = 2;
			}
			else
			{
				Item equipment4;
				byte type;
				switch (b0)
				{
					case 4:
					{
						// A type-3 item found by id is copied into slot 0 with 1 as its fourth
						// argument, then the recipe reloads. selectItem runs even when nothing is
						// found.
						if ((equipment4 = Item.findByTypeAndId((byte)3, packet.getInput().readShort(), PlayerUnit.allEntities)) != null)
						{
							Item copy = new Item((byte)3, equipment4.id, equipment4.templateId, (short)1, equipment4.variant, equipment4.level);
							UpgradePanel2.slotItems[0] = copy;
							UpgradePanel2.instance.loadRecipe();
						}

						UpgradePanel2.instance.selectItem();
						return;
					}

					case 5:
					{
						type = packet.getInput().readByte();
						short s8 = packet.getInput().readShort();

						// Type 0 empties slot 1 and resets the multiplier to 1. A found item of
						// subtype 4 sets it to 10, subtype 2 sets it to 20, and any other subtype
						// keeps the current value.
						if (type == 0)
						{
							UpgradePanel2.slotItems[1] = null;
							UpgradePanel2.multiplier = 1;
						}
						else
						{
							if ((equipment4 = Item.findByTypeAndId((byte)7, s8, PlayerUnit.allEntities)) != null)
							{
								if (equipment4.subtype == 4)
									UpgradePanel2.multiplier = 10;
								else if (equipment4.subtype == 2)
									UpgradePanel2.multiplier = 20;

								Item copy = new Item((byte)7, equipment4.id, equipment4.templateId, (short)1, equipment4.variant, equipment4.level);
								UpgradePanel2.slotItems[1] = copy;
							}
						}

						UpgradePanel2.instance.selectItem();
						return;
					}

					case 6:
						type = packet.getInput().readByte();
						short s = packet.getInput().readShort();

						// Works like slot 1 but for slot 2, without changing the multiplier.
						if (type == 0)
						{
							UpgradePanel2.slotItems[2] = null;
						}
						else
						{
							if ((equipment4 = Item.findByTypeAndId((byte)7, s, PlayerUnit.allEntities)) != null)
							{
								Item copy = new Item((byte)7, equipment4.id, equipment4.templateId, (short)1, equipment4.variant, equipment4.level);
								UpgradePanel2.slotItems[2] = copy;
							}
						}

						UpgradePanel2.instance.selectItem();
						return;

					case 7:
						(UpgradePanel2.instance = new UpgradePanel2((byte)5, -1)).attachTo(MainCanvas.gameState);
						return;

					case 15:
						if (VoyageDialog.instance83 == null)
						{
							VoyageDialog.instance83 = new VoyageDialog();
						}

						VoyageDialog.instance83.attachTo(MainCanvas.gameState);
						break;

					case 17:
					case 16:
						// Only these two subtypes carry a name, which is passed to the voyage
						// dialog with the subtype itself.
						String voyageName = packet.getInput().readUTF();
						VoyageDialog.instance83.begin(b0, voyageName);
						break;

					default:
						return;
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}
}
