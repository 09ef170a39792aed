/*
 * Lays out, drives and draws a popup in one of three forms chosen by the static kind: a scrolling
 * list of MenuItem rows (vertical, or a horizontal strip when placement is -1), a bottom-anchored
 * message box with typed-out text and a row of buttons, and a horizontally dragged strip handled
 * as kind 2. Each open method resets the popup, computes left, top, width, height, rowHeight,
 * maxScroll and the starting selection, then sets shown and clears any drag state. Each frame,
 * update reads keys and pointer input and may queue an activation in pendingAction. Then animate
 * applies fling momentum, eases scrollSmooth toward scrollOffset and fires the queued activation,
 * and paint draws using scrollSmooth and baseTop. A chosen item goes to activateItem, which
 * forwards it to the item's listener; when that listener is this popup, onRelease closes it or
 * sends a packet.
 */
package game19;

public class MenuPopup extends UiRenderer {
   /**
    * Cleared to stop input handling in update; close and the deferred activation clear it only
    * when this popup is GameMain.activeMenu.
    */
   public boolean active;
   public ObjectList items = new ObjectList((byte)0);
   /**
    * Index into items of the highlighted row; -1 means no highlight. Open methods start at -1
    * without virtual keys, so nothing is highlighted until the pointer picks a row.
    */
   public int selected;
   public int left;
   public int top;
   /**
    * Row pitch in pixels; in the horizontal strip it is the width of each column, 60.
    */
   public int rowHeight;
   public int height;
   /**
    * Top edge that paint actually uses; animate slides it up toward top by half the remaining gap
    * each frame.
    */
   public int baseTop;
   private int fontHeight;
   /**
    * Target scroll in pixels, kept within 0..maxScroll; scrollSmooth is the displayed value that
    * animate eases toward it and that dragging can push past the bounds.
    */
   public int scrollOffset;
   public int scrollSmooth;
   /**
    * Largest allowed scrollOffset; 0 when all rows fit.
    */
   private int maxScroll;
   private int bounceAmount;
   private int position;
   /**
    * Rows that fit the list box; paint draws this many plus two around the scroll position.
    */
   public int visibleRows;
   private String title = "";
   private String[] lines;
   public TextBlock textBlock;
   /**
    * Static and shared by every instance: enabled gates update and the drawing of list rows, shown
    * gates paint and animate beyond their first steps.
    */
   private static boolean enabled;
   private static boolean shown;
   /**
    * Shared form selector: 0 list, 1 message box, 2 drag strip; update, paint and animate branch
    * on it.
    */
   private static byte kind;
   /**
    * Frames left after an activation or a pointer press; update counts it down.
    */
   public byte cooldown = 0;
   public MenuItem backItem;
   public int targetId;
   public int imageId;
   private byte imageStyle;
   /**
    * Positive while sliding in, negative while sliding out; the slide-out closes the popup when
    * slideOffset reaches 0.
    */
   private byte dismissState = 0;
   private int slideOffset;
   private int textScroll;
   private int stripOffset;
   public int width;
   /**
    * Frames the pointer has stayed down during the current drag.
    */
   private int idleFrames;
   /**
    * Pointer coordinate where the drag began, or -1000 once a hold has picked a row, so the hold
    * test cannot match again.
    */
   private int dragStart;
   /**
    * Last three pointer coordinates, newest at index 0.
    */
   private int[] dragHistory = new int[3];
   private boolean dragging;
   /**
    * Set when a press lands while a fling is still moving; such a press only stops the list and
    * never selects.
    */
   private boolean flung;
   /**
    * Frames until the chosen row is activated in animate; 0 means nothing is queued.
    */
   private int pendingAction;
   /**
    * Fling speed in hundredths of a pixel per frame.
    */
   private int velocity;
   /**
    * Frames the pointer must stay still before the vertical list selects the row under it.
    */
   private int holdFrames = 2;
   private int springForce;
   /**
    * Keeps the remainder of the spring step from one frame to the next.
    */
   private int springVelocity;
   /**
    * Margin between the list box and its drawn frame.
    */
   private int padding = 10;

    static {
        // Runs once at class load, so the static flags start out enabled before any popup opens.
        Static.regClass(117);
        cinitclone();
    }

    /**
     * Undoes clears; both flags are static, so every popup is affected.
     */
    public static void enable() {
      enabled = true;
      shown = true;
   }

   public static void cinitclone() {
      IntRegistry.addValue(23);
      enable();
   }

   /**
    * Called first by every open method. It builds a fresh back item, drops any text block and
    * selection, and empties whatever list items points to; because openMenu stores the caller's
    * list itself, a later reset clears that caller's list too.
    */
   public final void resetMenu() {
      this.backItem = new MenuItem(GameStrings.closeLabel, 1, this);
      shown = false;
      this.pendingAction = 0;
      this.textBlock = null;
      rightPanel = null;
      this.selected = 0;
      this.items.clear();
      lowerPanel = this.backItem;
   }

