// Stand-in for Create's BehaviourType: an identity key for one kind of block entity behaviour.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
}
