/*
 * Drives a mob that sometimes wanders and sometimes queues path-walking actions toward nearby mobs
 * of kind 1, and runs a scripted jump sequence chosen by setMode. updateSpawning picks either a
 * random wander point or the next id from effectIds, which it cycles through. setMode sets
 * actionMode and the destination, then updateBehavior advances that mode each tick through
 * actionPhase 0 (approach and jump) and phase 1 (move away or walk back). Modes 1 and 3 hide a
 * renderable unit with the same index and later finish the mob. Modes 2 and 4 start 80 to the left
 * of a given point and hand their linked unit back to GameScreen before walking home, while
 * checkTimeout ends any linked action after 120 ticks.
 */
package game25;

public class SpawnController extends Mob {

	/**
	 * Shared by all instances and stays null until initSpawnTable runs, which the static
	 * initializer does at class load; it holds six groups of three pairs.
	 */
	public static short spawnTable[][][] = (short[][][]) null;
	public int counter = 0;
	/**
	 * Counts calls to the spawning branch of updateSpawning; that branch fires on the 81st
	 * increment after a reset.
	 */
	private int spawnTimer;
	/**
	 * Position in effectIds for the next queued action, wrapped back to 0 at the end.
	 */
	private int nextSpawnIndex;
	public int pending = 0;
	public ObjectList waitingList = new ObjectList((byte) 0);
	public ObjectList tempList = new ObjectList((byte) 0);
	/**
	 * Incremented once per updateBehavior call and reset by setMode; checkTimeout compares it
	 * against 120.
	 */
	private int stateTicks;

	/**
	 * Replaces the whole shared table, so calling it again after clears restores it.
	 */
	public static void initSpawnTable() {
	 	spawnTable = (new short[][][] {
	{	{ 4, 11 },
		{ 16, 10 },
		{ 24, 10 }
	},
	{	{ 9, 9 },
		{ 16, 7 },
		{ 23, 8 }
	},
	{	{ 11, 9 },
		{ 20, 8 },
		{ 16, 7 }
	},
	{	{ 7, 9 },
		{ 15, 13 },
		{ 24, 10 }
	},
	{	{ 11, 11 },
		{ 16, 9 },
		{ 21, 12 }
	},
	{	{ 10, 11 },
		{ 17, 10 },
		{ 23, 12 }
	}
	});
	
	}
	
	/**
	 * Zeroes velocity and sets the target to the current position so the mob stays put. States 2
	 * and 4 survive; any other state drops to 0.
	 */
	public void resetState() {
		velY = 0;
        velX = 0;
        targetX = posX;
        targetY = posY;
        if (state != 2 && state != 4) {
        	state = 0;
        }
	}
	
	/**
	 * Calls stopMoving before setting state 2, which resetState keeps and which blocks
	 * wander-point picks in updateSpawning.
	 */
	public final void attachController(EffectData effect, ObjectList list) {
		activeController = new Controller(effect, this, list);
	    stopMoving();
	    state = 2;
	}

	/**
	 * Any running task is cancelled before the new PathWalker is appended, so the queued walker
	 * does not run alongside the old task.
	 */
	public void queueAction(EffectData effect, ObjectList list) {
		if (currentTask != null)
			currentTask.cancel();
		
		actionQueue.add(new PathWalker(this, list, effect));
	}
	
