/*
 * Shows popup menus and text dialogs on the game canvas and turns key and pointer input into item
 * actions. There are three layouts: a horizontal strip of square cells (menuType -1), a vertical
 * list anchored by menuType, and a mode-1 text dialog with a row of buttons. Each open call runs
 * resetState, computes the geometry and sets the static visible flag; most of them also register
 * this menu as the canvas overlay. Each frame, update reads keys and drag gestures, animate runs
 * the fling, spring, slide and deferred selection, and paint draws the layout chosen by the static
 * mode. The static running, visible and mode flags are shared by every Menu instance.
 */
package game10;

public class Menu extends BoardPainter {
   /**
    * update does nothing while this is false; key or tap activation of an item that is not visible
    * clears it, and so does close when this menu is the match overlay.
    */
   public boolean active;
   public ObjectList items;
   /**
    * Index into items of the highlighted row. It is -1 when nothing is highlighted: after opening
    * without touch allowed, or as soon as a drag moves the pointer.
    */
   public int selectedIndex;
   public int posX;
   public int posY;
   public int rowHeight;
   public int height;
   /**
    * The vertical position actually drawn. Each open call sets it to posY, and animate moves it
    * toward posY by half the remaining gap per frame whenever it is larger.
    */
   public int animY;
   private int headerHeight;
   /**
    * Scroll position clamped to 0..maxScroll. targetScroll is the position paint translates by; it
    * springs toward scrollOffset in animate and can leave that range while dragging, which gives
    * the rubber-band effect.
    */
   public int scrollOffset;
   public int targetScroll;
   /**
    * Content length past the visible area, never negative; 0 disables scrolling.
    */
   private int maxScroll;
   /**
    * Set to 50 for the strip menu and halved each frame by animate: 25, 12, 6, 3, 1, 0.
    */
   private int introTimer;
   private int menuType;
   /**
    * How many rows fit in a vertical list; paint draws this many plus a margin of two rows.
    */
   public int visibleRows;
   private String title;
   private String[] textLines;
   public TextBlock textArea;
   /**
    * Shared by all menus: when false, update returns at once and paint stops after the header.
    */
   private static boolean running = false;
   private static boolean visible = false;
   /**
    * Shared layout selector: 0 for lists and the strip, 1 for text dialogs. update and animate
    * also have a branch for 2.
    */
   private static byte mode = 0;
   /**
    * Counts down once per update; it is set to 5 after a selection fires or while a row is pressed
    * without dragging.
    */
   public byte cooldown;
   public MenuItem2 closeItem;
   public int actionId;
   public int iconId;
   private byte iconStyle;
   /**
    * Slide state for animate: positive grows slideOffset toward width, negative shrinks it to 0
    * and then closes. 0 means idle.
    */
   private byte closeState;
   private int slideOffset;
   private int textStyle;
   private int rowsWidth;
   public int width;
   private int holdFrames;
   private int touchStartY;
   /**
    * The last three pointer samples on the scroll axis, newest at index 0, used for the drag delta
    * and the fling speed.
    */
   private int[] touchHistory;
   private boolean dragging;
   private boolean wasFlung;
   /**
    * Frames left before a deferred selection fires in animate. Taps set it to 1, so the action
    * runs on the next animate call.
    */
   private int pendingSelect;
   /**
    * Scroll speed in hundredths of a pixel per frame; animate adds a hundredth of it to
    * scrollOffset and decays it.
    */
   private int flingVelocity;
   /**
    * Frames a vertical-list press must stay still before the row under it is selected.
    */
   private int holdDelay;
   /**
    * Scratch value of the spring step in animate; springVelocity carries the sub-pixel remainder
    * between frames.
    */
   private int springDelta;
   private int springVelocity;
   private int padding;

   static {
      // Registers the class once at load time, then cinitclone turns the shared running and
      // visible flags on.
      Static.regClass(117);
      cinitclone();
   }

   public Menu() {
      // Starts with an empty list so that resetState and the size checks work before any open
      // call.
      this.items = new ObjectList((byte) 0);
      this.title = "";
      this.cooldown = 0;
      this.closeState = 0;
      this.touchHistory = new int[3];
      this.holdDelay = 2;
      this.padding = 10;
   }

   /**
    * Turns on both shared flags, so every menu both updates and paints.
    */
   public static void enableAll() {
      running = true;
      visible = true;
   }

   /**
    * Runs at class load; besides registering a value it enables all menus.
    */
   public static void cinitclone() {
      IntList.addValue(23);
      enableAll();
   }

   /**
    * Common first step of every open call. It builds a fresh close item with this menu as
    * listener, hides menus through the shared visible flag, drops any text block and selection,
    * and clears the list currently held. That list may be the one a caller handed to an earlier
    * open call. The close item also becomes the inherited side slot.
    */
   public final void resetState() {
      this.closeItem = new MenuItem2(GameTexts.closeLabel, 1, this);
      visible = false;
      this.pendingSelect = 0;
      this.textArea = null;
      rightSlot = null;
      this.selectedIndex = 0;
      this.items.clear();
      sideSlotA = this.closeItem;
   }