   /**
    * Placement -1 builds a horizontal strip; any other value goes to placeByPosition. The caller's
    * list becomes items without a copy and receives the back item.
    */
   public final void openMenu(ObjectList list, int placement, String title) {
      this.resetMenu();
      kind = 0;
      this.title = title;
      this.position = placement;
      // With a null or empty list only the reset above happens, the popup is made inactive, and no
      // layout is computed.
      active = false;
      if (list != null && list.size() != 0) {
         this.items = list;
         active = true;
         MenuItem item;
         // Horizontal strip: each item gets a 60-pixel column, and labels wider than 52 pixels are
         // wrapped into item.lines.
         if (placement == -1) {
            // items is the caller's list itself, so the back item is appended to that list, and
            // list.size() below counts it.
            this.items.add(this.backItem);
            this.fontHeight = 0;
            this.rowHeight = 60;
            this.height = 60;

            for(int i = 0; i < list.size(); ++i) {
               item = (MenuItem)list.get(i);
               if (Fonts.tileFont.stringWidth(item.label) > this.rowHeight - 8) {
                  item.lines = Fonts.ellipsisFont.wrapLines(item.label, this.rowHeight - 8);
               }
            }

            // Example: four items plus the back item make 5 × 60 − 1 = 299, which a 240-pixel
            // screen cuts to 238.
            this.width = list.size() * this.rowHeight - 1;
            if (this.width > MainCanvas.screenWidth - 2) {
               this.width = MainCanvas.screenWidth - 2;
            }

            this.left = MainCanvas.centerX - this.width / 2;
            if (this.left <= 0) {
               this.left = 1;
            }

            // Sits just above the bottom bar, 3 px higher with a pointer, then moved down by 27.
            this.top = MainCanvas.screenHeight - this.height - (GameMain.topBarHeight + 1);
            if (GameMain.hasPointer) {
               this.top -= 3;
            }

            this.top += 27;
            this.baseTop = this.top;
            // Example: five 60-pixel columns on a 240-pixel screen can scroll at most 300 − 240 =
            // 60.
            this.maxScroll = this.items.size() * this.rowHeight - MainCanvas.screenWidth;
            if (this.maxScroll < 0) {
               this.maxScroll = 0;
            }

            this.scrollOffset = 0;
            this.scrollSmooth = 0;
            this.bounceAmount = 50;
         } else {
            // Vertical list: row height is the top bar height, or 32 with a pointer.
            this.rowHeight = GameMain.topBarHeight;
            if (GameMain.hasPointer) {
               this.rowHeight = 32;
            }

            // Rows fitting three quarters of the screen height, less one. Example: height 320 and
            // rowHeight 32 give 240 / 32 = 7, so 6.
            this.visibleRows = MainCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = MainCanvas.screenWidth / 3;
            if (this.width < Fonts.labelFont.stringWidth(title) + 30) {
               this.width = Fonts.labelFont.stringWidth(title) + 30;
            }

            this.fontHeight = GameMain.topBarHeight;
            // Width ends as the largest of a third of the screen, title width plus 30, 120, and
            // each label plus 30 plus its contentWidth, capped at the screen width. The back item
            // is added after this and is not measured.
            int maxWidth = 120;

            for(int i = 0; i < list.size(); ++i) {
               item = (MenuItem)list.get(i);
               int labelWidth;
               if ((labelWidth = Fonts.labelFont.stringWidth(item.label) + 30) > maxWidth) {
                  maxWidth = labelWidth;
               }

               if (item.contentWidth > 0 && labelWidth + item.contentWidth > maxWidth) {
                  maxWidth = labelWidth + item.contentWidth;
               }
            }

            if (this.width < maxWidth) {
               this.width = maxWidth;
            }

            if (this.width > MainCanvas.screenWidth) {
               this.width = MainCanvas.screenWidth;
            }

            this.scrollOffset = 0;
            this.scrollSmooth = 0;
            MenuItem closeButton = null;
            // With a pointer the back item becomes a close button at the box's top right instead
            // of a last row, so it takes no row height.
            if (GameMain.hasPointer) {
               closeButton = this.backItem;
            } else {
               this.items.add(this.backItem);
            }

            // Example: 9 rows with 6 visible at rowHeight 32 give height 6 × 32 + 8 = 200 and
            // maxScroll 3 × 32 = 96.
            if (list.size() > this.visibleRows) {
               this.height = this.visibleRows * this.rowHeight + 8;
               this.maxScroll = (list.size() - this.visibleRows) * this.rowHeight;
            } else {
               this.height = list.size() * this.rowHeight + 8;
               this.maxScroll = 0;
            }

            this.placeByPosition();
            // baseTop starts equal to top, so the box opens in place with no slide.
            this.baseTop = this.top;
            if (closeButton != null) {
               closeButton.setLayout(this.left + this.width - 11, this.top - this.fontHeight + GameMain.topBarHeight / 2 + 1 + 3, HudScreen.fontRegular, "");
               rightPanel = closeButton;
            }
         }

         // Key-driven devices start on the first row; pointer devices start with no highlight.
         if (GameMain.usesVirtualKeys()) {
            this.selected = 0;
         } else {
            this.selected = -1;
         }

         shown = true;
         this.clearDrag();
         GameMain.setMenu(GameMain.backupMenu);
      }
   }

