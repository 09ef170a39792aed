/*
 * Keeps a class-wide list of integer ids and turns any id from 0 to 145 into a call on one class
 * of this package, either to that class's static cinitclone method or to its static clears method.
 * Ids enter the list through regClass, and every Static instance hands that same list to the
 * lib.Stack constructor. Both dispatch methods share one fixed table in which each of the 146 ids
 * names a single class, the same class in both switches, so one registered id can be routed to
 * either operation. Ids outside that range are ignored by both methods.
 */
package game12;

/**
 * Declared final, so neither dispatch method can be overridden, and the two switches below are the
 * only id-to-class mapping a caller can reach through this type.
 */
public final class Static extends lib.Stack {
  /**
   * Shared by every instance. Within this class only regClass adds to it, and it stores boxed ids
   * in call order with no check for duplicates or range. Registering 12 twice stores two entries,
   * and registering 500 stores an entry that neither switch will match. Vector's methods are
   * synchronized, so concurrent regClass calls won't corrupt it, though the order between threads
   * is not fixed.
   */
  private static java.util.Vector registry = new java.util.Vector();

  /**
   * Takes no arguments because everything it passes on is class-wide state. Ids registered through
   * regClass before this constructor runs are already in the vector it gives to the base class.
   */
  public Static() {
    // Passes the vector object itself rather than a copy made here, so every instance's base
    // constructor receives the very same object.
    super(registry);
  }

  /**
   * Static, so ids can be added before any Static instance exists. For example, regClass(12) then
   * regClass(3) leaves the vector as [12, 3], which lines up with Player and DialogBox in the
   * switches below.
   */
  public static void regClass(int id) {
    // The id is boxed into an Integer because the raw Vector holds objects only; addElement
    // appends at the end, which preserves registration order.
    registry.addElement(new Integer(id));
  }

