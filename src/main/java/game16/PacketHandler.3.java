/*
 * Decodes server messages from a DataBuffer into client game state. Each handler reads its fields
 * from the buffer's data stream in a fixed order, finds entities through Character2.findEntity by
 * id and layer, and updates them, the local player in GameScene2.playerState, or UI objects in
 * GameCanvas2 and GameScreen2. Fields carry no tags, so every read must match the message layout
 * exactly, and a handler that returns early leaves its remaining bytes unread. Each handler reads
 * inside a try that catches Exception. handleCharacterInfo calls handleMenuList partway through
 * its reads, so the two share one read position.
 */
package game16;

/**
 * Holds the message handlers; handleDialog2 alone is an instance method, because it passes this to
 * every option Widget it builds.
 */
public final class PacketHandler extends Draw
{

    /**
     * First short of the last dialog message read by handleDialog2; it is static, so each such
     * message overwrites it for all instances.
     */
    private static short cachedY;

    /**
     * Spawns a mob from an appear message laid out as id, cid, two shorts for Mob.create,
     * xpPercent, hp (int), targetX (int), a level short, linkedId, a variant byte and an optional
     * tier byte; it does nothing while GameScreen3.gameRunning is false.
     */
    public static void handleEntityAppear(final DataBuffer buffer)
    {
        try
        {
            if (!GameScreen3.gameRunning) return;

            final short id = buffer.getDataIn().readShort();

            final short cid = buffer.getDataIn().readShort();

            final Character2 character;

            // An entity already on layer 1 with this id is only flagged pendingRemoval, so the new
            // mob replaces it without being removed directly here.
            if ((character = Character2.findEntity(id, (byte) 1)) != null) character.pendingRemoval = true;
            final Character2 character2;
            // Java evaluates arguments left to right, so the first short read goes to Mob.create's
            // second parameter and the next to its third; if creation returns null, the rest of
            // the message stays unread.
            if ((character2 = Mob.create(id, buffer.getDataIn().readShort(), buffer.getDataIn().readShort(), cid)) == null)
                return;
            
            character2.xpPercent = buffer.getDataIn().readShort();
            character2.hp = buffer.getDataIn().readInt();
            
            character2.targetX = buffer.getDataIn().readInt();

            final short param87 = buffer.getDataIn().readShort();
            // The Level gets -1 as its first value and the received short as its second.
            character2.levelInfo = new Level((short) -1, param87);
            
            character2.linkedId = buffer.getDataIn().readShort();

            character2.variant = buffer.getDataIn().readByte();
            character2.online = true;
			// The tier byte is optional: it is read only when bytes remain, so a message that ends
			// after the variant byte still spawns the mob with its default tier.
			if (buffer.getDataIn().available() > 0)
			{
				character2.tier = buffer.getDataIn().readByte();
				// A positive tier appends UiText.TierLabel and the number to the display name, so
				// tier 3 adds the label followed by 3, and refreshName is then called on the
				// changed name.
				if (character2.tier > 0)
				{
					character2.name = character2.name + UiText.TierLabel + character2.tier;
			character2.refreshName();
		}
			}
           
            GameScene2.addActor(character2);
            // Effect 32 is spawned at the mob's position only when the mob carries effects;
            // effectType is narrowed to a byte for the call.
            if (character2.effectCount > 0)
            {
                GameScene2.addEffectFull((short) 32, 0, character2.posX, character2.posY, character2.layer, character2.type, (byte) character2.effectType, null);
            }
            // A placeholder that arrives with no hp is marked fully loaded at once, with spawnTime
            // cleared.
            if (character2.isPlaceholder())
            {
                if (character2.hp <= 0)
                {
                    character2.fullyLoaded = true;
                    character2.spawnTime = 0L;
                }
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does not parse the buffer: it marks it state 1 and queues the buffer object itself on
     * GameScene2.incomingUpdates, so its stream is read later by whatever drains that queue.
     */
    public static void handleHeartbeat(final DataBuffer buffer)
    {
        try
        {
            if (!GameScreen3.gameRunning) return;
            // In low-graphics mode, once more than 20 updates are queued, the entry at index 1 is
            // dropped before the new one is added, so the size stops growing while index 0 stays
            // in place; with 21 queued, one is removed and one is added, leaving 21.
            if (GameCanvas2.lowGraphic && GameScene2.incomingUpdates.size() > 20)
            {
                GameScene2.incomingUpdates.removeAt(1);
            }
            buffer.state = 1;
            GameScene2.incomingUpdates.add(buffer);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears talk and target state on the layer-1 mob named by the message's short id; the cast
     * assumes that entity is a Mob, and any exception, including a failed cast, is swallowed.
     */
    public static void handleEntityDisappear(final DataBuffer buffer)
    {
    	try {
			Mob mob = (Mob) Character2.findEntity((short) buffer.getDataIn().readShort(), (byte) 1);
			if (mob == null || mob.isRemovable()) {
				return;
			} else {
				// A mob in state 4 is reset first, unless its linkedId is negative, in which case
				// the handler returns and the talk fields below keep their values.
				if (mob.state == 4) {
					if (mob.linkedId < 0) {
						return;
            }
					mob.reset();
        }
        // finishTalk runs only when talk options exist; the three fields below are cleared either
        // way.
        if (mob.talkOptions != null)
        {
					mob.finishTalk();
        }
				mob.talking = false;
				mob.target = null;
				mob.pendingText = null;
			}
		} catch (Exception e) {
		}
    }

    /**
     * Kills an entity; the message is laid out as attacker id and layer, victim id and layer, then
     * a combo short.
     */
    public static void handleEntityUpdate(final DataBuffer buffer)
    {
    	try{
        final short id = (short) buffer.getDataIn().readShort();//attacking actor id

        final byte layer = buffer.getDataIn().readByte();//layer of attacking actor
        
        final short id2 = (short) buffer.getDataIn().readShort();//attacked actor id
        
        final byte layer2=(byte) buffer.getDataIn().readByte();//layer of attacked actor
        
        final short combo = (short) buffer.getDataIn().readShort();

        final Character2 character = Character2.findEntity(id2, layer2);

        final Character2 attackingPlayer = Character2.findEntity(id, layer);

        // Only an attacker on layer 0 gets the combo value; the attacker may be null, and that
        // null is still passed to die below.
        if (layer == (byte)0) {
        	if (attackingPlayer != null && !attackingPlayer.isRemovable()) {
				attackingPlayer.combo = combo; 
			}
        }

        if (character == null || character.isRemovable()) {
        	return;
        }
		
		// A victim already at 0 hp or less is skipped, so a repeated kill message does not call
		// die a second time.
		if (character.hp<=0) {
			return;
		}else {
			character.hp = (int) 0;
			character.die(attackingPlayer);

			if ((character == GameScene2.playerState)|| (character.type==0 && MathUtil.nextInt(3)==0)) {
				if (character.respawnState == 4) {
					return;
				}
			}
		}
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the id and then the layer (arguments evaluate left to right), then two ints into
     * targetX and targetY, and calls reset on the entity; if the entity is missing or removable,
     * the two ints are left unread.
     */
    public static void handleEntityHealth(final DataBuffer buffer)
    {
        try
        {
            final Character2 character = Character2.findEntity((int) buffer.getDataIn().readShort(), buffer.getDataIn().readByte());
            if (character == null || character.isRemovable()) return;
            character.targetX = buffer.getDataIn().readInt();
            character.targetY = buffer.getDataIn().readInt();
            character.reset();
        }
        catch (final Exception e)
        {
        }
    }

    /**
     * Shows an xp gain for a layer-0 entity; the message holds the id, a short value and an int
     * amount.
     */
    public static void handleXpGain(final DataBuffer buffer)
    {
        try
        {
            final Character2 character = Character2.findEntity(buffer.getDataIn().readShort(), (byte) 0);
            if (character == null || character.isRemovable()) return;
            // At xpPercent 100 the short goes into xpValueAlt instead of xpValue, so one message
            // never sets both fields.
            if (character.xpPercent == 100)
            {
                character.xpValueAlt = buffer.getDataIn().readShort();
            }
            else
            {
                character.xpValue = buffer.getDataIn().readShort();
            }
            final int value = buffer.getDataIn().readInt();
            // With low graphics on, the floating text is shown only for the local player;
            // otherwise it is shown for any entity, at head height (posY minus height) with style
            // 1.
            if (!GameCanvas2.lowGraphic || character == GameScene2.playerState)
            {
                GameScene2.addOverlayText(value + "xp", character.posX, character.posY - character.height, (byte) 1);
            }
            // The chat-log line is added only for the local player, and only when GameScene2.flagM
            // is set.
            if (character != GameScene2.playerState || !GameScene2.flagM) return;
            GameCanvas2.worldMap.addMessage(UiText.AdminTestLabel, "+Xp: ", String.valueOf(value), (byte) 1, false);
        }
        catch (final Exception e)
        {
        }
    }

    /**
     * Follows the same flow as handleXpGain without the short field: the id, then an int amount,
     * shown with overlay style 24 and logged as +XpSkill under the same player and flagM
     * conditions.
     */
    public static void handleSkillXpGain(final DataBuffer buffer)
    {
        try
        {
            final Character2 character = Character2.findEntity(buffer.getDataIn().readShort(), (byte) 0);
            if (character == null || character.isRemovable()) return;
            final int value = buffer.getDataIn().readInt();
            if (!GameCanvas2.lowGraphic || character == GameScene2.playerState)
            {
                GameScene2.addOverlayText(value + "xp", character.posX, character.posY - character.height, (byte) 24);
            }
            if (character != GameScene2.playerState || !GameScene2.flagM) return;
            GameCanvas2.worldMap.addMessage(UiText.AdminTestLabel, "+XpSkill: ", String.valueOf(value), (byte) 1, false);
        }
        catch (final Exception e)
        {
        }
    }

    /**
     * Stores two ints into TileMap.stateB and stateC in that order; if the message ends after the
     * first int, stateB is updated and stateC is not.
     */
    public static void handleCameraOffset(final DataBuffer buffer)
    {
        try
        {
            TileMap.stateB = buffer.getDataIn().readInt();
            TileMap.stateC = buffer.getDataIn().readInt();
        }
        catch (final Exception e)
        {
        }
    }

    /**
     * Loads the local player's full state; the first message that arrives while
     * GameScene2.playerState is null also creates the player, saves the login fields and resets
     * the per-session lists, screens and flags before any field is read, while later messages only
     * refresh the fields.
     */
    public static void handleCharacterInfo(final DataBuffer buffer)
    {
        try
        {
            if (GameScene2.playerState == null)
            {
                GameScene2.playerState = new Player2();
                // Saves the text currently in the login screen fields; this runs only once, when
                // the player object is first created.
                ClientUtils.saveLogin(GameCanvas2.loginScreen.accountField.getText(), GameCanvas2.loginScreen.passwordField.getText());
                
                GameScene2.actors.add(GameScene2.playerState);
                
                GameCanvas2.worldMap.messages.clear();
                
                Player2.shopItems.clear();
                
                Player2.friendIds = new short[0];
                
                GameCanvas2.menuGroup.itemGap = 0;
                
                GameCanvas2.menuGroup.reset();
                
                GameCanvas2.menuGroup.panelGroup.resetState();
                
                GameScreen2.pendingPopups.clear();
                
                GameScreen2.notifications.clear();
                
                GameScreen2.buffSlotA = null;
                GameScreen2.buffSlotB = null;
                
                GameScreen2.activeBuff = null;
                
                GameScreen2.popupBoxes = null;
                
                ItemSlotScreen.instance = null;
                
                TileMap.itemCache.clear();
                
                TileMap.loadCount = 0;
                
                Player2.craftItems.clear();
                
                Player2.allies.clear();
                
                Player2.enemies.clear();
                
                Player2.spellList.clear();
                
                Player2.unusedShorts = null;
                
                Player2.stateCounter = 0;
                
                Player2.inCutscene = false;
                
                Player2.timeMark = 0L;
                
                MenuPanel.textPalette.setColor(0);
                MenuPanel.borderPalette.setColor(0);
                MenuPanel.bgPalette.setColor(0);
                MenuPanel.highlightPalette.setColor(0);
                
                TileMap.pathMode = 0;
                
                GameScene2.lastOption = -1;
                GameScene2.popupQueue = null;
                GameCanvas2.worldMap.addMessage(UiText.IncomingMessagesTab, "", UiText.NoticeTitle, (byte) 1, false);
                GameCanvas2.worldMap.setScroll(0);
                GameCanvas2.worldMap.refresh();
                GameScene2.selectedCount = 0;
                ItemUseScreen.initialized = false;
                Player2.aiEnabled = true;
                Player2.soundOn = true;
                Player2.autoModeOn = 1;
                Player2.autoMode = 0;
                Player2.lastAction = -1;
                // Each party slot is nulled rather than replacing the array, so its length is
                // kept.
                for (int i = 0; i < Player2.partyMembers.length; i++)
                {
                    Player2.partyMembers[i] = null;
                }
                GameScene2.playerState.transformState = null;
                GameCanvas2.skillPanel = null;
                OptionsScreen.items20 = null;
                ItemListScreen2.instance45 = null;
                Player2.setAutoMode(false);
                // Ten requests are sent, each with first byte 0, a null string and second bytes 1,
                // 8, 2 through 7, 9 and 10, in that order.
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 1, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 8, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 2, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 3, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 4, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 5, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 6, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 7, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 9, (String) null);
                PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 10, (String) null);
                // Shows the auto-revive tooltip when bonusActive is 1.
                if (Player2.bonusActive == 1)
                {
                    GameScreen2.setTooltip(UiText.AutoReviveOnMsg, Fonts.defaultFont);
                }
            }
            // Fields follow in a fixed order: layer, name, target position, hp, max hp, xp fields,
            // tier, skill xp, respawn state, combo, attack range, badge, one ignored byte, stance,
            // mode, then the menu tabs read by handleMenuList.
            GameScene2.playerState.layer = buffer.getDataIn().readShort();
            GameScene2.playerState.name = buffer.getDataIn().readUTF();
            ClientUtils.storeName(GameScene2.playerState.name);
            GameScene2.playerState.targetX = buffer.getDataIn().readInt();
            GameScene2.playerState.targetY = buffer.getDataIn().readInt();
            GameScene2.playerState.hp = buffer.getDataIn().readInt();
            GameScene2.playerState.maxHp = buffer.getDataIn().readInt();
            GameScene2.playerState.xpPercent = buffer.getDataIn().readShort();
            GameScene2.playerState.xpValue = buffer.getDataIn().readShort();
            GameScene2.playerState.tier = buffer.getDataIn().readShort();
            GameScene2.playerState.xpValueAlt = buffer.getDataIn().readShort();
            GameScene2.playerState.skillXp = buffer.getDataIn().readInt();
            GameScene2.playerState.respawnState = buffer.getDataIn().readByte();
            GameScene2.playerState.online = true;
            GameScene2.playerState.combo = buffer.getDataIn().readInt();
            Player2.attackRange = buffer.getDataIn().readShort();
            GameScene2.playerState.badge = buffer.getDataIn().readByte();
            // This byte is read and discarded so that the fields after it line up with the stream.
            buffer.getDataIn().readByte();
            Player2.stance = buffer.getDataIn().readByte();
            GameScene2.playerState.mode = buffer.getDataIn().readByte();
            // bonusBase is zeroed before the entries are scanned, so it stays 0 unless an entry of
            // type 25 appears.
            Player2.bonusBase = 0;
            handleMenuList(buffer);
            Player2.unusedRange = buffer.getDataIn().readShort();
            final byte b2;
            // One count byte sizes both arrays; all levels come first in the stream, then all
            // cooldowns.
            Player2.skillLevels = new byte[b2 = buffer.getDataIn().readByte()];
            Player2.skillCooldowns = new byte[b2];
            for (int i = 0; i < Player2.skillLevels.length; i++)
            {
                Player2.skillLevels[i] = buffer.getDataIn().readByte();
            }
            for (int i = 0; i < Player2.skillCooldowns.length; i++)
            {
                Player2.skillCooldowns[i] = buffer.getDataIn().readByte();
            }
            // menuEntries is cleared and rebuilt from this message on every call.
            GameScene2.playerState.menuEntries.clear();
            final byte b3 = buffer.getDataIn().readByte();
            for (int i = 0; i < b3; i++)
            {
                final MenuEntry entry;
                // Entries of types 5 to 9 are not kept in menuEntries but still feed spawnTable3:
                // any entry whose type matches a value in row 0 writes its id into row 1 at that
                // column.
                if ((entry = new MenuEntry(buffer.getDataIn().readByte(), buffer.getDataIn().readInt())).type <= 4 || entry.type >= 10)
                {
                    GameScene2.playerState.menuEntries.add(entry);
                }
                for (int k = 0; k < Player2.spawnTable3[0].length; k++)
                {
                    if (entry.type == Player2.spawnTable3[0][k])
                    {
                        Player2.spawnTable3[1][k] = entry.id;
                    }
                }
                // Type 25 sets bonusBase, narrowed to a short; if several type-25 entries arrive,
                // the last one wins.
                if (entry.type == 25)
                {
                    Player2.bonusBase = (short) entry.id;
                }
            }
            // updateBonus runs after every entry is processed, so it sees the final bonusBase.
            Player2.updateBonus();
            Player2.spawnNames[0] = Item.formatValue(Player2.spawnTable3[1][0], (byte) 0);
            Player2.spawnNames[1] = Item.formatValue(Player2.spawnTable3[1][1], (byte) 1);
            // Slot 2 is column 2 plus its share scaled by column 3 in thousandths, using integer
            // division: values 200 and 150 give 200 + 200*150/1000 = 230.
            Player2.spawnNames[2] = new StringBuffer().append(Player2.spawnTable3[1][2] + Player2.spawnTable3[1][2] * Player2.spawnTable3[1][3] / 1000).toString();
            Player2.spawnNames[3] = Item.formatValue(Player2.spawnTable3[1][4], (byte) 1);
            Player2.spawnNames[4] = Item.formatValue(Player2.spawnTable3[1][5], (byte) 1);
            Player2.spawnNames[5] = Item.formatValue(Player2.spawnTable3[1][6], (byte) 1);
            // Each of the four equipment slots is read in its own try, so if the message ends
            // early, the missing slots become -1 and the handler still applies them; once one read
            // fails, the later ones fail too and also get -1.
            short helmSlot;
            try{helmSlot = buffer.getDataIn().readShort();}catch(Exception e)
            {
            	helmSlot=-1;
            }
            GameScene2.playerState.setHelmSlot(helmSlot);
            short weaponSlot;
            try{weaponSlot = buffer.getDataIn().readShort();}catch(Exception e)
            {
            	weaponSlot=-1;
            }
            GameScene2.playerState.setWeaponSlot(weaponSlot);
            short shieldSlot;
            try{shieldSlot = buffer.getDataIn().readShort();}catch(Exception e)
            {
            	shieldSlot=-1;
            }
            GameScene2.playerState.setShieldSlot(shieldSlot);
            short bootsSlot;
            try{bootsSlot = buffer.getDataIn().readShort();}catch(Exception e)
            {
            	bootsSlot=-1;
            }
            GameScene2.playerState.setBootsSlot(bootsSlot);
            new StringBuffer("Main_char_Info name = ").append(GameScene2.playerState.name).append(" bay : ").append(helmSlot).append(" ").append(weaponSlot).append(" ").append(shieldSlot).append(" ").append(bootsSlot);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Decodes upgrade tabs for UpgradePanel.setItems: a tab count byte, then for each tab a name,
     * id, required xp, an item count byte and that many type and int pairs. It reads from the
     * caller's buffer in place, so handleCharacterInfo's later fields begin right after this
     * section. On any exception, setItems is not called.
     */
    public static void handleMenuList(final DataBuffer buffer) {
        try {
            final byte numTabs = buffer.getDataIn().readByte();
            // A negative count byte throws when the array is created, and the catch absorbs it.
            final ImageLoader2[] tabs = new ImageLoader2[numTabs];

            for (int i = 0; i < numTabs; i++) {
                final String tabName = buffer.getDataIn().readUTF();
                final short tabId = buffer.getDataIn().readShort();
                final short xpRequired = buffer.getDataIn().readShort();
                final byte numItems = buffer.getDataIn().readByte();
                final MenuEntry[] items = new MenuEntry[numItems];
                for (int j = 0; j < items.length; j++) {
                    final byte type = buffer.getDataIn().readByte();
                    final int effectId = buffer.getDataIn().readInt();
                    items[j] = new MenuEntry(type, effectId);
                }
                tabs[i] = new ImageLoader2(tabId, xpRequired, tabName, items);
            }
            UpgradePanel.setItems(tabs);
        } catch (final Exception e) {
        }
    }

    /**
     * Builds and shows a server dialog laid out as a short kept in cachedY, a type byte, title,
     * text and an option count, then for each option a label, an option type byte and an item
     * byte; types 3 and 4 carry more data after the options.
     */
    public final void handleDialog2(final DataBuffer buffer)
    {
        // While the shop panel is the main screen, both dialog slots are cleared and the message
        // is left unread.
        if (GameCanvas2.mainScreen == GameCanvas2.shopPanel)
        {
            GameCanvas2.activeDialog = null;
            GameCanvas2.secondaryDialog = null;
            return;
        }
        try
        {
            cachedY = buffer.getDataIn().readShort();
            final byte type = buffer.getDataIn().readByte();
            final String title = buffer.getDataIn().readUTF();
            final String text = buffer.getDataIn().readUTF();
            final ItemList items = new ItemList();
            final byte b2 = buffer.getDataIn().readByte();
            for (int k = 0; k < b2; k++)
            {
                final String label = buffer.getDataIn().readUTF();
                final byte optionType = buffer.getDataIn().readByte();
                // Each option becomes a Widget with this instance as its handler and the option
                // type as its value.
                Widget button = new Widget(label, 0, optionType, this);
                final byte itemID2;
                
                // A negative item byte means no icon; zero or more attaches an Item with category
                // 100 and that byte as its id.
                if ((itemID2 = buffer.getDataIn().readByte()) >= 0)
                {
                    final byte itemID = itemID2;
					final Widget button2 = button;
                    button2.setItem(new Item((byte) 100, itemID, (short) 0));
                    button = button2;
                }
                items.add(button);
            }
            // Types 0 and 2 share showDialog and differ only in its flag; type 1 ignores the
            // options and shows the text with the title as its link; type 3 reads a timer int
            // after the options; any type not handled here shows nothing.
            if (type == 0)
            {
                GameCanvas2.showDialog(text, items, true);                
            }
            else if (type == 1)
            {
                final Dialog dialog = new Dialog();
                dialog.showWithLink(text, title);
                GameCanvas2.setActiveDialog(dialog);
            }
            else if (type == 2)
            {
                GameCanvas2.showDialog(text, items, false);
            }
            else if (type == 3)
            {
                final int time;
                GameCanvas2.showTimedDialog(text, false, time = buffer.getDataIn().readInt(), items);
            }
			else if (type == 4)
			{
				// Type 4 reads a list of entries, each made of a category, text, a short, an int
				// stored as score, and a layer byte; each becomes a Creature at 0,0 keyed by its
				// index.
				final Creature[] frames;
				frames = new Creature[buffer.getDataIn().readByte()];
				for (int k = 0; k < frames.length; k++)
				{
					final byte category = buffer.getDataIn().readByte();
					final String valueText = buffer.getDataIn().readUTF();
					final short valueInt1 = buffer.getDataIn().readShort();
					final int y = buffer.getDataIn().readInt();
					final byte layer = buffer.getDataIn().readByte();
					frames[k] = new Creature((short) k, category, valueText, 0, 0, valueInt1, layer);
					frames[k].score = y;
				}
				final ChoiceDialog weatherOverlay = new ChoiceDialog();
				weatherOverlay.setup((byte) 1, title, text, frames, (short) -1);
				weatherOverlay.buttons = items;
				// The received options become the dialog's buttons and are laid out before the
				// dialog is made active.
				weatherOverlay.layoutButtons(-2, false);
				GameCanvas2.setActiveDialog(weatherOverlay);
			}
        }
        catch (final Exception e2)
        {
            e2.printStackTrace();
        }
    }

    /**
     * Spawns dropped items as Creatures around a source point; the message holds a count byte and
     * that many items (image id, layer, a short, a type byte, text), then a source key, its
     * category and a fallback id looked up on layer 0.
     */
    public static void handleItemSpawnList(final DataBuffer buffer)
    {
        try
        {
            final ItemList list = new ItemList();
            for (int size = buffer.getDataIn().readByte(), i = 0; i < size; i++)
            {
                final short imageId = buffer.getDataIn().readShort();
                final byte layer = buffer.getDataIn().readByte();
                final short actionFrames2 = buffer.getDataIn().readShort();
                final byte type = buffer.getDataIn().readByte();
                final String valueText = buffer.getDataIn().readUTF();
                final Item item;
                (item = new Item(layer, imageId, actionFrames2, valueText, (byte) 0)).subType = type;
                list.add(item);
            }
            // 456,240 is the spawn point only when neither the source entity nor the layer-0
            // fallback entity is found.
            int n = 456;
            int n2 = 240;
            final short key = buffer.getDataIn().readShort();
            final byte category = buffer.getDataIn().readByte();
            final short equipped = buffer.getDataIn().readShort();
            final Character2 character2 = Character2.findEntity((int) key, category);
            if (character2 != null)
            {
                n = character2.posX;
                n2 = character2.posY;
            }
            else
            {
                final Character2 character3 = Character2.findEntity(equipped, (byte) 0);
                if (character3 != null)
                {
                    n = character3.posX;
                    n2 = character3.posY;
                }
            }
            // Three items or fewer all spawn on the source point itself.
            if (list.size() <= 3)
            {
                for (int j = 0; j < list.size(); j++)
                {
                    final Item item = (Item) list.get(j);
                    GameScene2.addActor(new Creature(item.key, item.category, item.name, n, n2, item.imageId, item.subType));
                }
                return;
            }
            // Larger drops are spread on rings around the source, wider for later items
            int radius = 40;
            int deltaAngle = 45;
            int n3 = MathUtil.nextInt(45);
            int k = 0;
            while (k < list.size())
            {
                // The switch points size the rings: items 0 to 7 use radius 40 in steps of 45 (8 ×
                // 45 = 360), items 8 to 19 radius 60 in steps of 30 (12 × 30 = 360), items 20 to
                // 35 radius 80 in steps of 22 (16 × 22 = 352), and item 36 onward radius 100 in
                // steps of 15; each ring's start angle is random within one step.
                if (k == 8)
                {
                	radius = 60;
                    deltaAngle = 30;
                    n3 = MathUtil.nextInt(30);
                }
                else if (k == 20)
                {
                    radius = 80;
                    deltaAngle = 22;
                    n3 = MathUtil.nextInt(22);
                }
                else if (k == 36)
                {
                    radius = 100;
                    deltaAngle = 15;
                    n3 = MathUtil.nextInt(15);
                }
                // The target is the source plus the cosine and sine of the angle multiplied by the
                // radius and divided by 1000; the Creature still starts at the source and receives
                // this target as its last two arguments.
                final int delatX = n + MathUtil.cos(MathUtil.normalizeAngle(n3)) * radius / 1000;
                final int delatY = n2 + MathUtil.sin(MathUtil.normalizeAngle(n3)) * radius / 1000;
                final Item item2 = (Item) list.get(k);
                GameScene2.addActor(new Creature(item2.key, item2.category, item2.name, n, n2, item2.imageId, item2.subType, delatX, delatY));
                n3 += deltaAngle;
                ++k;
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles an actor reaching a layer-0 target; the message holds the source id, its layer byte
     * (also tested as a state code below) and the target id.
     */
    public static void handleAttackResult(final DataBuffer buffer)
    {
        try
        {
            final short sourceId = buffer.getDataIn().readShort();
            final byte state = buffer.getDataIn().readByte();
            final short s = buffer.getDataIn().readShort();
            // The source must be a Creature; otherwise the cast throws and the silent catch ends
            // the handler.
            final Character2 actor = (Creature) Character2.findEntity((int) sourceId, state);
            if (actor == null || actor.isRemovable()) return;
            final Character2 character2 = Character2.findEntity(s, (byte) 0);
            // If the target is gone, the source is flagged for removal instead.
            if (character2 == null || character2.isRemovable())
            {
                actor.pendingRemoval = true;
                return;
            }
            // For the local player, a pending action is sent first when lastOption is 9, then all
            // tutorial steps of type 8 are removed.
            if (character2 == GameScene2.playerState)
            {
                if (GameScene2.lastOption == 9)
                {
                    TutorialStep.sendPendingAction(false);
                }
                TutorialStep.removeStepsOfType(8);
            }
            if (!GameCanvas2.lowGraphic || character2 == GameScene2.playerState)
            {
                // Overlay style: a type-4 source with subtype 5 uses the overlay sprite with style
                // 10; types 3 and 4 with a positive subtype use the negated subtype, so subtype 2
                // gives style -2; every other case uses 5. The text sits half the target's height
                // above posY.
                if (actor.type == 4 && actor.subType == 5)
                {
                    GameScene2.addOverlayTextFull(actor.name, character2.posX, character2.posY - character2.height / 2, (byte) 10, Draw.overlaySprite, 0);
                }
                else if ((actor.type == 3 || actor.type == 4) && actor.subType > 0)
                {
                    GameScene2.addOverlayText(actor.name, character2.posX, character2.posY - character2.height / 2, (byte) (-actor.subType));
                }
                else
                {
                	GameScene2.addOverlayText(actor.name, character2.posX, character2.posY - character2.height / 2, (byte) 5);
                }
            }
            actor.target = character2;
            // A layer-5 source reaching the local player advances a counter: a kind-2 record whose
            // rank equals the source's stageKey and whose stage is still below its score.
            if (character2 == GameScene2.playerState && state == 5)
            {
				final short rank2 = actor.stageKey;
                Npc menu5 = null;
                int combo = 0;
                int assist;
                // Pick the matching set with the lowest category; category 1 ends the search
                for (assist = 0; assist < Player2.equipmentSets.size() && combo == 0; ++assist)
                {
                    final Npc menu6 = (Npc) Player2.equipmentSets.get(assist);
					// Ties on category go to the later set, since the test is >=; once a set of
					// category 1 matches, combo becomes 1 and the loop ends. Matching sets of
					// category 3 and then 2 pick the second and keep searching.
					if (menu6.kind == 1 && (menu5 == null || menu5.category >= menu6.category))
                    {
                        for (int i = 0; i < menu6.menu.size(); ++i)
                        {
                            final Record set2 = (Record) menu6.menu.get(i);
                            if (set2.kind == 2 && set2.rank == rank2 && set2.stage < set2.score)
                            {
                                menu5 = menu6;
                                if (menu6.category == 1)
                                {
                                    combo = 1;
                                }
								break;
							}
                        }
                    }
                }
				// Only the first matching record in the chosen set is incremented, by one per
				// message, so through this path stage can reach its score but never pass it.
				if (menu5 != null) {
					for (assist = 0; assist < menu5.menu.size(); ++assist) {
						final Record set3 = (Record) menu5.menu.get(assist);
						if (set3.kind == 2 && set3.rank == rank2 && set3.stage < set3.score) {
							set3.stage++;
							return;
                        }
					}
				}
            }
        }
        catch (final Exception ex)
        {
        }
    }
}
