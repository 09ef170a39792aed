/*
 * Shows popup panels on the game canvas: message boxes with buttons, item lists, quest details, an
 * equipment offer whose text can scroll, a points listing and a crew stats card. Each open method
 * resets shared state, fills the buttons list, sizes and places the panel from the screen size and
 * the wrapped text, then lays out the buttons. The inherited gap field records which kind was
 * opened, and both paint and tick branch on it. Each tick widens the panel toward its target width
 * or, once closing is set, narrows it until clearOverlay removes it. Buttons are built with this
 * dialog and an action code, and onRelease dispatches on those codes; a static effects list
 * anchored at anchorX/anchorY is shared by all instances.
 */
package game21;

public class Dialog extends Menu {
   /**
    * Index into components of the button that keyboard navigation highlights and that key 5
    * activates.
    */
   public int selected;
   /**
    * Buttons shown by the dialog, in layout order; open methods either adopt the caller's list or
    * build a new one, and the close button is usually appended last.
    */
   public ObjectList components = new ObjectList();
   /**
    * Seeker effects shared by every dialog: addEffect places them at anchorX/anchorY, tick steps
    * them and drops blocked ones, and only the gap 0 and 9 layout draws them. This is null after
    * clears until resetStatics runs.
    */
   private static ObjectList effects;
   public ObjectList extras = new ObjectList((byte)0);
   public Button lastButton;
   public Button headerButton;
   public Fonts font = Fonts.FontRenderer;
   public static Sprite spinner;
   public static Sprite cursorSprite;
   /**
    * Ticks counted while a waiting dialog (gap 1 or 8) is shown; it picks the spinner frame and
    * triggers the give-up after 1200 ticks.
    */
   public int frameCounter = 0;
   public int rowHeight;
   public int extraHeight;
   public static int padding;
   private MapLocation item;
   public boolean closing = false;
   private boolean hasTitle = false;
   /**
    * Scroll state for the offer dialog; openOffer replaces it only when the text overflows,
    * otherwise this default instance stays.
    */
   public SliderState scrollBar = new SliderState();
   public String title = "";
   /**
    * Effect anchor set by the latest openText or openStats: the panel's horizontal centre, three
    * name-font heights above its bottom edge.
    */
   private static int anchorX;
   private static int anchorY;
   private String message = "";
   private int messageWidth = 0;
   private int messageTimer = 0;
   /**
    * Countdown created by openWithIcon when its count is positive; tick removes a gap 6 dialog
    * once it reaches zero seconds.
    */
   private Countdown timer;
   private ObjectList entries;
   public static boolean lockedOut;
   private ActorData playerInfo;
   private String url = "";
   /**
    * Panel width actually drawn; grow and shrink move it toward targetWidth or down to 5, and
    * paint centres the panel and its clip on it.
    */
   public int currentWidth;
   public int targetWidth = 160;
   /**
    * Amount added to or taken from currentWidth per tick; it rises by 15 per call up to 100 and
    * drops back to 15 when a bound is hit. It is not reset between opens.
    */
   private int growSpeed = 6;
   private Equipment offer;
   /**
    * Pixel width of each crew info label in the bold font, so each stats value starts right after
    * its label.
    */
   private int[] columnOffsets;
   private int columnStart;
   private int columnGap;
   public int margin = 5;
   /**
    * lastTick and pulseIndex pace the animated portrait in the stats dialog.
    */
   private int lastTick = 0;
   private int pulseIndex = 0;
   public long startTime;

   /**
    * Recreates the shared effects list and clears lockedOut; needed again after clears, which
    * nulls effects.
    */
   public static void resetStatics() {
      effects = new ObjectList((byte)0);
      lockedOut = false;
   }

   public static void cinitclone() {
      Loader.load(25);
      resetStatics();
   }

   static {
      // Registration and loading run once, when the class is first initialised, so effects exists
      // before any dialog is opened.
      Static.regClass(143);
      cinitclone();
   }

   /**
    * Dispatches a released button by action code: -1 closes every dialog, 0 opens the stored url
    * if any, 1 sends the shown item's code, 2 starts the closing animation, 5 sends the offer's
    * item id, 10 closes this dialog and may select the current target, 11 sends the last message
    * choice, 14 sends param, 15 closes all and saves spam flags. Any other code does nothing.
    */
   public void onRelease(int action, int param) {
      // Pending input is cleared before any action runs, whichever code arrives.
      MainCanvas.resetInput();
      switch(action) {
      case -1:
         MainCanvas.closeAllDialogs();
         return;
      case 0:
         if (this.url.length() > 0) {
            Browser.openUrl(this.url);
         }
         break;
      case 1:
         // With no item nothing is sent and the dialog stays open; otherwise all dialogs close
         // after the send.
         if (this.item == null) {
            return;
         }

         MessageSender.getInstance().sendByteShortCode23((byte)2, this.item.code);
         MainCanvas.closeAllDialogs();
         return;
      case 2:
         // Only the flag is set here; tick then calls shrink each frame, and shrink removes the
         // dialog once it is narrow enough.
         this.closing = true;
         // A quest dialog (gap 2) closed while BattleScreen.lastAction is 18 also ends the
         // tutorial scene.
         if (this.gap == 2 && BattleScreen.lastAction == 18) {
            TutorialStep.handleSceneEnd(false);
         }
         break;
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
      case 9:
      case 12:
      case 13:
      default:
         break;
      case 5:
         if (this.offer != null) {
            MessageSender.getInstance().sendZeroByteShort(this.offer.itemId);
            MainCanvas.closeAllDialogs();
         }
         break;
      case 10:
         MainCanvas.closeDialog();
         // The target is selected only when its mapId matches PlayerUnit.unusedShortA; the left
         // panel is hidden and emptied first, and the stored id is then set to -1 so the selection
         // happens once.
         if (PlayerUnit.currentTarget != null && PlayerUnit.unusedShortA == PlayerUnit.currentTarget.mapId) {
            MainCanvas.leftPanel.visible = false;
            MainCanvas.leftPanel.content = null;
            MapLocation location = PlayerUnit.currentTarget;
            location.onSelect((short)location.mapId);
            PlayerUnit.unusedShortA = -1;
         }
         break;
      case 11:
         // With no last choice nothing is sent, but all dialogs still close.
         if (Message.lastChoice != null) {
            MessageSender.getInstance().sendShortCode13(Message.lastChoice.id);
         }

         MainCanvas.closeAllDialogs();
         return;
      case 14:
         // param is narrowed to a byte, so only its low 8 bits go out; 300, for example, is sent
         // as 44.
         MessageSender.getInstance().sendByteCode60((byte)param);
         break;
      case 15:
         MainCanvas.closeAllDialogs();
         SpamBlockScreen.saveSpamFlags();
      }

   }

