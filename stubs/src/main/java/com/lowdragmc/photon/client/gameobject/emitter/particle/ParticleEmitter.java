// Stand-in for Photon's ParticleEmitter: an emitter object and its configuration.
package com.lowdragmc.photon.client.gameobject.emitter.particle;

import com.lowdragmc.photon.client.gameobject.IFXObject;

public class ParticleEmitter implements IFXObject {
    public final ParticleConfig config = new ParticleConfig();
}
