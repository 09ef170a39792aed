/*
 * Shows a list of InfoPanel items beside the selected panel, with a close/back button and a shared
 * pool of floating labels. In mode 0 the keypad moves selectedIndex through the list, and in mode
 * 1 input goes to currentItem. Pointer devices open straight into mode 1 and pick rows by tapping.
 * selectCurrent and rebuildView keep currentItem and the view widgets in step with selectedIndex.
 * addButton fills the static floatingLabels list, which every ListMenu steps and paints, and the
 * static pendingRefresh flag makes the next onReset dismiss the current item.
 */
package game18;

public final class ListMenu extends Screen {
    /**
     * Close/back button; on keypad devices its label follows the mode, and it is also the right
     * and lower widget.
     */
    private Button rootPanel;

   private static ObjectList floatingLabels;

   public static boolean pendingRefresh;

   public ObjectList items = new ObjectList((byte)0);

   private byte flags;

   public byte mode = 0;

   public int selectedIndex = 0;

   public InfoPanel currentItem = null;

   public boolean highlighted = false;

   /**
    * Horizontal offset: it is added to x coordinates for the list column and the close button, and
    * passed to the InfoPanel draw calls.
    */
   public int offsetY = 0;
   static {
      Static.regClass(106);
      cinitclone();
   }

   public static void resetStatics() {
      pendingRefresh = false;
      floatingLabels = new ObjectList((byte)0);
   }

   public static void cinitclone() {
      Class229.add(38);
      resetStatics();
   }

   public ListMenu(int y) {
      // ordering table that is filled but never read
      int[] order = new int[6];
      order[1] = 1;
      order[2] = 2;
      order[3] = 5;
      order[4] = 3;
      order[5] = 4;
      this.offsetY = y;
      this.flags = 0;
      this.rootPanel = new Button(UiText.closeLabel, 0, this);
      // With panelWidth 200 this is offsetY + 22 + 89 - 75 + 150, that is offsetY + 186.
      int buttonX = this.offsetY + 22 + (InfoPanel.panelWidth - 22) / 2 - InfoPanel.panelWidth / 4 * 3 / 2 + InfoPanel.panelWidth / 4 * 3;
      // Only pointer devices get a placed button; on keypad devices it is reached as a widget.
      if(MainCanvas.hasPointerEvents) {
         this.rootPanel.configure(buttonX, InfoPanel.panelY + 7 + 8, InfoPanel.fontSmall, "");
      }

      this.rightWidget = this.rootPanel;
      this.lowerWidget = this.rootPanel;
   }

   /**
    * selectCurrent reads items at selectedIndex, so items must hold that index before opening.
    * Keypad devices open in list mode with the widgets rebuilt, and pointer devices open with the
    * current item active.
    */
   public final void openFrom(Screen from) {
      if(!MainCanvas.hasPointerEvents) {
         this.mode = 0;
         this.selectCurrent();
         this.rebuildView();
      } else {
         this.mode = 1;
         this.selectCurrent();
         this.currentItem.activate();
      }

      super.openFrom(from);
   }

   public final void setMode() {
      MainCanvas.bannerY = 2;
   }

   /**
    * On keypad devices, close in mode 0 returns to the parent, reopened from its own parent, and
    * in mode 1 it only drops back to list mode. On pointer devices it always returns, and adds a
    * notice when GameScene.mapType is 16.
    */
   public final void onDrag(int buttonIndex, int extra) {
      switch(buttonIndex) {
      case 0:
         if(MainCanvas.hasPointerEvents) {
            this.parent.openFrom(this.parent.parent);
            if(GameScene.mapType == 16) {
               GameScene.addNotice(16, 1);
               return;
            }

            break;
         }

         if(this.mode == 0) {
            this.parent.openFrom(this.parent.parent);
            return;
         }

         if(this.mode == 1) {
            this.mode = 0;
         }
         break;
      default:
      }
   }

   /**
    * currentItem is set only when it is null and the new list is non-empty. An existing
    * currentItem is kept even if it is not in the new list.
    */
   public final void setItems(ObjectList items) {
      this.items = items;
      if(this.currentItem == null && this.items.size() > 0) {
         this.currentItem = (InfoPanel)this.items.get(0);
         this.selectedIndex = 0;
      }

   }

