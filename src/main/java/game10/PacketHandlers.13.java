/*
 * Decodes server packets from each PacketBuffer's input stream and writes the values into shared
 * static game and screen state: the upgrade, craft and item-list panels, the trade and altar
 * sub-screens, Player2's buffs, cooldowns and triggers, BattleView scores and entity fields. Each
 * handler reads its fields in one fixed order, and most branch on a leading type byte, so the byte
 * layout has to match the sender exactly. Exceptions are caught inside each handler and either
 * printed or ignored. Any field already assigned before a short or malformed packet fails stays
 * assigned. handleHitSplat is the only instance method, because it needs the per-object
 * textOffset.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Only handleHitSplat uses instance state. Every other handler is static and works only on other
 * classes' static fields.
 */
public final class PacketHandlers extends BoardPainter {

   // vertical stagger for floating hit numbers, cycles 0, 10, 20
   private int textOffset=0;
   /**
    * Set to 30 whenever a type-98 sub-packet loads a map object definition in dispatchSubPacket.
    */
   public static int layerWidth;

   /**
    * Dispatches on the first byte. Types 20 and 21 drive UpgradePanel, 13, 17 and 19 drive
    * CraftPanel, and 8 and 12 drive ItemListScreen2. The slot fills (14, 9) and clears (15, 10)
    * all write to UpgradePanel.slots.
    */
   public static void handleSceneUpdate( PacketBuffer packet ) {
      try {
         byte type;
         // Type 20 layout: title UTF and a count byte, then count records of code, max durability,
         // kind and value. After those come three stats, the result item's code, durability, kind
         // and value, and finally the stat kind.
         if ( (type=packet.getInput().readByte())==20 ) {
            try {
               String title = packet.getInput().readUTF();
               // Count is a signed byte. A count of 3 makes a 4-slot array, with the inputs at 0
               // to 2 and the result at 3.
               byte count;
               // one extra slot at the end holds the result item
               Item[] slots = new Item[ ( count=packet.getInput().readByte() )+1 ];
               for ( int i=0; i<count; ++i ) {
                  short code=packet.getInput().readShort();
                  short maxDurability=packet.getInput().readShort();
                  byte kind=packet.getInput().readByte();
                  short slotValue=packet.getInput().readShort();
                  Item item;
                  ( item=new Item( kind, slotValue, code ) ).maxDurability=maxDurability;
                  slots[i]=item;
                  Item owned;
                  // Copies the player's current durability from the matching inventory item. Items
                  // the player does not own keep whatever durability the constructor gave them.
                  if ( (owned=Item.findByKindAndCode( kind, code, Player2.inventory ))!=null ) {
                     item.durability=owned.durability;
                  }
               }

               // These reads only line up after all count item records have been consumed. The
               // stat kind read at the end is passed first to setStats.
               int firstStat=packet.getInput().readInt();
               short secondStat=packet.getInput().readShort();
               int thirdStat=packet.getInput().readInt();
               short resultCode=packet.getInput().readShort();
               short resultDurability=packet.getInput().readShort();
               byte resultKind=packet.getInput().readByte();
               short resultValue=packet.getInput().readShort();
               byte statKind=packet.getInput().readByte();
               Item result;
               ( result=new Item( resultKind, resultValue, resultCode ) ).durability=resultDurability;
               slots[slots.length-1]=result;
               // A fresh panel replaces any earlier instance. Stats, slots and title are set on it
               // before drawAllSlots, so the first draw already shows them.
               UpgradePanel.instance=new UpgradePanel( (byte)20, count );
               UpgradePanel.setStats( statKind, firstStat, secondStat, thirdStat );
               UpgradePanel panel = UpgradePanel.instance;
               UpgradePanel.slots=slots;
               panel.nextSlot=0;
               UpgradePanel.instance.title=title;
               UpgradePanel.instance.drawAllSlots( GameCanvas.playerInfo );
            }
            catch ( Exception e ) {
               // Failures inside type 20 are printed here and stop only this branch. The outer
               // catch is not reached.
               e.printStackTrace();
            }
         } else if ( type==21 ) {
            // A success byte of 1 sets mode 1, and any other value sets mode 2. This needs an
            // existing UpgradePanel.instance, or the outer catch takes the NullPointerException.
            byte success=packet.getInput().readByte();
            String message=packet.getInput().readUTF();
            UpgradePanel.instance.message=message;
            if ( success==1 ) {
               UpgradePanel.instance.mode=1;
            } else {
               UpgradePanel.instance.mode=2;
            }
         } else if ( type==13 ) {
            ( CraftPanel.instance3=new CraftPanel( (byte)8 ) ).drawAllSlots( GameCanvas.playerInfo );
         } else if ( type==14 ) {
            // Type 14 layout: slot index, code, kind, amount. The slot is filled only when the
            // player's inventory holds an item of that kind and code, so otherwise it is left
            // unchanged.
            byte slotIndex=packet.getInput().readByte();
            short code=packet.getInput().readShort();
            byte kind=packet.getInput().readByte();
            short amount=packet.getInput().readShort();
            Item owned;
            if ( ( owned=Item.findByKindAndCode( kind, code, Player2.inventory ) )!=null ) {
               byte grade=owned.grade;
               // Only kind 3 keeps the owned item's grade, and every other kind is drawn with
               // grade 5. An owned kind-3 item of grade 2 stays 2, while a kind-1 item becomes 5.
               if ( kind!=3 ) {
                  grade=5;
               }

               Item slotItem= new Item( kind, owned.code, owned.spriteId, amount, grade, owned.enhanceLevel );
               // A slot index outside the array throws ArrayIndexOutOfBoundsException, which the
               // outer catch swallows after printing.
               UpgradePanel.slots[slotIndex]=slotItem;
            }
         } else if ( type==15 ) {
            // Clears every slot but keeps the array and its length, so later slot fills still use
            // the same indexes.
            for ( int i=0; i<UpgradePanel.slots.length; ++i ) {
               UpgradePanel.slots[i]=null;
            }
         } else if ( type==16 ) {
            GameCanvas.showNotice( packet.getInput().readUTF() );
         } else if ( type==17 ) {
            // The craft result uses mode 3 for failure, where the upgrade result in type 21 uses
            // mode 2.
            byte success=packet.getInput().readByte();
            String message = packet.getInput().readUTF();
            CraftPanel.instance3.message=message;
            if ( success==1 ) {
               CraftPanel.instance3.mode=1;
            } else {
               CraftPanel.instance3.mode=3;
            }
         } else if ( type==19 ) {
            // Type 19 carries a single byte that becomes the craft panel's progress value.
            byte percent;
            percent=packet.getInput().readByte();
            CraftPanel.instance3.percent=percent;
         } else if ( type==8 ) {
            ( ItemListScreen2.instance5=new ItemListScreen2() ).initSlots();
            // Each type-8 packet builds a new ItemListScreen2, initialises its slots and then
            // draws it.
            ItemListScreen2.instance5.drawAllSlots( GameCanvas.playerInfo );
         } else if ( type==9 ) {
            byte slotIndex=packet.getInput().readByte();
            short code=packet.getInput().readShort();
            byte kind=packet.getInput().readByte();
            short amount=packet.getInput().readShort();
            // Kind 104 is resolved through Item3.findById instead of the inventory and always gets
            // grade 0. Other kinds follow the same owned-item rule as type 14.
            if ( kind==104 ) {
               Item template = Item3.findById( code );
               Item slotItem= new Item( kind, template.code, template.spriteId, amount, (byte)0, template.enhanceLevel );
               UpgradePanel.slots[slotIndex]=slotItem;
            } else {
               Item owned;
               if ( ( owned= Item.findByKindAndCode( kind, code, Player2.inventory ) )!=null ) {
                  byte grade=owned.grade;
                  if ( kind!=3 ) {
                     grade=5;
                  }

                  Item slotItem=new Item( kind, owned.code, owned.spriteId, amount, grade, owned.enhanceLevel );
                  UpgradePanel.slots[slotIndex]=slotItem;
               }
            }
         } else if ( type==10 ) {
            // Type 10 clears slots exactly like type 15.
            for ( int i=0; i<UpgradePanel.slots.length; ++i ) {
               UpgradePanel.slots[i]=null;
            }
         } else if ( type==11 ) {
            // Types 11 and 16 both show their UTF string as a notice.
            GameCanvas.showNotice( packet.getInput().readUTF() );
         } else if ( type==12 ) {
            byte success;
            success=packet.getInput().readByte();
            String message=packet.getInput().readUTF();
            ItemListScreen2.instance5.message=message;
            // Success byte 1 gives mode 1, and anything else gives mode 3, matching the craft
            // result.
            if ( success==1 ) {
              ItemListScreen2.instance5.mode=1;
            } else {
               ItemListScreen2.instance5.mode=3;
            }
         }
      }
      catch ( Exception e ) {
         // Prints and stops. Any panel fields assigned before the failure keep their new values.
         e.printStackTrace();
      }
   }

