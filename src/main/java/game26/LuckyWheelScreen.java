/*
 * A lucky-wheel panel drawn over the previous screen, with bet, spin, stop and close buttons whose
 * actions are sent as single bytes through PacketSender2. Each update() tick moves effects and
 * then runs advanceState, a phase machine. In phase 1 an effect flies from the spin or stop button
 * to the hub. Phase 2 plays a step animation while wheel items disappear one by one. Phase 3
 * scrolls a three-item reel, and phase 4 waits briefly and then opens a popup with the rewards
 * stored by setItems. No code here moves phase out of 0; phase, variant and the static wheelItems
 * and bonusDirty are public for other code to set.
 */
package game26;

public class LuckyWheelScreen extends Screen
{
  public static LuckyWheelScreen instance;
  
  public ObjectList buttons = new ObjectList();
  /**
   * Short-lived StatusBubble effects, moved in update() and drawn last in render().
   */
  public ObjectList effects = new ObjectList((byte) 0);
  protected int panelX;
  protected int panelY;
  protected int panelWidth;
  protected int panelHeight;
  /**
   * Index into buttons chosen by keys; -1 means no key selection, which is the value kept in
   * pointer mode, so key 5 then does nothing.
   */
  protected int selectedIndex = -1;
  /**
   * Shared cursor into stepFrames during phase 2 and into spinFrames and flashFrames during phase
   * 3; it is reset to 0 at each of those phase changes.
   */
  protected int frameIndex;
  protected int centerX;
  protected int centerY;
  protected int textX;
  protected int textY;
  protected int lineHeight;
  /**
   * Index of the middle item of the phase-3 reel, wrapped to stay below wheelItems.size().
   */
  protected int wheelOffset = 0;
  /**
   * Ticks spent in the current phase; a transition can set it negative so the frames hold still
   * for that many ticks.
   */
  public int stateTimer;
  public int variant;
  public int phase;
  protected Button closeButton;
  protected Button spinButton;
  protected Button stopButton;
  private Button betButton;
  protected Animation luckyEightImage;
  protected Animation luckySixImage;
  protected Animation luckySevenImage;
  public static ImageHolder[] images;
  /**
   * Per-tick 0/1 values choosing the 33-pixel row of images[2] for the phase-2 step animation.
   */
  protected int[] stepFrames = { 
                               0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 
                               0, 0, 1, 1, 0, 0, 0, 1, 1, 1, 
                               0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 
                               0, 0, 0, 0, 0, 0, 0, 0 };
  
  /**
   * Per-tick 0/1 values choosing the 95-pixel column of images[0] for the wheel while phase 3
   * runs.
   */
  protected int[] spinFrames = { 
                               0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 
                               0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                               1, 1, 0, 0, 1, 1, 0, 0, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 
                               0, 1, 0, 1, 0, 1, 0, 1, 0 };
  
  /**
   * Per-tick 0/1 values choosing the 99-pixel row of images[1] for the hub flash in phase 3.
   */
  protected int[] flashFrames = { 
                                0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 
                                0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 
                                1, 1, 0, 0, 1, 1 };
  
  public static ObjectList wheelItems;
  /**
   * Wheel items with an index below this are not drawn; phase 2 raises it so the items vanish in
   * order.
   */
  public int litCount = 0;
  private InventoryItem bonusItem;
  public static boolean bonusDirty;
  public Projectile[] rewardItems;
  
  static {
    Static.regClass(133);
    cinitclone();
  }
  
  public static void resetStatics() {
    wheelItems = null;
    bonusDirty = false;
  }
  
  public static void cinitclone() {
    Loader.addValue(96);
    resetStatics();
  }
  
  public LuckyWheelScreen() {
    phase = 0;
    
    panelWidth = 260;
    panelHeight = 215;
    // With a 260x215 panel, lineHeight is (215-25)/5+5 = 43, textY is panelY+58, and the wheel
    // centre sits at panelX+100, panelY+119.
    panelX = LoopCanvas.centerX - panelWidth / 2;
    panelY = LoopCanvas.centerY - panelHeight / 2;
    centerX = panelX + 100;
    centerY = panelY + panelHeight / 2 + 12;
    lineHeight = (panelHeight - 25) / 5 + 5;
    textX = panelX + panelWidth - 40;
    textY = panelY + 15 + lineHeight;
    images = null;
    loadImages();
    closeButton = new Button(Strings.closeLabel, -1, this);
    

    betButton = new Button("", 1, this);
    spinButton = new Button("", 2, 1, this);
    stopButton = new Button("", 2, 2, this);
    
    // Bet, spin and stop stack in the right column at textY+48, textY+86 and textY+129.
    betButton.setLayout(textX, textY + lineHeight + 5, luckyEightImage, "");
    spinButton.setLayout(textX, textY + (lineHeight << 1), luckySixImage, "");
    stopButton.setLayout(textX, textY + lineHeight * 3, luckySevenImage, "");
    
    buttons = new ObjectList();
    buttons.add(betButton);
    buttons.add(spinButton);
    buttons.add(stopButton);
    buttons.add(closeButton);
    
    if (PirateGame.hasPointerEvents) {
      // In pointer mode the close button sits 13 pixels inside the panel's top-right corner, but
      // no closer than 9 pixels to the screen's right edge.
      int x = panelX + panelWidth - 13;
      if (x > LoopCanvas.screenWidth - 9) {
        x = LoopCanvas.screenWidth - 9;
      }
      closeButton.setLayout(x, panelY +13, GameScreen.fontSmall, "");
    } else {
      InterfaceDrawer.positionWidget(closeButton, 2);
      fireImages = closeButton;
      
      // Without pointer events, the spin button starts out selected and highlighted so the keys
      // have a target.
      selectedIndex = 1;
      spinButton.autoToggle = true;
    }
    clearFinishedBonus();
    rewardItems = null;
  }
  

