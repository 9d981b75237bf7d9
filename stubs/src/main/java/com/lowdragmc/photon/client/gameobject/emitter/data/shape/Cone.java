// Stand-in for Photon's Cone emitter shape: a circle base with an opening angle.
package com.lowdragmc.photon.client.gameobject.emitter.data.shape;

public class Cone extends Circle {
    public float angle = 25;

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
