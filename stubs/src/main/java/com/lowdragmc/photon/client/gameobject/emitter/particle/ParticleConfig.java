// Stand-in for Photon's ParticleConfig: the settings of a particle emitter, holding the values set.
package com.lowdragmc.photon.client.gameobject.emitter.particle;

import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction3;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.IShape;

/**
 * Only holds the values set on it, and nothing here spawns, moves or lights any particle. The
 * start functions, the emission rate, the shape and the module values stay null until their
 * setters are called.
 */
public class ParticleConfig {
    public int duration = 100, maxParticles = 1000;
    public boolean looping = true;
    public NumberFunction startLifetime, startSpeed, startColor;
    public NumberFunction3 startSize;
    public final Emission emission = new Emission();
    public final Toggle lights = new Toggle();
    public final Shape shape = new Shape();
    public final VelocityOverLifetime velocityOverLifetime = new VelocityOverLifetime();
    public final Trails trails = new Trails();

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMaxParticles(int maxParticles) {
        this.maxParticles = maxParticles;
    }

    public void setStartLifetime(NumberFunction startLifetime) {
        this.startLifetime = startLifetime;
    }

    public void setStartSize(NumberFunction3 startSize) {
        this.startSize = startSize;
    }

    public void setStartColor(NumberFunction startColor) {
        this.startColor = startColor;
    }

    public void setStartSpeed(NumberFunction startSpeed) {
        this.startSpeed = startSpeed;
    }

    public static class Toggle {
        public boolean enable;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    public static class Emission {
        public NumberFunction emissionRate;

        public void setEmissionRate(NumberFunction emissionRate) {
            this.emissionRate = emissionRate;
        }
    }

    public static class Shape {
        public IShape shape;

        public void setShape(IShape shape) {
            this.shape = shape;
        }
    }

    public static class VelocityOverLifetime extends Toggle {
        public NumberFunction3 linear, orbital;
        public NumberFunction radial;

        public void setLinear(NumberFunction3 linear) {
            this.linear = linear;
        }

        public void setOrbital(NumberFunction3 orbital) {
            this.orbital = orbital;
        }

        public void setRadial(NumberFunction radial) {
            this.radial = radial;
        }
    }

    public static class Trails extends Toggle {
        public float ratio = 1;
        public NumberFunction lifetime;

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setLifetime(NumberFunction lifetime) {
            this.lifetime = lifetime;
        }
    }
}
