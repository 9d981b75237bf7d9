// Stand-in for Photon's IShape: the volume an emitter spawns particles in.
package com.lowdragmc.photon.client.gameobject.emitter.data.shape;

public interface IShape {
}
