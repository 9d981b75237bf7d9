// Stand-in for Minecraft's ModelManager: baked models by location; anything not baked answers the missing model, a unit cube.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

public class ModelManager {
    private final BakedModel missingModel = cube();

    // No model files are loaded here, so every location resolves to the missing model.
    public BakedModel getModel(ModelResourceLocation location) {
        return missingModel;
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    private static BakedModel cube() {
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction side : Direction.values()) {
            int[] data = new int[32];
            int nx = side.getStepX(), ny = side.getStepY(), nz = side.getStepZ();
            for (int k = 0; k < 4; k++) {
                // Walk the face's corners around its two in-plane axes; the face sits at 0 or 1 along its normal.
                float a = k == 1 || k == 2 ? 1 : 0, b = k >= 2 ? 1 : 0;
                float[] p = nx != 0 ? new float[]{nx > 0 ? 1 : 0, a, b} : ny != 0 ? new float[]{a, ny > 0 ? 1 : 0, b} : new float[]{a, b, nz > 0 ? 1 : 0};
                int o = k * 8;
                for (int i = 0; i < 3; i++) data[o + i] = Float.floatToRawIntBits(p[i]);
                data[o + 3] = -1;
                data[o + 4] = Float.floatToRawIntBits(a);
                data[o + 5] = Float.floatToRawIntBits(b);
                data[o + 7] = (nx & 255) * 127 | ((ny * 127) & 255) << 8 | ((nz * 127) & 255) << 16;
            }
            faces.put(side, List.of(new BakedQuad(data, -1, side)));
        }
        return new SimpleBakedModel(new ArrayList<>(), faces);
    }
}