   /**
    * Opens a strip (menuType -1) or an anchored vertical list. A null or empty list leaves active
    * false and, after resetState, visible false, so nothing is shown or handled.
    */
   public final void openList(ObjectList itemList, int menuType, String title) {
      this.resetState();
      mode = 0;
      this.title = title;
      this.menuType = menuType;
      this.active = false;
      // this.items becomes the caller's own list object, so the close item added below is also
      // counted by itemList.size() from then on.
      if (itemList != null && itemList.size() != 0) {
         this.items = itemList;
         this.active = true;
         if (menuType == -1) {
            this.items.add(this.closeItem);
            this.headerHeight = 0;
            // Strip cells are 60 px squares. A label wider than the cell minus 8 px is wrapped
            // into lines by the loop below.
            this.rowHeight = 60;
            this.height = 60;

            MenuItem2 tooltip;
            for (int i = 0; i < itemList.size(); ++i) {
               tooltip = (MenuItem2) itemList.get(i);
               if (Fonts.labelFont.measureWidth(tooltip.text) > this.rowHeight - 8) {
                  tooltip.lines = Fonts.clipFont.wrap(tooltip.text, this.rowHeight - 8);
               }
            }

            // Example: three items plus close gives size 4, so width = 4*60-1 = 239. On a 240 px
            // screen this is capped to 238.
            this.width = itemList.size() * this.rowHeight - 1;
            if (this.width > FrameCanvas.screenWidth - 2) {
               this.width = FrameCanvas.screenWidth - 2;
            }

            this.posX = FrameCanvas.centerX - this.width / 2;
            if (this.posX <= 0) {
               this.posX = 1;
            }

            // Places the strip just above the bottom bar, lifts it 3 px more on touch screens, and
            // then lowers it by 27.
            this.posY = FrameCanvas.screenHeight - this.height
                  - (GameCanvas.bottomBarHeight + 1);
            if (GameCanvas.touchEnabled) {
               this.posY -= 3;
            }

            this.posY += 27;
            this.animY = this.posY;
            // Horizontal scroll range. Example: 6 cells on a 240 px screen gives 360-240 = 120.
            // Fewer cells than the screen width clamp to 0.
            this.maxScroll = this.items.size() * this.rowHeight - FrameCanvas.screenWidth;
            if (this.maxScroll < 0) {
               this.maxScroll = 0;
            }

            this.scrollOffset = 0;
            this.targetScroll = 0;
            this.introTimer = 50;
         } else {
            this.rowHeight = GameCanvas.bottomBarHeight;
            if (GameCanvas.touchEnabled) {
               this.rowHeight = 32;
            }

            // Three quarters of the screen height in rows, minus one. Example: screenHeight 320
            // and rowHeight 32 give 240/32-1 = 6.
            this.visibleRows = FrameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = FrameCanvas.screenWidth / 3;
            if (this.width < Fonts.textFont.measureWidth(title) + 30) {
               this.width = Fonts.textFont.measureWidth(title) + 30;
            }

            this.headerHeight = GameCanvas.bottomBarHeight;
            // The width grows to the widest of: a third of the screen, title plus 30, 120, each
            // item text plus 30, and text plus the item's own width. It is then capped at the
            // screen width.
            int maxWidth = 120;

            int textWidth;
            MenuItem2 item;
            for (int i = 0; i < itemList.size(); ++i) {
               item = (MenuItem2) itemList.get(i);
               textWidth = Fonts.textFont.measureWidth(item.text) + 30;
               if (textWidth > maxWidth) {
                  maxWidth = textWidth;
               }

               if (item.width > 0 && textWidth + item.width > maxWidth) {
                  maxWidth = textWidth + item.width;
               }
            }

            if (this.width < maxWidth) {
               this.width = maxWidth;
            }

            if (this.width > FrameCanvas.screenWidth) {
               this.width = FrameCanvas.screenWidth;
            }

            this.scrollOffset = 0;
            this.targetScroll = 0;
            item = null;
            // On touch screens the close item becomes a header button in the top-right corner
            // (rightSlot). With keys it is appended as the last row, so it can be reached by
            // scrolling.
            if (GameCanvas.touchEnabled) {
               item = this.closeItem;
            } else {
               this.items.add(this.closeItem);
            }

            // Example: 10 rows with visibleRows 6 and rowHeight 32 give height 6*32+8 = 200 and
            // maxScroll (10-6)*32 = 128.
            if (itemList.size() > this.visibleRows) {
               this.height = this.visibleRows * this.rowHeight + 8;
               this.maxScroll = (itemList.size() - this.visibleRows) * this.rowHeight;
            } else {
               this.height = itemList.size() * this.rowHeight + 8;
               this.maxScroll = 0;
            }

            // Needs width and height first. The close button below then uses the posY that this
            // step chooses.
            this.layoutForType();
            this.animY = this.posY;
            if (item != null) {
               item.setContent(this.posX + this.width - 11,
                     this.posY - this.headerHeight + GameCanvas.bottomBarHeight / 2 + 1
                           + 3,
                     InfoPanel2.headerPanel, "");
               rightSlot = item;
            }
         }

         // With touch allowed the first row starts highlighted; otherwise nothing is highlighted
         // until a key moves the selection.
         if (GameCanvas.isTouchAllowed()) {
            this.selectedIndex = 0;
         } else {
            this.selectedIndex = -1;
         }

         visible = true;
         // Drops any gesture left from the previous menu before becoming the overlay.
         this.clearInput();
         GameCanvas.setOverlay(GameCanvas.menuOverlay);
      }
   }

