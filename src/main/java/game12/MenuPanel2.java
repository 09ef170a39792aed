/*
 * Shows a modal menu panel in one of two layouts: a list of selectable entries (mode 0) or a text
 * dialog with a row of buttons (mode 1). Each show method first calls reset5, then sets the
 * panel's size and position, sets initialized and hands the panel to MainCanvas.handlePress. tick
 * turns key and pointer input into changes to selectedIndex and scrollTarget. animate applies
 * fling velocity, eases scrollPos toward scrollTarget, and fires the chosen entry once settleTimer
 * runs out. draw paints the panel clipped and shifted by scrollPos. The static menusEnabled,
 * initialized and mode fields are shared by every instance, so showing one panel changes how all
 * of them tick and draw.
 */
package game12;

public class MenuPanel2 extends InterfaceRenderer {
   /**
    * Cleared when the panel is dismissed or an entry is chosen; tick does nothing while it is
    * false.
    */
   public boolean active;
   /**
    * The show methods take over the caller's list and may append backItem to it, so the list
    * passed in is changed.
    */
   public ObjectList items = new ObjectList((byte)0);
   /**
    * Index of the highlighted entry, with -1 meaning none. It opens at 0 in touch mode and -1
    * otherwise, and any drag movement resets it to -1.
    */
   public int selectedIndex;
   public int left;
   public int top;
   public int rowHeight;
   public int height;
   /**
    * Drawn top edge of the panel. animate slides it toward top, so a panel opened with offsetY
    * below top rises into place.
    */
   public int offsetY;
   private int headerHeight;
   /**
    * Scroll offset in pixels that input aims for, kept within 0..maxScroll. scrollPos is the
    * offset actually drawn, and it may overshoot that range while dragging.
    */
   public int scrollTarget;
   public int scrollPos;
   /**
    * Largest allowed scroll offset: content length minus visible length. Every show method leaves
    * it at zero or above.
    */
   private int maxScroll;
   /**
    * Set to 50 for the horizontal strip and halved on each animate call (50, 25, 12, 6, 3, 1, 0).
    */
   private int bounce;
   /**
    * -1 is a horizontal strip at the bottom, 0 bottom-left, 1 bottom-right, 2 and 4 centred, and 3
    * the top-left corner.
    */
   private int placement;
   public int visibleRows;
   private String title = "";
   private String[] textLines;
   public ScrollingText textBlock;
   private static boolean menusEnabled;
   private static boolean initialized;
   private static byte mode;
   /**
    * Counted down once per tick. It is set to 5 after an activation or a press on a selected row.
    */
   public byte cooldown = 0;
   /**
    * Close entry. reset5 builds a new one each time; it is either appended to the list or, in
    * touch mode, placed as the right widget in the title bar.
    */
   public MenuEntry backItem;
   /**
    * Sent with the chosen index when an entry reports action 2 or 3.
    */
   public int sectionId;
   /**
    * Sent as a short in action 2 and 3 messages. In text mode it also selects the speaker drawn in
    * the dialog.
    */
   public int menuId;
   private byte style;
   /**
    * Above zero it counts up while swipeOffset grows to width. Below zero it counts down while
    * swipeOffset shrinks to zero, and then the panel closes. Zero means no swipe is running.
    */
   private byte swipeState = 0;
   private int swipeOffset;
   private int textStyle;
   /**
    * Half the width of the whole button row, used to centre the row.
    */
   private int columnOffset;
   public int width;
   private int holdFrames;
   /**
    * Pointer coordinate where the current press began. -1000 marks a tap as already used, so the
    * hold check cannot select a second time.
    */
   private int touchStart;
   /**
    * The last three pointer coordinates, newest at index 0. They give the per-frame drag delta and
    * the fling speed on release.
    */
   private int[] touchHistory = new int[3];
   private boolean dragging;
   /**
    * True when a press began while a fling was still moving. Such a press only stops the fling and
    * is not treated as a tap.
    */
   private boolean wasFlicked;
   /**
    * When set to 1, the next animate call activates the selected entry or dismisses the panel.
    */
   private int settleTimer;
   /**
    * Fling speed in hundredths of a pixel per animate call. It loses a tenth each call and drops
    * to 0 once its size is under 100.
    */
   private int velocity;
   /**
    * Number of frames a vertical press must stay still before it selects a row. The horizontal
    * strip uses a fixed 5.
    */
   private int dragThreshold = 2;
   /**
    * springForce and springVelocity are fixed-point values, in sixteenths of a pixel, for easing
    * scrollPos.
    */
   private int springForce;
   private int springVelocity;
   private int padding = 10;


   /**
    * Turns on both shared flags. A later clears call turns them off for every panel.
    */
   public static void enableMenus() {
      menusEnabled = true;
      initialized = true;
   }

   public static void initClassState() {
      Loader.addValue(23);
      enableMenus();
   }

   /**
    * Common reset run before every show. It clears initialized so draw paints nothing but the
    * frame until layout is finished. It also empties the current items list, which may be a list a
    * caller passed in earlier. The code 1 given to backItem matches the close case of onRelease.
    */
   public final void reset5() {
      this.backItem = new MenuEntry(GameStrings.closeLabel, 1, this);
      initialized = false;
      this.settleTimer = 0;
      this.textBlock = null;
      this.rightWidget = null;
      this.selectedIndex = 0;
      this.items.clear();
      this.lowerWidget = this.backItem;
   }

