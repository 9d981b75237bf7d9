/*
 * Draws a barrier block entity's field as a translucent cube centred on the block, with glowing
 * outlines, rune borders and seals on all six faces. The per-frame render call only passes the
 * barrier to PhotonArcaneEffects. The cube itself is drawn by renderGlobal. renderGlobal draws two
 * scrolling texture panels per face, then an outline and rune border per face, then an ornate seal
 * per face. All of them share one colour tier and one time value.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;

public final class ArcaneBarrierRenderer implements BlockEntityRenderer<ArcaneBarrierBlockEntity> {
    private static final ResourceLocation FIELD = ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "textures/effect/barrier_field.png");
    public ArcaneBarrierRenderer(BlockEntityRendererProvider.Context ignored) {}
    /**
     * The frame arguments are not used here; only the effect update is triggered, so nothing is
     * drawn through the block's own pose.
     */
    @Override public void render(ArcaneBarrierBlockEntity barrier, float ignoredTick, PoseStack ignoredPose, MultiBufferSource ignoredBuffers, int ignoredLight, int ignoredOverlay) { PhotonArcaneEffects.updateBarrier(barrier); }

    /**
     * Coordinates are relative to the block origin, so c = 0.5 is the block centre and min/max are
     * the cube faces radius blocks away on each axis.
     */
    static void renderGlobal(ArcaneBarrierBlockEntity be, float partialTick, PoseStack matrices, MultiBufferSource buffers, int light, int overlay) {
        int radius = be.getRadius();
        // A zero or negative radius means there is no field, so nothing is drawn.
        if (radius <= 0) return;
        // Math.max(1, ...) keeps a zero capacity from dividing by zero. Example: 300 mana of 1000
        // gives ratio 0.3, which picks tier 1.
        float ratio = (float) be.getMana() / Math.max(1, be.getManaCapacity());
        int tier = ratio < .25F ? 0 : ratio < .5F ? 1 : ratio < .75F ? 2 : 3;
        float[][] colors = {{.42F,.86F,1F},{.26F,.68F,1F},{.48F,.48F,1F},{.78F,.88F,1F}};
        float r = colors[tier][0], g = colors[tier][1], b = colors[tier][2];
        // Time advances 0.003 per tick plus partialTick; with no level it starts from 0, so the
        // scroll still moves with partialTick alone.
        double c = 0.5D, min = c - radius, max = c + radius; double time = ((be.getLevel() == null ? 0L : be.getLevel().getGameTime()) + partialTick) * .003D; VertexConsumer scroll = buffers.getBuffer(RenderType.entityTranslucentEmissive(FIELD));
        // The two layers sit 0.025 and 0.043 inside each face. The inner one is fainter and
        // scrolls the other way at 0.63 speed. Paired faces also get opposite spin signs, so
        // neighbouring surfaces do not scroll in step.
        for (int layer = 0; layer < 2; layer++) { double offset = .025D + layer * .018D, spin = time*(layer==0?1.D:-.63D); float alpha=layer==0?.19F:.10F;
            panel(matrices, scroll, 0, c,c,min+offset, radius, spin, r,g,b, alpha); panel(matrices, scroll, 0, c,c,max-offset, radius, -spin, r,g,b, alpha);
            panel(matrices, scroll, 1, c,min+offset,c, radius, -spin, r,g,b, alpha); panel(matrices, scroll, 1, c,max-offset,c, radius, spin, r,g,b, alpha);
            panel(matrices, scroll, 2, min+offset,c,c, radius, spin, r,g,b, alpha); panel(matrices, scroll, 2, max-offset,c,c, radius, -spin, r,g,b, alpha); }
        // Outline width grows with tier, from 0.15 at tier 0 to 0.255 at tier 3. Outlines sit 0.04
        // outside the faces, so they are not hidden by the panels.
        VertexConsumer glint = buffers.getBuffer(ArcaneRenderTypes.glow()); double w = .15D + tier * .035D;
        face(matrices, glint, 0,c,c,min-.04D, radius,w,tier,time,r,g,b); face(matrices, glint, 0,c,c,max+.04D, radius,w,tier,-time,r,g,b);
        face(matrices, glint, 1,c,min-.04D,c, radius,w,tier,-time,r,g,b); face(matrices, glint, 1,c,max+.04D,c, radius,w,tier,time,r,g,b);
        face(matrices, glint, 2,min-.04D,c,c, radius,w,tier,time,r,g,b); face(matrices, glint, 2,max+.04D,c,c, radius,w,tier,-time,r,g,b);
        // Seal size is radius × 0.145, clamped to 2.6–8.5; radius 20 gives 2.9. Seals sit 0.065
        // outside each face, beyond the outlines.
        double sigil = Math.min(8.5D, Math.max(2.6D, radius * .145D)); RuneRenderUtil.ornateSeal(matrices,buffers,0,c,c,min-.065D,sigil,time,r,g,b,.92F); RuneRenderUtil.ornateSeal(matrices,buffers,0,c,c,max+.065D,sigil,-time,r,g,b,.92F); RuneRenderUtil.ornateSeal(matrices,buffers,1,c,min-.065D,c,sigil,-time,r,g,b,.92F); RuneRenderUtil.ornateSeal(matrices,buffers,1,c,max+.065D,c,sigil,time,r,g,b,.92F); RuneRenderUtil.ornateSeal(matrices,buffers,2,min-.065D,c,c,sigil,time,r,g,b,.92F); RuneRenderUtil.ornateSeal(matrices,buffers,2,max+.065D,c,c,sigil,-time,r,g,b,.92F);
    }

    /**
     * h is the half-size of the square. u0 shifts both U and V by the same amount, so the texture
     * drifts diagonally as time grows.
     */
    private static void panel(PoseStack matrices, VertexConsumer buffer, int axis, double cx, double cy, double cz, double h, double u0, float r, float g, float b, float a) {
        // The texture repeats once per 5 blocks of half-size, never less than once; h = 20 gives 4
        // repeats.
        float tile = (float)Math.max(1D,h/5D); float u=(float)u0;
        vertex(matrices, buffer,axis,cx,cy,cz,-h,-h,u,u, r,g,b,a, 1); vertex(matrices, buffer,axis,cx,cy,cz,h,-h,tile+u,u, r,g,b,a, 1); vertex(matrices, buffer,axis,cx,cy,cz,h,h,tile+u,tile+u, r,g,b,a, 1); vertex(matrices, buffer,axis,cx,cy,cz,-h,h,u,tile+u, r,g,b,a, 1);
        // back side with reversed winding
        vertex(matrices, buffer,axis,cx,cy,cz,-h,h,u,tile+u, r,g,b,a, -1); vertex(matrices, buffer,axis,cx,cy,cz,h,h,tile+u,tile+u, r,g,b,a, -1); vertex(matrices, buffer,axis,cx,cy,cz,h,-h,tile+u,u, r,g,b,a, -1); vertex(matrices, buffer,axis,cx,cy,cz,-h,-h,u,u, r,g,b,a, -1);
    }

    /**
     * axis picks the plane. 0 is X/Y with a Z normal, 1 is X/Z with a Y normal, and 2 is Z/Y with
     * an X normal. p1 and p2 are offsets within that plane. side flips the normal for the back
     * face.
     */
    private static void vertex(PoseStack matrices, VertexConsumer buffer, int axis, double cx, double cy, double cz, double p1, double p2, float u, float v, float r, float g, float b, float a, int side) {
        Matrix4f pose = matrices.last().pose(); float vx=(float)cx, vy=(float)cy, vz=(float)cz; float nx=0,ny=0,nz=0;
        if (axis == 0) { vx += (float)p1; vy += (float)p2; nz = side; }
        else if (axis == 1) { vx += (float)p1; vz += (float)p2; ny = side; }
        else { vz += (float)p1; vy += (float)p2; nx = side; }
        // Full-bright light and no overlay keep the field the same brightness regardless of world
        // lighting.
        buffer.addVertex(pose,vx,vy,vz).setColor(r,g,b,a).setUv(u,v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(matrices.last(), nx, ny, nz);
    }

    /**
     * phase is not read in this body.
     */
    private static void face(PoseStack matrices, VertexConsumer buffer, int axis, double cx, double cy, double cz, double h, double w, int tier, double phase, float r, float g, float b) {
        // The outer frame uses the tier colour almost opaque.
        rect(matrices, buffer, axis, cx, cy, cz, h, w, r, g, b, .98F);
        // The inner frame is 0.42 inside the outer one and 30% as wide, in a fixed pale
        // blue-white, not the tier colour.
        rect(matrices, buffer, axis, cx, cy, cz, h - .42D, w * .30D, .78F, .94F, 1F, .62F);
        runeBorder(matrices, buffer, axis, cx, cy, cz, h, tier, r, g, b);
    }

    /**
     * Four ribbons run corner to corner around the square at ±h, in order: bottom, right, top,
     * left.
     */
    private static void rect(PoseStack matrices, VertexConsumer buffer, int axis, double cx, double cy, double cz, double h, double w, float r, float g, float b, float a) {
        RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,-h,-h,h,-h,w,r,g,b,a); RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,h,-h,h,h,w,r,g,b,a); RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,h,h,-h,h,w,r,g,b,a); RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,-h,h,-h,-h,w,r,g,b,a);
    }

    /**
     * Rune glyphs are placed along all four edges 0.2 inside the outline, spread over 2h − 2.4,
     * which leaves 1.2 clear at each corner.
     */
    private static void runeBorder(PoseStack matrices, VertexConsumer buffer, int axis, double cx, double cy, double cz, double h, int tier, float r, float g, float b) {
        // Example: h = 20 gives (int)7.14 = 7 glyphs per top/bottom row, stepping 37.6 / 7 ≈ 5.37.
        // That makes the size min(0.92, 2.9) = 0.92.
        int top = Math.min(26, Math.max(7, (int)(h / 2.8D)));
        double safeSpan = h * 2D - 2.4D;
        double topStep = safeSpan / top;
        double size = Math.min(.92D, topStep * .54D);
        double stroke = .045D + tier * .007D;
        for (int i=0;i<top;i++) {
            // The +0.5 centres each glyph in its slot instead of starting at the slot edge.
            double p=-h+1.2D+topStep*(i+.5D);
            RuneRenderUtil.glyph(matrices,buffer,axis,cx,cy,cz,p,h-.20D,size,0D,i+tier,stroke,r,g,b,.97F);
            // The bottom row mirrors the top row's positions, turned half a turn. Its shifted
            // glyph index keeps the two rows from matching.
            RuneRenderUtil.glyph(matrices,buffer,axis,cx,cy,cz,-p,-h+.20D,size,Math.PI,i+3+tier,stroke,r,g,b,.80F);
        }
        // Side columns are sparser: h = 20 gives max(6, 6) = 6 glyphs, each 6.27 apart, sized
        // 0.84.
        int side = Math.min(22, Math.max(6, (int)(h / 3.3D)));
        double sideStep = safeSpan / side;
        size = Math.min(.84D, sideStep * .50D);
        for (int i=0;i<side;i++) {
            double p=-h+1.2D+sideStep*(i+.5D);
            RuneRenderUtil.glyph(matrices,buffer,axis,cx,cy,cz,-h+.20D,p,size,-Math.PI/2D,i+1,stroke,r,g,b,.91F);
            RuneRenderUtil.glyph(matrices,buffer,axis,cx,cy,cz,h-.20D,-p,size,Math.PI/2D,i+4,stroke,r,g,b,.76F);
        }
    }

    private static void centralSigil(PoseStack matrices, VertexConsumer buffer, int axis, double cx, double cy, double cz, double h, float r, float g, float b) {
        double stroke = Math.max(.045D,h*.018D);
        RuneRenderUtil.polygon(matrices,buffer,axis,cx,cy,cz,h*.46D,4,Math.PI/4D,stroke*1.55D,r,g,b,.94F);
        RuneRenderUtil.polygon(matrices,buffer,axis,cx,cy,cz,h*.25D,4,Math.PI/4D,stroke,r,g,b,.86F);
        RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,0,-h,0,h,stroke*1.25D,r,g,b,.82F);
        RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,0,h,h*.24D,h*.60D,stroke,r,g,b,.80F);
        RuneRenderUtil.ribbon(matrices,buffer,axis,cx,cy,cz,0,-h,-h*.24D,-h*.60D,stroke,r,g,b,.80F);
        RuneRenderUtil.glyph(matrices,buffer,axis,cx,cy,cz,0,h*.72D,h*.30D,0,1,stroke,r,g,b,.96F);
        RuneRenderUtil.glyph(matrices,buffer,axis,cx,cy,cz,0,-h*.72D,h*.30D,Math.PI,3,stroke,r,g,b,.96F);
    }
    /**
     * Returning true keeps the field drawn when the block itself is outside the view, since the
     * cube extends far beyond it.
     */
    @Override public boolean shouldRenderOffScreen(ArcaneBarrierBlockEntity be) { return true; }
    public int getViewDistance() { return 256; }
    /**
     * Drawing stops once the camera is 260 or more blocks from the block centre.
     */
    @Override public boolean shouldRender(ArcaneBarrierBlockEntity be, Vec3 camera) { return camera.distanceTo(Vec3.atCenterOf(be.getBlockPos())) < 260D; }
}
