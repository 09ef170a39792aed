/*
 * A centred list dialog that draws SocialEntry rows in a scrolling, clipped area under a title
 * bar, with a row of buttons below it. The constructor sizes the panel to the screen and builds
 * its Widgets. enter then calls onOpened and refresh, which rebuilds the SliderState from the item
 * count and keeps selectedIndex in range. Keys move button focus (groups 0/2) and the selected row
 * (groups 1/3), and a pointer tap selects the row under it. drawEntry, onUse, onSelect and
 * onSelectItem are empty here, so the rows and most actions come from overrides.
 */
package game21;

public class MenuDialog extends ButtonGroupPanel {
   public String label = "";
   /**
    * Height of the visible list area: the panel height minus the title bar, a 10 px margin and one
    * button box.
    */
   public int innerHeight = 0;
   public ObjectList buttons = new ObjectList();
   public SliderState scrollBar;
   public SocialEntry selectedItem;
   /**
    * Frames the selection highlight stays visible after a tap when virtual keys are off.
    * handleHover sets it to 5 and tick counts it down.
    */
   private int flashTimer = 0;
   public int gap5 = 5;
   /**
    * Row index into items. refresh sets it to -1 on an empty list when there are no pointer
    * events, which hides the highlight in paint.
    */
   public int selectedIndex = 0;
   /**
    * Index into buttons of the Widget that key 5 activates and that is drawn hovered.
    */
   public int focusIndex;
   public ObjectList items;
   public String title = "";
   public Widget okButton;
   public Widget inputField;
   public Widget useButton;
   public Widget dropButton;
   public Widget deleteButton;
   public Widget closeButton;
   public Widget backButton;
   public int offsetY;
   /**
    * When true, paint draws the animated spinner in place of the rows or the empty-list message.
    */
   public boolean showingPortrait = false;
   /**
    * When true, a tap near the right end of a row (other than row 0) calls onSelectItem instead of
    * onUse.
    */
   public boolean holdToSelect = false;

   public MenuDialog(byte id, ObjectList entries, String dialogTitle, int maxWidth, int maxHeight) {
      super(id);
      this.items = entries;
      this.label = TextResources.EmptyListMessage;
      this.title = dialogTitle;
      // Width is the screen width less 30, capped at maxWidth. For example, a 240 px screen gives
      // 210, which a maxWidth of 200 lowers to 200.
      this.width = GameCanvas.screenWidth - 30;
      this.padding = 34;
      if(this.width > maxWidth) {
         this.width = maxWidth;
      }

      this.height = maxHeight;
      // Height is capped so the panel plus the header height never exceeds the screen.
      if(this.height > GameCanvas.screenHeight - MainCanvas.headerHeight) {
         this.height = GameCanvas.screenHeight - MainCanvas.headerHeight;
      }

      this.originX = GameCanvas.centerX - this.width / 2;
      this.originY = GameCanvas.centerY - this.height / 2;
      // The list area leaves room below it for the button row that layoutButtons places.
      this.innerHeight = this.height - MainCanvas.headerHeight - 10 - Widget.defaultBoxHeight;
      this.okButton = new Widget(TextResources.FunctionsLabel, 0, 0, this);
      this.inputField = new Widget(TextResources.CloseLabel, 2, 0, this);
      this.closeButton = new Widget(TextResources.TeleportLabel, -1, 0, this);
      this.backButton = new Widget(TextResources.MenuLabel, 100, 0, this);
      this.buttons.clear();
      this.buttons.add(this.okButton);
      // With pointer events, the action-2 widget sits at the right end of the title bar as
      // inputWidget. Without them it joins the keyboard-navigable button row.
      if(MainCanvas.hasPointerEvents) {
         this.inputField.configure(this.originX + 20 + this.width - 40, this.originY + MainCanvas.headerHeight / 2 - 2 + 8, CardPanel.titleFont, "");
         this.inputWidget = this.inputField;
      } else {
         this.buttons.add(this.inputField);
      }

      this.focusIndex = 0;
      this.scrollBar = new SliderState();
      // Buttons are laid out before useButton, dropButton and deleteButton exist, so those three
      // are never in the row. They are only reachable through menus that subclasses build.
      layoutButtons(0, this.buttons);
      this.useButton = new Widget(TextResources.InfoLabel, 4, 0, this);
      this.dropButton = new Widget(TextResources.ChatLabel, 5, 0, this);
      this.deleteButton = new Widget(TextResources.AddFriendLabel, 6, 0, this);
      this.closeWidget = this.inputField;
      this.okWidget = this.okButton;
      this.backWidget = this.backButton;
   }

