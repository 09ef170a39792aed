/*
 * Static handlers that read one server packet each from Packet.getInput() and apply its fields to
 * shared static client state: the GameScreen, CraftPanel and DialogPanel singletons,
 * BattleScreen.localPlayer, the MainCanvas screens and the UpgradePanel2 slots. Fields have no
 * framing, so each handler must read them in exactly the order they were written; one read too
 * many or too few shifts every later field. Every packet handler wraps its reads in try/catch, so
 * a short packet stops partway and keeps whatever was already assigned. sendRequest and
 * sendCloseInterface instead act through MessageSender.
 */
package game21;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandler2 extends PanelRenderer {

  /**
   * The first byte b0 selects the sub-message and the second byte b1 selects the side: 0 means
   * player1 and 1 means player2 in the branches that test it.
   */
  public static void handleStateUpdate(Packet c)
  {
    try
    {
      byte b0 = c.getInput().readByte();
      byte b1 = c.getInput().readByte();

      // Any nonzero b0 needs instance81 to exist before it is dereferenced below, so one is
      // created on demand here, while b0 == 0 always replaces it.
      if (b0 != 0 && GameScreen.instance81 == null) GameScreen.instance81 = new GameScreen();

      if (b0 == 0)
      {
        // b0 == 0 starts a fresh session. The string is the opponent's name for player2, and the
        // lock is cleared. The selection starts at 0 when virtual keys are allowed, which also
        // sets the buttons for that item; otherwise it is -1 and no buttons are set.
        String s = c.getInput().readUTF();

        GameScreen.instance81 = new GameScreen();
        GameScreen.instance81.player2.name = s;

        GameScreen.instance81.locked = 0;

        if (MainCanvas.isVirtualKeysAllowed())
          GameScreen.instance81.selectedIndex = 0;
        else {
          GameScreen.instance81.selectedIndex = -1;
        }
        if (GameScreen.instance81.selectedIndex >= 0)
          GameScreen.instance81.setButtons(GameScreen.instance81.selectItem());

        GameScreen.instance81.enter(MainCanvas.gameState);
      }
      else if (b0 == 1) {
        byte b2;
        // When b2 is 6, an int score follows. Any other b2 is an item type, followed by byte b3,
        // which is 0 to remove the item or 1 to add it.
        if ((b2 = c.getInput().readByte()) == 6) {
          int i = c.getInput().readInt();
          if (b1 == 0) {
            GameScreen.instance81.player1.score = i;
          }
          else if (b1 == 1)
            GameScreen.instance81.player2.score = i;
        }
        else {
          byte b3 = c.getInput().readByte();

          Item item = null;

          // For an add, the item body is parsed by the reader for its type (3, 7 or 4). Any other
          // type leaves item null, so the whole message is ignored.
          if (b3 == 1)
          {
            if (b2 == 3) {
              item = readEquipItem(c);
            }
            if (b2 == 7) {
              item = readPetItem(c, false);
            }
            if (b2 == 4) {
              item = readItemNode(c,false,b2);
            }
          } else if (b3 == 0) {
            short s;
            // A removal carries only the id, so this Item is just a match key built from type b2
            // and that id.
            item = new Item(b2,s = c.getInput().readShort(), (short)0,(short)1, (byte) 0, (byte) 0);
          }

          if (item != null) {
            // b1 picks the player, b3 removes (0) or adds (1) the item
            Character player;
            if (b1 == 0) {
              player = GameScreen.instance81.player1;
            } else {
              player = GameScreen.instance81.player2;
            }
            if (b3 == 0) {
              // Every entry with the same id and type is removed. The i-- recheck of the slot
              // keeps an element that shifted into it from being skipped: with [A, A, B] and A
              // matching, i=0 removes A, giving [A, B], and i returns to 0 to remove the second A.
              for (int i = 0; i < player.activeItems.size(); i++) {
                Item other;
                if ((other = (Item)player.activeItems.get(i)).id == item.id && other.type == item.type) {
                  player.activeItems.remove(other);
                  i--;
                }
              }
            } else if (b3 == 1) {
              player.activeItems.add(item);
            }
            // Only changes to player1 cause refreshItems; changes to player2 just update its list.
            if (b1 == 0) {
              GameScreen.instance81.refreshItems();
            }
          }
        }
      }
      else if (b0 == 3) {
        // b0 3 and 4 set mode 1 or 2. The matching menu opens only for player1.
        if (b1 == 0) {
          GameScreen.instance81.player1.mode = 1;
          GameScreen.instance81.showMainMenu();
        } else if (b1 == 1) {
          GameScreen.instance81.player2.mode = 1;
        }
      } else if (b0 == 4) {
        if (b1 == 0) {
          GameScreen.instance81.player1.mode = 2;
          GameScreen.instance81.showOpponentMenu();
        } else if (b1 == 1) {
          GameScreen.instance81.player2.mode = 2;
        }
      } else if (b0 == 2) {
        String s = c.getInput().readUTF();
        if (b1 == 0) {
          GameScreen.instance81.player1.displayName = s;
        } else if (b1 == 1) {
          GameScreen.instance81.player2.displayName = s;
        }
      } else if (b0 == 5) {
        String s = c.getInput().readUTF();

        // b0 5 returns to the gameState screen before the message is shown.
        MainCanvas.gameState.activate();
        MainCanvas.showMessage(s);
      } else if (b0 == 6) {
        short s = c.getInput().readShort();

        // The readUTF inside the argument list runs after s has been read, which keeps the packet
        // order of short id, then name.
        SocialEntry.register(s, (byte)4, c.getInput().readUTF(), TextResources.TradeInviteLabel, 0,0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A kind byte and a message string are always read before branching, so all kinds share that
   * prefix. Kinds other than 0, 1 and 2 consume them and do nothing.
   */
  public static void handleServerMessage(Packet c) {
    try {
      byte b = c.getInput().readByte();
      String s = c.getInput().readUTF();

      if (b == 0) {
        // The message is shown before the extra short is read, so a packet cut off after the
        // string still displays it. The short becomes the id of a pending type-4 Item with id -1.
        MainCanvas.showMessage(s);
        short s1 = c.getInput().readShort();
        GridMenu.pendingItem = new Item((byte)4,(short)-1,s1);
        // pendingSelect is raised only when subMenu is the base screen; otherwise the pending item
        // just waits in GridMenu.
        if (MainCanvas.baseScreen == MainCanvas.subMenu) GridMenu.pendingSelect = true;
      } else if (b == 1) {
        // Kind 1 leaves subMenu for gameState before showing the text; from other screens it only
        // shows the text.
        if (MainCanvas.baseScreen == MainCanvas.subMenu) {
          MainCanvas.gameState.activate();
        }
        MainCanvas.showMessage(s);
      } else if (b == 2) {
        MainCanvas.showMessage(s);
      }
    }
    catch (Exception e)
    {
    }
  }

  public static void handleWorldEnter(Packet c) {
    try {
      byte b = c.getInput().readByte();

      // A zero or negative byte resumes the player and plays effect 84 at 70 pixels above the
      // local player's position. A positive byte pauses the player, resets its state, clears
      // recentHits, queues a speech bubble and schedules timer 999 on messageBox with 9000.
      if (b <= 0) {
        PlayerUnit.paused = false;
        BattleScreen.spawnEffect((short)84, 0, BattleScreen.localPlayer.posX,BattleScreen.localPlayer.posY - 70, (byte)BattleScreen.localPlayer.viewMode, BattleScreen.localPlayer);

        SpriteCache.messageBox.setText("999");
      } else {
        SpriteCache.messageBox.setText("999");
        BattleScreen.localPlayer.resetState();
        PlayerUnit.paused = true;

        PlayerUnit.recentHits.clear();

        SpeechBubble in;
        (in = new SpeechBubble(TextResources.SkillAwakenMessage, (byte)0)).resolveFont(PanelRenderer.getFont(0));
        MainGameScreen.addSpeech(in);

        SpriteCache.scheduleTimer((short)999, SpriteCache.messageBox,(short) 9000);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Holds the posY of the last enemy built by handleObjectList; the shown code only writes it.
   */
  public static int counter = 0;
  public static void handleObjectList(Packet c) { byte enemies;
    try {
      // A zero or negative count skips the loop, but the mount refresh and layer check below still
      // run.
      enemies = c.getInput().readByte();
      for (int i = 0; i < enemies; i++) {
        Enemy e;

        // Java evaluates arguments left to right, so the three readShort calls consume the packet
        // in order for the Enemy constructor, with fixed kind 2.
        counter = (e = new Enemy(c.getInput().readShort(),c.getInput().readShort(),c.getInput().readShort(),(byte)2)).posY;

        byte b;
        // An optional frame list follows: a length byte, then that many shorts. A zero or negative
        // length leaves frames4 at its constructed value.
        if ((b = c.getInput().readByte()) > 0)
        {
          short[] data = new short[b];
          for (int b1 = 0; b1 < data.length; b1++)
          {
            data[b1] = c.getInput().readShort();
          }
          e.frames4 = data;
        }


        BattleScreen.spawnEnemy(e, false);
      }

      // When the local player is mounted, only the first widget whose id equals the mount's id is
      // passed to updateEnemy.
      if (BattleScreen.localPlayer.mount != null) {
        for (int j = 0; j < BattleScreen.widgets.size(); j++) {
          Enemy e;
          if ((e = (Enemy)BattleScreen.widgets.get(j)).id == BattleScreen.localPlayer.mount.id) {
            BattleScreen.updateEnemy(e);
            break;
          }

        }

      }

      // The return value is discarded; only the call on layer 3 is made.
      MathUtil.isSubImage(MapRegion.layers[3]);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendRequest()
  {
    try {
      // Nothing happens while an action is pending or while the local player's actionState is
      // nonzero.
      if (PlayerUnit.pendingAction > 0 || BattleScreen.localPlayer.actionState != 0) {
        return;
      }

      SoundHolder holder;
      (holder = MessageSender.getInstance()).load((byte)30);

      holder.play();
    }
    catch (Exception e) {
    }
  }

  /**
   * Holds the raw remainder of the last packet given to readPendingData; each call replaces it.
   */
  private static byte[] cachedData;
  public static void readPendingData(Packet c) {
    try {
      // Sized from available(), so it takes whatever bytes remain after any fields the caller has
      // already read.
      cachedData = new byte[c.getInput().available()];
      c.getInput().read(cachedData);
    }
    catch (Exception e) {
    }
  }

  public static void saveLoginCredentials(Packet c) {
    try {
      String s = c.getInput().readUTF();

      ByteArrayOutputStream bout = new ByteArrayOutputStream();

      DataOutputStream dout;
      (dout = new DataOutputStream(bout)).writeUTF(s);
      dout.writeByte((byte)MainCanvas.serverIndex);

      // toByteArray is taken before close. DataOutputStream writes straight through to the
      // ByteArrayOutputStream, so both values are already present.
      MathUtil.saveFile("MAIN_frist_login", bout.toByteArray());

      dout.close();

      // The stored username/password and last-user records are removed, and the login fields and
      // Logger.lastValue are blanked, so only the first-login record remains.
      Browser.removeStored("MAIN_user_pass");
      MainCanvas.worldScreen.usernameField.setText("");
      MainCanvas.worldScreen.passwordField.setText("");

      Browser.removeStored("MAIN_user_last");
      Logger.lastValue = "";
    } catch (Exception e) {
    }
  }

  public static void handleMenuOptions(Packet c) {
    try {
      short id = c.getInput().readShort();
      String title = c.getInput().readUTF();
      // The option count is one byte. A negative value throws NegativeArraySizeException, which
      // the catch below prints, and no dialog is created.
      String[] options = new String[c.getInput().readByte()];
      for (int i = 0; i < options.length; i++) {
        options[i] = c.getInput().readUTF();
      }
      MainCanvas.subDialog = MainCanvas.createListDialog(options, title, id);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void handleLoginInfo(Packet c) {
    try {
      String s = c.getInput().readUTF();
      String s1 = c.getInput().readUTF();

      // The account and password are handed to Logger and then shown in the success message. The
      // first-login record saved by saveLoginCredentials is removed.
      Logger.record(s, s1);

      Browser.removeStored("MAIN_frist_login");
      MainCanvas.showMessage(new StringBuffer(String.valueOf(TextResources.RegisteredSuccessMessage)).append("\n").append(TextResources.AccountLabel).append(": ").append(s).append("\n").append(TextResources.PasswordLabel).append(": ").append(s1).toString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void handleWidgetUpdate(Packet c) {
    try {
      // Both fields are read even when subMenu is not the base screen, so the stream stays
      // aligned; the event then simply goes nowhere.
      short id = c.getInput().readShort();
      byte value = c.getInput().readByte();
      if (MainCanvas.baseScreen == MainCanvas.subMenu) {
        // Every widget is cast to CardPanel and receives the same id and value.
        for (int j = 0; j < MainCanvas.subMenu.widgets.size(); j++) {
          ((CardPanel)MainCanvas.subMenu.widgets.get(j)).onEvent(id, value);
        }

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void handleStatUpdate2(Packet c) {
    try {
      // The selector 0 to 3 picks which CardPanel palette receives the int. Any other value reads
      // the int and changes nothing.
      byte b = c.getInput().readByte();
      int i = c.getInput().readInt();
      if (b == 0) {
        CardPanel.palette.setValue(i);
      }
      if (b == 1) {
        CardPanel.textPalette.setValue(i);
      }
      if (b == 2) {
        CardPanel.borderPalette.setValue(i);
      }
      if (b == 3) {
        CardPanel.highlightPalette.setValue(i); return;
      }

    } catch (Exception e) {
    }
  }
  public static void handleNpcPath(Packet c) {
    try {
      Character t;
      // The arguments read the short id, then the type byte. An unknown character returns before
      // the wearing list is read.
      if ((t = Character.findCharacter(c.getInput().readShort(), c.getInput().readByte())) == null) return;
      short[] items = new short[c.getInput().readByte()];
      for (int a = 0; a < items.length; a++)
        items[a] = c.getInput().readShort();
      t.wearing = items;
      // The mount's look is reapplied with the character's tint only when the mount carries the
      // same id as its rider.
      if (t.mount!=null && t.mount.id == t.id) {
          t.mount.applyWearingWithTint(items, t.tint);
      }
      // After the update, open subMenu widgets are closed.
      if (MainCanvas.baseScreen == MainCanvas.subMenu) {
        for (int j = 0; j < MainCanvas.subMenu.widgets.size(); j++) {
          ((CardPanel)MainCanvas.subMenu.widgets.get(j)).onClose();
        }
      }
    } catch (Exception e) {
    }
  }

  public static void sendCloseInterface() {
    // Byte 3 is sent only when a slot is selected, but lockedOut is cleared in every case.
    if (LevelSelectScreen.selectedSlot >= 0)
      MessageSender.getInstance().sendByte((byte)3);
    Dialog.lockedOut = false;
  }

  public static void handleQuestUpdate(Packet c) {
    try {
      byte b = c.getInput().readByte();
      // The panel is created lazily, so every branch below can use it.
      if (DialogPanel.instance == null) {
        DialogPanel.instance = new DialogPanel();
      }
      // Sub-message 3 builds the dialog partner from a name and a kind byte. Kinds 1 to 5 set
      // frame indices from the table below; any other kind keeps the Npc constructor's defaults.
      if (b == 3) {
        String name = c.getInput().readUTF();
        byte j = c.getInput().readByte();

        Npc npc;
        (npc = new Npc((short)0,(byte)0,name, 0, 0)).kind = j;
        DialogPanel.instance.partner = npc;
        switch (DialogPanel.instance.partner.kind) {
        case 1:
          DialogPanel.instance.partner.offsetX = 0;
          DialogPanel.instance.partner.idleFrame = 1;
          DialogPanel.instance.partner.loopFrame = -1;
          DialogPanel.instance.partner.walkFrame = 3;
          DialogPanel.instance.partner.attackFrame = 4;
          DialogPanel.instance.partner.deathFrame = -1;
          break;
        case 2:
          DialogPanel.instance.partner.offsetX = 0;
          DialogPanel.instance.partner.idleFrame = 24;
          DialogPanel.instance.partner.loopFrame = -1;
          DialogPanel.instance.partner.walkFrame = 26;
          DialogPanel.instance.partner.attackFrame = 27;
          DialogPanel.instance.partner.deathFrame = 5;
          break;
        case 3:
          DialogPanel.instance.partner.offsetX = 0;
          DialogPanel.instance.partner.idleFrame = 28;
          DialogPanel.instance.partner.loopFrame = -1;
          DialogPanel.instance.partner.walkFrame = 30;
          DialogPanel.instance.partner.attackFrame = 31;
          DialogPanel.instance.partner.deathFrame = 180;
          break;
        case 4:
          DialogPanel.instance.partner.offsetX = 0;
          DialogPanel.instance.partner.idleFrame = 32;
          DialogPanel.instance.partner.loopFrame = -1;
          DialogPanel.instance.partner.walkFrame = 34;
          DialogPanel.instance.partner.attackFrame = 35;
          DialogPanel.instance.partner.deathFrame = 6;
          break;
        case 5:
          DialogPanel.instance.partner.offsetX = 0;
          DialogPanel.instance.partner.idleFrame = 36;
          DialogPanel.instance.partner.loopFrame = -1;
          DialogPanel.instance.partner.walkFrame = 38;
          DialogPanel.instance.partner.attackFrame = 39;
          DialogPanel.instance.partner.deathFrame = 7;
        }

      }
      else if (b == 4) {
        // A zero byte shows the left icon and any other value shows the right one. Neither is
        // cleared here.
        if (c.getInput().readByte() == 0)
          DialogPanel.instance.showLeftIcon = true;
        else
          DialogPanel.instance.showRightIcon = true;
      }
      else if (b == 6) {
        String t = c.getInput().readUTF();
        DialogPanel.instance.setText(t);
      }
      else if (b == 0) {
        DialogPanel.instance.score = c.getInput().readShort();
      }

      // Every sub-message byte, including ones with no branch above, is passed to setState after
      // its fields are read.
      DialogPanel.instance.setState(b);

    } catch (Exception e) {
    }
  }

  public static void handleNameUpdate(Packet c)
  {
    try {
      // Names are looked up with type fixed at 2. The string is read only once a match is found.
      Character t = Character.findCharacter(c.getInput().readShort(), (byte)2);
      if (t == null) return;
      t.title = c.getInput().readUTF();
    } catch (Exception e) {
    }
  }

  public static void handleChatMessage2(Packet c) {
    try {
      String s = c.getInput().readUTF();

      // The text is placed at 0,0 with style value 7.
      Dialog.addFloatingItem(new FloatingItem(s,0,0,7));
    }
    catch (Exception e)
    {
    }
  }

  public static void handleInventory(Packet c) {
    try {
      // bonusB is reset before the list is rebuilt, so an inventory with no kind-25 token leaves
      // it at 0. With several kind-25 tokens, the last one's count wins.
      PlayerUnit.bonusB = 0;
      
      BattleScreen.localPlayer.inventory.clear();
      byte count = c.getInput().readByte();
      for (int a = 0; a < count; a++) {
        Token item = new Token(c.getInput().readByte(), c.getInput().readShort());
        BattleScreen.localPlayer.inventory.add(item);
        
        if (item.kind == 25) {
          PlayerUnit.bonusB = (short)item.count;
          
        }
      }
      
      // Recomputes the bonus from the value just set.
      PlayerUnit.updateBonus();
    } catch (Exception e) {
    }
  }

  public static void handleStatsUpdate(Packet c) {
    try {
      // Three ints in fixed order: weather, stats[0], then stats[1].
      BattleScreen.localPlayer.weather = c.getInput().readInt();
      BattleScreen.localPlayer.stats[0] = c.getInput().readInt();
      BattleScreen.localPlayer.stats[1] = c.getInput().readInt();
    }
    catch (Exception e)
    {
    }
  }

  public static void handleShopUpdate(Packet c) {
    try {
      byte type;
      // Type 0 opens a new CraftPanel whose size comes from the next byte. Every other type needs
      // an open panel and otherwise returns before reading more.
      if ((type = c.getInput().readByte()) != 0 && CraftPanel.instance80 == null) return;
      if (type == 0) {
        byte len = c.getInput().readByte();
        (CraftPanel.instance80 = new CraftPanel(len)).enter(MainCanvas.gameState);
      }
      else if (type == 1) {
        boolean isBottom = false;
        short id = c.getInput().readShort();
        byte itemType = c.getInput().readByte();


        // Slot choice: for panel types 1, 10 and 11, an item type other than 3 goes to the bottom
        // slot 1; everything else goes to slot 0. For example, panel type 10 with item type 4
        // gives slot 1.
        if ((CraftPanel.instance80.type == 1 || CraftPanel.instance80.type == 10 || CraftPanel.instance80.type == 11) && itemType != 3)
          isBottom = true;
        short count = c.getInput().readShort();
        Item item;
        if ((item = Item.findByTypeAndId(itemType, id,PlayerUnit.allEntities)) != null) {
          byte b = item.variant;
          // Only type-3 items keep their variant; all others are shown as variant 5.
          if (itemType != 3) b = 5;

          Item inst;

          (inst = new Item(itemType, item.id, item.templateId, count, b, item.level)).hasBadge = item.hasBadge;

          UpgradePanel2.slotItems[(isBottom)?1:0] = inst;
        }

        // Runs even when the lookup failed and no slot changed.
        CraftPanel.instance80.updateFlags();
      } else if (type == 2) {
        short id = c.getInput().readShort();
        byte itemType = c.getInput().readByte();


        // Clears every slot whose id and type both match; unmatched slots keep their items.
        for (int i = 0; i < UpgradePanel2.slotItems.length; i++) {
          if ((UpgradePanel2.slotItems[i] != null) && (UpgradePanel2.slotItems[i].id == id) && (UpgradePanel2.slotItems[i].type == itemType)) {
            UpgradePanel2.slotItems[i] = null;
          }

        }

      }
      else if (type == 3) {
        String s = c.getInput().readUTF();

        MainCanvas.showMessage(s);
      } else if (type == 4) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;
      } else if (type == 5) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();

        // The first short is read only to advance the stream.
        c.getInput().readShort();
        short id = c.getInput().readShort();
        short count = c.getInput().readShort();
        byte itemType = c.getInput().readByte();
        Item item;
        if ((item = Item.findByTypeAndId(itemType, id, PlayerUnit.allEntities)) != null) {
          // A usable copy goes into slot 1 only when count is positive; otherwise slot 1 keeps its
          // previous content.
          if (count > 0) {
            Item inst;
            (inst = new Item(itemType, item.id, item.templateId, count, item.variant, item.level)).isUsable = true;
            UpgradePanel2.slotItems[1] = inst;
          }
        }

        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;
      } else if (type == 6) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;
      } else if (type == 7) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;
      } else if ((type == 20) || (type == 21) || (type == 22) || (type == 23)) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        // Result types 21 and 23 set state 3; 20 and 22 set state 1.
        if ((type != 20) && (type != 22)) CraftPanel.instance80.state = 3; else
          CraftPanel.instance80.state = 1;
      } else if (type == 25) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;

      }
      else if ((type == 28) || (type == 29)) {
        boolean isFusion = false;
        // Type 29 fills slot 1 and type 28 fills slot 0, with the same variant rule as type 1.
        if (type == 29) isFusion = true;
        short id = c.getInput().readShort();
        byte itemType = c.getInput().readByte();


        short count = c.getInput().readShort();
        byte percent = c.getInput().readByte();

        Item item;
        if ((item = Item.findByTypeAndId(itemType,id, PlayerUnit.allEntities)) != null) {
          byte b = item.variant;
          if (itemType != 3) b = 5;

          Item inst = new Item(itemType, item.id, item.templateId, count, b, item.level);
          UpgradePanel2.slotItems[(isFusion)?1:0] = inst;
        }
        // The percent byte is stored even when the item lookup fails.
        CraftPanel.instance80.percent = percent;
      }
      else if (type == 25) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;
      }
      else if ((type == 27) || (type == 30)) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        if (type == 30) CraftPanel.instance80.state = 3; else
          CraftPanel.instance80.state = 1;
      }
      else if (type == 31) {
        String s = c.getInput().readUTF();

        // The target id sits between the message and the effects, so it must be read right after
        // the string.
        CraftPanel.instance80.targetId = c.getInput().readShort();
        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 1;
      }
      else if (type == 32) {
        String s = c.getInput().readUTF();

        CraftPanel.instance80.applyUpgradeEffects();
        CraftPanel.instance80.statusText = s;
        CraftPanel.instance80.state = 3;
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void handleMessageBox(Packet c) {
    try {
      // The text is read first, then the short id, matching the argument order.
      MainCanvas.showSelectDialog(c.getInput().readUTF(), true, c.getInput().readShort(), null);
    }
    catch (Exception e)
    {
    }
  }

  public static void handleSettingsUpdate(Packet c) {
    try {
      // Two status bytes, assigned to statusD and then statusE.
      MapRegion.statusD = c.getInput().readByte();
      MapRegion.statusE = c.getInput().readByte();
    }
    catch (Exception e)
    {
    }
  }

  public static void handleEntityUpdate(Packet c) {
    try {
      // Only sub-type 1 is handled; any other leading byte ends the handler.
      if (c.getInput().readByte() != 1) return;
      short id = c.getInput().readShort();
      byte type = c.getInput().readByte();
      int val = c.getInput().readInt();

      Character t;
      if ((t = Character.findCharacter(id, type)) == null) return;

      if (t == BattleScreen.localPlayer) {
        // For the local player, pendingAction is raised to 1 only when it is 0, so a larger
        // pending value is kept. That value also blocks sendRequest.
        if (PlayerUnit.pendingAction == 0)  PlayerUnit.pendingAction = 1;

      }

      t.hitValue = val;
      // The hit is timestamped with the frame's lastTickTime, not a fresh clock read.
      t.hitTime = MainCanvas.lastTickTime;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
