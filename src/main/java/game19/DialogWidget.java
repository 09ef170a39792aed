/*
 * Builds and runs a modal popup that takes several layouts: plain and link messages, waiting
 * spinners, timed messages, item lists, quest details, structure descriptions, attribute lists and
 * an info card. Each show method calls resetState, stores a mode number in spacing, fills buttons
 * and the text lines, and works out the box geometry. In that geometry x holds the box width, y
 * its height, width its left edge and height its top edge; buttons are then placed, mostly by
 * layoutButtons. Each tick, update opens or closes the frame by changing animWidth, runs timers,
 * forwards key and pointer input and steps pursuits that fly toward targetX/targetY. paint
 * switches on the same mode number. The action numbers passed when MenuItems are created here
 * match the cases in onCommand.
 */
package game19;

public class DialogWidget extends WidgetBase {
   /**
    * Index into buttons of the button highlighted for key control. layoutButtons resets it and
    * handleInput clamps it to the list.
    */
   public int selectedIndex;
   /**
    * Show methods often store the caller's list here and then append the close button, so that
    * list gains an entry.
    */
   public ObjectList buttons = new ObjectList();
   /**
    * Static list of Pursuit objects. Modes 0 and 9 draw them and update steps them. resetState
    * empties it and clears sets it to null.
    */
   private static ObjectList pursuits;
   public ObjectList spareItems = new ObjectList((byte)0);
   public MenuItem closeButton;
   public MenuItem secondaryButton;
   public Fonts font = Fonts.normalFont;
   /**
    * Spinner drawn in modes 1 and 8. It must be loaded before such a dialog paints, because paint
    * dereferences it without a check.
    */
   public static SpriteFrames loadingFrames;
   public static SpriteFrames extraFrames;
   /**
    * Counts update ticks in modes 1 and 8. It picks the spinner frame and triggers the 1200-tick
    * timeout.
    */
   public int tickCount = 0;
   /**
    * Row pitch for the item rows in mode 7 (22) and for the info rows in mode 10 (line height plus
    * 4).
    */
   public int rowHeight;
   public int contentOffset;
   /**
    * Extra height added under the text when most box heights are computed. It is static, and
    * clears sets it back to 0.
    */
   public static int bottomPadding;
   /**
    * Quest shown by showQuest. Command 1 sends its id.
    */
   private Quest quest;
   /**
    * Set by command 2. From then on update only shrinks the frame, and input handling returns
    * early.
    */
   public boolean closing = false;
   /**
    * When true, modes 0, 9 and 7 draw a title band and raise the frame by softKeyHeight to make
    * room for it.
    */
   private boolean hasTitle = false;
   /**
    * Used for scrolling in mode 4 only. showStructure replaces it with a sized scroller when the
    * text does not fit.
    */
   public DragScroller scroller = new DragScroller();
   public String title = "";
   /**
    * Screen point that new pursuits fly to. showTitled and showInfo set it to the box's horizontal
    * centre, three soft-key heights above its bottom.
    */
   private static int targetX;
   private static int targetY;
   private String hintText = "";
   private int hintWidth = 0;
   /**
    * Counts down in tickHint from 100. The hint text is cleared when it reaches zero.
    */
   private int hintTimer = 0;
   /**
    * Created by showTimed only when seconds > 0. In mode 6, update closes the dialog once its
    * seconds reach zero.
    */
   private Countdown countdown;
   /**
    * Items for mode 7. Element 0 is drawn in the title band and the rest as rows below the text.
    */
   private ObjectList itemList;
   public static boolean autoLoginActive;
   private ItemData itemData;
   /**
    * Target opened by command 0. An empty value makes that command do nothing.
    */
   private String link = "";
   /**
    * Width of the frame as currently drawn. paint clips to it, so content appears as it grows
    * toward fullWidth and vanishes as it shrinks toward 5.
    */
   public int animWidth;
   public int fullWidth = 160;
   /**
    * Pixels added or removed per tick. It rises by 15 each tick, up to 100, and drops back when
    * the width hits its limit. Example opening to fullWidth 200 from step 6: widths 11, 32, 68,
    * 119, 185, then 266 clamps to 200. The step resets to 15 and then rises to 30 in the same
    * call.
    */
   private int growStep = 6;
   private Structure structure;
   /**
    * Bold-font pixel width of each guild info label, so each mode 10 value starts right after its
    * label.
    */
   private int[] labelWidths;
   private int buttonStartX;
   private int buttonGap;
   /**
    * Distance the drawn frame extends past the content box on each side in most modes.
    */
   public int frameMargin = 5;
   private int lastFrameTime = 0;
   /**
    * Current sprite frame of the animated icon in mode 10. lastFrameTime holds the frameCounter
    * value at its last advance.
    */
   private int frameIndex = 0;
   public long timestamp;

   static {
      // Registers the class and then sets up statics through cinitclone, so pursuits exists before
      // any dialog is shown.
      Static.regClass(143);
      cinitclone();
   }

   /**
    * Must run again after clears before any show method or update, because both of those use
    * pursuits without a null check.
    */
   public static void initStatics() {
      pursuits = new ObjectList((byte)0);
      autoLoginActive = false;
   }

   public static void cinitclone() {
      // Loads the resource before the static lists are created.
      ResourceLoader.load(25);
      initStatics();
   }

