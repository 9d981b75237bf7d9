/*
 * Drives the curse block through a list of items dropped on top of it. A custom-named name tag
 * chooses the target player, and each later item must vanish within 3 ticks and leave a specific
 * effect on that player. Because the first entry sets the target, the list order matters. At the
 * end the block's status reads "cast".
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class CurseBlockTest {
    /**
     * Pairs a dropped stack with a check of the victim's state after that stack was used up.
     */
    private record Cast(ItemStack stack, Predicate<ServerPlayer> effect) {
    }

    @Test
    void namedTagTargetsAPlayerAndEachDroppedItemCastsOnThemAndIsUsedUp() {
        Yard yard = new Yard(8);
        // The victim joins 40 blocks away from the curse block.
        ServerPlayer victim = yard.join("Victim8", Vec3.atBottomCenterOf(yard.at(40, 0, 0)));
        ArcaneMachineBlockEntity curse = yard.place(ArcaneMachineType.CURSE_BLOCK, yard.at(0, 0, 0), Direction.NORTH);
        Vec3 top = curse.center().add(0, 0.6, 0);
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("victim8"));
        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(), List.of(new MobEffectInstance(MobEffects.NIGHT_VISION, 600))));
        // A one-element array lets the chorus fruit check read the position recorded just before
        // its own drop.
        Vec3[] before = new Vec3[1];
        // The tag name differs from the player's name only in case, yet it must set curseTarget to
        // the victim; each later check then reads the victim or the block's projection fields.
        List<Cast> casts = List.of(new Cast(tag, p -> p.getUUID().equals(curse.curseTarget)),
            new Cast(potion, p -> p.hasEffect(MobEffects.NIGHT_VISION)),
            new Cast(new ItemStack(Items.LIGHTNING_ROD), p -> p.getHealth() < p.getMaxHealth()),
            new Cast(new ItemStack(Items.ENDER_PEARL), p -> curse.curseProjection && curse.curseX == p.getX()),
            new Cast(new ItemStack(Items.BLAZE_POWDER), p -> p.getRemainingFireTicks() > 100),
            new Cast(new ItemStack(Items.SPIDER_EYE), p -> p.hasEffect(MobEffects.POISON)),
            new Cast(new ItemStack(Items.ENDER_EYE), p -> p.distanceTo(yard.player) < 0.01),
            new Cast(new ItemStack(Items.FEATHER), p -> p.getDeltaMovement().y > 1.5),
            new Cast(new ItemStack(Items.SNOWBALL), p -> p.getTicksFrozen() >= 299),
            new Cast(new ItemStack(Items.SUGAR), p -> p.hasEffect(MobEffects.MOVEMENT_SPEED)),
            new Cast(new ItemStack(Items.ROTTEN_FLESH), p -> p.hasEffect(MobEffects.HUNGER)),
            new Cast(new ItemStack(Items.SLIME_BALL), p -> p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)),
            new Cast(new ItemStack(Items.PHANTOM_MEMBRANE), p -> p.hasEffect(MobEffects.LEVITATION)),
            new Cast(new ItemStack(Items.FIRE_CHARGE), p -> p.getRemainingFireTicks() > 400),
            new Cast(new ItemStack(Items.CHORUS_FRUIT), p -> Math.hypot(p.getX() - before[0].x, p.getZ() - before[0].z) > 0.2));
        // Each stack is dropped half a block above the block's top, and the item's string names
        // the failing cast in any assertion message.
        for (Cast cast : casts) {
            String item = cast.stack().toString();
            before[0] = victim.position();
            ItemEntity dropped = yard.drop(cast.stack(), top);
            yard.tick(3);
            assertFalse(dropped.isAlive(), item);
            assertTrue(cast.effect().test(victim), item);
        }
        assertEquals("cast", curse.status);
    }
}
