// Stand-in for Minecraft's Camera: a position and yaw/pitch with the derived rotation and look/up/left vectors.
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.world.phys.Vec3;

/**
 * setPosition alone marks the camera initialized here, unlike Minecraft, where setup does; pitch
 * builds the rotation and vectors but is not stored.
 */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private boolean initialized;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, -1), up = new Vector3f(0, 1, 0), left = new Vector3f(-1, 0, 0);

    public void setPosition(Vec3 position) {
        this.position = position;
        this.initialized = true;
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180F), -xRot * ((float) Math.PI / 180F), 0.0F);
        new Vector3f(0, 0, -1).rotate(rotation, forwards);
        new Vector3f(0, 1, 0).rotate(rotation, up);
        new Vector3f(-1, 0, 0).rotate(rotation, left);
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f getLookVector() {
        return forwards;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Vector3f getLeftVector() {
        return left;
    }
}
