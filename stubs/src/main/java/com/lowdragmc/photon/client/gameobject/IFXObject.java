// Stand-in for Photon's IFXObject: one object (an emitter) of an effect.
package com.lowdragmc.photon.client.gameobject;

public interface IFXObject {
}
