/*
 * Runs the play scene's lifecycle and shares its flags through statics that other classes read and
 * write. enter() clears the scene, the UI and cached window state, and timestamps the entry.
 * reset() is the per-tick update. It advances the background every tick. When levelReady and
 * active are both true and the send queue is small or enough time has passed, it first waits out
 * an intro delay. After that it runs the player-placement and per-map setup block on every
 * qualifying tick. drawPanel() blanks the screen and draws the background and a corner indicator.
 */
package game19;

// The in-game scene state. Tracks entities moving on screen and
// handles switching between maps/scenes in the main loop.
public final class PlayState extends MenuScreen {
   /**
    * Entry timestamp set by enter(); reset() measures whole elapsed seconds from it for its
    * 15-second fallback.
    */
   private long startTime;
   private int tickCount = 0;
   /**
    * Counts qualifying ticks while introPending is set; enter() zeroes it.
    */
   private int introTicks = 0;
   /**
    * When non-null, handed to worldMap.loadObjects on each pass through the setup block.
    */
   public byte[] savedMap;
   public static boolean levelReady;
   public static boolean active;
   /**
    * True after resetFlags() and enter(), so reset() spends intro ticks before setup; clears()
    * sets it false instead.
    */
   private static boolean introPending;
   public static boolean paused;
   private static byte resetCount;
   public static byte controlMode;
   public static byte sfxId;
   public static short musicId;
   /**
    * Copied into MapRegion.rotation during setup; -1 until something assigns it.
    */
   public byte prevState = -1;
   public static byte selectedSlot;

   static {
      // Class loading registers the class and runs initClass(), so the static flags start in their
      // resetFlags() values.
      Static.regClass(138);
      initClass();
   }

   public PlayState() {
   }

   public static void initClass() {
      IntRegistry.addValue(135);
      resetFlags();
   }

   /**
    * Differs from clears(): this leaves introPending true and selectedSlot -1, and does not touch
    * sfxId or musicId.
    */
   public static void resetFlags() {
      levelReady = false;
      active = false;
      introPending = true;
      paused = false;
      controlMode = 0;
      selectedSlot = -1;
      resetCount = 0;
   }

   // Entering the state: reset scene and UI state and drop cached menus
   public final void enter() {
      GameSession.uiState.reset();
      // Counts entries into the state; as a byte it wraps from 127 to -128, and resetFlags() and
      // clears() zero it.
      ++resetCount;
      levelReady = false;
      GameMain.activeMenu.dismissed = false;
      introPending = true;
      GameView.debugMode = true;
      GameView.sceneReady = false;
      GameView.lowDetail = false;
      GameView.playSceneAmbience(1);
      super.enter();
      if (GameMain.lowGraphics) UiRenderer.sprite12 = null;

      // Entry time for the fallback in reset() that proceeds even while the send queue holds more
      // than 20 packets.
      this.startTime = GameMain.lastTickMillis;
      if (PlayScreen.targetLocked) PlayScreen.targetLocked = false;

      GameMain.mapState.reset();
      GameView.effects.clear();
      GameView.overlays.clear();
      GameView.pendingActions.clear();
      GameView.targetingMode = false;
      GameView.hoveredEntity = null;
      PlayScreen.rewardList.clear();
      this.tickCount = 0;
      this.introTicks = 0;
      GameMain.animationA = null;
      GameView.forumPanel = null;
      GameView.clickables.clear();
      // On a locked world map, cached PvP icons, the image cache and two sprites are dropped.
      if (GameMain.worldMap.isLocked()) {
         PlayScreen.pvpStatIcons = null;
         ImageCache.images = null;
         UiRenderer.sprite40 = null;
         UiRenderer.sprite39 = null;
      }

      // Ids 988 to 995 inclusive select skin 1, and ids 997, 999, 1000 and 1001 select skin 0. Any
      // other id keeps whatever skinIndex was set before.
      if (GameMain.worldMap.currentId >= 988 && GameMain.worldMap.currentId <= 995) {
         PlayScreen.skinIndex = 1;
      } else if (
              GameMain.worldMap.currentId == 999 ||
                      GameMain.worldMap.currentId == 997 ||
                      GameMain.worldMap.currentId == 1000 ||
                      GameMain.worldMap.currentId == 1001
      ) {
         PlayScreen.skinIndex = 0;
      }


      GameView.playSceneAmbience(2);
      // Static window instances, ResultMenu.instance among them, are nulled so none from the
      // previous scene stays referenced here.
      SelectionPage.instance = null;
      ChapterMenu.instance = null;
      MarketWindow.instance = null;
      IndexedEntryWindow.instance = null;
      ResultMenu.instance = null;
      CraftWindow.instance = null;
      ActionSlot.instance65 = null;
      TradeWindow.instance66 = null;
      SelectionDialog.instance = null;
      StageScreen.routeStarted = false;
      paused = false;
   }

