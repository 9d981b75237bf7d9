/*
 * Runs at most one looping Photon particle effect per block position in a level, tracked in a
 * static map from level and position to the running effect. Each public update method reduces its
 * block entity to an effect kind, an on/off flag and a scale, and all four funnel into update.
 * update stops the effect when the block is inactive or unloaded, and starts a fresh one when none
 * is running, the kind has changed or the runtime is gone or invalid. Scale and offset are only
 * applied at start, so a running effect of the same kind keeps its original size. Effect templates
 * are built once per kind and cached for reuse.
 */
package ru.talvonex.createarcane.client;

import com.lowdragmc.photon.client.fx.BlockEffectExecutor;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction3;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.Circle;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.Cone;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.Sphere;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;
import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;

/** Starts, restarts and stops the looping Photon effects attached to arcane blocks. */
final class PhotonArcaneEffects {
  /**
   * Effect families; each one selects its own cached template, color pair and vertical offset.
   */
  private enum Kind { CORE, PORTAL, LIFT, FIELD, FORGE, WEAPON, BARRIER, RIFT, REACTOR, OVERLOAD }
  /**
   * Map key for one block in one level; callers pass an immutable copy of the position so the
   * key's hash cannot change after insertion.
   */
  private record Key(Level level, BlockPos pos) {}
  /**
   * Stores the kind alongside the executor so update can tell when a block switches kind, for
   * example REACTOR to OVERLOAD, and must restart.
   */
  private record Running(Kind kind, BlockEffectExecutor executor) {}
  /**
   * One entry per block with an effect; entries with dead runtimes are pruned once the map grows
   * past 512.
   */
  private static final Map<Key, Running> RUNNING = new HashMap<>();
  /**
   * One FX per kind, built on first request and shared by every block of that kind.
   */
  private static final Map<Kind, FX> TEMPLATES = new HashMap<>();

  private PhotonArcaneEffects() {}

  /**
   * Field machines scale with range: range 28 gives 0.75 + 1 = 1.75, and the 3.2 cap is reached at
   * range 68.6.
   */
  static void updateMachine(ArcaneMachineBlockEntity machine) {
    // Without a level nothing is done, so an already running effect is not stopped here.
    if (machine.getLevel() == null) return;
    Kind kind = kind(machine.getMachineType());
    float scale = switch (kind) {
      case PORTAL -> 1.45f;
      case LIFT -> 1.25f;
      case FIELD -> Math.min(3.2f, 0.75f + machine.getRange() / 28f);
      case FORGE -> 1.05f;
      case WEAPON -> 0.85f;
      default -> 0.8f;
    };
    update(machine.getLevel(), machine.getBlockPos(), kind, machine.active(), scale);
  }

  /**
   * Active only with both a positive radius and mana; radius 55 gives scale 2.15, and the 3.8 cap
   * is reached at radius 148.5.
   */
  static void updateBarrier(ArcaneBarrierBlockEntity barrier) {
    if (barrier.getLevel() != null)
    update(barrier.getLevel(), barrier.getBlockPos(), Kind.BARRIER, barrier.getRadius() > 0 && barrier.getMana() > 0,
        Math.min(3.8f, 1.1f + barrier.getRadius() / 55f));
  }

  /**
   * Shown only while a link target is set and mana remains, at a fixed scale.
   */
  static void updateRift(RiftAnchorBlockEntity rift) {
    if (rift.getLevel() != null)
    update(rift.getLevel(), rift.getBlockPos(), Kind.RIFT, rift.getLinkedPos() != null && rift.getMana() > 0, 1.75f);
  }

  /**
   * Overloading switches the kind, which forces update to restart with the overload template; its
   * scale is 1.4 + progress × 2.2, so progress 0.5 gives 2.5, fixed at the moment the overload
   * effect starts.
   */
  static void updateReactor(ManaReactorBlockEntity reactor) {
    if (reactor.getLevel() != null) {
      Kind kind = reactor.isOverloading() ? Kind.OVERLOAD : Kind.REACTOR;
      update(reactor.getLevel(), reactor.getBlockPos(), kind, reactor.getMana() > 0, reactor.isOverloading() ? 1.4f + reactor.getOverloadProgress() * 2.2f : 1.15f);
    }
  }

  /**
   * Any machine type not listed falls back to CORE.
   */
  private static Kind kind(ArcaneMachineType type) {
    return switch (type) {
      case ITEM_TELEPORTER, TELEPORT_ACCELERATOR, PHASE_PROJECTOR -> Kind.PORTAL;
      case MAGIC_LIFT, RUNE_FAN, REPULSOR, ATTRACTOR -> Kind.LIFT;
      case GRAVITY_ANCHOR, TIME_TRAP, RUNE_PROJECTOR, MAGIC_BRIDGE, PLATFORM_PROJECTOR -> Kind.FIELD;
      case TRANSMUTATION_ALTAR, RUNE_PRESS, RUNE_MIXER, RUNE_CUTTER, ENCHANTING_MECHANISM, MAGIC_MANIPULATOR, ETHER_TRANSPORTER -> Kind.FORGE;
      case CHAIN_LIGHTNING_TOWER, RUNE_DRILL, RUNE_SNARE -> Kind.WEAPON;
      default -> Kind.CORE;
    };
  }