   /**
    * Dispatches button action codes. Cases that end in break do nothing further, and the popup
    * stays open unless the case closed it itself.
    */
   public void onCommand(int action, int param) {
      GameMain.clearInput();
      switch(action) {
      // Used by the structure dialog's close button. It closes the popup at once and skips the
      // shrink animation.
      case -1:
         GameMain.closePopup();
         return;
      case 0:
         // With no link stored, the case falls through to break and does nothing.
         if (this.link.length() > 0) {
            TextUtil.openUrl(this.link);
            return;
         }
         break;
      case 1:
         if (this.quest == null) {
            return;
         }
         // The quest action is sent with sub-code 2 and the quest id. The popup is then closed
         // without animation.
         PacketSender2.getInstance().sendQuestAction((byte)2, this.quest.id);
         GameMain.closePopup();
         return;
      case 2:
         // Closing is not immediate: update shrinks the frame, and shrinkWidth calls close once
         // the width reaches 5.
         this.closing = true;
         // In quest mode, when the last menu was 18, the tutorial also advances. The frame still
         // shrinks because closing was already set.
         if (this.spacing == 2 && GameState.lastMenuId == 18) {
            TutorialStep.advance(false);
            return;
         }
         break;
      case 5:
         if (this.structure != null) {
            PacketSender2.getInstance().sendStructureAction(this.structure.id);
            GameMain.closePopup();
            return;
         }
         break;
      case 10:
         GameMain.dismissMenu();
         // Acts only when the pending quest belongs to the pending NPC. It hides the active menu,
         // starts the conversation and sets the pending NPC id to -1 so the talk cannot fire
         // twice.
         if (Hero.pendingQuest != null && Hero.pendingNpcId == Hero.pendingQuest.npcId) {
            GameMain.activeMenu.visible = false;
            GameMain.activeMenu.target = null;
            Quest pending = Hero.pendingQuest;
            pending.talkTo((short)pending.npcId);
            Hero.pendingNpcId = -1;
            return;
         }
         break;
      case 11:
         if (ItemDialog.lastSelected != null) {
            // The action is sent only if an item was last selected in ItemDialog, but the popup
            // closes either way.
            PacketSender2.getInstance().sendItemAction(ItemDialog.lastSelected.typeId);
         }

         GameMain.closePopup();
         return;
      case 14:
         // param is narrowed to a byte before sending, so values outside -128..127 wrap.
         PacketSender2.getInstance().sendChoice((byte)param);
         return;
      case 15:
         GameMain.closePopup();
         SpamMenu.open();
         break;
      default:
         break;
      }

   }

   /**
    * Called first by every show method. It clears the previous dialog's selection, title flag,
    * buttons and in-flight pursuits, then refreshes the scene if one exists. The old button list
    * is emptied in place, so a list a caller passed earlier is emptied too.
    */
   public final void resetState() {
      pressedItem = null;
      hoverItem = null;
      focusItem = null;
      this.hasTitle = false;
      this.buttons.clear();
      pursuits.clear();
      if (GameState.scene != null) {
         GameState.scene.refresh();
      }

   }

   /**
    * A single download button with action 0 opens the link. showMessage adds the close button and
    * uses mode 0.
    */
   public final void showLinkDialog(String message, String target) {
      this.link = target;
      ObjectList list;
      (list = new ObjectList()).add(new MenuItem(GameStrings.downloadLabel, 0, this));
      this.showMessage(message, list, true, (byte)0);
   }

   /**
    * Example geometry: screen width 240 gives x = 210, capped at 200, and text wraps at 180 px.
    * Three buttons need (3-1)/2+1 = 2 button rows. The top edge is the screen height minus two
    * soft keys, the box height and 5, so the box sits just above the soft keys.
    */
   public final void showMessage(String message, ObjectList items, boolean addClose, byte type) {
      this.resetState();
      this.spacing = type;
      // Mode 9 turns on auto-login and sets its remaining counter to 2. update then passes this
      // dialog to AutoLoginState every tick.
      if (type == 9) {
         autoLoginActive = true;
         AutoLoginState.remaining = 2;
      }

      if (items != null) {
         this.buttons = items;
      } else {
         this.buttons = new ObjectList();
      }

      if (addClose) {
         this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
         this.buttons.add(this.closeButton);
         cancelItem = this.closeButton;
      }

      // With no items and no close button there is nothing to show, so the popup is closed
      // instead.
      if (this.buttons.size() == 0) {
         GameMain.closePopup();
      } else {
         this.x = MainCanvas.screenWidth - 30;
         if (this.x > 200) {
            this.x = 200;
         }

         this.fullWidth = this.x;
         // Without an overlay the frame starts 5 px wide and grows open. With an overlay it
         // appears at full width at once.
         if (GameMain.overlay == null) {
            this.animWidth = 5;
         } else {
            this.animWidth = this.fullWidth;
         }

         int count = this.buttons.size();
         this.labels = this.font.wrapText(message, this.x - 20);
         this.y = GameMain.lineHeight * this.labels.length + bottomPadding + ((count - 1) / 2 + 1) * (MenuItem.buttonHeight + 5);
         this.width = MainCanvas.centerX - this.x / 2;
         this.height = MainCanvas.screenHeight - (GameMain.softKeyHeight << 1) - this.y - 5;
         this.layoutButtons(0, false);
      }
   }

   /**
    * Mode 7. items must be non-null and non-empty: size is read here, and paint reads element 0
    * because hasTitle is set.
    */
   public final void showItemList(String message, ObjectList items) {
      this.resetState();
      this.spacing = 7;
      this.hasTitle = true;
      this.itemList = items;
      this.buttons = new ObjectList();
      this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
      this.buttons.add(this.closeButton);
      cancelItem = this.closeButton;
      if (this.buttons.size() == 0) {
         GameMain.closePopup();
      } else {
         this.rowHeight = 22;
         this.x = MainCanvas.screenWidth - 30;
         if (this.x > 180) {
            this.x = 180;
         }

         this.fullWidth = this.x;
         if (GameMain.overlay == null) {
            this.animWidth = 5;
         } else {
            this.animWidth = this.fullWidth;
         }

         int count = this.buttons.size();
         this.labels = this.font.wrapText(message, this.x - 20);
         // Only items after the first add a row, because the first sits in the title band. 5 px is
         // added under the buttons.
         this.y = GameMain.lineHeight * this.labels.length + (this.itemList.size() - 1) * this.rowHeight + (((count - 1) / 2 + 1) * (MenuItem.buttonHeight + 5) + 5);
         this.width = MainCanvas.centerX - this.x / 2;
         this.height = MainCanvas.screenHeight - (GameMain.softKeyHeight << 1) - this.y - 5;
         this.layoutButtons(0, false);
      }
   }

