/*
 * Shows a waiting screen between play sessions and then prepares the next one. activate clears
 * what the previous scene left behind: lists, focus, HUD, cached images and panel singletons.
 * renderWidgets paints a black screen with a background or spinner. Each reset call advances the
 * background and returns early until the static running and loaded flags are both true and the
 * outgoing packet queue has drained or 15 seconds have passed. It then waits through an intro
 * count before placing the player, resetting battle and HUD values, and applying per-map and
 * per-path-mode setup. resetStatics and clears set the shared static flags back to their two sets
 * of defaults.
 */
package game12;

public final class PlayScreen extends Widget {
   /**
    * Together with loaded, this gates reset: setup never proceeds while either is false, and
    * activate sets this one false.
    */
   public static boolean running = false;
   public static boolean loaded = false;
   /**
    * While true, reset counts intro calls instead of doing setup; activate sets it true and reset
    * clears it after the count passes 10.
    */
   private static boolean introPending = true;
   public static boolean restartPending = false;
   /**
    * Tick time captured by activate; reset compares it against the current tick to allow setup
    * after 15 seconds even with a busy packet queue.
    */
   private long startTime;
   /**
    * When non-null, reset hands it to loadMap before repositioning the player.
    */
   public byte[] savedState;
   public static byte difficulty;
   public static byte mode = 0;
   public static short speed;
   private int frameCount = 0;
   private int introFrames = 0;
   /**
    * resetStatics sets this to -1 and clears sets it to 0, so the two reset paths leave different
    * values.
    */
   public static byte selectedSlot = -1;
   private static byte sessionCount = 0;
   /**
    * Copied into WorldMap.versionOffset during setup.
    */
   public byte lastKey = (byte)-1;


   /**
    * Runs before the screen is shown and leaves only state that reset then rebuilds, so nothing
    * from the last scene leaks in. releaseCaches is called with 1 near the start and 2 near the
    * end, and reset continues with 3 and 4. Clearing running and setting introPending here means
    * the setup in reset waits for running to be raised again and then for a fresh intro count.
    */
   public final void activate() {
      AutoMoveHelper.extraState.reset();
      ++sessionCount;
      running = false;
      MainCanvas.menuPanel.visible = false;
      introPending = true;
      GameScene2.allowMenu = true;
      GameScene2.allowTrade = false;
      GameScene2.allowFollow = false;
      GameScene2.releaseCaches(1);
      super.activate();
      if(MainCanvas.lowGraphic) {
         InterfaceRenderer.spareSprite12 = null;
      }

      this.startTime = MainCanvas.lastTickTime;
      if(BattleScreen.followingTarget) {
         BattleScreen.followingTarget = false;
      }

      MainCanvas.inputState.reset();
      GameScene2.effects.clear();
      GameScene2.overlays.clear();
      GameScene2.packets.clear();
      GameScene2.followMode = false;
      GameScene2.focus = null;
      BattleScreen.queue.clear();
      this.frameCount = 0;
      this.introFrames = 0;
      MainCanvas.hudBar = null;
      GameScene2.pointerState = null;
      GameScene2.widgets.clear();
      // Map-specific image sets are dropped only when the map actually changed, so the same map
      // keeps them.
      if(MainCanvas.mapRenderer.isMapChanged()) {
         BattleScreen.pvpImages = null;
         GameScene.sprites = null;
         InterfaceRenderer.spareSprite40 = null;
         InterfaceRenderer.spareSprite39 = null;
      }

      // Maps 988 to 995 select tab 1, and maps 997, 999, 1000 and 1001 select tab 0. Any other map
      // leaves tabIndex at its previous value.
      if(MainCanvas.mapRenderer.mapId >= 988 && MainCanvas.mapRenderer.mapId <= 995) {
         BattleScreen.tabIndex = 1;
      } else if(MainCanvas.mapRenderer.mapId == 999 || MainCanvas.mapRenderer.mapId == 997 || MainCanvas.mapRenderer.mapId == 1000 || MainCanvas.mapRenderer.mapId == 1001) {
         BattleScreen.tabIndex = 0;
      }

      GameScene2.releaseCaches(2);
      // Static panel instances are dropped so no panel from the previous scene stays referenced.
      SelectionPanel.instance = null;
      MainScreen.instance = null;
      ShopPanel2.instance = null;
      SlotPanel.instance = null;
      PromptScreen.instance = null;
      CraftPanel.instance = null;
      ItemSlot.sharedInstance = null;
      TradePanel.instance18 = null;
      ChoiceDialog.instance = null;
      StageScene.reachedCheckpoint = false;
      restartPending = false;
   }

