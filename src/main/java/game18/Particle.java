package game18;

/**
 * Represents a single particle in the particle effect system.
 *
 * Each particle has a position, velocity, further state values and
 * a reference to the owning actor. step() moves it by its velocity.
 */
public final class Particle {

    /** X-axis velocity (pixels per step) */
    public int velocityX;

    /** Y-axis velocity (pixels per step) */
    public int velocityY;

    /** Number of steps taken */
    public int stepCount;

    /** Current X position */
    public int positionX;

    /** Current Y position */
    public int positionY;

    /** Frame index */
    public int frameIndex;

    /** X-axis acceleration */
    public int accelX;

    /** Y-axis acceleration */
    public int accelY;

    /** The actor that owns this particle */
    public Actor owner;

    /** Whether this particle is active */
    public boolean active;

    /** Type byte identifying the particle effect type */
    public byte type;

    /** Width of the particle hitbox in pixels */
    public int hitboxWidth;

    /** Height of the particle hitbox in pixels */
    public int hitboxHeight;

    /** Health of the particle */
    public int health;

    /** Target X position */
    public int targetX;

    /** Target Y position */
    public int targetY;

    /** Lifetime counter */
    public int lifetime;

    /** Damage amount */
    public int damage;

    /**
     * Creates a particle at the given position.
     *
     * @param positionX starting X position
     * @param positionY starting Y position
     */
    public Particle(int positionX, int positionY) {
        active = false;
        owner = null;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    /** Creates a particle with default (zero) position. */
    public Particle() {
        active = false;
        owner = null;
    }

    /**
     * Advances the step counter and moves the particle by its current velocity.
     */
    public final void step() {
        stepCount++;
        this.positionX += this.velocityX;
        this.positionY += this.velocityY;
    }
}
