/*
 * Maps integer indices to classes of the game22 package and forwards two kinds of call to them.
 * cinitclones(idx) invokes the chosen class's static cinitclone(), and clears(idx) invokes its
 * static clears(). Both switches use one numbering, 0 to 145, so an index names the same class in
 * each. Integers handed to regClass collect in one static Vector. Every Static instance passes
 * that same Vector to its lib.Stack superclass constructor.
 */
package game22;

import lib.Stack;

/**
 * Declared final, and both dispatch methods are final too, so no subclass can change which class
 * an index reaches. The superclass gets its data only through the constructor argument, which is
 * always the shared registration vector.
 */
public final class Static extends Stack {

    /**
     * A single Vector for the whole class rather than one per instance. Every regClass call, from
     * anywhere and at any time, lands in the same list. Every Static, whether built before or
     * after a registration, holds a reference to that same list object. The field is only assigned
     * here, so the reference given to the superclass stays the one regClass keeps appending to.
     */
    private static java.util.Vector staticvector = new java.util.Vector();

    /**
     * Appends one integer per call at the end, so entries keep call order: regClass(5) then
     * regClass(2) leaves [5, 2]. No range or duplicate check is made, so regClass(5) twice stores
     * 5 twice, and negative values are kept as well. Vector's methods are synchronized, so calls
     * from several threads do not corrupt the list. Their relative order across threads is not
     * fixed, though.
     */
    public static void regClass(int v) {
        // The int is boxed into an Integer because a Vector holds objects only. A reader gets the
        // number back with intValue(). Each call creates a fresh Integer object.
        staticvector.addElement(new Integer(v));
    }

    /**
     * Nothing is stored per instance here. The only work is passing the shared registration list
     * upward, so two instances built in a row hand their superclass the identical Vector.
     */
    public Static() {
        // staticvector is assigned during Static's class initialization, which the language runs
        // before the first instance is created, so super never receives null here.
        super(staticvector);
    }


