/*
 * Shows one popup panel at a time: either a scrollable list of Widget entries (mode 0, drawn as a
 * vertical list or, with layout -1, as a horizontal strip) or a message box whose text is revealed
 * by a TypewriterText above a row of button widgets (mode 1). Each open method first calls
 * reset14, then works out rowHeight, width, height, left/top and maxScroll, picks the starting
 * cursor, sets shown and calls resetState. Every frame, update turns keys and pointer drags into
 * cursor moves, scroll targets and selections. animate applies fling momentum, eases the drawn
 * scroll position, slides targetTop and fires any deferred selection, and paint2 draws from
 * scrollSettled and targetTop. The static ready, shown and mode flags are shared by every
 * instance, and a chosen entry reaches activate, which hands it to its handler's onRelease.
 */
package game15;

public class ListMenu extends PanelRenderer {
   public boolean active;
   /**
    * Replaced by the list each open method is given, so reset14 clears whichever list the previous
    * open stored, and the open methods append cancelItem to the caller's own list.
    */
   public ObjectList items = new ObjectList((byte) 0);
   /**
    * Index of the highlighted entry, or -1 for none; starts at 0 when GameMain.canUseTouch() is
    * true and -1 otherwise, and any pointer movement during a drag sets it back to -1.
    */
   public int cursor;
   public int left;
   public int top;
   public int rowHeight;
   public int height;
   /**
    * Top edge used to draw the frame; animate halves its distance to top whenever it is greater
    * than top, and every open method sets it equal to top.
    */
   public int targetTop;
   private int lineHeight;
   /**
    * Scroll target in pixels, kept within 0..maxScroll by input; scrollSettled is the drawn
    * position, eased toward it by animate and allowed past the bounds while dragging.
    */
   public int scrollOffset;
   public int scrollSettled;
   /**
    * Largest allowed scrollOffset; 0 whenever every row fits.
    */
   private int maxScroll;
   /**
    * Set to 50 by the horizontal strip and halved each frame in animate: 50, 25, 12, 6, 3, 1, 0.
    */
   private int flickDecay;
   /**
    * -1 selects the horizontal strip; 0 to 4 pick a screen position in layoutPosition and an
    * alignment in paint2.
    */
   private int layout;
   public int visibleRows;
   private String title = "";
   /**
    * Text wrapped to the box width; only its length is read, to size the message box.
    */
   private String[] lines;
   public TypewriterText body;
   private static boolean ready;
   private static boolean shown;
   private static byte mode;
   /**
    * Counted down once per frame in update; set to 5 after a selection or while a row is pressed.
    */
   public byte cooldown = 0;
   /**
    * Close entry, rebuilt by reset14 on every open; on touch screens it sits beside the title
    * instead of in the list.
    */
   public Widget cancelItem;
   public int actionId;
   public int actionCode;
   private byte kind;
   /**
    * Positive slides swipeOffset out toward width, negative slides it back to 0 and then closes
    * the panel.
    */
   private byte swipeState = 0;
   private int swipeOffset;
   private int textColor;
   private int itemsWidth;
   public int width;
   /**
    * Frames the pointer has been held during the current drag.
    */
   private int idleFrames;
   /**
    * Pointer coordinate at press time; -1000 marks that the long-press row pick has already
    * happened for this drag.
    */
   private int lastPointer;
   /**
    * The last three pointer coordinates, index 0 newest; their differences give per-frame drag
    * distance and fling direction.
    */
   private int[] pointerHistory = new int[3];
   private boolean dragging;
   /**
    * True when the drag began while a fling was still moving; such a drag only stops the fling and
    * never selects.
    */
   private boolean hadFling;
   /**
    * Frames left before animate fires the selection at cursor; 1 means it fires on the next
    * animate.
    */
   private int pendingAction;
   /**
    * Fling speed in hundredths of a pixel per frame.
    */
   private int velocity;
   /**
    * Frames the pointer must stay still before a vertical drag turns into a row pick; the
    * horizontal drag uses a fixed 5.
    */
   private int dragDelay = 2;
   private int springDelta;
   private int springVelocity;
   /**
    * Side margin of the frame around the rows, also used to inset the title strip.
    */
   private int padding = 10;

   /**
    * Sets ready and shown; the static initializer calls it via cinitclone, so both start true.
    */
   public static void enable() {
      ready = true;
      shown = true;
   }

   /**
    * Clears the previous menu's state before an open method fills it; shown stays false until the
    * open method finishes, and active is left as it was.
    */
   public final void reset14() {
      this.cancelItem = new Widget(GameStrings.closeLabel, 1, this);
      shown = false;
      this.pendingAction = 0;
      this.body = null;
      this.secondaryWidget = null;
      this.cursor = 0;
      this.items.clear();
      // The fresh close entry becomes the inherited slotWidget3, so it changes on every open.
      this.slotWidget3 = this.cancelItem;
   }

