/*
 * Paints an animated agent onto a canvas in a style chosen by its phase: a cycling sprite frame,
 * colored line particles, or one-pixel vertical bars. The helpers drawLayers and drawFrameState
 * draw frames from primaryLayer and secondLayer using the inherited tick counter, position and
 * facing, while particles and colors hold this class's own per-particle state.
 */
package game12;

public final class Animation extends SteeringAgent {

    private ObjectList particles = new ObjectList();

    private int[] colors;

    private void drawLayers(CanvasPainter canvas) {
        // With a pathCount of 1, each particle gets a random secondLayer frame drawn before its
        // primary frame, but only if that layer has an image.
        if (pathCount == 1) {
            for (int i = 0; i < particles.size(); i++) {
                MovingSprite sprite = (MovingSprite) particles.get(i);
                if (secondLayer != null && secondLayer.image != null) {
                    secondLayer.draw(MathUtil.nextInt(secondLayer.range),
                            sprite.posX, sprite.posY, 0, 3, canvas);
                }
                primaryLayer.draw(6 + sprite.minY, sprite.posX, sprite.posY, 0, 3,
                        canvas);
            }
        } else {
            for (int i = 0; i < particles.size(); i++) {
                MovingSprite sprite = (MovingSprite) particles.get(i);
                primaryLayer.draw(6 + sprite.minY, sprite.posX, sprite.posY, 0, 3,
                        canvas);
            }
        }
        // The agent's own frame comes from scratch[tickCount], so it is drawn only while tickCount
        // is below maxSteps.
        if (tickCount < maxSteps) {
            primaryLayer.draw(6 + scratch[tickCount], posX, posY, facing, 3,
                    canvas);
        }
    }

    private void drawFrameState(CanvasPainter canvas) {
        int offset = 0;
        // Offset is 1 for the first two ticks and rises over the last few. With maxSteps 10, tick
        // 8 gives 2 - 2/2 = 1 and tick 9 gives 2 - 0 = 2.
        if (tickCount < 2) {
            offset = 1;
        } else if (tickCount > maxSteps - 4) {
            offset = 2 - (maxSteps - tickCount) / 2;
        }
        primaryLayer.draw(pathCount * 3 + offset, posX, posY, facing, 3, canvas);
    }

    public final void paintAt(CanvasPainter canvas, int offsetX, int offsetY) {
        switch (phase) {
        case 100:
            // The frame advances once per scaleStep ticks and wraps. With tick 7, scaleStep 2 and
            // frameCount 3, the frame is 3 % 3 = 0.
            primaryLayer.drawFrame(tickCount / scaleStep % primaryLayer.frameCount,
                    posX + offsetX, posY + offsetY, facing, 3, canvas);
            break;
        case 144:
        case 145:
            for (int i = 0; i < particles.size(); i++) {
                LineParticle p;
                if ((p = (LineParticle) particles.get(i)) != null) {
                    int color = 0;
                    // Each color is shared by two consecutive particles. Particles past twice the
                    // length of colors are drawn with color 0.
                    if (i / 2 < colors.length) {
                        color = colors[i / 2];
                    }
                    canvas.setColor(color);
                    // line coordinates are stored in thousandths of a pixel
                    canvas.drawLine(offsetX + p.posX / 1000, offsetY + p.posY / 1000,
                            offsetX + p.targetX / 1000,
                            offsetY + p.targetY / 1000);
                    // A reversed particle gets a second line one pixel to the right, which makes
                    // it two pixels wide.
                    if (p.reversed) {
                        canvas.drawLine(offsetX + p.posX / 1000 + 1, offsetY + p.posY / 1000,
                                offsetX + p.targetX / 1000 + 1,
                                offsetY + p.targetY / 1000);
                    }
                }
            }
            break;
        case 95:
            for (int i = 0; i < particles.size(); i++) {
                MovingSprite p = (MovingSprite) particles.get(i);
                canvas.setColor(-1767416);
                // Each bar is one pixel wide and as tall as the particle's frameCount.
                canvas.fillRect(p.posX + offsetX, p.posY + offsetY, 1,
                        p.frameCount);
            }
            break;
        default:
            break;
        }
    }
}