	public void updateSpawning() {
		// A wander pick needs four things: a frame where (frameCounter + tickOffset) is a multiple
		// of 75 (e.g. 148 + 2 = 150), a 1-in-3 roll, a state other than 2 and a non-null
		// currentTask.
		if (((GameMain.frameCounter + tickOffset) % 75 == 0) && MathUtil.randomInt(3) == 0 && state != 2 && currentTask != null) {

			int index = MathUtil.randomInt(wanderPoints.length);
			targetX = wanderPoints[index][0];
			targetY = wanderPoints[index][1];
		}
		else if (++spawnTimer > 80 && effectIds != null) {
			spawnTimer = 0;
			// Pointing the target at the current position halts any wandering before an action is
			// queued.
			targetX = posX;
			targetY = posY;

			ObjectList controller = new ObjectList();
			
			for (int i = 0; i < GameScreen.entities.size(); i++) {
		    	Mob mob = (Mob) GameScreen.entities.get(i);
		    	// Only the first matching mob within Player.viewRange is used, because of the
		    	// return below. If none match, the timer is still reset and the next try comes 81
		    	// ticks later.
		    	if (distance(posX, posY, mob.posX, mob.posY) < Player.viewRange && mob.kind == 1) {
					MapPoint point = new MapPoint(mob.index, mob.kind);
					// The offset is width/10 across and height minus width/10 down. For example,
					// width 40 and height 100 give (4, 96).
					point.setPoint(mob.width / 10, mob.height - (mob.width / 10), 0);
					
					controller.add(point);
					queueAction(((EffectData) (new EffectData((short)-1, effectIds[nextSpawnIndex]))), controller);
					
			        nextSpawnIndex++;
			        // With three ids the order runs 0, 1, 2, 0, and so on.
			        if (nextSpawnIndex >= effectIds.length) {
			        	nextSpawnIndex = 0;
			        }
			        return;
					
		    	}
		    }
			
		}
	}
	

