/*
 * Two-level menu screen: a vertical list of InfoPanel items, one of which is selected and drawn
 * beside the list. In mode 0 keys move through the list; in mode 1 input goes to the selected
 * item. The header button, labelled close or back, leaves the screen or returns to mode 0. A
 * static overlays list of floating items is stepped and painted over everything while each is
 * neither locked nor finished. pendingSelect asks for the selected item's onOpen on the next
 * update.
 */
package game11;

public final class SelectionMenu extends BaseScreen2 {

   public ObjectList items = new ObjectList((byte)0);
   private static ObjectList overlays;
   public InfoPanel selectedItem = null;
   private Button headerButton;
   public byte mode = 0;
   private byte anchor;
   public int selectedIndex = 0;
   public boolean showBorder = false;
   public int baseY = 0;


   public SelectionMenu(int baseY) {
      // ordering table, built but never read
      int[] order = new int[6];
      order[1] = 1;
      order[2] = 2;
      order[3] = 5;
      order[4] = 3;
      order[5] = 4;
      this.baseY = baseY;
      this.anchor = (byte)0;
      this.headerButton = new Button(GameText.closeLabel, 0, this);
      // baseY serves here as a horizontal offset. Example: with panelWidth 100 the terms are
      // 22+39-37+75, so buttonX = baseY + 99.
      int buttonX = this.baseY + 22 + (InfoPanel.panelWidth - 22) / 2 - InfoPanel.panelWidth / 4 * 3 / 2 + InfoPanel.panelWidth / 4 * 3;
      if(MainCanvas.hasPointerEvents) {
         this.headerButton.setPosition(buttonX, InfoPanel.panelY + 7 + 8, InfoPanel.frameTop, "");
      }

      this.fireImages = this.headerButton;
      this.pvpIcons = this.headerButton;
   }

   /**
    * Key mode starts on the list in mode 0 and rebuilds the targets; pointer mode opens the
    * selected item directly. Both read items at selectedIndex, so items must be non-empty before
    * activation.
    */
   public final void activateFrom(BaseScreen2 caller) {
      if(!MainCanvas.hasPointerEvents) {
         this.mode = (byte)0;
         this.syncSelectedItem();
         this.resetTargets();
      } else {
         this.mode = (byte)1;
         this.syncSelectedItem();
         this.selectedItem.open();
      }

      super.activateFrom(caller);
   }

   public final void resetInputMode() {
      MainCanvas.drawY = (byte)2;
   }

   /**
    * On touch, the header button always leaves: it activates the parent with the parent's own
    * parent as caller, and replays music tier 16 if that tier is current. With keys it leaves only
    * from mode 0; from mode 1 it steps back to mode 0.
    */
   public final void onClick(int action, int id) {
      switch(action) {
      case 0:
         if(MainCanvas.hasPointerEvents) {
            this.parent.activateFrom(this.parent.parent);
            if(GameScene.musicTier == 16) {
               GameScene.playMusicTier(16, 1);
            }
         } else if(this.mode == 0) {
            this.parent.activateFrom(this.parent.parent);
         } else if(this.mode == 1) {
            this.mode = (byte)0;
         }
      }

   }

   /**
    * An existing selection is kept even if the new list lacks it; only an empty selection is
    * filled with the first item.
    */
   public final void setItems(ObjectList list) {
      this.items = list;
      if(this.selectedItem == null && this.items.size() > 0) {
         this.selectedItem = (InfoPanel)this.items.get(0);
         this.selectedIndex = 0;
      }

   }