    /**
     * Runs the static cinitclone() of the one class tied to idx, then returns. Example:
     * cinitclones(12) reaches PlayerSprite.cinitclone(), and cinitclones(145) reaches the last
     * case. An idx outside 0..145, such as -1 or 146, matches no case, and the call does nothing
     * and throws nothing. Invoking a static method first initializes its class if that has not
     * happened yet. So the first call for an index also runs that class's static initializers,
     * before cinitclone() itself.
     */
    public final void cinitclones(int idx) {

        // A switch on an int selects its case directly, so the cost of a call does not grow with
        // the index. Adding a class means adding a case with the next free index, 146. A case with
        // the same index and class must also go into clears, so both switches keep one numbering.
        switch(idx) {
          // Actor is written without the package prefix. With only lib.Stack imported, the name
          // resolves to the class of that name in game22 itself, so index 0 means the same class
          // here as in clears.
          case 0: Actor.cinitclone(); break; //Actor
          // From here on each class carries the full game22 prefix. Since this file is in game22,
          // that is the same class the bare name would give.
          case 1: game22.ItemListDialog.cinitclone(); break; //game22.ItemListDialog
          case 2: game22.SettingsMenu.cinitclone(); break; //game22.SettingsMenu
          case 3: game22.MenuDialog.cinitclone(); break; //game22.MenuDialog
          case 4: game22.SpamFilterScreen.cinitclone(); break; //game22.SpamFilterScreen
          case 5: game22.BoardScreen.cinitclone(); break; //game22.BoardScreen
          case 6: game22.OptionsPanel.cinitclone(); break; //game22.OptionsPanel
          case 7: game22.ProportionPanel.cinitclone(); break; //game22.ProportionPanel
          case 8: game22.ItemSelectPanel.cinitclone(); break; //game22.ItemSelectPanel
          case 9: game22.DialogBox.cinitclone(); break; //game22.DialogBox
          case 10: game22.ChatScreen.cinitclone(); break; //game22.ChatScreen
          case 11: game22.AxeScreen.cinitclone(); break; //game22.AxeScreen
          case 12: game22.PlayerSprite.cinitclone(); break; //game22.PlayerSprite
          case 13: game22.AutoLogin.cinitclone(); break; //game22.AutoLogin
          case 14: game22.SlotBar.cinitclone(); break; //game22.SlotBar
          case 15: game22.BossTracker.cinitclone(); break; //game22.BossTracker
          case 16: game22.GameMapScreen.cinitclone(); break; //game22.GameMapScreen
          case 17: game22.GameTextTable.cinitclone(); break; //game22.GameTextTable
          case 18: game22.GateObject.cinitclone(); break; //game22.GateObject
          case 19: game22.QuestAutoHandler.cinitclone(); break; //game22.QuestAutoHandler
          case 20: game22.ServerConnection.cinitclone(); break; //game22.ServerConnection
          case 21: game22.RunnerScene.cinitclone(); break; //game22.RunnerScene
          case 22: game22.CodeEntry.cinitclone(); break; //game22.CodeEntry
          case 23: game22.SpriteAnimation.cinitclone(); break; //game22.SpriteAnimation
          case 24: game22.PlayerEntry.cinitclone(); break; //game22.PlayerEntry
          case 25: game22.ImageCache.cinitclone(); break; //game22.ImageCache
          case 26: game22.MathUtils.cinitclone(); break; //game22.MathUtils
          // Item at 27 and Item2 at 30 are separate classes with separate indices. Calling
          // cinitclones(27) touches only Item, never Item2.
          case 27: game22.Item.cinitclone(); break; //game22.Item
          case 28: game22.Monster.cinitclone(); break; //game22.Monster
          case 29: game22.TimedItem.cinitclone(); break; //game22.TimedItem
          case 30: game22.Item2.cinitclone(); break; //game22.Item2
          // Creature appears four times under distinct names: Creature here at 31, Creature2 at
          // 45, Creature3 at 55 and Creature4 at 139. Each one is reached only through its own
          // index.
          case 31: game22.Creature.cinitclone(); break; //game22.Creature
          case 32: game22.Position.cinitclone(); break; //game22.Position
          case 33: game22.Frame.cinitclone(); break; //game22.Frame
          case 34: game22.AutoOrderBot.cinitclone(); break; //game22.AutoOrderBot
          // PacketSender at 35 and PacketSender3 at 47 are different classes. Swapping these two
          // indices in one switch but not the other would pair each class's cinitclone with the
          // other class's clears.
          case 35: game22.PacketSender.cinitclone(); break; //game22.PacketSender
          case 36: game22.TileMap.cinitclone(); break; //game22.TileMap
          case 37: game22.Record.cinitclone(); break; //game22.Record
          case 38: game22.Painter.cinitclone(); break; //game22.Painter
          case 39: game22.Monster2.cinitclone(); break; //game22.Monster2
          case 40: game22.Command2.cinitclone(); break; //game22.Command2
          case 41: game22.ItemDefinition.cinitclone(); break; //game22.ItemDefinition
          case 42: game22.Actor2.cinitclone(); break; //game22.Actor2
          case 43: game22.SpriteSet.cinitclone(); break; //game22.SpriteSet
          case 44: game22.ServerSettings.cinitclone(); break; //game22.ServerSettings
          case 45: game22.Creature2.cinitclone(); break; //game22.Creature2
          case 46: game22.PacketRouter.cinitclone(); break; //game22.PacketRouter
          case 47: game22.PacketSender3.cinitclone(); break; //game22.PacketSender3
          case 48: game22.Character.cinitclone(); break; //game22.Character
          case 49: game22.Projectile.cinitclone(); break; //game22.Projectile
          case 50: game22.Logger.cinitclone(); break; //game22.Logger
          case 51: game22.AutoMoveController.cinitclone(); break; //game22.AutoMoveController
          case 52: game22.Fonts.cinitclone(); break; //game22.Fonts
          case 53: game22.FlyingText.cinitclone(); break; //game22.FlyingText
          case 54: game22.SettingScreen.cinitclone(); break; //game22.SettingScreen
          case 55: game22.Creature3.cinitclone(); break; //game22.Creature3
          case 56: game22.BoardView.cinitclone(); break; //game22.BoardView
          case 57: game22.Battle.cinitclone(); break; //game22.Battle
          case 58: game22.Cursor.cinitclone(); break; //game22.Cursor
          case 59: game22.HudManager.cinitclone(); break; //game22.HudManager
          case 60: game22.ButtonWidget.cinitclone(); break; //game22.ButtonWidget
          case 61: game22.Scenery.cinitclone(); break; //game22.Scenery
          // ScrollBar at 62 and Scrollbar at 90 differ only in letter case. Java names are
          // case-sensitive, so they are two classes with two indices, and neither call reaches the
          // other.
          case 62: game22.ScrollBar.cinitclone(); break; //game22.ScrollBar
          case 63: game22.HudFlags.cinitclone(); break; //game22.HudFlags
          case 64: game22.ItemLabel.cinitclone(); break; //game22.ItemLabel
          case 65: game22.SpriteAnimation2.cinitclone(); break; //game22.SpriteAnimation2
          case 66: game22.ResourceCache.cinitclone(); break; //game22.ResourceCache
          case 67: game22.Hero.cinitclone(); break; //game22.Hero
          case 68: game22.ScreenEntry.cinitclone(); break; //game22.ScreenEntry
          case 69: game22.UrlMapper.cinitclone(); break; //game22.UrlMapper
          case 70: game22.ScreenManager.cinitclone(); break; //game22.ScreenManager
          case 71: game22.MenuCommandListener.cinitclone(); break; //game22.MenuCommandListener
          case 72: game22.BaseForm.cinitclone(); break; //game22.BaseForm
          case 73: game22.Screens.cinitclone(); break; //game22.Screens
          case 74: game22.IntList.cinitclone(); break; //game22.IntList
          case 75: game22.GamePanel.cinitclone(); break; //game22.GamePanel
          case 76: game22.BufferedCanvas.cinitclone(); break; //game22.BufferedCanvas
          case 77: game22.GameCanvas.cinitclone(); break; //game22.GameCanvas
          case 78: game22.MainCanvas.cinitclone(); break; //game22.MainCanvas
          case 79: game22.SelectionPanel.cinitclone(); break; //game22.SelectionPanel
          case 80: game22.ItemGridPanel.cinitclone(); break; //game22.ItemGridPanel
          case 81: game22.ItemActionPanel.cinitclone(); break; //game22.ItemActionPanel
          case 82: game22.Character2.cinitclone(); break; //game22.Character2
          case 83: game22.ShopPanel.cinitclone(); break; //game22.ShopPanel
          case 84: game22.ItemIdRemap.cinitclone(); break; //game22.ItemIdRemap
          case 85: game22.TrainingPanel.cinitclone(); break; //game22.TrainingPanel
          case 86: game22.InventoryMenu.cinitclone(); break; //game22.InventoryMenu
          case 87: game22.SlotPanel.cinitclone(); break; //game22.SlotPanel
          case 88: game22.PacketHandlers.cinitclone(); break; //game22.PacketHandlers
          case 89: game22.SpeechBubble2.cinitclone(); break; //game22.SpeechBubble2
          // This is Scrollbar with a lowercase b, index 90, not ScrollBar at 62.
          case 90: game22.Scrollbar.cinitclone(); break; //game22.Scrollbar
          case 91: game22.StatusPanel.cinitclone(); break; //game22.StatusPanel
          case 92: game22.ItemListPanel.cinitclone(); break; //game22.ItemListPanel
          case 93: game22.LevelUpPanel.cinitclone(); break; //game22.LevelUpPanel
          case 94: game22.ItemList.cinitclone(); break; //game22.ItemList
          case 95: game22.MenuScreen.cinitclone(); break; //game22.MenuScreen
          case 96: game22.MainMenu.cinitclone(); break; //game22.MainMenu
          case 97: game22.ChatChannelPanel.cinitclone(); break; //game22.ChatChannelPanel
          case 98: game22.InventoryPanel.cinitclone(); break; //game22.InventoryPanel
          case 99: game22.LevelSelectScreen.cinitclone(); break; //game22.LevelSelectScreen
          case 100: game22.ChoiceDialog.cinitclone(); break; //game22.ChoiceDialog
          case 101: game22.Clock.cinitclone(); break; //game22.Clock
          case 102: game22.WorldScreen.cinitclone(); break; //game22.WorldScreen
          case 103: game22.AutoFeatures.cinitclone(); break; //game22.AutoFeatures
          case 104: game22.LoginScreen.cinitclone(); break; //game22.LoginScreen
          case 105: game22.CharacterSelectScreen.cinitclone(); break; //game22.CharacterSelectScreen
          case 106: game22.ItemMenu.cinitclone(); break; //game22.ItemMenu
          case 107: game22.InterfaceDrawer.cinitclone(); break; //game22.InterfaceDrawer
          case 108: game22.MapScreen.cinitclone(); break; //game22.MapScreen
          case 109: game22.InfoPanel.cinitclone(); break; //game22.InfoPanel
          case 110: game22.RosterScreen.cinitclone(); break; //game22.RosterScreen
          case 111: game22.UnitSelectDialog.cinitclone(); break; //game22.UnitSelectDialog
          case 112: game22.PagedItemScreen.cinitclone(); break; //game22.PagedItemScreen
          case 113: game22.ItemListScreen.cinitclone(); break; //game22.ItemListScreen
          case 114: game22.OptionScreen.cinitclone(); break; //game22.OptionScreen
          case 115: game22.ItemPanel.cinitclone(); break; //game22.ItemPanel
          case 116: game22.InventoryPanel2.cinitclone(); break; //game22.InventoryPanel2
          case 117: game22.ListMenu.cinitclone(); break; //game22.ListMenu
          case 118: game22.ItemListPanel2.cinitclone(); break; //game22.ItemListPanel2
          case 119: game22.StepPanel.cinitclone(); break; //game22.StepPanel
          case 120: game22.ShopPanel2.cinitclone(); break; //game22.ShopPanel2
          case 121: game22.ItemListWidget.cinitclone(); break; //game22.ItemListWidget
          case 122: game22.AuctionListScreen.cinitclone(); break; //game22.AuctionListScreen
          case 123: game22.ItemDetailScreen.cinitclone(); break; //game22.ItemDetailScreen
          case 124: game22.ItemListPanel3.cinitclone(); break; //game22.ItemListPanel3
          case 125: game22.CraftPanel.cinitclone(); break; //game22.CraftPanel
          case 126: game22.ItemUseMenu.cinitclone(); break; //game22.ItemUseMenu
          case 127: game22.TradeScreen.cinitclone(); break; //game22.TradeScreen
          // PlayScreen at 128 and PlayScreen2 at 138 are separate entries. The gap between their
          // indices holds other classes, so the numbering says nothing about how classes relate.
          case 128: game22.PlayScreen.cinitclone(); break; //game22.PlayScreen
          case 129: game22.ShopScreen.cinitclone(); break; //game22.ShopScreen
          case 130: game22.Shop.cinitclone(); break; //game22.Shop
          case 131: game22.GameBoardPanel.cinitclone(); break; //game22.GameBoardPanel
          case 132: game22.RouteMapPanel.cinitclone(); break; //game22.RouteMapPanel
          case 133: game22.LuckyWheelScene.cinitclone(); break; //game22.LuckyWheelScene
          case 134: game22.WheelScreen.cinitclone(); break; //game22.WheelScreen
          case 135: game22.SpinScreen.cinitclone(); break; //game22.SpinScreen
          case 136: game22.PotionScreen.cinitclone(); break; //game22.PotionScreen
          case 137: game22.DiceBetDialog.cinitclone(); break; //game22.DiceBetDialog
          case 138: game22.PlayScreen2.cinitclone(); break; //game22.PlayScreen2
          case 139: game22.Creature4.cinitclone(); break; //game22.Creature4
          case 140: game22.MessagePanel.cinitclone(); break; //game22.MessagePanel
          case 141: game22.Background.cinitclone(); break; //game22.Background
          case 142: game22.PageBrowser.cinitclone(); break; //game22.PageBrowser
          case 143: game22.PopupPanel.cinitclone(); break; //game22.PopupPanel
          case 144: game22.EnhancePanel.cinitclone(); break; //game22.EnhancePanel
          // 145 is the highest index. The two switches therefore cover 0 to 145, 146 classes in
          // all, with no gaps. The class here must also sit at 145 in clears.
          case 145: game22.MrQuyet_2.cinitclone(); break;
        }
    }