   /**
    * Nothing is opened when items is null or empty; reset14 has already cleared the old menu and
    * shown, so no panel is drawn.
    */
   public final void openList(ObjectList items, int layout, String title) {
      this.reset14();
      mode = 0;
      this.title = title;
      this.layout = layout;
      if (items != null && items.size() != 0) {
         this.items = items;
         this.active = true;
         // Horizontal strip: rowHeight is the width of one cell and height its fixed 60-pixel
         // depth.
         if (layout == -1) {
            // The close entry is appended before the loops below, so it is sized and counted like
            // every other cell.
            this.items.add(this.cancelItem);
            this.lineHeight = 0;
            this.rowHeight = 60;
            this.height = 60;

            for(int i = 0; i < items.size(); ++i) {
               Widget item = (Widget)items.get(i);
               // Labels wider than a cell minus 8 pixels (52 for 60-pixel cells) get truncated
               // lines to draw instead.
               if (Fonts.narrowMeasureFont.width(item.text) > this.rowHeight - 8) {
                  item.wrappedLines = Fonts.clipFont.truncate(item.text, this.rowHeight - 8);
               }
            }

            // One cell per entry including the close entry; 4 entries give 4 * 60 - 1 = 239, then
            // clamped to the screen width minus 2.
            this.width = items.size() * this.rowHeight - 1;
            if (this.width > GameScreen2.screenWidth - 2) {
               this.width = GameScreen2.screenWidth - 2;
            }

            this.left = GameScreen2.centerX - this.width / 2;
            if (this.left <= 0) {
               this.left = 1;
            }

            // Sits just above the menu bar; the +27 below moves it back down by that fixed amount.
            this.top = GameScreen2.screenHeight - this.height - (GameMain.menuBarHeight + 1);
            if (GameMain.touchEnabled) {
               this.top -= 3;
            }

            this.top += 27;
            this.targetTop = this.top;
            // Scrolling is needed only when the cells are wider than the screen: 8 cells of 60 on
            // a 240-wide screen give 480 - 240 = 240.
            this.maxScroll = this.items.size() * this.rowHeight - GameScreen2.screenWidth;
            if (this.maxScroll < 0) {
               this.maxScroll = 0;
            }

            this.scrollOffset = this.scrollSettled = 0;
            this.flickDecay = 50;
         } else {
            this.rowHeight = GameMain.menuBarHeight;
            if (GameMain.touchEnabled) {
               this.rowHeight = 32;
            }

            // Rows fitting in three quarters of the screen, less one: a 320-high screen with
            // 32-pixel rows gives 320 / 4 * 3 / 32 - 1 = 6.
            this.visibleRows = GameScreen2.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = GameScreen2.screenWidth / 3;
            if (this.width < Fonts.measureFont.width(title) + 30) {
               this.width = Fonts.measureFont.width(title) + 30;
            }

            this.lineHeight = GameMain.menuBarHeight;
            // Starting at 120 gives the list a minimum width; each entry needs its label width
            // plus 30, plus its own width when that is positive.
            int widest = 120;

            for(int index = 0; index < items.size(); ++index) {
               Widget entry = (Widget)items.get(index);
               int entryWidth;
               if ((entryWidth = Fonts.measureFont.width(entry.text) + 30) > widest) {
                  widest = entryWidth;
               }

               if (entry.width > 0 && entryWidth + entry.width > widest) {
                  widest = entryWidth + entry.width;
               }
            }

            if (this.width < widest) {
               this.width = widest;
            }

            if (this.width > GameScreen2.screenWidth) {
               this.width = GameScreen2.screenWidth;
            }

            this.scrollOffset = this.scrollSettled = 0;
            Widget closeButton = null;
            // On touch screens the close entry is not a row; it is placed at the right end of the
            // title bar after the position is known.
            if (GameMain.touchEnabled) {
               closeButton = this.cancelItem;
            } else {
               this.items.add(this.cancelItem);
            }

            // items is the same list object as this.items, so the close entry counts here when it
            // was appended: 10 rows with 6 visible at 32 pixels give height 200 and maxScroll 128.
            if (items.size() > this.visibleRows) {
               this.height = this.visibleRows * this.rowHeight + 8;
               this.maxScroll = (items.size() - this.visibleRows) * this.rowHeight;
            } else {
               this.height = items.size() * this.rowHeight + 8;
               this.maxScroll = 0;
            }

            // Fills left and top from layout and the height just computed, so it must run after
            // height is set.
            this.layoutPosition();
            this.targetTop = this.top;
            if (closeButton != null) {
               closeButton.configure(this.left + this.width - 11, this.top - this.lineHeight + GameMain.menuBarHeight / 2 + 1 + 3, ItemPanel.headerFont, "");
               this.secondaryWidget = closeButton;
            }
         }

         if (GameMain.canUseTouch()) {
            this.cursor = 0;
         } else {
            this.cursor = -1;
         }

         shown = true;
         this.resetState();
         GameMain.applyCamera(GameMain.miniMap);
      }
   }