    /**
     * Runs once per tick. actionMode 0 does nothing here beyond counting stateTicks, and state 5
     * marks the jump that frameIndex animates.
     */
    public final void updateBehavior() {
        if (actionMode == 1) {
            if(actionPhase == 0) {
                if((this).state == 5) {
                	// vertical offset over the jump frames
                	if ((this).frameIndex < 2) {
                		(this).verticalOffset = (((this).frameIndex + 1) * 5);
                	} else if((this).frameIndex == 2 || (this).frameIndex == 3) {
                		(this).verticalOffset = 12;
                	} else if ((this).frameIndex > 3) {
                		(this).verticalOffset = (12 - ((this).frameIndex - 3) * 5);
                	}
                    // Frame 6 ends the jump. velX was (destX - posX) / 6, and integer division
                    // drops the remainder: dx 50 gives velX 8, covering 48 in six frames. The snap
                    // onto destX closes that gap.
                    if((this).frameIndex == 6) {
                        (this).posX = (this).destX;
                        (this).posY = (this).destY;
                        (this).targetX = (this).posX;
                        (this).targetY = (this).posY;
                        (this).verticalOffset = 0;
                        (this).state = 0;
                        (this).velX = 0;
                        (this).velY = 0;
                        actionPhase = 1;
                        Unit unit;
                        setAnimation(3, 3);
                        int i;
                        // Takes the first renderable whose index matches, deactivates it and keeps
                        // it as linkedUnit. With no match the mob is marked finished at once.
                        for(i = 0; i < GameScreen.renderables.size(); ++i) {
                            unit = (Unit) GameScreen.renderables.get(i);
                            if(unit.index == (this).index) {
                                unit.active = false;
                                (this).linkedUnit = unit;
                                break;
                             }
                        }

                        if((this).linkedUnit == null) {
                            markDone();
                        }
                    }

                    (this).facing = 2;
                    direction = 2;
                } else {
                    (this).phaseTicks++;
                    // The jump begins once no path is pending and the mob is within 48 of the
                    // destination, or after 40 ticks of waiting. Velocity is one sixth of the
                    // remaining distance.
                    if (pendingPath == null && (distance(posX, posY, destX, destY) <= 48 || (this).phaseTicks > 40)) {
                        (this).velX = ((destX - posX) / 6);
                        (this).velY = ((destY - posY) / 6);
                        frameIndex = 0;
                        (this).state = 5;
                        (this).facing = 2;
                        direction = 2;
                        (this).phaseTicks = 0;
                    }
                }
            }else if(actionPhase == 1) {
                (this).phaseTicks++;
                // setPosition moves only the target, so at tick 20 the mob is sent 120 to the
                // right. It is marked finished at tick 50.
                if((this).phaseTicks == 20) {
                    setPosition(posX + 120, posY);
                }

                if((this).phaseTicks == 50) {
                	markDone();
                }
            }
        } else if (actionMode == 2) {
            // This jump is purely vertical (velY 6) and ends at frame 5, not 6, then heads to the
            // saved return point.
            if((this).actionPhase == 0) {
                if((this).state == 5) {
                    if((this).frameIndex == 5) {
                        (this).verticalOffset = 0;
                        (this).state = 0;
                        (this).velX = 0;
                        (this).velY = 0;
                        actionPhase = 1;
                        
                        setAnimation(7, 7);
                        setPosition(returnX, returnY);
                    } else if((this).frameIndex < 2) {
                        (this).verticalOffset = (((this).frameIndex + 1) * 5);
                    } else if((this).frameIndex == 2 || (this).frameIndex == 3) {
                        (this).verticalOffset = 12;
                    } else if((this).frameIndex > 3) {
                        (this).verticalOffset = (12 - ((this).frameIndex - 3) * 5);
                    }
                } else if(pendingPath == null) {
                    (this).phaseTicks++;
                    // phaseTicks only counts while no path is pending, so the 10-tick fallback
                    // starts after any path has cleared.
                    if(distance(posX, posY, destX, destY) <= 72 || phaseTicks >= 10) {
                        (this).velX = 0;
                        (this).velY = 6;
                        frameIndex = 0;
                        (this).state = 5;
                        (this).facing = 2;
                        direction = 2;
                        // The unit built in setMode is handed back to GameScreen as the jump
                        // starts, and the link is dropped so checkTimeout no longer acts on it.
                        if((this).linkedUnit != null) {
                            GameScreen.addLayer((this).linkedUnit, true);
                            (this).linkedUnit = null;
                        }
                    }
                }
            }else if((this).actionPhase == 1 && pendingPath == null) {
                // Reaching within 48 of the return point sets mode 0 without marking the mob
                // finished.
                if(distance(posX, posY, returnX, returnY) <= 48) {
                    actionMode = 0;
                }
            }
        } else if (actionMode == 3) {
            // Follows mode 1 but uses a 72 distance threshold and a target offset 12 below the
            // destination, and its landing leaves targetX/targetY unchanged.
            if(actionPhase == 0) {
                if((this).state == 5) {
                	if ((this).frameIndex < 2) {
                		(this).verticalOffset = (((this).frameIndex + 1) * 5);
                	} else if((this).frameIndex == 2 || (this).frameIndex == 3) {
                		(this).verticalOffset = 12;
                	} else if ((this).verticalOffset > 3) {
                		(this).verticalOffset = (12 - ((this).frameIndex - 3) * 5);
                	}
                    if((this).frameIndex == 6) {
                        (this).posX = (this).destX;
                        (this).posY = (this).destY;
                        (this).verticalOffset = 0;
                        (this).state = 0;
                        (this).velX = 0;
                        (this).velY = 0;
                        actionPhase = 1;

                        Unit unit;
                        setAnimation(3, 3);
                        int i;
                        for(i = 0; i < GameScreen.renderables.size(); ++i) {
                            unit = (Unit) GameScreen.renderables.get(i);
                            if(unit.index == (this).index) {
                                unit.active = false;
                                (this).linkedUnit = unit;
                                break;
                             }
                        }

                        if((this).linkedUnit == null) {
                        	markDone();
                        }
                    }

                    (this).facing = 2;
                    direction = 2;
                } else {
                    (this).phaseTicks++;
                    if(pendingPath == null && (distance(posX, posY, destX, destY) <= 72 || (this).phaseTicks > 40)) {
                        (this).velX = ((destX - posX) / 6);
                        (this).velY = ((destY - posY) / 6);
                        frameIndex = 0;
                        (this).state = 5;
                        (this).facing = 2;
                        direction = 2;
                        (this).phaseTicks = 0;
                    }
                }
            } else if(actionPhase == 1) {
                (this).phaseTicks++;
                if((this).phaseTicks == 20) {
                    setPosition(posX + 120, posY);
                }

                if((this).phaseTicks == 50) {
                    markDone();
                }
            }
        } else if (actionMode == 4) {
            // Follows mode 2 but jumps upward at velY -12 and starts only within 48, with no tick
            // fallback.
            if(actionPhase == 0) {
                if((this).state == 5) {
                    if((this).frameIndex < 2) {
                    	(this).verticalOffset = (((this).frameIndex + 1) * 5);
                    } else if((this).frameIndex == 2 || (this).frameIndex == 3) {
                    	(this).verticalOffset = 12;
                    } else if((this).verticalOffset > 3) {
                    	(this).verticalOffset = (12 - ((this).frameIndex - 3) * 5);
                    }
                    if((this).frameIndex == 5) {
                    	(this).verticalOffset = 0;
                    	(this).state = 0;
                    	(this).velX = 0;
                    	(this).velY = 0;
                    	actionPhase = 1;
                        
                        setAnimation(7, 7);
                        setPosition(returnX, returnY);
                    }
                } else if(pendingPath == null) {
                    if(distance(posX, posY, destX, destY) <= 48) {
                    	(this).velX = 0;
                    	(this).velY = -12;
                    	frameIndex = 0;
                    	(this).state = 5;
                    	(this).facing = 2;
                        direction = 2;
                        if((this).linkedUnit != null) {
                            GameScreen.addLayer((this).linkedUnit, true);
                            (this).linkedUnit = null;
                        }
                    }
                }
            } else if ((this).actionPhase == 1 && pendingPath == null) {
                if(distance(posX, posY, returnX, returnY) <= 48) {
                    actionMode = 0;
                }
            }
        }

        // Counts in every mode, including 0.
        ++stateTicks;
    }