   /**
    * Opens a list menu. placementMode -1 gives a horizontal strip of tiles; any other value gives
    * a vertical list placed by layout.
    */
   public final void showList(ObjectList entries, int placementMode, String caption) {
      this.reset5();
      mode = 0;
      this.title = caption;
      this.placement = placementMode;
      // A null or empty list shows nothing. reset5 has still run, and active is cleared.
      this.active = false;
      if(entries != null && entries.size() != 0) {
         this.items = entries;
         this.active = true;
         // In the strip each entry is a square tile rowHeight pixels wide, and the close entry is
         // always the last tile.
         if(placementMode == -1) {
            this.items.add(this.backItem);
            this.headerHeight = 0;
            this.rowHeight = 60;
            this.height = 60;

            for(int i = 0; i < this.items.size(); ++i) {
               MenuEntry entry = (MenuEntry)this.items.get(i);
               // A label wider than the tile minus an 8-pixel margin is split into lines by the
               // truncating font.
               if(Fonts.labelFont.measure(entry.label) > this.rowHeight - 8) {
                  entry.lines = Fonts.truncatingFont.truncate(entry.label, this.rowHeight - 8);
               }
            }

            // Example: 5 tiles of 60 pixels gives 299, which is then capped at the screen width
            // minus 2.
            this.width = this.items.size() * this.rowHeight - 1;
            if(this.width > GameScreen.screenWidth - 2) {
               this.width = GameScreen.screenWidth - 2;
            }

            this.left = GameScreen.centerX - this.width / 2;
            if(this.left <= 0) {
               this.left = 1;
            }

            // Puts the strip above the bottom header bar. It is raised 3 pixels in touch mode and
            // then moved 27 pixels back down.
            this.top = GameScreen.screenHeight - this.height - (MainCanvas.headerHeight + 1);
            if(MainCanvas.touchEnabled) {
               this.top -= 3;
            }

            this.top += 27;
            this.offsetY = this.top;
            // Example: 8 tiles of 60 pixels on a 320-pixel-wide screen gives 480 - 320 = 160
            // pixels of horizontal scroll.
            this.maxScroll = this.items.size() * this.rowHeight - GameScreen.screenWidth;
            if(this.maxScroll < 0) {
               this.maxScroll = 0;
            }

            this.scrollTarget = 0;
            this.scrollPos = 0;
            this.bounce = 50;
         } else {
            this.rowHeight = MainCanvas.headerHeight;
            if(MainCanvas.touchEnabled) {
               this.rowHeight = 32;
            }

            // Three quarters of the screen height in rows, minus one. Example: a height of 320
            // gives 320/4*3 = 240, then 240/32 = 7, minus 1 = 6 rows.
            this.visibleRows = GameScreen.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = GameScreen.screenWidth / 3;
            // The width starts at a third of the screen and grows to fit the caption plus 30
            // pixels.
            if(this.width < Fonts.regularFont.measure(caption) + 30) {
               this.width = Fonts.regularFont.measure(caption) + 30;
            }

            this.headerHeight = MainCanvas.headerHeight;
            // Tracks the widest entry, starting from a floor of 120 pixels. An entry's own width
            // is added to its label width when positive.
            int maxWidth = 120;

            for(int i = 0; i < this.items.size(); ++i) {
               MenuEntry entry = (MenuEntry)this.items.get(i);
               int entryWidth;
               if((entryWidth = Fonts.regularFont.measure(entry.label) + 30) > maxWidth) {
                  maxWidth = entryWidth;
               }

               if(entry.width > 0 && entryWidth + entry.width > maxWidth) {
                  maxWidth = entryWidth + entry.width;
               }
            }

            if(this.width < maxWidth) {
               this.width = maxWidth;
            }

            if(this.width > GameScreen.screenWidth) {
               this.width = GameScreen.screenWidth;
            }

            this.scrollTarget = 0;
            this.scrollPos = 0;
            MenuEntry closeButton = null;
            // In touch mode the close entry becomes a button in the title bar instead of a list
            // row.
            if(MainCanvas.touchEnabled) {
               closeButton = this.backItem;
            } else {
               this.items.add(this.backItem);
            }

            // Example: 10 entries with 6 visible rows of 32 pixels gives a height of 6*32+8 = 200
            // and maxScroll (10-6)*32 = 128.
            if(this.items.size() > this.visibleRows) {
               this.height = this.visibleRows * this.rowHeight + 8;
               this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
            } else {
               this.height = this.items.size() * this.rowHeight + 8;
               this.maxScroll = 0;
            }

            // layout reads the final width and height, so it must run after both are set. offsetY
            // is then copied from the top it computes.
            this.layout();
            this.offsetY = this.top;
            if(closeButton != null) {
               // Places the close button near the right end of the title bar, which sits
               // headerHeight pixels above top.
               closeButton.configure(this.left + this.width - 11, this.top - this.headerHeight + MainCanvas.headerHeight / 2 + 1 + 3, ItemSlotPanel.fontSmall, "");
               this.rightWidget = closeButton;
            }
         }

         if(MainCanvas.isTouchMode()) {
            this.selectedIndex = 0;
         } else {
            this.selectedIndex = -1;
         }

         // Set last, so draw and animate only work with a finished layout.
         initialized = true;
         this.resetDrag();
         MainCanvas.handlePress(MainCanvas.menuPanelAlt);
      }
   }

