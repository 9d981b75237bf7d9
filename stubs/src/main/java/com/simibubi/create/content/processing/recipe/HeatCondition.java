// Stand-in for Create's HeatCondition: the heat a basin recipe needs from the burner below.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;

public enum HeatCondition {
    NONE, HEATED, SUPERHEATED;

    public boolean testBlazeBurner(HeatLevel level) {
        if (this == SUPERHEATED) return level == HeatLevel.SEETHING;
        if (this == HEATED) return level != HeatLevel.NONE && level != HeatLevel.SMOULDERING;
        return true;
    }
}