   /**
    * Type 2 sets the trade screen's byte values, type 3 lays out and opens that screen, and type 1
    * closes dialogs. Errors are ignored.
    */
   public static void handleMusicPacket( PacketBuffer packet ) {
      try {
         byte type=packet.getInput().readByte();
         if ( type==2 ) {
            // In type 2 layout runs only when the screen is first created. Type 3 re-runs layout
            // every time before showing it.
            if ( GameCanvas.tradeScreen==null ) {
               ( GameCanvas.tradeScreen=new SlotPanel() ).layout();
            }

            // A count byte comes first, then that many bytes. A negative count throws and the
            // whole packet is ignored.
            byte[] values=new byte[ packet.getInput().readByte() ];

            for ( int i=0; i<values.length; ++i ) {
               values[i] = packet.getInput().readByte();
            }

            GameCanvas.tradeScreen.setValues( values );
         } else if ( type==3 ) {
            if ( GameCanvas.tradeScreen==null ) {
               GameCanvas.tradeScreen=new SlotPanel();
            }

            GameCanvas.tradeScreen.layout();
            GameCanvas.setSubScreen( GameCanvas.tradeScreen );
         } else if ( type==1 ) {
            GameCanvas.closeDialogs();
         }
      }
      catch ( Exception e ) {
      }
   }