	/**
	 * Clears all per-action fields first, so a destination still at (0, 0) afterwards means no
	 * unit was found. toX and toY are read only by modes 2 and 4.
	 */
	public final void setMode(byte mode, int toX, int toY) {
	        Unit unit;
	        int i;
	        actionMode = mode;
	        phaseTicks = 0;
	        pendingPath = null;
	        actionPhase = 0;
	        destX = 0;
	        destY = 0;
	        stateTicks = 0;
	        if (actionMode == 1) {
	            for (i = 0; i < GameScreen.renderables.size(); ++i) {
	                unit = (Unit) GameScreen.renderables.get(i);
	                if (unit.index == index) {
	                    // The destination sits half a unit behind the matching unit. With posX 200
	                    // and halfSize 16, direction 2 gives 184 and any other direction gives
	                    // 216.
	                    destX = (unit.posX - (unit.direction == 2 ? unit.halfSize : -unit.halfSize));
	                    destY = unit.posY;
	                    break;
	                }
	            }

	            // Both coordinates must be non-zero, so a coordinate that is exactly 0 counts as
	            // no match and the mob is finished with mode 0.
	            if (destX != 0 && destY != 0) {
	            	applyModeOffset();
	                return;
	            }

	            markDone();
	            actionMode = 0;
	            return;
	        }

	        if (actionMode == 2) {
	        	destX = toX;
				destY = toY;
	            // The return point is saved before the teleport. The mob then starts 80 left of
	            // the destination: toX 300 puts posX at 220.
	            returnX = posX;
				returnY = posY;
				posY = destY;
				posX = (destX - 80);
				// A fresh Unit is built at the new position with this mob's appearance, and the
				// matching renderable is removed, so linkedUnit stands in for it until it is added
				// back as a layer.
				linkedUnit = new Unit(index, posX, posY, (byte)facing);
				linkedUnit.setAppearance(bodyType, skinType);
	            moveToTarget2();
	            for (i = 0; i < GameScreen.renderables.size(); ++i) {
	                Unit existing = (Unit) GameScreen.renderables.get(i);
	                if (existing.index == index) {
	                    GameScreen.renderables.remove(existing);
	                    break;
	                }
	            }

	            setAnimation(3, 3);
	            speed = 4;
	            return;
	        }

	        if (actionMode == 3) {
	            for (i = 0; i < GameScreen.renderables.size(); ++i) {
	                unit = (Unit) GameScreen.renderables.get(i);
	                if (unit.index == index) {
	                    destX = (unit.posX - (unit.direction == 2 ? unit.halfSize : -unit.halfSize));
	                    destY = unit.posY;
	                    break;
	                }
	            }

	            if (destX != 0 && destY != 0) {
	            	applyModeOffset();
	                return;
	            }

	            markDone();
	            actionMode = 0;
	            return;
	        }

	        if (actionMode == 4) {
	        	destX = toX;
				destY = toY;
	            returnX = posX;
				returnY = posY;
				posY = destY;
				posX = (destX - 80);

	            // moveToTarget2 changes only targetX/targetY, so creating the Unit after it still
	            // uses the same posX/posY as mode 2.
	            moveToTarget2();
				linkedUnit = new Unit(index, posX, posY, (byte)facing);
				linkedUnit.setAppearance(bodyType, skinType);
	            for (i = 0; i < GameScreen.renderables.size(); ++i) {
	                Unit existing = (Unit) GameScreen.renderables.get(i);
	                if (existing.index == index) {
	                    GameScreen.renderables.remove(existing);
	                    break;
	                }
	            }

		        setAnimation(3, 3);
	            speed = 4;
	            return;
	        }
	    }