   /**
    * Dispatches on the action numbers given to the Widgets built in the constructor. Actions 4, 5,
    * 6 and -1 do nothing while no item is selected.
    */
   public void onRelease(int action, int arg) {
      switch(action) {
      case -1:
         if(this.selectedItem != null) {
            MessageSender.getInstance().sendInt(this.selectedItem.uid);
         }

         return;
      case 0:
         this.onSelect();
         return;
      case 1:
         this.onUse();
         return;
      case 2:
         // Closes the dialog by returning to the screen it was entered from, handing that screen
         // its own previous screen. With no previous screen, the game state is activated.
         if(this.previous != null) {
            this.previous.enter(this.previous.previous);
         } else {
            MainCanvas.gameState.activate();
         }

         return;
      case 4:
         if(this.selectedItem != null) {
            BattleScreen.sendChat(this.selectedItem.name);
         }

         return;
      case 5:
         if(this.selectedItem != null) {
            MainCanvas.chatBox.openChatWith(this.selectedItem.name, "", "", (byte)0, true);
            MainCanvas.chatBox.enter(MainCanvas.gameState);
         }

         return;
      case 6:
         if(this.selectedItem != null) {
            MessageSender.getInstance().sendByteInt((byte)0, this.selectedItem.uid);
         }

         return;
      case 100:
         // After onUse, control falls through to the empty default case.
         this.onUse();
      default:
      }
   }

   /**
    * Rebuilds the scroll state. It must run again whenever items changes size.
    */
   public void layoutList() {
      // Gives how far the rows overflow the list area. For example, 5 rows × 34 − 100 + 10 = 80.
      // The value is negative when the rows fit.
      int contentHeight = this.items.size() * this.padding - this.innerHeight + (this.gap5 << 1);
      this.scrollBar = new SliderState(this.originX, this.originY + MainCanvas.headerHeight, this.width, this.innerHeight, contentHeight, true);
   }

   /**
    * onOpened runs before refresh, so anything it changes in items is reflected in the scroll
    * range and in the clamped selection.
    */
   public final void enter(BaseScreen screen) {
      super.enter(screen);
      this.onOpened();
      this.refresh();
   }

   public void onOpened() {
   }

   public void paint(Painter painter) {
      if(this.previous != null) {
         this.previous.paint(painter);
      }

      // When the chat box is the current screen, only the screens underneath are drawn.
      if(MainCanvas.baseScreen == MainCanvas.chatBox) {
         return;
      }

      MainCanvas.resetClip(painter);
      this.drawHeader(painter);
      // The rows are clipped to the list area and shifted up by the scroll target. Row y values
      // therefore stay in unscrolled content coordinates.
      painter.setClip(this.originX, this.originY + MainCanvas.headerHeight + this.gap5, this.width, this.innerHeight - this.gap5);
      painter.translate(0, -this.scrollBar.target);
      int x = this.originX + 30;
      int y = this.originY + MainCanvas.headerHeight + 10;
      if(this.showingPortrait) {
         Dialog.spinner.drawFrame(MainCanvas.frameCounter / 6 % Dialog.spinner.frameCount, this.originX + this.width / 2, y + this.padding, 0, 3, painter);
      }else if(this.items.size() == 0) {
         Fonts.FontRenderer.drawText(painter, this.label, this.originX + this.width / 2, this.originY + this.height / 2, 2);
      }else {
         // On key devices the highlight is always shown. On pointer devices it shows only while
         // flashTimer is running after a tap.
         if(this.selectedIndex >= 0 && (MainCanvas.isVirtualKeysAllowed() || this.flashTimer > 0)) {
            this.drawSelectionHighlight(painter, x, y - 2, this.width - 40);
         }

         for(int index = 0; index < this.items.size(); ++index) {
            this.drawEntry(painter, (SocialEntry)this.items.get(index), x, y, index, this.width - 60);
            y += this.padding;
         }
      }

      // The clip is reset so the buttons and the title-bar widget are drawn outside the list clip.
      MainCanvas.resetClip(painter);
      if(this.buttons != null) {
    	  for(int index = 0; index < this.buttons.size(); ++index) {
    		  Widget button = (Widget)this.buttons.get(index);
    		  button.draw(painter, button.posX, button.posY);
    	  }
      }

      if(this.inputWidget != null) {
         this.inputWidget.draw(painter, this.inputWidget.posX, this.inputWidget.posY);
      }

   }

   public void drawHeader(Painter painter) {
      drawPanelFrame(painter, this.originX, this.originY, this.width, this.height);
      painter.setColor(-805042);
      painter.fillRoundRect(this.originX + 20, this.originY + MainCanvas.headerHeight / 2 - 2, this.width - 40, 16);
      Fonts.headerFont.drawText(painter, this.title, this.originX + this.width / 2, this.originY + MainCanvas.headerHeight / 2, 2);
   }

   public void drawSelectionHighlight(Painter painter, int x, int y, int rowWidth) {
      x -= 10;
      painter.setColor(-4147789);
      // The highlight is drawn in the same translated space as the rows, one padding-high band at
      // selectedIndex.
      painter.fillRect(x + this.gap5 / 2, y + this.selectedIndex * this.padding, rowWidth - this.gap5 / 2, this.padding);
   }