  /**
   * Routes an id to the static cinitclone method of the class the table assigns it. It returns
   * nothing and keeps no state of its own, so calling it twice with one id simply makes two calls
   * to that class's method. The order in which ids arrive is the order in which their classes are
   * reached.
   */
  public final void cinitclones(int id) {
    // Each case returns right after its call, so exactly one class is invoked per id and nothing
    // falls through into the next case. There is no default branch, so an id with no case, such as
    // -1 or 146, leaves the switch with no call at all.
    switch (id) {
      // Ids count up from 0 in the same sequence that clears uses. When adding a class, give it
      // the next unused id in both switches so the two tables stay aligned.
      case 0:
        Companion.cinitclone();
        return;
      case 1:
        ShopMenu.cinitclone();
        return;
      case 2:
        SettingsScreen.cinitclone();
        return;
      case 3:
        DialogBox.cinitclone();
        return;
      case 4:
        SpamFilterMenu.cinitclone();
        return;
      case 5:
        ProgressBoardMenu.cinitclone();
        return;
      case 6:
        AutoSlotPanel.cinitclone();
        return;
      case 7:
        VolumePanel.cinitclone();
        return;
      case 8:
        ItemBoxDialog.cinitclone();
        return;
      case 9:
        InputDialog.cinitclone();
        return;
      case 10:
        MenuScreen.cinitclone();
        return;
      case 11:
        AxeStage.cinitclone();
        return;
      // Worked example: cinitclones(12) matches here and ends after Player.cinitclone(), the same
      // class that clears(12) reaches.
      case 12:
        Player.cinitclone();
        return;
      case 13:
        AutoLogin.cinitclone();
        return;
      case 14:
        SlotRow.cinitclone();
        return;
      case 15:
        BossFinder.cinitclone();
        return;
      case 16:
        BattleScreen.cinitclone();
        return;
      case 17:
        GameStrings.cinitclone();
        return;
      case 18:
        Gate.cinitclone();
        return;
      case 19:
        AutoTarget.cinitclone();
        return;
      case 20:
        Connection2.cinitclone();
        return;
      case 21:
        GameScene.cinitclone();
        return;
      case 22:
        MenuItem.cinitclone();
        return;
      case 23:
        SpriteAnimator.cinitclone();
        return;
      case 24:
        TextLabel.cinitclone();
        return;
      case 25:
        SpriteCache.cinitclone();
        return;
      case 26:
        MathUtil.cinitclone();
        return;
      case 27:
        Card.cinitclone();
        return;
      case 28:
        Monster.cinitclone();
        return;
      case 29:
        RentalItem.cinitclone();
        return;
      case 30:
        InventoryItem.cinitclone();
        return;
      case 31:
        Item2.cinitclone();
        return;
      case 32:
        Marker2.cinitclone();
        return;
      case 33:
        Effect.cinitclone();
        return;
      case 34:
        AutoBot.cinitclone();
        return;
      case 35:
        PacketSender.cinitclone();
        return;
      case 36:
        WorldMap.cinitclone();
        return;
      case 37:
        SharedStateHolder.cinitclone();
        return;
      case 38:
        CanvasPainter.cinitclone();
        return;
      case 39:
        Monster3.cinitclone();
        return;
      case 40:
        ActionEntry.cinitclone();
        return;
      case 41:
        ItemDefinition.cinitclone();
        return;
      case 42:
        Controller.cinitclone();
        return;
      case 43:
        SpriteData.cinitclone();
        return;
      case 44:
        ServerSettingsForm.cinitclone();
        return;
      case 45:
        Sprite.cinitclone();
        return;
      case 46:
        PacketHandler.cinitclone();
        return;
      case 47:
        MessageSender.cinitclone();
        return;
      case 48:
        GameCharacter.cinitclone();
        return;
      case 49:
        Mob.cinitclone();
        return;
      case 50:
        Account.cinitclone();
        return;
      case 51:
        RouteAssist.cinitclone();
        return;
      case 52:
        Fonts.cinitclone();
        return;
      case 53:
        FloatingItem.cinitclone();
        return;
      case 54:
        SettingScreen.cinitclone();
        return;
      // Ids are plain positions in the table, not derived from the class; id 54 here and id 2
      // above point to two different classes, so a caller must use the exact number listed.
      case 55:
        Bot.cinitclone();
        return;
      case 56:
        Animation.cinitclone();
        return;
      case 57:
        HudBar.cinitclone();
        return;
      case 58:
        Minimap.cinitclone();
        return;
      case 59:
        AutoMoveHelper.cinitclone();
        return;
      case 60:
        MenuEntry.cinitclone();
        return;
      case 61:
        StageScene.cinitclone();
        return;
      case 62:
        ScrollBar.cinitclone();
        return;
      case 63:
        RenderFlags.cinitclone();
        return;
      case 64:
        AttributeEntry.cinitclone();
        return;
      case 65:
        AnimationPlayer.cinitclone();
        return;
      case 66:
        DataLoader.cinitclone();
        return;
      case 67:
        Player2.cinitclone();
        return;
      case 68:
        ItemDescriptor.cinitclone();
        return;
      case 69:
        UrlMapper.cinitclone();
        return;
      case 70:
        Navigator.cinitclone();
        return;
      case 71:
        MenuHandler.cinitclone();
        return;
      case 72:
        Screen.cinitclone();
        return;
      case 73:
        TextUtil.cinitclone();
        return;
      case 74:
        Loader.cinitclone();
        return;
      case 75:
        ItemSlotPanel.cinitclone();
        return;
      case 76:
        GameCanvas.cinitclone();
        return;
      case 77:
        GameScreen.cinitclone();
        return;
      case 78:
        MainCanvas.cinitclone();
        return;
      case 79:
        MenuPanel.cinitclone();
        return;
      case 80:
        GridPanel.cinitclone();
        return;
      case 81:
        InventoryPanel2.cinitclone();
        return;
      case 82:
        Turret.cinitclone();
        return;
      case 83:
        ShopMenu2.cinitclone();
        return;
      case 84:
        ItemIconTable.cinitclone();
        return;
      case 85:
        UnitPanel.cinitclone();
        return;
      case 86:
        ItemMenu.cinitclone();
        return;
      case 87:
        KeypadView.cinitclone();
        return;
      case 88:
        PacketHandlers.cinitclone();
        return;
      case 89:
        Balloon.cinitclone();
        return;
      case 90:
        TextField2.cinitclone();
        return;
      case 91:
        TradeMenu.cinitclone();
        return;
      case 92:
        ItemListPanel.cinitclone();
        return;
      case 93:
        CharacterPanel.cinitclone();
        return;
      case 94:
        ShopList.cinitclone();
        return;
      case 95:
        Screen2.cinitclone();
        return;
      case 96:
        MainScreen.cinitclone();
        return;
      case 97:
        ChatPanel2.cinitclone();
        return;
      case 98:
        SettingsMenu.cinitclone();
        return;
      case 99:
        BattleMenu.cinitclone();
        return;
      case 100:
        ChoiceDialog.cinitclone();
        return;
      case 101:
        Network.cinitclone();
        return;
      case 102:
        GameScene2.cinitclone();
        return;
      case 103:
        AutoFeatureMenu.cinitclone();
        return;
      case 104:
        LoginScreen.cinitclone();
        return;
      case 105:
        SlotScreen.cinitclone();
        return;
      case 106:
        PageScreen.cinitclone();
        return;
      case 107:
        InterfaceRenderer.cinitclone();
        return;
      case 108:
        ReportScreen.cinitclone();
        return;
      case 109:
        ScoreScreen.cinitclone();
        return;
      case 110:
        RosterScreen.cinitclone();
        return;
      case 111:
        ItemListMenu.cinitclone();
        return;
      case 112:
        PagedListPanel.cinitclone();
        return;
      case 113:
        ShopPanel.cinitclone();
        return;
      case 114:
        SelectionPanel.cinitclone();
        return;
      case 115:
        ItemPanel2.cinitclone();
        return;
      case 116:
        InventoryPanel3.cinitclone();
        return;
      case 117:
        MenuPanel2.cinitclone();
        return;
      case 118:
        PartyPanel.cinitclone();
        return;
      case 119:
        SlotPanel.cinitclone();
        return;
      case 120:
        ShopPanel2.cinitclone();
        return;
      case 121:
        ItemListPanel2.cinitclone();
        return;
      case 122:
        AuctionPanel.cinitclone();
        return;
      case 123:
        ItemDetailPanel.cinitclone();
        return;
      case 124:
        ItemListPanel3.cinitclone();
        return;
      case 125:
        CraftPanel.cinitclone();
        return;
      case 126:
        ItemSlot.cinitclone();
        return;
      case 127:
        TradePanel.cinitclone();
        return;
      case 128:
        MainScreen2.cinitclone();
        return;
      case 129:
        MenuScreen2.cinitclone();
        return;
      case 130:
        GamePanel.cinitclone();
        return;
      case 131:
        MiniGamePanel.cinitclone();
        return;
      case 132:
        RoutePanel.cinitclone();
        return;
      case 133:
        SlotMachine.cinitclone();
        return;
      case 134:
        ScratchScreen.cinitclone();
        return;
      case 135:
        RewardScreen.cinitclone();
        return;
      case 136:
        PotionScreen.cinitclone();
        return;
      case 137:
        TaiXiuTable.cinitclone();
        return;
      case 138:
        PlayScreen.cinitclone();
        return;
      case 139:
        Character2.cinitclone();
        return;
      case 140:
        PromptScreen.cinitclone();
        return;
      case 141:
        Background.cinitclone();
        return;
      case 142:
        PageScreen2.cinitclone();
        return;
      case 143:
        PopupDialog.cinitclone();
        return;
      case 144:
        EquipmentPanel.cinitclone();
        return;
      // Id 145 is the last case. The table runs 0 through 145 with no gaps, 146 entries in all, so
      // that is exactly the range a caller can use.
      case 145:
        MrQuyet_2.cinitclone();
        return;
      
    }

  }