   /**
    * On pointer devices a titled box is built with the buttons in one centred row and a small
    * close icon near the top right. Otherwise it falls back to a mode 0 message with a close
    * button. The pursuit target is set in both cases.
    */
   public final void showTitled(String message, ObjectList items, boolean addClose, String titleText) {
      if (GameMain.hasPointer) {
         this.resetState();
         this.hasTitle = true;
         this.title = titleText;
         this.spacing = 0;
         if (items != null) {
            this.buttons = items;
         } else {
            this.buttons = new ObjectList();
         }

         this.x = MainCanvas.screenWidth - 30;
         if (this.x > 200) {
            this.x = 200;
         }

         this.fullWidth = this.x;
         if (GameMain.overlay == null) {
            this.animWidth = 5;
         } else {
            this.animWidth = this.fullWidth;
         }

         int count = this.buttons.size();
         this.labels = this.font.wrapText(message, this.x - 20);
         // Only one button row is reserved, because all buttons share a single row here.
         this.y = GameMain.lineHeight * this.labels.length + bottomPadding + (MenuItem.buttonHeight + 5);
         this.width = MainCanvas.centerX - this.x / 2;
         this.height = MainCanvas.screenHeight - (GameMain.softKeyHeight << 1) - this.y - 5;
         int step = MenuItem.buttonWidth;
         int offset = 0;
         // An even count shifts the row by half a step so it stays centred. With step 60, two
         // buttons sit at centerX-30 and centerX+30, and three at centerX-60, centerX and
         // centerX+60.
         if (count % 2 == 0) {
            offset = step / 2;
         }

         for(int index = 0; index < count; ++index) {
            MenuItem item;
            (item = (MenuItem)this.buttons.get(index)).selected = false;
            item.place(MainCanvas.centerX - this.buttons.size() / 2 * step + index * step + offset, this.height + this.y - GameMain.softKeyHeight, null, item.string);
            if (index == 0 && GameMain.usesKeys()) {
               item.selected = true;
            }
         }

         this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
         this.closeButton.place(MainCanvas.centerX + (this.x - 50) / 2, this.height - GameMain.softKeyHeight / 2 + 7, UiSprites.closeIcon, "");
         this.buttons.add(this.closeButton);
         cancelItem = this.closeButton;
      } else {
         this.showMessage(message, items, true, (byte)0);
      }

      targetX = this.width + this.x / 2;
      targetY = this.height + this.y - GameMain.softKeyHeight * 3;
   }

   /**
    * Opens at full width with no grow animation. In mode 6 the countdown ends the dialog.
    */
   public final void showTimed(String message, ObjectList items, boolean addClose, byte type, int seconds) {
      this.resetState();
      this.spacing = type;
      if (items != null) {
         this.buttons = items;
      } else {
         this.buttons = new ObjectList();
      }

      if (addClose) {
         this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
         this.buttons.add(this.closeButton);
         cancelItem = this.closeButton;
      }

      this.x = MainCanvas.screenWidth - 30;
      if (this.x > 200) {
         this.x = 200;
      }

      this.fullWidth = this.x;
      this.animWidth = this.fullWidth;
      this.labels = this.font.wrapText(message, this.x - 20);
      // 28 px is always reserved, and the close button's height only when addClose is set.
      this.y = GameMain.lineHeight * this.labels.length + (addClose ? MenuItem.buttonHeight : 0) + 28 + bottomPadding;
      // 24 px more is reserved for the countdown line, which paint draws under the text in mode 6.
      if (seconds > 0) {
         this.y += 24;
         this.countdown = new Countdown();
         this.countdown.setSeconds(seconds);
      }

      this.width = MainCanvas.centerX - this.x / 2;
      this.height = MainCanvas.screenHeight - (GameMain.softKeyHeight << 1) - this.y - 5;
      int count = this.buttons.size();
      int step = MenuItem.buttonWidth;
      int offset = 0;
      if (count % 2 == 0) {
         offset = step / 2;
      }

      for(int index = 0; index < count; ++index) {
         MenuItem item;
         (item = (MenuItem)this.buttons.get(index)).selected = false;
         item.place(MainCanvas.centerX - this.buttons.size() / 2 * step + index * step + offset, this.height + this.y - GameMain.softKeyHeight, null, item.string);
         if (index == 0 && GameMain.usesKeys()) {
            item.selected = true;
         }
      }

      // layoutButtons runs last, so its grid positions and its selection of the first button are
      // the final ones.
      this.layoutButtons(0, false);
   }