   public void drawEntry(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
   }

   public void tick() {
      this.scrollBar.applyVelocity();
      if(this.previous != null) {
         this.previous.tick();
      }

      // The flash timer pauses while the left panel or another dialog is open.
      if(!MainCanvas.leftPanel.visible && MainCanvas.dialog == null && this.flashTimer > 0) {
         --this.flashTimer;
      }

   }

   public void handleKeyPress() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         if(MainCanvas.isVirtualKeysAllowed() && count > 0) {
            int previousIndex = this.focusIndex;
            if(MainCanvas.isGroupPressed(0)) {
               --this.focusIndex;
               MainCanvas.clearGroup(0);
            } else if(MainCanvas.isGroupPressed(2)) {
               ++this.focusIndex;
               MainCanvas.clearGroup(2);
            }

            this.focusIndex = PanelRenderer.clamp(this.focusIndex, count - 1, false);
            // Hover flags are rewritten only when focus actually moved, so exactly one button ends
            // up hovered.
            if(previousIndex != this.focusIndex && MainCanvas.isVirtualKeysAllowed()) {
               for(int index = 0; index < count; ++index) {
                  Widget button = (Widget)this.buttons.get(index);
                  if(index == this.focusIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      boolean scrolled = false;
      if(MainCanvas.isGroupPressed(1)) {
         --this.selectedIndex;
         MainCanvas.clearGroup(1);
         scrolled = true;
      } else if(MainCanvas.isGroupPressed(3)) {
         ++this.selectedIndex;
         MainCanvas.clearGroup(3);
         scrolled = true;
      }

      if(scrolled) {
         this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1, false);
         // Scrolls so the selected row sits near the middle of the list area. For example, index
         // 3, padding 34 and innerHeight 100 give 4×34 − 50 = 86.
         this.scrollBar.setPosition((this.selectedIndex + 1) * this.padding - this.innerHeight / 2);
      }

      // Key 5 activates the focused button, guarded against a focus index past the end of the
      // list.
      if(MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if(this.buttons != null && this.focusIndex < this.buttons.size()) {
            ((Widget)this.buttons.get(this.focusIndex)).activate();
         }
      }

      this.handleShortcuts();
   }

   public void handleHover() {
      this.scrollBar.sampleMain();
      super.handleHover();
      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((Widget)this.buttons.get(index)).updateInput();
         }
      }

      if(MainCanvas.pointerTapped && this.items.size() > 0 && MainCanvas.isPointerInArea(this.originX, this.originY + MainCanvas.headerHeight, this.width, this.innerHeight)) {
         // The tap is consumed so no other handler reacts to it.
         MainCanvas.pointerTapped = false;
         // Row under the pointer, taking the list's scroll position into account.
         int row;
         // Adds the scroll target to the pointer offset from the first row's top and divides by
         // the row height. For example, (150 − 100 + 34) / 34 = 2. Integer division truncates
         // toward zero, so taps in the 10 px margin above the first row still count as row 0.
         if((row = (MainCanvas.pointerY - (this.originY + MainCanvas.headerHeight + 10) + this.scrollBar.target) / this.padding) >= 0 && row < this.items.size()) {
            if(this.holdToSelect) {
               // The hot zone is 30 px wide, centred 30 px from the panel's right edge.
               if(MainCanvas.pointerX < this.originX + 30 + (this.width - 60) + 15 && MainCanvas.pointerX > this.originX + 30 + (this.width - 60) - 15 && row > 0) {
                  this.onSelectItem((SocialEntry)this.items.get(row));
                  return;
               }

               this.selectedIndex = row;
               this.onUse();
               this.flashTimer = 5;
               return;
            }

            this.selectedIndex = row;
            this.onUse();
            this.flashTimer = 5;
            return;
         }
      }

   }

   /**
    * Without pointer events, an empty list gets selectedIndex −1 and an index past the end wraps
    * to 0. On pointer devices the index is left unchanged.
    */
   public final void refresh() {
      this.layoutList();
      if(!MainCanvas.hasPointerEvents) {
         if(this.items.size() == 0) {
            this.selectedIndex = -1;
         }

         if(this.selectedIndex >= this.items.size()) {
            this.selectedIndex = 0;
         }
      }

   }

   public void onUse() {
   }

   public void onSelect() {
   }

   public void onSelectItem(SocialEntry entry) {
   }

   /**
    * Sets the clip from offsetY rather than the header height, then applies the scroll
    * translation, leaving both in place for the drawing that follows.
    */
   public final void paintClipped(Painter painter) {
      MainCanvas.resetClip(painter);
      painter.setClip(this.originX, this.originY + this.offsetY - 1, this.width, this.innerHeight - this.gap5);
      painter.translate(0, -this.scrollBar.target);
   }
}