  /**
   * Mirrors cinitclones with the same id table, but calls each class's static clears method
   * instead. It likewise returns nothing and ignores ids it has no case for. Calling both methods
   * with one id reaches one class; for example, id 3 goes to DialogBox in both. This dispatcher
   * puts no order between the two calls, so the caller decides which comes first.
   */
  public final void clears(int id) {
    // As in cinitclones, every case ends in return, so one id produces one call, and unknown ids
    // drop out of the switch silently.
    switch (id) {
      case 0:
        Companion.clears();
        return;
      case 1:
        ShopMenu.clears();
        return;
      case 2:
        SettingsScreen.clears();
        return;
      case 3:
        DialogBox.clears();
        return;
      case 4:
        SpamFilterMenu.clears();
        return;
      case 5:
        ProgressBoardMenu.clears();
        return;
      case 6:
        AutoSlotPanel.clears();
        return;
      case 7:
        VolumePanel.clears();
        return;
      case 8:
        ItemBoxDialog.clears();
        return;
      case 9:
        InputDialog.clears();
        return;
      case 10:
        MenuScreen.clears();
        return;
      case 11:
        AxeStage.clears();
        return;
      case 12:
        Player.clears();
        return;
      case 13:
        AutoLogin.clears();
        return;
      case 14:
        SlotRow.clears();
        return;
      case 15:
        BossFinder.clears();
        return;
      case 16:
        BattleScreen.clears();
        return;
      // For example, clears(17) ends at GameStrings.clears(), matching id 17 in cinitclones, which
      // shows the alignment the two tables must keep.
      case 17:
        GameStrings.clears();
        return;
      case 18:
        Gate.clears();
        return;
      case 19:
        AutoTarget.clears();
        return;
      case 20:
        Connection2.clears();
        return;
      case 21:
        GameScene.clears();
        return;
      case 22:
        MenuItem.clears();
        return;
      case 23:
        SpriteAnimator.clears();
        return;
      case 24:
        TextLabel.clears();
        return;
      case 25:
        SpriteCache.clears();
        return;
      case 26:
        MathUtil.clears();
        return;
      case 27:
        Card.clears();
        return;
      case 28:
        Monster.clears();
        return;
      case 29:
        RentalItem.clears();
        return;
      case 30:
        InventoryItem.clears();
        return;
      case 31:
        Item2.clears();
        return;
      case 32:
        Marker2.clears();
        return;
      case 33:
        Effect.clears();
        return;
      case 34:
        AutoBot.clears();
        return;
      case 35:
        PacketSender.clears();
        return;
      case 36:
        WorldMap.clears();
        return;
      case 37:
        SharedStateHolder.clears();
        return;
      case 38:
        CanvasPainter.clears();
        return;
      case 39:
        Monster3.clears();
        return;
      case 40:
        ActionEntry.clears();
        return;
      case 41:
        ItemDefinition.clears();
        return;
      case 42:
        Controller.clears();
        return;
      case 43:
        SpriteData.clears();
        return;
      case 44:
        ServerSettingsForm.clears();
        return;
      case 45:
        Sprite.clears();
        return;
      case 46:
        PacketHandler.clears();
        return;
      case 47:
        MessageSender.clears();
        return;
      case 48:
        GameCharacter.clears();
        return;
      case 49:
        Mob.clears();
        return;
      case 50:
        Account.clears();
        return;
      case 51:
        RouteAssist.clears();
        return;
      case 52:
        Fonts.clears();
        return;
      case 53:
        FloatingItem.clears();
        return;
      case 54:
        SettingScreen.clears();
        return;
      case 55:
        Bot.clears();
        return;
      case 56:
        Animation.clears();
        return;
      case 57:
        HudBar.clears();
        return;
      case 58:
        Minimap.clears();
        return;
      case 59:
        AutoMoveHelper.clears();
        return;
      case 60:
        MenuEntry.clears();
        return;
      case 61:
        StageScene.clears();
        return;
      case 62:
        ScrollBar.clears();
        return;
      case 63:
        RenderFlags.clears();
        return;
      case 64:
        AttributeEntry.clears();
        return;
      case 65:
        AnimationPlayer.clears();
        return;
      case 66:
        DataLoader.clears();
        return;
      case 67:
        Player2.clears();
        return;
      case 68:
        ItemDescriptor.clears();
        return;
      case 69:
        UrlMapper.clears();
        return;
      case 70:
        Navigator.clears();
        return;
      case 71:
        MenuHandler.clears();
        return;
      case 72:
        Screen.clears();
        return;
      case 73:
        TextUtil.clears();
        return;
      case 74:
        Loader.clears();
        return;
      case 75:
        ItemSlotPanel.clears();
        return;
      case 76:
        GameCanvas.clears();
        return;
      case 77:
        GameScreen.clears();
        return;
      case 78:
        MainCanvas.clears();
        return;
      case 79:
        MenuPanel.clears();
        return;
      case 80:
        GridPanel.clears();
        return;
      case 81:
        InventoryPanel2.clears();
        return;
      case 82:
        Turret.clears();
        return;
      case 83:
        ShopMenu2.clears();
        return;
      case 84:
        ItemIconTable.clears();
        return;
      case 85:
        UnitPanel.clears();
        return;
      case 86:
        ItemMenu.clears();
        return;
      case 87:
        KeypadView.clears();
        return;
      case 88:
        PacketHandlers.clears();
        return;
      case 89:
        Balloon.clears();
        return;
      case 90:
        TextField2.clears();
        return;
      case 91:
        TradeMenu.clears();
        return;
      case 92:
        ItemListPanel.clears();
        return;
      case 93:
        CharacterPanel.clears();
        return;
      case 94:
        ShopList.clears();
        return;
      case 95:
        Screen2.clears();
        return;
      case 96:
        MainScreen.clears();
        return;
      case 97:
        ChatPanel2.clears();
        return;
      case 98:
        SettingsMenu.clears();
        return;
      case 99:
        BattleMenu.clears();
        return;
      case 100:
        ChoiceDialog.clears();
        return;
      case 101:
        Network.clears();
        return;
      case 102:
        GameScene2.clears();
        return;
      case 103:
        AutoFeatureMenu.clears();
        return;
      case 104:
        LoginScreen.clears();
        return;
      case 105:
        SlotScreen.clears();
        return;
      case 106:
        PageScreen.clears();
        return;
      case 107:
        InterfaceRenderer.clears();
        return;
      case 108:
        ReportScreen.clears();
        return;
      case 109:
        ScoreScreen.clears();
        return;
      case 110:
        RosterScreen.clears();
        return;
      case 111:
        ItemListMenu.clears();
        return;
      case 112:
        PagedListPanel.clears();
        return;
      case 113:
        ShopPanel.clears();
        return;
      case 114:
        SelectionPanel.clears();
        return;
      case 115:
        ItemPanel2.clears();
        return;
      case 116:
        InventoryPanel3.clears();
        return;
      case 117:
        MenuPanel2.clears();
        return;
      case 118:
        PartyPanel.clears();
        return;
      case 119:
        SlotPanel.clears();
        return;
      case 120:
        ShopPanel2.clears();
        return;
      case 121:
        ItemListPanel2.clears();
        return;
      case 122:
        AuctionPanel.clears();
        return;
      case 123:
        ItemDetailPanel.clears();
        return;
      case 124:
        ItemListPanel3.clears();
        return;
      case 125:
        CraftPanel.clears();
        return;
      case 126:
        ItemSlot.clears();
        return;
      case 127:
        TradePanel.clears();
        return;
      case 128:
        MainScreen2.clears();
        return;
      case 129:
        MenuScreen2.clears();
        return;
      case 130:
        GamePanel.clears();
        return;
      case 131:
        MiniGamePanel.clears();
        return;
      case 132:
        RoutePanel.clears();
        return;
      case 133:
        SlotMachine.clears();
        return;
      case 134:
        ScratchScreen.clears();
        return;
      case 135:
        RewardScreen.clears();
        return;
      case 136:
        PotionScreen.clears();
        return;
      case 137:
        TaiXiuTable.clears();
        return;
      case 138:
        PlayScreen.clears();
        return;
      case 139:
        Character2.clears();
        return;
      case 140:
        PromptScreen.clears();
        return;
      case 141:
        Background.clears();
        return;
      case 142:
        PageScreen2.clears();
        return;
      case 143:
        PopupDialog.clears();
        return;
      case 144:
        EquipmentPanel.clears();
        return;
      // 145 is again the last id. A negative id, or one from 146 upward, matches nothing here,
      // just as in cinitclones, so an out-of-range entry from the registry would pass through both
      // dispatchers without effect if passed in.
      case 145:
        MrQuyet_2.clears();
        return;
      
    }
  }
}