   /**
    * Clears per-open state before a dialog is rebuilt. components.clear() empties the current list
    * object in place, so a list handed to an earlier open call is emptied too; effects is static,
    * so effects started for any other dialog are cleared as well.
    */
   public final void reset() {
      moveImages = null;
      fireImages = null;
      otherImages = null;
      this.closing = false;
      this.components.clear();
      effects.clear();
      // The local player's entities are reset only when a local player exists.
      if (BattleScreen.localPlayer != null) {
         BattleScreen.localPlayer.resetEntities();
      }

   }

   /**
    * Message box with a download button (action 0) plus the close button; pressing download opens
    * the url stored here through onRelease.
    */
   public final void open(String message, String url) {
      this.url = url;
      ObjectList buttons;
      (buttons = new ObjectList()).add(new Button(TextResources.DownloadLabel, 0, this));
      this.openWith(message, buttons, true, (byte)0);
   }

   /**
    * General message box; type becomes gap and selects the paint and tick branch. Width is
    * screenWidth-30 capped at 200, so a 240-pixel screen gives 210, capped to 200. The panel
    * starts 5 wide and grows only when no main dialog is showing; otherwise it appears at full
    * width.
    */
   public final void openWith(String message, ObjectList componentList, boolean withClose, byte type) {
      this.reset();
      this.gap = type;
      // Type 9 sets lockedOut and sets AutoLoginHelper.clickCount to 2; tick then passes the
      // dialog to AutoLoginHelper.updateTimer every frame.
      if (type == 9) {
         lockedOut = true;
         AutoLoginHelper.clickCount = 2;
      }

      if (componentList != null) {
         this.components = componentList;
      } else {
         this.components = new ObjectList();
      }

      // The close button is appended after the caller's buttons, so it lays out last, and it is
      // also stored in pvpIcons.
      if (withClose) {
         this.lastButton = new Button(TextResources.CloseLabel, 2, this);
         this.components.add(this.lastButton);
         this.pvpIcons = this.lastButton;
      }

      int count;
      // With no buttons at all (withClose false and a null or empty list) nothing is laid out and
      // all dialogs close.
      if ((count = this.components.size()) == 0) {
         MainCanvas.closeAllDialogs();
      } else {
         this.width = GameCanvas.screenWidth - 30;
         if (this.width > 200) {
            this.width = 200;
         }

         this.targetWidth = this.width;
         if (MainCanvas.dialog == null) {
            this.currentWidth = 5;
         } else {
            this.currentWidth = this.targetWidth;
         }

         this.labels = this.font.wrap(message, this.width - 20);
         // Height is the wrapped text plus padding plus one row per two buttons: rows =
         // (count-1)/2+1, so 1 or 2 buttons take one row and 3 take two, each row
         // defaultBoxHeight+5 tall.
         this.height = MainCanvas.rowHeight * this.labels.length + padding + ((count - 1) / 2 + 1) * (Button.defaultBoxHeight + 5);
         this.x = GameCanvas.centerX - this.width / 2;
         // The bottom edge sits two name-font heights plus 5 pixels above the screen bottom.
         this.y = GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1) - this.height - 5;
         this.layoutButtons(0, false);
      }

   }

   /**
    * Item list with only a close button. The first element of items is drawn in the title bar and
    * the rest below the text, 22 pixels per row, so items must be non-null and non-empty: height
    * and paint read its size and first element.
    */
   public final void openList(String message, ObjectList items) {
      this.reset();
      this.gap = 7;
      this.hasTitle = true;
      this.entries = items;
      this.components = new ObjectList();
      this.lastButton = new Button(TextResources.CloseLabel, 2, this);
      this.components.add(this.lastButton);
      this.pvpIcons = this.lastButton;
      int count;
      if ((count = this.components.size()) == 0) {
         MainCanvas.closeAllDialogs();
      } else {
         this.rowHeight = 22;
         this.width = GameCanvas.screenWidth - 30;
         if (this.width > 180) {
            this.width = 180;
         }

         this.targetWidth = this.width;
         if (MainCanvas.dialog == null) {
            this.currentWidth = 5;
         } else {
            this.currentWidth = this.targetWidth;
         }

         this.labels = this.font.wrap(message, this.width - 20);
         // The first entry is excluded from the list height because it sits in the header; 4
         // entries and one button add 3*22=66 pixels for rows, one button row and 5 more.
         this.height = MainCanvas.rowHeight * this.labels.length + (this.entries.size() - 1) * this.rowHeight + ((count - 1) / 2 + 1) * (Button.defaultBoxHeight + 5) + 5;
         this.x = GameCanvas.centerX - this.width / 2;
         this.y = GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1) - this.height - 5;
         this.layoutButtons(0, false);
      }

   }

   /**
    * On pointer devices this builds a titled box with a close button in the title bar; otherwise
    * it falls back to openWith with a close button and the title is not set. In both cases the
    * effect anchor is moved to this panel.
    */
   public final void openText(String message, ObjectList componentList, boolean withClose, String title) {
      if (MainCanvas.hasPointerEvents) {
         this.reset();
         this.hasTitle = true;
         this.title = title;
         this.gap = 0;
         if (componentList != null) {
            this.components = componentList;
         } else {
            this.components = new ObjectList();
         }

         this.width = GameCanvas.screenWidth - 30;
         if (this.width > 200) {
            this.width = 200;
         }

         this.targetWidth = this.width;
         if (MainCanvas.dialog == null) {
            this.currentWidth = 5;
         } else {
            this.currentWidth = this.targetWidth;
         }

         int count = this.components.size();
         this.labels = this.font.wrap(message, this.width - 20);
         // Only one button row is reserved, since the caller's buttons are placed side by side on
         // a single row.
         this.height = MainCanvas.rowHeight * this.labels.length + padding + Button.defaultBoxHeight + 5;
         this.x = GameCanvas.centerX - this.width / 2;
         this.y = GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1) - this.height - 5;
         int buttonWidth;
         // The x values are symmetric around centerX: with button width w, 2 buttons get
         // centerX-w/2 and centerX+w/2 (the w/2 offset applies to even counts), 3 buttons get
         // centerX-w, centerX and centerX+w.
         int offset = (buttonWidth = Button.defaultBoxWidth) * 0;
         if (count % 2 == 0) {
            offset = buttonWidth / 2;
         }

         for(int i = 0; i < count; ++i) {
            Button button;
            (button = (Button)this.components.get(i)).hovered = false;
            button.configure(GameCanvas.centerX - this.components.size() / 2 * buttonWidth + i * buttonWidth + offset, this.y + this.height - MainCanvas.nameFontHeight, (BitmapFont)null, button.text);
            if (i == 0 && MainCanvas.isVirtualKeysAllowed()) {
               button.hovered = true;
            }
         }

         // The close button is created after the row is placed, so it is not part of that row and
         // sits near the title bar's right end; being appended last, it is the last index for key
         // navigation.
         this.lastButton = new Button(TextResources.CloseLabel, 2, this);
         this.lastButton.configure(GameCanvas.centerX + (this.width - 50) / 2, this.y - MainCanvas.nameFontHeight / 2 + 7, CardPanel.titleFont, "");
         this.components.add(this.lastButton);
         this.pvpIcons = this.lastButton;
      } else {
         this.openWith(message, componentList, true, (byte)0);
      }

      anchorX = this.x + this.width / 2;
      anchorY = this.y + this.height - MainCanvas.nameFontHeight * 3;
   }

   /**
    * Message box that may show a countdown and always opens at full width with no grow animation.
    * A positive count is the countdown length in seconds; count is then reused to hold the number
    * of buttons.
    */
   public final void openWithIcon(String text, ObjectList components, boolean withClose, byte type, int count) {
      this.reset();
      this.gap = type;
      if (components != null) {
         this.components = components;
      } else {
         this.components = new ObjectList();
      }

      if (withClose) {
         this.lastButton = new Button(TextResources.CloseLabel, 2, this);
         this.components.add(this.lastButton);
         this.pvpIcons = this.lastButton;
      }

      this.width = GameCanvas.screenWidth - 30;
      if (this.width > 200) {
         this.width = 200;
      }

      this.targetWidth = this.width;
      this.currentWidth = this.targetWidth;
      this.labels = this.font.wrap(text, this.width - 20);
      // A button row is reserved only when withClose is set, plus 28 pixels and padding.
      this.height = MainCanvas.rowHeight * this.labels.length + (withClose ? Button.defaultBoxHeight : 0) + 28 + padding;
      // a positive count adds a countdown below the text
      if (count > 0) {
         this.height += 24;
         this.timer = new Countdown();
         this.timer.setSeconds(count);
      }

      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1) - this.height - 5;
      count = this.components.size();
      int buttonWidth;
      int offset = (buttonWidth = Button.defaultBoxWidth) * 0;
      if (count % 2 == 0) {
         offset = buttonWidth / 2;
      }

      for(int i = 0; i < count; ++i) {
         Button button;
         (button = (Button)this.components.get(i)).hovered = false;
         button.configure(GameCanvas.centerX - this.components.size() / 2 * buttonWidth + i * buttonWidth + offset, this.y + this.height - MainCanvas.nameFontHeight, (BitmapFont)null, button.text);
         if (i == 0 && MainCanvas.isVirtualKeysAllowed()) {
            button.hovered = true;
         }
      }

      // layoutButtons repositions every button into its two-column grid, replacing the row
      // placement above, and highlights the first button.
      this.layoutButtons(0, false);
   }

   /**
    * Quest details for a map location (gap 2), centred vertically. A cancel button (action 1) is
    * added only when item.type and item.category are both non-zero and something is false.
    * Category 0 gives a new-quest prompt naming item.note, category 2 adds a completed line and a
    * return hint, and other categories list progress for each child.
    */
   public final void openItem(MapLocation item, boolean something) {
      this.font = Fonts.FontRenderer;
      this.reset();
      this.item = item;
      this.gap = 2;
      this.components = new ObjectList();
      this.lastButton = new Button(TextResources.CloseLabel, 2, this);
      this.lastButton.shrinkLevel = 1;
      if (item.type != 0 && item.category != 0 && !something) {
         Button button;
         (button = new Button(TextResources.CancelQuestLabel, 1, this)).shrinkLevel = 1;
         this.components.add(button);
      }

      this.components.add(this.lastButton);
      this.pvpIcons = this.lastButton;
      this.width = GameCanvas.screenWidth - 30;
      if (this.width > 160) {
         this.width = 160;
      }

      this.targetWidth = this.width;
      if (MainCanvas.dialog == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.targetWidth;
      }

      int count = this.components.size();
      String buffer = "";
      this.title = TextResources.QuestInfoLabel;
      if (item.category != 0) {
         if (item.category == 2) {
            buffer = new StringBuffer(String.valueOf(item.title)).append("\n").append(item.description).toString();
            boolean found = false;

            for(int i = 0; i < item.menu.size(); ++i) {
               ItemInfo childItem;
               // Any child of kind 1 or 2 marks progress; for category 2 only the first match adds
               // the completed line and the loop stops.
               if ((childItem = (ItemInfo)item.menu.get(i)).kind == 2 || ((ItemInfo)item.menu.get(i)).kind == 1) {
                  buffer = new StringBuffer(String.valueOf(buffer)).append("\n ").append(TextResources.CompletedLabel).toString();
                  found = true;
                  break;
               }
            }

            if (found) {
               buffer = new StringBuffer(String.valueOf(buffer)).append("\n ").append(TextResources.QuestReturnPrefix).append(item.note).toString();
            }
         } else {
            buffer = new StringBuffer(String.valueOf(item.title)).append("\n").append(item.description).toString();
            boolean found = false;

            for(int i = 0; i < item.menu.size(); ++i) {
               ItemInfo childItem;
               if ((childItem = (ItemInfo)item.menu.get(i)).kind == 2 || ((ItemInfo)item.menu.get(i)).kind == 1) {
                  if (!found) {
                     // The region name suffix and the completion header are added once, before the
                     // first progress line; types 2 and 3 get no region name.
                     if (item.type != 2 && item.type != 3) {
                        buffer = new StringBuffer(String.valueOf(buffer)).append("(").append(MapRegion.getName(item.level)).append(")").toString();
                     }

                     buffer = new StringBuffer(String.valueOf(buffer)).append("\n ").append(TextResources.CompletionLevelLabel).toString();
                     found = true;
                  }

                  if (childItem.kind == 2) {
                     // Progress lines read label: frameCount/originY, so a child with frameCount 3
                     // and originY 5 shows "3/5".
                     buffer = new StringBuffer(String.valueOf(buffer)).append("\n  ").append(childItem.label).append(": ").append(childItem.frameCount).append("/").append(childItem.originY).toString();
                  }

                  if (childItem.kind == 1) {
                     // An empty label on a kind 1 child is filled from the creature template
                     // chosen by originX and stays stored on the child.
                     if (childItem.label != null && childItem.label.length() == 0) {
                        ItemInfo info2 = childItem;
                        if (childItem.kind == 1) {
                           info2.label = Creature.getTemplate(info2.originX).otherSizes;
                        }
                     }

                     buffer = new StringBuffer(String.valueOf(buffer)).append("\n  ").append(childItem.label).append(": ").append(childItem.frameCount).append("/").append(childItem.originY).toString();
                  }
               }
            }
         }
      } else {
         // A new quest's title gets the type name only when item.type is 0.
         this.title = new StringBuffer(String.valueOf(TextResources.NewQuestLabel)).append(item.type == 0 ? item.getTypeName() : "").toString();
         buffer = Browser.formatMessage(TextResources.MeetNpcForQuestMessage, item.note);
      }

      this.labels = this.font.wrap(buffer, this.width - 20);
      // The extra name-font height makes room for the title bar that paint's gap 2 branch draws.
      this.height = MainCanvas.rowHeight * this.labels.length + padding + ((count - 1) / 2 + 1) * (Button.defaultBoxHeight + 5);
      this.height += MainCanvas.nameFontHeight;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.screenHeight / 2 - this.height / 2;
      // Passing true highlights the last button, the close button, instead of the first.
      this.layoutButtons(0, true);
   }

   /**
    * Equipment offer (gap 4) with a learn button (action 5) and a close button whose action -1
    * closes all dialogs; focusButton is set to close. offer.describe fills menuItems for this
    * width, and one text row is reserved per item.
    */
   public final void openOffer(Equipment offer) {
      this.offer = offer;
      this.font = Fonts.FontRenderer;
      this.reset();
      this.gap = 4;
      this.components = new ObjectList();
      Button button;
      (button = new Button(TextResources.LearnLabel, 5, this)).shrinkLevel = 1;
      this.components.add(button);
      this.lastButton = new Button(TextResources.CloseLabel, -1, this);
      this.lastButton.shrinkLevel = 1;
      this.components.add(this.lastButton);
      this.pvpIcons = this.lastButton;
      this.width = GameCanvas.screenWidth - 30;
      if (this.width > 160) {
         this.width = 160;
      }

      this.targetWidth = this.width;
      offer.describe(this.width);
      this.height = MainCanvas.rowHeight * offer.menuItems.size() + padding + ((this.components.size() - 1) / 2 + 1) * (Button.defaultBoxHeight + 5);
      this.height += MainCanvas.nameFontHeight;
      // text taller than the screen becomes scrollable
      int deltaY = 0;
      // Height is capped at the screen height minus two name-font heights, and the overflow
      // becomes the scroll range: a computed 300 on a 240-pixel screen with name-font height 12 is
      // capped to 216, giving deltaY 84.
      if (this.height > GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1)) {
         deltaY = this.height - (GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1));
         this.height = GameCanvas.screenHeight - (MainCanvas.nameFontHeight << 1);
      }

      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2;
      if (deltaY > 0) {
         this.scrollBar = new SliderState(this.x, this.y, this.width, this.height, deltaY, true);
      }

      // The offer opens at full width; tick scrolls it instead of growing it.
      this.currentWidth = this.targetWidth;
      this.layoutButtons(0, false);
      this.focusButton = this.lastButton;
   }

   /**
    * Lists point descriptions, one label per Token through Item.describeDefinition, in the bold
    * font. A null or empty list returns at once without resetting or changing the current dialog.
    */
   public final void openOptions(ObjectList descriptionList) {
      if (descriptionList != null && descriptionList.size() != 0) {
         this.reset();
         this.font = Fonts.boldFont;
         this.title = TextResources.GuildInternalPointsLabel;
         this.gap = 5;
         this.lastButton = new Button(TextResources.CloseLabel, 2, this);
         this.components.add(this.lastButton);
         this.pvpIcons = this.lastButton;
         this.width = GameCanvas.screenWidth - 30;
         if (this.width > 160) {
            this.width = 160;
         }

         this.targetWidth = this.width;
         if (MainCanvas.dialog == null) {
            this.currentWidth = 5;
         } else {
            this.currentWidth = this.targetWidth;
         }

         int count = this.components.size();
         this.labels = new String[descriptionList.size()];

         for(int i = 0; i < descriptionList.size(); ++i) {
            Token defn = (Token)descriptionList.get(i);
            this.labels[i] = Item.describeDefinition(defn);
         }

         // Keyboard layouts reserve defaultBoxHeight+15 per button row; with pointer events the
         // close button moves to the title bar and only 20 pixels are added.
         this.height = MainCanvas.rowHeight * this.labels.length + padding + ((count - 1) / 2 + 1) * (Button.defaultBoxHeight + 15);
         if (MainCanvas.hasPointerEvents) {
            this.height = MainCanvas.rowHeight * this.labels.length + padding + 20;
         }

         this.x = GameCanvas.centerX - this.width / 2;
         this.y = GameCanvas.centerY - this.height / 2;
         if (MainCanvas.hasPointerEvents) {
            this.lastButton.configure(this.x + this.width - 25, this.y + 4 + 8, CardPanel.titleFont, "");
         } else {
            this.layoutButtons(0, false);
         }
      }

   }

   /**
    * Crew stats card (gap 10) with a fixed height of 120 and a title of the crew label plus the
    * actor's label. paint reads playerInfo each frame, so changes to that object show while the
    * card is open.
    */
   public final void openStats(ActorData data) {
      this.playerInfo = data;
      this.columnOffsets = new int[TextResources.CrewInfoLabels.length];
      this.rowHeight = MainCanvas.rowHeight + 4;

      for(int i = 0; i < TextResources.CrewInfoLabels.length; ++i) {
         this.columnOffsets[i] = Fonts.boldFont.textWidth(TextResources.CrewInfoLabels[i]);
      }

      this.reset();
      this.hasTitle = true;
      this.title = new StringBuffer(String.valueOf(TextResources.CrewLabel)).append(" ").append(this.playerInfo.label).toString();
      this.gap = 10;
      this.components = new ObjectList();
      this.width = GameCanvas.screenWidth - 30;
      if (this.width > 180) {
         this.width = 180;
      }

      this.targetWidth = this.width;
      if (MainCanvas.dialog == null) {
         this.currentWidth = 5;
      } else {
         this.currentWidth = this.targetWidth;
      }

      this.height = 120;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.screenHeight / 2 - this.height / 2 - 5;
      this.lastButton = new Button(TextResources.CloseLabel, 2, this);
      // With pointer events the close button goes to the title bar's right end; otherwise
      // PanelRenderer.positionComponent places it, and the button it returns is the one kept.
      if (MainCanvas.hasPointerEvents) {
         this.lastButton.configure(GameCanvas.centerX + (this.width - 50) / 2, this.y + 4 + 7, CardPanel.titleFont, "");
      } else {
         this.lastButton = PanelRenderer.positionComponent(this.lastButton, 2);
      }

      this.components.add(this.lastButton);
      this.pvpIcons = this.lastButton;
      anchorX = this.x + this.width / 2;
      anchorY = this.y + this.height - MainCanvas.nameFontHeight * 3;
   }

   /**
    * Places every button in a two-column grid anchored to the panel bottom and resets selected to
    * 0. yOffset shifts all buttons vertically; under virtual keys checkLast picks which button
    * starts highlighted: the last when true, the first otherwise.
    */
   public final void layoutButtons(int yOffset, boolean checkLast) {
      int compNum = 0;
      this.selected = 0;
      if ((compNum = this.components.size()) > 0) {
         int leftCenter;
         if (compNum == 1) {
            leftCenter = this.x + this.width / 2;
            this.columnGap = 0;
         } else {
            this.columnGap = 10;
            // With two or more buttons the left column centre sits half a gap and half a button
            // left of the panel centre, and the right column is one button width plus 10 further:
            // with x 20, width 200 and defaultBoxWidth 60, the columns are at 85 and 155.
            leftCenter = this.x + this.width / 2 - this.columnGap / 2 - Button.defaultBoxWidth / 2;
         }

         this.columnStart = leftCenter;

         // buttons are laid out in two columns; a third button is centred on its own row
         for(int i = 0; i < compNum; ++i) {
            Button comp = (Button)this.components.get(i);
            comp.hovered = false;
            if (compNum == 3 && i == 2) {
               comp.configure((this.x + this.width / 2), this.y + this.height - Button.defaultBoxHeight - (compNum - 1) / 2 * (Button.defaultBoxHeight + 5) + Button.defaultBoxHeight / 2 + 2 + i / 2 * (Button.defaultBoxHeight + 5) + yOffset - 8, (BitmapFont)null, comp.text);
            } else {
               // Column is i%2 and row is i/2; the (compNum-1)/2 term lifts earlier rows so the
               // last row stays near the panel bottom, rows being defaultBoxHeight+5 apart.
               comp.configure(this.columnStart + i % 2 * (Button.defaultBoxWidth + this.columnGap), this.y + this.height - Button.defaultBoxHeight / 2 - (compNum - 1) / 2 * (Button.defaultBoxHeight + 5) + 2 + i / 2 * (Button.defaultBoxHeight + 5) + yOffset - 8, (BitmapFont)null, comp.text);
            }

            if (checkLast) {
               if (i == compNum - 1 && MainCanvas.isVirtualKeysAllowed()) {
                  comp.hovered = true;
                  this.selected = i;
               }
            } else if (i == 0 && MainCanvas.isVirtualKeysAllowed()) {
               comp.hovered = true;
               this.selected = 0;
            }
         }
      }

   }

   /**
    * Draws the layout chosen by gap: 0 and 9 a text box with optional title and effects, 1, 6 and
    * 8 text with a spinner or countdown, 2 quest, 4 scrolling offer, 5 points, 7 item list, 10
    * stats. Most branches centre the panel on currentWidth and clip to it, so content is revealed
    * as the panel grows.
    */
   public void paint(Painter g) {
      MainCanvas.resetClip(g);
      switch(this.gap) {
      case 0:
      case 9:
         int headerOffset = 0;
         if (this.hasTitle) {
            headerOffset = MainCanvas.nameFontHeight;
         }

         // The panel is centred on currentWidth rather than width, so during the open animation it
         // widens from the centre while text is already at its final place and the clip hides what
         // lies outside.
         PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y - this.margin - headerOffset, this.currentWidth, this.height + (this.margin << 1) + headerOffset, 0);
         g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
         if (this.hasTitle) {
            g.setColor(-805042);
            g.fillRoundRect(this.x + 25, this.y - headerOffset + 12, this.width - 50, 16);
            PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 15 - headerOffset, 2, 6, 5);
         }

         for(int i = 0; i < this.labels.length; ++i) {
            this.font.drawText(g, this.labels[i], GameCanvas.screenWidth / 2, this.y + 10 + i * MainCanvas.rowHeight, 2);
         }

         for(int i = 0; i < effects.size(); ++i) {
            ((Seeker)effects.get(i)).draw(g);
         }

         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
         break;
      case 1:
      case 6:
      case 8:
         PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y - this.margin, this.currentWidth, this.height + (this.margin << 1), 0);
         g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);

         for(int i = 0; i < this.labels.length; ++i) {
            this.font.drawText(g, this.labels[i], GameCanvas.screenWidth / 2, this.y + 10 + i * MainCanvas.rowHeight, 2);
         }

         if (this.gap == 1 || this.gap == 8) {
            // The spinner frame advances every 2 ticks: frameCounter 7 on a 4-frame sprite gives
            // 7/2=3, then 3%4=3.
            spinner.draw(this.frameCounter / 2 % spinner.frameCount, GameCanvas.centerX, this.y + 22 + this.labels.length * MainCanvas.rowHeight, 0, 3, g);
         } else if (this.gap == 6 && this.timer != null) {
            this.timer.draw(g, Fonts.smallFont, GameCanvas.centerX, this.y + 12 + this.labels.length * MainCanvas.rowHeight);
         }

         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
         break;
      case 2:
         PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);
         MainCanvas.resetClip(g);
         g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
         g.setColor(-805042);
         g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
         if (this.item != null) {
            PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 15, 2, 6, 5);
         }

         for(int i = 0; i < this.labels.length; ++i) {
            // When the quest category is non-zero the first wrapped line is drawn centred in the
            // small font; every other line is left aligned 10 pixels in.
            if (i == 0 && this.item.category != 0) {
               Fonts.smallFont.drawText(g, this.labels[i], GameCanvas.screenWidth / 2, this.y + MainCanvas.nameFontHeight + 10 + i * MainCanvas.rowHeight, 2);
            } else {
               this.font.drawText(g, this.labels[i], this.x + 10, this.y + MainCanvas.nameFontHeight + 10 + i * MainCanvas.rowHeight, 0);
            }
         }

         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
         break;
      case 4:
         PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);
         g.setColor(-2573687);
         g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
         if (this.offer != null) {
            short icon = this.offer.iconId;
            String title = this.offer.title;
            int xCenter = this.x + this.width / 2;
            int yTop = this.y + 15;
            int xi = xCenter;
            int ystart = yTop;
            String label = title;
            Painter g2 = g;
            short iconId = icon;
            int iconXOffset = 0;
            String labelText = label;
            ImageRef iconRef;
            // title is drawn with the offer's icon left of it
            if ((iconRef = Equipment.loadIcon(iconId)) != null && iconRef.image != null) {
               int iconWidth = SpriteImage.scaledWidth(iconRef.image.image);
               int textWidth = Fonts.smallFont.textWidth(labelText);
               iconXOffset = iconWidth / 2 + 1;
               g2.drawImage(iconRef.image, xi - textWidth / 2 - 2, ystart + 5, 3);
            }

            PanelRenderer.drawOutlinedText(g2, labelText, xi + iconXOffset, ystart, 2, 3, 5);
            // Text is clipped between the title bar and the button row, and translating by
            // -scrollBar.target scrolls it inside that window.
            g.setClip(this.x, this.y + MainCanvas.nameFontHeight + 10, this.width, this.height - (MainCanvas.nameFontHeight + Button.defaultBoxHeight + 20));
            if (this.scrollBar != null) {
               g.translate(0, -this.scrollBar.target);
            }

            for(int i = 0; i < this.offer.menuItems.size(); ++i) {
               MenuItem mi = (MenuItem)this.offer.menuItems.get(i);
               this.font.drawText(g, mi.label, this.x + 12, this.y + MainCanvas.nameFontHeight + 10 + i * MainCanvas.rowHeight, 0);
            }
         }

         MainCanvas.resetClip(g);
         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
         break;
      case 5:
         PanelRenderer.drawThemedBox(g, GameCanvas.centerX - this.currentWidth / 2, this.y - this.margin, this.currentWidth, this.height + (this.margin << 1) - 5, (byte)1, 4);
         g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
         g.setColor(-805042);
         g.fillRoundRect(this.x + 25, this.y + 4, this.width - 50, 16);
         PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 7, 2, 6, 5);

         for(int i = 0; i < this.labels.length; ++i) {
            this.font.drawText(g, this.labels[i], this.x + 4, this.y + 27 + i * MainCanvas.rowHeight, 0);
         }

         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
         break;
      case 7:
         int headerOffsetB = 0;
         if (this.hasTitle) {
            headerOffsetB = MainCanvas.nameFontHeight;
         }

         PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y - this.margin - headerOffsetB, this.currentWidth, this.height + (this.margin << 1) + headerOffsetB, 0);
         g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
         if (this.entries != null) {
            int yStart = this.y + 10;
            // the first entry is shown in the title bar, the rest as a list below the text
            if (this.hasTitle) {
               g.setColor(-805042);
               g.fillRoundRect(this.x + 25, this.y - headerOffsetB + 10, this.width - 50, 20);
               // The first entry is drawn with its count in the header, its name centred beside
               // it.
               Item eql = (Item)this.entries.get(0);
               int txtWidth = Fonts.smallFont.textWidth(eql.name);
               eql.drawWithCount(g, this.x + this.width / 2 - txtWidth / 2, this.y + 9 + this.rowHeight / 2 - headerOffsetB, this.rowHeight, (byte)0);
               PanelRenderer.drawOutlinedText(g, eql.name, this.x + this.width / 2 + this.rowHeight / 2, this.y + 15 - headerOffsetB, 2, 6, 5);
            }

            for(int i = 0; i < this.labels.length; ++i) {
               this.font.drawText(g, this.labels[i], GameCanvas.screenWidth / 2, yStart, 2);
               yStart += MainCanvas.rowHeight;
            }

            for(int i = 1; i < this.entries.size(); ++i) {
               Item ent;
               (ent = (Item)this.entries.get(i)).drawWithCount(g, this.x + 10 + this.rowHeight / 2, yStart + 5 + (i - 1) * this.rowHeight, this.rowHeight, (byte)0);
               Fonts.smallFont.drawText(g, ent.name, this.x + 11 + this.rowHeight, yStart + (i - 1) * this.rowHeight, 0);
            }
         }

         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
         break;
      case 10:
         PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y - this.margin, this.currentWidth, this.height + (this.margin << 1), 0);
         g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
         g.setColor(-805042);
         g.fillRoundRect(this.x + 25, this.y + 4, this.width - 50, 16);
         PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 7, 2, 6, 5);
         int yPos = this.y + 10 + MainCanvas.rowHeight;
         int xPos = this.x + 10;

         // Only rows 1 to 5 of CrewInfoLabels are drawn; each value starts at columnOffsets[i],
         // just right of its label.
         for(int i = 1; i < 6; ++i) {
            Fonts.FontRenderer.drawText(g, TextResources.CrewInfoLabels[i], xPos, yPos, 0);
            ImageRef portrait;
            if (i == 1) {
               Fonts.hintFont.drawText(g, this.playerInfo.url, xPos + this.columnOffsets[i], yPos, 0);
            } else if (i == 2) {
               // A portrait whose scale is -1 is refreshed first; a scale above 1 is used as a
               // frame count, with frames stacked vertically in square cells portrait.width tall.
               if ((portrait = Item2.getSmallIconInfo(this.playerInfo.parentId)) != null && portrait.image != null) {
                  if (portrait.scale == -1) {
                     portrait.refreshScaled();
                  }

                  if (portrait.scale <= 1) {
                     g.drawImage(portrait.image, xPos + this.columnOffsets[i] + 14, yPos + 4, 3);
                  } else {
                     // animated portrait; the last frame is held longer
                     int animInterval = 3;
                     // Frames advance after more than 3 frame-counter ticks, but the last frame
                     // waits more than 15; with scale 4 the index runs 0, 1, 2, 3, then wraps to
                     // 0.
                     if (this.pulseIndex >= portrait.scale - 1) {
                        animInterval = 15;
                     }

                     if (MathUtil.abs(MainCanvas.frameCounter - this.lastTick) > animInterval) {
                        ++this.pulseIndex;
                        if (this.pulseIndex >= portrait.scale) {
                           this.pulseIndex = 0;
                        }

                        this.lastTick = MainCanvas.frameCounter;
                     }

                     g.drawRegion(portrait.image, 0, this.pulseIndex * portrait.width, portrait.width, portrait.width, 0, xPos + this.columnOffsets[i] + 14, yPos + 4, 3);
                  }
               }
            } else if (i == 3) {
               Fonts.hintFont.drawText(g, String.valueOf(this.playerInfo.hp), xPos + this.columnOffsets[3], yPos, 0);
            } else if (i == 4) {
               Fonts.hintFont.drawText(g, String.valueOf(this.playerInfo.maxHp) + "/" + this.playerInfo.attack, xPos + this.columnOffsets[4], yPos, 0);
            } else if (i == 5) {
               Fonts.hintFont.drawText(g, String.valueOf(this.playerInfo.flagB), xPos + this.columnOffsets[5], yPos, 0);
            }

            yPos += this.rowHeight;
         }

         if (this.components != null) {
            for(int i = 0; i < this.components.size(); ++i) {
               Button comp;
               (comp = (Button)this.components.get(i)).draw(g, comp.posX, comp.posY);
            }
         }
      }

   }

   /**
    * Widens currentWidth by growSpeed each tick until targetWidth. From 5 toward 200 with a fresh
    * growSpeed of 6, the width goes 11, 32, 68, 119, 185 and is clamped to 200, growSpeed rising
    * 21, 36, 51, 66, 81 and ending at 30 after the reset to 15 plus one step.
    */
   public final void grow() {
      if (this.currentWidth < this.targetWidth) {
         this.currentWidth += this.growSpeed;
         if (this.currentWidth > this.targetWidth) {
            this.currentWidth = this.targetWidth;
            this.growSpeed = 15;
         }

         if (this.growSpeed < 100) {
            this.growSpeed += 15;
            if (this.growSpeed > 100) {
               this.growSpeed = 100;
            }
         }
      }

   }

   /**
    * Narrows currentWidth by growSpeed down to a floor of 5; a call that finds it already at 5 or
    * less removes the dialog through clearOverlay. From 200 with growSpeed 30 the width goes 170,
    * 125, 65, is clamped to 5, and the next call clears.
    */
   public final void shrink() {
      if (this.currentWidth > 0) {
         if (this.currentWidth <= 5) {
            clearOverlay();
         }

         this.currentWidth -= this.growSpeed;
         if (this.currentWidth < 5) {
            this.currentWidth = 5;
            this.growSpeed = 15;
         }

         if (this.growSpeed < 100) {
            this.growSpeed += 15;
            if (this.growSpeed > 100) {
               this.growSpeed = 100;
            }
         }
      }

   }

   /**
    * closing takes priority over everything else; otherwise per-kind timers run, then grow or
    * scroll, key and hover handling, and effect steps.
    */
   public void tick() {
      if (this.closing) {
         this.shrink();
      } else {
         if (this.gap != 1 && this.gap != 8) {
            // A gap 6 dialog is removed when its countdown reaches zero, or on the first tick when
            // it has no countdown.
            if (this.gap == 6) {
               if (this.timer != null) {
                  this.timer.tick();
                  if (this.timer.seconds <= 0) {
                     clearOverlay();
                  }
               } else {
                  clearOverlay();
               }
            } else if (this.gap == 9) {
               AutoLoginHelper.updateTimer(this);
            }
         } else {
            // waiting dialogs give up after 1200 ticks
            ++this.frameCounter;
            // After giving up, a connected client outside the world and secondary screens shows
            // the fetch-failed message; otherwise the pending message is shown.
            if (this.frameCounter > 1200) {
               clearOverlay();
               NetworkClient cn;
               if ((cn = NetworkClient.getInstance()).connected && MainCanvas.baseScreen != MainCanvas.worldScreen && MainCanvas.baseScreen != MainCanvas.secondaryScreen) {
                  MainCanvas.showMessage(TextResources.DataFetchFailedMessage);
               } else {
                  MainCanvas.showPendingMessage();
               }
            }
         }

         // The offer dialog applies scroll velocity instead of growing.
         if (this.gap == 4) {
            if (this.scrollBar != null) {
               this.scrollBar.applyVelocity();
            }
         } else {
            this.grow();
         }

         this.handleKeyPress();
         this.handleHover();

         for(int i = 0; i < effects.size(); ++i) {
            Seeker effect;
            (effect = (Seeker)effects.get(i)).step();
            // Stepping i back after a removal keeps the next effect from being skipped.
            if (effect.blocked) {
               effects.remove(effect);
               --i;
            }
         }

      }
   }

   /**
    * Moves keyboard focus between buttons, activates the focused one on key 5, then hands over to
    * the base menu and shortcut handling. Nothing runs while closing.
    */
   public void handleKeyPress() {
      if (this.closing) {
         return;
      }
      // For a scrollable offer, up and down (groups 1 and 3) scroll by one text row and are
      // cleared, so the button navigation below does not also act on them.
      if (this.gap == 4 && this.scrollBar != null) {
         if (MainCanvas.isGroupPressed(1)) {
            MainCanvas.clearGroup(1);
            this.scrollBar.setPosition(this.scrollBar.position - MainCanvas.rowHeight);
         } else if (MainCanvas.isGroupPressed(3)) {
            MainCanvas.clearGroup(3);
            this.scrollBar.setPosition(this.scrollBar.position + MainCanvas.rowHeight);
         }
      }

      if (this.components != null) {
         int size = this.components.size();
         if (MainCanvas.isVirtualKeysAllowed() && size > 0) {
            int old = this.selected;
            // Groups 0 and 2 move focus by one button; up and down move it by 2, one row of the
            // two-column grid.
            if (MainCanvas.isGroupPressed(0)) {
               --this.selected;
               MainCanvas.clearGroup(0);
            } else if (MainCanvas.isGroupPressed(2)) {
               ++this.selected;
               MainCanvas.clearGroup(2);
            }

            // up/down move between button rows unless they scroll the text
            if (this.scrollBar == null || this.scrollBar.maxPosition <= 0) {
               if (MainCanvas.isGroupPressed(1)) {
                  MainCanvas.clearGroup(1);
                  this.selected -= 2;
               } else if (MainCanvas.isGroupPressed(3)) {
                  MainCanvas.clearGroup(3);
                  this.selected += 2;
               }
            }

            // The result goes through PanelRenderer.clamp with size-1 as the upper bound before
            // any highlight changes.
            this.selected = PanelRenderer.clamp(this.selected, size - 1, false);
            if (old != this.selected && MainCanvas.isVirtualKeysAllowed()) {
               // A button with empty text cannot hold focus; selection jumps back to the first
               // button.
               if (((Button)this.components.get(this.selected)).text.length() == 0) {
                  this.selected = 0;
               }

               for(int i = 0; i < size; ++i) {
                  Button comp = (Button)this.components.get(i);
                  if (i == this.selected) {
                     comp.hovered = true;
                  } else {
                     comp.hovered = false;
                  }
               }
            }
         }
      }

      // Key 5 activates the focused button only while selected is within the list, and the key is
      // cleared so it fires once.
      if (MainCanvas.keyPressed[5] && this.components != null && this.selected < this.components.size()) {
         ((Button)this.components.get(this.selected)).activate();
         MainCanvas.clearKeyAt(5);
      }

      // Base menu handling and shortcuts run after the dialog's own navigation, so keys cleared
      // above do not reach them.
      super.handleKeyPress();
      this.handleShortcut();
   }

   /**
    * Updates input for every button and, for the offer dialog, samples the scroll bar; nothing
    * runs while closing.
    */
   public void handleHover() {
      if (this.closing) {
         return;
      }
      if (this.gap == 4) {
         this.scrollBar.sampleMain();
      }

      if (this.components != null) {
         for(int i = 0; i < this.components.size(); ++i) {
            ((Button)this.components.get(i)).updateInput();
         }
      }

   }

   /**
    * Removes the top dialog: the main dialog if one is set, otherwise the sub-dialog; it does not
    * check which instance is calling.
    */
   public static void clearOverlay() {
      if (MainCanvas.dialog != null) {
         MainCanvas.dialog = null;
      } else {
         MainCanvas.subDialog = null;
      }

   }

   /**
    * New effects start at the anchor set by the latest openText or openStats; effects must not be
    * null at this point.
    */
   public static void addEffect(Seeker e) {
      e.posX = anchorX;
      e.posY = anchorY;
      effects.add(e);
   }

   /**
    * Shows a short message under the panel for 100 calls of tickMessage; the backdrop is the bold
    * text width plus 6 pixels wide.
    */
   public final void setMessage(String text) {
      this.message = text;
      this.messageWidth = Fonts.boldFont.textWidth(text) + 6;
      this.messageTimer = 100;
   }

   public final void drawMessage(Painter g) {
      if (this.message.length() > 0) {
         Backdrop.drawBackdrop(g, this.x + this.width / 2, this.y + this.height + 5, this.messageWidth);
         Fonts.boldFont.drawText(g, this.message, this.x + this.width / 2, this.y + this.height + 10, 2);
      }

   }

   /**
    * Counts down only while a message is shown and clears the message when the timer reaches
    * exactly 0.
    */
   public final void tickMessage() {
      if (this.message.length() > 0) {
         --this.messageTimer;
         if (this.messageTimer == 0) {
            this.message = "";
         }
      }

   }

   /**
    * Runs only the base Menu key handling, skipping button navigation, key 5 and shortcuts.
    */
   public final void updateBase() {
      super.handleKeyPress();
   }

   /**
    * Releases static state; effects stays null until resetStatics runs, so reset, tick and
    * addEffect need that call first.
    */
   public static void clears() {
      effects = null;
      spinner = null;
      cursorSprite = null;
      padding = 0;
      anchorX = 0;
      anchorY = 0;
      lockedOut = false;
   }
}
