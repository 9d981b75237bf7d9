/*
 * Runs a mana-fed barrier: a cube of half-width getRadius() centred on this block that acts only
 * on the server while the block has an owner and mana. Each active tick it registers with
 * ArcaneBarrierProtection, then removes hostile projectiles and bounces TNT crossing the cube's
 * faces. It also holds non-friendly living entities: those inside at activation stay in, and
 * newcomers from outside are pushed out. Friendliness means the owner UUID or a trusted UUID. One
 * mana is spent per active tick. Owner, trust list, mana and linked amplifiers are saved to NBT
 * and synced, while client copies only register in a weak instance set.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.util.ArcaneBarrierProtection;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.ManaGoggles;
import ru.talvonex.createarcane.util.SableCompat;

public final class ArcaneBarrierBlockEntity extends KineticBlockEntity implements ArcaneLinkable, ManaReceiver {
    /**
     * Caps amplifierBonus in scanAmplifiers; getRadius returns the same 75 as a literal.
     */
    public static final int MAX_RADIUS = 75;
    /**
     * Weak keys let discarded block entities fall out without explicit removal; clientInstances()
     * locks this set while copying it.
     */
    private static final Set<ArcaneBarrierBlockEntity> CLIENT_INSTANCES =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * Null means unclaimed: tick() does nothing and isOwner() accepts every player.
     */
    private UUID owner;
    private final java.util.Set<UUID> trustedPlayers = new java.util.HashSet<>();
    /**
     * True after a tick in which the field ran; the false-to-true step triggers capture and the
     * activation effects.
     */
    private boolean wasActive;
    /**
     * UUIDs of living entities held inside the cube rather than pushed out.
     */
    private final Set<UUID> containedEntities = new HashSet<>();
    /**
     * 10 per active amplifier found, capped at MAX_RADIUS; saved and synced.
     */
    private int amplifierBonus;
    /**
     * Kept in 0..getManaCapacity() by addMana and read.
     */
    private int mana;
    /**
     * Positions added through linkTo, checked in addition to the local scan area.
     */
    private final Set<BlockPos> linkedAmplifiers = new HashSet<>();
    @Override public boolean isOwner(Player player) { return owner == null || owner.equals(player.getUUID()) || trustedPlayers.contains(player.getUUID()); }
    /**
     * A null entity is not friendly, so projectiles without an owner count as hostile.
     */
    private boolean isFriendly(Entity e) { return e != null && (e.getUUID().equals(owner) || trustedPlayers.contains(e.getUUID())); }
    /**
     * Replaces the set and syncs only when the contents differ, so re-sending an identical list
     * marks nothing dirty; duplicates collapse, and Set.copyOf rejects null elements.
     */
    @Override public void setTrustedPlayers(Collection<UUID> players) { Set<UUID> n=Set.copyOf(players); if(!trustedPlayers.equals(n)){trustedPlayers.clear();trustedPlayers.addAll(n);setChanged();sendData();} }
    /**
     * Stores an immutable copy so a caller's mutable position cannot change the stored key, then
     * rescans so the bonus reflects the new link at once.
     */
    @Override public void linkTo(BlockPos pos) { linkedAmplifiers.add(pos.immutable()); setChanged(); scanAmplifiers(); }
    /**
     * Amplifiers link to the barrier, not the other way, so there is no outgoing link.
     */
    @Override public BlockPos getLinkedPos() { return null; }

    public ArcaneBarrierBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ArcaneBarrierBlockEntity(BlockPos pos, BlockState state) {
        this(CreateArcaneEngineering.ARCANE_BARRIER_BE.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
    }

    @Override
    public void tick() {
        super.tick();
        // Clients only record themselves for clientInstances(); all barrier logic below is
        // server-side.
        if (level != null && level.isClientSide) {
            CLIENT_INSTANCES.add(this);
            return;
        }
        if (!(level instanceof ServerLevel serverLevel)) return;
        // An unclaimed barrier stays idle and spends no mana.
        if (owner == null) return;
        // Out of mana: forget the contained set so the next activation captures afresh, and
        // unregister the protection area.
        if (mana <= 0) {
            wasActive = false;
            containedEntities.clear();
            ArcaneBarrierProtection.remove(this);
            return;
        }
        // Amplifier rescan every 40 game ticks.
        if (serverLevel.getGameTime() % 40L == 0L) scanAmplifiers();
        int radius = getRadius();
        if (radius <= 0) return;
        ArcaneBarrierProtection.update(this, radius);
        // Capture runs before enforceContainment in the same tick, so entities already inside at
        // activation are held instead of ejected.
        if (!wasActive) {
            captureContainedEntities(serverLevel, radius);
            Vec3 center = Vec3.atCenterOf(worldPosition).add(0, -0.44, 0);
            ArcaneVisuals.runeCircle(serverLevel, center, ParticleTypes.ELECTRIC_SPARK, 1.8);
            ArcaneVisuals.runeCircle(serverLevel, center, ParticleTypes.ENCHANT, 2.6);
            serverLevel.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1, 0.8F);
        }
        wasActive = true;
        // Idle rune ring every 30 ticks, centred 0.44 below the block centre like the activation
        // rings.
        if (serverLevel.getGameTime() % 30L == 0L) ArcaneVisuals.runeCircle(serverLevel, Vec3.atCenterOf(worldPosition).add(0,-0.44,0), ParticleTypes.ENCHANT, 1.45);
        blockProjectiles(serverLevel, radius);
        blockExplosives(serverLevel, radius);
        enforceContainment(serverLevel, radius);
        if (serverLevel.getGameTime() % 40L == 0L) showBorder(serverLevel, radius);
        // One mana per active tick, so a full 10000 lasts 10000 ticks; syncing every time mana is
        // a multiple of 20 sends one packet per 20 ticks, including the tick it reaches 0.
        mana=Math.max(0,mana-1);setChanged();if(mana%20==0)sendData();
    }


    /**
     * The search box reaches 8 blocks past each face so TNT just outside, about to cross, is found
     * too.
     */
    private void blockExplosives(ServerLevel serverLevel, int radius) {
        double cx = worldPosition.getX() + 0.5, cy = worldPosition.getY() + 0.5, cz = worldPosition.getZ() + 0.5;
        double minX = cx - radius, maxX = cx + radius, minY = cy - radius, maxY = cy + radius, minZ = cz - radius, maxZ = cz + radius;
        AABB box = new AABB(minX - 8, minY - 8, minZ - 8, maxX + 8, maxY + 8, maxZ + 8);
        for (PrimedTnt tnt : SableCompat.entitiesOfClass(serverLevel, PrimedTnt.class, box)) {
            blockExplosive(serverLevel, tnt, minX, maxX, minY, maxY, minZ, maxZ);
        }
        for (MinecartTNT tnt : SableCompat.entitiesOfClass(serverLevel, MinecartTNT.class, box)) {
            blockExplosive(serverLevel, tnt, minX, maxX, minY, maxY, minZ, maxZ);
        }
    }

    private void blockExplosive(ServerLevel serverLevel, Entity entity, double minX, double maxX, double minY, double maxY, double minZ, double maxZ) {
        // Crossing is judged by comparing last tick's position (xo/yo/zo) with the current one.
        boolean previousInside = inside(entity.xo, entity.yo, entity.zo, minX, maxX, minY, maxY, minZ, maxZ);
        boolean currentInside = inside(entity.getX(), entity.getY(), entity.getZ(), minX, maxX, minY, maxY, minZ, maxZ);
        AABB prison = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        // Catches fast TNT that passes right through the cube in one tick: both endpoints outside,
        // but the segment between them clips the box.
        boolean hit = !previousInside && !currentInside && prison.clip(new Vec3(entity.xo, entity.yo, entity.zo), entity.position()).isPresent();
        // TNT that stays inside or stays outside is left alone; there is no owner exemption for
        // explosives.
        if (previousInside == currentInside && !hit) return;

        // Effect position is the current position clamped onto the cube.
        double ex = Mth.clamp(entity.getX(), minX, maxX);
        double ey = Mth.clamp(entity.getY(), minY, maxY);
        double ez = Mth.clamp(entity.getZ(), minZ, maxZ);
        // Reverting to the previous position and scaling velocity by -0.35 bounces it back: motion
        // (1,0,0) becomes (-0.35,0,0); hurtMarked resends the motion to clients.
        entity.setPos(entity.xo, entity.yo, entity.zo);
        entity.setDeltaMovement(entity.getDeltaMovement().scale(-0.35));
        entity.hurtMarked = true;
        ArcaneVfxDispatch.fromVanilla(serverLevel, ParticleTypes.ELECTRIC_SPARK, ex, ey, ez, 18, 0.28, 0.28, 0.28, 0.05);
        serverLevel.playSound(null, ex, ey, ez, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.1F, 0.65F);
    }

    /**
     * Any projectile whose previous and current positions lie on opposite sides of a face is
     * discarded, so hostile shots are stopped both going in and coming out.
     */
    private void blockProjectiles(ServerLevel serverLevel, int radius) {
        double cx = worldPosition.getX()+0.5, cy = worldPosition.getY()+0.5, cz = worldPosition.getZ()+0.5;
        double minX=cx-radius, maxX=cx+radius, minY=cy-radius, maxY=cy+radius, minZ=cz-radius, maxZ=cz+radius;
        AABB box = new AABB(minX - 8.0, minY - 8.0, minZ - 8.0, maxX + 8.0, maxY + 8.0, maxZ + 8.0);
        for (Projectile projectile : SableCompat.entitiesOfClass(serverLevel, Projectile.class, box)) {
            // Shots owned by the owner or a trusted player pass freely.
            if (isFriendly(projectile.getOwner())) {
                continue;
            }

            boolean previousInside = inside(projectile.xo, projectile.yo, projectile.zo, minX, maxX, minY, maxY, minZ, maxZ);
            boolean currentInside = inside(projectile.getX(), projectile.getY(), projectile.getZ(), minX, maxX, minY, maxY, minZ, maxZ);
            if (previousInside == currentInside) {
                continue;
            }
            double hx = Mth.clamp(projectile.getX(),minX,maxX), hy = Mth.clamp(projectile.getY(),minY,maxY), hz = Mth.clamp(projectile.getZ(),minZ,maxZ);
            ArcaneVfxDispatch.fromVanilla(serverLevel, ParticleTypes.ELECTRIC_SPARK, hx, hy, hz, 8, 0.18, 0.18, 0.18, 0.04);
            serverLevel.playSound(null, hx, hy, hz, SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.BLOCKS, 0.8F, 1.5F);
            projectile.discard();
        }
    }

    /**
     * Strict comparisons: a point exactly on a face counts as outside.
     */
    private boolean inside(double x,double y,double z,double minX,double maxX,double minY,double maxY,double minZ,double maxZ){return x>minX&&x<maxX&&y>minY&&y<maxY&&z>minZ&&z<maxZ;}


    /**
     * Starting set of held entities: every non-friendly living entity inside the cube at
     * activation, excluding spectator players.
     */
    private void captureContainedEntities(ServerLevel serverLevel, int radius) {
        double cx=worldPosition.getX()+0.5,cy=worldPosition.getY()+0.5,cz=worldPosition.getZ()+0.5;
        double minX=cx-radius,maxX=cx+radius,minY=cy-radius,maxY=cy+radius,minZ=cz-radius,maxZ=cz+radius;
        AABB prison=new AABB(minX,minY,minZ,maxX,maxY,maxZ);
        containedEntities.clear();
        for(LivingEntity entity:SableCompat.entitiesOfClass(
                serverLevel,LivingEntity.class,prison,
                candidate -> !isFriendly(candidate)&&(!(candidate instanceof Player p)||!p.isSpectator())
        )){
            containedEntities.add(entity.getUUID());
        }
    }

    private void enforceContainment(ServerLevel serverLevel,int radius){
        double cx=worldPosition.getX()+0.5,cy=worldPosition.getY()+0.5,cz=worldPosition.getZ()+0.5;
        double minX=cx-radius,maxX=cx+radius,minY=cy-radius,maxY=cy+radius,minZ=cz-radius,maxZ=cz+radius;
        AABB prison=new AABB(minX,minY,minZ,maxX,maxY,maxZ);

        for(LivingEntity e:SableCompat.entitiesOfClass(
                serverLevel,LivingEntity.class,prison,
                candidate -> !isFriendly(candidate)&&(!(candidate instanceof Player p)||!p.isSpectator())
        )){
            // Already held entities are handled by the pass below.
            if(containedEntities.contains(e.getUUID())) continue;
            boolean inside=inside(e.xo,e.yo,e.zo,minX,maxX,minY,maxY,minZ,maxZ);
            // The persistent long is a game tick up to which the entity counts as just teleported
            // by a machine; getLong gives 0 when the key is absent.
            boolean recentlyTeleportedByMachine = e.getPersistentData().getLong("ArcaneMachineTeleport") >= serverLevel.getGameTime();
            // Entities that were inside last tick, were just teleported, or are at most 2 ticks
            // old are adopted; only ones that walked in from outside are ejected.
            if(inside || recentlyTeleportedByMachine || e.tickCount <= 2){
                containedEntities.add(e.getUUID());
            } else {
                moveOutside(serverLevel,e,minX,maxX,minY,maxY,minZ,maxZ);
            }
        }

        // Drops entries that are no longer loaded, dead, no longer living or now friendly; every
        // other held entity found outside is pulled back in.
        containedEntities.removeIf(id -> {
            Entity entity=serverLevel.getEntity(id);
            if(entity == null) return true;
            if(!(entity instanceof LivingEntity living) || !living.isAlive() || isFriendly(entity)) return true;
            if(!inside(entity.getX(),entity.getY(),entity.getZ(),minX,maxX,minY,maxY,minZ,maxZ)){
                moveInside(serverLevel, living, minX, maxX, minY, maxY, minZ, maxZ);
            }
            return false;
        });
    }


    private void moveInside(ServerLevel serverLevel, LivingEntity entity, double minX, double maxX, double minY, double maxY, double minZ, double maxZ) {
        // Margin is half the width plus 0.2, clamped to 0.4..1.5: width 0.6 gives 0.5, width 1.4
        // gives 0.9, keeping the hitbox clear of the side walls.
        double margin = Math.min(1.5D, Math.max(0.4D, entity.getBbWidth() * 0.5D + 0.2D));
        double x = Mth.clamp(entity.getX(), minX + margin, maxX - margin);
        // Feet stay at least 0.25 above the floor and the head below the ceiling, using the entity
        // height with a 0.25 minimum.
        double y = Mth.clamp(entity.getY(), minY + 0.25D, maxY - Math.max(0.25D, entity.getBbHeight()));
        double z = Mth.clamp(entity.getZ(), minZ + margin, maxZ - margin);
        entity.teleportTo(x, y, z);
        entity.setDeltaMovement(Vec3.ZERO);
        entity.hurtMarked = true;
        ArcaneVfxDispatch.fromVanilla(serverLevel, ParticleTypes.ENCHANTED_HIT, x, y + 1.0, z, 6, 0.25, 0.45, 0.25, 0.01);
    }

    private void moveOutside(ServerLevel serverLevel,LivingEntity entity,double minX,double maxX,double minY,double maxY,double minZ,double maxZ){
        double toMinX=entity.getX()-minX,toMaxX=maxX-entity.getX();
        double toMinY=entity.getY()-minY,toMaxY=maxY-entity.getY();
        double toMinZ=entity.getZ()-minZ,toMaxZ=maxZ-entity.getZ();
        // The smallest distance picks the exit face; ties go to the first match in the order min
        // X, max X, min Y, max Y, min Z, max Z.
        double nearest=Math.min(Math.min(Math.min(toMinX,toMaxX),Math.min(toMinY,toMaxY)),Math.min(toMinZ,toMaxZ));
        double x=entity.getX(),y=entity.getY(),z=entity.getZ();
        // push the entity out through the closest face of the box
        if(nearest==toMinX){
            // 0.65 past the face makes the strict inside test report outside on the next tick.
            x=minX-0.65;
        }else if(nearest==toMaxX){
            x=maxX+0.65;
        }else if(nearest==toMinY){
            y=minY-0.65;
        }else if(nearest==toMaxY){
            y=maxY+0.65;
        }else if(nearest==toMinZ){
            z=minZ-0.65;
        }else{
            z=maxZ+0.65;
        }
        entity.teleportTo(x,y,z);

        entity.setDeltaMovement(Vec3.ZERO);
        entity.hurtMarked=true;
        ArcaneVfxDispatch.fromVanilla(serverLevel, ParticleTypes.ENCHANTED_HIT,x,y+1,z,6,.25,.45,.25,.01);
    }

    /**
     * Four particles per call, only on the two X faces: x is fixed at plus or minus radius while y
     * and z are uniform within the cube's span.
     */
    private void showBorder(ServerLevel serverLevel,int radius){
        double cx=worldPosition.getX()+0.5,cy=worldPosition.getY()+0.5,cz=worldPosition.getZ()+0.5;
        for(int i=0;i<4;i++){
            double x=cx+(serverLevel.random.nextBoolean()?radius:-radius);
            double y=cy+(serverLevel.random.nextDouble()*2-1)*radius;
            double z=cz+(serverLevel.random.nextDouble()*2-1)*radius;
            ArcaneVfxDispatch.fromVanilla(serverLevel, ParticleTypes.ENCHANT, x,y,z,1,0,0,0,0);
        }
    }

    /**
     * Fixed 75 while any mana remains, 0 otherwise.
     */
    public int getRadius() { return mana<=0 ? 0 : 75; }

    /**
     * Counts active amplifiers in a 17x9x17 region around the barrier plus linked positions; the
     * set removes duplicates found both ways, and the bonus is 10 each capped at 75, so 3 give 30
     * and 8 give 75.
     */
    private void scanAmplifiers(){
        if(level==null)return;
        java.util.HashSet<BlockPos> found=new java.util.HashSet<>();
        BlockPos.MutableBlockPos pos=new BlockPos.MutableBlockPos();
        for(int dx=-8;dx<=8;dx++)for(int dy=-4;dy<=4;dy++)for(int dz=-8;dz<=8;dz++){
            pos.set(worldPosition.getX()+dx,worldPosition.getY()+dy,worldPosition.getZ()+dz);
            BlockEntity be=level.getBlockEntity(pos);
            if(be instanceof ArcaneMachineBlockEntity m && m.getMachineType()==ArcaneMachineType.BARRIER_AMPLIFIER && m.active())found.add(pos.immutable());
        }
        for(BlockPos p:linkedAmplifiers){
            // Linked positions are queried only within 150 blocks (squared-distance compare) and
            // only when their chunk is loaded.
            if(p.distSqr(worldPosition)<=150*150&&level.hasChunkAt(p)){
                BlockEntity be=level.getBlockEntity(p);
                if(be instanceof ArcaneMachineBlockEntity m&&m.getMachineType()==ArcaneMachineType.BARRIER_AMPLIFIER&&m.active())found.add(p);
            }
        }
        int next=Math.min(MAX_RADIUS,found.size()*10);
        // Marks dirty and syncs only when the bonus actually changes.
        if(next!=amplifierBonus){amplifierBonus=next;setChanged();sendData();}
    }
    public int getDiameter() { return getRadius() * 2; }
    /**
     * Returns a snapshot copied under the set's lock, so callers can iterate without holding it.
     */
    public static List<ArcaneBarrierBlockEntity> clientInstances() { synchronized (CLIENT_INSTANCES) { return new ArrayList<>(CLIENT_INSTANCES); } }

    public AABB getRenderBoundingBox() {
        // At least 3 so an idle barrier still has a box; with radius 75 the box is inflated by 77.
        int radius = Math.max(3, getRadius());
        return new AABB(worldPosition).inflate(radius + 2);
    }

    public boolean hasOwner() {
        return owner != null;
    }


    /**
     * Negative amounts count as 0 and the addition is limited to free space: with 9990 stored and
     * 50 offered, 10 are added and 10 returned.
     */
    @Override public int addMana(int amount){int added=Math.min(Math.max(0,amount),getManaCapacity()-mana);if(added>0){mana+=added;setChanged();sendData();}return added;}
    @Override public int getMana(){return mana;} @Override public int getManaCapacity(){return 10000;}

    /**
     * Claiming the barrier is what lets tick() run the field.
     */
    public void setOwner(Player player) { owner = player.getUUID(); setChanged(); sendData(); }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (owner != null) tag.putUUID("Owner", owner);
        tag.putInt("AmplifierBonus", amplifierBonus); tag.putInt("Mana", mana);
        ListTag trusted=new ListTag();for(UUID id:trustedPlayers){CompoundTag t=new CompoundTag();t.putUUID("Id",id);trusted.add(t);}tag.put("TrustedPlayers",trusted);
        // Positions are packed as longs with BlockPos.asLong and unpacked with BlockPos.of in
        // read.
        tag.putLongArray("Amplifiers", linkedAmplifiers.stream().mapToLong(BlockPos::asLong).toArray());
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A tag without an owner resets it to null rather than keeping the old value.
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        // Stored mana is clamped to 0..10000 so a bad tag cannot exceed capacity.
        amplifierBonus = tag.getInt("AmplifierBonus"); mana = Math.max(0,Math.min(10000,tag.getInt("Mana")));
        // Cleared before reading so players removed since the last save do not linger; entries
        // lacking an Id are skipped.
        trustedPlayers.clear();ListTag trusted=tag.getList("TrustedPlayers",Tag.TAG_COMPOUND);for(int i=0;i<trusted.size();i++){CompoundTag t=trusted.getCompound(i);if(t.hasUUID("Id"))trustedPlayers.add(t.getUUID("Id"));}
        linkedAmplifiers.clear();for(long l:tag.getLongArray("Amplifiers"))linkedAmplifiers.add(BlockPos.of(l));
    }


    /**
     * Mana lines are appended after the base kinetic tooltip, passing whether that base tooltip
     * added nothing; returns true if either part added lines.
     */
    @Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) { boolean added=super.addToGoggleTooltip(tooltip,isPlayerSneaking);int before=tooltip.size();ManaGoggles.append(tooltip,this,!added);return added||tooltip.size()>before; }
}