  public void update(int actionId, int param)
  {
    switch (actionId) {
    // Close goes back to the previous screen, passing that screen's own previous screen, or else
    // to the main screen.
    case -1: 
      if (previousScreen != null) {
        previousScreen.enter(previousScreen.previousScreen);
        return;
      }
      

      PirateGame.mainScreen.activate();
      return;
    case 1: 
      PacketSender2.getInstance().sendByte4((byte) 4);
      
      break;
    // Action 2 is given to both the spin and stop buttons; param is narrowed to a byte before
    // sending.
    case 2: 
      PacketSender2.getInstance().sendByte4((byte) param);
      


      break;
    }
  }
  



  public static void clearFinishedBonus()
  {
    for (int i = 0; i < Player.units.size(); i++) {
      InventoryItem item = (InventoryItem)Player.units.get(i);
      if ((item.type == 4) && (item.id == 0)) {
        return;
      }
    }
  }
  
  /**
   * The first eight items go on a ring of radius 66 at 45-degree steps; for example, i = 2 gives
   * 90 degrees and lands at centerX, centerY+66 if the sine is scaled by 1000 as the division
   * implies. Later items go on an inner ring of radius 32 (<<5) at 60-degree steps offset by 30.
   * The weight and slotIndex fields hold the x and y where renderState draws each item.
   */
  public void layoutWheel() {
    for (int i = 0; i < wheelItems.size(); i++) {
      InventoryItem item = (InventoryItem)wheelItems.get(i);
      if (i < 8) {
        item.weight = (centerX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000);
        item.slotIndex = (centerY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000);
      } else {
        item.weight = (centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000);
        item.slotIndex = (centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000);
      }
    }
  }
  
  public void render(game26.GraphicsWrapper g) {
    if (previousScreen != null) {
      previousScreen.render(g);
    }
    PirateGame.translateGraphics(g);
    if (!PirateGame.smallScreen) {
      InterfaceDrawer.drawWidePanel(g, panelX, panelY, panelWidth, panelHeight);
    }
    

    renderState(g);
    for (int i = 0; i < buttons.size(); i++) {
      Button button = (Button)buttons.get(i);
      button.draw(g, button.x, button.y);
    }
    
    renderEffects(g);
  }
  