   /**
    * Builds a list whose choices are sent out through MessageSender. Each entry gets action 2 and
    * this panel as handler, so onRelease sends menuId, sectionId and selectedIndex.
    */
   public final void showListAt(ObjectList entries, int placementMode, int section, int menu, String caption) {
      this.reset5();
      this.title = caption;
      mode = 0;
      this.sectionId = section;
      this.menuId = menu;
      this.placement = placementMode;
      this.active = true;
      this.items = new ObjectList();
      this.rowHeight = MainCanvas.headerHeight;
      if(MainCanvas.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = GameScreen.screenHeight / 4 * 3 / this.rowHeight - 1;
      this.width = GameScreen.screenWidth / 3;
      this.headerHeight = MainCanvas.headerHeight;
      int maxWidth = 120;
      // The caption needs 45 pixels of room here, against 30 for each entry.
      if(120 < Fonts.regularFont.measure(caption) + 45) {
         maxWidth = Fonts.regularFont.measure(caption) + 45;
      }

      for(int i = 0; i < entries.size(); ++i) {
         MenuEntry entry;
         (entry = (MenuEntry)entries.get(i)).actionId = 2;
         entry.handler = this;
         int entryWidth = Fonts.regularFont.measure(entry.label) + 30;
         // A sprite adds its own width and an item model a further 20 pixels to the entry's needed
         // width.
         if(entry.sprite != null) {
            entryWidth += entry.sprite.width;
         }

         if(entry.itemModel != null) {
            entryWidth += 20;
         }

         if(entryWidth > maxWidth) {
            maxWidth = entryWidth;
         }
      }

      this.items = entries;
      MenuEntry closeButton = null;
      if(MainCanvas.touchEnabled) {
         closeButton = this.backItem;
      } else {
         this.items.add(this.backItem);
      }

      // The width here is exactly the widest entry (at least 120), not at least a third of the
      // screen as in showList.
      this.width = maxWidth;
      if(this.width > GameScreen.screenWidth) {
         this.width = GameScreen.screenWidth;
      }

      if(this.items.size() > this.visibleRows) {
         this.height = this.visibleRows * this.rowHeight + 8;
         this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
      } else {
         this.height = this.items.size() * this.rowHeight + 8;
         this.maxScroll = 0;
      }

      this.scrollTarget = 0;
      this.scrollPos = 0;
      this.layout();
      this.offsetY = this.top;
      if(closeButton != null) {
         closeButton.configure(this.left + this.width - 8, this.top - this.headerHeight + MainCanvas.headerHeight / 2 + 1 + 3, ItemSlotPanel.fontSmall, "");
         this.rightWidget = closeButton;
      }

      if(MainCanvas.isTouchMode()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      initialized = true;
      this.resetDrag();
      MainCanvas.handlePress(MainCanvas.menuPanelAlt);
   }

   /**
    * Opens a text dialog with buttons across the bottom, in mode 1. The text is wrapped to the
    * panel width and revealed by textBlock.
    */
   public final void showText(ObjectList entries, String text, int characterId, byte characterStyle, boolean preWrapped, int textStyleValue, boolean selectable) {
      this.reset5();
      mode = 1;
      this.title = text;
      this.menuId = characterId;
      this.style = characterStyle;
      this.textStyle = textStyleValue;
      if(entries != null && entries.size() != 0) {
         this.items = entries;
      } else {
         this.items = new ObjectList();
      }

      for(int i = 0; i < this.items.size(); ++i) {
         MenuEntry entry = (MenuEntry)this.items.get(i);
         // Labels are wrapped here unless the caller says they are already wrapped; backItem gets
         // the same treatment below.
         if(!preWrapped) {
            entry.wrapText();
         }

         // Selectable entries report action 3 with their own index, so onRelease sends that index
         // rather than selectedIndex.
         if(selectable) {
            entry.actionId = 3;
            entry.actionParam = i;
            entry.handler = this;
         }

         if(i == 0 && !MainCanvas.touchEnabled) {
            entry.hovered = true;
         }
      }

      this.active = true;
      this.rowHeight = MainCanvas.headerHeight;
      if(MainCanvas.touchEnabled) {
         this.rowHeight = 32;
      }

      // Zero rows and a zero maxScroll mean the dialog never scrolls; its size comes from the
      // text.
      this.visibleRows = 0;
      this.width = GameScreen.screenWidth - 10;
      if(this.width > 300) {
         this.width = 300;
      }

      // Wrapped to the width minus 20, which leaves 10 pixels on each side; textBlock is set up
      // with the same bounds.
      this.textLines = Fonts.FontRenderer.wrapText(text, this.width - 20);
      this.headerHeight = MainCanvas.headerHeight;
      this.scrollTarget = 0;
      this.scrollPos = 0;
      int lineCount = this.textLines.length;
      MenuEntry closeButton = this.backItem;
      if(!preWrapped) {
         closeButton.wrapText();
      }

      this.items.add(closeButton);
      // Two extra line heights are added to the text lines, plus room for a button and 5 pixels.
      // Example: 4 lines at 16 pixels with a 30-pixel box gives 6*16+30+5 = 131.
      this.height = (lineCount + 2) * MainCanvas.lineHeight + MenuEntry.tallBoxHeight + 5;
      this.maxScroll = 0;
      this.left = GameScreen.centerX - this.width / 2;
      this.top = GameScreen.screenHeight - this.height - 10;
      this.offsetY = this.top;
      this.textBlock = new ScrollingText();
      this.textBlock.setup(text, this.left + 10, this.top + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.paragraphFont);
      int boxHeight = MenuEntry.tallBoxHeight;
      int count = this.items.size();
      // Buttons are laid out in a row centred along the bottom edge.
      this.columnOffset = count * ((MenuEntry.defaultBoxWidth + 6) / 2) - 3;

      // Example: 3 buttons of width 60 give columnOffset 3*33-3 = 96. The button centres then fall
      // at left+width/2-66, left+width/2 and left+width/2+66.
      for(int i = 0; i < count; ++i) {
         MenuEntry entry;
         (entry = (MenuEntry)this.items.get(i)).configure(this.left + MenuEntry.defaultBoxWidth / 2 + this.width / 2 - this.columnOffset + i * (MenuEntry.defaultBoxWidth + 6), this.top + this.height - boxHeight / 2 - 5, null, entry.label);
         if(MainCanvas.isTouchMode() && i == 0) {
            entry.hovered = true;
         }
      }

      if(MainCanvas.isTouchMode()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      initialized = true;
      this.resetDrag();
      MainCanvas.handlePress(MainCanvas.menuPanelAlt);
   }

   /**
    * A simpler dialog with no close entry appended. Every given entry sits at the same
    * bottom-right spot and covers the whole panel area.
    */
   public final void showTextSimple(ObjectList entries, String text, int characterId, byte characterStyle) {
      this.reset5();
      mode = 1;
      this.title = text;
      this.menuId = characterId;
      this.style = characterStyle;
      this.textStyle = 0;
      if(entries.size() == 0) {
         this.items = new ObjectList();
      } else {
         this.items = entries;
      }

      this.active = true;
      this.rowHeight = MainCanvas.headerHeight;
      if(MainCanvas.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = GameScreen.screenWidth - 10;
      if(this.width > 300) {
         this.width = 300;
      }

      this.textLines = Fonts.FontRenderer.wrapText(text, this.width - 20);
      this.headerHeight = MainCanvas.headerHeight;
      this.scrollTarget = 0;
      this.scrollPos = 0;
      int lineCount;
      // A minimum of three lines keeps room for the button even when the text is short.
      if((lineCount = this.textLines.length) < 3) {
         lineCount = 3;
      }

      this.height = (lineCount + 2) * MainCanvas.lineHeight + MenuEntry.defaultBoxHeight / 2;
      this.maxScroll = 0;
      this.left = GameScreen.centerX - this.width / 2;
      this.top = GameScreen.screenHeight - this.height - 10;
      this.offsetY = this.top;
      this.textBlock = new ScrollingText();
      this.textBlock.setup(text, this.left + 10, this.top + 10 + MainCanvas.lineHeight, this.width - 20, Fonts.paragraphFont);

      for(int i = 0; i < entries.size(); ++i) {
         MenuEntry entry;
         (entry = (MenuEntry)entries.get(i)).configure(this.left + this.width - MenuEntry.defaultBoxWidth / 2, this.top + this.height - MenuEntry.defaultBoxHeight / 2, null, entry.label);
         entry.setArea(this.left, this.top, this.width, this.height);
         entry.enableBlinking();
      }

      if(MainCanvas.isTouchMode()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      initialized = true;
      this.resetDrag();
      MainCanvas.handlePress(MainCanvas.menuPanelAlt);
   }

   /**
    * Reuses the rowHeight, height, left and top left over from an earlier show. Only the entries
    * and scroll range are recomputed, and visibleRows comes from the existing height.
    */
   public final void setItems(ObjectList entries) {
      this.reset5();
      mode = 0;
      this.selectedIndex = 0;
      this.items = entries;
      this.active = true;
      this.headerHeight = MainCanvas.headerHeight;
      this.visibleRows = this.height / this.rowHeight;
      this.scrollTarget = 0;
      this.scrollPos = 0;
      // Example: height 200, rowHeight 32 and 10 entries give 320-200 = 120 pixels of scroll.
      // Negative results are raised to 0 below.
      if(this.visibleRows - 1 < entries.size()) {
         this.maxScroll = entries.size() * this.rowHeight - this.height;
      } else {
         this.maxScroll = 0;
      }

      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if(MainCanvas.isTouchMode()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      initialized = true;
      this.resetDrag();
   }

   /**
    * Clears every gesture field so a press from before the panel opened is not carried on as a
    * drag. It also stops GameScene2.player when one exists.
    */
   public final void resetDrag() {
      for(int i = 0; i < this.touchHistory.length; ++i) {
         this.touchHistory[i] = 0;
      }

      this.holdFrames = 0;
      this.touchStart = 0;
      this.dragging = false;
      this.wasFlicked = false;
      this.settleTimer = 0;
      this.velocity = 0;
      this.swipeState = 0;
      if(GameScene2.player != null) {
         GameScene2.player.stop();
      }

   }

   // Positions the panel on screen according to its placement mode.
   private void layout() {
      // Placements 0 and 1 sit in the bottom corners above the header bar, moved down by one
      // header height in touch mode. Placements 2 and 4 are centred, and 3 is the top-left corner.
      switch(this.placement) {
      case 0:
         this.left = 2;
         this.top = GameScreen.screenHeight - MainCanvas.headerHeight - this.height - 2;
         if(MainCanvas.touchEnabled) {
            this.top += MainCanvas.headerHeight;
         }
         break;
      case 1:
         this.left = GameScreen.screenWidth - this.width - 2;
         this.top = GameScreen.screenHeight - MainCanvas.headerHeight - this.height - 2;
         if(MainCanvas.touchEnabled) {
            this.top += MainCanvas.headerHeight;
         }
         break;
      case 2:
      case 4:
         this.left = GameScreen.centerX - this.width / 2;
         this.top = GameScreen.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - MainCanvas.headerHeight / 2;
         break;
      case 3:
         this.left = 2;
         this.top = 2;
      }

   }

   /**
    * Handles action codes from entries. 0 activates the selected entry, 1 closes, and 2 and 3 send
    * a message. The superclass handler runs after every code.
    */
   public void onRelease(int action, int param) {
      switch(action) {
      case 0: {
         MenuEntry entry;
         // A locked entry keeps the panel active while its action still runs.
         if(!(entry = (MenuEntry)this.items.get(this.selectedIndex)).locked) {
            this.active = false;
         }

         activateItem(entry);
         break;
      }
      case 1:
         this.close();
         break;
      case 2:
         // The menu id is cast to a short and the section and index to bytes, so values outside
         // those ranges are truncated.
         MessageSender.getInstance().sendShortBytes((short)this.menuId, (byte)this.sectionId, (byte)this.selectedIndex);
         this.active = false;
         MainCanvas.pointerClicked = false;
         break;
      case 3:
         MessageSender.getInstance().sendShortBytes((short)this.menuId, (byte)this.sectionId, (byte)param);
         this.active = false;
         MainCanvas.pointerClicked = false;
      }

      super.onRelease(action, param);
   }

   public void tick() {
      if(!menusEnabled) {
         return;
      }

      if(!this.active) {
         return;
      }

      if(this.cooldown > 0) {
         --this.cooldown;
      }

      boolean changed = false;
      int delta;
      // Dialog mode: keys 0 or 1 move the selection back and keys 2 or 3 move it forward. Each key
      // is consumed so that holding it gives one step.
      if(mode == 1) {
         int previousIndex = this.selectedIndex;
         if(!MainCanvas.isKeyHeld(0) && !MainCanvas.isKeyHeld(1)) {
            if(MainCanvas.isKeyHeld(2) || MainCanvas.isKeyHeld(3)) {
               ++this.selectedIndex;
               MainCanvas.consumeKey(2);
               MainCanvas.consumeKey(3);
            }
         } else {
            --this.selectedIndex;
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(1);
         }

         // The result goes through clampValue with the last index as the bound.
         this.selectedIndex = clampValue(this.selectedIndex, this.items.size() - 1, false);
         // In touch mode the hovered flag follows the selection, so exactly one entry is hovered
         // after a change.
         if(previousIndex != this.selectedIndex && MainCanvas.isTouchMode()) {
            for(int i = 0; i < this.items.size(); ++i) {
               MenuEntry entry = (MenuEntry)this.items.get(i);
               if(i == this.selectedIndex) {
                  entry.hovered = true;
               } else {
                  entry.hovered = false;
               }
            }
         }

         if(MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            // The bounds check guards against the -1 "nothing selected" state before activating.
            if(this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
               ((MenuEntry)this.items.get(this.selectedIndex)).activate();
            }
         }
      } else if(mode == 0) {
         // The strip moves with keys 0 and 2, the vertical list with keys 1 and 3. Both wrap
         // around, so going back from 0 lands on the last entry.
         if(this.placement == -1) {
            if(MainCanvas.isKeyHeld(0)) {
               changed = true;
               --this.selectedIndex;
               if(this.selectedIndex < 0) {
                  this.selectedIndex = this.items.size() - 1;
               }

               MainCanvas.consumeKey(0);
            } else if(MainCanvas.isKeyHeld(2)) {
               changed = true;
               ++this.selectedIndex;
               if(this.selectedIndex > this.items.size() - 1) {
                  this.selectedIndex = 0;
               }

               MainCanvas.consumeKey(2);
            }
         } else if(MainCanvas.isKeyHeld(1)) {
            changed = true;
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }

            MainCanvas.consumeKey(1);
         } else if(MainCanvas.isKeyHeld(3)) {
            changed = true;
            ++this.selectedIndex;
            if(this.selectedIndex > this.items.size() - 1) {
               this.selectedIndex = 0;
            }

            MainCanvas.consumeKey(3);
         }
      }

      if(changed) {
         if(this.placement == -1) {
            // Centres the selected entry. Example for the list: index 7, rowHeight 32 and height
            // 200 give 256-100 = 156, which is then clamped to a maxScroll of 128.
            this.scrollTarget = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / 2;
         } else {
            this.scrollTarget = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
         }

         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         // At the first or last entry the scroll jumps straight to the target, so wrapping around
         // does not animate across the whole list.
         if(this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollPos = this.scrollTarget;
         }
      }

      if(mode == 0) {
         if(this.placement == -1) {
            this.handleTouch();
         } else {
            // Keys 5 and 12 both choose the selected entry. Keys are cleared first so the same
            // press is not read again, and the panel closes before the action runs unless the
            // entry is locked.
            if(MainCanvas.keyHeld[5] && this.selectedIndex >= 0) {
               MainCanvas.clearAllKeys();
               MainCanvas.clearKeys();
               MenuEntry selected = (MenuEntry)this.items.get(this.selectedIndex);
               if(!selected.locked) {
                  this.close();
               }

               activateItem(selected);
            } else if(MainCanvas.keyHeld[12] && this.selectedIndex >= 0) {
               MainCanvas.clearAllKeys();
               MainCanvas.clearKeys();
               MenuEntry selected = (MenuEntry)this.items.get(this.selectedIndex);
               if(!selected.locked) {
                  this.close();
               }

               activateItem(selected);
            }

            // Vertical drag scrolling and tap selection.
            if(MainCanvas.pointerPressed) {
               // A press inside the panel starts a drag. Filling the history with the current y
               // means the first delta is zero.
               if(!this.dragging && MainCanvas.isPointerInRect(this.left, this.top, this.width, this.height)) {
                  for(int i = 0; i < this.touchHistory.length; ++i) {
                     this.touchHistory[i] = MainCanvas.pointerY;
                  }

                  this.touchStart = MainCanvas.pointerY;
                  this.dragging = true;
                  this.wasFlicked = this.velocity != 0;
                  this.velocity = 0;
               } else if(this.dragging) {
                  ++this.holdFrames;
                  // Holding still at the start point for more than dragThreshold frames selects
                  // the row under the pointer. Example: scrollTarget 64 and a pointer 50 pixels
                  // below top with 32-pixel rows give (64+50)/32 = row 3.
                  if(this.holdFrames > this.dragThreshold && this.touchStart == MainCanvas.pointerY && !this.wasFlicked) {
                     this.touchStart = -1000;
                     this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.top) / this.rowHeight;
                  }

                  // Delta is the previous position minus the current one, so dragging upward
                  // scrolls down. Any movement drops the selection.
                  if((delta = this.touchHistory[0] - MainCanvas.pointerY) != 0 && this.selectedIndex != -1) {
                     this.selectedIndex = -1;
                  }

                  for(int i = this.touchHistory.length - 1; i > 0; --i) {
                     this.touchHistory[i] = this.touchHistory[i - 1];
                  }

                  this.touchHistory[0] = MainCanvas.pointerY;
                  this.scrollTarget += delta;
                  if(this.scrollTarget < 0) {
                     this.scrollTarget = 0;
                  }

                  if(this.scrollTarget > this.maxScroll) {
                     this.scrollTarget = this.maxScroll;
                  }

                  // While scrollPos is past either end, movement is halved, giving a rubber-band
                  // feel. scrollTarget stays clamped, so animate pulls the list back.
                  if(this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
                     delta /= 2;
                  }

                  this.scrollPos += delta;
               }
            }

            if(MainCanvas.pointerReleased && this.dragging) {
               delta = MainCanvas.pointerY - this.touchHistory[0];
               MainCanvas.pointerReleased = false;
               // A short tap moved less than 20 pixels both in its last frame and overall, came
               // with a click, and did not stop a fling. It selects the row under the pointer, and
               // settleTimer makes animate activate it on its next call.
               if(MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerY - this.touchStart) < 20 && !this.wasFlicked && MainCanvas.pointerClicked) {
                  this.velocity = 0;
                  this.scrollTarget = this.scrollPos;
                  this.touchStart = -1000;
                  this.selectedIndex = (this.scrollTarget + MainCanvas.pointerY - this.top) / this.rowHeight;
                  this.holdFrames = 0;
                  this.settleTimer = 1;
               } else if(this.selectedIndex != -1 && this.holdFrames > this.dragThreshold) {
                  this.holdFrames = 0;
                  this.settleTimer = 1;
               } else if(this.selectedIndex == -1 && !this.wasFlicked) {
                  this.cooldown = 0;
                  if(this.scrollPos < 0) {
                     this.scrollTarget = 0;
                  } else if(this.scrollPos > this.maxScroll) {
                     this.scrollTarget = this.maxScroll;
                  } else {
                     delta = MainCanvas.pointerY - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
                     // Only movement of more than 10 pixels flings, and it is capped at 10.
                     // Example: 25 pixels downward gives delta 10 and velocity -1000, or 10 pixels
                     // per animate call.
                     if(delta > 10) {
                        delta = 10;
                     } else if(delta < -10) {
                        delta = -10;
                     } else {
                        delta = 0;
                     }

                     this.velocity = -delta * 100;
                  }
               }

               this.dragging = false;
               this.holdFrames = 0;
            }

            // A press on a selected row sets the cooldown unless MainCanvas has already started a
            // drag.
            if(this.selectedIndex != -1 && MainCanvas.pointerPressed && !MainCanvas.dragStarted) {
               this.cooldown = 5;
            }

            if(MainCanvas.pointerDragged && this.dragging) {
               this.dragging = false;
            }
         }

         // A click more than 5 pixels outside the panel, including its title bar, closes it. This
         // only applies while the panel is MainCanvas.menuPanel.
         if(MainCanvas.pointerClicked && this == MainCanvas.menuPanel && !MainCanvas.isPointerInRectAlt(this.left - 5, this.offsetY - 5 - this.headerHeight, this.width + 10, this.height + 10 + this.headerHeight)) {
            this.close();
         }
      } else if(mode == 2) {
         this.handleTouch();
         // A click outside the panel starts the swipe-out; animate closes the panel when the swipe
         // ends.
         if(MainCanvas.pointerClicked && !MainCanvas.isPointerInRectAlt(this.left - 5, this.top - 5, this.width + 10, this.height + 10)) {
            this.swipeState = -1;
         }
      }

      super.handleKeyPrimary();
      this.handleKeySecondary();
   }

   // Horizontal drag scrolling and tap selection.
   private void handleTouch() {
      int delta;
      // Works like the vertical drag in tick but along x, with a fixed 5-frame hold. A tap here
      // does not need pointerClicked, and no cooldown is set.
      if(MainCanvas.pointerPressed) {
         if(!this.dragging && MainCanvas.isPointerInRect(this.left, this.top, this.width, this.height)) {
            for(int i = 0; i < this.touchHistory.length; ++i) {
               this.touchHistory[i] = MainCanvas.pointerX;
            }

            this.touchStart = MainCanvas.pointerX;
            this.dragging = true;
            this.wasFlicked = this.velocity != 0;
            this.velocity = 0;
         } else if(this.dragging) {
            ++this.holdFrames;
            if(this.holdFrames > 5 && this.touchStart == MainCanvas.pointerX && !this.wasFlicked) {
               this.touchStart = -1000;
               // Tile under the pointer. Example: scrollTarget 120 and a pointer 30 pixels right
               // of left with 60-pixel tiles give (120+30)/60 = tile 2.
               this.selectedIndex = (this.scrollTarget + MainCanvas.pointerX - this.left) / this.rowHeight;
            }

            if((delta = this.touchHistory[0] - MainCanvas.pointerX) != 0 && this.selectedIndex != -1) {
               this.selectedIndex = -1;
            }

            for(int i = this.touchHistory.length - 1; i > 0; --i) {
               this.touchHistory[i] = this.touchHistory[i - 1];
            }

            this.touchHistory[0] = MainCanvas.pointerX;
            this.scrollTarget += delta;
            if(this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if(this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if(this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
               delta /= 2;
            }

            this.scrollPos += delta;
         }
      }

      if(MainCanvas.pointerReleased && this.dragging) {
         delta = MainCanvas.pointerX - this.touchHistory[0];
         // pointerReleased is cleared here and again at the end of the block, so no other handler
         // sees this release.
         MainCanvas.pointerReleased = false;
         if(MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerX - this.touchStart) < 20 && !this.wasFlicked) {
            this.velocity = 0;
            this.scrollTarget = this.scrollPos;
            this.touchStart = -1000;
            this.selectedIndex = (this.scrollTarget + MainCanvas.pointerX - this.left) / this.rowHeight;
            this.holdFrames = 0;
            this.settleTimer = 1;
         } else if(this.selectedIndex != -1 && this.holdFrames > 5) {
            this.holdFrames = 0;
            this.settleTimer = 1;
         } else if(this.selectedIndex == -1 && !this.wasFlicked) {
            if(this.scrollPos < 0) {
               this.scrollTarget = 0;
            } else if(this.scrollPos > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            } else {
               delta = MainCanvas.pointerX - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
               if(delta > 10) {
                  delta = 10;
               } else if(delta < -10) {
                  delta = -10;
               } else {
                  delta = 0;
               }

               this.velocity = -delta * 100;
            }
         }

         this.dragging = false;
         this.holdFrames = 0;
         MainCanvas.pointerReleased = false;
      }

      if(MainCanvas.pointerDragged && this.dragging) {
         this.dragging = false;
      }

   }

   public void draw(CanvasPainter painter) {
      // The frame is rendered before the initialized check, so a panel still being set up shows
      // only the frame.
      MainCanvas.renderFrame(painter);
      if(!initialized) {
         return;
      }

      if(mode == 1) {
         int textX = this.left + 6;
         int textY = this.top + 8;
         drawLevelBox(painter, this.left, this.offsetY, this.width, this.height, (byte)2, 4);
         Character2 speaker;
         // The dialog body, text and buttons are drawn only when a speaker matching menuId and
         // style is found.
         if((speaker = Character2.findByType(this.menuId, this.style)) != null) {
            drawText(painter, speaker.name, textX + 10, textY, 0);
            if(this.textBlock != null) {
               this.textBlock.draw(painter, this.textStyle);
            }

            MainCanvas.renderFrame(painter);

            for(int i = 0; i < this.items.size(); ++i) {
               MenuEntry entry;
               (entry = (MenuEntry)this.items.get(i)).draw(painter, entry.x, entry.y);
            }

            return;
         }
      } else if(mode == 0) {
         // The outer panel extends padding pixels beyond the list on each side and below it, and
         // one header height above offsetY for the title bar.
         int panelX = this.left - this.padding;
         int panelY = this.offsetY - MainCanvas.headerHeight;
         int panelWidth = this.width + (this.padding << 1);
         int panelHeight = this.height + MainCanvas.headerHeight + this.padding;
         int titleBarHeight = MainCanvas.headerHeight;
         drawHorizontalPanel(painter, panelX, panelY, panelWidth, panelHeight);
         painter.setColor(-805042);
         painter.fillRoundRect(this.left + this.padding, this.offsetY - MainCanvas.headerHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
         drawTextOutlined(painter, this.title, this.left + this.width / 2, this.offsetY - this.headerHeight + titleBarHeight / 4 + 1 + 3, 2, 6, 5);
         if(!menusEnabled) {
            return;
         }

         if(this.placement != -1) {
            // Clipped 3 pixels inside the list area, and shifted up by scrollPos so rows can be
            // placed at their unscrolled positions.
            painter.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
            painter.translate(0, -this.scrollPos);
            painter.setColor(borderColours[4]);
            int first;
            if(this.placement == 2 || this.placement == 4 || this.placement == 0) {
               // Separator lines between rows.
               for(first = 0; first < this.items.size() - 1; ++first) {
                  painter.setColor(borderColours[4]);
                  painter.fillRect(this.left + 8, this.top + 3 + this.rowHeight + first * this.rowHeight - 1, this.width - 16, 2);
                  painter.fillRect(this.left + 8 + 1, this.top + 3 + this.rowHeight + first * this.rowHeight - 2, this.width - 16 - 2, 4);
               }
            }

            // Only rows near the view are drawn: from one row before the first visible one to
            // visibleRows+2 rows later. Example: scrollPos 100 with 32-pixel rows and 6 rows gives
            // rows 2 to 9. With 9 entries the range is moved back to rows 1 to 8.
            first = this.scrollPos / this.rowHeight - 1;
            if(first < 0) {
               first = 0;
            }

            int last;
            if((last = first + this.visibleRows + 2) > this.items.size()) {
               last = this.items.size();
               if((first = last - this.visibleRows - 2) < 0) {
                  first = 0;
               }
            }

            // The outline is drawn in content coordinates, so it scrolls with its row.
            if(this.selectedIndex >= 0) {
               drawOutline(painter, this.left + 10, this.top + 7 + this.selectedIndex * this.rowHeight, this.width - 20, this.rowHeight - 8);
            }

            for(; first < last; ++first) {
               MenuEntry entry = (MenuEntry)this.items.get(first);
               boolean selected = false;
               if(this.selectedIndex == first) {
                  selected = true;
               }

               // Placement sets both the x and the last argument: 2 uses the centre with 2, 1 the
               // right edge less 6 with 1, and the others left plus 12 with 0.
               if(this.placement == 2) {
                  entry.drawTextIcon(painter, this.left + this.width / 2, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 2, selected);
               } else if(this.placement != 0 && this.placement != 3) {
                  if(this.placement == 1) {
                     entry.drawTextIcon(painter, this.left + this.width - 6, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 1, selected);
                  } else if(this.placement == 4) {
                     entry.drawTextIcon(painter, this.left + 12, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                  }
               } else {
                  entry.drawTextIcon(painter, this.left + 12, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
               }
            }

            MainCanvas.renderFrame(painter);
            this.drawWidgets(painter);
            return;
         }
      }

   }

   /**
    * Only deactivates the panel when it is MainCanvas.menuPanel. The pointer flags are reset for
    * every caller so the press that closed it is not used again.
    */
   public final void close() {
      if(this == MainCanvas.menuPanel) {
         this.active = false;
      }

      MainCanvas.pointerClicked = false;
      MainCanvas.pointerReleased = false;
      MainCanvas.pointerCancelled = true;
   }

   public void animate() {
      // The swipe moves swipeOffset by the panel height on each call until it reaches width (swipe
      // in) or 0 (swipe out, which then closes the panel).
      if(this.swipeState > 0) {
         ++this.swipeState;
         if(this.swipeOffset < this.width) {
            this.swipeOffset += this.height;
            if(this.swipeOffset >= this.width) {
               this.swipeOffset = this.width;
               this.swipeState = 0;
            }
         }
      } else if(this.swipeState < 0) {
         --this.swipeState;
         if(this.swipeOffset > 0) {
            this.swipeOffset -= this.height;
            if(this.swipeOffset <= 0) {
               this.swipeOffset = 0;
               this.swipeState = 0;
               this.close();
            }
         }
      }

      if(!initialized) {
         return;
      }

      int delta;
      // A fling moves scrollTarget by velocity/100 pixels per call. scrollPos follows directly
      // only while inside the bounds; at an edge the spring below eases it back.
      if(this.velocity != 0 && !this.dragging) {
         this.scrollTarget += this.velocity / 100;
         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         } else if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         } else {
            this.scrollPos = this.scrollTarget;
         }

         // The speed falls by a tenth each call: 1000, 900, 810 and so on, stopping after about
         // twenty calls once it is under 100.
         this.velocity = this.velocity * 9 / 10;
         if(this.velocity < 100 && this.velocity > -100) {
            this.velocity = 0;
         }
      }

      // Eases scrollPos toward scrollTarget in fixed-point steps.
      if(this.scrollPos != this.scrollTarget && !this.dragging) {
         // Each call moves a quarter of the remaining gap. The low four bits of springVelocity
         // carry the leftover sixteenths. Example: a gap of 40 moves 10 pixels, then a gap of 30
         // moves 7 with 8 sixteenths carried.
         this.springForce = this.scrollTarget - this.scrollPos << 2;
         this.springVelocity += this.springForce;
         this.scrollPos += this.springVelocity >> 4;
         this.springVelocity &= 15;
      }

      // Dialog mode reveals text one character per call and updates each button.
      if(mode == 1) {
         if(this.textBlock != null) {
            this.textBlock.revealChar();
         }

         for(int i = 0; i < this.items.size(); ++i) {
            ((MenuEntry)this.items.get(i)).update();
         }
      } else if(mode == 2 && !MainCanvas.dragStarted && this.swipeState == 0) {
         for(int i = 0; i < this.items.size(); ++i) {
            ((MenuEntry)this.items.get(i)).checkHover(this.scrollPos);
         }
      }

      // The gap to top is halved each call, moving at least 1 pixel: 40, 20, 10 and so on down to
      // 0.
      if(this.offsetY > this.top) {
         if((delta = this.offsetY - this.top >> 1) <= 0) {
            delta = 1;
         }

         this.offsetY -= delta;
      }

      if(this.bounce != 0) {
         this.bounce >>= 1;
         if(this.bounce < 0) {
            this.bounce = 0;
         }
      }

      if(this.settleTimer > 0) {
         --this.settleTimer;
         if(this.settleTimer == 0) {
            // The selection is checked against the list again, since it may have changed after
            // settleTimer was set. An invalid index only dismisses the panel.
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               MenuEntry entry;
               if(!(entry = (MenuEntry)this.items.get(this.selectedIndex)).locked) {
                  if(this == MainCanvas.menuPanel) {
                     this.active = false;
                  } else {
                     this.close();
                  }
               }

               // After the entry runs, keys and pointer state are cleared so the same tap does not
               // reach what is underneath.
               activateItem(entry);
               this.cooldown = 5;
               MainCanvas.clearAllKeys();
               MainCanvas.clearKeys();
               MainCanvas.pointerCancelled = true;
               MainCanvas.pointerClicked = false;
            } else if(this == MainCanvas.menuPanel) {
               this.active = false;
            } else {
               this.close();
            }
         }
      }

      super.tickWidgets();
   }

   /**
    * Only an entry without a target but with a handler passes its action code and parameter to the
    * handler. pointerClicked is cleared for any non-null entry.
    */
   private static void activateItem(MenuEntry entry) {
      if(entry != null) {
         if(entry.target == null && entry.handler != null) {
            entry.handler.onRelease(entry.actionId, entry.actionParam);
         }

         MainCanvas.pointerClicked = false;
      }
   }

   /**
    * Turns off menus for every instance. tick then stays idle until enableMenus runs again, even
    * if a show method sets initialized.
    */
   public static void clears() {
      menusEnabled = false;
      initialized = false;
      mode = 0;
   }

   static {
      // Registers the class and runs initClassState, so menus are enabled as soon as the class
      // loads.
      Static.regClass(117);
      initClassState();
   }
}