   /**
    * The quest is stored before resetState, which does not clear it. Commands 1 and 2 rely on it
    * while the dialog is open.
    */
   public final void showQuest(Quest quest, boolean readOnly) {
      this.quest = quest;
      this.font = Fonts.normalFont;
      this.resetState();
      this.spacing = 2;
      this.buttons = new ObjectList();
      this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
      this.closeButton.style = 1;
      // The action button (command 1) appears only for quests with non-zero kind and status that
      // are not opened read-only.
      if (quest.kind != 0 && quest.status != 0 && !readOnly) {
         MenuItem actionItem;
         (actionItem = new MenuItem(GameStrings.deleteCharShortLabel, 1, this)).style = 1;
         this.buttons.add(actionItem);
      }

      this.buttons.add(this.closeButton);
      cancelItem = this.closeButton;
      this.x = MainCanvas.screenWidth - 30;
      if (this.x > 160) {
         this.x = 160;
      }

      this.fullWidth = this.x;
      if (GameMain.overlay == null) {
         this.animWidth = 5;
      } else {
         this.animWidth = this.fullWidth;
      }

      int count = this.buttons.size();
      this.title = GameStrings.questInfoTitle;
      String text;
      // Status 0 shows a new-quest title, with level text for kind 0, and a go-meet line. Status 2
      // shows title, description and, if any objective has kind 1 or 2, a completed note and where
      // to return. Other statuses list the progress of each kind 1 or 2 objective.
      if (quest.status != 0) {
         if (quest.status == 2) {
            text = new StringBuffer(String.valueOf(quest.title)).append("\n").append(quest.description).toString();
            boolean found = false;

            for(int index = 0; index < quest.objectives.size(); ++index) {
               ProfileData task;
               if ((task = (ProfileData)quest.objectives.get(index)).kind == 2 || task.kind == 1) {
                  text = new StringBuffer(String.valueOf(text)).append("\n ").append(GameStrings.completedLabel).toString();
                  found = true;
                  break;
               }
            }

            if (found) {
               text = new StringBuffer(String.valueOf(text)).append("\n ").append(GameStrings.questReturnLabel).append(quest.note).toString();
            }
         } else {
            text = new StringBuffer(String.valueOf(quest.title)).append("\n").append(quest.description).toString();
            boolean headerAdded = false;

            for(int index = 0; index < quest.objectives.size(); ++index) {
               ProfileData task;
               if ((task = (ProfileData)quest.objectives.get(index)).kind == 2 || task.kind == 1) {
                  if (!headerAdded) {
                     // The map region name is appended for all kinds except 2 and 3, and only
                     // once, before the first progress line.
                     if (quest.kind != 2 && quest.kind != 3) {
                        text = new StringBuffer(String.valueOf(text)).append("(").append(MapRegion.getName(quest.mapId)).append(")").toString();
                     }

                     text = new StringBuffer(String.valueOf(text)).append("\n ").append(GameStrings.completionLevelLabel).toString();
                     headerAdded = true;
                  }

                  if (task.kind == 2) {
                     // Progress reads as name: frames/height. For example, an objective with
                     // frames 3 and height 10 shows as name: 3/10.
                     text = new StringBuffer(String.valueOf(text)).append("\n  ").append(task.name).append(": ").append(task.frames).append("/").append(task.height).toString();
                  }

                  if (task.kind == 1) {
                     // an empty task name is filled in from the mob template
                     if (task.name != null && task.name.length() == 0 && task.kind == 1) {
                        // The name is stored back on the objective, so the template lookup by
                        // task.width happens only while the name is empty.
                        task.name = Mob.getTemplate(task.width).otherSizes;
                     }

                     text = new StringBuffer(String.valueOf(text)).append("\n  ").append(task.name).append(": ").append(task.frames).append("/").append(task.height).toString();
                  }
               }
            }
         }
      } else {
         this.title = new StringBuffer(String.valueOf(GameStrings.newQuestLabel)).append(quest.kind == 0 ? quest.levelText() : "").toString();
         text = TextUtil.Format(GameStrings.goMeetNpcFormat, quest.note);
      }

      this.labels = this.font.wrapText(text, this.x - 20);
      this.y = GameMain.lineHeight * this.labels.length + bottomPadding + ((count - 1) / 2 + 1) * (MenuItem.buttonHeight + 5);
      // Extra height is reserved for the title band, which paint draws above the text.
      this.y += GameMain.softKeyHeight;
      this.width = MainCanvas.centerX - this.x / 2;
      // The box is centred vertically, unlike message boxes, which sit above the soft keys.
      this.height = MainCanvas.screenHeight / 2 - this.y / 2;
      // Passing true selects the last button, so key users start on Close.
      this.layoutButtons(0, true);
   }

   /**
    * Mode 4. Its Close button uses action -1, which closes without animation, and it is also made
    * the confirm item.
    */
   public final void showStructure(Structure structure) {
      this.structure = structure;
      this.font = Fonts.normalFont;
      this.resetState();
      this.spacing = 4;
      this.buttons = new ObjectList();
      MenuItem learnItem;
      (learnItem = new MenuItem(GameStrings.learnLabel, 5, this)).style = 1;
      this.buttons.add(learnItem);
      this.closeButton = new MenuItem(GameStrings.closeLabel, -1, this);
      this.closeButton.style = 1;
      this.buttons.add(this.closeButton);
      cancelItem = this.closeButton;
      this.x = MainCanvas.screenWidth - 30;
      if (this.x > 160) {
         this.x = 160;
      }

      this.fullWidth = this.x;
      int count = this.buttons.size();
      // structure.tags is read right after describe is given the box width, so the line count
      // matches this width.
      structure.describe(this.x);
      this.y = GameMain.lineHeight * structure.tags.size() + bottomPadding + ((count - 1) / 2 + 1) * (MenuItem.buttonHeight + 5);
      this.y += GameMain.softKeyHeight;
      int overflow = 0;
      // When the box would be taller than the screen minus two soft keys, it is clamped and the
      // excess becomes the scroll range. Example: limit 280 and computed height 330 give height
      // 280 and overflow 50.
      if (this.y > MainCanvas.screenHeight - (GameMain.softKeyHeight << 1)) {
         overflow = this.y - (MainCanvas.screenHeight - (GameMain.softKeyHeight << 1));
         this.y = MainCanvas.screenHeight - (GameMain.softKeyHeight << 1);
      }

      this.width = MainCanvas.centerX - this.x / 2;
      this.height = MainCanvas.centerY - this.y / 2;
      if (overflow > 0) {
         this.scroller = new DragScroller(this.width, this.height, this.x, this.y, overflow, true);
      }

      // Opens at full width, because update does not grow the frame in mode 4 and moves the
      // scroller instead.
      this.animWidth = this.fullWidth;
      this.layoutButtons(0, false);
      confirmItem = this.closeButton;
   }

   public final void showAttributes(ObjectList tags) {
      // A null or empty list leaves the current dialog untouched.
      if (tags != null && tags.size() != 0) {
         this.resetState();
         this.font = Fonts.boldFont;
         this.title = GameStrings.potentialLabel;
         this.spacing = 5;
         this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
         this.buttons.add(this.closeButton);
         cancelItem = this.closeButton;
         this.x = MainCanvas.screenWidth - 30;
         if (this.x > 160) {
            this.x = 160;
         }

         this.fullWidth = this.x;
         if (GameMain.overlay == null) {
            this.animWidth = 5;
         } else {
            this.animWidth = this.fullWidth;
         }

         int count = this.buttons.size();
         this.labels = new String[tags.size()];

         for(int index = 0; index < tags.size(); ++index) {
            ItemTag tag = (ItemTag)tags.get(index);
            this.labels[index] = Item.describeType(tag);
         }

         // Key devices reserve button rows with a 15 px gap. Pointer devices reserve only 20 px,
         // because the close button becomes an icon in the corner.
         this.y = GameMain.lineHeight * this.labels.length + bottomPadding + ((count - 1) / 2 + 1) * (MenuItem.buttonHeight + 15);
         if (GameMain.hasPointer) {
            this.y = GameMain.lineHeight * this.labels.length + bottomPadding + 20;
         }

         this.width = MainCanvas.centerX - this.x / 2;
         this.height = MainCanvas.centerY - this.y / 2;
         if (GameMain.hasPointer) {
            // On pointer devices layoutButtons is skipped, so the corner placement stays in
            // effect.
            this.closeButton.place(this.width + this.x - 25, this.height + 4 + 8, UiSprites.closeIcon, "");
            return;
         }

         this.layoutButtons(0, false);
      }
   }