  private static void update(Level level, BlockPos pos, Kind kind, boolean active, float scale) {
    // The position is copied to an immutable one before use as a key.
    Key key = new Key(level, pos.immutable());
    Running running = RUNNING.get(key);
    // stop also removes the map entry, and it accepts a null running entry.
    if (!active || !level.isLoaded(pos)) { stop(key, running); return; }
    // A running effect of the same kind with a valid runtime is left untouched, so scale changes
    // from later calls are ignored until a restart.
    if (running == null || running.kind != kind || running.executor.getRuntime() == null || !running.executor.getRuntime().isValid()) {
      stop(key, running);
      BlockEffectExecutor executor = new BlockEffectExecutor(template(kind), level, pos);
      executor.setAllowMulti(true);
      executor.setForcedDeath(true);
      // The single-float Vector3f constructor gives the same scale on all three axes.
      executor.setScale(new Vector3f(scale));
      executor.setOffset(new Vector3f(0, offsetY(kind), 0));
      executor.start();
      RUNNING.put(key, new Running(kind, executor));
      // Only dead or invalid entries are removed, so the map can stay above 512 if every effect is
      // still alive.
      if (RUNNING.size() > 512) RUNNING.entrySet().removeIf(e -> e.getValue().executor.getRuntime() == null || !e.getValue().executor.getRuntime().isValid());
    }
  }

  /**
   * Vertical offset from the block origin; portals and rifts sit highest.
   */
  private static float offsetY(Kind kind) { return switch (kind) { case PORTAL, RIFT -> 1.65f; case LIFT -> 0.1f;
    case REACTOR, OVERLOAD -> 0.45f; default -> 0.35f; }; }
  /**
   * The runtime is destroyed only if one exists, but the map entry is always removed.
   */
  private static void stop(Key key, Running running) { if (running != null && running.executor.getRuntime() != null) running.executor.getRuntime().destroy(true); RUNNING.remove(key); }

  private static FX template(Kind kind) { return TEMPLATES.computeIfAbsent(kind, PhotonArcaneEffects::build); }

  /**
   * Most kinds get two emitters, a primary in the main color and a secondary in the hot color;
   * CORE and other unlisted kinds get a single spark emitter and OVERLOAD adds a third lift
   * emitter.
   */
  private static FX build(Kind kind) {
    FX fx = new FX();
    int main = color(kind, false), hot = color(kind, true);
    switch (kind) {
      case PORTAL, RIFT -> {
        // Rifts use a wider, denser ring than portals: radius 1.35 and rate 1.15 against 0.9 and
        // 0.72.
        fx.getFxData().objects().add(ringEmitter(main, kind == Kind.RIFT ? 1.35f : 0.9f, kind == Kind.RIFT ? 1.15f : 0.72f, true));
        fx.getFxData().objects().add(sparkEmitter(hot, 1.2f, 0.28f, 0.34f, true));
      }
      case LIFT -> {
        fx.getFxData().objects().add(liftEmitter(main));
        fx.getFxData().objects().add(ringEmitter(hot, 0.66f, 0.55f, true));
      }
      case FIELD, BARRIER -> {
        fx.getFxData().objects().add(ringEmitter(main, 0.82f, 0.46f, false));
        fx.getFxData().objects().add(sparkEmitter(hot, 1.0f, 0.20f, 0.20f, true));
      }
      case FORGE -> { fx.getFxData().objects().add(sparkEmitter(main, 0.78f, 0.45f, -0.36f, true));
        fx.getFxData().objects().add(ringEmitter(hot, 0.54f, 0.58f, true)); }
      case WEAPON -> { fx.getFxData().objects().add(coneEmitter(main)); fx.getFxData().objects().add(sparkEmitter(hot, 0.42f, 0.30f, 0.10f, true)); }
      case REACTOR, OVERLOAD -> {
        // Overload runs at roughly three times the reactor density, and the ring takes 55% of it.
        float density = kind == Kind.OVERLOAD ? 3.2f : 1.1f;
        fx.getFxData().objects().add(sparkEmitter(main, 1.15f, density, -0.65f, true));
        fx.getFxData().objects().add(ringEmitter(hot, 0.72f, density * 0.55f, true));
        if (kind == Kind.OVERLOAD) fx.getFxData().objects().add(liftEmitter(0xF8FFFFFF));
      }
      default -> fx.getFxData().objects().add(sparkEmitter(main, 0.62f, 0.22f, 0.08f, false));
    }
    return fx;
  }

  /**
   * Common emitter setup: looping with duration 120, at most 320 particles, constant lifetime,
   * uniform size, fixed start color, the given emission rate and lights enabled.
   */
  private static ParticleEmitter base(int color, float life, float size, float rate) {
    ParticleEmitter emitter = new ParticleEmitter();
    ParticleConfig config = emitter.config;
    config.setDuration(120);
    config.setLooping(true);
    config.setMaxParticles(320);
    config.setStartLifetime(NumberFunction.constant(life));
    config.setStartSize(new NumberFunction3(size, size, size));
    config.setStartColor(NumberFunction.color(color));
    config.emission.setEmissionRate(NumberFunction.constant(rate));
    config.lights.setEnable(true);
    return emitter;
  }