   /**
    * Every entry is routed back to this panel with action code 2, so choosing one sends
    * actionCode, actionId and the chosen index through onRelease.
    */
   public final void openMenuWithIds(ObjectList entries, int layout, int actionId, int actionCode, String title) {
      this.reset14();
      this.title = title;
      mode = 0;
      this.actionId = actionId;
      this.actionCode = actionCode;
      this.layout = layout;
      this.active = true;
      this.items = new ObjectList();
      this.rowHeight = GameMain.menuBarHeight;
      if (GameMain.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = GameScreen2.screenHeight / 4 * 3 / this.rowHeight - 1;
      this.width = GameScreen2.screenWidth / 3;
      this.lineHeight = GameMain.menuBarHeight;
      int widest = 120;
      // The title needs its width plus 45, so a wide title can set the minimum width above 120.
      if (120 < Fonts.measureFont.width(title) + 45) {
         widest = Fonts.measureFont.width(title) + 45;
      }

      for(int index = 0; index < entries.size(); ++index) {
         Widget entry;
         (entry = (Widget)entries.get(index)).actionCode = 2;
         entry.handler = this;
         int entryWidth = Fonts.measureFont.width(entry.text) + 30;
         // Sprite width and a fixed 20 for an icon are added to the label width when measuring an
         // entry.
         if (entry.sprite != null) {
            entryWidth += entry.sprite.width;
         }

         if (entry.icon != null) {
            entryWidth += 20;
         }

         if (entryWidth > widest) {
            widest = entryWidth;
         }
      }

      this.items = entries;
      Widget closeButton = null;
      if (GameMain.touchEnabled) {
         closeButton = this.cancelItem;
      } else {
         this.items.add(this.cancelItem);
      }

      // The width from the screen third above is overwritten here; only the widest entry and the
      // screen width decide it.
      this.width = widest;
      if (this.width > GameScreen2.screenWidth) {
         this.width = GameScreen2.screenWidth;
      }

      // Uses this.items after the close entry may have been appended, so on non-touch screens the
      // close entry counts as a row.
      if (this.items.size() > this.visibleRows) {
         this.height = this.visibleRows * this.rowHeight + 8;
         this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
      } else {
         this.height = this.items.size() * this.rowHeight + 8;
         this.maxScroll = 0;
      }

      this.scrollOffset = this.scrollSettled = 0;
      this.layoutPosition();
      this.targetTop = this.top;
      if (closeButton != null) {
         closeButton.configure(this.left + this.width - 8, this.top - this.lineHeight + GameMain.menuBarHeight / 2 + 1 + 3, ItemPanel.headerFont, "");
         this.secondaryWidget = closeButton;
      }

      if (GameMain.canUseTouch()) {
         this.cursor = 0;
      } else {
         this.cursor = -1;
      }

      shown = true;
      this.resetState();
      GameMain.applyCamera(GameMain.miniMap);
   }

   /**
    * Opens a message box in mode 1; when reportsChoice is set, each entry reports its own index
    * through onRelease case 3, and alreadyWrapped skips re-wrapping entry labels.
    */
   public final void openTextMessage(ObjectList entries, String text, int actionCode, byte kind, boolean alreadyWrapped, int textColor, boolean reportsChoice) {
      this.reset14();
      mode = 1;
      this.title = text;
      this.actionCode = actionCode;
      this.kind = kind;
      this.textColor = textColor;
      // A null or empty list is replaced by a fresh one, so the close button added below is then
      // the only button.
      if (entries == null || entries.size() == 0) {
         entries = new ObjectList();
      }

      this.items = entries;

      for(int index = 0; index < this.items.size(); ++index) {
         Widget entry = (Widget)this.items.get(index);
         if (!alreadyWrapped) {
            entry.wrapText();
         }

         if (reportsChoice) {
            entry.actionCode = 3;
            entry.actionParam = index;
            entry.handler = this;
         }

         // Without a touch screen the first entry starts hovered.
         if (index == 0 && !GameMain.touchEnabled) {
            entry.hovered = true;
         }
      }

      this.active = true;
      this.rowHeight = GameMain.menuBarHeight;
      if (GameMain.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      // The box is the screen width less 10, capped at 300, and text wraps 10 pixels inside each
      // side.
      this.width = GameScreen2.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.lines = Fonts.FontRenderer.wrap(text, this.width - 20);
      this.lineHeight = GameMain.menuBarHeight;
      this.scrollOffset = this.scrollSettled = 0;
      int lineCount = this.lines.length;
      Widget closeButton = this.cancelItem;
      if (!alreadyWrapped) {
         closeButton.wrapText();
      }

      // The close button is always the last button here, after any caller entries.
      this.items.add(closeButton);
      // With 3 wrapped lines, a text line of 14 and a Widget.lineHeight of 20 this is 5 * 14 + 20
      // + 5 = 95; the two extra lines leave room for the speaker name and the buttons.
      this.height = (lineCount + 2) * GameMain.lineHeight + Widget.lineHeight + 5;
      this.maxScroll = 0;
      this.left = GameScreen2.centerX - this.width / 2;
      this.top = GameScreen2.screenHeight - this.height - 10;
      this.targetTop = this.top;
      this.body = new TypewriterText();
      // Text starts one text line below the top padding, leaving the first line for the speaker
      // name drawn in paint2.
      this.body.start(text, this.left + 10, this.top + 10 + GameMain.lineHeight, this.width - 20, Fonts.textFont);
      int buttonHeight = Widget.lineHeight;
      int count = this.items.size();

      // buttons are laid out side by side, centred under the text
      this.itemsWidth = count * ((Widget.defaultWidth + 6) / 2) - 3;

      for(int index = 0; index < count; ++index) {
         Widget button = (Widget)this.items.get(index);
         // Button i is centred at left + defaultWidth/2 + width/2 - itemsWidth + i * (defaultWidth
         // + 6); with defaultWidth 60, width 300 and two buttons, itemsWidth is 63 and the centres
         // fall at 117 and 183, so the pair spans 87..213 around the middle at 150.
         button.configure(this.left + Widget.defaultWidth / 2 + this.width / 2 - this.itemsWidth + index * (Widget.defaultWidth + 6), this.top + this.height - buttonHeight / 2 - 5, null, button.text);
         if (GameMain.canUseTouch() && index == 0) {
            button.hovered = true;
         }
      }

      if (GameMain.canUseTouch()) {
         this.cursor = 0;
      } else {
         this.cursor = -1;
      }

      shown = true;
      this.resetState();
      GameMain.applyCamera(GameMain.miniMap);
   }

   /**
    * Like openTextMessage but with no close button added, labels left unwrapped and text colour 0;
    * the caller's entries are the only buttons.
    */
   public final void openMessage(ObjectList entries, String text, int actionCode, byte kind) {
      this.reset14();
      mode = 1;
      this.title = text;
      this.actionCode = actionCode;
      this.kind = kind;
      this.textColor = 0;
      if (entries.size() == 0) {
         this.items = new ObjectList();
      } else {
         this.items = entries;
      }

      this.active = true;
      this.rowHeight = GameMain.menuBarHeight;
      if (GameMain.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = GameScreen2.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.lines = Fonts.FontRenderer.wrap(text, this.width - 20);
      this.lineHeight = GameMain.menuBarHeight;
      this.scrollOffset = this.scrollSettled = 0;
      int lineCount = this.lines.length;
      // At least three lines of height are kept even for short text.
      if (lineCount < 3) {
         lineCount = 3;
      }

      // Height is the lines plus two, times the text line height, plus half a button height; 3
      // lines at 14 with defaultHeight 30 give 5 * 14 + 15 = 85.
      this.height = (lineCount + 2) * GameMain.lineHeight + Widget.defaultHeight / 2;
      this.maxScroll = 0;
      this.left = GameScreen2.centerX - this.width / 2;
      this.top = GameScreen2.screenHeight - this.height - 10;
      this.targetTop = this.top;
      this.body = new TypewriterText();
      this.body.start(text, this.left + 10, this.top + 10 + GameMain.lineHeight, this.width - 20, Fonts.textFont);

      for(int index = 0; index < entries.size(); ++index) {
         Widget button;
         (button = (Widget)entries.get(index)).configure(this.left + this.width - Widget.defaultWidth / 2, this.top + this.height - Widget.defaultHeight / 2, null, button.text);
         // Each button is also given the whole box as its area and set blinking.
         button.setArea(this.left, this.top, this.width, this.height);
         button.enableBlink();
      }

      if (GameMain.canUseTouch()) {
         this.cursor = 0;
      } else {
         this.cursor = -1;
      }

      shown = true;
      this.resetState();
      GameMain.applyCamera(GameMain.miniMap);
   }

   /**
    * Reuses the rowHeight and height left by an earlier open rather than computing new geometry,
    * so rowHeight must already be nonzero; layout, position and camera are left as they were.
    */
   public final void openMenu(ObjectList entries) {
      this.reset14();
      mode = 0;
      this.cursor = 0;
      this.items = entries;
      this.active = true;
      this.lineHeight = GameMain.menuBarHeight;
      this.visibleRows = this.height / this.rowHeight;
      this.scrollOffset = this.scrollSettled = 0;
      // Scrolling is enabled once the entries reach the visible row count minus one, and the
      // result is clamped at 0 below.
      if (this.visibleRows - 1 < entries.size()) {
         this.maxScroll = entries.size() * this.rowHeight - this.height;
      } else {
         this.maxScroll = 0;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if (GameMain.canUseTouch()) {
         this.cursor = 0;
      } else {
         this.cursor = -1;
      }

      shown = true;
      this.resetState();
   }

   /**
    * Called at the end of every open so drag, fling and deferred-selection state from an earlier
    * menu cannot carry over.
    */
   public final void resetState() {
      for(int i = 0; i < this.pointerHistory.length; ++i) {
         this.pointerHistory[i] = 0;
      }

      this.lastPointer = this.idleFrames = 0;
      this.dragging = false;
      this.hadFling = false;
      this.pendingAction = 0;
      this.velocity = 0;
      this.swipeState = 0;
      if (Overlay.current != null) {
         Overlay.current.resetMotion();
      }
   }

   /**
    * Case 0 is bottom-left, 1 bottom-right, 2 and 4 centred, 3 top-left; any other layout value
    * leaves left and top unchanged.
    */
   private void layoutPosition() {
      switch(this.layout) {
      case 0:
         this.left = 2;
         this.top = GameScreen2.screenHeight - GameMain.menuBarHeight - this.height - 2;
         // On touch screens the menu-bar gap is dropped, so the panel sits menuBarHeight lower.
         if (GameMain.touchEnabled) {
            this.top += GameMain.menuBarHeight;
         }
         break;
      case 1:
         this.left = GameScreen2.screenWidth - this.width - 2;
         this.top = GameScreen2.screenHeight - GameMain.menuBarHeight - this.height - 2;
         if (GameMain.touchEnabled) {
            this.top += GameMain.menuBarHeight;
         }
         break;
      case 2:
      case 4:
         this.left = GameScreen2.centerX - this.width / 2;
         // Centred vertically, then shifted by half a row, plus 6, less half the menu bar.
         this.top = GameScreen2.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - GameMain.menuBarHeight / 2;
         break;
      case 3:
         this.left = 2;
         this.top = 2;
      }

   }

   /**
    * Handles the action codes set on entries: 0 runs the entry at cursor, 1 closes, 2 sends the
    * cursor index and 3 sends param as the chosen index; every code then reaches the superclass.
    */
   public void onRelease(int action, int param) {
      switch(action) {
      case 0:
         Widget selected;
         // Pinned entries leave the panel active after they run.
         if (!(selected = (Widget)this.items.get(this.cursor)).pinned) {
            this.active = false;
         }

         activate(selected);
         break;
      case 1:
         this.close();
         break;
      case 2:
         // The casts keep only the low bits, so an index above 127 is sent as a negative byte.
         PacketSender2.getInstance().sendShortByteByte((short)this.actionCode, (byte)this.actionId, (byte)this.cursor);
         this.active = false;
         // Consumes the release so the same touch is not handled again this frame.
         GameMain.pointerReleased = false;
         break;
      case 3:
         PacketSender2.getInstance().sendShortByteByte((short)this.actionCode, (byte)this.actionId, (byte)param);
         this.active = false;
         GameMain.pointerReleased = false;
         break;
      default:
         break;
      }

      super.onRelease(action, param);
   }

   /**
    * Does nothing until ready is set and while the panel is inactive; the superclass key and mouse
    * handlers run only on those same frames.
    */
   public void update() {
      if (ready) {
         if (this.active) {
            if (this.cooldown > 0) {
               --this.cooldown;
            }

            boolean moved = false;
            if (mode == 1) {
               int previous = this.cursor;
               // Directions 0 or 1 move the cursor back and 2 or 3 forward; releasing them makes
               // one press move a single step.
               if (!GameMain.isDirectionHeld(0) && !GameMain.isDirectionHeld(1)) {
                  if (GameMain.isDirectionHeld(2) || GameMain.isDirectionHeld(3)) {
                     ++this.cursor;
                     GameMain.releaseDirection(2);
                     GameMain.releaseDirection(3);
                  }
               } else {
                  --this.cursor;
                  GameMain.releaseDirection(0);
                  GameMain.releaseDirection(1);
               }

               this.cursor = PanelRenderer.clampIndex(this.cursor, this.items.size() - 1, false);
               // Hover follows the cursor only when the cursor actually changed and
               // GameMain.canUseTouch() is true.
               if (previous != this.cursor && GameMain.canUseTouch()) {
                  for(int index = 0; index < this.items.size(); ++index) {
                     Widget entry = (Widget)this.items.get(index);
                     if (index == this.cursor) {
                        entry.hovered = true;
                     } else {
                        entry.hovered = false;
                     }
                  }
               }

               // Key 5 runs the highlighted button through its own activate, then clears the key
               // so it fires once.
               if (GameMain.keyState[5]) {
                  GameMain.clearKeyStateAt(5);
                  if (this.cursor < this.items.size() && this.cursor >= 0) {
                     ((Widget)this.items.get(this.cursor)).activate();
                  }
               }
            } else if (mode == 0) {
               // The strip moves with directions 0 and 2 and the vertical list with 1 and 3; both
               // wrap, so back from entry 0 lands on the last entry.
               if (this.layout == -1) {
                  if (GameMain.isDirectionHeld(0)) {
                     moved = true;
                     --this.cursor;
                     if (this.cursor < 0) {
                        this.cursor = this.items.size() - 1;
                     }

                     GameMain.releaseDirection(0);
                  } else if (GameMain.isDirectionHeld(2)) {
                     moved = true;
                     ++this.cursor;
                     if (this.cursor > this.items.size() - 1) {
                        this.cursor = 0;
                     }

                     GameMain.releaseDirection(2);
                  }
               } else if (GameMain.isDirectionHeld(1)) {
                  moved = true;
                  --this.cursor;
                  if (this.cursor < 0) {
                     this.cursor = this.items.size() - 1;
                  }

                  GameMain.releaseDirection(1);
               } else if (GameMain.isDirectionHeld(3)) {
                  moved = true;
                  ++this.cursor;
                  if (this.cursor > this.items.size() - 1) {
                     this.cursor = 0;
                  }

                  GameMain.releaseDirection(3);
               }
            }

            if (moved) {
               if (this.layout == -1) {
                  // Centres the chosen cell on screen: cursor 5 with 60-pixel cells on a 240-wide
                  // screen gives 300 + 60 - 120 = 240, then clamped to 0..maxScroll.
                  this.scrollOffset = this.cursor * this.rowHeight + this.rowHeight - GameScreen2.screenWidth / 2;
               } else {
                  // Puts the bottom of the cursor row at the middle of the list before clamping.
                  this.scrollOffset = (this.cursor + 1) * this.rowHeight - this.height / 2;
               }

               if (this.scrollOffset > this.maxScroll) {
                  this.scrollOffset = this.maxScroll;
               }

               if (this.scrollOffset < 0) {
                  this.scrollOffset = 0;
               }

               // At either end the drawn position jumps straight to the target, so wrapping from
               // last to first does not ease across the whole list.
               if (this.cursor == this.items.size() - 1 || this.cursor == 0) {
                  this.scrollSettled = this.scrollOffset;
               }
            }

            if (mode == 0) {
               if (this.layout == -1) {
                  this.updateDrag();
               } else {
                  // Keys 5 and 12 behave the same: clear all key state, close unless the entry is
                  // pinned, then run it; with no valid cursor nothing runs.
                  if (GameMain.keyPressed[5]) {
                     GameMain.clearKeyStates();
                     GameMain.clearKeyPressed();
                     Widget selected = null;
                     if (this.cursor >= 0 && this.cursor < this.items.size() && !(selected = (Widget)this.items.get(this.cursor)).pinned) {
                        this.close();
                     }

                     activate(selected);
                  } else if (GameMain.keyPressed[12]) {
                     GameMain.clearKeyStates();
                     GameMain.clearKeyPressed();
                     Widget selected = null;
                     if (this.cursor >= 0 && this.cursor < this.items.size() && !(selected = (Widget)this.items.get(this.cursor)).pinned) {
                        this.close();
                     }

                     activate(selected);
                  }

                  // vertical drag scrolling
                  if (GameMain.pointerPressed) {
                     // A press inside the list starts a drag: the history is filled with the press
                     // point so the first delta is 0, and any running fling is stopped and
                     // remembered in hadFling.
                     if (!this.dragging && GameMain.isTapInRect(this.left, this.top, this.width, this.height)) {
                        for(int i = 0; i < this.pointerHistory.length; ++i) {
                           this.pointerHistory[i] = GameMain.pointerY;
                        }

                        this.lastPointer = GameMain.pointerY;
                        this.dragging = true;
                        this.hadFling = this.velocity != 0;
                        this.velocity = 0;
                     } else if (this.dragging) {
                        ++this.idleFrames;
                        // Holding still at the press point for more than dragDelay frames picks
                        // the row under the pointer once: scrollOffset 64, pointer 50 below top
                        // and 32-pixel rows give (64 + 50) / 32 = 3.
                        if (this.idleFrames > this.dragDelay && this.lastPointer == GameMain.pointerY && !this.hadFling) {
                           this.lastPointer = -1000;
                           this.cursor = (this.scrollOffset + GameMain.pointerY - this.top) / this.rowHeight;
                        }

                        int delta;
                        // Delta is measured against the newest history entry before the shift
                        // below, and any movement drops the highlight.
                        if ((delta = GameMain.pointerY - this.pointerHistory[0]) != 0 && this.cursor != -1) {
                           this.cursor = -1;
                        }

                        for(int i = this.pointerHistory.length - 1; i > 0; --i) {
                           this.pointerHistory[i] = this.pointerHistory[i - 1];
                        }

                        this.pointerHistory[0] = GameMain.pointerY;
                        this.scrollOffset -= delta;
                        if (this.scrollOffset < 0) {
                           this.scrollOffset = 0;
                        }

                        if (this.scrollOffset > this.maxScroll) {
                           this.scrollOffset = this.maxScroll;
                        }

                        // While the drawn position is already past either end, it follows only
                        // half the finger movement, while scrollOffset itself stays clamped.
                        if (this.scrollSettled < 0 || this.scrollSettled > this.maxScroll) {
                           delta /= 2;
                        }

                        this.scrollSettled -= delta;
                     }
                  }

                  if (GameMain.tapped && this.dragging) {
                     int delta = GameMain.pointerY - this.pointerHistory[0];
                     GameMain.tapped = false;
                     // A short tap (under 20 pixels from both the last frame and the press point,
                     // no fling, pointer released) snaps the scroll and queues a pick of the
                     // tapped row for the next animate.
                     if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameMain.pointerY - this.lastPointer) < 20 && !this.hadFling && GameMain.pointerReleased) {
                        this.velocity = 0;
                        this.scrollOffset = this.scrollSettled;
                        this.lastPointer = -1000;
                        this.cursor = (this.scrollOffset + GameMain.pointerY - this.top) / this.rowHeight;
                        this.idleFrames = 0;
                        this.pendingAction = 1;
                     } else if (this.cursor != -1 && this.idleFrames > this.dragDelay) {
                        this.idleFrames = 0;
                        this.pendingAction = 1;
                     } else if (this.cursor == -1 && !this.hadFling) {
                        this.cooldown = 0;
                        // A drag that ended past an end sets the target to that end so animate
                        // springs back.
                        if (this.scrollSettled < 0) {
                           this.scrollOffset = 0;
                        } else if (this.scrollSettled > this.maxScroll) {
                           this.scrollOffset = this.maxScroll;
                        } else {
                           int travel;
                           int flick;
                           // The three terms telescope to pointerY - pointerHistory[2]; travel
                           // above 10 gives velocity -1000, i.e. scrolling 10 pixels per frame
                           // against the finger and decaying in animate.
                           if ((travel = GameMain.pointerY - this.pointerHistory[0] + (this.pointerHistory[0] - this.pointerHistory[1]) + (this.pointerHistory[1] - this.pointerHistory[2])) > 10) {
                              flick = 10;
                           } else if (travel < -10) {
                              flick = -10;
                           } else {
                              flick = 0;
                           }

                           this.velocity = -flick * 100;
                        }
                     }

                     this.dragging = false;
                     this.idleFrames = 0;
                  }

                  // A press holding a row keeps cooldown at 5 while GameMain.dragging is not set.
                  if (this.cursor != -1 && GameMain.pointerPressed && !GameMain.dragging) {
                     this.cooldown = 5;
                  }

                  // A GameMain pointerDragged flag ends this panel's own drag tracking.
                  if (GameMain.pointerDragged && this.dragging) {
                     this.dragging = false;
                  }
               }

               // When this panel is GameMain.mapOverlay, a release outside the frame (5 pixels of
               // margin, title bar included) closes it.
               if (GameMain.pointerReleased && GameMain.mapOverlay == this && !GameMain.isPointerAt(this.left - 5, this.targetTop - 5 - this.lineHeight, this.width + 10, this.height + 10 + this.lineHeight)) {
                  this.close();
               }
            } else if (mode == 2) {
               this.updateDrag();
               // In mode 2 a release outside the panel starts the slide-out, and animate closes it
               // when that finishes.
               if (GameMain.pointerReleased && !GameMain.isPointerAt(this.left - 5, this.top - 5, this.width + 10, this.height + 10)) {
                  this.swipeState = -1;
               }
            }

            super.handleKeys();
            super.handleMouse();
         }
      }
   }

   // horizontal drag scrolling
   private void updateDrag() {
      if (GameMain.pointerPressed) {
         if (!this.dragging && GameMain.isTapInRect(this.left, this.top, this.width, this.height)) {
            for(int i = 0; i < this.pointerHistory.length; ++i) {
               this.pointerHistory[i] = GameMain.pointerX;
            }

            this.lastPointer = GameMain.pointerX;
            this.dragging = true;
            this.hadFling = this.velocity != 0;
            this.velocity = 0;
         } else if (this.dragging) {
            ++this.idleFrames;
            // Holding still at the press point for more than 5 frames picks the cell under the
            // pointer: scrollOffset 120, pointer 70 right of left and 60-pixel cells give 190 / 60
            // = 3.
            if (this.idleFrames > 5 && this.lastPointer == GameMain.pointerX && !this.hadFling) {
               this.lastPointer = -1000;
               this.cursor = (this.scrollOffset + GameMain.pointerX - this.left) / this.rowHeight;
            }

            int delta;
            if ((delta = GameMain.pointerX - this.pointerHistory[0]) != 0 && this.cursor != -1) {
               this.cursor = -1;
            }

            for(int i = this.pointerHistory.length - 1; i > 0; --i) {
               this.pointerHistory[i] = this.pointerHistory[i - 1];
            }

            this.pointerHistory[0] = GameMain.pointerX;
            this.scrollOffset -= delta;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            }

            // Past either end the drawn position follows only half the movement, giving a
            // rubber-band pull.
            if (this.scrollSettled < 0 || this.scrollSettled > this.maxScroll) {
               delta /= 2;
            }

            this.scrollSettled -= delta;
         }
      }

      if (GameMain.tapped && this.dragging) {
         int delta = GameMain.pointerX - this.pointerHistory[0];
         GameMain.tapped = false;
         if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameMain.pointerX - this.lastPointer) < 20 && !this.hadFling) {
            this.velocity = 0;
            this.scrollOffset = this.scrollSettled;
            this.lastPointer = -1000;
            this.cursor = (this.scrollOffset + GameMain.pointerX - this.left) / this.rowHeight;
            this.idleFrames = 0;
            this.pendingAction = 1;
         } else if (this.cursor != -1 && this.idleFrames > 5) {
            this.idleFrames = 0;
            this.pendingAction = 1;
         } else if (this.cursor == -1 && !this.hadFling) {
            if (this.scrollSettled < 0) {
               this.scrollOffset = 0;
            } else if (this.scrollSettled > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            } else {
               int travel;
               int flick;
               // Telescopes to pointerX - pointerHistory[2]; more than 10 pixels either way gives
               // a velocity of plus or minus 1000.
               if ((travel = GameMain.pointerX - this.pointerHistory[0] + (this.pointerHistory[0] - this.pointerHistory[1]) + (this.pointerHistory[1] - this.pointerHistory[2])) > 10) {
                  flick = 10;
               } else if (travel < -10) {
                  flick = -10;
               } else {
                  flick = 0;
               }

               this.velocity = -flick * 100;
            }
         }

         this.dragging = false;
         this.idleFrames = 0;
         // tapped is cleared again after the release has been handled.
         GameMain.tapped = false;
      }