   /**
    * Mode 10. Label widths are measured before resetState, and the height is a fixed 120 px box
    * centred on the screen.
    */
   public final void showInfo(ItemData info) {
      this.itemData = info;
      this.labelWidths = new int[GameStrings.guildInfoLabels.length];
      this.rowHeight = GameMain.lineHeight + 4;

      for(int index = 0; index < GameStrings.guildInfoLabels.length; ++index) {
         this.labelWidths[index] = Fonts.boldFont.stringWidth(GameStrings.guildInfoLabels[index]);
      }

      this.resetState();
      this.hasTitle = true;
      this.title = new StringBuffer(String.valueOf(GameStrings.whiteGreenLabel)).append(" ").append(this.itemData.name).toString();
      this.spacing = 10;
      this.buttons = new ObjectList();
      this.x = MainCanvas.screenWidth - 30;
      if (this.x > 180) {
         this.x = 180;
      }

      this.fullWidth = this.x;
      if (GameMain.overlay == null) {
         this.animWidth = 5;
      } else {
         this.animWidth = this.fullWidth;
      }

      this.y = 120;
      this.width = MainCanvas.centerX - this.x / 2;
      this.height = MainCanvas.screenHeight / 2 - this.y / 2 - 5;
      this.closeButton = new MenuItem(GameStrings.closeLabel, 2, this);
      if (GameMain.hasPointer) {
         this.closeButton.place(MainCanvas.centerX + (this.x - 50) / 2, this.height + 4 + 7, UiSprites.closeIcon, "");
      } else {
         // Without a pointer, UiRenderer positions the close button in soft-key slot 2 and returns
         // the item that is kept.
         this.closeButton = UiRenderer.positionSlot(this.closeButton, 2);
      }

      this.buttons.add(this.closeButton);
      cancelItem = this.closeButton;
      targetX = this.width + this.x / 2;
      targetY = this.height + this.y - GameMain.softKeyHeight * 3;
   }

   /**
    * Lays buttons out in two columns, with index % 2 as the column and index / 2 as the row,
    * stacked up from the bottom edge of the box and moved by offsetY. A lone button is centred,
    * and the third of three is centred on its own row. Example: left 20, width 200 and buttonWidth
    * 60 put the first column at 120-5-30 = 85 and the second at 85+70 = 155, 35 px either side of
    * centre.
    */
   public final void layoutButtons(int offsetY, boolean selectLast) {
      this.selectedIndex = 0;
      if (this.buttons.size() > 0) {
         int count;
         if ((count = this.buttons.size()) == 1) {
            this.buttonStartX = this.width + this.x / 2;
            this.buttonGap = 0;
         } else {
            this.buttonGap = 10;
            this.buttonStartX = this.width + this.x / 2 - this.buttonGap / 2 - MenuItem.buttonWidth / 2;
         }

         for(int index = 0; index < count; ++index) {
            MenuItem item;
            (item = (MenuItem)this.buttons.get(index)).selected = false;
            if (count == 3 && index == 2) {
               item.place(this.width + this.x / 2, this.height + this.y - MenuItem.buttonHeight - (count - 1) / 2 * (MenuItem.buttonHeight + 5) + MenuItem.buttonHeight / 2 + 2 + index / 2 * (MenuItem.buttonHeight + 5) + offsetY - 8, null, item.string);
            } else {
               item.place(this.buttonStartX + index % 2 * (MenuItem.buttonWidth + this.buttonGap), this.height + this.y - MenuItem.buttonHeight / 2 - (count - 1) / 2 * (MenuItem.buttonHeight + 5) + 2 + index / 2 * (MenuItem.buttonHeight + 5) + offsetY - 8, null, item.string);
            }

            // When keys are used, the first or last button is pre-selected, and selectedIndex
            // matches it.
            if (selectLast) {
               if (index == count - 1 && GameMain.usesKeys()) {
                  item.selected = true;
                  this.selectedIndex = index;
               }
            } else if (index == 0 && GameMain.usesKeys()) {
               item.selected = true;
               this.selectedIndex = 0;
            }
         }

      }
   }