	public final void checkTimeout() {
        // After 120 ticks with a linked unit, except in map mode 4, the action is abandoned. Modes
        // 2 and 4 add the unit back and drop the link.
        if (linkedUnit != null && TileMap.modeFlag != 4 && stateTicks > 120) {
            // Modes 1 and 3 only mark the mob finished. Modes 2 and 4 reset stateTicks so the
            // timeout starts over.
            if(actionMode == 1 || actionMode == 3) {
            	markDone();
            }
            else if (actionMode == 2 || actionMode == 4) {
				setAnimation(7, 7);
				GameScreen.addLayer(linkedUnit, true);
				linkedUnit = null;
				stateTicks = 0;
            }
            actionMode = 0;
        }
    }

	/**
	 * Targets the destination itself, without the offsets that applyModeOffset adds.
	 */
	public void moveToTarget2() {
		targetX = destX;
		targetY = destY;
	}

	public void markDone() {
		finished = true;
	}

	/**
	 * Mode 1 targets 24 left of and 12 above the destination; mode 3 targets 24 left and 12 below.
	 * A destination of (184, 300) gives (160, 288) or (160, 312), and other modes leave the target
	 * unchanged.
	 */
	public void applyModeOffset() {
		if(actionMode == 1) {
        	targetX = destX - 24;
	        targetY = destY - 12;
	        return;
        }

        if(actionMode == 3) {
        	targetX = destX - 24;
	        targetY = destY + 12;
	        return;
        }
	}

	/**
	 * Changes only the target; posX and posY are untouched.
	 */
	public void setPosition(int x, int y) {
		targetX = x;
		targetY = y;
	}
	
	/**
	 * Returns menuCancelAll only while friendList is open, and null otherwise.
	 */
	public final Widget getPanel() {
		return GameMain.friendList.isOpen() ? GameScreen.menuCancelAll : null;
	}
	
	/**
	 * Only cinitclone or initSpawnTable fills the table again.
	 */
	public static void clears() {
		spawnTable = null;
	}

    static {
    	// Runs once at class load, so the table is ready before any instance uses it.
    	Static.regClass(55);
    	cinitclone();
    }

	public static void cinitclone() {
        // Registers 68 and then rebuilds the table; calling it again after clears restores
        // spawnTable.
        IntRegistry.add(68);
        initSpawnTable();
	}
	
}