   /**
    * Each item is rewired to this popup with action code 2, so choosing one sends imageId,
    * targetId and the selected index through onRelease. The caller's items are changed in place,
    * and list must not be null.
    */
   public final void openMenuAt(ObjectList list, int placement, int targetId, int imageId, String title) {
      this.resetMenu();
      this.title = title;
      kind = 0;
      this.targetId = targetId;
      this.imageId = imageId;
      this.position = placement;
      active = true;
      this.items = new ObjectList();
      this.rowHeight = GameMain.topBarHeight;
      if (GameMain.hasPointer) {
         this.rowHeight = 32;
      }

      this.visibleRows = MainCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
      this.width = MainCanvas.screenWidth / 3;
      this.fontHeight = GameMain.topBarHeight;
      // Width starts at 120, or the title width plus 45 if larger; each row measures its label
      // plus 30, plus the icon width, plus 20 when it has a marker.
      int maxWidth = 120;
      if (120 < Fonts.labelFont.stringWidth(title) + 45) {
         maxWidth = Fonts.labelFont.stringWidth(title) + 45;
      }

      for(int i = 0; i < list.size(); ++i) {
         MenuItem item;
         (item = (MenuItem)list.get(i)).actionCode = 2;
         item.listener = this;
         int rowWidth = Fonts.labelFont.stringWidth(item.label) + 30;
         if (item.icon != null) {
            rowWidth += item.icon.width;
         }

         if (item.marker != null) {
            rowWidth += 20;
         }

         if (rowWidth > maxWidth) {
            maxWidth = rowWidth;
         }
      }

      this.items = list;
      MenuItem closeButton = null;
      if (GameMain.hasPointer) {
         closeButton = this.backItem;
      } else {
         this.items.add(this.backItem);
      }

      // The final width comes from the measured content alone, capped at the screen width.
      this.width = maxWidth;
      if (this.width > MainCanvas.screenWidth) {
         this.width = MainCanvas.screenWidth;
      }

      // The back item counts toward rows only when it was appended, that is without a pointer.
      if (this.items.size() > this.visibleRows) {
         this.height = this.visibleRows * this.rowHeight + 8;
         this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
      } else {
         this.height = this.items.size() * this.rowHeight + 8;
         this.maxScroll = 0;
      }

      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      this.placeByPosition();
      this.baseTop = this.top;
      if (closeButton != null) {
         closeButton.setLayout(this.left + this.width - 8, this.top - this.fontHeight + GameMain.topBarHeight / 2 + 1 + 3, HudScreen.fontRegular, "");
         rightPanel = closeButton;
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
      GameMain.setMenu(GameMain.backupMenu);
   }

   /**
    * noWrap set skips text wrapping. reportIndex set makes each button report its own index
    * through code 3.
    */
   public final void openMessage(ObjectList list, String title, int imageId, byte imageStyle, boolean noWrap, int textScroll, boolean reportIndex) {
      this.resetMenu();
      kind = 1;
      this.title = title;
      this.imageId = imageId;
      this.imageStyle = imageStyle;
      this.textScroll = textScroll;
      // A null or empty list gives a box whose only button is the back item.
      if (list != null && list.size() != 0) {
         this.items = list;
      } else {
         this.items = new ObjectList();
      }

      // When reportIndex is set, onRelease sends the button's position in the strip, not the
      // selection.
      for(int i = 0; i < this.items.size(); ++i) {
         MenuItem item = (MenuItem)this.items.get(i);
         if (!noWrap) {
            item.wrapText();
         }

         if (reportIndex) {
            item.actionCode = 3;
            item.actionParam = i;
            item.listener = this;
         }

         // Without a pointer the first button starts hovered, so keys have a visible focus.
         if (i == 0 && !GameMain.hasPointer) {
            item.hovered = true;
         }
      }

      active = true;
      this.rowHeight = GameMain.topBarHeight;
      if (GameMain.hasPointer) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = MainCanvas.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      // The title is wrapped as the body text, and its line count sets the box height.
      this.lines = Fonts.wrapFont.wrapLines(title, this.width - 20);
      this.fontHeight = GameMain.topBarHeight;
      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      int lineCount = this.lines.length;
      MenuItem back = this.backItem;
      if (!noWrap) {
         back.wrapText();
      }

      this.items.add(back);
      // Room for the text lines plus two rows, then the button height and 5 pixels.
      this.height = (lineCount + 2) * GameMain.rowHeight + MenuItem.largeHeight + 5;
      this.maxScroll = 0;
      this.left = MainCanvas.centerX - this.width / 2;
      // Anchored 10 px above the bottom of the screen.
      this.top = MainCanvas.screenHeight - this.height - 10;
      this.baseTop = this.top;
      this.textBlock = new TextBlock();
      this.textBlock.start(title, this.left + 10, this.top + 10 + GameMain.rowHeight, this.width - 20, Fonts.bodyFont);
      int buttonHeight = MenuItem.largeHeight;
      int count;
      // buttons are laid out in a centred horizontal strip
      this.stripOffset = (count = this.items.size()) * ((MenuItem.defaultWidth + 6) / 2) - 3;

      for(int i = 0; i < count; ++i) {
         MenuItem item = (MenuItem)this.items.get(i);
         // Example: defaultWidth 60, two buttons, width 300 and left 10 give stripOffset 2 × 33 −
         // 3 = 63 and button centres 127 and 193. The two buttons straddle the box centre, 160,
         // with a 6-pixel gap.
         item.setLayout(this.left + MenuItem.defaultWidth / 2 + this.width / 2 - this.stripOffset + i * (MenuItem.defaultWidth + 6), this.top + this.height - buttonHeight / 2 - 5, null, item.label);
         if (GameMain.usesVirtualKeys() && i == 0) {
            item.hovered = true;
         }
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
      GameMain.setMenu(GameMain.backupMenu);
   }

   /**
    * A variant with no wrapping, no index reporting and no back button; list must not be null. The
    * text area is at least three lines tall.
    */
   public final void openMessageSimple(ObjectList list, String title, int imageId, byte imageStyle) {
      this.resetMenu();
      kind = 1;
      this.title = title;
      this.imageId = imageId;
      this.imageStyle = imageStyle;
      this.textScroll = 0;
      if (list.size() == 0) {
         this.items = new ObjectList();
      } else {
         this.items = list;
      }

      active = true;
      this.rowHeight = GameMain.topBarHeight;
      if (GameMain.hasPointer) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = MainCanvas.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.lines = Fonts.wrapFont.wrapLines(title, this.width - 20);
      this.fontHeight = GameMain.topBarHeight;
      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      int lineCount;
      if ((lineCount = this.lines.length) < 3) {
         lineCount = 3;
      }

      this.height = (lineCount + 2) * GameMain.rowHeight + MenuItem.defaultHeight / 2;
      this.maxScroll = 0;
      this.left = MainCanvas.centerX - this.width / 2;
      this.top = MainCanvas.screenHeight - this.height - 10;
      this.baseTop = this.top;
      this.textBlock = new TextBlock();
      this.textBlock.start(title, this.left + 10, this.top + 10 + GameMain.rowHeight, this.width - 20, Fonts.bodyFont);

      // Every item is stacked on the same spot at the box's bottom-right corner, blinks, and takes
      // the whole box as its region.
      for(int i = 0; i < list.size(); ++i) {
         MenuItem item = (MenuItem)list.get(i);
         item.setLayout(this.left + this.width - MenuItem.defaultWidth / 2, this.top + this.height - MenuItem.defaultHeight / 2, null, item.label);
         item.setRegion(this.left, this.top, this.width, this.height);
         item.setBlinking();
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
      GameMain.setMenu(GameMain.backupMenu);
   }

   /**
    * Reuses the rowHeight and height left by the previous open and computes only the scroll range,
    * so rowHeight must be nonzero. Unlike the other open methods it does not call
    * GameMain.setMenu.
    */
   public final void openItemList(ObjectList list) {
      this.resetMenu();
      kind = 0;
      this.selected = 0;
      this.items = list;
      active = true;
      this.fontHeight = GameMain.topBarHeight;
      this.visibleRows = this.height / this.rowHeight;
      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      // Example: height 200 and rowHeight 32 give 6 visible rows; 9 items give maxScroll 288 − 200
      // = 88.
      if (this.visibleRows - 1 < list.size()) {
         this.maxScroll = list.size() * this.rowHeight - this.height;
      } else {
         this.maxScroll = 0;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
   }

   /**
    * Ends every open so that a drag, fling, slide or queued activation from the earlier content
    * cannot carry over. It also resets the local player's world when one exists.
    */
   public final void clearDrag() {
      for(int i = 0; i < this.dragHistory.length; ++i) {
         this.dragHistory[i] = 0;
      }

      this.idleFrames = 0;
      this.dragStart = 0;
      this.dragging = false;
      this.flung = false;
      this.pendingAction = 0;
      this.velocity = 0;
      this.dismissState = 0;
      if (GameView.localPlayer != null) {
         GameView.localPlayer.resetWorld();
      }

   }

   /**
    * Position 0 is bottom-left, 1 bottom-right, 2 and 4 centred, 3 top-left. Any other value,
    * including -1, leaves left and top unchanged. Bottom placements clear the top bar, and with a
    * pointer they drop by its height.
    */
   private void placeByPosition() {
      switch(this.position) {
      case 0:
         this.left = 2;
         this.top = MainCanvas.screenHeight - GameMain.topBarHeight - this.height - 2;
         if (GameMain.hasPointer) {
            this.top += GameMain.topBarHeight;
         }
         break;
      case 1:
         this.left = MainCanvas.screenWidth - this.width - 2;
         this.top = MainCanvas.screenHeight - GameMain.topBarHeight - this.height - 2;
         if (GameMain.hasPointer) {
            this.top += GameMain.topBarHeight;
         }
         break;
      case 2:
      case 4:
         this.left = MainCanvas.centerX - this.width / 2;
         this.top = MainCanvas.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - GameMain.topBarHeight / 2;
         break;
      case 3:
         this.left = 2;
         this.top = 2;
      }

   }

   /**
    * Listener entry for items wired to this popup. Code 0 activates the selected item and first
    * deactivates the popup if that item is disabled; selected must be a valid index. Code 1
    * closes. Codes 2 and 3 send imageId as a short, then targetId and either the selection (2) or
    * value (3) as bytes, so values outside -128..127 wrap around.
    */
   public void onRelease(int action, int value) {
      switch(action) {
      case 0:
         MenuItem item;
         if (!(item = (MenuItem)this.items.get(this.selected)).enabled) {
            this.active = false;
         }

         activateItem(item);
         break;
      case 1:
         this.close();
         break;
      case 2:
         PacketSender2.getInstance().sendShortByteByte((short)this.imageId, (byte)this.targetId, (byte)this.selected);
         this.active = false;
         GameMain.pointerReleased = false;
         break;
      case 3:
         PacketSender2.getInstance().sendShortByteByte((short)this.imageId, (byte)this.targetId, (byte)value);
         this.active = false;
         GameMain.pointerReleased = false;
      }

      super.onRelease(action, value);
   }

   /**
    * Runs only while enabled and active, and ends with the inherited slot handling for every kind.
    */
   public void update() {
      if (!enabled) {
         return;
      }
      boolean moved = false;
      if (!active) {
         return;
      }

      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int index;
      // Message box: actions 0 and 1 step back, 2 and 3 step forward. Each action is cleared after
      // use, so the selection moves one step per press, and clampIndex keeps it in range.
      if (kind == 1) {
         index = this.selected;
         if (!GameMain.isActionDown(0) && !GameMain.isActionDown(1)) {
            if (GameMain.isActionDown(2) || GameMain.isActionDown(3)) {
               ++this.selected;
               GameMain.clearAction(2);
               GameMain.clearAction(3);
            }
         } else {
            --this.selected;
            GameMain.clearAction(0);
            GameMain.clearAction(1);
         }

         this.selected = clampIndex(this.selected, this.items.size() - 1, false);
         // Hover follows the selection only on virtual-key devices.
         if (index != this.selected && GameMain.usesVirtualKeys()) {
            for(int i = 0; i < this.items.size(); ++i) {
               MenuItem item = (MenuItem)this.items.get(i);
               if (i == this.selected) {
                  item.hovered = true;
               } else {
                  item.hovered = false;
               }
            }
         }

         // Key 5 activates right away, without the pendingAction delay.
         if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            if (this.selected < this.items.size() && this.selected >= 0) {
               ((MenuItem)this.items.get(this.selected)).activate();
            }
         }
      } else if (kind == 0) {
         // The list selection wraps at both ends; the strip uses actions 0 and 2, the vertical
         // list 1 and 3.
         if (this.position == -1) {
            if (GameMain.isActionDown(0)) {
               moved = true;
               --this.selected;
               if (this.selected < 0) {
                  this.selected = this.items.size() - 1;
               }

               GameMain.clearAction(0);
            } else if (GameMain.isActionDown(2)) {
               moved = true;
               ++this.selected;
               if (this.selected > this.items.size() - 1) {
                  this.selected = 0;
               }

               GameMain.clearAction(2);
            }
         } else if (GameMain.isActionDown(1)) {
            moved = true;
            --this.selected;
            if (this.selected < 0) {
               this.selected = this.items.size() - 1;
            }

            GameMain.clearAction(1);
         } else if (GameMain.isActionDown(3)) {
            moved = true;
            ++this.selected;
            if (this.selected > this.items.size() - 1) {
               this.selected = 0;
            }

            GameMain.clearAction(3);
         }
      }

      // Scrolls so that the selected row sits mid-view. Example for the strip: selected 3 with
      // 60-pixel columns on a 240 screen gives 180 + 60 − 120 = 120, cut to maxScroll 60.
      if (moved) {
         if (this.position == -1) {
            this.scrollOffset = this.selected * this.rowHeight + this.rowHeight - MainCanvas.screenWidth / 2;
         } else {
            this.scrollOffset = (this.selected + 1) * this.rowHeight - this.height / 2;
         }

         if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         }

         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         // On the first or last row the display jumps instead of easing, so wrapping from one end
         // to the other does not animate across the whole list.
         if (this.selected == this.items.size() - 1 || this.selected == 0) {
            this.scrollSmooth = this.scrollOffset;
         }
      }

      if (kind == 0) {
         if (this.position == -1) {
            this.updateDrag();
         } else {
            MenuItem item;
            // Keys are cleared before activation so that the same press is not seen again. A
            // disabled item closes the popup but is still passed to activateItem.
            if (GameMain.keyDown[5] && this.selected >= 0) {
               GameMain.clearPressedKeys();
               GameMain.clearHeldKeys();
               if (!(item = (MenuItem)this.items.get(this.selected)).enabled) {
                  this.close();
               }

               activateItem(item);
            } else if (GameMain.keyDown[12] && this.selected >= 0) {
               GameMain.clearPressedKeys();
               GameMain.clearHeldKeys();
               if (!(item = (MenuItem)this.items.get(this.selected)).enabled) {
                  this.close();
               }

               activateItem(item);
            }

            // Vertical drag, the y-axis twin of updateDrag, using holdFrames as the hold
            // threshold.
            if (GameMain.pointerPressed) {
               // A press inside the box starts a drag; a press made while a fling is running only
               // stops it.
               if (!this.dragging && GameMain.isTapInside(this.left, this.top, this.width, this.height)) {
                  for(index = 0; index < this.dragHistory.length; ++index) {
                     this.dragHistory[index] = GameMain.pointerY;
                  }

                  this.dragStart = GameMain.pointerY;
                  this.dragging = true;
                  this.flung = this.velocity != 0;
                  this.velocity = 0;
               } else if (this.dragging) {
                  ++this.idleFrames;
                  if (this.idleFrames > this.holdFrames && this.dragStart == GameMain.pointerY && !this.flung) {
                     this.dragStart = -1000;
                     // Example: scrollOffset 64, pointer y 150, top 100 and rowHeight 32 give (64
                     // + 50) / 32 = row 3.
                     this.selected = (this.scrollOffset + GameMain.pointerY - this.top) / this.rowHeight;
                  }

                  int delta;
                  // Any movement since the last frame drops the selection, so dragging scrolls the
                  // list instead of picking a row.
                  if ((delta = GameMain.pointerY - this.dragHistory[0]) != 0 && this.selected != -1) {
                     this.selected = -1;
                  }

                  for(index = this.dragHistory.length - 1; index > 0; --index) {
                     this.dragHistory[index] = this.dragHistory[index - 1];
                  }

                  this.dragHistory[0] = GameMain.pointerY;
                  this.scrollOffset -= delta;
                  if (this.scrollOffset < 0) {
                     this.scrollOffset = 0;
                  }

                  if (this.scrollOffset > this.maxScroll) {
                     this.scrollOffset = this.maxScroll;
                  }

                  // Past the bounds the displayed position follows the finger at half speed while
                  // the target stays clamped. This gives a rubber-band overscroll that the spring
                  // later pulls back.
                  if (this.scrollSmooth < 0 || this.scrollSmooth > this.maxScroll) {
                     delta /= 2;
                  }

                  this.scrollSmooth -= delta;
               }
            }

            // On release, a short tap picks the row under the pointer and queues it for the next
            // animate; a short tap means under 20 px since the last frame and since the press, no
            // fling, and a real release. A finished hold queues the held row. Otherwise the
            // release snaps back from overscroll or starts a fling.
            if (GameMain.tapped && this.dragging) {
               int releaseDelta = GameMain.pointerY - this.dragHistory[0];
               GameMain.tapped = false;
               if (MathUtil.abs(releaseDelta) < 20 && MathUtil.abs(GameMain.pointerY - this.dragStart) < 20 && !this.flung && GameMain.pointerReleased) {
                  this.velocity = 0;
                  // The target jumps to the displayed position, so the spring does not shift rows
                  // under the tap.
                  this.scrollOffset = this.scrollSmooth;
                  this.dragStart = -1000;
                  this.selected = (this.scrollOffset + GameMain.pointerY - this.top) / this.rowHeight;
                  this.idleFrames = 0;
                  this.pendingAction = 1;
               } else if (this.selected != -1 && this.idleFrames > this.holdFrames) {
                  this.idleFrames = 0;
                  this.pendingAction = 1;
               } else {
                  int movement;
                  if (this.selected == -1 && !this.flung) {
                     this.cooldown = 0;
                     if (this.scrollSmooth < 0) {
                        this.scrollOffset = 0;
                     } else if (this.scrollSmooth > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                     } else {
                        // fling speed from the last recorded pointer movement
                        int flingStep;
                        if ((flingStep = movement = GameMain.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                           flingStep = 10;
                        } else if (movement < -10) {
                           flingStep = -10;
                        } else {
                           flingStep = 0;
                        }

                        // The three differences telescope to the movement over the last three
                        // frames. Only more than 10 px flings, always at speed 1000, which is 10
                        // px a frame, and opposite to the finger.
                        this.velocity = -flingStep * 100;
                     }
                  }
               }

               this.dragging = false;
               this.idleFrames = 0;
            }

            // Blocks repeat input for 5 frames while a press lands on a selected row.
            if (this.selected != -1 && GameMain.pointerPressed && !GameMain.dragging) {
               this.cooldown = 5;
            }

            if (GameMain.pointerDragged && this.dragging) {
               this.dragging = false;
            }
         }

         // A release outside the box closes it; the test area is grown by 5 px on each side and
         // upward over the title bar, and it applies only to the active menu.
         if (GameMain.pointerReleased && GameMain.activeMenu == this && !GameMain.isPointerInside(this.left - 5, this.baseTop - 5 - this.fontHeight, this.width + 10, this.height + 10 + this.fontHeight)) {
            this.close();
         }
      } else if (kind == 2) {
         // Kind 2: a release outside the box starts the slide-out, and animate closes the popup
         // when it ends.
         this.updateDrag();
         if (GameMain.pointerReleased && !GameMain.isPointerInside(this.left - 5, this.top - 5, this.width + 10, this.height + 10)) {
            this.dismissState = -1;
         }
      }

      super.activateSlot();
      this.updateSlots();
   }

   /**
    * Horizontal drag used by the strip and kind 2. It waits 5 still frames for a hold and maps
    * pointerX − left to a column. Unlike the vertical version, its tap test does not require
    * GameMain.pointerReleased.
    */
   private void updateDrag() {
      int i;
      if (GameMain.pointerPressed) {
         if (!this.dragging && GameMain.isTapInside(this.left, this.top, this.width, this.height)) {
            for(i = 0; i < this.dragHistory.length; ++i) {
               this.dragHistory[i] = GameMain.pointerX;
            }

            this.dragStart = GameMain.pointerX;
            this.dragging = true;
            this.flung = this.velocity != 0;
            this.velocity = 0;
         } else if (this.dragging) {
            ++this.idleFrames;
            if (this.idleFrames > 5 && this.dragStart == GameMain.pointerX && !this.flung) {
               this.dragStart = -1000;
               this.selected = (this.scrollOffset + GameMain.pointerX - this.left) / this.rowHeight;
            }

            int delta;
            if ((delta = GameMain.pointerX - this.dragHistory[0]) != 0 && this.selected != -1) {
               this.selected = -1;
            }

            for(i = this.dragHistory.length - 1; i > 0; --i) {
               this.dragHistory[i] = this.dragHistory[i - 1];
            }

            this.dragHistory[0] = GameMain.pointerX;
            this.scrollOffset -= delta;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            }

            if (this.scrollSmooth < 0 || this.scrollSmooth > this.maxScroll) {
               delta /= 2;
            }

            this.scrollSmooth -= delta;
         }
      }

      if (GameMain.tapped && this.dragging) {
         int releaseDelta = GameMain.pointerX - this.dragHistory[0];
         GameMain.tapped = false;
         if (MathUtil.abs(releaseDelta) < 20 && MathUtil.abs(GameMain.pointerX - this.dragStart) < 20 && !this.flung) {
            this.velocity = 0;
            this.scrollOffset = this.scrollSmooth;
            this.dragStart = -1000;
            // Example: scrollOffset 60, pointer x 130, left 1 and 60-pixel columns give (60 + 129)
            // / 60 = column 3.
            this.selected = (this.scrollOffset + GameMain.pointerX - this.left) / this.rowHeight;
            this.idleFrames = 0;
            this.pendingAction = 1;
         } else if (this.selected != -1 && this.idleFrames > 5) {
            this.idleFrames = 0;
            this.pendingAction = 1;
         } else {
            int movement;
            if (this.selected == -1 && !this.flung) {
               if (this.scrollSmooth < 0) {
                  this.scrollOffset = 0;
               } else if (this.scrollSmooth > this.maxScroll) {
                  this.scrollOffset = this.maxScroll;
               } else {
                  int flingStep;
                  if ((flingStep = movement = GameMain.pointerX - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                     flingStep = 10;
                  } else if (movement < -10) {
                     flingStep = -10;
                  } else {
                     flingStep = 0;
                  }

                  this.velocity = -flingStep * 100;
               }
            }
         }

         this.dragging = false;
         this.idleFrames = 0;
         GameMain.tapped = false;
      }

      if (GameMain.pointerDragged && this.dragging) {
         this.dragging = false;
      }
   }

   /**
    * The scene is painted first, so with shown false only the scene appears.
    */
   public void paint(ScreenGraphics g) {
      GameMain.paintScene(g);
      if (!shown) {
         return;
      }

      int x;
      int row;
      int end;
      int barHeight;
      MenuItem item;
      // Message box drawn at baseTop. Text and buttons appear only when findCharacter returns a
      // character for imageId and imageStyle, and that character's name heads the box.
      if (kind == 1) {
         x = this.left + 6;
         row = this.top + 8;
         drawBorderedBox(g, this.left, this.baseTop, this.width, this.height, (byte)2, 4);
         Character character;
         if ((character = Character.findCharacter(this.imageId, this.imageStyle)) != null) {
            drawShadowText(g, character.name, x + 10, row, 0);
            if (this.textBlock != null) {
               this.textBlock.paint(g, this.textScroll);
            }

            GameMain.paintScene(g);

            for(end = 0; end < this.items.size(); ++end) {
               (item = (MenuItem)this.items.get(end)).drawAt(g, item.posX, item.posY);
            }
         }
         return;
      }

      // The frame reaches topBarHeight above baseTop and padding past each side; the title band
      // and text sit in the top strip.
      if (kind == 0) {
         x = this.left - this.padding;
         row = this.baseTop - GameMain.topBarHeight;
         end = this.width + (this.padding << 1);
         int boxHeight = this.height + GameMain.topBarHeight + this.padding;
         barHeight = GameMain.topBarHeight;
         drawVerticalScroll(g, x, row, end, boxHeight);
         g.setColor(-805042);
         g.fillRoundRect(this.left + this.padding, this.baseTop - GameMain.topBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
         drawTextEdged(g, this.title, this.left + this.width / 2, this.baseTop - this.fontHeight + barHeight / 4 + 1 + 3, 2, 6, 5);
         // With enabled false the frame and title still show, but no rows.
         if (!enabled) {
            return;
         }

         // Rows are drawn only for vertical lists; the strip gets just its frame here.
         if (this.position != -1) {
            g.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
            // Rows use content coordinates, shifted up by the displayed scroll inside a clip 3 px
            // in from the box edges.
            g.translate(0, -this.scrollSmooth);
            g.setColor(plainColors[4]);
            if (this.position == 2 || this.position == 4 || this.position == 0) {
               // One separator below each row except the last, and only for positions 0, 2 and 4.
               for(row = 0; row < this.items.size() - 1; ++row) {
                  g.setColor(plainColors[4]);
                  g.fillRect(this.left + 8, this.top + 3 + this.rowHeight + row * this.rowHeight - 1, this.width - 16, 2);
                  g.fillRect(this.left + 8 + 1, this.top + 3 + this.rowHeight + row * this.rowHeight - 2, this.width - 16 - 2, 4);
               }
            }

            // Draws from one row above the first visible one through visibleRows + 2 rows, shifted
            // back when that passes the end. Example: scrollSmooth 96, rowHeight 32, 6 visible and
            // 9 items give 2..10, trimmed to end 9 and start 1.
            if ((row = this.scrollSmooth / this.rowHeight - 1) < 0) {
               row = 0;
            }

            if ((end = row + this.visibleRows + 2) > this.items.size() && (row = (end = this.items.size()) - this.visibleRows - 2) < 0) {
               row = 0;
            }

            if (this.selected >= 0) {
               drawOutline(g, this.left + 10, this.top + 7 + this.selected * this.rowHeight, this.width - 20, this.rowHeight - 8);
            }

            while(row < end) {
               item = (MenuItem)this.items.get(row);
               boolean isSelected = false;
               if (this.selected == row) {
                  isSelected = true;
               }

               // Caption anchor by position: 2 is centred, 1 is right-aligned 6 px from the right
               // edge, and 0, 3 and 4 are left-aligned 12 px in.
               if (this.position == 2) {
                  item.drawCaption(g, this.left + this.width / 2, this.top + 6 + this.rowHeight / 4 + row * this.rowHeight, 2, isSelected);
               } else if (this.position != 0 && this.position != 3) {
                  if (this.position == 1) {
                     item.drawCaption(g, this.left + this.width - 6, this.top + 6 + this.rowHeight / 4 + row * this.rowHeight, 1, isSelected);
                  } else if (this.position == 4) {
                     item.drawCaption(g, this.left + 12, this.top + 6 + this.rowHeight / 4 + row * this.rowHeight, 0, isSelected);
                  }
               } else {
                  item.drawCaption(g, this.left + 12, this.top + 6 + this.rowHeight / 4 + row * this.rowHeight, 0, isSelected);
               }

               ++row;
            }

            GameMain.paintScene(g);
            drawSlots(g);
            return;
         }
      }

   }

   /**
    * Deactivates only the active menu, but always clears the release and tap flags and sets
    * holding, so the event that closed it is no longer flagged.
    */
   public final void close() {
      if (this == GameMain.activeMenu) {
         this.active = false;
      }

      GameMain.pointerReleased = false;
      GameMain.tapped = false;
      GameMain.holding = true;
   }

   /**
    * Per-frame animation. The slide runs even while shown is false; everything else needs shown.
    */
   public void animate() {
      // slideOffset moves by height each frame between 0 and width. Reaching width ends the
      // slide-in; reaching 0 ends the slide-out and closes.
      if (this.dismissState > 0) {
         ++this.dismissState;
         if (this.slideOffset < this.width) {
            this.slideOffset += this.height;
            if (this.slideOffset >= this.width) {
               this.slideOffset = this.width;
               this.dismissState = 0;
            }
         }
      } else if (this.dismissState < 0) {
         --this.dismissState;
         if (this.slideOffset > 0) {
            this.slideOffset -= this.height;
            if (this.slideOffset <= 0) {
               this.slideOffset = 0;
               this.dismissState = 0;
               this.close();
            }
         }
      }

      if (!shown) {
         return;
      } else {
         // A fling starts at 10 px a frame, loses a tenth of its speed each frame and stops below
         // 1 px a frame. The display follows directly, except at a bound, where the spring takes
         // over.
         if (this.velocity != 0 && !this.dragging) {
            this.scrollOffset += this.velocity / 100;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            } else {
               this.scrollSmooth = this.scrollOffset;
            }

            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
               this.velocity = 0;
            }
         }

         // ease the displayed scroll position toward the target
         if (this.scrollSmooth != this.scrollOffset && !this.dragging) {
            // Each frame closes about a quarter of the gap: a gap of 40 gives force 160 and a step
            // of 160 >> 4 = 10. The low four bits kept in springVelocity carry the fraction, so a
            // 1-pixel gap still closes after four frames.
            this.springForce = this.scrollOffset - this.scrollSmooth << 2;
            this.springVelocity += this.springForce;
            this.scrollSmooth += this.springVelocity >> 4;
            this.springVelocity &= 15;
         }

         int i;
         // Message boxes type out their text one character at a time and fade their buttons. Kind
         // 2 items take focus from the displayed scroll, except during a global drag or a slide.
         if (kind == 1) {
            if (this.textBlock != null) {
               this.textBlock.advanceChar();
            }

            for(i = 0; i < this.items.size(); ++i) {
               ((MenuItem)this.items.get(i)).updateFade();
            }
         } else if (kind == 2 && !GameMain.dragging && this.dismissState == 0) {
            for(i = 0; i < this.items.size(); ++i) {
               ((MenuItem)this.items.get(i)).updateFocus(this.scrollSmooth);
            }
         }

         // baseTop rises by half the remaining gap, at least 1 px; a gap of 10 closes in steps of
         // 5, 2, 1, 1, 1.
         if (this.baseTop > this.top) {
            if ((i = this.baseTop - this.top >> 1) <= 0) {
               i = 1;
            }

            this.baseTop -= i;
         }

         // Halves each frame: 50, 25, 12, 6, 3, 1, 0.
         if (this.bounceAmount != 0) {
            this.bounceAmount >>= 1;
            if (this.bounceAmount < 0) {
               this.bounceAmount = 0;
            }
         }

         // An activation queued by a tap or hold fires here, one frame later. A disabled item, or
         // a selection outside the list, deactivates the active menu or closes any other. After an
         // activation, cooldown 5 and the cleared input stop the same tap from acting again.
         if (this.pendingAction > 0) {
            --this.pendingAction;
            if (this.pendingAction == 0) {
               MenuItem item;
               if (this.selected >= 0 && this.selected < this.items.size()) {
                  if (!(item = (MenuItem)this.items.get(this.selected)).enabled) {
                     if (this == GameMain.activeMenu) {
                        this.active = false;
                     } else {
                        this.close();
                     }
                  }

                  activateItem(item);
                  this.cooldown = 5;
                  GameMain.clearPressedKeys();
                  GameMain.clearHeldKeys();
                  GameMain.holding = true;
                  GameMain.pointerReleased = false;
               } else if (this == GameMain.activeMenu) {
                  this.active = false;
               } else {
                  this.close();
               }
            }
         }

         super.updateFocus();
      }
   }

   /**
    * Ignores null. It calls the listener only for items with no owner and a listener, passing the
    * item's action code and parameter, then clears pointerReleased.
    */
   private static void activateItem(MenuItem item) {
      if (item != null) {
         if (item.owner == null && item.listener != null) {
            item.listener.onRelease(item.actionCode, item.actionParam);
         }

         GameMain.pointerReleased = false;
      }
   }

   /**
    * Static reset that enable undoes; while enabled is false, update returns at once and paint
    * shows no list rows.
    */
   public static void clears() {
      enabled = false;
      shown = false;
      kind = 0;
   }
}
