// Stand-in for Photon's Circle emitter shape: its radius and how much of it (from the edge in) emits.
package com.lowdragmc.photon.client.gameobject.emitter.data.shape;

public class Circle implements IShape {
    public float radius = .5f, radiusThickness = 1;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusThickness(float radiusThickness) {
        this.radiusThickness = radiusThickness;
    }
}