   public final void onTick() {
      MainCanvas.nextState = 2;
   }

   /**
    * The full-screen black fill hides whatever was drawn before. Normal graphics draw the
    * background plus a texture 30 px in from the bottom-right corner. Low graphics draw an
    * animated spinner instead, whose frame is tickCounter modulo its frame count: for example,
    * tick 13 with 4 frames shows frame 1. Any exception is printed and the rest of the frame is
    * skipped.
    */
   public final void renderWidgets(CanvasPainter painter) {
      try {
         MainCanvas.renderFrame(painter);
         painter.setColor(0);
         painter.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
         if(!MainCanvas.lowGraphic) {
            Background.drawBackground(painter, GameScreen.centerX);
         }

         if(!MainCanvas.lowGraphic) {
            InterfaceRenderer.spareTexture111.drawImage(Background.image, GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 0, 3, painter);
         } else {
            PopupDialog.spinnerSprite.drawAnimFrame(MainCanvas.tickCounter % PopupDialog.spinnerSprite.frameCount, GameScreen.screenWidth - PopupDialog.spinnerSprite.offsetX, GameScreen.screenHeight - PopupDialog.spinnerSprite.offsetY, 0, 3, painter);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void reset() {
      try {
         // The background advances on every call, even while setup is still waiting, so the
         // waiting screen keeps animating.
         Background.selectLayer(Background.layer);
         Background.advance();
         ++this.frameCount;
         // && binds tighter than ||, so a queue over 20 packets only holds setup back while the
         // elapsed whole seconds are at most 15. Integer division truncates: 15999 ms gives 15 and
         // still waits, while 16000 ms gives 16 and proceeds.
         if(!running || !loaded || PacketSender.priorityQueue.size() > 20 && (MainCanvas.lastTickTime - this.startTime) / 1000L <= 15L) {
            return;
         }

         GameScene2.releaseCaches(3);
         // The call that pushes introFrames to 11 clears the flag but still returns, so setup
         // begins on the next call.
         if(introPending) {
            ++this.introFrames;
            if(this.introFrames > 10) {
               introPending = false;
               this.introFrames = 0;
            }

            return;
         }

         Character2 character;
         // Removing by object takes out the element at i, because every earlier element passed the
         // test and cannot match. Stepping i back keeps the element that shifts into slot i from
         // being skipped.
         for(int i = 0; i < GameScene2.entities.size(); ++i) {
            if((character = (Character2)GameScene2.entities.get(i)) == null || character.offscreen) {
               GameScene2.entities.remove(character);
               --i;
            }
         }

         if(this.savedState != null) {
            MainCanvas.mapRenderer.loadMap(this.savedState);
         }

         // Path, targets and state are cleared, and the previous position is set equal to the
         // current one, so the player starts the scene standing still where it is.
         GameScene2.player.path = null;
         GameScene2.player.lastTarget = null;
         GameScene2.player.pendingTarget = null;
         GameScene2.player.state = 0;
         GameScene2.player.stop();
         GameScene2.player.moveCount = 0;
         GameScene2.player.prevX = GameScene2.player.posX;
         GameScene2.player.prevY = GameScene2.player.posY;
         GameScene2.releaseCaches(4);
         // A linked player's matching entity is moved onto the player's position and given a
         // zeroed knockback, state and idle count.
         if(GameScene2.player.linked && (character = Character2.findById(GameScene2.player.id)) != null) {
            int startX = GameScene2.player.posX;
            int startY = GameScene2.player.posY;
            int x = startX;
            character.posX = x;
            character.posY = startY;
            character.prevX = x;
            character.prevY = startY;
            character.knockback = 0;
            character.state = 0;
            character.idleTicks = 0;
         }

         BattleScreen.resultA = -1;
         BattleScreen.resultB = -1;
         BattleScreen.teamInfoA.count = 0;
         BattleScreen.teamInfoA.nextExp = 0;
         BattleScreen.teamInfoA.cooldown = 0;
         BattleScreen.teamInfoB.count = 0;
         Player2.setAutoMode(false);
         // Path mode 3 picks a random waypoint and calls findPath with that waypoint tile first
         // and the player's tile second, with 200 as the limit argument.
         if(WorldMap.pathMode == 3) {
            Player2.rotIndex = MathUtil.nextInt(Character2.waypoints.length);
            GameScene2.player.path = MainCanvas.mapRenderer.findPath(Character2.waypoints[Player2.rotIndex][0], Character2.waypoints[Player2.rotIndex][1], GameScene2.player.posX / WorldMap.tileSize, GameScene2.player.posY / WorldMap.tileSize, 200, GameScene2.player);
         }

         Item2 found;
         ActionEntry entry;
         int n;
         boolean allowedMap;
         int pos;
         // Path mode 4 takes the first listC item whose kind8 is 4 and copies it into a
         // non-repeating ActionEntry. In each slot row, the first slot holding a target with zero
         // delay receives the entry and later such slots are emptied. With no such item, every
         // slot target is cleared.
         if(WorldMap.pathMode == 4) {
            found = null;

            for(n = 0; n < Player2.listC.size(); ++n) {
               Item2 candidate;
               if((candidate = (Item2)Player2.listC.get(n)).kind8 == 4) {
                  found = candidate;
                  break;
               }
            }

            if(found != null) {
               (entry = new ActionEntry(found.actionId, found.spriteId)).param = found.param;
               entry.data = found.data;
               entry.repeat = false;

               for(int row = 0; row < Player2.slots.length; ++row) {
                  boolean first = true;

                  // Columns 0 and 2 swap places, so a row is visited in the order 2, 1, 0, then 3
                  // and up. For example, a 4-column row visits 2, 1, 0, 3.
                  for(int col = 0; col < Player2.slots[row].length; ++col) {
                     pos = col;
                     if(col == 0) {
                        pos = 2;
                     } else if(pos == 2) {
                        pos = 0;
                     }

                     SelectionSlot slot;
                     // Slots that are empty or have a non-zero delay keep their target untouched.
                     if((slot = Player2.slots[row][pos]).target != null && slot.target.delay == 0) {
                        if(first) {
                           Player2.slots[row][pos].setTarget(entry, entry.data);
                           first = false;
                        } else {
                           Player2.slots[row][pos].target = null;
                        }
                     }
                  }
               }
            } else {
               for(n = 0; n < Player2.slots.length; ++n) {
                  for(int col = 0; col < Player2.slots[n].length; ++col) {
                     if(Player2.slots[n][col].target != null) {
                        Player2.slots[n][col].target = null;
                     }
                  }
               }
            }
         } else if(GameScene2.viewMode == 0 && WorldMap.ready) {
            // Maps 157, 159 and 161 skip the edge handling and the mode 1 action.
            if(MainCanvas.mapRenderer.mapId != 157 && MainCanvas.mapRenderer.mapId != 159 && MainCanvas.mapRenderer.mapId != 161) {
               allowedMap = true;
            } else {
               allowedMap = false;
            }

            if(allowedMap) {
               if(mode == 2) {
                  // In mode 2, a player within 100 px of either edge is moved to x = 0 or to one
                  // tile short of the right edge. pos is the old x rounded down to a multiple of
                  // 24, for example 77 becomes 72. A path of at most 20 steps is requested from
                  // pos to the new spot. If it fails or is longer than 20, the player is put back
                  // at pos.
                  if(GameScene2.player.posX < 100 || GameScene2.player.posX > MainCanvas.mapRenderer.mapWidth - 100) {
                     pos = GameScene2.player.posX / 24 * 24;
                     if(GameScene2.player.posX < 100) {
                        GameScene2.player.posX = 0;
                     } else {
                        GameScene2.player.posX = MainCanvas.mapRenderer.mapWidth - WorldMap.tileSize;
                     }

                     GameScene2.player.prevX = GameScene2.player.posX;
                     GameScene2.player.prevY = GameScene2.player.posY;
                     GameScene2.player.path = MainCanvas.mapRenderer.findPath(pos / WorldMap.tileSize, GameScene2.player.posY / WorldMap.tileSize, GameScene2.player.posX / WorldMap.tileSize, GameScene2.player.posY / WorldMap.tileSize, 20, GameScene2.player);
                     GameScene2.player.stepMode = 1;
                     Player2.started = false;
                     if(GameScene2.player.path == null || GameScene2.player.path.length > 20) {
                        GameScene2.player.posX = pos;
                        Player2.started = true;
                     }
                  }
               } else if(mode == 1) {
                  // Mode 1 queues action 32 carrying the player's position, id, kind and facing.
                  GameScene2.queueAction((short)32, 0, GameScene2.player.posX, GameScene2.player.posY, GameScene2.player.id, GameScene2.player.kind, (byte)GameScene2.player.facing, GameScene2.player);
               }
            }
         }

         Player2.started = false;
         // activate nulls hudBar, so the first setup after it builds a new one.
         if(MainCanvas.hudBar == null) {
            MainCanvas.hudBar = new HudBar();
         }

         MainCanvas.hudBar.setDifficulty(difficulty, speed);
         if(GameScene2.minimap != null && GameScene2.minimap.state == 1 && MainCanvas.hudBar != null) {
            MainCanvas.hudBar.resetTimer();
         }

         if(WorldMap.pathMode == 8) {
            StageScene.setState((byte)0);
            StageScene.alignHeroToPath();
            Player2.pet = null;
         }

         if(WorldMap.pathMode == 12) {
            AxeStage.setState((byte)0);
            Player2.pet = null;
         }

         // Copies lastKey into WorldMap.versionOffset.
         WorldMap.versionOffset = this.lastKey;
         MainCanvas.playerState.refresh();
         BattleScreen.messageTimer = 0;
         // Three quarters of the screen height, divided first: a height of 320 gives 320 / 4 * 3 =
         // 240.
         MainCanvas.shakeTimer = GameScreen.screenHeight / 4 * 3;
         // The box is the map name's width plus 20, but never under 100: a 60 px name gives 80,
         // which is raised to 100.
         if((BattleScreen.messageBoxWidth = Fonts.smallFont.stringWidth(WorldMap.getName(MainCanvas.mapRenderer.mapId)) + 20) < 100) {
            BattleScreen.messageBoxWidth = 100;
         }

         // Each row holds map id, sub id and three placeAt arguments. Only the first row matching
         // both ids is applied.
         if(WorldMap.blockedTables != null && GameScene2.viewMode == 0) {
            for(int i = 0; i < WorldMap.blockedTables.length; ++i) {
               if(WorldMap.blockedTables[i][0] == MainCanvas.mapRenderer.mapId && WorldMap.blockedTables[i][1] == MainCanvas.mapRenderer.subId) {
                  GameScene2.player.placeAt((byte)WorldMap.blockedTables[i][2], (int)WorldMap.blockedTables[i][3], (int)WorldMap.blockedTables[i][4]);
                  break;
               }
            }
         }

         MessageSender.getInstance().sendShopPosition();
         // The notices list is created only once. The tutorial advances on that same first
         // creation, and only when selectedIndex is not negative.
         if(GameScene2.notices == null) {
            GameScene2.notices = new ObjectList();
            if(GameScene2.selectedIndex >= 0) {
               TutorialStep.advanceStage(false);
            }
         }

         if(MainCanvas.mapRenderer.mapId == 1 && GameScene2.selectedIndex == 14) {
            GameScene2.addNotice(14, 0);
         }
         WorldMap.namesCopy = Fonts.wrapper.wrapText(WorldMap.getName(MainCanvas.mapRenderer.mapId), 70);
         MessageSender.getInstance().sendEmptyAlt();
         // Maps 130 and 129 force facing 0 and 2, which overrides any facing set by the steps
         // above.
         if(MainCanvas.mapRenderer.mapId == 130) {
            GameScene2.player.direction = 0;
            GameScene2.player.facing = 0;
         } else if(MainCanvas.mapRenderer.mapId == 129) {
            GameScene2.player.direction = 2;
            GameScene2.player.facing = 2;
         }

         if(Player2.phase == 3) {
            Player2.phase = 0;
         }

         if(MainCanvas.mapRenderer.isMapChanged()) {
            Player2.destX = 0;
            Player2.destY = 0;
         }

         // Each map in the chain 9, 17, 25, 33, 41, 49 fires only when the counter has not passed
         // its step, and it sets the counter to that step. This allows jumps: on map 17 with
         // counter 0 and progress 25, the counter becomes 2, map 9's tip is skipped and
         // tipTexts[1] is shown.
         if(GameScene2.player.progress < 50 && GameScene2.turnCounter < GameStrings.tipTexts.length) {
            n = 0;
            if(MainCanvas.mapRenderer.mapId == 9 && GameScene2.player.progress < 20 && GameScene2.turnCounter <= 0) {
               n = 1;
               GameScene2.turnCounter = 1;
            } else if(MainCanvas.mapRenderer.mapId == 17 && GameScene2.turnCounter <= 1 && GameScene2.player.progress < 30) {
               n = 1;
               GameScene2.turnCounter = 2;
            } else if(MainCanvas.mapRenderer.mapId == 25 && GameScene2.turnCounter <= 2 && GameScene2.player.progress < 40) {
               n = 1;
               GameScene2.turnCounter = 3;
            } else if(MainCanvas.mapRenderer.mapId == 33 && GameScene2.turnCounter <= 3) {
               n = 1;
               GameScene2.turnCounter = 4;
            } else if(MainCanvas.mapRenderer.mapId == 41 && GameScene2.turnCounter <= 4) {
               n = 1;
               GameScene2.turnCounter = 5;
            } else if(MainCanvas.mapRenderer.mapId == 49 && GameScene2.turnCounter <= 5) {
               n = 1;
               GameScene2.turnCounter = 6;
            }

            // turnCounter has already been advanced, so the check is repeated and the tip index is
            // turnCounter - 1. With 4 tips, reaching counter 4 on map 33 shows the last tip.
            if(n != 0 && GameScene2.turnCounter <= GameStrings.tipTexts.length) {
               MainCanvas.showTip(GameStrings.tipTexts[GameScene2.turnCounter - 1]);
               // Reports the new counter as a single byte under codes 1 and 8.
               MessageSender.getInstance().sendByteArray((byte)1, (byte)8, new byte[]{(byte)GameScene2.turnCounter});
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Zeroes every static, including difficulty and speed. Unlike resetStatics, it leaves
    * introPending false and selectedSlot at 0.
    */
   public static void clears() {
      running = false;
      loaded = false;
      introPending = false;
      restartPending = false;
      difficulty = 0;
      mode = 0;
      speed = 0;
      selectedSlot = 0;
      sessionCount = 0;
   }

   static {
      // Class loading registers id 138 and then applies resetStatics through cinitclone.
      Static.regClass(138);
      cinitclone();
   }

   /**
    * Restores the start-up defaults, with introPending true and selectedSlot -1. It does not touch
    * difficulty or speed.
    */
   public static void resetStatics() {
      running = false;
      loaded = false;
      introPending = true;
      restartPending = false;
      mode = 0;
      selectedSlot = -1;
      sessionCount = 0;
   }

   public static void cinitclone() {
      StaticTracker.record(135);
      resetStatics();
   }
}