   /**
    * Opens a vertical list whose rows report back to this menu. moveId and buffId are kept so that
    * onMove can send them with the chosen row. The list is shown even when it is empty.
    */
   public final void openPositioned(ObjectList items, int type, int moveId, int buffId,
         String title) {
      this.resetState();
      this.title = title;
      mode = 0;
      this.actionId = moveId;
      this.iconId = buffId;
      this.menuType = type;
      this.active = true;
      this.items = new ObjectList();
      this.rowHeight = GameCanvas.bottomBarHeight;
      if (GameCanvas.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = FrameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
      this.width = FrameCanvas.screenWidth / 3;
      this.headerHeight = GameCanvas.bottomBarHeight;
      int maxWidth = 120;
      int textWidth;
      // The starting width is 120, or title plus 45 if that is larger. Each row then adds 30 to
      // its text, plus the icon width when it has an icon and 20 more when it has an image.
      if (maxWidth < Fonts.textFont.measureWidth(title) + 45) {
         maxWidth = Fonts.textFont.measureWidth(title) + 45;
      }

      for (int i = 0; i < items.size(); ++i) {
         MenuItem2 item;
         (item = (MenuItem2) items.get(i)).posX = 2;
         item.listener = this;
         textWidth = Fonts.textFont.measureWidth(item.text) + 30;
         if (item.icon != null) {
            textWidth += item.icon.width;
         }

         if (item.image != null) {
            textWidth += 20;
         }

         if (textWidth > maxWidth) {
            maxWidth = textWidth;
         }
      }

      this.items = items;
      MenuItem2 closeItem = null;
      if (GameCanvas.touchEnabled) {
         closeItem = this.closeItem;
      } else {
         // The row count below includes this close row when keys are used, so height and maxScroll
         // cover it.
         this.items.add(this.closeItem);
      }

      // The final width is the measured maximum capped at the screen width; the third-of-screen
      // value set above does not survive.
      this.width = maxWidth;
      if (this.width > FrameCanvas.screenWidth) {
         this.width = FrameCanvas.screenWidth;
      }

      if (this.items.size() > this.visibleRows) {
         this.height = this.visibleRows * this.rowHeight + 8;
         this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
      } else {
         this.height = this.items.size() * this.rowHeight + 8;
         this.maxScroll = 0;
      }

      this.scrollOffset = 0;
      this.targetScroll = 0;
      this.layoutForType();
      this.animY = this.posY;
      // On touch screens the close item is placed 8 px from the right edge in the header and
      // becomes rightSlot.
      if (closeItem != null) {
         closeItem.setContent(this.posX + this.width - 8,
               this.posY - this.headerHeight + GameCanvas.bottomBarHeight / 2 + 1 + 3,
               InfoPanel2.headerPanel, "");
         rightSlot = closeItem;
      }

      if (GameCanvas.isTouchAllowed()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      visible = true;
      this.clearInput();
      GameCanvas.setOverlay(GameCanvas.menuOverlay);
   }

   /**
    * Opens a mode-1 dialog: the title is wrapped text at the top and a centered row of buttons
    * sits at the bottom, with the close item as the last button. itemY and itemIsChat become the
    * icon lookup keys used by paint.
    */
   public final void openTextWithItems(ObjectList itemList, String title, int itemY,
         byte itemIsChat, boolean preWrapped,
         int textStyle, boolean clickable) {
      this.resetState();
      mode = 1;
      this.title = title;
      this.iconId = itemY;
      this.iconStyle = itemIsChat;
      this.textStyle = textStyle;
      if (itemList != null && itemList.size() != 0) {
         this.items = itemList;
      } else {
         this.items = new ObjectList();
      }

      for (int index = 0; index < this.items.size(); ++index) {
         MenuItem2 item = (MenuItem2) this.items.get(index);
         // preWrapped skips wrapText both for the supplied items and for the close button.
         if (!preWrapped) {
            item.wrapText();
         }

         // Clickable items get action code 3 and their own index as the argument, so activating
         // one sends a packet whose last byte is that index.
         if (clickable) {
            item.posX = 3;
            item.posY = index;
            item.listener = this;
         }

         if (index == 0 && !GameCanvas.touchEnabled) {
            item.hovered = true;
         }
      }

      this.active = true;
      this.rowHeight = GameCanvas.bottomBarHeight;
      if (GameCanvas.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      // The dialog is the screen width minus 10, capped at 300, and is centered horizontally.
      this.width = FrameCanvas.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.textLines = Fonts.wrapFont.wrap(title, this.width - 20);
      this.headerHeight = GameCanvas.bottomBarHeight;
      this.scrollOffset = 0;
      this.targetScroll = 0;
      int totalHeight = this.textLines.length;

      MenuItem2 closeItem = this.closeItem;
      if (!preWrapped) {
         closeItem.wrapText();
      }

      this.items.add(closeItem);
      // Height is the wrapped lines plus two more line heights, plus one compact button height and
      // 5 px. The dialog sits 10 px above the bottom of the screen.
      this.height = (totalHeight + 2) * GameCanvas.lineHeight + MenuItem2.compactHeight + 5;
      this.maxScroll = 0;
      this.posX = FrameCanvas.centerX - this.width / 2;
      this.posY = FrameCanvas.screenHeight - this.height - 10;
      this.animY = this.posY;
      this.textArea = new TextBlock();
      // The text block starts one line below the top padding, leaving room for the icon.
      this.textArea.setup(title, this.posX + 10, this.posY + 10 + GameCanvas.lineHeight,
            this.width - 20, Fonts.bodyFont);
      int buttonSpace = MenuItem2.compactHeight;

      int count = this.items.size();
      // half of the total button row width, used to center the buttons
      this.rowsWidth = count * ((MenuItem2.defaultWidth + 6) / 2) - 3;

      // Example with defaultWidth 60, two buttons and width 300: rowsWidth = 2*33-3 = 63, so the
      // button centres land at posX+117 and posX+183, symmetric about posX+150.
      for (int i = 0; i < count; ++i) {
         MenuItem2 btn;
         (btn = (MenuItem2) this.items.get(i)).setContent(this.posX + MenuItem2.defaultWidth / 2 + this.width / 2
               - this.rowsWidth + i * (MenuItem2.defaultWidth + 6),
               this.posY + this.height - buttonSpace / 2 - 5, null, btn.text);
         if (GameCanvas.isTouchAllowed() && i == 0) {
            btn.hovered = true;
         }
      }

      if (GameCanvas.isTouchAllowed()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }
      visible = true;
      this.clearInput();
      GameCanvas.setOverlay(GameCanvas.menuOverlay);
   }

   /**
    * Opens a mode-1 dialog with wrapped text and buttons but no close item. items must not be null
    * because its size is read first. buttonWidth and buttonHeight are stored as the icon lookup
    * keys used by paint.
    */
   public final void openText(ObjectList items, String title, int buttonWidth,
         byte buttonHeight) {
      this.resetState();
      mode = 1;
      this.title = title;
      this.iconId = buttonWidth;
      this.iconStyle = buttonHeight;
      this.textStyle = 0;
      if (items.size() == 0) {
         this.items = new ObjectList();
      } else {
         this.items = items;
      }

      this.active = true;
      this.rowHeight = GameCanvas.bottomBarHeight;
      if (GameCanvas.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = FrameCanvas.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.textLines = Fonts.wrapFont.wrap(title, this.width - 20);
      this.headerHeight = GameCanvas.bottomBarHeight;
      this.scrollOffset = 0;
      this.targetScroll = 0;
      int totalHeight = this.textLines.length;
      // Reserves at least three text lines, so short messages still get a dialog of the same
      // minimum height.
      if (totalHeight < 3) {
         totalHeight = 3;
      }

      this.height = (totalHeight + 2) * GameCanvas.lineHeight + MenuItem2.defaultHeight / 2;
      this.maxScroll = 0;
      this.posX = FrameCanvas.centerX - this.width / 2;
      this.posY = FrameCanvas.screenHeight - this.height - 10;
      this.animY = this.posY;
      this.textArea = new TextBlock();
      this.textArea.setup(title, this.posX + 10, this.posY + 10 + GameCanvas.lineHeight,
            this.width - 20, Fonts.bodyFont);

      // Every button gets the same bottom-right centre and the whole dialog as its rectangle, and
      // then has hide called on it.
      for (int btnWidth = 0; btnWidth < items.size(); ++btnWidth) {
         MenuItem2 btn;
         (btn = (MenuItem2) items.get(btnWidth)).setContent(this.posX + this.width - MenuItem2.defaultWidth / 2,
               this.posY + this.height - MenuItem2.defaultHeight / 2, null, btn.text);
         btn.setRect(this.posX, this.posY, this.width, this.height);
         btn.hide();
      }

      if (GameCanvas.isTouchAllowed()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      visible = true;
      this.clearInput();
      GameCanvas.setOverlay(GameCanvas.menuOverlay);
   }

   /**
    * Reopens a vertical list reusing the height and rowHeight left by the previous open call; posX
    * and posY are unchanged too. Unlike the other open calls it does not register the overlay.
    */
   public final void openItems(ObjectList items) {
      this.resetState();
      mode = 0;
      this.selectedIndex = 0;
      this.items = items;
      this.active = true;
      this.headerHeight = GameCanvas.bottomBarHeight;
      this.visibleRows = this.height / this.rowHeight;
      this.scrollOffset = 0;
      this.targetScroll = 0;
      // Example: height 200 and rowHeight 32 give visibleRows 6. Eight items then scroll by
      // 8*32-200 = 56.
      if (this.visibleRows - 1 < items.size()) {
         this.maxScroll = items.size() * this.rowHeight - this.height;
      } else {
         this.maxScroll = 0;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if (GameCanvas.isTouchAllowed()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      visible = true;
      this.clearInput();
   }

   /**
    * Resets every gesture field and any slide in progress, so a press started before the menu
    * opened cannot drag, fling or select in it. It also asks the active scene to reset its world.
    */
   public final void clearInput() {
      for (int i = 0; i < this.touchHistory.length; i++) {
         this.touchHistory[i] = 0;
      }

      this.holdFrames = 0;
      this.touchStartY = 0;
      this.dragging = false;
      this.wasFlung = false;
      this.pendingSelect = 0;
      this.flingVelocity = 0;
      this.closeState = 0;
      if (GameScene.activeScene != null) {
         GameScene.activeScene.resetWorld();
      }
   }

   /**
    * Anchors a vertical list. Type 0 goes bottom-left, 1 bottom-right, 2 and 4 centered, 3
    * top-left. Other values, such as -1, keep the current posX and posY. On touch screens the
    * bottom-anchored lists move down by the bottom bar height.
    */
   private void layoutForType() {
      switch (this.menuType) {
         case 0:
            this.posX = 2;
            this.posY = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - this.height - 2;
            if (GameCanvas.touchEnabled) {
               this.posY += GameCanvas.bottomBarHeight;
            }
            break;
         case 1:
            this.posX = FrameCanvas.screenWidth - this.width - 2;
            this.posY = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - this.height - 2;
            if (GameCanvas.touchEnabled) {
               this.posY += GameCanvas.bottomBarHeight;
            }
            break;
         case 2:
         case 4:
            this.posX = FrameCanvas.centerX - this.width / 2;
            // Example: screenHeight 320, height 200, rowHeight 32 and a bar of 20 give
            // 160-100-2+16+6-10 = 70.
            this.posY = FrameCanvas.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6
                  - GameCanvas.bottomBarHeight / 2;
            break;
         case 3:
            this.posX = 2;
            this.posY = 2;
      }
   }

   /**
    * Listener callback reached through fireItemAction using an item's posX and posY as moveCode
    * and actionType. Every case also forwards to the inherited handler.
    */
   public void onMove(int moveCode, int actionType) {
      switch (moveCode) {
         case 0:
            MenuItem2 item;
            // Code 0 runs the selected row's action; a row that is not visible deactivates the
            // menu first.
            if (!(item = (MenuItem2) this.items.get(this.selectedIndex)).visible) {
               this.active = false;
            }

            fireItemAction(item);
            break;
         case 1:
            this.close();
            break;
         case 2:
            // The byte casts keep only the low 8 bits of actionId and of the row index.
            PacketSender.getInstance().sendShortTwoBytes((short) this.iconId, (byte) this.actionId,
                  (byte) this.selectedIndex);
            this.active = false;
            GameCanvas.pointerEventPending = false;
            break;
         case 3:
            PacketSender.getInstance().sendShortTwoBytes((short) this.iconId, (byte) this.actionId,
                  (byte) actionType);
            this.active = false;
            GameCanvas.pointerEventPending = false;
      }

      super.onMove(moveCode, actionType);
   }

   /**
    * Per-frame input. It returns early when menus are globally stopped or this one is inactive.
    * Otherwise it moves the selection with skill keys, runs drag and tap gestures, and closes on a
    * tap outside the panel. The inherited slot handling runs afterwards.
    */
   public void update() {
      if (!running) {
         return;
      }
      if (!this.active) {
         return;
      }
      if (this.cooldown > 0) {
         this.cooldown--;
      }

      boolean scrolled = false;
      if (mode == 1) {
         int inputResult = this.selectedIndex;
         // In dialogs, skill keys 0 and 1 move up and 2 and 3 move down; clampIndex then bounds
         // the result to the item range.
         if (!GameCanvas.isSkillHeld(0) && !GameCanvas.isSkillHeld(1)) {
            if (GameCanvas.isSkillHeld(2) || GameCanvas.isSkillHeld(3)) {
               this.selectedIndex++;
               GameCanvas.clearSkillKeys(2);
               GameCanvas.clearSkillKeys(3);
            }
         } else {
            this.selectedIndex--;
            GameCanvas.clearSkillKeys(0);
            GameCanvas.clearSkillKeys(1);
         }

         this.selectedIndex = clampIndex(this.selectedIndex, this.items.size() - 1, false);
         // Only a change of selection rewrites the hover flags, so exactly the selected button
         // shows as hovered.
         if (inputResult != this.selectedIndex && GameCanvas.isTouchAllowed()) {
            for (int i = 0; i < this.items.size(); i++) {
               MenuItem2 item = (MenuItem2) this.items.get(i);
               if (i == this.selectedIndex) {
                  item.hovered = true;
               } else {
                  item.hovered = false;
               }
            }
         }

         if (GameCanvas.keyState[5]) {
            GameCanvas.clearKey(5);
            if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
               ((MenuItem2) this.items.get(this.selectedIndex)).activate();
            }
         }

      } else {
         if (mode == 0) {
            // The strip steps with keys 0 and 2 and the lists with keys 1 and 3. Both wrap, so
            // moving up from index 0 of five items lands on 4.
            if (this.menuType == -1) {
               if (GameCanvas.isSkillHeld(0)) {
                  scrolled = true;
                  this.selectedIndex--;
                  if (this.selectedIndex < 0) {
                     this.selectedIndex = this.items.size() - 1;
                  }

                  GameCanvas.clearSkillKeys(0);
               } else if (GameCanvas.isSkillHeld(2)) {
                  scrolled = true;
                  this.selectedIndex++;
                  if (this.selectedIndex > this.items.size() - 1) {
                     this.selectedIndex = 0;
                  }

                  GameCanvas.clearSkillKeys(2);
               }
            } else if (GameCanvas.isSkillHeld(1)) {
               scrolled = true;
               this.selectedIndex--;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = this.items.size() - 1;
               }

               GameCanvas.clearSkillKeys(1);
            } else if (GameCanvas.isSkillHeld(3)) {
               scrolled = true;
               this.selectedIndex++;
               if (this.selectedIndex > this.items.size() - 1) {
                  this.selectedIndex = 0;
               }

               GameCanvas.clearSkillKeys(3);
            }
         }

         if (scrolled) {
            if (this.menuType == -1) {
               // Centres the selected cell or row. Example list: selection 7, rowHeight 32 and
               // height 200 give 256-100 = 156, clamped to a maxScroll of 128.
               this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight
                     - FrameCanvas.screenWidth / 2;
            } else {
               this.scrollOffset = (this.selectedIndex + 1) * this.rowHeight - this.height / 2;
            }

            if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            }

            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            // Only at the ends does the drawn position jump straight there. Elsewhere animate
            // eases targetScroll toward the new offset.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
               this.targetScroll = this.scrollOffset;
            }
         }

         if (mode != 0) {
            if (mode == 2) {
               this.handleTouchScroll();
               // In mode 2, a tap outside the box plus a 5 px margin starts the slide-out, and
               // animate closes the menu when it finishes.
               if (GameCanvas.pointerEventPending
                     && !GameCanvas.isPointerAt(this.posX - 5, this.posY - 5, this.width + 10, this.height + 10)) {
                  this.closeState = -1;
               }
            }

         } else {
            if (this.menuType == -1) {
               this.handleTouchScroll();
            } else {
               // Keys 5 and 12 both activate the selected row after clearing all key and pointer
               // state; a row that is not visible closes the menu first.
               if (GameCanvas.keyPressed[5] && this.selectedIndex >= 0) {
                  GameCanvas.clearAllKeys();
                  GameCanvas.clearPointerState();
                  MenuItem2 selected;
                  if (!(selected = (MenuItem2) this.items.get(this.selectedIndex)).visible) {
                     this.close();
                  }

                  fireItemAction(selected);
               } else if (GameCanvas.keyPressed[12] && this.selectedIndex >= 0) {
                  GameCanvas.clearAllKeys();
                  GameCanvas.clearPointerState();
                  MenuItem2 selected;
                  if (!(selected = (MenuItem2) this.items.get(this.selectedIndex)).visible) {
                     this.close();
                  }

                  fireItemAction(selected);
               }

               int value;
               if (GameCanvas.pointerDown) {
                  // A press inside the list starts a drag. wasFlung records that this press
                  // stopped a moving fling, so the same press cannot select a row.
                  if (!this.dragging && GameCanvas.isPointerInArea(this.posX, this.posY, this.width, this.height)) {
                     for (value = 0; value < this.touchHistory.length; value++) {
                        this.touchHistory[value] = GameCanvas.pointerY;
                     }

                     this.touchStartY = GameCanvas.pointerY;
                     this.dragging = true;
                     this.wasFlung = this.flingVelocity != 0;
                     this.flingVelocity = 0;
                  } else if (this.dragging) {
                     this.holdFrames += 1;
                     // A press held still for more than holdDelay frames selects the row under it.
                     // Example: scrollOffset 64, pointer 50 px below posY and rowHeight 32 give
                     // 114/32 = 3. Setting touchStartY to -1000 stops a second selection.
                     if (this.holdFrames > this.holdDelay
                           && this.touchStartY == GameCanvas.pointerY
                           && !this.wasFlung) {
                        this.touchStartY = -1000;
                        this.selectedIndex = (this.scrollOffset + (GameCanvas.pointerY - this.posY))
                              / this.rowHeight;
                     }

                     int delta;
                     // Any movement drops the selection, so dragging scrolls instead of choosing.
                     if ((delta = GameCanvas.pointerY - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
                        this.selectedIndex = -1;
                     }

                     for (int index = this.touchHistory.length - 1; index > 0; index--) {
                        this.touchHistory[index] = this.touchHistory[index - 1];
                     }

                     this.touchHistory[0] = GameCanvas.pointerY;
                     this.scrollOffset -= delta;
                     if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                     }

                     if (this.scrollOffset > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                     }

                     // Beyond either end the drawn position follows only half of the finger
                     // movement, while scrollOffset stays clamped.
                     if (this.targetScroll < 0 || this.targetScroll > this.maxScroll) {
                        delta /= 2;
                     }

                     this.targetScroll -= delta;
                  }
               }

               if (GameCanvas.pointerReleased && this.dragging) {
                  int delta = GameCanvas.pointerY - this.touchHistory[0];
                  GameCanvas.pointerReleased = false;
                  // A tap moves less than 20 px both in the last frame and in total and did not
                  // stop a fling. It snaps the drawn scroll, picks the row under the pointer and
                  // defers the action by one animate frame.
                  if (MathUtil.abs(delta) < 20
                        && MathUtil.abs(GameCanvas.pointerY - this.touchStartY) < 20
                        && !this.wasFlung
                        && GameCanvas.pointerEventPending) {
                     this.flingVelocity = 0;
                     this.scrollOffset = this.targetScroll;
                     this.touchStartY = -1000;
                     this.selectedIndex = (this.scrollOffset + (GameCanvas.pointerY - this.posY)) / this.rowHeight;
                     this.holdFrames = 0;
                     this.pendingSelect = 1;
                  } else if (this.selectedIndex != -1 && this.holdFrames > this.holdDelay) {
                     this.holdFrames = 0;
                     this.pendingSelect = 1;
                  } else if (this.selectedIndex == -1 && !this.wasFlung) {
                     this.cooldown = 0;
                     // An overscrolled release sets scrollOffset to the nearest bound, and the
                     // spring in animate pulls targetScroll back.
                     if (this.targetScroll < 0) {
                        this.scrollOffset = 0;
                     } else if (this.targetScroll > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                     } else {
                        // fling speed from the movement of the last frames
                        int step;
                        // The sum telescopes to pointerY minus touchHistory[2]. Example: a 15 px
                        // downward move gives step 10 and velocity -1000, so the content scrolls
                        // back 10 px in the first frame and slows from there. Every fling has
                        // speed 1000, -1000 or none.
                        if ((value = GameCanvas.pointerY - this.touchHistory[0]
                              + (this.touchHistory[0] - this.touchHistory[1])
                              + (this.touchHistory[1] - this.touchHistory[2])) > 10) {
                           step = 10;
                        } else if (value < -10) {
                           step = -10;
                        } else {
                           step = 0;
                        }

                        this.flingVelocity = -step * 100;
                     }
                  }

                  this.dragging = false;
                  this.holdFrames = 0;
               }

               // While a selected row is pressed without dragging, cooldown stays at 5.
               if (this.selectedIndex != -1 && GameCanvas.pointerDown && !GameCanvas.pointerDragging) {
                  this.cooldown = 5;
               }

               // Once the pointer has moved far the drag ends, so the release is not treated as a
               // tap or a fling.
               if (GameCanvas.pointerMovedFar && this.dragging) {
                  this.dragging = false;
               }

            }

            // Only the match overlay closes on an outside tap. The box includes the header above
            // animY and a 5 px margin.
            if (GameCanvas.pointerEventPending && GameCanvas.matchOverlay == this
                  && !GameCanvas.isPointerAt(this.posX - 5, this.animY - 5 - this.headerHeight, this.width + 10,
                        this.height + 10 + this.headerHeight)) {
               this.close();
            }
         }
      }
      super.activateSlot();
      this.handleSlotInput();
   }

   /**
    * Horizontal twin of the list drag, used by the strip and by mode 2. It works on pointerX and
    * posX, keeps the horizontal start in touchStartY, holds for a fixed 5 frames, and treats a
    * release as a tap without checking for a pending pointer event.
    */
   private void handleTouchScroll() {
      if (GameCanvas.pointerDown) {
         if (!this.dragging && GameCanvas.isPointerInArea(this.posX, this.posY, this.width, this.height)) {
            for (int index = 0; index < this.touchHistory.length; index++) {
               this.touchHistory[index] = GameCanvas.pointerX;
            }

            this.touchStartY = GameCanvas.pointerX;
            this.dragging = true;
            this.wasFlung = this.flingVelocity != 0;
            this.flingVelocity = 0;
         } else if (this.dragging) {
            this.holdFrames += 1;
            if (this.holdFrames > 5
                  && this.touchStartY == GameCanvas.pointerX
                  && !this.wasFlung) {
               this.touchStartY = -1000;
               // rowHeight is the cell width here. Example: pointer 130 px right of posX with no
               // scroll gives cell 130/60 = 2.
               this.selectedIndex = (this.scrollOffset + (GameCanvas.pointerX - this.posX)) / this.rowHeight;
            }

            int delta;
            if ((delta = GameCanvas.pointerX - this.touchHistory[0]) != 0 && this.selectedIndex != -1) {
               this.selectedIndex = -1;
            }

            for (int index = this.touchHistory.length - 1; index > 0; index--) {
               this.touchHistory[index] = this.touchHistory[index - 1];
            }

            this.touchHistory[0] = GameCanvas.pointerX;
            this.scrollOffset -= delta;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            }

            if (this.targetScroll < 0 || this.targetScroll > this.maxScroll) {
               delta /= 2;
            }

            this.targetScroll -= delta;
         }
      }

      if (GameCanvas.pointerReleased && this.dragging) {
         int delta = GameCanvas.pointerX - this.touchHistory[0];
         GameCanvas.pointerReleased = false;
         if (MathUtil.abs(delta) < 20
               && MathUtil.abs(GameCanvas.pointerX - this.touchStartY) < 20
               && !this.wasFlung) {
            this.flingVelocity = 0;
            this.scrollOffset = this.targetScroll;
            this.touchStartY = -1000;
            this.selectedIndex = (this.scrollOffset + (GameCanvas.pointerX - this.posX)) / this.rowHeight;
            this.holdFrames = 0;
            this.pendingSelect = 1;
         } else if (this.selectedIndex != -1 && this.holdFrames > 5) {
            this.holdFrames = 0;
            this.pendingSelect = 1;
         } else if (this.selectedIndex == -1 && !this.wasFlung) {
            if (this.targetScroll < 0) {
               this.scrollOffset = 0;
            } else if (this.targetScroll > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            } else {
               // fling speed from the movement of the last frames
               int sum;
               int step;
               // Same fixed three-speed fling as the vertical list: pointerX minus the oldest
               // sample, capped at plus or minus 10 px, times 100.
               if ((sum = GameCanvas.pointerX - this.touchHistory[0]
                     + (this.touchHistory[0] - this.touchHistory[1])
                     + (this.touchHistory[1] - this.touchHistory[2])) > 10) {
                  step = 10;
               } else if (sum < -10) {
                  step = -10;
               } else {
                  step = 0;
               }

               this.flingVelocity = -step * 100;
            }
         }

         this.dragging = false;
         this.holdFrames = 0;
         GameCanvas.pointerReleased = false;
      }

      if (GameCanvas.pointerMovedFar && this.dragging) {
         this.dragging = false;
      }

   }

   /**
    * Draws nothing unless the shared visible flag is set. Mode 1 draws the dialog frame, icon,
    * text and buttons; mode 0 draws the panel and title and, for anchored lists, the scrolled rows
    * and slots.
    */
   public void paint(DrawContext g) {
      GameCanvas.resetClip(g);
      if (!visible) {
         return;
      }

      if (mode == 1) {
         int textX = this.posX + 6;
         int textY = this.posY + 8;
         drawFrame(g, this.posX, this.animY, this.width, this.height, (byte) 2, 4);
         IconHolder icon;
         // The icon is drawn only when IconHolder.find returns one for the stored keys.
         if ((icon = IconHolder.find(this.iconId, this.iconStyle)) != null) {
            drawImage(g, icon.image, textX + 10, textY, 0);
         }

         if (this.textArea != null) {
            this.textArea.draw(g, this.textStyle);
         }

         GameCanvas.resetClip(g);
         for (int i = 0; i < this.items.size(); i++) {
            MenuItem2 item;
            (item = (MenuItem2) this.items.get(i)).draw(g, item.drawX, item.drawY);
         }
         return;
      }

      if (mode == 0) {
         // The panel extends padding px on each side and the bottom bar height above animY, which
         // leaves room for the title strip.
         int frameX = this.posX - this.padding;
         int frameY = this.animY - GameCanvas.bottomBarHeight;
         int frameWidth = this.width + (this.padding << 1);
         int frameHeight = this.height + GameCanvas.bottomBarHeight + this.padding;
         this.drawPanel(g, frameX, frameY, frameWidth, frameHeight);
         g.setColor(-805042);
         g.fillRect(this.posX + this.padding, this.animY - GameCanvas.bottomBarHeight + this.padding / 2 + 3,
               this.width - (this.padding << 1), 16);
         drawText(g, this.title, this.posX + this.width / 2,
               this.animY - this.headerHeight + GameCanvas.bottomBarHeight / 4 + 1 + 3, 2, 6, 5);
         if (!running) {
            return;
         }

         if (this.menuType != -1) {
            // Rows are drawn at unscrolled positions inside a clip of the list's inner box,
            // shifted up by the drawn scroll position.
            g.setClip(this.posX + 3, this.posY + 3, this.width - 6, this.height - 6);
            g.translate(0, -this.targetScroll);
            g.setColor(palette[4]);
            if (this.menuType == 2 || this.menuType == 4 || this.menuType == 0) {
               // separators between rows
               for (int i = 0; i < this.items.size() - 1; i++) {
                  g.setColor(palette[4]);
                  g.fillBar(this.posX + 8, this.posY + 3 + this.rowHeight + i * this.rowHeight - 1,
                        this.width - 16, 2);
                  g.fillBar(this.posX + 8 + 1, this.posY + 3 + this.rowHeight + i * this.rowHeight - 2,
                        this.width - 16 - 2, 4);
               }
            }

            int first;
            // Draws a window of rows with one row of margin. Example: targetScroll 128 and
            // rowHeight 32 give first 3 and last 3+6+2 = 11. With 10 items the window shifts back
            // to rows 2 to 10.
            if ((first = this.targetScroll / this.rowHeight - 1) < 0) {
               first = 0;
            }

            int last;
            if ((last = first + this.visibleRows + 2) > this.items.size()
                  && (first = (last = this.items.size()) - this.visibleRows - 2) < 0) {
               first = 0;
            }

            // The highlight is drawn before the rows so their text stays on top of it.
            if (this.selectedIndex >= 0) {
               this.drawHighlight(g, this.posX + 10, this.posY + 7 + this.selectedIndex * this.rowHeight,
                     this.width - 20, this.rowHeight - 8);
            }

            for (; first < last; first++) {
               MenuItem2 item = (MenuItem2) this.items.get(first);
               boolean selected = false;
               if (this.selectedIndex == first) {
                  selected = true;
               }

               // Type 2 centres row text, type 1 right-aligns it 6 px inside the edge, and types
               // 0, 3 and 4 left-align it 12 px in.
               if (this.menuType == 2) {
                  item.drawRow(g, this.posX + this.width / 2,
                        this.posY + 6 + this.rowHeight / 4 + first * this.rowHeight, 2, selected);
               } else if (this.menuType != 0 && this.menuType != 3) {
                  if (this.menuType == 1) {
                     item.drawRow(g, this.posX + this.width - 6,
                           this.posY + 6 + this.rowHeight / 4 + first * this.rowHeight, 1, selected);
                  } else if (this.menuType == 4) {
                     item.drawRow(g, this.posX + 12,
                           this.posY + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                  }
               } else {
                  item.drawRow(g, this.posX + 12,
                        this.posY + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
               }
            }

            GameCanvas.resetClip(g);
            this.drawSlots(g);
         }
      }
   }

   /**
    * Deactivates only when this menu is the match overlay. In every case it drops the pending
    * pointer event and release and marks pointer input as ignored.
    */
   public final void close() {
      if (this == GameCanvas.matchOverlay) {
         this.active = false;
      }

      GameCanvas.pointerEventPending = false;
      GameCanvas.pointerReleased = false;
      GameCanvas.pointerIgnored = true;
   }

   /**
    * Per-frame animation: the slide in or out, fling decay, spring easing of the drawn scroll,
    * text reveal, slide-in of animY, and firing of a deferred selection.
    */
   public void animate() {
      int delta;
      // The slide moves height px per frame. Example: width 200, height 120, sliding out from 200
      // goes to 80 and then 0, where the menu closes.
      if (this.closeState > 0) {
         ++this.closeState;
         if (this.slideOffset < this.width) {
            this.slideOffset += this.height;
            if (this.slideOffset >= this.width) {
               this.slideOffset = this.width;
               this.closeState = 0;
            }
         }
      } else if (this.closeState < 0) {
         --this.closeState;
         if (this.slideOffset > 0) {
            this.slideOffset -= this.height;
            if (this.slideOffset <= 0) {
               this.slideOffset = 0;
               this.closeState = 0;
               this.close();
            }
         }
      }

      if (!visible) {
         return;
      }
      if (this.flingVelocity != 0 && !this.dragging) {
         // Example: velocity -1000 moves the offset by -10, then -9, -8 and so on (times 9/10 each
         // frame), and stops below 100 in magnitude. Reaching either bound leaves targetScroll for
         // the spring to settle.
         this.scrollOffset += this.flingVelocity / 100;
         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         } else if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         } else {
            this.targetScroll = this.scrollOffset;
         }

         this.flingVelocity = this.flingVelocity * 9 / 10;
         if (this.flingVelocity < 100 && this.flingVelocity > -100) {
            this.flingVelocity = 0;
         }
      }

      // eases the drawn scroll position toward the scroll offset
      if (this.targetScroll != this.scrollOffset && !this.dragging) {
         // The shift binds looser than the minus, so the gap is multiplied by 4. The masking keeps
         // a 0 to 15 remainder, so each frame moves about a quarter of the gap. Example: a gap of
         // 32 moves 8 px, then 6 px.
         this.springDelta = this.scrollOffset - this.targetScroll << 2;
         this.springVelocity += this.springDelta;
         this.targetScroll += this.springVelocity >> 4;
         this.springVelocity &= 15;
      }

      // Dialogs reveal more text characters and let each button handle its input every frame.
      if (mode == 1) {
         if (this.textArea != null) {
            this.textArea.revealChars();
         }

         for (int index = 0; index < this.items.size(); index++) {
            ((MenuItem2) this.items.get(index)).updateInput();
         }
      } else if (mode == 2
            && !GameCanvas.pointerDragging
            && this.closeState == 0) {
         for (int index = 0; index < this.items.size(); index++) {
            ((MenuItem2) this.items.get(index)).updateHoverOffset(this.targetScroll);
         }
      }

      if (this.animY > this.posY) {
         // Halves the gap each frame with a minimum of 1 px. Example: 40 becomes 20, 10, 5, 3, 2,
         // 1 and then 0.
         delta = this.animY - this.posY >> 1;
         if (delta <= 0) {
            delta = 1;
         }

         this.animY -= delta;
      }

      if (this.introTimer != 0) {
         this.introTimer >>= 1;
         if (this.introTimer < 0) {
            this.introTimer = 0;
         }
      }

      // Fires a deferred tap or hold. An index past the last row, for example a tap below the
      // final row, closes or deactivates the menu instead.
      if (this.pendingSelect > 0) {
         --this.pendingSelect;
         if (this.pendingSelect == 0) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               MenuItem2 item;
               if (!(item = (MenuItem2) this.items.get(this.selectedIndex)).visible) {
                  if (this == GameCanvas.matchOverlay) {
                     this.active = false;
                  } else {
                     this.close();
                  }
               }

               // After the action, all key and pointer state is cleared and pointer input is
               // ignored, so the same tap cannot trigger anything else.
               fireItemAction(item);
               this.cooldown = 5;
               GameCanvas.clearAllKeys();
               GameCanvas.clearPointerState();
               GameCanvas.pointerIgnored = true;
               GameCanvas.pointerEventPending = false;
            } else if (this == GameCanvas.matchOverlay) {
               this.active = false;
            } else {
               this.close();
            }
         }
      }
      super.updateSlotTimers();
   }

   /**
    * Dispatches only items that have no owner but do have a listener, passing the item's posX as
    * the action code and its posY as the argument. Any non-null item clears the pending pointer
    * event.
    */
   private static void fireItemAction(MenuItem2 item) {
      if (item != null) {
         if (item.owner == null && item.listener != null) {
            item.listener.onMove(item.posX, item.posY);
         }

         GameCanvas.pointerEventPending = false;
      }

   }

   /**
    * Stops and hides every menu at once and resets the shared layout mode to lists.
    */
   public static void clears() {
      running = false;
      visible = false;
      mode = 0;
   }
}