   /**
    * The altar type byte comes before the subtype and is read on every packet. It only matters
    * when the panel has to be created, because an existing chatScreen keeps its own type.
    */
   public static void handleSoundPacket( PacketBuffer packet ) {
      try {
         byte altarType = packet.getInput().readByte();
         byte type=packet.getInput().readByte();
         if ( type==2 ) {
            // A panel created here gets its slots set to null before the charges are applied.
            if ( GameCanvas.chatScreen==null ) {
               ( GameCanvas.chatScreen=new OfferingAltarPanel( altarType ) ).setSlots( (short[][])null );
            }

            // Type 2 body: a count byte, then count pairs of a short id and a byte charge, read in
            // that interleaved order.
            short[] ids=new short[ packet.getInput().readByte() ];
            byte[] charges=new byte[ids.length];

            for ( int i=0; i<ids.length; ++i ) {
               ids[i]=packet.getInput().readShort();
               charges[i]=packet.getInput().readByte();
            }

            GameCanvas.chatScreen.applyCharges( ids, charges );
         } else if ( type==3 ) {
            if ( GameCanvas.chatScreen==null ) {
               GameCanvas.chatScreen=new OfferingAltarPanel( altarType );
            }

            // A short row count, then each row has its own short length followed by that many
            // shorts. Two rows of lengths 3 and 1 take 2 + (2+6) + (2+2) = 14 bytes.
            short[][] slots=new short[ packet.getInput().readShort() ][];

            for ( int i=0; i<slots.length; ++i ) {
               slots[i]=new short[ packet.getInput().readShort() ];

               for ( int j=0; j<slots[i].length; ++j ) {
                  slots[i][j] = packet.getInput().readShort();
               }
            }

            GameCanvas.chatScreen.setSlots( slots );
            GameCanvas.setSubScreen( GameCanvas.chatScreen );
         } else if ( type==1 ) {
            GameCanvas.closeDialogs();
         }
      }
      catch ( Exception e ) {
      }
   }

   /**
    * Reads the entity id and category, then the status code short and status byte. It also stamps
    * the entity with the current wall-clock time in milliseconds.
    */
   public static void handleStatusUpdate( PacketBuffer packet ) {
      try {
         short id=packet.getInput().readShort();
         byte category=packet.getInput().readByte();
         Player3 entity;
         ( entity= Player3.findByKind( id, category ) ).statusCode = packet.getInput().readShort();
         entity.status = packet.getInput().readByte();
         entity.timestamp= System.currentTimeMillis();
         // debug text, built but never used
         new StringBuffer( "id " ).append( id ).append( " cat " ).append( category ).append( " time " ).append( entity.statusCode ).append( " state" ).append( entity.status );
      }
      catch ( Exception e ) {
      }
   }

