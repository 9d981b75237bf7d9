// Stand-in for Minecraft's ShaderInstance: a named shader with its vertex format and the uniforms its shaders/core definition declares (nothing compiled).
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final VertexFormat vertexFormat;
    private final Map<String, Uniform> uniforms = new HashMap<>();

    // Reads shaders/core/<path>.json through the provider: its vertex and fragment programs must exist, and its uniforms are declared with their defaults.
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this(location.toString(), format);
        Map<?, ?> definition;
        try (InputStream in = provider.open(core(location.getNamespace(), location.getPath(), ".json"))) {
            definition = (Map<?, ?>) net.minecraft.util.PlainJson.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String program : new String[]{"vertex", "fragment"}) {
            ResourceLocation id = ResourceLocation.parse((String) definition.get(program));
            provider.open(core(id.getNamespace(), id.getPath(), program.equals("vertex") ? ".vsh" : ".fsh")).close();
        }
        for (Object entry : (List<?>) definition.get("uniforms")) {
            Map<?, ?> declared = (Map<?, ?>) entry;
            List<?> values = (List<?>) declared.get("values");
            Uniform uniform = new Uniform();
            // Only one- or two-value defaults are set here, so longer value lists such as vectors
            // and matrices leave the uniform at its own defaults, unlike Minecraft, which loads
            // them by the declared type and count.
            if (values.size() == 1) uniform.set(((Number) values.get(0)).floatValue());
            else if (values.size() == 2) uniform.set(((Number) values.get(0)).floatValue(), ((Number) values.get(1)).floatValue());
            uniforms.put((String) declared.get("name"), uniform);
        }
    }

    private static ResourceLocation core(String namespace, String path, String suffix) {
        return ResourceLocation.fromNamespaceAndPath(namespace, "shaders/core/" + path + suffix);
    }

    ShaderInstance(String name, VertexFormat format) {
        this.name = name;
        this.vertexFormat = format;
    }

    public String getName() {
        return name;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    public Uniform getUniform(String name) {
        return uniforms.get(name);
    }

    // An undeclared name answers a dummy uniform that keeps nothing for the shader.
    public Uniform safeGetUniform(String name) {
        Uniform uniform = uniforms.get(name);
        return uniform != null ? uniform : new Uniform();
    }
}
