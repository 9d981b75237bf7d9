/*
 * Drives a server-side colossus and client-side mobs and players through their registered
 * renderers, then checks the vertices and textures they produce. The colossus test ticks the
 * shared server until the entity emerges. It then freezes two titans and compares their mean
 * vertex height to see a melee strike rise and settle. The second test changes a zombie's name and
 * the local player's exo suit, reads which texture names the render types carry, and counts the
 * vertices the chestplate's armour model emits per tier.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import org.junit.jupiter.api.Test;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;

import ru.talvonex.createarcane.ArcaneEntities;
import ru.talvonex.createarcane.entity.ArcaneColossusEntity;
import ru.talvonex.createarcane.exo.ExoContent;
import standin.Host;

class EntityModelsTest {
    /**
     * Average y of every vertex in one draw, across all render types. Draws use a fresh PoseStack,
     * so this measures pose, not world position. Throws if nothing was drawn.
     */
    private static double meanY(Map<RenderType, List<BufferBuilder.Vertex>> drawn) {
        return drawn.values().stream().flatMap(List::stream).mapToDouble(v -> v.y).average().orElseThrow();
    }

    /**
     * True when any render type's state shards print a name containing the fragment; matching is
     * by substring, so "glow" matches any glow texture.
     */
    private static boolean drawsTexture(Map<RenderType, List<BufferBuilder.Vertex>> drawn, String texture) {
        return drawn.keySet().stream().anyMatch(t -> t.state.shards.stream().anyMatch(shard -> shard.toString().contains(texture)));
    }

    /**
     * Creates a colossus centred on the block at pos on the server level, facing yaw 0, and adds
     * it to the world so server ticks run it.
     */
    private static ArcaneColossusEntity colossus(Scene s, BlockPos pos) {
        ArcaneColossusEntity titan = ArcaneEntities.ARCANE_COLOSSUS.get().create(s.level);
        titan.moveTo(pos.getX() + .5, pos.getY(), pos.getZ() + .5, 0, 0);
        s.level.addFreshEntity(titan);
        return titan;
    }

    @Test
    void theColossusRisesAndStrikesInItsModel() {
        Scene s = new Scene(6);
        ArcaneColossusEntity calm = colossus(s, s.at(-30, 1, 300)), striking = colossus(s, s.at(30, 1, 300));
        // Before any tick every vertex sits below y 1. The inclusive loop below then runs
        // EMERGENCE_TICKS + 1 server ticks, after which some part must stand above y 10.
        assertTrue(Scene.draw(calm).values().stream().flatMap(List::stream).allMatch(v -> v.y < 1));
        for (int i = 0; i <= ArcaneColossusEntity.EMERGENCE_TICKS; i++) Host.server.tickServer(() -> true);
        assertTrue(Scene.draw(calm).values().stream().flatMap(List::stream).anyMatch(v -> v.y > 10));
        // Both stand still from here, so only the strike tells their poses apart.
        for (ArcaneColossusEntity titan : List.of(calm, striking)) {
            // Every goal is dropped and motion zeroed so walking or turning cannot shift either
            // model's vertices.
            titan.goalSelector.removeAllGoals(goal -> true);
            titan.setDeltaMovement(0, 0, 0);
        }
        Zombie victim = EntityType.ZOMBIE.create(s.level);
        victim.setNoAi(true);
        // The victim stands six blocks in +z of the striker with its AI off so it stays put; the
        // assertion requires the hit to land.
        victim.moveTo(striking.getX(), striking.getY(), striking.getZ() + 6, 0, 0);
        s.level.addFreshEntity(victim);
        assertTrue(striking.doHurtTarget(victim));
        // Eight ticks into the strike the melee animation is active and lifts the mean height by
        // more than 0.1 over the calm titan.
        for (int i = 0; i < 8; i++) Host.server.tickServer(() -> true);
        assertEquals(ArcaneColossusEntity.ANIM_MELEE, striking.getAttackAnimationType());
        assertTrue(meanY(Scene.draw(striking)) > meanY(Scene.draw(calm)) + 0.1);
        // Thirteen ticks later, 21 after the hit, the two poses match again within 0.02, so the
        // strike has ended by then.
        for (int i = 0; i < 13; i++) Host.server.tickServer(() -> true);
        assertEquals(meanY(Scene.draw(calm)), meanY(Scene.draw(striking)), 0.02);
    }

    @Test
    void theMutationAndResonanceLayersAndTheExoFormDrawOverTheirModels() {
        Scene s = new Scene(7);
        // Made on the client level and never added; only its custom name changes between draws.
        Zombie zombie = EntityType.ZOMBIE.create(s.client);
        assertFalse(drawsTexture(Scene.draw(zombie), "arcane_mutation"));
        zombie.setCustomName(Component.literal("Bob"));
        assertFalse(drawsTexture(Scene.draw(zombie), "arcane_mutation"));
        // An empty custom name, unlike no name or "Bob", brings in the arcane_mutation_zombie
        // layer.
        zombie.setCustomName(Component.empty());
        assertTrue(drawsTexture(Scene.draw(zombie), "arcane_mutation_zombie"));
        // A skeleton still draws its own entity/skeleton texture.
        assertTrue(drawsTexture(Scene.draw(EntityType.SKELETON.create(s.client)), "entity/skeleton"));

        var me = s.mc.player;
        var chest = Host.clientExtensions.getItemExtensions().get(ExoContent.CHESTPLATE.get());
        // A fresh outer-armour model baked from the player layer, used both as the default passed
        // in and as the identity to compare against.
        HumanoidModel<LivingEntity> original = new HumanoidModel<>(s.mc.getEntityModels().bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
        try {
            Scene.suit(me, 4);
            assertTrue(drawsTexture(Scene.draw(me), "arcane_exo_glow_t1_layer_1"));
            // With four modules the suit shows the tier-one glow layer, and the chestplate hands
            // back the default model unchanged.
            assertSame(original, chest.getHumanoidArmorModel(me, me.getItemBySlot(EquipmentSlot.CHEST), EquipmentSlot.CHEST, original));
            int[] shells = new int[2];
            // Tiers 2 and 4 wear 8 and 16 modules; shells[tier / 2 - 1] maps them to indexes 0 and
            // 1.
            for (int tier = 2; tier <= 4; tier += 2) {
                Scene.suit(me, tier * 4);
                assertTrue(drawsTexture(Scene.draw(me), "exo_form_glow_t" + tier));
                var form = chest.getHumanoidArmorModel(me, me.getItemBySlot(EquipmentSlot.CHEST), EquipmentSlot.CHEST, original);
                BufferBuilder out = new BufferBuilder(RenderType.solid().mode(), RenderType.solid().format());
                // Drawn in white (-1) into a solid buffer only to count vertices.
                form.renderToBuffer(new PoseStack(), out, 0, 0, -1);
                shells[tier / 2 - 1] = out.vertices().size();
            }
            // At 24 vertices per box (6 faces of 4), tier 2 draws 3 boxes and tier 4 draws 7.
            assertEquals(3 * 24, shells[0]);
            assertEquals(7 * 24, shells[1]);
            Scene.undress(me);
            assertFalse(drawsTexture(Scene.draw(me), "glow"));
        } finally {
            // The local player is shared by every client test, so the suit comes off even when an
            // assertion fails.
            Scene.undress(me);
        }
    }
}