    /**
     * Runs the static clears() of the class tied to idx, using the same numbering as cinitclones.
     * So clears(12) reaches PlayerSprite.clears(), just as cinitclones(12) reaches
     * PlayerSprite.cinitclone(). An idx with no case, such as 146 or any negative value, leaves
     * the switch untouched and the method returns without effect. Each case ends in break, so
     * exactly one class is affected per matching call.
     */
    public final void clears(int idx) {

        // This case list must stay in step with the one in cinitclones. If a class moves to
        // another index in only one switch, the same idx would initialize one class and clear a
        // different one.
        switch (idx) {
            case 0:
                // Each case ends with break. Without it, control would fall into the next case and
                // clear a second class too; here, clears(0) would then also run
                // ItemListDialog.clears().
                Actor.clears(); //Actor
                break;
            case 1:
                game22.ItemListDialog.clears(); //game22.ItemListDialog
                break;
            case 2:
                game22.SettingsMenu.clears(); //game22.SettingsMenu
                break;
            case 3:
                game22.MenuDialog.clears(); //game22.MenuDialog
                break;
            case 4:
                game22.SpamFilterScreen.clears(); //game22.SpamFilterScreen
                break;
            case 5:
                game22.BoardScreen.clears(); //game22.BoardScreen
                break;
            case 6:
                game22.OptionsPanel.clears(); //game22.OptionsPanel
                break;
            case 7:
                game22.ProportionPanel.clears(); //game22.ProportionPanel
                break;
            case 8:
                game22.ItemSelectPanel.clears(); //game22.ItemSelectPanel
                break;
            case 9:
                game22.DialogBox.clears(); //game22.DialogBox
                break;
            case 10:
                game22.ChatScreen.clears(); //game22.ChatScreen
                break;
            case 11:
                game22.AxeScreen.clears(); //game22.AxeScreen
                break;
            case 12:
                game22.PlayerSprite.clears(); //game22.PlayerSprite
                break;
            case 13:
                game22.AutoLogin.clears(); //game22.AutoLogin
                break;
            case 14:
                game22.SlotBar.clears(); //game22.SlotBar
                break;
            case 15:
                game22.BossTracker.clears(); //game22.BossTracker
                break;
            case 16:
                game22.GameMapScreen.clears(); //game22.GameMapScreen
                break;
            case 17:
                game22.GameTextTable.clears(); //game22.GameTextTable
                break;
            case 18:
                game22.GateObject.clears(); //game22.GateObject
                break;
            case 19:
                game22.QuestAutoHandler.clears(); //game22.QuestAutoHandler
                break;
            case 20:
                game22.ServerConnection.clears(); //game22.ServerConnection
                break;
            case 21:
                game22.RunnerScene.clears(); //game22.RunnerScene
                break;
            case 22:
                game22.CodeEntry.clears(); //game22.CodeEntry
                break;
            case 23:
                game22.SpriteAnimation.clears(); //game22.SpriteAnimation
                break;
            case 24:
                game22.PlayerEntry.clears(); //game22.PlayerEntry
                break;
            case 25:
                game22.ImageCache.clears(); //game22.ImageCache
                break;
            case 26:
                game22.MathUtils.clears(); //game22.MathUtils
                break;
            case 27:
                game22.Item.clears(); //game22.Item
                break;
            case 28:
                game22.Monster.clears(); //game22.Monster
                break;
            case 29:
                game22.TimedItem.clears(); //game22.TimedItem
                break;
            case 30:
                game22.Item2.clears(); //game22.Item2
                break;
            case 31:
                game22.Creature.clears(); //game22.Creature
                break;
            case 32:
                game22.Position.clears(); //game22.Position
                break;
            case 33:
                game22.Frame.clears(); //game22.Frame
                break;
            case 34:
                game22.AutoOrderBot.clears(); //game22.AutoOrderBot
                break;
            case 35:
                game22.PacketSender.clears(); //game22.PacketSender
                break;
            case 36:
                game22.TileMap.clears(); //game22.TileMap
                break;
            case 37:
                game22.Record.clears(); //game22.Record
                break;
            case 38:
                game22.Painter.clears(); //game22.Painter
                break;
            case 39:
                game22.Monster2.clears(); //game22.Monster2
                break;
            case 40:
                game22.Command2.clears(); //game22.Command2
                break;
            case 41:
                game22.ItemDefinition.clears(); //game22.ItemDefinition
                break;
            case 42:
                game22.Actor2.clears(); //game22.Actor2
                break;
            case 43:
                game22.SpriteSet.clears(); //game22.SpriteSet
                break;
            case 44:
                game22.ServerSettings.clears(); //game22.ServerSettings
                break;
            case 45:
                game22.Creature2.clears(); //game22.Creature2
                break;
            case 46:
                game22.PacketRouter.clears(); //game22.PacketRouter
                break;
            case 47:
                game22.PacketSender3.clears(); //game22.PacketSender3
                break;
            case 48:
                game22.Character.clears(); //game22.Character
                break;
            case 49:
                game22.Projectile.clears(); //game22.Projectile
                break;
            case 50:
                game22.Logger.clears(); //game22.Logger
                break;
            case 51:
                game22.AutoMoveController.clears(); //game22.AutoMoveController
                break;
            case 52:
                game22.Fonts.clears(); //game22.Fonts
                break;
            case 53:
                game22.FlyingText.clears(); //game22.FlyingText
                break;
            case 54:
                game22.SettingScreen.clears(); //game22.SettingScreen
                break;
            case 55:
                game22.Creature3.clears(); //game22.Creature3
                break;
            case 56:
                game22.BoardView.clears(); //game22.BoardView
                break;
            case 57:
                game22.Battle.clears(); //game22.Battle
                break;
            case 58:
                game22.Cursor.clears(); //game22.Cursor
                break;
            case 59:
                game22.HudManager.clears(); //game22.HudManager
                break;
            case 60:
                game22.ButtonWidget.clears(); //game22.ButtonWidget
                break;
            case 61:
                game22.Scenery.clears(); //game22.Scenery
                break;
            case 62:
                // Index 62 is ScrollBar with a capital B, matching its index in cinitclones;
                // Scrollbar with a lowercase b is index 90.
                game22.ScrollBar.clears(); //game22.ScrollBar
                break;
            case 63:
                game22.HudFlags.clears(); //game22.HudFlags
                break;
            case 64:
                game22.ItemLabel.clears(); //game22.ItemLabel
                break;
            case 65:
                game22.SpriteAnimation2.clears(); //game22.SpriteAnimation2
                break;
            case 66:
                game22.ResourceCache.clears(); //game22.ResourceCache
                break;
            case 67:
                game22.Hero.clears(); //game22.Hero
                break;
            case 68:
                game22.ScreenEntry.clears(); //game22.ScreenEntry
                break;
            case 69:
                game22.UrlMapper.clears(); //game22.UrlMapper
                break;
            case 70:
                game22.ScreenManager.clears(); //game22.ScreenManager
                break;
            case 71:
                game22.MenuCommandListener.clears(); //game22.MenuCommandListener
                break;
            case 72:
                game22.BaseForm.clears(); //game22.BaseForm
                break;
            case 73:
                game22.Screens.clears(); //game22.Screens
                break;
            case 74:
                game22.IntList.clears(); //game22.IntList
                break;
            case 75:
                game22.GamePanel.clears(); //game22.GamePanel
                break;
            case 76:
                game22.BufferedCanvas.clears(); //game22.BufferedCanvas
                break;
            case 77:
                game22.GameCanvas.clears(); //game22.GameCanvas
                break;
            case 78:
                game22.MainCanvas.clears(); //game22.MainCanvas
                break;
            case 79:
                game22.SelectionPanel.clears(); //game22.SelectionPanel
                break;
            case 80:
                game22.ItemGridPanel.clears(); //game22.ItemGridPanel
                break;
            case 81:
                game22.ItemActionPanel.clears(); //game22.ItemActionPanel
                break;
            case 82:
                game22.Character2.clears(); //game22.Character2
                break;
            case 83:
                game22.ShopPanel.clears(); //game22.ShopPanel
                break;
            case 84:
                game22.ItemIdRemap.clears(); //game22.ItemIdRemap
                break;
            case 85:
                game22.TrainingPanel.clears(); //game22.TrainingPanel
                break;
            case 86:
                game22.InventoryMenu.clears(); //game22.InventoryMenu
                break;
            case 87:
                game22.SlotPanel.clears(); //game22.SlotPanel
                break;
            case 88:
                game22.PacketHandlers.clears(); //game22.PacketHandlers
                break;
            case 89:
                game22.SpeechBubble2.clears(); //game22.SpeechBubble2
                break;
            case 90:
                // Lowercase-b Scrollbar, index 90, the same pairing as in cinitclones.
                game22.Scrollbar.clears(); //game22.Scrollbar
                break;
            case 91:
                game22.StatusPanel.clears(); //game22.StatusPanel
                break;
            case 92:
                game22.ItemListPanel.clears(); //game22.ItemListPanel
                break;
            case 93:
                game22.LevelUpPanel.clears(); //game22.LevelUpPanel
                break;
            case 94:
                game22.ItemList.clears(); //game22.ItemList
                break;
            case 95:
                game22.MenuScreen.clears(); //game22.MenuScreen
                break;
            case 96:
                game22.MainMenu.clears(); //game22.MainMenu
                break;
            case 97:
                game22.ChatChannelPanel.clears(); //game22.ChatChannelPanel
                break;
            case 98:
                game22.InventoryPanel.clears(); //game22.InventoryPanel
                break;
            case 99:
                game22.LevelSelectScreen.clears(); //game22.LevelSelectScreen
                break;
            case 100:
                game22.ChoiceDialog.clears(); //game22.ChoiceDialog
                break;
            case 101:
                game22.Clock.clears(); //game22.Clock
                break;
            case 102:
                game22.WorldScreen.clears(); //game22.WorldScreen
                break;
            case 103:
                game22.AutoFeatures.clears(); //game22.AutoFeatures
                break;
            case 104:
                game22.LoginScreen.clears(); //game22.LoginScreen
                break;
            case 105:
                game22.CharacterSelectScreen.clears(); //game22.CharacterSelectScreen
                break;
            case 106:
                game22.ItemMenu.clears(); //game22.ItemMenu
                break;
            case 107:
                game22.InterfaceDrawer.clears(); //game22.InterfaceDrawer
                break;
            case 108:
                game22.MapScreen.clears(); //game22.MapScreen
                break;
            case 109:
                game22.InfoPanel.clears(); //game22.InfoPanel
                break;
            case 110:
                game22.RosterScreen.clears(); //game22.RosterScreen
                break;
            case 111:
                game22.UnitSelectDialog.clears(); //game22.UnitSelectDialog
                break;
            case 112:
                game22.PagedItemScreen.clears(); //game22.PagedItemScreen
                break;
            case 113:
                game22.ItemListScreen.clears(); //game22.ItemListScreen
                break;
            case 114:
                game22.OptionScreen.clears(); //game22.OptionScreen
                break;
            case 115:
                game22.ItemPanel.clears(); //game22.ItemPanel
                break;
            case 116:
                game22.InventoryPanel2.clears(); //game22.InventoryPanel2
                break;
            case 117:
                game22.ListMenu.clears(); //game22.ListMenu
                break;
            case 118:
                game22.ItemListPanel2.clears(); //game22.ItemListPanel2
                break;
            case 119:
                game22.StepPanel.clears(); //game22.StepPanel
                break;
            case 120:
                game22.ShopPanel2.clears(); //game22.ShopPanel2
                break;
            case 121:
                game22.ItemListWidget.clears(); //game22.ItemListWidget
                break;
            case 122:
                game22.AuctionListScreen.clears(); //game22.AuctionListScreen
                break;
            case 123:
                game22.ItemDetailScreen.clears(); //game22.ItemDetailScreen
                break;
            case 124:
                game22.ItemListPanel3.clears(); //game22.ItemListPanel3
                break;
            case 125:
                game22.CraftPanel.clears(); //game22.CraftPanel
                break;
            case 126:
                game22.ItemUseMenu.clears(); //game22.ItemUseMenu
                break;
            case 127:
                game22.TradeScreen.clears(); //game22.TradeScreen
                break;
            case 128:
                game22.PlayScreen.clears(); //game22.PlayScreen
                break;
            case 129:
                game22.ShopScreen.clears(); //game22.ShopScreen
                break;
            case 130:
                // Shop at 130 sits between ShopScreen at 129 and GameBoardPanel at 131, as in
                // cinitclones. Any new case goes after 145 rather than into the middle, so
                // existing indices keep their classes.
                game22.Shop.clears(); //game22.Shop
                break;
            case 131:
                game22.GameBoardPanel.clears(); //game22.GameBoardPanel
                break;
            case 132:
                game22.RouteMapPanel.clears(); //game22.RouteMapPanel
                break;
            case 133:
                game22.LuckyWheelScene.clears(); //game22.LuckyWheelScene
                break;
            case 134:
                game22.WheelScreen.clears(); //game22.WheelScreen
                break;
            case 135:
                game22.SpinScreen.clears(); //game22.SpinScreen
                break;
            case 136:
                game22.PotionScreen.clears(); //game22.PotionScreen
                break;
            case 137:
                game22.DiceBetDialog.clears(); //game22.DiceBetDialog
                break;
            case 138:
                game22.PlayScreen2.clears(); //game22.PlayScreen2
                break;
            case 139:
                game22.Creature4.clears(); //game22.Creature4
                break;
            case 140:
                game22.MessagePanel.clears(); //game22.MessagePanel
                break;
            case 141:
                game22.Background.clears(); //game22.Background
                break;
            case 142:
                game22.PageBrowser.clears(); //game22.PageBrowser
                break;
            case 143:
                game22.PopupPanel.clears(); //game22.PopupPanel
                break;
            case 144:
                game22.EnhancePanel.clears(); //game22.EnhancePanel
                break;
            case 145:
                // The last index, 145. Like every other case, it affects only this one class,
                // after which control leaves the switch and the method returns.
                game22.MrQuyet_2.clears();
                break;


        }
    }
}
