package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    // Attaches a long series of box cubes, each with its texture offset and pose, as child
    // parts of the sixth entry in the given array of part definitions.
    private static void addCubes4(PartDefinition[] parts) {
        // cube_180
        parts[5].addOrReplaceChild("cube_180",
                CubeListBuilder.create().texOffs(948, 264).addBox(-1.3f, -1.0f, -2.2f, 2.6f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_181
        parts[5].addOrReplaceChild("cube_181",
                CubeListBuilder.create().texOffs(964, 264).addBox(-1.29f, -1.0f, -2.2f, 2.58f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-7.0f, 0.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // cube_182
        parts[5].addOrReplaceChild("cube_182",
                CubeListBuilder.create().texOffs(979, 264).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_183
        parts[5].addOrReplaceChild("cube_183",
                CubeListBuilder.create().texOffs(377, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -6.55f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_184
        parts[5].addOrReplaceChild("cube_184",
                CubeListBuilder.create().texOffs(994, 264).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -3.676955f, 3.676955f, -0.785398f, 0.0f, 0.0f));
        // cube_185
        parts[5].addOrReplaceChild("cube_185",
                CubeListBuilder.create().texOffs(385, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -4.631549f, 4.631549f, -0.785398f, 0.0f, 0.0f));
        // cube_186
        parts[5].addOrReplaceChild("cube_186",
                CubeListBuilder.create().texOffs(1009, 264).addBox(-0.9f, -2.5f, -0.8f, 1.8f, 5.0f, 1.6f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 5.2f, 0.0f, 0.0f, 0.0f));
        // cube_187
        parts[5].addOrReplaceChild("cube_187",
                CubeListBuilder.create().texOffs(393, 289).addBox(-0.65f, -0.9f, -0.6f, 1.3f, 1.8f, 1.2f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 6.55f, 0.0f, 0.0f, 0.0f));
        // cube_188
        parts[5].addOrReplaceChild("cube_188",
                CubeListBuilder.create().texOffs(0, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 3.676955f, 3.676955f, 0.785398f, 0.0f, 0.0f));
        // cube_189
        parts[5].addOrReplaceChild("cube_189",
                CubeListBuilder.create().texOffs(400, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 4.631549f, 4.631549f, 0.785398f, 0.0f, 0.0f));
        // cube_190
        parts[5].addOrReplaceChild("cube_190",
                CubeListBuilder.create().texOffs(15, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_191
        parts[5].addOrReplaceChild("cube_191",
                CubeListBuilder.create().texOffs(408, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 6.55f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_192
        parts[5].addOrReplaceChild("cube_192",
                CubeListBuilder.create().texOffs(30, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 3.676955f, -3.676955f, -0.785398f, 0.0f, 0.0f));
        // cube_193
        parts[5].addOrReplaceChild("cube_193",
                CubeListBuilder.create().texOffs(416, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 4.631549f, -4.631549f, -0.785398f, 0.0f, 0.0f));
        // cube_194
        parts[5].addOrReplaceChild("cube_194",
                CubeListBuilder.create().texOffs(45, 273).addBox(-0.9f, -2.5f, -0.8f, 1.8f, 5.0f, 1.6f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, -5.2f, 0.0f, 0.0f, 0.0f));
        // cube_195
        parts[5].addOrReplaceChild("cube_195",
                CubeListBuilder.create().texOffs(424, 289).addBox(-0.65f, -0.9f, -0.6f, 1.3f, 1.8f, 1.2f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, -6.55f, 0.0f, 0.0f, 0.0f));
        // cube_196
        parts[5].addOrReplaceChild("cube_196",
                CubeListBuilder.create().texOffs(53, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -3.676955f, -3.676955f, 0.785398f, 0.0f, 0.0f));
        // cube_197
        parts[5].addOrReplaceChild("cube_197",
                CubeListBuilder.create().texOffs(431, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -4.631549f, -4.631549f, 0.785398f, 0.0f, 0.0f));
        // cube_198
        parts[5].addOrReplaceChild("cube_198",
                CubeListBuilder.create().texOffs(68, 273).addBox(-1.3f, -2.2f, -1.0f, 2.6f, 4.4f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_199
        parts[5].addOrReplaceChild("cube_199",
                CubeListBuilder.create().texOffs(79, 273).addBox(-1.29f, -2.2f, -1.0f, 2.58f, 4.4f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // cube_200
        parts[5].addOrReplaceChild("cube_200",
                CubeListBuilder.create().texOffs(90, 273).addBox(-1.3f, -1.0f, -2.2f, 2.6f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_201
        parts[5].addOrReplaceChild("cube_201",
                CubeListBuilder.create().texOffs(106, 273).addBox(-1.29f, -1.0f, -2.2f, 2.58f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // cube_202
        parts[5].addOrReplaceChild("cube_202",
                CubeListBuilder.create().texOffs(596, 113).addBox(-5.5f, -2.5f, -6.5f, 11.0f, 5.0f, 13.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_203
        parts[5].addOrReplaceChild("cube_203",
                CubeListBuilder.create().texOffs(684, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 0.0f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_204
        parts[5].addOrReplaceChild("cube_204",
                CubeListBuilder.create().texOffs(694, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 0.0f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_205
        parts[5].addOrReplaceChild("cube_205",
                CubeListBuilder.create().texOffs(704, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 0.0f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_206
        parts[5].addOrReplaceChild("cube_206",
                CubeListBuilder.create().texOffs(714, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 0.0f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_207
        parts[5].addOrReplaceChild("cube_207",
                CubeListBuilder.create().texOffs(724, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, -2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_208
        parts[5].addOrReplaceChild("cube_208",
                CubeListBuilder.create().texOffs(747, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, -2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_209
        parts[5].addOrReplaceChild("cube_209",
                CubeListBuilder.create().texOffs(540, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, -2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_210
        parts[5].addOrReplaceChild("cube_210",
                CubeListBuilder.create().texOffs(567, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, -2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_211
        parts[5].addOrReplaceChild("cube_211",
                CubeListBuilder.create().texOffs(770, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_212
        parts[5].addOrReplaceChild("cube_212",
                CubeListBuilder.create().texOffs(793, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_213
        parts[5].addOrReplaceChild("cube_213",
                CubeListBuilder.create().texOffs(594, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_214
        parts[5].addOrReplaceChild("cube_214",
                CubeListBuilder.create().texOffs(621, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_215
        parts[5].addOrReplaceChild("cube_215",
                CubeListBuilder.create().texOffs(833, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_216
        parts[5].addOrReplaceChild("cube_216",
                CubeListBuilder.create().texOffs(849, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_217
        parts[5].addOrReplaceChild("cube_217",
                CubeListBuilder.create().texOffs(865, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, -2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_218
        parts[5].addOrReplaceChild("cube_218",
                CubeListBuilder.create().texOffs(881, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, -2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_219
        parts[5].addOrReplaceChild("cube_219",
                CubeListBuilder.create().texOffs(897, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_220
        parts[5].addOrReplaceChild("cube_220",
                CubeListBuilder.create().texOffs(913, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_221
        parts[5].addOrReplaceChild("cube_221",
                CubeListBuilder.create().texOffs(929, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, -2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_222
        parts[5].addOrReplaceChild("cube_222",
                CubeListBuilder.create().texOffs(945, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, -2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_223
        parts[5].addOrReplaceChild("cube_223",
                CubeListBuilder.create().texOffs(296, 54).addBox(-6.5f, -7.5f, -7.5f, 13.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_224
        parts[5].addOrReplaceChild("cube_224",
                CubeListBuilder.create().texOffs(354, 54).addBox(0.0f, -7.5f, -7.5f, 0.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-6.52f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
    }
}