   public final void resetMode() {
      GameMain.extraOffset = 2;
   }

   public final void drawPanel(GraphicsContext graphics) {
      try {
         // The scene is painted and then entirely covered by the black fill, so only what follows
         // is visible.
         GameMain.paintScene(graphics);
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
         if(!GameMain.lowGraphics) {
            Background.draw(graphics, MainCanvas.centerX);
         }

         if(!GameMain.lowGraphics) {
            UiRenderer.fontSet111.drawAnchored(Background.backgroundSprite, MainCanvas.screenWidth - 30, MainCanvas.screenHeight - 30, 0, 3, graphics);
         } else {
            // Without full graphics an animation is drawn instead. Its frame is frameCounter
            // modulo frameCount; for example, counter 23 with 8 frames shows frame 7.
            DialogWidget.animation.drawFrame(GameMain.frameCounter % DialogWidget.animation.frameCount, MainCanvas.screenWidth - DialogWidget.animation.offsetX, MainCanvas.screenHeight - DialogWidget.animation.offsetY, 0, 3, graphics);
         }
      } catch (Exception e) {
         // Exceptions are printed and swallowed, so a failed draw leaves a partial frame instead
         // of stopping the loop.
         e.printStackTrace();
      }

   }

   // Runs once the map is ready: places the player and applies per-map settings
   public final void reset() {
      try {
         // Background mode and tick advance on every call, even while the level is not yet ready.
         Background.setMode(Background.mode);
         Background.tick();
         ++this.tickCount;
         // Proceeds when the queue holds at most 20 packets or more than 15 whole seconds have
         // elapsed. The division truncates, so 15.9 s counts as 15 and does not pass, while 16 s
         // does.
         if(levelReady && active && (PacketSender.sendQueue.size() <= 20 || (GameMain.lastTickMillis - this.startTime) / 1000L > 15L)) {
            GameView.playSceneAmbience(3);
            // While the intro is pending, each qualifying tick returns early. introTicks runs 1 to
            // 11 and is cleared on the 11th, so setup first runs on the 12th qualifying tick.
            if(introPending) {
               ++this.introTicks;
               if(this.introTicks > 10) {
                  introPending = false;
                  this.introTicks = 0;
               }

               return;
            }

            for(int index = 0; index < GameView.entities.size(); ++index) {
               Actor entity;
               // Null entries and actors marked leftScreen are removed. The index then steps back
               // so the entry shifted into this position is still checked.
               if((entity = (Actor)GameView.entities.get(index)) == null || entity.leftScreen) {
                  GameView.entities.remove(entity);
                  --index;
               }
            }

            if(this.savedMap != null) {
               GameMain.worldMap.loadObjects(this.savedMap);
            }
            // Clears all paths and motion and sets the target to the current position, so the
            // player starts the map standing still.
            GameView.localPlayer.pendingPath = null;
            GameView.localPlayer.pathCache = null;
            GameView.localPlayer.walkPath = null;
            GameView.localPlayer.state = 0;
            GameView.localPlayer.resetMotion();
            GameView.localPlayer.chargeTicks = 0;
            GameView.localPlayer.targetX = GameView.localPlayer.x;
            GameView.localPlayer.targetY = GameView.localPlayer.y;
            GameView.playSceneAmbience(4);
            // An owner actor found for the player is snapped onto the player's position with no
            // jump and state 0.
            if(GameView.localPlayer.followingOwner) {
               Actor owner;
               if((owner = Actor.findOwner(GameView.localPlayer.id)) != null) {
                  owner.x = owner.targetX = GameView.localPlayer.x;
                  owner.y = owner.targetY = GameView.localPlayer.y;
                  owner.jumpHeight = 0;
                  owner.state = 0;
                  owner.stateTicks = 0;
               }
            }

            PlayScreen.bannerLeft = -1;
            PlayScreen.bannerTop = -1;
            PlayScreen.scoreBarA.x = 0;
            PlayScreen.scoreBarA.y = 0;
            PlayScreen.scoreBarA.z = 0;
            PlayScreen.scoreBarB.x = 0;
            Hero.setMoveMode(false);
            // Path mode 3 picks a random wander point and asks for a path from it to the player's
            // tile, with a limit of 200. Tile coordinates are pixels divided by tileSize.
            if(MapRegion.pathMode == 3) {
               Hero.wanderIndex = MathUtil.randomBelow(Actor.wanderPoints.length);
               GameView.localPlayer.pendingPath = GameMain.worldMap.findPath(Actor.wanderPoints[Hero.wanderIndex][0], Actor.wanderPoints[Hero.wanderIndex][1], GameView.localPlayer.x / MapRegion.tileSize, GameView.localPlayer.y / MapRegion.tileSize, 200, GameView.localPlayer);
            }

            // Path mode 4 takes the first skill-bar entry of type 4 and builds an attack from its
            // type, level, power and range.
            if(MapRegion.pathMode == 4) {
               Structure found = null;

               for(int index = 0; index < Hero.skillBar.size(); ++index) {
                  Structure candidate;
                  if((candidate = (Structure)Hero.skillBar.get(index)).type == 4) {
                     found = candidate;
                     break;
                  }
               }

               if(found != null) {
                  AttackAction attack;
                  (attack = new AttackAction(found.attackType, found.level)).power = found.power;
                  attack.range = found.range;
                  attack.consumed = false;

                  // In each row the columns are visited as 2, 1, 0, 3 onward. Among slots holding
                  // a widget with value 0, the first gets the attack and the rest are emptied;
                  // slots without a widget are skipped.
                  for(int row = 0; row < Hero.skillSlots.length; ++row) {
                     boolean firstFree = true;

                     for(int column = 0; column < Hero.skillSlots[row].length; ++column) {
                        // columns 0 and 2 are visited in swapped order
                        int slotIndex = column;
                        if(column == 0) {
                           slotIndex = 2;
                        } else if(slotIndex == 2) {
                           slotIndex = 0;
                        }

                        Slot slot;
                        if((slot = Hero.skillSlots[row][slotIndex]).widget != null && slot.widget.value == 0) {
                           if(firstFree) {
                              Hero.skillSlots[row][slotIndex].setWidget(attack, attack.range);
                              firstFree = false;
                           } else {
                              Hero.skillSlots[row][slotIndex].widget = null;
                           }
                        }
                     }
                  }
               } else {
                  // With no type-4 entry, every slot's widget in every row is removed.
                  for(int row = 0; row < Hero.skillSlots.length; ++row) {
                     for(int column = 0; column < Hero.skillSlots[row].length; ++column) {
                        if(Hero.skillSlots[row][column].widget != null) {
                           Hero.skillSlots[row][column].widget = null;
                        }
                     }
                  }
               }
            } else if(GameView.sceneMode == 0 && MapRegion.ready && (GameMain.worldMap.currentId != 157 && GameMain.worldMap.currentId != 159 && GameMain.worldMap.currentId != 161)) {
               if(controlMode == 2) {
                  // Within 100 px of either side the player is moved to the edge: x 0 on the left,
                  // pixelWidth - tileSize on the right. snappedX rounds x down to a multiple of
                  // 24, for example 70 becomes 48.
                  if(GameView.localPlayer.x < 100 || GameView.localPlayer.x > GameMain.worldMap.pixelWidth - 100) {
                     int snappedX = GameView.localPlayer.x / 24 * 24;
                     if(GameView.localPlayer.x < 100) {
                      GameView.localPlayer.x = 0;
                     } else {
                      GameView.localPlayer.x = GameMain.worldMap.pixelWidth - MapRegion.tileSize;
                     }

                     // Both names refer to localPlayer; the target is set to the new edge
                     // position.
                     Actor player = GameView.localPlayer;
                     Actor playerCopy = GameView.localPlayer;
                     player.targetX = GameView.localPlayer.x;
                     playerCopy.targetY = GameView.localPlayer.y;
                     // A path from the snapped tile to the edge tile, limited to 20. If none is
                     // found or it is longer than 20, x goes back to snappedX.
                     GameView.localPlayer.pendingPath = GameMain.worldMap.findPath(snappedX / MapRegion.tileSize, GameView.localPlayer.y / MapRegion.tileSize, GameView.localPlayer.x / MapRegion.tileSize, GameView.localPlayer.y / MapRegion.tileSize, 20, GameView.localPlayer);
                     GameView.localPlayer.moveStep = 1;
                     Hero.started = false;
                     if(GameView.localPlayer.pendingPath == null || GameView.localPlayer.pendingPath.length > 20) {
                      GameView.localPlayer.x = snappedX;
                        Hero.started = true;
                     }
                  }
               } else if(controlMode == 1) {
                  // Control mode 1 casts skill 32 at the player's own position, facing and id.
                  GameView.castSkill((short)32, 0, GameView.localPlayer.x, GameView.localPlayer.y, GameView.localPlayer.id, GameView.localPlayer.type, (byte)GameView.localPlayer.facing, GameView.localPlayer);
               }
            }

            Hero.started = false;
            // The animation is created once if absent, then plays the current sfxId and musicId.
            // It is stopped at once when a weather effect is in phase 1.
            if(GameMain.animationA == null) {
               GameMain.animationA = new Animation();
            }

            GameMain.animationA.play(sfxId, musicId);

            if(GameView.weatherEffect!= null)
            {
               if (GameView.weatherEffect.phase==1)
               {
                  if(GameMain.animationA != null) {
                     GameMain.animationA.stop();
                  }
               }
            }


            if(MapRegion.pathMode == 8) {
               StageScreen.setState((byte)0);
               StageScreen.setRouteTarget();
               Hero.dialog = null;
            }

            if(MapRegion.pathMode == 12) {
               GameScreen.setMode((byte)0);
               Hero.dialog = null;
            }

            // Restores map rotation from prevState.
            MapRegion.rotation = this.prevState;
            GameMain.hud.updateInput();
            PlayScreen.notifyTimer = 0;
            // Three quarters of the screen height, for example 240 on a 320-pixel-high screen.
            GameMain.shakeTimer = MainCanvas.screenHeight / 4 * 3;
            // Map name width plus 20, with a minimum of 100; a 60 px name gives 80, which is
            // raised to 100.
            if((PlayScreen.notifyWidth = Fonts.textFont.stringWidth(MapRegion.getName(GameMain.worldMap.currentId)) + 20) < 100) {
               PlayScreen.notifyWidth = 100;
            }

            // Rows hold map id, cycle counter and three spawn arguments. Only the first row
            // matching the current map and cycle is applied.
            if(MapRegion.extraTables != null && GameView.sceneMode == 0) {
               for(int index = 0; index < MapRegion.extraTables.length; ++index) {
                  if(MapRegion.extraTables[index][0] == GameMain.worldMap.currentId && MapRegion.extraTables[index][1] == GameMain.worldMap.cycleCounter) {
                     GameView.localPlayer.spawnAt((byte)MapRegion.extraTables[index][2], (int)MapRegion.extraTables[index][3], (int)MapRegion.extraTables[index][4]);
                     break;
                  }
               }
            }


              PacketSender2.getInstance().sendSkinInfo();
            
            // The scene object list is created once. The tutorial advances only on that creation,
            // and only if lastMenuId is 0 or more.
            if(GameView.sceneObjects == null) {
               GameView.sceneObjects = new ObjectList();
               if(GameView.lastMenuId >= 0) {
                  TutorialStep.advanceTutorial(false);
               }
            }

            if(GameMain.worldMap.currentId == 1 && GameView.lastMenuId == 14) {
               GameView.addSceneObject(14, 0);
            }

            MapRegion.labels = Fonts.labelFont.wrap(MapRegion.getName(GameMain.worldMap.currentId), 70);
            PacketSender2.getInstance().sendEmptyOp7();
            // Maps 130 and 129 force the player's layer and facing to 0 and 2 respectively.
            if(GameMain.worldMap.currentId == 130) {
               GameView.localPlayer.layer = 0;
               GameView.localPlayer.facing = 0;
            } else if(GameMain.worldMap.currentId == 129) {
               GameView.localPlayer.layer = 2;
               GameView.localPlayer.facing = 2;
            }

            if(Hero.stateMachine == 3) {
               Hero.stateMachine = 0;
            }

            if(GameMain.worldMap.isLocked()) {
               Hero.goalX = 0;
               Hero.goalY = 0;
            }

            // menuX records the last town suggestion shown. Each listed town raises it to the next
            // value when level and progress allow. For example, map 17 at level 25 with menuX 1
            // sets menuX to 2, shows text 1 and sends byte 2. The upfront menuX < length test
            // keeps index menuX-1 in range.
            if(GameView.localPlayer.levelNumber < 50 && GameView.menuX < GameStrings.townSuggestionTexts.length) {
               boolean showSuggestion = false;
               if(GameMain.worldMap.currentId == 9 && GameView.localPlayer.levelNumber < 20 && GameView.menuX <= 0) {
                  showSuggestion = true;
                  GameView.menuX = 1;
               } else if(GameMain.worldMap.currentId == 17 && GameView.menuX <= 1 && GameView.localPlayer.levelNumber < 30) {
                  showSuggestion = true;
                  GameView.menuX = 2;
               } else if(GameMain.worldMap.currentId == 25 && GameView.menuX <= 2 && GameView.localPlayer.levelNumber < 40) {
                  showSuggestion = true;
                  GameView.menuX = 3;
               } else if(GameMain.worldMap.currentId == 33 && GameView.menuX <= 3) {
                  showSuggestion = true;
                  GameView.menuX = 4;
               } else if(GameMain.worldMap.currentId == 41 && GameView.menuX <= 4) {
                  showSuggestion = true;
                  GameView.menuX = 5;
               } else if(GameMain.worldMap.currentId == 49 && GameView.menuX <= 5) {
                  showSuggestion = true;
                  GameView.menuX = 6;
               }

               if(showSuggestion && GameView.menuX <= GameStrings.townSuggestionTexts.length) {
                  GameMain.showMessage(GameStrings.townSuggestionTexts[GameView.menuX -1]);

                  PacketSender2.getInstance().sendByteArray((byte)1, (byte)8, new byte[]{(byte)GameView.menuX});
               }
               return;
            }

            return;
         }
      } catch (Exception e) {
         // An exception during setup is printed and the rest of that tick's steps are skipped.
         e.printStackTrace();
      }

   }

   /**
    * Full reset used outside normal entry; unlike resetFlags(), the intro stays off and sound ids
    * are zeroed.
    */
   public static void clears() {
      levelReady = false;
      active = false;
      introPending = false;
      paused = false;
      sfxId = 0;
      controlMode = 0;
      musicId = 0;
      selectedSlot = 0;
      resetCount = 0;
   }
}