   /**
    * Overlays are painted last so they sit on top. The header button is painted only for a kind 2
    * item with pointer input.
    */
   public final void draw(Painter g) {
      if(this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.drawScene(g);
      InfoPanel.drawPanel(g, this.baseY, this.showBorder, (byte)0);
      InfoPanel.drawPartyList(g, this.baseY, this.items, this.selectedIndex);
      GameHud.paintMenuBar(g, -GameHud.menuX + 8, 0);
      super.draw(g);
      if(this.selectedItem != null) {
         this.selectedItem.draw(g);
         if(this.selectedItem.kind == 2 && MainCanvas.hasPointerEvents) {
            this.headerButton.paint(g, this.headerButton.posX, this.headerButton.posY);
         }
      }

      for(int i = 0; i < overlays.size(); ++i) {
         SteeringBehavior overlay;
         if((overlay = (SteeringBehavior)overlays.get(i)) != null && !overlay.locked && !overlay.finished) {
            overlay.paint(g);
         }
      }

   }

   public static boolean pendingSelect;
   public final void onUpdate() {
      ++InfoPanel.frameCounter;
      if(this.parent != null) {
         this.parent.onUpdate();
      }

      if(!MainCanvas.hasPointerEvents) {
         if(this.mode == 0) {
            // Labels are compared by reference and reassigned only on change: close in mode 0,
            // back in mode 1.
            if(this.headerButton.label != GameText.closeLabel) {
               this.headerButton.label = GameText.closeLabel;
            }
         } else if(this.mode == 1 && this.headerButton.label != GameText.backLabel) {
            this.headerButton.label = GameText.backLabel;
         }
      }

      if(this.selectedItem != null) {
         this.selectedItem.onUpdate();
         // pendingSelect is consumed here, so onOpen runs once per request, and only while an item
         // is selected.
         if(pendingSelect) {
            pendingSelect = false;
            this.selectedItem.onOpen();
         }
      }

      for(int i = 0; i < overlays.size(); ++i) {
         SteeringBehavior overlay;
         if((overlay = (SteeringBehavior)overlays.get(i)) != null && !overlay.locked && !overlay.finished) {
            overlay.step();
         }
      }

   }

   /**
    * In mode 0, key groups 1 and 3 move the index, and groups 0 or 2 enter mode 1. A changed index
    * is brought into range by wrapClamp, resets frameCounter, reselects, rebuilds the targets and
    * opens the new item. In mode 1 the item handles input, and if mode is 0 afterwards the targets
    * are rebuilt.
    */
   public final void triggerOption() {
      if(this.mode == 0) {
         int previousIndex = this.selectedIndex;
         if(MainCanvas.isKeyGroupHeld(1)) {
            --this.selectedIndex;
            MainCanvas.clearKeyGroup(1);
         } else if(MainCanvas.isKeyGroupHeld(3)) {
            ++this.selectedIndex;
            MainCanvas.clearKeyGroup(3);
         }

         if(MainCanvas.isKeyGroupHeld(0) || MainCanvas.isKeyGroupHeld(2)) {
            this.mode = (byte)1;
            this.selectedItem.open();
            MainCanvas.clearKeyGroup(0);
            MainCanvas.clearKeyGroup(2);
         }

         if(previousIndex != this.selectedIndex) {
            InfoPanel.frameCounter = 0;
            this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, this.items.size() - 1, true);
            this.syncSelectedItem();
            this.resetTargets();
            this.selectedItem.open();
         }

      } else {
         if(this.selectedItem != null) {
            this.selectedItem.triggerOption();
         }

         if(this.mode == 0) {
            this.resetTargets();
         }
      }

      super.triggerOption();
      this.updateFocus();
   }

   public final void updateHover() {
      // The hit area is one row wide and as tall as the list. If the list would run past the panel
      // bottom, it is centred vertically in the panel instead. Example: rowHeight 20, top 100 and
      // pointerY 145 give row 2.
      int left = this.baseY + 22 - InfoPanel.rowHeight / 2;
      int top = InfoPanel.panelY + 36 - InfoPanel.rowHeight / 2;
      if(top + this.items.size() * InfoPanel.rowHeight > InfoPanel.panelY + InfoPanel.panelHeight) {
         top = InfoPanel.panelY + InfoPanel.panelHeight / 2 - this.items.size() * InfoPanel.rowHeight / 2;
      }

      int rowHeight = InfoPanel.rowHeight;
      if(MainCanvas.isPointerClickedIn(left, top, rowHeight, rowHeight * this.items.size())) {
         int row = (MainCanvas.pointerY - top) / InfoPanel.rowHeight;
         int count = this.items.size();
         if(row >= 0 && row < count) {
            // Clearing pointerClicked consumes the click.
            MainCanvas.pointerClicked = false;
            if(row != this.selectedIndex) {
               this.selectedIndex = row;
               this.syncSelectedItem();
               this.selectedItem.open();
            }

            if(!BaseScreen2.isTabActive()) {
               BaseScreen2.setActiveTab((byte)1);
            }
         }
      }

      if(this.selectedItem != null) {
         this.selectedItem.updateHover();
      }

      super.updateHover();
   }

   public final void syncSelectedItem() {
      this.selectedItem = (InfoPanel)this.items.get(this.selectedIndex);
   }

   /**
    * Rebuilt whenever the selection or mode changes, so the target slots match the current item's
    * menu.
    */
   private void resetTargets() {
      this.moveImages = null;
      this.otherImages = null;
      this.fireImages = this.headerButton;
      if(this.selectedItem != null) {
         this.moveImages = this.selectedItem.createMenu();
      }

   }

   public static void addFloatingText(String item, int x, int y, Animation image, int imageIx) {
      FloatingItem floating = new FloatingItem(item, x, y, 10, image, imageIx);
      int slot;
      // When findFreeSlot returns the list size the item is appended; any smaller index is passed
      // to add along with the item.
      if((slot = GameScene.findFreeSlot(overlays)) == overlays.size()) {
         overlays.add(floating);
      } else {
         overlays.add(floating, slot);
      }

   }

   public final void setTabItems(byte tabId, ObjectList list) {
      // tabId is matched against each panel's selected value rather than used as an index, yet it
      // must also be below the item count. The first matching panel takes the list.
      if(tabId >= 0 && tabId < this.items.size()) {
         for(int i = 0; i < this.items.size(); ++i) {
            InfoPanel panel;
            if((panel = (InfoPanel)this.items.get(i)).selected == tabId) {
               panel.setItems(list);
               return;
            }
         }
      }

   }

   static {
      Static.regClass(106);
      cinitclone();
   }

   public static void initStatics() {
      pendingSelect = false;
      overlays = new ObjectList((byte)0);
   }

   public static void cinitclone() {
      IntList.add(38);
      initStatics();
   }

   /**
    * Leaves overlays null, so initStatics must run again before draw, onUpdate or addFloatingText.
    */
   public static void clears() {
      pendingSelect = false;
      overlays = null;
   }
}
