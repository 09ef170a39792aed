package game18;

/**
 * The fashion upgrade window (CraftPanel kind 22): the player's fashions (teleporters) and
 * materials (items) fill the grid, a fashion goes in the centre slot and materials around it.
 */
public class Shop extends CraftPanel {
   public static Shop instance;
   public static ObjectList teleporters;
   public static ObjectList items;
   public byte valueMayMan;

   static {
      Static.regClass(130);
      cinitclone();
   }

   public Shop(ObjectList teleporters, ObjectList items) {
      super((byte)22, -1);
      Shop.teleporters = teleporters;
      Shop.items = items;
      super.items = new ObjectList();
      for(int i = 0; i < teleporters.size(); i++) {
         super.items.add(teleporters.get(i));
      }
      for(int i = 0; i < items.size(); i++) {
         super.items.add(items.get(i));
      }
   }

   /**
    * The three sums are shown in the box under the grid.
    */
   public static void setMoney(int money, short gold, int balance) {
      CraftPanel.statB = money;
      CraftPanel.statC = gold;
      CraftPanel.statD = balance;
   }

   /**
    * 13 puts the selected entry in (arg 1) or takes it out (arg 0), 14 asks to upgrade the centre
    * fashion with the materials around it, and 15 accepts the price the server then asks.
    */
   public void onDrag(int action, int arg) {
      switch(action) {
         case 13:
            if(this.selectedItem != null) {
               int slot = this.selectedItem.category == 105 ? 0 : -1;
               for(int i = 1; i < slots.length && slot < 0; i++) {
                  if(arg == 0 ? slots[i] != null && slots[i].code == this.selectedItem.code && slots[i].category == this.selectedItem.category : slots[i] == null) {
                     slot = i;
                  }
               }
               if(slot >= 0) {
                  OutgoingPackets.getInstance().sendUpgradeSkin(this.selectedItem.category, this.selectedItem.code, (byte)slot, (byte)arg);
               }
            }
            return;
         case 14:
            if(slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemToUpgradeMessage);
            } else {
               ObjectList materials = new ObjectList();
               for(int i = 1; i < slots.length; i++) {
                  if(slots[i] != null) {
                     materials.add(slots[i]);
                  }
               }
               OutgoingPackets.getInstance().sendFashionList(slots[0].code, materials);
            }
            return;
         case 15:
            if(slots[0] != null) {
               OutgoingPackets.getInstance().sendShortFourteen(slots[0].code);
            }
            MainCanvas.closeAll();
            return;
         default:
            super.onDrag(action, arg);
      }
   }

   /**
    * The luck value over the slots, and the three sums from setMoney in a box under the grid.
    */
   public void drawStats(Canvas2D canvas) {
      Fonts.statusFont.drawText(canvas, new StringBuffer(String.valueOf(UiText.rateLabel)).append(this.valueMayMan).append("%").toString(), this.statX, this.gridY, 0);
      int boxX = this.gridX + this.gridWidth + 20;
      int boxY = this.gridY + this.gridHeight - 20;
      PanelRenderer.drawFramedBox(canvas, boxX, boxY, MapScreen.infoWidth - 50, 30, (byte) 1, 4);
      boxY += 9;
      PanelRenderer.textureSlot80.drawFrame(0, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY, 0, 3, canvas);
      PanelRenderer.textureSlot80.drawFrame(1, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 + 45, boxY, 0, 3, canvas);
      PanelRenderer.textureSlot80.drawFrame(7, boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth / 2 - 3, boxY + 15, 0, 3, canvas);
      Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatCount(statB)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5, 0);
      Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatDecimal(statC)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth + 45, boxY - 5, 0);
      Fonts.smallFont.drawText(canvas, new StringBuffer(" ").append(PanelRenderer.formatCount(statD)).toString(), boxX + MapScreen.infoPadX + PanelRenderer.textureSlot80.frameWidth - 4, boxY - 5 + 15, 0);
   }

   public static void cinitclone() {
   }

   public static void clears() {
      instance = null;
      teleporters = null;
      items = null;
   }
}
