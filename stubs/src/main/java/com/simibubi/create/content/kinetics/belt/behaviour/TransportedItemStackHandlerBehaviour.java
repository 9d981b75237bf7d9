// Stand-in for Create's TransportedItemStackHandlerBehaviour: lets others process the stacks a belt or depot carries, through the owner's callbacks.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import java.util.function.Function;
import net.minecraft.world.phys.Vec3;

public class TransportedItemStackHandlerBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<TransportedItemStackHandlerBehaviour> TYPE = new BehaviourType<>();
    private final ProcessingCallback processingCallback;
    private PositionGetter positionGetter = t -> Vec3.atCenterOf(getPos());

    public TransportedItemStackHandlerBehaviour(SmartBlockEntity be, ProcessingCallback processingCallback) {
        super(be);
        this.processingCallback = processingCallback;
    }

    public TransportedItemStackHandlerBehaviour withStackPlacement(PositionGetter function) {
        positionGetter = function;
        return this;
    }

    public void handleProcessingOnAllItems(Function<TransportedItemStack, TransportedResult> processFunction) {
        handleCenteredProcessingOnAllItems(.51f, processFunction);
    }

    // Only stacks within maxDistanceFromCenter of the segment's middle are offered.
    public void handleCenteredProcessingOnAllItems(float maxDistanceFromCenter, Function<TransportedItemStack, TransportedResult> processFunction) {
        processingCallback.applyToAllItems(maxDistanceFromCenter, processFunction);
    }

    public Vec3 getWorldPositionOf(TransportedItemStack transported) {
        return positionGetter.getWorldPositionVector(transported);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @FunctionalInterface
    public interface ProcessingCallback {
        void applyToAllItems(float maxDistanceFromCenter, Function<TransportedItemStack, TransportedResult> processFunction);
    }

    @FunctionalInterface
    public interface PositionGetter {
        Vec3 getWorldPositionVector(TransportedItemStack transported);
    }

    public static class TransportedResult {
        private static final TransportedResult DO_NOTHING = new TransportedResult(null, null);
        private final List<TransportedItemStack> outputs;
        private final TransportedItemStack heldOutput;

        private TransportedResult(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            this.outputs = outputs;
            this.heldOutput = heldOutput;
        }

        public static TransportedResult doNothing() {
            return DO_NOTHING;
        }

        public static TransportedResult removeItem() {
            return new TransportedResult(List.of(), null);
        }

        public static TransportedResult convertTo(TransportedItemStack output) {
            return new TransportedResult(List.of(output), null);
        }

        public static TransportedResult convertTo(List<TransportedItemStack> outputs) {
            return new TransportedResult(outputs, null);
        }

        public static TransportedResult convertToAndLeaveHeld(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            return new TransportedResult(outputs, heldOutput);
        }

        public boolean doesNothing() {
            return outputs == null;
        }

        public List<TransportedItemStack> getOutputs() {
            return outputs;
        }

        public boolean hasHeldOutput() {
            return heldOutput != null;
        }

        public TransportedItemStack getHeldOutput() {
            return heldOutput;
        }
    }
}