   /**
    * Draws the layout chosen by the mode number. Every mode but 4 clips to animWidth around
    * centerX, so the open and close animation reveals or hides the content.
    */
   public void paint(ScreenGraphics g) {
      GameMain.resetClip(g);
      int offset = 0;
      switch(this.spacing) {
      case 0:
      case 9:
         if (this.hasTitle) {
            offset = GameMain.softKeyHeight;
         }

         // The frame extends frameMargin beyond the box and grows upward by the title offset.
         UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.animWidth / 2, this.height - this.frameMargin - offset, this.animWidth, this.y + (this.frameMargin << 1) + offset, 0);
         g.setClip(MainCanvas.centerX - this.animWidth / 2, 0, this.animWidth, MainCanvas.screenHeight);
         if (this.hasTitle) {
            g.setColor(-805042);
            g.fillRect(this.width + 25, this.height - offset + 12, this.x - 50, 16);
            UiRenderer.drawTextEdged(g, this.title, this.width + this.x / 2, this.height + 15 - offset, 2, 6, 5);
         }

         for(int index = 0; index < this.labels.length; ++index) {
            this.font.drawText(g, this.labels[index], MainCanvas.screenWidth / 2, this.height + 10 + index * GameMain.lineHeight, 2);
         }

         for(int index = 0; index < pursuits.size(); ++index) {
            ((Pursuit)pursuits.get(index)).draw(g);
         }

         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
            return;
         }
         return;
      case 1:
      case 6:
      case 8:
         UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.animWidth / 2, this.height - this.frameMargin, this.animWidth, this.y + (this.frameMargin << 1), 0);
         g.setClip(MainCanvas.centerX - this.animWidth / 2, 0, this.animWidth, MainCanvas.screenHeight);

         for(int index = 0; index < this.labels.length; ++index) {
            this.font.drawText(g, this.labels[index], MainCanvas.screenWidth / 2, this.height + 10 + index * GameMain.lineHeight, 2);
         }

         if (this.spacing != 1 && this.spacing != 8) {
            if (this.spacing == 6 && this.countdown != null) {
               this.countdown.draw(g, Fonts.smallFont, MainCanvas.centerX, this.height + 12 + this.labels.length * GameMain.lineHeight);
            }
         } else {
            // The spinner advances one frame every two ticks and wraps at frameCount.
            loadingFrames.drawFrame(this.tickCount / 2 % loadingFrames.frameCount, MainCanvas.centerX, this.height + 22 + this.labels.length * GameMain.lineHeight, 0, 3, g);
         }

         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
            return;
         }
         return;
      case 2:
         UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.animWidth / 2, this.height, this.animWidth, this.y, 0);
         GameMain.resetClip(g);
         g.setClip(MainCanvas.centerX - this.animWidth / 2, 0, this.animWidth, MainCanvas.screenHeight);
         g.setColor(-805042);
         g.fillRect(this.width + 10, this.height + 12, this.x - 20, 16);
         if (this.quest != null) {
            UiRenderer.drawTextEdged(g, this.title, this.width + this.x / 2, this.height + 15, 2, 6, 5);
         }

         for(int index = 0; index < this.labels.length; ++index) {
            // For quests past status 0, the first line, the title, is drawn small and centred. The
            // other lines are left-aligned below the title band.
            if (index == 0 && this.quest.status != 0) {
               Fonts.smallFont.drawText(g, this.labels[index], MainCanvas.screenWidth / 2, this.height + GameMain.softKeyHeight + 10 + index * GameMain.lineHeight, 2);
            } else {
               this.font.drawText(g, this.labels[index], this.width + 10, this.height + GameMain.softKeyHeight + 10 + index * GameMain.lineHeight, 0);
            }
         }

         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
            return;
         }
         return;
      case 4:
         UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.animWidth / 2, this.height, this.animWidth, this.y, 0);
         g.setColor(-2573687);
         g.fillRect(this.width + 10, this.height + 12, this.x - 20, 16);
         if (this.structure != null) {
            short iconId = this.structure.iconId;
            String name = this.structure.title;
            int centerX = this.width + this.x / 2;
            int top = this.height + 15;
            int textX = centerX;
            String text = name;
            short icon = iconId;
            ScreenGraphics target = g;
            int shift = 0;
            SpriteSlot slot;
            // When the icon sprite is loaded it is drawn left of the name, and the name moves
            // right by half the icon width plus 1 so the pair stays centred.
            if ((slot = Structure.loadSprite(icon)) != null && slot.sprite != null) {
               int iconWidth = GameImage.scaledWidth(slot.sprite.image);
               int textWidth = Fonts.smallFont.stringWidth(text);
               shift = iconWidth / 2 + 1;
               target.drawImage(slot.sprite, textX - textWidth / 2 - 2, top + 5, 3);
            }

            UiRenderer.drawTextEdged(target, text, textX + shift, top, 2, 3, 5);
            // Clips to the text area between the title band and the buttons. The translation by
            // the scroller position moves the lines up as the user scrolls.
            g.setClip(this.width, this.height + GameMain.softKeyHeight + 10, this.x, this.y - (GameMain.softKeyHeight + MenuItem.buttonHeight + 20));
            if (this.scroller != null) {
               g.translate(0, -this.scroller.position);
            }

            for(int index = 0; index < this.structure.tags.size(); ++index) {
               InfoLine line = (InfoLine)this.structure.tags.get(index);
               this.font.drawText(g, line.label, this.width + 12, this.height + GameMain.softKeyHeight + 10 + index * GameMain.lineHeight, 0);
            }
         }

         GameMain.resetClip(g);
         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
            return;
         }
         break;
      case 5:
         // Mode 5 uses a bordered box with the title band at its top and left-aligned lines
         // starting 27 px down.
         UiRenderer.drawBorderedBox(g, MainCanvas.centerX - this.animWidth / 2, this.height - this.frameMargin, this.animWidth, this.y + (this.frameMargin << 1) - 5, (byte)1, 4);
         g.setClip(MainCanvas.centerX - this.animWidth / 2, 0, this.animWidth, MainCanvas.screenHeight);
         g.setColor(-805042);
         g.fillRect(this.width + 25, this.height + 4, this.x - 50, 16);
         UiRenderer.drawTextEdged(g, this.title, this.width + this.x / 2, this.height + 7, 2, 6, 5);

         for(int index = 0; index < this.labels.length; ++index) {
            this.font.drawText(g, this.labels[index], this.width + 4, this.height + 27 + index * GameMain.lineHeight, 0);
         }

         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
            return;
         }
         return;
      case 7:
         if (this.hasTitle) {
            offset = GameMain.softKeyHeight;
         }

         UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.animWidth / 2, this.height - this.frameMargin - offset, this.animWidth, this.y + (this.frameMargin << 1) + offset, 0);
         g.setClip(MainCanvas.centerX - this.animWidth / 2, 0, this.animWidth, MainCanvas.screenHeight);
         if (this.itemList != null) {
            if (this.hasTitle) {
               g.setColor(-805042);
               g.fillRect(this.width + 25, this.height - offset + 10, this.x - 50, 20);
               Item first = (Item)this.itemList.get(0);
               int nameWidth = Fonts.smallFont.stringWidth(first.baseName);
               // The first item's card goes left of its centred name in the title band. nameWidth
               // is used to move the card clear of the name.
               first.drawCardAt(g, this.width + this.x / 2 - nameWidth / 2, this.height + 9 + this.rowHeight / 2 - offset, this.rowHeight, (byte)0);
               UiRenderer.drawTextEdged(g, first.baseName, this.width + this.x / 2 + this.rowHeight / 2, this.height + 15 - offset, 2, 6, 5);
            }

            int lineY = this.height + 10;

            for(int index = 0; index < this.labels.length; ++index) {
               this.font.drawText(g, this.labels[index], MainCanvas.screenWidth / 2, lineY, 2);
               lineY += GameMain.lineHeight;
            }

            // Items from index 1 on are listed below the wrapped text, one per rowHeight, with a
            // card and then the name.
            for(int index = 1; index < this.itemList.size(); ++index) {
               Item item;
               (item = (Item)this.itemList.get(index)).drawCardAt(g, this.width + 10 + this.rowHeight / 2, lineY + 5 + (index - 1) * this.rowHeight, this.rowHeight, (byte)0);
               Fonts.smallFont.drawText(g, item.baseName, this.width + 11 + this.rowHeight, lineY + (index - 1) * this.rowHeight, 0);
            }
         }

         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
            return;
         }
         return;
      case 10:
         UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.animWidth / 2, this.height - this.frameMargin, this.animWidth, this.y + (this.frameMargin << 1), 0);
         g.setClip(MainCanvas.centerX - this.animWidth / 2, 0, this.animWidth, MainCanvas.screenHeight);
         g.setColor(-805042);
         g.fillRect(this.width + 25, this.height + 4, this.x - 50, 16);
         UiRenderer.drawTextEdged(g, this.title, this.width + this.x / 2, this.height + 7, 2, 6, 5);
         int rowY = this.height + 10 + GameMain.lineHeight;
         int left = this.width + 10;

         // Draws guild info rows 1 to 5. The label at index 0 is not drawn here.
         for(int row = 1; row < 6; ++row) {
            Fonts.normalFont.drawText(g, GameStrings.guildInfoLabels[row], left, rowY, 0);
            if (row == 1) {
               Fonts.valueFont.drawText(g, this.itemData.description, left + this.labelWidths[row], rowY, 0);
            } else if (row == 2) {
               SpriteSlot slot;
               if ((slot = Item2.findLargeIcon(this.itemData.slot)) != null && slot.sprite != null) {
                  // A frame count of -1 means it has not been counted yet, so it is counted once
                  // on first use.
                  if (slot.frameCount == -1) {
                     slot.countFrames();
                  }

                  if (slot.frameCount <= 1) {
                     g.drawImage(slot.sprite, left + this.labelWidths[row] + 14, rowY + 4, 3);
                  } else {
                     // the last frame is held longer than the others
                     int delay;
                     if (this.frameIndex >= slot.frameCount - 1) {
                        delay = 15;
                     } else {
                        delay = 3;
                     }

                     // The frame advances once more than delay frameCounter ticks have passed.
                     // That is every 4th tick normally and 16 ticks on the held last frame. abs
                     // keeps it advancing if the counter runs backward.
                     if (MathUtil.abs(GameMain.frameCounter - this.lastFrameTime) > delay) {
                        ++this.frameIndex;
                        if (this.frameIndex >= slot.frameCount) {
                           this.frameIndex = 0;
                        }

                        this.lastFrameTime = GameMain.frameCounter;
                     }

                     // Frames are stacked vertically in the sprite as frameSize squares, so frame
                     // n starts at y = n * frameSize.
                     g.drawRegion(slot.sprite, 0, this.frameIndex * slot.frameSize, slot.frameSize, slot.frameSize, 0, left + this.labelWidths[row] + 14, rowY + 4, 3);
                  }
               }
            } else if (row == 3) {
               Fonts.valueFont.drawText(g, (new StringBuffer(String.valueOf(this.itemData.level))).toString(), left + this.labelWidths[3], rowY, 0);
            } else if (row == 4) {
               Fonts.valueFont.drawText(g, (new StringBuffer(String.valueOf(this.itemData.power))).append("/").append(this.itemData.defense).toString(), left + this.labelWidths[4], rowY, 0);
            } else if (row == 5) {
               Fonts.valueFont.drawText(g, (new StringBuffer(String.valueOf(this.itemData.element))).toString(), left + this.labelWidths[5], rowY, 0);
            }

            rowY += this.rowHeight;
         }

         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem item;
               (item = (MenuItem)this.buttons.get(index)).drawAt(g, item.posX, item.posY);
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * Called every tick except in mode 4. It does nothing once animWidth has reached fullWidth.
    */
   public final void growWidth() {
      if (this.animWidth < this.fullWidth) {
         this.animWidth += this.growStep;
         if (this.animWidth > this.fullWidth) {
            this.animWidth = this.fullWidth;
            this.growStep = 15;
         }

         if (this.growStep < 100) {
            this.growStep += 15;
            if (this.growStep > 100) {
               this.growStep = 100;
            }
         }
      }

   }

   /**
    * close runs when the width is already at most 5 on entry. The clamp to 5 ensures the next tick
    * after the last shrink reaches it. Example from 200 with step 30: widths 170, 125, 65, then
    * -10 clamps to 5, and the following tick closes.
    */
   public final void shrinkWidth() {
      if (this.animWidth > 0) {
         if (this.animWidth <= 5) {
            close();
         }

         this.animWidth -= this.growStep;
         if (this.animWidth < 5) {
            this.animWidth = 5;
            this.growStep = 15;
         }

         if (this.growStep < 100) {
            this.growStep += 15;
            if (this.growStep > 100) {
               this.growStep = 100;
            }
         }
      }

   }

   public void update() {
      // While closing, the frame only shrinks. Timers, input and pursuits are not processed.
      if (this.closing) {
         this.shrinkWidth();
         return;
      }

      // Modes 1 and 8 wait with a timeout. Mode 6 closes when its countdown reaches zero, and
      // immediately if it has none. Mode 9 hands control to AutoLoginState.
      if (this.spacing != 1 && this.spacing != 8) {
         if (this.spacing == 6) {
            if (this.countdown != null) {
               this.countdown.tick();
               if (this.countdown.seconds <= 0) {
                  close();
               }
            } else {
               close();
            }
         } else if (this.spacing == 9) {
            AutoLoginState.update(this);
         }
      } else {
         ++this.tickCount;
         // waiting dialogs give up after 1200 ticks
         if (this.tickCount > 1200) {
            close();
            Connection2 connection;
            // After the timeout, an error is shown if the connection is still connecting and
            // neither the world nor the message screen is active. Otherwise the game goes back.
            if ((connection = Connection2.getInstance()).connecting && GameMain.mainScreen != GameMain.worldScreen && GameMain.mainScreen != GameMain.messageScreen) {
               GameMain.showError(GameStrings.getDataFailMessage);
            } else {
               GameMain.goBack();
            }
         }
      }

      if (this.spacing == 4) {
         if (this.scroller != null) {
            this.scroller.applyMomentum();
         }
      } else {
         this.growWidth();
      }

      this.handleInput();
      this.updatePointer();

      // Finished pursuits are removed while iterating, and the index is stepped back so the
      // element that slides into that slot is not skipped.
      for(int index = 0; index < pursuits.size(); ++index) {
         Pursuit pursuit;
         (pursuit = (Pursuit)pursuits.get(index)).step();
         if (pursuit.finished) {
            pursuits.remove(pursuit);
            --index;
         }
      }

   }

   /**
    * Key navigation over the button grid: actions 0 and 2 move one button and actions 1 and 3 move
    * one row of two. In mode 4, actions 1 and 3 scroll by a line instead, and row moves are
    * allowed only when there is no scroll range.
    */
   public void handleInput() {
      if (this.closing) {
         return;
      }

      if (this.spacing == 4 && this.scroller != null) {
         if (GameMain.isActionDown(1)) {
            GameMain.consumeAction(1);
            this.scroller.setPosition(this.scroller.targetPosition - GameMain.lineHeight);
         } else if (GameMain.isActionDown(3)) {
            GameMain.consumeAction(3);
            this.scroller.setPosition(this.scroller.targetPosition + GameMain.lineHeight);
         }
      }

      if (this.buttons != null) {
         int count = this.buttons.size();
         if (GameMain.usesKeys() && count > 0) {
            int previous = this.selectedIndex;
            if (GameMain.isActionDown(0)) {
               --this.selectedIndex;
               GameMain.consumeAction(0);
            } else if (GameMain.isActionDown(2)) {
               ++this.selectedIndex;
               GameMain.consumeAction(2);
            }

            if (this.scroller == null || this.scroller.maxPosition <= 0) {
               if (GameMain.isActionDown(1)) {
                  GameMain.consumeAction(1);
                  this.selectedIndex -= 2;
               } else if (GameMain.isActionDown(3)) {
                  GameMain.consumeAction(3);
                  this.selectedIndex += 2;
               }
            }

            // Clamped to the valid button range after the moves. If the new selection lands on a
            // button with an empty label, such as the close icon, selection returns to the first
            // button.
            this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, count - 1, false);
            if (previous != this.selectedIndex && GameMain.usesKeys()) {
               if (((MenuItem)this.buttons.get(this.selectedIndex)).string.length() == 0) {
                  this.selectedIndex = 0;
               }

               for(int index = 0; index < count; ++index) {
                  MenuItem item = (MenuItem)this.buttons.get(index);
                  if (index == this.selectedIndex) {
                     item.selected = true;
                  } else {
                     item.selected = false;
                  }
               }
            }
         }
      }

      // Key 5 activates the selected button and is cleared so it does not fire again on the next
      // tick.
      if (GameMain.keyPressed[5] && this.buttons != null && this.selectedIndex < this.buttons.size()) {
         ((MenuItem)this.buttons.get(this.selectedIndex)).activate();
         GameMain.clearKey(5);
      }

      super.handleInput();
      this.processSoftKeys();
   }

   public void updatePointer() {
      if (this.closing) {
         return;
      }

      if (this.spacing == 4) {
         // Mode 4 lets the scroller follow pointer drags. Each button then processes its own
         // pointer input.
         this.scroller.updateY();
      }

      if (this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((MenuItem)this.buttons.get(index)).updateInput();
         }
      }
   }

   /**
    * Dismisses whichever slot is in use: an overlay first if one exists, otherwise the popup.
    */
   public static void close() {
      if (GameMain.overlay != null) {
         GameMain.overlay = null;
         return;
      }

      GameMain.popup = null;
   }

   /**
    * The destination is copied at the time of adding, so a later dialog changing the target does
    * not redirect pursuits already in flight.
    */
   public static void addPursuit(Pursuit pursuit) {
      pursuit.destX = targetX;
      pursuit.destY = targetY;
      pursuits.add(pursuit);
   }

   public final void showHint(String text) {
      this.hintText = text;
      // 6 px of padding is added to the text width for the hint box.
      this.hintWidth = Fonts.boldFont.stringWidth(text) + 6;
      this.hintTimer = 100;
   }

   public final void paintHint(ScreenGraphics g) {
      if (this.hintText.length() > 0) {
         // The hint box is centred under the dialog, 5 px below its bottom edge.
         PlayScreen.drawHintBox(g, this.width + this.x / 2, this.height + this.y + 5, this.hintWidth);
         Fonts.boldFont.drawText(g, this.hintText, this.width + this.x / 2, this.height + this.y + 10, 2);
      }

   }

   public final void tickHint() {
      if (this.hintText.length() > 0) {
         --this.hintTimer;
         // The text clears when the timer hits exactly zero, 100 ticks after showHint.
         if (this.hintTimer == 0) {
            this.hintText = "";
         }
      }

   }

   /**
    * Runs only the base widget input and skips button navigation and soft-key handling.
    */
   public final void handleBaseInput() {
      super.handleInput();
   }

   /**
    * Resets all static state. pursuits becomes null, so initStatics must run before the next
    * dialog is shown or updated.
    */
   public static void clears() {
      pursuits = null;
      loadingFrames = null;
      extraFrames = null;
      bottomPadding = 0;
      targetX = 0;
      targetY = 0;
      autoLoginActive = false;
   }
}