  /**
   * Spawns on a sphere shell with orbital motion; FORGE, REACTOR and OVERLOAD pass a negative
   * radial value, and every other kind passes a positive one.
   */
  private static ParticleEmitter sparkEmitter(int color, float radius, float rate, float radial, boolean trail) {
    ParticleEmitter emitter = base(color, 34f, 0.095f, rate);
    Sphere shape = new Sphere(); shape.setRadius(radius); shape.setRadiusThickness(0.16f); emitter.config.shape.setShape(shape);
    emitter.config.setStartSpeed(NumberFunction.constant(0.1f));
    emitter.config.velocityOverLifetime.setEnable(true);
    emitter.config.velocityOverLifetime.setOrbital(new NumberFunction3(0.18f, 1.25f, 0.12f));
    emitter.config.velocityOverLifetime.setRadial(NumberFunction.constant(radial));
    if (trail) { emitter.config.trails.setEnable(true); emitter.config.trails.setRatio(0.72f); emitter.config.trails.setLifetime(NumberFunction.constant(0.42f)); }
    return emitter;
  }

  /**
   * Thin circle of particles that orbit around the Y axis with a slight upward linear drift.
   */
  private static ParticleEmitter ringEmitter(int color, float radius, float rate, boolean trail) {
    ParticleEmitter emitter = base(color, 42f, 0.075f, rate);
    Circle shape = new Circle(); shape.setRadius(radius); shape.setRadiusThickness(0.03f); emitter.config.shape.setShape(shape);
    emitter.config.setStartSpeed(NumberFunction.constant(0.015f));
    emitter.config.velocityOverLifetime.setEnable(true);
    emitter.config.velocityOverLifetime.setOrbital(new NumberFunction3(0, 1.8f, 0));
    emitter.config.velocityOverLifetime.setLinear(new NumberFunction3(0, 0.018f, 0));
    if (trail) { emitter.config.trails.setEnable(true); emitter.config.trails.setRatio(0.90f); emitter.config.trails.setLifetime(NumberFunction.constant(0.55f)); }
    return emitter;
  }

  /**
   * Narrow cone with upward start speed, upward linear velocity and Y-axis orbit; unlike the other
   * helpers, trails are always enabled.
   */
  private static ParticleEmitter liftEmitter(int color) {
    ParticleEmitter emitter = base(color, 48f, 0.085f, 0.75f);
    Cone shape = new Cone(); shape.setRadius(0.62f); shape.setRadiusThickness(0.18f); shape.setAngle(4f); emitter.config.shape.setShape(shape);
    emitter.config.setStartSpeed(NumberFunction.constant(0.42f));
    emitter.config.velocityOverLifetime.setEnable(true);
    emitter.config.velocityOverLifetime.setLinear(new NumberFunction3(0, 0.32f, 0));
    emitter.config.velocityOverLifetime.setOrbital(new NumberFunction3(0, 0.85f, 0));
    emitter.config.trails.setEnable(true); emitter.config.trails.setRatio(0.65f); emitter.config.trails.setLifetime(NumberFunction.constant(0.48f));
    return emitter;
  }

  /**
   * Short-lived cone burst with no velocity-over-lifetime settings, so particles keep only their
   * start speed.
   */
  private static ParticleEmitter coneEmitter(int color) {
    ParticleEmitter emitter = base(color, 24f, 0.08f, 0.85f);
    Cone shape = new Cone(); shape.setRadius(0.23f); shape.setRadiusThickness(0.30f); shape.setAngle(8f); emitter.config.shape.setShape(shape);
    emitter.config.setStartSpeed(NumberFunction.constant(0.26f));
    emitter.config.trails.setEnable(true); emitter.config.trails.setRatio(0.90f); emitter.config.trails.setLifetime(NumberFunction.constant(0.32f));
    return emitter;
  }

  /**
   * Returns the primary color when hot is false and the secondary color when it is true; kinds not
   * listed share the default pair.
   */
  private static int color(Kind kind, boolean hot) {
    return switch (kind) {
      case PORTAL, RIFT -> hot ? 0xF054DFFF : 0xD89A35FF;
      case LIFT -> hot ? 0xE8B6FFFF : 0xD83A8DFF;
      case FIELD -> hot ? 0xEDE8C9FF : 0xD87643FF;
      case FORGE -> hot ? 0xF6FFB9FF : 0xDC9A35FF;
      case WEAPON -> hot ? 0xF8FFFFFF : 0xE3567CFF;
      case BARRIER -> hot ? 0xE8E8FAFF : 0xD638A9FF;
      case REACTOR -> hot ? 0xF6FFD4FF : 0xE9C13CFF;
      case OVERLOAD -> hot ? 0xFFFFFFFF : 0xF5FF2B91;
      default -> hot ? 0xEBFFFFFF : 0xD97743FF;
    };
  }
}