   /**
    * After the type byte, every byte reported as available is copied into its own DataInputStream.
    * Each loader then reads only this payload.
    */
   public static void dispatchSubPacket( PacketBuffer packet ) {
      try {
         byte type;
         type = packet.getInput().readByte();
         byte[] data = new byte[packet.getInput().available()];
         packet.getInput().read(data);
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);
         if ( type == 4 ) {
            Item2.loadOne( input );
            Item2.refreshAll();
         } else if ( type == 1 ) {
            ItemDefinition.loadOne( input );
         } else if ( type == 98 ) {
            MapRegion.loadObjectDef( input );
            // Type 98 loads one object definition, sets layerWidth to 30 and lowers
            // MapRegion.loadCount by one.
            layerWidth = 30;
            --MapRegion.loadCount;
         } else if ( type == 97 ) {
            Action2.load( input );
         } else if ( type == 96 ) {
            // Type 96 stores the text under the key's decimal string, for example key 5 under "5".
            // It then refreshes all map items.
            byte key = input.readByte();
            String text = input.readUTF();
            Item.textCache.put(String.valueOf(key), text);
            MapItem.refreshAll();
         }
      }
      catch ( Exception e ) {
      }
   }

   /**
    * Stores the text as the pending message, then starts a reply with code -84 and flushes it
    * without writing any body.
    */
   public static void handleSessionText( PacketBuffer packet ) {
      try {
         GameCanvas.pendingMessage = packet.getInput().readUTF();
         PacketHolder reply;
         (reply = PacketSender.getInstance()).startPacket((byte)-84);
         reply.flush();
      }
      catch ( Exception e ) {
      }
   }

   /**
    * The score short follows the type byte in every packet. Type 0 replaces the buff list, type 1
    * updates one buff, and type 2 redraws the item list panel.
    */
   public static void handleInventoryUpdate( PacketBuffer packet ) {
      try {
         byte type = packet.getInput().readByte();
         Player2.score = packet.getInput().readShort();
         if ( type == 0 ) {
            // The old list is emptied before the new one is installed, so any other holder of the
            // old reference sees it empty.
            Player2.buffs.clear();
            ObjectList buffs = new ObjectList();

            byte count = packet.getInput().readByte();
            for ( int i = 0; i < count; ++i ) {
               short buffId = packet.getInput().readShort();
               packet.getInput().readUTF();
               // Each buff record is id, a name UTF that is read and discarded, then two shorts.
               // Java evaluates arguments left to right, so the first short becomes y and the
               // second z.
               buffs.add(new Vec3(buffId, packet.getInput().readShort(), packet.getInput().readShort()));
            }

            Player2.buffs = buffs;
         } else if ( type == 1 ) {
            // A short is read only when an entry's x matches the id. The packet must therefore
            // carry one short per matching buff: none if nothing matches, two if two entries
            // match.
            short buffId = packet.getInput().readShort();
            if ( Player2.buffs != null ) {
               for ( int i = 0; i < Player2.buffs.size(); ++i ) {
                  Vec3 buff;
                  if ( ( buff=(Vec3)Player2.buffs.get(i) ).x == buffId ) {
                     buff.y = packet.getInput().readShort();
                  }
               }
            }
         } else if ( type == 2 ) {
            // Recomputes the panel's viewport before drawing so the slots are drawn against the
            // new bounds.
            ItemListPanel4.getInstance().updateViewport();
            ItemListPanel4.getInstance().drawAllSlots( GameCanvas.playerInfo );
         }
      }
      catch ( Exception e ) {
      }
   }

   /**
    * Type 4 sets the local player's weather overlay. Any other type first makes sure
    * SlotMenuScreen exists, then type 5 passes an int button state and every other value is used
    * directly as the menu mode.
    */
   public static void handleRenderPacket( PacketBuffer packet ) {
      try {
         byte type;
         if ( ( type = packet.getInput().readByte() )==4 ) {
            GameScene.localPlayer.weatherOverlay = packet.getInput().readInt();
         } else {
            if ( SlotMenuScreen.instance==null ) {
               SlotMenuScreen.instance = new SlotMenuScreen();
            }

            if ( type == 5 ) {
               int state = packet.getInput().readInt();
               SlotMenuScreen.instance.setButtonState(state);
            } else {
               SlotMenuScreen.instance.setMode2( type );
            }
         }
      }
      catch ( Exception e ) {
      }
   }

   /**
    * Type 0 layout: index, two shorts, kind, name UTF, then three more shorts. The MapItem
    * constructor takes the fourth short before the third, not in read order.
    */
   public static void handleSlotUpdate( PacketBuffer packet ) {
      try {
         byte type;
         if ( ( type=packet.getInput().readByte() )==0 ) {
            byte index = packet.getInput().readByte();
            short first = packet.getInput().readShort();
            short second = packet.getInput().readShort();
            byte kind = packet.getInput().readByte();
            String name = packet.getInput().readUTF();
            short third = packet.getInput().readShort();
            short fourth = packet.getInput().readShort();
            short fifth = packet.getInput().readShort();
            MapItem trigger = new MapItem(kind, first, second, name, fourth, third, fifth);
            // An index outside Player2.triggers throws, and the catch below prints it.
            Player2.triggers[index] = trigger;
         }

         // A separate if, not else-if, but a type cannot be both 0 and 1, so at most one branch
         // runs.
         if ( type==1 ) {
            byte index = packet.getInput().readByte();
            Player2.triggers[index] = null;
         }
      }
      catch ( Exception e ) {
         e.printStackTrace();
      }
   }

   public static void refreshPanel() {
      // The mode is set before drawing so this draw already uses mode 1.
      GameCanvas.hudScreen.setMode( 1 );
      GameCanvas.hudScreen.draw( GameCanvas.currentScreen );
   }

   /**
    * Type 0 sets icon values, type 1 sets entity ranks, type 2 posts a floating text, type 3 sets
    * four scores and type 4 sets the warning flag.
    */
   public static void handleConfigPacket( PacketBuffer packet ) {
      try {
         byte type;
         byte count;
         if ( ( type= packet.getInput().readByte() )==0 ) {
            count = packet.getInput().readByte();

            for ( int i=0; i<count; ++i ) {
               // A byte is read only for indexes inside lolIconIndexes. Entries past the table's
               // length are not consumed from the stream.
               if ( i<BattleView.lolIconIndexes.length ) {
                  BattleView.lolIconIndexes[i][1]= (short)packet.getInput().readByte();
               }
            }
         } else {
            if ( type==1 ) {
               count = packet.getInput().readByte();

               for ( int i=0; i<count; ++i ) {
                  short id = packet.getInput().readShort();
                  byte rank = packet.getInput().readByte();
                  Player3 entity;
                  // Ranks are looked up as category 1. Unknown ids are skipped, but their id and
                  // rank bytes are still consumed.
                  if ( ( entity=Player3.findByKind( id, (byte)1 ) )!=null ) {
                     entity.rank=rank;
                  }
               }
            } else if ( type==2 ) {
               byte labelIndex = packet.getInput().readByte();
               byte style = packet.getInput().readByte();
               String name = packet.getInput().readUTF();
               // Builds "name: label" from the label table entry and pushes it to the front of the
               // floating texts. An index outside the table throws and the packet is ignored.
               ChatBubble2 bubble = new ChatBubble2( new StringBuffer( String.valueOf( name ) ).append( ": " ).append( GameTexts.superGemLabels[ labelIndex ] ).toString(), style );
               BattleView.floatingTexts.addFirst( bubble );
            } else if ( type==3 ) {
               BattleView.score1 = packet.getInput().readShort();
               BattleView.score2 = packet.getInput().readShort();
               BattleView.score3 = packet.getInput().readShort();
               BattleView.score4 = packet.getInput().readShort();
            } else if ( type==4 ) {
               BattleView.warningFlag= packet.getInput().readByte();
            }
         }
      }
      catch ( Exception e ) {
      }
   }

   public static void handleMessageQueue( PacketBuffer packet ) {
      try {
         // Packets are queued only while paused and are dropped otherwise.
         if ( SlotPanelFlags.paused ) {
            // on low graphics the queue is kept short by dropping an old entry
            if ( GameCanvas.lowGraphics && GameScene.incomingPackets.size() > 20 ) {
               // Removes the entry at index 1, so the head stays. Once the size passes 20, each
               // removal followed by an add keeps the queue at 21.
               GameScene.incomingPackets.removeAt( 1 );
            }

            GameScene.incomingPackets.add( packet );
         }
      }
      catch ( Exception e ) {
         e.printStackTrace();
      }
   }

   public static void resetPending() {
      Player2.state4 = 6;
   }

   /**
    * Reads id, category and a text index. An unknown entity or an index outside crewQuestTexts
    * leaves everything unchanged.
    */
   public static void handleChatMessage( PacketBuffer packet ) {
      try {
         short id=packet.getInput().readShort();
         byte category=packet.getInput().readByte();
         byte textIndex = packet.getInput().readByte();
         Player3 entity;
         if ( ( entity= Player3.findByKind( id, category ) ) ==null ) {
         } else if ( textIndex<0||textIndex>=GameTexts.crewQuestTexts.length ) {
         } else {
            String text=TextUtil.normalize( GameTexts.crewQuestTexts[textIndex] );
            entity.label = text;
            // Only kind-0 entities also get a HUD message in the form "name: text".
            if ( entity.kind==0 ) {
               GameCanvas.hudScreen.queueMessage( GameTexts.incomingLabel, "", new StringBuffer( String.valueOf( entity.name ) ).append( ": " ).append( text ).toString(), (byte)1, false );
            }
         }
      }
      catch ( Exception e ) {
      }
   }

   public static void handleNameUpdate( PacketBuffer packet ) {
      try {
         short id = packet.getInput().readShort();
         String name = packet.getInput().readUTF();
         // The id is stored under its decimal string, then passed to updateName so the cached name
         // is applied.
         Item2.registry.put(String.valueOf(id), name);
         Item2.updateName(id, name);
      }
      catch ( Exception e ) {
      }
   }

   public static void handleEntityStats( PacketBuffer packet ) {
      try {
         Player3 entity;
         // The entity is looked up as category 0. The three stat fields are read only when it is
         // found.
         if ( ( entity= Player3.findByKind( packet.getInput().readShort(), (byte)0 ) )!=null ) {
            entity.statByte = packet.getInput().readByte();
            entity.healthValue = packet.getInput().readShort();
            entity.maxHealth = packet.getInput().readShort();
         }
      }
      catch ( Exception e ) {
         e.printStackTrace();
      }
   }

   /**
    * Handles only entities that are found and not active. For any other entity the rest of the
    * packet is left unread.
    */
   public final void handleHitSplat( PacketBuffer packet ) {
      try {
         short id = packet.getInput().readShort();
         byte category = packet.getInput().readByte();
         Player3 entity;
         if ( ( entity = Player3.findByKind( id, category ) ) !=null && !entity.isActive() ) {
            byte labelMode = packet.getInput().readByte();
            entity.hp = packet.getInput().readInt();
            int damage = packet.getInput().readInt();
            int change;
            // A zero change adds no label and leaves lastDamage as it was. A positive change gets
            // a plus sign, so 15 shows "+15" while -15 shows "-15".
            if ( ( change= packet.getInput().readInt() )!=0 ) {
               String text = String.valueOf( change );
               if ( change > 0 ) {
                  text = "+".concat( String.valueOf( change ) );
               }

               entity.lastDamage=damage;
               if ( labelMode==1 ) {
                  GameScene.addLabel( change, 0, entity.x, entity.y - entity.height, (byte)20 );
               } else {
                  // The label is drawn 12 pixels left and three quarters of the height up, minus
                  // the stagger. A height of 40 with an offset of 10 gives y - 40.
                  GameScene.addLabel( text, entity.x - 12, entity.y - entity.height / 4 * 3 - this.textOffset, (byte)3 );
               }
            }

            // Uses the lastDamage set above, or the older value when the change was zero.
            if ( entity.state == 4 && entity.lastDamage > 0 ) {
               entity.reset();
            }

            for ( int i=0; i<Player2.pendingDrops.size(); ++i ) {
               SocialEntry entry;
               // Only category 0 updates a pending drop, and only the first entry whose key equals
               // the id.
               if ( ( entry= (SocialEntry)Player2.pendingDrops.get( i ) ).key == id && category == 0 ) {
                  entry.setLocation( damage, entity.hp, entity.lastUpdate );
                  break;
               }
            }

            // The max-hp, heal and heal-change ints exist only for categories other than 1. The
            // heal label sits 12 pixels right, mirroring the damage label.
            if ( category!=1 ) {
               entity.maxHp = packet.getInput().readInt();
               int heal = packet.getInput().readInt();
               int healChange;
               if ( ( healChange= packet.getInput().readInt() )!=0 ) {
                  String healText = String.valueOf( healChange );
                  if ( healChange > 0 ) {
                     healText = "+".concat( String.valueOf( healChange ) );
                  }

                  entity.lastHeal = heal;
                  GameScene.addLabel( healText, entity.x + 12, entity.y - entity.height / 4 * 3 - this.textOffset, (byte)4 );
               }
            }

            // The stagger advances only for entities that were handled, so hits on other entities
            // do not shift it.
            this.textOffset += 10;
            if ( this.textOffset > 20 ) {
               this.textOffset = 0;
            }
         }
      }
      catch ( Exception e ) {
      }
   }

   /**
    * Layout: effect type, cooldown seconds, source id, source category, one skipped byte and a
    * source int. After those come target id, target category, target status and a target int.
    */
   public static void handleEffectPacket( PacketBuffer packet ) {
      try {
         byte effectType=packet.getInput().readByte();
         short cooldownSeconds= packet.getInput().readShort();
         short sourceId=packet.getInput().readShort();
         byte sourceCategory = packet.getInput().readByte();
         packet.getInput().readByte();
         int sourceValue = packet.getInput().readInt();
         Player3 source;
         // Effect 11 skips the shared animation and the local skill cooldown but still reaches its
         // label below.
         if ( ( source= Player3.findByKind( sourceId, sourceCategory ) ) !=null && effectType!=11 ) {
            GameScene.addEffect( (short)143, effectType, source.x, source.y - 50, (byte)0, source );
            if ( source==GameScene.localPlayer ) {
               Item skill;
               BattleView.updateSkill( skill = new EffectSprite( (short)(effectType+400), effectType, 1500 ) );
               // The skill id is effectType + 400, so effect 5 makes 405. Seconds are converted to
               // milliseconds, so 30 becomes 30000.
               Player2.setCooldown( skill.minLevel, cooldownSeconds * 1000, true, (byte)0 );
            }
         }

         // The target fields are read even when the source is missing, so the stream stays
         // aligned.
         short targetId = packet.getInput().readShort();
         byte targetCategory = packet.getInput().readByte();
         byte targetStatus = packet.getInput().readByte();
         int targetValue = packet.getInput().readInt();
         Player3 target = Player3.findByKind( (int)targetId, targetCategory );
         Condition condition;
         // Each case acts and returns when its entity exists, and otherwise falls out of the
         // switch. Type 7 and any unlisted type return through default.
         switch(effectType) {
         case 0:
            if(source!=null) {
               condition = new Condition(source, (short)11, (short)sourceValue);
               source.effects.add(condition);
               return;
            }
            break;
         case 1:
            if(source!=null) {
               GameScene.addLabel(sourceValue, 0, source.x, source.y - source.height, (byte)21);
               return;
            }
            break;
         case 2:
         case 10:
            if(target!=null) {
               target.setStatus(targetStatus, (short)targetValue);
               return;
            }
            break;
         case 3:
            if(target!=null) {
               // Types 3 and 4 both show the negated target value, but use label styles 22 and 21
               // respectively.
               GameScene.addLabel(-targetValue, 0, target.x, target.y - target.height, (byte)22);
               return;
            }
            break;
         case 4:
            if(target!=null) {
               GameScene.addLabel(-targetValue, 0, target.x, target.y - target.height, (byte)21);
               return;
            }
            break;
         case 5:
            if(source!=null) {
               condition = new Condition(source, (short)12, (short)sourceValue);
               source.effects.add(condition);
               return;
            }
            break;
         case 6:
            if(source!=null) {
               GameScene.addLabel(sourceValue, 0, source.x, source.y - source.height, (byte)21);
               return;
            }
            break;
         case 8:
         case 9:
            // clears the remaining time of every kind-1 cooldown of the local player
            if(source!=null&&source==GameScene.localPlayer) {
               // Only timer fields change during the walk, and no keys are added or removed while
               // the enumeration runs.
               Enumeration keys = Player2.cooldowns.keys();

               while(keys.hasMoreElements()) {
                  String key = (String)keys.nextElement();
                  BuffTimer timer;
                  if((timer=(BuffTimer)Player2.cooldowns.get(key)).kind==1) {
                     timer.remaining = 0;
                  }
               }
               return;
            }
            break;
         case 11:
            if(source!=null) {
               GameScene.addLabel(sourceValue, 0, source.x, source.y - source.height, (byte)21);
               return;
            }
            break;
         default:
            return;
         }
      }
      catch ( Exception e ) {
         // Prints and stops. Any label or cooldown already applied stays in effect.
         e.printStackTrace();
      }
   }

}