  public void renderState(game26.GraphicsWrapper g) {
    // If the images were cleared, they are reloaded and this frame's wheel is skipped.
    if (images == null) {
      loadImages();
      return;
    }
    
    g.drawImage(images[5], textX, textY, 3);
    
    InterfaceDrawer.drawOutlinedTextBasic(g, String.valueOf(getBonusValue()), textX, textY + 12, 2, 5);
    

    // The reel shows the items at wheelOffset-1, wheelOffset and wheelOffset+1, wrapped around the
    // list: with ten items and offset 0, i = -1 reads item 9 and draws it 14 pixels below the
    // centre.
    if ((phase == 3) && (wheelItems != null)) {
      for (int i = -1; i < 2; i++) {
        int realWheelIdx = wheelOffset + i;
        int wheelSize = wheelItems.size();
        if (realWheelIdx < 0) {
          realWheelIdx = wheelSize + realWheelIdx;
        } else if (realWheelIdx >= wheelSize) {
          realWheelIdx -= wheelSize;
        }
        InventoryItem item = (InventoryItem)wheelItems.get(realWheelIdx);
        item.drawWithLevelDefault(g, centerX, centerY - i * 14, 24, (byte)0);
      }
    }
    
    int spinFrame = 0;int flashFrame = 0;
    if (phase == 3) {
      spinFrame = spinFrames[frameIndex];
      flashFrame = flashFrames[frameIndex];
    }
    // Both halves come from the same 95x190 strip of images[0]: the first is placed 94 pixels left
    // of centre with transform 0, the second starts at centerX with transform 2.
    g.drawRegion(images[0], spinFrame * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
    g.drawRegion(images[0], spinFrame * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
    g.drawRegion(images[1], 0, flashFrame * 99, 99, 99, 0, centerX, centerY, 3);
    

    if ((phase == 1) || (phase == 0)) {
      g.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
    } else if (phase == 2) {
      int legsY = centerY;
      // For the first 23 ticks of phase 2 the step animation plays; after that images[4] is drawn
      // twice, one pixel apart.
      if (stateTimer <= 23) {
        g.drawRegion(images[2], 0, stepFrames[frameIndex] * 33, 33, 33, 0, centerX, legsY, 3);
      }
      else {
        g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
        g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
      }
    } else {
      g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
    }
    

    // Items are drawn on the wheel only in phases 0 to 2; phases 3 and 4 show the reel instead.
    if ((phase == 2) || (phase == 0) || (phase == 1)) {
      for (int i = 0; i < wheelItems.size(); i++) {
        InventoryItem item = (InventoryItem)wheelItems.get(i);
        if (i >= litCount)
        {
          item.drawWithLevelDefault(g, item.weight, item.slotIndex, 24, (byte)0);
        }
      }
    } else {
      return;
    }
  }
  
  public final void renderEffects(game26.GraphicsWrapper g) {
    for (int i = 0; i < effects.size(); i++) {
      StatusBubble effect = (StatusBubble)effects.get(i);
      if (effect.layer >= 0) {
        effect.paint(g);
      } else if (effect.layer == -1) {
        effect.paint(g);
      }
    }
  }
  
  public void loadImages()
  {
    // Six images load from /interface/lucky0.png to lucky5.png; images is static, so every
    // instance shares them until clears() runs.
    if (images == null) {
      images = new ImageHolder[6];
      for (int i = 0; i < images.length; i++) {
        images[i] = ImageHolder.loadFromResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
      }
    }
    if (luckyEightImage == null) {
      luckyEightImage = new Animation(ImageHolder.loadFromResource("/interface/lucky8.png"), 37, 27);
      luckySixImage = new Animation(ImageHolder.loadFromResource("/interface/lucky6.png"), 40, 42);
      luckySevenImage = new Animation(ImageHolder.loadFromResource("/interface/lucky7.png"), 40, 42);
    }
  }
  

  public void update()
  {
    if (previousScreen != null) {
      previousScreen.update();
    }
    for (int i = 0; i < effects.size(); i++) {
      StatusBubble effect = (StatusBubble)effects.get(i);
      effect.move();
      // i is decremented after a removal so the effect that moves into this slot is not skipped.
      if (effect.removable) {
        effects.remove(effect);
        i--;
      }
    }
    advanceState();
  }
  
  public void advanceState() {
    stateTimer += 1;
    if (phase == 1) {
      // On tick 5 of phase 1, variant picks whether the effect starts at the spin button (0) or
      // the stop button.
      if (stateTimer == 5) {
        if (variant == 0) {
          effects.add(GameScene2.createEffect((short)78, 1, spinButton.x, spinButton.y, centerX - 5, centerY - 5));
        } else {
          effects.add(GameScene2.createEffect((short)78, 2, stopButton.x, stopButton.y, centerX - 5, centerY - 5));
        }
      }
      // Phase 2 starts at tick 33; the check for 100 or more also catches a timer that went past
      // 33 without landing on it.
      if ((stateTimer == 33) || (stateTimer >= 100)) {
        phase = 2;
        // A timer of -10 holds frame 0 of the step animation for ten ticks.
        stateTimer = -10;
        frameIndex = 0;
        effects.add(GameScene2.createEffect((short)53, 0, centerX, centerY, centerX, centerY));
        litCount = 0;
      }
      
    }
    else if (phase == 2) {
      if (stateTimer >= 0) {
        frameIndex += 1;
      }
      
      // Holds on the last step frame once the table runs out.
      if (frameIndex >= stepFrames.length) {
        frameIndex = (stepFrames.length - 1);
      }
      // At tick 30 the reel phase starts after a 5-tick hold, and this tick adds no further lit
      // item.
      if (stateTimer >= 30) {
        phase = 3;
        stateTimer = -5;
        frameIndex = 0;
      }
      if (stateTimer < 0) {
        return;
      }
      int oldLit = litCount;
      // litCount grows on ticks 0 and 5, then on ticks 6, 9, 12 and 15, then on every even tick
      // from 16 to 28, so phase 2 ends with 13 items hidden.
      if (stateTimer < 6) {
        if (stateTimer % 5 == 0) {
          litCount += 1;
        }
      } else if (stateTimer < 16) {
        if (stateTimer % 3 == 0) {
          litCount += 1;
        }
      } else if (stateTimer % 2 == 0) {
        litCount += 1;
      }
      if (litCount != oldLit) {
        return;
      }
      
    } else if (phase == 3) {
      // The reel moves one item every second global frame, so it is independent of stateTimer.
      if (PirateGame.frameCounter % 2 == 0) {
        wheelOffset += 1;
      }
      if ((wheelItems != null) && (wheelOffset >= wheelItems.size())) {
        wheelOffset = 0;
      }
      if (stateTimer >= 0) {
        frameIndex += 1;
      }
      if (frameIndex >= spinFrames.length) {
        frameIndex = (spinFrames.length - 1);
      }
      // Phase 3 runs for 105 ticks, from -5 up to 100.
      if (stateTimer >= 100) {
        phase = 4;
        stateTimer = 0;
        
        return;
      }
    }
    else if (phase == 4) {
      // Resetting litCount makes every wheel item visible again once phase 0 resumes.
      litCount = 0;
      
      if (stateTimer >= 5) {
        phase = 0;
        stateTimer = 0;
        // The popup uses whatever array setItems last stored, which can be null.
        Popup reward = new Popup();
        reward.init((byte)20, Strings.treasureLabel, "", rewardItems, (short)-1);
        PirateGame.openPopup(reward);
      }
    }
  }
  

  /**
   * Up and down key groups move the selection between indices 0 and 2 (bet, spin, stop); close, at
   * index 3, is not reachable this way. Key 5 triggers the selected button. Each held group is
   * released at once, so one press moves one step.
   */
  public final void activateSelected()
  {
    boolean groupSet = false;
    if (PirateGame.isMoveGroupHeld(1)) {
      if (selectedIndex > 0) {
        selectedIndex -= 1;
      }
      PirateGame.releaseMoveGroup(1);
      groupSet = true;
    } else if (PirateGame.isMoveGroupHeld(3)) {
      if (selectedIndex < 2) {
        selectedIndex += 1;
      }
      PirateGame.releaseMoveGroup(3);
      groupSet = true;
    }
    if (PirateGame.keyHit[5] && (selectedIndex != -1)) {
      PirateGame.clearKeyHit(5);
      ((Button)buttons.get(selectedIndex)).activate();
    }
    // Only the selected button keeps autoToggle, which moves the highlight along with the
    // selection.
    if (groupSet) {
      for (int i = 0; i < buttons.size(); i++) {
        Button button = (Button)buttons.get(i);
        if (i == selectedIndex) {
          button.autoToggle = true;
        } else {
          button.autoToggle = false;
        }
      }
      
    }
    super.activateSelected();
  }
  
  public void updateHover()
  {
    // While the wheel is animating, buttons get no hover or pointer handling.
    if (phase != 0) {
      return;
    }
    if (buttons != null) {
      for (int i = 0; i < buttons.size(); i++) {
        ((Button)buttons.get(i)).update();
      }
    }
    super.updateHover();
  }
  
  public int getBonusValue() {
    // The scan repeats while bonusDirty is set; the flag is cleared only when an item of type 4
    // with id 232 is found, and 0 is shown if none is found.
    if ((bonusItem == null) || (bonusDirty)) {
      bonusItem = null;
      for (int i = 0; i < Player.units.size(); i++) {
        InventoryItem item = (InventoryItem)Player.units.get(i);
        if ((item.type == 4) && (item.id == 232)) {
          bonusItem = item;
          bonusDirty = false;
          break;
        }
      }
    }
    // Returns the quantity of the cached item; the search is not repeated while that item stays
    // cached and bonusDirty is clear.
    if (bonusItem != null) {
      return bonusItem.quantity;
    }
    return 0;
  }
  


  public final void setItems(Projectile[] rewards)
  {
    new StringBuffer("itemLucky ").append(rewards.length);
    
    rewardItems = null;
    // This stores the caller's array itself, which phase 4 later passes to the reward popup.
    rewardItems = rewards;
  }
  
  public final void addEffect(String text, int x, int y, byte color, Animation anim, int duration) {
    TextBubble effect = new TextBubble(text, x, y, color, anim, duration);
    
    int effectIdx;
    // findFreeSlot returns an index; when it equals the list size the effect is appended,
    // otherwise it is inserted at that index.
    if ((effectIdx = GameScene2.findFreeSlot(effects)) == effects.size()) {
      effects.add(effect);
    } else {
      effects.add(effect, effectIdx);
    }
  }
  
  /**
   * Unlike resetStatics, this also drops the shared instance and the cached images, so the next
   * render or constructor loads them again.
   */
  public static void clears() {
    instance = null;
    images = null;
    wheelItems = null;
    bonusDirty = false;
  }
  
}