   public final void draw(Canvas2D g) {
      if(this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.resetClipToScreen(g);
      InfoPanel.drawPanel(g, this.offsetY, this.highlighted, (byte)0);
      InfoPanel.drawPlayerList(g, this.offsetY, this.items, this.selectedIndex);
      MapScreen.drawMenuButtons(g, -MapScreen.controlX + 8, 0);
      super.draw(g);
      if(this.currentItem != null) {
         this.currentItem.draw(g);
         // The close button is drawn only on pointer devices, and only when the current item's
         // kind is 2.
         if(this.currentItem.kind == 2 && MainCanvas.hasPointerEvents) {
            this.rootPanel.draw(g, this.rootPanel.posX, this.rootPanel.posY);
         }
      }

      for(int index = 0; index < floatingLabels.size(); ++index) {
         SteeringAgent label;
         // Null, blocked and arrived labels are neither painted here nor stepped in onReset.
         if((label = (SteeringAgent)floatingLabels.get(index)) != null && !label.blocked && !label.arrived) {
            label.paint(g);
         }
      }

   }

   public final void onReset() {
      // blinkTick counts reset ticks and is zeroed when the keypad selection moves, which restarts
      // the blink.
      ++InfoPanel.blinkTick;
      if(this.parent != null) {
         this.parent.onReset();
      }

      if(!MainCanvas.hasPointerEvents) {
         if(this.mode == 0) {
            // The label is swapped by reference only when it differs: Close in list mode and Back
            // in item mode, matching what onDrag does.
            if(this.rootPanel.label != UiText.closeLabel) {
               this.rootPanel.label = UiText.closeLabel;
            }
         } else if(this.mode == 1 && this.rootPanel.label != UiText.backLabel) {
            this.rootPanel.label = UiText.backLabel;
         }
      }

      if(this.currentItem != null) {
         this.currentItem.onReset();
         // pendingRefresh is consumed once: the first ListMenu reset that sees it clears it and
         // dismisses its current item.
         if(pendingRefresh) {
            pendingRefresh = false;
            this.currentItem.onDismiss();
         }
      }

      for(int index = 0; index < floatingLabels.size(); ++index) {
         SteeringAgent label;
         if((label = (SteeringAgent)floatingLabels.get(index)) != null && !label.blocked && !label.arrived) {
            label.step();
         }
      }

   }

   public final void activateSelected() {
      if(this.mode == 0) {
         int previousIndex = this.selectedIndex;
         // In list mode, actions 1 and 3 move the selection, and 0 or 2 enter item mode, which
         // needs currentItem set.
         if(MainCanvas.isActionHeld(1)) {
            --this.selectedIndex;
            MainCanvas.releaseAction(1);
         } else if(MainCanvas.isActionHeld(3)) {
            ++this.selectedIndex;
            MainCanvas.releaseAction(3);
         }

         if(MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2)) {
            this.mode = 1;
            this.currentItem.activate();
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(2);
         }

         if(previousIndex != this.selectedIndex) {
            InfoPanel.blinkTick = 0;
            // The index is clamped only after a move, with true as the third argument. The current
            // item, the widgets and the activation then follow the new row.
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1, true);
            this.selectCurrent();
            this.rebuildView();
            this.currentItem.activate();
         }
      } else {
         // mode is public and onDrag sets it to 0, so it is read again after the delegated call,
         // and the widgets are rebuilt once list mode is back.
         if(this.currentItem != null) {
            this.currentItem.activateSelected();
         }

         if(this.mode == 0) {
            this.rebuildView();
         }
      }

      super.activateSelected();
      this.activateKeyed();
   }

   public final void updateWidgets() {
      int listX = this.offsetY + 22 - InfoPanel.rowHeight / 2;
      int listY;
      // The list normally starts 36 pixels below panelY, and if it would run past the panel's
      // bottom it is centred instead. For example, rowHeight 20, panelY 10, panelHeight 100 and
      // five items give 36 + 100 = 136, which exceeds 110, so listY becomes 10 + 50 - 50 = 10.
      if((listY = InfoPanel.panelY + 36 - InfoPanel.rowHeight / 2) + this.items.size() * InfoPanel.rowHeight > InfoPanel.panelY + InfoPanel.panelHeight) {
         listY = InfoPanel.panelY + InfoPanel.panelHeight / 2 - this.items.size() * InfoPanel.rowHeight / 2;
      }

      int rowHeight = InfoPanel.rowHeight;
      if(MainCanvas.isClickedIn(listX, listY, rowHeight, rowHeight * this.items.size())) {
         // The row comes from the pointer: pointerY 57 with listY 10 and rowHeight 20 gives row 2.
         // A row in range also clears the tap flag.
         int row = (MainCanvas.pointerY - listY) / InfoPanel.rowHeight;
         int count = this.items.size();
         if(row >= 0 && row < count) {
            MainCanvas.pointerTapped = false;
            if(row != this.selectedIndex) {
               this.selectedIndex = row;
               this.selectCurrent();
               this.currentItem.activate();
            }

            if(!Screen.isSlotSelected()) {
               Screen.setSlot((byte)1);
            }
         }
      }

      if(this.currentItem != null) {
         this.currentItem.updateWidgets();
      }

      super.updateWidgets();
   }

   public final void selectCurrent() {
      this.currentItem = (InfoPanel)this.items.get(this.selectedIndex);
   }

   private void rebuildView() {
      this.leftWidget = null;
      this.centerWidget = null;
      this.rightWidget = this.rootPanel;
      if(this.currentItem != null) {
         this.leftWidget = this.currentItem.getOverlay();
      }

   }

   /**
    * Reuses the slot returned by GameScene.firstInactiveIndex, and appends only when that index
    * equals the list size.
    */
   public static void addButton(String text, int x, int y, FrameSequence frames, int style) {
      FloatingLabel label = new FloatingLabel(text, x, y, 10, frames, style);
      int slot;
      if((slot = GameScene.firstInactiveIndex(floatingLabels)) == floatingLabels.size()) {
         floatingLabels.add(label);
      } else {
         floatingLabels.set(label, slot);
      }
   }

   /**
    * id is range-checked against the list size but matched against each panel's pendingAction, not
    * its position. The first match gets subItems and the others are left alone.
    */
   public final void setSubItems(byte id, ObjectList subItems) {
      if(id < 0 || id >= this.items.size()) {
         return;
      }

      for(int index = 0; index < this.items.size(); ++index) {
         InfoPanel panel;
         if((panel = (InfoPanel)this.items.get(index)).pendingAction == id) {
            panel.onListChanged(subItems);
            return;
         }
      }

   }

   /**
    * After this, resetStatics must run before any ListMenu draws, resets or adds a label, since
    * all of these use floatingLabels.
    */
   public static void clears() {
      pendingRefresh = false;
      floatingLabels = null;
   }
}