      if (GameMain.pointerDragged && this.dragging) {
         this.dragging = false;
      }

   }

   /**
    * Draws nothing while shown is false, and mode 0 draws only frame and title while ready is
    * false.
    */
   public void paint2(Painter painter) {
      GameMain.applyCamera(painter);
      if (shown) {
         if (mode == 1) {
            int textX = this.left + 6;
            int textY = this.top + 8;
            PanelRenderer.drawFrame(painter, this.left, this.targetTop, this.width, this.height, (byte)2, 4);
            Character2 speaker;
            // The frame is always drawn, but the speaker name, typed text and buttons appear only
            // when a speaker matches actionCode and kind.
            if ((speaker = Character2.findByType(this.actionCode, this.kind)) != null) {
               drawShadowText(painter, speaker.name, textX + 10, textY, 0);
               if (this.body != null) {
                  this.body.paint(painter, this.textColor);
               }

               GameMain.applyCamera(painter);

               for(int index = 0; index < this.items.size(); ++index) {
                  Widget button;
                  (button = (Widget)this.items.get(index)).drawAt(painter, button.posX, button.posY);
               }
               return;
            }
         } else {
            if (mode == 0) {
               // The frame extends padding past each side and a menu-bar height above targetTop to
               // hold the title strip.
               int frameX = this.left - this.padding;
               int frameY = this.targetTop - GameMain.menuBarHeight;
               int frameWidth = this.width + (this.padding << 1);
               int frameHeight = this.height + GameMain.menuBarHeight + this.padding;
               int headerHeight = GameMain.menuBarHeight;
               this.drawFramedPanel(painter, frameX, frameY, frameWidth, frameHeight);
               painter.setColor(-805042);
               painter.fillRoundRect(this.left + this.padding, this.targetTop - GameMain.menuBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
               drawOutlinedText(painter, this.title, this.left + this.width / 2, this.targetTop - this.lineHeight + GameMain.menuBarHeight / 4 + 1 + 3, 2, 6, 5);
               if (!ready) {
                  return;
               }

               // The strip layout -1 draws only the frame and title here.
               if (this.layout != -1) {
                  painter.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
                  // Rows are laid out at fixed positions and the whole canvas is shifted by the
                  // drawn scroll, inside a clip that hides rows outside the frame.
                  painter.translate(0, -this.scrollSettled);
                  painter.setColor(fillColors[4]);
                  if (this.layout == 2 || this.layout == 4 || this.layout == 0) {
                     // Separators go between rows, so there is one fewer than the entry count.
                     for(int row = 0; row < this.items.size() - 1; ++row) {
                        painter.setColor(fillColors[4]);
                        painter.fillRect(this.left + 8, this.top + 3 + this.rowHeight + row * this.rowHeight - 1, this.width - 16, 2);
                        painter.fillRect(this.left + 8 + 1, this.top + 3 + this.rowHeight + row * this.rowHeight - 2, this.width - 16 - 2, 4);
                     }
                  }

                  // One spare row on each side covers partly visible rows: scrollSettled 100,
                  // 32-pixel rows and 6 visible give rows 2 to 9; with 9 entries the range is
                  // pulled back to 1..8.
                  int first = this.scrollSettled / this.rowHeight - 1;
                  if (first < 0) {
                     first = 0;
                  }

                  int last = first + this.visibleRows + 2;
                  if (last > this.items.size()) {
                     last = this.items.size();
                     first = last - this.visibleRows - 2;
                     if (first < 0) {
                        first = 0;
                     }
                  }

                  if (this.cursor >= 0) {
                     // The highlight bar is drawn before the labels so they appear on top of it.
                     drawBar(painter, this.left + 10, this.top + 7 + this.cursor * this.rowHeight, this.width - 20, this.rowHeight - 8);
                  }

                  while(first < last) {
                     Widget entry = (Widget)this.items.get(first);
                     boolean selected = false;
                     if (this.cursor == first) {
                        selected = true;
                     }

                     // Layout 2 centres labels, 1 right-aligns them, and 0, 3 and 4 left-align
                     // them.
                     if (this.layout == 2) {
                        entry.drawAligned(painter, this.left + this.width / 2, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 2, selected);
                     } else if (this.layout != 0 && this.layout != 3) {
                        if (this.layout == 1) {
                           entry.drawAligned(painter, this.left + this.width - 6, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 1, selected);
                        } else if (this.layout == 4) {
                           entry.drawAligned(painter, this.left + 12, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                        }
                     } else {
                        entry.drawAligned(painter, this.left + 12, this.top + 6 + this.rowHeight / 4 + first * this.rowHeight, 0, selected);
                     }

                     ++first;
                  }

                  // The camera is reapplied after the list so the panel's own widgets are drawn
                  // outside the scroll shift.
                  GameMain.applyCamera(painter);
                  this.paintWidgets(painter);
                  return;
               }
            }

         }
      }
   }

   /**
    * Only the panel that is GameMain.mapOverlay is marked inactive; the pointer release and tap
    * are consumed and pressHold set in every case.
    */
   public final void close() {
      if (this == GameMain.mapOverlay) {
         this.active = false;
      }

      GameMain.pointerReleased = false;
      GameMain.tapped = false;
      GameMain.pressHold = true;
   }

   /**
    * Runs the slide, scroll physics, position slide and deferred selection once per frame.
    */
   public void animate() {
      if (this.swipeState > 0) {
         ++this.swipeState;
         if (this.swipeOffset < this.width) {
            // The slide moves by height per frame: width 300 and height 95 take 95, 190, 285, then
            // 300, where it stops.
            this.swipeOffset += this.height;
            if (this.swipeOffset >= this.width) {
               this.swipeOffset = this.width;
               this.swipeState = 0;
            }
         }
      } else if (this.swipeState < 0) {
         --this.swipeState;
         if (this.swipeOffset > 0) {
            this.swipeOffset -= this.height;
            if (this.swipeOffset <= 0) {
               this.swipeOffset = 0;
               this.swipeState = 0;
               this.close();
            }
         }
      }

      if (shown) {
         // fling momentum
         if (this.velocity != 0 && !this.dragging) {
            // Each frame adds velocity/100 pixels and keeps 90% of the speed: -1000 moves 10, then
            // 9, 8, 7 and so on, stopping once under 100.
            this.scrollOffset += this.velocity / 100;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            } else {
               // The drawn position follows the fling directly, except when the fling hits an end,
               // where the spring below takes over.
               this.scrollSettled = this.scrollOffset;
            }

            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
               this.velocity = 0;
            }
         }

         // ease the drawn scroll position towards the target
         if (this.scrollSettled != this.scrollOffset && !this.dragging) {
            // Each frame adds four times the gap to an accumulator and moves by its sixteenths, so
            // roughly a quarter of the gap: a gap of 64 moves 16, then 12, then 9.
            this.springDelta = this.scrollOffset - this.scrollSettled << 2;
            this.springVelocity += this.springDelta;
            this.scrollSettled += this.springVelocity >> 4;
            // Keeping the low four bits carries the unused fraction to the next frame; for -24 the
            // move is -2 and the carry is 8, since -24 = -2 * 16 + 8.
            this.springVelocity &= 15;
         }

         if (mode == 1) {
            if (this.body != null) {
               this.body.advance();
            }

            for(int index = 0; index < this.items.size(); ++index) {
               ((Widget)this.items.get(index)).updateInput();
            }
         } else if (mode == 2 && !GameMain.dragging && this.swipeState == 0) {
            for(int index = 0; index < this.items.size(); ++index) {
               ((Widget)this.items.get(index)).updateHoverShift(this.scrollSettled);
            }
         }

         if (this.targetTop > this.top) {
            int step;
            // Moves half the gap with at least 1 pixel: a gap of 40 shrinks to 20, 10, 5, 3, 2, 1
            // and then 0.
            if ((step = this.targetTop - this.top >> 1) <= 0) {
               step = 1;
            }

            this.targetTop -= step;
         }

         if (this.flickDecay != 0) {
            this.flickDecay >>= 1;
            if (this.flickDecay < 0) {
               this.flickDecay = 0;
            }
         }

         // Selections queued by a tap or long-press fire here one frame later, after the drag has
         // ended.
         if (this.pendingAction > 0) {
            --this.pendingAction;
            if (this.pendingAction == 0) {
               // A tap below the last row gives an index past the end; then nothing is chosen and
               // the panel is closed or deactivated.
               if (this.cursor >= 0 && this.cursor < this.items.size()) {
                  Widget selected;
                  if (!(selected = (Widget)this.items.get(this.cursor)).pinned) {
                     if (this == GameMain.mapOverlay) {
                        this.active = false;
                     } else {
                        this.close();
                     }
                  }

                  // After running the entry, cooldown, cleared keys, pressHold and the consumed
                  // release keep the same touch from triggering anything else.
                  activate(selected);
                  this.cooldown = 5;
                  GameMain.clearKeyStates();
                  GameMain.clearKeyPressed();
                  GameMain.pressHold = true;
                  GameMain.pointerReleased = false;
               } else if (this == GameMain.mapOverlay) {
                  this.active = false;
               } else {
                  this.close();
               }
            }
         }

         super.updateHover();
      }
   }

   /**
    * Calls the handler's onRelease with the widget's action code and parameter only when the
    * widget has no owner; the pointer release is consumed for any non-null widget.
    */
   private static void activate(Widget widget) {
      if (widget != null) {
         if (widget.owner == null && widget.handler != null) {
            widget.handler.onRelease(widget.actionCode, widget.actionParam);
         }

         GameMain.pointerReleased = false;
      }
   }

   static {
      Static.regClass(117);
      cinitclone();
   }

   /**
    * Turns the panel off for every instance: update and paint2 do nothing until enable sets ready
    * again.
    */
   public static void clears() {
      ready = false;
      shown = false;
      mode = 0;
   }

   public static void cinitclone() {
      IntList.add(23);
      enable();
   }
}
